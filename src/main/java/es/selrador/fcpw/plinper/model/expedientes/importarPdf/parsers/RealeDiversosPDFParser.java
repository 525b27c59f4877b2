/*
 * Reads a PDF assignment into one Encargo of type DIVERSOS. parseIntervencion opens the file and
 * hands the stream to parseDetallesFromPDF. That method extracts the text of every page in a left
 * band (x 0–310) and then every page in a right band (x 310–600), and passes the joined text to
 * parseDetallesEncargo. parseDetallesEncargo scans the text for fixed labels and copies the
 * following line, or a block of lines up to an end marker, into the Encargo and its
 * DetallesEncargo. The field linea is shared between parseDetallesEncargo and extraeMultilinea, so
 * one instance should parse one document at a time.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.FilteredTextRenderListener;
import com.itextpdf.text.pdf.parser.LocationTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RegionTextRenderFilter;
import com.itextpdf.text.pdf.parser.RenderFilter;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RealeDiversosPDFParser implements EncargoPdfParser {

	private static final Logger log = LoggerFactory.getLogger(RealeDiversosPDFParser.class);
	/**
	 * Dates in the text are read day-month-year with hyphens, so "05-03-2021" parses as 5 March
	 * 2021.
	 */
	private static final String PATTERN_FECHA = "dd-MM-yyyy";

	// Línea actual del texto extraído del PDF
	private String linea;

	/**
	 * The returned list always holds exactly one Encargo. Any failure, including one from the file
	 * stream, is rethrown wrapped in ParseException.
	 */
	@Override
	public List<Encargo> parseIntervencion(Long idCompania, File fich) throws ParseException {

		List<Encargo> encargos = new ArrayList<Encargo>();

		try (InputStream stream = new FileInputStream(fich)) {
			
			// Proceso de parseo de los detalles de los encargos
			Encargo encargo = parseDetallesFromPDF(stream, new Encargo());
			encargos.add(encargo);

		} catch (Exception e) {
			throw new ParseException(e);
		}
		
		return encargos;
		
	}
	
	public Encargo parseDetallesFromPDF(InputStream stream, Encargo encargo) throws ParseException {

		try {
			PdfReader reader = new PdfReader(stream);
			new PdfReaderContentParser(reader);
			String textFromPage = "";
			
			// Every page's left-band text is appended before any right-band text, so with two
			// pages the order is left1, left2, right1, right2. Each chunk ends with a newline so
			// labels from different chunks never share a line.
			for (int page = 1; page <= reader.getNumberOfPages(); page++) {
				Rectangle rect = new Rectangle(0, 0, 310, 800); //llx,lly,urx,ury
				RenderFilter regionFilter = new RegionTextRenderFilter(rect);
				TextExtractionStrategy strategy = new FilteredTextRenderListener(new LocationTextExtractionStrategy(), regionFilter);
				textFromPage = textFromPage + PdfTextExtractor.getTextFromPage(reader, page, strategy) + "\n";
			}
			
			for (int page = 1; page <= reader.getNumberOfPages(); page++) {
				Rectangle rect = new Rectangle(310, 0, 600, 800); //llx,lly,urx,ury
				RenderFilter regionFilter = new RegionTextRenderFilter(rect);
				TextExtractionStrategy strategy = new FilteredTextRenderListener(new LocationTextExtractionStrategy(), regionFilter);
				textFromPage = textFromPage + PdfTextExtractor.getTextFromPage(reader, page, strategy) + "\n";
			}
			
			encargo = parseDetallesEncargo(encargo, textFromPage);

		} catch (IOException ioe) {
			log.error("Error de E/S leyendo PDF. Detalles del error: " + ioe.getMessage());
			throw new ParseException(ioe);
		} catch (Exception e) {
			log.error("Error leyendo PDF. Detalles del error: " + e.getMessage());
			throw new ParseException(e);
		}

		return encargo;
	}

	/**
	 * Fills and returns the same Encargo it receives, creating DetallesEncargo only if it is
	 * absent.
	 */
	public Encargo parseDetallesEncargo(Encargo encargoLeido, String textoPDF) throws IOException {

		encargoLeido.setTipoEncargo(TipoEncargo.DIVERSOS);

		if (encargoLeido.getDetallesEncargo() == null)
			encargoLeido.setDetallesEncargo(new DetallesEncargo());

		DetallesEncargo detallesLeidas = encargoLeido.getDetallesEncargo();

		BufferedReader bReader = new BufferedReader(new StringReader(textoPDF));

		while ((linea = bReader.readLine()) != null) {

			// Only truly empty lines are skipped; whitespace-only lines still go through the label
			// checks.
			if (linea.length() <= 0)
				continue;

			// When the line after a label is blank or is the next label, the field is left unset
			// rather than filled with label text.
			if (linea != null && linea.trim().equals("F.Encargo peritación:")) {
				
				linea = bReader.readLine();
				String fecha = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(fecha) && !fecha.trim().startsWith("F.Último informe")) {
					encargoLeido.setDataEncargo(CalendarHelper.parseFecha(fecha.trim(), PATTERN_FECHA));
				}
			}
			
			if (linea != null && linea.trim().equals("Nº Póliza:")) {

				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.startsWith("Nº Siniestro")) {
					detallesLeidas.setNumeroPolizaAsegurado(cadena.trim());
				}

			}

			if (linea != null && linea.trim().equals("Nº Siniestro:")) {

				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.startsWith("Ref. ASITUR")) {
					// Only the first claim number found is kept; later occurrences are ignored.
					if (encargoLeido.getNumeroSinistro() == null)
						encargoLeido.setNumeroSinistro(cadena.trim());
				}
			}

			if (linea != null && linea.trim().equals("Datos Personales")) {

				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.startsWith("Nombre")) {
					detallesLeidas.setNomeAsegurado(cadena.trim());
				}

			}
			
			// Each value goes into the field the code names. The line after "Tomador/Asegurado:"
			// becomes the address, after "Dirección:" the postal code, after "Cód.Postal:" the
			// phone, and after "Fax:" the email.
			if (linea != null && linea.trim().equals("Tomador/Asegurado:")) {

				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.startsWith("Dirección:")) {
					detallesLeidas.setEnderezoAsegurado(cadena.trim());
				}

			}

			if (linea != null && linea.trim().equals("Dirección:")) {

				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.startsWith("Cód.Postal")) {
					detallesLeidas.setCpAsegurado(cadena.trim());
				}

			}

			if (linea != null && linea.trim().equals("Cód.Postal:")) {

				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.startsWith("Teléfono")) {
					detallesLeidas.setTelefonoAsegurado(cadena.trim());
				}

			}

			if (linea != null && linea.trim().equals("Fax:")) {

				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.startsWith("E-Mail")) {
					detallesLeidas.setEmailAsegurado(cadena.trim());
				}

			}

			if (linea != null && linea.trim().equals("Situación del Riesgo:")) {

				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				// A bare "SI" or "NO" answer is not taken as the risk location.
				if (StringUtils.isNotBlank(cadena) && !cadena.trim().equals("NO") && !cadena.trim().equals("SI")) {
					detallesLeidas.setUbicacionSiniestroLeida(cadena.trim());
				}
			}

			// extraeMultilinea stops with linea on the "DATOS DE CONTACTO" line. Because of that,
			// the contact block below fires in the same pass and reads its own section.
			if (linea != null && linea.trim().equals("Descripción del siniestro:")) {
				String cadena = extraeMultilinea(bReader, "DATOS DE CONTACTO", " ");
				encargoLeido.setDescricion(cadena);
			}
			
			// Reached directly or right after the description. On a repeat, the new contact text
			// is added after a newline instead of replacing what is there.
			if (linea != null && linea.trim().equals("DATOS DE CONTACTO")) {
				if (encargoLeido.getObservacionsTipoEncargo() == null) {
					String cadena = extraeMultilinea(bReader, "HISTORIAL DE SINIESTROS", " ");
					encargoLeido.setObservacionsTipoEncargo(cadena);
				} else {
					StringBuffer stB = new StringBuffer(encargoLeido.getObservacionsTipoEncargo());
					String cadena = extraeMultilinea(bReader, "HISTORIAL DE SINIESTROS", " ");
					stB.append("\n");
					stB.append(cadena);
					encargoLeido.setObservacionsTipoEncargo(stB.toString());
				}
			}

			if (linea != null && linea.trim().equals("Producto:")) {
				
				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.trim().startsWith("Efecto")) {
					detallesLeidas.setTipoPolizaAsegurado(cadena);
				}
			}

			if (linea != null && linea.trim().equals("Efecto póliza:")) {
				
				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.trim().startsWith("Tipo de suplemento")) {
					detallesLeidas.setDataInicioPoliza(CalendarHelper.parseFecha(cadena.trim(), PATTERN_FECHA));
				}
			}

			if (linea != null && linea.trim().equals("Tipo de suplemento:")) {
				if (detallesLeidas.getObservacionsAsegurado() == null) {
					detallesLeidas.setObservacionsAsegurado("");
				}
				
				// The collected lines are joined with newlines and placed before any existing
				// observations. The marker leaves linea on the "F.Ocurrencia del stro.:" line, so
				// the occurrence-date block right after this one matches in the same pass.
				String cadena = extraeMultilinea(bReader, "F.Ocurrencia del stro", "\n");
				detallesLeidas.setObservacionsAsegurado("Tipo de suplemento: " + cadena + detallesLeidas.getObservacionsAsegurado());
			}
			
			if (linea != null && linea.trim().equals("F.Ocurrencia del stro.:")) {
				
				linea = bReader.readLine();
				String cadena = linea == null ? "" : linea.trim();
				if (StringUtils.isNotBlank(cadena) && !cadena.trim().startsWith("HISTORIAL DE SINIESTROS")) {
					detallesLeidas.setDataSinistro(CalendarHelper.parseFecha(cadena.trim(), PATTERN_FECHA));
				}
			}
			
			// These observations are appended after a newline, following any supplement text that
			// was stored earlier.
			if (linea != null && linea.trim().equals("Observaciones:")) {
				if (detallesLeidas.getObservacionsAsegurado() == null) {
					detallesLeidas.setObservacionsAsegurado("");
				}
				
				String cadena = extraeMultilinea(bReader, "Reparador / Observaciones", " ");
				detallesLeidas.setObservacionsAsegurado(detallesLeidas.getObservacionsAsegurado() + "\n" + cadena);
			}
			
		}

		return encargoLeido;
	}

	/**
	 * Reads lines until end of input or until a line whose trimmed text starts with marcaFin. Each
	 * kept line is prefixed with separadorLinea, so lines "a" and "b" with separator " " give " a
	 * b". The marker line is consumed from the reader but stays in linea for the caller's later
	 * checks. At end of input linea is null, which stops the remaining checks and ends the
	 * caller's loop.
	 */
	private String extraeMultilinea(BufferedReader bReader, String marcaFin, String separadorLinea) throws IOException {

		StringBuilder stb = new StringBuilder();

		boolean done = false;

		while (!done) {

			linea = bReader.readLine();

			if ((linea == null) || (linea != null && linea.trim().startsWith(marcaFin))) {
				done = true;
			}

			if (!done) {
				stb.append(separadorLinea);
				stb.append(linea);
			}
		}

		return stb.toString();

	}

}
