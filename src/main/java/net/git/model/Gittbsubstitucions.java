package net.git.model;

import java.util.Date;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Substitució d'un usuari signant per un altre; l'id ve de la petició.
 */
@Entity
@Getter
@Setter
public class Gittbsubstitucions {
    @Id
    private Integer idSubstitucio;
    private Integer idSubstitucio2;
    private Date dataInici;
    private Date dataFi;
    private Integer unitatUsuariSubstituit;
    private Integer unitatUsuariSubstitut;
    private String codiUsuariSubstituit;
    private String codiUsuariSubstitut;
    private String usuariAlta;
    private Date dataAlta;
}
