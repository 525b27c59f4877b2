/*
 * Builds a new, unsaved Factura from a Minuta and an Intervencion in one static call, with no
 * shared state. The recipient is chosen from the Minuta's traslado, the expediente's company or
 * its client. A single invoice line carries the Minuta's total bases, and that same amount becomes
 * the IRPF base. Tax entries are then copied from the four numbered tax slots of the Minuta.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion.service;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.ImpuestoFactura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class FacturacionHelper {

    /**
     * Precondition: minuta, intervencion, its tipo and messageSource must be non-null, since each
     * is dereferenced whatever recipient branch is taken.
     */
    public static Factura crearFactura(Minuta minuta, Intervencion intervencion, Gabinete gabinete, MessageSource messageSource) {
        Factura factura = new Factura();

        factura.setGabineteEmisor(gabinete);
        // Only one recipient field is set, by precedence: the traslado's performing gabinete wins,
        // then the company when the expediente is a company one, otherwise the client.
        if (minuta.getTraslado() != null) {
            factura.setGabinete(minuta.getTraslado().getGabineteRealiza());
        } else if (intervencion.getExpediente().isEsCompania()) {
            factura.setCompania(intervencion.getExpediente().getCompania());
        } else {
            factura.setCliente(intervencion.getExpediente().getCliente());
        }

        // Bases imponibles
        LineaFactura lineaFactura = new LineaFactura();
        // The line holds no rate of its own; rates live in the ImpuestoFactura entries built
        // below.
        lineaFactura.setIva(null);
        lineaFactura.setIntervencion(intervencion);
        lineaFactura.setBaseImponible(minuta.getTotalBases());
        // The message key depends on the intervention type and is resolved in the current thread's
        // locale; for code 123 the text reads "<type label> (123)". A missing key makes Spring
        // throw NoSuchMessageException.
        lineaFactura.setDescripcion(messageSource.getMessage("plinper.expedientes.campo.intervencion.tipo." +intervencion.getTipo().toString(), new Object[0], LocaleContextHolder.getLocale())+" ("+intervencion.getCodigoIntervencion()+")");
        // A fresh list replaces any previous one, so the invoice always ends up with exactly one
        // line.
        factura.setLineasFactura(new ArrayList<LineaFactura>());
        factura.getLineasFactura().add(lineaFactura);

        // Bases imponibles IRPF
        factura.setBaseImponibleIrpf(lineaFactura.getBaseImponible());

        // A slot counts only when both its rate and its total are non-null, but only the base and
        // the rate are copied. If slots 1 and 3 qualify, the list holds two entries in that order.
        List<ImpuestoFactura> impuestosFacturas = new ArrayList<ImpuestoFactura>();
        if (minuta.getTipoImpuesto1() != null && minuta.getTotalImpuesto1() != null) {
            ImpuestoFactura impuestoFactura = new ImpuestoFactura();
            impuestoFactura.setBaseImponible(minuta.getBaseImponible1());
            impuestoFactura.setIva(minuta.getTipoImpuesto1());
            impuestosFacturas.add(impuestoFactura);
        }

        if (minuta.getTipoImpuesto2() != null && minuta.getTotalImpuesto2() != null) {
            ImpuestoFactura impuestoFactura = new ImpuestoFactura();
            impuestoFactura.setBaseImponible(minuta.getBaseImponible2());
            impuestoFactura.setIva(minuta.getTipoImpuesto2());
            impuestosFacturas.add(impuestoFactura);
        }

        if (minuta.getTipoImpuesto3() != null && minuta.getTotalImpuesto3() != null) {
            ImpuestoFactura impuestoFactura = new ImpuestoFactura();
            impuestoFactura.setBaseImponible(minuta.getBaseImponible3());
            impuestoFactura.setIva(minuta.getTipoImpuesto3());
            impuestosFacturas.add(impuestoFactura);
        }

        if (minuta.getTipoImpuesto4() != null && minuta.getTotalImpuesto4() != null) {
            ImpuestoFactura impuestoFactura = new ImpuestoFactura();
            impuestoFactura.setBaseImponible(minuta.getBaseImponible4());
            impuestoFactura.setIva(minuta.getTipoImpuesto4());
            impuestosFacturas.add(impuestoFactura);
        }

        // The list may be empty when no slot qualifies; it is never null.
        factura.setImpuestosFactura(impuestosFacturas);
        
        return factura;
    }
}
