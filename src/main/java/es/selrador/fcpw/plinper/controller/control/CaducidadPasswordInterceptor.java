/*
 * Spring MVC interceptor that runs before each handled request. It sends an authenticated user
 * whose session marks the password as expired to the password-expiry page, unless the request
 * targets one of a fixed list of URLs. preHandle reads the authentication from the security
 * context and gets the session without creating one. It then combines isPasswordExpirado and
 * isUrlPermitida, and returns false after the redirect so the handler is not called.
 */
package es.selrador.fcpw.plinper.controller.control;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class CaducidadPasswordInterceptor extends HandlerInterceptorAdapter {

    @Override
    public boolean preHandle(final HttpServletRequest request, final HttpServletResponse response, final Object handler) throws Exception {

        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            //Caso en que se accede a la app sin estar autenticado
            return true;
        }

        // getSession(false) does not create a session for requests that have none, and such
        // requests pass through.
        HttpSession session = request.getSession(false);
        // The expiry page is itself on the allowed list, which keeps the redirect from looping
        // onto its own target; the other listed pages also stay reachable while the password is
        // expired.
        if (session != null && isPasswordExpirado(session) && ! isUrlPermitida(request, "/mensajes/contarPendientes.htm", "/expedientes/comunicacion/obterNumeroNuevosEncargos.htm", 
                "/usuario/cambioGabinete.htm",  "/politica-privacidad.htm", "/usuario/expiracionContrasena.htm", 
                "/usuario/rgpd.htm")) {
            //Si el password expiró entonces se debe cambiar antes de poder acceder a cualquier URL
            response.sendRedirect(request.getContextPath() + "/usuario/expiracionContrasena.htm");
            return false;
        }

        return true;
    }

    /**
     * Administrators never count as expired; any other user, including a null one, gets the flag
     * stored in the session.
     */
    private static boolean isPasswordExpirado(final HttpSession session) {
        Usuario usuario = UsuarioSessionManager.getUsuarioActual(session);
        if (usuario != null && usuario.getRole() == UsuarioRole.ROLE_ADMINISTRADOR) {
            //En Plinper, el administrador no está sujeto a la caducidad del password
            return false;
        } else {
            return PlinperSessionHelper.getPasswordExpirado(session);
        }
    }

    private static boolean isUrlPermitida(final HttpServletRequest request, final String... urls) {
        for (String url : urls) {
            // The whole request URI must equal the context path plus the listed path, ignoring
            // case. The query string is not part of getRequestURI, but any extra path segment
            // makes the match fail.
            if (request.getRequestURI().equalsIgnoreCase(request.getContextPath() + url)) {
                return true;
            }
        }
        return false;
    }
}
