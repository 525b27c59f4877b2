/*
 * JPA entity for a row of entorno.acceso_directo: a URL tied to one gabinete, plus the lookup
 * words (ClaveAccesoDirecto rows) that point back to it. Both relations are lazy, so reading them
 * outside an open Hibernate session can fail.
 */
package es.selrador.fcpw.plinper.model.entorno.accesodirecto;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Acceso directo de un gabinete a una URL de la aplicación.
 */
@Entity
@Table(name = "acceso_directo", schema = "entorno")
public class AccesoDirecto {

	/**
	 * Identity strategy: the database assigns the id on insert, so it stays null until the entity
	 * is saved.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	/**
	 * Stored in column gabinete_id and lazy, so this may be an uninitialised proxy until first
	 * accessed.
	 */
	@JoinColumn(name = "gabinete_id")
	@ManyToOne(fetch = FetchType.LAZY)
	private Gabinete gabinete;

	private String url;

	/**
	 * Claves del acceso directo. Inverse side: the link is stored through
	 * ClaveAccesoDirecto.accesoDirecto; every operation cascades to them.
	 */
	@OneToMany(mappedBy = "accesoDirecto", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private List<ClaveAccesoDirecto> claves = new ArrayList<ClaveAccesoDirecto>();

	public AccesoDirecto() {
	}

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<ClaveAccesoDirecto> getClaves() {
		return claves;
	}

	/**
	 * Callers must also set accesoDirecto on each clave in the new list, or acceso_directo_id is
	 * left unfilled when they are saved.
	 */
	public void setClaves(List<ClaveAccesoDirecto> claves) {
		this.claves = claves;
	}
}
