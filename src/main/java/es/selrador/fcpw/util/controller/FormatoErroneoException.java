package es.selrador.fcpw.util.controller;

/**
 * Un dato do formulario non ten o formato esperado.
 */
public class FormatoErroneoException extends Exception {

	private static final long serialVersionUID = 1L;

	public FormatoErroneoException() {
		super();
	}
}
