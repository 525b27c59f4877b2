/*
 * Records failed logins: on each bad-credentials authentication event it takes the entered user
 * name and the client's remote address and passes both to UsuarioService.anotarAccesoFallido.
 * Events of any other kind pass through without effect.
 */
package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.security.event.authentication.AuthenticationFailureBadCredentialsEvent;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.ui.WebAuthenticationDetails;

/**
 * Notifica los intentos de acceso fallidos al sistema.
 *
 */
public class PlinperAuthenticationListener implements ApplicationListener {

    /**
     * Spring injects this field, so the listener must be created as a Spring bean.
     */
    @Autowired
    private UsuarioService usuarioService;

    @Override
    public void onApplicationEvent(ApplicationEvent event) {
        if(event instanceof AuthenticationFailureBadCredentialsEvent) {
            // The event source is cast to a username-password token, so a bad-credentials event
            // from any other token type would throw ClassCastException.
            UsernamePasswordAuthenticationToken details = (UsernamePasswordAuthenticationToken) ((AuthenticationFailureBadCredentialsEvent)event).getSource();
            String email        = (String) details.getPrincipal();
            // The request details must be WebAuthenticationDetails, which hold the client address.
            String ip           = ((WebAuthenticationDetails) details.getDetails()).getRemoteAddress();
            usuarioService.anotarAccesoFallido(email, ip);
        }
    }
}
