/*
 * Drives an intervention's billing. It shows, generates and deletes its minuta, then proposes,
 * creates and shows the factura built from it. Every handler that receives an intervencionId first
 * goes through intervencion(), and a null there redirects to NON_AUTORIZADO. facturaForm runs
 * before each handler of this controller and prepares the form that the factura pages bind. SOLISS
 * messages are sent only after the minuta or factura has been saved through the services, so they
 * can carry the saved ids.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.facturacion.form.FacturaForm;
import es.selrador.fcpw.plinper.controller.expedientes.facturacion.form.FacturaForm.ModoCrearFactura;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.hito.Hito;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.EdicionIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.HitoHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.service.EmisionFacturaService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.service.FacturacionHelper;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;
import es.selrador.fcpw.plinper.util.controller.BigDecimalPropertyEditor;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Facturación dunha intervención: a súa minuta segundo un baremo de honorarios do gabinete e a
 * factura que se crea dela (modo NORMAL, FacturacionHelper.crearFactura) ou de conceptos escritos
 * a man (CONCEPTOMANUAL). SOLISS recibe a minuta e a factura.
 */
@Controller
public class FacturacionIntervencionController {

	/**
	 * Redirect returned whenever an access or ownership check fails.
	 */
	private static final String NON_AUTORIZADO = "redirect:/no-autorizado.htm";

	@Autowired private IntervencionService intervencionService;
	@Autowired private EdicionIntervencionService edicionIntervencionService;
	@Autowired private EmisionFacturaService emisionFacturaService;
	@Autowired private MinutaService minutaService;
	@Autowired private IvaService ivaService;
	@Autowired private MessageSource messageSource;
	@Autowired private ComunicacionSolissHelper comunicacionSolissHelper;

	/**
	 * Disabling auto-grow keeps Spring from creating nested objects for a missing list index or a
	 * null property on its own.
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// As liñas novas son as da lista do formulario (FacturaForm.LineaFacturaFactory)
		binder.setAutoGrowNestedPaths(false);
		// Amounts such as baseImponible are parsed by BigDecimalPropertyEditor.
		binder.registerCustomEditor(BigDecimal.class, new BigDecimalPropertyEditor());
		// Só se enlazan os datos da factura e das súas liñas (o IVA dunha liña, polo seu id)
		binder.setAllowedFields("modo", "model.observaciones", "model.comentario", "model.lineasFactura[*].descripcion",
				"model.lineasFactura[*].baseImponible", "model.lineasFactura[*].iva.id");
	}

	/**
	 * Yields the intervention only when the session has a personal id and accesoIntervencion
	 * grants it. Otherwise it yields null, which callers map to NON_AUTORIZADO.
	 */
	private Intervencion intervencion(HttpSession session, Long intervencionId) {
		Long personalId = PlinperSessionHelper.getPersonalId(session);
		return personalId != null && intervencionService.accesoIntervencion(personalId, intervencionId)
				? edicionIntervencionService.getIntervencion(intervencionId) : null;
	}

