/*
 * Guards the REST services with HTTP Basic authentication. doFilter decodes the Authorization
 * header into login and password, and obtenerUsuario checks them against the regular user store,
 * then against the web-service store. doFilter also requires a UsuarioWS record and, when group is
 * BDEO, a matching service type. An accepted request passes the Usuario on in a request attribute;
 * every other outcome ends in a 401 with a WWW-Authenticate challenge.
 */
package es.selrador.fcpw.plinper.controller.rest;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;
import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.controller.ws.FiltroAutenticacionServicioWeb;
import es.selrador.fcpw.plinper.model.control.usuarioWS.TipoServicio;
import es.selrador.fcpw.plinper.model.control.usuarioWS.UsuarioWS;
import es.selrador.fcpw.plinper.model.control.usuarioWS.service.UsuarioWSService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;

/**
 * Filtro web que verifica mediante autenticación básica HTTP (login y password)
 * si se puede acceder a los servicios web REST.
 * 
 */
public class FiltroAutenticacionServicioWebRest implements Filter {
	private static final String ATRIBUTO_AUTH = "Authorization";
	/**
	 * Public so that ComprobarUsuarioInterceptor can read the user this filter stores.
	 */
	public static final String ATRIBUTO_USUARIO_REQUEST = "USUARIO_WS";

	private static final String BASIC = "Basic";
	private static final String REALM = "Basic realm=\"Zona segura\"\n";
	private static final String WWW_AUTH = "WWW-Authenticate";
		
	private static final Logger log = LoggerFactory.getLogger(FiltroAutenticacionServicioWeb.class);

	@Autowired
	private ConfiguracionHelper configuracionHelper;
	
	
	@Autowired
	private UsuarioService usuarioService;
	
	@Autowired
	private UsuarioWSService usuarioWSService;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// The servlet container, not Spring, creates this filter, so the @Autowired fields stay
		// null until this call injects them from the current web application context.
		SpringBeanAutowiringSupport.processInjectionBasedOnCurrentContext(this);	
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		String servicio = httpServletRequest.getParameter("group");

		HttpServletResponse httpResponse = (HttpServletResponse) response;
		String auth = httpServletRequest.getHeader(ATRIBUTO_AUTH);
	
		Usuario usuario = null;

		// Cabecera "Basic <base64(login:password)>"
		if (auth != null && auth.startsWith(BASIC)) {
			// The limit of 2 keeps colons inside the password: "ana:x:y" gives login "ana" and
			// password "x:y". A value with no colon yields one element and leaves usuario null.
			String[] aux = new String(Base64.decode(auth.substring(BASIC.length()))).split(":", 2);
			if (aux.length == 2) {
				usuario = obtenerUsuario(aux[0], aux[1]);
			}
		}
		
		if (usuario != null) {
			UsuarioWS usuarioObtenido = usuarioWSService.obtenerUsuarioWS(usuario.getLogin());		
			if (usuarioObtenido != null) {
				// Only the value BDEO is checked; a blank group or any other value skips the
				// service-type test.
				if (StringUtils.isNotBlank(servicio)) {									
					switch (servicio) {
					case "BDEO": {
						if (!usuarioObtenido.getServicio().equals(TipoServicio.BDEO)) {							
							errorAcceso(httpResponse, chain, httpServletRequest);
							return;
						}
					}
						break;					
					}
				}
				
				
				httpServletRequest.setAttribute(ATRIBUTO_USUARIO_REQUEST, usuario);
				chain.doFilter(httpServletRequest, httpResponse);
				return;
			}
		}
		
		// Reached when the header is absent or malformed, the credentials fail, or no UsuarioWS
		// exists for the login.
		httpResponse.setHeader(WWW_AUTH, REALM);
		httpResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED);
	}

	@Override
	public void destroy() {
	}

	private void errorAcceso(HttpServletResponse response, FilterChain chain, HttpServletRequest request) throws IOException, ServletException {
		response.setHeader(WWW_AUTH, REALM);
		response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
	}

	private Usuario  obtenerUsuario(String login, String password) {
		Md5PasswordEncoder encoder = new Md5PasswordEncoder();
		// Spring's Md5PasswordEncoder, salted with the login. The result is compared with the
		// stored password and is also kept on any user built below.
		String passwordCifrado = encoder.encodePassword(password, login);
		
		
		Usuario usuario = usuarioService.findByLogin(login);
		if (usuario != null && usuario.getPassword().equals(passwordCifrado)) {			
			return usuario;
		} else if (usuarioWSService.comprobarPassword(login, password, TipoServicio.BDEO)) {
			Usuario u = new Usuario();
			u.setLogin(login);			
			u.setPassword(passwordCifrado);
			
			return u;
		}
		
		return null;
	}
	
	
}
