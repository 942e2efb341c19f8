package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Territorial, identificat pels codis d'àmbit i de territori.
 */
@Entity
@Getter
@Setter
public class Gittbterritorial {
    @EmbeddedId
    private GittbterritorialId id;
}
