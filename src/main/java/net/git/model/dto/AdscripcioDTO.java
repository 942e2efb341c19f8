package net.git.model.dto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Una relació d'adscripció: idUnitat és la unitat filla; nivell, la profunditat dins l'arbre.
 */
@Getter
@Setter
public class AdscripcioDTO {
    private String idUnitat;
    private String idUnitatPare;
    private String idTipusAdscripcio;
    private Date dataInici;
    private Date dataFi;
    private String observacions;
    private String descripcio;
    private int nivell;
}
