/*
 * Declares the EJB 2.x local client view of the GIT bean: a caller in the same JVM gets a
 * reference from GITEJBLocalHome.create() and calls these methods directly, with arguments and
 * results passed by reference, not serialized. Most methods take or return net.git.model entity
 * types and fall into groups by name prefix (cerca, es, esborra/esborrar, guardar, modificar,
 * obtenir). Within those groups the es, esborrar and guardar methods for one kind of record share
 * one id type, int or String. Five methods exchange XMLBeans request and response documents and
 * are the same operations GITEJBRemote offers remote clients. Every List and Map here is a raw
 * type.
 */
package cat.gencat.git.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.git.model.xmlbeans.GitAdscripcionsUnitatDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitAdscripcionsUnitatRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitEsborraCarrecDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitEsborraCarrecRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesRespostaDocument;

import es.tsystems.common.model.util.JusticiaException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

import net.git.model.Gittbadreces;
import net.git.model.Gittbagrupacions;
import net.git.model.GittbambitTerritorial;
import net.git.model.Gittbbancs;
import net.git.model.Gittbcarrecs;
import net.git.model.GittbcomptesBancaris;
import net.git.model.Gittbsignatures;
import net.git.model.GittbsignaturesUnitats;
import net.git.model.Gittbterritorial;
import net.git.model.GittbterritorialId;
import net.git.model.GittbtipusAdscripcions;
import net.git.model.GittbtipusAmbterritorial;
import net.git.model.GittbtipusContext;
import net.git.model.GittbtipusUnitat;
import net.git.model.Gittbtractaments;
import net.git.model.GittbtradTipadscripcions;
import net.git.model.GittbtradUnitats;
import net.git.model.Gittbunitats;
import net.git.model.dto.CercaUnitatsAdscripcioDTO;
import net.git.model.dto.UnitatDTO;

/**
 * Because it extends EJBLocalObject, no method may declare RemoteException, and a reference to it
 * works only inside the same server JVM; it cannot be handed out through GITEJBRemote.
 */
public interface GITEJBLocal extends EJBLocalObject {
    /**
     * One of the five operations also declared on GITEJBRemote, with the same XMLBeans types; here
     * it declares only Exception, while the remote version adds RemoteException. Like
     * gitEsborraCarrec, it takes and returns whole Document types, whereas the other three git
     * methods use the inner element types.
     */
    public GitAdscripcionsUnitatRetornDocument cercaAdscripcionsPerUnitatTipus(final GitAdscripcionsUnitatDocument peticio)
            throws Exception;

    /**
     * All six arguments are Strings, the two unit ids and both dates included, so neither number
     * nor date format is checked by the compiler, and swapping same-typed arguments such as the
     * parent and child ids still compiles.
     */
    public void afegeixRelacioDAdscripcioTx(final String idUnitatPare, final String idUnitatFilla,
            final String codiTipusAdscripcio, final String dataInici, final String dataFi,
            final String observacions) throws JusticiaBusinessException;

    /**
     * Declares no checked exception, as does esborrarUnitatCarrecAnteriors with the same String
     * idUnitat. Any failure therefore reaches the caller only as an unchecked exception, which the
     * container hands a local client as javax.ejb.EJBException. The raw list the bean receives is
     * the caller's own object.
     */
    public void altaUnitatCarrecNous(final java.lang.String idUnitat, final java.util.List llistaCarrecs);

    /**
     * Takes both a Gittbsignatures and a GittbsignaturesUnitats entity plus a String esAct, the
     * same kind of String parameter that guardarAdreca and modificarAdreca take; the values it may
     * hold are not constrained by its type.
     */
    public void assignarSignaturaTx(final Gittbsignatures g, final GittbsignaturesUnitats gu, final String esAct)
            throws Exception;

    /**
     * Takes both inputs as Strings and returns a plain int; with no throws clause, malformed input
     * can surface only as an unchecked exception, delivered to a local caller as EJBException.
     */
    public int calcularControlDigits(String entitat, String numeroCompte);

    /**
     * Every List result in this interface is raw: element types are not declared, so callers cast
     * each element, and a wrong cast fails only at run time with ClassCastException.
     */
    public java.util.List cercaAgrupacioTradList(final String idioma);

    public java.util.List cercaAmbitTerritorialTradList(final String idioma);

