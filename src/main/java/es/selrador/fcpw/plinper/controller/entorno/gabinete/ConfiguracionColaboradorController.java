/*
 * Edits the settings that the session's gabinete keeps for one collaborating gabinete, identified
 * by the colaboradorId request parameter. Before each handler, configuracionColaboradorForm()
 * builds the bound form on a copy of the stored settings and loads the staff choices. editar()
 * shows the stored settings with the IVA list. gardar() either re-renders with the submitted
 * values, or passes them with the chosen staff, the IVA id and the postal codes to
 * EdicionHonorariosService and then redirects.
 */
package es.selrador.fcpw.plinper.controller.entorno.gabinete;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.entorno.gabinete.form.ConfiguracionColaboradorForm;
import es.selrador.fcpw.plinper.model.control.gabinete.ConfiguracionColaborador;
import es.selrador.fcpw.plinper.model.entorno.honorarios.service.EdicionHonorariosService;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;
import es.selrador.fcpw.plinper.util.controller.BigDecimalPropertyEditor;

import java.math.BigDecimal;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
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
 * Configuración que o gabinete garda para un gabinete colaborador (ConfiguracionColaboradorForm):
 * datos dos traslados, responsables e códigos postais.
 */
@Controller
public class ConfiguracionColaboradorController {

	@Autowired private EdicionHonorariosService edicionHonorariosService;
	@Autowired private IvaService ivaService;

	@InitBinder("configuracionColaboradorForm")
	public void initBinder(WebDataBinder binder) {
		// BigDecimal fields such as model.importeMaximoCierre and model.irpf are converted with
		// BigDecimalPropertyEditor.
		binder.registerCustomEditor(BigDecimal.class, new BigDecimalPropertyEditor());
		// Only these paths bind from the request; binding ignores any other field of the model.
		// The IVA and the postal codes arrive as separate parameters in gardar instead.
		binder.setAllowedFields("model.importeMaximoCierre", "model.irpf", "model.tipoAcceso", "model.tipoCierre", "model.tipoComunicacion",
				"model.especialidadAutos", "model.especialidadDiversos", "model.especialidadEmbarcaciones", "selectorResponsables.seleccionados");
	}

	/**
	 * This runs before every handler of this controller, so both the GET and the POST must carry
	 * colaboradorId.
	 */
	@ModelAttribute("configuracionColaboradorForm")
	public ConfiguracionColaboradorForm configuracionColaboradorForm(@RequestParam("colaboradorId") Long colaboradorId, HttpSession session) {
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		ConfiguracionColaborador configuracion = edicionHonorariosService.getConfiguracionColaborador(gabineteId, colaboradorId);
		// O formulario enlaza sobre unha copia: a gardada só cambia ao gardar
		ConfiguracionColaborador copia = new ConfiguracionColaborador();
		// With no stored settings the copy stays empty, so a first save starts from its default
		// values.
		if (configuracion != null) {
			copia.copiarDatosTrasladosDe(configuracion);
		}
		// The form is built after the copy is filled because its constructor preselects the copy's
		// responsables.
		ConfiguracionColaboradorForm form = new ConfiguracionColaboradorForm(copia);
		// The selector's choices are the gabinete's staff as the service lists them.
		form.getSelectorResponsables().setValores(edicionHonorariosService.listarPersonal(gabineteId));
		return form;
	}

	@RequestMapping(method = RequestMethod.GET, value = "/entorno/gabinete/colaborador/configuracion.htm")
	public String editar(@RequestParam("colaboradorId") Long colaboradorId, HttpSession session, ModelMap model) {
		// This may be null when nothing is stored yet; the view receives it as it is.
		ConfiguracionColaborador configuracion = edicionHonorariosService.getConfiguracionColaborador(PlinperSessionHelper.getGabinete(session), colaboradorId);
		model.addAttribute("configuracion", configuracion);
		model.addAttribute("ivas", ivaService.listar());
		return "entorno/gabinete/colaborador/configuracion";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/entorno/gabinete/colaborador/configuracion.htm")
	public String gardar(@RequestParam("colaboradorId") Long colaboradorId, @RequestParam(value = "ivaId", required = false) Long ivaId,
			@RequestParam(value = "cps", required = false) String cps, HttpSession session, ModelMap model,
			@ModelAttribute("configuracionColaboradorForm") ConfiguracionColaboradorForm form, BindingResult errores) {
		if (errores.hasErrors()) {
			// editar() is reused for the view name and the IVA list, but the configuracion it adds
			// is replaced below by the form's model.
			String vista = editar(colaboradorId, session, model);
			// A páxina volve co IVA e os códigos postais enviados, que non se enlazan co formulario
			Iva iva = new Iva();
			// The IVA carries only its id, which is enough for the view to mark the chosen entry.
			iva.setId(ivaId);
			form.getModel().setIva(iva);
			// Postal codes are split on commas only: "15001,15002" gives two entries, and blank or
			// missing input gives none.
			form.getModel().copiarCps(StringUtils.isBlank(cps) ? new String[0] : cps.split(","));
			model.addAttribute("configuracion", form.getModel());
			return vista;
		}
		// The postal codes are split the same way as above, and ivaId is null when no IVA was
		// chosen.
		edicionHonorariosService.gardarConfiguracionColaborador(PlinperSessionHelper.getGabinete(session), colaboradorId, form.getModel(),
				form.getSelectorResponsables().getValoresSeleccionados(), ivaId, StringUtils.isBlank(cps) ? new String[0] : cps.split(","));
		return "redirect:/entorno/gabinete/colaborador/configuracion.htm?colaboradorId=" + colaboradorId;
	}
}
