/*
 * Spring MVC interceptor that closes application areas by path for users with the plain user role,
 * using the permission flags stored in the session. preHandle strips the context path from the
 * request URI and tests prefixes in a fixed order. At the first denied area it redirects to the
 * not-authorized page, logs the login and returns false to stop the request. Requests with no
 * session or no current user, and users with any other role, always pass.
 */
package es.selrador.fcpw.plinper.controller.control;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class PermisosInterceptor extends HandlerInterceptorAdapter {

    private Logger log = LoggerFactory.getLogger(PermisosInterceptor.class);

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        HttpSession session = request.getSession(false);
        if (session != null && UsuarioSessionManager.getUsuarioActual(session) != null) {
            Usuario usuario = UsuarioSessionManager.getUsuarioActual(session);
            if (usuario.getRole() == UsuarioRole.ROLE_USUARIO) {
                Permisos permisos = PlinperSessionHelper.getPermisos(session);

                String URI = request.getRequestURI();
                // Si la aplicación no está en ROOT, eliminamos el prefijo
                String contexto = request.getContextPath();
                // Example: with context /app and URI /app/control/x, URI becomes /control/x. At
                // the root context the path is empty and the URI stays as it is.
                if (URI.startsWith(contexto)) {
                    URI = StringUtils.removeStart(URI, contexto);
                }

                // Order matters: /expedientes/facturacion and /expedientes/estadistica are tested
                // before the general /expedientes rule, so they need their own flag even when
                // Expedientes access is granted. The prefixes have no trailing slash, so for
                // example /controlador also falls under Control.
                if (URI.startsWith("/control") && ! permisos.getControl()) {
                    // Denegado acceso a Control
                    response.sendRedirect(contexto + "/no-autorizado.htm");
                    log.info("Denegado acceso a CONTROL al usuario: " + usuario.getLogin());
                    // Every denied branch sends the redirect before returning false, so the client
                    // gets the not-authorized page instead of the requested handler.
                    return false;
                }
                // Se exceptúa la acción de descargar documentos permitiendo el acceso desde Expedientes
                else if (! URI.equals("/entorno/repositorio/documento/descargar.htm") && URI.startsWith("/entorno") && ! permisos.getEntorno()) {
                    // Denegado acceso a Entorno
                    response.sendRedirect(contexto + "/no-autorizado.htm");
                    log.info("Denegado acceso a ENTORNO al usuario: " + usuario.getLogin());
                    return false;
                } else if (URI.startsWith("/expedientes/facturacion") && ! permisos.getFacturacion()) {
                    // Denegado acceso a Facturación
                    response.sendRedirect(contexto + "/no-autorizado.htm");
                    log.info("Denegado acceso a FACTURACION al usuario: " + usuario.getLogin());
                    return false;
                } else if (URI.startsWith("/expedientes/estadistica") && ! permisos.getEstadisticas()) {
                    // Denegado acceso a Estadísticas
                    response.sendRedirect(contexto + "/no-autorizado.htm");
                    log.info("Denegado acceso a ESTADISTICAS al usuario: " + usuario.getLogin());
                    return false;
                } else if (URI.startsWith("/expedientes")
                        && ! permisos.getExpedientes() && ! permisos.getPeritaje() && ! permisos.getConsultor()) {
                    // Denegado acceso a Expedientes
                    response.sendRedirect(contexto + "/no-autorizado.htm");
                    log.info("Denegado acceso a EXPEDIENTES al usuario: " + usuario.getLogin());
                    return false;
                } else if (URI.startsWith("/maestras")) {
                    // Denegado acceso a Maestras
                    response.sendRedirect(contexto + "/no-autorizado.htm");
                    log.info("Denegado acceso a MAESTRAS al usuario: " + usuario.getLogin());
                    return false;
                }
            }
        }

        // Reaching here means no rule denied the request. /expedientes needs at least one of the
        // expedientes, peritaje or consultor flags, while /maestras is closed to this role
        // whatever its flags.
        return true;
    }
}