    public java.util.List cercaBancsTradList(String idioma);

    /**
     * Takes the language as an int id, as do cercaTipusContextTradList, cercaTractamentTradList
     * and cercaUnitatsTradList, while the other TradList lookups take a String idioma. Of all the
     * TradList methods, only this one declares Exception.
     */
    public java.util.List cercaCarrecsTradList(int idIdioma) throws Exception;

    public java.util.List cercaPaisSEPA(final String codiPais, final String idioma)
            throws JusticiaBusinessException;

    public java.util.List cercaTipusAdscripcioTradList(final String idioma);

    public java.util.List cercaTipusAmbterritorialTradList(final String idioma);

    public java.util.List cercaTipusContextTradList(final int idIdioma);

    public java.util.List cercaTipusUnitatTradList(String idioma);

    public java.util.List cercaTractamentTradList(int idIdioma);

    /**
     * Nine String filters in a fixed order with no compile-time distinction, so misplacing, say,
     * codiProvincia and codiMunicipi still compiles; unlike its paged variant below, it declares
     * no checked exception.
     */
    public java.util.List cercaUnitatsExcloentParesIFillesDirectes(final String codi, final String nom,
            final String tipusUnitat, final String ambitTerritorial, final String idioma, final String codiPais,
            final String codiProvincia, final String codiMunicipi, final String estat);

    /**
     * Paged variant that takes its filters in a CercaUnitatsAdscripcioDTO and returns a raw Map
     * with undeclared key and value types. The boxed Integer parameters, unlike the int ids
     * elsewhere, can carry null by type.
     */
    public java.util.Map cercaUnitatsExcloentParesIFillesDirectesValueList(
            final net.git.model.dto.CercaUnitatsAdscripcioDTO c, final Integer indexInicial,
            final Integer registresPagina, final String idioma, final Integer idUnitatExclosa)
            throws JusticiaBusinessException;

    public java.util.List cercaUnitatsTradList(final int idIdioma);

    /**
     * Each es...Utilitzat check from here to esTractamentUtilitzat takes the same id type as its
     * esborrar counterpart below (int for adreca, String for agrupacio and banc), so one value
     * fits both calls.
     */
    public boolean esAdrecaUtilitzada(final int idAdreca) throws Exception;

    public boolean esAgrupacioUtilitzada(final String idAgrupacio) throws Exception;

    public boolean esBancUtilitzat(final String codiBanc) throws Exception;

    public boolean esCarrecUtilitzatEnSignaturaUnitat(final int idCarrec) throws Exception;

    public boolean esCarrecUtilitzatEnTipusUnitatCarrec(final int idCarrec) throws Exception;

    public boolean esCompteUtilitzat(final int idCompte) throws Exception;

    /**
     * All tipus-adscripcio methods except findTipusAdscripcions and obtenirTipusAdscripcioTrad
     * declare JusticiaBusinessException rather than the Exception declared by the checks around
     * it.
     */
    public boolean esTipusAdscripcioUtilitzat(final int idTipus) throws JusticiaBusinessException;

    public boolean esTipusAmbitTerrUtilitzatEnAmbTerr(final String idTipus) throws Exception;

    public boolean esTipusAmbitTerrUtilitzatEnTipusUnitat(final String idTipus) throws Exception;

    public boolean esTipusContextUtilitzat(final int idTipus) throws Exception;

    public boolean esTractamentUtilitzat(final int idTractament) throws Exception;

    /**
     * Takes the same GittbsignaturesUnitats type as esborrarSignaturaUnitat but declares
     * JusticiaBusinessException instead of Exception, so the two calls impose different catch
     * requirements.
     */
    public void esborraCarrec(final GittbsignaturesUnitats gu) throws JusticiaBusinessException;

    /**
     * Takes the same first three Strings, in the same order, as afegeixRelacioDAdscripcioTx;
     * unlike that method, it declares no checked exception.
     */
    public void esborraRelacioDAdscripcioTx(final String idUnitatPare, final String idUnitatFilla,
            final String codiTipusAdscripcio);

    public void esborrarAdreca(final int idAdreca) throws Exception;

    public void esborrarAgrupacio(final String idAgrupacio) throws Exception;

    public void esborrarBanc(final String codiBanc) throws Exception;

    public void esborrarCarrecTx(final int idCarrec) throws Exception;

