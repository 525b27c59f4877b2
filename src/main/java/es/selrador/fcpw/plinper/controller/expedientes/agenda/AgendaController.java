/*
 * Shows the agenda of the gabinete's visits over a span of days, and edits one day's visit reports
 * grouped by workshop. ver() fetches the visits from the service and feeds every one to
 * FiltrosAgenda, so the filter lists cover all of them. It then keeps only the visits matching the
 * chosen filter and builds the summary from those. partes() groups a single day's visits by
 * workshop into the form, and gardarPartes() either rebuilds that page when binding fails or saves
 * the groups and redirects. Both handlers turn the fecha text into a day through dia().
 */
package es.selrador.fcpw.plinper.controller.expedientes.agenda;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.agenda.form.PartesVisitasForm;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitaTaller;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.EdicionIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ResumenVisitas;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.util.CalendarHelper;
import es.selrador.fcpw.plinper.util.controller.BigDecimalPropertyEditor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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
 * Axenda dos peritos do gabinete: as visitas duns días cos filtros de FiltrosAgenda (perito,
 * compañía ou cliente) e o seu ResumenVisitas, e os partes de visitas dun día agrupados por
 * taller (PartesVisitasForm).
 */
@Controller
public class AgendaController {

	private static final String FORMATO_DIA = "dd/MM/yyyy";

	@Autowired private EdicionIntervencionService edicionIntervencionService;

	/**
	 * Registered without a name, so it applies to every binder of this controller, including the
	 * one for PartesVisitasForm.
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Os grupos por taller son os da lista do formulario (VisitaTallerFactory)
		binder.setAutoGrowNestedPaths(false);
		// BigDecimal fields of the bound visits are converted with BigDecimalPropertyEditor.
		binder.registerCustomEditor(BigDecimal.class, new BigDecimalPropertyEditor());
	}

	/**
	 * Blank text, or text that CalendarHelper turns into null, falls back to today.
	 */
	private static Calendar dia(String fecha) {
		Calendar dia = StringUtils.isBlank(fecha) ? null : CalendarHelper.parseFecha(fecha, FORMATO_DIA);
		if (dia == null) {
			dia = Calendar.getInstance();
		}
		// Formatting and then parsing again in dd/MM/yyyy leaves a Calendar built only from the
		// day, so a today taken from Calendar.getInstance() loses its time of day.
		return CalendarHelper.parseFecha(CalendarHelper.getFecha(dia), FORMATO_DIA);
	}

