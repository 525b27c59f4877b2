/*
 * Persists one fee concept of a Honorario: a TipoConcepto plus the enum, count and flag fields
 * that qualify it, its ordered Formula rows and the intervention types it covers. The nested
 * TipoConcepto enum splits its 22 constants into three non-overlapping groups through static
 * methods, and Honorario.Parametros offers those groups as value lists. Concepto sits between two
 * parent-child links: it is the child of Honorario.conceptos and the parent in Formula.concepto.
 * Each child's back-reference must be set for its foreign key column to be written.
 */
package es.selrador.fcpw.plinper.model.entorno.honorarios;

import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CollectionOfElements;

@Entity
@Table(name="honorario_cpto", schema="entorno")
public class Concepto {

	/**
	 * Constants are stored by name (EnumType.STRING in the fields below), so renaming one leaves
	 * existing rows unreadable, while reordering them is harmless. Each constant is in exactly one
	 * of valuesHonorarios, valuesComplementos and valuesGastos (8 + 5 + 9 = 22). A new constant is
	 * in none of those groups until it is added to one by hand.
	 */
	public enum TipoConcepto { 
		CONCURRENCIA(true,false), DIETA(false,false), FORFAIT(false,false), FOTO(true,false), FRAUDE(true,true), 
		HERRAMIENTA_VALORACION(true,true), IMPORTE_VALORACION(true,true), IMPORTE_VALORACION_TELEMATICA(true,true),
		IMPORTE_VALORACION_CONSORCIABLE(true,true), IMPORTE_VALORACION_PERITO_SINIESTRO(true,true), INFORME(false,false),
		JUICIO(false,true), KILOMETROS(false,false), MULTISINIESTRO(true,true), PERITACION_LUNAS(true,true),
		PLUS(false,false), RECOBRO(true,false), SINIESTRO_TOTAL(true,true), VIDEOPERITACION(false,false), 
		VIDEOPERITACION_FALLIDA(false,false), VISITA(false,false), VISITA_FALLIDA(false,false);
		
		/**
		 * Set per constant by the constructor and only read back through its getter. For example,
		 * FRAUDE has usaImporte true and DIETA has it false.
		 */
		private boolean usaImporte;
		
		private boolean defineIntervencion;
		
		TipoConcepto(boolean usaImporte, boolean defineIntervencion) {
			this.usaImporte = usaImporte;
			this.defineIntervencion = defineIntervencion;
		}
		
		public boolean getUsaImporte() {
			return usaImporte;
		}
		
		public boolean getDefineIntervencion() {
			return defineIntervencion;
		}
		
		/**
		 * Linear search over a freshly built valuesHonorarios array, so it is true for exactly the
		 * eight honorario constants. For example, INFORME gives true although both its flags are
		 * false, and PLUS gives false. On enums, equals is the same as identity.
		 */
		public boolean isHonorario() {
			TipoConcepto conceptos[] = TipoConcepto.valuesHonorarios();
			for(TipoConcepto concepto : conceptos) {
				if(concepto.equals(this))
					return true;
			}
			return false;
		}
		
		/**
		 * The four IMPORTE_VALORACION variants are all in valuesHonorarios too, so a true result
		 * here means isHonorario is also true.
		 */
		public boolean isTipoImporteValoracion() {
			return (this == IMPORTE_VALORACION ||
				this == IMPORTE_VALORACION_TELEMATICA ||
				this == IMPORTE_VALORACION_CONSORCIABLE ||
				this == IMPORTE_VALORACION_PERITO_SINIESTRO);
		}
		
		/**
		 * Each group method builds a new array per call, so a caller may change the returned array
		 * without affecting later calls. Elements follow the listing order, not declaration order.
		 */
		public static TipoConcepto[] valuesHonorarios() {
			return new TipoConcepto[] { TipoConcepto.JUICIO, TipoConcepto.INFORME, TipoConcepto.SINIESTRO_TOTAL, 
					TipoConcepto.IMPORTE_VALORACION, TipoConcepto.IMPORTE_VALORACION_TELEMATICA, 
					TipoConcepto.IMPORTE_VALORACION_CONSORCIABLE, TipoConcepto.IMPORTE_VALORACION_PERITO_SINIESTRO,
					TipoConcepto.PERITACION_LUNAS };
		}
		
