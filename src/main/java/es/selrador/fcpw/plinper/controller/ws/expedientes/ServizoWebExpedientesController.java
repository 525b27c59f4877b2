package es.selrador.fcpw.plinper.controller.ws.expedientes;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.plinper.controller.ws.FiltroAutenticacionServicioWeb;
import es.selrador.fcpw.plinper.controller.ws.expedientes.exception.ErroServizoWebException;
import es.selrador.fcpw.plinper.controller.ws.expedientes.form.ReaperturaIntervencionForm;
import es.selrador.fcpw.plinper.controller.ws.expedientes.form.TipoReaperturaIntervencion;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.exception.ParserException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import java.text.ParseException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.TypeMismatchException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Servicio web XML de expedientes (/ws/expedientes/..., tras FiltroIP y
 * FiltroAutenticacionServicioWeb, que deja el usuario en USUARIO_WS). El personal es el del
 * usuario en el gabinete del parámetro "gabinete" o, sin él, el primero de alta. Los errores
 * vuelven como XML: &lt;error&gt;&lt;descripcion&gt;...&lt;/descripcion&gt;&lt;/error&gt;.
 */
@Controller
@RequestMapping("/expedientes")
public class ServizoWebExpedientesController {

	private static final Logger LOG = LoggerFactory.getLogger(ServizoWebExpedientesController.class);

	private static final MediaType XML = new MediaType("application", "xml", java.nio.charset.StandardCharsets.UTF_8);

	@Autowired
	private ServizoWebExpedientes servizo;

	@Autowired
	private MessageSource messageSource;

	/** Alta de un expediente (si el gabinete tiene el alta por servicio web): el cuerpo es el XML de /xsd/expediente.xsd. */
	@RequestMapping(value = "/crear", method = RequestMethod.POST)
	public ResponseEntity<String> crear(@RequestBody String xml, @RequestParam(required = false) Long gabinete, HttpServletRequest peticion,
			Locale locale) throws Exception {
		Personal personal = getPersonal(peticion, gabinete);
		if (!personal.getGabinete().isAltaExpedientesServicioWeb()) {
			return erro(HttpStatus.FORBIDDEN, "El gabinete no tiene el alta de expedientes por servicio web");
		}
		return xml(HttpStatus.CREATED, servizo.crearExpediente(xml, personal, locale));
	}

	/** Modificación del expediente de la intervención "codigo" con el XML de /xsd/modificacion-expediente.xsd. */
	@RequestMapping(value = "/modificar", method = RequestMethod.POST)
	public ResponseEntity<String> modificar(@RequestParam String codigo, @RequestBody String xml, @RequestParam(required = false) Long gabinete,
			HttpServletRequest peticion, Locale locale) throws Exception {
		return xml(HttpStatus.OK, servizo.modificarExpediente(codigo, xml, getPersonal(peticion, gabinete), locale));
	}

	/**
	 * Cambio de estado o reapertura de la intervención "codigo": tipoReapertura TECNICO (abierta),
	 * RESPONSABLE (pendiente del cierre del responsable) o ADMINISTRATIVO (pendiente del cierre
	 * administrativo), con su motivo.
	 */
	@RequestMapping(value = "/intervencion/estado", method = RequestMethod.POST)
	public ResponseEntity<String> cambiarEstado(@RequestParam String codigo, @RequestParam(required = false) TipoReaperturaIntervencion tipoReapertura,
			@RequestParam(required = false) String motivo, @RequestParam(required = false) Long gabinete, HttpServletRequest peticion, Locale locale)
			throws Exception {
		ReaperturaIntervencionForm form = new ReaperturaIntervencionForm();
		form.setGabinete(gabinete);
		form.setTipoReapertura(tipoReapertura);
		form.setMotivo(motivo);
		return xml(HttpStatus.OK, servizo.cambiarEstadoIntervencion(codigo, form, getPersonal(peticion, gabinete), locale));
	}

	/** Exportación de la intervención "codigo" o, sin él, de las últimas del gabinete. */
	@RequestMapping(value = "/exportar", method = { RequestMethod.GET, RequestMethod.POST })
	public ResponseEntity<String> exportar(@RequestParam(required = false) String codigo, @RequestParam(defaultValue = "false") boolean contenido,
			@RequestParam(required = false) Long gabinete, HttpServletRequest peticion) throws Exception {
		return xml(HttpStatus.OK, servizo.exportarExpedientes(codigo, getPersonal(peticion, gabinete), contenido));
	}

