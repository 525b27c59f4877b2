/*
 * Maps one row of the entorno.hito table: a typed milestone with a name, a branch (ramo), optional
 * links to a gabinete, compania and cliente, the intervention types it applies to, and a set of
 * owned FormulaHito rows. The intervention types live in their own join table, while the formulas
 * are saved and deleted through this entity by cascade. The nested Parametros class bundles the
 * values of every enum involved. Each call to getParametros builds a new Parametros.
 */
package es.selrador.fcpw.plinper.model.entorno.hito;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Formula;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.OtrasIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.CascadeType;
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
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CollectionOfElements;

@Entity
@Table ( name = "hito", schema = "entorno")
@BatchSize( size = 20 )
public class Hito implements Serializable
{
	// Only Parametros exposes these values; the persisted tipoFormula field is typed by
	// FormulaHito.TipoFormula instead.
	static public enum TipoFormulaHito {TABULADO_PORCENTAJE,FIJO};
	static public enum Unidades {DIAS,HORAS};
	
	// The database assigns the id on insert, so a new Hito has a null id until it is persisted and
	// flushed.
	private @Id	@GeneratedValue(strategy=GenerationType.IDENTITY)
	Long id;
	
	// STRING mapping stores the constant's name, so renaming a TipoHito constant leaves existing
	// rows unreadable, while reordering constants is harmless.
	@Enumerated(EnumType.STRING)
	private TipoHito tipo;
	
	private String nombre;
	
	private @Enumerated(EnumType.STRING) Expediente.Ramo ramo;	
	
	// LAZY means the Gabinete is fetched only on first access, which needs an open Hibernate
	// session.
	private @ManyToOne(fetch=FetchType.LAZY) @JoinColumn(name="gabinete_id") Gabinete gabinete;
	
	private @ManyToOne(fetch=FetchType.LAZY) @JoinColumn(name="compania_id") Compania compania;
	
	// Each list entry becomes one row of entorno.hito_tipo_int, keyed by hito_id and holding the
	// enum name in tipo_intervencion.
	@CollectionOfElements(targetElement = TipoIntervencion.class)
	@JoinTable(schema="entorno",name="hito_tipo_int", joinColumns=@JoinColumn(name="hito_id"))
	@Column(name="tipo_intervencion")
	@Enumerated(EnumType.STRING)
	private List<TipoIntervencion> intervenciones;
	
	private @Column(name="importe_valoracion") BigDecimal importeValoracion;
	
	private @Column(name="tipo_formula") @Enumerated(EnumType.STRING) FormulaHito.TipoFormula tipoFormula;
	
	// mappedBy makes FormulaHito's hito field the owner of the foreign key, so a formula added
	// here must also have its hito set. DELETE_ORPHAN deletes a formula's row once it is removed
	// from this list.
	@OneToMany(cascade = CascadeType.ALL, mappedBy="hito")
	@Cascade( {org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN} )	
	private List<FormulaHito> formulas;
	
	private @Column(name="tipo_importe") @Enumerated(EnumType.STRING) Concepto.TipoImporte tipoImporte;
	
	private @Column(name="tipo_importe_val") @Enumerated(EnumType.STRING) Concepto.TipoImporteValoracion tipoImporteValoracion;
	
	private @ManyToOne(fetch=FetchType.LAZY) @JoinColumn(name="cliente_id") Cliente cliente;
	
	public Hito() {}

	// Gives an instance that carries only the key, with every other field null.
	public Hito(Long id) {
		this();
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}	

	public BigDecimal getImporteValoracion() {
		return importeValoracion;
	}

	public void setImporteValoracion(BigDecimal importeValoracion) {
		this.importeValoracion = importeValoracion;
	}	

	public Expediente.Ramo getRamo() {
		return ramo;
	}

	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public Compania getCompania() {
		return compania;
	}

	public void setCompania(Compania compania) {
		this.compania = compania;
	}

	public List<FormulaHito> getFormulas() {
		return formulas;
	}

	public void setFormulas(List<FormulaHito> formulas) {
		this.formulas = formulas;
	}

	public List<TipoIntervencion> getIntervenciones() {
		return intervenciones;
	}

	public void setIntervenciones(List<TipoIntervencion> intervenciones) {
		this.intervenciones = intervenciones;
	}

