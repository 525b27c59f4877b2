package es.selrador.fcpw.plinper.model.expedientes.expediente;

import com.fasterxml.jackson.annotation.JsonIgnore;

import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cascade;

/**
 * Tipo de valoración de expediente diversos.
 */
@Entity
@Table (name = "valoracion_diversos", schema = "expedientes")
@BatchSize(size = 20)
public class ValoracionDiversos implements Serializable {

	public enum TipoDano { 
		/** Los daños indemnizables se pagan */
		INDEMNIZABLE, 
		/** Los daños reparables no se pagan (los paga el propio asegurado) */
		REPARABLE, 
		/** Los daños excluidos ni se pagan ni se completan en el sumario  */
		EXCLUIR};
	
	/** Para nuevos expedientes indica si se aplica o no el infraseguro por defecto. */
	private static boolean aplicarInfraseguroDefecto = false;
	
	/** Para nuevos expedientes indica si se aplica o no la franquicia por defecto. */
	private static boolean aplicarFranquiciaDefecto = true;

	/** Identificador. */
	@Id
	@GeneratedValue (strategy = GenerationType.IDENTITY)
	private Long id;
	
	/** Intervención origen de la valoración. */
	@ManyToOne
	@JoinColumn(name = "intervencion_id")
	private Intervencion intervencion;

	/** Fecha y hora de la entrada en el peritaje de la valoración. */
	@Column (name = "fecha_peritaje")
	private Calendar fechaPeritaje;
	
	/** Indica si la hora del peritaje de la entrada está indicada o no. */
	@Column (name = "hay_hora_peritaje")
	private boolean hayHoraPeritaje;
	
	/** Fecha inicio de la intervención. */	
	@Column (name = "fecha_ini")
	private Calendar fechaInicio;

	/** Fecha final de la intervención. */
	@Column (name = "fecha_fin")
	private Calendar fechaFin;
	
	/** Lista de subgarantias */
	@OneToMany (cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "valoracion")
	@BatchSize(size = 20)
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	private List<SubGarantia> subgarantias;

	// With DELETE_ORPHAN, removing a Bien from this list deletes its row on flush. Replacing the
	// managed list through setBienes, instead of changing its contents, makes Hibernate reject the
	// flush.
	@OneToMany (cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "valoracion")
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	private List<Bien> bienes;

	@OneToMany (cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "valoracion")
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	private List<Limite> limites;
	
	/** Descripción del riesgo. */
	@Embedded
	private DescripcionRiesgoDiversos descripcionRiesgo;

	@Embedded
	private EstadoRiesgo estadoRiesgo;

	@Embedded
	private ProteccionesRobo proteccionesRobo;

	@Embedded
	private ProteccionesIncendio proteccionesIncendio;

	/** Descripción del siniestro. */
	@Embedded
	private DescripcionSiniestro descripcionSiniestro;
	
	/** Referencia al baremo de reparadores asociado a una valoración. */
	@OneToOne
	@JoinColumn(name = "baremo_reparadores_id")
	private BaremoReparadores baremo;

	/** Lista de danos */
	@OneToMany (cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "valoracion")
	@BatchSize(size = 20)
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	private List<DanoImplicado> danos;

	/** Resumen de los daños de una valoración */ 	
	@OneToOne (cascade = CascadeType.ALL)
	@JoinColumn(name = "valoracion_diversos_resumen_id")
	private ValoracionDiversosResumen valoracionDiversosResumen;

	/** Aplicar infraseguro. */
	@Column (name = "infraseguro_aplicar", nullable = false)
	private Boolean aplicarInfraseguro = aplicarInfraseguroDefecto;
	
	/** Aplicar franquicia. */
	@Column (name = "franquicia_aplicar", nullable = false)
	private Boolean aplicarFranquicia = aplicarFranquiciaDefecto;

	/** Descripción del infraseguro. */
	@Column(name = "descripcion_infraseguro")
	private String descripcionInfraseguro;
	
	/** Descripción de las garantías. */	
	@Column(name = "descripcion_garantias")
	private String descripcionGarantias;
	
	/** Base imponible (total de la valoración). */
	@Column(name = "total_base")
	private BigDecimal totalBase;
	
	/** Cuota del asegurado (si aplica). */
	@Column(name = "total_cuota")
	private BigDecimal totalCuota;
	
