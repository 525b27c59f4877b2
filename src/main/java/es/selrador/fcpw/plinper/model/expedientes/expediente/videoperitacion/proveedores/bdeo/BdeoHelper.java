/*
 * Implements the video-appraisal provider contract against a remote JSON HTTP API. The public
 * methods create, query, reassign and delete a remote intervention, fetch an agent URL, download
 * its media and work out billing blocks. Every remote call goes through enviarJson, which reads a
 * token from a static map keyed by configuration id. When no token is cached it logs in through
 * getToken, and it retries once with a fresh token after an HTTP 401. enviarJsonConToken performs
 * the HTTP exchange and parses the JSON reply into a map. The public methods rethrow
 * ErroPeticionException and wrap other exceptions from the remote call, including login failures,
 * in ConexionException.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ModoVideoperitacion;
import es.selrador.fcpw.plinper.controller.rest.bdeo.dto.ImageDTO;
import es.selrador.fcpw.plinper.controller.rest.bdeo.dto.MultimediaDTO;
import es.selrador.fcpw.plinper.controller.rest.bdeo.dto.VideoDTO;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.ConfiguracionSistemaTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.ProveedorVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.ConexionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.ErroPeticionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.EstadoIncorrectoException;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * As a Spring component this is normally a single instance, but the token cache is static, so any
 * instance shares it.
 */
@Component
public class BdeoHelper implements ProveedorVideoperitacion {
	
	private static final Logger LOG = LoggerFactory.getLogger(BdeoHelper.class);
	
	private static final String METODO_GET = "GET";
	private static final String METODO_POST = "POST";
	private static final String METODO_DELETE = "DELETE";
	private static final String METODO_PUT = "PUT";
	
	private static final String OP_LOGIN = "login";
	private static final String OP_URL_AXENTE = "generate-agent-url";
	private static final String OP_INTERVENCION = "intervention";
	
	/**
	 * Added by construirTelefono only to numbers exactly nine characters long.
	 */
	private static final String PREFIXO_DEFECTO = "+34";
	
	/**
	 * Placeholders in these templates are replaced textually; only the login credentials are
	 * JSON-escaped first, in getToken.
	 */
	private static final String PLANTILLA_LOGIN = "{\"email\": \"__EMAIL__\", \"password\": \"__PASSWORD__\"}";
	/**
	 * __TELEFONO__ has no quotes or comma of its own because it becomes either the whole
	 * FRAGMENTO_TELEFONO, which brings its leading comma, or an empty string, so remote_phone
	 * appears only when a phone was given.
	 */
	private static final String PLANTILLA_CREAR = "{\"case\": \"__CASE__\", \"type\": \"__TYPE__\", \"sms\": \"__SMS__\"__TELEFONO__, \"external_agent_id\": \"__AXENTE_ID__\"}";
	private static final String PLANTILLA_AXENTE = "{\"user_id\": \"__AXENTE_ID__\"}";
	private static final String PLANTILLA_CAMBIAR_AXENTE = "{\"external_agent_id\": \"__AXENTE_ID__\"}";
	
	private static final String FRAGMENTO_TELEFONO = ", \"remote_phone\": \"__REMOTE_PHONE__\"";
	
	/**
	 * One billing block per started hour of accumulated call time; see getNumeroBloquesFacturar.
	 */
	private static final int SEGUNDOS_TRAMO_TARIFA = 3600;
	
	/**
	 * Milliseconds, used for both connect and read timeouts on API calls and media downloads.
	 */
	private static final int TIMEOUT = 30000;
	
	/**
	 * The key is the configuration id, or null when no configuration is passed, which HashMap
	 * accepts. Single get and put calls are synchronized, but enviarJson's lookup-then-store is
	 * not, so concurrent first calls for one key can each log in, and the later put replaces the
	 * earlier token.
	 */
	private static Map<Long, String> tokens;
	static {
		tokens = Collections.synchronizedMap(new HashMap<>());
	}
	
	@Autowired
	private ConfiguracionHelper configuracionHelper;
	
	@Autowired
	private FileUploadHelper fileUploadHelper;
	
	@Override
	public ProveedorTeleperitacion getProveedor() {
		return ProveedorTeleperitacion.BDEO;
	}
	
