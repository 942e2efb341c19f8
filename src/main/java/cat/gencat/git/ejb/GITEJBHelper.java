/*
 * Static helpers check incoming XMLBeans request documents, copy their values into entity objects
 * or DTOs, and record each failure as an ErrorsType entry on the matching response document. The
 * three substitution validators share the date and identifier sub-checks. They write codiControl
 * "0" on any failure and set "1" only when nothing left it at "0". The signature and unit
 * validators instead start at "1" and switch to "-1". No state is kept between calls; a result
 * object is returned even when checks fail, so callers must read the response's control code
 * before using it. The adscription pair expands units by types into search keys, then rebuilds the
 * response grouped by parent unit.
 */
package cat.gencat.git.ejb;

import cat.gencat.justicia.git.model.xmlbeans.ErrorsType;
import cat.gencat.justicia.git.model.xmlbeans.GitAdscripcionsUnitatDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitAdscripcionsUnitatRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitEsborraCarrecDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesRespostaDocument;

import es.tsystems.common.model.util.LogUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.git.model.Gittbcarrecs;
import net.git.model.Gittbsignatures;
import net.git.model.GittbsignaturesUnitats;
import net.git.model.Gittbunitats;
import net.git.model.dto.AdscripcioDTO;
import net.git.model.dto.SubstitucioDTO;
import net.git.model.dto.UnitatTipusAdscripcioDTO;

/**
 * Validation and conversion helpers for the git application
 *
 */
public class GITEJBHelper {
    
    /**
     * Each numeric suffix matches the codiError that validateData writes with that message, e.g.
     * error12 goes out with code "12".
     */
    private static final String error1 = "El codi d'usuari ha d'estar informat";
    private static final String error6 = "El codiUsuariSig excedeix la longitud permesa";
    private static final String error3 = "El primer cognom de l'usuari ha d'estar informat";
    private static final String error8 = "El cognom1 excedeix la longitud permesa";
    private static final String error10 = "El cognom2 excedeix la longitud permesa";
    private static final String error2 = "El nom de l'usuari ha d'estar informat";
    private static final String error7 = "El nom excedeix la longitud permesa";
    private static final String error4 = "L'indicador de vigència ha d'estar informat";
    private static final String error13 = "El valor de l'indicador de vigència no és correcte";
    private static final String error5 = "El codi d'usuari administrador ha d'estar informat";
    private static final String error12 = "El codiUsuariModificacio excedeix la longitud permesa";
    
    /**
     * Used only by validateDataUnitat, with codes "1" and "2" respectively.
     */
    private static final String errorUnitat1 = "El codi d'usuari ha d'estar informat";
    private static final String errorUnitat2 = "La unitat funcional ha d'estar informada";
    
    /**
     * errorDataInici1 and errorDataFi2 are shared by the substitution and unit validators, which
     * pair them with different codes (-100 versus "5", -300 versus "6").
     */
    private static final String errorDataInici1 = "La data d'inici de vigència no pot ser nul·la";
    private static final String errorDataInici2 = "La data d'inici de vigència no té un format correcte";
    private static final String errorDataInici3 = "La data d'inici de vigència no pot ser anterior a la data actual";
    private static final String errorDataFi1 = "La data de fi de vigència no té un format correcte";
    private static final String errorDataFi2 = "La data de fi de vigència no pot ser anterior a la data d'inici de vigència";
    
    /**
     * Paired with codes -400 to -900 in the substitution validators; the same message always
     * carries the same code across alta, modificacio and cancelacio.
     */
    private static final String errorIdSubstitucio = "L'identificador de la substitució no és correcte";
    private static final String errorUnitatSubstituit = "La unitat funcional de l'usuari substituït ha d'estar informada";
    private static final String errorUnitatSubstitut = "La unitat funcional de l'usuari substitut ha d'estar informada";
    private static final String errorUsuariSubstituit = "El codi d'usuari substituït ha d'estar informat";
    private static final String errorUsuariSubstitut = "El codi d'usuari substitut ha d'estar informat";
    private static final String errorUsuariAlta = "El codi d'usuari que realitza la substiució ha d'estar informat";
    
    /** 
     * Conversio  de XMl to "Gittbsignatures"
     * @param gitsignatures
     * @param gittbsigna
     * @throws Exception 
     */
    
