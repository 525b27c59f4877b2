/*
 * Contract for a visit edit form: save its data, which can fail validation, and expose the visit
 * being edited.
 */
package es.selrador.gabi.layout.expedientes;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.util.exception.ValidacionException;

public interface Formulario {

	void gardar() throws ValidacionException;

	Visita getVisita();

}
