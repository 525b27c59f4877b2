/*
 * Persists one grant of access for an invited staff member in control.permisos_invitado. Each row
 * links a Personal through personal_id to eight boolean permission flags and to the scope they
 * apply to: a Compania, a Cliente, an Intervencion and an Expediente.Ramo. Personal holds the
 * inverse list, mapped by the personal field, so this entity owns the link and the foreign key is
 * written from here. The full constructor fills the scope and the flags but not personal, so
 * callers set that with setPersonal before saving.
 */
package es.selrador.fcpw.plinper.model.control.permisosInvitado;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.Serializable;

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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name="permisos_invitado", schema="control")
public class PermisosInvitado implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity generation leaves the id null until the database inserts the row.
	 */
	@Id @GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;

	//Personal es el invitado
	@ManyToOne(fetch=FetchType.LAZY)
	@Fetch(FetchMode.JOIN)
	@JoinColumn(name="personal_id")
	private Personal personal;

	//Campos de permisos
	private boolean notas = false;
	/**
	 * Every flag starts false, so a new grant denies each area until it is set. notas, auditorias,
	 * solicitudes and minuta map to columns named after the field, while the multiword flags name
	 * their snake_case columns explicitly.
	 */
	@Column(name="fotos_internas")
	private boolean fotosInternas = false;
	@Column(name="fotos_confidenciales")
	private boolean fotosConfidenciales = false;
	@Column(name="documentos_internos")
	private boolean documentosInternos = false;
	@Column(name="documentos_confidenciales")
	private boolean documentosConfidenciales = false;
	private boolean auditorias = false ;
	private boolean solicitudes = false;
	private boolean minuta = false;

	//Vinculos de autorie
	@ManyToOne(fetch=FetchType.LAZY)
	@Fetch(FetchMode.JOIN)
	@JoinColumn(name="compania_id")
	private Compania compania;
	@ManyToOne(fetch=FetchType.LAZY)
	@Fetch(FetchMode.JOIN)
	@JoinColumn(name="cliente_id")
	private Cliente cliente;
	@ManyToOne(fetch=FetchType.LAZY)
	@Fetch(FetchMode.JOIN)
	@JoinColumn(name="intervencion_id")
	private Intervencion intervencion;

	/**
	 * Stored as the constant's name rather than its ordinal, so reordering Ramo constants is
	 * harmless but renaming one leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private Expediente.Ramo ramo;
	/**
	 * JPA uses this no-argument constructor to instantiate loaded rows.
	 */
	public PermisosInvitado() {}


	/**
	 * Sets every field except id and personal. The database assigns id, and personal must be
	 * assigned before persisting or personal_id is left null.
	 */
	public PermisosInvitado(Compania compania, Cliente cliente,
			Intervencion intervencion, Expediente.Ramo ramo, boolean notas,
			boolean fotosInternas, boolean fotosConfidenciales,
			boolean documentosInternos, boolean documentosConfidenciales,
			boolean auditorias, boolean solicitudes, boolean minuta) {
		super();
		this.compania = compania;
		this.cliente = cliente;
		this.intervencion = intervencion;
		this.ramo = ramo;
		this.notas = notas;
		this.fotosInternas = fotosInternas;
		this.fotosConfidenciales = fotosConfidenciales;
		this.documentosInternos = documentosInternos;
		this.documentosConfidenciales = documentosConfidenciales;
		this.auditorias = auditorias;
		this.solicitudes = solicitudes;
		this.minuta = minuta;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Compania getCompania() {
		return compania;
	}
	public void setCompania(Compania compania) {
		this.compania = compania;
	}

	public Cliente getCliente() {
		return cliente;
	}
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
	public Intervencion getIntervencion() {
		return intervencion;
	}
	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}

	public Personal getPersonal() {
		return personal;
	}
	public void setPersonal(Personal personal) {
		this.personal = personal;
	}

	public Expediente.Ramo getRamo() {
		return ramo;
	}
	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}

	public boolean isNotas() {
		return notas;
	}

	public void setNotas(boolean notas) {
		this.notas = notas;
	}

	public boolean isFotosInternas() {
		return fotosInternas;
	}

	public void setFotosInternas(boolean fotosInternas) {
		this.fotosInternas = fotosInternas;
	}

	public boolean isFotosConfidenciales() {
		return fotosConfidenciales;
	}

	public void setFotosConfidenciales(boolean fotosConfidenciales) {
		this.fotosConfidenciales = fotosConfidenciales;
	}

	public boolean isDocumentosInternos() {
		return documentosInternos;
	}

	public void setDocumentosInternos(boolean documentosInternos) {
		this.documentosInternos = documentosInternos;
	}

	public boolean isDocumentosConfidenciales() {
		return documentosConfidenciales;
	}

	public void setDocumentosConfidenciales(boolean documentosConfidenciales) {
		this.documentosConfidenciales = documentosConfidenciales;
	}

	public boolean isAuditorias() {
		return auditorias;
	}

	public void setAuditorias(boolean auditorias) {
		this.auditorias = auditorias;
	}

	public boolean isSolicitudes() {
		return solicitudes;
	}

	public void setSolicitudes(boolean solicitudes) {
		this.solicitudes = solicitudes;
	}

	public boolean isMinuta() {
		return minuta;
	}

	public void setMinuta(boolean minuta) {
		this.minuta = minuta;
	}


}
