/*
 * JPA entity for one row of maestras.zona_baremo_reparadores, assigning a zona label to a
 * Provincia within a BaremoReparadores; it holds the foreign key that BaremoReparadores.zonas
 * reads through mappedBy "baremo".
 */
package es.selrador.fcpw.plinper.model.maestras.asistencia;

import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "zona_baremo_reparadores", schema = "maestras")
public class BaremoProvincia implements Serializable {

	/**
	 * Field names offered for searching; being static, it is never a persistent column.
	 */
	@Transient
	public static final String[] CAMPOS_BUSQUEDA = new String[] { "zona" };

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * Both associations are lazy: the related rows are fetched when first accessed rather than
	 * together with this entity.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "baremo_reparadores_id")
	private BaremoReparadores baremo;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "provincia_id")
	private Provincia provincia;
	private String zona;

	public BaremoProvincia() {
	}

	/**
	 * Leaves id null; the database assigns it on insert.
	 */
	public BaremoProvincia(BaremoReparadores baremo, Provincia provincia,
			String zona) {
		super();
		this.baremo = baremo;
		this.provincia = provincia;
		this.zona = zona;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BaremoReparadores getBaremo() {
		return baremo;
	}

	public void setBaremo(BaremoReparadores baremo) {
		this.baremo = baremo;
	}

	public Provincia getProvincia() {
		return provincia;
	}

	public void setProvincia(Provincia provincia) {
		this.provincia = provincia;
	}

	public String getZona() {
		return zona;
	}

	public void setZona(String zona) {
		this.zona = zona;
	}

}
