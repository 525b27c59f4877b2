/*
 * Splits a list of workshop rates into one global rate, the first one whose company is null, and
 * the remaining company-specific rates. Both parts are then exposed through plain getters and
 * setters.
 */
package es.selrador.fcpw.plinper.model.maestras.taller.service;

import es.selrador.fcpw.plinper.model.maestras.taller.TarifaTallerGabinete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TarifasPropiasGabinete {

	private TarifaTallerGabinete global;
	private List<TarifaTallerGabinete> companias;

	public TarifasPropiasGabinete(List<TarifaTallerGabinete> tarifas) {
		this.global = null;
		
		// The loop removes items from a copy, so the caller's list is never changed. Only the
		// first null-company rate becomes global; any later ones stay in the company list.
		List<TarifaTallerGabinete> copia = new ArrayList<TarifaTallerGabinete>(tarifas);
		for (Iterator<TarifaTallerGabinete> it = copia.iterator(); it.hasNext();) {
			TarifaTallerGabinete tarifa = it.next();
			if (tarifa.getCompania() == null) {				
				this.global = tarifa;
				it.remove();
				break;
			}
		}
		
		this.companias = copia;
	}

	public TarifasPropiasGabinete() {
		this(Collections.<TarifaTallerGabinete>emptyList());
	}

	public TarifaTallerGabinete getGlobal() {
		return global;
	}

	public void setGlobal(TarifaTallerGabinete global) {
		this.global = global;
	}

	public List<TarifaTallerGabinete> getCompanias() {
		return companias;
	}

	public void setCompanias(List<TarifaTallerGabinete> companias) {
		this.companias = companias;
	}

	/**
	 * Only the global rate counts here, so an instance that has company rates but no global rate
	 * reports false.
	 */
	public boolean getHayTarifas() {
		return global != null;
	}

}
