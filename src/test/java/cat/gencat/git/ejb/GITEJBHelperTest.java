/*
 * Tests the static validation and conversion routines of GITEJBHelper directly, without the
 * container. Each validation case fills an XMLBeans request and lets the helper write its control
 * code and errors into a new response. res then folds that result into one string for comparison.
 * The res, dia and substitucio helpers are static and are reused by the container tests.
 */
package cat.gencat.git.ejb;

import static org.junit.Assert.assertEquals;

import cat.gencat.justicia.git.model.xmlbeans.*;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesDocument.GitUsuariSignatures;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;

import net.git.model.dto.AdscripcioDTO;
import net.git.model.dto.UnitatTipusAdscripcioDTO;

import org.junit.Test;

/**
 * Regles de validació i de conversió de GITEJBHelper.
 */
public class GITEJBHelperTest {

    /** "codiControl:codis d'error" d'una resposta. */
    static String res(String codiControl, ErrorsType[] errors) {
        // A trailing space is added after each code and trim removes the last one, so "-1" with
        // error 3 gives "-1:3", and control "1" with no errors gives "1:".
        String s = codiControl + ":";
        for (ErrorsType e : errors) s += e.getCodiError() + " ";
        return s.trim();
    }

    static Calendar dia(int dies) {
        // Shifts today by the given number of days, so dia(-1) is yesterday and dia(2) is two days
        // ahead.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dies);
        return c;
    }

    private String signatura(String cognom1, String nom, String vigencia) {
        // Every field except the three parameters holds a fixed value, so the cases differ only in
        // surname, name and validity flag.
        var in = GitUsuariSignatures.Factory.newInstance();
        in.setCodiUsuariSig("u1");
        in.setCognom1(cognom1);
        in.setNom(nom);
        in.setIndVigencia(vigencia);
        in.setCodiUsuariModificacio("admin");
        var out = GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta.Factory.newInstance();
        GITEJBHelper.validateData(in, out);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray());
    }

    @Test
    public void validateDataReportaElPrimerCampErroni() {
        // One code is expected each time: null surname and name give only 3, a 31-character name
        // gives 7, and the flag "X" gives 13.
        assertEquals("-1:3", signatura(null, null, "S"));
        assertEquals("-1:7", signatura("Puig", "1234567890123456789012345678901", "S"));
        assertEquals("-1:13", signatura("Puig", "Anna", "X"));
    }

    static GitGestioSubstitucionsSignatura substitucio(int id, Calendar inici, Calendar fi) {
        var in = GitGestioSubstitucionsSignatura.Factory.newInstance();
        // A complete request in which unit 1 is replaced by unit 10 and user u1 by u2, with admin
        // as creator, so the dates decide the outcome.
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

    /** Valida amb l'alta, o amb la modificació ("M") o la cancel·lació ("C"). */
    private String valida(GitGestioSubstitucionsSignatura in, String operacio) {
        var out = GitGestioSubstitucionsSignaturaRetorn.Factory.newInstance();
        // Any operation other than "M" or "C", such as "A", is validated as a new registration.
        if ("M".equals(operacio)) GITEJBHelper.validaDadesGitSubstitucionsSignaturesModificacio(in, out);
        else if ("C".equals(operacio)) GITEJBHelper.validaDadesGitSubstitucionsSignaturesCancelacio(in, out);
        else GITEJBHelper.validaDadesGitSubstitucionsSignaturesAlta(in, out);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray());
    }

    @Test
    public void substitucions() {
        var in = GitGestioSubstitucionsSignatura.Factory.newInstance();
        in.setUnitatSubstituit(BigInteger.ZERO);
        in.setUnitatSubstitut(BigInteger.ZERO);
        // Unlike validateData, these checks report every faulty field, with control code 0. An
        // empty request with zero units yields seven codes.
        assertEquals("0:-100 -400 -500 -600 -700 -800 -900", valida(in, "A"));
        // The start is three days ahead and the end two days ahead, so only -300 is reported.
        assertEquals("0:-300", valida(substitucio(5, dia(3), dia(2)), "A"));
        in = substitucio(5, dia(-1), null);
        in.setUsuariSubstitut("");
        assertEquals("0:-800", valida(in, "M"));
        in = GitGestioSubstitucionsSignatura.Factory.newInstance();
        in.setIdSubstitucio(5);
        in.setUsuariSubstituit("u1");
        // A cancellation carrying only the id and the substituted user passes with "1:".
        assertEquals("1:", valida(in, "C"));
    }

    private String unitat(String usuari, BigInteger unitat, Calendar inici, Calendar fi) {
        var in = GitUsuariCarrecUnitat.Factory.newInstance();
        in.setCodiUsuariSig(usuari);
        in.setIdUnitat(unitat);
        in.setDataIniciVigencia(inici);
        in.setDataFiVigencia(fi);
        var out = GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn.Factory.newInstance();
        // validateDataUnitat returns null when it rejects the request. The date check runs only on
        // the object it returns, whose end date is appended to the result.
        var gu = GITEJBHelper.validateDataUnitat(in, out);
        if (gu != null) GITEJBHelper.validateDataIniciFivigencia(in, out, gu);
        return res(out.getCodiControl(), out.getErrorActualitzacioArray()) + (gu == null ? "" : "," + gu.getDataFiVigencia());
    }

    @Test
    public void validateDataUnitatIDates() {
        assertEquals("-1:2", unitat("u1", null, dia(0), null));
        // The start is day 2 and the end is day 1, which gives error 6. The returned object's end
        // date is still null.
        assertEquals("-1:6,null", unitat("u1", BigInteger.ONE, dia(2), dia(1)));
    }

    @Test
    public void adscripcionsPerUnitatTipusAgrupaPerUnitat() {
        var in = GitAdscripcionsUnitatDocument.GitAdscripcionsUnitat.Factory.newInstance();
        in.addNewUnitats().setIdUnitatArray(new BigInteger[] {BigInteger.TEN, BigInteger.ONE});
        in.addNewAdscripcions().setTipusAdscripcioArray(new BigInteger[] {BigInteger.ONE, BigInteger.TWO});
        // Two units and two types expand into four pairs, ordered by unit first: 10-1, 10-2, 1-1,
        // 1-2.
        List<UnitatTipusAdscripcioDTO> llista = GITEJBHelper.preparaCercaAdscripcionsPerUnitatTipus(in);
        String parelles = "";
        for (UnitatTipusAdscripcioDTO u : llista) parelles += u.getIdUnitatPare() + "-" + u.getIdTipusAdscripcio() + " ";
        assertEquals("10-1 10-2 1-1 1-2 ", parelles);
        var filla = new AdscripcioDTO();
        filla.setIdUnitat("30");
        // Index 3 is the pair for unit 1 and type 2, so the child must come out under the second
        // unit and its second type.
        llista.get(3).setUnitatsFilles(List.of(filla));
        var out = GITEJBHelper.preparaRetornoAdscripcionsPerUnitatTipus(llista);
        // The four pairs fold back into one entry per unit. The string id "30" comes back as the
        // number 30.
        assertEquals(2, out.getUnitatsArray().length);
        assertEquals(30, out.getUnitatsArray(1).getTipusAdscripcioArray(1).getUnitatsAdscritesFillesArray(0).getIdUnitatAdscrita().intValue());
    }
}
