/*
 * JPA entity for a bank account number with a generated id, belonging to one bank.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Compte bancari d'un banc.
 */
@Entity
@Getter
@Setter
public class GittbcomptesBancaris {
    @Id
    @GeneratedValue
    private Integer idCompte;
    @ManyToOne
    private Gittbbancs gittbbancs;
    private String numeroCompte;
}
