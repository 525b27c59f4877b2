/*
 * Groups what is exported for one intervention: its ResumenIntervencion plus the responsible
 * administrativos, factura, liquidacions and minuta. It is a plain holder. The summary is fixed by
 * the constructor, while the other parts are attached afterwards through setters.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;

import java.util.List;

/*
 * <pre><b>Nombre de la clase:</b> <code>IntervencionExportar</code> </pre>
 *
 * <pre><b>Descripción:</b> <i>Clase que recoge la info exportada de la intervencion <i></pre>
 *
 */
public class IntervencionExportar {

    /**
     * These four fields start null and stay null until their setter is called. Export code must
     * therefore handle an intervention exported without a factura, minuta, liquidacions or
     * administrativos.
     */
    private List<IntervencionAdministrativo> adminResponsables;
    private Factura factura;
    private List<LiquidacionExportar> liquidacions;
    private Minuta minuta;
    private ResumenIntervencion resumenIntervencion;

    /**
     * The summary has no setter, so it can only be supplied here, and a null passed in stays for
     * the life of the object.
     */
    public IntervencionExportar(ResumenIntervencion resumenIntervencion) {
        this.resumenIntervencion = resumenIntervencion;
    }

    public ResumenIntervencion getResumenIntervencion() {
        return resumenIntervencion;
    }

    public Minuta getMinuta() {
        return minuta;
    }

    public void setMinuta(Minuta minuta) {
        this.minuta = minuta;
    }

    public Factura getFactura() {
        return factura;
    }

    public void setFactura(Factura factura) {
        this.factura = factura;
    }

    public List<LiquidacionExportar> getLiquidacions() {
        return liquidacions;
    }

    public void setLiquidacions(List<LiquidacionExportar> liquidacions) {
        this.liquidacions = liquidacions;
    }

    public List<IntervencionAdministrativo> getAdminResponsables() {
        return adminResponsables;
    }

    public void setAdminResponsables(List<IntervencionAdministrativo> adminResponsables) {
        this.adminResponsables = adminResponsables;
    }
}
