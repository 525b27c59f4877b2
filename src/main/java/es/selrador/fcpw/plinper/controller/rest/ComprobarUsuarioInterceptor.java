/*
 * Rejects REST handler calls unless the request carries a user with valid BDEO credentials. It
 * relies on FiltroAutenticacionServicioWebRest having run first and stored that user under
 * ATRIBUTO_USUARIO_REQUEST. preHandle checks the stored user before the handler runs.
 */
package es.selrador.fcpw.plinper.controller.rest;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.plinper.controller.rest.error.CodigoErrorWS;
import es.selrador.fcpw.plinper.controller.rest.error.ServicioRestException;
import es.selrador.fcpw.plinper.model.control.usuarioWS.TipoServicio;
import es.selrador.fcpw.plinper.model.control.usuarioWS.service.UsuarioWSService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Interceptor para controlar que el usuario tiene acceso a los servicios web
 * 
 */
@Component
public class ComprobarUsuarioInterceptor extends HandlerInterceptorAdapter {

	private static final Logger log = LoggerFactory.getLogger(ComprobarUsuarioInterceptor.class);


	@Autowired
	private UsuarioWSService usuarioWSService;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// A failure surfaces as a thrown ServicioRestException rather than a false return, so the
		// handler is never invoked.
		comprobarUsuario(request);
		
		return super.preHandle(request, response, handler);
	}


	private void comprobarUsuario(HttpServletRequest request) throws ServicioRestException {
		Usuario usuario = (Usuario) request.getAttribute(FiltroAutenticacionServicioWebRest.ATRIBUTO_USUARIO_REQUEST);
	
		// The password here is the MD5 hash that the filter's obtenerUsuario puts on the user in
		// both of its success branches, hence the check against the encrypted form. A null
		// attribute fails the same way.
		if ((usuario == null) || (!usuarioWSService.comprobarPasswordCifrada(usuario.getLogin(), usuario.getPassword(), TipoServicio.BDEO))) {
			throw new ServicioRestException(CodigoErrorWS.USUARIO_INCORRECTO);
		}
	}



}