    public static void convertXmlToSignature(GitUsuariSignaturesDocument.GitUsuariSignatures gitsignatures, Gittbsignatures gittbsigna) throws Exception {
        // Copies the request fields unchanged and performs no checks of its own; the null and
        // length rules live in validateData. The request's codiUsuariModificacio is stored as the
        // entity's codiUsuari, and the modification date is stamped with the current time.
        LogUtil.info(GITEJBHelper.class, "INIT convertXmlToSignature ");
        gittbsigna.setCodiUsuariSig(gitsignatures.getCodiUsuariSig());
        gittbsigna.setCognom1(gitsignatures.getCognom1());
        gittbsigna.setCognom2(gitsignatures.getCognom2());
        gittbsigna.setNom(gitsignatures.getNom());
        gittbsigna.setIndVigencia(gitsignatures.getIndVigencia());
        gittbsigna.setCodiUsuari(gitsignatures.getCodiUsuariModificacio());
        gittbsigna.setDataModificacio(new Date());
        LogUtil.info(GITEJBHelper.class, "END convertXmlToSignature ");
    }
    
    /**
     * validaDatesGitSubstitucionsSignatura
     * @param substitucioDTO
     * @param in
     * @param out 
     */
    public static void validaDatesGitSubstitucionsSignatura(SubstitucioDTO substitucioDTO,GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura in,GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn out)  {
        LogUtil.info(GITEJBHelper.class, "-> validaDatesGitSubstitucionsSignatura(SubstitucioDTO "+substitucioDTO+", GitGestioSubstitucionsSignatura "+in+",GitGestioSubstitucionsSignaturaRetorn "+out+")");
        // The end date is optional: when absent the DTO's dataFi is simply not set, and no error
        // is raised.
        if(in.getDataFi()!=null) substitucioDTO.setDataFi(in.getDataFi().getTime());

        // A missing start date is reported with -100 but does not stop the method, so later checks
        // still run and several errors can accumulate on the same response.
        if(in.getDataInici()!=null) {
            substitucioDTO.setDataInici(in.getDataInici().getTime());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-100");
            e.setDescError(errorDataInici1);
        }
        
        // The comparison uses the full timestamp, so a start whose time part is earlier than now
        // counts as before, even on the same day, and is rejected with -200.
        Date actual = new Date(System.currentTimeMillis());
        
        if(in.getDataInici()!=null && in.getDataInici().getTime().before(actual)) {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-200");
            e.setDescError(errorDataInici3);
        }
        
        // Runs only when both dates are present. Equal dates pass, and only a start strictly after
        // the end is reported with -300.
        if((in.getDataFi()!=null)&&(in.getDataInici()!=null)&&(in.getDataInici().after(in.getDataFi()))) {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-300");
            e.setDescError(errorDataFi2);
        }
        LogUtil.info(GITEJBHelper.class, "-> validaDadesGitSubstitucionsSignatures");
    }
    
    /**
     * validaIdSubstitucio
     * @param substitucioDTO
     * @param in
     * @param out 
     */
    public static void validaIdSubstitucio(SubstitucioDTO substitucioDTO,GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura in,GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn out)  {
        LogUtil.info(GITEJBHelper.class, "-> validaIdSubstitucio(SubstitucioDTO "+substitucioDTO+", GitGestioSubstitucionsSignatura "+in+",GitGestioSubstitucionsSignaturaRetorn "+out+")");
        LogUtil.info("validaIdSubstitucio "+in.getIdSubstitucio());
        // The second identifier is considered only when the first one is positive. A non-positive
        // second identifier is silently ignored rather than reported.
        if(in.getIdSubstitucio()>0) {
            substitucioDTO.setIdSubstitucio(in.getIdSubstitucio());
            if(in.getIdSubstitucio2()>0) {
                substitucioDTO.setIdSubstitucio2(in.getIdSubstitucio2());
            } 
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-400");
            e.setDescError(errorIdSubstitucio);
        }
        LogUtil.info("subsDTO "+substitucioDTO.getIdSubstitucio());
        LogUtil.info(GITEJBHelper.class, "<- validaIdSubstitucio");
    }
    
