/*
 * Implements the Ubiquos video-appraisal provider by turning each provider operation into a JSON
 * request against a configured base URL. Public operations pass a small data map through a private
 * builder to enviarPeticion. That method appends the operation name to the URL, adds an "Envio"
 * block with the user and a day-dependent key, sends the JSON and parses the reply into a map.
 * Callers then require Codigo 1 and a Data entry through comprobarRespuestaOk and read their
 * fields from Data. The identifier returned at creation is stored on the session and reused by the
 * status, state and multimedia calls.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.ubiquos;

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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Esta clase define todas as operacions que se necesitan desenvolver en Ubiquos.
 */
@Component
public class UbiquosHelper implements ProveedorVideoperitacion {
    private static final Logger LOG = LoggerFactory.getLogger(UbiquosHelper.class);

    /**
     * Operation names are appended directly to the base URL. The "status" operation serves both
     * reading, with an empty estado, and changing state, with a target estado.
     */
    private static final String OP_CREAR_SESION = "addvisit";
    private static final String OP_OBTENER_INFO_SESION = "status";
    private static final String OP_DESCARGAR_MULTIMEDIA = "requestMultimedia";

    private static final String METODO_POST = "POST";
    private static final String METODO_GET = "GET";
    /**
     * These state values are sent when finishing or cancelling. The reply's estado must match
     * them, ignoring case.
     */
    private static final String ESTADO_CANCELADA = "Cancelado";
    private static final String ESTADO_REMATADA = "Finalizado";

    /**
     * Milliseconds, applied as both connect and read timeout on the API connections and on each
     * multimedia download.
     */
    private static final int TIMEOUT = 30000;
    /**
     * getDuracion returns this value when the service flags the visit with encargoEfectivo 1.
     */
    private static final int DURACION_DEFECTO = 60;

    @Autowired
    private ConfiguracionHelper configuracionHelper;
    @Autowired
    private FileUploadHelper fileUploadHelper; // Para os arquivos temporais

    /**
     * Used for serialising requests; enviarPeticion reads replies with its own local mapper.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Override
    public ProveedorTeleperitacion getProveedor() {
        return ProveedorTeleperitacion.UBIQUOS;
    }

    /**
     * Builds the reference from the intervention code and visit id, so code "I9" and visit 45 give
     * "I9-45". The literal "Destinatario" goes out as NombreInformante, and the sender email, or
     * "Desconocido" when blank, as EmailInformante. On success the session gets the returned
     * identifier and the ABIERTA state. Any exception other than ErroPeticionException, including
     * the IllegalArgumentExceptions thrown inside the try, reaches callers as ConexionException.
     */
    @Override
    public void crearSesion(final Intervencion intervencion, final SesionVideoperitacion sesionVideoperitacion, final ModoVideoperitacion modoVideoperitacion,
                            final Personal peritoAsignado) throws ConexionException, ErroPeticionException {
        try {
            final String referencia = intervencion.getCodigoIntervencion() + "-" + sesionVideoperitacion.getVisita().getId();
            final String emailInformante = sesionVideoperitacion.getEmailEmisor();
            final String nombreInformante = StringUtils.isBlank(emailInformante) ? "Desconocido" : emailInformante;

            LOG.info("Solicitando crear sesion en Ubiquos para {}", referencia);

            final Expediente expediente = intervencion.getExpediente();
            // A missing expediente leaves ramo null, so no TipoEncargo and no plate are sent.
            final Expediente.Ramo ramo = expediente != null ? expediente.getRamo() : null;
            // The plate is only taken for the AUTOS branch with a risk present; otherwise it stays
            // null and crearIntervencion leaves Matricula out.
            final String matricula = (ramo == Expediente.Ramo.AUTOS && intervencion.getRiesgo() != null) ?
                                     intervencion.getRiesgo().getMatricula() : null;
            final Map<String, Object> result = crearIntervencion(referencia, "Destinatario", sesionVideoperitacion.getTelefonoEmisor(), nombreInformante,
                                                                 construirIdentificadorAxente(peritoAsignado), sesionVideoperitacion.getVisita().getFecha(),
                ramo, matricula, sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());
            if (!comprobarRespuestaOk(result)) {
                throw new IllegalArgumentException("A resposta recibida non foi 'OK'");
            }

            // The cast is only reached after comprobarRespuestaOk confirmed the Data key exists.
            final Map data = (Map)result.get("Data");
            if (!data.containsKey("identificador")) {
                throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de creacion");
            }
            // String.valueOf stores the identifier as text whether the service returned it as a
            // number or a string.
            sesionVideoperitacion.setIdentificadorVideoperitacion(String.valueOf(data.get("identificador")));
            sesionVideoperitacion.setEstado(SesionVideoperitacion.EstadoVideoperitacion.ABIERTA);
        } catch (ErroPeticionException erroPeticion) {
            throw erroPeticion;
        } catch (Exception exception) {
            throw new ConexionException(exception);
        }
    }

