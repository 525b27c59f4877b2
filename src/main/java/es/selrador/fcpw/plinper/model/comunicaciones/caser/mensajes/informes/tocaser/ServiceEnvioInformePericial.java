/*
 * JAXB request object marshalled as the root element service.EnvioInformePericial, holding a token
 * element followed by an inputMap element in the order propOrder fixes. Callers fill the nested
 * InputMap through its setters and by adding to the list that getDocumentos returns, then set the
 * token and the map on the outer object before marshalling.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request that sends Caser the expert report.
 * The root element is named as the Caser service it calls, "service.EnvioInformePericial".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"token", "inputMap"})
@XmlRootElement(name = "service.EnvioInformePericial")
public class ServiceEnvioInformePericial extends MensajeParaCaser {

    protected String token;
    protected InputMap inputMap;

    // Overrides the superclass setter, so a token set through any MensajeParaCaser reference ends
    // up in this class's own token element.
    @Override
    public void setToken(String value) {
        this.token = value;
    }

    public void setInputMap(InputMap value) {
        this.inputMap = value;
    }

    /**
     * Fields of the request: the file identifiers, the kind of report and its documents.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class InputMap {

        protected TypeValue idCompania;
        protected TypeValue idRamo;
        protected TypeValue idAnnio;
        protected TypeValue idExpediente;
        protected TypeValue idInterviniente;
        protected TypeValue tipoInforme;
        /**
         * Written as one repeated documentos element per entry; it stays null, and so absent from
         * the output, until getDocumentos is first called.
         */
        protected List<Documentos> documentos;
        /**
         * Marshalled as an attribute named type on the inputMap element, not as a child element.
         */
        @XmlAttribute
        protected String type;

        public void setIdCompania(TypeValue value) {
            this.idCompania = value;
        }

        public void setIdRamo(TypeValue value) {
            this.idRamo = value;
        }

        public void setIdAnnio(TypeValue value) {
            this.idAnnio = value;
        }

        public void setIdExpediente(TypeValue value) {
            this.idExpediente = value;
        }

        public void setIdInterviniente(TypeValue value) {
            this.idInterviniente = value;
        }

        public void setTipoInforme(TypeValue value) {
            this.tipoInforme = value;
        }

        /**
         * The list has no setter: callers add to the returned live list, which is created empty on
         * the first call and reused afterwards.
         */
        public List<Documentos> getDocumentos() {
            if (documentos == null) {
                documentos = new ArrayList<Documentos>();
            }
            return documentos;
        }

        public void setType(String value) {
            this.type = value;
        }

    }

}
