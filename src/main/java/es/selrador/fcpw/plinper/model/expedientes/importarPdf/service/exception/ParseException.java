/*
 * Checked exception that only wraps a cause; its message is taken from that cause.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception;

public class ParseException extends Exception {
	
	public ParseException(Throwable ex){
		super(ex);
	}
}
