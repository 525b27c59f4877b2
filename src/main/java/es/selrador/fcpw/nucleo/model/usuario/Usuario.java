package es.selrador.fcpw.nucleo.model.usuario;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

/**
 * Usuario con acceso a la aplicación: credenciales, rol y datos personales.
 */
@XmlSerializable
@Entity
@SequenceGenerator(name = "xeradorIdUsuario", sequenceName = "control.usuario_id_seq")
@Table(schema = "control", name = "usuario")
public class Usuario implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "xeradorIdUsuario", strategy = GenerationType.AUTO)
	private Long id;

	private String login;

	/** Contrasinal cifrado. */
	private String password;

	@Enumerated(EnumType.STRING)
	private UsuarioRole role;

	@ElementoXml
	private String nome;

	@ElementoXml
	private String apelido1;

	@ElementoXml
	private String apelido2;

	@ElementoXml
	private String nif;

	@Column(name = "numero_asociado")
	private String numeroAsociado;

	/** True cando o usuario aceptou os termos de uso (RGPD). */
	@Column(name = "terminos_aceptados")
	private boolean terminosAceptados;

	/** Data do último cambio de contrasinal; null = sen controlar a caducidade. */
	@Column(name = "fecha_cambio_password")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaCambioPassword;

	/** Marcado por UsuarioService.comprobarCaducidadPassword: ten que cambiar o contrasinal. */
	@Column(name = "password_caducado")
	private boolean passwordCaducado;

	public Usuario() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public UsuarioRole getRole() {
		return role;
	}

	public void setRole(UsuarioRole role) {
		this.role = role;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getApelido1() {
		return apelido1;
	}

	public void setApelido1(String apelido1) {
		this.apelido1 = apelido1;
	}

	public String getApelido2() {
		return apelido2;
	}

	public void setApelido2(String apelido2) {
		this.apelido2 = apelido2;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getNumeroAsociado() {
		return numeroAsociado;
	}

	public void setNumeroAsociado(String numeroAsociado) {
		this.numeroAsociado = numeroAsociado;
	}

	public boolean isTerminosAceptados() {
		return terminosAceptados;
	}

	public void setTerminosAceptados(boolean terminosAceptados) {
		this.terminosAceptados = terminosAceptados;
	}

	public Calendar getFechaCambioPassword() {
		return fechaCambioPassword;
	}

	public void setFechaCambioPassword(Calendar fechaCambioPassword) {
		this.fechaCambioPassword = fechaCambioPassword;
	}

	public boolean isPasswordCaducado() {
		return passwordCaducado;
	}

	public void setPasswordCaducado(boolean passwordCaducado) {
		this.passwordCaducado = passwordCaducado;
	}

	/**
	 * Nome e apelidos separados por un espazo; as partes baleiras omítense
	 * (nome "Ana", apelido1 "Pena", apelido2 null dá "Ana Pena").
	 */
	@Transient
	public String getNomeCompleto() {
		StringBuilder completo = new StringBuilder();
		for (String parte : new String[] { nome, apelido1, apelido2 }) {
			if (StringUtils.isNotBlank(parte)) {
				if (completo.length() > 0) {
					completo.append(' ');
				}
				completo.append(parte.trim());
			}
		}
		return completo.toString();
	}

	/**
	 * The name the tablet shows for the user (VisitaView): the full name, or the login when the
	 * user has none.
	 */
	@Transient
	public String getNombreMostrar() {
		String completo = getNomeCompleto();
		return completo.isEmpty() ? login : completo;
	}

	@Override
	public String toString() {
		return "Usuario [id=" + id + ", login=" + login + "]";
	}

}
