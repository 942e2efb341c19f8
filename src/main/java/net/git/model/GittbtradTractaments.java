/*
 * Translation row of a tractament, made of GittbtradBase's id, language and description, and tied
 * to one Gittbtractaments.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de Gittbtractaments.
 */
@Entity
@Getter
@Setter
public class GittbtradTractaments extends GittbtradBase {
    @ManyToOne
    private Gittbtractaments gittbtractaments;
}
