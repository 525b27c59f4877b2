/*
 * JPA entity in comunicaciones.configuracion_comunicacion_gabinetes that links a Gabinete to its
 * external account for one ProtocoloComunicacion. Each row carries an external id and columns for
 * an external user and password. The class only gets and sets these values and performs no checks.
 */
package es.selrador.fcpw.plinper.model.comunicaciones;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="configuracion_comunicacion_gabinetes",schema="comunicaciones")
public class ConfiguracionComunicacionGabinetes {
	/**
	 * Many-to-one is eager by JPA default, so loading a row also loads its Gabinete.
	 */
	@JoinColumn(name="gabinete_id")
	@ManyToOne
	private Gabinete gabinete;
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
	@Column(name="id_externo")
	private String idExterno;
	@Column(name="password_externa")
	private String passwordExterna;
	/**
	 * Stored as the enum name, CASER or SOLISS, which are the same names
	 * ProtocoloComunicacion.getByName matches without regard to case.
	 */
	@Column(name="protocolo")
	@Enumerated(EnumType.STRING)
	private ProtocoloComunicacion protocolo;
	@Column(name="usuario_externa")
	private String usuarioExterna;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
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

	public String getUsuarioExterna() {
		return usuarioExterna;
	}

	public void setUsuarioExterna(String usuarioExterna) {
		this.usuarioExterna = usuarioExterna;
	}

	public String getPasswordExterna() {
		return passwordExterna;
	}

	public void setPasswordExterna(String passwordExterna) {
		this.passwordExterna = passwordExterna;
	}
}
