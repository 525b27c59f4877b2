/*
 * Holds an error text as an outgoing message of type "RecepcionERROR". generarParaEnviar wraps it
 * in a ServiceEnvioError request carrying the token. getResumen and getInformacion expose the same
 * text.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.errores;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.errores.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.errores.tocaser.ServiceEnvioError;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.LinkedHashMap;
import java.util.Map;

public class MensajeCaserError extends MensajeCaser {

	private String error;

	public MensajeCaserError(String error) {
		this.error = error;
		// tipo is inherited; setting it here gives every instance this message type.
		this.tipo = "RecepcionERROR";
	}

	public String getError() {
		return error;
	}
	
	public void setError(String error) {
		this.error = error;
	}
	
	@Override
	public MensajeParaCaser generarParaEnviar(String token) {
		ObjectFactory of = new ObjectFactory();

		ServiceEnvioError se = of.createServiceEnvioError();
		se.setToken(token);

		ServiceEnvioError.InputMap im = of.createServiceEnvioErrorInputMap();
		// The inherited cubrirCampos runs on the map first, then the error value is added.
		cubrirCampos(im);
		im.setError(CaserWSUtils.createTypeValue(this.getError()));

		se.setInputMap(im);

		return se;
	}

	@Override
	public String getResumen() {
		return this.error;
	}

	@Override
	public Map<String, String> getInformacion() {
		// LinkedHashMap keeps insertion order; the map holds one "error" entry, which may be null.
		Map<String, String> campos = new LinkedHashMap<String, String>();
		campos.put("error", this.error);
		return campos;
	}
}