    /**
     * Queries the session status as the given staff member and returns the URL the service hands
     * back for that agent. Its reply checks sit outside the try, so an unexpected reply surfaces
     * as IllegalArgumentException rather than ConexionException. Both URL and identificador must
     * be present, although only URL is returned.
     */
    @Override
    public String getUrlAxente(final SesionVideoperitacion sesionVideoperitacion, final Personal personal) throws ConexionException, ErroPeticionException {
        final Map<String, Object> result;
        try {
            result = getEstadoIntervencion(sesionVideoperitacion.getIdentificadorVideoperitacion(), construirIdentificadorAxente(personal),
                                                                   sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());
        } catch (ErroPeticionException e) {
            throw e;
        } catch (Exception e) {
            throw new ConexionException(e);
        }

        if (!comprobarRespuestaOk(result)) {
            throw new IllegalArgumentException("A resposta recibida non foi 'OK'");
        }

        final Map data = (Map) result.get("Data");
        if (!data.containsKey("URL") || !data.containsKey("identificador")) {
            throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de obtencion da URL");
        }

        // RETORNAR A URL
        return (String) data.get("URL");
    }

    /**
     * Always throws, so callers must treat the agent chosen at creation as fixed for the life of
     * the session.
     */
    @Override
    public void cambiarAxente(final SesionVideoperitacion sesionVideoperitacion, final Personal personal) throws ConexionException, ErroPeticionException {
        // Ubiquos non permite cambiar o axente unha vez creada a sesion.
        throw new ErroPeticionException("No puede cambiarse el perito una vez la visita ha sido creada en Ubiquos");
    }

    /**
     * Acts as the visit's assigned expert. Any exception other than ErroPeticionException from the
     * helper, including its state-mismatch IllegalArgumentException, reaches callers as
     * ConexionException.
     */
    @Override
    public void marcarRematada(SesionVideoperitacion sesionVideoperitacion) throws ConexionException, ErroPeticionException {
        final Personal usuario = sesionVideoperitacion.getVisita().getPeritoAsignado();
        try {
            cambiarEstadoIntervencion(sesionVideoperitacion, usuario, ESTADO_REMATADA);
        } catch (ErroPeticionException e) {
            throw e;
        } catch (Exception e) {
            throw new ConexionException(e);
        }
    }

    /**
     * Same flow as marcarRematada, but requests the cancelled state.
     */
    @Override
    public void marcarCancelada(SesionVideoperitacion sesionVideoperitacion) throws ConexionException,
                                                                                    ErroPeticionException {
        final Personal usuario = sesionVideoperitacion.getVisita().getPeritoAsignado();
        try {
            cambiarEstadoIntervencion(sesionVideoperitacion, usuario, ESTADO_CANCELADA);
        } catch (ErroPeticionException e) {
            throw e;
        } catch (Exception e) {
            throw new ConexionException(e);
        }
    }

