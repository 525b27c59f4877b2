/*
 * Checked exception carrying only a message, for errors in the valuation system configuration.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.exception;

public class ConfiguracionSistemaValoracionException extends Exception {

   private static final long serialVersionUID = 1L;

   public ConfiguracionSistemaValoracionException(String mensaje) {
      super(mensaje);
   }
}
