/*
 * JPA entity for a unit grouping, keyed by a code the caller assigns.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Agrupació d'unitats.
 */
@Entity
@Getter
@Setter
public class Gittbagrupacions {
    @Id
    private String codiAgrupacio;
}
