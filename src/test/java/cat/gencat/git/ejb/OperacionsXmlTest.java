/*
 * Sends each XML operation through the remote view of the embedded container. The outcome is
 * checked both in the response and in the stored data, read back through the local view or with
 * direct SQL. Units, types, positions and relations are first created through the local view with
 * the inherited helpers, so the remote calls work on real ids.
 */
package cat.gencat.git.ejb;

import static cat.gencat.git.ejb.GITEJBHelperTest.dia;
import static cat.gencat.git.ejb.GITEJBHelperTest.res;
import static cat.gencat.git.ejb.GITEJBHelperTest.substitucio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cat.gencat.justicia.git.model.xmlbeans.*;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesDocument.GitUsuariSignatures;

import java.math.BigInteger;

import net.git.model.Gittbcarrecs;
import net.git.model.GittbtipusAdscripcions;
import net.git.model.Gittbunitats;

import org.junit.Test;

/**
 * Les cinc operacions XML a través de la vista remota del contenidor.
 */
public class OperacionsXmlTest extends Contenidor {

    private String signatura(String codi, String cognom1) throws Exception {
        // Only the user code and first surname vary. Name, validity flag and the modifying user
        // admin are fixed.
        var in = GitUsuariSignatures.Factory.newInstance();
        in.setCodiUsuariSig(codi);
        in.setCognom1(cognom1);
        in.setNom("Anna");
        in.setIndVigencia("S");
        in.setCodiUsuariModificacio("admin");
        var out = remot.gitUsuariSignatura(in);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray());
    }

    @Test
    public void usuariSignatura() throws Exception {
        // An empty first surname is accepted, while a null one is rejected with error 3.
        assertEquals("1:", signatura("maria", ""));
        // Sending the same code again updates the stored signature, and admin, the modifying user,
        // ends up as its user code.
        signatura("maria", "Soler");
        var g = local.obtenirSignaturaGUS("maria");
        assertEquals("Soler S admin", g.getCognom1() + " " + g.getIndVigencia() + " " + g.getCodiUsuari());
        assertEquals("-1:3", signatura("pere", null));
        // A rejected request stores nothing, so the lookup returns null.
        assertNull(local.obtenirSignaturaGUS("pere"));
    }

    @Test
    public void cercaAdscripcionsPerUnitatTipus() throws Exception {
        int pare = unitat(new Gittbunitats(), "P1", "Pare", null), filla = unitat(new Gittbunitats(), "F1", "Filla", null);
        int tipus = local.guardarTipusAdscripcio(new GittbtipusAdscripcions(), null);
        // A relation from parent to child that starts on 01/01/2020 and has no end date.
        local.afegeixRelacioDAdscripcioTx("" + pare, "" + filla, "" + tipus, "01/01/2020", null, "obs");
        var doc = GitAdscripcionsUnitatDocument.Factory.newInstance();
        var in = doc.addNewGitAdscripcionsUnitat();
        in.addNewUnitats().setIdUnitatArray(new BigInteger[] {BigInteger.valueOf(pare), BigInteger.valueOf(filla)});
        in.addNewAdscripcions().addTipusAdscripcio(BigInteger.valueOf(tipus));
        var out = remot.cercaAdscripcionsPerUnitatTipus(doc).getGitAdscripcionsUnitatRetorn();
        assertEquals("0", out.getCodiRetorn());
        // Each requested unit gets its own entry in request order. The parent lists the child
        // among its children, and the child lists the parent among its parents.
        assertEquals(filla, out.getUnitatsArray(0).getTipusAdscripcioArray(0).getUnitatsAdscritesFillesArray(0).getIdUnitatAdscrita().intValue());
        assertEquals(pare, out.getUnitatsArray(1).getTipusAdscripcioArray(0).getUnitatsAdscritesParesArray(0).getIdUnitatAdscrita().intValue());
    }

    private String assigna(String usuari, int idUnitat, int carrec) throws Exception {
        var in = GitUsuariCarrecUnitat.Factory.newInstance();
        in.setCodiUsuariSig(usuari);
        in.setIdUnitat(BigInteger.valueOf(idUnitat));
        in.setCodiCarrec(BigInteger.valueOf(carrec));
        // The start is today and there is no end date. The deletion request below carries the same
        // start date.
        in.setDataIniciVigencia(dia(0));
        var out = remot.gitUsuariCarrecUnitat(in);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray());
    }

    @Test
    public void usuariCarrecUnitatIEsborraCarrec() throws Exception {
        // Registers jordi through the remote operation before a position is assigned to him.
        signatura("jordi", "Vila");
        int idUnitat = unitat(new Gittbunitats(), "U1", "Unitat", null);
        int carrec = local.guardarCarrecTx(new Gittbcarrecs(), null);
        assertEquals("1:", assigna("jordi", idUnitat, carrec));
        // The stored assignment of jordi to the unit points at the new position.
        assertEquals(carrec, local.obtenirSignaturaUnitatGUS("jordi", idUnitat).getGittbcarrecs().getCodiCarrec().intValue());
        // A null user code is rejected with error 1.
        assertEquals("-1:1", assigna(null, idUnitat, carrec));

        var doc = GitEsborraCarrecDocument.Factory.newInstance();
        var in = doc.addNewGitEsborraCarrec();
        in.setCodiUsuariSig("jordi");
        in.setIdUnitat(BigInteger.valueOf(idUnitat));
        in.setDataIniciVigencia(dia(0));
        // The deletion request carries user, unit and start date. It returns control 1, and
        // afterwards the assignment lookup gives null.
        assertEquals("1", remot.gitEsborraCarrec(doc).getGitEsborraCarrecRetorn().getCodiControl());
        assertNull(local.obtenirSignaturaUnitatGUS("jordi", idUnitat));
        var out = remot.gitEsborraCarrec(doc).getGitEsborraCarrecRetorn();
        // Sending the same request again finds nothing to delete and reports control -1 with error
        // -1.
        assertEquals("-1:-1", res(out.getCodiControl(), out.getErrorActualitzacioArray()));
    }

    /** Resultat de l'operació, files amb l'id 77 i el seu usuari substitut. */
    private String substitucions(GitGestioSubstitucionsSignatura in, String operacio) throws Exception {
        // The operation code A, M or C travels inside the request itself.
        in.setTipusOperacio(operacio);
        var out = remot.gitSubstitucionsSignatures(in);
        // The sql helper returns null when no row has id 77. So "1: 1 u2" reads control 1, one row
        // in the table, substitute u2, and a missing row ends in "null".
        return res(out.getCodiControl(), out.getErrorActualitzacioArray()) + " " + sql("select count(*) from GITTBSUBSTITUCIONS")
                + " " + sql("select CODIUSUARISUBSTITUT from GITTBSUBSTITUCIONS where IDSUBSTITUCIO = 77");
    }

    @Test
    public void substitucionsSignatures() throws Exception {
        // A start date of yesterday is refused with -200, and no row is written.
        assertEquals("0:-200 0 null", substitucions(substitucio(77, dia(-1), null), "A"));
        // With a start date of tomorrow, the registration succeeds and creates the single row.
        assertEquals("1: 1 u2", substitucions(substitucio(77, dia(1), null), "A"));
        var in = substitucio(77, dia(1), null);
        in.setUsuariSubstitut("u3");
        // The modification rewrites the substitute in the same row, so the count stays at 1.
        assertEquals("1: 1 u3", substitucions(in, "M"));
        // Cancellation removes the row and leaves the table empty.
        assertEquals("1: 0 null", substitucions(in, "C"));
    }
}
