package net.git.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Tipus d'unitat: el seu àmbit territorial i els seus càrrecs.
 */
@Entity
@Getter
@Setter
public class GittbtipusUnitat {
    @Id
    private String codiTipusUnitat;
    @ManyToOne
    private GittbambitTerritorial gittbambitTerritorial;
    @ManyToMany
    private List<Gittbcarrecs> carrecs = new ArrayList<>();
}
