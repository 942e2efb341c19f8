/*
 * JPA entity for a signing user, keyed by an assigned user code, with name parts, a validity flag,
 * and a modifying user and date.
 */
package net.git.model;

import java.util.Date;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Usuari signant.
 */
@Entity
@Getter
@Setter
public class Gittbsignatures {
    @Id
    private String codiUsuariSig;
    private String cognom1;
    private String cognom2;
    private String nom;
    private String indVigencia;
    private String codiUsuari;
    private Date dataModificacio;
}
