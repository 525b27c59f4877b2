/*
 * Read-only view of an incoming message: its identifying keys, a summary and a map of its
 * information.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes;

import java.util.Map;

public interface MensajeDeCaser {

	String getIDCOMPANNIA();
	
	int getANNO();

	long getIDEXPEDIENTE();

	String getIDRAMO();

	String getIDINTERVINIENTE();
	
	String getResumen();
	
	Map<String,String> getInformacion();
	
}
