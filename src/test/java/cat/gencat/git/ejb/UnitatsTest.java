/*
 * Works through the local view of the embedded bean. It covers storing and querying signatures and
 * their unit assignments, and saving and modifying units and seats with their translations and
 * related records. It also covers adscription relations, the searches built on them, and the
 * lookup tables. Tables the bean only reads are filled first with direct SQL through the inherited
 * sql helper. Each test creates its own units with codes of its own.
 */
package cat.gencat.git.ejb;

import static org.junit.Assert.*;

import cat.gencat.justicia.common.util.JusticiaBusinessException;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.git.model.*;
import net.git.model.dto.AdscripcioDTO;
import net.git.model.dto.CercaUnitatsAdscripcioDTO;
import net.git.model.dto.UnitatDTO;

import org.junit.Test;

/**
 * Signatures, unitats, relacions d'adscripció i taules de consulta a través de la vista local.
 */
public class UnitatsTest extends Contenidor {

    static Gittbsignatures signatura(String codi, String cognom1, String nom) {
        // Builds an unsaved signature with only code, first surname and name set.
        var s = new Gittbsignatures();
        s.setCodiUsuariSig(codi);
        s.setCognom1(cognom1);
        s.setNom(nom);
        return s;
    }

    static String codis(List signatures) {
        String s = "";
        // Each code is followed by ";", so membership and order can be checked with contains or a
        // regular expression.
        for (Object g : signatures) s += ((Gittbsignatures) g).getCodiUsuariSig() + ";";
        return s;
    }

    static String unitat(String codi, String descripcio, Integer pare) throws Exception {
        // Returns the new unit's id as a string, the form the relation and assignment methods
        // take. A null parent saves a unit with no parent.
        return "" + unitat(new Gittbunitats(), codi, descripcio, pare);
    }

    @Test
    public void signatures() throws Exception {
        var s = signatura("zeta", "Zapata", "Pau");
        // Saving returns the signature's code.
        assertEquals("zeta", local.guardarSignaturaTx(s));
        local.guardarSignaturaTx(signatura("alfa", "Abad", "Eva"));
        s.setNom("Pep");
        local.modificarSignaturaTx(s);
        assertEquals("Pep", local.obtenirSignaturaGUS("zeta").getNom());
        // The pattern requires alfa to appear before zeta in the list.
        assertTrue(codis(local.obtenirLlistaSignatures()).matches(".*alfa;.*zeta;.*"));
        local.esborrarSignaturaTx("alfa");
        assertNull(local.obtenirSignaturaGUS("alfa"));
    }

    @Test
    public void signaturesEnUnitats() throws Exception {
        int idUnitat = Integer.parseInt(unitat("SU", "Sala", null));
        var c = new Gittbcarrecs();
        int idCarrec = local.guardarCarrecTx(c, trad(c, new GittbtradCarrecs(), "ca", "President"));
        var gu = new GittbsignaturesUnitats();
        gu.setGittbunitats(local.obtenirUnitatById(idUnitat));
        gu.setGittbcarrecs(c);
        // The deprecated Date constructor counts years from 1900 and months from 0. So validity
        // runs from 1 January 2020 to 31 December 2020.
        gu.setDataIniciVigencia(new Date(120, 0, 1));
        gu.setDataFiVigencia(new Date(120, 11, 31));
        local.assignarSignaturaTx(signatura("mag", "Roca", "Rosa"), gu, "S");
        // The president lookup returns name then surname on 31/12/2020 and null on 01/01/2021, so
        // the last day of validity still counts.
        assertEquals("S Rosa Roca null", local.obtenirSignaturaGUS("mag").getIndVigencia() + " "
                + local.obtenirMagistratPresidentUnitat(idUnitat, idCarrec, "ca", "31/12/2020") + " "
                + local.obtenirMagistratPresidentUnitat(idUnitat, idCarrec, "ca", "01/01/2021"));
        gu = local.obtenirSignaturaUnitatGUS("mag", idUnitat);
        // After the end date is cleared, the lookup with a null date still finds her.
        gu.setDataFiVigencia(null);
        local.modificarSignaturaGUS(gu);
        assertEquals("Rosa Roca", local.obtenirMagistratPresidentUnitat(idUnitat, idCarrec, "ca", null));
        // Each row is an array that holds the assignment first and the position's description
        // second.
        var assignada = (Object[]) local.obtenirSignaturesAssignadesUnitat("" + idUnitat, "ca").get(0);
        assertEquals("mag President", ((GittbsignaturesUnitats) assignada[0]).getGittbsignatures().getCodiUsuariSig() + " " + assignada[1]);
        assertFalse(codis(local.obtenirSignaturesNoAssignades(idUnitat)).contains("mag;"));
        // Once the assignment is deleted, the signature is back in the unassigned list.
        local.esborrarSignaturaUnitat(gu);
        assertTrue(codis(local.obtenirSignaturesNoAssignades(idUnitat)).contains("mag;"));
    }

