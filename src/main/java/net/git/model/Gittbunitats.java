/*
 * JPA entity for a unit with a generated id. Its parent is another unit, so units form a tree, and
 * it links to its type, scope, grouping, address, context type, càrrecs and bank accounts.
 */
package net.git.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Unitat (òrgan o seu), sota la seva unitat pare.
 */
@Entity
@Getter
@Setter
public class Gittbunitats {
    @Id
    @GeneratedValue
    private Integer idUnitat;
    private String codiUnitat;
    private String estat;
    @ManyToOne
    private Gittbunitats unitatPare;
    @ManyToOne
    private GittbtipusUnitat gittbtipusUnitat;
    @ManyToOne
    private GittbambitTerritorial gittbambitTerritorial;
    @ManyToOne
    private Gittbagrupacions gittbagrupacions;
    @ManyToOne
    private Gittbadreces gittbadreces;
    @ManyToOne
    private GittbtipusContext gittbtipusContext;
    /**
     * Both lists start empty, so a new unit can take càrrecs and accounts without a null check.
     */
    @ManyToMany
    private List<Gittbcarrecs> carrecs = new ArrayList<>();
    @ManyToMany
    private List<GittbcomptesBancaris> comptes = new ArrayList<>();
}
