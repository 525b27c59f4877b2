/*
 * Writes the total-loss section of an intervention report into an iText Document. It starts with
 * the shared opening from otrosInformesComun, then adds a subheading and a five-column table of
 * valuation figures, and ends with the result text through lineaInformacion. Every value comes
 * from intervencion.getOtrasIntervenciones(), so that object must be non-null when
 * generarTrozoConcreto runs.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import static es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf.*;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

public class PerdidaTotalComponente extends DetallesComponente {

	public PerdidaTotalComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes, FileUploadHelper fileUploadHelper, Personal personal) {
		super(intervencion, configuracionInformes, fileUploadHelper, personal);
	}

	@Override
	protected void generarTrozoConcreto(Document document)	throws Exception {
		
		// Only the type key goes to the two-argument shared opening. The result text is written
		// separately at the end, after the table.
		otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo.PERDIDA_TOTAL");
		Paragraph paragraph = new Paragraph();
		Chunk chunk = new Chunk(MessageUtil.getValue("plinper.informe.detalles.diversos.danos.detalles"), FUENTE_TITULO_H2);
		paragraph.setAlignment(Element.ALIGN_LEFT);
		paragraph.add(chunk);
		document.add(paragraph);
		
		// If the fourth argument of each obtenerCelda call is read as a column span, the cells
		// fill three full rows of five: 1+1+1+1+1 (the last is the blank cell), then 2+1+1+1, then
		// 2+3. Adding or removing a cell without rebalancing these numbers leaves an incomplete
		// last row, which PdfPTable does not draw unless it is completed.
		PdfPTable table = new PdfPTable(5);
		table.setWidthPercentage(100);
		// Money fields call verCampo with a null prefix and a euro suffix argument. The same
		// pattern repeats for valoracion, valorVenal, valorMercado, valorRestos and the proposed
		// indemnity.
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.valorReparacion"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, intervencion.getOtrasIntervenciones().getValorReparacion(), " €"), FUENTE_TABLA_NORMAL), 0, 1, 1));
		// Here verCampo gets the plinper.comun.tipoValorExactitud prefix instead of null, unlike
		// the money fields around it.
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.tipoValorReparacion"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verCampo("plinper.comun.tipoValorExactitud", intervencion.getOtrasIntervenciones().getTipoValorReparacion()), FUENTE_TABLA_NORMAL), 0, 1, 1));
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.valoracion"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, intervencion.getOtrasIntervenciones().getValoracion(), " €"), FUENTE_TABLA_NORMAL), 0, 1, 1));
		// Yes/no fields go through verBooleano with true as the second argument, as
		// posiblesDanosOcultos does below.
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.valoracionConDesmontaje"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(intervencion.getOtrasIntervenciones().getValoracionConDesmontaje(), true), FUENTE_TABLA_NORMAL), 0, 1, 1));
		// This blank filler completes the first row of five after the four data cells.
		table.addCell(InformePdfUtil.obtenerCeldaSimple(null, 0, 1, 1));
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.posiblesDanosOcultos"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(intervencion.getOtrasIntervenciones().getPosiblesDanosOcultos(), true), FUENTE_TABLA_NORMAL), 0, 2, 1));
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.valorVenal"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, intervencion.getOtrasIntervenciones().getValorVenal(), " €"), FUENTE_TABLA_NORMAL), 0, 1, 1));
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.valorMercado"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, intervencion.getOtrasIntervenciones().getValorMercado(), " €"), FUENTE_TABLA_NORMAL), 0, 1, 1));
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.valorRestos"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, intervencion.getOtrasIntervenciones().getValorRestos(), " €"), FUENTE_TABLA_NORMAL), 0, 1, 1));
		// Comprador is free text, so no euro suffix is passed.
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.comprador"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, intervencion.getOtrasIntervenciones().getComprador()), FUENTE_TABLA_NORMAL), 0, 2, 1));
		// Its span of 3, added to the 2 of comprador, closes the third row.
		table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.intervencion.otros.campo.perdidaTotal.valorPropuestaIndemnizacion"), FUENTE_TABLA_ETIQUETAS), InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, intervencion.getOtrasIntervenciones().getValorPropuestaIndemnizacion(), " €"), FUENTE_TABLA_NORMAL), 0, 3, 1));
		// Sets the gaps above and below the table, in PDF points, separating it from the
		// subheading and from the result line.
		table.setSpacingBefore(8.503937007874f);
		table.setSpacingAfter(11.338582677165f);
		document.add(table);
		
		// Written last, so the free-text result follows the figures. It reads from the same
		// OtrasIntervenciones object as the table.
		this.lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.informeResultado", null, intervencion.getOtrasIntervenciones().getInformeResultado());
		
	}

}
