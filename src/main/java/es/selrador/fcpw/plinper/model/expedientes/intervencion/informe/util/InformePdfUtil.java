/*
 * Builds the pieces of iText PDF reports: styled section headings, plain and warning paragraphs,
 * table header and body cells, label/value cells, image and text cells, and A4 documents with
 * fixed margins and page events. Every heading method goes through generarSeparador, which puts
 * one cell from generarCelda into a full-width one-column table. Label keys are resolved through
 * MessageUtil, and the verCampo formatters return null for empty input, which the cell builders
 * turn into an empty cell or a drawn blank line. The inicializar methods only create the Document
 * and attach the writer; the caller still opens, fills and closes it.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util;

import static es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf.*;
import static es.selrador.fcpw.plinper.util.TolerantDecimalFormat.FORMATEADOR_DOS_DECIMALES;
import static es.selrador.fcpw.plinper.util.TolerantDecimalFormat.FORMATEADOR_TRES_DECIMALES;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import es.selrador.fcpw.nucleo.util.ImageUtil;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * Utilidades para la construccio de informes PDF.
 *
 */
public class InformePdfUtil {

	/**
	 * Points per millimetre (72 points per inch divided by 25.4 mm per inch); multiply a size in
	 * mm by it, so the 20 mm margins below become about 56.7 points.
	 */
	public static final float MM_TO_POINTS = 2.8346457F;

	/**
	 * Anade un separador para el titulo de portada al documento.
	 * 
	 * @param texto el texto a incluir
	 * @param documento el documento al que aniadir el separador
	 * @throws DocumentException si hay algun error
	 */
	public static void anadirTituloInforme(String texto, Document documento) throws DocumentException {
		// Cover title: 40 points before and 30 after, and because a non-null lineaBottom is
		// passed, generarSeparador draws a 2-point APCAS_ROJO bottom line, right-aligns the cell
		// and pads its bottom by 10 points.
		generarSeparador(documento, texto, FUENTE_TITULO_PORTADA, BaseColor.WHITE, 40, 30, Element.ALIGN_LEFT, APCAS_ROJO);
	}
	
	/**
	 * Anade un separador para el titulo de portada al documento de autorización de encargo.
	 * 
	 * @param texto el texto a incluir
	 * @param documento el documento al que aniadir el separador
	 * @throws DocumentException si hay algun error
	 */
	public static void anadirTituloInformeEncargo(String texto, Document documento) throws DocumentException {
		// Same underlined cover style as anadirTituloInforme, but with a tighter 10/10 point
		// spacing and the encargo font.
		generarSeparador(documento, texto, FUENTE_TITULO_PORTADA_ENCARGO, BaseColor.WHITE, 10, 10, Element.ALIGN_LEFT, APCAS_ROJO);
	}
		
	/**
	 * Anade un separador para cabecera al documento.
	 * 
	 * @param texto el texto a incluir
	 * @param documento el documento al que aniadir el separador
	 * @throws DocumentException si hay algun error
	 */
	public static void anadirCabecera(String texto, Document documento) throws DocumentException {
		// White background and no underline, so generarSeparador adds neither the 4-point padding
		// nor the bottom line; no gap before, 10 points after.
		generarSeparador(documento, texto, FUENTE_TITULO_H1, BaseColor.WHITE, 0, 10, Element.ALIGN_LEFT, null);
	}

	/**
	 * Anade un separador para el titulo al documento.
	 * 
	 * @param texto el texto a incluir
	 * @param documento el documento al que aniadir el separador
	 * @throws DocumentException si hay algun error
	 */
	public static void anadirTitulo(String texto, Document documento) throws DocumentException {
		generarSeparador(documento, texto, FUENTE_TITULO_H2, COLOR_TITULO, 0, 10, Element.ALIGN_LEFT, null);
	}
	/**
	 * Anade un separador para el subtitulo al documento.
	 * 
	 * @param texto el texto a incluir
	 * @param documento el documento al que aniadir el separador
	 * @throws DocumentException si hay algun error
	 */
	public static void anadirSubTitulo(String texto, Document documento) throws DocumentException {
		generarSeparador(documento, texto, FUENTE_TITULO_H3, COLOR_SUBTITULO, 5, 10, Element.ALIGN_LEFT, null);
	}
	
