/*
 * Shows and saves the session's gabinete data from two entry points that share one view. Each save
 * loads the stored gabinete and fills a fresh copy from it. Request fields are bound onto that
 * copy through whitelists, and the result is copied back before saving. The control path also
 * binds role permissions and fills missing role defaults first. The entorno path binds only the
 * general fields and uses the entorno copy helper.
 */
package es.selrador.fcpw.plinper.controller.control.gabinete;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.util.controller.LocalidadPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.MunicipioPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.ProvinciaPropertyEditor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Datos del gabinete de la sesión: en control, con los permisos de cada rol
 * (GabineteHelper.copiarDatosGabinete); en entorno, sin ellos (copiarDatosGabineteEntorno).
 */
@Controller
public class GabineteController {

	/**
	 * General fields that both save paths accept. "direccion.*" opens every address property,
	 * including the province, municipality and locality that the toponym editors convert.
	 */
	private static final String[] CAMPOS = { "nome", "alias", "nif", "telefono", "fax", "email", "web", "cuentaVisible", "tipo", "direccion.*" };

	/**
	 * Role permission paths, bound only on the control save path.
	 */
	private static final String[] CAMPOS_ROLES = { "administrador.*", "administrativo.*", "perito.*", "altaExpedientesServicioWeb" };

	@Autowired
	private PersonalService personalService;

	@Autowired
	private ToponimosService toponimosService;

	@RequestMapping(method = RequestMethod.GET, value = "/control/gabinete/editar.htm")
	public String editar(ModelMap modelMap, HttpSession session) {
		// Missing role permissions get their defaults before display, so the form shows default
		// values instead of empty ones.
		Gabinete gabinete = personalService.recuperarGabinete(PlinperSessionHelper.getGabinete(session));
		configurarPermisosRoles(gabinete);
		modelMap.addAttribute("gabinete", gabinete);
		// Tells the shared view to show the role section. editarEntorno sends FALSE.
		modelMap.addAttribute("roles", Boolean.TRUE);
		return "control/gabinete/editar";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/control/gabinete/editar.htm")
	public String guardar(HttpSession session, HttpServletRequest request) {
		Gabinete gabinete = personalService.recuperarGabinete(PlinperSessionHelper.getGabinete(session));
		// The stored gabinete must have all three roles before it is copied, so the copy starts
		// from complete permissions.
		configurarPermisosRoles(gabinete);
		// El formulario cambia una copia, que después se copia al gabinete
		Gabinete novo = new Gabinete();
		// Gives the role paths Permisos objects to hold the values copied from the stored gabinete
		// and the ones bound from the request.
		novo.setAdministrador(new Permisos());
		novo.setAdministrativo(new Permisos());
		novo.setPerito(new Permisos());
		GabineteHelper.copiarDatosGabinete(novo, gabinete);
		// The first binder takes only the role fields and has no toponym editors. The second takes
		// only CAMPOS, with the editors. Request parameters outside both lists, such as an id, are
		// ignored.
		ServletRequestDataBinder binder = new ServletRequestDataBinder(novo, "gabinete");
		binder.setAllowedFields(CAMPOS_ROLES);
		binder.bind(request);
		binder = new ServletRequestDataBinder(novo, "gabinete");
		binder.setAllowedFields(CAMPOS);
		rexistrarEditoresToponimos(binder);
		binder.bind(request);
		// The bound copy is written back into the loaded gabinete, and that loaded object is the
		// one saved.
		GabineteHelper.copiarDatosGabinete(gabinete, novo);
		personalService.guardarGabinete(gabinete);
		return "redirect:/control/gabinete/editar.htm";
	}

	@RequestMapping(method = RequestMethod.GET, value = "/entorno/gabinete/editar.htm")
	public String editarEntorno(ModelMap modelMap, HttpSession session) {
		// Uses the same view as control with roles FALSE. No role defaults are filled here.
		modelMap.addAttribute("gabinete", personalService.recuperarGabinete(PlinperSessionHelper.getGabinete(session)));
		modelMap.addAttribute("roles", Boolean.FALSE);
		return "control/gabinete/editar";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/entorno/gabinete/editar.htm")
	public String guardarEntorno(HttpSession session, HttpServletRequest request) {
		Gabinete gabinete = personalService.recuperarGabinete(PlinperSessionHelper.getGabinete(session));
		Gabinete novo = new Gabinete();
		// Only the entorno data is copied, and only CAMPOS is bound. Role parameters sent to this
		// URL are ignored.
		GabineteHelper.copiarDatosGabineteEntorno(novo, gabinete);
		ServletRequestDataBinder binder = new ServletRequestDataBinder(novo, "gabinete");
		binder.setAllowedFields(CAMPOS);
		rexistrarEditoresToponimos(binder);
		binder.bind(request);
		GabineteHelper.copiarDatosGabineteEntorno(gabinete, novo);
		personalService.guardarGabinete(gabinete);
		return "redirect:/entorno/gabinete/editar.htm";
	}

	/**
	 * Turns the request values for address fields into Provincia, Municipio and Localidad entities
	 * looked up through toponimosService.
	 */
	private void rexistrarEditoresToponimos(ServletRequestDataBinder binder) {
		binder.registerCustomEditor(Provincia.class, new ProvinciaPropertyEditor(toponimosService));
		binder.registerCustomEditor(Municipio.class, new MunicipioPropertyEditor(toponimosService));
		binder.registerCustomEditor(Localidad.class, new LocalidadPropertyEditor(toponimosService));
	}

	/**
	 * Un gabinete sin permisos de rol toma los predeterminados de cada rol.
	 */
	static void configurarPermisosRoles(Gabinete gabinete) {
		// Each role is filled only when it is null, and stored permissions are kept. For example,
		// a gabinete that has administrador but a null perito gets only a default perito.
		if (gabinete.getAdministrador() == null) {
			gabinete.setAdministrador(new Permisos());
			gabinete.getAdministrador().configurarAdministrador();
		}
		if (gabinete.getAdministrativo() == null) {
			gabinete.setAdministrativo(new Permisos());
			gabinete.getAdministrativo().configurarAdministrativo();
		}
		if (gabinete.getPerito() == null) {
			gabinete.setPerito(new Permisos());
			gabinete.getPerito().configurarPerito();
		}
	}

}
