package es.selrador.fcpw.plinper.model.comunicaciones.soliss;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.controller.ws.expedientes.XeracionDocumentos;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.EntidadXml;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.ExpedienteExportacionXml;
import es.selrador.fcpw.plinper.controller.ws.util.ParserUtil;
import es.selrador.fcpw.plinper.controller.ws.util.XmlUtil;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.comun.documento.service.DocumentoHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.comun.repositorio.service.RepositorioFicherosService;
import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacionGabinetes;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.TipoComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.dao.ComunicacionDAO;
import es.selrador.fcpw.plinper.model.comunicaciones.dao.ConfiguracionComunicacionGabinetesDAO;
import es.selrador.fcpw.plinper.model.comunicaciones.exceptions.ComunicacionException;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.response.Nota;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.dao.PersonalDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.Estado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.AvanceDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.DocumentoIntervencionDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.EstadoIntervencionDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.ExpedienteDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.FotografiaDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.ImplicadoDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.ImplicadoSolissDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.IntervencionAdministrativoDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.IntervencionDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.IntervencionPeritoDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.MinutaDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.NotificacionDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.VisitaDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.dao.FacturaDAO;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.service.FacturacionService;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Sends changes of expedientes, intervenciones and their parts to the SOLISS web service over
 * HTTPS, mostly as tasks on a single-thread executor. Each attempt is stored as a Comunicacion;
 * failed or held-back ones stay pending, and reintentarComunicacion resends them.
 */
@Component
public class ComunicacionSolissHelper implements DisposableBean {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 30000;

	// Constantes
	private static final Logger LOG = LoggerFactory.getLogger(ComunicacionSolissService.class);
	/**
	 * Keys of the map returned by actualizarPeritoResponsable: visits to create, and visits
	 * already annulled that must be sent as modifications.
	 */
	private static final Integer CREAR_VISITAS = Integer.valueOf(0);
	private static final Integer MODIFICAR_VISITAS = Integer.valueOf(1);

	// DAOs
	@Autowired
	private AvanceDAO avanceDAO;
	@Autowired
	private ComunicacionDAO comunicacionDAO;
	@Autowired
	private ConfiguracionComunicacionGabinetesDAO configuracionComunicacionGabinetesDAO;
	@Autowired
	private ConfiguracionHelper configuracionHelper;
	@Autowired
	private DocumentoIntervencionDAO documentoIntervencionDAO;
	@Autowired
	private EstadoIntervencionDAO estadoIntervencionDAO;
	@Autowired
	private ExpedienteDAO expedienteDAO;
	@Autowired
	private FacturaDAO facturaDAO;
	@Autowired
	private FacturacionService facturacionService;
	@Autowired
	private FotografiaDAO fotografiaDAO;
	@Autowired
	private ImplicadoDAO implicadoDAO;
	@Autowired
	private ImplicadoSolissDAO implicadoSolissDAO;
	@Autowired
	private IntervencionAdministrativoDAO intervencionAdministrativoDAO;
	@Autowired
	private IntervencionDAO intervencionDAO;
	@Autowired
	private IntervencionPeritoDAO intervencionPeritoDAO;
	@Autowired
	private MinutaDAO minutaDAO;
	@Autowired
	private MinutaService minutaService;
	@Autowired
	private NotificacionDAO notificacionDAO;
	@Autowired
	private ParserUtil parserUtil;
	@Autowired
	private PersonalDAO personalDAO;
	@Autowired
	private PlatformTransactionManager platformTransactionManager;
	@Autowired
	private RepositorioFicherosService repositorioFicherosService;
	@Autowired
	private VisitaDAO visitaDAO;

	// Elementos para peticions asincronas
	private ExecutorService peticionesAsincronas = Executors.newFixedThreadPool(1);

	@Override
	public void destroy() {
		peticionesAsincronas.shutdown();
	}

	// Atributos especificos de la conexion con soliss
	private String USER_NAME_HEADER_PARAM = "User";
	/**
	 * Login sends User and Pass; every other request sends only AuthToken.
	 */
	private String PASSWORD_HEADER_PARAM = "Pass";
	private String TOKEN_HEADER_PARAM = "AuthToken";
	/**
	 * A response is successful when its codigo element holds anything other than
	 * RESPUESTA_CODIGO_ERROR. A missing codigo is treated as that error code.
	 */
	private String RESPUESTA_CODIGO = "codigo";
	/**
	 * Used by enviarNota, where success is the absence of an Error element.
	 */
	private String RESPUESTA_ERROR = "Error";
	private String RESPUESTA_TOKEN = "token";
	private String RESPUESTA_CODIGO_ERROR = "-1";
	private String ELEMENTO_ESTADO = "estado";
	private String ELEMENTO_DOCUMENTO = "documento";
	private String ELEMENTO_FACTURA = "factura";
	private String ELEMENTO_FOTOGRAFIA = "fotografia";
	private String ELEMENTO_IMPLICADO = "implicado";
	/**
	 * Stored files are gzip-compressed, hence the .gz names.
	 */
	private String NOMBRE_FICHERO_XML_ESTADO = "estado.xml.gz";
	private String NOMBRE_FICHERO_XML_DOCUMENTO = "documento.xml.gz";
	private String NOMBRE_FICHERO_XML_MINUTA = "minuta.xml.gz";
	private String NOMBRE_FICHERO_XML_FACTURA = "factura.xml.gz";
	private String NOMBRE_FICHERO_XML_AVANCE = "avance.xml.gz";
	private String NOMBRE_FICHERO_XML_VISITA = "visita.xml.gz";
	private String NOMBRE_FICHERO_XML_FOTO = "foto.xml.gz";
	private String NOMBRE_FICHERO_XML_INFORME = "informe.xml.gz";
	private String NOMBRE_FICHERO_XML_IMPLICADO = "implicado.xml.gz";
	private String NOMBRE_FICHERO_XML_EXPEDIENTE = "expediente.xml.gz";
	private String NOMBRE_FICHERO_XML_INTERVENCION = "intervencion.xml.gz";
	private String NOMBRE_FICHERO_XML_SOLICITUD = "solicitud.xml.gz";
	private String NOMBRE_FICHERO_XML_NOTA = "nota.xml.gz";

	/**
	 * These keys are stored with the communication and read back through getInformacionComoMapa in
	 * reintentarComunicacion, so stored rows depend on them.
	 */
	private String METHOD_REQUEST = "method";
	private String CONTENT_TYPE_REQUEST = "content-type";
	private String URL_REQUEST = "url";

	/**
	 * Gestion de cambio de estado de una intervencion
	 * 
	 * @param idIntervencion
	 * @param codigoIntervencion
	 * @param estadoActual
	 * @param cierrePeritoAnterior
	 */
	public void cambiarEstadoIntervencion(final Long idIntervencion, final String codigoIntervencion,
			final EstadoIntervencion estadoActual, final EstadoCierre cierrePeritoAnterior) {
		// All work goes to a pool of one thread, so requests reach SOLISS one at a time, in
		// submission order, and the caller returns at once. An exception rethrown from call()
		// stays in the discarded Future and shows only in the log.
		peticionesAsincronas.submit(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "POST");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					// Paths are relative. getHttpsURLConnection appends them to the configured
					// base URL as they are, so the base URL must end with the separator.
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Estado");

					// Generar contenido XML a enviar
					String xml = getXMLEstadoIntervencion(estadoActual.getId());

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.CambioEstado;
					boolean exito = false;

					// While a communication for the same entity is still pending, this one is not
					// sent. exito stays false, so it is stored as pending too and left to
					// reintentarComunicacion rather than going out ahead of the earlier one.
					if (!existeComunicacionPendiente(tipoComunicacion, idIntervencion)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						// A failure to store the communication is only logged, so the informe step
						// below still runs. The outcome of the request is then not kept anywhere.
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
								"Cambio de estado en intervencion: " + codigoIntervencion, NOMBRE_FICHERO_XML_ESTADO,
								idIntervencion);

					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}