	/** Impuestos aplicados (si aplica). */
	@Column(name = "total_impuestos")
	private BigDecimal totalImpuestos;
	
	/** Total franquicia. */
	@Column(name = "total_franquicia")
	private BigDecimal totalFranquicia;
	
	/** Total de la valoración */
	@Column(name = "total_valoracion")
	private BigDecimal totalValoracion;
	
	/** Indica si la valoración está validada o no. */
	private boolean validada;

	public ValoracionDiversos() {}
	
	// Deep copy. With primeraCopia the id is kept, so the copy maps to the same row; otherwise the
	// id is null and the copy is saved as a new row. Child lists are rebuilt with each child
	// pointing at this copy, and a null source list gives an empty one. The baremo is shared, not
	// copied.
	public ValoracionDiversos(ValoracionDiversos valoracion, Intervencion intervencion, Map<Long, Implicado> mapImplicados, boolean primeraCopia) {
		this.intervencion = intervencion;
		id = primeraCopia ? valoracion.getId() : null;
		fechaPeritaje = valoracion.getFechaPeritaje();
		hayHoraPeritaje = valoracion.getHayHoraPeritaje();
		fechaInicio = valoracion.getFechaInicio();
		fechaFin = valoracion.getFechaFin();
		
		subgarantias = new ArrayList<>();
		if (valoracion.getSubgarantias() != null) {
			for (SubGarantia subGarantia : valoracion.getSubgarantias()) {
				subgarantias.add(new SubGarantia(subGarantia, this, primeraCopia));
			}
		}
		
		// Bienes must be copied before limites and danos, because both resolve their bien through
		// mapBienes (source bien id to copied bien).
		bienes = new ArrayList<>();
		// Keyed by the source bien's id. Bienes without an id all share the null key, so only the
		// last of them can be found.
		Map<Long, Bien> mapBienes = new HashMap<>();
		if (valoracion.getBienes() != null) {
			for (Bien bien : valoracion.getBienes()) {
				Bien nuevoBien = new Bien(bien, this, primeraCopia);
				mapBienes.put(bien.getId(), nuevoBien);
				bienes.add(nuevoBien);
			}
		}
		
		limites = new ArrayList<>();
		if (valoracion.getLimites() != null) {
			for (Limite limite : valoracion.getLimites()) {
				Limite nuevoLimite = new Limite(limite, this, primeraCopia);
				if (null != limite.getBien() && limite.getBien().getId() != null) {
					// If the source bien's id is not among this valoracion's bienes, get returns
					// null and the copied limite ends up with no bien. Source bienes without an id
					// are left to the Limite copy constructor.
					nuevoLimite.setBien(mapBienes.get(limite.getBien().getId()));
				}
				limites.add(nuevoLimite);
			}
		}

		descripcionRiesgo = valoracion.getDescripcionRiesgo() != null ? new DescripcionRiesgoDiversos(valoracion.getDescripcionRiesgo()) : null;
		estadoRiesgo = valoracion.getEstadoRiesgo() != null ? new EstadoRiesgo(valoracion.getEstadoRiesgo()) : null;
		proteccionesRobo = valoracion.getProteccionesRobo() != null ? new ProteccionesRobo(valoracion.getProteccionesRobo()) : null;
		proteccionesIncendio = valoracion.getProteccionesIncendio() != null ? new ProteccionesIncendio(valoracion.getProteccionesIncendio()) : null;
		descripcionSiniestro = valoracion.getDescripcionSiniestro() != null ? new DescripcionSiniestro(valoracion.getDescripcionSiniestro()) : null;
		baremo = valoracion.getBaremo();
		
		danos = new ArrayList<>();
		if (valoracion.getDanos() != null) {
			for (DanoImplicado dano : valoracion.getDanos()) {
				danos.add(new DanoImplicado(dano, this, mapBienes, mapImplicados, primeraCopia));
			}
		}
		
		// The source getter never returns null; it creates an empty resumen on the source if it
		// had none.
		valoracionDiversosResumen = new ValoracionDiversosResumen(valoracion.getValoracionDiversosResumen(), this, mapImplicados, primeraCopia);
		// These getters turn a stored null into the class default, so the copy always has a value
		// for these not-null columns.
		aplicarInfraseguro = valoracion.getAplicarInfraseguro();
		aplicarFranquicia = valoracion.getAplicarFranquicia();
		descripcionInfraseguro = valoracion.getDescripcionInfraseguro();
		descripcionGarantias = valoracion.getDescripcionGarantias();
		totalBase = valoracion.getTotalBase();
		totalCuota = valoracion.getTotalCuota();
		totalImpuestos = valoracion.getTotalImpuestos();
		totalFranquicia = valoracion.getTotalFranquicia();
		totalValoracion = valoracion.getTotalValoracion();
		validada = valoracion.isValidada();
	}
	
