package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access; result maps to the element of the same name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "doLogoutResponse", propOrder = {
    "result"
})
public class DoLogoutResponse {

    // Boxed Boolean, since the element may be absent.
    protected Boolean result;

    /**
     * Obtiene el valor de la propiedad result.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isResult() {
        // Can return null; unboxing it to boolean would throw NullPointerException.
        return result;
    }

    /**
     * Define el valor de la propiedad result.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setResult(Boolean value) {
        this.result = value;
    }

}
