/*
 * Turns a PDF of intervention requests into one Encargo per page by reading each page's text and
 * filling the Encargo from labelled values. parseIntervencion counts the pages, then calls
 * parseDetallesFromPDF once per page with a new stream. parseDetallesFromPDF extracts the page
 * text through ParserHelper and hands it to parseDetallesEncargo. That method walks the lines with
 * getPosicion, which keeps the current section until a line starts with a known heading, and sorts
 * each line into one list per section. Each list is joined back with newlines and read by its own
 * completaBloque method, which sets only values that are not blank.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only constants and a logger, so one instance can parse several files; every call builds
 * fresh Encargo objects and section lists.
 */
public class AXAAutoParser implements EncargoPdfParser {

	/**
	 * Format given to CalendarHelper.parseFecha for the dates read from the PDF; the
	 * first-registration date is kept as raw text and does not use it.
	 */
	private static final String PATTERN_FECHA = "dd/MM/yyyy";
	private static final Logger log = LoggerFactory.getLogger(AXAAutoParser.class);

	// Altura máxima que puede haber entre dos palabras en la misma línea
	private final int MAXIMA_HOLGURA_VERTICAL = 2;


	/**
	 * Pages run from 1 to the count returned by ParserHelper, so a PDF with zero pages yields an
	 * empty list. Any failure on any page, including opening the file, is wrapped in one
	 * ParseException, so no partial list is returned.
	 */
	@Override
	public List<Encargo> parseIntervencion(final Long idIntervencion, final File incomingFile) throws ParseException {
		final List<Encargo> encargosParseados = new ArrayList<>();

		try {
			final int numeroPaginas;
			// The page count is read on its own stream, which try-with-resources closes before the
			// pages are parsed.
			try (final InputStream is = new FileInputStream(incomingFile)) {
				numeroPaginas = ParserHelper.getNumeroPaginasPdf(is);
			}

			// Cada página del PDF se parsea como un encargo
			for (int i = 1; i <= numeroPaginas; i++) {
				Encargo encargo = new Encargo();
				// A new stream is opened for every page because parseDetallesFromPDF closes the
				// stream it receives.
				encargo = parseDetallesFromPDF(new FileInputStream(incomingFile), i, encargo);
				encargosParseados.add(encargo);
			}

		} catch (final Exception e) {
			throw new ParseException(e);
		}

		return encargosParseados;
	}

	/**
	 * Takes ownership of the stream and closes it whether or not parsing succeeds; a failed close
	 * is only logged. Any error from text extraction or field parsing is wrapped in
	 * ParseException. The Encargo passed in is the one filled and returned.
	 */
	public Encargo parseDetallesFromPDF(final InputStream in, final int pagina, final Encargo encargo) throws ParseException {

		final Encargo encargoParseado;

		try {
			final String textoPagina = ParserHelper.getTextoPdfWithLocationStrategy(in, pagina, MAXIMA_HOLGURA_VERTICAL);

			log.debug("Parseando texto de la pagina: " + pagina);
			log.debug(textoPagina);

			encargoParseado = parseDetallesEncargo(encargo, textoPagina);

			in.close();
		} catch (final Exception e) {
			throw new ParseException(e);
		} finally {
			try {
				in.close();
			} catch (final IOException e) {
				log.warn("No se pudo cerrar el stream de la pagina: " + pagina, e);
			}
		}

		return encargoParseado;
	}