	private static Calendar despois(Calendar dia, int dias) {
		// The clone leaves the start day passed in unchanged, because callers use it again
		// afterwards.
		Calendar ata = (Calendar) dia.clone();
		// A start day plus the default 7 gives the day a week later, with month and year rolling
		// over as needed.
		ata.add(Calendar.DAY_OF_MONTH, dias);
		return ata;
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/agenda/ver.htm")
	public String ver(@RequestParam(value = "fecha", required = false) String fecha, @RequestParam(value = "dias", defaultValue = "7") int dias,
			@RequestParam(value = "filtro", required = false) String filtro, HttpSession session, ModelMap model) {
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		Calendar desde = dia(fecha);
		// The range passed to the service runs from desde to desde plus dias.
		List<Visita> visitas = edicionIntervencionService.listarVisitasAgenda(gabineteId, desde, despois(desde, dias));
		FiltrosAgenda filtros = new FiltrosAgenda();
		List<Visita> filtradas = new ArrayList<Visita>();
		// As visitas en taller amosan o nome e o enderezo do taller (os topónimos cárganse aquí, coa sesión aberta)
		Map<Long, String> direccionesTaller = new HashMap<Long, String>();
		for (Visita visita : visitas) {
			// This is called before the filter test, so the perito and company/client options list
			// every visit in the span, not just the ones shown.
			filtros.procesarVisita(visita);
			if (StringUtils.isBlank(filtro) || cumpreFiltro(visita, filtro)) {
				filtradas.add(visita);
				if (visita.getTaller() != null) {
					// Keyed by visit id. A workshop without an address yields its name followed by
					// ", ".
					direccionesTaller.put(visita.getId(), visita.getTaller().getNombre() + ", " + Objects.toString(visita.getTaller().getDireccion(), ""));
				}
			}
		}
		model.addAttribute("fecha", CalendarHelper.getFecha(desde));
		model.addAttribute("dias", dias);
		model.addAttribute("filtro", filtro);
		model.addAttribute("visitas", filtradas);
		model.addAttribute("direccionesTaller", direccionesTaller);
		model.addAttribute("filtroPeritos", filtros.getFiltroPeritos());
		model.addAttribute("filtroCompaniasClientes", filtros.getFiltroCompaniasClientes());
		// The summary counts only the visits left after filtering.
		model.addAttribute("resumen", ResumenVisitas.generarResumen(gabineteId, filtradas, false));
		return "expedientes/agenda/ver";
	}

	/** Os valores de FiltrosAgenda: "co" + id de compañía, "ci" + id de cliente, ou o id do perito. */
	private static boolean cumpreFiltro(Visita visita, String filtro) {
		Expediente expediente = visita.getIntervencion().getExpediente();
		// The prefixes are checked first. A perito value is the bare numeric id, so it never
		// starts with co or ci. For example, co12 matches only an expediente whose company id is
		// 12, and an expediente without a company never matches.
		if (filtro.startsWith("co")) {
			return expediente.getCompania() != null && filtro.equals("co" + expediente.getCompania().getId());
		}
		if (filtro.startsWith("ci")) {
			return expediente.getCliente() != null && filtro.equals("ci" + expediente.getCliente().getId());
		}
		// A visit with no assigned perito matches no perito filter.
		return visita.getPeritoAsignado() != null && filtro.equals(String.valueOf(visita.getPeritoAsignado().getId()));
	}

	@ModelAttribute("partesVisitasForm")
	public PartesVisitasForm partesVisitasForm() {
		return new PartesVisitasForm();
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/agenda/partes.htm")
	public String partes(@RequestParam(value = "fecha", required = false) String fecha, HttpSession session, ModelMap model,
			@ModelAttribute("partesVisitasForm") PartesVisitasForm form) {
		Calendar desde = dia(fecha);
		// LinkedHashMap keeps the groups in the order their first visit arrives, and it accepts
		// the null key used for visits without a workshop.
		Map<Long, VisitaTaller> porTaller = new LinkedHashMap<Long, VisitaTaller>();
		// Only one day is fetched, from desde to the next day.
		for (Visita visita : edicionIntervencionService.listarVisitasAgenda(PlinperSessionHelper.getGabinete(session), desde, despois(desde, 1))) {
			Taller taller = visita.getTaller();
			Long clave = taller == null ? null : taller.getId();
			if (!porTaller.containsKey(clave)) {
				porTaller.put(clave, new VisitaTaller(taller));
			}
			// Each visit goes into its workshop's group, and all visits without a workshop share
			// one group.
			porTaller.get(clave).getVisitas().add(visita);
		}
		// The groups are appended to the form's list, which is empty here on a GET and was cleared
		// before a failed POST calls this.
		form.getVisitasTaller().addAll(porTaller.values());
		model.addAttribute("fecha", CalendarHelper.getFecha(desde));
		return "expedientes/agenda/partes";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/agenda/partes.htm")
	public String gardarPartes(@RequestParam(value = "fecha", required = false) String fecha, HttpSession session, ModelMap model,
			@ModelAttribute("partesVisitasForm") PartesVisitasForm form, BindingResult errores) {
		if (errores.hasErrors()) {
			// A páxina vólvese facer coas visitas do día; o escrito vén da petición
			form.getVisitasTaller().clear();
			return partes(fecha, session, model, form);
		}
		edicionIntervencionService.gardarPartesVisitas(form.getVisitasTaller(), PlinperSessionHelper.getGabinete(session));
		// Redirects back to the same day. A missing fecha gives an empty parameter, which dia()
		// turns into today.
		return "redirect:/expedientes/agenda/partes.htm?fecha=" + (fecha == null ? "" : fecha);
	}
}
