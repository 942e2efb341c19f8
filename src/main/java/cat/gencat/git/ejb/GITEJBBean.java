/*
 * Stateless session bean that reads and writes the GIT registry through one injected JPA
 * EntityManager. The registry holds organisational units, addresses, bank accounts, posts,
 * signatures, their per-language translations and the attachment relations (adscripcions) between
 * units. XML request handlers validate and map through GITEJBHelper and report the outcome in a
 * codiControl of "1" or "-1". Most per-entity operations share a small set of private helpers:
 * guarda, modifica and esborra for writes, minim, usat and trad for lookups, and llista, sql and
 * executa, which bind 1-based positional parameters. Queries with optional criteria are built with
 * filtre, which numbers each placeholder from the current parameter-list size, so conditions and
 * parameters must be appended in the same order. Methods wrapped in negoci report any failure as a
 * JusticiaBusinessException.
 */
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

    // Weights applied position by position in digitControl: the i-th character of the
    // ten-character zero-padded number is multiplied by PESOS[i]. The array is only read.
    private static int[] PESOS = {1, 2, 4, 8, 5, 10, 9, 7, 3, 6};

    // Container-injected persistence context for the "git" unit; it is the only state the bean
    // methods work on besides PESOS.
    @PersistenceContext(unitName = "git")
    private EntityManager em;

    // The session-bean callbacks do no work, because the bean keeps nothing of its own between
    // calls beyond the injected EntityManager.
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

    // ajudes

    private static Query parametres(Query q, Object... p) {
        // Binds the values in order to positions 1..n. JPQL strings therefore use ?1, ?2… in the
        // same order as the arguments, and native SQL uses plain ? placeholders, which take the
        // same positions.
        for (int i = 0; i < p.length; i++) q.setParameter(i + 1, p[i]);
        return q;
    }

    // Runs a JPQL query and returns the raw result list; callers cast the elements to the selected
    // entity or value type.
    private List llista(String jpql, Object... p) {
        return parametres(em.createQuery(jpql), p).getResultList();
    }

    // Native SQL counterpart of llista: single-column selects give scalar values, and multi-column
    // selects give Object[] rows in column order.
    private List sql(String sql, Object... p) {
        return parametres(em.createNativeQuery(sql), p).getResultList();
    }

    // Bulk JPQL update or delete. It needs an active transaction, and it goes straight to the
    // database, so entities already loaded in the persistence context keep their old state.
    private void executa(String jpql, Object... p) {
        parametres(em.createQuery(jpql), p).executeUpdate();
    }

    // Returns the first row, or null on an empty list. The unchecked cast means a wrong expected
    // type only fails as a ClassCastException at the caller's assignment.
    private static <T> T primeraFila(List l) {
        return l.isEmpty() ? null : (T) l.get(0);
    }

    /** Embolcalla qualsevol error en una JusticiaBusinessException amb la causa. */
    private static <T> T negoci(Callable<T> feina) throws JusticiaBusinessException {
        try {
            return feina.call();
        } catch (Exception e) {
            // Both checked and unchecked exceptions from the task end up here, and the new
            // exception reuses the original message and keeps the original as its cause.
            throw new JusticiaBusinessException(e.getMessage(), e);
        }
    }

    // Turns a text id into an Integer, with null and "" both giving null. Any other non-numeric
    // text makes Integer.valueOf throw NumberFormatException.
    private static Integer id(String s) {
        return s == null || s.isEmpty() ? null : Integer.valueOf(s);
    }

    /** Data dd/MM/yyyy; null quan és buida. */
    private static Date data(String s) {
        // A new formatter is created on each call because SimpleDateFormat instances are not
        // thread-safe. The formatter is lenient by default, so an out-of-range day rolls over into
        // the next month instead of failing.
        try {
            return s == null || s.isEmpty() ? null : new SimpleDateFormat("dd/MM/yyyy").parse(s);
        } catch (ParseException e) {
            // The ParseException becomes unchecked, so callers inside negoci get it wrapped as a
            // business exception and other callers see it propagate as is.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** Data de vigència: la donada, o avui quan és buida. */
    private static Date vigencia(String s) {
        // Today's date is formatted and then parsed back, which drops the time of day. The result
        // is today at midnight, so day-level comparisons such as dataIniciVigencia <= ?3 treat
        // today as vigent.
        return data(s == null || s.isEmpty() ? new SimpleDateFormat("dd/MM/yyyy").format(new Date()) : s);
    }

    // Maps a numeric language id to its language code, which the translation tables store in their
    // idioma column. The result is null when the id is unknown.
    private String idioma(int idIdioma) {
        return primeraFila(sql("select CODI_IDIOMA from GITTBIDIOMES where ID_IDIOMA = ?", idIdioma));
    }

    // Reads the entity's identifier through the persistence unit's metadata. desa relies on it
    // being null for an entity whose id has not been set yet.
    private <T> T idDe(Object o) {
        return (T) em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(o);
    }

    /** Persisteix o fusiona segons si l'entitat ja té id. */
    private <T> T desa(T o) {
        // With an id the entity is merged and the managed copy is returned, while the argument
        // stays detached; without one the argument itself becomes managed. Callers must keep
        // working with the returned object.
        if (idDe(o) != null) return em.merge(o);
        em.persist(o);
        return o;
    }

    /** Persisteix g i les seves traduccions (el pare de cada una ja és g) i en retorna l'id. */
    private <T> T guarda(Object g, List traduccions) {
        // The parent is persisted before its translations, which reference it. The id is then read
        // back from g, so the return type T must match the entity's id type (Integer, String or
        // GittbterritorialId in the callers).
        em.persist(g);
        if (traduccions != null) for (Object t : traduccions) em.persist(t);
        return idDe(g);
    }

    private boolean modifica(Object g, List traduccions) {
        // The managed copies returned by merge are discarded, so the caller's objects stay
        // detached. The result is always true, and failures surface only as exceptions.
        em.merge(g);
        if (traduccions != null) for (Object t : traduccions) em.merge(t);
        return true;
    }

    /** Esborra les traduccions de l'entitat trad (si n'hi ha) i després la fila. */
    private void esborra(Class<?> classe, Object id, String trad) {
        // The translation entity's reference field is derived from the class name by dropping its
        // first letter. For example, Gittbbancs gives "ittbbancs", and the built clause is
        // "t.gittbbancs = ?1".
        Object g = em.find(classe, id);
        if (trad != null) executa("delete from " + trad + " t where t.g" + classe.getSimpleName().substring(1) + " = ?1", g);
        // The translations are deleted first because they point to the row being removed. The bulk
        // delete does not go through the persistence context, which is why the row itself is
        // removed with em.remove.
        em.remove(g);
    }

    // Entity and field names are concatenated into the JPQL. For an empty table, min returns null,
    // so string-keyed callers can return null.
    private <T> T minim(String entitat, String id) {
        return (T) em.createQuery("select min(e." + id + ") from " + entitat + " e").getSingleResult();
    }

    private int minimInt(String entitat, String id) {
        Integer i = minim(entitat, id);
        // Maps the null minimum of an empty table to 0. The cast in minim requires the id field to
        // be an Integer.
        return i == null ? 0 : i;
    }

    /** Cert quan alguna fila de "Entitat e where ... ?1" fa referència a id. */
    private boolean usat(String consulta, Object id) {
        // The argument is the tail of a count query with a single ?1. For example,
        // usat("Gittbcarrecs e where e.gittbtractaments.idTractament = ?1", 7) counts posts that
        // use treatment 7, and any count above zero means the entity is in use.
        return ((Long) llista("select count(e) from " + consulta, id).get(0)) > 0;
    }

    private List trad(String entitat, String idioma) {
        // Lists every translation row in one language, ordered by description; entity is the
        // translation entity's name.
        return llista("select t from " + entitat + " t where t.idioma = ?1 order by t.descripcio", idioma);
    }

    // Looks up each BigInteger id as an int with intValue. Ids with no row are skipped, so the
    // result can be shorter than the input and positions need not match.
    private List troba(Class<?> classe, BigInteger[] ids) {
        List l = new ArrayList();
        for (BigInteger id : ids) {
            Object o = em.find(classe, id.intValue());
            if (o != null) l.add(o);
        }
        return l;
    }

    // operacions XML

    public GitAdscripcionsUnitatRetornDocument cercaAdscripcionsPerUnitatTipus(GitAdscripcionsUnitatDocument peticio) {
        LogUtil.info(GITEJBBean.class, "-> cercaAdscripcionsPerUnitatTipus");
        // The helper turns the request into one DTO per unit and attachment type. Each DTO is then
        // filled with the relations where the unit is parent and where it is child.
        List<UnitatTipusAdscripcioDTO> llista = GITEJBHelper.preparaCercaAdscripcionsPerUnitatTipus(peticio.getGitAdscripcionsUnitat());
        for (UnitatTipusAdscripcioDTO u : llista) {
            // A null iniciVig makes relacions use today's date, so only relations vigent today are
            // returned.
            u.setUnitatsFilles(obtenirRelacionsDAdscripcioFilles(u.getIdUnitatPare(), u.getIdTipusAdscripcio(), null));
            u.setUnitatsPares(obtenirRelacionsDAdscripcioPares(u.getIdUnitatPare(), u.getIdTipusAdscripcio(), null));
        }
        var retorn = GitAdscripcionsUnitatRetornDocument.Factory.newInstance();
        retorn.setGitAdscripcionsUnitatRetorn(GITEJBHelper.preparaRetornoAdscripcionsPerUnitatTipus(llista));
        return retorn;
    }

    public GitEsborraCarrecRetornDocument gitEsborraCarrec(GitEsborraCarrecDocument peticioGITEsborraCarrec) {
        // Deletes the assignment described by the request and always returns a document. Success
        // is codiControl "1"; a JusticiaBusinessException, including the "no matching assignment"
        // case, becomes "-1" with the exception message as the error text.
        LogUtil.info(GITEJBBean.class, "-> gitEsborraCarrec");
        var retorn = GitEsborraCarrecRetornDocument.Factory.newInstance();
        var out = retorn.addNewGitEsborraCarrecRetorn();
        try {
            esborraCarrec(GITEJBHelper.obtenirDadesCarrec(peticioGITEsborraCarrec));
            out.setCodiControl("1");
        } catch (JusticiaBusinessException e) {
            // Only JusticiaBusinessException is turned into an error response; any other exception
            // propagates to the caller.
            out.setCodiControl("-1");
            ErrorsType error = out.addNewErrorActualitzacio();
            error.setCodiError("-1");
            error.setDescError(e.getMessage());
        }
        return retorn;
    }

    public GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn gitSubstitucionsSignatures(
            GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura in) {
        LogUtil.info(GITEJBBean.class, "-> gitSubstitucionsSignatures " + in.getTipusOperacio());
        var out = GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn.Factory.newInstance();
        // "M" selects modification, "C" selects cancellation, and any other operation code,
        // including null, is handled as a new substitution. Each validator fills out and returns
        // the data to store.
        String operacio = in.getTipusOperacio();
        SubstitucioDTO d = "M".equals(operacio) ? GITEJBHelper.validaDadesGitSubstitucionsSignaturesModificacio(in, out)
                : "C".equals(operacio) ? GITEJBHelper.validaDadesGitSubstitucionsSignaturesCancelacio(in, out)
                : GITEJBHelper.validaDadesGitSubstitucionsSignaturesAlta(in, out);
        // The database is only touched when validation left codiControl at "1"; otherwise the
        // validator's response is returned as it stands.
        if (!"1".equals(out.getCodiControl())) return out;
        if ("C".equals(operacio)) {
            // Cancellation deletes by id with a bulk JPQL delete, without loading the row.
            executa("delete from Gittbsubstitucions s where s.idSubstitucio = ?1", d.getIdSubstitucio());
            return out;
        }
        // The entity is built from the validated DTO for both new and modified substitutions,
        // copying all ten fields.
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
        // For a modification, merge updates the row with the DTO's id; for a new substitution,
        // persist inserts it.
        if ("M".equals(operacio)) em.merge(s);
        else em.persist(s);
        return out;
    }

    public GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn gitUsuariCarrecUnitat(
            GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat in) {
        LogUtil.info(GITEJBBean.class, "-> gitUsuariCarrecUnitat");
        var out = GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn.Factory.newInstance();
        // validateDataUnitat yields the assignment to create, or null. The validity dates are only
        // checked once an assignment exists.
        GittbsignaturesUnitats gu = GITEJBHelper.validateDataUnitat(in, out);
        if (gu != null) GITEJBHelper.validateDataIniciFivigencia(in, out, gu);
        if ("1".equals(out.getCodiControl())) {
            // The user, unit and optional post are loaded by their keys and linked to the
            // assignment before it is persisted. The BigInteger ids are narrowed with intValue.
            gu.setGittbsignatures(em.find(Gittbsignatures.class, in.getCodiUsuariSig()));
            gu.setGittbunitats(em.find(Gittbunitats.class, in.getIdUnitat().intValue()));
            if (in.getCodiCarrec() != null) gu.setGittbcarrecs(em.find(Gittbcarrecs.class, in.getCodiCarrec().intValue()));
            em.persist(gu);
        }
        return out;
    }

    public GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta gitUsuariSignatura(
            GitUsuariSignaturesDocument.GitUsuariSignatures in) throws Exception {
        LogUtil.info(GITEJBBean.class, "-> gitUsuariSignatura");
        var out = GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta.Factory.newInstance();
        GITEJBHelper.validateData(in, out);
        if ("1".equals(out.getCodiControl())) {
            // Upsert keyed on the user code: an existing signature is loaded, and otherwise a new
            // one is created.
            Gittbsignatures g = em.find(Gittbsignatures.class, in.getCodiUsuariSig());
            boolean nova = g == null;
            if (nova) g = new Gittbsignatures();
            GITEJBHelper.convertXmlToSignature(in, g);
            // Only a new signature needs persist. An existing one is already managed, so the
            // fields copied by convertXmlToSignature are written when the persistence context
            // flushes.
            if (nova) em.persist(g);
        }
        return out;
    }

    // adreces

    public Integer guardarAdreca(Gittbadreces g, String esAct) {
        // The validity indicator esAct is stored on the address before it is inserted; guarda
        // returns the generated or assigned Integer id.
        g.setIndVigencia(esAct);
        return guarda(g, null);
    }

    public boolean modificarAdreca(Gittbadreces g, String esAct) {
        g.setIndVigencia(esAct);
        return modifica(g, null);
    }

    public void esborrarAdreca(int idAdreca) {
        // Addresses have no translation table, so only the row is removed.
        esborra(Gittbadreces.class, idAdreca, null);
    }

    public Gittbadreces obtenirAdreca(int idAdreca) {
        return em.find(Gittbadreces.class, idAdreca);
    }

    public int obtenirPrimeraAdreca() {
        // Lowest address id, or 0 when there are no addresses.
        return minimInt("Gittbadreces", "idAdreca");
    }

    public boolean esAdrecaUtilitzada(int idAdreca) {
        // An address counts as used while any unit refers to it.
        return usat("Gittbunitats e where e.gittbadreces.idAdreca = ?1", idAdreca);
    }

    // agrupacions

    public String guardarAgrupacio(Gittbagrupacions g, ArrayList traduccions) {
        return guarda(g, traduccions);
    }

    public boolean modificarAgrupacio(Gittbagrupacions g, ArrayList traduccions) {
        return modifica(g, traduccions);
    }

    public void esborrarAgrupacio(String idAgrupacio) {
        // The translation rows in GittbtradAgrupacions are deleted first, then the grouping.
        esborra(Gittbagrupacions.class, idAgrupacio, "GittbtradAgrupacions");
    }

    public Gittbagrupacions obtenirAgrupacion(String idAgrupacio) {
        return em.find(Gittbagrupacions.class, idAgrupacio);
    }

    public String obtenirPrimeraAgrupacio() {
        // The minimum of a String code is the lowest in database collation order, and it is null
        // for an empty table.
        return minim("Gittbagrupacions", "codiAgrupacio");
    }

    public boolean esAgrupacioUtilitzada(String idAgrupacio) {
        // A grouping counts as used while any unit refers to it.
        return usat("Gittbunitats e where e.gittbagrupacions.codiAgrupacio = ?1", idAgrupacio);
    }

    public List cercaAgrupacioTradList(String idioma) {
        return trad("GittbtradAgrupacions", idioma);
    }

    // àmbits territorials i els seus tipus

    public String guardarAmbitTerr(GittbambitTerritorial g, ArrayList traduccions) {
        return guarda(g, traduccions);
    }

    public boolean modificarAmbitTerr(GittbambitTerritorial g, ArrayList traduccions) {
        return modifica(g, traduccions);
    }

    public GittbambitTerritorial obtenirAmbitTerritorial(String idAmbitTerritorial) {
        return em.find(GittbambitTerritorial.class, idAmbitTerritorial);
    }

    public String obtenirPrimerAmbitTerr() {
        return minim("GittbambitTerritorial", "codiAmbitTerritorial");
    }

    public List cercaAmbitTerritorialTradList(String idioma) {
        return trad("GittbtradAmbitTerritorial", idioma);
    }

    public String guardarTipusAmbTerr(GittbtipusAmbterritorial g, ArrayList traduccions) {
        return guarda(g, traduccions);
    }

    public boolean modificarTipusAmbTerr(GittbtipusAmbterritorial g, ArrayList traduccions) {
        return modifica(g, traduccions);
    }

    public void esborrarTipusAmbTerr(String idTipus) {
        // Deleting a territorial-area type also deletes its GittbtradTipusAmbterritorial
        // translations.
        esborra(GittbtipusAmbterritorial.class, idTipus, "GittbtradTipusAmbterritorial");
    }

    public GittbtipusAmbterritorial obtenirTipusAmbTerritorial(String idTipus) {
        return em.find(GittbtipusAmbterritorial.class, idTipus);
    }

    public String obtenirPrimerTipusAmbTerr() {
        return minim("GittbtipusAmbterritorial", "codiTipusAmbterritorial");
    }

    public boolean esTipusAmbitTerrUtilitzatEnAmbTerr(String idTipus) {
        // Counts territorial areas whose type is idTipus.
        return usat("GittbambitTerritorial e where e.gittbtipusAmbterritorial.codiTipusAmbterritorial = ?1", idTipus);
    }

    public boolean esTipusAmbitTerrUtilitzatEnTipusUnitat(String idTipus) {
        // The type is reached through the unit type's territorial area, so a unit type counts when
        // its area has this area type.
        return usat("GittbtipusUnitat e where e.gittbambitTerritorial.gittbtipusAmbterritorial.codiTipusAmbterritorial = ?1", idTipus);
    }

    public List cercaTipusAmbterritorialTradList(String idioma) {
        return trad("GittbtradTipusAmbterritorial", idioma);
    }

    // territorials

    public GittbterritorialId guardarTerritorial(Gittbterritorial g, ArrayList traduccions) {
        // Territorials have a composite key, so the value returned is a GittbterritorialId.
        return guarda(g, traduccions);
    }

    public boolean modificarTerritorial(Gittbterritorial g, ArrayList traduccions) {
        return modifica(g, traduccions);
    }

    public void esborrarTerritorial(String codiTerritorial, String codiAmbitTerritorial) {
        // The method takes the territorial code first, but the key constructor takes the area code
        // first, in the same order as obtenirTerritorial.
        esborra(Gittbterritorial.class, new GittbterritorialId(codiAmbitTerritorial, codiTerritorial), "GittbtradTerritorial");
    }

    public Gittbterritorial obtenirTerritorial(String codiAmbit, String codiTerritorial) {
        return em.find(Gittbterritorial.class, new GittbterritorialId(codiAmbit, codiTerritorial));
    }

    public GittbterritorialId obtenirPrimerTerritori() {
        // With a composite key a single min() does not apply, so all ids are sorted by area and
        // then by code, and the first is taken; the result is null when the table is empty.
        return primeraFila(llista("select t.id from Gittbterritorial t order by t.id.codiAmbitTerritorial, t.id.codiTerritorial"));
    }

    // bancs i comptes

    public String guardarBanc(Gittbbancs g, ArrayList traduccions) {
        return guarda(g, traduccions);
    }

    public boolean modificarBanc(Gittbbancs g, ArrayList traduccions) {
        return modifica(g, traduccions);
    }

    public void esborrarBanc(String codiBanc) {
        esborra(Gittbbancs.class, codiBanc, "GittbtradBancs");
    }

    public Gittbbancs obtenirBanc(String codiBanc) {
        return em.find(Gittbbancs.class, codiBanc);
    }

    public String obtenirPrimerBanc() {
        return minim("Gittbbancs", "codiBanc");
    }

    public boolean esBancUtilitzat(String codiBanc) {
        // A bank counts as used while any bank account refers to it.
        return usat("GittbcomptesBancaris e where e.gittbbancs.codiBanc = ?1", codiBanc);
    }

    public List cercaBancsTradList(String idioma) {
        return trad("GittbtradBancs", idioma);
    }

    public List cercaPaisSEPA(String codiPais, String idioma) throws JusticiaBusinessException {
        // Prefix match on the country code, with a null code giving "%", which lists every
        // country. The rows are [CODI_PAIS, DESCRIPCIO] arrays, and a failure is reported as
        // JusticiaBusinessException.
        return negoci(() -> sql("select CODI_PAIS, DESCRIPCIO from GITTBPAISOS_SEPA where CODI_PAIS like ? and IDIOMA = ? order by CODI_PAIS",
                (codiPais == null ? "" : codiPais) + "%", idioma));
    }

    /** Dígits de control d'un compte CCC: el primer sobre entitat i oficina, el segon sobre el número. */
    public int calcularControlDigits(String entitat, String numeroCompte) {
        // The first digit goes in the tens and the second in the units. For example, 4 and 0 give
        // 40, while 0 and 5 give 5, because an int keeps no leading zero.
        return digitControl(entitat) * 10 + digitControl(numeroCompte);
    }

    private static int digitControl(String numero) {
        // Left-pads with zeros to ten characters, so "12345678" becomes "0012345678". Only the
        // first ten characters are read by the loop.
        String digits = String.format("%10s", numero).replace(' ', '0');
        int suma = 0;
        // For "0012345678" the products are 0+0+4+16+15+40+45+42+21+48 = 231.
        for (int i = 0; i < 10; i++) suma += (digits.charAt(i) - '0') * PESOS[i];
        int digit = 11 - suma % 11;
        // 231 % 11 is 0, so 11 - 0 = 11, which maps to 0. A remainder of 1 would give 10, which
        // maps to 1, and for "0021000418" the sum 95 leaves 7, giving 4.
        return digit == 11 ? 0 : digit == 10 ? 1 : digit;
    }

    // Inserts the account without translations and returns its Integer id.
    public Integer guardarCompteBancari(GittbcomptesBancaris g) {
        return guarda(g, null);
    }

    public boolean modificarCompteBancari(GittbcomptesBancaris g, ArrayList traduccions) {
        // modifica merges the account and then each of the given translations.
        return modifica(g, traduccions);
    }

    public void esborrarCompteBancari(int idCompte) {
        esborra(GittbcomptesBancaris.class, idCompte, null);
    }

    public GittbcomptesBancaris obtenirComptesBancaris(int idCompte) {
        return em.find(GittbcomptesBancaris.class, idCompte);
    }

    public int obtenirPrimerCompteBancari() {
        // Lowest account id, or 0 when there are no accounts.
        return minimInt("GittbcomptesBancaris", "idCompte");
    }

    public boolean esCompteUtilitzat(int idCompte) {
        // An account counts as used while it is in any unit's account collection.
        return usat("Gittbunitats e join e.comptes c where c.idCompte = ?1", idCompte);
    }

    public List obtenirComptes() {
        return llista("select c from GittbcomptesBancaris c order by c.idCompte");
    }

    public List obtenirComptesAssignats(int idUnitat) {
        // Accounts in the unit's account collection, ordered by id.
        return llista("select c from Gittbunitats u join u.comptes c where u.idUnitat = ?1 order by c.idCompte", idUnitat);
    }

    public List obtenirComptesNoAssignats(int idUnitat) {
        // Every account not in the unit's collection. If no unit has the id, the cross join has no
        // rows and the list is empty.
        return llista("select c from GittbcomptesBancaris c, Gittbunitats u where u.idUnitat = ?1 and c not member of u.comptes order by c.idCompte", idUnitat);
    }

    // càrrecs i tractaments

    public Integer guardarCarrecTx(Gittbcarrecs g, ArrayList traduccions) {
        return guarda(g, traduccions);
    }

    public boolean modificarCarrecTx(Gittbcarrecs g, ArrayList traduccions) {
        return modifica(g, traduccions);
    }

    public void esborrarCarrecTx(int idCarrec) {
        // Deleting a post also deletes its GittbtradCarrecs translations.
        esborra(Gittbcarrecs.class, idCarrec, "GittbtradCarrecs");
    }

    public Gittbcarrecs obtenirCarrec(int idCarrec) {
        return em.find(Gittbcarrecs.class, idCarrec);
    }

    public int obtenirPrimerCarrec() {
        return minimInt("Gittbcarrecs", "codiCarrec");
    }

    public boolean esCarrecUtilitzatEnSignaturaUnitat(int idCarrec) {
        // Counts the unit signature assignments that hold this post.
        return usat("GittbsignaturesUnitats e where e.gittbcarrecs.codiCarrec = ?1", idCarrec);
    }

    public boolean esCarrecUtilitzatEnTipusUnitatCarrec(int idCarrec) {
        // Counts the unit types whose post collection contains this post.
        return usat("GittbtipusUnitat e join e.carrecs c where c.codiCarrec = ?1", idCarrec);
    }

    public String obtenirNumRolGUS(int idCarrec) {
        // Reads the role number from the post found by id.
        return obtenirCarrec(idCarrec).getNumRol();
    }

    public List obtenirCarrecs(String codiTipus, String idioma) {
        // Translations in the language of the posts allowed for a unit type, that is, those in the
        // type's carrecs collection, ordered by description.
        return llista("select t from GittbtradCarrecs t, GittbtipusUnitat u where u.codiTipusUnitat = ?1 and t.gittbcarrecs member of u.carrecs"
                + " and t.idioma = ?2 order by t.descripcio", codiTipus, idioma);
    }

    public List cercaCarrecsTradList(int idIdioma) {
        // The numeric language id is first turned into its code; an unknown id makes idioma null,
        // so no translation rows match.
        return trad("GittbtradCarrecs", idioma(idIdioma));
    }

    public Integer guardarTractament(Gittbtractaments g, ArrayList traduccions) {
        return guarda(g, traduccions);
    }

    public boolean modificarTractament(Gittbtractaments g, ArrayList traduccions) {
        return modifica(g, traduccions);
    }

    public void esborrarTractament(int idTractament) {
        esborra(Gittbtractaments.class, idTractament, "GittbtradTractaments");
    }

    public Gittbtractaments obtenirTractament(int idTractament) {
        return em.find(Gittbtractaments.class, idTractament);
    }

    public int obtenirPrimerTractament() {
        // Lowest treatment id, or 0 when there are none.
        return minimInt("Gittbtractaments", "idTractament");
    }

    public boolean esTractamentUtilitzat(int idTractament) {
        // A treatment counts as used while any post refers to it.
        return usat("Gittbcarrecs e where e.gittbtractaments.idTractament = ?1", idTractament);
    }

    public List cercaTractamentTradList(int idIdioma) {
        // Same language-id conversion as cercaCarrecsTradList.
        return trad("GittbtradTractaments", idioma(idIdioma));
    }

    // tipus de context, d'unitat i d'adscripció

    public Integer guardarTipusContext(GittbtipusContext g, ArrayList traduccions) {
        return guarda(g, traduccions);
    }

    public boolean modificarTipusContext(GittbtipusContext g, ArrayList traduccions) {
        return modifica(g, traduccions);
    }

    public void esborrarTipusContext(int idTipus) {
        // Deleting a context type also deletes its GittbtradTipusContext translations.
        esborra(GittbtipusContext.class, idTipus, "GittbtradTipusContext");
    }

    public GittbtipusContext obtenirTipusContext(int idTipus) {
        return em.find(GittbtipusContext.class, idTipus);
    }

    public int obtenirPrimerTipusContext() {
        // Lowest context-type id, or 0 when there are none.
        return minimInt("GittbtipusContext", "idTipusContext");
    }

    public boolean esTipusContextUtilitzat(int idTipus) {
        // A context type counts as used while any unit refers to it.
        return usat("Gittbunitats e where e.gittbtipusContext.idTipusContext = ?1", idTipus);
    }

    public List cercaTipusContextTradList(int idIdioma) {
        return trad("GittbtradTipusContext", idioma(idIdioma));
    }

    /** Posa al tipus d'unitat el seu àmbit i els seus càrrecs. */
    private GittbtipusUnitat tipusUnitat(GittbtipusUnitat g, List carrecs, String codiAmbitTerritorial) {
        // A null area code clears the area rather than keeping the previous one. An unknown code
        // also leaves it null, because em.find finds nothing.
        g.setGittbambitTerritorial(codiAmbitTerritorial == null ? null : em.find(GittbambitTerritorial.class, codiAmbitTerritorial));
        // A null list keeps the current posts, and otherwise the posts are replaced by a copy, so
        // later changes to the caller's list do not reach the entity.
        if (carrecs != null) g.setCarrecs(new ArrayList<>(carrecs));
        return g;
    }

    public String guardarTipusUnitat(GittbtipusUnitat g, ArrayList traduccions, List carrecs, String codiAmbitTerritorial) {
        // The area and posts are set before guarda persists the type and its translations.
        return guarda(tipusUnitat(g, carrecs, codiAmbitTerritorial), traduccions);
    }

    public boolean modificarTipusUnitat(GittbtipusUnitat g, ArrayList traduccions, List carrecs, String codiAmbitTerritorial) {
        // Applies the same area and post rules as guardarTipusUnitat, then merges the type and its
        // translations.
        return modifica(tipusUnitat(g, carrecs, codiAmbitTerritorial), traduccions);
    }

    public void esborrarTipusUnitat(String idTipus) {
        esborra(GittbtipusUnitat.class, idTipus, "GittbtradTipusUnitat");
    }

    public GittbtipusUnitat obtenirTipusUnitat(String idTipus) {
        return em.find(GittbtipusUnitat.class, idTipus);
    }

    public String obtenirPrimerTipusUnitat() {
        return minim("GittbtipusUnitat", "codiTipusUnitat");
    }

    public List cercaTipusUnitatTradList(String idioma) {
        return trad("GittbtradTipusUnitat", idioma);
    }

    public List obtenirLlistatVWTipusUnitat(String idAmbitTerritorial, String idioma) {
        // Unit-type translations in one language whose type belongs to the given territorial area,
        // ordered by description.
        return llista("select t from GittbtradTipusUnitat t where t.gittbtipusUnitat.gittbambitTerritorial.codiAmbitTerritorial = ?1"
                + " and t.idioma = ?2 order by t.descripcio", idAmbitTerritorial, idioma);
    }

    public Integer guardarTipusAdscripcio(GittbtipusAdscripcions g, ArrayList traduccions) throws JusticiaBusinessException {
        // Unlike most save methods, the attachment-type operations report any failure as
        // JusticiaBusinessException.
        return negoci(() -> guarda(g, traduccions));
    }

    public boolean modificarTipusAdscripcio(GittbtipusAdscripcions g, ArrayList traduccions) throws JusticiaBusinessException {
        return negoci(() -> modifica(g, traduccions));
    }

    public void esborrarTipusAdscripcio(int idTipusAdscripcio) throws JusticiaBusinessException {
        // The Callable has to return something, so the deletion returns null.
        negoci(() -> {
            esborra(GittbtipusAdscripcions.class, idTipusAdscripcio, "GittbtradTipadscripcions");
            return null;
        });
    }

    public GittbtipusAdscripcions obtenirTipusAdscripcion(int idTipus) throws JusticiaBusinessException {
        return negoci(() -> em.find(GittbtipusAdscripcions.class, idTipus));
    }

    public int obtenirPrimerTipusAdscripcio() throws JusticiaBusinessException {
        // Lowest attachment-type id, or 0 when the table is empty.
        return negoci(() -> minimInt("GittbtipusAdscripcions", "idTipusAdscripcio"));
    }

    public boolean esTipusAdscripcioUtilitzat(int idTipus) throws JusticiaBusinessException {
        // An attachment type counts as used while any attachment relation has it.
        return negoci(() -> usat("Gittbadscripcions e where e.gittbtipusAdscripcions.idTipusAdscripcio = ?1", idTipus));
    }

    public List cercaTipusAdscripcioTradList(String idioma) {
        return trad("GittbtradTipadscripcions", idioma);
    }

    public List findTipusAdscripcions(BigInteger[] ids) {
        // Missing ids are skipped, as in troba.
        return troba(GittbtipusAdscripcions.class, ids);
    }

    public GittbtradTipadscripcions obtenirTipusAdscripcioTrad(String idTipus, String idioma) {
        // The text id is converted to an Integer before matching; null or "" becomes null, and
        // then no row matches.
        return primeraFila(llista("select t from GittbtradTipadscripcions t where t.gittbtipusAdscripcions.idTipusAdscripcio = ?1"
                + " and t.idioma = ?2", id(idTipus), idioma));
    }

    // signatures

    public String guardarSignaturaTx(Gittbsignatures g) {
        // Inserts the signature and returns its String key.
        return guarda(g, null);
    }

    public boolean modificarSignaturaTx(Gittbsignatures g) {
        return modifica(g, null);
    }

    public void esborrarSignaturaTx(String codiSignatura) {
        esborra(Gittbsignatures.class, codiSignatura, null);
    }

    public Gittbsignatures obtenirSignaturaGUS(String codiSignatura) {
        return em.find(Gittbsignatures.class, codiSignatura);
    }

    public List obtenirLlistaSignatures() {
        // All signatures, ordered by first surname, second surname and name.
        return llista("select s from Gittbsignatures s order by s.cognom1, s.cognom2, s.nom");
    }

    /** Desa la signatura amb la vigència esAct i l'assignació gu a ella. */
    public void assignarSignaturaTx(Gittbsignatures g, GittbsignaturesUnitats gu, String esAct) {
        // The signature is merged first, and the assignment is linked to the managed copy. desa
        // then inserts the assignment when it has no id and merges it when it has one.
        g.setIndVigencia(esAct);
        gu.setGittbsignatures(em.merge(g));
        desa(gu);
    }

    public void modificarSignaturaGUS(GittbsignaturesUnitats u) {
        // Merge writes the assignment's state to its row.
        em.merge(u);
    }

    public void esborrarSignaturaUnitat(GittbsignaturesUnitats g) {
        // em.remove needs a managed instance, so a detached assignment is merged before it is
        // removed.
        em.remove(em.merge(g));
    }

    public GittbsignaturesUnitats obtenirSignaturaUnitatGUS(String codiSignatura, int idUnitat) {
        // The user's assignment to the unit with the lowest assignment id, or null when there is
        // none.
        return primeraFila(llista("select g from GittbsignaturesUnitats g where g.gittbsignatures.codiUsuariSig = ?1"
                + " and g.gittbunitats.idUnitat = ?2 order by g.idSignaturaUnitat", codiSignatura, idUnitat));
    }

    /** Assignacions de la unitat, cadascuna amb la descripció del seu càrrec en l'idioma: [GittbsignaturesUnitats, String]. */
    public List obtenirSignaturesAssignadesUnitat(String idUnitat, String idioma) {
        // The left join keeps assignments that have no post or no translation in that language,
        // with a null description. Each row is an Object[] of [assignment, description].
        return llista("select g, t.descripcio from GittbsignaturesUnitats g left join GittbtradCarrecs t on t.gittbcarrecs = g.gittbcarrecs"
                + " and t.idioma = ?2 where g.gittbunitats.idUnitat = ?1 order by g.idSignaturaUnitat", id(idUnitat), idioma);
    }

    public List obtenirSignaturesNoAssignades(int idUnitat) {
        // Signatures with no assignment to this unit, in any post, ordered by surname and name.
        return llista("select s from Gittbsignatures s where not exists (select u from GittbsignaturesUnitats u where u.gittbsignatures = s"
                + " and u.gittbunitats.idUnitat = ?1) order by s.cognom1, s.cognom2, s.nom", idUnitat);
    }

    /** "nom cognom1 cognom2" de qui té el càrrec a la unitat en la data; null si ningú. */
    public String obtenirMagistratPresidentUnitat(int idUnitat, int idCarrec, String idioma, String iniciVig) {
        // Only assignments vigent on the date are kept, with both ends inclusive and an open end
        // when dataFiVigencia is null. A null or empty iniciVig means today, and the first
        // matching row wins if several match.
        Gittbsignatures s = primeraFila(llista("select g.gittbsignatures from GittbsignaturesUnitats g where g.gittbunitats.idUnitat = ?1"
                + " and g.gittbcarrecs.codiCarrec = ?2 and g.dataIniciVigencia <= ?3 and (g.dataFiVigencia is null or g.dataFiVigencia >= ?3)",
                idUnitat, idCarrec, vigencia(iniciVig)));
        // A null second surname becomes "", and trim drops the space left behind; for example, nom
        // "N", cognom1 "C" and no cognom2 give "N C".
        return s == null ? null : (s.getNom() + " " + s.getCognom1() + " " + (s.getCognom2() == null ? "" : s.getCognom2())).trim();
    }

    /** Esborra les assignacions de l'usuari a la unitat (i càrrec, si n'hi ha) que comencen en la data de gu. */
    public void esborraCarrec(GittbsignaturesUnitats gu) throws JusticiaBusinessException {
        List<GittbsignaturesUnitats> l = negoci(() -> {
            // The user, unit and start date always filter and take ?1 to ?3.
            StringBuilder q = new StringBuilder("select g from GittbsignaturesUnitats g where g.gittbsignatures.codiUsuariSig = ?1"
                    + " and g.gittbunitats.idUnitat = ?2 and g.dataIniciVigencia = ?3");
            List<Object> p = new ArrayList<>(Arrays.asList(gu.getGittbsignatures().getCodiUsuariSig(), gu.getGittbunitats().getIdUnitat(),
                    gu.getDataIniciVigencia()));
            // When the assignment has a post, filtre adds it as ?4 because the list already holds
            // three values; without a post, assignments in every post that match the other three
            // fields are deleted.
            filtre(q, p, "g.gittbcarrecs.codiCarrec = ?", gu.getGittbcarrecs() == null ? null : gu.getGittbcarrecs().getCodiCarrec());
            return llista(q.toString(), p.toArray());
        });
        // An empty match is reported as a business error, with no cause, so gitEsborraCarrec can
        // answer "-1".
        if (l.isEmpty()) throw new JusticiaBusinessException("No hi ha cap càrrec de l'usuari a la unitat amb aquesta data d'inici", null);
        // The removals run outside negoci, so a failure here is not wrapped.
        for (GittbsignaturesUnitats g : l) em.remove(g);
    }

    // unitats

    /** Desa (o fusiona) la unitat sota el seu pare amb les seves traduccions; retorna la unitat gestionada. */
    private Gittbunitats desaUnitat(Gittbunitats g, List traduccions, String idUnitatPare, boolean siEsModificacio) {
        // The parent is set only when idUnitatPare is numeric and non-empty; otherwise the unit
        // keeps whatever parent it has.
        if (id(idUnitatPare) != null) g.setUnitatPare(em.find(Gittbunitats.class, id(idUnitatPare)));
        Gittbunitats u = g;
        // For a modification the managed copy from merge is used from here on. For a new unit, g
        // itself becomes managed.
        if (siEsModificacio) u = em.merge(g);
        else em.persist(g);
        if (traduccions != null) for (Object t : traduccions) {
            ((GittbtradUnitats) t).setGittbunitats(u);
            if (siEsModificacio) em.merge(t);
            else em.persist(t);
        }
        return u;
    }

    public Integer guardarOrganTx(Gittbunitats g, ArrayList traduccions, String idUnitatPare,
            List llistaAdscripcions, List llistaCarrecs, List llistaSignatures, List comptes,
            boolean siEsModificacio) {
        // Works on the managed unit returned by desaUnitat, so the collection changes below are
        // written when the persistence context flushes.
        Gittbunitats u = desaUnitat(g, traduccions, idUnitatPare, siEsModificacio);
        // A null list leaves the posts or accounts as they are, and a non-null list replaces them
        // with a copy.
        if (llistaCarrecs != null) u.setCarrecs(new ArrayList<>(llistaCarrecs));
        if (comptes != null) u.setComptes(new ArrayList<>(comptes));
        // Each signature assignment is linked to this unit and then inserted or merged by desa
        // depending on whether it has an id.
        if (llistaSignatures != null) for (Object s : llistaSignatures) {
            ((GittbsignaturesUnitats) s).setGittbunitats(u);
            desa(s);
        }
        // The unit is always set as the child of each given attachment relation; the parent is
        // taken from the relation as supplied.
        if (llistaAdscripcions != null) for (Object a : llistaAdscripcions) {
            ((Gittbadscripcions) a).setUnitatFilla(u);
            desa(a);
        }
        return u.getIdUnitat();
    }

    public boolean modificarUnitatTx(Gittbunitats g, ArrayList traduccions, String idUnitatPare,
            List llistaAdscripcions, List llistaCarrecs, List llistaSignatures, List comptes) {
        // Same as guardarOrganTx in modification mode; the result is always true.
        guardarOrganTx(g, traduccions, idUnitatPare, llistaAdscripcions, llistaCarrecs, llistaSignatures, comptes, true);
        return true;
    }

    public Integer guardarSeuTx(Gittbunitats g, ArrayList traduccions, String idUnitatPare,
            boolean siEsModificacio) throws JusticiaException {
        try {
            // Saves only the unit and its translations, without posts, accounts, signatures or
            // relations, and reports runtime failures as JusticiaException.
            return desaUnitat(g, traduccions, idUnitatPare, siEsModificacio).getIdUnitat();
        } catch (RuntimeException e) {
            throw new JusticiaException(e.getMessage(), e);
        }
    }

    public boolean modificarSeuTx(Gittbunitats g, ArrayList traduccions, String idUnitatPare) throws JusticiaException {
        // Modification mode of guardarSeuTx; the result is always true.
        guardarSeuTx(g, traduccions, idUnitatPare, true);
        return true;
    }

    public Gittbunitats obtenirUnitatById(int idUnitat) {
        Gittbunitats u = em.find(Gittbunitats.class, idUnitat);
        // refresh reloads the unit from the database, discarding changes not yet flushed in this
        // persistence context. obtenirUnitatNoRefresh skips that step.
        if (u != null) em.refresh(u);
        return u;
    }

    public Gittbunitats obtenirUnitatNoRefresh(int idUnitat) {
        return em.find(Gittbunitats.class, idUnitat);
    }

    public boolean findUnitat(int idUnitat) {
        return em.find(Gittbunitats.class, idUnitat) != null;
    }

    public List findUnitats(BigInteger[] ids) {
        // Missing ids are skipped, as in troba.
        return troba(Gittbunitats.class, ids);
    }

    /** Unitats amb els valors donats (un valor buit no filtra), per id. */
    private List<Gittbunitats> unitats(String codiUnitat, String codiAmbit, String codiTipus, String idUnitatPare) {
        // "1 = 1" lets every optional condition start with " and ". For example, with only an area
        // and a type given, they become ?1 and ?2.
        StringBuilder q = new StringBuilder("select u from Gittbunitats u where 1 = 1");
        List<Object> p = new ArrayList<>();
        filtre(q, p, "u.codiUnitat = ?", codiUnitat);
        filtre(q, p, "u.gittbambitTerritorial.codiAmbitTerritorial = ?", codiAmbit);
        filtre(q, p, "u.gittbtipusUnitat.codiTipusUnitat = ?", codiTipus);
        // A null or empty parent id gives null, so filtre skips the parent condition.
        filtre(q, p, "u.unitatPare.idUnitat = ?", id(idUnitatPare));
        return llista(q + " order by u.idUnitat", p.toArray());
    }

    /** Afegeix la condició amb el valor com a paràmetre, si el valor és informat. */
    private static void filtre(StringBuilder q, List<Object> p, String condicio, Object valor) {
        // Both null and "" mean "not filtered".
        if (valor == null || "".equals(valor)) return;
        p.add(valor);
        // Every "?" in the condition gets the same number. For example, with three values already
        // bound, the exclusion condition in cerca becomes "u.idUnitat <> ?4 … ?4 … ?4", so one
        // value is used three times.
        q.append(" and ").append(condicio.replace("?", "?" + p.size()));
    }

    public int obtenirUnitat(String codiUnitat, String codiAmbit, String codiTipus, String idUnitatPare, String idioma) {
        // The lowest-id unit that matches, or 0 when none matches.
        Gittbunitats u = primeraFila(unitats(codiUnitat, codiAmbit, codiTipus, idUnitatPare));
        return u == null ? 0 : u.getIdUnitat();
    }

    public String obtenirUnitatBroken(String codiUnitat) {
        // The lowest unit id with this code, as text, or null when no unit has it.
        Integer id = primeraFila(llista("select u.idUnitat from Gittbunitats u where u.codiUnitat = ?1 order by u.idUnitat", codiUnitat));
        return id == null ? null : id.toString();
    }

    public String obtenirDescripcioUnitat(int idUnitat, String idioma) {
        // Description of the unit in the language, or null when it has no translation there.
        GittbtradUnitats t = obtenirUnitatTradById(String.valueOf(idUnitat), idioma);
        return t == null ? null : t.getDescripcio();
    }

    public GittbtradUnitats obtenirUnitatTradById(String idUnitat, String idioma) {
        // A text id that is null or empty matches no row.
        return primeraFila(llista("select t from GittbtradUnitats t where t.gittbunitats.idUnitat = ?1 and t.idioma = ?2", id(idUnitat), idioma));
    }

    private UnitatDTO unitatDTO(Gittbunitats u, String idioma) {
        UnitatDTO d = new UnitatDTO();
        d.setIdUnitat(u.getIdUnitat());
        d.setCodiUnitat(u.getCodiUnitat());
        d.setEstat(u.getEstat());
        // Each DTO runs its own translation query. A missing translation leaves the description
        // unset, and any missing type, area or parent leaves that field unset.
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

    public UnitatDTO obtenirUnitatDTOTradById(String idUnitat, String idioma) {
        // Loads the unit by its numeric text id and returns null when there is no such unit.
        Gittbunitats u = em.find(Gittbunitats.class, id(idUnitat));
        return u == null ? null : unitatDTO(u, idioma);
    }

    public List obtenirUnitatDetall(String codiUnitat, String codiAmbit, String codiTipus, String idUnitatPare, String idioma) {
        List l = new ArrayList();
        for (Gittbunitats u : unitats(codiUnitat, codiAmbit, codiTipus, idUnitatPare)) {
            GittbtradUnitats t = obtenirUnitatTradById(String.valueOf(u.getIdUnitat()), idioma);
            // Units with no translation in the language are left out, so the list can be shorter
            // than the matching units.
            if (t != null) l.add(t);
        }
        return l;
    }

    public List obtenirUnitatDTODetall(String codiUnitat, String codiAmbit, String codiTipus, String idUnitatPare, String idioma) {
        return unitatsDTO(unitats(codiUnitat, codiAmbit, codiTipus, idUnitatPare), idioma);
    }

    public List obtenirDescUnitatsPerDesc(String codi, String idioma) {
        // Substring match on the description in one language; any % or _ in codi also act as LIKE
        // wildcards.
        return llista("select t from GittbtradUnitats t where t.idioma = ?1 and t.descripcio like ?2 order by t.descripcio", idioma, "%" + codi + "%");
    }

    public List cercaUnitatsTradList(int idIdioma) {
        // Translations of every unit in the language whose numeric id is given.
        return trad("GittbtradUnitats", idioma(idIdioma));
    }

    /** Unitats que compleixen els filtres, llevat de l'exclosa, els seus pares d'adscripció i les seves filles directes. */
    private List<UnitatDTO> cerca(CercaUnitatsAdscripcioDTO c, String idioma, Integer idUnitatExclosa) {
        StringBuilder q = new StringBuilder("select u from Gittbunitats u where 1 = 1");
        List<Object> p = new ArrayList<>();
        filtre(q, p, "u.codiUnitat = ?", c.getCodi());
        // The name filter binds two values: the language and the %-wrapped name.
        if (c.getNom() != null && !c.getNom().isEmpty()) {
            p.add(idioma);
            p.add("%" + c.getNom() + "%");
            // The two placeholders are numbered from the list size after both values are added;
            // for example, with a code already bound, the language becomes ?2 and the pattern ?3.
            q.append(" and exists (select t from GittbtradUnitats t where t.gittbunitats = u and t.idioma = ?" + (p.size() - 1)
                    + " and t.descripcio like ?" + p.size() + ")");
        }
        filtre(q, p, "u.gittbtipusUnitat.codiTipusUnitat = ?", c.getTipusUnitat());
        filtre(q, p, "u.gittbambitTerritorial.codiAmbitTerritorial = ?", c.getAmbitTerritorial());
        filtre(q, p, "u.gittbadreces.codiPais = ?", c.getCodiPais());
        filtre(q, p, "u.gittbadreces.codiProvincia = ?", c.getCodiProvincia());
        filtre(q, p, "u.gittbadreces.codiMunicipi = ?", c.getCodiMunicipi());
        filtre(q, p, "u.estat = ?", c.getEstat());
        // Skipped when no unit is excluded. Otherwise it drops the excluded unit itself, every
        // unit that is its parent in any attachment relation and every unit that is its child,
        // whatever the type or dates.
        filtre(q, p, "u.idUnitat <> ? and not exists (select a from Gittbadscripcions a where (a.unitatFilla.idUnitat = ? and a.unitatPare = u)"
                + " or (a.unitatPare.idUnitat = ? and a.unitatFilla = u))", idUnitatExclosa);
        return unitatsDTO(llista(q + " order by u.idUnitat", p.toArray()), idioma);
    }

    public List cercaUnitatsExcloentParesIFillesDirectes(String codi, String nom, String tipusUnitat,
            String ambitTerritorial, String idioma, String codiPais, String codiProvincia,
            String codiMunicipi, String estat) {
        CercaUnitatsAdscripcioDTO c = new CercaUnitatsAdscripcioDTO();
        c.setCodi(codi);
        c.setNom(nom);
        c.setTipusUnitat(tipusUnitat);
        c.setAmbitTerritorial(ambitTerritorial);
        c.setCodiPais(codiPais);
        c.setCodiProvincia(codiProvincia);
        c.setCodiMunicipi(codiMunicipi);
        c.setEstat(estat);
        // Passes no excluded unit, so only the field filters apply.
        return cerca(c, idioma, null);
    }

    /** La cerca paginada: "llista", la pàgina d'UnitatDTO (totes sense paginació), i "total". */
    public Map cercaUnitatsExcloentParesIFillesDirectesValueList(CercaUnitatsAdscripcioDTO c, Integer indexInicial,
            Integer registresPagina, String idioma, Integer idUnitatExclosa) throws JusticiaBusinessException {
        return negoci(() -> {
            List<UnitatDTO> l = cerca(c, idioma, idUnitatExclosa);
            Map resultat = new HashMap();
            // The total counts every match before paging.
            resultat.put("total", l.size());
            if (indexInicial != null && registresPagina != null) {
                // The start is capped at the list size. For example, with 25 matches, index 20 and
                // page size 10 give items 20 to 24, and an index of 30 gives an empty page.
                int inici = Math.min(indexInicial, l.size());
                // The page is copied out of the subList view so it no longer depends on the full
                // list.
                l = new ArrayList<>(l.subList(inici, Math.min(inici + registresPagina, l.size())));
            }
            // Without both paging values, "llista" holds every match.
            resultat.put("llista", l);
            return resultat;
        });
    }

    public void altaUnitatCarrecNous(String idUnitat, List llistaCarrecs) {
        // Adds to the managed unit's post collection, which is written at flush. Together with
        // esborrarUnitatCarrecAnteriors called first, it replaces the unit's posts.
        em.find(Gittbunitats.class, id(idUnitat)).getCarrecs().addAll(llistaCarrecs);
    }

    public void esborrarUnitatCarrecAnteriors(String idUnitat) {
        // Empties the unit's post collection on the managed entity.
        em.find(Gittbunitats.class, id(idUnitat)).getCarrecs().clear();
    }

    public List obtenirCarrecsAssignats(String idUnitat, String idioma) {
        return carrecsUnitat(idUnitat, idioma, "");
    }

    public List obtenirCarrecsNoAssignats(String idUnitat, String idioma) {
        return carrecsUnitat(idUnitat, idioma, "not ");
    }

    private List carrecsUnitat(String idUnitat, String idioma, String no) {
        // no is "" or "not ", which turns "member of" into "not member of". The result is post
        // translations in the language that the unit has, or does not have.
        return llista("select t from GittbtradCarrecs t, Gittbunitats u where u.idUnitat = ?1 and t.idioma = ?2 and t.gittbcarrecs "
                + no + "member of u.carrecs order by t.descripcio", id(idUnitat), idioma);
    }

    // relacions d'adscripció

    public void afegeixRelacioDAdscripcioTx(String idUnitatPare, String idUnitatFilla, String codiTipusAdscripcio,
            String dataInici, String dataFi, String observacions) throws JusticiaBusinessException {
        // Builds a new relation between the two units with the given type. Ids must be numeric
        // text and dates dd/MM/yyyy; empty dates are stored as null, and parse or persist errors
        // become JusticiaBusinessException.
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

    public void esborraRelacioDAdscripcioTx(String idUnitatPare, String idUnitatFilla, String codiTipusAdscripcio) {
        // Deletes every relation of this type between the two units, whatever its dates, as one
        // bulk delete.
        executa("delete from Gittbadscripcions a where a.unitatPare.idUnitat = ?1 and a.unitatFilla.idUnitat = ?2"
                + " and a.gittbtipusAdscripcions.idTipusAdscripcio = ?3", id(idUnitatPare), id(idUnitatFilla), id(codiTipusAdscripcio));
    }

    /** Relacions del tipus vigents en la data on la unitat és a l'extrem costat ("unitatPare" o "unitatFilla"). */
    private List<AdscripcioDTO> relacions(String costat, String idUnitat, String codiTipus, String iniciVig) {
        List<AdscripcioDTO> l = new ArrayList<>();
        // costat is put into the JPQL as is: "unitatPare" finds the unit's children and
        // "unitatFilla" its parents. Only relations vigent on the date are kept, with today used
        // when the date is empty.
        for (Object o : llista("select a from Gittbadscripcions a where a." + costat + ".idUnitat = ?1 and a.gittbtipusAdscripcions.idTipusAdscripcio = ?2"
                + " and a.dataInici <= ?3 and (a.dataFi is null or a.dataFi >= ?3) order by a.unitatFilla.idUnitat, a.unitatPare.idUnitat",
                id(idUnitat), id(codiTipus), vigencia(iniciVig))) {
            Gittbadscripcions a = (Gittbadscripcions) o;
            AdscripcioDTO d = new AdscripcioDTO();
            // Whatever side was searched, idUnitat always holds the child and idUnitatPare the
            // parent.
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

    public List obtenirRelacionsDAdscripcioFilles(String idUnitatPare, String codiTipusAdscripcio, String iniciVig) {
        return relacions("unitatPare", idUnitatPare, codiTipusAdscripcio, iniciVig);
    }

    public List obtenirRelacionsDAdscripcioPares(String idUnitatFilla, String codiTipusAdscripcio, String iniciVig) {
        return relacions("unitatFilla", idUnitatFilla, codiTipusAdscripcio, iniciVig);
    }

    /** L'arbre sota l'arrel, en profunditat, amb la descripció de cada filla i el seu nivell (1 sota l'arrel). */
    public List obtenirArbreRelacionsDAdscripcio(String idUnitatArrel, String codiTipusAdscripcio, String idioma, String iniciVig) {
        List<AdscripcioDTO> arbre = new ArrayList<>();
        // The root itself is not in the list; its direct children are at level 1.
        afegeixFilles(arbre, idUnitatArrel, codiTipusAdscripcio, idioma, iniciVig, 1);
        return arbre;
    }

    private void afegeixFilles(List<AdscripcioDTO> arbre, String idPare, String codiTipus, String idioma, String iniciVig, int nivell) {
        // Depth-first walk in which each child is added and then its own children. For example, a
        // root with children A and B, where A has child C, gives A(1), C(2), B(1).
        for (AdscripcioDTO d : relacions("unitatPare", idPare, codiTipus, iniciVig)) {
            d.setNivell(nivell);
            GittbtradUnitats t = obtenirUnitatTradById(d.getIdUnitat(), idioma);
            if (t != null) d.setDescripcio(t.getDescripcio());
            arbre.add(d);
            afegeixFilles(arbre, d.getIdUnitat(), codiTipus, idioma, iniciVig, nivell + 1);
        }
    }

    // taules de consulta

    public List obtenirIdiomes(String idioma) {
        // Rows of [ID_IDIOMA, CODI_IDIOMA, DESCRIPCIO] with the language names given in idioma.
        return sql("select ID_IDIOMA, CODI_IDIOMA, DESCRIPCIO from GITTBIDIOMES where IDIOMA = ? order by ID_IDIOMA", idioma);
    }

    public String obtenirProvincia(int idProvincia, String idioma) {
        // Province name in the language, or null when there is none.
        return primeraFila(sql("select DESCRIPCIO from GITTBPROVINCIES where ID_PROVINCIA = ? and IDIOMA = ?", idProvincia, idioma));
    }

    public String obtenirNomMunicipi(String idioma, String idCodiPostal) {
        // Name for the postal code in the language, or null when there is none.
        return primeraFila(sql("select DESCRIPCIO from GITTBMUNICIPIS where CODI_POSTAL = ? and IDIOMA = ?", idCodiPostal, idioma));
    }

    public List obtenirAmbitsJuris() {
        // Every legal area in every language, as [id, language, description] rows.
        return sql("select ID_AMBIT_JURIS, IDIOMA, DESCRIPCIO from GITTBAMBITS_JURIS order by ID_AMBIT_JURIS, IDIOMA");
    }

    public List obtenirEspecializacions() {
        return sql("select ID_ESPECIALITZACIO, IDIOMA, DESCRIPCIO from GITTBESPECIALITZACIONS order by ID_ESPECIALITZACIO, IDIOMA");
    }

    /** [id, descripció] de les files de taula en l'idioma que la unitat té (o no, amb "not ") a relacio. */
    private List assignats(String taula, String relacio, String camp, String no, int idUnitat, String idioma) {
        // For example, the jurisdiction call builds "select a.ID_AMBIT_JURIS, a.DESCRIPCIO from
        // GITTBAMBITS_JURIS a where a.IDIOMA = ? and exists (… r.ID_UNITAT = ?)". The language
        // must therefore be bound before the unit id.
        return sql("select a." + camp + ", a.DESCRIPCIO from " + taula + " a where a.IDIOMA = ? and " + no + "exists (select 1 from "
                + relacio + " r where r." + camp + " = a." + camp + " and r.ID_UNITAT = ?) order by a.DESCRIPCIO", idioma, idUnitat);
    }

    public List obtenirAmbitsJurisAssignats(int idUnitat, String idioma) {
        // Legal areas linked to the unit through GITTBUNITATS_AMBITS_JURIS.
        return assignats("GITTBAMBITS_JURIS", "GITTBUNITATS_AMBITS_JURIS", "ID_AMBIT_JURIS", "", idUnitat, idioma);
    }

    public List obtenirAmbitsJurisNoAssignats(int idUnitat, String idioma) {
        // Legal areas not linked to the unit.
        return assignats("GITTBAMBITS_JURIS", "GITTBUNITATS_AMBITS_JURIS", "ID_AMBIT_JURIS", "not ", idUnitat, idioma);
    }

    public List obtenirEspecialitzacionsAssignades(int idUnitat, String idioma) {
        return assignats("GITTBESPECIALITZACIONS", "GITTBUNITATS_ESPECIALITZACIONS", "ID_ESPECIALITZACIO", "", idUnitat, idioma);
    }

    public List obtenirEspecialitzacionsNoAssignades(int idUnitat, String idioma) {
        // Specialisations not linked to the unit.
        return assignats("GITTBESPECIALITZACIONS", "GITTBUNITATS_ESPECIALITZACIONS", "ID_ESPECIALITZACIO", "not ", idUnitat, idioma);
    }

    public List obtenirEspecialitzacionsAssignadesSimple(int idUnitat, String idioma) {
        // Only the ids linked to the unit, with no description or language filter.
        return sql("select ID_ESPECIALITZACIO from GITTBUNITATS_ESPECIALITZACIONS where ID_UNITAT = ? order by ID_ESPECIALITZACIO", idUnitat);
    }
}