    public void esborrarCompteBancari(final int idCompte) throws Exception;

    public void esborrarSignaturaTx(final String codiSignatura) throws Exception;

    public void esborrarSignaturaUnitat(final GittbsignaturesUnitats g) throws Exception;

    /**
     * Declared order is (codiTerritorial, codiAmbitTerritorial), the reverse of
     * obtenirTerritorial(codiAmbit, codiTerritorial). Both are Strings, so a caller copying
     * arguments between the two calls can swap them without any compile error.
     */
    public void esborrarTerritorial(final String codiTerritorial, final String codiAmbitTerritorial) throws Exception;

    public void esborrarTipusAdscripcio(final int idTipusAdscripcio) throws JusticiaBusinessException;

    public void esborrarTipusAmbTerr(final String idTipus) throws Exception;

    public void esborrarTipusContext(final int idTipus) throws Exception;

    public void esborrarTipusUnitat(final String idTipus) throws Exception;

    public void esborrarTractament(final int idTractament) throws Exception;

    public void esborrarUnitatCarrecAnteriors(final java.lang.String idUnitat);

    /**
     * Ids arrive as a BigInteger array, as in findUnitats, so values beyond int range can be
     * passed, though findUnitat and obtenirUnitatById take an int; as a local call, the bean
     * receives the caller's own array.
     */
    public java.util.List findTipusAdscripcions(final java.math.BigInteger[] ids) throws Exception;

    /**
     * Returns only a boolean for one int id, whereas findUnitats returns a raw List for many
     * BigInteger ids.
     */
    public boolean findUnitat(final int idUnitat) throws Exception;

    public java.util.List findUnitats(final java.math.BigInteger[] ids) throws Exception;

    /**
     * Declares no checked exception here, while its remote counterpart declares only
     * RemoteException; it uses whole Document types, not inner elements.
     */
    public GitEsborraCarrecRetornDocument gitEsborraCarrec(final GitEsborraCarrecDocument peticioGITEsborraCarrec);

    /**
     * Takes and returns the inner element types nested in the XMLBeans Document classes, as do
     * gitUsuariCarrecUnitat and gitUsuariSignatura. A caller holding a full document first takes
     * the element out through the document's generated getter.
     */
    public GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn
    gitSubstitucionsSignatures(
            final GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura peticioGitGestioSubstitucionsSignatura)
            throws Exception;

    public GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn gitUsuariCarrecUnitat(
            final GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat peticioGitUsuariCarrecUnitat) throws Exception;

    public GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta gitUsuariSignatura(
            final GitUsuariSignaturesDocument.GitUsuariSignatures peticioGitUsuariSignatura) throws Exception;

    /**
     * Returns a boxed Integer, while modificarAdreca, with the same two parameters, returns
     * boolean. Unboxing a null Integer into an int parameter such as obtenirAdreca's throws
     * NullPointerException.
     */
    public java.lang.Integer guardarAdreca(final Gittbadreces g, final String esAct) throws Exception;

    /**
     * Each guardar method returns the same kind of value its esborrar or obtenir counterpart takes
     * as an id: String here and in esborrarAgrupacio, Integer against int for carrecs,
     * GittbterritorialId for territorials. The translations are declared as ArrayList, so a caller
     * holding another List implementation must copy it first.
     */
    public java.lang.String guardarAgrupacio(final Gittbagrupacions g, final java.util.ArrayList traduccions)
    throws Exception;

    public java.lang.String guardarAmbitTerr(final GittbambitTerritorial g, final java.util.ArrayList traduccions)
            throws Exception;

    public java.lang.String guardarBanc(final Gittbbancs g, final java.util.ArrayList traduccions) throws Exception;

    public java.lang.Integer guardarCarrecTx(final Gittbcarrecs g, final java.util.ArrayList traduccions)
            throws Exception;

    public java.lang.Integer guardarCompteBancari(final GittbcomptesBancaris g) throws Exception;

    /**
     * Takes the same seven arguments, in the same order, as modificarUnitatTx, plus the boolean
     * siEsModificacio, and returns Integer where that method returns boolean; the compiler does
     * not check the contents of the four raw lists.
     */
    public java.lang.Integer guardarOrganTx(final Gittbunitats g, final java.util.ArrayList traduccions,
            final java.lang.String idUnitatPare, final java.util.List llistaAdscripcions,
            final java.util.List llistaCarrecs, final java.util.List llistaSignatures, final java.util.List comptes,
            final boolean siEsModificacio) throws Exception;

