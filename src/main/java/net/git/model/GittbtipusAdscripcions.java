/*
 * JPA entity for an adscription type that holds only a generated id; its descriptions live in
 * GittbtradTipadscripcions.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Tipus de relació d'adscripció.
 */
@Entity
@Getter
@Setter
public class GittbtipusAdscripcions {
    @Id
    @GeneratedValue
    private Integer idTipusAdscripcio;
}
