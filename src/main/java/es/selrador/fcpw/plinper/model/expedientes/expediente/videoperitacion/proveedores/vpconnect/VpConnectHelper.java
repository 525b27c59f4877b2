/*
 * Adapts the video-appraisal provider interface to the VPConnect REST service, sending JSON with
 * Jackson over HttpURLConnection and reading replies back as plain maps. crearSesion only stores a
 * pending marker; the remote conference is created when getUrlAxente is called, which first
 * registers the agent in VPConnect if no local mapping exists. Every remote call goes through
 * enviarPeticion, which takes a bearer token from a static cache keyed by configuration id, logs
 * in through getToken when none is cached, and retries once after a 401. Duration and media
 * requests use the stored conference id, and billing blocks are computed locally from the stored
 * duration.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.vpconnect;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ModoVideoperitacion;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.ConfiguracionSistemaTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.ProveedorVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.ConexionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.ErroPeticionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.LlamadaEnCursoException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.vpconnect.service.UsuarioVpConnectService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.BloquesTarifa;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.DescargaFotografiasVideoperitacion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.lob.ReaderInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 *
 * VpConnect
 *
 */
@Component
public class VpConnectHelper implements ProveedorVideoperitacion {

	private static final Logger LOG = LoggerFactory.getLogger(VpConnectHelper.class);

	private static final String METODO_GET = "GET";

	private static final String METODO_POST = "POST";

	/**
	 * Set by crearSesion and replaced by the conference id in getUrlAxente; while it remains,
	 * getDuracion returns 0 without a remote call.
	 */
	private static final String IDENTIFICADOR_LLAMADA_PENDIENTE = "Pendiente";

	/**
	 * The first tariff block covers this many seconds of the session duration; each extension
	 * block beyond it covers SEGUNDOS_TRAMO_TARIFA_EXTENSION more.
	 */
	private static final int SEGUNDOS_TRAMO_TARIFA = 1200;

	private static final int SEGUNDOS_TRAMO_TARIFA_EXTENSION = 1200;

	/**
	 * Compared with the same session duration as the tariff blocks; anything shorter yields no
	 * billing at all (null from getNumeroBloquesFacturar).
	 */
	private static final int DURACION_MINIMA = 10;

	private static final String OP_URL_OBTER_MULTIMEDIAS = "ext-api/get-all-media";

	private static final String OP_URL_OBTER_DURACION = "ext-api/get-conference-duration";

	private static final String OP_URL_OBTER_MULTIMEDIA = "ext-api/get-media-file";
	
	private static final String OP_CREAR_SESION_AUTOS = "ext-api/get-auto-session";
	
	private static final String OP_CREAR_SESION_DIVERSOS = "ext-api/get-miscellaneous-session";

	private static final String OP_REXISTRAR_USUARIO = "ext-api/create-user";

	private static final String OP_LOGIN = "ext-api/get-session-token";

	/**
	 * Milliseconds, used for both the connect and the read timeout of every request.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * Static, so every instance shares it; keyed by configuration id, with a null key for requests
	 * made without a configuration, which getToken serves with the generic credentials.
	 */
	private static Map<Long, String> tokens = Collections.synchronizedMap(new HashMap<Long, String>());

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@Autowired
	private UsuarioVpConnectService usuarioVpConnectService;

	@Autowired
	private PlatformTransactionManager platformTransactionManager;

	@Autowired
	private FileUploadHelper fileUploadHelper;

	@Override
	public ProveedorTeleperitacion getProveedor() {
		return ProveedorTeleperitacion.VPCONNECT;
	}

	@Override
	public void crearSesion(Intervencion intervencion, SesionVideoperitacion sesionVideoperitacion,
			ModoVideoperitacion modo, Personal personal)
			throws ConexionException, ErroPeticionException {
		// En VPConnect non hai que pedir url para crear sesion
		sesionVideoperitacion.setIdentificadorVideoperitacion(IDENTIFICADOR_LLAMADA_PENDIENTE);
	}

