/*
 * Carries one extension element, qualified with its own namespace, that holds the extension
 * payload object.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensionsType", propOrder = {
    "caser"
})
public class ExtensionsType {

    // JAXB matches elements by namespace and name, so an incoming element must use this exact
    // namespace to bind to this field.
    @XmlElement(name = "Caser", namespace = "http://www.caser.es", required = true)
    protected Caser caser;

    public Caser getCaser() {
        return caser;
    }

    public void setCaser(Caser caser) {
        this.caser = caser;
    }

}