	// Static fields are never persisted, so @Transient changes nothing here; the array holds two
	// property names as plain strings.
	@Transient
	static public final String[] CAMPOS_BUSQUEDA = {
		"ramo" , 
		"tipoIntervencion"
	};
	
	public FormulaHito.TipoFormula getTipoFormula() {
		return tipoFormula;
	}

	public void setTipoFormula(FormulaHito.TipoFormula tipoFormula) {
		this.tipoFormula = tipoFormula;
	}

	public Concepto.TipoImporte getTipoImporte() {
		return tipoImporte;
	}

	public void setTipoImporte(Concepto.TipoImporte tipoImporte) {
		this.tipoImporte = tipoImporte;
	}	

	public Concepto.TipoImporteValoracion getTipoImporteValoracion() {
		return tipoImporteValoracion;
	}

	public void setTipoImporteValoracion(Concepto.TipoImporteValoracion tipoImporteValoracion) {
		this.tipoImporteValoracion = tipoImporteValoracion;
	}

	public TipoHito getTipo() {
		return tipo;
	}

	public void setTipo(TipoHito tipo) {
		this.tipo = tipo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	// @Transient keeps this getter out of the mapping. The result is built fresh on each call and
	// holds no data from this Hito.
	@Transient
	public Parametros getParametros() {
		return new Parametros();
	}

	// Each constant carries two flags and a distinct priority from 1 to 5. INFORME is the only one
	// with both flags false and priority 1; VALORACION_DANOS, for example, gives true, true and 2.
	static public enum TipoHito{
		INFORME(false,false,1),
		VALORACION_DANOS(true,true,2),
		VALORACION_LUNAS(true,true,3),
		PERDIDA_TOTAL(true,true,4),
		FRAUDE(true,true,5),
		;

		/**
		 * These initial values are always overwritten by the constructor.
		 */
		private boolean usaImporte = false;
		private boolean defineIntervencion = false;
		private int prioridad;

		TipoHito(boolean usaImporte,boolean defineIntervencion, int prioridad){
			this.usaImporte = usaImporte;
			this.defineIntervencion = defineIntervencion;
			this.prioridad = prioridad;
		}

		public boolean getUsaImporte(){
			return usaImporte;
		}

		public boolean getDefineIntervencion(){
			return defineIntervencion;
		}

		public int getPrioridad() {
			return prioridad;
		}
	}

	// Each field is filled from values() when the object is created. values() returns a new array
	// on every call, so changing one Parametros' arrays does not affect another or the enums.
	static public class Parametros {

		private Expediente.Ramo[] ramos = Expediente.Ramo.values();
		private TipoHito[] tiposHito = TipoHito.values();
		private TipoIntervencion[] tiposIntervencion = TipoIntervencion.values();
		private TipoFormulaHito[] tiposFormula = TipoFormulaHito.values();
		private Formula.TipoPorcentaje[] tiposPorcentaje = Formula.TipoPorcentaje.values();
		private Concepto.TipoImporte[] tiposImporte = Concepto.TipoImporte.values();
		private Concepto.TipoImporteValoracion[] tiposImporteValoracion = Concepto.TipoImporteValoracion.values();
		private OtrasIntervenciones.TipoInformeComprobacion[] tiposComprobacion = OtrasIntervenciones.TipoInformeComprobacion.values();
		private Unidades[] tiposUnidades = Unidades.values();


		public Expediente.Ramo[] getRamos() {
			return ramos;
		}

		public TipoIntervencion[] getTiposIntervencion() {
			return tiposIntervencion;
		}

		public TipoFormulaHito[] getTiposFormula() {
			return tiposFormula;
		}

		public Formula.TipoPorcentaje[] getTiposPorcentaje() {
			return tiposPorcentaje;
		}

		public Concepto.TipoImporte[] getTiposImporte() {
			return tiposImporte;
		}

		public Concepto.TipoImporteValoracion[] getTiposImporteValoracion() {
			return tiposImporteValoracion;
		}

		public OtrasIntervenciones.TipoInformeComprobacion[] getTiposComprobacion() {
			return tiposComprobacion;
		}

		public TipoHito[] getTiposHito() {
			return tiposHito;
		}

		public Unidades[] getTiposUnidades() {
			return tiposUnidades;
		}
				
	}

	// Lazily loaded like gabinete and compania, so it is read only when first accessed inside a
	// session.
	public Cliente getCliente() {
		return cliente;
	}


	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}	

}
