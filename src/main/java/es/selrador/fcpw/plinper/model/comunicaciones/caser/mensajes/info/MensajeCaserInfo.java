/*
 * Builds the outgoing free-text message. The constructor stores the text and marks the inherited
 * tipo as "RecepcionINFO". generarParaEnviar wraps that text, with the caller's token, in a
 * ServiceEnvioInformacion request. getResumen and getInformacion expose the same text for display.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info.tocaser.ServiceEnvioInformacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mensaje de información en texto libre intercambiado con Caser.
 */
public class MensajeCaserInfo extends MensajeCaser {

	private String info;	// Texto libre

	public MensajeCaserInfo(String info) {
		super();
		this.info = info;
		tipo = "RecepcionINFO";
	}

	/**
	 * @return Texto libre.
	 */
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	// Sobreescrituras

	@Override
	public MensajeParaCaser generarParaEnviar(String token) {
		ObjectFactory of = new ObjectFactory();
		ServiceEnvioInformacion siws = of.createServiceEnvioInformacion();
		// The token is passed through unchanged, so the caller must supply the current session
		// token each time it sends.
		siws.setToken(token);

		ServiceEnvioInformacion.InputMap wim = of.createServiceEnvioInformacionInputMap();
		// The inherited cubrirCampos fills the shared input-map fields first, and only then is the
		// free text added as the texto value.
		cubrirCampos(wim);
		wim.setTexto(CaserWSUtils.createTypeValue(getInfo()));

		siws.setInputMap(wim);

		return siws;
	}

	@Override
	public String getResumen() {
		return info;
	}

	@Override
	public Map<String, String> getInformacion() {
		// The map holds the single key "informacion", whose value is null if no text was set.
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("informacion", info);
		return m;
	}


}
