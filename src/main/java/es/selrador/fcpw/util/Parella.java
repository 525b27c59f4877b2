/*
 * Pair of two values of any types whose references are fixed at construction; either may be null,
 * and toString prints them as (first, second).
 */
package es.selrador.fcpw.util;

/**
 * Parella de valores.
 */
public class Parella<P, S> {

	private final P primeiro;
	private final S segundo;

	public Parella(P primeiro, S segundo) {
		this.primeiro = primeiro;
		this.segundo = segundo;
	}

	public P getPrimeiro() {
		return primeiro;
	}

	public S getSegundo() {
		return segundo;
	}

	@Override
	public String toString() {
		return "(" + primeiro + ", " + segundo + ")";
	}
}
