/*
 * Persists one settlement in the expedientes.liquidacion table. Many-to-one links tie it to an
 * Intervencion or a Traslado, a Honorario, a Personal and up to four Iva types. Each of four tax
 * slots keeps its own base, percentage, Iva type and total, and a separate IRPF block sits beside
 * them. Stored totals such as totalBases, totalImpuestos and importeTotal are plain columns that
 * callers fill in. The transient getters instead recompute figures from the slot bases,
 * totalImpuestos and totalIrpf on each call. Line items live in the conceptos collection, which
 * the LiquidacionConcepto side owns.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "liquidacion", schema = "expedientes")
public class Liquidacion {

	/**
	 * Starts as true on a fresh instance, so incluirFirma stays on unless a caller clears it or a
	 * loaded row holds false.
	 */
	@Column(name = "incluir_firma")
	private boolean incluirFirma = true;

	/**
	 * Stays null on a new instance until the insert assigns the identity value; the copy
	 * constructor carries it over, so a copy refers to the same row.
	 */
	@Column(name = "liquidacion_id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	@JoinColumn(name = "intervencion_id")
	@ManyToOne
	private Intervencion intervencion;
	
	@JoinColumn(name = "traslado_id")
	@ManyToOne
	private Traslado traslado;
	
	/**
	 * Inverse side of LiquidacionConcepto.liquidacion: the foreign key is written from each
	 * concept's liquidacion field, so a concept added here without setLiquidacion(this) is stored
	 * with no link. CascadeType.ALL propagates persist, merge, remove and the other operations
	 * from the settlement to its concepts. The list is null on a new instance until it is set or
	 * loaded.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "liquidacion")
	private List<LiquidacionConcepto> conceptos;

	@Column(name = "importe_total")
	private BigDecimal importeTotal;

	/**
	 * First of four parallel tax slots; slot n uses baseImponibleN, porcentajeImpuestoN,
	 * tipoImpuestoN and totalImpuestoN. Any slot may be left null, and getTotalBaseImponible and
	 * getBasesImponibles read only the base of each slot.
	 */
	@Column(name = "base_imponible1")
	private BigDecimal baseImponible1;
	@Column(name = "porcentaje_impuesto1")
	private BigDecimal porcentajeImpuesto1;
	@JoinColumn(name = "tipo_impuesto1_id")
	@ManyToOne
	private Iva tipoImpuesto1;
	@Column(name = "total_impuesto1")
	private BigDecimal totalImpuesto1;

	@Column(name = "base_imponible2")
	private BigDecimal baseImponible2;
	@Column(name = "porcentaje_impuesto2")
	private BigDecimal porcentajeImpuesto2;
	@JoinColumn(name = "tipo_impuesto2_id")
	@ManyToOne
	private Iva tipoImpuesto2;
	@Column(name = "total_impuesto2")
	private BigDecimal totalImpuesto2;

	@Column(name = "base_imponible3")
	private BigDecimal baseImponible3;
	@Column(name = "porcentaje_impuesto3")
	private BigDecimal porcentajeImpuesto3;
	@JoinColumn(name = "tipo_impuesto3_id")
	@ManyToOne
	private Iva tipoImpuesto3;
	@Column(name = "total_impuesto3")
	private BigDecimal totalImpuesto3;

	@Column(name = "base_imponible4")
	private BigDecimal baseImponible4;
	@Column(name = "porcentaje_impuesto4")
	private BigDecimal porcentajeImpuesto4;
	@JoinColumn(name = "tipo_impuesto4_id")
	@ManyToOne
	private Iva tipoImpuesto4;
	@Column(name = "total_impuesto4")
	private BigDecimal totalImpuesto4;

	/**
	 * IRPF block; only totalIrpf takes part in the transient arithmetic, where
	 * getTotalSinRetenciones subtracts it.
	 */
	@Column(name = "base_imponible_irpf")
	private BigDecimal baseImponibleIrpf;
	@Column(name = "porcentaje_irpf")
	private BigDecimal porcentajeIrpf;
	@Column(name = "total_irpf")
	private BigDecimal totalIrpf;

	private Calendar fecha;

	/**
	 * Stored column set through setTotalBases; getTotalBaseImponible does not read it, so the two
	 * can differ if a caller changes a base without updating this field.
	 */
	@Column(name = "total_bases")
	private BigDecimal totalBases;

	/**
	 * Stored tax total. getTotalConImpuestos adds this value rather than summing totalImpuesto1 to
	 * totalImpuesto4, so whoever sets the slots must keep it in step with them.
	 */
	@Column(name = "total_impuestos")
	private BigDecimal totalImpuestos;

	@JoinColumn(name = "honorario_id")
	@ManyToOne
	private Honorario honorario;

	private String numero;
	
	@JoinColumn(name = "personal_id")
	@ManyToOne
	private Personal personal;

	@Column(name = "importe_valoracion")
	private BigDecimal importeValoracion;
	
	private String comentario;
	
	public Liquidacion() {		
	}
	
	/**
	 * Copies every field, id included, so the copy maps to the same row. References are shared,
	 * not cloned: conceptos is the same list instance, so adding or removing concepts through
	 * either object changes both. The same holds for the Calendar in fecha.
	 */
	public Liquidacion(Liquidacion liquidacion) {
		this.id = liquidacion.id;
		this.intervencion = liquidacion.intervencion;
		this.traslado = liquidacion.traslado;
		this.conceptos = liquidacion.conceptos;
		this.importeTotal = liquidacion.importeTotal;
		this.baseImponible1 = liquidacion.baseImponible1;
		this.porcentajeImpuesto1 = liquidacion.porcentajeImpuesto1;
		this.tipoImpuesto1 = liquidacion.tipoImpuesto1;
		this.totalImpuesto1 = liquidacion.totalImpuesto1;
		this.baseImponible2 = liquidacion.baseImponible2;
		this.porcentajeImpuesto2 = liquidacion.porcentajeImpuesto2;
		this.tipoImpuesto2 = liquidacion.tipoImpuesto2;
		this.totalImpuesto2 = liquidacion.totalImpuesto2;
		this.baseImponible3 = liquidacion.baseImponible3;
		this.porcentajeImpuesto3 = liquidacion.porcentajeImpuesto3;
		this.tipoImpuesto3 = liquidacion.tipoImpuesto3;
		this.totalImpuesto3 = liquidacion.totalImpuesto3;
		this.baseImponible4 = liquidacion.baseImponible4;
		this.porcentajeImpuesto4 = liquidacion.porcentajeImpuesto4;
		this.tipoImpuesto4 = liquidacion.tipoImpuesto4;
		this.totalImpuesto4 = liquidacion.totalImpuesto4;
		this.baseImponibleIrpf = liquidacion.baseImponibleIrpf;
		this.porcentajeIrpf = liquidacion.porcentajeIrpf;
		this.totalIrpf = liquidacion.totalIrpf;
		this.fecha = liquidacion.fecha;
		this.totalBases = liquidacion.totalBases;
		this.totalImpuestos = liquidacion.totalImpuestos;
		this.honorario = liquidacion.honorario;
		this.numero = liquidacion.numero;
		this.incluirFirma = liquidacion.incluirFirma;
		this.personal = liquidacion.personal;
		this.importeValoracion = liquidacion.importeValoracion;
		this.comentario = liquidacion.comentario;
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

	public List<LiquidacionConcepto> getConceptos() {
		return conceptos;
	}

	public void setConceptos(List<LiquidacionConcepto> conceptos) {
		this.conceptos = conceptos;
	}

	public BigDecimal getImporteTotal() {
		return importeTotal;
	}

	public void setImporteTotal(BigDecimal importeTotal) {
		this.importeTotal = importeTotal;
	}
	
	public Traslado getTraslado() {
		return traslado;
	}

	public void setTraslado(Traslado traslado) {
		this.traslado = traslado;
	}
	
	public BigDecimal getBaseImponible1() {
		return baseImponible1;
	}

	public void setBaseImponible1(BigDecimal baseImponible1) {
		this.baseImponible1 = baseImponible1;
	}

	public BigDecimal getPorcentajeImpuesto1() {
		return porcentajeImpuesto1;
	}

	public void setPorcentajeImpuesto1(BigDecimal porcentajeImpuesto1) {
		this.porcentajeImpuesto1 = porcentajeImpuesto1;
	}

	public Iva getTipoImpuesto1() {
		return tipoImpuesto1;
	}

	public void setTipoImpuesto1(Iva tipoImpuesto1) {
		this.tipoImpuesto1 = tipoImpuesto1;
	}

	public BigDecimal getTotalImpuesto1() {
		return totalImpuesto1;
	}

	public void setTotalImpuesto1(BigDecimal totalImpuesto1) {
		this.totalImpuesto1 = totalImpuesto1;
	}

	public BigDecimal getBaseImponible2() {
		return baseImponible2;
	}

	public void setBaseImponible2(BigDecimal baseImponible2) {
		this.baseImponible2 = baseImponible2;
	}

	public BigDecimal getPorcentajeImpuesto2() {
		return porcentajeImpuesto2;
	}

	public void setPorcentajeImpuesto2(BigDecimal porcentajeImpuesto2) {
		this.porcentajeImpuesto2 = porcentajeImpuesto2;
	}

	public Iva getTipoImpuesto2() {
		return tipoImpuesto2;
	}

	public void setTipoImpuesto2(Iva tipoImpuesto2) {
		this.tipoImpuesto2 = tipoImpuesto2;
	}

	public BigDecimal getTotalImpuesto2() {
		return totalImpuesto2;
	}

	public void setTotalImpuesto2(BigDecimal totalImpuesto2) {
		this.totalImpuesto2 = totalImpuesto2;
	}

	public BigDecimal getBaseImponible3() {
		return baseImponible3;
	}

	public void setBaseImponible3(BigDecimal baseImponible3) {
		this.baseImponible3 = baseImponible3;
	}

	public BigDecimal getPorcentajeImpuesto3() {
		return porcentajeImpuesto3;
	}

	public void setPorcentajeImpuesto3(BigDecimal porcentajeImpuesto3) {
		this.porcentajeImpuesto3 = porcentajeImpuesto3;
	}

	public Iva getTipoImpuesto3() {
		return tipoImpuesto3;
	}

	public void setTipoImpuesto3(Iva tipoImpuesto3) {
		this.tipoImpuesto3 = tipoImpuesto3;
	}

	public BigDecimal getTotalImpuesto3() {
		return totalImpuesto3;
	}

	public void setTotalImpuesto3(BigDecimal totalImpuesto3) {
		this.totalImpuesto3 = totalImpuesto3;
	}

	public BigDecimal getBaseImponible4() {
		return baseImponible4;
	}

	public void setBaseImponible4(BigDecimal baseImponible4) {
		this.baseImponible4 = baseImponible4;
	}

	public BigDecimal getPorcentajeImpuesto4() {
		return porcentajeImpuesto4;
	}

	public void setPorcentajeImpuesto4(BigDecimal porcentajeImpuesto4) {
		this.porcentajeImpuesto4 = porcentajeImpuesto4;
	}

	public Iva getTipoImpuesto4() {
		return tipoImpuesto4;
	}

	public void setTipoImpuesto4(Iva tipoImpuesto4) {
		this.tipoImpuesto4 = tipoImpuesto4;
	}

	public BigDecimal getTotalImpuesto4() {
		return totalImpuesto4;
	}

	public void setTotalImpuesto4(BigDecimal totalImpuesto4) {
		this.totalImpuesto4 = totalImpuesto4;
	}

	public BigDecimal getBaseImponibleIrpf() {
		return baseImponibleIrpf;
	}

	public void setBaseImponibleIrpf(BigDecimal baseImponibleIrpf) {
		this.baseImponibleIrpf = baseImponibleIrpf;
	}

	public BigDecimal getPorcentajeIrpf() {
		return porcentajeIrpf;
	}

	public void setPorcentajeIrpf(BigDecimal porcentajeIrpf) {
		this.porcentajeIrpf = porcentajeIrpf;
	}

	public BigDecimal getTotalIrpf() {
		return totalIrpf;
	}

	public void setTotalIrpf(BigDecimal totalIrpf) {
		this.totalIrpf = totalIrpf;
	}

	public Calendar getFecha() {
		return fecha;
	}

	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}
	
	public boolean isIncluirFirma() {
		return incluirFirma;
	}

	public void setIncluirFirma(boolean incluirFirma) {
		this.incluirFirma = incluirFirma;
	}
	
	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal(Personal personal) {
		this.personal = personal;
	}

	/**
	 * Sums the four slot bases starting from zero and skips null slots, so all-null slots give 0.
	 * Example: bases 100, null, 50.25 and null give 150.25.
	 */
	@Transient
	public BigDecimal getTotalBaseImponible() {
		
		BigDecimal totalBase = BigDecimal.ZERO;
		
		if (baseImponible1 != null) {
			totalBase = totalBase.add(baseImponible1);
		}
		if (baseImponible2 != null) {
			totalBase = totalBase.add(baseImponible2);
		}
		if (baseImponible3 != null) {
			totalBase = totalBase.add(baseImponible3);
		}
		if (baseImponible4 != null) {
			totalBase = totalBase.add(baseImponible4);
		}
		
		return totalBase;
		
	}

	/**
	 * Adds the stored totalImpuestos to the recomputed base total, and adds nothing when it is
	 * null. Continuing the example, 150.25 plus 31.55 gives 181.80.
	 */
	@Transient
	public BigDecimal getTotalConImpuestos() {
		
		BigDecimal total = getTotalBaseImponible();
		
		if (totalImpuestos != null) {
			total = total.add(totalImpuestos);
		}
		
		return total;
	}

	/**
	 * Subtracts the IRPF amount from the taxed total and ignores it when null. With 181.80 and a
	 * totalIrpf of 15.03, the result is 166.77.
	 */
	@Transient
	public BigDecimal getTotalSinRetenciones() {
		
		BigDecimal total = getTotalConImpuestos();
		
		if (totalIrpf != null) {
			total = total.subtract(totalIrpf);
		}
		
		return total;
	}
	
	/**
	 * Builds a new list of exactly four entries in slot order with nulls kept, so index i always
	 * holds the base of slot i + 1 and callers must handle null elements.
	 */
	@Transient
	public List<BigDecimal> getBasesImponibles() {
		
		List<BigDecimal> ret = new ArrayList<BigDecimal>();
		ret.add(baseImponible1);
		ret.add(baseImponible2);
		ret.add(baseImponible3);
		ret.add(baseImponible4);
		return ret;
		
	}
	
	public BigDecimal getTotalBases() {
		return totalBases;
	}

	public void setTotalBases(BigDecimal totalBases) {
		this.totalBases = totalBases;
	}

	public void setTotalImpuestos(BigDecimal totalImpuestos) {
		this.totalImpuestos = totalImpuestos;
	}

	public BigDecimal getTotalImpuestos() {
		return totalImpuestos;
	}

	public Honorario getHonorario() {
		return honorario;
	}

	public void setHonorario(Honorario honorario) {
		this.honorario = honorario;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	/**
	 * True only when a Traslado is linked and already carries an id; a linked but unsaved
	 * Traslado, or none at all, yields false.
	 */
	@Transient
	public boolean getLiquidacionATraslado() {
		return traslado == null ? false : traslado.getId() != null;
	}

	public BigDecimal getImporteValoracion() {
		return importeValoracion;
	}

	public void setImporteValoracion(BigDecimal importeValoracion) {
		this.importeValoracion = importeValoracion;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}
}
