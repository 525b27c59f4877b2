package es.selrador.fcpw.proba;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * O DispatcherServlet (spring-servlet.xml, cos seus interceptores) sobre o contexto raíz de
 * ContextoProba, co seu EmailService apuntando ao porto SMTP de ContextoProba.portoSmtp().
 */
public final class ContextoServletProba {

	private static XmlWebApplicationContext contexto;

	private ContextoServletProba() {
	}

	public static synchronized MockMvc mvc() {
		if (contexto == null) {
			contexto = new XmlWebApplicationContext();
			contexto.setParent(ContextoProba.get());
			contexto.setServletContext(ContextoProba.get().getServletContext());
			contexto.setConfigLocation("/WEB-INF/spring/spring-servlet.xml");
			contexto.refresh();
		}
		return MockMvcBuilders.webAppContextSetup(contexto).build();
	}

	/** Sesión web do personal como a deixa o acceso (usuario, personal, gabinete e permisos). */
	public static MockHttpSession sesion(Personal personal) {
		MockHttpSession sesion = new MockHttpSession();
		UsuarioSessionManager.setUsuarioActual(sesion, personal.getUsuario());
		PlinperSessionHelper.setPersonal(sesion, personal);
		return sesion;
	}

}
