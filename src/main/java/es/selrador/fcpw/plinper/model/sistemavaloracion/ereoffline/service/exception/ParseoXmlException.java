/*
 * Checked exception that wraps the cause of an XML parsing failure.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.exception;

public class ParseoXmlException extends Exception {

   private static final long serialVersionUID = 1L;

   public ParseoXmlException(Throwable causante) {
      super(causante);
   }
}
