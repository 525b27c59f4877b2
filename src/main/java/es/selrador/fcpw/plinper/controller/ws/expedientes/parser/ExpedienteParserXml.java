/*
 * Turns an XML case-file message into an ExpedienteNuevoForm. The text or stream is parsed by a
 * SAX parser that carries a compiled XSD and refuses external entities. The root's children are
 * then walked and dispatched by element name to procesarX methods, each handling one nested
 * element. Every handler writes what it reads into the form's model (expediente, its first
 * intervention, insured party, implicados, claim). In parallel it records the raw trimmed text in
 * an EntidadXml tree keyed by element name. Identifiers are resolved through injected services,
 * and an unknown identifier or element name stops the parse with a localized ParserException.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes.parser;

import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ImplicadoForm;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.TipoObjetoPerita;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.exception.ParserException;
import es.selrador.fcpw.plinper.controller.ws.util.ParserUtil;
import es.selrador.fcpw.plinper.controller.ws.util.XmlHelper;
import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.entorno.cliente.service.ClienteService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.OtrasIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoEntidad;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.asistencia.service.AsistenciaService;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.compania.service.CompaniaService;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.marca.TipoVehiculo;
import es.selrador.fcpw.plinper.model.maestras.marca.service.MarcaService;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TallerService;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;

import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;

@Component
public class ExpedienteParserXml {

	/**
	 * Classpath locations of the schemas callers can pass as xsdPath. The parse methods load
	 * whatever path they are given with getResourceAsStream, and these two constants are the
	 * choices defined here.
	 */
	public static final String XSD_EXPEDIENTES = "/xsd/expediente.xsd";
	public static final String XSD_MODIFICACION_EXPEDIENTES = "/xsd/modificacion-expediente.xsd";

	/**
	 * Dates in the XML arrive as year-month-day. procesarRiscosAuto rewrites fechaMatricula into
	 * the day/month/year pattern below as a String, while every other date becomes a Calendar
	 * through getData.
	 */
	public static final String PATRON_DATAS_XML = "yyyy-MM-dd";
	public static final String PATRON_DATAS_APP = "dd/MM/yyyy";

	/**
	 * Services that turn identifiers from the XML into stored entities. For staff, assistance,
	 * client, workshop, company and model, a null lookup result becomes a ParserException. Toponym
	 * lookups are assigned as returned.
	 */
	@Autowired
	private MarcaService marcaService;
	@Autowired
	private PersonalService personalService;
	@Autowired
	private ClienteService clienteService;
	@Autowired
	private AsistenciaService asistenciaService;
	@Autowired
	private TallerService tallerService;
	@Autowired
	private ToponimosService toponimosService;
	@Autowired
	private CompaniaService companiaService;
	/**
	 * Resolves the keys used by the getErro methods into text for the locale passed through every
	 * parse call.
	 */
	@Autowired
	private MessageSource messageSource;

	/**
	 * Builds EntidadXml records for elements whose inner structure this class does not map onto
	 * the model, such as seguimientoReparacion and the pass-through valoracionAutos entries.
	 */
	@Autowired
	private ParserUtil parserUtil;

	/**
	 * Parses an XML string into a new form. The schema is compiled from xsdPath on each call, so a
	 * missing or changed resource shows up on the next parse. A DocumentException from dom4j is
	 * rethrown as a ParserException carrying the exception's text. Errors raised while mapping
	 * elements propagate as they were thrown.
	 */
	public ExpedienteNuevoForm procesarExpediente(String xml, Locale locale, String xsdPath, EntidadXml entidadXml) throws ParserException, Exception {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// External general and parameter entities are not resolved. A DOCTYPE cannot pull in
		// outside content while parsing, and external DTDs are not loaded.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// A fresh schema factory, schema and parser are built per call, so concurrent calls do not
		// share parser objects.
		SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		Schema schema;
		// try-with-resources closes the XSD stream once newSchema has read it; the compiled Schema
		// does not need the stream afterwards.
		try (InputStream xsdStream = this.getClass().getResourceAsStream(xsdPath)) {
			schema = schemaFactory.newSchema(new StreamSource(xsdStream));
		}
		// Attaching the schema to the factory makes each parser it creates validate against the
		// XSD while reading.
		factory.setSchema(schema);

		SAXParser parser = factory.newSAXParser();
		// dom4j reads through the JAXP XMLReader, so the entity features and schema configured on
		// the factory apply to this parse.
		SAXReader reader = new SAXReader(parser.getXMLReader());

		// This only turns off dom4j's own DTD validation flag; schema checking still comes from
		// the factory.
		reader.setValidation(false);

		StringReader fluxo = new StringReader(xml);
		Document documento;

		try {
			documento = reader.read(fluxo);
		} catch (DocumentException exc) {
			throw new ParserException(exc.toString());
		}

		// The new form supplies the model objects (expediente, its intervention, asegurado,
		// siniestro) that the handlers fill in place.
		ExpedienteNuevoForm expedienteNuevoForm = new ExpedienteNuevoForm();

		// A caller-supplied EntidadXml receives the record of every value read. With null, a local
		// instance is used and then dropped, so the handlers never need a null check.
		EntidadXml entidadXmlParaVisualizar = entidadXml != null ? entidadXml : new EntidadXml();

		procesarExpediente(expedienteNuevoForm, documento.getRootElement(), locale, entidadXmlParaVisualizar);

		return expedienteNuevoForm;

	}

	public ExpedienteNuevoForm procesarExpediente(InputStream xml, Locale locale, String xsdPath, EntidadXml entidadXml) throws ParserException, Exception {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Same configuration as the String overload: entity features off, schema compiled from
		// xsdPath per call, validation attached to the factory.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		Schema schema;
		try (InputStream xsdStream = this.getClass().getResourceAsStream(xsdPath)) {
			schema = schemaFactory.newSchema(new StreamSource(xsdStream));
		}
		factory.setSchema(schema);

		SAXParser parser = factory.newSAXParser();
		SAXReader reader = new SAXReader(parser.getXMLReader());

		reader.setValidation(false);

		Document documento;

		try {
			// Reads directly from the caller's stream; everything after this point matches the
			// String overload.
			documento = reader.read(xml);
		} catch (DocumentException exc) {
			throw new ParserException(exc.toString());
		}

		ExpedienteNuevoForm expedienteNuevoForm = new ExpedienteNuevoForm();

		EntidadXml entidadXmlParaVisualizar = entidadXml != null ? entidadXml : new EntidadXml();

		procesarExpediente(expedienteNuevoForm, documento.getRootElement(), locale, entidadXmlParaVisualizar);

		return expedienteNuevoForm;

	}

	/**
	 * Walks the root's children once, in document order, and dispatches on element name. Each
	 * branch writes into the form or its model. It also records the trimmed text, or a sub-record
	 * for nested elements, in entidadXml under the element's name. The first unknown name throws
	 * with a localized message, leaving the form partly filled.
	 */
	private void procesarExpediente(ExpedienteNuevoForm expedienteNuevoForm, Element raiz, Locale locale, EntidadXml entidadXml) throws ParserException, ParseException {

		// Set once tipo is read. Later tallerPeritado and descripcion elements refuse to proceed
		// without it, so tipo must come before them in the document.
		boolean tieneTipoIntervencion = false;
		// Created per parse because SimpleDateFormat holds mutable state and is not thread-safe.
		// The same instance is passed down to every handler that reads dates.
		SimpleDateFormat formatoData = new SimpleDateFormat(PATRON_DATAS_XML);

		final Expediente expediente = expedienteNuevoForm.getModel();
		// Only the first intervention of the new expediente is filled. The form is expected to
		// start with one; with none, next() throws NoSuchElementException.
		final Intervencion intervencion = expediente.getIntervenciones().iterator().next();

		// elementIterator yields child elements only, so text and comments between them are
		// skipped.
		for (Iterator<Element> it = raiz.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			try {
				if (nomeElemento.equals("ramo")) {
					// valueOf needs the exact enum constant name; any other text throws
					// IllegalArgumentException, which escapes the parse.
					expediente.setRamo(Expediente.Ramo.valueOf(elemento.getTextTrim()));

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("tipo")) {

					TipoIntervencion tipoIntervencion = TipoIntervencion.valueOf(elemento.getTextTrim());
					intervencion.setTipo(tipoIntervencion);

					// The form's TipoObjetoPerita is derived from the type's ObjetoPerita. RIESGO,
					// LUGAR and TALLER map to the form value of the same name, and any other value
					// sets it to null. A type with no ObjetoPerita leaves the form's value as it
					// was.
					if (tipoIntervencion.getObjetoPerita() != null) {
						TipoObjetoPerita tipoObjetoPerita;
						switch (tipoIntervencion.getObjetoPerita()) {
						case RIESGO:
							tipoObjetoPerita = TipoObjetoPerita.RIESGO;
							break;
						case LUGAR:
							tipoObjetoPerita = TipoObjetoPerita.LUGAR;
							break;
						case TALLER:
							tipoObjetoPerita = TipoObjetoPerita.TALLER;
							break;
						default:
							tipoObjetoPerita = null;
						}

						expedienteNuevoForm.setTipoObjetoPerita(tipoObjetoPerita);
					}

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);

					tieneTipoIntervencion = true;

				} else if (nomeElemento.equals("codigoEncargo")) {
					// codigoEncargo, horaEncargo and horaPeritacion are copied as trimmed text
					// with no format check in this class.
					intervencion.setCodigoEncargo(elemento.getTextTrim());

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("fechaEncargo")) {
					// getData returns null for blank text, so an empty fechaEncargo leaves the
					// form with a null date instead of failing.
					expedienteNuevoForm.setFechaEncargo(getData(elemento.getTextTrim(), formatoData));

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("horaEncargo")) {
					expedienteNuevoForm.setHoraEncargo(elemento.getTextTrim());

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("riesgoQueSePerita")) {
					// Integer.valueOf on the trimmed text; blank or non-numeric text throws
					// NumberFormatException.
					expedienteNuevoForm.setRiesgoQueSePerita(Integer.valueOf(elemento.getTextTrim()));

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("fechaPeritacion")) {
					expedienteNuevoForm.setFechaVisita(getData(elemento.getTextTrim(), formatoData));

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("horaPeritacion")) {
					expedienteNuevoForm.setHoraVisita(elemento.getTextTrim());

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("peritoPrincipal")) {

					Personal perito = null;
					// A blank value leaves the perito null, so nothing is set or recorded. A
					// non-blank value is cleaned to digits and dots, then looked up, and it must
					// exist or the parse fails.
					if (StringUtils.isNotBlank(elemento.getTextTrim())) {
						Long idPerito = Long.valueOf(getIdentificador(elemento.getTextTrim()));
						perito = personalService.get(idPerito);
						if (perito == null) {
							// The message quotes the raw, untrimmed text so the user sees the
							// value as it was sent.
							String mensajeError = getErroPersoalNonExistente(elemento.getText(), locale);
							throw new ParserException("peritoPrincipal", mensajeError);
						}
					}

					// A perito that exists but is not in alta is skipped silently: it is neither
					// set on the expediente nor recorded.
					if (perito != null && perito.getAlta()) {

						expediente.setPeritoPrincipal(perito);

						EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
						entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
					}

				} else if (nomeElemento.equals("asistencia")) {

					// Unlike peritoPrincipal, a blank asistencia is still applied.
					// setAsistencia(null) clears any value, and the empty text is recorded.
					Asistencia asistencia = null;

					if (StringUtils.isNotBlank(elemento.getTextTrim())) {
						Long idAsistencia = Long.valueOf(getIdentificador(elemento.getTextTrim()));
						asistencia = asistenciaService.getAsistencia(idAsistencia);
						if (asistencia == null) {
							String mensaje = getErroAsistenciaNonExistente(elemento.getTextTrim(), locale);
							throw new ParserException("asistencia", mensaje);
						}
					}

					expediente.setAsistencia(asistencia);

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("cliente")) {

					// Container elements get an empty EntidadXml that is attached first and filled
					// by the sub-handler afterwards. Values read before a sub-handler throws
					// therefore remain in the tree.
					EntidadXml entidadXmlRecolleita = new EntidadXml();
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);

					procesarCliente(expediente, elemento, locale, entidadXmlRecolleita);
				} else if (nomeElemento.equals("adminResponsables")) {

					EntidadXml entidadXmlRecolleita = new EntidadXml();
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);

					// Admin responsible ids go into the form's list, not into the model.
					procesarResponsables(expedienteNuevoForm.getAdministrativosResponsables(), elemento, locale, entidadXmlRecolleita);
				} else if (nomeElemento.equals("observaciones")) {
					// The model keeps the text with its whitespace (getText) while the record
					// holds the trimmed text. observacionesVisita and the claim's descripcion
					// follow the same split.
					intervencion.setObservaciones(elemento.getText());

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("detalleInforme")) {

					EntidadXml entidadXmlRecolleita = new EntidadXml();
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);

					// Valuation data goes into the same first intervention that tipo and
					// codigoEncargo filled.
					procesarIntervencion(expedienteNuevoForm, intervencion, elemento, formatoData, locale, entidadXmlRecolleita);
				} else if (nomeElemento.equals("asegurado")) {

					EntidadXml entidadXmlRecolleita = new EntidadXml();
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);

					// The insured party is parsed by the same handler used for each implicado,
					// into the expediente's asegurado. The form flag then marks it as supplied.
					procesarImplicado(expediente.getAsegurado(), elemento, formatoData, locale, entidadXmlRecolleita);
					expedienteNuevoForm.setCubrirAsegurado(true);
				} else if (nomeElemento.equals("implicados")) {

					EntidadXml entidadXmlRecolleita = new EntidadXml();
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);

					// Parties are matched to the form's implicado forms by position.
					procesarImplicados(expedienteNuevoForm, elemento, formatoData, locale, entidadXmlRecolleita);
				} else if (nomeElemento.equals("siniestro")) {

					EntidadXml entidadXmlRecolleita = new EntidadXml();
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);

					// The claim handler also receives the form so that an ubicacion child can set
					// ubicarSiniestro.
					procesarSinistro(expedienteNuevoForm, expediente.getSiniestro(), elemento, formatoData, locale, entidadXmlRecolleita);
				} else if (nomeElemento.equals("protocolo")) {
					// The protocol name must match a ProtocoloComunicacion constant exactly.
					intervencion.setProtocoloComunicacion(ProtocoloComunicacion.valueOf(elemento.getTextTrim()));

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else if (nomeElemento.equals("tallerPeritado")) {
					// There are three outcomes. If tipo was read and its ObjetoPerita is TALLER,
					// the workshop id is stored. If tipo was read with any other object, the
					// element is ignored and not recorded. If tipo has not been read yet, a
					// ParserException names tallerPeritado.
					if (tieneTipoIntervencion && intervencion.getTipo() != null && intervencion.getTipo().getObjetoPerita() != null
							&& intervencion.getTipo().getObjetoPerita().equals(TipoIntervencion.ObjetoPerita.TALLER)) {

						Long tallerPeritadoId = Long.valueOf(getIdentificador(elemento.getTextTrim()));
						// OtrasIntervenciones and its Taller are created on demand. Only the id is
						// set here and the workshop is not looked up, so an unknown id is not
						// detected at this point.
						if (intervencion.getOtrasIntervenciones() == null) {
							intervencion.setOtrasIntervenciones(new OtrasIntervenciones());
						}
						if (intervencion.getOtrasIntervenciones().getTaller() == null) {
							intervencion.getOtrasIntervenciones().setTaller(new Taller());
						}

						intervencion.getOtrasIntervenciones().getTaller().setId(tallerPeritadoId);
						EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
						entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
					} else if (!tieneTipoIntervencion) {
						String mensaxe = getErroTipoIntervencionNecesario(locale);
						throw new ParserException("tallerPeritado", mensaxe);
					}

				} else if (nomeElemento.equals("descripcion")) {

					// Follows the same three-way rule as tallerPeritado, keyed on
					// INFORME_GENERICO. The text is written to both the intervention's
					// OtrasIntervenciones and the form, ignored for other types, and rejected
					// before tipo.
					if (tieneTipoIntervencion && TipoIntervencion.INFORME_GENERICO.equals(intervencion.getTipo())) {

						String descripcion = elemento.getTextTrim();

						if (intervencion.getOtrasIntervenciones() == null) {
							intervencion.setOtrasIntervenciones(new OtrasIntervenciones());
						}

						intervencion.getOtrasIntervenciones().setDescripcionTipoIntervencion(descripcion);
						expedienteNuevoForm.setDescripcionTipoIntervencion(descripcion);

						EntidadXml entidadXmlRecolleita = new EntidadXml(descripcion);
						entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
					} else if (!tieneTipoIntervencion) {
						String mensaxe = getErroTipoIntervencionNecesario(locale);
						throw new ParserException("descripcion", mensaxe);
					}

				} else if (nomeElemento.equals("observacionesVisita")) {
					// Stored on the form rather than the model, untrimmed.
					expedienteNuevoForm.setObsVisita(elemento.getText());

					EntidadXml entidadXmlRecolleita = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleita);
				} else {
					// Any root child not matched above is rejected, and the message names the
					// element.
					String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
					throw new ParserException(mensaxe);
				}

			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Handles the client choice, where only the first child element counts and it must be compania
	 * or particular. compania resolves an id child to an existing company and marks the expediente
	 * as company-owned. particular with an id resolves an existing client; without one, the
	 * expediente's own Cliente is reset and filled inline. An empty cliente element changes
	 * nothing.
	 */
	private void procesarCliente(Expediente expediente, Element clienteElemento, Locale locale, EntidadXml entidadXml) throws ParseException, ParserException {

		// Only the first child element is processed
		Iterator<Element> it = clienteElemento.elementIterator();
		if (it.hasNext()) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("compania")) {

				final Element elementoId = elemento.element("id");

				Long companiaId = Long.valueOf(getIdentificador(elementoId.getTextTrim()));
				Compania compania = companiaService.getCompania(companiaId);
				if (compania == null) {
					String mensaxe = getErroCompaniaNonExistente(elementoId.getText(), locale);
					throw new ParserException("compania", mensaxe);
				}
				expediente.setEsCompania(true);
				expediente.setCompania(compania);

				// The compania record is a one-entry map {'id': [leaf]} rather than a plain leaf,
				// the same shape a nested element with one id child produces. particular and
				// adminResponsable use the same shape.
				final List<EntidadXml> lstElementoId = new ArrayList<EntidadXml>() {
					{
						add(new EntidadXml(elementoId.getTextTrim()));
					}
				};

				final Map<String, List<EntidadXml>> mapaCompania = new HashMap<String, List<EntidadXml>>() {
					{
						put("id", lstElementoId);
					}
				};

				EntidadXml entidadXmlRecolleitaCompania = new EntidadXml(mapaCompania);
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaCompania);

			} else if (nomeElemento.equals("particular")) {

				expediente.setEsCompania(false);

				Element clienteIdElemento = elemento.element("id");
				if (clienteIdElemento != null) {
					// The cleaned id must resolve through ClienteService; otherwise a
					// ParserException tagged particular is thrown.
					Long clienteId = Long.valueOf(getIdentificador(clienteIdElemento.getTextTrim()));
					Cliente cliente = clienteService.obtener(clienteId);
					if (cliente == null) {
						String mensaxe = getErroClienteNonExistente(clienteIdElemento.getText(), locale);
						throw new ParserException("particular", mensaxe);
					}

					expediente.setCliente(cliente);

					final List<EntidadXml> lstElementoId = new ArrayList<EntidadXml>() {
						{
							add(new EntidadXml(clienteIdElemento.getTextTrim()));
						}
					};

					final Map<String, List<EntidadXml>> mapaCompania = new HashMap<String, List<EntidadXml>>() {
						{
							put("id", lstElementoId);
						}
					};

					EntidadXml entidadXmlRecolleitaCompania = new EntidadXml(mapaCompania);
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaCompania);

				} else {

					// With no id, a new client is described inline. The expediente's existing
					// Cliente object is first reset by prepararCliente and then filled by
					// procesarNovoCliente.
					Cliente cliente = expediente.getCliente();
					prepararCliente(cliente);

					EntidadXml entidadXmlRecolleitaCliente = new EntidadXml();
					entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaCliente);

					procesarNovoCliente(cliente, elemento, locale, entidadXmlRecolleitaCliente);
				}
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Fills a new client from alias, contacto, datosFiscales and direccionFacturacion children, in
	 * any order. A repeated child overwrites the earlier values, and any other child throws.
	 */
	private void procesarNovoCliente(Cliente cliente, Element nuevoClienteElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		for (Iterator<Element> it = nuevoClienteElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("alias")) {
				cliente.setAlias(elemento.getTextTrim());

				EntidadXml entidadXmlRecolleitaAlias = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaAlias);
			} else if (nomeElemento.equals("contacto")) {
				EntidadXml entidadXmlRecolleitaContacto = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaContacto);

				procesarContacto(cliente.getContacto(), elemento, locale, entidadXmlRecolleitaContacto);

			} else if (nomeElemento.equals("datosFiscales")) {

				EntidadXml entidadXmlRecolleitaDatosFiscales = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaDatosFiscales);

				procesarDatosFiscais(cliente.getDatosFiscales(), elemento, locale, entidadXmlRecolleitaDatosFiscales);
			} else if (nomeElemento.equals("direccionFacturacion")) {
				EntidadXml entidadXmlRecolleitaDireccionFacturacion = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaDireccionFacturacion);
				// The billing address is given a null Localizacion, so a localizacion child inside
				// it is recorded but not stored.
				procesarDireccion(cliente.getDireccionFacturacion(), null, elemento, locale, entidadXmlRecolleitaDireccionFacturacion);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Fiscal data: razonSocial and cif are stored trimmed, and direccionSocial goes to the fiscal
	 * address without coordinates.
	 */
	private void procesarDatosFiscais(DatosFiscales datosFiscales, Element datosFiscalesElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		for (Iterator<Element> it = datosFiscalesElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("razonSocial")) {
				datosFiscales.setRazonSocial(elemento.getTextTrim());

				EntidadXml entidadXmlRecolleitaRazonSocial = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaRazonSocial);

			} else if (nomeElemento.equals("cif")) {
				datosFiscales.setCif(elemento.getTextTrim());

				EntidadXml entidadXmlRecolleitaCif = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaCif);
			} else if (nomeElemento.equals("direccionSocial")) {

				EntidadXml entidadXmlRecolleitaDirSocial = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRecolleitaDirSocial);

				procesarDireccion(datosFiscales.getDireccion(), null, elemento, locale, entidadXmlRecolleitaDirSocial);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Only valoracionAutos is mapped onto the model. seguimientoReparacion and valoracionDiversos
	 * are recorded through parserUtil without changing the intervention.
	 */
	private void procesarIntervencion(ExpedienteNuevoForm expedienteNuevoForm, Intervencion intervencion, Element detalleInformeElemento, DateFormat formatoData, Locale locale,
			EntidadXml entidadXml) throws ParseException, ParserException {

		for (Iterator<Element> it = detalleInformeElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("valoracionAutos")) {
				EntidadXml entidadXmlValoracionAutos = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlValoracionAutos);

				procesarValoracionAutos(intervencion.getValoracionAutos(), elemento, locale, entidadXmlValoracionAutos);
			} else if (nomeElemento.equals("seguimientoReparacion")) {
				EntidadXml entidadXmlReparacionSeguimiento = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlReparacionSeguimiento);

				// parserUtil fills the record from the element's content; the model is left
				// untouched.
				parserUtil.getEntidadXml(elemento, locale, entidadXmlReparacionSeguimiento);

			} else if (nomeElemento.equals("valoracionDiversos")) {
				EntidadXml entidadXmlValoracionDiversos = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlValoracionDiversos);

				parserUtil.getEntidadXml(elemento, locale, entidadXmlValoracionDiversos);

			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Each adminResponsable must contain an id child. The cleaned id is appended in document
	 * order, duplicates included, and recorded in the one-entry id map shape.
	 */
	private void procesarResponsables(List<Long> adminResponsables, Element adminResponsablesElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		for (Iterator<Element> it = adminResponsablesElemento.elementIterator(); it.hasNext();) {

			final Element elemento = it.next();
			final String nomeElemento = elemento.getName();

			if (nomeElemento.equals("adminResponsable")) {
				// For example, an id written as 'A-12' is cleaned to '12' and added as 12L.
				Long idAdminResponsable = Long.valueOf(getIdentificador(elemento.element("id").getTextTrim()));
				adminResponsables.add(idAdminResponsable);

				final List<EntidadXml> lstElementoId = new ArrayList<EntidadXml>() {
					{
						add(new EntidadXml(elemento.element("id").getTextTrim()));
					}
				};

				final Map<String, List<EntidadXml>> mapaCompania = new HashMap<String, List<EntidadXml>>() {
					{
						put("id", lstElementoId);
					}
				};

				EntidadXml entidadXmAdminResponsable = new EntidadXml(mapaCompania);
				entidadXml.anadirEntidad(nomeElemento, entidadXmAdminResponsable);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Scalar valuation fields are set only when their text is non-blank, so an empty element keeps
	 * the model's current value while still recording the empty string. Amounts go through the
	 * BigDecimal constructor, which accepts '1.5' but throws NumberFormatException for '1,5'.
	 */
	private void procesarValoracionAutos(ValoracionAutos valoracionAutos, Element valoracionElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		for (Iterator<Element> it = valoracionElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("compromisoPago")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					// Enum text must match a ValoracionHelper.TipoAceptacion constant exactly.
					valoracionAutos.setCompromisoPago(ValoracionHelper.TipoAceptacion.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlCompromisoPago = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlCompromisoPago);
			} else if (nomeElemento.equals("aplicarFranquicia")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setAplicarFranquicia(XmlHelper.procesarBooleano(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlAplicarFranquicia = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlAplicarFranquicia);
			} else if (nomeElemento.equals("franquicia")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setFranquicia(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlFranquicia = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlFranquicia);
			} else if (nomeElemento.equals("tipoFranquicia")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setTipoFranquicia(ValoracionHelper.TipoImporte.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlTipoFranquicia = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTipoFranquicia);
			} else if (nomeElemento.equals("franquiciaMinima")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setFranquiciaMinima(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlFranquiciaMinima = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlFranquiciaMinima);
			} else if (nomeElemento.equals("franquiciaMaxima")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setFranquiciaMaxima(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlTipoFranquicia = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTipoFranquicia);
			} else if (nomeElemento.equals("tarifas")) {
				EntidadXml entidadXmlTarifas = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTarifas);

				procesarTarifas(valoracionAutos, elemento, locale, entidadXmlTarifas);
			} else if (nomeElemento.equals("descuentos") || nomeElemento.equals("impactos") || nomeElemento.equals("perdidaTotal") || nomeElemento.equals("fraudeAutos")
					|| nomeElemento.equals("danosRehusados") || nomeElemento.equals("medioPeritacion") || nomeElemento.equals("tipoGarantia") || nomeElemento.equals("tipoTramitacion")
					|| nomeElemento.equals("estadoConvenio") || nomeElemento.equals("existeDenuncia") || nomeElemento.equals("existeAtestados") || nomeElemento.equals("cargarImpuestos")
					|| nomeElemento.equals("tipoTrabajo") || nomeElemento.equals("danosEstructurales") || nomeElemento.equals("aplicarFranquiciaImpacto")
					|| nomeElemento.equals("mostrarCompromisoPagoInforme") || nomeElemento.equals("siniestroAsumidoConsorcio") || nomeElemento.equals("motivoSiniestroConsorcio")
					|| nomeElemento.equals("observaciones") || nomeElemento.equals("valorVenal") || nomeElemento.equals("valorVenalMejorado") || nomeElemento.equals("valorMercado")
					|| nomeElemento.equals("valorNuevo") || nomeElemento.equals("valorLimiteReparacion") || nomeElemento.equals("danosNoReclamados")) {

				if (elemento.elements().isEmpty()) {
					EntidadXml entidadXmlToken = new EntidadXml(elemento.getTextTrim());
					entidadXml.anadirEntidad(nomeElemento, entidadXmlToken);
				} else {
					EntidadXml entidadXmlComponente = new EntidadXml();
					entidadXml.anadirEntidad(nomeElemento, entidadXmlComponente);

					parserUtil.getEntidadXml(elemento, locale, entidadXmlComponente);
				}
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * A tarifas element switches the valuation system to MANUAL before any rate is read, even when
	 * the element is empty. Each labour rate is a BigDecimal, set only when non-blank.
	 */
	private void procesarTarifas(ValoracionAutos valoracionAutos, Element tarifasElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		valoracionAutos.setSistemaValoracion(SistemaValoracion.MANUAL);

		for (Iterator<Element> it = tarifasElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();

			if (elemento.getName().equals("moChapa")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setMoChapaTaller(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlTmoChapa = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(elemento.getName(), entidadXmlTmoChapa);

			} else if (elemento.getName().equals("moMecanica")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setMoMecanicaTaller(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlMoMecanica = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(elemento.getName(), entidadXmlMoMecanica);

			} else if (elemento.getName().equals("moPintura")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setMoPinturaTaller(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmMoPintura = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(elemento.getName(), entidadXmMoPintura);

			} else if (elemento.getName().equals("moElectricidad")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setMoElectricidadTaller(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlMoElectricidad = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(elemento.getName(), entidadXmlMoElectricidad);

			} else if (elemento.getName().equals("moGuarnecido")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					valoracionAutos.setMoGuarnecidoTaller(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlMoGuarnecido = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(elemento.getName(), entidadXmlMoGuarnecido);

			} else {
				String mensaxe = getErroParaCampoDesconecido(elemento.getName(), locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	private void procesarImplicados(ExpedienteNuevoForm expedienteNuevoForm, Element implicadosElemento, DateFormat formatoData, Locale locale, EntidadXml entidadXml)
			throws ParseException, ParserException {
		// Forms are matched to "implicado" elements by position: the i-th element fills the i-th
		// form. The list is auto-populating, so a missing form is created (and its implicado added
		// to the expediente) when there are more elements than forms.
		List<ImplicadoForm> lstImplicadosForm = expedienteNuevoForm.getImplicadosForm();
		// i advances once per child. For example, the third implicado element fills
		// lstImplicadosForm.get(2). A non-implicado child throws.
		int i = 0;
		for (Iterator<Element> it = implicadosElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();

			if (elemento.getName().equals("implicado")) {
				ImplicadoForm implicadoForm = lstImplicadosForm.get(i);
				EntidadXml entidadXmlImplicado = new EntidadXml();
				entidadXml.anadirEntidad(elemento.getName(), entidadXmlImplicado);
				// The form's model is cast to Implicado and filled by the same procesarImplicado
				// used for the asegurado.
				procesarImplicado((Implicado) implicadoForm.getModel(), elemento, formatoData, locale, entidadXmlImplicado);
			} else {
				String mensaxe = getErroParaCampoDesconecido(elemento.getName(), locale);
				throw new ParserException(mensaxe);
			}
			i++;
		}
	}

	/**
	 * Fills one party from its children. Plain text fields are stored trimmed, and the enum fields
	 * implicacion and tipoPropietario are set only when non-blank. riesgoAutos, riesgoDiversos and
	 * localizacionRiesgo all write into the same Riesgo, so whichever of riesgoAutos and
	 * riesgoDiversos comes last decides its tipo.
	 */
	private void procesarImplicado(Implicado implicado, Element implicadoElemento, DateFormat formatoData, Locale locale, EntidadXml entidadXml) throws ParseException, ParserException {
		for (Iterator<Element> it = implicadoElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("razonSocial")) {
				implicado.setRazonSocial(elemento.getTextTrim());
				EntidadXml entidadXmlRazonSocial = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRazonSocial);
			} else if (nomeElemento.equals("implicacion")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					implicado.setTipo(Implicado.Tipo.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlImplicacion = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlImplicacion);
			} else if (nomeElemento.equals("iban")) {
				implicado.setIban(elemento.getTextTrim());
				EntidadXml entidadXmlDIban = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlDIban);
			} else if (nomeElemento.equals("direccion")) {
				// A party's direccion is plain text, unlike the structured addresses handled by
				// procesarDireccion.
				implicado.setDireccion(elemento.getTextTrim());
				EntidadXml entidadXmlDireccion = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlDireccion);
			} else if (nomeElemento.equals("nif")) {
				implicado.setNif(elemento.getTextTrim());
				EntidadXml entidadXmlNif = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlNif);
			} else if (nomeElemento.equals("tipoPropietario")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					implicado.setTipoEntidad(TipoEntidad.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlTipoPropietario = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTipoPropietario);
			} else if (nomeElemento.equals("observaciones")) {
				implicado.setObservaciones(elemento.getTextTrim());
				EntidadXml entidadXmlObservaciones = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlObservaciones);
			} else if (nomeElemento.equals("riesgoAutos")) {
				EntidadXml entidadXmlRiesgoAutos = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRiesgoAutos);
				procesarRiscosAuto(implicado.getRiesgo(), elemento, formatoData, locale, entidadXmlRiesgoAutos);
			} else if (nomeElemento.equals("riesgoDiversos")) {
				EntidadXml entidadXmlRiesgoDiversos = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlRiesgoDiversos);
				procesarRiscosDiversos(implicado.getRiesgo(), elemento, locale, entidadXmlRiesgoDiversos);
			} else if (nomeElemento.equals("contacto")) {
				EntidadXml entidadXmlContacto = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlContacto);
				procesarContacto(implicado.getContacto(), elemento, locale, entidadXmlContacto);
			} else if (nomeElemento.equals("localizacionRiesgo")) {
				EntidadXml entidadXmlLocalizacioRisco = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlLocalizacioRisco);
				procesarLocalizacionRisco(implicado.getRiesgo(), elemento, formatoData, locale, entidadXmlLocalizacioRisco);
			} else if (nomeElemento.equals("poliza")) {
				EntidadXml entidadXmlPoliza = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlPoliza);
				procesarPoliza(implicado, elemento, formatoData, locale, entidadXmlPoliza);
			} else if (nomeElemento.equals("tipo")) {
				// The tipo child here goes to tipoSoliss as free text, unlike the root-level tipo,
				// which is an enum.
				implicado.setTipoSoliss(elemento.getTextTrim());
				EntidadXml entidadXmlTipo = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTipo);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Policy data: aseguradora is an optional company id that must exist when present.
	 * contratacionPoliza and expiracionPoliza become Calendar values via getData, or null when
	 * blank.
	 */
	private void procesarPoliza(Implicado implicado, Element polizaElemento, DateFormat formatoData, Locale locale, EntidadXml entidadXml) throws ParserException, ParseException {
		for (Iterator<Element> it = polizaElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("aseguradora")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					Long companiaId = Long.valueOf(getIdentificador(elemento.getTextTrim()));
					Compania compania = companiaService.getCompania(companiaId);
					if (compania == null) {
						String mensaxe = getErroCompaniaNonExistente(elemento.getText(), locale);
						throw new ParserException("aseguradora", mensaxe);
					}
					implicado.setCompania(compania);
				}
				EntidadXml entidadXmlAseguradora = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlAseguradora);

			} else if (nomeElemento.equals("numeroPoliza")) {
				implicado.setPoliza(elemento.getTextTrim());
				EntidadXml entidadXmlNumeroPoliza = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlNumeroPoliza);
			} else if (nomeElemento.equals("tipoPoliza")) {
				implicado.setTipoPoliza(elemento.getTextTrim());
				EntidadXml entidadXmlTipoPoliza = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTipoPoliza);
			} else if (nomeElemento.equals("contratacionPoliza")) {
				implicado.setFechaContratacion(getData(elemento.getTextTrim(), formatoData));
				EntidadXml entidadXmlContratacionPoliza = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlContratacionPoliza);
			} else if (nomeElemento.equals("expiracionPoliza")) {
				implicado.setFechaVencimiento(getData(elemento.getTextTrim(), formatoData));
				EntidadXml entidadXmlExpiracionPoliza = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlExpiracionPoliza);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Only the first child decides where the risk is. taller resolves a workshop and sets enLugar
	 * to false, while ubicacion fills the risk's address and coordinates and sets enLugar to true.
	 * Any later children are ignored.
	 */
	private void procesarLocalizacionRisco(Riesgo riesgo, Element localizacionRiscoElemento, DateFormat formatoData, Locale locale, EntidadXml entidadXml) throws ParserException {
		// Only the first child element is processed
		Iterator<Element> it = localizacionRiscoElemento.elementIterator();
		if (it.hasNext()) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("taller")) {
				EntidadXml entidadXmlTaller = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTaller);
				procesarTaller(riesgo, elemento, locale, entidadXmlTaller);
			} else if (nomeElemento.equals("ubicacion")) {
				EntidadXml entidadXmlUbicacion = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlUbicacion);
				procesarDireccion(riesgo.getDireccion(), riesgo.getLocalizacion(), elemento, locale, entidadXmlUbicacion);
				// enLugar is set after the address is filled, so an exception inside
				// procesarDireccion leaves the flag unchanged.
				riesgo.setEnLugar(true);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Only id children are acted on; other children are skipped without error. Each id must
	 * resolve to a workshop or the parse fails, and with several ids the last one wins. The risk
	 * is changed only when a workshop was found, so a taller element without an id leaves it as it
	 * was.
	 */
	private void procesarTaller(Riesgo riesgo, Element tallerElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		Taller taller = null;
		for (Iterator<Element> it = tallerElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("id")) {
				Long tallerId = Long.valueOf(getIdentificador(elemento.getTextTrim()));
				taller = tallerService.getTaller(tallerId);
				if (taller == null) {
					String mensaxeError = getErroTallerNonExistente(elemento.getText(), locale);
					throw new ParserException("taller", mensaxeError);
				}
				EntidadXml entidadXmlTallerId = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTallerId);
			}
		}
		if (taller != null) {
			riesgo.setTaller(taller);
			riesgo.setEnLugar(false);
		}
	}

	/**
	 * Vehicle risk data. modelo is optional but must exist when given, and numbers and enums are
	 * parsed only from non-blank text. The risk's tipo is set to AUTO after the loop, so even an
	 * empty riesgoAutos element marks it as a vehicle.
	 */
	private void procesarRiscosAuto(Riesgo risco, Element riscoAutoElemento, DateFormat formatoData, Locale locale, EntidadXml entidadXml) throws ParseException, ParserException {
		for (Iterator<Element> it = riscoAutoElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("modelo")) {
				Modelo modelo = null;
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					Long modeloId = Long.valueOf(getIdentificador(elemento.getTextTrim()));
					modelo = marcaService.getModelo(modeloId);
					if (modelo == null) {
						String mensaxe = getErroModeloNonExistente(elemento.getText(), locale);
						throw new ParserException("modelo", mensaxe);
					}
				}
				// setModelo runs even for blank text, which clears any earlier model to null.
				risco.setModelo(modelo);
				EntidadXml entidadXmlModelo = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlModelo);

			} else if (nomeElemento.equals("matricula")) {
				risco.setMatricula(elemento.getTextTrim());
				EntidadXml entidadXmlMatricula = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlMatricula);
			} else if (nomeElemento.equals("fechaMatricula")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					// The date is parsed with the XML pattern and stored as a day/month/year
					// string, not a Calendar. Text that does not match the pattern throws
					// ParseException.
					Date matriculacion = formatoData.parse(elemento.getTextTrim());
					risco.setFechaMatriculacion((new SimpleDateFormat(PATRON_DATAS_APP)).format(matriculacion));
				}
				EntidadXml entidadXmlFechaMatricula = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlFechaMatricula);
			} else if (nomeElemento.equals("bastidor")) {
				risco.setBastidor(elemento.getTextTrim());
				EntidadXml entidadXmlBastidor = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlBastidor);
			} else if (nomeElemento.equals("acabado")) {
				risco.setAcabado(elemento.getTextTrim());
				EntidadXml entidadXmlAcabado = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlAcabado);
			} else if (nomeElemento.equals("motor")) {
				risco.setMotor(elemento.getTextTrim());
				EntidadXml entidadXmlMotor = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlMotor);
			} else if (nomeElemento.equals("puertas")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					risco.setPuertas(Integer.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlPuertas = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlPuertas);
			} else if (nomeElemento.equals("color")) {
				risco.setColor(elemento.getTextTrim());
				EntidadXml entidadXmlColor = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlColor);
			} else if (nomeElemento.equals("kilometros")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					risco.setKilometros(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlKilometros = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlKilometros);
			} else if (nomeElemento.equals("anoFabricacion")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					risco.setAnoFabricacion(Integer.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlAnoFabricacion = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlAnoFabricacion);
			} else if (nomeElemento.equals("tipoVehiculo")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					risco.setTipoVehiculo(TipoVehiculo.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlTipoVehiculo = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTipoVehiculo);
			} else if (nomeElemento.equals("categoria")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					risco.setCategoria(Modelo.Categoria.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlCategoria = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlCategoria);
			} else if (nomeElemento.equals("grupoVehiculo")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					risco.setGrupoVehiculo(Riesgo.TipoGrupoAuto.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlGrupo = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlGrupo);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
		risco.setTipo(Riesgo.Tipo.AUTO);
	}

	/**
	 * Building risk data, following the same non-blank rule as the vehicle fields. tipo becomes
	 * CONSTRUCCION after the loop, even when there are no children.
	 */
	private void procesarRiscosDiversos(Riesgo risco, Element riscoDiversoElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		for (Iterator<Element> it = riscoDiversoElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("tipoConstruccion")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					risco.setTipoConstruccion(Riesgo.TipoConstruccion.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlTipoConstruccion = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTipoConstruccion);
			} else if (nomeElemento.equals("ano")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					risco.setAnoConstruccion(Integer.valueOf(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlAnoConstruccion = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlAnoConstruccion);
			} else if (nomeElemento.equals("superficie")) {
				if (StringUtils.isNotBlank(elemento.getTextTrim())) {
					risco.setSuperficie(new BigDecimal(elemento.getTextTrim()));
				}
				EntidadXml entidadXmlSuperficie = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlSuperficie);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
		risco.setTipo(Riesgo.Tipo.CONSTRUCCION);
	}

	/**
	 * Telephone, fax and email are copied trimmed, so empty elements store empty strings rather
	 * than null.
	 */
	private void procesarContacto(Contacto contacto, Element contactoElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		for (Iterator<Element> it = contactoElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("telefono")) {
				contacto.setTelefono(elemento.getTextTrim());
				EntidadXml entidadXmlTelefono = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlTelefono);
			} else if (nomeElemento.equals("fax")) {
				contacto.setFax(elemento.getTextTrim());
				EntidadXml entidadXmlFax = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlFax);
			} else if (nomeElemento.equals("email")) {
				contacto.setEmail(elemento.getTextTrim());
				EntidadXml entidadXmlEmail = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlEmail);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Claim data: fecha goes through getData, codigo is trimmed and descripcion is kept untrimmed
	 * in the model. ubicacion fills the claim's address and coordinates and flags the form to
	 * locate the claim. causas sets the claim's circumstance flags.
	 */
	private void procesarSinistro(ExpedienteNuevoForm expedienteNuevoForm, Siniestro siniestro, Element sinistroElemento, DateFormat formatoData, Locale locale, EntidadXml entidadXml)
			throws ParseException, ParserException {
		for (Iterator<Element> it = sinistroElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("fecha")) {
				siniestro.setFecha(getData(elemento.getTextTrim(), formatoData));
				EntidadXml entidadXmlFecha = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlFecha);
			} else if (nomeElemento.equals("descripcion")) {
				siniestro.setDescripcion(elemento.getText());
				EntidadXml entidadXmlDescricion = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlDescricion);
			} else if (nomeElemento.equals("codigo")) {
				siniestro.setCodigo(elemento.getTextTrim());
				EntidadXml entidadXmlCodigoSiniestro = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlCodigoSiniestro);
			} else if (nomeElemento.equals("ubicacion")) {
				EntidadXml entidadXmlUbicacionSiniestro = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlUbicacionSiniestro);
				procesarDireccion(siniestro.getDireccion(), siniestro.getLocalizacion(), elemento, locale, entidadXmlUbicacionSiniestro);
				expedienteNuevoForm.setUbicarSiniestro(true);
			} else if (nomeElemento.equals("causas")) {
				EntidadXml entidadXmlCausas = new EntidadXml();
				entidadXml.anadirEntidad(nomeElemento, entidadXmlCausas);
				procesarCausas(siniestro, elemento, locale, entidadXmlCausas);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Shared by the fiscal, billing, risk and claim addresses. Province, municipality and locality
	 * are looked up by their text through ToponimosService and stored as returned. localizacion is
	 * applied only when the caller passed a Localizacion.
	 */
	private void procesarDireccion(Direccion direccion, Localizacion localizacion, Element direccionElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		for (Iterator<Element> it = direccionElemento.elementIterator(); it.hasNext();) {

			Element elemento = it.next();
			String nomeElemento = elemento.getName();

			if (nomeElemento.equals("direccion")) {
				direccion.setDireccion(elemento.getTextTrim());
				EntidadXml entidadXmlDireccion = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlDireccion);
			} else if (nomeElemento.equals("codigoPostal")) {
				direccion.setCodigoPostal(elemento.getTextTrim());
				EntidadXml entidadXmlCodigoPostal = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlCodigoPostal);
			} else if (nomeElemento.equals("provincia")) {
				direccion.setProvincia(toponimosService.getProvincia(elemento.getTextTrim()));
				EntidadXml entidadXmlProvincia = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlProvincia);
			} else if (nomeElemento.equals("municipio")) {
				direccion.setMunicipio(toponimosService.getMunicipio(elemento.getTextTrim()));
				EntidadXml entidadXmlMunicipio = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlMunicipio);
			} else if (nomeElemento.equals("localidad")) {
				direccion.setLocalidad(toponimosService.getLocalidad(elemento.getTextTrim()));
				EntidadXml entidadXmlLocalidad = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlLocalidad);
			} else if (nomeElemento.equals("localizacion")) {
				if (localizacion != null) {
					// The text must split into exactly two comma-separated parts, taken untrimmed
					// as latitude then longitude. For example, '1.5,2.5' sets lat '1.5' and lon
					// '2.5'. '1.5' or '1,2,3' sets nothing but is still recorded.
					String[] posicion = elemento.getTextTrim().split(",");
					if (posicion.length == 2) {
						String lat = posicion[0];
						String lon = posicion[1];
						localizacion.setLat(lat);
						localizacion.setLon(lon);
					}
				}
				EntidadXml entidadXmlLocalizacio = new EntidadXml(elemento.getTextTrim());
				entidadXml.anadirEntidad(nomeElemento, entidadXmlLocalizacio);
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeElemento, locale);
				throw new ParserException(mensaxe);
			}
		}
	}

	/**
	 * Each causa child contributes through its motivo attribute. A known value sets the matching
	 * flag to true, and an unknown value throws with the element name 'causa' rather than the
	 * value. Other attributes are ignored. Flags are only ever set, never cleared here, so several
	 * causas accumulate.
	 */
	private void procesarCausas(Siniestro siniestro, Element causasElemento, Locale locale, EntidadXml entidadXml) throws ParserException {
		for (Iterator<Element> causaIt = causasElemento.elementIterator(); causaIt.hasNext();) {

			Element causaElemento = causaIt.next();
			String nomeCausa = causaElemento.getName();
			if (nomeCausa.equals("causa")) {

				Iterator<Attribute> itAtributos = causaElemento.attributeIterator();

				while (itAtributos.hasNext()) {

					Attribute atributo = itAtributos.next();
					if (atributo.getName().equals("motivo")) {

						if (atributo.getValue().equals("estabaParado")) {
							siniestro.setEstabaParado(true);
						} else if (atributo.getValue().equals("saliaEstacionamiento")) {
							siniestro.setSaliaEstacionamiento(true);
						} else if (atributo.getValue().equals("ibaEstacionar")) {
							siniestro.setIbaEstacionar(true);
						} else if (atributo.getValue().equals("saliaAparcamiento")) {
							siniestro.setSaliaAparcamiento(true);
						} else if (atributo.getValue().equals("entrabaAparcamiento")) {
							siniestro.setEntrabaAparcamiento(true);
						} else if (atributo.getValue().equals("entradaPlazaSentidoGiratorio")) {
							siniestro.setEntradaPlazaSentidoGiratorio(true);
						} else if (atributo.getValue().equals("circulabaPlazaSentidoGiratorio")) {
							siniestro.setCirculabaPlazaSentidoGiratorio(true);
						} else if (atributo.getValue().equals("colisionVehiculoDelante")) {
							siniestro.setColisionVehiculoDelante(true);
						} else if (atributo.getValue().equals("circulabaMismoSentidoCarrilDif")) {
							siniestro.setCirculabaMismoSentidoCarrilDif(true);
						} else if (atributo.getValue().equals("cambiabaCarril")) {
							siniestro.setCambiabaCarril(true);
						} else if (atributo.getValue().equals("adelantaba")) {
							siniestro.setAdelantaba(true);
						} else if (atributo.getValue().equals("girabaDerecha")) {
							siniestro.setGirabaDerecha(true);
						} else if (atributo.getValue().equals("girabaIzquierda")) {
							siniestro.setGirabaIzquierda(true);
						} else if (atributo.getValue().equals("dabaMarchaAtras")) {
							siniestro.setDabaMarcaAtras(true);
						} else if (atributo.getValue().equals("invadiaSentidoInverso")) {
							siniestro.setInvadiaSentidoInverso(true);
						} else if (atributo.getValue().equals("veniaDerechaCruce")) {
							siniestro.setVeniaDerechaCruce(true);
						} else if (atributo.getValue().equals("noRespetaPreferencia")) {
							siniestro.setNoRespetaPreferencia(true);
						} else {
							String mensaxe = getErroParaCampoDesconecido(nomeCausa, locale);
							throw new ParserException(mensaxe);
						}

						// Every accepted motivo is recorded under the key 'causa', so several
						// causas add several entries under one name.
						EntidadXml entidadXmlMartiz = new EntidadXml(atributo.getValue());
						entidadXml.anadirEntidad(nomeCausa, entidadXmlMartiz);
					}
				}
			} else {
				String mensaxe = getErroParaCampoDesconecido(nomeCausa, locale);
				throw new ParserException(mensaxe);
			}
		}

	}

	/**
	 * Blank text yields null instead of a Calendar, so optional date elements can be left empty.
	 * Non-blank text must match the formatter's pattern from its start, otherwise ParseException
	 * propagates. The Calendar uses the default time zone and locale.
	 */
	private static Calendar getData(String dataOrixinal, DateFormat formatoData) throws ParseException {
		if (StringUtils.isNotBlank(dataOrixinal)) {
			Date data = formatoData.parse(dataOrixinal);
			Calendar calendario = Calendar.getInstance();
			calendario.setTime(data);
			return calendario;
		}
		return null;
	}

	// Keeps only digits and dots
	private String getIdentificador(String identificadorOrixinal) {
		// For example, 'P-0042' becomes '0042', which Long.valueOf reads as 42. If the result is
		// empty or keeps a dot, as with 'x' or '1.2', the caller's Long.valueOf throws
		// NumberFormatException.
		return identificadorOrixinal.replaceAll("[^\\d.]", "");
	}

	/**
	 * Resets the fields a new client is expected to provide. The fiscal and billing company names
	 * and the phone become empty strings. Both the fiscal and billing addresses lose their street
	 * text and their province, municipality and locality references. It runs before
	 * procesarNovoCliente, so values absent from the XML end up blank.
	 */
	private static void prepararCliente(Cliente cliente) {
		cliente.getDatosFiscales().setRazonSocial("");
		cliente.getDatosFiscalesParaFacturacion().setRazonSocial("");
		cliente.getContacto().setTelefono("");
		Direccion direccion = cliente.getDatosFiscales().getDireccion();
		direccion.setDireccion("");
		direccion.setLocalidad(null);
		direccion.setMunicipio(null);
		direccion.setProvincia(null);
		Direccion direccionFacturacion = cliente.getDatosFiscalesParaFacturacion().getDireccion();
		direccionFacturacion.setDireccion("");
		direccionFacturacion.setLocalidad(null);
		direccionFacturacion.setMunicipio(null);
		direccionFacturacion.setProvincia(null);
	}

	/**
	 * Looks up the unknown-element message with the element name as its only argument. Spring's
	 * MessageSource throws NoSuchMessageException if the key has no message for the locale.
	 */
	private String getErroParaCampoDesconecido(String nomeCampo, Locale locale) {
		String mensaxe = messageSource.getMessage("servizoweb.expedientes.parser.erro.elementoDesconecido", new String[] { nomeCampo }, locale);
		return mensaxe;
	}

	/**
	 * Each of these wrappers pairs the raw identifier text with its own message key and delegates
	 * to getErroIdentificadorNonExistente.
	 */
	private String getErroCompaniaNonExistente(String idComapania, Locale locale) {
		return getErroIdentificadorNonExistente(idComapania, "servizoweb.expedientes.parser.erro.companiaDesconocida", locale);
	}

	private String getErroTallerNonExistente(String idTaller, Locale locale) {
		return getErroIdentificadorNonExistente(idTaller, "servizoweb.expedientes.parser.erro.tallerDesconecido", locale);
	}

	private String getErroModeloNonExistente(String idModelo, Locale locale) {
		return getErroIdentificadorNonExistente(idModelo, "servizoweb.expedientes.parser.erro.modeloDesconecido", locale);
	}

	private String getErroPersoalNonExistente(String idPersoal, Locale locale) {
		return getErroIdentificadorNonExistente(idPersoal, "servizoweb.expedientes.parser.erro.persoalDesconecido", locale);
	}

	private String getErroAsistenciaNonExistente(String idAsistencia, Locale locale) {
		return getErroIdentificadorNonExistente(idAsistencia, "servizoweb.expedientes.parser.erro.asistenciaDesconecida", locale);
	}

	private String getErroClienteNonExistente(String idCliente, Locale locale) {
		return getErroIdentificadorNonExistente(idCliente, "servizoweb.expedientes.parser.erro.clienteDesconecido", locale);
	}

	/**
	 * Reuses the generic helper with the literal 'tipo' as the message argument, naming the
	 * element that has to come first.
	 */
	private String getErroTipoIntervencionNecesario(Locale locale) {
		return getErroIdentificadorNonExistente("tipo", "servizoweb.expedientes.parser.erro.tipoIntervencionNecesario", locale);
	}

	/**
	 * Formats the message for clave with the identifier as its single argument.
	 */
	private String getErroIdentificadorNonExistente(String idEntidade, String clave, Locale locale) {
		return messageSource.getMessage(clave, new Object[] { idEntidade }, locale);
	}

}
