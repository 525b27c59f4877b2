/*
 * Models an outgoing first-visit message that holds a date and some free text, and turns it into a
 * ServiceEnvioPrimeraVisita request in generarParaEnviar. That method gets the request and its
 * InputMap from this package's ObjectFactory, lets the inherited cubrirCampos fill the common
 * fields, and then adds the text and the date. getResumen and getInformacion show the same two
 * values for display, with the date formatted by formatearFecha.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primeravisita;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primeravisita.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primeravisita.tocaser.ServiceEnvioPrimeraVisita;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class MensajeCaserPrimeraVisita extends MensajeCaser {

    private Calendar fecha;
	private String textoLibre;
	
	public MensajeCaserPrimeraVisita(Calendar fecha, String textoLibre) {
		this.fecha = fecha;
		this.textoLibre = textoLibre;
        // Fixed message name, stored in the inherited name field.
        this.name = "RecepcionPRIMERAVISITA";
	}

    public Calendar getFecha() {
        return fecha;
    }
	
    public void setFecha(Calendar fecha) {
        this.fecha = fecha;
    }
    
	public String getTextoLibre() {
		return textoLibre;
	}

	public void setTextoLibre(String textoLibre) {
		this.textoLibre = textoLibre;
	}
	
	
	@Override
	public MensajeParaCaser generarParaEnviar(String token) {
	    ObjectFactory of = new ObjectFactory();
	    ServiceEnvioPrimeraVisita primeraVisita = of.createServiceEnvioPrimeraVisita();
	    primeraVisita.setToken(token);
	    ServiceEnvioPrimeraVisita.InputMap inputMap = of.createServiceEnvioPrimeraVisitaInputMap();
	    cubrirCampos(inputMap);
	    
	    // When isMismoDia matches the stored date with the current instant, fecha is replaced by
	    // now. This call therefore changes the object, and later summaries show the replaced time.
	    Calendar hoy = Calendar.getInstance();
	    if (isMismoDia(getFecha(), hoy)) {
	        setFecha(hoy);
	    }
	    
	    inputMap.setTexto(CaserWSUtils.createTypeValue(getTextoLibre()));
	    inputMap.setFecha(CaserWSUtils.createTypeValue(getFecha(), false));
	    
	    primeraVisita.setInputMap(inputMap);
	    return primeraVisita;
	}

	@Override
	public String getResumen() {
		return "[" + formatearFecha(fecha) + "] " + textoLibre;
	}

	@Override
	public Map<String, String> getInformacion() {
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("primera_visita", formatearFecha(fecha));
		info.put("texto_libre", textoLibre);
		
		return info;
	}

	/**
	 * Throws NullPointerException if fecha is null. It passes the same false flag that
	 * generarParaEnviar uses for the date it sends.
	 */
	private static String formatearFecha(Calendar fecha) {
        return CaserWSUtils.getFormatoFechas(false).format(fecha.getTime());
	}
}
