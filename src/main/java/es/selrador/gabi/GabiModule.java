/*
 * Guice module with no bindings, since configure is empty.
 */
package es.selrador.gabi;

import com.google.inject.AbstractModule;

public class GabiModule extends AbstractModule {

	@Override
	protected void configure() {
	}
}