	/**
	 * Block title in the H4 font on white, with a small 4-point gap on each side.
	 */
	public static void aniadirTituloBloque(String texto, Document documento) throws DocumentException {
		generarSeparador(documento, texto, FUENTE_TITULO_H4, BaseColor.WHITE, 4, 4, Element.ALIGN_LEFT, null);
	}
	
	/**
	 * Anade que "No hay x para mostrar"
	 * @param texto el texto a incluir
	 * @param documento el documento al que aniadir el aviso
	 * @throws DocumentException si hay algun error
	 */
	public static void aniadirNoHay(String texto, Document documento) throws DocumentException {
		// Same layout as aniadirLineaTexto (4 points above and below, 6-point left indent); only
		// the font differs.
		Paragraph parrafo = new Paragraph();
		 
		Chunk frase = new Chunk(texto, FUENTE_ETIQUETAS);
		parrafo.setAlignment(Element.ALIGN_LEFT);
		parrafo.setSpacingBefore(4);
		parrafo.setSpacingAfter(4);
        parrafo.setIndentationLeft(6);
		parrafo.add(frase);
		documento.add(parrafo);
	}
		
	/**
	 * Anade una linea de texto al documento.
	 * @param texto el texto a incluir
	 * @param documento el documento al que aniadir la linea
	 * @throws DocumentException si hay algun error
	 */
	public static void aniadirLineaTexto(String texto, Document documento) throws DocumentException {
		Paragraph parrafo = new Paragraph();
		 
		Chunk frase = new Chunk(texto, FUENTE_NORMAL);
		parrafo.setAlignment(Element.ALIGN_LEFT);
		parrafo.setSpacingBefore(4);
		parrafo.setSpacingAfter(4);
        parrafo.setIndentationLeft(6);
		parrafo.add(frase);
		documento.add(parrafo);
	}		
	
	/**
	 * Obtiene el parrafo de un aviso.
	 * 
	 * @param texto el texto a incluir
	 * @return el parrafo del aviso
	 */
	public static Paragraph obtenerAviso(String texto) {
		// Unlike the aniadir methods it does not touch a document; the caller places the returned
		// paragraph wherever it needs it.
		Paragraph parrafo = new Paragraph();
		 
		Chunk frase = new Chunk(texto, FUENTE_AVISO);
		parrafo.setAlignment(Element.ALIGN_LEFT);
		parrafo.add(frase);
		return parrafo;
	}	
	
	/**
	 * Anade un separador al documento, que es un parrafo con estilo predefinido.
	 * 
	 * @param documento el documento al que aniadir el separador
	 * @param texto el texto del separador
	 * @param fuente la fuente para establecer al separador
	 * @throws DocumentException si hay algun error
	 */
	public static void generarSeparador(Document documento, String texto, Font fuente, BaseColor color, float espacioAntes, float espacioDespues, int align, BaseColor lineaBottom) throws DocumentException {
		// The text goes in a single cell of a one-column table at 100% width so that the
		// background colour and optional bottom line stretch across the whole text area.
		PdfPTable tabla = new PdfPTable(1);
		tabla.setWidthPercentage(100);
		
		PdfPCell celda = generarCelda(texto, fuente, align);
		celda.setBackgroundColor(color);
		// Only coloured backgrounds get the extra 4-point padding; white headings keep the cell's
		// default padding.
		if (!BaseColor.WHITE.equals(color)) {
			celda.setPadding(4f);
		}
		// Borders are cleared before the optional underline is set; doing it afterwards would
		// erase the bottom line again.
		celda.setBorder(0);
		
		if (lineaBottom != null) {
			celda.setHorizontalAlignment(Element.ALIGN_RIGHT);
			celda.setBorderWidthBottom(2f);
			celda.setBorderColorBottom(lineaBottom);
			celda.setPaddingBottom(10);
		}
		
		tabla.addCell(celda);
		
		// Spacing is set on the table, so espacioAntes and espacioDespues are gaps around the
		// whole heading, not inside the cell.
		tabla.setSpacingAfter(espacioDespues);
		tabla.setSpacingBefore(espacioAntes);
		
		documento.add(tabla);
	}

