package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.BaseInputMap;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request that tells Caser the file is waiting until a date.
 * The root element is named as the Caser service it calls, "service.EnvioEspera".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"token", "inputMap"})
@XmlRootElement(name = "service.EnvioEspera")
public class ServiceEnvioEspera extends MensajeParaCaser {

    protected String token;
    protected InputMap inputMap;

    @Override
    public void setToken(String value) {
        this.token = value;
    }

    public void setInputMap(InputMap value) {
        this.inputMap = value;
    }

    /**
     * Fields of the request. The identifiers of the file come from BaseInputMap.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class InputMap extends BaseInputMap {

        protected TypeValue fecha;
        protected TypeValue texto;

        public void setFecha(TypeValue value) {
            this.fecha = value;
        }

        public void setTexto(TypeValue value) {
            this.texto = value;
        }

    }

}
