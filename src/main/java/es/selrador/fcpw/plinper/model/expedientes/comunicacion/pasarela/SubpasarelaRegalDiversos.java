/*
 * Reuses the parent gateway unchanged except for a group filter built from a single name.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

public class SubpasarelaRegalDiversos extends PasarelaLibertyDiversos {
	public SubpasarelaRegalDiversos() {
		super();
		
		filtroCompaniasGrupo = new FiltroCompaniasGrupo(new String[] { "REGAL" }, COMPANIAS_LIBERTY, false);
	}
}
