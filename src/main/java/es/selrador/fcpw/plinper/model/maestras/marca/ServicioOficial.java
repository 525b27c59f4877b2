/*
 * JPA entity for maestras.taller_servicio linking one Taller to one Marca, both loaded lazily. Two
 * flags tell whether the workshop is an official workshop, an official dealer, or both, for that
 * brand. camposIguais compares two links by their flags and brand only.
 */
package es.selrador.fcpw.plinper.model.maestras.marca;

import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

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
@Table(schema="maestras", name="taller_servicio")
public class ServicioOficial {

	/**
	 * A property path through the marca association, not a column of this table.
	 */
	@Transient
	public static final String []CAMPOS_BUSQUEDA = {"marca.nombre"};
	
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
	
	private boolean esTallerOficial;
	private boolean esConcesionarioOficial;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "taller_id")	
	private Taller taller;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "marca_id")	
	private Marca marca;

	public ServicioOficial() {
		marca = new Marca();
	}

	public ServicioOficial(Long id) {
		this.id = id;
		marca = new Marca();
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isEsTallerOficial() {
		return esTallerOficial;
	}

	public void setEsTallerOficial(boolean esTallerOficial) {
		this.esTallerOficial = esTallerOficial;
	}

	public boolean isEsConcesionarioOficial() {
		return esConcesionarioOficial;
	}

	public void setEsConcesionarioOficial(boolean esConcesionarioOficial) {
		this.esConcesionarioOficial = esConcesionarioOficial;
	}

	public Taller getTaller() {
		return taller;
	}

	public void setTaller(Taller taller) {
		this.taller = taller;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}
	
	/**
	 * Ignores id and taller. A null marca matches only a null marca; otherwise the marca ids are
	 * compared with Long.equals, so ids 3 and 3 match even as different objects. Needs a non-null
	 * argument. When this marca is set, it also needs a non-null marca on the other object and a
	 * non-null id on its own marca.
	 */
	public boolean camposIguais(ServicioOficial servicioOficial) {
		if (esConcesionarioOficial != servicioOficial.esConcesionarioOficial) return false;
		if (esTallerOficial != servicioOficial.esTallerOficial) return false;
		if (marca == null) {
			if (servicioOficial.marca != null)
				return false;
		} else if (!marca.getId().equals(servicioOficial.marca.getId()))
			return false;
		return true;
	}

	
}
