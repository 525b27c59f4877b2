/*
 * Keeps a login and a password and turns them into a ServiceFwLoginSrv request bean, building
 * every part through the request ObjectFactory. generarParaEnviar nests a username node and a
 * password node inside an input map and attaches that map to the bean. The type string on each
 * node ("String") and on the map ("LoginInputMap") is fixed here. Values are not checked, so null
 * or empty credentials are copied in as they are.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.request.EsCaserArchitSecurityMapsLoginInputMap;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.request.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.request.ServiceFwLoginSrv;

/**
 * Mensaje que se envía a Caser identificando al usuario para realizar las operaciones.
 */
public class MensajeCaserLogin {
    
    /**
     * Set only by the constructor and read only by generarParaEnviar, so each call builds a new
     * bean from the same pair.
     */
    private String login;
    private String password;

    public MensajeCaserLogin(String login, String password) {
        this.login = login;
        this.password = password;
    }
    
    /**
     * Crea el mensaje de login para enviar a Caser
     * 
     * @return bean con el mensaje de login
     */
    public ServiceFwLoginSrv generarParaEnviar() {
        
        ObjectFactory of = new ObjectFactory();
        
        ServiceFwLoginSrv mensajeLogin = of.createServiceFwLoginSrv();
        EsCaserArchitSecurityMapsLoginInputMap inputMap = of.createEsCaserArchitSecurityMapsLoginInputMap();
        // The type tags are written as literal text on every node, and the receiving side sees
        // exactly these strings.
        inputMap.setType("LoginInputMap");
        EsCaserArchitSecurityMapsLoginInputMap.Username username = of.createEsCaserArchitSecurityMapsLoginInputMapUsername();
        username.setType("String");
        username.setValue(login);
        
        EsCaserArchitSecurityMapsLoginInputMap.Password password = of.createEsCaserArchitSecurityMapsLoginInputMapPassword();
        password.setType("String");
        // "this." is required here because the local variable password, the node object, shadows
        // the field.
        password.setValue(this.password);
        
        inputMap.setUsername(username);
        inputMap.setPassword(password);
        // Both nodes are attached to the map before the map goes into the bean, so the returned
        // bean is complete.
        mensajeLogin.setInputMap(inputMap);
        
        return mensajeLogin;
    }

}
