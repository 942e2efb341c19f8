/*
 * Tests of the catalog operations, run through local. Each test saves a catalog entry, often with
 * a translation, modifies it, and reads it back or lists it by language. It checks the "in use"
 * query before and after another entity refers to the entry, then saves and deletes a spare entry.
 * Catalogs with assigned codes return that code on save, while those with generated ids return the
 * new int id.
 */
package cat.gencat.git.ejb;

import static org.junit.Assert.*;

import cat.gencat.justicia.common.util.JusticiaBusinessException;

import java.math.BigInteger;
import java.util.List;

import net.git.model.*;

import org.junit.Test;

/**
 * Els catàlegs a través de la vista local: conjunt estàndard, ús i llistes traduïdes.
 */
public class CatalegsTest extends Contenidor {

    @Test
    public void adreces() throws Exception {
        var a = new Gittbadreces();
        // The id is generated, and the second argument sets indVigencia: S here, then N after
        // modificarAdreca, while no unit refers to the address yet.
        int id = local.guardarAdreca(a, "S");
        local.modificarAdreca(a, "N");
        assertEquals("N false", local.obtenirAdreca(id).getIndVigencia() + " " + local.esAdrecaUtilitzada(id));
        // A positive first id no later than this one holds whether or not older addresses exist.
        assertTrue(local.obtenirPrimeraAdreca() > 0 && local.obtenirPrimeraAdreca() <= id);
        var u = new Gittbunitats();
        // Pointing a unit at the address is what turns esAdrecaUtilitzada true below.
        u.setGittbadreces(a);
        unitat(u, "AD", "Adreça", null);
        assertTrue(local.esAdrecaUtilitzada(id));
        // Saves a second, unused address and deletes it at once.
        local.esborrarAdreca(local.guardarAdreca(new Gittbadreces(), "S"));
    }

    @Test
    public void agrupacions() throws Exception {
        var g = new Gittbagrupacions();
        g.setCodiAgrupacio("AG1");
        var t = new GittbtradAgrupacions();
        // The code is assigned rather than generated, so the save returns AG1 itself; the same
        // translation object t is reused by modificarAgrupacio.
        assertEquals("AG1", local.guardarAgrupacio(g, trad(g, t, "ca", "Penal")));
        local.modificarAgrupacio(g, trad(g, t, "ca", "Civil"));
        // Only Civil is listed for 'ca', so the modification replaced Penal instead of adding a
        // second row; each description in the expected string ends with a semicolon.
        assertEquals("Civil; AG1 false", descripcions(local.cercaAgrupacioTradList("ca")) + " " + local.obtenirPrimeraAgrupacio() + " "
                + local.esAgrupacioUtilitzada("AG1"));
        local.esborrarAgrupacio("AG1");
        assertNull(local.obtenirAgrupacion("AG1"));
        // Deleting the grouping also leaves no 'ca' translation behind.
        assertTrue(local.cercaAgrupacioTradList("ca").isEmpty());
    }

    @Test
    public void ambitsTerritorialsIElsSeusTipus() throws Exception {
        var tipus = new GittbtipusAmbterritorial();
        tipus.setCodiTipusAmbterritorial("TA");
        local.guardarTipusAmbTerr(tipus, trad(tipus, new GittbtradTipusAmbterritorial(), "es", "Partido"));
        var ambit = new GittbambitTerritorial();
        ambit.setCodiAmbitTerritorial("AT");
        ambit.setGittbtipusAmbterritorial(tipus);
        assertEquals("AT", local.guardarAmbitTerr(ambit, trad(ambit, new GittbtradAmbitTerritorial(), "es", "Girona")));
        // A null translation is accepted on modify, and both calls report success with true.
        assertTrue(local.modificarAmbitTerr(ambit, null) && local.modificarTipusAmbTerr(tipus, null));
        // No unit type refers yet to an ambit of type TA.
        assertFalse(local.esTipusAmbitTerrUtilitzatEnTipusUnitat("TA"));
        var tu = new GittbtipusUnitat();
        tu.setCodiTipusUnitat("TU-A");
        // Tying the unit type to ambit AT by its code makes TA count as used both through its
        // ambit and through that unit type.
        local.guardarTipusUnitat(tu, null, null, "AT");
        assertTrue(local.esTipusAmbitTerrUtilitzatEnAmbTerr("TA") && local.esTipusAmbitTerrUtilitzatEnTipusUnitat("TA"));
        assertEquals("Girona; Partido; AT TA", descripcions(local.cercaAmbitTerritorialTradList("es")) + " "
                + descripcions(local.cercaTipusAmbterritorialTradList("es")) + " " + local.obtenirPrimerAmbitTerr() + " " + local.obtenirPrimerTipusAmbTerr());
        assertEquals("TA", local.obtenirAmbitTerritorial("AT").getGittbtipusAmbterritorial().getCodiTipusAmbterritorial());
        // The code is the key, so saving the same object under TB stores a second type and leaves
        // TA untouched.
        tipus.setCodiTipusAmbterritorial("TB");
        local.esborrarTipusAmbTerr(local.guardarTipusAmbTerr(tipus, null));
        // After deletion, TB is neither found nor reported as used.
        assertFalse(local.esTipusAmbitTerrUtilitzatEnAmbTerr("TB") || local.obtenirTipusAmbTerritorial("TB") != null);
    }

