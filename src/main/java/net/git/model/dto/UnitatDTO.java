package net.git.model.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Resum d'una unitat amb la seva descripció en un idioma.
 */
@Getter
@Setter
public class UnitatDTO {
    private Integer idUnitat;
    private String codiUnitat;
    private String descripcio;
    private String codiTipusUnitat;
    private String codiAmbitTerritorial;
    private Integer idUnitatPare;
    private String estat;
}