	@Override
	public void crearSesion(Intervencion intervencion, SesionVideoperitacion sesionVideoperitacion, ModoVideoperitacion modoVideoperitacion, Personal personal) throws ConexionException, ErroPeticionException {
		Map resposta;
		try {
			String codigoIntervencion = intervencion.getCodigoIntervencion();
			LOG.info("Solicitando crear sesion en BDEO para {}", codigoIntervencion);
			// The case type is always "Videoperitacion", and the session's sender phone drives
			// both the SMS mode and the remote_phone field in crearIntervencion.
			resposta = crearIntervencion(codigoIntervencion, "Videoperitacion", sesionVideoperitacion.getTelefonoEmisor(), modoVideoperitacion, construirIdentificadorAxente(personal), sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());
		} catch (ErroPeticionException e) {
			throw e;
		} catch (Exception e) {
			throw new ConexionException(e);
		}
		// The returned id becomes the session identifier that every later call uses in the
		// intervention path; this check runs outside the try, so a missing id surfaces as
		// IllegalArgumentException rather than ConexionException.
		if (!resposta.containsKey("id"))
			throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de creacion");
		sesionVideoperitacion.setIdentificadorVideoperitacion((String) resposta.get("id"));
		LOG.info("Creada sesion en BDEO con identificador {}", sesionVideoperitacion.getIdentificadorVideoperitacion());
	}
	
	@Override
	public int getDuracion(SesionVideoperitacion videoperitacion) throws ConexionException, ErroPeticionException {
		try {
			// Yields the callLength reported by the remote side, or 0 when absent.
			return obterDuracionUltima(videoperitacion.getIdentificadorVideoperitacion(), videoperitacion.getConfiguracionSistemaTeleperitacion());
		} catch (ErroPeticionException e) {
			throw e;
		} catch (Exception e) {
			throw new ConexionException(e);
		}
	}
	
	@Override
	public void marcarCancelada(SesionVideoperitacion videoperitacion) throws ConexionException, ErroPeticionException, EstadoIncorrectoException {
	}
	
	@Override
	public void marcarRematada(SesionVideoperitacion videoperitacion) throws ConexionException, ErroPeticionException, EstadoIncorrectoException {
	}
	
	@Override
	public boolean eliminarSesion(SesionVideoperitacion videoperitacion) throws ConexionException, ErroPeticionException {
		LOG.info("Solicitando eliminar sesion en BDEO con identificador {}", videoperitacion.getIdentificadorVideoperitacion());
		Map resposta;
		try {
			resposta = eliminarIntervencion(videoperitacion.getIdentificadorVideoperitacion(), videoperitacion.getConfiguracionSistemaTeleperitacion());
		} catch (ErroPeticionException e) {
			throw e;
		} catch (Exception e) {
			throw new ConexionException(e);
		}
		if (resposta.containsKey("deleted")) {
			LOG.info("Eliminada sesion en BDEO con identificador {}? {}", videoperitacion.getIdentificadorVideoperitacion(), resposta.get("deleted"));
			// The reply carries its own boolean, so the remote side can answer without error yet
			// report that nothing was deleted.
			return (Boolean) resposta.get("deleted");
		}
		throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de creacion");
	}
	
	@Override
	public void cambiarAxente(SesionVideoperitacion videoperitacion, Personal personal) throws ConexionException, ErroPeticionException {
		// Built outside the try, so a failure while building the agent id is not wrapped in
		// ConexionException.
		String axente = construirIdentificadorAxente(personal);
		LOG.info("Solicitando cambio de axente en sesion con identificador {}", videoperitacion.getIdentificadorVideoperitacion());
		Map resposta;
		try {
			resposta = cambiarAxente(videoperitacion.getIdentificadorVideoperitacion(), axente, videoperitacion.getConfiguracionSistemaTeleperitacion());
		} catch (ErroPeticionException e) {
			throw e;
		} catch (Exception e) {
			throw new ConexionException(e);
		}
		// Only the presence of "status" is checked, not its value.
		if (!resposta.containsKey("status"))
			throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de obtencion de url");
	}
	
