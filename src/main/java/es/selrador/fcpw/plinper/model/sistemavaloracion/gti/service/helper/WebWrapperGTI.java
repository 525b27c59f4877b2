/*
 * Forwards debug, warn and error messages to SLF4J and releases the connection of an Apache
 * HttpClient HttpPost; it keeps no state.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

import es.selrador.fcpw.plinper.controller.sistemavaloracion.gti.ComunicacionGTController;

import org.apache.http.client.methods.HttpPost;
import org.slf4j.LoggerFactory;

/**
 * Wrapper de métodos de log e http de Apache Commons
 *
 */
public class WebWrapperGTI implements IWrapperGTI {

	@Override
	public void sendDebugLogger(String mensaje) {
		// Each call looks up the controller's logger, so these entries land in that class's log
		// category.
		LoggerFactory.getLogger(ComunicacionGTController.class).debug(mensaje);		
	}

	@Override
	public void sendWarnLogger(String mensaje) {
		LoggerFactory.getLogger(ComunicacionGTController.class).warn(mensaje);		
	}

	@Override
	public void sendErrorLogger(String mensaje, Throwable t) {
		LoggerFactory.getLogger(ComunicacionGTController.class).error(mensaje, t);		
	}

	@Override
	public void releaseConnection(HttpPost httppost) {
		httppost.releaseConnection();
	}
}
