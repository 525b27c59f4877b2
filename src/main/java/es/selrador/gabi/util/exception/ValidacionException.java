package es.selrador.gabi.util.exception;

import android.view.View;

/**
 * Carries the offending view, field name, raw value and warning text of a field that failed
 * validation.
 */
public class ValidacionException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Campo cuyo valor es invalido. */
	private View campo;
	
	/** Nombre del campo. */
	private String campoNome;
	
	/** Valor del campo. */
	private String campoValor;
	
	/** Texto para mostrar el mensaje de aviso. */
	private String textoAviso;

	
	/**
	 * Constructor con excepcion que produce la validacion.
	 * @param campo Campo con valor invalido.
	 * @param campoNome Nome do campo.
	 * @param campoValor Valor do campo.
	 * @param textoAviso Texto para mostrar o aviso de campo invalido.
	 * @param t Excepción que produce la validacion.
	 */
	public ValidacionException(View campo, String campoNome, String campoValor, String textoAviso, Throwable t) {
		// The message quotes name and value, and a null value appears as the text null.
		super("O campo '"+campoNome+"' non ten un valor válido = '" + campoValor+"'", t);
		this.campo = campo;
		this.campoNome = campoNome;
		this.campoValor = campoValor;
		this.textoAviso = textoAviso;
	}
	
	/**
	 * Crea a excepcion.
	 * @param campo Campo con valor invalido.
	 * @param campoNome Nome do campo.
	 * @param campoValor Valor do campo.
	 * @param textoAviso Texto para mostrar o aviso de campo invalido.
	 */
	public ValidacionException(View campo, String campoNome, String campoValor, String textoAviso) {
		// Same message as the cause-taking constructor, with no cause attached.
		super("O campo '"+campoNome+"' non ten un valor válido = '" + campoValor+"'");
		this.campo = campo;
		this.campoNome = campoNome;
		this.campoValor = campoValor;
		this.textoAviso = textoAviso;
	}
	
	
	
	public View getCampo() {
		return this.campo;
	}

	public String getCampoNome() {
		return campoNome;
	}

	public String getCampoValor() {
		return campoValor;
	}
	
	public String getTextoAviso() {
		return textoAviso;
	}

}
