/*
 * Manages the staff of the session's gabinete: listing, a create or edit form, saving with
 * validation, and a bulk email. Every access by id goes through personalDelGabinete, so members of
 * other gabinetes are treated as missing. Saving binds the request into a detached PersonalForm
 * and runs all validators. Only when that passes does it copy into the stored or new Personal,
 * save it, and then store any uploaded signature. The bulk email builds its messages here and
 * hands them to a background thread.
 */
package es.selrador.fcpw.plinper.controller.control.gabinete;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.nucleo.util.model.EmailService;
import es.selrador.fcpw.plinper.controller.control.gabinete.forms.PersonalForm;
import es.selrador.fcpw.plinper.controller.control.gabinete.validators.forms.ValidadorPersonalFormCredenciales;
import es.selrador.fcpw.plinper.controller.control.gabinete.validators.forms.ValidadorPersonalFormDatosCorporativos;
import es.selrador.fcpw.plinper.controller.control.gabinete.validators.forms.ValidadorPersonalFormDatosPersonales;
import es.selrador.fcpw.plinper.controller.control.gabinete.validators.forms.ValidadorPersonalFormFirma;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.util.model.mail.MassiveEmailSenderThread;
import es.selrador.fcpw.plinper.util.model.mail.SimpleMail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Personal del gabinete de la sesión: lista, alta y edición (credenciales, datos corporativos,
 * datos personales y firma) y correo masivo al personal.
 */
@Controller
public class PersonalController {

	/** Campos del formulario de personal que se copian al persistente. */
	private static final String[] CAMPOS = { "model.usuario.login", "model.usuario.nome", "model.usuario.apelido1",
			"model.usuario.apelido2", "model.usuario.nif", "model.usuario.numeroAsociado", "model.nombreMostrar", "model.email",
			"model.telefono", "model.estudios", "model.administrador", "model.administrativo", "model.perito", "model.alta",
			"model.textoFirma", "model.permisos.*" };

	@Autowired
	private PersonalService personalService;

	@Autowired
	private UsuarioService usuarioService;

	@Autowired
	private EmailService emailService;

	@RequestMapping(method = RequestMethod.GET, value = "/control/gabinete/personal/lista.htm")
	public String lista(ModelMap modelMap, HttpSession session) {
		// Lists every member of the session's gabinete, whether active or not.
		modelMap.addAttribute("personal", personalService.listarPorGabinete(PlinperSessionHelper.getGabinete(session)));
		return "control/gabinete/personal/lista";
	}

	@RequestMapping(method = RequestMethod.GET, value = "/control/gabinete/personal/editar.htm")
	public String editar(@RequestParam(value = "id", required = false) Long id, ModelMap modelMap, HttpSession session,
			HttpServletResponse response) throws Exception {
		PersonalForm form;
		if (id == null) {
			// A new member starts with an empty user, empty permissions and alta set to true.
			Personal personal = new Personal();
			personal.setUsuario(new Usuario());
			personal.setPermisos(new Permisos());
			personal.setAlta(true);
			form = new PersonalForm(personal);
		} else {
			// An id outside the session's gabinete is answered with 404, just like an unknown id.
			Personal personal = personalDelGabinete(id, session);
			if (personal == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return null;
			}
			form = new PersonalForm(personal);
		}
		modelMap.addAttribute("personalForm", form);
		return "control/gabinete/personal/editar";
	}