	/**
	 * Obtiene el bien continente de la valoración. Si no está entre los actuales,
	 * lo crea con los valores predeterminados y lo añade a la colección <code>bienes</code>.
	 * El bien generado no se envía a la BBDD.
	 * 
	 * @return El bien continente Si no existe uno genera uno nuevo
	 */
	@Transient
	public Bien getBienContinente() {
		// The first CONTINENTE found wins. The default one is added to bienes, so later calls
		// return that same instance.
		for (Bien bien : getBienes()) {
			if (Bien.TipoBien.CONTINENTE == bien.getTipo())
				return bien;
		}
		
		Bien bien = Bien.newDefaultContinente(this);
		getBienes().add(bien);

		return bien;
	}

	/**
	 * Obtiene el bien contenido de la valoración. Si no está entre los actuales,
	 * lo crea con los valores predeterminados y lo añade a la colección <code>bienes</code>.
	 * El bien generado no se envía a la BBDD.
	 * 
	 * @return El bien contenido Si no existe uno genera uno nuevo
	 */
	@Transient
	public Bien getBienContenido() {
		for (Bien bien : getBienes()) {
			if (Bien.TipoBien.CONTENIDO == bien.getTipo())
				return bien;
		}
		
		Bien bien = Bien.newDefaultContenido(this);
		getBienes().add(bien);

		return bien;
	}

	/**
	 * Obtiene el bien de RC de la valoración. Si no está entre los actuales,
	 * lo crea con los valores predeterminados y lo añade a la colección <code>bienes</code>.
	 * El bien generado no se envía a la BBDD.
	 * 
	 * @return El bien RC. Si no existe uno genera uno nuevo
	 */
	@Transient
	public Bien getBienRC() {
		for (Bien bien : getBienes()) {
			if (Bien.TipoBien.RC == bien.getTipo())
				return bien;
		}
		
		Bien bien = Bien.newDefaultRC(this);
		getBienes().add(bien);

		return bien;
	}
	
	/**
	 * Obtiene la lista de bienes ENTRADA_MANUAL de la colección principal <code>bienes</code>.
	 * 
	 * @return Lista de bienes
	 */
	@Transient
	public List<Bien> getBienesManuales() {
		List<Bien> bienesManuales = new ArrayList<>();
		for (Bien bien : getBienes()) {
			if (Bien.TipoBien.ENTRADA_MANUAL == bien.getTipo())
				bienesManuales.add(bien);
		}
		return bienesManuales;
	}
	
	/**
	 * Obtiene la lista de bienes para mostrar ordenados por RC, contenido, continente y manuales.
	 * 
	 * @return Lista de bienes
	 */
	@Transient
	public List<Bien> getBienesMostrar() {
		// Calling this adds default RC, contenido and continente bienes when they are missing. The
		// result therefore always starts with those three in that order, followed by the manual
		// ones.
		List<Bien> bienesManuales = new ArrayList<>();
		bienesManuales.add(getBienRC());
		bienesManuales.add(getBienContenido());
		bienesManuales.add(getBienContinente());
		bienesManuales.addAll(getBienesManuales());
		return bienesManuales;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}
	
	public DescripcionSiniestro getDescripcionSiniestro() {
		return descripcionSiniestro;
	}