    /**
     * validaDadesGitSubstitucionsSignaturesAlta
     * @return 
     */
    public static SubstitucioDTO validaDadesGitSubstitucionsSignaturesAlta(GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura in,GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn out) {
        LogUtil.info(GITEJBHelper.class, "-> validaDatesGitSubstitucionsSignatura(GitGestioSubstitucionsSignatura "+in+",GitGestioSubstitucionsSignaturaRetorn "+out+")");
        // The checks run in a fixed order (dates, id, units, users, creating user) and every
        // failure is appended, so a single call can report up to nine errors.
        SubstitucioDTO substitucioDTO = new SubstitucioDTO();
        validaDatesGitSubstitucionsSignatura(substitucioDTO,in,out);
        validaIdSubstitucio(substitucioDTO,in,out);
        
        // A zero or negative unit is rejected with -500. The same rule applies to the substitute's
        // unit below, with -600.
        if(in.getUnitatSubstituit().intValue()>0) {
            substitucioDTO.setUnitatUsuariSubstituit(in.getUnitatSubstituit().intValue());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-500");
            e.setDescError(errorUnitatSubstituit);
        }
        
        if(in.getUnitatSubstitut().intValue()>0) {
            substitucioDTO.setUnitatUsuariSubstitut(in.getUnitatSubstitut().intValue());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-600");
            e.setDescError(errorUnitatSubstitut);
        }
        
        // Both null and the empty string are rejected. Whitespace-only codes pass, because no
        // trimming is done.
        if(in.getUsuariSubstituit()!=null&&!in.getUsuariSubstituit().equals("")) {
            substitucioDTO.setCodiUsuariSubstituit(in.getUsuariSubstituit());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-700");
            e.setDescError(errorUsuariSubstituit);
        }
        
        if(in.getUsuariSubstitut()!=null&&!in.getUsuariSubstitut().equals("")) {
            substitucioDTO.setCodiUsuariSubstitut(in.getUsuariSubstitut());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-800");
            e.setDescError(errorUsuariSubstitut);
        }
        if(in.getUsuariAlta()!=null&&!in.getUsuariAlta().equals("")) {
            substitucioDTO.setUsuariAlta(in.getUsuariAlta());
            // The creation timestamp is taken here, at validation time, not when the record is
            // stored.
            substitucioDTO.setDataAlta(new Date());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-900");
            e.setDescError(errorUsuariAlta);
        }

        // Any value other than "0" is replaced by "1". A "0" already present on the response when
        // it was passed in is therefore kept and reads as a failure.
        if(out.getCodiControl()==null||!out.getCodiControl().equals("0")) out.setCodiControl("1");
        
        LogUtil.info(GITEJBHelper.class, "<- validaDadesGitSubstitucionsSignatures(substitucioDTO:"+substitucioDTO+")");
        return substitucioDTO;
    }
    