    @Test
    public void desarUnitats() throws Exception {
        int pare = unitat(new Gittbunitats(), "ORG-P", "Audiència", null);
        var c = new Gittbcarrecs();
        local.guardarCarrecTx(c, trad(c, new GittbtradCarrecs(), "ca", "Secretari"));
        var compte = new GittbcomptesBancaris();
        local.guardarCompteBancari(compte);
        var tipus = new GittbtipusAdscripcions();
        local.guardarTipusAdscripcio(tipus, null);
        // The relation names only its parent and its type. The count of parent relations checked
        // below shows that the new unit becomes its other end.
        var a = new Gittbadscripcions();
        a.setUnitatPare(local.obtenirUnitatById(pare));
        a.setGittbtipusAdscripcions(tipus);
        a.setDataInici(new Date(0));
        var gu = new GittbsignaturesUnitats();
        gu.setGittbsignatures(signatura("org", "Mas", "Joan"));
        local.guardarSignaturaTx(gu.getGittbsignatures());
        var g = new Gittbunitats();
        var t = new GittbtradUnitats();
        // Saves the unit under pare together with one relation, one position, one signature
        // assignment and one account.
        int id = local.guardarOrganTx(g, trad(g, t, "ca", "Jutjat 1"), "" + pare, List.of(a), List.of(c), List.of(gu), List.of(compte), false);
        // Expected order: the description, one account, the position's description, and one parent
        // relation of that type.
        assertEquals("Jutjat 1 1 Secretari; 1", local.obtenirDescripcioUnitat(id, "ca") + " " + local.obtenirComptesAssignats(id).size() + " "
                + descripcions(local.obtenirCarrecsAssignats("" + id, "ca")) + " "
                + local.obtenirRelacionsDAdscripcioPares("" + id, "" + tipus.getIdTipusAdscripcio(), null).size());
        assertNotNull(local.obtenirSignaturaUnitatGUS("org", id));
        g.setEstat("B");
        // The same translation object t is reused, so the description changes to "Jutjat 2". The
        // following assertion shows the parent is still pare even though null lists were passed.
        assertTrue(local.modificarUnitatTx(g, trad(g, t, "ca", "Jutjat 2"), null, null, null, null, null));
        var u = local.obtenirUnitatById(id);
        assertEquals("Jutjat 2 B " + pare, local.obtenirDescripcioUnitat(id, "ca") + " " + u.getEstat() + " " + u.getUnitatPare().getIdUnitat());

        var seu = new Gittbunitats();
        var ts = new GittbtradUnitats();
        // The seat is saved under the same parent. Modifying it with the reused translation
        // changes only the description checked below.
        int idSeu = local.guardarSeuTx(seu, trad(seu, ts, "ca", "Seu"), "" + pare, false);
        assertTrue(local.modificarSeuTx(seu, trad(seu, ts, "ca", "Seu nova"), null));
        var d = local.obtenirUnitatDTOTradById("" + idSeu, "ca");
        assertEquals("Seu nova " + pare, d.getDescripcio() + " " + d.getIdUnitatPare());
    }

