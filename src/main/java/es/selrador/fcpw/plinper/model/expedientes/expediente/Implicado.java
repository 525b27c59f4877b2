/*
 * Persists one party of an expediente, of Tipo CAUSANTE or PERJUDICADO, with its contact data,
 * Compania, policy details and an optional Riesgo. The copy constructor clones a party, giving it
 * its own Contacto while sharing every other referenced object. Before saving, consolidar tidies
 * the Riesgo graph: it drops references whose target has no id and keeps only one of taller or
 * direccion. isCubierto, toString and the campo-intervención accessors read these fields and the
 * linked Riesgo.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.BatchSize;

@Entity
@Table(name = "implicado", schema = "expedientes")
public class Implicado implements Serializable {

	/**
	 * Stored by constant name (EnumType.STRING), so renaming a constant no longer matches rows
	 * already saved.
	 */
	public enum Tipo { 
		CAUSANTE, 
		PERJUDICADO
	}		
	
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
	
	@Enumerated(EnumType.STRING)
	private Tipo tipo;

	@Column(name = "genera_siniestro")
	private Boolean generaSiniestro;
	
	@Column(name = "razon_social")
	private String razonSocial;

	@Column(name = "direccion_texto")
	private String direccion;

	/**
	 * Null until set; the copy constructor duplicates it only when present.
	 */
	@Embedded
	private Contacto contacto = null;
	
	private String observaciones;
	
	@JoinColumn(name = "expediente_id")
	@ManyToOne
	private Expediente expediente;
	
	@JoinColumn(name = "compania_id")
	@ManyToOne
	private Compania compania;
	
	private String poliza;
	
	/**
	 * Riesgo holds the link column (mappedBy), so consolidar sets its back-reference; every
	 * operation cascades to it, and Hibernate may fetch these in batches of 20.
	 */
	@BatchSize(size = 20)
	@OneToOne(mappedBy = "implicado", cascade = CascadeType.ALL)
	private Riesgo riesgo;

	@Column(name = "tipo_poliza")
	private String tipoPoliza;

	@Column(name = "fecha_contratacion")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaContratacion;
	
	@Column(name = "fecha_vencimiento")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaVencimiento;	

	@Column(name = "tipo_entidad")
	@Enumerated(EnumType.STRING)
	private TipoEntidad tipoEntidad;

	@Column(name = "nif")
	private String nif;

	/**
	 * Deprecated but still mapped; as primitives both default to false, and the copy constructor
	 * still copies them.
	 */
	@Deprecated
	@Column(name = "dan_mat")
	private boolean danosMateriales = false;

	@Deprecated
	@Column(name = "dan_per")
	private boolean danosPersonales = false;
	
	private String iban;
	
	/**
	 * Not persisted; it lives only in memory and is carried over by the copy constructor.
	 */
	@Transient
	private String tipoSoliss;	

	public Implicado() {
	
	}
	
	/**
	 * Copies field by field; only Contacto gets a new instance, while Riesgo, Expediente, Compania
	 * and both Calendar dates are the same objects as in the source, so changing one of them
	 * through the copy changes it in the original too.
	 */
	public Implicado(final Implicado implicado) {
		this.id = implicado.id;
		this.tipo = implicado.tipo;
		this.generaSiniestro = implicado.generaSiniestro;
		this.razonSocial = implicado.razonSocial;
		this.direccion = implicado.direccion;
		
		// A null contacto stays null; a present one is replaced just below by a fresh Contacto
		// built from it.
		this.contacto = implicado.contacto;
		if (implicado.contacto != null) {
			this.contacto = new Contacto(implicado.contacto);
		}
		
		this.observaciones = implicado.observaciones;
		this.expediente = implicado.expediente;
		this.compania = implicado.compania;
		this.danosMateriales = implicado.danosMateriales;
		this.danosPersonales = implicado.danosPersonales;
		this.poliza = implicado.poliza;
		this.riesgo = implicado.riesgo;
		
		this.tipoPoliza = implicado.tipoPoliza;
		this.fechaContratacion = implicado.fechaContratacion;
		this.fechaVencimiento = implicado.fechaVencimiento;

		this.tipoEntidad = implicado.tipoEntidad;
		this.nif = implicado.nif;
		
		this.iban = implicado.iban;
		this.tipoSoliss = implicado.tipoSoliss;
	}
	
	/**
	 * True only with a non-blank razonSocial and a non-null Riesgo whose own isCubierto is true;
	 * for example, razonSocial "  " gives false whatever the Riesgo says.
	 */
	@Transient
	public boolean isCubierto() {
		return (
			StringUtils.isNotBlank(razonSocial) && 
			(riesgo != null && riesgo.isCubierto())
		);
	}

	/**
	 * Changes this object and its Riesgo in place, so it is called on the graph that is about to
	 * be saved.
	 */
	@Transient
	public void consolidar() {
		// A Compania without an id is dropped, so the association is saved only when it points to
		// an entity that has a key.
		if (compania != null && compania.getId() == null) {
			compania = null;
		}

		if (riesgo != null) {
			// Sets the owning side of the one-to-one; without it the link column written by Riesgo
			// would not point back to this party.
			riesgo.setImplicado(this);
			riesgo.limpiarSegunTipo();
			
			// Same rule for modelo and taller: a referenced object with no id is cleared.
			if (riesgo.getModelo() != null && riesgo.getModelo().getId() == null) {
				riesgo.setModelo(null);
			}

			if (riesgo.getTaller() != null && riesgo.getTaller().getId() == null) {
				riesgo.setTaller(null);
			}
			
			// Keeps only one location: when enLugar is true the taller is cleared, otherwise the
			// direccion is, so the direccion below is consolidated only in the enLugar case.
			if (riesgo.getEnLugar()) {
				riesgo.setTaller(null);
			}
			else {
				riesgo.setDireccion(null);
			}

			if (riesgo.getDireccion() != null) {
				riesgo.getDireccion().consolidar();
			}
		}
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getRazonSocial() {
		return razonSocial;
	}
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
	public String getDireccion() {
    	return direccion;
	}
	public void setDireccion(String direccion) {
    	this.direccion = direccion;
	}
	public Contacto getContacto() {
		return contacto;
	}
	public void setContacto(Contacto contacto) {
		this.contacto = contacto;
	}
	public String getIban() {
    	return iban;
	}
	public void setIban(String iban) {
    	this.iban = iban;
	}
	public String getObservaciones() {
		return observaciones;
	}
	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
	public Tipo getTipo() {
		return tipo;
	}
	public void setTipo(Tipo tipoImplicado) {
		this.tipo = tipoImplicado;
	}
	public Boolean getGeneraSiniestro() {
		return generaSiniestro;
	}
	public void setGeneraSiniestro(Boolean generaSiniestro) {
		this.generaSiniestro = generaSiniestro;
	}
	public Expediente getExpediente() {
		return expediente;
	}
	public void setExpediente(Expediente expediente) {
		this.expediente = expediente;
	}
	public Compania getCompania() {
		return compania;
	}
	public void setCompania(Compania compania) {
		this.compania = compania;
	}
	public Riesgo getRiesgo() {
		return riesgo;
	}
	public void setRiesgo(Riesgo riesgo) {
		this.riesgo = riesgo;
	}
	public String getPoliza() {
		return poliza;
	}
	public void setPoliza(String poliza) {
		this.poliza = poliza;
	}	
	public boolean isDanosMateriales() {
		return danosMateriales;
	}
	public void setDanosMateriales(boolean danosMateriales) {
		this.danosMateriales = danosMateriales;
	}
	public boolean isDanosPersonales() {
		return danosPersonales;
	}
	public void setDanosPersonales(boolean danosPersonales) {
		this.danosPersonales = danosPersonales;
	}
	public String getTipoPoliza() {
		return this.tipoPoliza;
	}
	public void setTipoPoliza(String tipoPoliza) {
		this.tipoPoliza = tipoPoliza;
	}
	public Calendar getFechaContratacion() {
		return this.fechaContratacion;
	}
	public void setFechaContratacion(Calendar fechaContratacion) {
		this.fechaContratacion = fechaContratacion;
	}
	public Calendar getFechaVencimiento() {
		return this.fechaVencimiento;
	}
	public void setFechaVencimiento(Calendar fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}
	public TipoEntidad getTipoEntidad() {
		return tipoEntidad;
	}
	public void setTipoEntidad(TipoEntidad tipoEntidad) {
		this.tipoEntidad = tipoEntidad;
	}
	public String getNif() {
		return nif;
	}
	public void setNif(String nif) {
		this.nif = nif;
	}
		
	public String getTipoSoliss() {
		return tipoSoliss;
	}
	public void setTipoSoliss(String tipoSoliss) {
		this.tipoSoliss = tipoSoliss;
	}
	
	/**
	 * Reads bastidor or matricula from the Riesgo, so riesgo must be set; any other constant
	 * returns an empty string.
	 */
	@Transient
	public String getValorCampoIntervencion(CampoIntervencion intervencion) {
		switch (intervencion) {
			case BASTIDOR:
				return this.getRiesgo().getBastidor();
			case MATRICULA:
				return this.getRiesgo().getMatricula();
		}
		return "";
	}
	
	/**
	 * Writes bastidor or matricula into the Riesgo; any other constant changes nothing.
	 */
	@Transient
	public void setValorCampoIntervencion(CampoIntervencion intervencion, String valor) {
		switch (intervencion) {
			case BASTIDOR:
				this.getRiesgo().setBastidor(valor);
				break;
			case MATRICULA:
				this.getRiesgo().setMatricula(valor);
				break;
		}
	}

	/**
	 * Builds razonSocial followed by the phone in parentheses. For example, "Taller Sur" with
	 * phone 600 gives "Taller Sur (600)", a blank razonSocial gives "(600)", and neither gives an
	 * empty string.
	 */
	@Override
	public String toString() {
		final StringBuilder texto = new StringBuilder();
		if (!StringUtils.isBlank(this.razonSocial)) {
			texto.append(this.razonSocial);
		}
		if (this.contacto != null && !StringUtils.isBlank(this.contacto.getTelefono())) {
			if (!StringUtils.isBlank(texto.toString())) {
				texto.append(" ");
			}
			texto.append("(");
			texto.append(this.contacto.getTelefono());
			texto.append(")");
		}
		return texto.toString();
	}
}
