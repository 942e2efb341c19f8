package net.git.model.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Filtres de la cerca d'unitats per adscriure; un filtre buit o nul no filtra.
 */
@Getter
@Setter
public class CercaUnitatsAdscripcioDTO {
    private String codi;
    private String nom;
    private String tipusUnitat;
    private String ambitTerritorial;
    private String codiPais;
    private String codiProvincia;
    private String codiMunicipi;
    private String estat;
}
