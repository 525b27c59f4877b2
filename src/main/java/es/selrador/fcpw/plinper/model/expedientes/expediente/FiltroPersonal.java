/*
 * JPA entity that keeps one stored expediente search filter per staff member in
 * expedientes.filtro_personal. Filter values are held as a Ramo, an EstadoBusqueda and plain ids,
 * not as entity relations. Values come from a FiltroExpediente through the converting constructor
 * and go back into a fresh FiltroExpediente through getFiltroExpediente. Neither conversion
 * touches personalId, so it must be set with setPersonalId before the row is saved.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.FiltroExpediente;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="filtro_personal", schema="expedientes")
public class FiltroPersonal implements Serializable {

	/**
	 * Primary key is assigned by the caller, not generated, so each personal id has at most one
	 * stored filter row.
	 */
	@Column(name="personal_id") @Id
	private Long personalId;

	@Enumerated(EnumType.STRING) private Expediente.Ramo ramo;
	
	/**
	 * Both enums are stored by constant name, so renaming a constant breaks loading of saved
	 * filters.
	 */
	@Column(name="estado") @Enumerated(EnumType.STRING)
	private EstadoIntervencion.EstadoBusqueda estado;

	/**
	 * Raw id columns with no associations, so loading a filter never loads the referenced company,
	 * client, gabinete or staff rows.
	 */
	@Column(name="compania_id")
	private Long companiaId;
	
	@Column(name="cliente_id")
	private Long clienteId;

	@Column(name="administrativo_responsable_id")
	private Long administrativoResponsableId;

	@Column(name="gabinete_recibe_traslado_id")
	private Long gabineteRecibeTrasladoId;

	@Column(name="gabinete_realiza_traslado_id")
	private Long gabineteRealizaTrasladoId;

	@Column(name="perito_id")
	private Long peritoId;
	
	@Column(name="responsable_intervencion_id")
	private Long responsableIntervencionId;
	
	@Column(name="perito_interveniente_id")
	private Long peritoIntervenienteId;

	public FiltroPersonal () { }
	
	/**
	 * Copies the ten filter values from filtroExpediente and leaves personalId null. Two names
	 * differ between the classes: peritoResponsableIntervencionId maps to
	 * responsableIntervencionId, and peritoIntervinienteId maps to peritoIntervenienteId.
	 */
	public FiltroPersonal(FiltroExpediente filtroExpediente) {
		this.ramo = filtroExpediente.getRamo();
		this.estado = filtroExpediente.getEstado();
		this.companiaId = filtroExpediente.getCompaniaId();
		this.clienteId = filtroExpediente.getClienteId();
		this.administrativoResponsableId = filtroExpediente.getAdministrativoResponsableId();
		this.gabineteRecibeTrasladoId = filtroExpediente.getGabineteRecibeTrasladoId();
		this.gabineteRealizaTrasladoId = filtroExpediente.getGabineteRealizaTrasladoId();
		this.peritoId = filtroExpediente.getPeritoId();
		this.responsableIntervencionId = filtroExpediente.getPeritoResponsableIntervencionId();
		this.peritoIntervenienteId = filtroExpediente.getPeritoIntervinienteId();		
	}
	
	public Long getPersonalId() {
		return personalId;
	}

	/**
	 * Builds a new FiltroExpediente on every call, so changes to the result do not affect this
	 * entity. A round trip through the constructor and this method restores the same ten values.
	 * Reading some fields through getters and others directly gives the same values, because the
	 * getters return the fields unchanged.
	 */
	public FiltroExpediente getFiltroExpediente() {
		FiltroExpediente fe = new FiltroExpediente();
		fe.setRamo(getRamo());
		fe.setEstado(this.estado);
		fe.setCompaniaId(getCompaniaId());
		fe.setClienteId(getClienteId());
		fe.setAdministrativoResponsableId(this.administrativoResponsableId);
		fe.setGabineteRecibeTrasladoId(this.gabineteRecibeTrasladoId);
		fe.setGabineteRealizaTrasladoId(this.gabineteRealizaTrasladoId);
		fe.setPeritoId(this.peritoId);
		fe.setPeritoResponsableIntervencionId(this.responsableIntervencionId);
		fe.setPeritoIntervinienteId(this.peritoIntervenienteId);
		return fe;
	}
	
	public void setPersonalId(Long id) {
		this.personalId = id;
	}
	
	public Expediente.Ramo getRamo() {
		return ramo;
	}
	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}
	public Long getCompaniaId() {
		return companiaId;
	}
	public void setCompaniaId(Long companiaId) {
		this.companiaId = companiaId;
	}
	public Long getClienteId() {
		return clienteId;
	}
	public void setClienteId(Long clienteId) {
		this.clienteId = clienteId;
	}
	public EstadoIntervencion.EstadoBusqueda getEstado() {
		return estado;
	}
	public void setEstado(EstadoIntervencion.EstadoBusqueda estado) {
		this.estado = estado;
	}
	public Long getAdministrativoResponsableId() {
		return administrativoResponsableId;
	}
	public void setAdministrativoResponsableId(Long administrativoResponsableId) {
		this.administrativoResponsableId = administrativoResponsableId;
	}
	public Long getGabineteRecibeTrasladoId() {
		return gabineteRecibeTrasladoId;
	}
	public void setGabineteRecibeTrasladoId(Long gabineteRecibeTrasladoId) {
		this.gabineteRecibeTrasladoId = gabineteRecibeTrasladoId;
	}
	public Long getGabineteRealizaTrasladoId() {
		return gabineteRealizaTrasladoId;
	}
	public void setGabineteRealizaTrasladoId(Long gabineteRealizaTrasladoId) {
		this.gabineteRealizaTrasladoId = gabineteRealizaTrasladoId;
	}
	public Long getPeritoId() {
		return peritoId;
	}
	public void setPeritoId(Long peritoId) {
		this.peritoId = peritoId;
	}
	public Long getResponsableIntervencionId() {
		return responsableIntervencionId;
	}
	public void setResponsableIntervencionId(Long responsableIntervencionId) {
		this.responsableIntervencionId = responsableIntervencionId;
	}
	public Long getPeritoIntervenienteId() {
		return peritoIntervenienteId;
	}
	public void setPeritoIntervenienteId(Long peritoIntervenienteId) {
		this.peritoIntervenienteId = peritoIntervenienteId;
	}
}
