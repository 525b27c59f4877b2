/*
 * Persists a fee schedule: a named set of Concepto rows with a start and end date, a ramo and an
 * entity type. It can reference a Gabinete, a Compania or both, and it is linked to further
 * companies, clients, collaborator Gabinetes and staff through join tables in the entorno schema.
 * getEsDeMaestras and getEsDeGabinete classify the record by which of gabinete and compania is
 * set. getParametros hands out the enum value lists that a Concepto and its Formulas can take.
 * Conceptos are owned through a cascading, orphan-deleting collection.
 */
package es.selrador.fcpw.plinper.model.entorno.honorarios;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoEntidad;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;

import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cascade;

@Entity
@Table(name="honorario" , schema="entorno")
@BatchSize(size=30)
public class Honorario {
	
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	private String nombre;
	
	@Enumerated(EnumType.STRING)
	private Expediente.Ramo ramo;
	
	@Column(name="fecha_inicio")
	private Calendar fechaInicio;
	
	@Column(name="fecha_fin")
	private Calendar fechaFin;
	
	@Column(name="tipo_entidad")
	@Enumerated(EnumType.STRING)
	private TipoEntidad tipoEntidad;
	
	/**
	 * Inverse side of Concepto.honorario with cascade ALL and DELETE_ORPHAN. Saving or deleting
	 * the Honorario does the same to its Conceptos, and through Concepto.formulas to their
	 * Formulas. A Concepto removed from this list is deleted on flush.
	 */
	@OneToMany(mappedBy="honorario", cascade={CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	private List<Concepto> conceptos;
	
	@ManyToOne
	@JoinColumn(name="gabinete_id")
	private Gabinete gabinete;
	
	@ManyToOne
	@JoinColumn(name="compania_id")
	private Compania compania;
	
	/**
	 * This side owns all four many-to-many lists, each in its own join table keyed by
	 * honorario_id. With no cascade, changing these lists rewrites only the link rows, never the
	 * linked entities.
	 */
	@JoinTable(
			joinColumns=@JoinColumn(name="honorario_id") ,
			inverseJoinColumns=@JoinColumn(name="compania_id"), 
			name="honorario_compania", 
			schema="entorno"			
	)
	@ManyToMany
	private List<Compania> companias;
	
	@JoinTable(
			joinColumns=@JoinColumn(name="honorario_id") ,
			inverseJoinColumns=@JoinColumn(name="cliente_id"), 
			name="honorario_cliente", 
			schema="entorno"			
	)
	@ManyToMany
	private List<Cliente> clientes;
	
	@JoinTable(
			joinColumns=@JoinColumn(name="honorario_id") ,
			inverseJoinColumns=@JoinColumn(name="colaborador_id"), 
			name="honorario_colaborador", 
			schema="entorno"			
	)
	@ManyToMany
	private List<Gabinete> colaboradores;
	
	@JoinTable(
			joinColumns=@JoinColumn(name="honorario_id") ,
			inverseJoinColumns=@JoinColumn(name="personal_id"), 
			name="honorario_personal", 
			schema="entorno"			
	)
	@ManyToMany
	private List<Personal> personal;
	
	
	public Honorario() {		
	}
	
	/**
	 * Shallow copy: id and every reference are kept, so all five lists are shared with the source.
	 * The Calendar objects are shared too, so changing a date in place through either instance
	 * changes both.
	 */
	public Honorario(Honorario honorario) {
		id=honorario.id;
		nombre=honorario.nombre;
		ramo=honorario.ramo;
		fechaInicio=honorario.fechaInicio;
		fechaFin=honorario.fechaFin;
		tipoEntidad=honorario.tipoEntidad;
		conceptos=honorario.conceptos;
		gabinete=honorario.gabinete;
		compania=honorario.compania;
		companias=honorario.companias;
		clientes=honorario.clientes;
		colaboradores=honorario.colaboradores;
		personal=honorario.personal;
	}

	
	/**
	 * Builds a new Parametros on each call. It holds only enum value lists and no state of this
	 * Honorario.
	 */
	@Transient
	public Parametros getParametros() {
		return new Parametros();
	}
	
	
	/**
	 * True only when gabinete is null and compania has a non-null id. Example: a compania with id
	 * 7 and no gabinete gives true, and an unsaved compania (id null) gives false. With both
	 * gabinete and compania set, this method and getEsDeGabinete both return false.
	 */
	@Transient
	public boolean getEsDeMaestras() {		
		return gabinete==null && compania != null && compania.getId() != null;				
	}
	
	/**
	 * Mirror of getEsDeMaestras. The two tests need opposite null states of compania, so at most
	 * one can be true, and both are false when neither reference is set.
	 */
	@Transient
	public boolean getEsDeGabinete() {
		return compania==null && gabinete!=null && gabinete.getId() != null;
	}
	
	/**
	 * Each instance fills its arrays once, at construction, from values() or the TipoConcepto
	 * group methods, which return new arrays. The getters therefore return arrays belonging to
	 * this instance alone. tiposConcepto holds all 22 constants, which the three group arrays
	 * split without overlap.
	 */
	public static class Parametros  {
		
		private Expediente.Ramo[] ramos = Expediente.Ramo.values();
		private Concepto.TipoConcepto[] tiposConcepto = Concepto.TipoConcepto.values();
		private Concepto.TipoConcepto[] tiposConceptoHonorarios = Concepto.TipoConcepto.valuesHonorarios();
		private Concepto.TipoConcepto[] tiposConceptoGastos = Concepto.TipoConcepto.valuesGastos();
		private Concepto.TipoConcepto[] tiposConceptoComplementos = Concepto.TipoConcepto.valuesComplementos();
		private TipoIntervencion[] tiposIntervencion = TipoIntervencion.values();
		private Formula.TipoFormula[] tiposFormula = Formula.TipoFormula.values();
		private Formula.TipoPorcentaje[] tiposPorcentaje = Formula.TipoPorcentaje.values();
		private Concepto.TipoImporte[] tiposImporte = Concepto.TipoImporte.values();
		private Concepto.TipoImporteValoracion[] tiposImporteValoracion = Concepto.TipoImporteValoracion.values();
		private ValoracionHelper.TipoSiniestroTotal[] tipoSiniestroTotal = ValoracionHelper.TipoSiniestroTotal.values();
		private SistemaValoracion[] tiposSistemaValoracion = SistemaValoracion.values();
		
		public Expediente.Ramo[] getRamos() {
			return ramos;
		}
		
		
		public Concepto.TipoConcepto[] getTiposConceptoHonorarios() {
			return tiposConceptoHonorarios;
		}
		
		public Concepto.TipoConcepto[] getTiposConceptoComplementos() {
			return tiposConceptoComplementos;
		}
		
		public Concepto.TipoConcepto[] getTiposConceptoGastos() {
			return tiposConceptoGastos;
		}
		
		public TipoIntervencion[] getTiposIntervencion() {
			return tiposIntervencion;
		}
		
		public Formula.TipoFormula[] getTiposFormula() {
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
		
		public ValoracionHelper.TipoSiniestroTotal[] getTipoSiniestroTotal() {
			return tipoSiniestroTotal;
		}
		
		public SistemaValoracion[] getTiposSistemaValoracion() {
			return tiposSistemaValoracion;
		}


		public Concepto.TipoConcepto[] getTiposConcepto() {
			return tiposConcepto;
		}
		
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

	/**
	 * Replaces a null ramo with AUTOS and stores it in the field. Reading a managed instance
	 * through this getter can therefore write AUTOS to its row on the next flush, and
	 * setRamo(null) is undone by the next read.
	 */
	public Expediente.Ramo getRamo() {
		if(ramo == null) ramo=Expediente.Ramo.AUTOS;
		return ramo;
	}

	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}

	public Calendar getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Calendar fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Calendar getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Calendar fechaFin) {
		this.fechaFin = fechaFin;
	}

	public TipoEntidad getTipoEntidad() {
		return tipoEntidad;
	}

	public void setTipoEntidad(TipoEntidad tipoEntidad) {
		this.tipoEntidad = tipoEntidad;
	}

	public List<Concepto> getConceptos() {
		return conceptos;
	}

	public void setConceptos(List<Concepto> conceptos) {
		this.conceptos = conceptos;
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

	public List<Compania> getCompanias() {
		return companias;
	}

	public void setCompanias(List<Compania> companias) {
		this.companias = companias;
	}

	public List<Cliente> getClientes() {
		return clientes;
	}

	public void setClientes(List<Cliente> clientes) {
		this.clientes = clientes;
	}

	public List<Gabinete> getColaboradores() {
		return colaboradores;
	}

	public void setColaboradores(List<Gabinete> colaboradores) {
		this.colaboradores = colaboradores;
	}

	public List<Personal> getPersonal() {
		return personal;
	}

	public void setPersonal(List<Personal> personal) {
		this.personal = personal;
	}

}
