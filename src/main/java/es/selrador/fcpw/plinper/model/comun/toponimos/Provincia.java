/*
 * JPA entity for a province in comun.provincia, keyed by a text code and lazily linked to its
 * Comunidad. It supplies the numeric id and name that EntidadBasica requires, and its copy
 * constructor deep-copies the community link.
 */
package es.selrador.fcpw.plinper.model.comun.toponimos;

import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

@BatchSize(size=20)
@Entity
@Table(name="provincia",schema="comun")
public class Provincia implements Serializable, EntidadBasica {
	
	@Id
	private String codigo;

	private String provincia;

	/**
	 * Loaded lazily, so the copy constructor's call to getComunidad may trigger a load, which
	 * needs an open session while the value is still a proxy.
	 */
	@JoinColumn(name="comunidad_id")
	@ManyToOne(fetch=FetchType.LAZY)
	private Comunidad comunidad;

	public Provincia() {
	}
	
	public Provincia(Provincia prov){
		codigo = prov.getCodigo();
		provincia = prov.getProvincia();
		// A missing community becomes an empty Comunidad, which keeps the copy's chain non-null.
		if (prov.getComunidad() != null) {
			comunidad = new Comunidad(prov.getComunidad());
		}
		else {
			comunidad = new Comunidad();
		}
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public Comunidad getComunidad() {
		return comunidad;
	}

	public void setComunidad(Comunidad comunidad) {
		this.comunidad = comunidad;
	}

	/**
	 * Returns null for a null code, as in an empty Provincia made by a copy constructor, instead
	 * of failing. A non-numeric code still throws NumberFormatException.
	 */
	@Transient
	public Long getId() {
		if(getCodigo()==null){
			return null;
		}else{
			return Long.parseLong(getCodigo());		
		}
	}

	@Transient
	@Override
	public boolean isIgual(EntidadBasica ent) {
		return EntidadBasica.Helper.isIgual(this, ent);
	}

	@Transient
	@Override
	public String getNombre() {
		return getProvincia();
	}
}