    @Test
    public void territorials() throws Exception {
        var t = new Gittbterritorial();
        // The key combines ambit A1 and territorial T1, and guardarTerritorial returns it.
        t.setId(new GittbterritorialId("A1", "T1"));
        var tr = new GittbtradTerritorial();
        var id = local.guardarTerritorial(t, trad(t, tr, "ca", "Alt Empordà"));
        assertEquals("A1 T1", id.getCodiAmbitTerritorial() + " " + id.getCodiTerritorial());
        assertTrue(local.modificarTerritorial(t, trad(t, tr, "ca", "Baix Empordà")));
        // The comparison relies on the Lombok-generated equals of GittbterritorialId, which
        // compares both codes.
        assertEquals(id, local.obtenirPrimerTerritori());
        // esborrarTerritorial takes the territorial code first and the ambit second, the reverse
        // of obtenirTerritorial's order.
        local.esborrarTerritorial("T1", "A1");
        assertNull(local.obtenirTerritorial("A1", "T1"));
    }

    @Test
    public void bancs() throws Exception {
        var b = new Gittbbancs();
        // The caller assigns the bank code, and guardarBanc returns it.
        b.setCodiBanc("2100");
        assertEquals("2100", local.guardarBanc(b, trad(b, new GittbtradBancs(), "ca", "Caixa")));
        b.setCodiPais("ES");
        // Modifying with a null translation keeps the description saved at creation, as the next
        // assertion shows.
        local.modificarBanc(b, null);
        assertEquals("ES Caixa; 2100 false", local.obtenirBanc("2100").getCodiPais() + " " + descripcions(local.cercaBancsTradList("ca")) + " "
                + local.obtenirPrimerBanc() + " " + local.esBancUtilitzat("2100"));
        var c = new GittbcomptesBancaris();
        c.setGittbbancs(b);
        // An account pointing at the bank makes esBancUtilitzat true.
        local.guardarCompteBancari(c);
        assertTrue(local.esBancUtilitzat("2100"));
        // Changing the code and saving again stores a second bank under 0049, which is deleted at
        // once while 2100 stays.
        b.setCodiBanc("0049");
        local.esborrarBanc(local.guardarBanc(b, null));

        // Each string is a VALUES list of country code, language and name; the last row repeats ES
        // in another language.
        for (String pais : new String[] {"'ES', 'ca', 'Espanya'", "'EE', 'ca', 'Estònia'", "'FR', 'ca', 'França'", "'ES', 'es', 'España'"}) {
            sql("insert into GITTBPAISOS_SEPA values (" + pais + ")");
        }
        // Within 'ca', the filter E keeps ES and EE and drops FR, giving 2 (code and name both
        // start with E), and an empty filter keeps all three 'ca' rows; the 'es' row never counts.
        assertEquals("2 3", local.cercaPaisSEPA("E", "ca").size() + " " + local.cercaPaisSEPA("", "ca").size());
        // The same account number gives 45 and 5 for two different first arguments, so both
        // arguments feed the result.
        assertEquals(45, local.calcularControlDigits("21000418", "0200051332"));
        assertEquals(5, local.calcularControlDigits("00001004", "0200051332"));
    }

