/*
 * Builds a finalization request from a date and a free text. generarParaEnviar creates the request
 * and its InputMap through the package ObjectFactory, fills the inherited fields, and then adds
 * the text and date. getResumen and getInformacion show the same two values for display, and both
 * format the date through formatearFecha.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.finalizacion;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.finalizacion.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.finalizacion.tocaser.ServiceEnvioEstimacionFinalizacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mensaje de finalización con fecha y texto libre para enviar a Caser.
 */
public class MensajeCaserFinalizacion extends MensajeCaser {

    private Calendar fecha;
    private String textoLibre;

    public MensajeCaserFinalizacion(Calendar fecha, String textoLibre) {
        // fecha.getTime() is called in the first statement, so a null fecha throws
        // NullPointerException during construction.
        System.out.println("A DATA: "+fecha.getTime());
        this.fecha = fecha;
        this.textoLibre = textoLibre;
        // Every instance gets this same name, and it goes on the inherited field rather than being
        // passed in.
        this.name = "RecepcionFINALIZACION";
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
        ServiceEnvioEstimacionFinalizacion seef = of.createServiceEnvioEstimacionFinalizacion();
        seef.setToken(token);

        ServiceEnvioEstimacionFinalizacion.InputMap inputMap = of.createServiceEnvioEstimacionFinalizacionInputMap();
        // cubrirCampos runs first, so the text and date set afterwards replace any values it may
        // have put in those two entries.
        cubrirCampos(inputMap);
        inputMap.setTexto(CaserWSUtils.createTypeValue(getTextoLibre()));
        // The false here matches the false given to getFormatoFechas in formatearFecha.
        inputMap.setFecha(CaserWSUtils.createTypeValue(getFecha(), false));
        seef.setInputMap(inputMap);

        return seef;
    }

    @Override
    public String getResumen() {
        // Gives e.g. "[<formatted date>] texto", and a null textoLibre prints as "null".
        return "[" + formatearFecha(fecha) + "] " + textoLibre;
    }

    @Override
    public Map<String, String> getInformacion() {
        // LinkedHashMap keeps the fecha_finalizacion entry before texto_libre when the map is
        // iterated.
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("fecha_finalizacion", formatearFecha(fecha));
        m.put("texto_libre", textoLibre);
        return m;
    }

    private static String formatearFecha(Calendar fecha) {
        return CaserWSUtils.getFormatoFechas(false).format(fecha.getTime());
    }

}