    /**
     * validaDadesGitSubstitucionsSignaturesModificacio
     * @return 
     */
    public static SubstitucioDTO validaDadesGitSubstitucionsSignaturesModificacio(GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura in,GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn out) {
        LogUtil.info(GITEJBHelper.class, "-> validaDadesGitSubstitucionsSignaturesModificacio(GitGestioSubstitucionsSignatura "+in+",GitGestioSubstitucionsSignaturaRetorn "+out+")");
        // Unlike alta, this requires only that a start date be present. There is no check against
        // the current time or against the end date, and the substitute's unit is not validated.
        SubstitucioDTO substitucioDTO = new SubstitucioDTO();
        
        if(in.getDataFi()!=null) substitucioDTO.setDataFi(in.getDataFi().getTime());

        if(in.getDataInici()!=null) {
            substitucioDTO.setDataInici(in.getDataInici().getTime());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-100");
            e.setDescError(errorDataInici1);
        }
        
        validaIdSubstitucio(substitucioDTO,in,out);
        
        if(in.getUsuariSubstituit()!=null&&!in.getUsuariSubstituit().equals("")) {
            substitucioDTO.setCodiUsuariSubstituit(in.getUsuariSubstituit());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-700");
            e.setDescError(errorUsuariSubstituit);
        }
        
        if(in.getUsuariSubstitut()!=null&&!in.getUsuariSubstitut().equals("")) {
            substitucioDTO.setCodiUsuariSubstitut(in.getUsuariSubstitut());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-800");
            e.setDescError(errorUsuariSubstitut);
        }
        
        if(in.getUnitatSubstituit().intValue()>0) {
            substitucioDTO.setUnitatUsuariSubstituit(in.getUnitatSubstituit().intValue());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-500");
            e.setDescError(errorUnitatSubstituit);
        }
        
        // This is set before the creating-user check. A missing usuariAlta below turns the code
        // back to "0", so moving this line after that check would not change the result, but
        // moving it later than any new check would.
        if(out.getCodiControl()==null||!out.getCodiControl().equals("0")) out.setCodiControl("1");
        
        if(in.getUsuariAlta()!=null&&!in.getUsuariAlta().equals("")) {
            substitucioDTO.setUsuariAlta(in.getUsuariAlta());
            substitucioDTO.setDataAlta(new Date());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-900");
            e.setDescError(errorUsuariAlta);
        }
        
        LogUtil.info(GITEJBHelper.class, "<- validaDadesGitSubstitucionsSignaturesModificacio(substitucioDTO:"+substitucioDTO+")");
        return substitucioDTO;
    }
    
    
    /**
     * validaDadesGitSubstitucionsSignaturesCancelacio
     * @param in
     * @param out
     */
    public static SubstitucioDTO validaDadesGitSubstitucionsSignaturesCancelacio(GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura in,GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn out) {
        LogUtil.info(GITEJBHelper.class, "-> validaDadesGitSubstitucionsSignaturesCancelacio(GitGestioSubstitucionsSignatura "+in+",GitGestioSubstitucionsSignaturaRetorn "+out+")");
        // Cancellation validates only the identifiers and the replaced user. Dates and units are
        // not copied into the returned DTO.
        SubstitucioDTO substitucioDTO = new SubstitucioDTO();
        
        validaIdSubstitucio(substitucioDTO,in,out);
        
        if(in.getUsuariSubstituit()!=null&&!in.getUsuariSubstituit().equals("")) {
            substitucioDTO.setCodiUsuariSubstituit(in.getUsuariSubstituit());
        } else {
            out.setCodiControl("0");
            ErrorsType e = out.addNewErrorActualitzacio();
            e.setCodiError("-700");
            e.setDescError(errorUsuariSubstituit);
        }
        
        if(out.getCodiControl()==null||!out.getCodiControl().equals("0")) out.setCodiControl("1");
        
        LogUtil.info(GITEJBHelper.class, "<- validaDadesGitSubstitucionsSignaturesCancelacio(substitucioDTO:"+substitucioDTO+")");
        return substitucioDTO;
    }
    
    /**
     * validate data "gitUsuariCarrecUnitatRetorn"
     * @param gitusuariCarUnit
     * @param gitUsuariCarrecUnitatRetorn
     * @return 
     */
    public static GittbsignaturesUnitats validateDataUnitat(GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat gitusuariCarUnit, GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn gitUsuariCarrecUnitatRetorn) {
        LogUtil.debug(GITEJBHelper.class, "INIT validateDataUnitat ");
        // Starts optimistic at "1". The else-if chain reports only the first missing field, and
        // the method returns null whenever a check fails, so callers must test the result.
        gitUsuariCarrecUnitatRetorn.setCodiControl("1");
        GittbsignaturesUnitats gittbsignaUnitat = null;

        if (gitusuariCarUnit.getCodiUsuariSig() == null) {
            gitUsuariCarrecUnitatRetorn.setCodiControl("-1");
            ErrorsType error = gitUsuariCarrecUnitatRetorn.addNewErrorActualitzacio();
            error.setCodiError("1");
            error.setDescError(errorUnitat1);
        } else if (gitusuariCarUnit.getIdUnitat() == null) {
            gitUsuariCarrecUnitatRetorn.setCodiControl("-1");
            ErrorsType error = gitUsuariCarrecUnitatRetorn.addNewErrorActualitzacio();
            error.setCodiError("2");
            error.setDescError(errorUnitat2);
        } else {
            try {
                // On success the entity carries only the user code and modification date. Vigency
                // dates are filled by validateDataIniciFivigencia, which takes this entity as its
                // out argument.
                gittbsignaUnitat = new GittbsignaturesUnitats();
                LogUtil.debug(GITEJBHelper.class, "INIT convertXmlToSignature ");
                gittbsignaUnitat.setCodiUsuari(gitusuariCarUnit.getCodiUsuariSig());
                gittbsignaUnitat.setDataModificacio(new Date());
                LogUtil.info(GITEJBHelper.class, "END convertXmlToSignature ");   
                    
            } catch (Exception e) {
                // Any exception here sets both the control code and the error code to "-500", with
                // the exception message as the description.
                gitUsuariCarrecUnitatRetorn.setCodiControl("-500");
                ErrorsType error = gitUsuariCarrecUnitatRetorn.addNewErrorActualitzacio();
                error.setCodiError("-500");
                error.setDescError(e.getMessage());
            }
        }
        LogUtil.debug(GITEJBHelper.class, "INIT validateDataUnitat ");
        return gittbsignaUnitat;
    }

