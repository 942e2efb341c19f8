/*
 * Translation row of a territorial, made of GittbtradBase's fields and tied to one
 * Gittbterritorial, whose key has two codes.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de Gittbterritorial.
 */
@Entity
@Getter
@Setter
public class GittbtradTerritorial extends GittbtradBase {
    @ManyToOne
    private Gittbterritorial gittbterritorial;
}
