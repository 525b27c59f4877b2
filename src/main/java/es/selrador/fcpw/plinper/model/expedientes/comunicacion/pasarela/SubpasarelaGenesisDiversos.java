/*
 * Reuses the parent gateway unchanged except for a group filter built from a single name.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

public class SubpasarelaGenesisDiversos extends PasarelaLibertyDiversos {
	public SubpasarelaGenesisDiversos() {
		super();
		
		filtroCompaniasGrupo = new FiltroCompaniasGrupo(new String[] { "GENESIS" }, COMPANIAS_LIBERTY, false);
	}
}
