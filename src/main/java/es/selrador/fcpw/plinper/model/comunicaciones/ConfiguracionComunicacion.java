/*
 * JPA entity in comunicaciones.configuracion_comunicacion that holds settings for external
 * communications. These are an external id, the protocol, a payment-commitment flag and a set of
 * caser_-prefixed text fields for company, line, year, file and participant ids. It only stores
 * and returns these values and runs no logic of its own.
 */
package es.selrador.fcpw.plinper.model.comunicaciones;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="configuracion_comunicacion",schema="comunicaciones")
public class ConfiguracionComunicacion {
	@Column(name="caser_ano")
	private String caserAno;
	@Column(name="caser_compania")
	private String caserCompania;
	@Column(name="caser_idexpediente")
	private String caserExpediente;
	@Column(name="caser_idinterviniente")
	private String caserInterviniente;
	@Column(name="caser_ramo")
	private String caserRamo;
	/**
	 * A Boolean wrapper, so a NULL column reads as null rather than false, and callers must handle
	 * three states.
	 */
	@Column(name="compromiso_pago")
	private Boolean compromisoPago;
	/**
	 * Identity key, null until the row is inserted.
	 */
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
	@Column(name="id_externo")
	private String idExterno;
	/**
	 * Persisted by constant name, so renaming a ProtocoloComunicacion constant leaves stored rows
	 * unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private ProtocoloComunicacion protocolo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCaserCompania() {
		return caserCompania;
	}

	public void setCaserCompania(String caserCompania) {
		this.caserCompania = caserCompania;
	}

	public String getCaserRamo() {
		return caserRamo;
	}

	public void setCaserRamo(String caserRamo) {
		this.caserRamo = caserRamo;
	}
	
	public String getCaserAno() {
		return caserAno;
	}
	
	public void setCaserAno(String caserAno) {
		this.caserAno = caserAno;
	}
	
	public String getCaserExpediente() {
		return caserExpediente;
	}

	public void setCaserExpediente(String caserExpediente) {
		this.caserExpediente = caserExpediente;
	}

	public String getCaserInterviniente() {
		return caserInterviniente;
	}

	public void setCaserInterviniente(String caserInterviniente) {
		this.caserInterviniente = caserInterviniente;
	}

	public ProtocoloComunicacion getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(ProtocoloComunicacion protocolo) {
		this.protocolo = protocolo;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}
	
	public Boolean getCompromisoPago() {
		return compromisoPago;
	}
	
	public void setCompromisoPago(Boolean compromisoPago) {
		this.compromisoPago = compromisoPago;
	}
}
