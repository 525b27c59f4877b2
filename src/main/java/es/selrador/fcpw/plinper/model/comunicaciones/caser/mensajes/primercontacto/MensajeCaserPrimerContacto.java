/*
 * Models an outgoing first-contact message that carries a date and free text. generarParaEnviar
 * builds a ServiceEnvioPrimerContacto through this package's ObjectFactory, sets the token, lets
 * the inherited cubrirCampos fill the shared InputMap fields, then writes the text and the date.
 * getResumen gives a one-line summary such as "[formatted date] text". getInformacion returns the
 * same values as an ordered map.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primercontacto;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primercontacto.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primercontacto.tocaser.ServiceEnvioPrimerContacto;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class MensajeCaserPrimerContacto extends MensajeCaser {

    private Calendar fecha;
    private String textoLibre;

    public MensajeCaserPrimerContacto(Calendar fecha, String textoLibre) {
        this.fecha = fecha;
        this.textoLibre = textoLibre;
        // Fixed value, kept in the field inherited from MensajeCaser.
        this.name = "RecepcionPRIMERCONTACTO";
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
        ServiceEnvioPrimerContacto primerContacto = of.createServiceEnvioPrimerContacto();

        primerContacto.setToken(token);
        ServiceEnvioPrimerContacto.InputMap inputMap = of.createServiceEnvioPrimerContactoInputMap();
        cubrirCampos(inputMap);

        // If isMismoDia pairs the stored date with the current instant, the stored date itself is
        // overwritten with now before it is sent. Later calls to getResumen or getInformacion then
        // show that new value.
        Calendar hoy = Calendar.getInstance();
        if (isMismoDia(getFecha(), hoy)) {
            setFecha(hoy);
        }

        inputMap.setTexto(CaserWSUtils.createTypeValue(getTextoLibre()));
        inputMap.setFecha(CaserWSUtils.createTypeValue(getFecha(), false));

        primerContacto.setInputMap(inputMap);
        return primerContacto;
    }

    @Override
    public String getResumen() {
        return "[" + formatearFecha(fecha) + "] " + textoLibre;
    }

    @Override
    public Map<String, String> getInformacion() {
        // A LinkedHashMap keeps the date entry first and the text second. textoLibre may be stored
        // as null.
        Map<String, String> info = new LinkedHashMap<String, String>();

        info.put("fecha_primer_contacto", formatearFecha(fecha));
        info.put("texto_libre", textoLibre);
        return info;
    }

    /**
     * Public and static, so it can be called without an instance. A null fecha causes a
     * NullPointerException at getTime.
     */
    public static String formatearFecha(Calendar fecha) {
        return CaserWSUtils.getFormatoFechas(false).format(fecha.getTime());
    }

}