    @Test
    public void comptes() throws Exception {
        var c = new GittbcomptesBancaris();
        // Saving an empty account returns its generated id.
        int id = local.guardarCompteBancari(c);
        c.setNumeroCompte("0200051332");
        // Modifying with a null second argument still stores the new account number.
        local.modificarCompteBancari(c, null);
        assertEquals("0200051332", local.obtenirComptesBancaris(id).getNumeroCompte());
        assertTrue(local.obtenirPrimerCompteBancari() > 0 && !local.esCompteUtilitzat(id));
        var u = new Gittbunitats();
        // Once the unit holding the account in its comptes list is saved, the account counts as
        // used.
        u.setComptes(List.of(c));
        int idUnitat = unitat(u, "CO", "Comptes", null);
        assertTrue(local.esCompteUtilitzat(id));
        // obtenirComptesAssignats returns untyped elements, so the first one is cast before its id
        // is compared.
        assertEquals(id, (int) ((GittbcomptesBancaris) local.obtenirComptesAssignats(idUnitat).get(0)).getIdCompte());
        // Saves and deletes a blank account, exercising deletion of one that is unused.
        local.esborrarCompteBancari(local.guardarCompteBancari(new GittbcomptesBancaris()));
        // Every account except the one assigned to this unit is expected among its unassigned
        // accounts.
        assertEquals(local.obtenirComptes().size() - 1, local.obtenirComptesNoAssignats(idUnitat).size());
    }

    @Test
    public void carrecs() throws Exception {
        var c = new Gittbcarrecs();
        c.setNumRol("7");
        // Returns the generated id of the càrrec, which is saved with an 'es' translation.
        int id = local.guardarCarrecTx(c, trad(c, new GittbtradCarrecs(), "es", "Decano"));
        assertTrue(local.modificarCarrecTx(c, null));
        // obtenirNumRolGUS gives back numRol 7. cercaCarrecsTradList finds the 'es' description
        // with 2 and not with 1, so the number selects the language, as it also does for
        // tractaments and context types.
        assertEquals("7 true false", local.obtenirNumRolGUS(id) + " " + descripcions(local.cercaCarrecsTradList(2)).contains("Decano;") + " "
                + descripcions(local.cercaCarrecsTradList(1)).contains("Decano;"));
        assertFalse(local.esCarrecUtilitzatEnTipusUnitatCarrec(id) || local.esCarrecUtilitzatEnSignaturaUnitat(id));
        var tu = new GittbtipusUnitat();
        tu.setCodiTipusUnitat("TU-C");
        // Linking the càrrec to a unit type marks it as used there.
        local.guardarTipusUnitat(tu, null, List.of(c), null);
        var gu = new GittbsignaturesUnitats();
        gu.setGittbcarrecs(c);
        var s = new Gittbsignatures();
        s.setCodiUsuariSig("carrec");
        // Assigning a signing user through a GittbsignaturesUnitats that points at the càrrec
        // marks it as used in signature assignments.
        local.assignarSignaturaTx(s, gu, "S");
        assertTrue(local.esCarrecUtilitzatEnTipusUnitatCarrec(id) && local.esCarrecUtilitzatEnSignaturaUnitat(id));
        assertTrue(local.obtenirPrimerCarrec() > 0);
        local.esborrarCarrecTx(local.guardarCarrecTx(new Gittbcarrecs(), null));
    }

    @Test
    public void tractaments() throws Exception {
        var g = new Gittbtractaments();
        // The tractament is saved with an 'es' description, which is found below with language
        // number 2.
        int id = local.guardarTractament(g, trad(g, new GittbtradTractaments(), "es", "Ilustrísimo"));
        assertTrue(local.modificarTractament(g, null) && !local.esTractamentUtilitzat(id));
        assertTrue(descripcions(local.cercaTractamentTradList(2)).contains("Ilustrísimo;") && local.obtenirPrimerTractament() > 0);
        var c = new Gittbcarrecs();
        // A càrrec referring to the tractament is what makes it count as used.
        c.setGittbtractaments(g);
        local.guardarCarrecTx(c, null);
        assertTrue(local.esTractamentUtilitzat(id));
        local.esborrarTractament(local.guardarTractament(new Gittbtractaments(), null));
    }

