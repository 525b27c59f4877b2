/*
 * Contract for components that can reload their displayed data.
 */
package es.selrador.gabi.util;

public interface Actualizable {
	public void refreshData();
}
