/*
 * Drives one intervention's exchanges with an external recipient: sending the expert report,
 * sending typed messages and sending a signed invoice. Each POST handler first calls gabinete(),
 * which yields the session's gabinete only if the intervention belongs to it. The handler then
 * does its send inside a broad try, logs any exception and turns it into an error text, and
 * renders the page through intervencion(). That shared rendering answers 404 for an intervention
 * outside the gabinete, so a foreign id never reaches a send. The invoice also needs a
 * CertificadoSesion stored in the session under CertificadoController.ATRIBUTO_CERTIFICADO.
 */
package es.selrador.fcpw.plinper.controller.expedientes.comunicacion.caser;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.facturacion.firma.CertificadoController;
import es.selrador.fcpw.plinper.controller.expedientes.facturacion.firma.CertificadoSesion;
import es.selrador.fcpw.plinper.model.comunicaciones.TipoComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.MensajeCaserEstado;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.MensajeCaserDocumentacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.errores.MensajeCaserError;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.finalizacion.MensajeCaserFinalizacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info.MensajeCaserInfo;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.DocumentoCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primeravisita.MensajeCaserPrimeraVisita;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primercontacto.MensajeCaserPrimerContacto;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.solicitud.MensajeCaserSolicita;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.service.ComunicacionCaserService;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.service.EnviosCaserService;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Comunicación con Caser de una intervención: el informe pericial, los mensajes (estado, primer
 * contacto, primera visita, espera, info, documentación, error, finalización, solicitud) y la factura
 * digital firmada con el certificado cargado en la sesión.
 */
@Controller
@RequestMapping("/expedientes/comunicacion/caser")
public class ComunicacionCaserController {

	private static final Logger LOG = LoggerFactory.getLogger(ComunicacionCaserController.class);

	/**
	 * Every handler ends on this view through intervencion().
	 */
	private static final String VISTA = "expedientes/comunicacion/caser/intervencion";

	/** Los mensajes que se pueden enviar desde la página, con la comunicación en la que se anotan. */
	public enum TipoMensaje {
		/**
		 * The constant names are the values the tipo request parameter must carry; an unknown name
		 * fails conversion before mensaje runs.
		 */
		ESTADO(TipoComunicacion.RecepcionEstado), PRIMER_CONTACTO(TipoComunicacion.RecepcionPrimerContacto),
		PRIMERA_VISITA(TipoComunicacion.RecepcionPrimeraVisita), ESPERA(TipoComunicacion.RecepcionEspera), INFO(TipoComunicacion.RecepcionInfo),
		DOCUMENTACION(TipoComunicacion.RecepcionDoc), ERROR(TipoComunicacion.RecepcionError), FINALIZACION(TipoComunicacion.RecepcionFinalizacion),
		SOLICITUD(TipoComunicacion.RecepcionSolicita);

		/**
		 * Passed to the service with each message that construir builds. ESPERA is sent through
		 * its own call, so its value is not read there.
		 */
		private final TipoComunicacion comunicacion;

		TipoMensaje(TipoComunicacion comunicacion) {
			this.comunicacion = comunicacion;
		}
	}

	@Autowired
	private ComunicacionCaserService comunicacionCaserService;

	@Autowired
	private EnviosCaserService enviosCaserService;

