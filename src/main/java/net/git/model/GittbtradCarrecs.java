/*
 * Translation row of a càrrec, made of GittbtradBase's id, language and description, and tied to
 * one Gittbcarrecs.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de Gittbcarrecs.
 */
@Entity
@Getter
@Setter
public class GittbtradCarrecs extends GittbtradBase {
    @ManyToOne
    private Gittbcarrecs gittbcarrecs;
}
