package es.selrador.fcpw.plinper.controller.comun;

import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

/**
 * Operaciones comunes sobre los objetos que llegan de un formulario antes de persistirlos.
 */
public class FormulariosControllerHelper {

	private FormulariosControllerHelper() {
	}

	/**
	 * Deja el taller listo para guardar: las direcciones (la del taller y la fiscal) quedan sólo
	 * con los topónimos que tienen código, para que no se intenten guardar topónimos vacíos.
	 */
	public static void prepararParaSalvar(Taller taller) {
		if (taller == null) {
			return;
		}
		consolidar(taller.getDireccion());
		if (taller.getTallerFacturacion() != null) {
			DatosFiscales datosFiscales = taller.getTallerFacturacion().getDatosFiscales();
			if (datosFiscales != null) {
				consolidar(datosFiscales.getDireccion());
			}
		}
	}

	private static void consolidar(Direccion direccion) {
		if (direccion != null) {
			direccion.consolidar();
		}
	}
}