    /**
     * The only method declaring es.tsystems JusticiaException; modificarSeuTx, with the same first
     * three parameters but no boolean, declares Exception instead.
     */
    public java.lang.Integer guardarSeuTx(final Gittbunitats g, final java.util.ArrayList traduccions,
            final java.lang.String idUnitatPare, final boolean siEsModificacio) throws JusticiaException;

    public java.lang.String guardarSignaturaTx(final Gittbsignatures g) throws Exception;

    /**
     * Returns a GittbterritorialId, the composite type obtenirPrimerTerritori also returns, while
     * obtenirTerritorial and esborrarTerritorial take the two codes as separate Strings.
     */
    public GittbterritorialId guardarTerritorial(final Gittbterritorial g, final java.util.ArrayList traduccions)
            throws Exception;

    public java.lang.Integer guardarTipusAdscripcio(final GittbtipusAdscripcions g,
            final java.util.ArrayList traduccions) throws JusticiaBusinessException;

    public java.lang.String guardarTipusAmbTerr(final GittbtipusAmbterritorial g, final java.util.ArrayList traduccions)
            throws Exception;

    public java.lang.Integer guardarTipusContext(final GittbtipusContext g, final java.util.ArrayList traduccions)
            throws Exception;

    /**
     * Besides the translations it takes a raw carrecs list and a String codiAmbitTerritorial, the
     * same extra arguments as modificarTipusUnitat; it returns String where that method returns
     * boolean.
     */
    public java.lang.String guardarTipusUnitat(final GittbtipusUnitat g, final java.util.ArrayList traduccions,
            final java.util.List carrecs, final String codiAmbitTerritorial) throws Exception;

    public java.lang.Integer guardarTractament(final Gittbtractaments g, final java.util.ArrayList traduccions)
            throws Exception;

    public boolean modificarAdreca(final Gittbadreces g, final String esAct) throws Exception;

    public boolean modificarAgrupacio(final Gittbagrupacions g, final java.util.ArrayList traduccions) throws Exception;

    public boolean modificarAmbitTerr(final GittbambitTerritorial g, final java.util.ArrayList traduccions)
            throws Exception;

    public boolean modificarBanc(final Gittbbancs g, final java.util.ArrayList traduccions) throws Exception;

    public boolean modificarCarrecTx(final Gittbcarrecs g, final java.util.ArrayList traduccions) throws Exception;

    /**
     * Takes a translations list that guardarCompteBancari does not, so the save and modify calls
     * for a GittbcomptesBancaris need different arguments.
     */
    public boolean modificarCompteBancari(final GittbcomptesBancaris g, final java.util.ArrayList traduccions)
            throws Exception;

    public boolean modificarSeuTx(final Gittbunitats g, final java.util.ArrayList traduccions,
            final java.lang.String idUnitatPare) throws Exception;

    /**
     * Returns nothing, unlike every other modificar method, each of which returns boolean.
     */
    public void modificarSignaturaGUS(final GittbsignaturesUnitats u) throws Exception;

    public boolean modificarSignaturaTx(final Gittbsignatures g) throws Exception;

    public boolean modificarTerritorial(final Gittbterritorial g, final java.util.ArrayList traduccions)
            throws Exception;

    public boolean modificarTipusAdscripcio(final GittbtipusAdscripcions g,
            final java.util.ArrayList traduccions) throws JusticiaBusinessException;

    public boolean modificarTipusAmbTerr(final GittbtipusAmbterritorial g, final java.util.ArrayList traduccions)
            throws Exception;

    public boolean modificarTipusContext(final GittbtipusContext g, final java.util.ArrayList traduccions)
            throws Exception;

    public boolean modificarTipusUnitat(final GittbtipusUnitat g, final java.util.ArrayList traduccions,
            final java.util.List carrecs, final String codiAmbitTerritorial) throws Exception;

    public boolean modificarTractament(final Gittbtractaments g, final java.util.ArrayList traduccions)
            throws Exception;

    public boolean modificarUnitatTx(final Gittbunitats g, final java.util.ArrayList traduccions,
            final java.lang.String idUnitatPare, final java.util.List llistaAdscripcions,
            final java.util.List llistaCarrecs, final java.util.List llistaSignatures, final java.util.List comptes)
            throws Exception;