	/**
	 * Reparte las líneas del texto de una página en bloques y completa el encargo con los datos de cada bloque.
	 * @param encargo
	 * @param textoPdf
	 * @throws IOException
	 */
	private Encargo parseDetallesEncargo(final Encargo encargo, final String textoPdf) throws IOException {
		// The type is set before any content check, so even a page with unrecognised text comes
		// back as an AUTOS Encargo.
		encargo.setTipoEncargo(TipoEncargo.AUTOS);

		final List<String> todasLineas = Arrays.asList(textoPdf.split("\\n"));

		// Both checks only log and parsing goes on. String.split always returns at least one
		// element, even for an empty string, so get(0) always has a line to compare.
		if ((todasLineas == null) || (todasLineas.size() < 3)) {
			log.warn("No se reconoce el tipo de encargo PDF: {}", textoPdf);
		}
		if (!"SOLICITUD DE INTERVENCIÓN PERICIAL".equalsIgnoreCase(todasLineas.get(0))) {
			log.warn("No se reconoce el tipo de encargo PDF: {}", todasLineas.get(0));
		}

		// Lines are collected per section so each completaBloque method searches only its own
		// section's text. This keeps labels that appear in several sections, such as Matrícula:
		// and Compañía:, from being read in the wrong one.
		final List<String> bloqueDatosEncargo = new ArrayList<>();
		final List<String> bloqueDatosPoliza = new ArrayList<>();
		final List<String> bloqueDatosSiniestro = new ArrayList<>();
		final List<String> bloqueDatosVehiculoAsegurado = new ArrayList<>();
		final List<String> bloqueDatosVehiculoContrario = new ArrayList<>();
		final List<String> bloqueDatosLugarPeritacion = new ArrayList<>();
		final List<String> bloqueDatosOtros = new ArrayList<>();
		final List<String> bloqueDatosAcciones = new ArrayList<>();

		// Añadimos las líneas de cada bloque
		PosicionPdf posicion = null;
		// The position starts as null, so lines before the first recognised heading are logged and
		// dropped. It carries over from line to line, and a heading line itself lands in the
		// section it opens.
		for (final String linea : todasLineas) {
			posicion = getPosicion(posicion, linea);

			// De cada bloque de datos, capturamos sus líneas para posteriormente procesarlas
			if (posicion != null) {
				switch (posicion) {

				case DATOSENCARGO:
					bloqueDatosEncargo.add(linea);
					break;
				case DATOSPOLIZA:
					bloqueDatosPoliza.add(linea);
					break;
				case DATOSSINIESTRO:
					bloqueDatosSiniestro.add(linea);
					break;
				case DATOSVEHICULOASEGURADO:
					bloqueDatosVehiculoAsegurado.add(linea);
					break;
				case DATOSVEHICULOCONTRARIO:
					bloqueDatosVehiculoContrario.add(linea);
					break;
				case DATOSLUGARPERITACION:
					bloqueDatosLugarPeritacion.add(linea);
					break;
				case DATOSOTROS:
					bloqueDatosOtros.add(linea);
					break;
				case DATOSACCIONES:
					bloqueDatosAcciones.add(linea);
					break;
				// Lines under the accessory breakdown are discarded until another heading opens a
				// new section.
				case DATOSDESGLOSE:
					// No hacemos nada
					break;
				default:
					log.warn("Imposible detectar bloque. Ignoramos linea '{}'. Posicion: {}", linea, posicion);
				}
			} else {
				log.warn("Posición es null. Ignoramos linea '{}'.", linea);
			}
		}

		// Order matters. The place-of-inspection step reads the peritarRiesgoAsegurado flag set by
		// the claim step. The others step and then the actions step append to
		// observacionsTipoEncargo, so their text appears in that order.
		completaBloqueDatosEncargo(bloqueDatosEncargo, encargo);
		completaBloqueDatosPoliza(bloqueDatosPoliza, encargo);
		completaBloqueDatosSiniestro(bloqueDatosSiniestro, encargo);
		completaBloqueDatosVehiculoAsegurado(bloqueDatosVehiculoAsegurado, encargo);
		completaBloqueDatosVehiculoContrario(bloqueDatosVehiculoContrario, encargo);
		completaBloqueDatosLugarPeritacion(bloqueDatosLugarPeritacion, encargo);
		completaBloqueDatosOtros(bloqueDatosOtros, encargo);
		completaBloqueDatosAcciones(bloqueDatosAcciones, encargo);

		return encargo;
	}

