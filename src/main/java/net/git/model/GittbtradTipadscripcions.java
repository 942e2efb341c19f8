/*
 * Translation row of an adscription type, made of GittbtradBase's id, language and description,
 * and tied to one GittbtipusAdscripcions.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de GittbtipusAdscripcions.
 */
@Entity
@Getter
@Setter
public class GittbtradTipadscripcions extends GittbtradBase {
    @ManyToOne
    private GittbtipusAdscripcions gittbtipusAdscripcions;
}