	/**
	 * Supplies the CLAVE_CIFRADO module setting that the invoice's certificate key is derived
	 * from.
	 */
	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@RequestMapping("/intervencion.htm")
	public String intervencion(@RequestParam("intervencionId") Long intervencionId,
			@RequestParam(value = "erroCertificado", required = false) Boolean erroCertificado, HttpSession session, Model model,
			HttpServletResponse response) throws IOException {
		// The lookup includes the session gabinete, so null covers both a missing intervention and
		// one that belongs to another gabinete.
		Intervencion intervencion = enviosCaserService.getIntervencion(intervencionId, PlinperSessionHelper.getGabinete(session));
		if (intervencion == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			// Returning null after sendError means no view is rendered.
			return null;
		}
		model.addAttribute("intervencion", intervencion);
		model.addAttribute("comunicaciones", enviosCaserService.listarComunicaciones(intervencionId));
		model.addAttribute("tipos", TipoMensaje.values());
		// True only when the session holds a loaded certificate; a missing attribute or one of any
		// other type gives false.
		model.addAttribute("certificado", session.getAttribute(CertificadoController.ATRIBUTO_CERTIFICADO) instanceof CertificadoSesion);
		// An error already set by a POST handler is kept rather than overwritten. The handlers
		// pass null here, so this text appears only on a direct request with erroCertificado=true.
		if (Boolean.TRUE.equals(erroCertificado) && !model.containsAttribute("error")) {
			model.addAttribute("error", "No se pudo abrir el certificado con esa clave");
		}
		return VISTA;
	}

	@RequestMapping(value = "/informe.htm", method = RequestMethod.POST)
	public String informe(@RequestParam("intervencionId") Long intervencionId,
			@RequestParam(value = "definitivo", defaultValue = "false") boolean definitivo, HttpSession session, Model model,
			HttpServletResponse response) throws IOException {
		// Null when the intervention is not the gabinete's. Then nothing is sent and the call
		// below answers 404.
		Gabinete gabinete = gabinete(intervencionId, session);
		if (gabinete != null) {
			// Any failure, including one from the remote side, stays on the page as an error
			// message instead of becoming an error response.
			try {
				comunicacionCaserService.enviarInformePericial(intervencionId, gabinete, definitivo);
				model.addAttribute("mensaje", "Informe pericial enviado a Caser");
			} catch (Exception e) {
				LOG.warn("Informe a Caser non enviado", e);
				model.addAttribute("error", "No se pudo enviar el informe: " + e.getMessage());
			}
		}
		// The page is rendered directly rather than redirected, so the mensaje or error attribute
		// reaches the view. Reloading repeats the POST.
		return intervencion(intervencionId, null, session, model, response);
	}

	@RequestMapping(value = "/mensaje.htm", method = RequestMethod.POST)
	public String mensaje(@RequestParam("intervencionId") Long intervencionId, @RequestParam("tipo") TipoMensaje tipo,
			@RequestParam(value = "fecha", required = false) String fecha, @RequestParam(value = "estado", required = false) String estado,
			@RequestParam(value = "texto", required = false) String texto, @RequestParam(value = "fichero", required = false) MultipartFile fichero,
			HttpSession session, Model model, HttpServletResponse response) throws IOException {
		Gabinete gabinete = gabinete(intervencionId, session);
		if (gabinete != null) {
			try {
				// Parsing happens inside the try, so a malformed date becomes an error message
				// like any send failure.
				Calendar dia = fecha(fecha);
				// ESPERA goes through enviarEspera with the day and text; every other type is
				// first built by construir.
				if (tipo == TipoMensaje.ESPERA) {
					comunicacionCaserService.enviarEspera(intervencionId, dia, texto, gabinete);
				} else {
					comunicacionCaserService.enviarMensaje(intervencionId, construir(tipo, dia, estado, texto, fichero), tipo.comunicacion, gabinete);
				}
				// The message repeats the enum constant name, such as PRIMER_CONTACTO.
				model.addAttribute("mensaje", "Mensaje " + tipo + " enviado a Caser");
			} catch (Exception e) {
				LOG.warn("Mensaxe a Caser non enviada", e);
				model.addAttribute("error", "No se pudo enviar el mensaje: " + e.getMessage());
			}
		}
		return intervencion(intervencionId, null, session, model, response);
	}