    public Gittbadreces obtenirAdreca(final int idAdreca) throws Exception;

    public Gittbagrupacions obtenirAgrupacion(final String idAgrupacio) throws Exception;

    public GittbambitTerritorial obtenirAmbitTerritorial(final String idAmbitTerritorial) throws Exception;

    public java.util.List obtenirAmbitsJuris() throws Exception;

    /**
     * Takes the unit id as int, as do the NoAssignats and especialitzacions variants, while
     * obtenirAmbitsJuris takes no arguments.
     */
    public java.util.List obtenirAmbitsJurisAssignats(final int idUnitat, final String idioma) throws Exception;

    public java.util.List obtenirAmbitsJurisNoAssignats(final int idUnitat, final String idioma) throws Exception;

    /**
     * Dates such as iniciVig travel as Strings here and in obtenirMagistratPresidentUnitat and the
     * Filles/Pares lookups, so their format is fixed only by the bean; none of these four declares
     * a checked exception.
     */
    public java.util.List obtenirArbreRelacionsDAdscripcio(final String idUnitatArrel,
            final String codiTipusAdscripcio, final String idioma, String iniciVig);

    public Gittbbancs obtenirBanc(final String codiBanc) throws Exception;

    public Gittbcarrecs obtenirCarrec(final int idCarrec) throws Exception;

    public java.util.List obtenirCarrecs(final String codiTipus, final String idioma) throws Exception;

    /**
     * Takes the unit id as a String, as obtenirCarrecsNoAssignats and
     * obtenirSignaturesAssignadesUnitat do, whereas the comptes and ambits lookups take it as int,
     * so callers convert between the two.
     */
    public java.util.List obtenirCarrecsAssignats(final java.lang.String idUnitat, final String idioma)
            throws Exception;

    public java.util.List obtenirCarrecsNoAssignats(final java.lang.String idUnitat, final String idioma)
            throws Exception;

    public java.util.List obtenirComptes() throws Exception;

    public java.util.List obtenirComptesAssignats(final int idUnitat) throws Exception;

    public GittbcomptesBancaris obtenirComptesBancaris(final int idCompte) throws Exception;

    public java.util.List obtenirComptesNoAssignats(final int idUnitat) throws Exception;

    public java.util.List obtenirDescUnitatsPerDesc(final String codi, final String idioma);

    public java.lang.String obtenirDescripcioUnitat(final int idUnitat, final String idioma) throws Exception;

    public java.util.List obtenirEspecialitzacionsAssignades(final int idUnitat, final String idioma) throws Exception;

    public java.util.List obtenirEspecialitzacionsAssignadesSimple(final int idUnitat, final String idioma)
            throws Exception;

    public java.util.List obtenirEspecialitzacionsNoAssignades(final int idUnitat, final String idioma)
            throws Exception;

    public java.util.List obtenirEspecializacions() throws Exception;

    public java.util.List obtenirIdiomes(final String idioma) throws Exception;

    public java.util.List obtenirLlistaSignatures() throws Exception;

    public java.util.List obtenirLlistatVWTipusUnitat(final String idAmbitTerritorial, final String idioma)
            throws Exception;

    public java.lang.String obtenirMagistratPresidentUnitat(final int idUnitat, final int idCarrec,
            final String idioma, final String iniciVig);

    /**
     * Takes idioma first and the id second, the reverse of obtenirProvincia(idProvincia, idioma);
     * both orders compile only because the types differ per method.
     */
    public java.lang.String obtenirNomMunicipi(final java.lang.String idioma, final java.lang.String idCodiPostal)
            throws Exception;

    public java.lang.String obtenirNumRolGUS(final int idCarrec) throws Exception;

    /**
     * Each obtenirPrimer method returns the same type as the id its kind uses elsewhere: String
     * for ambit, banc and agrupacio, int for carrec, compte and tractament, GittbterritorialId for
     * territori.
     */
    public java.lang.String obtenirPrimerAmbitTerr() throws Exception;

    public java.lang.String obtenirPrimerBanc() throws Exception;

    public int obtenirPrimerCarrec() throws Exception;

    public int obtenirPrimerCompteBancari() throws Exception;

    public GittbterritorialId obtenirPrimerTerritori() throws Exception;

