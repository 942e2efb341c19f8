package cat.gencat.git.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.git.model.xmlbeans.*;

import es.tsystems.common.model.util.JusticiaException;
import es.tsystems.common.model.util.LogUtil;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.git.model.*;
import net.git.model.dto.AdscripcioDTO;
import net.git.model.dto.CercaUnitatsAdscripcioDTO;
import net.git.model.dto.SubstitucioDTO;
import net.git.model.dto.UnitatDTO;
import net.git.model.dto.UnitatTipusAdscripcioDTO;

/**
 * Bean de sessió sense estat GITEJB: serveix les vistes GITEJBLocal i GITEJBRemote sobre JPA.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GITEJBBean implements SessionBean {

    private static final int[] PESOS = {1, 2, 4, 8, 5, 10, 9, 7, 3, 6};

    @PersistenceContext(unitName = "git")
    private EntityManager em;

    public void ejbCreate() {
    }

    public void setSessionContext(SessionContext context) {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    // ---------------------------------------------------------------- ajudes

    private static Query parametres(Query q, Object... p) {
        for (int i = 0; i < p.length; i++) q.setParameter(i + 1, p[i]);
        return q;
    }

    private List llista(String jpql, Object... p) {
        return parametres(em.createQuery(jpql), p).getResultList();
    }

    private List sql(String sql, Object... p) {
        return parametres(em.createNativeQuery(sql), p).getResultList();
    }

    private void executa(String jpql, Object... p) {
        parametres(em.createQuery(jpql), p).executeUpdate();
    }

    private static <T> T primeraFila(List l) {
        return l.isEmpty() ? null : (T) l.get(0);
    }

    /** Embolcalla qualsevol error en una JusticiaBusinessException amb la causa. */
    private static <T> T negoci(Callable<T> feina) throws JusticiaBusinessException {
        try {
            return feina.call();
        } catch (Exception e) {
            throw new JusticiaBusinessException(e.getMessage(), e);
        }
    }

    private static Integer id(String s) {
        return s == null || s.isEmpty() ? null : Integer.valueOf(s);
    }

    /** Data dd/MM/yyyy; null quan és buida. */
    private static Date data(String s) {
        try {
            return s == null || s.isEmpty() ? null : new SimpleDateFormat("dd/MM/yyyy").parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** Data de vigència: la donada, o avui quan és buida. */
    private static Date vigencia(String s) {
        return data(s == null || s.isEmpty() ? new SimpleDateFormat("dd/MM/yyyy").format(new Date()) : s);
    }

    private String idioma(int idIdioma) {
        return primeraFila(sql("select CODI_IDIOMA from GITTBIDIOMES where ID_IDIOMA = ?", idIdioma));
    }

    /** Persisteix o fusiona segons si l'entitat ja té id. */
    private <T> T desa(T o) {
        if (em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(o) != null) return em.merge(o);
        em.persist(o);
        return o;
    }

    /** Persisteix g i les seves traduccions (el pare de cada una ja és g) i en retorna l'id. */
    private <T> T guarda(Object g, List traduccions) {
        em.persist(g);
        if (traduccions != null) for (Object t : traduccions) em.persist(t);
        return (T) em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(g);
    }

    private boolean modifica(Object g, List traduccions) {
        em.merge(g);
        if (traduccions != null) for (Object t : traduccions) em.merge(t);
        return true;
    }

    /** Esborra les traduccions de l'entitat trad (si n'hi ha) i després la fila. */
    private void esborra(Class<?> classe, Object id, String trad) {
        Object g = em.find(classe, id);
        if (trad != null) executa("delete from " + trad + " t where t.g" + classe.getSimpleName().substring(1) + " = ?1", g);
        em.remove(g);
    }

    private <T> T minim(String entitat, String id) {
        return (T) em.createQuery("select min(e." + id + ") from " + entitat + " e").getSingleResult();
    }

    private int minimInt(String entitat, String id) {
        Integer i = minim(entitat, id);
        return i == null ? 0 : i;
    }

    /** Cert quan alguna fila de "Entitat e where ... ?1" fa referència a id. */
    private boolean usat(String consulta, Object id) {
        return ((Long) llista("select count(e) from " + consulta, id).get(0)) > 0;
    }

    private List trad(String entitat, String idioma) {
        return llista("select t from " + entitat + " t where t.idioma = ?1 order by t.descripcio", idioma);
    }

    private List troba(Class<?> classe, BigInteger[] ids) {
        List l = new ArrayList();
        for (BigInteger id : ids) {
            Object o = em.find(classe, id.intValue());
            if (o != null) l.add(o);
        }
        return l;
    }

    // ---------------------------------------------------------------- operacions XML

    public GitAdscripcionsUnitatRetornDocument cercaAdscripcionsPerUnitatTipus(final GitAdscripcionsUnitatDocument peticio)
            throws Exception {
        LogUtil.info(GITEJBBean.class, "-> cercaAdscripcionsPerUnitatTipus");
        List<UnitatTipusAdscripcioDTO> llista = GITEJBHelper.preparaCercaAdscripcionsPerUnitatTipus(peticio.getGitAdscripcionsUnitat());
        for (UnitatTipusAdscripcioDTO u : llista) {
            u.setUnitatsFilles(obtenirRelacionsDAdscripcioFilles(u.getIdUnitatPare(), u.getIdTipusAdscripcio(), null));
            u.setUnitatsPares(obtenirRelacionsDAdscripcioPares(u.getIdUnitatPare(), u.getIdTipusAdscripcio(), null));
        }
        GitAdscripcionsUnitatRetornDocument retorn = GitAdscripcionsUnitatRetornDocument.Factory.newInstance();
        retorn.setGitAdscripcionsUnitatRetorn(GITEJBHelper.preparaRetornoAdscripcionsPerUnitatTipus(llista));
        return retorn;
    }

    public GitEsborraCarrecRetornDocument gitEsborraCarrec(final GitEsborraCarrecDocument peticioGITEsborraCarrec) {
        LogUtil.info(GITEJBBean.class, "-> gitEsborraCarrec");
        GitEsborraCarrecRetornDocument retorn = GitEsborraCarrecRetornDocument.Factory.newInstance();
        GitEsborraCarrecRetornDocument.GitEsborraCarrecRetorn out = retorn.addNewGitEsborraCarrecRetorn();
        try {
            esborraCarrec(GITEJBHelper.obtenirDadesCarrec(peticioGITEsborraCarrec));
            out.setCodiControl("1");
        } catch (JusticiaBusinessException e) {
            out.setCodiControl("-1");
            ErrorsType error = out.addNewErrorActualitzacio();
            error.setCodiError("-1");
            error.setDescError(e.getMessage());
        }
        return retorn;
    }

    public GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn gitSubstitucionsSignatures(
            final GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura in) throws Exception {
        LogUtil.info(GITEJBBean.class, "-> gitSubstitucionsSignatures " + in.getTipusOperacio());
        GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn out =
                GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn.Factory.newInstance();
        String operacio = in.getTipusOperacio();
        SubstitucioDTO d = "M".equals(operacio) ? GITEJBHelper.validaDadesGitSubstitucionsSignaturesModificacio(in, out)
                : "C".equals(operacio) ? GITEJBHelper.validaDadesGitSubstitucionsSignaturesCancelacio(in, out)
                : GITEJBHelper.validaDadesGitSubstitucionsSignaturesAlta(in, out);
        if (!"1".equals(out.getCodiControl())) return out;
        if ("C".equals(operacio)) {
            executa("delete from Gittbsubstitucions s where s.idSubstitucio = ?1", d.getIdSubstitucio());
            return out;
        }
        Gittbsubstitucions s = new Gittbsubstitucions();
        s.setIdSubstitucio(d.getIdSubstitucio());
        s.setIdSubstitucio2(d.getIdSubstitucio2());
        s.setDataInici(d.getDataInici());
        s.setDataFi(d.getDataFi());
        s.setUnitatUsuariSubstituit(d.getUnitatUsuariSubstituit());
        s.setUnitatUsuariSubstitut(d.getUnitatUsuariSubstitut());
        s.setCodiUsuariSubstituit(d.getCodiUsuariSubstituit());
        s.setCodiUsuariSubstitut(d.getCodiUsuariSubstitut());
        s.setUsuariAlta(d.getUsuariAlta());
        s.setDataAlta(d.getDataAlta());
        if ("M".equals(operacio)) em.merge(s);
        else em.persist(s);
        return out;
    }

    public GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn gitUsuariCarrecUnitat(
            final GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat in) throws Exception {
        LogUtil.info(GITEJBBean.class, "-> gitUsuariCarrecUnitat");
        GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn out =
                GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn.Factory.newInstance();
        GittbsignaturesUnitats gu = GITEJBHelper.validateDataUnitat(in, out);
        if (gu != null) GITEJBHelper.validateDataIniciFivigencia(in, out, gu);
        if ("1".equals(out.getCodiControl())) {
            gu.setGittbsignatures(em.find(Gittbsignatures.class, in.getCodiUsuariSig()));
            gu.setGittbunitats(em.find(Gittbunitats.class, in.getIdUnitat().intValue()));
            if (in.getCodiCarrec() != null) gu.setGittbcarrecs(em.find(Gittbcarrecs.class, in.getCodiCarrec().intValue()));
            em.persist(gu);
        }
        return out;
    }

    public GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta gitUsuariSignatura(
            final GitUsuariSignaturesDocument.GitUsuariSignatures in) throws Exception {
        LogUtil.info(GITEJBBean.class, "-> gitUsuariSignatura");
        GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta out =
                GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta.Factory.newInstance();
        GITEJBHelper.validateData(in, out);
        if ("1".equals(out.getCodiControl())) {
            Gittbsignatures g = em.find(Gittbsignatures.class, in.getCodiUsuariSig());
            boolean nova = g == null;
            if (nova) g = new Gittbsignatures();
            GITEJBHelper.convertXmlToSignature(in, g);
            if (nova) em.persist(g);
        }
        return out;
    }

    // ---------------------------------------------------------------- adreces

    public Integer guardarAdreca(final Gittbadreces g, final String esAct) throws Exception {
        g.setIndVigencia(esAct);
        return guarda(g, null);
    }

    public boolean modificarAdreca(final Gittbadreces g, final String esAct) throws Exception {
        g.setIndVigencia(esAct);
        return modifica(g, null);
    }

    public void esborrarAdreca(final int idAdreca) throws Exception {
        esborra(Gittbadreces.class, idAdreca, null);
    }

    public Gittbadreces obtenirAdreca(final int idAdreca) throws Exception {
        return em.find(Gittbadreces.class, idAdreca);
    }

    public int obtenirPrimeraAdreca() throws Exception {
        return minimInt("Gittbadreces", "idAdreca");
    }

    public boolean esAdrecaUtilitzada(final int idAdreca) throws Exception {
        return usat("Gittbunitats e where e.gittbadreces.idAdreca = ?1", idAdreca);
    }

    // ---------------------------------------------------------------- agrupacions

    public String guardarAgrupacio(final Gittbagrupacions g, final ArrayList traduccions) throws Exception {
        return guarda(g, traduccions);
    }

    public boolean modificarAgrupacio(final Gittbagrupacions g, final ArrayList traduccions) throws Exception {
        return modifica(g, traduccions);
    }

    public void esborrarAgrupacio(final String idAgrupacio) throws Exception {
        esborra(Gittbagrupacions.class, idAgrupacio, "GittbtradAgrupacions");
    }

    public Gittbagrupacions obtenirAgrupacion(final String idAgrupacio) throws Exception {
        return em.find(Gittbagrupacions.class, idAgrupacio);
    }

    public String obtenirPrimeraAgrupacio() throws Exception {
        return minim("Gittbagrupacions", "codiAgrupacio");
    }

    public boolean esAgrupacioUtilitzada(final String idAgrupacio) throws Exception {
        return usat("Gittbunitats e where e.gittbagrupacions.codiAgrupacio = ?1", idAgrupacio);
    }

    public List cercaAgrupacioTradList(final String idioma) {
        return trad("GittbtradAgrupacions", idioma);
    }

    // ---------------------------------------------------------------- àmbits territorials i els seus tipus

    public String guardarAmbitTerr(final GittbambitTerritorial g, final ArrayList traduccions) throws Exception {
        return guarda(g, traduccions);
    }

    public boolean modificarAmbitTerr(final GittbambitTerritorial g, final ArrayList traduccions) throws Exception {
        return modifica(g, traduccions);
    }

    public GittbambitTerritorial obtenirAmbitTerritorial(final String idAmbitTerritorial) throws Exception {
        return em.find(GittbambitTerritorial.class, idAmbitTerritorial);
    }

    public String obtenirPrimerAmbitTerr() throws Exception {
        return minim("GittbambitTerritorial", "codiAmbitTerritorial");
    }

    public List cercaAmbitTerritorialTradList(final String idioma) {
        return trad("GittbtradAmbitTerritorial", idioma);
    }

    public String guardarTipusAmbTerr(final GittbtipusAmbterritorial g, final ArrayList traduccions) throws Exception {
        return guarda(g, traduccions);
    }

    public boolean modificarTipusAmbTerr(final GittbtipusAmbterritorial g, final ArrayList traduccions) throws Exception {
        return modifica(g, traduccions);
    }

    public void esborrarTipusAmbTerr(final String idTipus) throws Exception {
        esborra(GittbtipusAmbterritorial.class, idTipus, "GittbtradTipusAmbterritorial");
    }

    public GittbtipusAmbterritorial obtenirTipusAmbTerritorial(final String idTipus) throws Exception {
        return em.find(GittbtipusAmbterritorial.class, idTipus);
    }

    public String obtenirPrimerTipusAmbTerr() throws Exception {
        return minim("GittbtipusAmbterritorial", "codiTipusAmbterritorial");
    }

    public boolean esTipusAmbitTerrUtilitzatEnAmbTerr(final String idTipus) throws Exception {
        return usat("GittbambitTerritorial e where e.gittbtipusAmbterritorial.codiTipusAmbterritorial = ?1", idTipus);
    }

    public boolean esTipusAmbitTerrUtilitzatEnTipusUnitat(final String idTipus) throws Exception {
        return usat("GittbtipusUnitat e where e.gittbambitTerritorial.gittbtipusAmbterritorial.codiTipusAmbterritorial = ?1", idTipus);
    }

    public List cercaTipusAmbterritorialTradList(final String idioma) {
        return trad("GittbtradTipusAmbterritorial", idioma);
    }

    // ---------------------------------------------------------------- territorials

    public GittbterritorialId guardarTerritorial(final Gittbterritorial g, final ArrayList traduccions) throws Exception {
        return guarda(g, traduccions);
    }

    public boolean modificarTerritorial(final Gittbterritorial g, final ArrayList traduccions) throws Exception {
        return modifica(g, traduccions);
    }

    public void esborrarTerritorial(final String codiTerritorial, final String codiAmbitTerritorial) throws Exception {
        esborra(Gittbterritorial.class, new GittbterritorialId(codiAmbitTerritorial, codiTerritorial), "GittbtradTerritorial");
    }

    public Gittbterritorial obtenirTerritorial(final String codiAmbit, final String codiTerritorial) throws Exception {
        return em.find(Gittbterritorial.class, new GittbterritorialId(codiAmbit, codiTerritorial));
    }

    public GittbterritorialId obtenirPrimerTerritori() throws Exception {
        return primeraFila(llista("select t.id from Gittbterritorial t order by t.id.codiAmbitTerritorial, t.id.codiTerritorial"));
    }

    // ---------------------------------------------------------------- bancs i comptes

    public String guardarBanc(final Gittbbancs g, final ArrayList traduccions) throws Exception {
        return guarda(g, traduccions);
    }

    public boolean modificarBanc(final Gittbbancs g, final ArrayList traduccions) throws Exception {
        return modifica(g, traduccions);
    }

    public void esborrarBanc(final String codiBanc) throws Exception {
        esborra(Gittbbancs.class, codiBanc, "GittbtradBancs");
    }

    public Gittbbancs obtenirBanc(final String codiBanc) throws Exception {
        return em.find(Gittbbancs.class, codiBanc);
    }

    public String obtenirPrimerBanc() throws Exception {
        return minim("Gittbbancs", "codiBanc");
    }

    public boolean esBancUtilitzat(final String codiBanc) throws Exception {
        return usat("GittbcomptesBancaris e where e.gittbbancs.codiBanc = ?1", codiBanc);
    }

    public List cercaBancsTradList(String idioma) {
        return trad("GittbtradBancs", idioma);
    }

    public List cercaPaisSEPA(final String codiPais, final String idioma) throws JusticiaBusinessException {
        return negoci(() -> sql("select CODI_PAIS, DESCRIPCIO from GITTBPAISOS_SEPA where CODI_PAIS like ? and IDIOMA = ? order by CODI_PAIS",
                (codiPais == null ? "" : codiPais) + "%", idioma));
    }

    /** Dígits de control d'un compte CCC: el primer sobre entitat i oficina, el segon sobre el número. */
    public int calcularControlDigits(String entitat, String numeroCompte) {
        return digitControl(entitat) * 10 + digitControl(numeroCompte);
    }

    private static int digitControl(String numero) {
        String digits = String.format("%10s", numero).replace(' ', '0');
        int suma = 0;
        for (int i = 0; i < 10; i++) suma += (digits.charAt(i) - '0') * PESOS[i];
        int digit = 11 - suma % 11;
        return digit == 11 ? 0 : digit == 10 ? 1 : digit;
    }

    public Integer guardarCompteBancari(final GittbcomptesBancaris g) throws Exception {
        return guarda(g, null);
    }

    public boolean modificarCompteBancari(final GittbcomptesBancaris g, final ArrayList traduccions) throws Exception {
        return modifica(g, traduccions);
    }

    public void esborrarCompteBancari(final int idCompte) throws Exception {
        esborra(GittbcomptesBancaris.class, idCompte, null);
    }

    public GittbcomptesBancaris obtenirComptesBancaris(final int idCompte) throws Exception {
        return em.find(GittbcomptesBancaris.class, idCompte);
    }

    public int obtenirPrimerCompteBancari() throws Exception {
        return minimInt("GittbcomptesBancaris", "idCompte");
    }

    public boolean esCompteUtilitzat(final int idCompte) throws Exception {
        return usat("Gittbunitats e join e.comptes c where c.idCompte = ?1", idCompte);
    }

    public List obtenirComptes() throws Exception {
        return llista("select c from GittbcomptesBancaris c order by c.idCompte");
    }

    public List obtenirComptesAssignats(final int idUnitat) throws Exception {
        return llista("select c from Gittbunitats u join u.comptes c where u.idUnitat = ?1 order by c.idCompte", idUnitat);
    }

    public List obtenirComptesNoAssignats(final int idUnitat) throws Exception {
        return llista("select c from GittbcomptesBancaris c, Gittbunitats u where u.idUnitat = ?1 and c not member of u.comptes order by c.idCompte", idUnitat);
    }

    // ---------------------------------------------------------------- càrrecs i tractaments

    public Integer guardarCarrecTx(final Gittbcarrecs g, final ArrayList traduccions) throws Exception {
        return guarda(g, traduccions);
    }

    public boolean modificarCarrecTx(final Gittbcarrecs g, final ArrayList traduccions) throws Exception {
        return modifica(g, traduccions);
    }

    public void esborrarCarrecTx(final int idCarrec) throws Exception {
        esborra(Gittbcarrecs.class, idCarrec, "GittbtradCarrecs");
    }

    public Gittbcarrecs obtenirCarrec(final int idCarrec) throws Exception {
        return em.find(Gittbcarrecs.class, idCarrec);
    }

    public int obtenirPrimerCarrec() throws Exception {
        return minimInt("Gittbcarrecs", "codiCarrec");
    }

    /** Cert quan alguna signatura en una unitat té el càrrec idSignaturaUnitat. */
    public boolean esCarrecUtilitzatEnSignaturaUnitat(final int idSignaturaUnitat) throws Exception {
        return usat("GittbsignaturesUnitats e where e.gittbcarrecs.codiCarrec = ?1", idSignaturaUnitat);
    }

    public boolean esCarrecUtilitzatEnTipusUnitatCarrec(final int idCarrec) throws Exception {
        return usat("GittbtipusUnitat e join e.carrecs c where c.codiCarrec = ?1", idCarrec);
    }

    public String obtenirNumRolGUS(final int idCarrec) throws Exception {
        return obtenirCarrec(idCarrec).getNumRol();
    }

    public List obtenirCarrecs(final String codiTipus, final String idioma) throws Exception {
        return llista("select t from GittbtradCarrecs t, GittbtipusUnitat u where u.codiTipusUnitat = ?1 and t.gittbcarrecs member of u.carrecs"
                + " and t.idioma = ?2 order by t.descripcio", codiTipus, idioma);
    }

    public List cercaCarrecsTradList(int idIdioma) throws Exception {
        return trad("GittbtradCarrecs", idioma(idIdioma));
    }

    public Integer guardarTractament(final Gittbtractaments g, final ArrayList traduccions) throws Exception {
        return guarda(g, traduccions);
    }

    public boolean modificarTractament(final Gittbtractaments g, final ArrayList traduccions) throws Exception {
        return modifica(g, traduccions);
    }

    public void esborrarTractament(final int idTractament) throws Exception {
        esborra(Gittbtractaments.class, idTractament, "GittbtradTractaments");
    }

    public Gittbtractaments obtenirTractament(final int idTractament) throws Exception {
        return em.find(Gittbtractaments.class, idTractament);
    }

    public int obtenirPrimerTractament() throws Exception {
        return minimInt("Gittbtractaments", "idTractament");
    }

    public boolean esTractamentUtilitzat(final int idTractament) throws Exception {
        return usat("Gittbcarrecs e where e.gittbtractaments.idTractament = ?1", idTractament);
    }

    public List cercaTractamentTradList(int idIdioma) {
        return trad("GittbtradTractaments", idioma(idIdioma));
    }

    // ---------------------------------------------------------------- tipus de context, d'unitat i d'adscripció

    public Integer guardarTipusContext(final GittbtipusContext g, final ArrayList traduccions) throws Exception {
        return guarda(g, traduccions);
    }

    public boolean modificarTipusContext(final GittbtipusContext g, final ArrayList traduccions) throws Exception {
        return modifica(g, traduccions);
    }

    public void esborrarTipusContext(final int idTipus) throws Exception {
        esborra(GittbtipusContext.class, idTipus, "GittbtradTipusContext");
    }

    public GittbtipusContext obtenirTipusContext(final int idTipus) throws Exception {
        return em.find(GittbtipusContext.class, idTipus);
    }

    public int obtenirPrimerTipusContext() throws Exception {
        return minimInt("GittbtipusContext", "idTipusContext");
    }

    public boolean esTipusContextUtilitzat(final int idTipus) throws Exception {
        return usat("Gittbunitats e where e.gittbtipusContext.idTipusContext = ?1", idTipus);
    }

    public List cercaTipusContextTradList(final int idIdioma) {
        return trad("GittbtradTipusContext", idioma(idIdioma));
    }

    /** Posa al tipus d'unitat el seu àmbit i els seus càrrecs. */
    private GittbtipusUnitat tipusUnitat(GittbtipusUnitat g, List carrecs, String codiAmbitTerritorial) {
        g.setGittbambitTerritorial(codiAmbitTerritorial == null ? null : em.find(GittbambitTerritorial.class, codiAmbitTerritorial));
        if (carrecs != null) g.setCarrecs(new ArrayList<>(carrecs));
        return g;
    }

    public String guardarTipusUnitat(final GittbtipusUnitat g, final ArrayList traduccions, final List carrecs,
            final String codiAmbitTerritorial) throws Exception {
        return guarda(tipusUnitat(g, carrecs, codiAmbitTerritorial), traduccions);
    }

    public boolean modificarTipusUnitat(final GittbtipusUnitat g, final ArrayList traduccions, final List carrecs,
            final String codiAmbitTerritorial) throws Exception {
        return modifica(tipusUnitat(g, carrecs, codiAmbitTerritorial), traduccions);
    }

    public void esborrarTipusUnitat(final String idTipus) throws Exception {
        esborra(GittbtipusUnitat.class, idTipus, "GittbtradTipusUnitat");
    }

    public GittbtipusUnitat obtenirTipusUnitat(final String idTipus) throws Exception {
        return em.find(GittbtipusUnitat.class, idTipus);
    }

    public String obtenirPrimerTipusUnitat() throws Exception {
        return minim("GittbtipusUnitat", "codiTipusUnitat");
    }

    public List cercaTipusUnitatTradList(String idioma) {
        return trad("GittbtradTipusUnitat", idioma);
    }

    public List obtenirLlistatVWTipusUnitat(final String idAmbitTerritorial, final String idioma) throws Exception {
        return llista("select t from GittbtradTipusUnitat t where t.gittbtipusUnitat.gittbambitTerritorial.codiAmbitTerritorial = ?1"
                + " and t.idioma = ?2 order by t.descripcio", idAmbitTerritorial, idioma);
    }

    public Integer guardarTipusAdscripcio(final GittbtipusAdscripcions g, final ArrayList traduccions)
            throws JusticiaBusinessException {
        return negoci(() -> guarda(g, traduccions));
    }

    public boolean modificarTipusAdscripcio(final GittbtipusAdscripcions g, final ArrayList traduccions)
            throws JusticiaBusinessException {
        return negoci(() -> modifica(g, traduccions));
    }

    public void esborrarTipusAdscripcio(final int idTipusAdscripcio) throws JusticiaBusinessException {
        negoci(() -> {
            esborra(GittbtipusAdscripcions.class, idTipusAdscripcio, "GittbtradTipadscripcions");
            return null;
        });
    }

    public GittbtipusAdscripcions obtenirTipusAdscripcion(final int idTipus) throws JusticiaBusinessException {
        return negoci(() -> em.find(GittbtipusAdscripcions.class, idTipus));
    }

    public int obtenirPrimerTipusAdscripcio() throws JusticiaBusinessException {
        return negoci(() -> minimInt("GittbtipusAdscripcions", "idTipusAdscripcio"));
    }

    public boolean esTipusAdscripcioUtilitzat(final int idTipus) throws JusticiaBusinessException {
        return negoci(() -> usat("Gittbadscripcions e where e.gittbtipusAdscripcions.idTipusAdscripcio = ?1", idTipus));
    }

    public List cercaTipusAdscripcioTradList(final String idioma) {
        return trad("GittbtradTipadscripcions", idioma);
    }

    public List findTipusAdscripcions(final BigInteger[] ids) throws Exception {
        return troba(GittbtipusAdscripcions.class, ids);
    }

    public GittbtradTipadscripcions obtenirTipusAdscripcioTrad(final String idTipus, final String idioma) {
        return primeraFila(llista("select t from GittbtradTipadscripcions t where t.gittbtipusAdscripcions.idTipusAdscripcio = ?1"
                + " and t.idioma = ?2", id(idTipus), idioma));
    }

    // ---------------------------------------------------------------- signatures

    public String guardarSignaturaTx(final Gittbsignatures g) throws Exception {
        return guarda(g, null);
    }

    public boolean modificarSignaturaTx(final Gittbsignatures g) throws Exception {
        return modifica(g, null);
    }

    public void esborrarSignaturaTx(final String codiSignatura) throws Exception {
        esborra(Gittbsignatures.class, codiSignatura, null);
    }

    public Gittbsignatures obtenirSignaturaGUS(final String r) throws Exception {
        return em.find(Gittbsignatures.class, r);
    }

    public List obtenirLlistaSignatures() throws Exception {
        return llista("select s from Gittbsignatures s order by s.cognom1, s.cognom2, s.nom");
    }

    /** Desa la signatura amb la vigència esAct i l'assignació gu a ella. */
    public void assignarSignaturaTx(final Gittbsignatures g, final GittbsignaturesUnitats gu, final String esAct)
            throws Exception {
        g.setIndVigencia(esAct);
        gu.setGittbsignatures(em.merge(g));
        desa(gu);
    }

    public void modificarSignaturaGUS(final GittbsignaturesUnitats u) throws Exception {
        em.merge(u);
    }

    public void esborrarSignaturaUnitat(final GittbsignaturesUnitats g) throws Exception {
        em.remove(em.merge(g));
    }

    public GittbsignaturesUnitats obtenirSignaturaUnitatGUS(final String codiSignatura, final int idUnitat) throws Exception {
        return primeraFila(llista("select g from GittbsignaturesUnitats g where g.gittbsignatures.codiUsuariSig = ?1"
                + " and g.gittbunitats.idUnitat = ?2 order by g.idSignaturaUnitat", codiSignatura, idUnitat));
    }

    /** Assignacions de la unitat, cadascuna amb la descripció del seu càrrec en l'idioma: [GittbsignaturesUnitats, String]. */
    public List obtenirSignaturesAssignadesUnitat(final String codiUnitat, final String idioma) throws Exception {
        return llista("select g, t.descripcio from GittbsignaturesUnitats g left join GittbtradCarrecs t on t.gittbcarrecs = g.gittbcarrecs"
                + " and t.idioma = ?2 where g.gittbunitats.idUnitat = ?1 order by g.idSignaturaUnitat", id(codiUnitat), idioma);
    }

    public List obtenirSignaturesNoAssignades(final int g) throws Exception {
        return llista("select s from Gittbsignatures s where not exists (select u from GittbsignaturesUnitats u where u.gittbsignatures = s"
                + " and u.gittbunitats.idUnitat = ?1) order by s.cognom1, s.cognom2, s.nom", g);
    }

    /** "nom cognom1 cognom2" de qui té el càrrec a la unitat en la data; null si ningú. */
    public String obtenirMagistratPresidentUnitat(final int idUnitat, final int idCarrec, final String idioma,
            final String iniciVig) {
        Gittbsignatures s = primeraFila(llista("select g.gittbsignatures from GittbsignaturesUnitats g where g.gittbunitats.idUnitat = ?1"
                + " and g.gittbcarrecs.codiCarrec = ?2 and g.dataIniciVigencia <= ?3 and (g.dataFiVigencia is null or g.dataFiVigencia >= ?3)",
                idUnitat, idCarrec, vigencia(iniciVig)));
        return s == null ? null : (s.getNom() + " " + s.getCognom1() + " " + (s.getCognom2() == null ? "" : s.getCognom2())).trim();
    }

    /** Esborra les assignacions de l'usuari a la unitat (i càrrec, si n'hi ha) que comencen en la data de gu. */
    public void esborraCarrec(final GittbsignaturesUnitats gu) throws JusticiaBusinessException {
        StringBuilder q = new StringBuilder("select g from GittbsignaturesUnitats g where g.gittbsignatures.codiUsuariSig = ?1"
                + " and g.gittbunitats.idUnitat = ?2 and g.dataIniciVigencia = ?3");
        List<Object> p = new ArrayList<>(Arrays.asList(gu.getGittbsignatures().getCodiUsuariSig(), gu.getGittbunitats().getIdUnitat(),
                gu.getDataIniciVigencia()));
        filtre(q, p, "g.gittbcarrecs.codiCarrec = ?", gu.getGittbcarrecs() == null ? null : gu.getGittbcarrecs().getCodiCarrec());
        List<GittbsignaturesUnitats> l = negoci(() -> llista(q.toString(), p.toArray()));
        if (l.isEmpty()) throw new JusticiaBusinessException("No hi ha cap càrrec de l'usuari a la unitat amb aquesta data d'inici", null);
        for (GittbsignaturesUnitats g : l) em.remove(g);
    }

    // ---------------------------------------------------------------- unitats

    /** Desa (o fusiona) la unitat sota el seu pare amb les seves traduccions; retorna la unitat gestionada. */
    private Gittbunitats desaUnitat(Gittbunitats g, List traduccions, String idUnitatPare, boolean siEsModificacio) {
        if (id(idUnitatPare) != null) g.setUnitatPare(em.find(Gittbunitats.class, id(idUnitatPare)));
        Gittbunitats u = g;
        if (siEsModificacio) u = em.merge(g);
        else em.persist(g);
        if (traduccions != null) for (Object t : traduccions) {
            ((GittbtradUnitats) t).setGittbunitats(u);
            em.merge(t);
        }
        return u;
    }

    public Integer guardarOrganTx(final Gittbunitats g, final ArrayList traduccions, final String idUnitatPare,
            final List llistaAdscripcions, final List llistaCarrecs, final List llistaSignatures, final List comptes,
            final boolean siEsModificacio) throws Exception {
        Gittbunitats u = desaUnitat(g, traduccions, idUnitatPare, siEsModificacio);
        if (llistaCarrecs != null) u.setCarrecs(new ArrayList<>(llistaCarrecs));
        if (comptes != null) u.setComptes(new ArrayList<>(comptes));
        if (llistaSignatures != null) for (Object s : llistaSignatures) {
            ((GittbsignaturesUnitats) s).setGittbunitats(u);
            desa(s);
        }
        if (llistaAdscripcions != null) for (Object a : llistaAdscripcions) {
            ((Gittbadscripcions) a).setUnitatFilla(u);
            desa(a);
        }
        return u.getIdUnitat();
    }

    public boolean modificarUnitatTx(final Gittbunitats g, final ArrayList traduccions, final String idUnitatPare,
            final List llistaAdscripcions, final List llistaCarrecs, final List llistaSignatures, final List comptes)
            throws Exception {
        guardarOrganTx(g, traduccions, idUnitatPare, llistaAdscripcions, llistaCarrecs, llistaSignatures, comptes, true);
        return true;
    }

    public Integer guardarSeuTx(final Gittbunitats g, final ArrayList traduccions, final String idUnitatPare,
            final boolean siEsModificacio) throws JusticiaException {
        try {
            return desaUnitat(g, traduccions, idUnitatPare, siEsModificacio).getIdUnitat();
        } catch (RuntimeException e) {
            throw new JusticiaException(e.getMessage(), e);
        }
    }

    public boolean modificarSeuTx(final Gittbunitats g, final ArrayList traduccions, final String idUnitatPare)
            throws Exception {
        guardarSeuTx(g, traduccions, idUnitatPare, true);
        return true;
    }

    public Gittbunitats obtenirUnitatById(final int idUnitat) throws Exception {
        Gittbunitats u = em.find(Gittbunitats.class, idUnitat);
        if (u != null) em.refresh(u);
        return u;
    }

    public Gittbunitats obtenirUnitatNoRefresh(final int idUnitat) throws Exception {
        return em.find(Gittbunitats.class, idUnitat);
    }

    public boolean findUnitat(final int idUnitat) throws Exception {
        return em.find(Gittbunitats.class, idUnitat) != null;
    }

    public List findUnitats(final BigInteger[] ids) throws Exception {
        return troba(Gittbunitats.class, ids);
    }

    /** Unitats amb els valors donats (un valor buit no filtra), per id. */
    private List<Gittbunitats> unitats(String codiUnitat, String codiAmbit, String codiTipus, String idUnitatPare) {
        StringBuilder q = new StringBuilder("select u from Gittbunitats u where 1 = 1");
        List<Object> p = new ArrayList<>();
        filtre(q, p, "u.codiUnitat = ?", codiUnitat);
        filtre(q, p, "u.gittbambitTerritorial.codiAmbitTerritorial = ?", codiAmbit);
        filtre(q, p, "u.gittbtipusUnitat.codiTipusUnitat = ?", codiTipus);
        filtre(q, p, "u.unitatPare.idUnitat = ?", id(idUnitatPare));
        return llista(q + " order by u.idUnitat", p.toArray());
    }

    /** Afegeix la condició amb el valor com a paràmetre, si el valor és informat. */
    private static void filtre(StringBuilder q, List<Object> p, String condicio, Object valor) {
        if (valor == null || "".equals(valor)) return;
        p.add(valor);
        q.append(" and ").append(condicio.replace("?", "?" + p.size()));
    }

    public int obtenirUnitat(final String codiUnitat, final String codiAmbit, final String codiTipus,
            final String idUnitatPare, final String idioma) throws Exception {
        Gittbunitats u = primeraFila(unitats(codiUnitat, codiAmbit, codiTipus, idUnitatPare));
        return u == null ? 0 : u.getIdUnitat();
    }

    public String obtenirUnitatBroken(final String codiUnitat) throws Exception {
        Integer id = primeraFila(llista("select u.idUnitat from Gittbunitats u where u.codiUnitat = ?1 order by u.idUnitat", codiUnitat));
        return id == null ? null : id.toString();
    }

    public String obtenirDescripcioUnitat(final int idUnitat, final String idioma) throws Exception {
        GittbtradUnitats t = obtenirUnitatTradById(String.valueOf(idUnitat), idioma);
        return t == null ? null : t.getDescripcio();
    }

    public GittbtradUnitats obtenirUnitatTradById(final String idUnitat, final String idioma) {
        return primeraFila(llista("select t from GittbtradUnitats t where t.gittbunitats.idUnitat = ?1 and t.idioma = ?2", id(idUnitat), idioma));
    }

    private UnitatDTO unitatDTO(Gittbunitats u, String idioma) {
        UnitatDTO d = new UnitatDTO();
        d.setIdUnitat(u.getIdUnitat());
        d.setCodiUnitat(u.getCodiUnitat());
        d.setEstat(u.getEstat());
        GittbtradUnitats t = obtenirUnitatTradById(String.valueOf(u.getIdUnitat()), idioma);
        if (t != null) d.setDescripcio(t.getDescripcio());
        if (u.getGittbtipusUnitat() != null) d.setCodiTipusUnitat(u.getGittbtipusUnitat().getCodiTipusUnitat());
        if (u.getGittbambitTerritorial() != null) d.setCodiAmbitTerritorial(u.getGittbambitTerritorial().getCodiAmbitTerritorial());
        if (u.getUnitatPare() != null) d.setIdUnitatPare(u.getUnitatPare().getIdUnitat());
        return d;
    }

    private List<UnitatDTO> unitatsDTO(List<Gittbunitats> unitats, String idioma) {
        List<UnitatDTO> l = new ArrayList<>();
        for (Gittbunitats u : unitats) l.add(unitatDTO(u, idioma));
        return l;
    }

    public UnitatDTO obtenirUnitatDTOTradById(final String idUnitat, final String idioma) throws Exception {
        Gittbunitats u = em.find(Gittbunitats.class, id(idUnitat));
        return u == null ? null : unitatDTO(u, idioma);
    }

    public List obtenirUnitatDetall(final String codiUnitat, final String codiAmbit, final String codiTipus,
            final String idUnitatPare, final String idioma) throws Exception {
        List l = new ArrayList();
        for (Gittbunitats u : unitats(codiUnitat, codiAmbit, codiTipus, idUnitatPare)) {
            GittbtradUnitats t = obtenirUnitatTradById(String.valueOf(u.getIdUnitat()), idioma);
            if (t != null) l.add(t);
        }
        return l;
    }

    public List obtenirUnitatDTODetall(final String codiUnitat, final String codiAmbit, final String codiTipus,
            final String idUnitatPare, final String idioma) throws Exception {
        return unitatsDTO(unitats(codiUnitat, codiAmbit, codiTipus, idUnitatPare), idioma);
    }

    public List obtenirDescUnitatsPerDesc(final String codi, final String idioma) {
        return llista("select t from GittbtradUnitats t where t.idioma = ?1 and t.descripcio like ?2 order by t.descripcio", idioma, "%" + codi + "%");
    }

    public List cercaUnitatsTradList(final int idIdioma) {
        return trad("GittbtradUnitats", idioma(idIdioma));
    }

    /** Unitats que compleixen els filtres, llevat de l'exclosa, els seus pares d'adscripció i les seves filles directes. */
    private List<UnitatDTO> cerca(CercaUnitatsAdscripcioDTO c, String idioma, Integer idUnitatExclosa) {
        StringBuilder q = new StringBuilder("select u from Gittbunitats u where 1 = 1");
        List<Object> p = new ArrayList<>();
        filtre(q, p, "u.codiUnitat = ?", c.getCodi());
        if (c.getNom() != null && !c.getNom().isEmpty()) {
            p.add(idioma);
            p.add("%" + c.getNom() + "%");
            q.append(" and exists (select t from GittbtradUnitats t where t.gittbunitats = u and t.idioma = ?" + (p.size() - 1)
                    + " and t.descripcio like ?" + p.size() + ")");
        }
        filtre(q, p, "u.gittbtipusUnitat.codiTipusUnitat = ?", c.getTipusUnitat());
        filtre(q, p, "u.gittbambitTerritorial.codiAmbitTerritorial = ?", c.getAmbitTerritorial());
        filtre(q, p, "u.gittbadreces.codiPais = ?", c.getCodiPais());
        filtre(q, p, "u.gittbadreces.codiProvincia = ?", c.getCodiProvincia());
        filtre(q, p, "u.gittbadreces.codiMunicipi = ?", c.getCodiMunicipi());
        filtre(q, p, "u.estat = ?", c.getEstat());
        filtre(q, p, "u.idUnitat <> ? and not exists (select a from Gittbadscripcions a where (a.unitatFilla.idUnitat = ? and a.unitatPare = u)"
                + " or (a.unitatPare.idUnitat = ? and a.unitatFilla = u))", idUnitatExclosa);
        return unitatsDTO(llista(q + " order by u.idUnitat", p.toArray()), idioma);
    }

    public List cercaUnitatsExcloentParesIFillesDirectes(final String codi, final String nom, final String tipusUnitat,
            final String ambitTerritorial, final String idioma, final String codiPais, final String codiProvincia,
            final String codiMunicipi, final String estat) {
        CercaUnitatsAdscripcioDTO c = new CercaUnitatsAdscripcioDTO();
        c.setCodi(codi);
        c.setNom(nom);
        c.setTipusUnitat(tipusUnitat);
        c.setAmbitTerritorial(ambitTerritorial);
        c.setCodiPais(codiPais);
        c.setCodiProvincia(codiProvincia);
        c.setCodiMunicipi(codiMunicipi);
        c.setEstat(estat);
        return cerca(c, idioma, null);
    }

    /** La cerca paginada: "llista", la pàgina d'UnitatDTO (totes sense paginació), i "total". */
    public Map cercaUnitatsExcloentParesIFillesDirectesValueList(final CercaUnitatsAdscripcioDTO c, final Integer indexInicial,
            final Integer registresPagina, final String idioma, final Integer idUnitatExclosa) throws JusticiaBusinessException {
        return negoci(() -> {
            List<UnitatDTO> l = cerca(c, idioma, idUnitatExclosa);
            Map resultat = new HashMap();
            resultat.put("total", l.size());
            if (indexInicial != null && registresPagina != null) {
                int inici = Math.min(indexInicial, l.size());
                l = new ArrayList<>(l.subList(inici, Math.min(inici + registresPagina, l.size())));
            }
            resultat.put("llista", l);
            return resultat;
        });
    }

    public void altaUnitatCarrecNous(final String codiUnitat, final List llistaCarrecs) {
        em.find(Gittbunitats.class, id(codiUnitat)).getCarrecs().addAll(llistaCarrecs);
    }

    public void esborrarUnitatCarrecAnteriors(final String codiUnitat) {
        em.find(Gittbunitats.class, id(codiUnitat)).getCarrecs().clear();
    }

    public List obtenirCarrecsAssignats(final String codiUnitat, final String idioma) throws Exception {
        return carrecsUnitat(codiUnitat, idioma, "");
    }

    public List obtenirCarrecsNoAssignats(final String codiUnitat, final String idioma) throws Exception {
        return carrecsUnitat(codiUnitat, idioma, "not ");
    }

    private List carrecsUnitat(String idUnitat, String idioma, String no) {
        return llista("select t from GittbtradCarrecs t, Gittbunitats u where u.idUnitat = ?1 and t.idioma = ?2 and t.gittbcarrecs "
                + no + "member of u.carrecs order by t.descripcio", id(idUnitat), idioma);
    }

    // ---------------------------------------------------------------- relacions d'adscripció

    public void afegeixRelacioDAdscripcioTx(final String idUnitatPare, final String idUnitatFilla, final String codiTipusAdscripcio,
            final String dataInici, final String dataFi, final String observacions) throws JusticiaBusinessException {
        negoci(() -> {
            Gittbadscripcions a = new Gittbadscripcions();
            a.setUnitatPare(em.find(Gittbunitats.class, id(idUnitatPare)));
            a.setUnitatFilla(em.find(Gittbunitats.class, id(idUnitatFilla)));
            a.setGittbtipusAdscripcions(em.find(GittbtipusAdscripcions.class, id(codiTipusAdscripcio)));
            a.setDataInici(data(dataInici));
            a.setDataFi(data(dataFi));
            a.setObservacions(observacions);
            em.persist(a);
            return null;
        });
    }

    public void esborraRelacioDAdscripcioTx(final String idUnitatPare, final String idUnitatFilla, final String codiTipusAdscripcio) {
        executa("delete from Gittbadscripcions a where a.unitatPare.idUnitat = ?1 and a.unitatFilla.idUnitat = ?2"
                + " and a.gittbtipusAdscripcions.idTipusAdscripcio = ?3", id(idUnitatPare), id(idUnitatFilla), id(codiTipusAdscripcio));
    }

    /** Relacions del tipus vigents en la data on la unitat és a l'extrem costat ("unitatPare" o "unitatFilla"). */
    private List<AdscripcioDTO> relacions(String costat, String idUnitat, String codiTipus, String iniciVig) {
        List<AdscripcioDTO> l = new ArrayList<>();
        for (Object o : llista("select a from Gittbadscripcions a where a." + costat + ".idUnitat = ?1 and a.gittbtipusAdscripcions.idTipusAdscripcio = ?2"
                + " and a.dataInici <= ?3 and (a.dataFi is null or a.dataFi >= ?3) order by a.unitatFilla.idUnitat, a.unitatPare.idUnitat",
                id(idUnitat), id(codiTipus), vigencia(iniciVig))) {
            Gittbadscripcions a = (Gittbadscripcions) o;
            AdscripcioDTO d = new AdscripcioDTO();
            d.setIdUnitat(String.valueOf(a.getUnitatFilla().getIdUnitat()));
            d.setIdUnitatPare(String.valueOf(a.getUnitatPare().getIdUnitat()));
            d.setIdTipusAdscripcio(String.valueOf(a.getGittbtipusAdscripcions().getIdTipusAdscripcio()));
            d.setDataInici(a.getDataInici());
            d.setDataFi(a.getDataFi());
            d.setObservacions(a.getObservacions());
            l.add(d);
        }
        return l;
    }

    public List obtenirRelacionsDAdscripcioFilles(final String idUnitatPare, final String codiTipusAdscripcio, final String iniciVig) {
        return relacions("unitatPare", idUnitatPare, codiTipusAdscripcio, iniciVig);
    }

    public List obtenirRelacionsDAdscripcioPares(final String idUnitatFilla, final String codiTipusAdscripcio, final String iniciVig) {
        return relacions("unitatFilla", idUnitatFilla, codiTipusAdscripcio, iniciVig);
    }

    /** L'arbre sota l'arrel, en profunditat, amb la descripció de cada filla i el seu nivell (1 sota l'arrel). */
    public List obtenirArbreRelacionsDAdscripcio(final String idUnitatArrel, final String codiTipusAdscripcio, final String idioma,
            String iniciVig) {
        List<AdscripcioDTO> arbre = new ArrayList<>();
        afegeixFilles(arbre, idUnitatArrel, codiTipusAdscripcio, idioma, iniciVig, 1);
        return arbre;
    }

    private void afegeixFilles(List<AdscripcioDTO> arbre, String idPare, String codiTipus, String idioma, String iniciVig, int nivell) {
        for (AdscripcioDTO d : relacions("unitatPare", idPare, codiTipus, iniciVig)) {
            d.setNivell(nivell);
            GittbtradUnitats t = obtenirUnitatTradById(d.getIdUnitat(), idioma);
            if (t != null) d.setDescripcio(t.getDescripcio());
            arbre.add(d);
            afegeixFilles(arbre, d.getIdUnitat(), codiTipus, idioma, iniciVig, nivell + 1);
        }
    }

    // ---------------------------------------------------------------- taules de consulta

    public List obtenirIdiomes(final String idioma) throws Exception {
        return sql("select ID_IDIOMA, CODI_IDIOMA, DESCRIPCIO from GITTBIDIOMES where IDIOMA = ? order by ID_IDIOMA", idioma);
    }

    public String obtenirProvincia(final int idProvincia, final String idioma) throws Exception {
        return primeraFila(sql("select DESCRIPCIO from GITTBPROVINCIES where ID_PROVINCIA = ? and IDIOMA = ?", idProvincia, idioma));
    }

    public String obtenirNomMunicipi(final String idioma, final String idCodiPostal) throws Exception {
        return primeraFila(sql("select DESCRIPCIO from GITTBMUNICIPIS where CODI_POSTAL = ? and IDIOMA = ?", idCodiPostal, idioma));
    }

    public List obtenirAmbitsJuris() throws Exception {
        return sql("select ID_AMBIT_JURIS, IDIOMA, DESCRIPCIO from GITTBAMBITS_JURIS order by ID_AMBIT_JURIS, IDIOMA");
    }

    public List obtenirEspecializacions() throws Exception {
        return sql("select ID_ESPECIALITZACIO, IDIOMA, DESCRIPCIO from GITTBESPECIALITZACIONS order by ID_ESPECIALITZACIO, IDIOMA");
    }

    /** [id, descripció] de les files de taula en l'idioma que la unitat té (o no, amb "not ") a relacio. */
    private List assignats(String taula, String relacio, String camp, String no, int idUnitat, String idioma) {
        return sql("select a." + camp + ", a.DESCRIPCIO from " + taula + " a where a.IDIOMA = ? and " + no + "exists (select 1 from "
                + relacio + " r where r." + camp + " = a." + camp + " and r.ID_UNITAT = ?) order by a.DESCRIPCIO", idioma, idUnitat);
    }

    public List obtenirAmbitsJurisAssignats(final int idUnitat, final String idioma) throws Exception {
        return assignats("GITTBAMBITS_JURIS", "GITTBUNITATS_AMBITS_JURIS", "ID_AMBIT_JURIS", "", idUnitat, idioma);
    }

    public List obtenirAmbitsJurisNoAssignats(final int idUnitat, final String idioma) throws Exception {
        return assignats("GITTBAMBITS_JURIS", "GITTBUNITATS_AMBITS_JURIS", "ID_AMBIT_JURIS", "not ", idUnitat, idioma);
    }

    public List obtenirEspecialitzacionsAssignades(final int idUnitat, final String idioma) throws Exception {
        return assignats("GITTBESPECIALITZACIONS", "GITTBUNITATS_ESPECIALITZACIONS", "ID_ESPECIALITZACIO", "", idUnitat, idioma);
    }

    public List obtenirEspecialitzacionsNoAssignades(final int idUnitat, final String idioma) throws Exception {
        return assignats("GITTBESPECIALITZACIONS", "GITTBUNITATS_ESPECIALITZACIONS", "ID_ESPECIALITZACIO", "not ", idUnitat, idioma);
    }

    public List obtenirEspecialitzacionsAssignadesSimple(final int idUnitat, final String idioma) throws Exception {
        return sql("select ID_ESPECIALITZACIO from GITTBUNITATS_ESPECIALITZACIONS where ID_UNITAT = ? order by ID_ESPECIALITZACIO", idUnitat);
    }
}
