package es.selrador.fcpw.plinper.controller.comun.mensajes.form;

/**
 * Los distintos tipos de mensajes, segun desde dónde se utilice el formulario.
 *
 */
public enum TipoMensaje {
    /**
     * Mensajes desde los usuarios de la intervención contra los usuarios de sus gabinetes
     * (administradores e intervención).
     */
    PARA_USUARIOS_INTERVENCION,
    /**
     * Mensajes desde los usuarios de gabinetes contra el gabinete y, los usuarios de la intervención y superadmins
     * (si se comunica con el superadmin, directamente se redirige a los superadmins).
     */
    PARA_USUARIOS_GABINETE,
    /** Mensajes desde los usuarios de la intervención contra todos los gabinetes. */
    PARA_GABINETES,
    /** Mensajes desde los gabinetes para su gabinete y, opcionalmente, para la intervención. */
    PARA_GABINETE_PROPIO,
    /**
     * Mensajes desde los superadministradores a todos los usuarios del sistema, tanto de la intervención como de los gabinetes.
     */
    SUPERADMIN_PARA_USUARIOS,
    /** Mensajes desde intervención/gabinetes a los superadministradores. */
    PARA_SUPERADMIN,
    /** Mensajes desde los superadministradores al personal y usuarios seleccionados */
    SUPERADMIN_PARA_PERSONAL,
    /** Mensaje para responder a otro mensaje. */
    RESPUESTA,
    /**
     * Mensaje desde el usuario de intervención al usuario de administración de intervencion (incluido el mismo)
     */
    PARA_ADMINISTRATIVOS_INTERVENCION;
}
