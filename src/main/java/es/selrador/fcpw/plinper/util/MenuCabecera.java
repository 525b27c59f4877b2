package es.selrador.fcpw.plinper.util;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.menu.EntradaMenu;
import es.selrador.fcpw.nucleo.model.menu.Menu;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.util.controller.EntradaMenuActivaHelper;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.util.HtmlUtils;

/**
 * O menú da cabeceira (cabecera.jspf): as entradas que a cabeceira declara, unha por liña, só das
 * seccións que abren os Permisos da sesión (as mesmas que deixa pasar PermisosInterceptor), coa
 * entrada activa marcada segundo EntradaMenuActivaHelper.
 */
public class MenuCabecera {

	private final HttpServletRequest request;
	private final EntradaMenuActivaHelper entradaMenuActivaHelper;
	private final Usuario usuario;
	private final Permisos permisos;
	/** Un menú por sección, na orde da primeira entrada de cada unha. */
	private final Map<String, Menu> menus = new LinkedHashMap<String, Menu>();
	private final List<String> etiquetas = new ArrayList<String>();

	public MenuCabecera(HttpServletRequest request) {
		this.request = request;
		HttpSession session = request.getSession(false);
		this.usuario = session == null ? null : UsuarioSessionManager.getUsuarioActual(session);
		this.permisos = session == null ? null : PlinperSessionHelper.getPermisos(session);
		// O bean do contexto do DispatcherServlet (spring-servlet.xml) que reenviou ao JSP
		WebApplicationContext contexto = (WebApplicationContext) request.getAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		this.entradaMenuActivaHelper = contexto != null ? contexto.getBean(EntradaMenuActivaHelper.class)
				: new PlinperEntradaMenuActivaHelperImpl();
	}

	/**
	 * Engade unha entrada se a súa sección está aberta.
	 *
	 * @param seccion inicio, usuario, mensajes, expedientes, facturacion, estadisticas, comunicacion, control, entorno ou maestras
	 */
	public void entrada(String seccion, String url, String etiqueta) {
		if (!isSeccionAberta(seccion)) {
			return;
		}
		Menu menu = menus.get(seccion);
		if (menu == null) {
			menu = new Menu();
			menus.put(seccion, menu);
		}
		menu.getEntradas().add(new EntradaMenu(Long.valueOf(etiquetas.size()), url));
		etiquetas.add(etiqueta);
	}

	/** Se o usuario da sesión pode entrar nas URL da sección (como en PermisosInterceptor). */
	boolean isSeccionAberta(String seccion) {
		if (usuario == null) {
			return false;
		}
		if ("inicio".equals(seccion) || "usuario".equals(seccion)) {
			return true;
		}
		if ("maestras".equals(seccion)) {
			return usuario.getRole() != UsuarioRole.ROLE_USUARIO;
		}
		// As demais seccións son as dun gabinete: sen el na sesión (o administrador da plataforma) non se abren
		if (permisos == null) {
			return false;
		}
		if (usuario.getRole() != UsuarioRole.ROLE_USUARIO || "mensajes".equals(seccion)) {
			return true;
		}
		if ("expedientes".equals(seccion)) {
			return permisos.getExpedientes() || permisos.getPeritaje() || permisos.getConsultor();
		} else if ("facturacion".equals(seccion)) {
			return permisos.getFacturacion();
		} else if ("estadisticas".equals(seccion)) {
			return permisos.getEstadisticas();
		} else if ("comunicacion".equals(seccion)) {
			return permisos.getComunicacion();
		} else if ("control".equals(seccion)) {
			return permisos.getControl();
		} else if ("entorno".equals(seccion)) {
			return permisos.getEntorno();
		}
		return false;
	}

	/** Ids das entradas activas para a URL pedida (a do navegador, non a do JSP ao que se reenvía). */
	List<Long> getEntradasActivas() {
		String url = (String) request.getAttribute(RequestDispatcher.FORWARD_REQUEST_URI);
		if (url == null) {
			url = request.getRequestURI();
		}
		url = StringUtils.removeStart(url, request.getContextPath());
		List<Long> activas = entradaMenuActivaHelper.obterEntradasActivas(menus.values(), url, request.getParameterMap());
		// Unha páxina fóra do menú cuxo recorte casa con varias entradas (ata "" con todas) non marca ningunha
		if (activas == null || activas.size() > 1) {
			return new ArrayList<Long>();
		}
		// As entradas de "usuario" son accións, non páxinas dunha sección: só as marca a súa propia URL (non rgpd.htm)
		activas = new ArrayList<Long>(activas);
		if (menus.containsKey("usuario")) {
			for (EntradaMenu entrada : menus.get("usuario").getEntradas()) {
				if (!entrada.getUrl().equals(url)) {
					activas.remove(entrada.getId());
				}
			}
		}
		return activas;
	}

	/** O menú en HTML: unha liña por sección, coa entrada activa en negra. */
	public String html() {
		if (menus.isEmpty()) {
			return "";
		}
		List<Long> activas = getEntradasActivas();
		StringBuilder html = new StringBuilder("<ul class=\"menu\">\n");
		for (Map.Entry<String, Menu> seccion : menus.entrySet()) {
			html.append("<li>").append(StringUtils.capitalize(seccion.getKey())).append(':');
			for (EntradaMenu entrada : seccion.getValue().getEntradas()) {
				String enlace = "<a href=\"" + request.getContextPath() + entrada.getUrl() + "\">"
						+ HtmlUtils.htmlEscape(etiquetas.get(entrada.getId().intValue())) + "</a>";
				html.append(' ').append(activas.contains(entrada.getId()) ? "<strong class=\"activa\">" + enlace + "</strong>" : enlace);
			}
			html.append("</li>\n");
		}
		return html.append("</ul>\n").toString();
	}

}