	/**
	 * Reads the order number and order date; a value that comes back blank leaves the Encargo as
	 * it was.
	 */
	private void completaBloqueDatosEncargo(final List<String> bloqueEncargo, final Encargo encargo) {

		final String texto = StringUtils.join(bloqueEncargo, "\n");

		final String numeroTr = ParserHelper.textBetween(texto, "Nº Encargo:", "Compañía:");
		if (StringUtils.isNotBlank(numeroTr)) {
			encargo.setCodigoEncargo(numeroTr);
		}

		// The date text goes to CalendarHelper.parseFecha; any exception it throws reaches
		// parseDetallesFromPDF, which wraps it in ParseException.
		final String dataTr = ParserHelper.textBetween(texto, "Fecha Encargo:", "Teléfono:");
		if (StringUtils.isNotBlank(dataTr)) {
			encargo.setDataEncargo(CalendarHelper.parseFecha(dataTr, PATTERN_FECHA));
		}
	}

	/**
	 * Fills the policy number, product, start date, policyholder and expiry. The expiry has no
	 * closing label and is read with textAfter instead of textBetween.
	 */
	private void completaBloqueDatosPoliza(final List<String> bloqueDatosPoliza, final Encargo encargo) {

		final String texto = StringUtils.join(bloqueDatosPoliza, "\n");

		final String numeroPoliza = ParserHelper.textBetween(texto, "Nº Póliza:", "Producto:");
		if (StringUtils.isNotBlank(numeroPoliza)) {
			encargo.getDetallesEncargo().setNumeroPolizaAsegurado(numeroPoliza);
		}

		final String tipoPoliza = ParserHelper.textBetween(texto, "Producto:", "Fecha efecto:");
		if (StringUtils.isNotBlank(tipoPoliza)) {
			encargo.getDetallesEncargo().setTipoPolizaAsegurado(tipoPoliza);
		}

		final String fechaInicioPoliza = ParserHelper.textBetween(texto, "Fecha efecto:", "Tomador:");
		if (StringUtils.isNotBlank(fechaInicioPoliza)) {
			encargo.getDetallesEncargo().setDataInicioPoliza(CalendarHelper.parseFecha(fechaInicioPoliza, PATTERN_FECHA));
		}

		final String tomador = ParserHelper.textBetween(texto, "Tomador:", "Vencimiento:");
		if (StringUtils.isNotBlank(tomador)) {
			encargo.getDetallesEncargo().setNomeAsegurado(tomador);
		}

		final String fechaFinPoliza = ParserHelper.textAfter(texto, "Vencimiento:");
		if (StringUtils.isNotBlank(fechaFinPoliza)) {
			encargo.getDetallesEncargo().setDataVencementoPoliza(CalendarHelper.parseFecha(fechaFinPoliza, PATTERN_FECHA));
		}
	}

