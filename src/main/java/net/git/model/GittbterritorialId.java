package net.git.model;

import java.io.Serializable;

import javax.persistence.Embeddable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Clau d'un territorial: codi d'àmbit territorial i codi de territori.
 */
@Embeddable
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class GittbterritorialId implements Serializable {
    private String codiAmbitTerritorial;
    private String codiTerritorial;
}
