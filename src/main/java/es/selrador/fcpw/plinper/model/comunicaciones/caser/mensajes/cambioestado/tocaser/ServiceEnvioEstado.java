package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.BaseInputMap;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request that tells Caser about a change of state.
 * The root element is named as the Caser service it calls, "service.EnvioEstado".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"token", "inputMap"})
@XmlRootElement(name = "service.EnvioEstado")
public class ServiceEnvioEstado extends MensajeParaCaser {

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

        protected TypeValue estado;
        protected TypeValue textoLibre;

        public void setEstado(TypeValue value) {
            this.estado = value;
        }

        public void setTextoLibre(TypeValue value) {
            this.textoLibre = value;
        }

    }

}
