package es.selrador.fcpw.plinper.model.control.usuarioWS;

/**
 * Tipo de servicio web al que el usuario tendrá acceso.
 *
 */
public enum TipoServicio {

    /**
     * Single value; a new service type needs a new constant here.
     */
    BDEO;
}