		public static TipoConcepto[] valuesComplementos() {
			return new TipoConcepto[] { TipoConcepto.CONCURRENCIA, TipoConcepto.MULTISINIESTRO, TipoConcepto.PLUS, TipoConcepto.FRAUDE, TipoConcepto.RECOBRO};
		}
		
		public static TipoConcepto[] valuesGastos() {
			return new TipoConcepto[] { TipoConcepto.DIETA, TipoConcepto.FORFAIT, TipoConcepto.FOTO, TipoConcepto.KILOMETROS, 
				TipoConcepto.HERRAMIENTA_VALORACION, TipoConcepto.VIDEOPERITACION, TipoConcepto.VIDEOPERITACION_FALLIDA, 
				TipoConcepto.VISITA, TipoConcepto.VISITA_FALLIDA };
		}
	}

	public enum TipoImporte { VALORACION, VALOR_VENAL, PROPUESTA_INDEMNIZACION, FRAUDE }
	
	public enum TipoImporteValoracion { SIN_DESCUENTOS, SIN_DESCUENTOS_CON_IMPUESTOS, SIN_IVA, SIN_FRANQUICIA, COMPLETO }
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	@Enumerated(EnumType.STRING)
	private TipoConcepto tipo;

	@Column(name="tipo_formula")
	@Enumerated(EnumType.STRING)
	private Formula.TipoFormula tipoFormula;

	@Enumerated(EnumType.STRING)	
	private Modelo.Categoria categoria;
	
	/**
	 * Wrapper type, so an unset value persists as NULL instead of 0.
	 */
	@Column(name="numero_impactos")
	private Integer numeroImpactos;
	
	@Column(name="tipo_importe")
	@Enumerated(EnumType.STRING)
	private TipoImporte tipoImporte;
	
	@Column(name="tipo_importe_val")
	@Enumerated(EnumType.STRING)
	private TipoImporteValoracion tipoImporteValoracion;
	
	@Column(name="tipo_siniestro_total")
	@Enumerated(EnumType.STRING)
	private ValoracionHelper.TipoSiniestroTotal tipoSiniestroTotal;
	
	@Column(name="sistema_valoracion")
	@Enumerated(EnumType.STRING)
	private SistemaValoracion sistemaValoracion;
	
	/**
	 * Primitive booleans: they start false on a new Concepto and cannot express an unset value.
	 */
	@Column(name="juicio_celebrado")
	private boolean juicioCelebrado;

	@Column(name="juicio_en_plaza")
	private boolean juicioEnPlaza;
	
	/**
	 * Owning side of Honorario.conceptos. The honorario_id column is written from this reference,
	 * so a Concepto added to Honorario.getConceptos() without setHonorario is stored with no
	 * honorario.
	 */
	@ManyToOne
	@JoinColumn(name="honorario_id")
	private Honorario honorario;
	
