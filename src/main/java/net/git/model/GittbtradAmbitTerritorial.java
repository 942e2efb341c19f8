/*
 * Translation row of a territorial scope, made of GittbtradBase's id, language and description,
 * and tied to one GittbambitTerritorial.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de GittbambitTerritorial.
 */
@Entity
@Getter
@Setter
public class GittbtradAmbitTerritorial extends GittbtradBase {
    @ManyToOne
    private GittbambitTerritorial gittbambitTerritorial;
}
