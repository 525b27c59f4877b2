/*
 * Shows one damage impact of a car valuation, lets the user pick which of the gabinete's valuation
 * configurations the valuation uses, and tests the connection of that configuration's system. Each
 * handler reaches the impact through valoracionImpactoService.executar. It passes the session's
 * personal id, the intervention and impact ids, and a function applied to the loaded
 * DanoImpactoAutos, and it gets back what that function returns. configurar and probar then return
 * helper.volver for the same intervention and impact, and probar hands its outcome to helper as a
 * message and notices. The test chooses its checks by the valuation's SistemaValoracion and
 * gathers failures as notices on one TestRequestSistemaValoracion.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.GTEXmlPeticionHelper;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.sd.SDHelper;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication.Authentication;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication.DoLoginRequest;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ComunicacionGTIValidacionHelper;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ValidacionGTException;
import es.selrador.fcpw.plinper.model.sistemavaloracion.service.ValoracionImpactoService;

import javax.servlet.http.HttpSession;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPBinding;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * Página del impacto de la valoración de autos con el sistema de valoración que aplica (la
 * configuración del gabinete elegida en la valoración), sus daños y totales, y la prueba de
 * conexión de ese sistema.
 */
@Controller
public class SistemaValoracionController {

	/**
	 * XML namespace shared by the service and port QNames of the authentication client built in
	 * probarSesionDat.
	 */
	private static final String DAT_AUTHENTICATION = "http://sphinx.dat.de/services/Authentication";

	@Autowired
	private ValoracionImpactoService valoracionImpactoService;

	@Autowired
	private SistemaValoracionControllerHelper helper;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@RequestMapping(method = RequestMethod.GET, value = SistemaValoracionControllerHelper.PAXINA_IMPACTO)
	public String ver(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, ModelMap modelo, HttpSession sesion)
			throws Exception {
		// The function reads the damage list size and the intervention code without using them, so
		// those reads happen inside executar rather than later in the view. The impact itself is
		// returned.
		DanoImpactoAutos impacto = valoracionImpactoService.executar(PlinperSessionHelper.getPersonalId(sesion), intervencionId, impactoId,
				i -> {
					i.getDanos().size();
					i.getValoracion().getIntervencion().getCodigoIntervencion();
					return i;
				});
		modelo.addAttribute("impacto", impacto);
		modelo.addAttribute("valoracion", impacto.getValoracion());
		// Choices are listed for the session's gabinete, the same gabinete configurar uses to look
		// up the chosen id.
		modelo.addAttribute("configuraciones", valoracionImpactoService.listarConfiguraciones(PlinperSessionHelper.getGabinete(sesion)));
		return "sistemavaloracion/impacto";
	}

	/** Elige la configuración del gabinete (y con ella el sistema de valoración) de la valoración del impacto. */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/sistemavaloracion/configurar.htm")
	public String configurar(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId,
			@RequestParam Long configuracionId, HttpSession sesion) throws Exception {
		// Looked up outside executar. An id not found for this gabinete gives null; executar then
		// runs without changing anything, and the handler still returns normally.
		final ConfiguracionSistemaValoracion configuracion = valoracionImpactoService.recuperarConfiguracion(PlinperSessionHelper.getGabinete(sesion),
				configuracionId);
		valoracionImpactoService.executar(PlinperSessionHelper.getPersonalId(sesion), intervencionId, impactoId, i -> {
			if (configuracion != null) {
				// Configuration and system are set together, so they agree after this call.
				i.getValoracion().setConfiguracionSistemaValoracion(configuracion);
				i.getValoracion().setSistemaValoracion(configuracion.getSistemaValoracion());
			}
			return null;
		});
		return helper.volver(intervencionId, impactoId);
	}

	/** Prueba de conexión del sistema de valoración de la valoración del impacto. */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/sistemavaloracion/probar.htm")
	public String probar(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, HttpSession sesion,
			RedirectAttributes atributos) throws Exception {
		// The test runs inside executar on the loaded impact.
		TestRequestSistemaValoracion test = valoracionImpactoService.executar(PlinperSessionHelper.getPersonalId(sesion), intervencionId,
				impactoId, i -> probar(i));
		helper.mensaxe(atributos, test.isValido() ? "Conexión correcta" : "Conexión no válida");
		helper.avisos(atributos, test);
		return helper.volver(intervencionId, impactoId);
	}