    /**
     * validateDataIniciFivigencia
     * @param in
     * @param retorn
     * @param out 
     */
    public static void validateDataIniciFivigencia(GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat in, GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn retorn, GittbsignaturesUnitats out) {
        LogUtil.debug(GITEJBHelper.class, "-> validateDataIniciFivigencia");
        // Both dates are unwrapped from their Calendar form first, so the checks below work on
        // plain Dates.
        Date dFi = null;
        Date dIni= null;

        if(in.getDataIniciVigencia()!=null) {
            dIni=in.getDataIniciVigencia().getTime();
        }

        if(in.getDataFiVigencia()!=null){
            dFi=in.getDataFiVigencia().getTime();
        }

        //validacio data inici
        if(dIni==null){
                retorn.setCodiControl("-1");
                ErrorsType error = retorn.addNewErrorActualitzacio();
                error.setCodiError("5");
                error.setDescError(errorDataInici1);
        } else {
                // The end date is checked only when a start date exists.
                out.setDataIniciVigencia(dIni);
                //validacio data final
                if(dFi!=null){
                    // The end is accepted when it is after or equal to the start. For example, a
                    // start and end on the same day both go to out, while an end one day earlier
                    // yields code "6" and out keeps no end date.
                    if(!dFi.after(dIni) && !dFi.equals(dIni)){
                        retorn.setCodiControl("-1");
                        ErrorsType error = retorn.addNewErrorActualitzacio();
                        error.setCodiError("6");
                        error.setDescError(errorDataFi2);
                    }else{
                        out.setDataFiVigencia(dFi);
                    }
                }
        }
        LogUtil.debug(GITEJBHelper.class, "<- validateDataIniciFivigencia");
    }
    
