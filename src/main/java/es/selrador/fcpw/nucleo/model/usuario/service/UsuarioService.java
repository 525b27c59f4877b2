package es.selrador.fcpw.nucleo.model.usuario.service;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;

/**
 * Usuarios da aplicación: busca por login, accesos fallidos e caducidade do contrasinal.
 */
public interface UsuarioService {

	/** O usuario co login dado (sen distinguir maiúsculas), ou null. */
	Usuario findByLogin(String login);

	/** Anota un intento de acceso fallido co login tecleado e a IP de orixe. */
	void anotarAccesoFallido(String login, String ip);

	/**
	 * Marca como caducados os contrasinais de usuarios non administradores cambiados hai máis
	 * días dos que indican os axustes (usuario.password.diasCaducidade). Devolve cantos marcou.
	 */
	int comprobarCaducidadPassword();

	/** Anota que o usuario aceptou os termos de uso (RGPD). */
	void aceptarTerminos(Long idUsuario);

	/**
	 * Garda o novo contrasinal (MD5 co login como sal, como o comproba a sinatura), a data do cambio
	 * e quita a marca de caducado.
	 */
	void cambiarPassword(Long idUsuario, String password);

}
