/*
 * Read-only contract for one billable line: description, units, unit price, total amount and
 * whether it is billed.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom;

import java.math.BigDecimal;

public interface Concepto {
  String getDescripcion();

  BigDecimal getUnidades();

  BigDecimal getImporteUnitario();

  BigDecimal getImporte();

  boolean isFacturable();
}