					// The informe goes out only on entry into a closing state, and only while the
					// perito closure was not already CERRADO. The closing states are pendiente de
					// cierre responsable, pendiente de cierre administrativo, and cerrada.
					if (!EstadoCierre.CERRADO.equals(cierrePeritoAnterior)
							&& (Estado.PENDIENTE_CIERRE_RESPONSABLE.equals(estadoActual.getEstado())
									|| Estado.PENDIENTE_CIERRE_ADMINISTRATIVO.equals(estadoActual.getEstado())
									|| Estado.CERRADA.equals(estadoActual.getEstado()))) {
						if (EstadoCierre.ABIERTO.equals(cierrePeritoAnterior)) {
							// enviarInforme runs synchronously within this task, so the informe
							// always goes after the state change it belongs to.
							enviarInforme(idIntervencion, codigoIntervencion, true);
						}
						else if (EstadoCierre.REABIERTO.equals(cierrePeritoAnterior)) {
							enviarInforme(idIntervencion, codigoIntervencion, false);
						}
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de cambio de estado a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de creacion de un documento
	 * 
	 * @param idDocumento
	 * @param idIntervencion
	 */
	public void crearDocumento(final Long idDocumento, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Obtener xml
					String xml = getXMLDocumentoIntervencion(idDocumento);

					// Valorar si el xml no es null (pasara cuando el documento no exista)
					if (xml != null) {
						// Preparar peticion
						Map<String, String> requestInformation = new LinkedHashMap<String, String>();
						requestInformation.put(METHOD_REQUEST, "POST");
						requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
						requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Documentos");

						// Valorar si es necesario hacer la peticion
						TipoComunicacion tipoComunicacion = TipoComunicacion.CrearDocumento;
						boolean exito = false;

						// The document id is used for the pending check and as entity id. The
						// intervencion id selects the gabinete and the intervencion of the stored
						// row.
						if (!existeComunicacionPendiente(tipoComunicacion, idDocumento)) {
							exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
						}

						// Guardar comunicacion
						try {
							registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
									"Creacion de documento: " + idDocumento, NOMBRE_FICHERO_XML_DOCUMENTO, idDocumento);
						}
						catch (Throwable e) {
							LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
						}
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de creacion de documento a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de modificacion de un documento
	 * 
	 * @param idDocumento
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void modificarDocumento(final Long idDocumento, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Obtener xml
					String xml = getXMLDocumentoIntervencion(idDocumento);

					// Valorar si el xml no es null (pasara cuando el documento no exista)
					if (xml != null) {
						// Preparar peticion
						Map<String, String> requestInformation = new LinkedHashMap<String, String>();
						requestInformation.put(METHOD_REQUEST, "PUT");
						requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
						requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Documentos/" + idDocumento);

						// Valorar si es necesario hacer la peticion
						TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarDocumento;
						boolean exito = false;

						if (!existeComunicacionPendiente(tipoComunicacion, idDocumento)) {
							exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
						}

						// Guardar comunicacion
						try {
							registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
									"Modificación de documento: " + idDocumento, NOMBRE_FICHERO_XML_DOCUMENTO, idDocumento);
						}
						catch (Throwable e) {
							LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
						}
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de documento a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de eliminacion de un documento
	 * 
	 * @param idDocumento
	 * @param idIntervencion
	 */
	public void eliminarDocumento(final Long idDocumento, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Valorar si la peticion se realizo alguna vez
					TipoComunicacion tipoComunicacion = TipoComunicacion.EliminarDocumento;

					// The DELETE is requested only if this document was ever communicated;
					// otherwise nothing is sent or recorded. Deletions of minutas, avances,
					// visitas, implicados and solicitudes do not make this check.
					if (existenComunicaciones(tipoComunicacion, idDocumento)) {
						// Preparar peticion
						Map<String, String> requestInformation = new LinkedHashMap<String, String>();
						requestInformation.put(METHOD_REQUEST, "DELETE");
						requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
						requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Documentos/" + idDocumento);

						// Valorar si es necesario hacer la peticion
						boolean exito = false;

						if (!existeComunicacionPendiente(tipoComunicacion, idDocumento)) {
							// Deletions carry no body, so Content-Length goes out as 0 and no file
							// is stored for the communication.
							exito = doRequest(requestInformation, null, getGabineteDeIntervencion(idIntervencion));
						}

						// Guardar comunicacion
						try {
							registrarComunicacion(exito, idIntervencion, null, tipoComunicacion, requestInformation,
									"Eliminacion de documento: " + idDocumento, NOMBRE_FICHERO_XML_DOCUMENTO, idDocumento);
						}
						catch (Throwable e) {
							LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
						}
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de eliminacion de documento a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de creacion de una minuta
	 * 
	 * @param idMinuta
	 * @param idIntervencion
	 */
	public void crearMinuta(final Long idMinuta, final Long idIntervencion, final String codigoIntervencion, final Long idPersonal) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "POST");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Minutas");

					// Obtener xml
					String xml = getXMLMinuta(idMinuta, idPersonal);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.CrearMinuta;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idMinuta)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Creacion de minuta: "
								+ idMinuta, NOMBRE_FICHERO_XML_MINUTA, idMinuta);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de creacion de minuta a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de modificacion de una minuta
	 * 
	 * @param idMinuta
	 * @param idIntervencion
	 */
	public void modificarMinuta(final Long idMinuta, final Long idIntervencion, final String codigoIntervencion, final Long idPersonal) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "PUT");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Minutas/" + idMinuta);

					// Obtener xml
					String xml = getXMLMinuta(idMinuta, idPersonal);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarMinuta;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idMinuta)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Modificación de minuta: "
								+ idMinuta, NOMBRE_FICHERO_XML_MINUTA, idMinuta);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de minuta a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de eliminacion de una minuta
	 * 
	 * @param idMinuta
	 * @param idIntervencion
	 */
	public void eliminarMinuta(final Long idMinuta, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "DELETE");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Minutas/" + idMinuta);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.EliminarMinuta;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idMinuta)) {
						exito = doRequest(requestInformation, null, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, null, tipoComunicacion, requestInformation, "Eliminacion de minuta: "
								+ idMinuta, NOMBRE_FICHERO_XML_MINUTA, idMinuta);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de eliminacion de minuta a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de creacion de una factura
	 * 
	 * @param idFactura
	 * @param idMinuta
	 * @param idIntervencion
	 */
	public void crearFactura(final Long idFactura, final Long idMinuta, final Long idIntervencion, final String codigoIntervencion, final Long idPersonal) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					// A factura travels as a PUT of its minuta, whose XML then includes the
					// factura. It is recorded as ModificarMinuta keyed by the minuta id, so it
					// shares the pending check with the minuta's own changes.
					requestInformation.put(METHOD_REQUEST, "PUT");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Minutas/" + idMinuta);

					// Obtener xml
					String xml = getXMLFactura(idFactura, idMinuta, idPersonal);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarMinuta;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idMinuta)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Creacion de factura: "
								+ idFactura, NOMBRE_FICHERO_XML_FACTURA, idMinuta);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de creacion de factura a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de creacion de un avance
	 * 
	 * @param idAvance
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void crearAvance(final Long idAvance, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "POST");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Avances");

					// Obtener xml
					String xml = getXMLAvance(idAvance);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.CrearAvance;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idAvance)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Creacion de avance: "
								+ idAvance, NOMBRE_FICHERO_XML_AVANCE, idAvance);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de creacion de avance a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de modificacion de un avance
	 * 
	 * @param idAvance
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void modificarAvance(final Long idAvance, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "PUT");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Avances/" + idAvance);

					// Obtener xml
					String xml = getXMLAvance(idAvance);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarAvance;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idAvance)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
								"Modificación de avance: " + idAvance, NOMBRE_FICHERO_XML_AVANCE, idAvance);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de avance a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de eliminacion de un avance
	 * 
	 * @param idAvance
	 * @param idIntervencion
	 */
	public void eliminarAvance(final Long idAvance, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "DELETE");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Avances/" + idAvance);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.EliminarAvance;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idAvance)) {
						exito = doRequest(requestInformation, null, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, null, tipoComunicacion, requestInformation, "Eliminacion de avance: "
								+ idAvance, NOMBRE_FICHERO_XML_AVANCE, idAvance);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de eliminacion de avance a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de creacion de una visita
	 * 
	 * @param idVisita
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void crearVisita(final Long idVisita, final Long idIntervencion, final String codigoIntervencion, final Long gabineteId) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "POST");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Visitas");

					// Obtener xml
					String xml = getXMLVisita(idVisita, gabineteId);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.CrearVisita;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idVisita)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
								"Creacion de visita: " + idVisita, NOMBRE_FICHERO_XML_VISITA, idVisita);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de creacion de visita a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de modificacion de una visita
	 * 
	 * @param idVisita
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void modificarVisita(final Long idVisita, final Long idIntervencion, final String codigoIntervencion, final Long gabineteId) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "PUT");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Visitas/" + idVisita);

					// Obtener xml
					String xml = getXMLVisita(idVisita, gabineteId);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarVisita;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idVisita)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
								"Modificación de visita: " + idVisita, NOMBRE_FICHERO_XML_VISITA, idVisita);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de visita a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de eliminacion de una visita
	 * 
	 * @param idVisita
	 * @param idIntervencion
	 */
	public void eliminarVisita(final Long idVisita, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "DELETE");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Visitas/" + idVisita);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.EliminarVisita;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idVisita)) {
						exito = doRequest(requestInformation, null, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, null, tipoComunicacion, requestInformation, "Eliminacion de visita: "
								+ idVisita, NOMBRE_FICHERO_XML_VISITA, idVisita);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de eliminacion de visita a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de creacion de una foto
	 * 
	 * @param idFoto
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void crearFoto(final Long idFoto, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Obtener xml
					String xml = getXMLFoto(idFoto, true);

					// Valorar si el xml no es null (pasara cuando la foto no exista)
					if (xml != null) {
						// Preparar peticion
						Map<String, String> requestInformation = new LinkedHashMap<String, String>();
						requestInformation.put(METHOD_REQUEST, "POST");
						requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
						requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Fotografias");

						// Valorar si es necesario hacer la peticion
						TipoComunicacion tipoComunicacion = TipoComunicacion.CrearFoto;
						boolean exito = false;

						if (!existeComunicacionPendiente(tipoComunicacion, idFoto)) {
							exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
						}

						// Guardar comunicacion
						try {
							registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Creacion de foto: "
									+ idFoto, NOMBRE_FICHERO_XML_FOTO, idFoto);
						}
						catch (Throwable e) {
							LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
						}
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de creacion de foto a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de modificacion de una foto
	 * 
	 * @param idFoto
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void modificarFoto(final Long idFoto, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Obtener xml
					String xml = getXMLFoto(idFoto, false);

					// Valorar si el xml no es null (pasara cuando la foto no exista)
					if (xml != null) {
						// Preparar peticion
						Map<String, String> requestInformation = new LinkedHashMap<String, String>();
						requestInformation.put(METHOD_REQUEST, "PUT");
						requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
						requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Fotografias/" + idFoto);

						// Valorar si es necesario hacer la peticion
						TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarFoto;
						boolean exito = false;

						if (!existeComunicacionPendiente(tipoComunicacion, idFoto)) {
							exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
						}

						// Guardar comunicacion
						try {
							registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Modificación de foto: "
									+ idFoto, NOMBRE_FICHERO_XML_FOTO, idFoto);
						}
						catch (Throwable e) {
							LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
						}
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de foto a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de eliminacion de una foto
	 * 
	 * @param idFoto
	 * @param idIntervencion
	 */
	public void eliminarFoto(final Long idFoto, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Solo se solicita la eliminacion si la foto se comunico alguna vez
					TipoComunicacion tipoComunicacion = TipoComunicacion.EliminarFoto;

					if (existenComunicaciones(tipoComunicacion, idFoto)) {
						// Preparar peticion
						Map<String, String> requestInformation = new LinkedHashMap<String, String>();
						requestInformation.put(METHOD_REQUEST, "DELETE");
						requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
						requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Fotografias/" + idFoto);

						// Valorar si es necesario hacer la peticion
						boolean exito = false;

						if (!existeComunicacionPendiente(tipoComunicacion, idFoto)) {
							exito = doRequest(requestInformation, null, getGabineteDeIntervencion(idIntervencion));
						}

						// Guardar comunicacion
						try {
							registrarComunicacion(exito, idIntervencion, null, tipoComunicacion, requestInformation, "Eliminacion de foto: "
									+ idFoto, NOMBRE_FICHERO_XML_FOTO, idFoto);
						}
						catch (Throwable e) {
							LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
						}
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de eliminacion de foto a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de envio/modificacion de un informe
	 * 
	 * @param idIntervencion
	 * @param esCreacion
	 */
	private void enviarInforme(final Long idIntervencion, final String codigoIntervencion, final boolean esCreacion) {
		// This method is private and synchronous; its only caller is the task of
		// cambiarEstadoIntervencion. Creation and modification are both recorded as
		// ModificarInforme keyed by the intervencion id, so a pending informe holds back either
		// one.
		try {
			// Preparar peticion
			Map<String, String> requestInformation = new LinkedHashMap<String, String>();
			if (esCreacion) {
				requestInformation.put(METHOD_REQUEST, "POST");
			}
			else {
				requestInformation.put(METHOD_REQUEST, "PUT");
			}
			requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
			requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Informe");

			// Obtener xml
			String xml = getXMLInformeIntervencion(idIntervencion);

			// Valorar si es necesario hacer la peticion
			TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarInforme;
			boolean exito = false;

			if (!existeComunicacionPendiente(tipoComunicacion, idIntervencion)) {
				exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
			}

			// Guardar comunicacion
			try {
				registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Informe para intervencion: "
						+ idIntervencion, NOMBRE_FICHERO_XML_INFORME, idIntervencion);
			}
			catch (Throwable e) {
				LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
			}
		}
		catch (Throwable t) {
			LOG.error("Problema enviando peticion de modificacion de informe a SOLISS", t);
			// Rethrown into the calling task, which logs it again and ends.
			throw t;
		}
	}

	/**
	 * Gestion de creacion de un implicado
	 * 
	 * @param idImplicado
	 * @param idIntervencion
	 * @param codigoExpediente
	 */
	public void crearImplicado(final Long idImplicado, final Long idIntervencion, final String codigoExpediente) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "POST");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/" + codigoExpediente + "/Implicados");

					// Obtener xml
					String xml = getXMLImplicado(idImplicado);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.CrearImplicado;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idImplicado)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Creacion de implicado: "
								+ idImplicado, NOMBRE_FICHERO_XML_IMPLICADO, idImplicado);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de creacion de implicado a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de modificacion de un implicado
	 * 
	 * @param idImplicado
	 * @param idIntervencion
	 * @param codigoExpediente
	 */
	public void modificarImplicado(final Long idImplicado, final Long idIntervencion, final String codigoExpediente) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "PUT");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/" + codigoExpediente + "/Implicados/" + idImplicado);

					// Obtener xml
					String xml = getXMLImplicado(idImplicado);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarImplicado;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idImplicado)) {
						// This overload passes the type, codigoExpediente and implicado id, so
						// that doRequest can reassign the responsible perito from the response.
						// Creation and deletion of implicados use the plain overload and never do
						// this.
						exito = doRequest(requestInformation, xml, tipoComunicacion, codigoExpediente, idImplicado,
								getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
								"Modificación de implicado: " + idImplicado, NOMBRE_FICHERO_XML_IMPLICADO, idImplicado);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de implicado a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de eliminacion de un implicado
	 * 
	 * @param idImplicado
	 * @param idIntervencion
	 */
	public void eliminarImplicado(final Long idImplicado, final Long idIntervencion, final String codigoExpediente) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "DELETE");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/" + codigoExpediente + "/Implicados/" + idImplicado);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.EliminarImplicado;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idImplicado)) {
						exito = doRequest(requestInformation, null, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, null, tipoComunicacion, requestInformation, "Eliminacion de implicado: "
								+ idImplicado, NOMBRE_FICHERO_XML_IMPLICADO, idImplicado);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de eliminacion de implicado a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de modificacion de un asegurado
	 * 
	 * @param idImplicado
	 * @param idIntervencion
	 * @param codigoExpediente
	 */
	public void modificarAsegurado(final Long idImplicado, final Long idIntervencion, final String codigoExpediente) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "PUT");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					// The asegurado is addressed by expediente only, without its own id, and is
					// sent with the same XML as an implicado.
					requestInformation.put(URL_REQUEST, "Expedientes/" + codigoExpediente + "/Asegurados");

					// Obtener xml
					String xml = getXMLImplicado(idImplicado);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarAsegurado;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idImplicado)) {
						exito = doRequest(requestInformation, xml, tipoComunicacion, codigoExpediente, idImplicado,
								getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
								"Modificación de asegurado: " + idImplicado, NOMBRE_FICHERO_XML_IMPLICADO, idImplicado);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de asegurado a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de modificacion de un expediente
	 * 
	 * @param idExpediente
	 * @param idIntervencion
	 * @param codigoExpediente
	 */
	public void modificarExpediente(final Long idExpediente, final Long idIntervencion, final String codigoExpediente) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "PUT");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/" + codigoExpediente);

					// Obtener xml
					String xml = getXMLExpediente(idExpediente);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarExpediente;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idExpediente)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Modificación de expediente: "
								+ idExpediente, NOMBRE_FICHERO_XML_EXPEDIENTE, idExpediente);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de expediente a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Agregar una intervencion a un expediente ya existente
	 * 
	 * @param idIntervencion
	 * @param codigoExpediente
	 */
	public void agregarIntervencion(final Long idIntervencion, final String codigoExpediente) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "POST");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/" + codigoExpediente + "/Intervenciones");

					// Obtener xml
					String xml = getXMLIntervencion(idIntervencion);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.AgregarIntervencion;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idIntervencion)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
								"Agregar intervencion: " + idIntervencion, NOMBRE_FICHERO_XML_INTERVENCION, idIntervencion);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de agregacion de intervencion a expediente de SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Modificar una intervencion existente de un expediente ya existente
	 * 
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void modificarIntervencion(final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "PUT");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion);

					// Obtener xml
					String xml = getXMLIntervencion(idIntervencion);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarIntervencion;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idIntervencion)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
								"Modificar intervencion: " + idIntervencion, NOMBRE_FICHERO_XML_INTERVENCION, idIntervencion);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de intervencion de SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de creacion de una solicitud
	 * 
	 * @param idSolicitud
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void crearSolicitud(final Long idSolicitud, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "POST");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Solicitudes");

					// Obtener xml
					String xml = getXMLSolicitud(idSolicitud);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.CrearSolicitud;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idSolicitud)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation, "Creacion de solicitud: "
								+ idSolicitud, NOMBRE_FICHERO_XML_SOLICITUD, idSolicitud);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de creacion de solicitud a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de modificacion de una solicitud
	 * 
	 * @param idSolicitud
	 * @param idIntervencion
	 * @param codigoIntervencion
	 */
	public void modificarSolicitud(final Long idSolicitud, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "PUT");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Solicitudes/" + idSolicitud);

					// Obtener xml
					String xml = getXMLSolicitud(idSolicitud);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.ModificarSolicitud;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idSolicitud)) {
						exito = doRequest(requestInformation, xml, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, xml, tipoComunicacion, requestInformation,
								"Modificación de solicitud: " + idSolicitud, NOMBRE_FICHERO_XML_SOLICITUD, idSolicitud);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de modificacion de solicitud a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de eliminacion de una solicitud
	 * 
	 * @param idSolicitud
	 * @param idIntervencion
	 */
	public void eliminarSolicitud(final Long idSolicitud, final Long idIntervencion, final String codigoIntervencion) {
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "DELETE");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "Expedientes/Intervenciones/" + codigoIntervencion + "/Solicitudes/" + idSolicitud);

					// Valorar si es necesario hacer la peticion
					TipoComunicacion tipoComunicacion = TipoComunicacion.EliminarSolicitud;
					boolean exito = false;

					if (!existeComunicacionPendiente(tipoComunicacion, idSolicitud)) {
						exito = doRequest(requestInformation, null, getGabineteDeIntervencion(idIntervencion));
					}

					// Guardar comunicacion
					try {
						registrarComunicacion(exito, idIntervencion, null, tipoComunicacion, requestInformation, "Eliminacion de solicitud: "
								+ idSolicitud, NOMBRE_FICHERO_XML_SOLICITUD, idSolicitud);
					}
					catch (Throwable e) {
						LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de eliminacion de solicitud a SOLISS", t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Gestion de marcado de nota como leida
	 * 
	 * @param notaId
	 *            - identificador de la nota a marcar como leida
	 * @param gabineteId
	 *            - identificador del gabinete de donde parte la peticion
	 */
	public void marcarNotaComoLeida(final String notaId, final long gabineteId) {
		// Only the GET is made. The response is not examined, no pending check is done, and
		// nothing is recorded.
		peticionesAsincronas.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					// Preparar peticion
					Map<String, String> requestInformation = new LinkedHashMap<String, String>();
					requestInformation.put(METHOD_REQUEST, "GET");
					requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
					requestInformation.put(URL_REQUEST, "notas/" + notaId);

					// Realizar peticion
					doRequest(requestInformation, null, gabineteId);
				}
				catch (Throwable t) {
					LOG.error("Problema obteniendo nota de SOLISS con id: " + notaId, t);
					throw t;
				}
				return null;
			}
		});
	}

	/**
	 * Envio de nota a SOLISS
	 * 
	 * @param intervencionId
	 *            - identificador da intervencion a que pertence a nota
	 * @param textoNota
	 *            - texto a enviar
	 * @param destinatarioId
	 *            - identificador do destinatario da nota
	 * @param remitente
	 *            - remitente da nota
	 * @throws ComunicacionException
	 *             - en caso de error de autenticacion ou de envio
	 */
	public void enviarNota(long intervencionId, String textoNota, String destinatarioId, String remitente) throws ComunicacionException {
		// Unlike the other operations, this runs in the caller's thread and reports failure by
		// exception. xml starts empty so that the error log below has text even when the failure
		// happens before the XML is built.
		String xml = "";
		try {
			// Contruir modelo nota a enviar
			Nota nota = getNota(intervencionId, textoNota, destinatarioId, remitente);

			// Preparar informacion peticion
			Map<String, String> requestInformation = new LinkedHashMap<String, String>();
			requestInformation.put(METHOD_REQUEST, "POST");
			requestInformation.put(CONTENT_TYPE_REQUEST, "application/xml");
			requestInformation.put(URL_REQUEST, "notas/siniestro/" + nota.getCodigoIntervencion());

			// Transformar a XML
			XmlUtil<Nota> transformadorNota = new XmlUtil<Nota>();
			xml = transformadorNota.crearXmlEntidad("nota", nota);

			// Realizar peticion
			TipoComunicacion tipoComunicacion = TipoComunicacion.EnvioNOTA;
			// Success here means the response has no Error element, not a codigo check. A missing
			// or unparseable response is a failure.
			boolean exito = doRequest(requestInformation, xml, RESPUESTA_ERROR, getGabineteDeIntervencion(intervencionId));

			// Mensaxes de error
			if (!exito) {
				// Nothing is recorded for a failed note. This exception is caught below and
				// reaches the caller wrapped in another ComunicacionException.
				throw new ComunicacionException();
			}

			// Guardar comunicacion e fichero xml de nota
			try {
				// Notes are recorded with no entity id.
				registrarComunicacion(exito, intervencionId, xml, tipoComunicacion, requestInformation, "Envio de nota a SOLISS",
						NOMBRE_FICHERO_XML_NOTA, null);
			}
			catch (Throwable e) {
				LOG.error("[SOLISS] Error guardando comunicacion en base de datos", e);
			}
		}
		catch (Exception e) {
			// Mensaxes de error
			LOG.error("Problema enviando nota a SOLISS: " + xml, e);
			throw new ComunicacionException(e);
		}
	}

	/**
	 * Reintento del envio de una comunicacion fallida. Solo se reintenta si la fecha del sistema es igual o posterior a
	 * la del campo "siguienteReintento"; si no hay programado un reintento se ignora.
	 * 
	 * @param comunicacion
	 *            entidad de comunicacion cuyo env&iacute;o ha de ser reintentado
	 * @param gabineteId
	 *            - identificador del gabinete al que se enviara
	 * 
	 * @return true si llegara a ser enviado con &eacute;xito
	 */
	public boolean reintentarComunicacion(Comunicacion comunicacion, long gabineteId) {
		// This only acts when siguienteReintento is set and is not later than now. Otherwise it
		// returns false and leaves the communication untouched. When it acts, the outcome is
		// always written back through actualizarComunicacion. A missing token, an I/O error, an
		// unparseable response or a missing codigo all count as failure and add one to reintento.
		// Unlike doRequest, a successful retry never triggers the perito reassignment.
		Calendar fechaReintento = comunicacion.getSiguienteReintento();
		boolean exito = false;

		// compareTo of 0 or less means the scheduled retry time is now or already past.
		if (fechaReintento != null && fechaReintento.compareTo(Calendar.getInstance()) <= 0) {
			try {
				String token = getToken(gabineteId);

				if (token != null) {
					// Reintento dependiendo si viaja xml con información o no
					String respuesta;

					// Only communications that had a body have a stored file, since
					// registrarComunicacion writes one only when xml is not null. A blank path
					// therefore means a request without body, such as a DELETE. The stored file is
					// gzip-compressed, hence the GZIPInputStream.
					if (StringUtils.isNotBlank(comunicacion.getPathFicheroMensaje())) {
						FicheroAlmacenado ficheroAlmacenado = new FicheroAlmacenado(comunicacion.getRepositorioFicheros(),
								comunicacion.getPathFicheroMensaje());
						InputStream is = ficheroAlmacenado.obtenerInputStream();
						InputStream gzis = null;
						try {
							gzis = new GZIPInputStream(is);
							respuesta = makeRequest(comunicacion.getInformacionComoMapa(), gzis, token);
						}
						finally {
							IOUtils.closeQuietly(gzis);
							IOUtils.closeQuietly(is);
						}
					}
					else {
						respuesta = makeRequest(comunicacion.getInformacionComoMapa(), (String) null, token);
					}

					// Starting from the error code means any parse failure below counts as a
					// failed retry.
					String respuestaCodigo = RESPUESTA_CODIGO_ERROR;
					try {
						// getEntidadXml may throw on a response that is not XML. That case is
						// logged and left as the error code.
						respuestaCodigo = parserUtil.getEntidadXml(respuesta).getValorEntidad(RESPUESTA_CODIGO);

						if (respuestaCodigo == null) {
							respuestaCodigo = RESPUESTA_CODIGO_ERROR;
						}
					}
					catch (Exception e) {
						LOG.error("Error parseando resposta de WS de SOLISS", e);
					}

					exito = !respuestaCodigo.equals(RESPUESTA_CODIGO_ERROR);
				}
			}
			catch (Throwable e) {
				LOG.error("[SOLISS] Error en reintento de peticion, comunicacionId: " + comunicacion.getId(), e);
			}

			// Actualizar comunicacion tras el reintento
			actualizarComunicacion(exito, comunicacion.getId());
		}

		// Registro en log
		LOG.info("Reintento comunicacion id={} a Soliss, exito={}", comunicacion.getId(), exito);

		return exito;
	}

	/**
	 * Obtencion del modelo nota a partir de una entidad xml
	 * 
	 * @param xml
	 *            - texto xml a partir del cual se obtiene el modelo
	 * 
	 * @return modelo de nota
	 */
	public Nota getNota(EntidadXml xml) {
		Nota nota = new Nota();

		nota.setId(xml.getValorEntidad("ID"));
		nota.setFecha(xml.getValorEntidad("Fecha"));
		nota.setHora(xml.getValorEntidad("Hora"));
		nota.setAnotacion(xml.getValorEntidad("Anotacion"));
		// Only the exact text "true" gives true. "TRUE", "1" or a missing element all give false.
		nota.setLeida(Boolean.TRUE.toString().equals(xml.getValorEntidad("Leida")));
		nota.setSiniestroId(xml.getValorEntidad("SiniestroID"));
		nota.setDestinatarioId(xml.getValorEntidad("Destinatario"));
		nota.setRemitente(xml.getValorEntidad("Remitente"));
		nota.setUrgente(Boolean.TRUE.toString().equals(xml.getValorEntidad("Urgente")));

		return nota;
	}

	/**
	 * Recupera o gabinete da intervencion.
	 * 
	 * @param idIntervencion
	 * @return
	 */
	private long getGabineteDeIntervencion(final long idIntervencion) {
		// Each lookup runs in its own transaction, because callers run on the executor thread,
		// outside any transaction of the code that submitted them.
		return new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback<Long>() {
			@Override
			public Long doInTransaction(TransactionStatus status) {
				return intervencionDAO.getGabineteDeIntervencion(idIntervencion);
			}
		});
	}

	/**
	 * Obtencion de modelo de nota a partir de informacion relativa a la propia
	 * 
	 * @param intervencionId
	 *            - identificador da intervencion a que pertence a nota
	 * @param textoNota
	 *            - texto a enviar
	 * @param destinatarioId
	 *            - identificador do destinatario da nota
	 * @param remitente
	 *            - remitente da nota
	 * 
	 * @return modelo completo de nota a partir da informacion recibida por parametros
	 */
	private Nota getNota(final Long intervencionId, final String textoNota, final String destinatarioId, final String remitente) {
		return (Nota) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				// Obtener intervencion relacionada
				Calendar fechaSistema = Calendar.getInstance();
				Intervencion intervencion = intervencionDAO.get(intervencionId);
				// The external id is trimmed and stripped of trailing dashes before it becomes the
				// siniestro code. For example, " AB12-- " ends as "AB12".
				String codigoSiniestro = normalizarIdExterno(StringUtils.trim(intervencion.getIdExterno()));
				Nota nota = new Nota(codigoSiniestro, remitente, fechaSistema, intervencion.getCodigoIntervencion());

				// Aniadir informacion restante
				nota.setAnotacion(textoNota);
				nota.setDestinatarioId(destinatarioId);

				return nota;
			}
		});
	}

	/**
	 * Generacion de xml de Solicitud a partir de idSolicitud
	 * 
	 * @param idSolicitud
	 * @return
	 */
	private String getXMLSolicitud(final Long idSolicitud) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				Document document = DocumentHelper.createDocument();
				SimpleDateFormat completa = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat horas = new SimpleDateFormat("HH:mm");
				Notificacion solicitud = notificacionDAO.get(idSolicitud);
				// The exporter takes a list, so the single solicitud is wrapped in one.
				List<Notificacion> solicitudes = new ArrayList<Notificacion>();
				solicitudes.add(solicitud);
				ExpedienteExportacionXml.exportarSolicitudes(solicitudes, document, completa, horas);
				return document.asXML();
			}
		});
	}

	/**
	 * Generacion de xml de Intervencion a partir de idIntervencion
	 * 
	 * @param idIntervencion
	 * @return
	 */
	private String getXMLIntervencion(final Long idIntervencion) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				Document document = DocumentHelper.createDocument();
				ExpedienteExportacionXml.exportarDatosNuevaIntervencion(intervencionDAO.get(idIntervencion),
						intervencionAdministrativoDAO.getAdministrativosResponsables(idIntervencion), document);
				return document.asXML();
			}
		});
	}

	/**
	 * Generacion de xml de Expediente a partir de idExpediente
	 * 
	 * @param idExpediente
	 * @return
	 */
	private String getXMLExpediente(final Long idExpediente) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				Document document = DocumentHelper.createDocument();
				ExpedienteExportacionXml.exportarDatosExpediente(expedienteDAO.get(idExpediente), document);
				return document.asXML();
			}
		});
	}

	/**
	 * Generacion de xml de Implicado a partir de idImplicado
	 * 
	 * @param idImplicado
	 * @return
	 */
	private String getXMLImplicado(final Long idImplicado) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				Document document = DocumentHelper.createDocument();
				Element raiz = document.addElement(ELEMENTO_IMPLICADO);
				SimpleDateFormat completa = new SimpleDateFormat("yyyy-MM-dd");
				Implicado implicado = implicadoDAO.get(idImplicado);
				// Implicados from SOLISS are looked up only when the implicado belongs to an
				// expediente; otherwise null is passed.
				ExpedienteExportacionXml.exportarImplicado(implicado, raiz, completa, implicado.getExpediente() != null ? implicadoSolissDAO
						.obtenerImplicadosSoliss(implicado.getExpediente().getId()) : null);
				return document.asXML();
			}
		});
	}

	/**
	 * Generacion de xml de Informe a partir de idIntervencion
	 * 
	 * @param idIntervencion
	 * @return
	 */
	private String getXMLInformeIntervencion(final Long idIntervencion) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				Document document = DocumentHelper.createDocument();
				SimpleDateFormat completa = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat horas = new SimpleDateFormat("HH:mm");
				ExpedienteExportacionXml.exportarIntervencion(intervencionDAO.get(idIntervencion), document, completa, horas);
				return document.asXML();
			}
		});
	}

	/**
	 * Generacion de xml de Foto a partir de idFoto
	 * 
	 * @param idFoto
	 * @return
	 */
	private String getXMLFoto(final Long idFoto, final boolean incluyeFichero) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				String xml = null;

				Fotografia foto = fotografiaDAO.get(idFoto);

				// A missing foto yields null, which makes crearFoto and modificarFoto skip the
				// request and the record entirely.
				if (foto != null) {
					Document document = DocumentHelper.createDocument();
					ExpedienteExportacionXml.exportarFotografia(foto, document.addElement(ELEMENTO_FOTOGRAFIA), new SimpleDateFormat(
							"yyyy-MM-dd"), new SimpleDateFormat("HH:mm"), incluyeFichero, true);
					xml = document.asXML();
				}

				return xml;
			}
		});
	}

	/**
	 * Generacion de xml de Visita a partir de idVisita
	 * 
	 * @param idVisita
	 * @param gabineteId
	 * @return
	 */
	private String getXMLVisita(final Long idVisita, final Long gabineteId) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				Document document = DocumentHelper.createDocument();
				SimpleDateFormat completa = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat horas = new SimpleDateFormat("HH:mm");
				ExpedienteExportacionXml.exportarVisita(visitaDAO.get(idVisita), document, completa, horas, gabineteId, false);
				return document.asXML();
			}
		});
	}

	/**
	 * Generacion de xml de Avance a partir de idAvance
	 * 
	 * @param idAvance
	 * @return
	 */
	private String getXMLAvance(final Long idAvance) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				Document document = DocumentHelper.createDocument();
				SimpleDateFormat completa = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat horas = new SimpleDateFormat("HH:mm");
				ExpedienteExportacionXml.exportarAvance(avanceDAO.get(idAvance), document, completa, horas);
				return document.asXML();
			}
		});
	}

	/**
	 * The argument order differs from the three-argument getXMLMinuta, where idFactura goes
	 * second.
	 */
	private String getXMLFactura(final Long idFactura, final Long idMinuta, final Long idPersonal) {
		return getXMLMinuta(idMinuta, idFactura, idPersonal);
	}

	/**
	 * A minuta alone, with idFactura null.
	 */
	private String getXMLMinuta(final Long idMinuta, final Long idPersonal) {
		return getXMLMinuta(idMinuta, null, idPersonal);
	}

	private String getXMLMinuta(final Long idMinuta, final Long idFactura, final Long idPersonal) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				Document document = DocumentHelper.createDocument();
				Minuta minuta = minutaDAO.get(idMinuta);
				SimpleDateFormat completa = new SimpleDateFormat("yyyy-MM-dd");

				// Without an idFactura only the minuta is exported. The PDFs are produced through
				// this callback inside the same transaction, using idPersonal.
				ExpedienteExportacionXml.exportarMinuta(minuta, idFactura != null ? facturaDAO.get(idFactura) : null, document, completa, true,
						new XeracionDocumentos() {

							@Override
							public byte[] exportarPdfMinuta(final long id) throws Exception {
								return minutaService.generarMinutaPdf(id, idPersonal);
							}

							@Override
							public byte[] exportarPdfFactura(final long id) throws Exception {
								return facturacionService.generarFacturaPdf(idPersonal, id, false);
							}
						});

				return document.asXML();
			}
		});
	}

	/**
	 * Generacion de xml de EstadoIntervencion a partir de idEstadoIntervencion
	 * 
	 * @param idEstadoIntervencion
	 * @return
	 */
	private String getXMLEstadoIntervencion(final Long idEstadoIntervencion) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				Document document = DocumentHelper.createDocument();
				SimpleDateFormat completa = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat horas = new SimpleDateFormat("HH:mm");
				ExpedienteExportacionXml.exportarEstado(estadoIntervencionDAO.get(idEstadoIntervencion), document, completa, horas, true);
				return document.asXML();
			}
		});
	}

	/**
	 * Generacion de xml de DocumentoIntervencion a partir de la entidad de documento de la intervencion
	 * 
	 * @param documentoIntervencion
	 * @return
	 */
	private String getXMLDocumentoIntervencion(DocumentoIntervencion documentoIntervencion) {
		// This returns the XML of the element, not of the document, so the body has no XML
		// declaration, unlike the other builders.
		Document document = DocumentHelper.createDocument();
		Element raiz = document.addElement(ELEMENTO_DOCUMENTO);
		SimpleDateFormat completa = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat horas = new SimpleDateFormat("HH:mm");
		ExpedienteExportacionXml.exportarDocumento(documentoIntervencion, raiz, completa, horas, true);
		return raiz.asXML();
	}

	/**
	 * Generacion de xml de DocumentoIntervencion a partir de idDocumentoIntervencion
	 * 
	 * @param idDocumentoIntervencion
	 * @return
	 */
	private String getXMLDocumentoIntervencion(final Long idDocumentoIntervencion) {
		return (String) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				String xml = null;
				DocumentoIntervencion documentoIntervencion = documentoIntervencionDAO.get(idDocumentoIntervencion);

				// Valorar que el documento exista ya que sino no se tiene que enviar
				if (documentoIntervencion != null) {
					xml = getXMLDocumentoIntervencion(documentoIntervencion);
				}

				return xml;
			}
		});
	}

	/**
	 * Registro de una comunicacion
	 * 
	 * @param exito
	 * @param intervencionId
	 * @param xml
	 * @param tipoComunicacion
	 * @param resumen
	 * @param nombreFichero
	 * @param idEntidad
	 * @param requestInformation
	 */
	private void registrarComunicacion(final boolean exito, final Long intervencionId, final String xml,
			final TipoComunicacion tipoComunicacion, final Map<String, String> requestInformation, final String resumen,
			final String nombreFichero, final Long idEntidad) {
		// The row is created first and updated afterwards, because the path of the stored XML is
		// computed from the communication already created. Anything thrown, including the checked
		// IOException from writing the file, is wrapped in an Error. This lets it leave the
		// callback, and the template rolls the transaction back. Callers catch and log it, so a
		// request that was already sent can end with no record.
		new TransactionTemplate(platformTransactionManager).execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				try {
					// Registro de comunicacion
					Intervencion intervencion = intervencionDAO.get(intervencionId);
					Comunicacion comunicacion = getNuevaComunicacion(intervencion, tipoComunicacion, resumen, exito, requestInformation, idEntidad);
					comunicacionDAO.create(comunicacion);

					// Valorar insercion del fichero xml enviado (siempre que hubiera xml)
					if (xml != null) {
						RepositorioFicheros repositorio = repositorioFicherosService.recuperarActual();
						// The file is stored under the gabinete of the expediente of the
						// intervencion, so the intervencion must have an expediente with a
						// gabinete.
						comunicacion = anadirFicheroComunicacion(comunicacion, repositorio, intervencion.getExpediente().getGabinete().getId(),
								xml, nombreFichero);
						comunicacionDAO.update(comunicacion);
					}
				}
				catch (Throwable t) {
					LOG.error("Problema enviando peticion de cambio de estado a SOLISS", t);
					throw new Error(t);
				}
			}
		});
	}

	/**
	 * Actualizacion de una comunicacion
	 * 
	 * @param exito
	 * @param idComunicacion
	 */
	private void actualizarComunicacion(final boolean exito, final Long idComunicacion) {
		// A success clears the pending flag. A failure only increments reintento and leaves
		// siguienteReintento as it was.
		new TransactionTemplate(platformTransactionManager).execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				Comunicacion comunicacion = comunicacionDAO.get(idComunicacion);

				if (exito) {
					comunicacion.setPendiente(false);
				}
				else {
					comunicacion.setReintento(comunicacion.getReintento() + 1);
				}

				comunicacionDAO.update(comunicacion);
			}
		});
	}

	/**
	 * Actualizar perito responsable despues de que hubiera sido modificado el taller desde la SOLISS
	 * 
	 * @param idPerito
	 * @param codigoExpediente
	 * @param idImplicado
	 */
	private Map<Integer, List<InfoVisita>> actualizarPeritoResponsable(final Long idPerito, final String codigoExpediente, final Long idImplicado) {
		// Everything below runs in one transaction. It covers every intervencion of the expediente
		// that is neither ANULADA nor closed by the perito, and whose riesgo is the riesgo of the
		// asegurado. For each one:
		return (Map<Integer, List<InfoVisita>>) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				// Lista de visitas a transmitir las cuales habran cambiado de estado
				Map<Integer, List<InfoVisita>> visitasTransmision = new HashMap<Integer, List<InfoVisita>>();

				// Obtener perito responsable
				Personal perito = personalDAO.get(idPerito);

				// Existe el perito responsable en el sistema?
				if (perito != null) {
					// Obtener expediente
					Expediente expediente = expedienteDAO.findByCodigoExpediente(codigoExpediente);

					// Existe?
					if (expediente != null) {
						// Obtener asegurado del gabinete
						Implicado asegurado = implicadoDAO.get(idImplicado);

						// Esta correcto el asegurado?
						if (asegurado != null) {
							// Recorrer intervenciones del expediente, cada intervencion tendra un perito fijado, dicho
							// perito,
							// si es distinto, se debe de poner a false el campo "responsable" en la entidad
							// "IntervencionPerito"
							for (Intervencion intervencion : expediente.getIntervenciones()) {

								// Valorar si no esta anulada ni cerrada por el perito, ya que en ese caso no se debe
								// de asignar
								if (!intervencion.getEstado().getEstado().equals(Estado.ANULADA)
										&& !intervencion.getEstado().getCierrePerito().equals(EstadoCierre.CERRADO)) {
									// Parser del riesgo
									if (intervencion.getRiesgo().getId().equals(asegurado.getRiesgo().getId())) {
										// Obtener responsable de la intervencion
										boolean peritoNoResponsable = true;
										// This covers both a null and an empty list. The else
										// branch creates the list before adding the first
										// assignment.
										if (intervencion.getPeritosAsignados() != null && !intervencion.getPeritosAsignados().isEmpty()) {
											for (IntervencionPerito peritoResponsable : intervencion.getPeritosAsignados()) {
												// Si el perito coincide, se postula como responsable
												if (peritoResponsable.getPerito().getId().equals(perito.getId())) {
													peritoResponsable.setResponsable(true);
													peritoNoResponsable = false;
												}
												else {
													peritoResponsable.setResponsable(false);
												}
												intervencionPeritoDAO.update(peritoResponsable);
											}

											// Se debe asignar el perito como responsable
											if (peritoNoResponsable) {
												IntervencionPerito responsable = new IntervencionPerito();
												responsable.setIntervencion(intervencion);
												responsable.setPerito(perito);
												responsable.setResponsable(true);
												intervencion.getPeritosAsignados().add(responsable);
												intervencionPeritoDAO.save(responsable);
											}
										}
										else {
											// Asignar el perito como responsable a la intervencion ya que no lo hay
											// asignado
											IntervencionPerito responsable = new IntervencionPerito();
											responsable.setIntervencion(intervencion);
											responsable.setPerito(perito);
											responsable.setResponsable(true);
											intervencion.setPeritosAsignados(new ArrayList<IntervencionPerito>());
											intervencion.getPeritosAsignados().add(responsable);
											intervencionPeritoDAO.save(responsable);
										}

										// Recorrer visitas
										List<Visita> visitas = intervencion.getVisitas();

										if (visitas != null) {
											Visita visitaMenorId = null;

											// Anular visitas pendientes y obtener la visita con mayor identificador
											for (Visita visita : visitas) {
												// Solo las visitas pendientes
												if (Visita.Estado.PENDIENTE.equals(visita.getEstado())) {
													// Despite its name, this keeps the pending visit
													// with the highest id. Its fecha and horaFijada are
													// copied to the replacement visit. For pending
													// visits with ids 10, 14 and 12 it ends as visit 14.
													if (visitaMenorId == null || visitaMenorId.getId() < visita.getId()) {
														visitaMenorId = visita;
													}

													// Anular la propia visita
													visita.setEstado(Visita.Estado.ANULADA);
													visitaDAO.update(visita);

													// Se anota la visita a transmitir
													if (!visitasTransmision.containsKey(MODIFICAR_VISITAS)) {
														visitasTransmision.put(MODIFICAR_VISITAS, new ArrayList<InfoVisita>());
													}
													visitasTransmision.get(MODIFICAR_VISITAS).add(
															new InfoVisita(visita.getId(), intervencion.getId(), intervencion
																	.getCodigoIntervencion(), expediente.getGabinete().getId()));
												}
											}

											// Valorar si se debe de crear una nueva visita
											if (visitaMenorId != null) {
												// Obtener destino y taller
												Visita.Destino destino;
												Taller taller = null;
												Direccion direccion = null;
												Localizacion localizacion = null;

												// The replacement visit goes to the riesgo's own
												// direccion and localizacion when getEnLugar is
												// true, otherwise to its taller.
												if (intervencion.getRiesgo().getEnLugar()) {
													destino = Visita.Destino.EN_LOCAL;
													direccion = intervencion.getRiesgo().getDireccion();
													localizacion = intervencion.getRiesgo().getLocalizacion();
												}
												else {
													destino = Visita.Destino.EN_TALLER;
													taller = intervencion.getRiesgo().getTaller();
												}

												// Crear una nueva visita
												Visita nuevaVisita = new Visita(intervencion, visitaMenorId.getFecha(), visitaMenorId
														.isHoraFijada(), Visita.Estado.PENDIENTE, destino, perito, taller, true, false);
												nuevaVisita.setDireccion(direccion);
												nuevaVisita.setLocalizacion(localizacion);
												// The id of the new visit is read after create for
												// the transmission list, so create must have
												// assigned it by then.
												visitaDAO.create(nuevaVisita);

												// Se anota la visita a transmitir
												if (!visitasTransmision.containsKey(CREAR_VISITAS)) {
													visitasTransmision.put(CREAR_VISITAS, new ArrayList<InfoVisita>());
												}
												visitasTransmision.get(CREAR_VISITAS).add(
														new InfoVisita(nuevaVisita.getId(), intervencion.getId(), intervencion
																.getCodigoIntervencion(), expediente.getGabinete().getId()));
											}

										}
									}
								}
							}
						}
						else {
							LOG.error("Implicado no encontrado: " + idImplicado);
						}
					}
					else {
						LOG.error("Expediente no encontrado: " + codigoExpediente);
					}
				}
				else {
					LOG.error("Error al asignar perito despues de modificacion de taller desde SOLISS ya que el codigo devuelto no coincide con ninguno de la base de datos");
				}

				return visitasTransmision;
			}
		});
	}

	/**
	 * Valorar si existe comunicacion pendiente (por haber sido imposible realizarla en el primer intento) para un
	 * determinado tipo de comunicacion y entidad
	 * 
	 * @param tipoComunicacion
	 * @param idEntidad
	 * @return
	 */
	private boolean existeComunicacionPendiente(TipoComunicacion tipoComunicacion, final Long idEntidad) {
		// The match uses the entity kind from tipoComunicacion.getEntidad() plus the entity id,
		// not the communication type itself. So a pending communication of any type with the same
		// entity kind holds this one back. A null type, a type without entity, or a null id gives
		// false, and the request is then always attempted.
		if (tipoComunicacion != null && tipoComunicacion.getEntidad() != null && idEntidad != null) {
			final String entidad = tipoComunicacion.getEntidad().name();
			return (Boolean) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
				@Override
				public Object doInTransaction(TransactionStatus status) {
					return comunicacionDAO.existenComunicacionesPendientes(entidad, idEntidad);
				}
			});
		}
		else {
			return false;
		}
	}

	/**
	 * Valorar si existe comunicacion (puede estar pendiente por fallo) para un determinado tipo de comunicacion y
	 * entidad
	 * 
	 * @param tipoComunicacion
	 * @param idEntidad
	 * @return
	 */
	private boolean existenComunicaciones(TipoComunicacion tipoComunicacion, final Long idEntidad) {
		if (tipoComunicacion != null && tipoComunicacion.getEntidad() != null && idEntidad != null) {
			// This counts pending and completed communications alike, matched on entity kind and
			// id as in existeComunicacionPendiente.
			final String entidad = tipoComunicacion.getEntidad().name();
			return (Boolean) new TransactionTemplate(platformTransactionManager).execute(new TransactionCallback() {
				@Override
				public Object doInTransaction(TransactionStatus status) {
					return comunicacionDAO.existenComunicaciones(entidad, idEntidad);
				}
			});
		}
		else {
			return false;
		}
	}

	/**
	 * Generacion de comunicacion
	 * 
	 * @param intervencion
	 * @param tipoComunicacion
	 * @param resumen
	 * @param exito
	 * @param informacion
	 *            (mapa con informacion de comunicacion)
	 * @param identificadorEntidad
	 * @return
	 */
	private Comunicacion getNuevaComunicacion(Intervencion intervencion, TipoComunicacion tipoComunicacion, String resumen, boolean exito,
			Map<String, String> informacion, Long identificadorEntidad) {
		// procesada and enviada both come from the envio flag of the type. Only failed
		// communications get a fechaLimite, set limiteHoras ahead of now. With 24 hours, a failure
		// at 10:00 gets a limit of 10:00 the next day.
		Comunicacion comunicacion = new Comunicacion();

		// Informacion basica
		comunicacion.setTipo(tipoComunicacion.toString());
		comunicacion.setFecha(Calendar.getInstance());
		comunicacion.setProtocoloComunicacion(tipoComunicacion.getProtocolo());
		comunicacion.setIdExterno(intervencion.getIdExterno());
		comunicacion.setProcesada(tipoComunicacion.getEnvio());
		comunicacion.setEnviada(tipoComunicacion.getEnvio());
		comunicacion.setReintento(0);
		// This keeps the summary within 255 characters. A 300-character text becomes its first 252
		// characters plus "...".
		comunicacion.setResumen(StringUtils.abbreviate(resumen, 255));
		comunicacion.setInformacion(informacion);
		comunicacion.setIdEntidad(identificadorEntidad);
		if (tipoComunicacion.getEntidad() != null) {
			comunicacion.setTipoEntidad(tipoComunicacion.getEntidad().name());
		}

		// Valorar si se realizo
		if (exito) {
			comunicacion.setPendiente(false);
		}
		else {
			comunicacion.setPendiente(true);

			// Fecha limite segun el tipo de comunicacion
			Calendar fechaLimite = Calendar.getInstance();
			fechaLimite.add(Calendar.HOUR_OF_DAY, tipoComunicacion.getLimiteHoras());
			comunicacion.setFechaLimite(fechaLimite);
		}

		return comunicacion;
	}

	/**
	 * Añadir fichero con el xml enviado (via SOLISS)
	 * 
	 * @param solicitudEntrada
	 * @param ficheros
	 * @param idGabinete
	 * @param xml
	 * @param nombreFichero
	 * @return
	 * @throws IOException
	 */
	private Comunicacion anadirFicheroComunicacion(Comunicacion solicitudEntrada, RepositorioFicheros ficheros, Long idGabinete, String xml,
			String nombreFichero) throws IOException {
		// The XML is written gzip-compressed, matching the .xml.gz names, and
		// reintentarComunicacion reads it back through a GZIPInputStream. Closing the stream on
		// success writes the gzip trailer. On failure the stream is closed quietly and the error
		// rethrown.
		Comunicacion solicitud = solicitudEntrada;
		OutputStream os = null;

		try {
			// Obtencion ruta
			solicitud.setRepositorioFicheros(ficheros);
			solicitud.setPathFicheroMensaje(DocumentoHelper.getPathCompletoComunicacion(solicitud, idGabinete, nombreFichero));

			// Obtener output stream
			FicheroAlmacenado ficheroAlmacenado = new FicheroAlmacenado(ficheros, solicitud.getPathFicheroMensaje());
			os = new GZIPOutputStream(ficheroAlmacenado.obtenerOutputStream());

			// Escribir en repositorio
			IOUtils.write(xml, os, StandardCharsets.UTF_8);

			// Cerrar
			os.close();

		}
		catch (Throwable e) {
			IOUtils.closeQuietly(os);
			throw e;
		}
		return solicitud;

	}

	/**
	 * Only configurations of the SOLISS protocol for this gabinete are returned; getToken uses the
	 * first.
	 */
	private List<ConfiguracionComunicacionGabinetes> getConfiguraciones(final long gabineteId) {
		return (List<ConfiguracionComunicacionGabinetes>) new TransactionTemplate(platformTransactionManager)
				.execute(new TransactionCallback<List<ConfiguracionComunicacionGabinetes>>() {
					@Override
					public List<ConfiguracionComunicacionGabinetes> doInTransaction(TransactionStatus status) {
						return (List<ConfiguracionComunicacionGabinetes>) configuracionComunicacionGabinetesDAO.recuperarPorIdGabineteProtocolo(
								gabineteId, ProtocoloComunicacion.SOLISS);
					}
				});
	}

	/**
	 * Every request logs in again here, because the token is never cached. Only the first SOLISS
	 * configuration of the gabinete is used. If there is none, an IllegalStateException is thrown,
	 * which doXMLRequest logs as a failed request. The result is null when the response is not XML
	 * or lacks the token element, and the callers then skip the request.
	 */
	public String getToken(final long gabineteId) throws IOException {
		List<ConfiguracionComunicacionGabinetes> configuraciones = getConfiguraciones(gabineteId);

		// Obtencion conexion
		if (configuraciones.isEmpty()) {
			throw new IllegalStateException("No existen configuraciones Soliss para el gabinete actual");
		}

		ConfiguracionComunicacionGabinetes configuracionGabinetes = configuraciones.iterator().next();

		HttpsURLConnection httpsURLConnection = getHttpsURLConnection("Login/" + configuracionGabinetes.getIdExterno(), "POST");
		httpsURLConnection.setRequestProperty("Content-Type", "application/xml");
		httpsURLConnection.setRequestProperty("Content-Length", "0");
		httpsURLConnection.setRequestProperty("Accept", "text/html");
		// Credentials travel Base64-encoded in the User and Pass headers. getBytes() encodes them
		// with the platform default charset.
		httpsURLConnection.setRequestProperty(USER_NAME_HEADER_PARAM, Base64.encodeBase64String(configuracionGabinetes.getUsuarioExterna()
				.getBytes()));
		httpsURLConnection.setRequestProperty(PASSWORD_HEADER_PARAM, Base64.encodeBase64String(configuracionGabinetes.getPasswordExterna()
				.getBytes()));
		// With doOutput set, opening and flushing the output stream sends the POST with an empty
		// body, matching the Content-Length of 0.
		httpsURLConnection.setDoOutput(true);

		// Make the request (escribir la salida)
		httpsURLConnection.getOutputStream().flush();

		// Obtener string con la respuesta
		String response = getMethodResponseAsString(httpsURLConnection);

		// Disconnect
		httpsURLConnection.disconnect();

		// Parser
		String token = null;

		try {
			EntidadXml ews = parserUtil.getEntidadXml(response);
			token = ews.getValorEntidad(RESPUESTA_TOKEN);
		}
		catch (Exception e) {
			LOG.error("Error parseando resposta de autenticacion WS de SOLISS", e);
		}

		return token;
	}

	/**
	 * Realizar peticion a SOLISS y obtener si la respuesta ha sido o no exitosa
	 * 
	 * @param requestInformation
	 *            informacion a colocar en propiedades de la conexion
	 * @param xml
	 *            cuerpo de la peticion
	 * @param gabineteId
	 *            - identificador do gabinete
	 * @return exito
	 */
	private boolean doRequest(Map<String, String> requestInformation, String xml, long gabineteId) {
		// With tag null, success is judged by the codigo element.
		return doRequest(requestInformation, xml, null, null, null, null, gabineteId);
	}

	/**
	 * Realizar peticion a SOLISS y obtener si la respuesta ha sido o no exitosa
	 * 
	 * @param requestInformation
	 *            informacion a colocar en propiedades de la conexion
	 * @param xml
	 *            cuerpo de la peticion
	 * @param tag
	 *            entidad que valora si el envio fue exitoso o no
	 * @param gabineteId
	 *            - identificador do gabinete
	 * @return exito
	 */
	private boolean doRequest(Map<String, String> requestInformation, String xml, String tag, long gabineteId) {
		// With a tag, success is judged by the absence of that element; enviarNota uses this.
		return doRequest(requestInformation, xml, tag, null, null, null, gabineteId);
	}

	/**
	 * Realizar peticion a SOLISS y obtener si la respuesta ha sido o no exitosa
	 * 
	 * @param requestInformation
	 *            informacion a colocar en propiedades de la conexion
	 * @param xml
	 *            cuerpo de la peticion
	 * @param tipoComunicacion
	 *            tipo de la comunicacion
	 * @param codigoExpediente
	 * @param identificadorEntidad
	 *            identificador de la entidad que origina la peticion (se usa al modificar un implicado o asegurado para
	 *            actualizar el perito responsable)
	 * @param gabineteId
	 *            - identificador do gabinete
	 * @return exito
	 */
	private boolean doRequest(Map<String, String> requestInformation, String xml, TipoComunicacion tipoComunicacion, String codigoExpediente,
			Long identificadorEntidad, long gabineteId) {
		return doRequest(requestInformation, xml, null, tipoComunicacion, codigoExpediente, identificadorEntidad, gabineteId);
	}

	/**
	 * Realizar peticion a SOLISS y obtener si la respuesta ha sido o no exitosa
	 * 
	 * @param requestInformation
	 *            informacion a colocar en propiedades de la conexion
	 * @param xml
	 *            cuerpo de la peticion
	 * @param tag
	 *            entidad que valora si el envio fue exitoso o no
	 * @param tipoComunicacion
	 *            tipo de la comunicacion
	 * @param codigoExpediente
	 * @param identificadorEntidad
	 *            identificador de la entidad que origina la peticion (se usa al modificar un implicado o asegurado para
	 *            actualizar el perito responsable)
	 * @param gabineteId
	 *            - identificador do gabinete
	 * @return exito
	 */
	private boolean doRequest(Map<String, String> requestInformation, String xml, String tag, TipoComunicacion tipoComunicacion,
			String codigoExpediente, Long identificadorEntidad, long gabineteId) {
		// Nacemos con fracaso
		boolean exito = false;

		// Obtener resposta
		EntidadXml xmlResposta = doXMLRequest(requestInformation, xml, gabineteId);

		// Valorar si se ha recibido resposta de del lado soliss
		if (xmlResposta != null) {
			// Valoracion segun el tipo de peticion
			if (tag == null) {
				// Obtener el codigo de la resposta
				String codigoResposta = xmlResposta.getValorEntidad(RESPUESTA_CODIGO);
				// A response without codigo counts as a failure.
				if (codigoResposta == null) {
					LOG.error("Error parseando resposta de WS de SOLISS, no se ha encontrado el tag: " + RESPUESTA_CODIGO);
					codigoResposta = RESPUESTA_CODIGO_ERROR;
				}

				// Si viene el codigo de exito
				exito = !codigoResposta.equals(RESPUESTA_CODIGO_ERROR);

				// Posible actualizacion del perito responsable segun la respuesta
				if (exito && tipoComunicacion != null) {
					// When a change to an asegurado or implicado succeeds, the numeric codigo in
					// the response is read as the id of the perito to make responsible. A codigo
					// that is not a number leaves 0, and nothing is reassigned. For example,
					// codigo "57" reassigns to perito 57, while "OK" changes nothing. The error
					// code "-1" never reaches this point, because exito is false for it.
					long idRespuesta = 0L;

					try {
						idRespuesta = new Long(codigoResposta);
					}
					catch (NumberFormatException nfe) {
						// Nada que hacer
					}

					Map<Integer, List<InfoVisita>> visitasTransmision = null;

					// Only these two types get the reassignment driven by the response. Every
					// other type skips it, and so does every call made through the overloads that
					// pass a null tipoComunicacion.
					switch (tipoComunicacion) {
					case ModificarAsegurado:
						if (idRespuesta > 0) {
							visitasTransmision = actualizarPeritoResponsable(idRespuesta, codigoExpediente, identificadorEntidad);
						}
						break;
					case ModificarImplicado:
						if (idRespuesta > 0) {
							visitasTransmision = actualizarPeritoResponsable(idRespuesta, codigoExpediente, identificadorEntidad);
						}
						break;

					default:
						break;
					}

					// Transmitir visitas anuladas
					if (visitasTransmision != null) {
						// Annulled visits are sent as modifications before the replacement visits
						// are created. Each call here only submits a new task to the single-thread
						// executor. The current task holds that thread, so the new tasks run after
						// it finishes, and the transaction of actualizarPeritoResponsable has
						// already committed by then.
						if (visitasTransmision.containsKey(MODIFICAR_VISITAS)) {
							for (InfoVisita info : visitasTransmision.get(MODIFICAR_VISITAS)) {
								modificarVisita(info.getId(), info.getIdIntervencion(), info.getCodigoIntervencion(), info.getIdGabinete());
							}
						}
						if (visitasTransmision.containsKey(CREAR_VISITAS)) {
							for (InfoVisita info : visitasTransmision.get(CREAR_VISITAS)) {
								crearVisita(info.getId(), info.getIdIntervencion(), info.getCodigoIntervencion(), info.getIdGabinete());
							}
						}
					}
				}
			}
			else {
				// Exito si no viene el elemento indicado
				if (xmlResposta.getEntidad(tag) == null) {
					// In tag mode, success means the element is absent. A null response still
					// fails, because this branch sits inside the null check.
					exito = true;
				}
			}
		}

		// Log
		LOG.info("Enviada comunicacion de tipo {} a Soliss, exito={}", tipoComunicacion, exito);

		return exito;
	}

	/**
	 * Realiza y parsea una petici&oacute;n a un servicio web SOLISS
	 * 
	 * @param requestInformation
	 *            informacion a colocar en propiedades de la conexion
	 * @param xml
	 *            cuerpo de la peticion
	 * @param gabineteId
	 *            - identificador do gabinete
	 * @return entidad parseada a patir del xml de resposta ao enviar a peticion
	 */
	private EntidadXml doXMLRequest(Map<String, String> requestInformation, String xml, long gabineteId) {
		// Iniciacion
		EntidadXml entidadXml = null;

		// Capturar error en la peticion y lanzar la misma
		try {
			// Obtener autenticacion
			String token = getToken(gabineteId);

			// Valorar realizar o no la peticion
			if (token != null) {
				// Obtener respuesta
				String response = makeRequest(requestInformation, xml, token);

				// A response that is not XML leaves the result null, which doRequest counts as
				// failure.
				try {
					// Obtener respuesta parseada
					entidadXml = parserUtil.getEntidadXml(response);
				}
				catch (Exception e) {
					LOG.error("Error parseando resposta de WS de SOLISS", e);
				}
			}
		}
		catch (Throwable t) {
			// Every error ends here as a null result, so the caller records the communication as
			// pending rather than failing. This includes a missing configuration, a connection
			// failure, or an HTTP error status, since getInputStream throws for 4xx and 5xx.
			LOG.error("[SOLISS] Error en peticion a WS", t);
		}

		return entidadXml;
	}

	/**
	 * Realiza una petici&oacute;n a un servicio web SOLISS
	 * 
	 * @param requestInformation
	 *            informacion a colocar en propiedades de la conexion
	 * @param xml
	 *            cuerpo de la peticion
	 * @param token
	 *            token de autenticacion
	 * @return respuesta en formato de cadena
	 * @throws IOException
	 *             en caso de cualquier error de conexion
	 */
	private String makeRequest(Map<String, String> requestInformation, String xml, String token) throws IOException {
		HttpsURLConnection httpsURLConnection = getHttpsURLConnection(requestInformation.get(URL_REQUEST), requestInformation.get(METHOD_REQUEST));

		LOG.info("Solicitude a {}", requestInformation.get(URL_REQUEST));

		// Every request carries the fresh token in AuthToken.
		httpsURLConnection.setRequestProperty(TOKEN_HEADER_PARAM, token);
		httpsURLConnection.setRequestProperty("Content-Type", requestInformation.get(CONTENT_TYPE_REQUEST));

		if (xml != null) {
			httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(xml.getBytes(StandardCharsets.UTF_8).length));
		}
		else {
			httpsURLConnection.setRequestProperty("Content-Length", "0");
		}

		httpsURLConnection.setRequestProperty("Accept", "text/html");
		httpsURLConnection.setDoOutput(true);

		if (xml != null) {
			OutputStream os = httpsURLConnection.getOutputStream();
			os.write(xml.getBytes(StandardCharsets.UTF_8));

			// Make the request (escribir la salida)
			os.flush();
		}

		// Obtener respuesta
		String response = getMethodResponseAsString(httpsURLConnection);

		// Disconnect
		httpsURLConnection.disconnect();

		return response;
	}

	/**
	 * Realiza una petici&oacute;n a un servicio web SOLISS
	 * 
	 * @param requestInformation
	 *            informacion a colocar en propiedades de la conexion
	 * @param is
	 *            cuerpo de la peticion como input stream
	 * @param token
	 *            token de autenticacion
	 * @return respuesta en formato de cadena
	 * @throws IOException
	 *             en caso de cualquier error de conexion
	 */
	private String makeRequest(Map<String, String> requestInformation, InputStream is, String token) throws IOException {
		// The stream overload is used only for retries. No Content-Length is set, so the
		// connection buffers the whole body to size it before sending.
		HttpsURLConnection httpsURLConnection = getHttpsURLConnection(requestInformation.get(URL_REQUEST), requestInformation.get(METHOD_REQUEST));

		LOG.info("Solicitude a {}", requestInformation.get(URL_REQUEST));

		httpsURLConnection.setRequestProperty(TOKEN_HEADER_PARAM, token);
		httpsURLConnection.setRequestProperty("Content-Type", requestInformation.get(CONTENT_TYPE_REQUEST));
		httpsURLConnection.setRequestProperty("Accept", "text/html");
		httpsURLConnection.setDoOutput(true);

		if (is != null) {
			IOUtils.copy(is, httpsURLConnection.getOutputStream());
		}

		// Obtener respuesta
		String response = getMethodResponseAsString(httpsURLConnection);

		// Disconnect
		httpsURLConnection.disconnect();

		return response;
	}

	/**
	 * Obtencion de conexion a partir de la url base (obtenida de la configuracion de modulos)
	 * 
	 * @param urlBase
	 * @param method
	 * @return
	 * @throws IOException
	 */
	private HttpsURLConnection getHttpsURLConnection(String urlBase, String method) throws IOException {
		// Configuracion basica
		String baseUrl = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.SOLISS_WS_XML_URL_BASE);

		// Url final
		URL url = new URL(baseUrl + urlBase);

		// Realizar peticion
		HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
		// Both connecting and reading are limited to 30 s. Each operation opens two connections
		// (login and request), so one task can hold the single worker for about two minutes in the
		// worst case.
		httpsURLConnection.setConnectTimeout(TIMEOUT);
		httpsURLConnection.setReadTimeout(TIMEOUT);

		// Metodo de realizacion
		if (StringUtils.isNotBlank(method)) {
			httpsURLConnection.setRequestMethod(method);
		}

		return httpsURLConnection;
	}

	/**
	 * Obtener un string a partir de la respuesta de una peticion HTTP
	 * 
	 * @param httpsURLConnection
	 *            peticion HTTP
	 * @return texto con el resultado de la operacion
	 * @throws IOException
	 */
	private String getMethodResponseAsString(HttpsURLConnection httpsURLConnection) throws IOException {
		// Lines are joined without separators, so the response loses its line breaks. Bytes are
		// decoded with the platform default charset.
		StringBuffer response = new StringBuffer();
		InputStreamReader in = null;
		BufferedReader reader = null;

		try {
			in = new InputStreamReader(httpsURLConnection.getInputStream());
			reader = new BufferedReader(in);
			String line;

			// Lectura del resultado
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
		}
		finally {
			if (in != null) {
				in.close();
			}

			if (reader != null) {
				reader.close();
			}
		}

		return response.toString();
	}

	/**
	 * Elimina los guiones finales del identificador externo
	 * 
	 * @param idExterno
	 * @return el ID sin los "-" finales si los tuviera
	 */
	private String normalizarIdExterno(String idExterno) {
		// This removes trailing dashes but always keeps the first character. "12345--" becomes
		// "12345", and "---" becomes "-".
		StringBuilder salida = new StringBuilder(idExterno);

		while (salida.length() > 1 && salida.charAt(salida.length() - 1) == '-') {
			salida.setLength(salida.length() - 1);
		}

		return salida.toString();
	}

}
