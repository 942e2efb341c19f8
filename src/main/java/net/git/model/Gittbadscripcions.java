/*
 * JPA entity linking a child unit to a parent unit under one adscription type, for the period from
 * dataInici to dataFi.
 */
package net.git.model;

import java.util.Date;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Relació d'adscripció d'una unitat filla a una unitat pare.
 */
@Entity
@Getter
@Setter
public class Gittbadscripcions {
    @Id
    @GeneratedValue
    private Integer idAdscripcio;
    /**
     * Both ends point at Gittbunitats, so one unit can be the parent in some rows and the child in
     * others.
     */
    @ManyToOne
    private Gittbunitats unitatPare;
    @ManyToOne
    private Gittbunitats unitatFilla;
    @ManyToOne
    private GittbtipusAdscripcions gittbtipusAdscripcions;
    private Date dataInici;
    private Date dataFi;
    private String observacions;
}