    public int obtenirPrimerTipusAdscripcio() throws JusticiaBusinessException;

    public java.lang.String obtenirPrimerTipusAmbTerr() throws Exception;

    public int obtenirPrimerTipusContext() throws Exception;

    public java.lang.String obtenirPrimerTipusUnitat() throws Exception;

    public int obtenirPrimerTractament() throws Exception;

    public int obtenirPrimeraAdreca() throws Exception;

    public java.lang.String obtenirPrimeraAgrupacio() throws Exception;

    public java.lang.String obtenirProvincia(final int idProvincia, final java.lang.String idioma)
            throws Exception;

    /**
     * Same shape as obtenirRelacionsDAdscripcioPares: a String unit id, a String type code and a
     * String iniciVig, with no checked exception.
     */
    public java.util.List obtenirRelacionsDAdscripcioFilles(final java.lang.String idUnitatPare,
            final String codiTipusAdscripcio, final String iniciVig);

    public java.util.List obtenirRelacionsDAdscripcioPares(final java.lang.String idUnitatFilla,
            final String codiTipusAdscripcio, final String iniciVig);

    public Gittbsignatures obtenirSignaturaGUS(final String codiSignatura) throws Exception;

    /**
     * Takes the pair of a String signature code and an int unit id, whereas obtenirSignaturaGUS
     * takes the code alone.
     */
    public GittbsignaturesUnitats obtenirSignaturaUnitatGUS(final String codiSignatura, final int idUnitat)
            throws Exception;

    public java.util.List obtenirSignaturesAssignadesUnitat(final java.lang.String idUnitat, final String idioma)
            throws Exception;

    public java.util.List obtenirSignaturesNoAssignades(final int idUnitat) throws Exception;

    public Gittbterritorial obtenirTerritorial(final String codiAmbit, final String codiTerritorial) throws Exception;

    /**
     * Takes the tipus id as a String, while obtenirTipusAdscripcion and esborrarTipusAdscripcio
     * take it as int, and it declares no exception, unlike the rest of its group.
     */
    public net.git.model.GittbtradTipadscripcions obtenirTipusAdscripcioTrad(final String idTipus, final String idioma);

    public GittbtipusAdscripcions obtenirTipusAdscripcion(final int idTipus) throws JusticiaBusinessException;

    public GittbtipusAmbterritorial obtenirTipusAmbTerritorial(final String idTipus) throws Exception;

    public GittbtipusContext obtenirTipusContext(final int idTipus) throws Exception;

    public GittbtipusUnitat obtenirTipusUnitat(final String idTipus) throws Exception;

    public Gittbtractaments obtenirTractament(final int idTractament) throws Exception;

    /**
     * Returns a plain int from five Strings, the same parameter list obtenirUnitatDetall and
     * obtenirUnitatDTODetall take, though those two return raw Lists.
     */
    public int obtenirUnitat(final String codiUnitat, final String codiAmbit, final String codiTipus,
            final String idUnitatPare, final String idioma) throws Exception;

    public java.lang.String obtenirUnitatBroken(final java.lang.String codiUnitat) throws Exception;

    /**
     * Takes the unit id as int, as obtenirUnitatNoRefresh with the same signature does, while
     * obtenirUnitatDTOTradById and obtenirUnitatTradById take it as a String.
     */
    public Gittbunitats obtenirUnitatById(final int idUnitat) throws Exception;

    public java.util.List obtenirUnitatDTODetall(final java.lang.String codiUnitat, final java.lang.String codiAmbit,
            final java.lang.String codiTipus, final java.lang.String idUnitatPare, final java.lang.String idioma)
            throws Exception;

    public UnitatDTO obtenirUnitatDTOTradById(final String idUnitat, final String idioma) throws Exception;

    public java.util.List obtenirUnitatDetall(final java.lang.String codiUnitat, final java.lang.String codiAmbit,
            final java.lang.String codiTipus, final java.lang.String idUnitatPare, final java.lang.String idioma)
            throws Exception;

    public Gittbunitats obtenirUnitatNoRefresh(final int idUnitat) throws Exception;

    /**
     * Returns the GittbtradUnitats translation entity for a String unit id and language, declaring
     * Exception like the other unit lookups.
     */
    public GittbtradUnitats obtenirUnitatTradById(final String idUnitat, final String idioma) throws Exception;     


}
