/*
 * JPA entity for a territorial scope type, keyed by an assigned code; its descriptions are in
 * GittbtradTipusAmbterritorial.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Tipus d'àmbit territorial.
 */
@Entity
@Getter
@Setter
public class GittbtipusAmbterritorial {
    @Id
    private String codiTipusAmbterritorial;
}
