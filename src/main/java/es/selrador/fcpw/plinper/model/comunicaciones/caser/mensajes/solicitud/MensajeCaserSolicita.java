/*
 * Models an outgoing request message with a single free-text value, solicita. generarParaEnviar
 * gets a ServiceEnvioSolicita and its InputMap from this package's ObjectFactory, sets the token,
 * lets the inherited cubrirCampos fill the shared fields, and then sets only the text. No date is
 * sent.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.solicitud;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.solicitud.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.solicitud.tocaser.ServiceEnvioSolicita;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.LinkedHashMap;
import java.util.Map;

public class MensajeCaserSolicita extends MensajeCaser {

	private String solicita;

	public MensajeCaserSolicita(String solicita) {
		this.solicita = solicita;
		// Writes the fixed value into the inherited tipo field.
		this.tipo = "RecepcionSOLICITA";
	}

	public String getSolicita() {
		return solicita;
	}

	public void setSolicita(String solicita) {
		this.solicita = solicita;
	}

	@Override
	public MensajeParaCaser generarParaEnviar(String token) {
		ObjectFactory of = new ObjectFactory();
        ServiceEnvioSolicita envioSolicita = of.createServiceEnvioSolicita();
		envioSolicita.setToken(token);
		ServiceEnvioSolicita.InputMap inputMap = of.createServiceEnvioSolicitaInputMap();
		cubrirCampos(inputMap);
		
		inputMap.setTexto(CaserWSUtils.createTypeValue(getSolicita()));
		envioSolicita.setInputMap(inputMap);
		
		return envioSolicita;
	}

	@Override
	public String getResumen() {
		return solicita;
	}

	/**
	 * Single-entry map under the key "solicita". The value can be null, and getResumen returns the
	 * same string unchanged.
	 */
	@Override
	public Map<String, String> getInformacion() {
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("solicita", solicita);
		return info;
	}

}
