/*
 * Translation row of a unit type, made of GittbtradBase's id, language and description, and tied
 * to one GittbtipusUnitat.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de GittbtipusUnitat.
 */
@Entity
@Getter
@Setter
public class GittbtradTipusUnitat extends GittbtradBase {
    @ManyToOne
    private GittbtipusUnitat gittbtipusUnitat;
}
