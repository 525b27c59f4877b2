/*
 * Maps an advance of an intervention: an amount with a description, a date, a sent flag and an
 * assigned expert, optionally tied one-to-one to a Visita. Visita owns the link to the visit
 * through its avance field, so only that side's value is written to the database. The copy
 * constructor duplicates every field, including id, as a shallow copy.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(schema = "expedientes" , name = "avance")
@BatchSize( size = 20 )
public class Avance implements Serializable {

	@GeneratedValue(strategy = GenerationType.IDENTITY) @Id
	private Long id;

	/**
	 * Loaded lazily, so the intervention is read from the database only when it is first accessed
	 * inside an open session.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="intervencion_id")
    private Intervencion intervencion;

	private BigDecimal importe;

	private String descripcion;

	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fecha;

	/**
	 * Wrapper type, so it starts false on new objects but can still hold null if set that way.
	 */
	private Boolean enviado = false;

	@ManyToOne
	@JoinColumn(name = "pto_asignado")
	private Personal peritoAsignado;

	/**
	 * mappedBy makes this the inverse side: setting it here alone does not change the stored link,
	 * which follows Visita.avance. FetchMode.JOIN loads the visit in the same query as the
	 * advance.
	 */
	@OneToOne(mappedBy = "avance")
	@Fetch(FetchMode.JOIN)
	private Visita visita;

	public Avance(){

	}

	/**
	 * Crea una <code>Avance</code> mediante el constructor copia
	 */
	public Avance(Avance avance) {

 		// Copying id makes the copy stand for the same row. References, including the Calendar and
 		// the related entities, are shared and not cloned, so mutating the date through one object
 		// changes the other.
 		this.id = avance.id;
		this.intervencion = avance.getIntervencion();
        this.fecha = avance.fecha;
        this.importe = avance.importe;
		this.descripcion= avance.descripcion;
		this.enviado = avance.enviado;
		this.peritoAsignado = avance.getPeritoAsignado();
		this.visita = avance.getVisita();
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

    public Calendar getFecha() {
		return fecha;
	}

	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

    public BigDecimal getImporte() {
	    return importe;
    }

    public void setImporte(BigDecimal importe) {
	    this.importe = importe;
    }

	public Boolean getEnviado() {
		return enviado;
	}

	public void setEnviado(Boolean enviado) {
		this.enviado = enviado;
	}

	public Personal getPeritoAsignado() {
		return peritoAsignado;
	}

	public void setPeritoAsignado(Personal peritoAsignado) {
		this.peritoAsignado = peritoAsignado;
	}

	public Visita getVisita() {
		return visita;
	}

	public void setVisita(Visita visita) {
		this.visita = visita;
	}
}
