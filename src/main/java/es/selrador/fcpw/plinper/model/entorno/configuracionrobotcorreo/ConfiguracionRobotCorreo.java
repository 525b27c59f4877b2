/*
 * A JPA entity, stored in table configuracion_robot_correo of schema entorno, holding the POP3
 * connection settings for one Gabinete: host, port, user, password and SSL flag. It also holds an
 * access-error flag and a count of consecutive errors. The copy constructor and copiarCamposDe
 * both go through copiarCamposVisibles, which copies only the five connection fields. Only the
 * constructor also copies id and gabinete, and neither of them copies the error fields.
 */
package es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name="configuracion_robot_correo",schema="entorno")
public class ConfiguracionRobotCorreo {

	/**
	 * Neither constructor nor copiarCamposDe touches this flag or the error count, so a copy
	 * starts with false and null.
	 */
	@Column(name="error_acceso")
	private boolean errorAcceso; 
	@Column(name="num_err_consecutivos")
	private Integer numeroErroresConsecutivos;
	private String pop3Host;
	private String pop3Password;
	private Integer pop3Port;
	private String pop3User;
	private boolean usarSsl;
	
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
	
	/**
	 * One-to-one link through the gabinete_id column.
	 */
	@OneToOne
	@JoinColumn(name="gabinete_id")
	private Gabinete gabinete;

	public ConfiguracionRobotCorreo() {
		super();
	}

	/**
	 * The id and the Gabinete reference are taken over as they are, so the copy has the same
	 * identity and points to the same Gabinete object as the source.
	 */
	public ConfiguracionRobotCorreo(ConfiguracionRobotCorreo configuracion) {
		this.id = configuracion.getId();
		this.gabinete = configuracion.gabinete;
		this.copiarCamposVisibles(configuracion);
	}
	
	public Long getId() {
		return this.id;
	}
	public void setId(Long id) {
		this.id = id;
	}


	public Gabinete getGabinete() {
		return this.gabinete;
	}
	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}
	
	public String getPop3Host() {
		return pop3Host;
	}
	public void setPop3Host(String pop3Host) {
		this.pop3Host = pop3Host;
	}
	public Integer getPop3Port() {
		return pop3Port;
	}
	public void setPop3Port(Integer pop3Port) {
		this.pop3Port = pop3Port;
	}
	public String getPop3User() {
		return pop3User;
	}
	public void setPop3User(String pop3User) {
		this.pop3User = pop3User;
	}
	public String getPop3Password() {
		return pop3Password;
	}
	public void setPop3Password(String pop3Password) {
		this.pop3Password = pop3Password;
	}

	public boolean isErrorAcceso() {
		return errorAcceso;
	}
	public void setErrorAcceso(boolean errorAcceso) {
		this.errorAcceso = errorAcceso;
	}

	/**
	 * The receiver keeps its own id, gabinete and error state and takes only the connection
	 * settings of the argument.
	 */
	public void copiarCamposDe(ConfiguracionRobotCorreo configuracion) {
		this.copiarCamposVisibles(configuracion);
	}

	/**
	 * The getter for the boolean is named getUsarSsl rather than isUsarSsl.
	 */
	public boolean getUsarSsl() {
		return usarSsl;
	}

	public void setUsarSsl(boolean usarSsl) {
		this.usarSsl = usarSsl;
	}
	
	/**
	 * Copies host, port, user, password and SSL flag. It is the single place both copy paths
	 * share, so a new connection field added here reaches both.
	 */
	private final void copiarCamposVisibles(ConfiguracionRobotCorreo configuracion) {
		this.pop3Host = configuracion.pop3Host;
		this.pop3Port = configuracion.pop3Port;
		this.pop3User = configuracion.pop3User;
		this.pop3Password = configuracion.pop3Password;
		this.usarSsl = configuracion.usarSsl;
	}

	/**
	 * Can be null, since nothing in this class gives it a starting value.
	 */
	public Integer getNumeroErroresConsecutivos() {
		return numeroErroresConsecutivos;
	}

	public void setNumeroErroresConsecutivos(Integer numeroErroresConsecutivos) {
		this.numeroErroresConsecutivos = numeroErroresConsecutivos;
	}
}
