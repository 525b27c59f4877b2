package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.errores.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.BaseInputMap;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request that reports an error to Caser.
 * The root element is named as the Caser service it calls, "service.EnvioError".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"token", "inputMap"})
@XmlRootElement(name = "service.EnvioError")
public class ServiceEnvioError extends MensajeParaCaser {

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

        protected TypeValue error;

        public void setError(TypeValue value) {
            this.error = value;
        }

    }

}