	private void completaBloqueDatosSiniestro(final List<String> bloqueDatosSiniestro, final Encargo encargo) {

		final String texto = StringUtils.join(bloqueDatosSiniestro, "\n");

		// Each value is bounded by the next label in the section, so a renamed or reordered label
		// in the PDF changes what is read.
		final String numeroSiniestro = ParserHelper.textBetween(texto, "NºSiniestro:", "Comp.Pago:");
		if (StringUtils.isNotBlank(numeroSiniestro)) {
			encargo.setNumeroSinistro(numeroSiniestro);
		}

		final String compromisoPago = ParserHelper.textBetween(texto, "Comp.Pago:", "Convenio:");
		if (StringUtils.isNotBlank(compromisoPago)) {
			// Only "s", after lowercasing and trimming, counts as a payment commitment. "S" gives
			// true, while "N" or "Sí" give false.
			encargo.getDetallesEncargo().setCompromisoPago(compromisoPago.toLowerCase().trim().equals("s"));
		}

		final String fechaSiniestro = ParserHelper.textBetween(texto, "Fecha Sntro:", "Lesiones:");
		if (StringUtils.isNotBlank(fechaSiniestro)) {
			encargo.getDetallesEncargo().setDataSinistro(CalendarHelper.parseFecha(fechaSiniestro, PATTERN_FECHA));
		}

		final String vehiculoAPeritar = ParserHelper.textBetween(texto, "Veh. a peritar:", "Fecha Peritación:");
		if (StringUtils.isNotBlank(vehiculoAPeritar)) {
			// Sets true only for "asegurado" in any case; any other non-blank value sets false. A
			// blank value leaves the flag as it was, and the place-of-inspection step treats null
			// like true.
			encargo.getDetallesEncargo().setPeritarRiesgoAsegurado(vehiculoAPeritar.toLowerCase().trim().equals("asegurado"));
		}

		final String franquicia = ParserHelper.textBetween(texto, "Franquicia (% / € / € ):", "Penalización:");
		// The placeholder "- / - / -" records no excess. A real value such as "10 / 150 / 600" is
		// stored as "10 / 150 / 600 (% / € / € )", so the units stay with the numbers.
		if (StringUtils.isNotBlank(franquicia) && !franquicia.trim().equals("- / - / -")) {
			encargo.getDetallesEncargo().setFranquiciaTipoAsegurado(franquicia + " (% / € / € )");
		}

		final String fechaPeritacion = ParserHelper.textBetween(texto, "Fecha Peritación:", "Aplicar IVA:");
		if (StringUtils.isNotBlank(fechaPeritacion)) {
			encargo.setDataPeritacion(CalendarHelper.parseFecha(fechaPeritacion, PATTERN_FECHA));
		}

		// The place and the account each get a caption and a trailing newline only when present,
		// so a blank part adds nothing to the combined description.
		String textoDescripcion = "";

		String lugarAccidente = ParserHelper.textBetween(texto, "Lugar del accidente:", "Garantía afectada:");
		lugarAccidente = StringUtils.isNotBlank(lugarAccidente) ? "Lugar accidente: " + lugarAccidente + "\n" : lugarAccidente;

		String textoAccidente = ParserHelper.textBetween(texto, "Versión del accidente:", "Nº de vehículos implicados:");
		// Cuts the account at the last "VEHÍCULOS", dropping that word and anything after it. For
		// example, "Choque trasero VEHÍCULOS" becomes "Choque trasero ".
		textoAccidente = textoAccidente.lastIndexOf("VEHÍCULOS") > -1 ? textoAccidente.substring(0, textoAccidente.lastIndexOf("VEHÍCULOS")) : textoAccidente;
		textoAccidente = StringUtils.isNotBlank(textoAccidente) ? "Descripción accidente: " + textoAccidente + "\n" : textoAccidente;

		textoDescripcion = lugarAccidente + textoAccidente;
		if (StringUtils.isNotBlank(textoDescripcion)) {
			encargo.setDescricion(textoDescripcion);
		}
	}

