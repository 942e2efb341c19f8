/*
 * Translation row of a context type, made of GittbtradBase's id, language and description, and
 * tied to one GittbtipusContext.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de GittbtipusContext.
 */
@Entity
@Getter
@Setter
public class GittbtradTipusContext extends GittbtradBase {
    @ManyToOne
    private GittbtipusContext gittbtipusContext;
}
