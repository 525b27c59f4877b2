/*
 * JPA entity for the table comun.interviniente_mensaje_interno, where each row links one
 * MensajeInterno to a participant acting as sender or recipient. The participant is the super
 * administrator, a Personal or a Gabinete. Each of the three argument constructors sets one kind
 * and leaves the Personal and Gabinete it does not use null. The display-name getters check the
 * participant kinds in that same order.
 */
package es.selrador.fcpw.plinper.model.comun.mensajes;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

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

/**
 * Entidad con cada uno de los intervinientes en un mensaje interno
 */
@Entity
@Table(name="interviniente_mensaje_interno", schema="comun")
public class IntervinienteMensajeInterno {

	public enum TipoInterviniente {
		REMITENTE,
		DESTINATARIO
	}
	
	/**
	 * Filled by the database on insert, so it is null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy= GenerationType.IDENTITY)
	private Long id;
	
	@JoinColumn(name="mensaje_id")
	@ManyToOne
	private MensajeInterno mensaje;

	/**
	 * Stored as the constant's name, so renaming REMITENTE or DESTINATARIO changes the value the
	 * column must hold.
	 */
	@Enumerated(EnumType.STRING)
	private TipoInterviniente tipo;

	@JoinColumn(name="personal_id")
	@ManyToOne
	private Personal personal;

	@JoinColumn(name="gabinete_id")
	@ManyToOne
	private Gabinete gabinete;
	
	/**
	 * Set only by the Gabinete constructor; the other constructors leave it false.
	 */
	@Column(name="solo_administrador")
	private boolean soloAdministrador;
	
	@Column(name="super_admin")
	private boolean superAdmin;
	
	
	
	/**
	 * No-argument constructor that JPA needs to build instances when it loads rows.
	 */
	public IntervinienteMensajeInterno() {
		super();
	}
	
	public IntervinienteMensajeInterno(MensajeInterno mensaje, TipoInterviniente tipo, boolean superAdmin) {
		super();
		this.mensaje = mensaje;
		this.superAdmin= superAdmin;
		this.tipo = tipo;
		this.personal = null;
		this.gabinete = null;
	}

	public IntervinienteMensajeInterno(MensajeInterno mensaje, TipoInterviniente tipo, Personal personal) {
		super();
		this.mensaje = mensaje;
		this.tipo = tipo;
		this.personal = personal;
		this.gabinete= null;
	}
	
	public IntervinienteMensajeInterno(MensajeInterno mensaje, TipoInterviniente tipo, Gabinete gabinete, boolean soloAdmin) {
		super();
		this.mensaje = mensaje;
		this.tipo = tipo;
		this.personal = null;
		this.gabinete= gabinete;
		this.soloAdministrador= soloAdmin;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public TipoInterviniente getTipo() {
		return tipo;
	}
	public void setTipo(TipoInterviniente tipo) {
		this.tipo = tipo;
	}
	public MensajeInterno getMensaje() {
		return mensaje;
	}
	public void setMensaje(MensajeInterno mensaje) {
		this.mensaje= mensaje;
	}
	public Personal getPersonal() {
		return personal;
	}
	public void setPersonal(Personal personal) {
		this.personal= personal;
	}
	public Gabinete getGabinete() {
		return gabinete;
	}
	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}
	public boolean getSoloAdministrador() {
		return soloAdministrador;
	}
	public void setSoloAdministrador(boolean soloAdministrador) {
		this.soloAdministrador = soloAdministrador;
	}

	public boolean getSuperAdmin() {
		return superAdmin;
	}

	public void setSuperAdmin(boolean superAdmin) {
		this.superAdmin = superAdmin;
	}

	/**
	 * Checks superAdmin first, then personal, then gabinete; when the first two are absent,
	 * gabinete must be set, or this throws NullPointerException.
	 */
	public String getNombreLargo() {
		if (superAdmin) {
			return "Administrador";
		}
		else if (personal!=null) {
			return personal.getNombreMostrar();
		}
		else {
			return gabinete.getAlias();
		}
	}
	/**
	 * Follows the same rules as getNombreLargo, so both names always come out equal.
	 */
	public String getNombreCorto() {
		if (superAdmin) {
			return "Administrador";
		}
		else if (personal!=null) {
			return personal.getNombreMostrar();
		}
		else {
			return gabinete.getAlias();
		}
	}
	
	/**
	 * Both this and getDestinatario return false while tipo is null.
	 */
	public boolean getRemitente() {
		return tipo==TipoInterviniente.REMITENTE;
	}
	public boolean getDestinatario() {
		return tipo==TipoInterviniente.DESTINATARIO;
	}

	
}
