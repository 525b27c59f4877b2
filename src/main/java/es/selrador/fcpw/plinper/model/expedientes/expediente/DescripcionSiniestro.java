/*
 * Embeddable value holding the textual account of a claim event: claims by the insured and by the
 * injured party, actual damage, description, causes and a general claim text, plus the start and
 * end of repair. JPA maps each field into a descripcion_siniestro_ column of the embedding entity.
 * The copy constructor duplicates an instance field by field for callers that need a separate
 * object.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DescripcionSiniestro implements Serializable {

	@Column(name = "descripcion_siniestro_reclamacion_asegurado")
	private String reclamacionAsegurado;

	@Column(name = "descripcion_siniestro_reclamacion_perjudicado")
	private String reclamacionPerjudicado;

	@Column(name = "descripcion_siniestro_danos_reales")
	private String danosReales;

	@Column(name = "descripcion_siniestro_descripcion")
	private String descripcion;

	@Column(name = "descripcion_siniestro_causas")
	private String causas;

	@Column(name = "descripcion_siniestro_reclamacion")
	private String reclamacion;

	/**
	 * Start and end of repair are independent Calendar values; nothing here requires finReparacion
	 * to fall after inicioReparacion, or either to be set.
	 */
	@Column(name = "descripcion_siniestro_inicio_reparacion")
	private Calendar inicioReparacion;

	@Column(name = "descripcion_siniestro_fin_reparacion")
	private Calendar finReparacion;

	/**
	 * No-argument constructor required by JPA to build the embeddable when loading; every field
	 * starts null.
	 */
	public DescripcionSiniestro() {
	}

	public DescripcionSiniestro( DescripcionSiniestro ds ) {

		// Strings are immutable, but the two Calendar fields are copied by reference. The copy and
		// ds therefore share the same Calendar objects, and a set() call on the result of one
		// object's getInicioReparacion() shows in the other. A null ds throws
		// NullPointerException.
		this.reclamacionAsegurado = ds.reclamacionAsegurado;
		this.reclamacionPerjudicado = ds.reclamacionPerjudicado;
		this.danosReales = ds.danosReales;
		this.descripcion = ds.descripcion;
		this.causas = ds.causas;
		this.reclamacion = ds.reclamacion;
		this.inicioReparacion = ds.inicioReparacion;
		this.finReparacion = ds.finReparacion;
	}

	public String getReclamacionAsegurado() {
		return reclamacionAsegurado;
	}

	public void setReclamacionAsegurado( String reclamacionAsegurado ) {
		this.reclamacionAsegurado = reclamacionAsegurado;
	}

	public String getReclamacionPerjudicado() {
		return reclamacionPerjudicado;
	}

	public void setReclamacionPerjudicado( String reclamacionPerjudicado ) {
		this.reclamacionPerjudicado = reclamacionPerjudicado;
	}

	public String getDanosReales() {
		return danosReales;
	}

	public void setDanosReales( String danosReales ) {
		this.danosReales = danosReales;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion( String descripcion ) {
		this.descripcion = descripcion;
	}

	public String getCausas() {
		return causas;
	}

	public void setCausas( String causas ) {
		this.causas = causas;
	}

	public Calendar getInicioReparacion() {
		return inicioReparacion;
	}

	public void setInicioReparacion( Calendar inicioReparacion ) {
		this.inicioReparacion = inicioReparacion;
	}

	public Calendar getFinReparacion() {
		return finReparacion;
	}

	public void setFinReparacion( Calendar finReparacion ) {
		this.finReparacion = finReparacion;
	}

	public String getReclamacion() {
		return reclamacion;
	}

	public void setReclamacion( String reclamacion ) {
		this.reclamacion = reclamacion;
	}

}
