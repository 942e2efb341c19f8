/*
 * JPA entity for a unit's address, with a generated integer id and postal, municipality, province
 * and country codes.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Adreça d'una unitat; indVigencia guarda l'indicador esAct (S/N).
 */
@Entity
@Getter
@Setter
public class Gittbadreces {
    @Id
    @GeneratedValue
    private Integer idAdreca;
    private String adreca;
    private String codiPostal;
    private String codiMunicipi;
    private String codiProvincia;
    private String codiPais;
    /**
     * Holds a one-letter flag; the tests store S and then change it to N.
     */
    private String indVigencia;
}
