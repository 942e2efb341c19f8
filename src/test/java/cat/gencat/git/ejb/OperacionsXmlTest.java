package cat.gencat.git.ejb;

import static cat.gencat.git.ejb.GITEJBHelperTest.dia;
import static cat.gencat.git.ejb.GITEJBHelperTest.res;
import static cat.gencat.git.ejb.GITEJBHelperTest.substitucio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cat.gencat.justicia.git.model.xmlbeans.*;
import cat.gencat.justicia.git.model.xmlbeans.GitAdscripcionsUnitatRetornDocument.GitAdscripcionsUnitatRetorn;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesDocument.GitUsuariSignatures;

import java.math.BigInteger;

import net.git.model.Gittbcarrecs;
import net.git.model.Gittbsignatures;
import net.git.model.GittbsignaturesUnitats;
import net.git.model.GittbtipusAdscripcions;
import net.git.model.Gittbunitats;

import org.junit.Test;

/**
 * Les cinc operacions XML a través de la vista remota del contenidor.
 */
public class OperacionsXmlTest extends Contenidor {

    static int unitat(String codi) throws Exception {
        Gittbunitats u = new Gittbunitats();
        u.setCodiUnitat(codi);
        return local.guardarOrganTx(u, null, null, null, null, null, null, false);
    }

    static GitUsuariSignatures signatura(String codi, String cognom1) {
        GitUsuariSignatures in = GitUsuariSignatures.Factory.newInstance();
        in.setCodiUsuariSig(codi);
        in.setCognom1(cognom1);
        in.setNom("Anna");
        in.setIndVigencia("S");
        in.setCodiUsuariModificacio("admin");
        return in;
    }

    @Test
    public void cercaAdscripcionsPerUnitatTipus() throws Exception {
        int pare = unitat("P1"), filla = unitat("F1");
        int tipus = local.guardarTipusAdscripcio(new GittbtipusAdscripcions(), null);
        local.afegeixRelacioDAdscripcioTx("" + pare, "" + filla, "" + tipus, "01/01/2020", null, "obs");
        GitAdscripcionsUnitatDocument doc = GitAdscripcionsUnitatDocument.Factory.newInstance();
        GitAdscripcionsUnitatDocument.GitAdscripcionsUnitat in = doc.addNewGitAdscripcionsUnitat();
        in.addNewUnitats().setIdUnitatArray(new BigInteger[] {BigInteger.valueOf(pare), BigInteger.valueOf(filla)});
        in.addNewAdscripcions().addTipusAdscripcio(BigInteger.valueOf(tipus));
        GitAdscripcionsUnitatRetorn out = remot.cercaAdscripcionsPerUnitatTipus(doc).getGitAdscripcionsUnitatRetorn();
        assertEquals("0", out.getCodiRetorn());
        assertEquals(filla, out.getUnitatsArray(0).getTipusAdscripcioArray(0).getUnitatsAdscritesFillesArray(0).getIdUnitatAdscrita().intValue());
        assertEquals(pare, out.getUnitatsArray(1).getTipusAdscripcioArray(0).getUnitatsAdscritesParesArray(0).getIdUnitatAdscrita().intValue());

        in.getUnitats().setIdUnitatArray(new BigInteger[0]);
        assertEquals(0, remot.cercaAdscripcionsPerUnitatTipus(doc).getGitAdscripcionsUnitatRetorn().getUnitatsArray(0).getTipusAdscripcioArray().length);
    }

    private String assigna(String usuari, int idUnitat, int carrec) throws Exception {
        GitUsuariCarrecUnitat in = GitUsuariCarrecUnitat.Factory.newInstance();
        in.setCodiUsuariSig(usuari);
        in.setIdUnitat(BigInteger.valueOf(idUnitat));
        in.setCodiCarrec(BigInteger.valueOf(carrec));
        in.setDataIniciVigencia(dia(0));
        GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn out = remot.gitUsuariCarrecUnitat(in);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray());
    }

    @Test
    public void usuariCarrecUnitatIEsborraCarrec() throws Exception {
        remot.gitUsuariSignatura(signatura("jordi", "Vila"));
        int idUnitat = unitat("U1");
        int carrec = local.guardarCarrecTx(new Gittbcarrecs(), null);
        assertEquals("1:", assigna("jordi", idUnitat, carrec));
        GittbsignaturesUnitats gu = local.obtenirSignaturaUnitatGUS("jordi", idUnitat);
        assertEquals(carrec, gu.getGittbcarrecs().getCodiCarrec().intValue());
        assertEquals("-1:1", assigna(null, idUnitat, carrec));

        GitEsborraCarrecDocument doc = GitEsborraCarrecDocument.Factory.newInstance();
        GitEsborraCarrecDocument.GitEsborraCarrec in = doc.addNewGitEsborraCarrec();
        in.setCodiUsuariSig("jordi");
        in.setIdUnitat(BigInteger.valueOf(idUnitat));
        in.setDataIniciVigencia(dia(0));
        assertEquals("1", remot.gitEsborraCarrec(doc).getGitEsborraCarrecRetorn().getCodiControl());
        assertNull(local.obtenirSignaturaUnitatGUS("jordi", idUnitat));
        GitEsborraCarrecRetornDocument.GitEsborraCarrecRetorn out = remot.gitEsborraCarrec(doc).getGitEsborraCarrecRetorn();
        assertEquals("-1:-1", res(out.getCodiControl(), out.getErrorActualitzacioArray()));
    }

    private String substitucions(GitGestioSubstitucionsSignatura in, String operacio) throws Exception {
        in.setTipusOperacio(operacio);
        GitGestioSubstitucionsSignaturaRetorn out = remot.gitSubstitucionsSignatures(in);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray()) + " "
                + sql("select count(*) from GITTBSUBSTITUCIONS where IDSUBSTITUCIO = 77") + " " + sql("select CODIUSUARISUBSTITUT from GITTBSUBSTITUCIONS");
    }

    @Test
    public void substitucionsSignatures() throws Exception {
        assertEquals("0:-200 0 null", substitucions(substitucio(77, dia(-1), null), "A"));
        assertEquals("1: 1 u2", substitucions(substitucio(77, dia(1), null), "A"));
        GitGestioSubstitucionsSignatura in = substitucio(77, dia(1), null);
        in.setUsuariSubstitut("u3");
        assertEquals("1: 1 u3", substitucions(in, "M"));
        assertEquals("1: 0 null", substitucions(in, "C"));
    }

    @Test
    public void usuariSignatura() throws Exception {
        GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta out = remot.gitUsuariSignatura(signatura("maria", ""));
        assertEquals("1:", res(out.getCodiControl(), out.getErrorActualitzacioArray()));
        remot.gitUsuariSignatura(signatura("maria", "Soler"));
        Gittbsignatures g = local.obtenirSignaturaGUS("maria");
        assertEquals("Soler S admin", g.getCognom1() + " " + g.getIndVigencia() + " " + g.getCodiUsuari());

        GitUsuariSignatures in = signatura("pere", "Roig");
        in.unsetCognom1();
        out = remot.gitUsuariSignatura(in);
        assertEquals("-1:3", res(out.getCodiControl(), out.getErrorActualitzacioArray()));
        assertNull(local.obtenirSignaturaGUS("pere"));
    }
}