	@Override
	public String getUrlAxente(SesionVideoperitacion sesionVideoperitacion, Personal personal)
			throws ConexionException, ErroPeticionException {

		// A URL is only handed out for an open session; the state change further down makes a
		// second call fail here.
		if (sesionVideoperitacion.getEstado() != SesionVideoperitacion.EstadoVideoperitacion.ABIERTA) {
			throw new IllegalStateException("A sesion de videoperitacion xa foi finalizada para esta visita");
		}

		Map result = null;
		// ErroPeticionException passes through unchanged; anything else, including login failures
		// and I/O errors, is wrapped as ConexionException.
		try {
			Intervencion intervencion = sesionVideoperitacion.getVisita().getIntervencion();
			String codigoVisita = intervencion.getCodigoIntervencion();
			String identificadorAxente = getIdentificadorAxente(personal, sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());

			LOG.info("Solicitando crear sesion en VPConnect para {} co axente {}", codigoVisita, identificadorAxente);
			result = crearIntervencion(codigoVisita, sesionVideoperitacion.getTelefonoEmisor(), intervencion.getRamoObjeto(), identificadorAxente,
					sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());
		} catch (ErroPeticionException e) {
			throw e;
		} catch (Exception e) {
			throw new ConexionException(e);
		}

		// Checked outside the try, so a reply lacking these keys surfaces as
		// IllegalArgumentException rather than ConexionException.
		if (!result.containsKey("conferenceId") || !result.containsKey("url"))
			throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de obtencion de url");

		// The conference id replaces the pending marker, so later duration and media requests
		// target this conference; the session is then marked FINALIZADA straight away.
		sesionVideoperitacion.setIdentificadorVideoperitacion((String)result.get("conferenceId"));
		sesionVideoperitacion.setEstado(SesionVideoperitacion.EstadoVideoperitacion.FINALIZADA);
		return (String)result.get("url");
	}

	@Override
	public boolean eliminarSesion(SesionVideoperitacion sesionVideoperitacion)
			throws ConexionException, ErroPeticionException {
		// No remote deletion is made; success is always reported.
		return true;
	}

	@Override
	public void marcarCancelada(SesionVideoperitacion sesionVideoperitacion)
			throws ConexionException, ErroPeticionException {
		// NADA
	}

	@Override
	public void marcarRematada(SesionVideoperitacion sesionVideoperitacion)
			throws ConexionException, ErroPeticionException {
		// NADA
	}

	@Override
	public void cambiarAxente(SesionVideoperitacion sesionVideoperitacion, Personal personalNovo)
			throws ConexionException, ErroPeticionException {
		// NADA
	}

	@Override
	public int getDuracion(SesionVideoperitacion sesionVideoperitacion)
			throws ConexionException, ErroPeticionException, LlamadaEnCursoException {

		if (IDENTIFICADOR_LLAMADA_PENDIENTE.equals(sesionVideoperitacion.getIdentificadorVideoperitacion()))
			return 0;

		Map result = null;
		try {
			result = obterDuracionUltima(sesionVideoperitacion, sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());
		} catch (ErroPeticionException e) {
			throw e;
		} catch (Exception e) {
			throw new ConexionException(e);
		}

		// A reply without "duration", or with a null one, is taken to mean the call has not ended
		// yet.
		if (result != null && result.containsKey("duration")) {
			Integer duracion = (Integer)result.get("duration");
			if (duracion != null)
				return duracion.intValue();
		}
		throw new LlamadaEnCursoException();
	}

