package es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

/**
 * Última lectura de los encargos de las webs de las compañías, serializada y en Base64 (ver
 * EncargoWebHelper). Sólo se usa la fila más reciente.
 */
@Entity
@Table(schema = "expedientes", name = "encargos_web_gardados")
public class EncargosWebGardados {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String contido;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "fecha")
	private Calendar fecha;

	protected EncargosWebGardados() {
		// JPA
	}

	public EncargosWebGardados(String contido) {
		this.contido = contido;
		this.fecha = Calendar.getInstance();
	}

	public Long getId() {
		return id;
	}

	public String getContido() {
		return contido;
	}

	public void setContido(String contido) {
		this.contido = contido;
		this.fecha = Calendar.getInstance();
	}

	public Calendar getFecha() {
		return fecha;
	}

}