    @Test
    public void consultarUnitats() throws Exception {
        int pare = unitat(new Gittbunitats(), "CU-P", "Tribunal Superior", null);
        int id = unitat(new Gittbunitats(), "CU", "Jutjat Social", pare);
        // findUnitat reports false for the id -1, which does not exist.
        assertEquals("CU true false", local.obtenirUnitatNoRefresh(id).getCodiUnitat() + " " + local.findUnitat(id) + " " + local.findUnitat(-1));
        assertEquals(2, local.findUnitats(new BigInteger[] {BigInteger.valueOf(id), BigInteger.valueOf(pare)}).size());
        // The code plus the right parent finds the unit. Giving the unit itself as parent makes
        // the lookup return 0.
        assertEquals(id + " 0", local.obtenirUnitat("CU", null, null, "" + pare, "ca") + " " + local.obtenirUnitat("CU", "", "", "" + id, "ca"));
        // Looks up by code alone, and an unknown code gives null.
        assertEquals(id + " null", local.obtenirUnitatBroken("CU") + " " + local.obtenirUnitatBroken("--"));
        assertEquals("Jutjat Social;", descripcions(List.of(local.obtenirUnitatTradById("" + id, "ca"))));
        // When only the parent is given, the detail lists its single child.
        assertEquals("Jutjat Social;", descripcions(local.obtenirUnitatDetall(null, null, null, "" + pare, "ca")));
        assertEquals(id, (int) ((UnitatDTO) local.obtenirUnitatDTODetall("CU", "", "", "", "ca").get(0)).getIdUnitat());
        // The text matches in the middle of a description, as in "Jutjat Social".
        assertEquals("Jutjat Social;", descripcions(local.obtenirDescUnitatsPerDesc("at Soc", "ca")));
        assertTrue(descripcions(local.cercaUnitatsTradList(1)).contains("Tribunal Superior;"));
    }

    @Test
    public void relacionsDAdscripcioICerca() throws Exception {
        String tipus = "" + local.guardarTipusAdscripcio(new GittbtipusAdscripcions(), null);
        // All five units share the code RA, so the searches below tell them apart by name and by
        // relations.
        String arrel = unitat("RA", "Arrel", null), n1 = unitat("RA", "Nivell 1", null), n2 = unitat("RA", "Nivell 2", null);
        String n3 = unitat("RA", "Nivell 3", null), altra = unitat("RA", "Germana", null);
        // Builds the open-ended chain arrel, n1, n2, n3, plus a branch from arrel to altra that
        // ends on 31/12/2020.
        local.afegeixRelacioDAdscripcioTx(arrel, n1, tipus, "01/01/2020", null, "obs");
        local.afegeixRelacioDAdscripcioTx(n1, n2, tipus, "01/01/2020", null, null);
        local.afegeixRelacioDAdscripcioTx(n2, n3, tipus, "01/01/2020", null, null);
        local.afegeixRelacioDAdscripcioTx(arrel, altra, tipus, "01/01/2020", "31/12/2020", null);
        String arbre = "";
        for (Object o : local.obtenirArbreRelacionsDAdscripcio(arrel, tipus, "ca", null)) {
            arbre += ((AdscripcioDTO) o).getNivell() + ((AdscripcioDTO) o).getDescripcio() + ";";
        }
        // With a null date, the tree follows the whole chain and numbers each level, and it leaves
        // out altra.
        assertEquals("1Nivell 1;2Nivell 2;3Nivell 3;", arbre);
        // On 31/12/2020 both direct children of arrel, n1 and altra, are still related.
        assertEquals(2, local.obtenirRelacionsDAdscripcioFilles(arrel, tipus, "31/12/2020").size());
        var pare = (AdscripcioDTO) local.obtenirRelacionsDAdscripcioPares(n1, tipus, null).get(0);
        assertEquals(arrel + " obs", pare.getIdUnitatPare() + " " + pare.getObservacions());

        var f = new CercaUnitatsAdscripcioDTO();
        f.setCodi("RA");
        f.setNom("Nivell");
        // Excluding around n1 drops n1 itself, its parent and its direct child n2. Of the three
        // "Nivell" units, only n3 remains.
        Map m = local.cercaUnitatsExcloentParesIFillesDirectesValueList(f, null, null, "ca", Integer.valueOf(n1));
        List<UnitatDTO> l = (List) m.get("llista");
        assertEquals("1 " + n3, l.size() + " " + l.get(0).getIdUnitat());
        // With no exclusion, the total counts all three matches, while the arguments 1 and 1
        // return a single one, n2.
        m = local.cercaUnitatsExcloentParesIFillesDirectesValueList(f, 1, 1, "ca", null);
        l = (List) m.get("llista");
        assertEquals("3 1 " + n2, m.get("total") + " " + l.size() + " " + l.get(0).getIdUnitat());
        // The units have only Catalan descriptions, so the same search in "es" finds nothing.
        assertEquals("3 0", local.cercaUnitatsExcloentParesIFillesDirectes("RA", "Nivell", null, null, "ca", null, null, null, null).size() + " "
                + local.cercaUnitatsExcloentParesIFillesDirectes("RA", "Nivell", null, null, "es", null, null, null, null).size());

        local.esborraRelacioDAdscripcioTx(arrel, n1, tipus);
        assertEquals(0, local.obtenirRelacionsDAdscripcioPares(n1, tipus, null).size());
        try {
            // A date written as yyyy-MM-dd instead of the dd/MM/yyyy form used above makes the
            // bean throw, and no relation is added.
            local.afegeixRelacioDAdscripcioTx(arrel, n1, tipus, "2020-01-01", null, null);
            fail();
        } catch (JusticiaBusinessException e) {
            assertEquals(0, local.obtenirRelacionsDAdscripcioPares(n1, tipus, "01/01/2021").size());
        }
    }

