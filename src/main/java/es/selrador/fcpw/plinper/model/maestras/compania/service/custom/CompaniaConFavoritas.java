/*
 * Pairs a Compania with an integer counter and gives the pair a natural order by the company's
 * razón social, so lists of these pairs sort alphabetically by that name.
 */
package es.selrador.fcpw.plinper.model.maestras.compania.service.custom;

import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

public class CompaniaConFavoritas implements Comparable<CompaniaConFavoritas>{

	private Compania compania;
	private int gabinetesFavorita;
	
	public CompaniaConFavoritas() {
		compania = null;
		gabinetesFavorita = 0;
	}
	
	public CompaniaConFavoritas(Compania compania, int gabinetesFavorita) {
		this.compania = compania;
		this.gabinetesFavorita = gabinetesFavorita;
	}
	
	public Compania getCompania() {
		return compania;
	}
	public void setCompania(Compania compania) {
		this.compania = compania;
	}
	public int getGabinetesFavorita() {
		return gabinetesFavorita;
	}
	public void setGabinetesFavorita(int gabinetesFavorita) {
		this.gabinetesFavorita = gabinetesFavorita;
	}

	/**
	 * Compares the razón social strings with String.compareTo, so the order is case-sensitive. The
	 * counter plays no part, and a null compania or null fiscal data throws NullPointerException.
	 */
	@Override
	public int compareTo(CompaniaConFavoritas o) {
		return this.getCompania().getDatosFiscales().getRazonSocial().compareTo(o.getCompania().getDatosFiscales().getRazonSocial());
	}

}
