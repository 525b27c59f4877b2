/*
 * JPA entity for a locality in comun.localidad, keyed by a text code and linked to its Municipio,
 * which links on to Provincia and then Comunidad. It owns its postal codes as LocalidadCP rows.
 * Through EntidadBasica it exposes a numeric id parsed from the code and a display name, and it
 * hands equality to a shared helper. The copy constructor builds a detached chain of new
 * Municipio, Provincia and Comunidad objects.
 */
package es.selrador.fcpw.plinper.model.comun.toponimos;

import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

/**
 * Lets Hibernate fetch up to 20 pending Localidad proxies in a single query instead of one query
 * each.
 */
@BatchSize(size=20)
@Entity
@Table(name="localidad",schema="comun")
public class Localidad implements Serializable, EntidadBasica{
	
	/**
	 * Cascade ALL means that saving or deleting a Localidad does the same to its LocalidadCP rows.
	 * The list loads lazily, is ordered by cp and starts empty rather than null.
	 */
	@OneToMany(cascade=CascadeType.ALL, fetch=FetchType.LAZY, mappedBy="localidad", targetEntity=LocalidadCP.class)
	@OrderBy(value = "cp")
	private List<LocalidadCP> codigosPostales = new ArrayList<LocalidadCP>();
	
	@Id
	private String codigo;

	private String localidad;

	@JoinColumn(name="municipio_id")
	@ManyToOne
	private Municipio municipio;

	public Localidad() {
	}

	/**
	 * Copies the code and name and deep-copies the municipality chain. codigosPostales is not
	 * copied and stays an empty list. A null municipality becomes an empty Municipio, so a copy
	 * never has a null municipio.
	 */
	public Localidad(Localidad loc) {
		codigo = loc.getCodigo();
		localidad = loc.getLocalidad();
		if (loc.getMunicipio() != null) {
			municipio = new Municipio(loc.getMunicipio());
		}
		else {
			municipio = new Municipio();
		}
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public List<LocalidadCP> getCodigosPostales() {
		return codigosPostales;
	}

	public void setCodigosPostales(List<LocalidadCP> codigosPostales) {
		this.codigosPostales = codigosPostales;
	}

	/**
	 * Parses codigo as a long, e.g. "28079" gives 28079. A null or non-numeric code throws
	 * NumberFormatException.
	 */
	@Transient
	public Long getId() {
		return Long.parseLong(getCodigo()); 
	}

	/**
	 * Compares through EntidadBasica.Helper, not through equals.
	 */
	@Transient
	@Override
	public boolean isIgual(EntidadBasica ent) {
		return EntidadBasica.Helper.isIgual(this, ent);
	}

	@Transient
	@Override
	public String getNombre() {
		return getLocalidad();
	}
}
