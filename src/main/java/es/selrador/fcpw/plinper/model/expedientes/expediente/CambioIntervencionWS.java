/*
 * JPA entity that stores one change of value for one field of an Intervencion, read lazily through
 * a many-to-one link. equals and hashCode cover all four fields, including the generated id, and
 * stay consistent with each other.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Registro de un cambio de valor de un campo de una intervención.
 *
 */
@Entity
@Table(name = "cambio_intervencion_ws", schema = "expedientes")
public class CambioIntervencionWS {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Lazy fetch, so the Intervencion is only loaded when first accessed through the getter.
     */
    @JoinColumn(name = "intervencion_id")
    @ManyToOne(fetch = FetchType.LAZY)
    private Intervencion intervencion;

    /**
     * Stored as the constant's position in CampoIntervencion (MATRICULA 0, BASTIDOR 1), so
     * inserting or reordering constants changes the meaning of stored rows.
     */
    @Column(name = "campo")
    @Enumerated(EnumType.ORDINAL)
    private CampoIntervencion campoIntervencion;

    private String valor;

    public CambioIntervencionWS() {
    }

    public CambioIntervencionWS(Intervencion intervencion, CampoIntervencion campoIntervencion, String valor) {
        this.intervencion = intervencion;
        this.campoIntervencion = campoIntervencion;
        this.valor = valor;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Intervencion getIntervencion() {
        return intervencion;
    }

    public void setIntervencion(Intervencion intervencion) {
        this.intervencion = intervencion;
    }

    public CampoIntervencion getCampoIntervencion() {
        return campoIntervencion;
    }

    public void setCampoIntervencion(CampoIntervencion campoIntervencion) {
        this.campoIntervencion = campoIntervencion;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CambioIntervencionWS that = (CambioIntervencionWS) o;

        // Two unsaved records with null ids and equal other fields compare equal; once ids are
        // assigned, they differ.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        // Delegates to Intervencion's own equals.
        if (intervencion != null ? !intervencion.equals(that.intervencion) : that.intervencion != null) return false;
        if (campoIntervencion != that.campoIntervencion) return false;
        return valor != null ? valor.equals(that.valor) : that.valor == null;
    }

    @Override
    public int hashCode() {
        // Because the id is included, the hash changes once the database assigns it, so an
        // instance hashed before insertion hashes differently afterwards.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (intervencion != null ? intervencion.hashCode() : 0);
        result = 31 * result + (campoIntervencion != null ? campoIntervencion.hashCode() : 0);
        result = 31 * result + (valor != null ? valor.hashCode() : 0);
        return result;
    }
}