	@Override
	public void descargarFotografias(SesionVideoperitacion sesionVideoperitacion, 
			DescargaFotografiasVideoperitacion descarga, Map<String, Object> datos)
					throws ConexionException, ErroPeticionException {

		LOG.info("Descargando fotografias de sesion con identificador {}", sesionVideoperitacion.getIdentificadorVideoperitacion());

		Map result;
		try {
			result = obterEnlacesMultimedias(sesionVideoperitacion, sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());
		} catch (ErroPeticionException e) {
			throw e;
		} catch (Exception e) {
			throw new ConexionException(e);
		}

		// Media are listed first; each entry is then fetched by its file name in a separate
		// request.
		if (!result.containsKey("allMediaData")) {
			throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de descarga de multimedias");
		}

		for (Map fotografia : (List<Map>)result.get("allMediaData")) {

			File temporal = null;
			// Each file has its own try so one failure is logged and the loop moves on to the
			// next; the temporary location is removed in finally either way.
			try {

				// Entries without type or filename are skipped silently.
				if (!fotografia.containsKey("type") || !fotografia.containsKey("filename")) {
					continue;
				}

				// Datos multimedia
				boolean isVideo = "VIDEO".equals(fotografia.get("type"));
				// Defaults to the current time when createdAt is absent; procesarData also falls
				// back to now on a parse failure.
				Calendar data = Calendar.getInstance();
				if (fotografia.containsKey("createdAt"))
					data = procesarData((String)fotografia.get("createdAt"));

				// Obxeto
				String nomeOrixe = (String)fotografia.get("filename");
				// The reply carries the file content as a Base64 string under "data".
				Map multimedia = obterMultimedia(nomeOrixe, sesionVideoperitacion, sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());

				// Gardalo no gestor documental
				temporal = fileUploadHelper.crearArquivoTemporal();
				// Random name keeping the source extension, e.g. "clip.mp4" becomes "vpconnect-"
				// plus 8 random characters plus ".mp4".
				String nomeArquivo = "vpconnect-" + RandomStringUtils.randomAlphanumeric(8) + "." + FilenameUtils.getExtension(nomeOrixe);

				// Decodes as a stream: the string is turned into bytes, Base64-decoded and copied
				// to the file; both streams close before the file is handed to descarga, so the
				// content is fully written.
				try(InputStream contenido = new Base64InputStream(new ReaderInputStream(new StringReader((String)multimedia.get("data")))); 
						OutputStream outputStream = new FileOutputStream(new File(temporal, nomeArquivo))) {
					IOUtils.copy(contenido, outputStream);
				}

				// Videos go in as documents with the extra flag set to true; everything else goes
				// through gardarFotografia.
				if (isVideo) {
					descarga.gardarDocumento(temporal, nomeArquivo, data, "Vídeo descargado desde VPConnect", true);
				} else {
					descarga.gardarFotografia(temporal, nomeArquivo, data, "Fotografía descargada desde VPConnect");					
				}

				LOG.info("Finalizada descarga multimedia VPConnect de ficheiro {} para sesion {}", nomeOrixe, sesionVideoperitacion.getIdentificadorVideoperitacion());

			} catch (Exception e) {
				LOG.error("Erro descargando multimedia de VPConnect para sesion {}", sesionVideoperitacion.getIdentificadorVideoperitacion(), e);

			} finally {
				if (temporal != null)
					fileUploadHelper.eliminarArquivoTemporal(temporal);
			}
		}
	}

	@Override
	public BloquesTarifa getNumeroBloquesFacturar(SesionVideoperitacion sesionVideoperitacion,
			List<SesionVideoperitacion> sesionesMismoExpediente){

		// Non se factura se a duracion non chega ao minimo
		if (sesionVideoperitacion.getDuracion() < DURACION_MINIMA) {
			return null;
		}

		// Seconds beyond the first block, floored at 0; double so the division below is not
		// integer division.
		double segundosExtension = Math.max(0, sesionVideoperitacion.getDuracion() - SEGUNDOS_TRAMO_TARIFA);
		// Partial blocks round up: duration 3000 gives 1800 extra, ceil(1800/1200) = 2, so
		// BloquesTarifa(1, 2); duration 1201 gives (1, 1); duration 1200 gives (1, 0).
		int bloquesExtension = (int)Math.ceil(segundosExtension / SEGUNDOS_TRAMO_TARIFA_EXTENSION);
		return new BloquesTarifa(1, bloquesExtension);
	}

