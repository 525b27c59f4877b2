package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

/**
 * En el caso de recibir una excepción en la validación, indicará que hubo un
 * error en la validación y NO se subirá el informe.
 */
public class ValidacionGTException extends Exception {
}
