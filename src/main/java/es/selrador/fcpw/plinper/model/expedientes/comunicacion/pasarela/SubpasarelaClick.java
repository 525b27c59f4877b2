/*
 * Reuses the parent gateway as is; only the company code is replaced after construction.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

public class SubpasarelaClick extends PasarelaGroupama {
	public SubpasarelaClick() {
		super();
		
		codigoCompania = "C764";
	}
}
