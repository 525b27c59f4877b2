/*
 * Stores one invoice line: a description, units, unit price, taxable base and tax rate, tied to
 * its Factura, to an optional intervention and to an Iva type. Factura reads these rows lazily,
 * ordered by intervention. The class's own batch size lets up to 20 line proxies load in one
 * query. intervencionId mirrors the intervencion_id column read-only, so callers can get the
 * intervention's id without loading the lazy association. The base is stored as given and is not
 * computed from units and unit price here.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;

@Entity
@Table ( name = "linea_factura", schema = "expedientes")
@BatchSize(size=20)
public class LineaFactura implements Serializable
{
	@GeneratedValue( strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	private String descripcion;
	
	// Units, unit price and base are nullable, so a line may carry only a description and a base.
	@Column(name="unidades", nullable= true)
	private BigDecimal unidades;
	
	@Column(name="importe_unitario", nullable= true)
	private BigDecimal importeUnitario;

	@Column(name="base_imponible", nullable= true)
	private BigDecimal baseImponible;
	
	// This is the owning side of Factura.lineasFactura, and setting it is what links the line to
	// an invoice. That list has no cascade, so each line is persisted separately.
	@JoinColumn(name="factura_id")
	@ManyToOne
	private Factura factura;
	
	@OneToOne( fetch = FetchType.LAZY)
	@JoinColumn(name="intervencion_id", nullable= true)
	private Intervencion intervencion;

	// This field maps the same column as intervencion but is never written from here.
	// setIntervencion changes the stored column, and this value reflects it only after the entity
	// is reloaded.
	@Column(insertable = false, updatable = false, name = "intervencion_id" )
	private Long intervencionId;

	@JoinColumn(name="iva_id")
	@ManyToOne
	private Iva iva;

	@Column(name="porcentaje_impuesto")
	private BigDecimal porcentajeImpuesto;
	
	// The constructor starts with a new, empty Iva so callers can fill in the tax type without a
	// null check.
	public LineaFactura()
	{
		super();
		iva = new Iva();
	}

	// Copies the fields by reference, including id, factura, intervencion and iva. intervencionId
	// is left to be filled from the column when the entity is loaded.
	public LineaFactura(final LineaFactura lineaFactura)
	{
		super();

		id = lineaFactura.id;
		descripcion = lineaFactura.descripcion;
		unidades = lineaFactura.unidades;
		importeUnitario = lineaFactura.importeUnitario;
		baseImponible = lineaFactura.baseImponible;
		factura = lineaFactura.factura;
		intervencion = lineaFactura.intervencion;
		iva = lineaFactura.iva;
		porcentajeImpuesto = lineaFactura.porcentajeImpuesto;
	}


	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getDescripcion()
	{
		return descripcion;
	}

	public void setDescripcion(String descripcion)
	{
		this.descripcion = descripcion;
	}

	public BigDecimal getUnidades()
	{
		return unidades;
	}

	public void setUnidades(BigDecimal unidades)
	{
		this.unidades = unidades;
	}

	public BigDecimal getImporteUnitario()
	{
		return importeUnitario;
	}

	public void setImporteUnitario(BigDecimal importeUnitario)
	{
		this.importeUnitario = importeUnitario;
	}

	public Factura getFactura()
	{
		return factura;
	}

	public void setFactura(Factura factura)
	{
		this.factura = factura;
	}

	public Intervencion getIntervencion()
	{
		return intervencion;
	}

	public void setIntervencion(Intervencion intervencion)
	{
		this.intervencion = intervencion;
	}

	public Long getIntervencionId( )
	{
		return intervencionId;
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


}