	/**
	 * Fills the model, plate, colour, first registration and chassis directly. Driver and damage
	 * data are gathered into one observations text for the insured side.
	 */
	private void completaBloqueDatosVehiculoAsegurado(final List<String> bloqueVehiculoAsegurado, final Encargo encargo) {

		final String texto = StringUtils.join(bloqueVehiculoAsegurado, "\n");

		final String modelo = ParserHelper.textBetween(texto, "Marca/Modelo/Versión:", "Matrícula:");
		if (StringUtils.isNotBlank(modelo)) {
			encargo.setModelo(modelo);
		}

		final String matricula = ParserHelper.textBetween(texto, "Matrícula:", "Color:");
		if (StringUtils.isNotBlank(matricula)) {
			encargo.setMatricula(matricula);
		}

		final String color = ParserHelper.textBetween(texto, "Color:", "Accesorios (eur):");
		if (StringUtils.isNotBlank(color)) {
			encargo.getDetallesEncargo().setColorAsegurado(color);
		}

		// Stored as the raw text, with no date parsing.
		final String fechaPrimeraMatriculacion = ParserHelper.textBetween(texto, "F/1ª matriculación:", "Nº Bastidor:");
		if (StringUtils.isNotBlank(fechaPrimeraMatriculacion)) {
			encargo.getDetallesEncargo().setDataPrimeiraMatriculacionAsegurado(fechaPrimeraMatriculacion);
		}

		final String bastidor = ParserHelper.textBetween(texto, "Nº Bastidor:", "Conductor Póliza:");
		if (StringUtils.isNotBlank(bastidor)) {
			encargo.getDetallesEncargo().setNumeroBastidorAsegurado(bastidor);
		}

		String observaciones = "";
		// Obtenemos las observaciones
		final String conductorPoliza = ParserHelper.textBetween(texto, "Conductor Póliza:", "F/Nacimiento:");
		final String obsConductorPoliza = StringUtils.isNotBlank(conductorPoliza) ? "Conductor póliza: " + conductorPoliza + "\n" : conductorPoliza;

		final String fechaNacimientoPoliza = ParserHelper.textBetween(texto, "F/Nacimiento:", "F/Permiso:");
		final String obsFechaNacimientoPoliza = StringUtils.isNotBlank(fechaNacimientoPoliza) ? "F. nac. conductor póliza: " + fechaNacimientoPoliza + "\n" : fechaNacimientoPoliza;

		final String permisoPoliza = ParserHelper.textBetween(texto, "F/Permiso:", "Conductor Siniestro:");
		final String obsPermisoPoliza = StringUtils.isNotBlank(permisoPoliza) ? "F. permiso conductor póliza: " + permisoPoliza + "\n" : permisoPoliza;

		// The policy driver and the claim driver share the F/Nacimiento: and F/Permiso: labels.
		// The claim driver's name is read from its own label up to the next F/Nacimiento:.
		final String conductorSiniestro = ParserHelper.textBetween(texto, "Conductor Siniestro:", "F/Nacimiento:");
		final String obsConductorSiniestro = StringUtils.isNotBlank(conductorSiniestro) ? "Conductor siniestro: " + conductorSiniestro + "\n" : conductorSiniestro;

		// Los datos del conductor del siniestro van tras su etiqueta; sin ella no hay nada que buscar
		final int inicioConductorSiniestro = texto.indexOf("Conductor Siniestro:");
		// Both date searches run only on the text after "Conductor Siniestro:", so they cannot
		// pick up the policy driver's dates, which come earlier. When that label is missing, they
		// search an empty string and add nothing.
		String trozoText = inicioConductorSiniestro > -1 ? texto.substring(inicioConductorSiniestro + "Conductor Siniestro:".length()) : "";
		final String fechaNacimientoSiniestro = ParserHelper.textBetween(trozoText, "F/Nacimiento:", "F/Permiso:");
		final String obsFechaNacimientoSiniestro = StringUtils.isNotBlank(fechaNacimientoSiniestro) ? "F. nac. conductor siniestro: " + fechaNacimientoSiniestro + "\n" : fechaNacimientoSiniestro;

		// The permit date is bounded by Descripción Daños:, the label that ends the claim driver's
		// data.
		trozoText = inicioConductorSiniestro > -1 ? texto.substring(inicioConductorSiniestro + "Conductor Siniestro:".length()) : "";
		final String permisoSiniestro = ParserHelper.textBetween(trozoText, "F/Permiso:", "Descripción Daños:");
		final String obsPermisoSiniestro = StringUtils.isNotBlank(permisoSiniestro) ? "F. permiso conductor siniestro: " + permisoSiniestro + "\n" : permisoSiniestro;

		// The damage description has no closing label, so it is read with textAfter and placed
		// last in the observations.
		String descripcionDanos = ParserHelper.textAfter(texto, "Descripción Daños:");
		descripcionDanos = StringUtils.isNotBlank(descripcionDanos) ? "Descripción daños asegurado: " + descripcionDanos + "\n" : descripcionDanos;

		// Pieces are joined in a fixed order: policy driver, then claim driver, then damage. Each
		// piece that is present ends with a newline.
		observaciones = obsConductorPoliza + obsFechaNacimientoPoliza + obsPermisoPoliza + obsConductorSiniestro + obsFechaNacimientoSiniestro + obsPermisoSiniestro + descripcionDanos;
		if (StringUtils.isNotBlank(observaciones)) {
			encargo.getDetallesEncargo().setObservacionsAsegurado(observaciones);
		}
	}

