/*
 * Servlet filter that authenticates each web-service request against stored users before letting
 * it through. Credentials come either from the "usuario" and "password" request parameters or,
 * when those are absent, from an HTTP Basic Authorization header. Both paths go through
 * obtenerUsuario, which hashes the password with MD5 salted by the login and compares it with the
 * stored password. On success the user is put in a request attribute and the chain continues. A
 * parameter login that fails gets 403, and every other failure gets 401 with a WWW-Authenticate
 * challenge.
 */
package es.selrador.fcpw.plinper.controller.ws;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.bouncycastle.util.encoders.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;

public class FiltroAutenticacionServicioWeb implements Filter {
	
	/**
	 * Request attribute name under which downstream code finds the authenticated Usuario.
	 */
	public static final String ATRIBUTO_USUARIO_REQUEST = "USUARIO_WS";
	private static final String ATRIBUTO_AUTH = "Authorization";
	private static final String WWW_AUTH = "WWW-Authenticate";
	private static final String REALM ="Basic realm=\"Zona segura\"\n";
	private static final String BASIC ="Basic";
	private static final String PARAMETRO_LOGIN ="usuario";
	private static final String PARAMETRO_CLAVE ="password";
	
	@Autowired
	private UsuarioService usuarioService; 
	
	@Override
	public void destroy() {
	}

	@Override
	public void init(FilterConfig config) throws ServletException { 
		//inxectamos atributos
		SpringBeanAutowiringSupport.processInjectionBasedOnCurrentContext(this);  
		  
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest peticion = (HttpServletRequest) request;
		HttpServletResponse respuesta = (HttpServletResponse) response;
		
		//intentamos loguearnos mediante unha petición post
		if ((peticion.getParameter(PARAMETRO_LOGIN) != null) &&
			(peticion.getParameter(PARAMETRO_CLAVE) != null)){
			
			Usuario usuario = obtenerUsuario(peticion.getParameter(PARAMETRO_LOGIN), peticion.getParameter(PARAMETRO_CLAVE)); 
			 
			if (usuario != null) { 
				  
				peticion.setAttribute(ATRIBUTO_USUARIO_REQUEST, usuario); 
				chain.doFilter(peticion, respuesta); 
				return;
				 
			}  
			//se aía usuario e clave incorrecta non se solicitan credenciais
			else { 
				// Both parameters were sent but do not match a user: the answer is 403 with no
				// challenge header, so the client is not prompted for Basic credentials.
				respuesta.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			} 
		}
		//intentamos loguearnos mediante cabecera
		else {
			String autenticacion = peticion.getHeader(ATRIBUTO_AUTH);
			if (autenticacion != null && autenticacion.startsWith(BASIC)){
				//Cabecera de autenticación en base64, separamos usuario 
				//e contraseña separados por dous puntos
				String[] credenciales = new String(Base64.decode(autenticacion.substring(BASIC.length())))
																				.split(":", 2);
				// The text after "Basic" is Base64-decoded and split at the first colon only, so a
				// password may itself contain colons: "ana:a:b" gives login "ana" and password
				// "a:b". Decoded text with no colon yields one element and falls through to the
				// 401 below.
				if (credenciales.length == 2){
					 
					Usuario usuario = obtenerUsuario(credenciales[0], credenciales[1]);
					 
					if (usuario != null) {
							 	
						peticion.setAttribute(ATRIBUTO_USUARIO_REQUEST, usuario); 
						chain.doFilter(peticion, respuesta);
						return;  
						 
					} 
					 
				}
			}
		} 
		//se chegamos aquí é porque está mal o usuario e/ou clave ou o 
		//usuario non está kedado logueado, solicitamos as credeciais
		respuesta.setHeader(WWW_AUTH, REALM);
		// Reached when the header is missing or not Basic, has no colon, or carries wrong
		// credentials. The challenge header is set before sendError so that it goes out with the
		// 401.
		respuesta.sendError(HttpServletResponse.SC_UNAUTHORIZED );
		
	}

	/**
	 * Returns the user found by login only when its stored password equals the MD5 hash of clave
	 * with the login as salt. It returns null for an unknown login or a mismatch.
	 */
	private Usuario obtenerUsuario(String usuario, String clave){ 

		String passMD5 = new Md5PasswordEncoder().encodePassword(clave, usuario); 
		Usuario usr= usuarioService.findByLogin(usuario);
		 
		if (usr != null && usr.getPassword().equals(passMD5))
		{ 
			return usr;  
		}
		return null;
	}
}
