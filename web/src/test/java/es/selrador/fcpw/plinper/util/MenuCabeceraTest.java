/*
 * Checks the HTML of MenuCabecera for a request that stands for a forwarded page. menu()
 * optionally puts a user and Permisos into the session, declares entries in four sections, and
 * returns html(). The tests check which sections appear, that at most one entry is marked activa,
 * and that an anonymous request gets no menu.
 */
package es.selrador.fcpw.plinper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;

import javax.servlet.RequestDispatcher;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * O menú da cabeceira: só as seccións que abren os Permisos, coa entrada activa marcada.
 */
public class MenuCabeceraTest {

	/** O menú dun ROLE_USUARIO con permiso de expedientes, tal como o declara a cabeceira (e as outras URL de expedientes), na URL pedida. */
	private static String menu(String url, boolean identificado, String... outras) {
		// The request URI is the JSP path, so the page under test is given only through the
		// forward URI attribute, as it is after a controller forwards to a JSP.
		MockHttpServletRequest peticion = new MockHttpServletRequest("GET", "/WEB-INF/jsp/x.jsp");
		peticion.setAttribute(RequestDispatcher.FORWARD_REQUEST_URI, url);
		// An identified request gets a session user and Permisos with only expedientes enabled, so
		// the control section stays hidden.
		if (identificado) {
			Usuario usuario = new Usuario();
			usuario.setRole(UsuarioRole.ROLE_USUARIO);
			UsuarioSessionManager.setUsuarioActual(peticion.getSession(), usuario);
			Permisos permisos = new Permisos();
			permisos.setExpedientes(true);
			PlinperSessionHelper.setPermisos(peticion.getSession(), permisos);
		}
		MenuCabecera menu = new MenuCabecera(peticion);
		menu.entrada("inicio", "/index.htm", "Inicio");
		menu.entrada("expedientes", "/expedientes/expediente/intervencion/buscar.htm", "Buscar");
		for (String outra : outras) {
			menu.entrada("expedientes", outra, outra);
		}
		menu.entrada("control", "/control/gabinete/ver.htm", "Gabinete");
		menu.entrada("usuario", "/usuario/cambioGabinete.htm", "Cambiar");
		return menu.html();
	}

	@Test
	public void soAsSeccionsAbertasCoaEntradaMaisProximaActiva() {
		// verVisita.htm has no entry of its own. The search entry, which shares
		// /expedientes/expediente/ with it, is the one marked.
		String menu = menu("/expedientes/expediente/verVisita.htm", true);
		assertFalse(menu.contains("/control/"));
		assertTrue(menu.contains("<strong class=\"activa\"><a href=\"/expedientes/expediente/intervencion/buscar.htm\">Buscar</a></strong>"));
		// The number of split pieces minus one counts the occurrences of activa; exactly one is
		// allowed.
		assertEquals(1, menu.split("activa").length - 1);

		assertTrue(menu("/index.htm", true).contains("<strong class=\"activa\"><a href=\"/index.htm\">"));
		assertFalse(menu("/outra.htm", true).contains("activa\""));
		// A page under /usuario/ that shares only that first segment with an entry marks nothing.
		assertFalse(menu("/usuario/rgpd.htm", true).contains("activa\""));
		// Without a session user, html() returns an empty string.
		assertEquals("", menu("/index.htm", false));
	}

	@Test
	public void unhaSubpaxinaQueCasaConVariasEntradasNonMarcaNingunha() {
		// With nuevo.htm also in expedientes, two entries share /expedientes/expediente/ with
		// visita/editar.htm, so neither is marked.
		assertFalse(menu("/expedientes/expediente/visita/editar.htm", true, "/expedientes/expediente/nuevo.htm").contains("activa\""));
		// intervencion/ver.htm shares the longer prefix /expedientes/expediente/intervencion/ with
		// buscar.htm only, so exactly that one entry is marked.
		assertEquals(1, menu("/expedientes/expediente/intervencion/ver.htm", true, "/expedientes/expediente/nuevo.htm").split("activa\"").length - 1);
	}

}
