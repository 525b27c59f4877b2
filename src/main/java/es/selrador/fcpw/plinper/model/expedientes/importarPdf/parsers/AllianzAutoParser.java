/*
 * Turns a motor appraisal order PDF into one Encargo per page. parseIntervencion counts the pages.
 * For each page, parseDetallesFromPDF extracts that page's text. parseDetallesEncargo then splits
 * the text into lines and files each line under the section opened by the last heading that
 * getPosicion recognised. Each section goes to its own completaBloque* method, which reads
 * labelled values with ParserHelper.textBetween/textAfter and writes them into the Encargo. The
 * taller section reads the risk flag set by the peritaje section, so the fixed fill order matters.
 * Any exception is rethrown as ParseException, so one failing page discards the result for the
 * whole file.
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AllianzAutoParser implements EncargoPdfParser {
	private static final Logger log = LoggerFactory.getLogger(AllianzAutoParser.class);
	/**
	 * Day/month/four-digit-year pattern used for every date this parser converts with
	 * CalendarHelper.parseFecha.
	 */
	private static final String PATTERN_FECHA = "dd/MM/yyyy";


	@Override
	public List<Encargo> parseIntervencion(Long idIntervencion, File archivoEncargo) throws ParseException {
		List<Encargo> result = new ArrayList<Encargo>();
		try {
			int numPages;
			try (InputStream is = new FileInputStream(archivoEncargo)) {
				// The page count is read through its own stream, which is closed before the loop
				// because each page reopens the file.
				numPages = ParserHelper.getNumeroPaginasPdf(is);
			}

			// Cada página del PDF contiene un encargo
			for (int i = 1; i <= numPages; i++) {
				Encargo encargo = new Encargo();

				// A new stream is opened for every page; parseDetallesFromPDF closes it through
				// its try-with-resources.
				encargo = parseDetallesFromPDF(new FileInputStream(archivoEncargo), i, encargo);

				result.add(encargo);
			}

		} catch (Exception e) {
			throw new ParseException(e);
		}

		return result;
	}

	/**
	 * Takes ownership of the stream and closes it before returning, so callers must pass a fresh
	 * stream for each page; the Encargo passed in is filled and returned.
	 */
	public Encargo parseDetallesFromPDF(InputStream is, int pag, Encargo encargo) throws ParseException {
		try (InputStream entrada = is) {
			String texto = ParserHelper.getTextoPdfWithLocationStrategy(is, pag, 0);
			log.debug("Parseando texto de la: "+pag);
			log.debug(texto);

			encargo = parseDetallesEncargo(encargo, texto);

			is.close();
		} catch (Exception e) {
			throw new ParseException(e);
		}

		return encargo;
	}

	private Encargo parseDetallesEncargo(Encargo encargo, String texto) throws IOException {
		encargo.setTipoEncargo(TipoEncargo.AUTOS);

		PosicionPdf posicion = null;

		// The raw List is cast to List<String> in the loop below; the elements are Strings from
		// split.
		List lineas = Arrays.asList(texto.split("\\n"));

		// These format checks only log a warning; parsing continues with whatever lines are
		// present.
		if (lineas == null || lineas.size() < 3) {
			log.warn("No se reconoce el tipo de encargo PDF: {}", texto);
		}

		// The first line is expected to be exactly the heading, compared case-insensitively.
		if (!"FICHA DE PERITACIÓN".equalsIgnoreCase((String) lineas.get(0))) {
			log.warn("No se reconoce el tipo de encargo PDF: {}", lineas.get(0));
		}

		List<String> datosGenerales =  new ArrayList<String>();
		List<String> datosContrato =  new ArrayList<String>();
		List<String> datosPropietario =  new ArrayList<String>();
		List<String> datosConductor =  new ArrayList<String>();
		List<String> datosDescripcion =  new ArrayList<String>();
		List<String> datosContrario =  new ArrayList<String>();
		List<String> datosPeritaje =  new ArrayList<String>();
		List<String> datosTaller =  new ArrayList<String>();

		// Acts as a small state machine: posicion carries over from line to line and changes only
		// on a heading, so the heading line itself is stored in the section it opens. Lines before
		// the first heading leave posicion null and are logged and dropped.
		for (String linea : (List<String>)lineas) {
			posicion = getPosicion(posicion, linea);

			if (posicion != null) {
				switch(posicion) {
					case DATOSGENERALES:
						datosGenerales.add(linea);
						break;
					case DATOSCONTRATO:
						datosContrato.add(linea);
						break;
					case DATOSPROPIETARIO:
						datosPropietario.add(linea);
						break;
					case DATOSCONDUCTOR:
						datosConductor.add(linea);
						break;
					case DATOSDESCRIPCION:
						datosDescripcion.add(linea);
						break;
					case DATOSCONTRARIO:
						datosContrario.add(linea);
						break;
					case DATOSPERITAJE:
						datosPeritaje.add(linea);
						break;
					case DATOSTALLER:
						datosTaller.add(linea);
						break;
					default: log.warn("Imposible detectar bloque. Ignoramos linea '{}'. Posicion: {}", linea, posicion);
				}
			} else {
				log.warn("Posición es null. Ignoramos linea '{}'.", linea);
			}
		}

		// Peritaje must be processed before taller, because completaBloqueDatosTaller decides
		// between the own and the opposing workshop using the flag that
		// completaBloqueDatosPeritaje sets.
		completaBloqueDatosGenerales(datosGenerales, encargo);
		completaBloqueDatosContrato(datosContrato, encargo);
		completaBloqueDatosPropietario(datosPropietario, encargo);
		completaBloqueDatosConductor(datosConductor, encargo);
		completaBloqueDatosDescripcion(datosDescripcion, encargo);
		completaBloqueDatosContrario(datosContrario, encargo);
		completaBloqueDatosPeritaje(datosPeritaje, encargo);
		completaBloqueDatosTaller(datosTaller, encargo);

		return encargo;
	}


	/**
	 * The section lines are rejoined with newlines so that labels and values split across lines
	 * can be matched as one text; each value is the text between its label and the next expected
	 * label.
	 */
	private void completaBloqueDatosGenerales(List<String> datos, Encargo encargo) {
		String bloque = StringUtils.join(datos, "\n");

		String numeroSiniestro = ParserHelper.textBetween(bloque, "Siniestro", "Numero Orden");
		if (StringUtils.isNotBlank(numeroSiniestro)) {
			encargo.setNumeroSinistro(numeroSiniestro);
		}

		String fechaPeritacion = ParserHelper.textBetween(bloque, "Fecha de Peritación", "Solicitante");
		if (StringUtils.isNotBlank(fechaPeritacion)) {
			encargo.setDataPeritacion(CalendarHelper.parseFecha(fechaPeritacion, PATTERN_FECHA));
		}
	}

	private void completaBloqueDatosContrato(List<String> datos, Encargo encargo) {
		String bloque = StringUtils.join(datos, "\n");

		// The policy number is set without the blank check that the other fields use.
		String poliza = ParserHelper.textBetween(bloque, "N Póliza", "Aplic.");
		encargo.getDetallesEncargo().setNumeroPolizaAsegurado(poliza);

		String fechaSinistro = ParserHelper.textBetween(bloque, "Fecha Siniestro", "Ramo");
		if (StringUtils.isNotBlank(fechaSinistro)) {
			encargo.getDetallesEncargo().setDataSinistro(CalendarHelper.parseFecha(fechaSinistro, PATTERN_FECHA));
		}

		String ramo = ParserHelper.textBetween(bloque, "Ramo", "Tomador");
		if (StringUtils.isNotBlank(ramo)) {
			encargo.getDetallesEncargo().setTipoPolizaAsegurado(ramo);
		}

		String tomador = ParserHelper.textBetween(bloque, "Tomador", "Teléfono");
		if (StringUtils.isNotBlank(tomador)) {
			encargo.getDetallesEncargo().setNomeAsegurado(tomador);
		}

		String telefono = ParserHelper.textBetween(bloque, "Teléfono", "Fecha Alta");
		if (StringUtils.isNotBlank(telefono)) {
			encargo.getDetallesEncargo().setTelefonoAsegurado(telefono);
		}

		// The labels appear in the order Fecha Efecto, Fecha Vto., Fecha Anul., so each date is
		// taken as the text up to the following label.
		String fechaVencimiento = ParserHelper.textBetween(bloque, "Fecha Vto.", "Fecha Anul.");
		if (StringUtils.isNotBlank(fechaVencimiento)) {
			encargo.getDetallesEncargo().setDataVencementoPoliza(CalendarHelper.parseFecha(fechaVencimiento, PATTERN_FECHA));
		}

		String fechaEfecto = ParserHelper.textBetween(bloque, "Fecha Efecto", "Fecha Vto.");
		if (StringUtils.isNotBlank(fechaEfecto)) {
			encargo.getDetallesEncargo().setDataInicioPoliza(CalendarHelper.parseFecha(fechaEfecto, PATTERN_FECHA));
		}
	}

	private void completaBloqueDatosPropietario(List<String> datos, Encargo encargo) {
		String bloque = StringUtils.join(datos, "\n");

		String marcaModelo = ParserHelper.textBetween(bloque, "Marca / Modelo", "Matrícula");
		if (StringUtils.isNotBlank(marcaModelo)) {
			encargo.setModelo(marcaModelo);
		}

		String matricula = ParserHelper.textBetween(bloque, "Matrícula", "1ª Matriculación");
		if (StringUtils.isNotBlank(matricula)) {
			encargo.setMatricula(matricula);
		}

		// The first registration is stored as raw text, not parsed with PATTERN_FECHA; its closing
		// label is the lowercase "potencia".
		String fechaMatriculacion = ParserHelper.textBetween(bloque, "1ª Matriculación", "potencia");
		if (StringUtils.isNotBlank(fechaMatriculacion)) {
			encargo.getDetallesEncargo().setDataPrimeiraMatriculacionAsegurado(fechaMatriculacion);
		}

		String color = ParserHelper.textBetween(bloque, "Color", "Kms.Iniciales");
		if (StringUtils.isNotBlank(color)) {
			encargo.getDetallesEncargo().setColorAsegurado(color);
		}

		// Mileage is kept only if BigDecimal accepts it: "12500" is stored, while "12500 km"
		// throws, and the field is set to null instead.
		String kilometros = ParserHelper.textBetween(bloque, "Kms.Iniciales", "Garaje");
		if (StringUtils.isNotBlank(kilometros)) {
			try {
				// Solo se guardan los kilómetros si son un número válido
				new BigDecimal(kilometros);
				encargo.getDetallesEncargo().setKilometrosAsegurado(kilometros);
			} catch (Exception e) {
				encargo.getDetallesEncargo().setKilometrosAsegurado(null);
			}
		}
	}

	/**
	 * Collects the driver's details into one free-text observation. Each found value is prefixed
	 * with its label and ends with a newline, and the observation is set only if at least one part
	 * is non-blank.
	 */
	private void completaBloqueDatosConductor(List<String> datos, Encargo encargo) {
		String bloque = StringUtils.join(datos, "\n");

		String fechaNacimiento = ParserHelper.textBetween(bloque, "F. Nacimiento", "Permiso");
		fechaNacimiento = StringUtils.isNotBlank(fechaNacimiento) ? "F. Nacimiento: " + fechaNacimiento + "\n" : fechaNacimiento;

		String permiso = ParserHelper.textBetween(bloque, "Permiso", "F.Carnet");
		permiso = StringUtils.isNotBlank(permiso) ? "Permiso: " + permiso + "\n" : permiso;

		String fechaCarnet = ParserHelper.textBetween(bloque, "F.Carnet", "Sexo");
		fechaCarnet = StringUtils.isNotBlank(fechaCarnet) ? "F.Carnet: " + fechaCarnet + "\n" : fechaCarnet;

		String sexo = ParserHelper.textBetween(bloque, "Sexo", "Conductor");
		sexo = StringUtils.isNotBlank(sexo) ? "Sexo: " + sexo + "\n" : sexo;

		// "Conductor/a" is 11 characters long, so the substring starts just after that label, and
		// the name is whatever follows the next "Conductor" occurrence.
		int posConductor = bloque.indexOf("Conductor/a");
		String conductor = posConductor >= 0 ? ParserHelper.textAfter(bloque.substring(posConductor+11), "Conductor") : "";
		conductor = StringUtils.isNotBlank(conductor) ? "Conductor: " + conductor : conductor;

		String observaciones = fechaNacimiento + permiso + fechaCarnet + sexo + conductor;
		if (StringUtils.isNotBlank(observaciones)) {
			encargo.getDetallesEncargo().setObservacionsAsegurado(observaciones);
		}
	}

	/**
	 * The location lies between "Lugar Siniestro" and "Descripción"; the description is everything
	 * after "Descripción" up to the end of the section.
	 */
	private void completaBloqueDatosDescripcion(List<String> datos, Encargo encargo) {
		String bloque = StringUtils.join(datos, "\n");

		String ubicacion = ParserHelper.textBetween(bloque, "Lugar Siniestro", "Descripción");
		if (StringUtils.isNotBlank(ubicacion)) {
			encargo.getDetallesEncargo().setUbicacionSiniestroLeida(ubicacion);
		}

		String descripcion = ParserHelper.textAfter(bloque, "Descripción");
		if (StringUtils.isNotBlank(descripcion)) {
			encargo.setDescricion(descripcion);
		}
	}

	/**
	 * Fills the opposing party's data. Domicile, town and postcode are combined into one labelled,
	 * newline-separated address.
	 */
	private void completaBloqueDatosContrario(List<String> datos, Encargo encargo) {
		String bloque = StringUtils.join(datos, "\n");

		String nombre = ParserHelper.textBetween(bloque, "Nombre", "Domicilio");
		if (StringUtils.isNotBlank(nombre)) {
			encargo.getDetallesEncargo().setNomeContrario(nombre);
		}

		String domicilio = ParserHelper.textBetween(bloque, "Domicilio", "Población");
		domicilio = StringUtils.isNotBlank(domicilio) ? "Domicilio: " + domicilio + "\n" : domicilio;

		String poblacion = ParserHelper.textBetween(bloque, "Población", "Código Pos.");
		poblacion = StringUtils.isNotBlank(poblacion) ? "Población: " + poblacion + "\n" : poblacion;

		String codigoPostal = ParserHelper.textBetween(bloque, "Código Pos.", "Marca / Modelo");
		codigoPostal = StringUtils.isNotBlank(codigoPostal) ? "Código Pos.: " + codigoPostal : codigoPostal;

		String direccion = domicilio + poblacion + codigoPostal;
		if (StringUtils.isNotBlank(direccion)) {
			encargo.getDetallesEncargo().setDireccionContrario(direccion);
		}

		String marcaModelo = ParserHelper.textBetween(bloque, "Marca / Modelo", "Matrícula");
		if (StringUtils.isNotBlank(marcaModelo)) {
			encargo.getDetallesEncargo().setModeloContrario(marcaModelo);
		}

		String matricula = ParserHelper.textBetween(bloque, "Matrícula", "Referencia");
		if (StringUtils.isNotBlank(matricula)) {
			encargo.getDetallesEncargo().setMatriculaContrario(matricula);
		}

		// The opposing party's reference is stored as the opposing policy number.
		String referencia = ParserHelper.textBetween(bloque, "Referencia", "Color");
		if (StringUtils.isNotBlank(referencia)) {
			encargo.getDetallesEncargo().setNumeroPolizaContrario(referencia);
		}

		String color = ParserHelper.textBetween(bloque, "Color", "Aseguradora");
		if (StringUtils.isNotBlank(color)) {
			encargo.getDetallesEncargo().setColorContrario(color);
		}
	}

	private void completaBloqueDatosPeritaje(List<String> datos, Encargo encargo) {
		String bloque = StringUtils.join(datos, "\n");

		// The risk flag is true only when the value equals "asegurado" in any case, false for any
		// other non-blank value, and null when nothing is found.
		String riesgo = ParserHelper.textBetween(bloque, "Aseg/contr.", "Daños");
		if (StringUtils.isNotBlank(riesgo)) {
			if (riesgo.toLowerCase().equals("asegurado")) {
				encargo.getDetallesEncargo().setPeritarRiesgoAsegurado(true);
			} else {
				encargo.getDetallesEncargo().setPeritarRiesgoAsegurado(false);
			}
		} else {
			encargo.getDetallesEncargo().setPeritarRiesgoAsegurado(null);
		}

		String observacionesCia = ParserHelper.textBetween(bloque, "Observaciones Cia", "Observaciones Man.");
		observacionesCia = StringUtils.isNotBlank(observacionesCia) ? "Observaciones Cia: " + observacionesCia + "\n" : observacionesCia;

		String observacionesMan = ParserHelper.textAfter(bloque, "Observaciones Man.");
		observacionesMan = StringUtils.isNotBlank(observacionesMan) ? "Observaciones Man: " + observacionesMan : observacionesMan;

		String observaciones = observacionesCia + observacionesMan;
		if (StringUtils.isNotBlank(observaciones)) {
			encargo.setObservacionsTipoEncargo(observaciones);
		}
	}

	private void completaBloqueDatosTaller(List<String> datos, Encargo encargo) {
		String bloque = StringUtils.join(datos, "\n");

		String taller = ParserHelper.textBetween(bloque, "Taller", "Nº Cuenta");
		if (StringUtils.isNotBlank(taller)) {
			// The workshop is assigned to the opposing party only when the flag is explicitly
			// false; a null or true flag assigns it to the own workshop.
			if (encargo.getDetallesEncargo().getPeritarRiesgoAsegurado() != null && !encargo.getDetallesEncargo().getPeritarRiesgoAsegurado()) {
				encargo.setTallerContrario(taller);
			} else {
				encargo.setTaller(taller);
			}
		}

		// The workshop phone is everything after the first "Teléfono" in this section.
		String telefono = ParserHelper.textAfter(bloque, "Teléfono");
		if (StringUtils.isNotBlank(telefono)) {
			encargo.getDetallesEncargo().setTelefonoTaller(telefono);
		}
	}

	/**
	 * Returns the section opened by a heading line, or keeps the current section. Matching is a
	 * case-sensitive prefix test checked in this order, so mixed-case labels such as "Descripción"
	 * inside a section do not switch sections.
	 */
	private PosicionPdf getPosicion(PosicionPdf posicionActual, String linea) {
		if (linea.startsWith("FICHA DE PERITACIÓN")) {
			posicionActual = PosicionPdf.DATOSGENERALES;
		}else if (linea.startsWith("DATOS DEL CONTRATO")) {
			posicionActual = PosicionPdf.DATOSCONTRATO;
		} else if (linea.startsWith("VEHICULO ASEGURADO")) {
			posicionActual = PosicionPdf.DATOSPROPIETARIO;
		} else if (linea.startsWith("DATOS CONDUCTOR")) {
			posicionActual = PosicionPdf.DATOSCONDUCTOR;
		} else if (linea.startsWith("DESCRIPCIÓN")) {
			posicionActual = PosicionPdf.DATOSDESCRIPCION;
		} else if (linea.startsWith("DATOS CONTRARIO")) {
			posicionActual = PosicionPdf.DATOSCONTRARIO;
		} else if (linea.startsWith("PERITAJE")) {
			posicionActual = PosicionPdf.DATOSPERITAJE;
		} else if (linea.startsWith("TALLER")) {
			posicionActual = PosicionPdf.DATOSTALLER;
		}

		return posicionActual;
	}

	/**
	 * Sections of the page in the order their headings are expected; used only to route lines in
	 * parseDetallesEncargo.
	 */
	private enum PosicionPdf {
		DATOSGENERALES,
		DATOSCONTRATO,
		DATOSPROPIETARIO,
		DATOSCONDUCTOR,
		DATOSDESCRIPCION,
		DATOSCONTRARIO,
		DATOSPERITAJE,
		DATOSTALLER;
	}

}
