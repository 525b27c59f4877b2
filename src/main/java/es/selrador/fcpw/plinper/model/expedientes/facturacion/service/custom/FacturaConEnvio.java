/*
 * Wraps a copy of an existing Factura, made through Factura's copy constructor, and adds a fixed
 * flag that marks whether sending is still pending.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion.service.custom;

import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;

public class FacturaConEnvio extends Factura{

    private final boolean envioPendiente;

    public FacturaConEnvio(Factura factura, boolean envioPendiente) {
        super(factura);
        this.envioPendiente = envioPendiente;
    }

    public boolean isEnvioPendiente() {
        return envioPendiente;
    }
    
}
