/*
 * Translation row of a bank, made of GittbtradBase's id, language and description, and tied to one
 * Gittbbancs.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de Gittbbancs.
 */
@Entity
@Getter
@Setter
public class GittbtradBancs extends GittbtradBase {
    @ManyToOne
    private Gittbbancs gittbbancs;
}
