package net.git.model.dto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Dades d'una substitució de signatura validades des de la petició XML.
 */
@Getter
@Setter
public class SubstitucioDTO {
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
