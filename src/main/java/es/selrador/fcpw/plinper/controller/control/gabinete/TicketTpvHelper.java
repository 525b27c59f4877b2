/*
 * Builds a PDF receipt for a package of interventions bought and paid through a card terminal, and
 * sends it to an HTTP response as a download. generarTicketPdf renders everything into an
 * in-memory buffer in this order: optional logo, issuer/recipient table from anadirEmisorReceptor,
 * operation lines, a totals table built with the two cell helpers, and footer text drawn at fixed
 * page coordinates. Amounts come from the TPV operation in cents and are divided by 100 before
 * formatting. generarTicketTpv wraps generation and writing in one try block, so failures are
 * logged and become a 500 status if nothing has been sent yet.
 */
package es.selrador.fcpw.plinper.controller.control.gabinete;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.PaqueteIntervenciones;
import es.selrador.fcpw.plinper.model.control.tpv.OperacionTpv;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.ConstantesModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generación del ticket PDF para paquetes de intervenciones (compra de créditos por TPV).
 */
public class TicketTpvHelper {

	private static final Logger log = LoggerFactory.getLogger(TicketTpvHelper.class);

	/**
	 * Resolved by cargarImagen under the context path plus ConstantesModel.PATH_UTIL.
	 */
	private static final String FICHERO_LOGO = "logo_xt50.png";

	// Puntos PDF por milímetro
	private static final float PixelesPuntos = 2.8346457F;

