/*
 * A status-change message that stores a status and a free text and marks itself with the inherited
 * tipo value "RecepcionESTADO". generarParaEnviar(token) builds a ServiceEnvioEstado bean that
 * carries the given token and an input map. The inherited cubrirCampos fills that map first, and
 * then the two values are wrapped with CaserWSUtils.createTypeValue. getResumen and getInformacion
 * return the same values without building a message.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.tocaser.ServiceEnvioEstado;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mensaje que se envía a Caser para indicar el cambio de estado.
 */
public class MensajeCaserEstado extends MensajeCaser {

    private String estado;
    private String textoLibre;

    public MensajeCaserEstado(String estado, String textoLibre) {
        this.estado = estado;
        this.textoLibre = textoLibre;
        // tipo is an inherited field. Setting it here means every instance reports this kind
        // without the caller passing it in.
        tipo = "RecepcionESTADO";
    }

    @Override
    public MensajeParaCaser generarParaEnviar(String token) {
        
        ObjectFactory of = new ObjectFactory();
        ServiceEnvioEstado mensajeCaser = of.createServiceEnvioEstado();
        // The token is stored without any check, so a null token ends up in the bean.
        mensajeCaser.setToken(token);
        
        ServiceEnvioEstado.InputMap inputMap = of.createServiceEnvioEstadoInputMap();
        // This runs before the two setters below, so any value that cubrirCampos puts in
        // textoLibre or estado is replaced by the values of this object.
        this.cubrirCampos(inputMap);
        inputMap.setTextoLibre(CaserWSUtils.createTypeValue(this.textoLibre));
        inputMap.setEstado(CaserWSUtils.createTypeValue(this.estado));
        mensajeCaser.setInputMap(inputMap);

        return mensajeCaser;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getTextoLibre() {
        return textoLibre;
    }

    public void setTextoLibre(String textoLibre) {
        this.textoLibre = textoLibre;
    }
    
    @Override
    public String getResumen() {  
        // The summary is only the free text and leaves out the status, so a null textoLibre gives
        // a null summary.
        return textoLibre;
    }

    @Override
    public Map<String, String> getInformacion() {

        // LinkedHashMap keeps insertion order, so "estado" always comes before "texto_libre". Null
        // values are stored as they are.
        Map<String, String> informacion = new LinkedHashMap<String, String>();
        informacion.put("estado", this.estado);
        informacion.put("texto_libre", this.textoLibre);

        return informacion;
    }

}