	@Override
	public String getUrlAxente(SesionVideoperitacion videoperitacion, Personal personal) throws ConexionException, ErroPeticionException {
		String axente = construirIdentificadorAxente(personal);
		LOG.info("Solicitando URL de axente {}", axente);
		Map resposta;
		try {
			resposta = obterUrlAxente(axente, videoperitacion.getConfiguracionSistemaTeleperitacion());
		} catch (ErroPeticionException e) {
			throw e;
		} catch (Exception e) {
			throw new ConexionException(e);
		}
		if (resposta.containsKey("agent_url")) {
			return (String) resposta.get("agent_url");
		}
		throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de obtencion de url");
	}
	
	@Override
	public Boolean existenMultimediasParaFacturar(SesionVideoperitacion videoperitacion) throws ConexionException, ErroPeticionException {
		Map resposta;
		try {
			resposta = obterInformacionIntervencion(videoperitacion.getIdentificadorVideoperitacion(), videoperitacion.getConfiguracionSistemaTeleperitacion());
		} catch (ErroPeticionException e) {
			throw e;
		} catch (Exception e) {
			throw new ConexionException(e);
		}
		// Counts the sizes of the images and videos lists together; for example 0 images and 2
		// videos gives true, and a reply with neither key gives false.
		if (!resposta.containsKey("images") && !resposta.containsKey("videos")) {
			return false;
		}
		int numeroMultimedias = 0;
		if (resposta.containsKey("images"))
			numeroMultimedias += ((Collection) resposta.get("images")).size();
		if (resposta.containsKey("videos"))
			numeroMultimedias += ((Collection) resposta.get("videos")).size();
		return (numeroMultimedias > 0);
	}

	@Override
	public void descargarFotografias(SesionVideoperitacion videoperitacion, DescargaFotografiasVideoperitacion descargaFotografias, Map<String, Object> notificacion) throws ConexionException, ErroPeticionException {
		LOG.info("Descargando fotografías de sesión con identificador {}", videoperitacion.getIdentificadorVideoperitacion());
		if (notificacion == null) {
			throw new IllegalArgumentException("Non se atoparon multimedias para descarga");
		}

		List<MultimediaDTO> multimedias = new ArrayList<>();
		if (notificacion.containsKey("images")) {
			// The casts assume the map already holds ImageDTO and VideoDTO instances under these
			// keys.
			multimedias.addAll((Collection<ImageDTO>) notificacion.get("images"));
		}
		if (notificacion.containsKey("videos")) {
			multimedias.addAll((Collection<VideoDTO>) notificacion.get("videos"));
		}

		for (MultimediaDTO multimedia : multimedias) {
			File descarg = null;
			try {
				LOG.info("Iniciando descarga multimedia BDEO con id {} para sesión {}", multimedia.getId(), videoperitacion.getIdentificadorVideoperitacion());
				String url = "";
				boolean esVideo = false;
				// An item that is neither subtype keeps the empty URL, which fails in new URL and
				// is logged by the catch below.
				if (multimedia instanceof ImageDTO) {
					url = ((ImageDTO) multimedia).getImage();
				} else if (multimedia instanceof VideoDTO) {
					url = ((VideoDTO) multimedia).getVideo();
					esVideo = true;
				}
				// Defaults to the current time; createdAt, when present, is read as epoch seconds.
				Calendar gardarComo = Calendar.getInstance();
				if (multimedia.getCreatedAt() != null) {
					Instant instant = Instant.ofEpochSecond(multimedia.getCreatedAt().intValue());
					Date data = Date.from(instant);
					gardarComo.setTime(data);
				}
				HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
				conexion.setConnectTimeout(TIMEOUT);
				conexion.setReadTimeout(TIMEOUT);
				// The temporary File acts as the parent directory of the downloaded file and is
				// what the save methods receive, together with the file name.
				descarg = fileUploadHelper.crearArquivoTemporal();
				// For id 42 and URL path /m/photo.jpg the name is "bdeo-42.jpg"; the query string
				// is ignored because only the URL path is examined.
				final String noneArquivo = "bdeo-" + multimedia.getId() + "." + getExtensionMultimedia(url);
				File arquivo = new File(descarg, noneArquivo);
				try (InputStream streamDeConexion = conexion.getInputStream();
						OutputStream outputStream = new FileOutputStream(arquivo)) {
					IOUtils.copy(streamDeConexion, outputStream);
				}
				// Videos are stored as documents and images as photographs.
				if (esVideo) {
					descargaFotografias.gardarDocumento(descarg, noneArquivo, gardarComo, null, true);
				} else {
					descargaFotografias.gardarFotografia(descarg, noneArquivo, gardarComo, null);
				}
				LOG.info("Finalizada descarga multimedia BDEO para sesión {}", videoperitacion.getIdentificadorVideoperitacion());
			} catch (Exception e) {
				LOG.error("Erro descargando multimedia de BDEO para sesión {}", videoperitacion.getIdentificadorVideoperitacion(), e);
			} finally {
				// Runs after success or failure, so the temporary directory is removed whether or
				// not the save happened.
				if (descarg != null)
					fileUploadHelper.eliminarArquivoTemporal(descarg);
			}
		}
	}