	/**
	 * Reads the opposing vehicle's section. Its label order differs from the insured one's: the
	 * model ends at Compañía: and the colour ends at Conductor Siniestro:, so the two methods
	 * cannot share bounds.
	 */
	private void completaBloqueDatosVehiculoContrario(final List<String> bloqueVehiculoContrario, final Encargo encargo) {

		final String texto = StringUtils.join(bloqueVehiculoContrario, "\n");

		final String modelo = ParserHelper.textBetween(texto, "Marca/Modelo/Versión:", "Compañía:");
		if (StringUtils.isNotBlank(modelo)) {
			encargo.getDetallesEncargo().setModeloContrario(modelo);
		}

		final String compania = ParserHelper.textBetween(texto, "Compañía:", "Matrícula:");
		if (StringUtils.isNotBlank(compania)) {
			encargo.getDetallesEncargo().setCompaniaContrario(compania);
		}

		final String matricula = ParserHelper.textBetween(texto, "Matrícula:", "Color:");
		if (StringUtils.isNotBlank(matricula)) {
			encargo.getDetallesEncargo().setMatriculaContrario(matricula);
		}

		final String color = ParserHelper.textBetween(texto, "Color:", "Conductor Siniestro:");
		if (StringUtils.isNotBlank(color)) {
			encargo.getDetallesEncargo().setColorContrario(color);
		}

		final String contrario = ParserHelper.textBetween(texto, "Conductor Siniestro:", "Teléfono:");
		if (StringUtils.isNotBlank(contrario)) {
			encargo.getDetallesEncargo().setNomeContrario(contrario);
		}

		final String telefono = ParserHelper.textBetween(texto, "Teléfono:", "Fecha Nacimiento:");
		if (StringUtils.isNotBlank(telefono)) {
			encargo.getDetallesEncargo().setTelefonoContrario(telefono);
		}

		// The opposing driver's birth and permit dates are kept only as captioned text in the
		// observations, not as date fields.
		String observaciones = "";
		final String fechaNacimiento = ParserHelper.textBetween(texto, "Fecha Nacimiento:", "Fecha Permiso:");
		final String obsFechaNacimiento = StringUtils.isNotBlank(fechaNacimiento) ? "F. nac. contrario: " + fechaNacimiento + "\n" : fechaNacimiento;

		final String fechaPermiso = ParserHelper.textBetween(texto, "Fecha Permiso:", "Descripción Daños:");
		final String obsFechaPermiso = StringUtils.isNotBlank(fechaPermiso) ? "F. permiso contrario: " + fechaPermiso + "\n" : fechaPermiso;

		String descripcionDanos = ParserHelper.textAfter(texto, "Descripción Daños:");
		descripcionDanos = StringUtils.isNotBlank(descripcionDanos) ? "Descripción daños contrario: " + descripcionDanos + "\n" : descripcionDanos;

		observaciones = obsFechaNacimiento + obsFechaPermiso + descripcionDanos;
		if (StringUtils.isNotBlank(observaciones)) {
			encargo.getDetallesEncargo().setObservacionsContrario(observaciones);
		}
	}

	/**
	 * Only the workshop name and phone are read from the place-of-inspection section.
	 */
	private void completaBloqueDatosLugarPeritacion(final List<String> bloqueLugarPeritacion, final Encargo encargo) {
		final String texto = StringUtils.join(bloqueLugarPeritacion, "\n");

		final String nombreTaller = ParserHelper.textBetween(texto, "Taller:", "Cód Taller:");
		if (StringUtils.isNotBlank(nombreTaller)) {
			// The workshop goes to the insured side when the claim flag is true or was never set.
			// It goes to the opposing side only when the flag is false.
			if ((encargo.getDetallesEncargo().getPeritarRiesgoAsegurado() == null) || encargo.getDetallesEncargo().getPeritarRiesgoAsegurado()) {
				encargo.setTaller(nombreTaller);
			} else {
				encargo.setTallerContrario(nombreTaller);
			}
		}

		final String telefonoTaller = ParserHelper.textBetween(texto, "Tel:", "Dirección:");
		if (StringUtils.isNotBlank(telefonoTaller)) {
			encargo.getDetallesEncargo().setTelefonoTaller(telefonoTaller);
		}
	}

