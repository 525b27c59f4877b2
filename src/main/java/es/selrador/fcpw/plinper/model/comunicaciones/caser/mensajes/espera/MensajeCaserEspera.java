/*
 * Holds a wait date and free text for an outgoing wait message. generarParaEnviar turns them into
 * a ServiceEnvioEspera request carrying the caller's token, while getResumen and getInformacion
 * render the same two values for display through formatearFecha.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.tocaser.ServiceEnvioEspera;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class MensajeCaserEspera extends MensajeCaser {

    private Calendar espera;

    private String textoLibre;

    public MensajeCaserEspera(Calendar espera, String textoLibre) {
        this.espera = espera;
        this.textoLibre = textoLibre;

        // Sets the inherited name field, so every instance is named RecepcionESPERA whatever the
        // arguments.
        name = "RecepcionESPERA";
    }

    public Calendar getEspera() {
        return espera;
    }

    public void setEspera(Calendar espera) {
        this.espera = espera;
    }

    public String getTextoLibre() {
        return textoLibre;
    }

    public void setTextoLibre(String textoLibre) {
        this.textoLibre = textoLibre;
    }

    public MensajeParaCaser generarParaEnviar(String token) {
        ObjectFactory manufacturer = new ObjectFactory();
        ServiceEnvioEspera wsEspera = manufacturer.createServiceEnvioEspera();
        wsEspera.setToken(token);

        ServiceEnvioEspera.InputMap mapa = manufacturer.createServiceEnvioEsperaInputMap();
        // cubrirCampos, inherited from MensajeCaser, fills the map's common fields before this
        // message's text and date are added.
        cubrirCampos(mapa);
        mapa.setTexto(CaserWSUtils.createTypeValue(this.getTextoLibre()));
        mapa.setFecha(CaserWSUtils.createTypeValue(this.getEspera(), true));
        wsEspera.setInputMap(mapa);

        return wsEspera;
    }

    @Override
    public String getResumen() {
        // espera must be non-null here, since getTime() is called on it; getInformacion has the
        // same requirement.
        return "[" + formatearFecha(this.espera.getTime()) + "] " + this.textoLibre;
    }

    @Override
    public Map<String, String> getInformacion() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps insertion order, so espera_caser always comes before texto_libre.
        map.put("espera_caser", formatearFecha(this.espera.getTime()));
        map.put("texto_libre", this.textoLibre);
        return map;
    }

    private static final String formatearFecha(Date fecha) {
        // Passes true, as generarParaEnviar does when it converts the date.
        return CaserWSUtils.getFormatoFechas(true).format(fecha);
    }
}
