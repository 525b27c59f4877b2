/*
 * Renders the photo pages of an intervention's PDF report. After a section header, it walks the
 * intervention's visits in order. For each visit it keeps only the photos the gabinete may access
 * that are also either among the selected ids or, when there is no selection, flagged to be sent
 * to the company. It lays them out in a grid of columnas photos per row and filas rows per page.
 * Each visit starts with a grey title row, all images of a visit share one height so captions line
 * up, a full grid is written and followed by a new page, and a partial grid is written at the end.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.nucleo.util.ImageUtil;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.Componente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.CalendarHelper;
import es.selrador.fcpw.plinper.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FotografiasComponente extends Componente {
	private static final Logger log = LoggerFactory.getLogger(FotografiasComponente.class);
	/**
	 * filas is the number of photo rows per page and columnas the number of photos per row;
	 * generarTrozo divides the usable page height and width by them.
	 */
	private int filas = 3;
	private int columnas = 2;
	/**
	 * True only when the constructor got a non-empty id set; the selection then replaces the
	 * send-to-company flag as the filter.
	 */
	boolean filtrarFotos = false;
	private long gabineteId;
	protected Intervencion intervencion;
	private Set<Long> fotografiaIds;
	/**
	 * When true, photos are embedded at their stored size and the cell height is capped at the
	 * image height, instead of each image being scaled to the grid cell.
	 */
	boolean usarResolucionOriginalFotos;

	public FotografiasComponente(long gabineteId ,Intervencion intervencion, int filas, int columnas, Set<Long> fotografiaIds, boolean usarResolucionOriginalFotos) {
		this.gabineteId = gabineteId;
		this.intervencion = intervencion;
		this.filas = filas;
		this.columnas = columnas;
		this.fotografiaIds = fotografiaIds;
		if(fotografiaIds!=null && !fotografiaIds.isEmpty()) filtrarFotos =true;
		this.usarResolucionOriginalFotos = usarResolucionOriginalFotos;
	}
	/**
	 * Adds a full-width row (colspan of columnas) holding the visit label and its date, or a
	 * no-date label when the visit has no date, in white text on light grey with no border.
	 */
	private void anhadirTituloVisita(PdfPTable table, Visita actual) {
		StringBuilder sb = new StringBuilder();
		if (actual.getFecha() != null) {
			sb.append(MessageUtil.getValue("plinper.expedientes.paxina.verfotos.visita"));
			StringUtils.appendIfNotNull(sb, CalendarHelper.getFechaOActual(actual.getFecha()), " ");
		} else {
			sb.append(MessageUtil.getValue("plinper.expedientes.paxina.verfotos.visita.sinFecha"));
		}
		Font f = new Font(EstilosPdf.FUENTE_TITULO_H2);
		f.setColor(BaseColor.WHITE);
		PdfPCell titulo = new PdfPCell(new Paragraph(sb.toString(), f));
		titulo.setColspan(columnas);
		titulo.setBackgroundColor(BaseColor.LIGHT_GRAY);
		titulo.setBorderWidth(0);
		table.addCell(titulo);				
	}

	@Override
	public final void generarTrozo(Document document) throws Exception {
		InformePdfUtil.anadirCabecera(MessageUtil.getValue("plinper.expedientes.paxina.verfotos.titulo"), document);
		float limiteAltura = document.top() - document.bottom();
		float limiteAnchura = document.right() - document.left();
		// Each grid row gets an equal share of the page height left after the top margin plus 30
		// points; for example, a usable height of 770 with topMargin 36 and 3 filas gives (770 -
		// 66) / 3 ≈ 234.7 points per row.
		float alturaMaximaFotografia = (limiteAltura - (document.topMargin() + 30)) / filas;
		float anchuraMaximaFotografia = limiteAnchura / columnas;
		float alturaImagenMaxima, anchuraImagenMaxima;
		PdfPCell celda;
		PdfPCell celdaVacia = new PdfPCell(new Paragraph(""));
		celdaVacia.setBorderWidth(0);
		PdfPTable table = null;
		boolean tablaCreada = false;
		List<Fotografia> fotos;
		int columna = 0;
		// columna and tablaCreada carry over between visits, so the photos of several visits share
		// a page until filas rows are used.
		for (Visita visita: intervencion.getVisitas()){
			fotos = visita.getFotografias();
			if (fotos != null && !fotos.isEmpty()) {
				//Filtramos por permisos del gabinete y por las fotografías seleccionadas (o las que se envían a la compañía)
				List<Fotografia> fotosFiltradas = new ArrayList<Fotografia>();
				for(Fotografia fotografia: fotos){
					if(fotografia.puedeAcceder(gabineteId)){
						if(filtrarFotos){
							if(fotografiaIds.contains(fotografia.getId())){
								fotosFiltradas.add(fotografia);
							}
						}
						else{
							if(fotografia.getEnviarCompania()){
								fotosFiltradas.add(fotografia);
							}
						}

					}
				}
				if(!fotosFiltradas.isEmpty()){
					//Calculamos el alto maximo
					alturaImagenMaxima = alturaMaximaFotografia;
					for (int contador = 0; contador < fotosFiltradas.size(); contador++) {
						//para calcular el alto maximo queremos saber si hay descripcion y su longitud
						Fotografia foto = fotosFiltradas.get(contador);
						String text = foto.getDescripcion();
						int siguienteEspacio;	
						if(org.apache.commons.lang3.StringUtils.isBlank(foto.getDescripcion())) {
							text = "";
						} else { 
							// Descriptions over 150 characters are cut after the last space at or
							// before index 150, or at 150 when there is none, and then get "
							// [...]"; a 200-character text whose last such space is at index 147
							// keeps 148 characters plus the marker. Line breaks become spaces
							// after the cut, so the 40-character test sees the final text.
							if (text.length() > 150) {
								//buscamos el anterior espacio
								siguienteEspacio = text.lastIndexOf(' ', 150);
								text = text.substring(0, (siguienteEspacio<0?150:(siguienteEspacio+1))) + " [...]";
							}
							text = text.replaceAll("[\n\r]", " ");
						}

						//calculamos el alto para la fila (6 o 17 mm segun la longitud de la descripcion)
						float alturaTexto = (text.length() < 40 ? 6f : 17f) * 2.8346457f;
								if (alturaImagenMaxima > alturaMaximaFotografia - alturaTexto) {
									alturaImagenMaxima = alturaMaximaFotografia - alturaTexto;
								}
					}

					// Each pass fills one table row with up to columnas photos, starting at index
					// i.
					for (int i = 0; i < fotosFiltradas.size(); i = i + columnas) {
						// The table is created at the first row of a page and starts with the
						// title of the visit being drawn, which also repeats the title when a
						// visit continues onto a new page.
						if (!tablaCreada) {
							table = new PdfPTable(columnas);
							table.setWidthPercentage(100);
							tablaCreada = true;
							anhadirTituloVisita(table, visita);		
						}
						// A visit that starts in a table already holding rows of an earlier visit
						// needs its own title row; when the table was just created, the branch
						// above has already added it.
						if (i == 0 && columna != 0){
							anhadirTituloVisita(table, visita);
						}
						PdfPTable table2;
						Image imagenEscalada = null;
						for (int contadorColumna = i; contadorColumna < i + columnas; contadorColumna++) {
							if (contadorColumna < fotosFiltradas.size()) {
								Fotografia foto = fotosFiltradas.get(contadorColumna);
								String text = foto.getDescripcion();
								int siguienteEspacio;	
								if(org.apache.commons.lang3.StringUtils.isBlank(foto.getDescripcion())) {
									text = "";
								} else { 
									if (text.length() > 150) {
										//buscamos el anterior espacio
										siguienteEspacio = text.lastIndexOf(' ', 150);
										text = text.substring(0, (siguienteEspacio<0?150:(siguienteEspacio+1))) + " [...]";
									}
									text = text.replaceAll("[\n\r]", " ");
								}

								//calculamos el alto para la fila (6 o 17 mm segun la longitud de la descripcion)
								float alturaTexto = (text.length() < 40 ? 6f : 17f) * 2.8346457f;
								// Images use 98% of the column width, leaving room beside the 1 mm
								// side paddings.
								anchuraImagenMaxima = anchuraMaximaFotografia * 0.98f;
								table2 = new PdfPTable(1);
								float alturaCelda = alturaImagenMaxima;
								try {
									if(usarResolucionOriginalFotos){
										imagenEscalada =  Image.getInstance(FicheroAlmacenadoUtils.leerFichero(new FicheroAlmacenado(foto.getRepositorio(), foto.getPathFichero())));
										// At original resolution the cell is never taller than the
										// image, so a small photo leaves no empty band.
										if(alturaCelda > imagenEscalada.getHeight()) alturaCelda = imagenEscalada.getHeight(); 
									}
									else{
										imagenEscalada = ImageUtil.generarImagenEscaladaPdf(FicheroAlmacenadoUtils.leerFichero(
											new FicheroAlmacenado(foto.getRepositorio(), foto.getPathFichero())), 
											alturaImagenMaxima, anchuraImagenMaxima);
									}
									// Each photo becomes a one-column nested table: an image cell
									// of the shared height above a caption cell of the photo's own
									// text height, padded 1 mm with 2 mm at the bottom.
									celda = new PdfPCell();
									celda.addElement(imagenEscalada);
									celda.setPaddingLeft(2.8346457f);
									celda.setPaddingRight(2.8346457f);
									celda.setBorderWidth(0);
									celda.setHorizontalAlignment(Element.ALIGN_CENTER);
									celda.setVerticalAlignment(Element.ALIGN_MIDDLE);
									celda.setFixedHeight(alturaCelda);
									table2.addCell(celda);
									celda = new PdfPCell(new Paragraph(text, EstilosPdf.FUENTE_TABLA_ETIQUETAS));
									celda.setBorder(0);
									celda.setNoWrap(false);
									celda.setVerticalAlignment(Element.ALIGN_BOTTOM);
									celda.setPadding(2.8346457f);
									celda.setPaddingBottom(5.6692915f);
									celda.setFixedHeight(alturaTexto);
									table2.addCell(celda);
								} catch (Exception e) {
									// A file that cannot be read or decoded leaves just an empty
									// cell in its slot instead of aborting the report.
									log.warn("Error cargando fotografía: {}", e.toString());
									table2.addCell(celdaVacia);
								}
								celda = new PdfPCell(table2);
								celda.setBorderWidth(0);
								table.addCell(celda);									
							} else {
								// Slots past the last photo of the visit get empty cells, so each
								// row still has columnas cells.
								table.addCell(celdaVacia);
							}
						}
						// columna counts the photo rows added to the current table, not columns;
						// title rows are not counted.
						columna++;

						// Once filas photo rows are in the table, it is written, a new page
						// starts, and the next row creates a fresh table.
						if (columna == filas) {
							// Add the table to the document
							document.add(table);
							document.newPage();
							columna = 0;
							tablaCreada = false;
						}
					}
				}
			}
		}
		// Writes the last, partly filled table; nothing is added when no photo passed the filter
		// or the last full page was just flushed.
		if (tablaCreada) {
			document.add(table);
		}
	}
}
