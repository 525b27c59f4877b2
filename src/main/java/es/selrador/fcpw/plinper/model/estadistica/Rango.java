/*
 * Criterion that decides whether an intervention belongs to it, with a label returned by getNome.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

public interface Rango {

	boolean pertenece(Intervencion intervencion);

	String getNome();
}
