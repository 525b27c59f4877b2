/*
 * Binds the six amount fields of a totals row to a ValoracionDiversosResumen, in two steps. The
 * constructor finds the fields inside the given row and shows the resumen's current amounts in
 * them. actualizaTotales later reads the same six fields back into the resumen the caller passes.
 */
package es.selrador.gabi.layout.expedientes.diversos.resumen;

import android.view.ViewGroup;
import android.widget.EditText;

import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

public class FilaPropuestaTotal
{
  private EditText    etImporteValoracion;
  private EditText    etImporteDepreciacion;
  private EditText    etImporteInfraseguro;
  private EditText    etImporteExcluir;
  private EditText    etImporteReparar;
  private EditText    etImporteIndemnizar;

  /**
   * The row must already hold the six importe views. The references found here are the ones
   * actualizaTotales reads later.
   */
  public FilaPropuestaTotal(ValoracionDiversosResumen valoracion, ViewGroup fila)
  {
    etImporteValoracion = (EditText) fila.findViewById(R.id.importeValoracion);
    etImporteDepreciacion = (EditText) fila.findViewById(R.id.importeDepreciacion);
    etImporteInfraseguro = (EditText) fila.findViewById(R.id.importeInfraseguro);
    etImporteExcluir = (EditText) fila.findViewById(R.id.importeExcluir);
    etImporteReparar = (EditText) fila.findViewById(R.id.importeReparar);
    etImporteIndemnizar = (EditText) fila.findViewById(R.id.importeIndemnizar);
    
    // The importeValoracion field carries the resumen's importeTasacion amount. The other five
    // fields match their properties by name.
    FormularioHelper.cubrirDecimal(etImporteValoracion, valoracion.getImporteTasacion());
    FormularioHelper.cubrirDecimal(etImporteDepreciacion, valoracion.getImporteDepreciacion());
    FormularioHelper.cubrirDecimal(etImporteInfraseguro, valoracion.getImporteInfraseguro());
    FormularioHelper.cubrirDecimal(etImporteExcluir, valoracion.getImporteExcluir());
    FormularioHelper.cubrirDecimal(etImporteReparar, valoracion.getImporteReparar());
    FormularioHelper.cubrirDecimal(etImporteIndemnizar, valoracion.getImporteIndemnizar());
  }
  
  public void actualizaTotales(ValoracionDiversosResumen valoracion)
  {
    // All six amounts are overwritten, including untouched ones, with whatever leerDecimal returns
    // for each field's current text.
    valoracion.setImporteTasacion(FormularioHelper.leerDecimal(etImporteValoracion));
    valoracion.setImporteDepreciacion(FormularioHelper.leerDecimal(etImporteDepreciacion));
    valoracion.setImporteInfraseguro(FormularioHelper.leerDecimal(etImporteInfraseguro));
    valoracion.setImporteExcluir(FormularioHelper.leerDecimal(etImporteExcluir));   
    valoracion.setImporteReparar(FormularioHelper.leerDecimal(etImporteReparar));
    valoracion.setImporteIndemnizar(FormularioHelper.leerDecimal(etImporteIndemnizar));
  }
}