	/**
	 * Alta (sin id) o edición: el formulario pasa los cuatro validadores y se copia al personal
	 * con GabineteHelper; los permisos propios no incluyen los que ya da su rol en el gabinete.
	 * La imagen de la firma, si llega, sustituye a la que tuviera.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/control/gabinete/personal/editar.htm")
	public String guardar(@RequestParam(value = "id", required = false) Long id, @RequestParam(value = "clave", required = false) String clave,
			@RequestParam(value = "ficheroFirma", required = false) MultipartFile ficheroFirma, ModelMap modelMap, HttpSession session,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		Gabinete gabinete = personalService.recuperarGabinete(PlinperSessionHelper.getGabinete(session));
		// An id that is not in this gabinete stops with 404 before anything is bound.
		Personal destino = id != null ? personalDelGabinete(id, session) : null;
		if (id != null && destino == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		// The request is bound onto a detached form rather than onto the stored entity, so a
		// failed validation changes nothing persistent.
		PersonalForm form = new PersonalForm();
		form.getModel().setPermisos(new Permisos());
		if (destino != null) {
			if (destino.getPermisos() == null) {
				destino.setPermisos(new Permisos());
			}
			// Los permisos que no están en el formulario quedan como estaban
			form.getModel().getPermisos().copiar(destino.getPermisos());
			// The ids are set by hand because model.id and usuario.id are not in CAMPOS and cannot
			// come from the request.
			form.getModel().setId(destino.getId());
			form.getModel().getUsuario().setId(destino.getUsuario().getId());
		}
		ServletRequestDataBinder binder = new ServletRequestDataBinder(form, "personalForm");
		binder.setAllowedFields(CAMPOS);
		binder.bind(request);
		BindingResult errores = binder.getBindingResult();
		// All four validators write into the same BindingResult, so every error is collected and
		// shown in one pass.
		Validator[] validadores = { new ValidadorPersonalFormCredenciales(usuarioService),
				new ValidadorPersonalFormDatosCorporativos(personalService, gabinete), new ValidadorPersonalFormDatosPersonales(true),
				new ValidadorPersonalFormFirma() };
		for (Validator validador : validadores) {
			validador.validate(form, errores);
		}
		// A password is required only on creation. When editing, a blank clave keeps the current
		// password.
		if (destino == null && StringUtils.isBlank(clave)) {
			errores.reject("erro.campo.obrigatorio", "clave");
		}
		if (errores.hasErrors()) {
			modelMap.addAttribute("personalForm", form);
			// Adds the binding result's model attributes so the view can show the field errors
			// next to the submitted values.
			modelMap.addAllAttributes(errores.getModel());
			return "control/gabinete/personal/editar";
		}

		if (destino == null) {
			// A new member belongs to the session's gabinete and gets a user with ROLE_USUARIO.
			destino = new Personal();
			destino.setGabinete(gabinete);
			destino.setPermisos(new Permisos());
			Usuario usuario = new Usuario();
			usuario.setRole(UsuarioRole.ROLE_USUARIO);
			destino.setUsuario(usuario);
		}
		// Fills any missing role defaults on the gabinete before the personal data is copied.
		GabineteController.configurarPermisosRoles(gabinete);
		GabineteHelper.copiarDatosUsuario(destino.getUsuario(), form.getModel().getUsuario());
		GabineteHelper.copiarDatosPersonal(destino, form.getModel());
		// textoFirma is set directly, in addition to the two helper copies.
		destino.setTextoFirma(form.getModel().getTextoFirma());
		if (StringUtils.isNotBlank(clave)) {
			// The hash is MD5 with the login as salt. That login is the one just copied from the
			// form, so a changed login hashes with its new value. The change time is recorded as
			// well.
			destino.getUsuario().setPassword(new Md5PasswordEncoder().encodePassword(clave, destino.getUsuario().getLogin()));
			destino.getUsuario().setFechaCambioPassword(Calendar.getInstance());
		}
		personalService.guardar(destino);
		// The signature is stored only after the member is saved. A missing or empty upload leaves
		// the previous image in place.
		if (ficheroFirma != null && !ficheroFirma.isEmpty()) {
			personalService.guardarFirma(destino, ficheroFirma.getOriginalFilename(), ficheroFirma.getInputStream());
		}
		// When users edit their own record, the session's Personal is replaced with the saved one.
		if (destino.getId().equals(PlinperSessionHelper.getPersonalId(session))) {
			PlinperSessionHelper.setPersonal(session, destino);
		}
		return "redirect:/control/gabinete/personal/lista.htm";
	}

	/**
	 * Correo a todo el personal del gabinete con dirección, enviado en segundo plano con
	 * reintentos; los avisos van a quien lo envía.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/control/gabinete/personal/correoMasivo.htm")
	public String correoMasivo(@RequestParam("asunto") String asunto, @RequestParam("texto") String texto, ModelMap modelMap,
			HttpSession session) {
		Personal remitente = personalService.findByPersonalId(PlinperSessionHelper.getPersonalId(session));
		List<SimpleMail> correos = new ArrayList<SimpleMail>();
		for (Personal personal : personalService.listarPorGabinete(PlinperSessionHelper.getGabinete(session))) {
			// Only active members with a non-blank email get the message.
			if (StringUtils.isNotBlank(personal.getEmail()) && personal.getAlta()) {
				correos.add(new SimpleMail(personal.getEmail(), asunto, texto, null, null));
			}
		}
		// Delivery notices go to the sender's email. If that email is blank, the list is empty.
		List<String> avisos = StringUtils.isNotBlank(remitente.getEmail()) ? Collections.singletonList(remitente.getEmail())
				: new ArrayList<String>();
		// Sending runs on its own thread, so the page returns at once. "enviados" is the number of
		// messages queued, not the number delivered.
		new MassiveEmailSenderThread(correos, avisos, emailService).start();
		modelMap.addAttribute("enviados", correos.size());
		return "control/gabinete/personal/correoMasivo";
	}

	/**
	 * Returns null both for an unknown id and for a member of another gabinete.
	 */
	private Personal personalDelGabinete(Long id, HttpSession session) {
		Personal personal = personalService.get(id);
		return personal != null && personal.perteneceGabinete(PlinperSessionHelper.getGabinete(session)) ? personal : null;
	}

}
