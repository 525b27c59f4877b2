/*
 * JPA entity for entorno.clave_acceso_directo: one search word linked to an AccesoDirecto. Its
 * accesoDirecto field is the side that writes acceso_directo_id.
 */
package es.selrador.fcpw.plinper.model.entorno.accesodirecto;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Clave (palabra) con la que se busca un acceso directo.
 */
@Entity
@Table(name = "clave_acceso_directo", schema = "entorno")
public class ClaveAccesoDirecto {

	/**
	 * Null until the database assigns it on insert.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	/**
	 * Owning side of AccesoDirecto.claves; loaded lazily.
	 */
	@JoinColumn(name = "acceso_directo_id")
	@ManyToOne(fetch = FetchType.LAZY)
	private AccesoDirecto accesoDirecto;

	private String clave;

	public ClaveAccesoDirecto() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public AccesoDirecto getAccesoDirecto() {
		return accesoDirecto;
	}

	public void setAccesoDirecto(AccesoDirecto accesoDirecto) {
		this.accesoDirecto = accesoDirecto;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}
}
