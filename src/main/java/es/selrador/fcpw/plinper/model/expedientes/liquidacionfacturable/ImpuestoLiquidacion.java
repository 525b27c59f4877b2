/*
 * Maps one tax line of a LiquidacionFacturable to the expedientes.impuesto_liquidacion table: the
 * Iva applied, its percentage, the taxable base and the resulting tax amount. The values are only
 * stored here, and nothing in the class computes importeImpuesto from the base and percentage. Its
 * liquidacion field is the owning side of the link, because LiquidacionFacturable maps its
 * impuestosLiquidacion list by this field.
 */
package es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable;

import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="impuesto_liquidacion", schema="expedientes")
public class ImpuestoLiquidacion implements Serializable {
	
	/**
	 * Filled by the database identity column on insert, so it is null for an instance that has
	 * never been persisted.
	 */
	@Id @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

    /**
     * The liquidacion_id column written from this field is what stores membership. Adding an
     * instance only to the parent's list, without setting this field, leaves the column empty.
     */
    @JoinColumn(name = "liquidacion_id")
	@ManyToOne
	private LiquidacionFacturable liquidacion;

    @JoinColumn(name = "iva_id")
    @ManyToOne
    private Iva iva;

    @Column(name="porcentaje_impuesto")
    private BigDecimal porcentajeImpuesto;

    
	@Column(name="base_imponible")
	private BigDecimal baseImponible;	
	
	@Column(name="importe_impuesto")
	private BigDecimal importeImpuesto;
	
	
	public ImpuestoLiquidacion() {	}
	
	/**
	 * Copies every field including id, so the copy stands for the same row. The parent, Iva and
	 * BigDecimal references are shared rather than duplicated. A null argument throws
	 * NullPointerException.
	 */
	public ImpuestoLiquidacion(ImpuestoLiquidacion liquidacion) {
		this.id = liquidacion.id;
	
		this.baseImponible = liquidacion.baseImponible;
		this.importeImpuesto = liquidacion.importeImpuesto;
		this.liquidacion = liquidacion.liquidacion;
		this.iva = liquidacion.iva;
		this.porcentajeImpuesto = liquidacion.porcentajeImpuesto;		
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

    
    public LiquidacionFacturable getLiquidacion() {
        return liquidacion;
    }

    public void setLiquidacion(LiquidacionFacturable liquidacion) {
        this.liquidacion = liquidacion;
    }

    /** Impuesto. */
    public Iva getIva() {
        return iva;
    }
    public void setIva(Iva iva) {
        this.iva = iva;
    }
    
    /** Porcentaje impuesto */
    public BigDecimal getPorcentajeImpuesto() {
        return porcentajeImpuesto;
    }
    public void setPorcentajeImpuesto(BigDecimal porcentajeImpuesto) {
        this.porcentajeImpuesto = porcentajeImpuesto;
    }
    
	/** Base imponible. */
	public BigDecimal getBaseImponible() {
		return baseImponible;
	}
	public void setBaseImponible(BigDecimal baseImponible) {
		this.baseImponible = baseImponible;
	}

	
	/** Importe IVA. */
	public BigDecimal getImporteImpuesto() {
		return importeImpuesto;
	}
	public void setImporteImpuesto(BigDecimal importeImpuesto) {
		this.importeImpuesto = importeImpuesto;
	}
	
}