	public void setDescripcionSiniestro(DescripcionSiniestro descripcionSiniestro) {
		this.descripcionSiniestro = descripcionSiniestro;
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

	public List<DanoImplicado> getDanos() {
		return danos;
	}
	
	public void setDanos(List<DanoImplicado> danos) {
		this.danos = danos;
	}

	public DescripcionRiesgoDiversos getDescripcionRiesgo() {
		return descripcionRiesgo;
	}

	public void setDescripcionRiesgo(DescripcionRiesgoDiversos descripcionRiesgo) {
		this.descripcionRiesgo = descripcionRiesgo;
	}

	public EstadoRiesgo getEstadoRiesgo() {
		return estadoRiesgo;
	}

	public void setEstadoRiesgo(EstadoRiesgo estadoRiesgo) {
		this.estadoRiesgo = estadoRiesgo;
	}

	public ProteccionesRobo getProteccionesRobo() {
		return proteccionesRobo;
	}

	public void setProteccionesRobo(ProteccionesRobo proteccionesRobo) {
		this.proteccionesRobo = proteccionesRobo;
	}

	public ProteccionesIncendio getProteccionesIncendio() {
		return proteccionesIncendio;
	}

	public void setProteccionesIncendio(ProteccionesIncendio proteccionesIncendio) {
		this.proteccionesIncendio = proteccionesIncendio;
	}

	// Never returns null. A missing resumen is replaced by an empty one held by this entity, which
	// the cascade then covers.
	public ValoracionDiversosResumen getValoracionDiversosResumen() {
		if (valoracionDiversosResumen == null) {
			valoracionDiversosResumen = new ValoracionDiversosResumen();
		}
		return valoracionDiversosResumen;
	}

	public void setValoracionDiversosResumen(ValoracionDiversosResumen valoracionDiversosResumen) {
		this.valoracionDiversosResumen = valoracionDiversosResumen;
	}
	
	public Calendar getFechaPeritaje() {
		return fechaPeritaje;
	}
	
	public void setFechaPeritaje(Calendar fechaPeritaje) {
		this.fechaPeritaje = fechaPeritaje;
	}
	
	public BaremoReparadores getBaremo() {
		return baremo;
	}
	
	public void setBaremo(BaremoReparadores baremo) {
		this.baremo = baremo;
	}

	public List<SubGarantia> getSubgarantias() {
		return subgarantias;
	}

	public void setSubgarantias(List<SubGarantia> subgarantias) {
		this.subgarantias = subgarantias;
	}

	// Never returns null, so the bien lookups can iterate without a check.
	public List<Bien> getBienes() {
		if (bienes == null) {
			bienes = new ArrayList<Bien>();
		}
		return bienes;
	}

	public void setBienes(List<Bien> bienes) {
		this.bienes = bienes;
	}

	public List<Limite> getLimites() {
		return limites;
	}

	public void setLimites(List<Limite> limites) {
		this.limites = limites;
	}
	
	/**
	 * Aplicar infraseguro.
	 */
	public Boolean getAplicarInfraseguro() {
		// A null stored flag reads as the class default: false for infraseguro, true for
		// franquicia.
		return aplicarInfraseguro == null ? aplicarInfraseguroDefecto : aplicarInfraseguro;
	}

	public void setAplicarInfraseguro(Boolean aplicarInfraseguro) {
		this.aplicarInfraseguro = aplicarInfraseguro;
	}

	/**
	 * Aplicar franquicia.
	 */
	public Boolean getAplicarFranquicia() {
		return aplicarFranquicia == null ? aplicarFranquiciaDefecto : aplicarFranquicia;
	}

	public void setAplicarFranquicia(Boolean aplicarFranquicia) {
		this.aplicarFranquicia = aplicarFranquicia;
	}

	public BigDecimal getTotalBase() {
		return totalBase;
	}

	public void setTotalBase(BigDecimal totalBase) {
		this.totalBase = totalBase;
	}

	public BigDecimal getTotalCuota() {
		return totalCuota;
	}

	public void setTotalCuota(BigDecimal totalCuota) {
		this.totalCuota = totalCuota;
	}

	public BigDecimal getTotalImpuestos() {
		return totalImpuestos;
	}

	public void setTotalImpuestos(BigDecimal totalImpuestos) {
		this.totalImpuestos = totalImpuestos;
	}

	public BigDecimal getTotalFranquicia() {
		return totalFranquicia;
	}

	public void setTotalFranquicia(BigDecimal totalFranquicia) {
		this.totalFranquicia = totalFranquicia;
	}

	public BigDecimal getTotalValoracion() {
		return totalValoracion;
	}

	public void setTotalValoracion(BigDecimal totalValoracion) {
		this.totalValoracion = totalValoracion;
	}

	public boolean getHayHoraPeritaje() {
		return hayHoraPeritaje;
	}

	public void setHayHoraPeritaje(boolean hayHoraPeritaje) {
		this.hayHoraPeritaje = hayHoraPeritaje;
	}

	public String getDescripcionInfraseguro() {
		return descripcionInfraseguro;
	}

	public void setDescripcionInfraseguro(String descripcionInfraseguro) {
		this.descripcionInfraseguro = descripcionInfraseguro;
	}

	public String getDescripcionGarantias() {
		return descripcionGarantias;
	}

	public void setDescripcionGarantias(String descripcionGarantias) {
		this.descripcionGarantias = descripcionGarantias;
	}

	public boolean isValidada() {
		return validada;
	}

	public void setValidada(boolean validada) {
		this.validada = validada;
	}

	/**
	 * Devuelve los totales agrupados de los daños indemnizables de todos los implicados.
	 */
	public ValoracionDiversosTotalAgrupado getTotalesAgrupados() {
		// Only indemnizable damages are collected, in the order of danos and then of each
		// implicado's list.
		List<DanoDiversos> listaBienDanado = new ArrayList<>();
		for (DanoImplicado danoImplicado : danos) {
			for (DanoDiversos bienDanado : danoImplicado.getDanosIndemnizables()) {
				listaBienDanado.add(bienDanado);
			}
		}
		return new ValoracionDiversosTotalAgrupado(listaBienDanado, this);
	}

	/**
	 * Obtiene los daños del asegurado (si es un implicado en la valoración).
	 */
	@Transient
	@JsonIgnore
	public DanoImplicado getDanosAsegurado() {
		
		// Needs intervencion and its expediente loaded. Returns the first damage whose implicado
		// has the asegurado's id, or null if there is no asegurado or no match.
		Expediente expediente = getIntervencion().getExpediente();
		
		for (DanoImplicado danoImplicado : this.getDanos()) {
			if (expediente.getAsegurado() != null
				&& expediente.getAsegurado().getId().equals(danoImplicado.getImplicado().getId())) {
				return danoImplicado;
			}
		}
		
		return null;
	}

	/**
	 * Obtiene una lista con los daños de los implicados en orden de los implicados en el expediente.
	 */
	@Transient
	@JsonIgnore
	public List<DanoImplicado> getDanosImplicados() {
		
		// The result has one slot per implicado of the expediente, in the same order. Slots with
		// no damage stay null. Damages whose implicado is not in the expediente are dropped. A
		// later damage for the same implicado replaces an earlier one. Example: implicados [A, B,
		// C] with damages for C and A gives [danoA, null, danoC].
		Expediente expediente = getIntervencion().getExpediente();
		
		List<DanoImplicado> danosImplicados = new ArrayList<>(expediente.getImplicados().size());
		for (int i = 0; i < expediente.getImplicados().size(); i++) {
			danosImplicados.add(null);
		}
		
		for (DanoImplicado danoImplicado : this.getDanos()) {
			
			Implicado implicado = danoImplicado.getImplicado();
			
			for (int i = 0; i < expediente.getImplicados().size(); i++) {
				
				if (expediente.getImplicados().get(i).getId().equals(implicado.getId())) {
					danosImplicados.set(i, danoImplicado);
					break;
				}
			}
		}
		
		return danosImplicados;
	}

	// One entry per bien, in list order. Infraseguro is only set for CONTENIDO and CONTINENTE,
	// from the first limite whose bien has the same tipo, with VALOR_TOTAL and a non-null
	// infraseguro. The match is by tipo, not by the same Bien instance. In every other case it is
	// null.
	@JsonIgnore
	@Transient
	public List<BienConInfraseguro> getBienesConInfraseguro() {
		List<BienConInfraseguro> result;
		List<Bien> bienes;
		
		bienes = this.getBienes();
		result = new ArrayList<>(bienes.size());
		
		for (Bien bien : bienes) {
			BigDecimal infraseguro = null;
			
			// Se calcula el infraseguro
			if (bien.getTipo() == Bien.TipoBien.CONTENIDO || bien.getTipo() == Bien.TipoBien.CONTINENTE) {
				for (Limite limite : this.getLimites()) {
					if (limite.getBien() != null 
						&& bien.getTipo().equals(limite.getBien().getTipo())
						&& limite.getTipoAseguramiento() == TipoAseguramiento.VALOR_TOTAL
						&& limite.getInfraseguro() != null) {
						infraseguro = limite.getInfraseguro();
						break;
					}
				}
			}
			
			result.add(new BienConInfraseguro(bien, infraseguro));
		}
		
		return result;
	}
}