    @Test
    public void tipusContext() throws Exception {
        var g = new GittbtipusContext();
        // The 'ca' description is found below with language number 1.
        int id = local.guardarTipusContext(g, trad(g, new GittbtradTipusContext(), "ca", "Fiscalia"));
        assertTrue(local.modificarTipusContext(g, null) && !local.esTipusContextUtilitzat(id));
        assertTrue(descripcions(local.cercaTipusContextTradList(1)).contains("Fiscalia;") && local.obtenirPrimerTipusContext() > 0);
        var u = new Gittbunitats();
        // Saving a unit with this context type makes the type count as used.
        u.setGittbtipusContext(g);
        unitat(u, "TC", "Context", null);
        assertTrue(local.esTipusContextUtilitzat(id));
        local.esborrarTipusContext(local.guardarTipusContext(new GittbtipusContext(), null));
    }

    @Test
    public void tipusUnitat() throws Exception {
        var ambit = new GittbambitTerritorial();
        ambit.setCodiAmbitTerritorial("AT-U");
        // The unit type is later linked to this ambit by its code, AT-U.
        local.guardarAmbitTerr(ambit, null);
        var c = new Gittbcarrecs();
        local.guardarCarrecTx(c, trad(c, new GittbtradCarrecs(), "ca", "Jutge"));
        // This second càrrec is untranslated and never linked to TU1, so obtenirCarrecs below
        // lists only the first one.
        local.guardarCarrecTx(new Gittbcarrecs(), null);
        var g = new GittbtipusUnitat();
        g.setCodiTipusUnitat("TU1");
        var t = new GittbtradTipusUnitat();
        // Saved without càrrecs or ambit; the modification below adds both.
        assertEquals("TU1", local.guardarTipusUnitat(g, trad(g, t, "ca", "Jutjat"), null, null));
        local.modificarTipusUnitat(g, trad(g, t, "ca", "Jutjat de pau"), List.of(c), "AT-U");
        // Only the linked càrrec is listed for TU1, and the unit type appears under ambit AT-U
        // with its updated description.
        assertEquals("Jutge; Jutjat de pau;", descripcions(local.obtenirCarrecs("TU1", "ca")) + " "
                + descripcions(local.obtenirLlistatVWTipusUnitat("AT-U", "ca")));
        assertTrue(descripcions(local.cercaTipusUnitatTradList("ca")).contains("Jutjat de pau;") && local.obtenirPrimerTipusUnitat() != null);
        local.esborrarTipusUnitat("TU1");
        assertNull(local.obtenirTipusUnitat("TU1"));
    }

    @Test
    public void tipusAdscripcio() throws Exception {
        var g = new GittbtipusAdscripcions();
        // Returns the generated id; the 'ca' description is read back below with that id passed as
        // a string.
        int id = local.guardarTipusAdscripcio(g, trad(g, new GittbtradTipadscripcions(), "ca", "Orgànica"));
        assertTrue(local.modificarTipusAdscripcio(g, null) && !local.esTipusAdscripcioUtilitzat(id));
        assertEquals("Orgànica", local.obtenirTipusAdscripcioTrad("" + id, "ca").getDescripcio());
        assertTrue(descripcions(local.cercaTipusAdscripcioTradList("ca")).contains("Orgànica;") && local.obtenirPrimerTipusAdscripcio() > 0);
        // Only the existing id matches and the negative one yields nothing, so the result has one
        // element.
        assertEquals(1, local.findTipusAdscripcions(new BigInteger[] {BigInteger.valueOf(id), BigInteger.TEN.negate()}).size());
        int pare = unitat(new Gittbunitats(), "TA", "Pare", null);
        // Ids are passed as strings and the start date as text, with the last two arguments null;
        // a relation between two new units marks the type as used.
        local.afegeixRelacioDAdscripcioTx("" + pare, "" + unitat(new Gittbunitats(), "TA", "Filla", null), "" + id, "01/01/2020", null, null);
        assertTrue(local.esTipusAdscripcioUtilitzat(id));
        local.esborrarTipusAdscripcio(local.guardarTipusAdscripcio(new GittbtipusAdscripcions(), null));
        try {
            // Deleting an id that does not exist must throw JusticiaBusinessException; fail
            // catches a normal return.
            local.esborrarTipusAdscripcio(-1);
            fail();
        } catch (JusticiaBusinessException e) {
            // The failed deletion leaves the existing type in place.
            assertNotNull(local.obtenirTipusAdscripcion(id));
        }
    }
}
