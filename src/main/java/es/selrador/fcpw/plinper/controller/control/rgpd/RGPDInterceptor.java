package es.selrador.fcpw.plinper.controller.control.rgpd;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.context.SecurityContextHolder;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class RGPDInterceptor extends HandlerInterceptorAdapter {

    /**
     * Intercepta o requestMapping antes do mesmo facer o handle. Basicamente
     * o que se comproba e si o usuario da sesion ten os terminos de
     * responsabilidade aceptados e si non e o caso (e non e administrador)
     * se lle fai unha redireccion
     */
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        if (SecurityContextHolder.getContext().getAuthentication() == null) {
            //Non hai usuario autenticado polo que non hai que facer nada
            return true;
        }
        
        // The whole request URI is compared case-insensitively with this path, so requests to the
        // terms page itself are never redirected back to it.
        String urlRgpd = request.getContextPath() + "/usuario/rgpd.htm";
        // Passing false means no session is created for requests that arrive without one; they
        // pass through.
        HttpSession httpSession = request.getSession(false);
        if (httpSession != null) {

            Usuario usuarioActual =UsuarioSessionManager.getUsuarioActual(httpSession);
            if (usuarioActual != null) {

                if (!request.getRequestURI().equalsIgnoreCase(urlRgpd)) {
                    // Administrators pass even when the terms are not accepted.
                    if (usuarioActual.isTerminosAceptados() == false &&
                            usuarioActual.getRole() != UsuarioRole.ROLE_ADMINISTRADOR) {
                        //Non ten os terminos da RGPD aceptados e non e administrador
                        //polo que hai que redirixirlle de novo a ver os terminos da RGPD 
                        response.sendRedirect(urlRgpd);
                        // Returning false stops the handler from running once the redirect has
                        // been sent.
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