    /**
     * validate data "gitSignatures"
     * @param gitsignatures
     * @param gitRespostaGUS 
     */
    public static void validateData(GitUsuariSignaturesDocument.GitUsuariSignatures gitsignatures, GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta gitRespostaGUS) {
        LogUtil.info(GITEJBHelper.class, "INIT validateData ");
        // The rules form one else-if chain, so only the first failing rule is reported. For
        // example, a 31-character nom together with a null indVigencia produces only code "7".
        gitRespostaGUS.setCodiControl("1");
        // Only null counts as missing. An empty string passes every "must be informed" check and
        // also the length limit.
        if (gitsignatures.getCodiUsuariSig() == null) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("1");
            error.setDescError(error1);
        } else if (gitsignatures.getCodiUsuariSig().length() > 80) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("6");
            error.setDescError(error6);
        } else if (gitsignatures.getCognom1() == null) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("3");
            error.setDescError(error3);
        } else if (gitsignatures.getCognom1().length() > 100) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("8");
            error.setDescError(error8);
        } else if (gitsignatures.getCognom2() != null && gitsignatures.getCognom2().length() > 100) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("10");
            error.setDescError(error10);
        } else if (gitsignatures.getNom() == null) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("2");
            error.setDescError(error2);
        } else if (gitsignatures.getNom().length() > 30) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("7");
            error.setDescError(error7);
        } else if (gitsignatures.getIndVigencia() == null) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("4");
            error.setDescError(error4);
        } else if (!gitsignatures.getIndVigencia().equals("S") && !gitsignatures.getIndVigencia().equals("N")) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("13");
            error.setDescError(error13);
        } else if (gitsignatures.getCodiUsuariModificacio() == null) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("5");
            error.setDescError(error5);
        } else if (gitsignatures.getCodiUsuariModificacio().length() > 20) {
            gitRespostaGUS.setCodiControl("-1");
            ErrorsType error = gitRespostaGUS.addNewErrorActualitzacio();
            error.setCodiError("12");
            error.setDescError(error12);
        }
        LogUtil.info(GITEJBHelper.class, "END validateData ");
    }

    /**
     * Es fa el mapeig de la información de l'esquema XSD al de la base de dades
     * @param gitEsborraCarrecDoc
     * @return 
     */
    public static GittbsignaturesUnitats obtenirDadesCarrec(GitEsborraCarrecDocument gitEsborraCarrecDoc) {
        LogUtil.info(GITEJBHelper.class, "-> obtenirDadesCarrec");
        // A non-null entity is always returned. When the request has no inner element, it comes
        // back with no fields set.
        GittbsignaturesUnitats gittbsignaturesUnitats = new GittbsignaturesUnitats();


        if (gitEsborraCarrecDoc.getGitEsborraCarrec() != null) {
            GitEsborraCarrecDocument.GitEsborraCarrec gitEsborraCarrec = gitEsborraCarrecDoc.getGitEsborraCarrec();

            // The related signature, unit and post entities are built fresh and carry only their
            // key values, not full records.
            Gittbsignatures gittbsignatures = new Gittbsignatures();
            gittbsignatures.setCodiUsuariSig(gitEsborraCarrec.getCodiUsuariSig());
            gittbsignaturesUnitats.setGittbsignatures(gittbsignatures);

            Gittbunitats gittbunitats = new Gittbunitats();
            gittbunitats.setIdUnitat(gitEsborraCarrec.getIdUnitat().intValue());
            gittbsignaturesUnitats.setGittbunitats(gittbunitats);

            // The post entity is always attached, even when no post code was sent, in which case
            // its code stays unset.
            Gittbcarrecs gittbcarrecs = new Gittbcarrecs();
            if ((gitEsborraCarrec.getCodiCarrec() != null) && !gitEsborraCarrec.getCodiCarrec().equals("")) {
                gittbcarrecs.setCodiCarrec(gitEsborraCarrec.getCodiCarrec().intValue());
            }
            gittbsignaturesUnitats.setGittbcarrecs(gittbcarrecs);

            gittbsignaturesUnitats.setDataIniciVigencia((gitEsborraCarrec.getDataIniciVigencia()).getTime());
            if (gitEsborraCarrec.getDataFiVigencia() != null) {
                gittbsignaturesUnitats.setDataFiVigencia((gitEsborraCarrec.getDataFiVigencia()).getTime());
            } else {
                // An absent end date is written explicitly as null, so a previously set value on
                // this entity would be cleared.
                gittbsignaturesUnitats.setDataFiVigencia(null);
            }

            // The request's modifying user becomes the entity's codiUsuari, as in
            // convertXmlToSignature.
            gittbsignaturesUnitats.setCodiUsuari(gitEsborraCarrec.getCodiUsuariModificacio());

        }
        LogUtil.info(GITEJBHelper.class, "<- obtenirDadesCarrec");
        return gittbsignaturesUnitats;
    }

    /**
     * Builds the cross product of requested units and adscription types as string keys for the
     * search. For example, units [10, 20] and types [1, 3] give (10,1), (10,3), (20,1), (20,3) in
     * that order.
     */
    public static List<UnitatTipusAdscripcioDTO> preparaCercaAdscripcionsPerUnitatTipus(GitAdscripcionsUnitatDocument.GitAdscripcionsUnitat gitAdscripcionsUnitat) {
          LogUtil.info(GITEJBHelper.class, "-> preparaCercaAdscripcionsPerUnitatTipus");
          
          List<UnitatTipusAdscripcioDTO> listUnitatsTipus = new ArrayList<>();
          
          // If either array is empty, the list stays empty and no search keys are produced.
          if((gitAdscripcionsUnitat.getUnitats().getIdUnitatArray().length>0)&&(gitAdscripcionsUnitat.getAdscripcions().getTipusAdscripcioArray().length>0)) {
              for (BigInteger idUnitat : gitAdscripcionsUnitat.getUnitats().getIdUnitatArray()) {
                    for (BigInteger tipusAdscripcio : gitAdscripcionsUnitat.getAdscripcions().getTipusAdscripcioArray()) {
                        // Both values are stored as their decimal string form, which
                        // preparaRetornoAdscripcionsPerUnitatTipus later parses back with new
                        // BigInteger.
                        UnitatTipusAdscripcioDTO uta = new UnitatTipusAdscripcioDTO(idUnitat.toString(), tipusAdscripcio.toString());
                        listUnitatsTipus.add(uta);
                    }
              }
          }       
          return listUnitatsTipus;
    }
    
    /**
     * Turns the search results back into the response document, one Unitats element per run of
     * equal parent units, each holding one TipusAdscripcio per DTO with its child and parent
     * adscribed units.
     */
    public static GitAdscripcionsUnitatRetornDocument.GitAdscripcionsUnitatRetorn preparaRetornoAdscripcionsPerUnitatTipus(List<UnitatTipusAdscripcioDTO> lista) {
          GitAdscripcionsUnitatRetornDocument.GitAdscripcionsUnitatRetorn gitAdscripcionsUnitatRetorn = GitAdscripcionsUnitatRetornDocument.GitAdscripcionsUnitatRetorn.Factory.newInstance();
          
          // The empty-string start value marks "no unit seen yet". Together with the element
          // created before the loop, it makes the first DTO reuse that element instead of opening
          // a second one.
          String idUnitat = "";
          // Created before the loop, so even an empty list yields a response with one empty
          // Unitats element.
          GitAdscripcionsUnitatRetornDocument.GitAdscripcionsUnitatRetorn.Unitats unitat = gitAdscripcionsUnitatRetorn.addNewUnitats();
          for (UnitatTipusAdscripcioDTO uta : lista) {
                // a new unit element is started whenever the parent unit changes
                if (!idUnitat.equals(uta.getIdUnitatPare()) && !"".equals(idUnitat)) unitat = gitAdscripcionsUnitatRetorn.addNewUnitats();
                // Only consecutive DTOs are merged, so the list must be ordered by parent unit.
                // For example, parents 10, 10, 20, 10 produce three Unitats elements, not two.
                idUnitat = uta.getIdUnitatPare();
                // This is rewritten for every DTO in a run, always with the same value, and it
                // throws NumberFormatException if the parent id is not a decimal number.
                unitat.setIdUnitat(new BigInteger(uta.getIdUnitatPare()));
                GitAdscripcionsUnitatRetornDocument.GitAdscripcionsUnitatRetorn.Unitats.TipusAdscripcio tipusAds = unitat.addNewTipusAdscripcio();
                tipusAds.setIdTipusAdscripcio(uta.getIdTipusAdscripcio());

                if(uta.getUnitatsFilles()!=null) {
                    for(AdscripcioDTO unitatFilla:uta.getUnitatsFilles()) {
                        GitAdscripcionsUnitatRetornDocument.GitAdscripcionsUnitatRetorn.Unitats.TipusAdscripcio.UnitatsAdscritesFilles uniAds = tipusAds.addNewUnitatsAdscritesFilles();
                        // Child entries take the child DTO's own unit id.
                        uniAds.setIdUnitatAdscrita(new BigInteger(unitatFilla.getIdUnitat()));
                    }
                }
                
                if(uta.getUnitatsPares()!=null) {
                    for(AdscripcioDTO unitatPare:uta.getUnitatsPares()) {
                        GitAdscripcionsUnitatRetornDocument.GitAdscripcionsUnitatRetorn.Unitats.TipusAdscripcio.UnitatsAdscritesPares uniAds = tipusAds.addNewUnitatsAdscritesPares();
                        // Parent entries take the DTO's parent-unit id, not its own unit id.
                        uniAds.setIdUnitatAdscrita(new BigInteger(unitatPare.getIdUnitatPare()));
                    }
                }
            }
          // Here "0" signals success, the opposite of the substitution validators, where
          // codiControl "0" means failure. It is set unconditionally once the loop completes.
          gitAdscripcionsUnitatRetorn.setCodiRetorn("0");
          gitAdscripcionsUnitatRetorn.setDescRetorn("La cerca ha funcionat correctament i no s'ha produït cap error");
          
        return gitAdscripcionsUnitatRetorn;
    }
}
