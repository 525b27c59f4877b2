/*
 * Error codes returned to the web service client, each holding a fixed number from 1 to 5.
 */
package es.selrador.fcpw.plinper.controller.rest.error;

/**
 * Error devuelto al cliente del servicio web.
 *
 */
public enum CodigoErrorWS {
	USUARIO_INCORRECTO(1),
	INTERVENCION_NO_ENCONTRADA(2),
	VISITA_NO_ENCONTRADA(3),
	CAMPO_OBLIGATORIO(4),
	ERRO_INTERNO(5);

	private int codigo;

	private CodigoErrorWS(int codigo) {
		this.codigo = codigo;
	}

	public int getCodigo() {
		return codigo;
	}
}
