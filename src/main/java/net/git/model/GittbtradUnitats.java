/*
 * Translation row of a unit, made of GittbtradBase's id, language and description, and tied to one
 * Gittbunitats.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de Gittbunitats.
 */
@Entity
@Getter
@Setter
public class GittbtradUnitats extends GittbtradBase {
    @ManyToOne
    private Gittbunitats gittbunitats;
}
