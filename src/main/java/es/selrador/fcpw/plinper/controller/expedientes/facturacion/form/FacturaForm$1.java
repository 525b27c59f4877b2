package es.selrador.fcpw.plinper.controller.expedientes.facturacion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import org.springframework.util.AutoPopulatingList;

class FacturaForm$1
  implements AutoPopulatingList.ElementFactory
{
  final FacturaForm facturaForm;

  FacturaForm$1(FacturaForm facturaForm) { this.facturaForm = facturaForm; }


  /**
   * Each new line gets empty Iva and Intervencion objects, so binding nested fields on a new index
   * finds an object instead of null.
   */
  public Object createElement(int index)
    throws AutoPopulatingList.ElementInstantiationException
  {
    LineaFactura l = new LineaFactura();
    l.setIva(new Iva());
    l.setIntervencion(new Intervencion());
    return l;
  }
}
