/*
 * Read-only Hibernate mapping of the comunicaciones.comunicacion_pendiente_view view. It exposes a
 * communication's date, type, protocol, retry state and deadline, together with gabinete and
 * intervention identifiers. @Immutable stops Hibernate from issuing updates for it. The class has
 * only getters and a package-private constructor for the persistence provider.
 */
package es.selrador.fcpw.plinper.model.comunicaciones;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Immutable;

@Entity
@Table(name="comunicacion_pendiente_view",schema="comunicaciones")
@Immutable
public class ComunicacionPendiente {
	/**
	 * The view's id column must be unique per row for Hibernate to tell instances apart within a
	 * session.
	 */
	@Id
	private Long id;
	private Calendar fecha;
	private String tipo;
	private String resumen;
	@Column(name="id_externo")
	private String idExterno;
	@Enumerated(EnumType.STRING)
	@Column(name="protocolo_comunicacion")
	private ProtocoloComunicacion protocoloComunicacion;
	private boolean pendiente;
	@Column(name="fecha_limite")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaLimite;
	private int reintento;
	/**
	 * Plain id and code columns rather than associations, so loading a row pulls in no Gabinete or
	 * intervention entity.
	 */
	@Column(name="gabinete_id")
	private Long gabineteId;
	@Column(name="intervencion_id")
    private Long idIntervencion;
    @Column(name="codigo_intervencion")
    private String codigoIntervencion;

	ComunicacionPendiente() {
	}

	public Long getId() {
		return id;
	}

	public Calendar getFecha() {
		return fecha;
	}

	public String getTipo() {
		return tipo;
	}

	public String getResumen() {
		return resumen;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public ProtocoloComunicacion getProtocoloComunicacion() {
		return protocoloComunicacion;
	}
	
	public boolean isPendiente() {
		return pendiente;
	}

	public Calendar getFechaLimite() {
		return fechaLimite;
	}

	public int getReintento() {
		return reintento;
	}

	public Long getGabineteId() {
		return gabineteId;
	}

	public Long getIdIntervencion() {
        return idIntervencion;
    }

    public String getCodigoIntervencion() {
        return codigoIntervencion;
    }
}
