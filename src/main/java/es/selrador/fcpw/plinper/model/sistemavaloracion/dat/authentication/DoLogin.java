package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access: the fields, not the getters, define the XML content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "doLogin", propOrder = {
    "request"
})
public class DoLogin {

    // Marked required, so the schema expects exactly one request element.
    @XmlElement(required = true)
    protected DoLoginRequest request;

    /**
     * Obtiene el valor de la propiedad request.
     * 
     * @return
     *     possible object is
     *     {@link DoLoginRequest }
     *     
     */
    public DoLoginRequest getRequest() {
        return request;
    }

    /**
     * Define el valor de la propiedad request.
     * 
     * @param value
     *     allowed object is
     *     {@link DoLoginRequest }
     *     
     */
    public void setRequest(DoLoginRequest value) {
        this.request = value;
    }

}
