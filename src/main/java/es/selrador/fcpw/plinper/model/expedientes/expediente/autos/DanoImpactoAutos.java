/*
 * Maps one impact of a car damage valuation to a row of the valoracion_autos_impacto table, linked
 * to its parent ValoracionAutos through valoracion_id. The impact owns a list of DanoAutos and two
 * embedded value objects whose columns are stored in this same row. The copy constructor
 * deep-copies the whole impact for a new parent and can keep or drop database ids. Getters and
 * setters for the embedded objects, and the getter for the list, replace null with an empty
 * instance, so callers can use them without null checks.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.autos;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.sistemavaloracion.DetalleSistemaValoracion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cascade;

/**
 * When lazy proxies or collections of this entity are loaded, Hibernate fetches up to 20 of them
 * in one query.
 */
@Entity
@Table(name = "valoracion_autos_impacto", schema = "expedientes")
@BatchSize(size = 20)
public class DanoImpactoAutos implements Serializable {

	/**
	 * Its columns live in this entity's row. Hibernate leaves an embedded field null when all its
	 * columns are null, which is why the getter and setter rebuild it.
	 */
	@Embedded
	private DetalleSistemaValoracion detalleSistemaValoracion = new DetalleSistemaValoracion();
	
	/**
	 * The database assigns the id on insert, so it stays null until the entity is persisted.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	/**
	 * Owning side of the link to the parent valuation, kept in the valoracion_id column.
	 */
	@ManyToOne
	@JoinColumn(name = "valoracion_id")
	private ValoracionAutos valoracion;

	@Column(name = "descripcion_danos")
	private String descripcionDanos;

	/**
	 * Inverse side, mapped by the impacto field of DanoAutos. With DELETE_ORPHAN, a DanoAutos
	 * removed from this list is deleted from the database.
	 */
	@OneToMany(mappedBy = "impacto", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	private List<DanoAutos> danos;

	@Embedded
	private DesgloseImpactoAutos desgloseImpactoAutos = new DesgloseImpactoAutos();

	public DanoImpactoAutos() {}

	/**
	 * With copiarIds false, every id in the copy is null, so persisting it inserts new rows. With
	 * true, the copy keeps the old ids. Each child is rebuilt with this new impact as its parent,
	 * so no child points back at antiguo.
	 */
	public DanoImpactoAutos(DanoImpactoAutos antiguo, ValoracionAutos valoracion, boolean copiarIds) {
		this.id = copiarIds ? antiguo.id : null;
		this.valoracion = valoracion;
		this.descripcionDanos = antiguo.descripcionDanos;
		// If antiguo has no detail, the field keeps the default empty instance set by its
		// initializer.
		if(antiguo.detalleSistemaValoracion != null) {
			this.detalleSistemaValoracion = new DetalleSistemaValoracion(antiguo.detalleSistemaValoracion);
		}
		// The copy always gets its own list, empty when antiguo has none, so the two impacts never
		// share a collection.
		this.danos = new ArrayList<DanoAutos>();
		if(antiguo.danos != null) {
			for(DanoAutos danoAutos : antiguo.danos) {
				this.danos.add(new DanoAutos(danoAutos, this, copiarIds));
			}
		}
		if(antiguo.desgloseImpactoAutos != null) {
			this.desgloseImpactoAutos = new DesgloseImpactoAutos(antiguo.desgloseImpactoAutos);
		}
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the detalleSistemaValoracion
	 */
	public DetalleSistemaValoracion getDetalleSistemaValoracion() {
		// Rebuilds the detail after a load that left it null. The new instance is stored in the
		// field, so changes made through it persist.
		if(detalleSistemaValoracion == null){
			detalleSistemaValoracion = new DetalleSistemaValoracion();
		}
		return detalleSistemaValoracion;
	}

	/**
	 * @param detalleSistemaValoracion
	 *            the detalleSistemaValoracion to set
	 */
	public void setDetalleSistemaValoracion(DetalleSistemaValoracion detalleSistemaValoracion) {
		// A null argument is replaced with an empty instance, so the field is never null after a
		// set.
		this.detalleSistemaValoracion = detalleSistemaValoracion != null ? detalleSistemaValoracion : new DetalleSistemaValoracion();
	}

	/**
	 * @return the valoracion
	 */
	public ValoracionAutos getValoracion() {
		return valoracion;
	}

	/**
	 * @param valoracion the valoracion to set
	 */
	public void setValoracion(ValoracionAutos valoracion) {
		this.valoracion = valoracion;
	}
	
	/**
	 * @return the descripcionDanos
	 */
	public String getDescripcionDanos() {
		return this.descripcionDanos;
	}

	/**
	 * @param descripcionDanos
	 *            the descripcionDanos to set
	 */
	public void setDescripcionDanos(String descripcionDanos) {
		this.descripcionDanos = descripcionDanos;
	}

	/**
	 * @return the danos
	 */
	public List<DanoAutos> getDanos() {
		// Returns the mapped list itself, not a copy. Elements added to it are saved through the
		// cascade, provided their impacto points to this entity.
		if(danos == null) {
			danos = new ArrayList<DanoAutos>();
		}
		return this.danos;
	}

	/**
	 * @param danos
	 *            the danos to set
	 */
	public void setDanos(List<DanoAutos> danos) {
		// Stores the list as given, null included. getDanos later turns null into an empty list.
		this.danos = danos;
	}

	/**
	 * @return the desgloseImpactoAutos
	 */
	public DesgloseImpactoAutos getDesgloseImpactoAutos() {
		
		if(desgloseImpactoAutos == null) {
			desgloseImpactoAutos = new DesgloseImpactoAutos();
		}
		return this.desgloseImpactoAutos;
	}

	/**
	 * @param desgloseImpactoAutos
	 *            the desgloseImpactoAutos to set
	 */
	public void setDesgloseImpactoAutos(DesgloseImpactoAutos desgloseImpactoAutos) {
		this.desgloseImpactoAutos = desgloseImpactoAutos !=null ? desgloseImpactoAutos: new  DesgloseImpactoAutos();
	}

	@Override
	public String toString() {
		// Prints only the parent's id, not the parent object. Each element of danos is printed
		// through its own toString.
		return "DanoImpactoAutos [id=" + id + ", valoracion=" + (valoracion != null ? valoracion.getId() : null) + ", detalleSistemaValoracion=" + detalleSistemaValoracion
				+ ", descripcionDanos=" + descripcionDanos + ", danos=" + danos + ", desgloseImpactoAutos=" + desgloseImpactoAutos + "]";
	}

}
