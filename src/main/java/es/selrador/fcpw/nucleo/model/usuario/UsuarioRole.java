package es.selrador.fcpw.nucleo.model.usuario;

/**
 * Rol de un usuario de la aplicación.
 */
public enum UsuarioRole {

	/** Administrador de la plataforma: sin restricciones de permisos ni de términos. */
	ROLE_ADMINISTRADOR,

	/** Usuario de un gabinete: sus accesos dependen de los permisos de su Personal. */
	ROLE_USUARIO;
}
