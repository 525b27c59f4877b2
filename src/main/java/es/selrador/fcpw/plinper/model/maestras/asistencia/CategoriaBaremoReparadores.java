/*
 * JPA entity for a category of a BaremoReparadores, arranged as a tree through the padre
 * self-reference, with epigrafes hanging from each category. Both constructors start with empty
 * child and epigrafe lists, so the helpers can iterate them at once. getNombre supplies a
 * placeholder for blank names, and getNumRows sums a row figure over the direct subcategories.
 */
package es.selrador.fcpw.plinper.model.maestras.asistencia;

import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

@Entity
@Table(name = "categoria_baremo_reparadores", schema = "maestras")
public class CategoriaBaremoReparadores implements Serializable, EntidadBasica {

	@Transient
	public static final String[] CAMPOS_BUSQUEDA = new String[] {  "nombre" };

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "baremo_reparadores_id")
	private BaremoReparadores baremoReparadores;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "padre")
	private CategoriaBaremoReparadores padre;
	/**
	 * Inverse side of padre: a child is linked by setting its padre, not just by adding it here.
	 */
	@OneToMany(mappedBy = "padre")
	private List<CategoriaBaremoReparadores> hijos;
	@OneToMany(mappedBy = "categoria")
	private List<EpigrafeBaremoReparadores> epigrafes;
	private String nombre;

	public CategoriaBaremoReparadores() {
		hijos = new ArrayList<CategoriaBaremoReparadores>();
		epigrafes = new ArrayList<EpigrafeBaremoReparadores>();
	}

	public CategoriaBaremoReparadores(String nombre) {
		super();
		this.nombre = nombre;
		this.hijos = new ArrayList<CategoriaBaremoReparadores>();
		this.epigrafes = new ArrayList<EpigrafeBaremoReparadores>();
	}

	@Override
	@Transient
	public boolean isIgual(EntidadBasica other) {
		// Equality is delegated to Helper.isIgual with this entity and the other one.
		return Helper.isIgual(this, other);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CategoriaBaremoReparadores getPadre() {
		return padre;
	}

	public void setPadre(CategoriaBaremoReparadores padre) {
		this.padre = padre;
	}

	public List<EpigrafeBaremoReparadores> getEpigrafes() {
		return epigrafes;
	}

	public void setEpigrafes(List<EpigrafeBaremoReparadores> epigrafes) {
		this.epigrafes = epigrafes;
	}

	public String getNombre() {
		// Blank covers null, empty and whitespace-only names. The placeholder is written into the
		// field, so the entity keeps it afterwards; a category without padre gets "Categoría sin
		// nombre" and a subcategory "Subcategoría sin nombre".
		if (StringUtils.isBlank(this.nombre)) {
			this.nombre = (this.padre == null ? "Categoría sin nombre"
					: "Subcategoría sin nombre");
		}
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public List<CategoriaBaremoReparadores> getHijos() {
		return hijos;
	}

	public void setHijos(List<CategoriaBaremoReparadores> hijos) {
		this.hijos = hijos;
	}

	public BaremoReparadores getBaremoReparadores() {
		return baremoReparadores;
	}

	public void setBaremoReparadores(BaremoReparadores baremoReparadores) {
		this.baremoReparadores = baremoReparadores;
	}

	public Integer getNumRows() {
		// Only direct children count, each adding its epigrafe count, or 1 when it has none; this
		// category's own epigrafes and deeper levels are ignored. Example: children with 0, 3 and
		// 1 epigrafes give 1 + 3 + 1 = 5, and no children gives 0.
		int rows = 0;
		for (CategoriaBaremoReparadores hijo : this.hijos) {
			if (hijo.getEpigrafes().size() == 0) {
				rows++;
			} else {
				rows += hijo.getEpigrafes().size();
			}
		}

		return rows;

	}
}
