/*
 * Writes the economic summary of a valuation report. It always adds a level-one title and the
 * insured capitals and guarantees. Only when encargo is false does it go on to the claim
 * description, deductible, proposal without VAT, proposal summary and grand total. Figures come
 * from the ValoracionDiversos captured in the constructor, and the sections appear in the PDF in
 * call order.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionSiniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.Componente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

public class ResumenEconomicoComponente extends Componente {
	protected Intervencion intervencion;
	/**
	 * Taken from intervencion once in the constructor. addAplicarFranquicia and addPropuestaSinIVA
	 * dereference it directly, so it must be non-null whenever encargo is false.
	 */
	protected ValoracionDiversos valoracion;
	/**
	 * When true, the summary stops after the capitals and guarantees table.
	 */
	private boolean encargo;
		
	public ResumenEconomicoComponente(Intervencion intervencion, boolean encargo) {
		this.intervencion = intervencion;
		this.valoracion = intervencion.getValoracionDiversos();
		this.encargo = encargo;
	}

	@Override
	public final void generarTrozo(Document document) throws Exception {
		Paragraph paragraph = new Paragraph();
		String tituloResumenEconomico = MessageUtil.getValue("plinper.expedientes.paxina.valoracion.ver.titulo.resumenEconomico");
		Chunk chunk = new Chunk(tituloResumenEconomico, EstilosPdf.FUENTE_TITULO_H1);
		paragraph.setAlignment(Element.ALIGN_LEFT);
		paragraph.add(chunk);
		paragraph.setSpacingAfter(10);
		document.add(paragraph);
		ValoracionDiversosComponenteHelper.addCapitalesGarantias(document, this.valoracion);
		if(!encargo){
			addSiniestroDescripcion(document, encargo);
			addAplicarFranquicia(document);
			addPropuestaSinIVA(document);
			ValoracionDiversosComponenteHelper.addResumenPropuesta(document, this.valoracion);
			ValoracionDiversosComponenteHelper.addResumenTotal(document, this.valoracion);
		}
	}
	

	private void addSiniestroDescripcion(Document document, boolean encargo) throws DocumentException{
		InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.valoracion.diversos.descripcionSiniestro"),	document);
		DescripcionSiniestro desc = this.intervencion.getValoracionDiversos().getDescripcionSiniestro();
		// A missing description is replaced by an empty object, so the three getters below can
		// still run. Each row then shows whatever verCampo renders for an unset value.
		if (desc == null){
			desc = new DescripcionSiniestro();
		}
		// Every cell passes 3 with the three-column table, so each claim field takes a full row.
		PdfPTable tabla = new PdfPTable(3);
		tabla.setWidthPercentage(100);
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.reclamacionAsegurado", InformePdfUtil.verCampo(desc.getReclamacionAsegurado()), 3, 1));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.reclamacionPerjudicado", InformePdfUtil.verCampo(desc.getReclamacionPerjudicado()), 3, 1));
		// generarTrozo calls this method only with encargo false, so on that path the real-damage
		// row is always added.
		if( !encargo) tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.valoracion.campo.descripcionSiniestro.danosReales", InformePdfUtil.verCampo(desc.getDanosReales()), 3, 1));
		document.add(InformePdfUtil.obtenerTablaConBorde(tabla));
	}
	
	private void addAplicarFranquicia(Document document) throws DocumentException{
		InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.intervencion.valoracion.informe.totales.franquicia"), document);
		PdfPTable tabla= new PdfPTable(1);
		tabla.setWidthPercentage(100);
		// The label is null, so the single-column table holds only the yes/no value under the
		// subheading.
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta(null, InformePdfUtil.verBooleano(this.valoracion.getAplicarFranquicia(), true)));
		document.add(tabla);
	}

	private void addPropuestaSinIVA(Document document) throws DocumentException{
		InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.intervencion.valoracion.informe.totales.propuestaSinIVA"), document);
		PdfPTable tabla = new PdfPTable(1);
		tabla.setWidthPercentage(100);
		// Shows the base total of the valuation, formatted by verCampoImporte.
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta(null, InformePdfUtil.verCampoImporte(valoracion.getTotalBase())));
		document.add(tabla);
	}

}
