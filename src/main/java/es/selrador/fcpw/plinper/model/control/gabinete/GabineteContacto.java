/*
 * Persists, in maestras.gabinete_contacto, a contact entry that links a Gabinete to a second
 * Gabinete (gabineteFavorito). It carries a contact name, free-text observations and the embedded
 * Contacto details, and it has no logic beyond getters and setters.
 */
package es.selrador.fcpw.plinper.model.control.gabinete;

import es.selrador.fcpw.plinper.model.comun.Contacto;

import java.io.Serializable;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table (name = "gabinete_contacto", schema = "maestras")
public class GabineteContacto implements Serializable {

    // Embedded, so the fields of Contacto are columns of gabinete_contacto itself, and a null
    // contacto is stored with all of those columns null.
    @Embedded
    private Contacto contacto;

    @ManyToOne
    @JoinColumn (name = "gabinete_id")
    private Gabinete gabinete;

    // Both associations target Gabinete through distinct columns, gabinete_id and
    // gabinete_favorito_id. Neither declares a cascade, so both referenced Gabinete rows must
    // already be persisted.
    @ManyToOne
    @JoinColumn (name = "gabinete_favorito_id")
    private Gabinete gabineteFavorito;

    @Id
    @GeneratedValue (strategy = GenerationType.IDENTITY)
    private Long id;

    private String nombreContacto;

    private String observaciones;

    public GabineteContacto() {
        // Do nothing
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Gabinete getGabinete() {
        return gabinete;
    }

    public void setGabinete(final Gabinete gabinete) {
        this.gabinete = gabinete;
    }

    public Gabinete getGabineteFavorito() {
        return gabineteFavorito;
    }

    public void setGabineteFavorito(final Gabinete gabineteFavorito) {
        this.gabineteFavorito = gabineteFavorito;
    }

    public String getNombreContacto() {
        return nombreContacto;
    }

    public void setNombreContacto(final String nombreContacto) {
        this.nombreContacto = nombreContacto;
    }

    public Contacto getContacto() {
        return contacto;
    }

    public void setContacto(final Contacto contacto) {
        this.contacto = contacto;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(final String observaciones) {
        this.observaciones = observaciones;
    }
}
