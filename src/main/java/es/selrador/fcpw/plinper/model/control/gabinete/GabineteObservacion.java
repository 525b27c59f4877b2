/*
 * Persists, in maestras.gabinete_observacion, one free-text observation that links a Gabinete to a
 * second Gabinete (gabineteFavorito). It has no behaviour beyond its accessors.
 */
package es.selrador.fcpw.plinper.model.control.gabinete;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table (name = "gabinete_observacion", schema = "maestras")
public class GabineteObservacion implements Serializable {

    @ManyToOne
    @JoinColumn (name = "gabinete_id")
    private Gabinete gabinete;

    // Same two-column layout as GabineteContacto: gabinete_id and gabinete_favorito_id both
    // reference Gabinete, and no cascade is declared, so both rows must already be persisted.
    @ManyToOne
    @JoinColumn (name = "gabinete_favorito_id")
    private Gabinete gabineteFavorito;

    @Id
    @GeneratedValue (strategy = GenerationType.IDENTITY)
    private Long id;

    // No @Column is given, so this maps to a column named observacion, after the field.
    private String observacion;

    public GabineteObservacion() {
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

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(final String observacion) {
        this.observacion = observacion;
    }
}