	@Override
	public BloquesTarifa getNumeroBloquesFacturar(SesionVideoperitacion sesionActual, List<SesionVideoperitacion> sesionesAnteriores) {
		int segundosAnteriores = 0;
		for (SesionVideoperitacion sesion : sesionesAnteriores) {
			// Previous sessions with zero or negative duration add nothing.
			if (sesion.getDuracion() > 0)
				segundosAnteriores += sesion.getDuracion();
		}
		int bloquesAnteriores = (int) Math.ceil((double) segundosAnteriores / SEGUNDOS_TRAMO_TARIFA);
		int bloquesTotal = (int) Math.ceil((double) (segundosAnteriores + sesionActual.getDuracion()) / SEGUNDOS_TRAMO_TARIFA);
		int bloquesSesionActual = bloquesTotal - bloquesAnteriores;
		return new BloquesTarifa(bloquesSesionActual);
	}
	
	private Map crearIntervencion(String idIntervencion, String caseId, String prefijoTelefonoExterno, ModoVideoperitacion modoVideoperitacion, String userId, ConfiguracionSistemaTeleperitacion configuracion) throws es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo.BdeoHelper.LoginException, ErroPeticionException, IOException {
		// With no phone the SMS mode stays "None" and remote_phone is omitted. With a phone the
		// mode becomes "App" or "Url" by the selected mode; any other mode keeps "None" but still
		// sends the phone.
		boolean temSmsExterno = StringUtils.isNotBlank(prefijoTelefonoExterno);
		String smsExterno = "None";
		String smsPrefijo = "";
		if (temSmsExterno) {
			if (modoVideoperitacion == ModoVideoperitacion.APP) {
				smsExterno = "App";
			} else if (modoVideoperitacion == ModoVideoperitacion.URL) {
				smsExterno = "Url";
			}
			smsPrefijo = FRAGMENTO_TELEFONO.replace("__REMOTE_PHONE__", construirTelefono(prefijoTelefonoExterno));
		}
		String json = PLANTILLA_CREAR.replace("__CASE__", idIntervencion)
				.replace("__TYPE__", caseId).replace("__SMS__", smsExterno).replace("__AXENTE_ID__", userId).replace("__TELEFONO__", smsPrefijo);
		return enviarJson(json, OP_INTERVENCION, METODO_POST, configuracion);
	}
	
	private Map obterInformacionIntervencion(String idCaso, ConfiguracionSistemaTeleperitacion configuracion) throws es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo.BdeoHelper.LoginException, ErroPeticionException, IOException {
		// GET on intervention/{id}; the reply feeds both the media count and the call duration.
		return enviarJson(null, OP_INTERVENCION + "/" + idCaso, METODO_GET, configuracion);
	}

	private Map eliminarIntervencion(String idIntervencion, ConfiguracionSistemaTeleperitacion configuracion) throws es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo.BdeoHelper.LoginException, ErroPeticionException, IOException {
		// DELETE on intervention/{id}; the reply is expected to carry the "deleted" flag.
		return enviarJson(null, OP_INTERVENCION + "/" + idIntervencion, METODO_DELETE, configuracion);
	}
	
	private Map obterUrlAxente(String externalId, ConfiguracionSistemaTeleperitacion configuracion) throws es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo.BdeoHelper.LoginException, ErroPeticionException, IOException {
		String json = PLANTILLA_AXENTE.replace("__AXENTE_ID__", externalId);
		// POST to generate-agent-url with the agent id as user_id.
		return enviarJson(json, OP_URL_AXENTE, METODO_POST, configuracion);
	}
	
