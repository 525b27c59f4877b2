/*
 * Narrow view of an intervention for JSON: serializing as this type writes only these five
 * properties.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;

public interface IntervencionBasicaJson {
	Long getId();
	String getCodigoEncargo();
	String getCodigoIntervencion();
	TipoIntervencion getTipo();
	String getNombre();
}