	/**
	 * Loads the session's Personal. xerarMinuta uses it for the gabinete and the personal id.
	 */
	private Personal personal(HttpSession session) {
		return edicionIntervencionService.getPersonal(PlinperSessionHelper.getPersonalId(session));
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/minuta.htm")
	public String minuta(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return NON_AUTORIZADO;
		}
		// Every list on this page is restricted to the session's gabinete.
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		model.addAttribute("intervencion", intervencion);
		model.addAttribute("minuta", minutaService.recuperarMinuta(intervencionId, gabineteId));
		model.addAttribute("honorarios", edicionIntervencionService.listarDoGabinete(Honorario.class, gabineteId));
		// Hitos do gabinete que aplican á intervención, co importe sobre o que se calculan
		Map<String, BigDecimal> hitos = new LinkedHashMap<String, BigDecimal>();
		for (Hito hito : edicionIntervencionService.listarDoGabinete(Hito.class, gabineteId)) {
			if (HitoHelper.hitoAplicable(hito, intervencion)) {
				hitos.put(hito.getNombre(), HitoHelper.calcularImporteBase(intervencion, hito));
			}
		}
		model.addAttribute("hitos", hitos);
		model.addAttribute("resultadoHito", HitoHelper.verificarHito(intervencion));
		model.addAttribute("peritos", edicionIntervencionService.listarPeritos(gabineteId));
		return "expedientes/facturacion/minuta";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/facturacion/minuta.htm")
	public String xerarMinuta(@RequestParam("intervencionId") Long intervencionId, @RequestParam("honorarioId") Long honorarioId,
			HttpSession session, Locale locale) {
		Intervencion intervencion = intervencion(session, intervencionId);
		Honorario honorario = edicionIntervencionService.getHonorario(honorarioId);
		// The honorario must belong to the session's gabinete. If the session has no gabinete,
		// equals is false and the request is refused.
		if (intervencion == null || honorario == null || honorario.getGabinete() == null
				|| !honorario.getGabinete().getId().equals(PlinperSessionHelper.getGabinete(session))) {
			return NON_AUTORIZADO;
		}
		Personal personal = personal(session);
		// Checked before xerarMinuta, so the SOLISS message can tell a first minuta (crear) from a
		// regenerated one (modificar).
		boolean nova = minutaService.recuperarMinuta(intervencionId, personal.getGabinete().getId()) == null;
		Minuta minuta = emisionFacturaService.xerarMinuta(intervencion, honorario, personal, locale);
		// Only interventions whose protocol is SOLISS notify SOLISS. Others just save the minuta.
		if (ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			if (nova) {
				comunicacionSolissHelper.crearMinuta(minuta.getId(), intervencionId, intervencion.getCodigoIntervencion(), personal.getId());
			} else {
				comunicacionSolissHelper.modificarMinuta(minuta.getId(), intervencionId, intervencion.getCodigoIntervencion(), personal.getId());
			}
		}
		return "redirect:/expedientes/facturacion/minuta.htm?intervencionId=" + intervencionId;
	}

	/**
	 * Borra a minuta da intervención se aínda non se facturou; nas intervencións SOLISS a compañía
	 * recibe o borrado.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/facturacion/minuta/borrar.htm")
	public String borrarMinuta(@RequestParam("intervencionId") Long intervencionId, HttpSession session) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return NON_AUTORIZADO;
		}
		// borrarMinuta returns the deleted minuta's id, or null when nothing was deleted. Null
		// skips the SOLISS message.
		Long minutaId = edicionIntervencionService.borrarMinuta(intervencionId, PlinperSessionHelper.getGabinete(session));
		if (minutaId != null && ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			comunicacionSolissHelper.eliminarMinuta(minutaId, intervencionId, intervencion.getCodigoIntervencion());
		}
		// For example, intervencionId 7 with nothing deleted redirects to
		// "minuta.htm?intervencionId=7&noBorrada=true".
		return "redirect:/expedientes/facturacion/minuta.htm?intervencionId=" + intervencionId + (minutaId == null ? "&noBorrada=true" : "");
	}

	/** A factura proposta: a da minuta (modo NORMAL) ou unha baleira para escribir os conceptos. */
	@ModelAttribute("facturaForm")
	public FacturaForm facturaForm(@RequestParam(value = "intervencionId", required = false) Long intervencionId,
			@RequestParam(value = "modo", required = false) ModoCrearFactura modo, HttpSession session) {
		// Both parameters are optional because this runs for every request here. On ver.htm there
		// is no intervencionId, so intervencion is null and an empty CONCEPTOMANUAL form is built.
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		Intervencion intervencion = intervencionId == null ? null : edicionIntervencionService.getIntervencion(intervencionId);
		Minuta minuta = intervencion == null || gabineteId == null ? null : minutaService.recuperarMinuta(intervencionId, gabineteId);
		FacturaForm form;
		// A missing modo counts as NORMAL. The minuta-based factura is proposed whenever a minuta
		// exists and manual mode was not requested.
		if (minuta != null && modo != ModoCrearFactura.CONCEPTOMANUAL) {
			form = new FacturaForm(FacturacionHelper.crearFactura(minuta, intervencion, edicionIntervencionService.getGabinete(gabineteId), messageSource));
		} else {
			// Without a minuta, or in manual mode, the factura starts empty. Only the emitter and
			// the receiver are filled in.
			form = new FacturaForm();
			if (intervencion != null) {
				form.getModel().setGabineteEmisor(edicionIntervencionService.getGabinete(gabineteId));
				// The receiver follows the expediente: the company for company expedientes,
				// otherwise the client.
				if (intervencion.getExpediente().isEsCompania()) {
					form.getModel().setCompania(intervencion.getExpediente().getCompania());
				} else {
					form.getModel().setCliente(intervencion.getExpediente().getCliente());
				}
			}
			// Forced to CONCEPTOMANUAL even when NORMAL was requested but no minuta exists.
			// crearFactura then emits it without a minuta.
			form.setModo(ModoCrearFactura.CONCEPTOMANUAL);
		}
		return form;
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/factura/crear.htm")
	public String factura(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model,
			@ModelAttribute("facturaForm") FacturaForm form) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return NON_AUTORIZADO;
		}
		model.addAttribute("intervencion", intervencion);
		model.addAttribute("ivas", ivaService.listar());
		return "expedientes/facturacion/factura/crear";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/facturacion/factura/crear.htm")
	public String crearFactura(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model,
			@ModelAttribute("facturaForm") FacturaForm form, BindingResult errores) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return NON_AUTORIZADO;
		}
		// Binding errors redisplay the create page through factura(), keeping the submitted form.
		if (errores.hasErrors()) {
			return factura(intervencionId, session, model, form);
		}
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		// The minuta is fetched again here, not taken from the form. In manual mode it stays null.
		Minuta minuta = form.getModo() == ModoCrearFactura.CONCEPTOMANUAL ? null : minutaService.recuperarMinuta(intervencionId, gabineteId);
		Factura factura = form.getModel();
		if (minuta != null) {
			// A liña da factura dunha minuta é a de FacturacionHelper.crearFactura: a base da minuta
			factura.getLineasFactura().get(0).setBaseImponible(minuta.getTotalBases());
		}
		// A null minuta means a factura from manual concepts only.
		emisionFacturaService.emitirFactura(factura, intervencion, minuta);
		// SOLISS receives only facturas that come from a minuta. Manual ones are not sent.
		if (minuta != null && ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			comunicacionSolissHelper.crearFactura(factura.getId(), minuta.getId(), intervencionId, intervencion.getCodigoIntervencion(),
					PlinperSessionHelper.getPersonalId(session));
		}
		// Redirects using the id the factura carries after emitirFactura.
		return "redirect:/expedientes/facturacion/factura/ver.htm?facturaId=" + factura.getId();
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/factura/ver.htm")
	public String verFactura(@RequestParam("facturaId") Long facturaId, HttpSession session, ModelMap model) {
		Factura factura = edicionIntervencionService.getFactura(facturaId);
		// Only a factura emitted by the session's gabinete is shown. Otherwise the request is
		// treated as not authorised.
		if (factura == null || !factura.isEmitidaPorGabinete(PlinperSessionHelper.getGabinete(session))) {
			return NON_AUTORIZADO;
		}
		model.addAttribute("factura", factura);
		return "expedientes/facturacion/factura/ver";
	}
}
