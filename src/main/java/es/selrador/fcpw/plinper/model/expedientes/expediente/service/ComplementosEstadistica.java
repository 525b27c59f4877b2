/*
 * Bundles the extra data that statistics gathers for one case: its liquidaciones, administrative
 * interventions, the minuta, two ConceptosImporte breakdowns (one for the minuta, one for the
 * liquidación) and a DesgloseImpactoAutos. It is a plain holder with no logic of its own. Callers
 * fill it through the setters and read it back through the getters.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;

import java.util.ArrayList;
import java.util.List;

/**
 * Datos accesorios necesarios en estadística.
 */
public class ComplementosEstadistica {

    /**
     * Both lists start empty rather than null, so callers can iterate or add without a check. The
     * setters store whatever reference they are given, so passing null replaces that default.
     */
    private List<Liquidacion> liquidaciones = new ArrayList<Liquidacion>();

    private List<IntervencionAdministrativo> administrativos = new ArrayList<IntervencionAdministrativo>();

    /**
     * The minuta and both ConceptosImporte amounts stay null until they are set, so readers must
     * check them before use.
     */
    private Minuta minuta = null;

    private ConceptosImporte importeMinuta = null;

    private ConceptosImporte importeLiquidacion = null;

    /**
     * This field is package-private, unlike the others, and starts as a fresh empty breakdown.
     * getImportesAutos therefore returns null only if setImportesAutos was given null.
     */
    DesgloseImpactoAutos importesAutos = new DesgloseImpactoAutos();

    public List<Liquidacion> getLiquidaciones() {
        return liquidaciones;
    }

    public void setLiquidaciones(List<Liquidacion> liquidaciones) {
        this.liquidaciones = liquidaciones;
    }

    public List<IntervencionAdministrativo> getAdministrativos() {
        return administrativos;
    }

    public void setAdministrativos(List<IntervencionAdministrativo> administrativos) {
        this.administrativos = administrativos;
    }

    public Minuta getMinuta() {
        return minuta;
    }

    public void setMinuta(Minuta minuta) {
        this.minuta = minuta;
    }

    public ConceptosImporte getImporteMinuta() {
        return importeMinuta;
    }

    public void setImporteMinuta(ConceptosImporte importeMinuta) {
        this.importeMinuta = importeMinuta;
    }

    public DesgloseImpactoAutos getImportesAutos() {
        return importesAutos;
    }

    public void setImportesAutos(DesgloseImpactoAutos importesAutos) {
        this.importesAutos = importesAutos;
    }

    public ConceptosImporte getImporteLiquidacion() {
        return importeLiquidacion;
    }

    public void setImporteLiquidacion(ConceptosImporte importeLiquidacion) {
        this.importeLiquidacion = importeLiquidacion;
    }
}