	/**
	 * Genera y devuelve el ticket PDF como un fichero descargable.
	 */
	public static void generarTicketTpv(HttpServletResponse response,
			String contextRealPath, PaqueteIntervenciones paquete) {
		// Covers both generation and writing, so a failure in either ends in the same catch block.
		try {
			byte[] ticketPdf = generarTicketPdf(paquete, contextRealPath);
			if (ticketPdf == null) {
				return;
			}

			// An empty invoice number gives "ticket.pdf"; a number such as "123" gives
			// "ticket_123.pdf".
			String nombre = paquete.getNumeroFactura().isEmpty()
					? "ticket"
					: "ticket_" + paquete.getNumeroFactura();
			String filename = nombre + ".pdf";

			// "attachment" asks the browser to save the file instead of showing it inline.
			response.setHeader("Content-disposition", "attachment; filename=" + filename);
			response.setContentType("application/pdf");
			// The whole PDF is already in memory, so its exact length is known before any byte is
			// written.
			response.setContentLength(ticketPdf.length);
			// Try-with-resources closes the servlet stream once the bytes are written.
			try (OutputStream os = response.getOutputStream()) {
				os.write(ticketPdf);
			}
		} catch (Exception e) {
			log.error("Error generando ticket de paquete TPV", e);
			// Headers and status can only be replaced before the response is committed; after that
			// the error is only logged.
			if (!response.isCommitted()) {
				response.reset();
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

	/**
	 * Genera el PDF del ticket (bytes) con la información de un paquete de intervenciones y su operación TPV.
	 */
	public static byte[] generarTicketPdf(PaqueteIntervenciones paquete, String contextRealPath) throws Exception {
		// Rendering into memory lets the caller know the final size and avoids sending a
		// half-built PDF.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Document ticket = new Document(PageSize.A4);

		// The writer must be attached before open(); its direct content is used later to draw the
		// footer at absolute positions.
		PdfWriter writer = PdfWriter.getInstance(ticket, baos);
		writer.setInitialLeading(5f);
		// Margins are given in millimetres and converted to points in the order left, right, top,
		// bottom: 20 mm ≈ 56.7 pt, 10 mm ≈ 28.3 pt, 27 mm ≈ 76.5 pt.
		ticket.setMargins(20*PixelesPuntos, 
						  20*PixelesPuntos,
						  10*PixelesPuntos,
						  27*PixelesPuntos);
		
		// Margins set before opening apply from the first page.
		ticket.open();
		
		PdfPTable tableLogo = new PdfPTable(1);
		tableLogo.setHorizontalAlignment(Element.ALIGN_LEFT);
		
		PdfPCell vacia = new PdfPCell(new Paragraph(""));
		vacia.setBorderWidth(0);
		
		
		// cargarImagen returns null when the logo cannot be read; the logo table is then skipped
		// and the document begins with the issuer/recipient table.
		Image imagen = cargarImagen(contextRealPath,FICHERO_LOGO);
		if(imagen!=null){
			// Keeps the aspect ratio while fitting the image inside a 100 × 100 point box.
			imagen.scaleToFit(100f, 100f);
			
			PdfPCell logo=new PdfPCell(imagen);
			logo.setPaddingLeft(0f);
			logo.setPaddingRight(10f);
			logo.setPaddingTop(25f);
			logo.setPaddingBottom(25f);
			logo.setBorderWidth(0);
			logo.setHorizontalAlignment(0);
			
			tableLogo.addCell(logo);
			ticket.add(tableLogo);
		}
		
		//Cabecera datos emisor-receptor
		anadirEmisorReceptor(ticket, paquete.getGabinete());
		
		// The operation supplies the order number, response and authorisation codes and all
		// amounts below, so the package is expected to carry one.
		OperacionTpv operacionTpv = paquete.getOperacionTpv();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm");
		
		// Cabecera padding o espacios en blanco
		InformePdfUtil.anadirTitulo("", ticket);
		InformePdfUtil.anadirTitulo("", ticket);
		InformePdfUtil.anadirTitulo("", ticket);
		
		// Cabecera
		InformePdfUtil.anadirCabecera(MessageUtil.getValue("plinper.control.compra.creditos.ticket.compra.creditos"),ticket);

		// Datos de la operacion
		InformePdfUtil.aniadirLineaTexto(MessageUtil.getValue("plinper.control.compra.creditos.ticket.fecha") + sdf.format(paquete.getFecha().getTime()) +  " " + sdfHora.format(paquete.getFecha().getTime()) + "h.", ticket);
		InformePdfUtil.aniadirLineaTexto(MessageUtil.getValue("plinper.control.compra.creditos.ticket.nPedido") + paquete.getOperacionTpv().getNumeroPedido(), ticket);
		InformePdfUtil.aniadirLineaTexto(MessageUtil.getValue("plinper.control.compra.creditos.ticket.factura") + paquete.getNumeroFactura(), ticket);
		InformePdfUtil.aniadirLineaTexto(MessageUtil.getValue("plinper.control.compra.creditos.ticket.cantidad") + paquete.getCantidad(), ticket);

		// Observaciones
		if (paquete.getObservaciones() != null && !paquete.getObservaciones().isEmpty()) {
			// The observations line appears only when the text is non-null and non-empty.
			InformePdfUtil.aniadirLineaTexto(MessageUtil.getValue("plinper.control.compra.creditos.ticket.observaciones") 
					+ paquete.getObservaciones(), ticket);
		}
		
		// Datos TPV
		InformePdfUtil.aniadirLineaTexto(MessageUtil.getValue("plinper.control.compra.creditos.ticket.codigo.respuesta") + operacionTpv.getCodigoRespuesta(), ticket);
		InformePdfUtil.aniadirLineaTexto(MessageUtil.getValue("plinper.control.compra.creditos.ticket.codigo.autorizacion") + operacionTpv.getCodigoAutorizacion(), ticket);

		
		// Total
		PdfPTable tableTotales = new PdfPTable(new float[] { 1f, 1f });
		// Two equal columns, label and amount, taking 40% of the text width.
		tableTotales.setWidthPercentage(40f);
		tableTotales.setSpacingBefore(20f);

		
		BigDecimal total100 = BigDecimal.valueOf(100);

		// Dividing by 100 always ends in a finite decimal, so divide() cannot throw here; for
		// example 12345 cents becomes 123.45.
		BigDecimal baseImponible = BigDecimal.valueOf(operacionTpv.getBaseImponibleCentimos()).divide(total100);
		BigDecimal tipoIva = operacionTpv.getTipoIva();
		BigDecimal importeIva = BigDecimal.valueOf(operacionTpv.getImporteIvaCentimos()).divide(total100);
		BigDecimal importeTotal = BigDecimal.valueOf(operacionTpv.getImporteTotalCentimos()).divide(total100);

		PdfPCell headCompraCreditos = obtenerCabeceraTablaResumen(MessageUtil.getValue("plinper.control.compra.creditos.ticket.compra.creditos"));
		tableTotales.addCell(headCompraCreditos);
		PdfPCell cellCompraCreditos = obtenerCeldaTablaResumen(InformePdfUtil.verCampoImporte(baseImponible), false);
		tableTotales.addCell(cellCompraCreditos);

		// The VAT rate is shown as stored, e.g. a rate of 21 gives the label "(21%)".
		PdfPCell headIvaTipo = obtenerCabeceraTablaResumen(MessageUtil.getValue("plinper.control.compra.creditos.ticket.iva") + " (" + tipoIva.toString() + "%)");
		tableTotales.addCell(headIvaTipo);
		PdfPCell cellIVATipo = obtenerCeldaTablaResumen(InformePdfUtil.verCampoImporte(importeIva), false);
		tableTotales.addCell(cellIVATipo);

		PdfPCell headTotFactura = obtenerCabeceraTablaResumen(MessageUtil.getValue("plinper.control.compra.creditos.ticket.total.factura"));
		tableTotales.addCell(headTotFactura);
		// Only the total row uses the bold font.
		PdfPCell cellTotFactura = obtenerCeldaTablaResumen(InformePdfUtil.verCampoImporte(importeTotal), true);
		tableTotales.addCell(cellTotFactura);

		tableTotales.setHorizontalAlignment(Element.ALIGN_RIGHT);
		
		PdfPCell cellDerecha = InformePdfUtil.obtenerCeldaVacia(2,1);
		tableTotales.addCell(cellDerecha);
		
		// Adding the table here places it in the normal flow after the text lines.
		ticket.add(tableTotales);
		
		
		// Aviso legal
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT,
				new Phrase(MessageUtil.getValue("plinper.control.compra.creditos.ticket.aviso.legal.linea1"),EstilosPdf.FUENTE_FOOTER), 20, 100,0);
		
		// The legal notice is drawn straight onto the page content at x = 20 points from the page
		// edge, ignoring the margins; its six lines step down from y = 100 to y = 50 by 10 points,
		// followed by the link at 40 and the timestamp at 20, all on the page where the flowing
		// content ended.
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT,
				new Phrase(MessageUtil.getValue("plinper.control.compra.creditos.ticket.aviso.legal.linea2"),EstilosPdf.FUENTE_FOOTER), 20, 90,0);
		
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT,
				new Phrase(MessageUtil.getValue("plinper.control.compra.creditos.ticket.aviso.legal.linea3"),EstilosPdf.FUENTE_FOOTER), 20, 80,0);
		
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT,
				new Phrase(MessageUtil.getValue("plinper.control.compra.creditos.ticket.aviso.legal.linea4"),EstilosPdf.FUENTE_FOOTER), 20, 70,0);
		
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT,
				new Phrase(MessageUtil.getValue("plinper.control.compra.creditos.ticket.aviso.legal.linea5"),EstilosPdf.FUENTE_FOOTER), 20, 60,0);
		
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT,
				new Phrase(MessageUtil.getValue("plinper.control.compra.creditos.ticket.aviso.legal.linea6"),EstilosPdf.FUENTE_FOOTER), 20, 50,0);
		
		Phrase linkEnBloque = new Phrase("",EstilosPdf.FUENTE_FOOTER);
		
		// setAnchor makes this text a clickable link to the URL taken from the messages.
		Chunk elementoLink=new Chunk(MessageUtil.getValue("plinper.control.compra.creditos.ticket.aviso.legal.enlace.texto"));
		elementoLink.setAnchor(MessageUtil.getValue("plinper.control.compra.creditos.ticket.aviso.legal.enlace.url"));
		linkEnBloque.add(elementoLink);
		
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT,
				linkEnBloque,20,40, 0);
		
		
		SimpleDateFormat formatHora=new SimpleDateFormat("HH:mm:ss");
		// The timestamp uses the server's current time, not the purchase date shown above.
		String fechaHora="Documento generado el día " + sdf.format(Calendar.getInstance().getTime()) + " a las " + formatHora.format(Calendar.getInstance().getTime()) + " horas";
		
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT,
				new Phrase(fechaHora,EstilosPdf.FUENTE_FOOTER), 20, 20,0);
		 
		// close() writes the end of the PDF into the buffer; reading the bytes before this would
		// give an incomplete file.
		ticket.close();
		return baos.toByteArray();
	}

	/** Carga imagen con la ruta pasada, devuelve null si hay algun error */
	private static Image cargarImagen(String contextRealPath, String grupo) {
		// Any failure to read the image is caught, logged and turned into a null result, so the
		// ticket is still produced without a logo.
		Image imagen = null;
		try {
			imagen = Image.getInstance(contextRealPath + ConstantesModel.PATH_UTIL + File.separator + grupo);
		} catch (Exception e) {
			log.error("Erro cargando imaxe {}", contextRealPath + grupo, e);
		}
		return imagen;
	}
	
	/**
	 * Builds a right-aligned amount cell for the totals table; the flag selects the bold font used
	 * for the invoice total.
	 */
	private static PdfPCell obtenerCeldaTablaResumen(String valor, boolean negrita) {

		Chunk elemento;
		if(negrita)
			elemento = new Chunk(valor, EstilosPdf.FUENTE_TABLA_NORMAL_BOLD);
		else
			elemento = new Chunk(valor, EstilosPdf.FUENTE_TABLA_NORMAL);
		
		// Changes the size on the Font object the chunk holds, forcing 9 points whatever size the
		// style defines.
		elemento.getFont().setSize(9.0f);
		
		PdfPCell celda = new PdfPCell(new Paragraph(elemento));
		celda.setHorizontalAlignment(Element.ALIGN_RIGHT);
		celda.setBorderColor(EstilosPdf.APCAS_GRIS_10);
		celda.setColspan(1);
		celda.setRowspan(1);
		// Five points on every side, then the bottom is raised to seven.
		celda.setPadding(5f);
		celda.setPaddingBottom(7f);

		return celda;
	}
	
	/**
	 * Builds a left-aligned label cell (0 is Element.ALIGN_LEFT) with the header background,
	 * matching the amount cell's border colour.
	 */
	private static PdfPCell obtenerCabeceraTablaResumen(String valor) {

		Chunk elemento = new Chunk(valor, EstilosPdf.FUENTE_TABLA_CABECERA);
		elemento.getFont().setSize(9.0f);
		PdfPCell celda = new PdfPCell(new Paragraph(elemento));
		celda.setBackgroundColor(EstilosPdf.COLOR_TABLA_CABECERA);
		celda.setHorizontalAlignment(0);
		celda.setBorderColor(EstilosPdf.APCAS_GRIS_10);
		celda.setColspan(1);
		celda.setPadding(5f);

		return celda;
	}
	
	/**
	 * Lays out two single-column tables side by side inside a two-column table at 62% width: the
	 * issuer block from fixed messages and the recipient block from the Gabinete.
	 */
	private static void anadirEmisorReceptor(Document eventoPdf, Gabinete gabinete){
  		PdfPTable tableDatos = new PdfPTable(2);
  		tableDatos.setWidthPercentage(62);
  		tableDatos.setHorizontalAlignment(Element.ALIGN_RIGHT);
  		
  		PdfPTable tableEmisor = new PdfPTable(1);
  		tableEmisor.setHorizontalAlignment(Element.ALIGN_RIGHT);
  		
  		PdfPCell cellTituloEmisor = new PdfPCell(new Phrase(MessageUtil.getValue("plinper.control.compra.creditos.ticket.info.emisor"), EstilosPdf.FUENTE_NORMAL));
  		cellTituloEmisor.setBackgroundColor(BaseColor.LIGHT_GRAY);
  		cellTituloEmisor.setHorizontalAlignment(Element.ALIGN_CENTER);
  		cellTituloEmisor.setBorderWidth(0);
  		tableEmisor.addCell(cellTituloEmisor);
  		
  		String emisor =MessageUtil.getValue("plinper.control.compra.creditos.ticket.info.emisor.nombre")+"\n"
  					  +MessageUtil.getValue("plinper.control.compra.creditos.ticket.info.emisor.direccion")+"\n"
  					  +MessageUtil.getValue("plinper.control.compra.creditos.ticket.info.emisor.cp")+ " "
  					  +MessageUtil.getValue("plinper.control.compra.creditos.ticket.info.emisor.provincia")+"\n"
  					  +MessageUtil.getValue("plinper.control.compra.creditos.ticket.info.emisor.cif");
  		
  		PdfPCell cellEmisor = new PdfPCell(new Phrase(emisor, EstilosPdf.FUENTE_NORMAL));
  		cellEmisor.setHorizontalAlignment(Element.ALIGN_CENTER);
  		tableEmisor.addCell(cellEmisor);
  		// A nested table added as a cell fills one column of the outer table.
  		tableDatos.addCell(tableEmisor);
  		
  		PdfPTable tableReceptor = new PdfPTable(1);
  		tableReceptor.setHorizontalAlignment(Element.ALIGN_RIGHT);
  		PdfPCell cellTituloReceptor = new PdfPCell(new Phrase(MessageUtil.getValue("plinper.control.compra.creditos.ticket.info.receptor"), EstilosPdf.FUENTE_NORMAL));
  		cellTituloReceptor.setHorizontalAlignment(Element.ALIGN_CENTER);
  		cellTituloReceptor.setBorderWidth(0);
  		cellTituloReceptor.setBackgroundColor(BaseColor.LIGHT_GRAY);
  		tableReceptor.addCell(cellTituloReceptor);
  		
  		// Each address part is appended only when present; with postcode "28001" and province
  		// "Madrid" the line reads "28001 Madrid", and without a province the postcode's trailing
  		// space is followed directly by the NIF.
  		String receptor = gabinete.getNombre()+"\n";
  		if(gabinete.getDireccion() != null){
  			if(gabinete.getDireccion().getDireccion() != null)
  				receptor += gabinete.getDireccion().getDireccion() + "\n";
  			if(gabinete.getDireccion().getCodigoPostal() != null)
  				receptor += gabinete.getDireccion().getCodigoPostal() + " ";
  			if(gabinete.getDireccion().getProvincia() != null && gabinete.getDireccion().getProvincia().getProvincia() != null)
  				receptor += gabinete.getDireccion().getProvincia().getProvincia() + "\n";
  		}
  		if(gabinete.getNif() != null)
  			receptor += gabinete.getNif() + "\n";
  		
  		
  		PdfPCell cellReceptor = new PdfPCell(new Phrase(receptor, EstilosPdf.FUENTE_NORMAL));
  		cellReceptor.setHorizontalAlignment(Element.ALIGN_CENTER);
  		tableReceptor.addCell(cellReceptor);
  		tableDatos.addCell(tableReceptor);
  		
  		// A failure here is logged and swallowed, so the ticket goes on without the
  		// issuer/recipient block.
  		try {
  			eventoPdf.add(tableDatos);
  		} catch (DocumentException e) {
  			log.error("Error generando la tabla emisor-receptor en el ticket");
  		}
  	}
	
}
