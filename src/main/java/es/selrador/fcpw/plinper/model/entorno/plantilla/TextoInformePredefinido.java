/*
 * Maps a predefined report text to the entorno.texto_informe_predefinido table through JPA
 * annotations, with no logic beyond field access. Each text belongs to a gabinete and carries a
 * name, a ramo and the text itself. It is linked to a list of companias through one join table and
 * to a list of TipoIntervencion values through another, and Hibernate reads and writes both
 * collections through their backing fields.
 */
package es.selrador.fcpw.plinper.model.entorno.plantilla;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.CollectionOfElements;

@Entity
@Table(name="texto_informe_predefinido", schema="entorno")
public class TextoInformePredefinido {

	/**
	 * Lazy, so the Gabinete is a proxy until it is first accessed inside a session; the foreign
	 * key is held in gabinete_id.
	 */
	@JoinColumn(name="gabinete_id")
	@ManyToOne(fetch=FetchType.LAZY)
	private Gabinete gabinete;

	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id; 
	
	private String nombre;
	
	/**
	 * Stored as the constant's name, so renaming a Ramo constant leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private Expediente.Ramo ramo;
	
	private String texto;

	/**
	 * Links live in entorno.companias_plantilla_informe, where informe_id points to this text and
	 * compania_id points to the Compania.
	 */
	@JoinTable(
		name="companias_plantilla_informe", 
		schema="entorno", 
		joinColumns={@JoinColumn(name="informe_id")},
		inverseJoinColumns={@JoinColumn(name="compania_id")}
	)
	@OneToMany(fetch=FetchType.LAZY)
	private List<Compania> companias = new ArrayList<Compania>();

	/**
	 * Values rather than entities: each row of entorno.plantilla_tipo_intervencion holds
	 * plantilla_id and the constant name in tipo_intervencion, which may not be null.
	 */
	@Column(name="tipo_intervencion", nullable=false)
	@Enumerated(EnumType.STRING)
	@JoinTable(
		name="plantilla_tipo_intervencion", 
		joinColumns={@JoinColumn(name="plantilla_id")},
		schema="entorno"
	)
	@CollectionOfElements(targetElement = TipoIntervencion.class)
	private List<TipoIntervencion> tiposIntervencion = new ArrayList<TipoIntervencion>();

	/**
	 * JPA needs a no-argument constructor to build instances when loading rows.
	 */
	public TextoInformePredefinido(){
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

	public String getNombre() {
		return nombre;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	public String getTexto() {
		return texto;
	}
	
	public void setTexto(String texto) {
		this.texto = texto;
	}
	
	public Expediente.Ramo getRamo() {
		return ramo;
	}
	
	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}

	public List<Compania> getCompanias() {
		return companias;
	}

	public void setCompanias(List<Compania> companias) {
		this.companias = companias;
	}

	public List<TipoIntervencion> getTiposIntervencion() {
		return tiposIntervencion;
	}

	public void setTiposIntervencion(List<TipoIntervencion> tiposIntervencion) {
		this.tiposIntervencion = tiposIntervencion;
	}

	

}
