package net.git.model;

import java.util.Date;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Assignació d'un usuari signant a una unitat amb un càrrec, durant una vigència.
 */
@Entity
@Getter
@Setter
public class GittbsignaturesUnitats {
    @Id
    @GeneratedValue
    private Integer idSignaturaUnitat;
    @ManyToOne
    private Gittbsignatures gittbsignatures;
    @ManyToOne
    private Gittbunitats gittbunitats;
    @ManyToOne
    private Gittbcarrecs gittbcarrecs;
    private Date dataIniciVigencia;
    private Date dataFiVigencia;
    private String codiUsuari;
    private Date dataModificacio;
}