	/**
	 * Genera una celda sin borde, con padding de 1 mm y padding inferior de 2 mm.
	 * 
	 * @param texto el texto de la celda
	 * @param fuente la fuente para establecer a la celda
	 * @return la celda
	 */
	public static PdfPCell generarCeldaConPadding(String texto, Font fuente) {
		// Padding is 1 mm (about 2.83 points) on every side, then the bottom is raised to 2 mm
		// (about 5.67 points); the order matters because setPadding would reset the bottom value.
		PdfPCell celda = generarCelda(texto, fuente, Element.ALIGN_LEFT);
		celda.setPadding(MM_TO_POINTS);
		celda.setPaddingBottom(MM_TO_POINTS*2f);
		return celda;
	}



	public static PdfPCell generarCelda(String texto, Font fuente){
		return generarCelda(texto, fuente, Element.ALIGN_LEFT);
	}

	/**
	 * The text is held in a Paragraph added as an element, so alignment is set on the paragraph
	 * rather than the cell; useAscender places the first line by the font's ascender height.
	 */
	public static PdfPCell generarCelda(String texto, Font fuente, int align){
		PdfPCell celda = new PdfPCell();
		Paragraph par = new Paragraph(texto, fuente);
		par.setAlignment(align);
		celda.setUseAscender(true);
		celda.setBorder(0);
		celda.addElement(par);

		return celda;
	}

	/**
	 * Scales the image to fit within maxWidth by maxHeight and adds it as one borderless cell. A
	 * null image adds no cell at all, while a scaling failure adds an empty borderless cell, so
	 * the number of cells added to tablaLayout depends on the case.
	 */
	public static void incrustarImagen(PdfPTable tablaLayout, byte[] contenidoImagen, float maxWidth, float maxHeight, int posicion, float paddingLeft, float paddingRight) throws Exception {
		PdfPCell celda;
		PdfPCell celdaVacia = new PdfPCell(new Paragraph(""));
		celdaVacia.setBorderWidth(0);

		if(contenidoImagen != null) {
			try{
				celda = new PdfPCell(ImageUtil.generarImagenEscaladaPdf(contenidoImagen,maxWidth, maxHeight));
				celda.setHorizontalAlignment(posicion);
				celda.setPaddingLeft(paddingLeft);
				celda.setPaddingRight(paddingRight);
				celda.setBorderWidth(0);
				tablaLayout.addCell(celda);
			}catch(Exception e){
				//Si se produce algún error no se mete la imagen
				tablaLayout.addCell(celdaVacia);
			}
		}
	}

	/**
	 * Blank or null text adds an empty borderless cell; otherwise a borderless cell of fixed
	 * height alto is added and the whole table gets 10 points of spacing before it.
	 */
	public static void incrustarTexto(PdfPTable tablaLayout, String texto, Font fuente, float alto, int posicion, float paddingLeft, float paddingRight) throws Exception {
		PdfPCell celda;
		PdfPCell celdaVacia = new PdfPCell(new Paragraph(""));
		celdaVacia.setBorderWidth(0);

		if(StringUtils.isBlank(texto)) {
			tablaLayout.addCell(celdaVacia);
		}else{
			celda = new PdfPCell(new Paragraph(texto, FUENTE_NORMAL));
			celda.setHorizontalAlignment(posicion);
			celda.setPaddingLeft(paddingLeft);
			celda.setPaddingRight(paddingRight);
			celda.setBorderWidth(0);
			celda.setFixedHeight(alto);
			tablaLayout.addCell(celda);
			tablaLayout.setSpacingBefore(10f);
		}
	}

