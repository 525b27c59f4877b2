/*
 * Holds a KeyStore and an encrypted key as bytes, and listens for session passivation. Before
 * passivation it overwrites the attribute PLINPER_SESSION_CERTIFICADO with an empty string, and
 * activation restores nothing.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion.firma;

import java.io.Serializable;
import java.security.KeyStore;

import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;

public class CertificadoSesion
  implements HttpSessionActivationListener, Serializable
{
  private static final long serialVersionUID = -6546712754184613823L;
  private final KeyStore keyStore;
  private final byte[] claveCifrada;

  public CertificadoSesion(KeyStore keyStore, byte[] claveCifrada)
  {
    this.keyStore = keyStore;
    this.claveCifrada = claveCifrada;
  }

  public KeyStore getKeyStore()
  {
    return keyStore;
  }

  public byte[] getClaveCifrada() {
    return claveCifrada;
  }

  public void sessionWillPassivate(HttpSessionEvent event)
  {
    // The container calls this only while this object is an attribute of the session being
    // passivated.
    event.getSession().setAttribute("PLINPER_SESSION_CERTIFICADO", "");
  }

  public void sessionDidActivate(HttpSessionEvent se)
  {
  }
}
