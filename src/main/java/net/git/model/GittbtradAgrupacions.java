/*
 * Translation row of a grouping, made of GittbtradBase's id, language and description, and tied to
 * one Gittbagrupacions.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de Gittbagrupacions.
 */
@Entity
@Getter
@Setter
public class GittbtradAgrupacions extends GittbtradBase {
    @ManyToOne
    private Gittbagrupacions gittbagrupacions;
}