	/**
	 * The label comes from the message key and is left out when the key is blank; blank content
	 * becomes a null chunk, for which obtenerCelda draws a grey line in place of the value. The
	 * outer border is 0.
	 */
	public static PdfPCell obtenerCeldaCompleta(String clave, String contenido, int colspan, int rowspan) {
		return obtenerCelda(StringUtils.isNotBlank(clave) ? newKeyChunk(clave, FUENTE_TABLA_ETIQUETAS) : null, newContentChunk(contenido, FUENTE_TABLA_NORMAL), 0, colspan, rowspan);
	}
	
	public static PdfPCell obtenerCeldaCompleta(String clave, String contenido) {
		return obtenerCeldaCompleta(clave, contenido, 1, 1);
	}

	/**
	 * Returns null for blank content rather than an empty chunk; obtenerCelda and
	 * obtenerCeldaTabla test for that null to choose their placeholder.
	 */
	public static Chunk newContentChunk(String contenido, Font fuente) {
		return StringUtils.isNotBlank(contenido) ? new Chunk(contenido, fuente) : null;
	}
	
	public static Chunk newKeyChunk(String clave, Font fuente) {
		// When the key has no message, the chunk shows the key itself between marker characters,
		// so the missing entry stays visible in the PDF instead of failing.
		String nombreLista = MessageUtil.getValue(clave);
		if (nombreLista == null) {
			nombreLista = "\u00bf\u00bf\u00bf" + clave + "???";
		}
		return new Chunk(nombreLista, fuente);
	}

	public static String verCampo(Object campo) {
		return verCampo(null, campo, "");
	}
	
	public static String verCampo(String prefijoMensajes, Object campo) {
		return verCampo(prefijoMensajes, campo, "");
	}

	/**
	 * Null, or a value whose toString is empty, gives null. Without a prefix the value text is
	 * returned plus sufijo; with one, the message for prefijoMensajes + "." + value is looked up,
	 * so prefix "estado" and value ABIERTO read key "estado.ABIERTO".
	 */
	public static String verCampo(String prefijoMensajes, Object campo, String sufijo) {
		if (campo != null && !campo.toString().isEmpty()) {
			return prefijoMensajes == null ? campo.toString() + sufijo : MessageUtil.getValue(prefijoMensajes + "." + campo.toString()) + sufijo;
		} else {
			return null;
		}
	}

	/**
	 * Formats to two decimals, then passes through verCampo so an empty formatted string yields
	 * null instead of a bare suffix.
	 */
	public static String verCampoNumerico(BigDecimal cantidad, String sufijo) {
		return verCampo(null, FORMATEADOR_DOS_DECIMALES.format(cantidad), sufijo);
	}

	public static String verCampoNumerico3(BigDecimal cantidad, String sufijo) {
		return verCampo(null, FORMATEADOR_TRES_DECIMALES.format(cantidad), sufijo);
	}

	/**
	 * Appends a space and the euro sign to the two-decimal form; verCampoImporte3 does the same
	 * with three decimals.
	 */
	public static String verCampoImporte(BigDecimal cantidad){
		return verCampoNumerico(cantidad, " \u20AC");
	}
	
	public static String verCampoImporte3(BigDecimal cantidad){
		return verCampoNumerico3(cantidad, " \u20AC");
	}

	public static String verCampoPorcentaje(BigDecimal porcentaje) {
		return verCampoNumerico(porcentaje, " %");
	}

	/**
	 * true gives the yes message and false the no message. null depends on si: with si true it
	 * still shows the no message, with si false it shows "-".
	 */
	public static String verBooleano(Boolean value, boolean si) {
		if (value!=null && value) {
			return MessageUtil.getValue("plinper.informe.si");
		} else if (value == null) {
			return si ? MessageUtil.getValue("plinper.informe.no"):"-";
		} else {
			return MessageUtil.getValue("plinper.informe.no");
		}
	}

	/**
	 * Null-safe: a null calendar gives null instead of calling CalendarHelper; formatearHora below
	 * follows the same rule.
	 */
	public static String formatearFecha(Calendar calendar) {
		if(calendar != null){
			return CalendarHelper.getFecha(calendar);
		}
		return null;
	}

