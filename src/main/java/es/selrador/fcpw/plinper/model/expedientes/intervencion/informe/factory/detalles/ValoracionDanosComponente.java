/*
 * Writes the damage valuation section of an intervention report into an iText Document, choosing
 * the layout from the risk type. For vehicle risks it lays out header, titles and
 * ValoracionAutosComponenteHelper tables in a fixed order, then adds the repair follow-up.
 * Construction risks go to ValoracionDiversosComponenteHelper. The valoracion flag picks between
 * the valuation and extension titles and is also passed to the construction helper.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

/** Componente para la generación de la valoración de daños (autos o diversos) en el informe detallado.
 */
public class ValoracionDanosComponente extends DetallesComponente {

/**
 * True selects the valuation wording and false the extension wording. It is fixed when the
 * component is built.
 */
private boolean valoracion;

public ValoracionDanosComponente(Intervencion intervencion, ConfiguracionInformes configuracion, FileUploadHelper uploadHelper, Personal responsable, boolean valoracion) {
    super(intervencion, configuracion, uploadHelper, responsable);
    this.valoracion = valoracion;
}

@Override
protected void generarTrozoConcreto(Document document) throws Exception {
    // Only AUTO and CONSTRUCCION risks produce output here; any other risk type leaves the
    // document unchanged.
    if (this.intervencion.getRiesgo().getTipo() == Riesgo.Tipo.AUTO) { // Valoracion de Autos.
        generarValoracionAutos(document);
    }
    else if (this.intervencion.getRiesgo().getTipo() == Riesgo.Tipo.CONSTRUCCION) {
        generarValoracionDiversos(document);
    }
}

private void generarValoracionAutos(Document document) throws Exception {
	InformePdfUtil.anadirCabecera(MessageUtil.getValue("plinper.informe.detalles.intervencion"), document);
	// The key is built from the flag: true gives plinper.expedientes.paxina.valoracion.ver.titulo
	// and false gives plinper.expedientes.paxina.ampliacion.ver.titulo.
	InformePdfUtil.anadirTitulo(MessageUtil.getValue("plinper.expedientes.paxina." + (valoracion ? "valoracion" : "ampliacion") + ".ver.titulo"), document);
	InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.crear.fieldset.datosValoracion"), document);
	document.add(ValoracionAutosComponenteHelper.getDetallesValoracionAutos(this.intervencion));

	if (this.intervencion.getValoracionAutos().getSistemaValoracion() != null) { // Si no tenemos el sistema de valoración informado no podemos mostrar los siguientes datos.
        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.crear.fieldset.datosTarifa"), document);
        InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.maestras.taller.campo.tarifa.tarifasSinUds"), document);
        document.add(ValoracionAutosComponenteHelper.getTarifasReparacionAutos(this.intervencion));
        InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.maestras.taller.campo.tarifa.descuentosSinUds"), document);
        document.add(ValoracionAutosComponenteHelper.getDescuentosReparacionAutos(this.intervencion));
        
        // The loop is bounded by getNumeroImpactos() rather than by the list size, so the impacts
        // list must hold at least that many entries. The number passed on is one-based, so the
        // entry at index 2 is numbered 3.
        for (int i = 0; i < this.intervencion.getValoracionAutos().getNumeroImpactos(); i++) {
            DanoImpactoAutos impacto = this.intervencion.getValoracionAutos().getImpactos().get(i);
            // The helper writes the impact block straight into the document rather than returning
            // an element to add.
            ValoracionAutosComponenteHelper.getValoracionImpacto(impacto, document, i+1) ;
        }
        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.intervencion.valoracion.informe.bloque.total"), document);
        // The uneconomic-repair warning is added before the totals so that it appears above them.
        document.add(ValoracionAutosComponenteHelper.getAvisoReparacionAntieconomica(this.intervencion));
        document.add(ValoracionAutosComponenteHelper.getTotales(this.intervencion));
	}

	// Conditions and follow-up are written whether or not the valuation system is set.
	InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.crear.fieldset.condicionantes"), document);
	document.add(ValoracionAutosComponenteHelper.getCondicionantesAutos(this.intervencion));
	// Builds a follow-up component with the same intervention, configuration, upload helper and
	// responsible person, passing false as its extra argument. It calls generarTrozoConcreto
	// directly, so the content lands in this same document.
	new SeguimientoReparacionComponente(this.intervencion, this.configuracion, this.fileUploadHelper, this.responsable, false).generarTrozoConcreto(document);
}

private void generarValoracionDiversos(Document document) throws Exception {
	ValoracionDiversosComponenteHelper helper = new ValoracionDiversosComponenteHelper(this.intervencion, valoracion);
	helper.generarValoracion(document);
}

}
