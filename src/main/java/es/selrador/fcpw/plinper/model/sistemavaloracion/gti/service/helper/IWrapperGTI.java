/*
 * Callback through which the upload helper releases its POST connection and writes log messages.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

import org.apache.http.client.methods.HttpPost;

public interface IWrapperGTI {
	
	void releaseConnection(HttpPost axisService);
	
	void sendDebugLogger(String msg);
	void sendWarnLogger(String msg);
	void sendErrorLogger(String msg, Throwable t);
}