	/**
	 * Inverse side of Formula.concepto. Cascade ALL plus DELETE_ORPHAN makes this list own its
	 * rows. Saving or deleting the Concepto does the same to its Formulas, and a Formula removed
	 * from the list is deleted on flush. Rows load sorted by rangoInferior, then rangoSuperior,
	 * not in insertion order.
	 */
	@OneToMany(mappedBy="concepto", cascade={CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@OrderBy("rangoInferior, rangoSuperior")
	private List<Formula> formulas;

	/**
	 * Element collection in entorno.honorario_cpto_int, one row per entry keyed by concepto_id and
	 * holding the TipoIntervencion name. Entries are values, not entities, and the column does not
	 * accept null elements.
	 */
	@Column(name="tipo_intervencion", nullable=false)
	@Enumerated(EnumType.STRING)
	@CollectionOfElements(targetElement=TipoIntervencion.class)
	@JoinTable(name="honorario_cpto_int", joinColumns={@JoinColumn(name="concepto_id")}, schema="entorno")
	private List<TipoIntervencion> intervenciones;
	
	@Column(name="tipo_renuncia")
	@Enumerated(EnumType.STRING)
	private ValoracionAutos.TipoRenuncia tipoRenuncia;

	public Concepto() {
	}
	
	/**
	 * Shallow copy. id is kept, so the copy stands for the same row. honorario, formulas and
	 * intervenciones point at the same objects, so adding to the copy's lists also changes the
	 * source's lists.
	 */
	public Concepto(Concepto concepto) {
		id=concepto.id;
		tipo=concepto.tipo;
		tipoFormula=concepto.tipoFormula;
		categoria=concepto.categoria;
		numeroImpactos=concepto.numeroImpactos;
		tipoImporte=concepto.tipoImporte;
		tipoImporteValoracion=concepto.tipoImporteValoracion;
		tipoSiniestroTotal=concepto.tipoSiniestroTotal;
		sistemaValoracion=concepto.sistemaValoracion;
		juicioCelebrado=concepto.juicioCelebrado;
		juicioEnPlaza=concepto.juicioEnPlaza;
		honorario=concepto.honorario;
		formulas=concepto.formulas;
		intervenciones=concepto.intervenciones;
		tipoRenuncia=concepto.tipoRenuncia;
	}

	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public Formula.TipoFormula getTipoFormula() {
		return tipoFormula;
	}
	
	public void setTipoFormula(Formula.TipoFormula tipoFormula) {
		this.tipoFormula = tipoFormula;
	}
	
	public TipoConcepto getTipo() {
		return tipo;
	}

	public void setTipo(TipoConcepto tipo) {
		this.tipo = tipo;
	}

	public Modelo.Categoria getCategoria() {
		return categoria;
	}

	public void setCategoria(Modelo.Categoria categoria) {
		this.categoria = categoria;
	}

	public Integer getNumeroImpactos() {
		return numeroImpactos;
	}

	public void setNumeroImpactos(Integer numeroImpactos) {
		this.numeroImpactos = numeroImpactos;
	}

	public TipoImporte getTipoImporte() {
		return tipoImporte;
	}
	
	public void setTipoImporte(TipoImporte tipoImporte) {
		this.tipoImporte = tipoImporte;
	}

	public TipoImporteValoracion getTipoImporteValoracion() {
		return tipoImporteValoracion;
	}
	
	public void setTipoImporteValoracion(TipoImporteValoracion tipoImporteValoracion) {
		this.tipoImporteValoracion = tipoImporteValoracion;
	}
	
	public ValoracionHelper.TipoSiniestroTotal getTipoSiniestroTotal() {
		return tipoSiniestroTotal;
	}
	
	public void setTipoSiniestroTotal(ValoracionHelper.TipoSiniestroTotal tipoSiniestroTotal) {
		this.tipoSiniestroTotal = tipoSiniestroTotal;
	}
	
	public boolean getJuicioCelebrado() {
		return juicioCelebrado;
	}

	public void setJuicioCelebrado(boolean juicioCelebrado) {
		this.juicioCelebrado = juicioCelebrado;
	}

	public boolean getJuicioEnPlaza() {
		return juicioEnPlaza;
	}

	public void setJuicioEnPlaza(boolean juicioEnPlaza) {
		this.juicioEnPlaza = juicioEnPlaza;
	}

	public Honorario getHonorario() {
		return honorario;
	}

	public void setHonorario(Honorario honorario) {
		this.honorario = honorario;
	}

	public List<Formula> getFormulas() {
		return formulas;
	}

	public void setFormulas(List<Formula> formulas) {
		this.formulas = formulas;
	}

	public List<TipoIntervencion> getIntervenciones() {
		return intervenciones;
	}

	public void setIntervenciones(List<TipoIntervencion> intervenciones) {
		this.intervenciones = intervenciones;
	}

	public SistemaValoracion getSistemaValoracion() {
		return sistemaValoracion;
	}

	public void setSistemaValoracion(SistemaValoracion sistemaValoracion) {
		this.sistemaValoracion = sistemaValoracion;
	}
	
	public ValoracionAutos.TipoRenuncia getTipoRenuncia() {
		return tipoRenuncia;
	}

	public void setTipoRenuncia(ValoracionAutos.TipoRenuncia tipoRenuncia) {
		this.tipoRenuncia = tipoRenuncia;
	}
}
