package es.selrador.fcpw.nucleo.util.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unha páxina dun listado: o número de páxina pedido (desde 1), os elementos por páxina, os
 * elementos da páxina e o total de elementos do listado, que enche quen fai a consulta.
 */
public class Paxinable<T> {

	private final int paxina;
	private final int elementosPorPaxina;
	private List<T> elementosPaxina = new ArrayList<T>();
	private long totalElementos;

	/** Primeira páxina, con elementosPorPaxina elementos. */
	public Paxinable(int elementosPorPaxina) {
		this(Integer.valueOf(1), Integer.valueOf(elementosPorPaxina));
	}

	/** Páxina "paxina" (desde 1; null é a primeira) con elementosPorPaxina elementos. */
	public Paxinable(Integer paxina, Integer elementosPorPaxina) {
		if (elementosPorPaxina == null || elementosPorPaxina.intValue() < 1) {
			throw new IllegalArgumentException("Elementos por páxina non válidos: " + elementosPorPaxina);
		}
		this.paxina = (paxina == null || paxina.intValue() < 1) ? 1 : paxina.intValue();
		this.elementosPorPaxina = elementosPorPaxina.intValue();
	}

	public int getPaxina() {
		return paxina;
	}

	public int getElementosPorPaxina() {
		return elementosPorPaxina;
	}

	/** Posición (desde 0) do primeiro elemento da páxina no listado completo. */
	public int getPrimeiroElemento() {
		return (int) Math.min(Integer.MAX_VALUE, (long) (paxina - 1) * elementosPorPaxina);
	}

	public List<T> getElementosPaxina() {
		return elementosPaxina;
	}

	/** Garda os elementos da páxina e o total de elementos do listado. */
	public void setResultado(List<T> elementosPaxina, long totalElementos) {
		this.elementosPaxina = elementosPaxina != null ? elementosPaxina : new ArrayList<T>();
		this.totalElementos = totalElementos;
	}

	public long getTotalElementos() {
		return totalElementos;
	}

	/** Número de páxinas do listado; un listado baleiro ten unha páxina. */
	public int getPaxinasTotais() {
		if (totalElementos <= 0) {
			return 1;
		}
		return (int) ((totalElementos + elementosPorPaxina - 1) / elementosPorPaxina);
	}
}