    /**
     * Reads the status as the assigned expert and maps the encargoEfectivo flag to a duration: 1
     * gives DURACION_DEFECTO (60), and any other integer gives 0. Reply checks are outside the
     * try, so a missing field raises IllegalArgumentException unwrapped.
     */
    @Override
    public int getDuracion(final SesionVideoperitacion sesionVideoperitacion) throws
            ConexionException, ErroPeticionException {
        final Personal usuario = sesionVideoperitacion.getVisita().getPeritoAsignado();
        final Map<String, Object> result;
        try {
            result = getEstadoIntervencion(sesionVideoperitacion.getIdentificadorVideoperitacion(),
                    construirIdentificadorAxente(usuario), sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());
        } catch (ErroPeticionException e) {
            throw e;
        } catch (Exception e) {
            throw new ConexionException(e);
        }

        if (!comprobarRespuestaOk(result)) {
            throw new IllegalArgumentException("A resposta recibida non foi 'OK'");
        }

        final Map data = (Map) result.get("Data");
        if (!data.containsKey("encargoEfectivo")) {
            throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de obtencion de duracion");
        }

        // Jackson reads small JSON integers as Integer, so the cast works for values like 0 or 1.
        // A non-integer value fails here with ClassCastException.
        final int valor = (Integer) data.get("encargoEfectivo");
        return (valor == 1) ? DURACION_DEFECTO : 0;
    }

