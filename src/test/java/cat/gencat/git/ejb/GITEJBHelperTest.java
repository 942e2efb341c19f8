package cat.gencat.git.ejb;

import static org.junit.Assert.assertEquals;

import cat.gencat.justicia.git.model.xmlbeans.*;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesDocument.GitUsuariSignatures;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.git.model.GittbsignaturesUnitats;
import net.git.model.dto.AdscripcioDTO;
import net.git.model.dto.UnitatTipusAdscripcioDTO;

import org.junit.Test;

/**
 * Regles de validació i de conversió de GITEJBHelper.
 */
public class GITEJBHelperTest {

    /** "codiControl:codis d'error" d'una resposta. */
    static String res(String codiControl, ErrorsType[] errors) {
        StringBuilder s = new StringBuilder(codiControl + ":");
        for (ErrorsType e : errors) s.append(e.getCodiError()).append(' ');
        return s.toString().trim();
    }

    static Calendar dia(int dies) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dies);
        return c;
    }

    private String signatura(String cognom1, String nom, String vigencia) {
        GitUsuariSignatures in = GitUsuariSignatures.Factory.newInstance();
        in.setCodiUsuariSig("u1");
        if (cognom1 != null) in.setCognom1(cognom1);
        if (nom != null) in.setNom(nom);
        in.setIndVigencia(vigencia);
        in.setCodiUsuariModificacio("admin");
        GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta out = GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta.Factory.newInstance();
        GITEJBHelper.validateData(in, out);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray());
    }

    @Test
    public void validateDataReportaElPrimerCampErroni() {
        assertEquals("-1:3", signatura(null, null, "S"));
        assertEquals("-1:7", signatura("Puig", "1234567890123456789012345678901", "S"));
        assertEquals("-1:13", signatura("Puig", "Anna", "X"));
        assertEquals("1:", signatura("Puig", "Anna", "N"));
    }

    static GitGestioSubstitucionsSignatura substitucio(int id, Calendar inici, Calendar fi) {
        GitGestioSubstitucionsSignatura in = GitGestioSubstitucionsSignatura.Factory.newInstance();
        in.setIdSubstitucio(id);
        in.setDataInici(inici);
        in.setDataFi(fi);
        in.setUnitatSubstituit(BigInteger.ONE);
        in.setUnitatSubstitut(BigInteger.TEN);
        in.setUsuariSubstituit("u1");
        in.setUsuariSubstitut("u2");
        in.setUsuariAlta("admin");
        return in;
    }

    private String alta(GitGestioSubstitucionsSignatura in) {
        GitGestioSubstitucionsSignaturaRetorn out = GitGestioSubstitucionsSignaturaRetorn.Factory.newInstance();
        GITEJBHelper.validaDadesGitSubstitucionsSignaturesAlta(in, out);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray());
    }

    @Test
    public void substitucions() {
        GitGestioSubstitucionsSignatura in = GitGestioSubstitucionsSignatura.Factory.newInstance();
        in.setUnitatSubstituit(BigInteger.ZERO);
        in.setUnitatSubstitut(BigInteger.ZERO);
        assertEquals("0:-100 -400 -500 -600 -700 -800 -900", alta(in));
        assertEquals("0:-200", alta(substitucio(5, dia(-1), null)));
        assertEquals("0:-300", alta(substitucio(5, dia(3), dia(2))));
        assertEquals("1:", alta(substitucio(5, dia(1), dia(2))));

        in = substitucio(5, dia(-1), null);
        in.unsetUsuariSubstitut();
        GitGestioSubstitucionsSignaturaRetorn out = GitGestioSubstitucionsSignaturaRetorn.Factory.newInstance();
        GITEJBHelper.validaDadesGitSubstitucionsSignaturesModificacio(in, out);
        assertEquals("0:-800", res(out.getCodiControl(), out.getErrorActualitzacioArray()));

        in = GitGestioSubstitucionsSignatura.Factory.newInstance();
        in.setIdSubstitucio(5);
        in.setUsuariSubstituit("u1");
        out = GitGestioSubstitucionsSignaturaRetorn.Factory.newInstance();
        GITEJBHelper.validaDadesGitSubstitucionsSignaturesCancelacio(in, out);
        assertEquals("1:", res(out.getCodiControl(), out.getErrorActualitzacioArray()));
    }

    private String unitat(String usuari, BigInteger unitat, Calendar inici, Calendar fi) {
        GitUsuariCarrecUnitat in = GitUsuariCarrecUnitat.Factory.newInstance();
        in.setCodiUsuariSig(usuari);
        in.setIdUnitat(unitat);
        in.setDataIniciVigencia(inici);
        in.setDataFiVigencia(fi);
        GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn out = GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn.Factory.newInstance();
        GittbsignaturesUnitats gu = GITEJBHelper.validateDataUnitat(in, out);
        if (gu != null) GITEJBHelper.validateDataIniciFivigencia(in, out, gu);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray()) + (gu == null ? "" : "," + (gu.getDataFiVigencia() != null));
    }

    @Test
    public void validateDataUnitatIDates() {
        assertEquals("-1:1", unitat(null, BigInteger.ONE, dia(0), null));
        assertEquals("-1:2", unitat("u1", null, dia(0), null));
        assertEquals("-1:6,false", unitat("u1", BigInteger.ONE, dia(2), dia(1)));
        assertEquals("1:,true", unitat("u1", BigInteger.ONE, dia(2), dia(5)));
    }

    @Test
    public void obtenirDadesCarrec() {
        GitEsborraCarrecDocument doc = GitEsborraCarrecDocument.Factory.newInstance();
        GitEsborraCarrecDocument.GitEsborraCarrec in = doc.addNewGitEsborraCarrec();
        in.setCodiUsuariSig("u1");
        in.setIdUnitat(BigInteger.valueOf(7));
        in.setCodiCarrec(BigInteger.TWO);
        in.setDataIniciVigencia(dia(0));
        GittbsignaturesUnitats gu = GITEJBHelper.obtenirDadesCarrec(doc);
        assertEquals("u1 7 2 null", gu.getGittbsignatures().getCodiUsuariSig() + " " + gu.getGittbunitats().getIdUnitat()
                + " " + gu.getGittbcarrecs().getCodiCarrec() + " " + gu.getDataFiVigencia());
    }

    @Test
    public void adscripcionsPerUnitatTipusAgrupaPerUnitat() {
        GitAdscripcionsUnitatDocument.GitAdscripcionsUnitat in = GitAdscripcionsUnitatDocument.GitAdscripcionsUnitat.Factory.newInstance();
        in.addNewUnitats().setIdUnitatArray(new BigInteger[] {BigInteger.TEN, BigInteger.ONE});
        in.addNewAdscripcions().setTipusAdscripcioArray(new BigInteger[] {BigInteger.ONE, BigInteger.TWO});
        List<UnitatTipusAdscripcioDTO> llista = GITEJBHelper.preparaCercaAdscripcionsPerUnitatTipus(in);
        String parelles = "";
        for (UnitatTipusAdscripcioDTO u : llista) parelles += u.getIdUnitatPare() + "-" + u.getIdTipusAdscripcio() + " ";
        assertEquals("10-1 10-2 1-1 1-2 ", parelles);

        AdscripcioDTO filla = new AdscripcioDTO();
        filla.setIdUnitat("30");
        llista.get(3).setUnitatsFilles(Arrays.asList(filla));
        GitAdscripcionsUnitatRetornDocument.GitAdscripcionsUnitatRetorn out = GITEJBHelper.preparaRetornoAdscripcionsPerUnitatTipus(llista);
        assertEquals(2, out.getUnitatsArray().length);
        assertEquals(BigInteger.ONE, out.getUnitatsArray(1).getIdUnitat());
        assertEquals(30, out.getUnitatsArray(1).getTipusAdscripcioArray(1).getUnitatsAdscritesFillesArray(0).getIdUnitatAdscrita().intValue());
    }
}
