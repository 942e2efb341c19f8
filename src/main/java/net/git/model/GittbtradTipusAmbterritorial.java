/*
 * Translation row of a territorial scope type, made of GittbtradBase's id, language and
 * description, and tied to one GittbtipusAmbterritorial.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Traducció de GittbtipusAmbterritorial.
 */
@Entity
@Getter
@Setter
public class GittbtradTipusAmbterritorial extends GittbtradBase {
    @ManyToOne
    private GittbtipusAmbterritorial gittbtipusAmbterritorial;
}
