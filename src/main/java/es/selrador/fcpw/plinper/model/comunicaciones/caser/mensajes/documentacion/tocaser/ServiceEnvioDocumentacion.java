/*
 * JAXB request with root element service.EnvioDocumentacion, marshalled from its fields as a token
 * followed by an input map, in that order per propOrder. Unlike the state and error requests
 * shown, its InputMap does not extend BaseInputMap. Instead it declares the file identifiers
 * itself, each as a TypeValue, plus a free text and a list of documents.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request that sends documents to Caser.
 * The root element is named as the Caser service it calls, "service.EnvioDocumentacion".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"token", "inputMap"})
@XmlRootElement(name = "service.EnvioDocumentacion")
public class ServiceEnvioDocumentacion extends MensajeParaCaser {

    protected String token;
    protected InputMap inputMap;

    // Overrides the setter declared in MensajeParaCaser, so code holding any MensajeParaCaser can
    // set the token.
    @Override
    public void setToken(String value) {
        this.token = value;
    }

    public void setInputMap(InputMap value) {
        this.inputMap = value;
    }

    /**
     * Fields of the request: the file identifiers, a free text and the documents.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class InputMap {

        protected TypeValue idCompania;
        protected TypeValue idRamo;
        protected TypeValue idAnnio;
        protected TypeValue idExpediente;
        protected TypeValue idInterviniente;
        protected TypeValue textoLibre;
        /**
         * Each element is written as a repeated documentos element; a null list writes none.
         */
        protected List<Documentos> documentos;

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

        public void setTextoLibre(TypeValue value) {
            this.textoLibre = value;
        }

        /**
         * Keeps the list passed in, so later changes to it show up when the request is marshalled.
         */
        public void setDocumentos(List<Documentos> value) {
            this.documentos = value;
        }

    }

}
