package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order in which the five children are written. Every mapped field must appear
 * in it, so adding or renaming a field without updating this list makes JAXBContext creation fail.
 * The entries are Java field names, not XML names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "cesvimap",
        "manual",
        "varios",
        "fabricante",
        "centroZaragoza"
})
@XmlRootElement(name = "detalle_pintura")
public class DetallePintura {

    // required marks each child as mandatory in a generated schema only. Unmarshalling input that
    // lacks one of these children leaves that field null, so callers should check each child
    // before using it.
    @XmlElement(required = true)
    protected Cesvimap cesvimap;

    @XmlElement(required = true)
    protected Manual manual;

    @XmlElement(required = true)
    protected Varios varios;

    @XmlElement(required = true)
    protected Fabricante fabricante;

    // An explicit name is needed because the XML uses centro_zaragoza. The propOrder entry still
    // uses the field name, centroZaragoza.
    @XmlElement(name = "centro_zaragoza", required = true)
    protected CentroZaragoza centroZaragoza;

    /**
     * Gets the value of the cesvimap property.
     * 
     * @return
     *     possible object is
     *     {@link Cesvimap }
     *     
     */
    public Cesvimap getCesvimap() {
        return cesvimap;
    }

    /**
     * Sets the value of the cesvimap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Cesvimap }
     *     
     */
    public void setCesvimap(Cesvimap value) {
        this.cesvimap = value;
    }

    /**
     * Gets the value of the manual property.
     * 
     * @return
     *     possible object is
     *     {@link Manual }
     *     
     */
    public Manual getManual() {
        return manual;
    }

    /**
     * Sets the value of the manual property.
     * 
     * @param value
     *     allowed object is
     *     {@link Manual }
     *     
     */
    public void setManual(Manual value) {
        this.manual = value;
    }

    /**
     * Gets the value of the varios property.
     * 
     * @return
     *     possible object is
     *     {@link Varios }
     *     
     */
    public Varios getVarios() {
        return varios;
    }

    /**
     * Sets the value of the varios property.
     * 
     * @param value
     *     allowed object is
     *     {@link Varios }
     *     
     */
    public void setVarios(Varios value) {
        this.varios = value;
    }

    /**
     * Gets the value of the fabricante property.
     * 
     * @return
     *     possible object is
     *     {@link Fabricante }
     *     
     */
    public Fabricante getFabricante() {
        return fabricante;
    }

    /**
     * Sets the value of the fabricante property.
     * 
     * @param value
     *     allowed object is
     *     {@link Fabricante }
     *     
     */
    public void setFabricante(Fabricante value) {
        this.fabricante = value;
    }

    /**
     * Gets the value of the centroZaragoza property.
     * 
     * @return
     *     possible object is
     *     {@link CentroZaragoza }
     *     
     */
    public CentroZaragoza getCentroZaragoza() {
        return centroZaragoza;
    }

    /**
     * Sets the value of the centroZaragoza property.
     * 
     * @param value
     *     allowed object is
     *     {@link CentroZaragoza }
     *     
     */
    public void setCentroZaragoza(CentroZaragoza value) {
        this.centroZaragoza = value;
    }

}