	public static String formatearHora(Calendar calendar) {
		if(calendar != null){
			return CalendarHelper.getHora(calendar);
		}
		return null;
	}

	/**
	 * A header cell aligned left (alignment 0) whose header background is overridden with white,
	 * for a grouping row above the real headers.
	 */
	public static PdfPCell obtenerSobreCabeceraTabla(boolean recuperarValorClave, String texto, int colspan) {
		PdfPCell celda = obtenerCabeceraTabla(recuperarValorClave, texto, colspan, 0);
		celda.setBackgroundColor(BaseColor.WHITE);
		return celda;
	}
	
	/**
	 * Alignment 1 centres the text; the Horizontal variants pass 0 and align it left.
	 */
	public static PdfPCell obtenerCabeceraTabla(String texto) {
		return obtenerCabeceraTabla(true, texto, 1, 1);
	}
	
	public static PdfPCell obtenerCabeceraTabla(boolean recuperarValorClave, String texto) {
		return obtenerCabeceraTabla(recuperarValorClave, texto, 1, 1);
	}
	
	public static PdfPCell obtenerCabeceraTablaHorizontal(String texto) {
		return obtenerCabeceraTabla(true, texto, 1, 0);
	}
	
	public static PdfPCell obtenerCabeceraTablaHorizontal(boolean recuperarValorClave, String texto) {
		return obtenerCabeceraTabla(recuperarValorClave, texto, 1, 0);
	}
	
	
	/**
	 * Blank text still yields a styled header cell with an empty chunk. recuperarValorClave
	 * chooses between looking the text up as a message key and using it literally; only colspan is
	 * set, never rowspan.
	 */
	public static PdfPCell obtenerCabeceraTabla(boolean recuperarValorClave, String texto, int colspan, int alineacion) {
		Chunk frase = StringUtils.isNotBlank(texto)
				? recuperarValorClave ? newKeyChunk(texto, FUENTE_TABLA_CABECERA) : new Chunk(texto, FUENTE_TABLA_CABECERA)
				: new Chunk("", FUENTE_TABLA_CABECERA);

		PdfPCell celda = new PdfPCell(new Paragraph(frase));
		celda.setBackgroundColor(COLOR_TABLA_CABECERA);
		celda.setHorizontalAlignment(alineacion);
		celda.setBorderColor(APCAS_GRIS_10);
		celda.setUseAscender(true);
		celda.setUseDescender(true);

		celda.setColspan(colspan);
		return celda;
	}

	public static PdfPCell obtenerCeldaTabla(String texto, boolean alternada, boolean contenidoARecuperar) {
		return obtenerCeldaTabla(texto, alternada, 1, 1, contenidoARecuperar);
	}

	/**
	 * Blank text gives an empty cell that still takes the colours and spans. Cells with alternada
	 * false get COLOR_TABLA_ALTERNAR, the others keep the default background; contenidoARecuperar
	 * right-aligns the text, otherwise it is left-aligned.
	 */
	public static PdfPCell obtenerCeldaTabla(String texto, boolean alternada, int colspan, int rowspan, boolean contenidoARecuperar) {
		Chunk frase = newContentChunk(texto, FUENTE_TABLA_NORMAL);
		PdfPCell celda = frase != null ? new PdfPCell(new Paragraph(frase)) : new PdfPCell();

		if (!alternada) {
			celda.setBackgroundColor(COLOR_TABLA_ALTERNAR);
		}
		if(contenidoARecuperar){
			celda.setHorizontalAlignment(Element.ALIGN_RIGHT);
		} else {
			celda.setHorizontalAlignment(Element.ALIGN_LEFT);
		}
		celda.setBorderColor(APCAS_GRIS_10);

		celda.setColspan(colspan);
		celda.setRowspan(rowspan);
		return celda;
	}

