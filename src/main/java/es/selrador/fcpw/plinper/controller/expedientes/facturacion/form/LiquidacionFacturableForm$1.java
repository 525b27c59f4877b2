package es.selrador.fcpw.plinper.controller.expedientes.facturacion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturableConcepto;

import org.springframework.util.AutoPopulatingList;

class LiquidacionFacturableForm$1
  implements AutoPopulatingList.ElementFactory
{
  final LiquidacionFacturableForm liquidacionFacturableForm;

  LiquidacionFacturableForm$1(LiquidacionFacturableForm liquidacionFacturableForm) { this.liquidacionFacturableForm = liquidacionFacturableForm; }


  /**
   * Each new concepto gets empty Liquidacion and Intervencion objects, so nested properties bound
   * on an absent index have a target instead of null. The index is not used.
   */
  public Object createElement(int index)
    throws AutoPopulatingList.ElementInstantiationException
  {
    LiquidacionFacturableConcepto lf = new LiquidacionFacturableConcepto();

    lf.setLiquidacion(new Liquidacion());
    lf.setIntervencion(new Intervencion());

    return lf;
  }
}
