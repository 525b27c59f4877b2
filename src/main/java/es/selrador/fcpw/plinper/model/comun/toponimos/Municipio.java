/*
 * JPA entity for a municipality in comun.municipio, keyed by a text code and pointing to its
 * Provincia. Like Localidad, it supplies a parsed numeric id and a display name through
 * EntidadBasica, and its copy constructor deep-copies the province link.
 */
package es.selrador.fcpw.plinper.model.comun.toponimos;

import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

@BatchSize(size=20)
@Entity
@Table(name="municipio",schema="comun")
public class Municipio implements Serializable, EntidadBasica {
	
	@Id
	private String codigo;

	private String municipio;

	@JoinColumn(name="provincia_id")
	@ManyToOne
	private Provincia provincia;

	public Municipio() {
	}

	/**
	 * A null province is replaced by an empty Provincia, so a copy always has a non-null
	 * provincia.
	 */
	public Municipio(Municipio mun) {
		codigo = mun.getCodigo();
		municipio = mun.getMunicipio();
		if (mun.getProvincia() != null) {
			provincia = new Provincia(mun.getProvincia());
		}
		else {
			provincia = new Provincia();
		}
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public Provincia getProvincia() {
		return provincia;
	}

	public void setProvincia(Provincia provincia) {
		this.provincia = provincia;
	}

	/**
	 * There is no null check here, unlike Provincia.getId. A null or non-numeric codigo throws
	 * NumberFormatException.
	 */
	@Transient
	public Long getId() {
		return Long.parseLong(getCodigo()); 
	}

	@Transient
	@Override
	public boolean isIgual(EntidadBasica ent) {
		return EntidadBasica.Helper.isIgual(this, ent);
	}

	@Transient
	@Override
	public String getNombre() {
		return getMunicipio();
	}
}
