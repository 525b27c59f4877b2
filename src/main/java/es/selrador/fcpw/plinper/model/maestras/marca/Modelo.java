/*
 * JPA entity for a vehicle model in maestras.marca_modelo, tied to its Marca through a lazily
 * loaded marca_id foreign key, with a vehicle type, a category, embedded editable-master flags and
 * a fecha_borrado column. Only id, nombre and marca carry @ElementoXml for XML serialisation.
 * @BatchSize lets Hibernate initialise up to 20 lazy Modelo proxies in one query. Comparison goes
 * through EntidadBasica.Helper rather than equals.
 */
package es.selrador.fcpw.plinper.model.maestras.marca;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditable;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditableFlags;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

@XmlSerializable
@Entity
@Table(schema="maestras", name="marca_modelo")
@BatchSize(size = 20)
public class Modelo implements MaestraEditable<Modelo>, EntidadBasica {

	public static enum Categoria {
		CATEGORIA_I,
		CATEGORIA_II,
		CATEGORIA_III
	}
	
	@Transient
	public static final String []CAMPOS_BUSQUEDA = {"nombre"};
	
	/**
	 * Assigned by the database identity column, so it stays null until the entity is inserted.
	 */
	@ElementoXml
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
	
	@ElementoXml
	private String nombre;
	
	@Column(name="tipo_vehiculo")
	@Enumerated(EnumType.STRING)
	private TipoVehiculo tipoVehiculo;
	
	/**
	 * Lazy loading means the first call on marca, including the one in toString, may query the
	 * database and needs an open session.
	 */
	@ElementoXml
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "marca_id")
	private Marca marca;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "categoria")
	private Categoria categoria; 
	
	@Embedded
	private MaestraEditableFlags<Modelo> maestraEditableFlags;
	
	@Column(name="fecha_borrado")
	private Calendar fechaBorrado; 
	
	/**
	 * Starts with an empty Marca so that marca is non-null. The four-argument constructor keeps
	 * whatever marca it receives. Both constructors leave categoria, the flags and fechaBorrado
	 * null.
	 */
	public Modelo() {
		marca = new Marca();
	}
	
	public Modelo(Long id, String nombre, TipoVehiculo tipoVehiculo, Marca marca) {
		this.id = id;
		this.nombre = nombre;
		this.tipoVehiculo = tipoVehiculo;
		this.marca = marca;
	}

	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	

	public TipoVehiculo getTipoVehiculo() {
		return tipoVehiculo;
	}

	public void setTipoVehiculo(TipoVehiculo tipoVehiculo) {
		this.tipoVehiculo = tipoVehiculo;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Categoria getCategoria() {
		return categoria;
	}

	public void setCategoria(Categoria categoria) {
		this.categoria = categoria;
	}

	public MaestraEditableFlags<Modelo> getMaestraEditableFlags() {
		return maestraEditableFlags;
	}
	
	public void setMaestraEditableFlags(MaestraEditableFlags<Modelo> maestraEditableFlags) {
		this.maestraEditableFlags = maestraEditableFlags;
	}

	public Calendar getFechaBorrado() {
		return fechaBorrado;
	}

	public void setFechaBorrado(Calendar fechaBorrado) {
		this.fechaBorrado = fechaBorrado;
	}

	/**
	 * Joins the brand name, a space and the model name: marca X with nombre Y gives "X Y". Falls
	 * back to Object.toString when marca is null.
	 */
	@Override
	public String toString() {
		if (marca != null)
			return marca.getNombre() + " " + nombre;
		else
			return super.toString();
	}
	
	/********************** IMPLEMENTACIÓN DE LA INTERFAZ EntidadBasica ********************************************/

	@Override
	@Transient
	public boolean isIgual(EntidadBasica entidadBasica) {
		return EntidadBasica.Helper.isIgual(this, entidadBasica);
	}

}
