/*
 * JPA entity for a càrrec with a generated id, a role number stored as text, and its tractament.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Càrrec, amb el seu tractament.
 */
@Entity
@Getter
@Setter
public class Gittbcarrecs {
    @Id
    @GeneratedValue
    private Integer codiCarrec;
    private String numRol;
    @ManyToOne
    private Gittbtractaments gittbtractaments;
}
