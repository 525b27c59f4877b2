package es.selrador.fcpw.plinper.controller.expedientes.facturacion.form;

/**
 * Ways an invoice can be created. Reordering the constants changes their ordinal values.
 */
public enum FacturaForm$ModoCrearFactura
{
  NORMAL, BUSQUEDAINTERVENCIONES, CONCEPTOMANUAL;
}
