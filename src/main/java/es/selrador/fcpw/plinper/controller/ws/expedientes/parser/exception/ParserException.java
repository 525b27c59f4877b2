package es.selrador.fcpw.plinper.controller.ws.expedientes.parser.exception;

/**
 * Details are kept in campo and erro rather than in the Exception message, so getMessage() returns
 * null; use getDescricion() instead.
 */
public class ParserException extends Exception {
	
	
	private static final long serialVersionUID = 1L;
	
	private String erro;
	
	private String campo;
	
	public ParserException(String campo, String erro) {
		this.campo = campo;
		this.erro = erro;
	}
	
	public ParserException(String campo, Exception exception) {
		this.campo = campo;
		// A cause without a message still gives a text through toString(), which then is its class
		// name.
		if(exception.getMessage() != null) {
			this.erro = exception.getMessage();
		} else {
			this.erro = exception.toString();
		}
	}
	
	public ParserException(String erro) {
		this.erro = erro;
	}

	/**
	 * @return the campo
	 */
	public String getCampo() {
		return campo;
	}

	/**
	 * @return the erro
	 */
	public String getErro() {
		return erro;
	}
	
	/**
	 * Recupera unha descrición do erro
	 * @return o campo seguido do erro, ou só o erro se non hai campo
	 */
	public String getDescricion() {
		return campo == null? erro: campo.concat(": ").concat(erro);
	}
}
