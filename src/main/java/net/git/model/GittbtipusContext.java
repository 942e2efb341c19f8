package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Tipus de context d'una unitat.
 */
@Entity
@Getter
@Setter
public class GittbtipusContext {
    @Id
    @GeneratedValue
    private Integer idTipusContext;
}
