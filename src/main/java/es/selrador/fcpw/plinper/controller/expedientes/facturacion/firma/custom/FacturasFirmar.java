/*
 * Pairs a list of error messages with a list of invoices to sign, each given as an id and an XML
 * string. Both lists are kept by reference as passed, so the caller and this object share them.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion.firma.custom;

import java.util.List;

public class FacturasFirmar
{
  private final List<String> errores;
  private final List<FacturaFirmar> facturas;

  public FacturasFirmar(List<String> errores, List<FacturaFirmar> facturas)
  {
    this.errores = errores;
    this.facturas = facturas;
  }

  public List<String> getErrores() {
    return errores;
  }

  public List<FacturaFirmar> getFacturas() {
    return facturas;
  }

  /**
   * Immutable id and XML pair.
   */
  public static class FacturaFirmar
  {
    private final long id;
    private final String xml;

    public FacturaFirmar(long id, String xml)
    {
      this.id = id;
      this.xml = xml;
    }

    public long getId() {
      return id; }

    public String getXml() { return xml; }

  }
}