	/**
	 * Crea unha intervencion no sistema
	 */
	private Map crearIntervencion(String codigoVisita, String numero, Expediente.Ramo ramo, String identificadorAxente, 
			ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) throws LoginException, ErroPeticionException, IOException {

		// These entries are passed as enviarPeticion's parametros, which enviarPeticionConToken
		// sends as HTTP headers; userId carries the agent's VPConnect id.
		Map<String, String> cabeceiras = new HashMap<>(3);
		cabeceiras.put("Content-Type", "application/json");
		cabeceiras.put("userId", identificadorAxente);

		Map<String, String> corpo = new HashMap<>(4);
		corpo.put("expedientNumber", codigoVisita);
		corpo.put("phoneNumber", numero);

		// AUTOS uses the auto-session endpoint; every other branch value, null included, uses the
		// miscellaneous one.
		if (ramo == Expediente.Ramo.AUTOS) {
			return enviarPeticion(OP_CREAR_SESION_AUTOS, METODO_POST, cabeceiras, corpo, configuracionSistemaTeleperitacion);			
		} else {
			return enviarPeticion(OP_CREAR_SESION_DIVERSOS, METODO_POST, cabeceiras, corpo, configuracionSistemaTeleperitacion);
		}
	}

	/**
	 * Obtin o identificador de axente en VPConnect
	 */
	private String getIdentificadorAxente(Personal personal, ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion)
			throws LoginException, ErroPeticionException, IOException {
		// Local mapping from staff id to VPConnect user; on first use the agent is registered
		// remotely and the mapping persisted.
		UsuarioVpConnect uvpc = usuarioVpConnectService.getByPersonalId(personal.getId());
		if (uvpc == null) {
			uvpc = rexistrarAxente(personal, configuracionSistemaTeleperitacion);
		}
		return uvpc.getVpConnectId();
	}

	/**
	 * Obtin os enlaces de descarga das multimedias dunha sesion de videoperitacion
	 */
	private Map obterEnlacesMultimedias(SesionVideoperitacion sesionVideoperitacion, 
			ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) throws LoginException, ErroPeticionException, IOException {

		// The conference id travels as a request header, because every parametros entry becomes a
		// request property; GET never writes a body.
		Map<String, String> parametros = new HashMap<>(3);
		parametros.put("conferenceId", sesionVideoperitacion.getIdentificadorVideoperitacion());

		return enviarPeticion(OP_URL_OBTER_MULTIMEDIAS, METODO_GET, parametros, Collections.emptyMap(), configuracionSistemaTeleperitacion);
	}

	/**
	 * Obten os datos dun arquivo multimedia
	 */
	private Map obterMultimedia(String nome, SesionVideoperitacion sesionVideoperitacion, 
			ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) throws LoginException, ErroPeticionException, IOException {

		// The file name goes as a "file" header; the reply is a map whose "data" holds the Base64
		// content.
		Map<String, String> parametros = new HashMap<>(3);
		parametros.put("file", nome);

		return enviarPeticion(OP_URL_OBTER_MULTIMEDIA, METODO_GET, parametros, Collections.emptyMap(), configuracionSistemaTeleperitacion);
	}

	/**
	 * Obtin a duracion da ultima chamada da sesion de videoperitacion
	 */
	private Map obterDuracionUltima(SesionVideoperitacion sesionVideoperitacion, 
			ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) throws LoginException, ErroPeticionException, IOException {

		// The conference id is sent as a header; getDuracion reads "duration" from the reply.
		Map<String, String> parametros = new HashMap<>(3);
		parametros.put("conferenceId", sesionVideoperitacion.getIdentificadorVideoperitacion());

		return enviarPeticion(OP_URL_OBTER_DURACION, METODO_GET, parametros, Collections.emptyMap(), configuracionSistemaTeleperitacion);
	}

	/**
	 * Rexistra un axente en VPConnect
	 */
	private UsuarioVpConnect rexistrarAxente(Personal personal, ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) 
			throws LoginException, ErroPeticionException, IOException {

		Map<String, String> cabeceiras = new HashMap<>(3);
		cabeceiras.put("Content-Type", "application/json");

		Map corpo = new HashMap<>(4);
		// Surname built from the configured environment prefix and the staff id, e.g. prefix "pro"
		// and id 42 give "pro-42".
		String prefijoEntorno = (String)configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.VPCONNECT_PREFIXO_ENTORNO) + "-" + personal.getId().toString();
		String email = personal.getEmail();

