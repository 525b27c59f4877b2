/*
 * JPA entity stored in expedientes.valoracion_diversos_dano that holds one priced damage line
 * under a DanoImplicado: its classification, units and amounts, depreciation and underinsurance
 * figures, and an embedded tax detail. The copy constructors rebuild a line under a new parent.
 * They can keep or drop the id, and can swap the Bien for a replacement looked up by id.
 * getValorReal derives a net value from the stored total by taking off depreciation first and
 * then, only when enabled, underinsurance.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia.TipoSub;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos.TipoDano;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="valoracion_diversos_dano", schema="expedientes")
public class DanoDiversos implements Serializable{

    @Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
    private Long id;

    /**
     * This is the owning side of the relation: DanoImplicado's list is mapped by this field, so
     * the foreign key row is written from here, and a line added to that list without this set is
     * not linked on save.
     */
    @ManyToOne
    @JoinColumn(name = "valoracion_diversos_implicado_dano_id")
    private DanoImplicado danoImplicado;

    @Column(name = "tipo_dano")
    @Enumerated(EnumType.STRING)
    private TipoDano tipoDano;

    @ManyToOne
    @JoinColumn(name = "bien_id")
    private Bien bien;

    @Column(name = "tipo_subgarantia")
    @Enumerated(EnumType.STRING)
    private TipoSub subGarantia;

    @ManyToOne
    @JoinColumn(name = "reparador_id")
    private Reparador reparador;

    @Column(name = "drep_codigo_operacion")
    private String codigoOperacion;

    private String categoria;
    private String subcategoria;
    private String concepto;

    @Column(name = "horario_festivo")
    private Boolean horarioFestivo;

    private BigDecimal unidades;

    @Column(name = "importe_unitario")
    private BigDecimal importeUnitario;

    @Column(name = "total_valoracion")
    private BigDecimal totalValoracion;

    @Column(name = "porcentaje_depreciacion")
    private BigDecimal porcentajeDepreciacion;

    @Column(name = "importe_depreciacion")
    private BigDecimal importeDepreciacion;

    @Column(name = "dind_valor_tasado")
    private BigDecimal valorTasado;

    @Column(name = "pctj_infraseguro")
    private BigDecimal porcentajeInfraseguro;

    @Column(name = "importe_infraseguro")
    private BigDecimal importeInfraseguro;

    /**
     * Created up front, and the getter and setter replace null with an empty detail, so callers
     * can read tax fields without a null check.
     */
    @Embedded
    private ImpuestoDetalle impuestoDetalle = new ImpuestoDetalle();

    /**
     * DanoImplicado loads its lines sorted by this value.
     */
    private Integer orden;

    /**
     * Read by getValorReal, where null counts as false, so underinsurance is subtracted only when
     * this is Boolean.TRUE.
     */
    @Column(name = "aplicar_Infraseguro")
    private Boolean aplicarInfraseguro;

	public DanoDiversos() {
		super();
	}



	/**
	 * Copy constructor. With conservarIds false the id stays null, so the identity column assigns
	 * a new one on insert. When bienes is given, the Bien is swapped for the map entry with the
	 * same id. If the source has no Bien, its Bien has no id, or the id is not in the map, the
	 * copy's bien stays null. With bienes null the same Bien reference is shared.
	 */
	public DanoDiversos(DanoDiversos dd, DanoImplicado di, Map<Long, Bien> bienes, boolean conservarIds) {
		this.id = conservarIds ? dd.id : null;
		this.danoImplicado = di;
		this.tipoDano = dd.tipoDano;

		if(bienes != null) {
			if(dd.bien != null && dd.bien.getId() != null)
				this.bien = bienes.get(dd.bien.getId());
		} else
			this.bien = dd.bien;

		this.subGarantia = dd.subGarantia;
		this.reparador = dd.reparador;
		this.codigoOperacion = dd.codigoOperacion;
		this.categoria = dd.categoria;
		this.subcategoria = dd.subcategoria;
		this.concepto = dd.concepto;
		this.horarioFestivo = dd.horarioFestivo;
		this.unidades = dd.unidades;
		this.importeUnitario = dd.importeUnitario;
		this.totalValoracion = dd.totalValoracion;
		this.porcentajeDepreciacion = dd.porcentajeDepreciacion;
		this.importeDepreciacion = dd.importeDepreciacion;
		this.valorTasado = dd.valorTasado;
		this.porcentajeInfraseguro = dd.porcentajeInfraseguro;
		this.importeInfraseguro = dd.importeInfraseguro;
		// The same ImpuestoDetalle object is assigned, not a copy, so in memory a change through
		// either line shows in both.
		this.impuestoDetalle = dd.impuestoDetalle;
		this.orden = dd.orden;
		this.aplicarInfraseguro = dd.aplicarInfraseguro;
	}

	/**
	 * Passes a null map, which takes the branch that keeps the source's Bien reference as is.
	 */
	public DanoDiversos(DanoDiversos dd, DanoImplicado di, boolean conservarIds) {
		this(dd, di, null, conservarIds);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public DanoImplicado getDanoImplicado() {
		return danoImplicado;
	}

	public void setDanoImplicado(DanoImplicado danoImplicado) {
		this.danoImplicado = danoImplicado;
	}

	public TipoDano getTipoDano() {
		return tipoDano;
	}

	public void setTipoDano(TipoDano tipoDano) {
		this.tipoDano = tipoDano;
	}

	public Bien getBien() {
		return bien;
	}


	public void setBien(Bien bien) {
		this.bien = bien;
	}

	public TipoSub getSubGarantia() {
		return subGarantia;
	}

	public void setSubGarantia(TipoSub subGarantia) {
		this.subGarantia = subGarantia;
	}

	public Reparador getReparador() {
		return reparador;
	}

	public void setReparador(Reparador reparador) {
		this.reparador = reparador;
	}

	public String getCodigoOperacion() {
		return codigoOperacion;
	}

	public void setCodigoOperacion(String codigoOperacion) {
		this.codigoOperacion = codigoOperacion;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getSubcategoria() {
		return subcategoria;
	}

	public void setSubcategoria(String subcategoria) {
		this.subcategoria = subcategoria;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public Boolean getHorarioFestivo() {
		return horarioFestivo;
	}

	public void setHorarioFestivo(Boolean horarioFestivo) {
		this.horarioFestivo = horarioFestivo;
	}

	public BigDecimal getUnidades() {
		return unidades;
	}

	public void setUnidades(BigDecimal unidades) {
		this.unidades = unidades;
	}

	public BigDecimal getImporteUnitario() {
		return importeUnitario;
	}

	public void setImporteUnitario(BigDecimal importeUnitario) {
		this.importeUnitario = importeUnitario;
	}

	public BigDecimal getTotalValoracion() {
		return totalValoracion;
	}

	public void setTotalValoracion(BigDecimal totalValoracion) {
		this.totalValoracion = totalValoracion;
	}

	public BigDecimal getPorcentajeDepreciacion() {
		return porcentajeDepreciacion;
	}

	public void setPorcentajeDepreciacion(BigDecimal porcentajeDepreciacion) {
		this.porcentajeDepreciacion = porcentajeDepreciacion;
	}

	public BigDecimal getImporteDepreciacion() {
		return importeDepreciacion;
	}

	public void setImporteDepreciacion(BigDecimal importeDepreciacion) {
		this.importeDepreciacion = importeDepreciacion;
	}

	public BigDecimal getValorTasado() {
		return valorTasado;
	}

	public void setValorTasado(BigDecimal valorTasado) {
		this.valorTasado = valorTasado;
	}

	public BigDecimal getPorcentajeInfraseguro() {
		return porcentajeInfraseguro;
	}

	public void setPorcentajeInfraseguro(BigDecimal porcentajeInfraseguro) {
		this.porcentajeInfraseguro = porcentajeInfraseguro;
	}

	public BigDecimal getImporteInfraseguro() {
		return importeInfraseguro;
	}

	public void setImporteInfraseguro(BigDecimal importeInfraseguro) {
		this.importeInfraseguro = importeInfraseguro;
	}

	public ImpuestoDetalle getImpuestoDetalle() {
		// The field can be null here, for example on an instance filled by other means, so an
		// empty detail is created and kept. Later calls then return that same object.
		if (impuestoDetalle == null) {
			impuestoDetalle = new ImpuestoDetalle();
		}
		return impuestoDetalle;
	}

	public void setImpuestoDetalle(ImpuestoDetalle impuestoDetalle) {
		// A null argument is turned into an empty detail, which keeps the never-null rule that
		// getImpuestoDetalle also enforces.
		if (impuestoDetalle == null) {
			this.impuestoDetalle = new ImpuestoDetalle();
		} else {
			this.impuestoDetalle = impuestoDetalle;
		}
	}

	public Integer getOrden() {
		return orden;
	}

	public void setOrden(Integer orden) {
		this.orden = orden;
	}

	public Boolean getAplicarInfraseguro() {
		return aplicarInfraseguro;
	}

	public void setAplicarInfraseguro(Boolean aplicarInfraseguro) {
		this.aplicarInfraseguro = aplicarInfraseguro;
	}

	/**
	 * Not mapped to a column: it is computed on each call. totalValoracion must be non-null
	 * whenever a reduction applies, because subtract is called on it. If
	 * CalculoHelper.porcentaje(a, p) yields p percent of a, then total 1000 with depreciation 10
	 * and infraseguro 20 gives 1000 - 100 = 900, then 900 - 180 = 720. The second cut is taken
	 * from the depreciated value, not from 1000.
	 */
	@Transient
    public BigDecimal getValorReal() {
        BigDecimal r = totalValoracion;

        // Depreciation has no on/off flag: any non-null percentage is applied.
        if (porcentajeDepreciacion != null) {
            r = r.subtract(CalculoHelper.porcentaje(r, porcentajeDepreciacion));
        }
        // Only this flag gates underinsurance. A stored porcentajeInfraseguro is ignored while the
        // flag is null or false.
        if (aplicarInfraseguro != null && aplicarInfraseguro) {
            r = r.subtract(CalculoHelper.porcentaje(r, porcentajeInfraseguro));
        }
        // The result goes through CalculoHelper.formatNum both when reductions were applied and
        // when none were.
        return CalculoHelper.formatNum(r);
    }
}