	/** Genera la factura digital, la firma con el certificado de la sesión y la envía a Caser. */
	@RequestMapping(value = "/factura.htm", method = RequestMethod.POST)
	public String factura(@RequestParam("intervencionId") Long intervencionId, HttpSession session, Model model, HttpServletResponse response)
			throws IOException {
		Object certificado = session.getAttribute(CertificadoController.ATRIBUTO_CERTIFICADO);
		// Without a loaded certificate nothing is checked or sent here, but the rendering below
		// still applies the ownership check.
		if (!(certificado instanceof CertificadoSesion)) {
			model.addAttribute("error", "Cargue antes el certificado de firma");
		} else if (gabinete(intervencionId, session) != null) {
			try {
				// The key is derived from the session certificate and the CLAVE_CIFRADO module
				// setting. It is then used both to export the certificate and for the send itself.
				char[] clave = CertificadoController.claveSesion((CertificadoSesion) certificado,
						(String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.CLAVE_CIFRADO));
				// The sender's login is passed when a user is in the session; otherwise null is
				// passed.
				enviosCaserService.enviarFacturaFirmada(intervencionId, PlinperSessionHelper.getGabinete(session),
						CertificadoController.exportar((CertificadoSesion) certificado, clave), clave,
						UsuarioSessionManager.getUsuarioActual(session) == null ? null : UsuarioSessionManager.getUsuarioActual(session).getLogin());
				model.addAttribute("mensaje", "Factura firmada enviada a Caser");
			} catch (Exception e) {
				LOG.warn("Factura a Caser non enviada", e);
				model.addAttribute("error", "No se pudo enviar la factura: " + e.getMessage());
			}
		}
		return intervencion(intervencionId, null, session, model, response);
	}

	/**
	 * Makes two service calls: the ownership check through getIntervencion, then loading the
	 * gabinete entity only if that check passed.
	 */
	private Gabinete gabinete(Long intervencionId, HttpSession session) {
		Long idGabinete = PlinperSessionHelper.getGabinete(session);
		return enviosCaserService.getIntervencion(intervencionId, idGabinete) == null ? null : enviosCaserService.getGabinete(idGabinete);
	}

	/**
	 * A blank date means now, including the current time; otherwise the result is the yyyy-MM-dd
	 * day at midnight.
	 */
	private static Calendar fecha(String fecha) throws ParseException {
		Calendar dia = Calendar.getInstance();
		if (StringUtils.isNotBlank(fecha)) {
			dia.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(fecha));
		}
		return dia;
	}

	/**
	 * Maps each type to its message class and passes only the fields that type uses. ESTADO takes
	 * estado and texto. PRIMER_CONTACTO, PRIMERA_VISITA and FINALIZACION take the day and texto.
	 * INFO, ERROR and SOLICITUD take texto, and DOCUMENTACION takes texto plus the file.
	 */
	private static MensajeCaser construir(TipoMensaje tipo, Calendar fecha, String estado, String texto, MultipartFile fichero) throws IOException {
		switch (tipo) {
		case ESTADO:
			return new MensajeCaserEstado(estado, texto);
		case PRIMER_CONTACTO:
			return new MensajeCaserPrimerContacto(fecha, texto);
		case PRIMERA_VISITA:
			return new MensajeCaserPrimeraVisita(fecha, texto);
		case INFO:
			return new MensajeCaserInfo(texto);
		case DOCUMENTACION:
			List<DocumentoCaser> documentos = new ArrayList<DocumentoCaser>();
			// The message carries zero or one document: a missing or empty upload still sends the
			// message, with an empty list.
			if (fichero != null && !fichero.isEmpty()) {
				DocumentoCaser documento = new DocumentoCaser();
				documento.setNombre(fichero.getOriginalFilename());
				documento.setTipo(DocumentoCaser.TipoDocCaser.GENERICA);
				// The whole upload is read into memory and sent as one GENERICA document under its
				// client-side file name.
				documento.setData(fichero.getBytes());
				documentos.add(documento);
			}
			return new MensajeCaserDocumentacion(documentos, texto);
		case ERROR:
			return new MensajeCaserError(texto);
		case FINALIZACION:
			return new MensajeCaserFinalizacion(fecha, texto);
		// Reached by SOLICITUD. ESPERA never gets here because mensaje routes it elsewhere before
		// calling construir.
		default:
			return new MensajeCaserSolicita(texto);
		}
	}
}
