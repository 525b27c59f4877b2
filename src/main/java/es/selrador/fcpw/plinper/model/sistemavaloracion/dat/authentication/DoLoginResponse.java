package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access; sessionID maps to the element of the same name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "doLoginResponse", propOrder = {
    "sessionID"
})
public class DoLoginResponse {

    // Not required, so it can be null when the response omits it.
    protected String sessionID;

    /**
     * Obtiene el valor de la propiedad sessionID.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * Define el valor de la propiedad sessionID.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSessionID(String value) {
        this.sessionID = value;
    }

}
