/*
 * Stores one tax line of an invoice: a taxable base, the tax amount charged on it and the rate
 * applied. It is linked to its Factura and to the Iva type. Factura owns the collection of these
 * rows with full cascade, so they are saved and removed along with the invoice. The rate is kept
 * on this row next to the Iva reference, and nothing here checks that importeImpuesto matches
 * baseImponible times porcentajeImpuesto.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion;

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
@Table ( name = "impuesto_factura", schema = "expedientes")
public class ImpuestoFactura implements Serializable
{
	@GeneratedValue( strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	@Column(name="base_imponible")
	private BigDecimal baseImponible;

	@Column(name="importe_impuesto")
	private BigDecimal importeImpuesto;
	
	// This is the owning side of Factura.impuestosFactura. This field, not the invoice's list,
	// sets factura_id.
	@JoinColumn(name="factura_id")
	@ManyToOne
	private Factura factura;

	@JoinColumn(name="iva_id")
	@ManyToOne
	private Iva iva;

	@Column(name="porcentaje_impuesto")
	private BigDecimal porcentajeImpuesto;
	
	public ImpuestoFactura()
	{
		super();
	}

	// Copies every field, including id. The factura and iva references are shared with the source
	// rather than duplicated.
	public ImpuestoFactura(final ImpuestoFactura impuestoFactura)
	{
		super();

		id = impuestoFactura.id;
		baseImponible = impuestoFactura.baseImponible;
		importeImpuesto = impuestoFactura.importeImpuesto;
		factura = impuestoFactura.factura;
		iva = impuestoFactura.iva;
		porcentajeImpuesto = impuestoFactura.porcentajeImpuesto;
	}


	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Factura getFactura()
	{
		return factura;
	}

	public void setFactura(Factura factura)
	{
		this.factura = factura;
	}

	public Iva getIva()
	{
		return iva;
	}

	public void setIva(Iva iva)
	{
		this.iva = iva;
	}

	public BigDecimal getPorcentajeImpuesto()
	{
		return porcentajeImpuesto;
	}

	public void setPorcentajeImpuesto(BigDecimal porcentajeImpuesto)
	{
		this.porcentajeImpuesto = porcentajeImpuesto;
	}
	
	public BigDecimal getBaseImponible()
	{
		return baseImponible;
	}

	public void setBaseImponible(BigDecimal baseImponible)
	{
		this.baseImponible = baseImponible;
	}

	public BigDecimal getImporteImpuesto()
	{
		return importeImpuesto;
	}

	public void setImporteImpuesto(BigDecimal importeImpuesto)
	{
		this.importeImpuesto = importeImpuesto;
	}

}
