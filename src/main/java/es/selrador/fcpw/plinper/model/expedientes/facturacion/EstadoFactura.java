/*
 * Invoice states; the order of declaration fixes each constant's ordinal.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion;

public enum EstadoFactura {

    NO_EMITIDA,
    EMITIDA,
    COBRADA

}
