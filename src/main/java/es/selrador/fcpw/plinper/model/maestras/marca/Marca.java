/*
 * JPA entity for a vehicle brand, stored in maestras.marca. It is also marked XmlSerializable,
 * with id and nombre tagged as XML elements. Its models are the inverse side of the Modelo.marca
 * link and are read back ordered by nombre. The embedded MaestraEditableFlags and fechaBorrado let
 * queries keep only originals and brands that are not deleted.
 */
package es.selrador.fcpw.plinper.model.maestras.marca;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditable;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditableFlags;

import java.util.Calendar;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

/**
 * Marca de vehículos, con sus modelos.
 */
@XmlSerializable
@Entity
@Table(schema = "maestras", name = "marca")
@BatchSize(size = 20)
public class Marca implements MaestraEditable<Marca>, EntidadBasica {

	private static final long serialVersionUID = 1L;

	@ElementoXml
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	@ElementoXml
	private String nombre;

	/**
	 * Inverse side: the link is stored through Modelo.marca.
	 */
	@OneToMany(mappedBy = "marca")
	@OrderBy("nombre")
	private List<Modelo> modelos;

	/**
	 * MarcaDAO matches only brands whose maestraEditableFlags.original is null, so copies made for
	 * modification are never recognised by name.
	 */
	@Embedded
	private MaestraEditableFlags<Marca> maestraEditableFlags;

	/**
	 * A non-null date marks a deleted brand. MarcaDAO can still return one, and obterMarcaModelo
	 * then returns null.
	 */
	@Column(name = "fecha_borrado")
	private Calendar fechaBorrado;

	public Marca() {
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

	public List<Modelo> getModelos() {
		return modelos;
	}

	/**
	 * Replacing this list leaves every Modelo's marca unchanged, so the stored links stay as they
	 * were.
	 */
	public void setModelos(List<Modelo> modelos) {
		this.modelos = modelos;
	}

	public MaestraEditableFlags<Marca> getMaestraEditableFlags() {
		return maestraEditableFlags;
	}

	public void setMaestraEditableFlags(MaestraEditableFlags<Marca> maestraEditableFlags) {
		this.maestraEditableFlags = maestraEditableFlags;
	}

	public Calendar getFechaBorrado() {
		return fechaBorrado;
	}

	public void setFechaBorrado(Calendar fechaBorrado) {
		this.fechaBorrado = fechaBorrado;
	}

	/**
	 * Comparison goes through the shared helper, so Marca compares the same way as the other
	 * EntidadBasica types.
	 */
	@Transient
	public boolean isIgual(EntidadBasica entidad) {
		return EntidadBasica.Helper.isIgual(this, entidad);
	}

}
