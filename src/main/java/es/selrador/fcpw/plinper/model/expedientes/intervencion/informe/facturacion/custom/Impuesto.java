/*
 * Turns the tax breakdowns of several billing sources into one list of entries, each with a base,
 * a VAT type and a tax amount. The static getImpuestos overloads each return a new mutable list.
 * For an invoice or a billable settlement, each entry copies one stored tax line. For a Minuta or
 * a Liquidacion, the list is built from their four numbered slots. The two single-argument
 * constructors pass the source line's three values to the three-value constructor.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.ImpuestoFactura;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.ImpuestoLiquidacion;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Impuesto {
  @Deprecated
  private BigDecimal porcentajeImpuesto;
  private BigDecimal baseImponible;
  private BigDecimal importeImpuesto;
  private Iva iva;

  public Impuesto(ImpuestoFactura impuestoFactura) {
    this(impuestoFactura.getBaseImponible(), impuestoFactura.getIva(), impuestoFactura.getImporteImpuesto());
  }

  public Impuesto(ImpuestoLiquidacion impuestoLiquidacion) {
    this(impuestoLiquidacion.getBaseImponible(), impuestoLiquidacion.getIva(), impuestoLiquidacion.getImporteImpuesto());
  }

  /**
   * Stores the values exactly as given and keeps nulls. The tax amount is not recomputed from the
   * base and the rate, so it may disagree with them if the source did.
   */
  public Impuesto(BigDecimal baseImponible, Iva iva, BigDecimal importe) {
    this.baseImponible = baseImponible;
    this.importeImpuesto = importe;
    this.iva = iva;
  }

  public static List<Impuesto> getImpuestos(LiquidacionFacturable liquidacionFacturable) {
    List<Impuesto> civ = new ArrayList<>();

    // A null or empty collection gives an empty list rather than null, so callers can iterate the
    // result without checks.
    if(liquidacionFacturable.getImpuestosLiquidacion() != null && liquidacionFacturable.getImpuestosLiquidacion().size() > 0)
      for(ImpuestoLiquidacion imp : liquidacionFacturable.getImpuestosLiquidacion())
        civ.add(new Impuesto(imp));

    return civ;
  }

  public static List<Impuesto> getImpuestos(Factura factura) {
    List<Impuesto> civ = new ArrayList<>();

    // Same rule as for settlements: no stored invoice tax lines gives an empty list, otherwise one
    // entry per line in the collection's order.
    if(factura.getImpuestosFactura() != null && factura.getImpuestosFactura().size() > 0)
      for(ImpuestoFactura imp : factura.getImpuestosFactura())
        civ.add(new Impuesto(imp));

    return civ;
  }

  public static List<Impuesto> getImpuestos(Minuta minuta) {
    List<Impuesto> civ = new ArrayList<>();

    // Always produces four entries, slot n becoming the n-th, even when a slot's base, type or
    // total is null. Consumers must skip unused slots themselves.
    civ.add(new Impuesto(minuta.getBaseImponible1(), minuta.getTipoImpuesto1(), minuta.getTotalImpuesto1()));
    civ.add(new Impuesto(minuta.getBaseImponible2(), minuta.getTipoImpuesto2(), minuta.getTotalImpuesto2()));
    civ.add(new Impuesto(minuta.getBaseImponible3(), minuta.getTipoImpuesto3(), minuta.getTotalImpuesto3()));
    civ.add(new Impuesto(minuta.getBaseImponible4(), minuta.getTipoImpuesto4(), minuta.getTotalImpuesto4()));

    return civ;
  }

  public static List<Impuesto> getImpuestos(Liquidacion liquidacion) {
    List<Impuesto> civ = new ArrayList<>();

    // Same fixed four-slot mapping as for a Minuta, so the list size is always four regardless of
    // how many slots hold data.
    civ.add(new Impuesto(liquidacion.getBaseImponible1(), liquidacion.getTipoImpuesto1(), liquidacion.getTotalImpuesto1()));
    civ.add(new Impuesto(liquidacion.getBaseImponible2(), liquidacion.getTipoImpuesto2(), liquidacion.getTotalImpuesto2()));
    civ.add(new Impuesto(liquidacion.getBaseImponible3(), liquidacion.getTipoImpuesto3(), liquidacion.getTotalImpuesto3()));
    civ.add(new Impuesto(liquidacion.getBaseImponible4(), liquidacion.getTipoImpuesto4(), liquidacion.getTotalImpuesto4()));

    return civ;
  }

  public BigDecimal getBaseImponible() {
    return baseImponible;
  }

  public void setBaseImponible(BigDecimal baseImponible) {
    this.baseImponible = baseImponible;
  }

  public BigDecimal getImporteImpuesto() {
    return importeImpuesto;
  }

  public void setImporteImpuesto(BigDecimal importeImpuesto) {
    this.importeImpuesto = importeImpuesto;
  }

  public Iva getIva() {
    return iva;
  }

  public void setIva(Iva iva) {
    this.iva = iva;
  }
}