	/**
	 * Text after OBSERVACIONES that is blank, or is just "otros" in any case, is ignored, so a
	 * section with no real remarks adds nothing.
	 */
	private void completaBloqueDatosOtros(final List<String> bloqueOtros, final Encargo encargo) {
		final String texto = StringUtils.join(bloqueOtros, "\n");

		final String observaciones = ParserHelper.textAfter(texto, "OBSERVACIONES");
		if (StringUtils.isNotBlank(observaciones) && !observaciones.toLowerCase().trim().equals("otros")) {
			final String objObservaciones = "Observaciones: " + observaciones + "\n";

			// Appends to any observations already on the Encargo instead of replacing them.
			if (StringUtils.isNotBlank(encargo.getObservacionsTipoEncargo())) {
				encargo.setObservacionsTipoEncargo(encargo.getObservacionsTipoEncargo() + objObservaciones);
			} else {
				encargo.setObservacionsTipoEncargo(objObservaciones);
			}
		}
	}

	/**
	 * A caption naming the columns is put before the action lines. Because this runs after the
	 * others step, its text follows any remarks added there.
	 */
	private void completaBloqueDatosAcciones(final List<String> bloqueAcciones, final Encargo encargo) {
		final String texto = StringUtils.join(bloqueAcciones, "\n");

		final String observaciones = ParserHelper.textAfter(texto, "DESCRIPCIÓN DE LA ACCIÓN");
		if (StringUtils.isNotBlank(observaciones)) {
			final String objObservaciones = "Acciones (cod., rpta., descripción de la acción):\n" + observaciones + "\n";

			if (StringUtils.isNotBlank(encargo.getObservacionsTipoEncargo())) {
				encargo.setObservacionsTipoEncargo(encargo.getObservacionsTipoEncargo() + objObservaciones);
			} else {
				encargo.setObservacionsTipoEncargo(objObservaciones);
			}
		}
	}

	/**
	 * A line starting with a known heading switches to that section; any other line keeps the
	 * previous one, or null if none was set yet. Matching is case-sensitive and by prefix only, so
	 * a data line that begins with a heading word also switches sections.
	 */
	private PosicionPdf getPosicion(final PosicionPdf posicionAnterior, final String linea) {
		PosicionPdf posicion = posicionAnterior;

		// Encontramos bloque "ENCARGO"
		if (linea.startsWith("ENCARGO")) {
			posicion = PosicionPdf.DATOSENCARGO;
		}

		// Encontramos bloque "POLIZA"
		if (linea.startsWith("POLIZA")) {
			posicion = PosicionPdf.DATOSPOLIZA;
		}

		// Encontramos bloque "SINIESTRO"
		if (linea.startsWith("SINIESTRO")) {
			posicion = PosicionPdf.DATOSSINIESTRO;
		}

		// Encontramos bloque "Asegurado (*)"
		if (linea.startsWith("Asegurado (*)")) {
			posicion = PosicionPdf.DATOSVEHICULOASEGURADO;
		}

		// Encontramos bloque "Contrario 1"
		if (linea.startsWith("Contrario 1")) {
			posicion = PosicionPdf.DATOSVEHICULOCONTRARIO;
		}

		// Encontramos bloque "LUGAR DE PERITACIÓN"
		if (linea.startsWith("LUGAR DE PERITACIÓN")) {
			posicion = PosicionPdf.DATOSLUGARPERITACION;
		}

		// Encontramos bloque "OTROS"
		if (linea.startsWith("OTROS")) {
			posicion = PosicionPdf.DATOSOTROS;
		}

		// Encontramos bloque "ACCIONES:"
		if (linea.startsWith("ACCIONES:")) {
			posicion = PosicionPdf.DATOSACCIONES;
		}

		// Encontramos bloque "DESGLOSE DE ACCESORIOS"
		if (linea.startsWith("DESGLOSE DE ACCESORIOS")) {
			posicion = PosicionPdf.DATOSDESGLOSE;
		}


		return posicion;
	}

	/* Área donde tenemos los datos */
	private enum PosicionPdf {
		/**
		 * Declaration order has no effect, since getPosicion picks values only by heading.
		 * DATOSDESGLOSE marks lines that are read but discarded.
		 */
		DATOSENCARGO,
		DATOSPOLIZA,
		DATOSSINIESTRO,
		DATOSVEHICULOASEGURADO,
		DATOSVEHICULOCONTRARIO,
		DATOSLUGARPERITACION,
		DATOSOTROS,
		DATOSACCIONES,
		DATOSDESGLOSE,
	}

}
