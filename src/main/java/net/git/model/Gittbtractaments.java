/*
 * JPA entity for a tractament that holds only a generated id; its descriptions are in
 * GittbtradTractaments.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Tractament d'un càrrec.
 */
@Entity
@Getter
@Setter
public class Gittbtractaments {
    @Id
    @GeneratedValue
    private Integer idTractament;
}
