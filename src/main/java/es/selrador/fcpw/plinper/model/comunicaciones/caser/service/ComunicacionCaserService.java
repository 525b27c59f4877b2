/*
 * Sends messages about an intervention or an assignment to the remote SOAP service and records
 * each successful send as a sent Comunicacion. The public methods load and check their input,
 * build a MensajeCaser and hand it to enviar. enviar fills the header from the newest
 * ConfiguracionComunicacion for the external id, reads the office's first credentials, logs in for
 * a token, sends the marshalled message and checks the reply with comprobarResposta. Failures are
 * reported as ComunicacionCaserException, and since the class rolls back on any exception, a
 * failed send also undoes database changes made earlier in the same call.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.service;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacionGabinetes;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.TipoComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.TipoEntidad;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.TipoMensajeCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.exceptions.ComunicacionCaserException;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.MensajeCaserLogin;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.errores.MensajeCaserError;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.MensajeCaserEspera;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser.InformePericialAutosHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.DocumentoCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.MensajeCaserInforme;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial.InformePericialHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.IdCompania;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.IdRamo;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.soap.XSDProcessExecutionPortCliente;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.soap.XSDProcessExecutionPort_PortType;
import es.selrador.fcpw.plinper.model.comunicaciones.exceptions.ImposibleTransformarModeloException;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.EstadoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Envíos a Caser ("Canal Integrado"). Cada envío inicia sesión con las credenciales CASER del
 * gabinete, manda el mensaje con la cabecera (compañía, ramo, año, expediente, interviniente)
 * configurada para el id externo del encargo y queda anotado como comunicación enviada.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ComunicacionCaserService {

	private static final Logger LOG = LoggerFactory.getLogger(ComunicacionCaserService.class);

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	/**
	 * Uses the Hibernate session bound to the current Spring transaction, so every query and save
	 * in this class joins that transaction.
	 */
	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Comunica que la intervención queda en espera hasta la fecha dada.
	 */
	public void enviarEspera(Long idIntervencion, Calendar fechaEspera, String motivo, Gabinete gabinete) throws ComunicacionCaserException {
		// Checked before any database access, so a missing date fails without loading the
		// intervention.
		if (fechaEspera == null) {
			throw new ComunicacionCaserException("La espera a Caser necesita una fecha");
		}
		Intervencion intervencion = recuperarIntervencion(idIntervencion);
		// The reason text is passed on as given, with no check; the record is linked to the
		// intervention as RecepcionEspera.
		enviar(new MensajeCaserEspera(fechaEspera, motivo), intervencion.getIdExterno(), gabinete, TipoComunicacion.RecepcionEspera,
				intervencion.getId());
	}

	/**
	 * Envía el informe pericial de la intervención: el de autos (uno por impacto) o el de diversos
	 * (aceptado), como documentos XML de un mensaje de informe preliminar o definitivo (ampliatorio
	 * si la intervención es una ampliación de daños).
	 * 
	 * @throws ImposibleTransformarModeloException
	 *             si la intervención no tiene lo que pide el informe
	 */
	public void enviarInformePericial(Long idIntervencion, Gabinete gabinete, boolean definitivo)
			throws ImposibleTransformarModeloException, ComunicacionCaserException {
		// Loading and checking the intervention comes first, so an intervention not sent through
		// this protocol fails before any report is generated.
		Intervencion intervencion = recuperarIntervencion(idIntervencion);
		List<DocumentoCaser> documentos = new ArrayList<DocumentoCaser>();
		try {
			// The car branch passes !definitivo to its helper while the other branch always passes
			// true, so only the car reports depend on the preliminary or final choice.
			if (intervencion.getRamoObjeto() == Expediente.Ramo.AUTOS) {
				for (es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser.InformePericial informe : InformePericialAutosHelper
						.generarParaCaser(intervencion, !definitivo)) {
					// Names are numbered from the list size before adding, so three reports become
					// informePericial1.xml, informePericial2.xml and informePericial3.xml.
					documentos.add(documentoInforme("informePericial" + (documentos.size() + 1) + ".xml", informe.marshal()));
				}
			} else {
				documentos.add(documentoInforme("informePericial.xml", InformePericialHelper.generarParaCaser(intervencion, true).marshal()));
			}
		} catch (JAXBException | IOException e) {
			// Marshalling and I/O errors are wrapped, so callers see one exception type for a
			// report that cannot be built.
			throw new ImposibleTransformarModeloException(e);
		}
		// The report type name travels inside the message, while the stored record is
		// RecepcionInforme whichever type was chosen.
		enviar(new MensajeCaserInforme(documentos, getTipoInforme(intervencion.getTipo(), definitivo).name()), intervencion.getIdExterno(),
				gabinete, TipoComunicacion.RecepcionInforme, intervencion.getId());
	}

	/**
	 * Example: AMPLIACION_DANOS with definitivo false gives RecepcionInformeAmpliatorioPreliminar;
	 * any other type with definitivo true gives RecepcionInformeDefinitivo.
	 */
	static TipoMensajeCaser getTipoInforme(TipoIntervencion tipo, boolean definitivo) {
		if (tipo == TipoIntervencion.AMPLIACION_DANOS) {
			return definitivo ? TipoMensajeCaser.RecepcionInformeAmpliatorioDefinitivo : TipoMensajeCaser.RecepcionInformeAmpliatorioPreliminar;
		}
		return definitivo ? TipoMensajeCaser.RecepcionInformeDefinitivo : TipoMensajeCaser.RecepcionInformePreliminar;
	}

	private static DocumentoCaser documentoInforme(String nombre, String xml) {
		DocumentoCaser documento = new DocumentoCaser();
		documento.setNombre(nombre);
		documento.setTipo(DocumentoCaser.TipoInformeCaser.INFORME_PERICIAL);
		// Bytes are taken in ISO-8859-1, so characters outside that set are replaced with '?' in
		// the document data.
		documento.setData(xml.getBytes(StandardCharsets.ISO_8859_1));
		return documento;
	}

	/**
	 * Rechaza los encargos de Caser con ese id externo de la compañía recibidos por el gabinete
	 * (quedan REXEITADO con la fecha de hoy) y, si se pide, lo comunica a Caser.
	 */
	@SuppressWarnings("unchecked")
	public void rechazarEncargo(String idExterno, Long idCompania, Gabinete gabinete, boolean comunicar) throws ComunicacionCaserException {
		// Rejected before any query or state change.
		if (StringUtils.isBlank(idExterno)) {
			throw new ComunicacionCaserException("El encargo no tiene id externo de Caser");
		}
		// Every match is updated, not just one: all assignments sharing the external id, company
		// and office become rejected.
		List<Encargo> encargos = sesion()
				.createQuery("from Encargo e where e.idExterno = :idExterno and e.compania.id = :idCompania and e.gabinete.id = :idGabinete")
				.setParameter("idExterno", idExterno).setParameter("idCompania", idCompania).setParameter("idGabinete", gabinete.getId())
				.list();
		// One timestamp is taken for the whole batch, so every rejected assignment gets the same
		// date.
		Calendar ahora = Calendar.getInstance();
		for (Encargo encargo : encargos) {
			encargo.setEstadoEncargo(EstadoEncargo.REXEITADO);
			encargo.setDataRexeitado(ahora);
		}
		// The state change happens before the send; if the send fails, the exception rolls the
		// transaction back and the assignments keep their previous state.
		if (comunicar) {
			// A null intervention id means the stored record is linked to no entity.
			enviar(new MensajeCaserError("Encargo rechazado por el gabinete " + gabinete.getAlias()), idExterno, gabinete,
					TipoComunicacion.RecepcionError, null);
		}
	}

	/**
	 * Envía a Caser un mensaje ya construido sobre la intervención (estado, primer contacto, visita,
	 * info, documentación, factura...) y lo anota como comunicación de ese tipo.
	 */
	public void enviarMensaje(Long idIntervencion, MensajeCaser mensaje, TipoComunicacion tipo, Gabinete gabinete) throws ComunicacionCaserException {
		// The caller chooses the record type; nothing here checks that it matches the message.
		Intervencion intervencion = recuperarIntervencion(idIntervencion);
		enviar(mensaje, intervencion.getIdExterno(), gabinete, tipo, intervencion.getId());
	}

	private Intervencion recuperarIntervencion(Long idIntervencion) throws ComunicacionCaserException {
		// Session.get returns null for an unknown id instead of throwing, so this null check is
		// what reports it.
		Intervencion intervencion = (Intervencion) sesion().get(Intervencion.class, idIntervencion);
		if (intervencion == null) {
			throw new ComunicacionCaserException("No existe la intervención " + idIntervencion);
		}
		// The external id is required because enviar uses it as the key to find the header
		// configuration.
		if (intervencion.getProtocoloComunicacion() != ProtocoloComunicacion.CASER || StringUtils.isBlank(intervencion.getIdExterno())) {
			throw new ComunicacionCaserException("La intervención " + idIntervencion + " no se comunica con Caser");
		}
		return intervencion;
	}

	/**
	 * Envía el mensaje y lo anota como comunicación enviada (de la intervención, si la hay).
	 */
	private void enviar(MensajeCaser mensaje, String idExterno, Gabinete gabinete, TipoComunicacion tipo, Long idIntervencion)
			throws ComunicacionCaserException {
		// The header is filled first, so a missing or invalid configuration fails before
		// credentials are read or any network call is made.
		cubrirCabecera(mensaje, idExterno);
		ConfiguracionComunicacionGabinetes credenciales = recuperarCredenciales(gabinete);
		String url = configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.CASER_URL);
		// A blank address stops the send before any port is created.
		if (StringUtils.isBlank(url)) {
			throw new ComunicacionCaserException("No está configurada la dirección de Caser (CASER_URL)");
		}
		try {
			// A new port and a new login are made for each message; the token is never kept
			// between sends.
			XSDProcessExecutionPort_PortType porto = crearPorto(url);
			String token = iniciarSesion(porto, credenciales);
			// The reply goes through comprobarResposta, so an errorMap in it becomes an exception
			// and the send is not recorded.
			comprobarResposta(porto.doProcess(mensaje.generarParaEnviar(token).marshal()));
		} catch (ComunicacionCaserException e) {
			// Own exceptions pass through unchanged; anything else is logged with its stack trace
			// and rethrown with only its message text.
			throw e;
		} catch (Exception e) {
			LOG.error("Error enviando a Caser {} del encargo {}", tipo, idExterno, e);
			throw new ComunicacionCaserException("Error enviando a Caser: " + e.getMessage());
		}
		// Reached only after a reply without errorMap, so only successful sends are logged and
		// recorded.
		LOG.info("Enviado a Caser {} del encargo {}: {}", tipo, idExterno, mensaje.getResumen());

		// Stored as sent and already processed, keyed by the message's external id and by the
		// office's external id taken from its credentials.
		Comunicacion comunicacion = new Comunicacion();
		comunicacion.setProtocoloComunicacion(ProtocoloComunicacion.CASER);
		comunicacion.setTipo(tipo.name());
		comunicacion.setIdExterno(idExterno);
		comunicacion.setIdExternoGabinete(credenciales.getIdExterno());
		comunicacion.setFecha(Calendar.getInstance());
		comunicacion.setResumen(mensaje.getResumen());
		comunicacion.setInformacion(mensaje.getInformacion());
		comunicacion.setEnviada(true);
		comunicacion.setProcesada(true);
		// Without an intervention id, as in rechazarEncargo, the entity type and id stay unset.
		if (idIntervencion != null) {
			comunicacion.setTipoEntidad(TipoEntidad.INTERVENCION.name());
			comunicacion.setIdEntidad(idIntervencion);
		}
		// Saved in the caller's transaction, so a later rollback in the same transaction removes
		// the record even though the message was already sent.
		sesion().save(comunicacion);
	}

	/**
	 * Compañía, ramo, año, expediente e interviniente de Caser configurados para el id externo.
	 */
	void cubrirCabecera(MensajeCaser mensaje, String idExterno) throws ComunicacionCaserException {
		// Takes the newest row by id for the external id; older rows for the same id are ignored.
		ConfiguracionComunicacion configuracion = (ConfiguracionComunicacion) sesion()
				.createQuery("from ConfiguracionComunicacion c where c.protocolo = :caser and c.idExterno = :idExterno order by c.id desc")
				.setParameter("caser", ProtocoloComunicacion.CASER).setParameter("idExterno", idExterno).setMaxResults(1).uniqueResult();
		if (configuracion == null) {
			throw new ComunicacionCaserException("No hay datos de Caser para el encargo " + idExterno);
		}
		try {
			// Whitespace is trimmed before parsing, so an expediente stored as ' 123 ' gives 123;
			// empty or non-numeric text throws NumberFormatException, a subclass of
			// IllegalArgumentException, caught below. A null interviniente is passed on as null.
			mensaje.setIdCompania(IdCompania.fromValue(configuracion.getCaserCompania()));
			mensaje.setIdRamo(IdRamo.fromValue(configuracion.getCaserRamo()));
			mensaje.setAno(Integer.parseInt(StringUtils.trim(configuracion.getCaserAno())));
			mensaje.setIdexpediente(Long.parseLong(StringUtils.trim(configuracion.getCaserExpediente())));
			mensaje.setIdinterviniente(StringUtils.trim(configuracion.getCaserInterviniente()));
		} catch (IllegalArgumentException | NullPointerException e) {
			throw new ComunicacionCaserException("Datos de Caser no válidos para el encargo " + idExterno + ": " + e.getMessage());
		}
	}

	/**
	 * Only the lowest-id row for the office is used: a blank user name there fails even if a later
	 * row has one.
	 */
	@SuppressWarnings("unchecked")
	private ConfiguracionComunicacionGabinetes recuperarCredenciales(Gabinete gabinete) throws ComunicacionCaserException {
		List<ConfiguracionComunicacionGabinetes> configuracions = sesion()
				.createQuery("from ConfiguracionComunicacionGabinetes c where c.gabinete.id = :idGabinete and c.protocolo = :caser order by c.id")
				.setParameter("idGabinete", gabinete.getId()).setParameter("caser", ProtocoloComunicacion.CASER).list();
		if (configuracions.isEmpty() || StringUtils.isBlank(configuracions.get(0).getUsuarioExterna())) {
			throw new ComunicacionCaserException("El gabinete no tiene usuario de Caser");
		}
		return configuracions.get(0);
	}

	/**
	 * Porto SOAP de Caser na dirección dada.
	 */
	protected XSDProcessExecutionPort_PortType crearPorto(String url) throws IOException {
		// Protected, so a subclass can return a different port; enviar calls it once per send.
		return new XSDProcessExecutionPortCliente(url);
	}

	private String iniciarSesion(XSDProcessExecutionPort_PortType porto, ConfiguracionComunicacionGabinetes credenciales) throws Exception {
		// The login request is a plain JAXB object, so it is marshalled here with a context built
		// from its runtime class.
		Object peticion = new MensajeCaserLogin(credenciales.getUsuarioExterna(), credenciales.getPasswordExterna()).generarParaEnviar();
		StringWriter xml = new StringWriter();
		JAXBContext.newInstance(peticion.getClass()).createMarshaller().marshal(peticion, xml);
		Document resposta = comprobarResposta(porto.doProcess(xml.toString()));
		// The token is looked up by local name in any namespace; only the first match is used, and
		// blank text counts as missing.
		NodeList tokens = resposta.getElementsByTagNameNS("*", "token");
		String token = tokens.getLength() > 0 ? StringUtils.trimToNull(tokens.item(0).getTextContent()) : null;
		if (token == null) {
			throw new ComunicacionCaserException("Caser no devolvió token de sesión");
		}
		return token;
	}

	/**
	 * Lee la respuesta de Caser; si trae un mapa de error, su texto es el de la excepción.
	 */
	static Document comprobarResposta(String resposta) throws ComunicacionCaserException {
		// Null or blank replies fail before parsing.
		if (StringUtils.isBlank(resposta)) {
			throw new ComunicacionCaserException("Caser no respondió");
		}
		Document documento;
		try {
			DocumentBuilderFactory factoria = DocumentBuilderFactory.newInstance();
			factoria.setNamespaceAware(true);
			// DOCTYPE declarations are rejected, so a reply containing one fails to parse and is
			// reported as an invalid reply.
			factoria.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			documento = factoria.newDocumentBuilder().parse(new InputSource(new StringReader(resposta)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new ComunicacionCaserException("Respuesta de Caser no válida: " + e.getMessage());
		}
		// Any errorMap element, in any namespace, turns the whole reply into a failure; its text
		// with whitespace collapsed, for example '  code\n  text ' becoming 'code text', becomes
		// the message.
		NodeList erros = documento.getElementsByTagNameNS("*", "errorMap");
		if (erros.getLength() > 0) {
			throw new ComunicacionCaserException("Caser devolvió un error: " + StringUtils.normalizeSpace(erros.item(0).getTextContent()));
		}
		return documento;
	}
}
