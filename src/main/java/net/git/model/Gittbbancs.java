/*
 * JPA entity for a bank, keyed by an assigned code, with a country code.
 */
package net.git.model;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Banc.
 */
@Entity
@Getter
@Setter
public class Gittbbancs {
    @Id
    private String codiBanc;
    private String codiPais;
}