	private Map cambiarAxente(String idCaso, String externalId, ConfiguracionSistemaTeleperitacion configuracion) throws es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo.BdeoHelper.LoginException, ErroPeticionException, IOException {
		String json = PLANTILLA_CAMBIAR_AXENTE.replace("__AXENTE_ID__", externalId);
		// PUT on intervention/{id} replacing external_agent_id.
		return enviarJson(json, OP_INTERVENCION + "/" + idCaso, METODO_PUT, configuracion);
	}
	
	private int obterDuracionUltima(String idIntervencion, ConfiguracionSistemaTeleperitacion configuracion) throws es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo.BdeoHelper.LoginException, ErroPeticionException, IOException {
		Map resposta = obterInformacionIntervencion(idIntervencion, configuracion);
		// Jackson maps small JSON integers to Integer, which this cast relies on; a missing key
		// yields 0.
		Integer tempo = (Integer) resposta.get("callLength");
		if (tempo != null) {
			LOG.info("Duracion {} para videoperitacion {}", tempo, idIntervencion);
			return tempo;
		} else {
			LOG.info("Duracion 0 para videoperitacion {}", idIntervencion);
			return 0;
		}
	}
	
	/**
	 * Per configuration: use the cached token, or log in and cache it; on a 401 log in once more,
	 * store the new token and repeat the call. A second 401 ends in LoginException, so each call
	 * makes at most two requests with a token.
	 */
	private Map enviarJson(String json, String operacion, String metodo, ConfiguracionSistemaTeleperitacion configuracion) throws es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo.BdeoHelper.LoginException, ErroPeticionException, IOException {
		Long configId = configuracion != null ? configuracion.getId() : null;
		String token = tokens.get(configId);
		if (token == null) {
			LOG.info("Non hai token para configuracion {}, solicitando", configId);
			token = getToken(configuracion);
			tokens.put(configId, token);
		}
		try {
			return enviarJsonConToken(json, operacion, metodo, token);
		} catch (TokenInvalidoException e) {
			LOG.info("Renovando token para {}", configId);
			token = getToken(configuracion);
			tokens.put(configId, token);
			try {
				return enviarJsonConToken(json, operacion, metodo, token);
			} catch (TokenInvalidoException e1) {
				LOG.error("Non se puido renovar token", e);
				throw new LoginException();
			}
		}
	}
	
