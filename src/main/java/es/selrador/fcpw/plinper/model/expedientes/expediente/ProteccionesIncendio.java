/*
 * Groups fire-protection columns, all prefixed proteccion_incendio_, for embedding in another
 * entity, so they are stored in that entity's table rather than in one of their own. A
 * field-by-field copy constructor duplicates a group, and clear resets it in place.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

@Embeddable
public class ProteccionesIncendio implements Serializable {

	/**
	 * This and the other Boolean fields are tri-state: null means nothing was recorded, which
	 * differs from false.
	 */
	@Column(name = "proteccion_incendio_cubrir")
	private Boolean cubrirBloque;

	@Column(name = "proteccion_incendio_bie")
	private Boolean bie;

	@Column(name = "proteccion_incendio_extintores")
	private Boolean extintores;

	@Column(name = "proteccion_incendio_hidrantes")
	private Boolean hidrantes;

	@Column(name = "proteccion_incendio_rociadores")
	private Boolean rociadores;

	@Column(name = "proteccion_incendio_distancia_bomberos")
	private String distanciaBomberos;

	@Column(name = "proteccion_incendio_coincide_declarado")
	private Boolean coincideDeclarado;

	/**
	 * Persisted by constant name, so renaming a TipoSugerencia constant makes existing rows
	 * unreadable.
	 */
	@Column(name = "proteccion_incendio_sugerencia")
	@Enumerated(EnumType.STRING)
	private ValoracionHelper.TipoSugerencia sugerencia;

	@Column(name = "proteccion_incendio_motivo_revision")
	private String motivoParaRevision;

	public ProteccionesIncendio() {}

	/**
	 * Makes a shallow copy by reading the source's fields directly, and a null argument throws
	 * NullPointerException. All nine fields are copied, so any new field has to be added here as
	 * well.
	 */
	public ProteccionesIncendio(ProteccionesIncendio o) {
		this.cubrirBloque = o.cubrirBloque;
		this.bie = o.bie;
		this.extintores = o.extintores;
		this.hidrantes = o.hidrantes;
		this.rociadores = o.rociadores;
		this.distanciaBomberos = o.distanciaBomberos;
		this.coincideDeclarado = o.coincideDeclarado;
		this.sugerencia = o.sugerencia;
		this.motivoParaRevision = o.motivoParaRevision;
	}

	/**
	 * Resets the group: cubrirBloque becomes false rather than null, and the other eight fields
	 * become null. After clear, getCubrirBloque returns false and the stored columns are not all
	 * null.
	 */
	@Transient
	public void clear() {
		cubrirBloque = false;
		bie = null;
		extintores = null;
		hidrantes = null;
		rociadores = null;
		distanciaBomberos = null;
		coincideDeclarado = null;
		sugerencia = null;
		motivoParaRevision = null;
	}

	public Boolean getCubrirBloque() {
		return cubrirBloque;
	}

	public void setCubrirBloque(Boolean cubrirBloque) {
		this.cubrirBloque = cubrirBloque;
	}

	public Boolean getBie() {
		return bie;
	}

	public void setBie(Boolean bie) {
		this.bie = bie;
	}

	public Boolean getExtintores() {
		return extintores;
	}

	public void setExtintores(Boolean extintores) {
		this.extintores = extintores;
	}

	public Boolean getHidrantes() {
		return hidrantes;
	}

	public void setHidrantes(Boolean hidrantes) {
		this.hidrantes = hidrantes;
	}

	public Boolean getRociadores() {
		return rociadores;
	}

	public void setRociadores(Boolean rociadores) {
		this.rociadores = rociadores;
	}

	public String getDistanciaBomberos() {
		return distanciaBomberos;
	}

	public void setDistanciaBomberos(String distanciaBomberos) {
		this.distanciaBomberos = distanciaBomberos;
	}

	public Boolean getCoincideDeclarado() {
		return coincideDeclarado;
	}

	public void setCoincideDeclarado(Boolean coincideDeclarado) {
		this.coincideDeclarado = coincideDeclarado;
	}

	public ValoracionHelper.TipoSugerencia getSugerencia() {
		return sugerencia;
	}

	public void setSugerencia(ValoracionHelper.TipoSugerencia sugerencia) {
		this.sugerencia = sugerencia;
	}

	public String getMotivoParaRevision() {
		return motivoParaRevision;
	}

	public void setMotivoParaRevision(String motivoParaRevision) {
		this.motivoParaRevision = motivoParaRevision;
	}

}
