package net.git.model.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Una unitat i un tipus d'adscripció cercats, amb les seves unitats filles i pares.
 */
@Getter
@Setter
public class UnitatTipusAdscripcioDTO {
    private String idUnitatPare;
    private String idTipusAdscripcio;
    private List<AdscripcioDTO> unitatsFilles;
    private List<AdscripcioDTO> unitatsPares;

    public UnitatTipusAdscripcioDTO(String idUnitatPare, String idTipusAdscripcio) {
        this.idUnitatPare = idUnitatPare;
        this.idTipusAdscripcio = idTipusAdscripcio;
    }
}