	private String getToken(ConfiguracionSistemaTeleperitacion configuracion) throws es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo.BdeoHelper.LoginException, ErroPeticionException, IOException {
		String user;
		String pass;
		// A null configuration, or one flagged for the generic account, uses the module-wide
		// credentials; otherwise the configuration's own user and a password decrypted with the
		// module cipher key.
		if (configuracion == null || configuracion.isUtilizarCuentaGenerica()) {
			user = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.BDEO_USUARIO);
			pass = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.BDEO_PASSWORD);
		} else {
			String claveCifrado = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.CLAVE_CIFRADO);
			user = configuracion.getUsuario();
			pass = configuracion.getContrasinal(claveCifrado);
		}
		// Fails before any request is made when either credential is blank.
		if (StringUtils.isBlank(user) || StringUtils.isBlank(pass)) {
			throw new IllegalStateException("Non hai credenciais para o uso de BDEO");
		}
		// quoteAsString escapes quotes, backslashes and control characters so the credentials
		// cannot break the JSON template.
		String json = PLANTILLA_LOGIN.replace("__EMAIL__", new String(JsonStringEncoder.getInstance().quoteAsString(user)))
				.replace("__PASSWORD__", new String(JsonStringEncoder.getInstance().quoteAsString(pass)));
		try {
			// Login is sent with a null token, so no access_token parameter is added and the body
			// is not logged.
			Map resposta = enviarJsonConToken(json, OP_LOGIN, METODO_POST, null);
			// A reply carrying errorMessage, or lacking access_token, counts as failed login even
			// with a success status.
			if (resposta.containsKey("errorMessage") || !resposta.containsKey("access_token")) {
				throw new LoginException();
			}
			return (String) resposta.get("access_token");
		} catch (TokenInvalidoException e) {
			throw new LoginException();
		}
	}
	
	private Map enviarJsonConToken(String json, String operacion, String metodo, String token) throws TokenInvalidoException, ErroPeticionException, IOException {
		// The operation is appended directly to this base URL, so the configured value must end
		// with the path separator.
		String configuracionModulos = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.BDEO_URL);
		if(StringUtils.isBlank(configuracionModulos))
			throw new IllegalStateException("Non existe URL para BDEO");
		StringBuilder sb = new StringBuilder(configuracionModulos);
		sb.append(operacion);
		// O rexistro non inclúe o token de acceso
		LOG.debug("Facendo {} a {}", metodo, sb.toString());
		if (token != null) {
			// The token travels as a query parameter and is appended after the debug log line so
			// that it is not logged.
			sb.append("?access_token=");
			sb.append(token);
		}
		HttpURLConnection conexion = (HttpURLConnection) new URL(sb.toString()).openConnection();
		conexion.setConnectTimeout(TIMEOUT);
		conexion.setReadTimeout(TIMEOUT);
		conexion.setRequestMethod(metodo);
		conexion.setDoOutput(true);
		conexion.setRequestProperty("Content-Type", "application/json");
		if (StringUtils.isNotBlank(json)) {
			// A petición de login (sen token) leva o contrasinal
			if (token != null)
				LOG.debug("JSON enviado: {}", json);
			OutputStreamWriter escritor = new OutputStreamWriter(conexion.getOutputStream());
			escritor.write(json);
			escritor.close();
		}
		// getResponseCode sends the request and waits for the reply; a 400 is turned into
		// ErroPeticionException carrying the raw error body, which callers rethrow unchanged.
		if (conexion.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
			String cuerpoErro;
			try (InputStream erro = conexion.getErrorStream()) {
				cuerpoErro = IOUtils.toString(erro);
			} finally {
				conexion.disconnect();
			}
			throw new ErroPeticionException(cuerpoErro);
		} else if (conexion.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			conexion.disconnect();
			throw new TokenInvalidoException();
		}
		// Non-2xx replies other than 400 and 401 are still parsed from the error stream, so for
		// example a 500 with a JSON body returns a normal map, and callers then fail on missing
		// keys.
		InputStream cuerpo = conexion.getResponseCode() / 100 == 2 ? conexion.getInputStream() : conexion.getErrorStream();
		if (cuerpo == null) {
			conexion.disconnect();
			throw new IOException("Resposta HTTP " + conexion.getResponseCode() + " sen corpo");
		}
		try(BufferedReader leitor = new BufferedReader(new InputStreamReader(cuerpo))) {
			// The body is parsed into a raw HashMap; JSON arrays become Lists, which the
			// Collection casts in callers depend on.
			Map resposta = new ObjectMapper().readValue(leitor, HashMap.class);
			// A resposta do login leva o token de acceso
			if (token != null)
				LOG.debug("Resposta recibida: {}", resposta);
			return resposta;
		} finally {
			conexion.disconnect();
		}
	}
	
	private String construirIdentificadorAxente(Personal personal) {
		// The id is left-padded with zeros to eight digits and prefixed with the configured agent
		// prefix, so id 1234 gives prefix + "00001234"; ids longer than eight digits are kept
		// whole.
		String idCompletado = StringUtils.leftPad(String.valueOf(personal.getId()), 8, "0");
		return configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.BDEO_PREFIXO_AXENTE) + idCompletado;
	}
	
	private String construirTelefono(String telefono) {
		// Nine characters is taken as a number without country code, so "600000000" becomes
		// "+34600000000"; any other length, including one already prefixed, is returned unchanged.
		if (telefono.length() == 9) {
			return PREFIXO_DEFECTO + telefono;
		}
		return telefono;
	}
	
	private String getExtensionMultimedia(String url) {
		try {
			// Returns the text after the last dot of the path, or an empty string when there is
			// none, which makes the file name end in a dot.
			return FilenameUtils.getExtension(new URL(url).getPath());
		} catch (Exception e) {
			// Used only when the URL cannot be parsed.
			return "tmp"; // Fallback para o formato
		}
	}
	
	/**
	 * Reaches public methods only as the cause of a ConexionException, since they catch it with
	 * the generic Exception handler.
	 */
	private static final class LoginException extends Exception {}
	
	/**
	 * Signals an HTTP 401; it is handled within enviarJson and getToken.
	 */
	private static final class TokenInvalidoException extends Exception {}
	
}