	/**
	 * Builds a nested one-column table: the label row on top, then the value row indented 10
	 * points. A null value is replaced by a 12-point-high cell with only a grey bottom border,
	 * drawn as a line. The outer cell takes borde, the spans and 10 points of bottom padding.
	 */
	public static PdfPCell obtenerCelda(Chunk clave, Chunk contenido, int borde, int colspan, int rowspan) {
		PdfPCell empty = new PdfPCell();
		PdfPCell row = new PdfPCell();
		if (clave != null) {
			empty.addElement(clave);
			empty.setBorder(0);
		} else {
			empty.setBorder(0);
		}
		
		if (contenido != null) {
			if (!StringUtils.isBlank(contenido.getContent())) {
				row.addElement(contenido);
				row.setBorder(0);
				row.setPaddingLeft(10f);
			}
		} else {
			PdfPCell celdaconGuion = new PdfPCell();
			celdaconGuion.setBorder(PdfPCell.BOTTOM);
			celdaconGuion.setBorderColor(BaseColor.GRAY);
			celdaconGuion.setFixedHeight(12f);
			
			PdfPTable tabla = new PdfPTable(1);
			tabla.setWidthPercentage(100);
			tabla.addCell(celdaconGuion);
			
			row.addElement(tabla);
			row.setBorder(0);
			row.setPaddingLeft(10f);
			row.setPaddingRight(10f);
		}
		
		PdfPTable tabla = new PdfPTable(1);
		tabla.addCell(empty);
		tabla.addCell(row);

		PdfPCell finaltableRowCell = new PdfPCell(tabla);
		finaltableRowCell.setVerticalAlignment(Element.ALIGN_TOP);
		finaltableRowCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		finaltableRowCell.setUseAscender(true);
		finaltableRowCell.setUseDescender(true);
		finaltableRowCell.setBorder(borde);
		finaltableRowCell.setColspan(colspan);
		finaltableRowCell.setRowspan(rowspan);
		finaltableRowCell.setPaddingBottom(10f);

		return finaltableRowCell;
	}
	
	/**
	 * Same wrapper as obtenerCelda without the label row; a null content gives a borderless empty
	 * inner cell, which obtenerCeldaVacia uses as a spacer spanning the given columns and rows.
	 */
	public static PdfPCell obtenerCeldaSimple(Chunk contenido, int borde, int colspan, int rowspan) {
		PdfPCell row = new PdfPCell();
		
		if (contenido != null) {
			row.addElement(contenido);
			row.setBorder(0);			
		} else {
			row.setBorder(0);
		}
				
		PdfPTable tabla = new PdfPTable(1);
		tabla.addCell(row);

		PdfPCell finaltableRowCell = new PdfPCell(tabla);
		finaltableRowCell.setVerticalAlignment(Element.ALIGN_TOP);
		finaltableRowCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		finaltableRowCell.setUseAscender(true);
		finaltableRowCell.setUseDescender(true);
		finaltableRowCell.setBorder(borde);
		finaltableRowCell.setColspan(colspan);
		finaltableRowCell.setRowspan(rowspan);
		finaltableRowCell.setPaddingBottom(10f);
		
		return finaltableRowCell;
	}
	
	public static PdfPCell obtenerCeldaVacia() {
		return obtenerCeldaVacia(1,1);
	}
	
	public static PdfPCell obtenerCeldaVacia(int colspan, int rowspan) {
		return obtenerCeldaSimple(null, 0, colspan, rowspan);
	}

	/**
	 * Nests a whole table as one borderless, centred cell spanning colspan columns of the outer
	 * table.
	 */
	public static PdfPCell encapsular(PdfPTable table, int colspan) {
		PdfPCell cell = new PdfPCell(table);
		cell.setColspan(colspan);
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		return cell;
	}

	class DottedLine implements PdfPCellEvent {
		public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {
			PdfContentByte cb = canvases[PdfPTable.LINECANVAS];
			cb.saveState();
			cb.setLineCap(PdfContentByte.LINE_CAP_ROUND);
			cb.setLineDash(0,5,1);
			cb.restoreState();
		}
	}
	