	/** Documentos y fotografías de la intervención "codigo". */
	@RequestMapping(value = "/documentos", method = { RequestMethod.GET, RequestMethod.POST })
	public ResponseEntity<String> documentos(@RequestParam String codigo, @RequestParam(required = false) Long gabinete, HttpServletRequest peticion)
			throws Exception {
		return xml(HttpStatus.OK, servizo.exportarDocumentosYFotos(codigo, getPersonal(peticion, gabinete)));
	}

	/** Cambio de fecha (yyyy-MM-dd, hora HH:mm) o de estado de la visita "id". */
	@RequestMapping(value = "/visita", method = RequestMethod.POST)
	public ResponseEntity<String> visita(@RequestParam Long id, @RequestParam(required = false) String fecha, @RequestParam(required = false) String hora,
			@RequestParam(required = false) Visita.Estado estado, @RequestParam(required = false) String motivo,
			@RequestParam(required = false) Long gabinete, HttpServletRequest peticion) throws Exception {
		return xml(HttpStatus.OK, servizo.modificarVisita(id, fecha, hora, estado, motivo, getPersonal(peticion, gabinete)));
	}

	/** El personal del usuario del servicio web. */
	@RequestMapping(value = "/personal", method = { RequestMethod.GET, RequestMethod.POST })
	public ResponseEntity<String> personal(@RequestParam(required = false) Long gabinete, HttpServletRequest peticion) throws Exception {
		return xml(HttpStatus.OK, servizo.exportarPersonal(getPersonal(peticion, gabinete)));
	}

	/** Los peritos del gabinete (para peritoPrincipal), por páginas. */
	@RequestMapping(value = "/peritos", method = { RequestMethod.GET, RequestMethod.POST })
	public ResponseEntity<String> peritos(@RequestParam(defaultValue = "1") int pagina, @RequestParam(required = false) Long gabinete,
			HttpServletRequest peticion) throws Exception {
		return xml(HttpStatus.OK, servizo.exportarPeritos(getPersonal(peticion, gabinete), pagina));
	}

	@ExceptionHandler(ErroServizoWebException.class)
	public ResponseEntity<String> erro(ErroServizoWebException e, Locale locale) {
		// La descripción puede ser una clave de los mensajes (p. ej. erro.estado.noValido)
		return erro(HttpStatus.BAD_REQUEST, messageSource.getMessage(e.getDescripcion(), null, e.getDescripcion(), locale));
	}

	@ExceptionHandler(ParserException.class)
	public ResponseEntity<String> erro(ParserException e) {
		return erro(HttpStatus.BAD_REQUEST, e.getDescricion());
	}

	@ExceptionHandler(IllegalArgumentException.class)
	public ResponseEntity<String> erro(IllegalArgumentException e) {
		// Valores que no son del enumerado o números mal escritos que el esquema deja pasar
		return erro(HttpStatus.BAD_REQUEST, e.getMessage());
	}

	@ExceptionHandler({ MissingServletRequestParameterException.class, TypeMismatchException.class, ParseException.class })
	public ResponseEntity<String> erroPeticion(Exception e) {
		// Parámetros que faltan, que no son del tipo o fechas mal escritas
		return erro(HttpStatus.BAD_REQUEST, e.getMessage());
	}

	@ExceptionHandler(Exception.class)
	public ResponseEntity<String> erro(Exception e) {
		LOG.error("Error en el servicio web de expedientes", e);
		return erro(HttpStatus.INTERNAL_SERVER_ERROR, e.toString());
	}

	private Personal getPersonal(HttpServletRequest peticion, Long gabinete) throws ErroServizoWebException {
		Usuario usuario = (Usuario) peticion.getAttribute(FiltroAutenticacionServicioWeb.ATRIBUTO_USUARIO_REQUEST);
		if (usuario == null) {
			throw new ErroServizoWebException("Sin usuario del servicio web");
		}
		return servizo.getPersonal(usuario, gabinete);
	}

	private static ResponseEntity<String> erro(HttpStatus estado, String descripcion) {
		Document doc = DocumentHelper.createDocument();
		doc.addElement("error").addElement("descripcion").setText(descripcion != null ? descripcion : "");
		return xml(estado, doc.asXML());
	}

	private static ResponseEntity<String> xml(HttpStatus estado, String xml) {
		HttpHeaders cabeceiras = new HttpHeaders();
		cabeceiras.setContentType(XML);
		return new ResponseEntity<String>(xml, cabeceiras, estado);
	}
}