		corpo.put("name", "XT50");
		corpo.put("surname", prefijoEntorno);
		// A random address is sent; the real email is kept only in the local UsuarioVpConnect
		// record and the log.
		corpo.put("email", RandomStringUtils.randomAlphanumeric(10) + "@correo.example"); // Non se envia o email real
		// Random 10-character alphanumeric password drawn from SecureRandom; it is sent to
		// VPConnect and not kept locally.
		corpo.put("password", RandomStringUtils.random(10, 0, 0, true, true, null, new SecureRandom()));

		LOG.info("Rexistrando personal {} como {} en VPConnect", personal.getId(), email);

		Map result = enviarPeticion(OP_REXISTRAR_USUARIO, METODO_POST, cabeceiras, corpo, configuracionSistemaTeleperitacion);
		// Without a userId the agent cannot be mapped, so registration fails with
		// IllegalStateException.
		if (!result.containsKey("userId"))
			throw new IllegalStateException("Non se pode rexistrar usuario en VPConnect");

		final String userId = (String)result.get("userId");
		final UsuarioVpConnect usuarioVpConnect = new UsuarioVpConnect(personal.getId(), userId, email);

		// REQUIRES_NEW commits the mapping in its own transaction, so it stays even if the
		// caller's transaction rolls back after the remote user exists.
		TransactionTemplate tt = new TransactionTemplate(platformTransactionManager);
		tt.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		tt.execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				usuarioVpConnectService.create(usuarioVpConnect);
			}
		});

		return usuarioVpConnect;
	}

	/**
	 * Obten un token de sesion para VPConnect
	 */
	private String getToken(ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) throws LoginException, ErroPeticionException, IOException {

		String sid, apikey;
		// A null configuration or one flagged for the generic account uses the module-wide
		// credentials; otherwise the system's own sid and key are used.
		if (configuracionSistemaTeleperitacion == null || configuracionSistemaTeleperitacion.isUtilizarCuentaGenerica()) {

			sid = (String)configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.VPCONNECT_SID);
			apikey = (String)configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.VPCONNECT_APIKEY);

		} else {

			sid = configuracionSistemaTeleperitacion.getSid();
			apikey = configuracionSistemaTeleperitacion.getApiKey();

		}

		// Missing credentials end in IllegalStateException, which public callers wrap as
		// ConexionException.
		if (StringUtils.isBlank(sid) || StringUtils.isBlank(apikey))
			throw new IllegalStateException("Non hai credenciais para o uso de VPConnect");

		Map result;
		try{
			Map<String, String> parametros = new HashMap<String, String>();
			parametros.put("sid", sid);
			parametros.put("apikey", apikey);
			// The login itself goes straight to enviarPeticionConToken with no token and no body,
			// so it does not re-enter the token cache; sid and apikey go as headers.
			result = enviarPeticionConToken(OP_LOGIN, METODO_GET, parametros, null, null);
		} catch (TokenInvalidoException e) {
			throw new LoginException();
		}

		// A "message" key marks a failure even when a token is also present, since non-2xx bodies
		// are returned as ordinary maps.
		if (result.containsKey("message") || !result.containsKey("token")) {
			throw new LoginException();
		}

		return (String)result.get("token");
	}

	/**
	 * Prepara a peticion e enviala a VPConnect
	 */
	private Map enviarPeticionConToken(String operacion, String metodo, Map<String, String> cabeceiras, 
			Map<String, String> corpo, String token) throws ErroPeticionException, TokenInvalidoException, IOException {

		// The operation path is appended directly, so the configured base URL must end with "/".
		String urlPeticion = (String)configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.VPCONNECT_URL);
		if(StringUtils.isBlank(urlPeticion)) {
			throw new IllegalStateException("Non existe URL para VPConnect");
		}

		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(urlPeticion).append(operacion);

		if (LOG.isDebugEnabled()) {
			LOG.debug("Facendo {} a {}", metodo, sbUrl.toString());
		}

		URL url = new URL(sbUrl.toString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(metodo);

		//engadir as cabeceiras
		for(Map.Entry<String, String> parametro : cabeceiras.entrySet()) {
			conn.setRequestProperty(parametro.getKey(), parametro.getValue());
		}

		//engadir o token
		if (token != null)
			conn.setRequestProperty("authorization", "Bearer ".concat(token));

		//escribir o corpo se e un POST
		if(METODO_POST.equals(metodo) && corpo != null && !corpo.isEmpty()) {
			conn.setDoOutput(true);
			try (OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream())) {
				new ObjectMapper().writeValue(out, corpo);
			}
		}

		//erro na peticion
		if (conn.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
			try (InputStream erro = conn.getErrorStream()) {
				throw new ErroPeticionException(IOUtils.toString(erro));
			} finally {
				conn.disconnect();
			}
		}

		//token non valido
		if (conn.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			conn.disconnect();
			throw new TokenInvalidoException();
		}

		// 2xx reads the normal stream; any other code reads the error body, which is still parsed
		// and returned as a normal result.
		InputStream resposta = ((conn.getResponseCode() / 100) == 2) ? conn.getInputStream() : conn.getErrorStream();
		if (resposta == null) {
			conn.disconnect();
			throw new IOException("Resposta HTTP " + conn.getResponseCode() + " sen corpo");
		}
		try(BufferedReader br=new BufferedReader(new InputStreamReader(resposta))) {
			// Parsed into a HashMap; nested JSON objects and arrays become maps and lists, as
			// descargarFotografias expects.
			Map result = new ObjectMapper().readValue(br, HashMap.class);
			if (LOG.isDebugEnabled()) LOG.debug("Recibida resposta JSON");
			return result;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Prepara a peticion e enviala a VPConnect
	 */
	private Map enviarPeticion(String operacion, String metodo, Map<String, String> parametros, Map<String, String> corpo, 
			ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) throws LoginException, ErroPeticionException, IOException {

		// Obter token da cache
		Long idSistema = null;
		if (configuracionSistemaTeleperitacion != null)
			idSistema = configuracionSistemaTeleperitacion.getId();
		// Looks up the cached token under the configuration id, or under null when there is no
		// configuration.
		String token = tokens.get(idSistema);

		// Facer login si e necesario para amosar excepcion en caso de erro nas credenciais
		if (token == null) {
			LOG.info("Non hai token para configuracion {}, solicitando", idSistema);
			token = getToken(configuracionSistemaTeleperitacion);
			tokens.put(idSistema, token);
		}
		try {
			return enviarPeticionConToken(operacion, metodo, parametros, corpo, token);
		} catch (TokenInvalidoException e) {
			LOG.info("Renovando token para {}", idSistema);
			token = getToken(configuracionSistemaTeleperitacion);
			tokens.put(idSistema, token);

			// Probar de novo. No caso de volver a amosar o erro 401 e que a configuracion non e correcta
			try {
				return enviarPeticionConToken(operacion, metodo, parametros, corpo, token);
			} catch (TokenInvalidoException e2) {
				LOG.error("Non se puido renovar token", e);
				throw new LoginException();
			}
		}
	}

	private static Calendar procesarData(String data) {

		Calendar result = Calendar.getInstance();
		try {
			// Expects milliseconds and a zone such as Z or an offset; on any parse error the
			// current time set above is returned. A new formatter is made per call because
			// SimpleDateFormat is not thread-safe.
			result.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").parse(data));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Thrown when credentials are missing from the login reply or a renewed token is still
	 * refused; public methods wrap it as ConexionException.
	 */
	private static final class LoginException extends Exception {
	}

	/**
	 * Raised only for HTTP 401, so enviarPeticion can tell an expired token from other errors.
	 */
	private static final class TokenInvalidoException extends Exception {
		
	}

	@Override
	public Boolean existenMultimediasParaFacturar(SesionVideoperitacion sesionVideoperitacion)
			throws ConexionException, ErroPeticionException {
		// Returns null rather than true or false.
		return null;
	}
}
