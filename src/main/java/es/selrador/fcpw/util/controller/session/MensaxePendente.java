package es.selrador.fcpw.util.controller.session;

import java.io.Serializable;

/**
 * Mensaxe que queda na sesión para mostrala na seguinte páxina: clave do texto no bundle e tipo.
 */
public class MensaxePendente implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum TipoMensaxe {
		ERRO
	}

	private final String clave;
	private final TipoMensaxe tipo;

	public MensaxePendente(String clave, TipoMensaxe tipo) {
		this.clave = clave;
		this.tipo = tipo;
	}

	public String getClave() {
		return clave;
	}

	public TipoMensaxe getTipo() {
		return tipo;
	}
}