	/** Abre y cierra una sesión en SilverDAT con la cuenta del gabinete (servicio Authentication). */
	private void probarSesionDat(ConfiguracionSistemaValoracion configuracion, TestRequestSistemaValoracion test) {
		// A JAX-WS client built at run time: SOAP 1.1 at the endpoint address read from the
		// DAT_SERVICES_AUTHENTICATION module setting.
		Service servizo = Service.create(new QName(DAT_AUTHENTICATION, "AuthenticationService"));
		QName porto = new QName(DAT_AUTHENTICATION, "AuthenticationPort");
		servizo.addPort(porto, SOAPBinding.SOAP11HTTP_BINDING,
				(String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.DAT_SERVICES_AUTHENTICATION));
		Authentication autenticacion = servizo.getPort(porto, Authentication.class);
		// doLogout cierra la sesión que abrió doLogin (su cookie)
		((BindingProvider) autenticacion).getRequestContext().put(BindingProvider.SESSION_MAINTAIN_PROPERTY, Boolean.TRUE);
		// The customer login, number and signature come from the gabinete's configuration; the
		// partner number and signature come from module settings.
		DoLoginRequest peticion = new DoLoginRequest();
		peticion.setCustomerLogin(configuracion.getCustomerLoginSD());
		peticion.setCustomerNumber(configuracion.getCustomerNumberSD());
		peticion.setCustomerSignature(configuracion.getCustomerSignature());
		peticion.setInterfacePartnerNumber((String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.SDHELPER_PARTNER_NUMBER));
		peticion.setInterfacePartnerSignature((String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.SDHELPER_PARTNER_SIGNATURE));
		// If doLogin fails, doLogout is not reached. Only WebServiceException is caught: it marks
		// the test invalid and adds its message as a notice, while any other exception leaves
		// probar.
		try {
			autenticacion.doLogin(peticion);
			autenticacion.doLogout();
		} catch (WebServiceException e) {
			test.setValido(false);
			test.addAviso("SilverDAT no abre la sesión: {0}", new String[] { e.getMessage() });
		}
	}

	/**
	 * A valuation with no configuration has no system and falls through to the final case.
	 */
	private TestRequestSistemaValoracion probar(DanoImpactoAutos impacto) {
		ValoracionAutos valoracion = impacto.getValoracion();
		ConfiguracionSistemaValoracion configuracion = valoracion.getConfiguracionSistemaValoracion();
		SistemaValoracion sistema = configuracion != null ? configuracion.getSistemaValoracion() : null;
		// For the system that needs a remote session, the local connection check runs first, and
		// the login is attempted only if that check passed.
		if (sistema == SistemaValoracion.SILVERDAT_ONLINE) {
			TestRequestSistemaValoracion test = SDHelper.validaConexion(valoracion);
			if (test.isValido()) {
				probarSesionDat(configuracion, test);
			}
			return test;
		}
		if (sistema == SistemaValoracion.GT_ESTIMATE_ESCRITORIO) {
			TestRequestSistemaValoracion test = GTEXmlPeticionHelper.validaConexion(valoracion);
			// The impact check only adds its notices; validity comes from the valuation check
			// alone.
			test.getAvisos().addAll(GTEXmlPeticionHelper.validaConexionImpacto(impacto).getAvisos());
			return test;
		}
		// The starting validity is whether a system is set: null gives false, and any other system
		// gives true until a check below sets it false.
		TestRequestSistemaValoracion test = new TestRequestSistemaValoracion(sistema != null);
		if (sistema == SistemaValoracion.GT_ESTIMATE_WEB) {
			// La cuenta del gabinete, la del servicio (ajustes GT_*) y los datos que GT valida
			if (StringUtils.isAnyBlank(configuracion.getCustomerIdGTI(), configuracion.getUserIdGTI(),
					(String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.GT_ID),
					(String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.GT_PWD),
					(String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.GT_ESTIMATE_WS))) {
				test.setValido(false);
				test.addAviso("Falta la configuración de GT Motive (cliente, usuario o ajustes GT_ID, GT_PWD, GT_ESTIMATE_WS)");
			}
			// Runs even when settings are missing, so both notices can appear together.
			try {
				ComunicacionGTIValidacionHelper.validarIntervencion(valoracion.getIntervencion());
			} catch (ValidacionGTException e) {
				test.setValido(false);
				test.addAviso("Los datos de la valoración no son válidos para GT Motive (bastidor, tarifas o descuentos)");
			}
		} else if (sistema == SistemaValoracion.EUROTAX_REPAIR_ESTIMATE_OFFLINE && StringUtils.isBlank(configuracion.getRutaLocalEREOffline())) {
			test.setValido(false);
			test.addAviso("Falta la ruta local de Eurotax Repair Estimate en la configuración");
		} else if (sistema == null) {
			// No setValido here, since the constructor already gave false for a null system.
			test.addAviso("La valoración no tiene sistema de valoración");
		}
		return test;
	}

}