    @Test
    public void carrecsDUnaUnitat() throws Exception {
        String id = unitat("UC", "Unitat càrrecs", null);
        var c = new Gittbcarrecs();
        local.guardarCarrecTx(c, trad(c, new GittbtradCarrecs(), "ca", "Lletrat"));
        // Once linked, the position is listed as assigned and is missing from the unassigned list.
        local.altaUnitatCarrecNous(id, List.of(c));
        assertEquals("Lletrat; false", descripcions(local.obtenirCarrecsAssignats(id, "ca")) + " "
                + descripcions(local.obtenirCarrecsNoAssignats(id, "ca")).contains("Lletrat;"));
        // Removing the unit's previous positions puts Lletrat back among the unassigned ones.
        local.esborrarUnitatCarrecAnteriors(id);
        assertTrue(descripcions(local.obtenirCarrecsNoAssignats(id, "ca")).contains("Lletrat;"));
    }

    @Test
    public void ambitsJurisIEspecialitzacions() throws Exception {
        int id = unitat(new Gittbunitats(), "AJ", "Unitat àmbits", null);
        // Inserts three areas (two in Catalan, one in Spanish) and two specialisations. It then
        // links the unit to area 1 and specialisation 6.
        for (String s : new String[] {"GITTBAMBITS_JURIS values (1, 'ca', 'Penal')", "GITTBAMBITS_JURIS values (2, 'ca', 'Civil')",
                "GITTBAMBITS_JURIS values (1, 'es', 'Penal')", "GITTBUNITATS_AMBITS_JURIS values (" + id + ", 1)",
                "GITTBESPECIALITZACIONS values (5, 'ca', 'Menors')", "GITTBESPECIALITZACIONS values (6, 'ca', 'Família')",
                "GITTBUNITATS_ESPECIALITZACIONS values (" + id + ", 6)"}) {
            // The sql helper runs anything that does not start with "select" as an update, so each
            // string only needs the "insert into" prefix.
            sql("insert into " + s);
        }
        // The two full lists together hold the five rows inserted.
        assertEquals(3 + 2, local.obtenirAmbitsJuris().size() + local.obtenirEspecializacions().size());
        // Element 1 of each row is the description. The first rows are assigned area Penal,
        // unassigned Civil, assigned specialisation Família and unassigned Menors.
        assertEquals("Penal Civil Família Menors", ((Object[]) local.obtenirAmbitsJurisAssignats(id, "ca").get(0))[1] + " "
                + ((Object[]) local.obtenirAmbitsJurisNoAssignats(id, "ca").get(0))[1] + " "
                + ((Object[]) local.obtenirEspecialitzacionsAssignades(id, "ca").get(0))[1] + " "
                + ((Object[]) local.obtenirEspecialitzacionsNoAssignades(id, "ca").get(0))[1]);
        // The simple variant returns only the ids of the assigned specialisations.
        assertEquals(List.of(6), local.obtenirEspecialitzacionsAssignadesSimple(id, "ca"));
    }

    @Test
    public void idiomesProvinciesIMunicipis() throws Exception {
        sql("insert into GITTBPROVINCIES values (8, 'ca', 'Barcelona')");
        sql("insert into GITTBMUNICIPIS values ('17001', 'ca', 'Girona')");
        // Province 8 has only a Catalan name, so asking for "es" gives null.
        assertEquals("Barcelona null Girona", local.obtenirProvincia(8, "ca") + " " + local.obtenirProvincia(8, "es") + " "
                + local.obtenirNomMunicipi("ca", "17001"));
        // Index 1 holds the language code and index 2 its name as asked for in "ca"; the second
        // row is Spanish.
        var castella = (Object[]) local.obtenirIdiomes("ca").get(1);
        assertEquals("es Castellà", castella[1] + " " + castella[2]);
    }
}