	/**
	 * Frames the given table in a cell bordered on all four sides with 5 points of padding, with 1
	 * mm of space before and 4 mm after the frame.
	 */
	public static PdfPTable obtenerTablaConBorde(PdfPTable table) {
		PdfPTable oTabla = new PdfPTable(1);
		oTabla.setWidthPercentage(100);
		
		PdfPCell oCelda = new PdfPCell(table);
		oCelda.setBorder(PdfPCell.TOP | PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM);
		oCelda.setBorderColor(APCAS_GRIS_10);
		oCelda.setPadding(5f);
		oCelda.setVerticalAlignment(Element.ALIGN_TOP);
		
		oTabla.addCell(oCelda);
		oTabla.setSpacingBefore(MM_TO_POINTS);
		oTabla.setSpacingAfter(MM_TO_POINTS*4);
		
		return oTabla;
	}

	/**
	 * No title and no watermark; the four-argument overload goes on to pass exterior as true.
	 */
	public static Document inicializarDocumentoSinMarcaAgua(final OutputStream baos, final ConfiguracionInformes configuracion, final Intervencion intervencion) throws DocumentException {
		return inicializarDocumento(baos, configuracion, null, intervencion, false);
	}

	public static Document inicializarDocumentoSinMarcaAgua(final OutputStream baos, final ConfiguracionInformes configuracion, final Intervencion intervencion, boolean exterior) throws DocumentException {
		return inicializarDocumento(baos, configuracion, null, intervencion, false, exterior);
	}

	public static Document inicializarDocumento(final OutputStream baos, final ConfiguracionInformes configuracion, final String titulo, final Intervencion intervencion, final Boolean conMarcaAgua) throws DocumentException {
		return inicializarDocumento(baos, configuracion, titulo, intervencion, conMarcaAgua, true);
	}

	/**
	 * A4 with 20 mm left, right and top margins and 30 mm at the bottom (about 85 points). The
	 * page event is attached to the writer here, before the caller opens the document, so its
	 * handlers also run for the first page.
	 */
	public static Document inicializarDocumento(final OutputStream baos, final ConfiguracionInformes configuracion, final String titulo, final Intervencion intervencion, final Boolean conMarcaAgua, final boolean exterior) throws DocumentException {
		Document documento = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(documento, baos);

		float margenIzquierdo = 20f*MM_TO_POINTS;
		float margenDerecho = 20f*MM_TO_POINTS;
		float margenArriba = 20f*MM_TO_POINTS;
		float margenAbajo = 30f*MM_TO_POINTS;

		documento.setMargins(margenIzquierdo, margenDerecho, margenArriba, margenAbajo);
		writer.setPageEvent(new InformePageEvent(configuracion, titulo, intervencion, conMarcaAgua, exterior));
		return documento;
	}


	/**
	 * Invoices use a 10 mm top and 27 mm bottom margin and a 5-point initial leading, and get a
	 * page event built from the configuration alone.
	 */
	public static Document inicializarDocumentoFactura(final OutputStream baos, final ConfiguracionInformes configuracion) throws DocumentException {
		Document documento = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(documento, baos);
		writer.setInitialLeading(5f);

		float margenIzquierdo = 20f*MM_TO_POINTS;
		float margenDerecho = 20f*MM_TO_POINTS;
		float margenArriba = 10f*MM_TO_POINTS;
		float margenAbajo = 27f*MM_TO_POINTS;

		documento.setMargins(margenIzquierdo, margenDerecho, margenArriba, margenAbajo);
		writer.setPageEvent(new InformePageEvent(configuracion));
		return documento;
	}

	/**
	 * Same page size, margins and leading as inicializarDocumentoFactura, but no page event is
	 * registered.
	 */
	public static Document inicializarDocumentoAutofactura(final OutputStream baos, final ConfiguracionInformes configuracion) throws DocumentException {
		Document documento = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(documento, baos);
		writer.setInitialLeading(5f);

		float margenIzquierdo = 20f*MM_TO_POINTS;
		float margenDerecho = 20f*MM_TO_POINTS;
		float margenArriba = 10f*MM_TO_POINTS;
		float margenAbajo = 27f*MM_TO_POINTS;

		documento.setMargins(margenIzquierdo, margenDerecho, margenArriba, margenAbajo);
		return documento;
	}

}