    /**
     * Lists the session's documents, then downloads each one into a fresh temporary location and
     * hands it to descargaFotografias. A failure on one item is logged and the loop moves on. The
     * temporary location is removed after every item, whether or not it succeeded.
     */
    @Override
    public void descargarFotografias(final SesionVideoperitacion sesionVideoperitacion,
                                     final DescargaFotografiasVideoperitacion descargaFotografias,
                                     final Map<String, Object> maparMultimedias) throws ConexionException, ErroPeticionException {
        LOG.info("Descargando fotografias de sesion con identificador {}", sesionVideoperitacion.getIdentificadorVideoperitacion());

        final Personal usuario = sesionVideoperitacion.getVisita().getPeritoAsignado();
        final Map<String, Object> result;
        try {
            result = getMultimedias(sesionVideoperitacion.getIdentificadorVideoperitacion(), construirIdentificadorAxente(usuario),
                                    sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());
        } catch (ErroPeticionException e) {
            throw e;
        } catch (Exception e) {
            throw new ConexionException(e);
        }

        if (!comprobarRespuestaOk(result)) {
            throw new IllegalArgumentException("A resposta recibida non foi 'OK'");
        }

        final Map data = (Map) result.get("Data");
        if (!data.containsKey("document")) {
            throw new IllegalArgumentException("Non se atoparon os parametros esperados na resposta de descargar multimedia");
        }

        // An empty list means the loop runs zero times and nothing is saved.
        final List<Map> fotografiasRecibidas = (List) data.get("document");

        // Prepara descargar do servidor
        for (final Map<String, String> fotografia : fotografiasRecibidas) {
            File destino = null;
            try {
                LOG.info("Iniciando descarga multimedia Ubiquos para sesion {}", sesionVideoperitacion.getIdentificadorVideoperitacion());

                final String documentUrlRoot = fotografia.get("document_urlRoot");
                final String documentName = fotografia.get("document_Name");
                // The pieces are concatenated with a slash only before the name. For example, root
                // "R/", folder "f1" and name "a.jpg" give "R/f1/a.jpg".
                final String descargarMultimediaURL = documentUrlRoot + fotografia.get("document_Folder") + "/" + documentName;
                // The "VIDEO" check ignores case and decides later whether the item is stored as a
                // document or a photo.
                final boolean esVideo = "VIDEO".equalsIgnoreCase(fotografia.get("document_format"));
                // The service's type description becomes the file extension as given, for example
                // "jpg" gives a name ending ".jpg".
                final String extension = fotografia.get("document_TypeDesc");
                String observacionGps = "";
                final String gps = fotografia.get("document_Gps");
                if (StringUtils.isNotBlank(gps)) {
                    observacionGps = "Coordenadas: " + gps;
                }

                // The timestamp is the moment of download, not a capture time from the service.
                final Calendar fecha = Calendar.getInstance();

                // Crea unha conexión para obter un inputstream
                HttpURLConnection connection = (HttpURLConnection) new URL(descargarMultimediaURL).openConnection();
                // No request is made until getInputStream is called below; these only set limits
                // for that call.
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);

                // Crea un arquivo temporal para descargar a fotografia.
                destino = fileUploadHelper.crearArquivoTemporal();

                // Da un nome ao arquivo temporal
                final String fotoNombre = "ubiquos-" + RandomStringUtils.randomAlphanumeric(8) + "." + extension;

                // Descarga o ficheiro
                final File file = new File(destino, fotoNombre);
                // Rejects a name whose canonical parent is not the temporary location. For
                // example, an extension containing path separators would place the file elsewhere.
                // The IOException is caught by the per-item handler, so that item is skipped.
                if (!destino.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                    throw new IOException("Nome de arquivo non valido: " + fotoNombre);
                }
                // Both streams close when the copy ends or fails. The HTTP connection itself is
                // not disconnected here.
                try (InputStream inputStream = connection.getInputStream();
                    OutputStream output = new FileOutputStream(file)) {
                    IOUtils.copy(inputStream, output);
                }

                // Os videos gárdanse como documentos e o resto como fotografías
                if (esVideo) {
                    // The temporary location and the generated file name are passed separately;
                    // videos add the true flag that gardarFotografia does not take.
                    descargaFotografias.gardarDocumento(destino, fotoNombre, fecha, observacionGps, true);
                } else {
                    descargaFotografias.gardarFotografia(destino, fotoNombre, fecha, observacionGps);
                }
                LOG.info("Finalizada descarga multimedia Ubiquos para sesion {}", sesionVideoperitacion.getIdentificadorVideoperitacion());
            } catch (Exception exception) {
                // Catching per item keeps one bad URL or failed save from stopping the remaining
                // downloads.
                LOG.error("Erro descargando multimedia de Ubiquos para sesion {}", sesionVideoperitacion.getIdentificadorVideoperitacion(), exception);
            } finally {
                // destino is still null when the failure happens before the temporary location is
                // created, for example on a malformed URL, so there is nothing to remove.
                if (destino != null) {
                    fileUploadHelper.eliminarArquivoTemporal(destino);
                }
            }
        }
    }

    /**
     * Returns null when the stored duration is 0. Any other duration gives exactly one block, so
     * 60 from getDuracion yields BloquesTarifa(1). The list of other sessions is not consulted.
     */
    @Override
    public BloquesTarifa getNumeroBloquesFacturar(final SesionVideoperitacion sesionVideoperitacion,
                                                  final List<SesionVideoperitacion> videoperitacionesForm) {
        if (sesionVideoperitacion.getDuracion() == 0) {
            return null;
        }

        return new BloquesTarifa(1);
    }

    /**
     * Wraps the visit fields under a "Visita" key and posts them to addvisit. TipoEncargo is
     * "AUTO" for AUTOS and "IRD" for DIVERSOS, and is absent for any other or null ramo. Null
     * fields are still put, so the default mapper writes them as JSON null.
     */
    private Map<String, Object> crearIntervencion(final String referencia, final String nombreInformante, final String movilInformante,
                                                  final String emailInformante, final String usuarioTecnico,
                                                  final Calendar fechaVisita, final Expediente.Ramo ramo, final String matricula,
                                                  final ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) throws ErroPeticionException,
                                                                                                                                      IOException {
        // Visita
        //Fecha en formato "/Date(1433165140000+0200)/"
        final Map<String, Object> visita = new HashMap<>();
        // formatearData yields null when the visit has no date, so FechaHoraVisita is sent as
        // null.
        visita.put("FechaHoraVisita", formatearData(fechaVisita));
        visita.put("Referencia", referencia);
        visita.put("UsuarioTecnico", usuarioTecnico);
        visita.put("MovilInformante", movilInformante);
        visita.put("EmailInformante", emailInformante);
        visita.put("NombreInformante", nombreInformante);
        if (StringUtils.isNotBlank(matricula)) { // Envia a matricula só no caso de encargos de autos
            visita.put("Matricula", matricula);
        }
        if (ramo == Expediente.Ramo.AUTOS) {
            visita.put("TipoEncargo", "AUTO");
        } else if (ramo == Expediente.Ramo.DIVERSOS) {
            visita.put("TipoEncargo", "IRD");
        }

        final Map<String, Object> mapaDatos = new HashMap<>();
        mapaDatos.put("Visita", visita);

        return enviarPeticion(OP_CREAR_SESION, METODO_POST, mapaDatos, configuracionSistemaTeleperitacion);
    }

    /**
     * Sends id and agent with an empty estado, which the status operation treats as a read.
     */
    private Map<String, Object> getEstadoIntervencion(final String id, final String usuarioTecnico, final ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion)
            throws ErroPeticionException, IOException {
        final Map<String, Object> mapaDatos = new HashMap<>();
        mapaDatos.put("id", id);
        mapaDatos.put("UsuarioTecnico", usuarioTecnico);
        mapaDatos.put("estado", "");

        return enviarPeticion(OP_OBTENER_INFO_SESION, METODO_GET, mapaDatos, configuracionSistemaTeleperitacion);
    }

    /**
     * Uses the same operation as getEstadoIntervencion but with POST and a target estado, so the
     * call changes the state instead of reading it.
     */
    private Map<String, Object> cambiarEstadoIntervencion(final String id, final String usuarioTecnico, final String estado,
                                                          final ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion)
            throws ErroPeticionException, IOException {
        final Map<String, Object> mapaDatos = new HashMap<>();
        mapaDatos.put("id", id);
        mapaDatos.put("UsuarioTecnico", usuarioTecnico);
        mapaDatos.put("estado", estado);

        return enviarPeticion(OP_OBTENER_INFO_SESION, METODO_POST, mapaDatos, configuracionSistemaTeleperitacion);
    }

    /**
     * Shared by marcarRematada and marcarCancelada. The reply's estado must equal the requested
     * one ignoring case, so "finalizado" is accepted for "Finalizado". A missing estado makes
     * equalsIgnoreCase false and raises the mismatch error.
     */
    private void cambiarEstadoIntervencion(final SesionVideoperitacion sesionVideoperitacion, final Personal usuario, final String estado)
            throws ConexionException, ErroPeticionException {
        // Axusta o estado da visita
        final Map<String, Object> result;
        // A ConexionException created here is not an ErroPeticionException, so the public callers
        // wrap it once more.
        try {
            result = cambiarEstadoIntervencion(sesionVideoperitacion.getIdentificadorVideoperitacion(),
                                               construirIdentificadorAxente(usuario), estado, sesionVideoperitacion.getConfiguracionSistemaTeleperitacion());
        } catch (ErroPeticionException e) {
            throw e;
        } catch (Exception e) {
            throw new ConexionException(e);
        }

        if (!comprobarRespuestaOk(result)) {
            throw new IllegalArgumentException("A resposta recibida non foi 'OK'");
        }

        final Map data = (Map) result.get("Data");

        // Verificación : o estado devolto debe ser o solicitado
        if (!estado.equalsIgnoreCase((String) data.get("estado"))) {
            throw new IllegalArgumentException("O estado non puido ser modificado correctamente");
        }
    }

    /**
     * Builds the "Envio" block. A null configuration or one flagged for the generic account uses
     * the module-level user and key. Otherwise the session's own user is used, with its password
     * decrypted using the configured cipher key. Blank credentials fail with IllegalStateException
     * before any request is sent.
     */
    private Map<String, String> getParametrosAutenticacion(final ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) {
        final Map<String, String> mapaAutenticacion = new HashMap<>();

        String usuario;
        String claveTexto;
        // Credenciais da conta xenérica ou da conta propia, co contrasinal descifrado coa clave de cifrado da configuración
        if (configuracionSistemaTeleperitacion == null || configuracionSistemaTeleperitacion.isUtilizarCuentaGenerica()) {
            usuario = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.UBIQUOS_USUARIO);
            claveTexto = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.UBIQUOS_CLAVE);
        } else {
            String phraseSecret = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.CLAVE_CIFRADO);
            usuario = configuracionSistemaTeleperitacion.getUsuario();
            claveTexto = configuracionSistemaTeleperitacion.getContrasinal(phraseSecret);
        }

        if (StringUtils.isBlank(usuario) || StringUtils.isBlank(claveTexto)) {
            throw new IllegalStateException("Non hai credenciais para o uso de Ubiquos");
        }

        // Formato de Data : dd-Clave-MM. Se a clave é "aaa" por exemplo a data hoxe será 04-aaa-06.
        // As comiñas simples da clave duplícanse para que o patrón as trate como literais.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-'" + claveTexto.replace("'", "''") + "'-MM");
        // The key is recomputed on every request from the current date in the JVM's default time
        // zone, so the value sent changes at local midnight.
        final String clave = sdf.format(Calendar.getInstance().getTime());

        mapaAutenticacion.put("Usuario", usuario);
        mapaAutenticacion.put("Clave", clave);

        return mapaAutenticacion;
    }

    /**
     * Requests the multimedia list for the session; descargarFotografias reads the "document"
     * array from the reply.
     */
    private Map<String, Object> getMultimedias(final String id, final String usuarioTecnico, final ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion)
            throws ErroPeticionException, IOException {
        final Map<String, Object> mapaDatos = new HashMap<>();
        mapaDatos.put("id", id);
        mapaDatos.put("UsuarioTecnico", usuarioTecnico);

        return enviarPeticion(OP_DESCARGAR_MULTIMEDIA, METODO_GET, mapaDatos, configuracionSistemaTeleperitacion);
    }

    /**
     * Concatenates the base URL and operation name directly, so a base ending in "/api/" plus
     * "status" gives "/api/status". It adds credentials, writes the JSON body and parses the reply
     * as a JSON object into a map. A 400 reply becomes ErroPeticionException carrying the error
     * body. Other non-2xx replies are parsed from the error stream like a normal reply.
     */
    private Map<String, Object> enviarPeticion(final String metodoUbiquos, final String metodoHTTP,
                                               final Map<String, Object> datos, final ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion)
            throws ErroPeticionException, IOException {
        // Enviar a peticion HTTP
        final String proveedorUrl = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.UBIQUOS_URL);
        if (StringUtils.isBlank(proveedorUrl)) {
            throw new IllegalStateException("Non existe URL para Ubiquos");
        }

        // Creación da peticion
        final StringBuilder sb = new StringBuilder(proveedorUrl);
        sb.append(metodoUbiquos);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Facendo {} a {}", metodoHTTP, sb.toString());
        }

        final HttpURLConnection connection = (HttpURLConnection) new URL(sb.toString()).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod(metodoHTTP);
        // setDoOutput is needed to write a body. With HttpURLConnection, asking for the output
        // stream on a GET turns the request into a POST.
        connection.setDoOutput(true);

        connection.setRequestProperty("Content-Type", "application/json");

        // Datos da peticion
        final Map<String, Object> mapaDatosAEnviar = new HashMap<>();
        for (Map.Entry<String, Object> entrada : datos.entrySet()) {
            mapaDatosAEnviar.put(entrada.getKey(), entrada.getValue());
        }
        // Engade parametros de autenticación
        mapaDatosAEnviar.put("Envio", getParametrosAutenticacion(configuracionSistemaTeleperitacion));
        // Serializar a JSON
        final String datosJson = mapper.writeValueAsString(mapaDatosAEnviar);
        // Every "/" becomes "\/", which is still valid JSON. This is how a FechaHoraVisita value
        // "/Date(1000+0200)/" is sent as "\/Date(1000+0200)\/".
        final String datosJsonEnviados = escaparJson(datosJson);

        // The copied map always contains Envio, so the body is always non-blank and written.
        if (StringUtils.isNotBlank(datosJsonEnviados)) {
            if (LOG.isDebugEnabled()) {
                // Rexístranse os datos sen as credenciais
                LOG.debug("JSON enviado: {}", escaparJson(mapper.writeValueAsString(datos)));
            }
            final OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
            out.write(datosJsonEnviados);
            out.close();
        }

        // The error stream is closed and the connection disconnected before the exception leaves,
        // since the finally block runs after the throw.
        if (connection.getResponseCode() == 400) {
            try (InputStream erro = connection.getErrorStream()) {
                throw new ErroPeticionException(IOUtils.toString(erro));
            } finally {
                connection.disconnect();
            }
        }

        // Obter e analizar a resposta
        final InputStream resposta = (connection.getResponseCode() / 100 == 2) ? connection.getInputStream() :
                connection.getErrorStream();
        if (resposta == null) {
            connection.disconnect();
            throw new IOException("Resposta HTTP " + connection.getResponseCode() + " sen corpo");
        }
        // Invalid JSON or a non-object reply makes Jackson throw an IOException subtype, which the
        // public callers turn into ConexionException.
        try (final BufferedReader br =
                     new BufferedReader(
                             new InputStreamReader(resposta))) {
            final ObjectMapper mapper = new ObjectMapper();
            final HashMap response =  mapper.readValue(br, HashMap.class);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Recibida resposta JSON: {}", response);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Requires a Codigo entry that unboxes to 1 and a Data key. For example,
     * {"Codigo":0,"Data":{}} or a reply without Data returns false.
     */
    private static boolean comprobarRespuestaOk(final Map<String, Object> mapaRespuesta) {
        return mapaRespuesta != null && mapaRespuesta.containsKey("Codigo") && (Integer) mapaRespuesta.get("Codigo") == 1 &&
                mapaRespuesta.containsKey("Data");
    }

    private static String escaparJson(final String json) {
        return json.replace("/", "\\/");
    }

    /**
     * Appends the epoch milliseconds and a fixed "+0200" regardless of the Calendar's own zone.
     * For example, 1000 ms gives "/Date(1000+0200)/".
     */
    private static String formatearData(final Calendar fecha) {
        if (fecha == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder("/Date(");
        sb.append(fecha.getTimeInMillis());
        sb.append("+0200");
        sb.append(")/");
        return sb.toString();
    }

    /**
     * Pads the staff id with leading zeros to eight digits and prefixes the configured agent
     * prefix. For example, id 42 with prefix "PX" gives "PX-00000042". Longer ids are not
     * truncated.
     */
    private String construirIdentificadorAxente(final Personal personal) {
        final String id = StringUtils.leftPad(String.valueOf(personal.getId()), 8, "0");
        return configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.UBIQUOS_PREFIXO_AXENTE) + "-" + id;
    }

    /**
     * Makes no remote call and always reports success.
     */
    @Override
    public boolean eliminarSesion(SesionVideoperitacion sesionVideoperitacion) throws ConexionException, ErroPeticionException {
        // Nada que eliminar
        return true;
    }

    /**
     * Returns null for every session, so callers receive neither true nor false.
     */
    @Override
    public Boolean existenMultimediasParaFacturar(final SesionVideoperitacion sesionVideoperitacion) throws ConexionException, ErroPeticionException {
        return null;
    }
}
