package net.git.model;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Camps comuns de les traduccions: id generat, codi d'idioma i descripció.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class GittbtradBase {
    @Id
    @GeneratedValue
    private Integer id;
    private String idioma;
    private String descripcio;
}
