/*
 * Reuses the parent gateway but replaces its group filter with one built from a single name.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

public class SubpasarelaDirect extends PasarelaAXA {
	public SubpasarelaDirect() {
		super();
		
	    filtroCompaniasGrupo = new FiltroCompaniasGrupo(new String[] { "DIRECT" }, COMPANIAS_AXA, false);
	}
}
