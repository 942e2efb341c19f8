/*
 * JPA entity for a territorial scope, keyed by an assigned code and pointing at its scope type.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Àmbit territorial, d'un tipus.
 */
@Entity
@Getter
@Setter
public class GittbambitTerritorial {
    @Id
    private String codiAmbitTerritorial;
    @ManyToOne
    private GittbtipusAmbterritorial gittbtipusAmbterritorial;
}
