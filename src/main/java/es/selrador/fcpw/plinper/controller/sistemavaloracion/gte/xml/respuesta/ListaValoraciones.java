package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps lista_valoraciones as a list of valoracion children, each of which carries only a codigo
 * attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "valoracion"
})
@XmlRootElement(name = "lista_valoraciones")
public class ListaValoraciones {

    protected List<Valoracion> valoracion;

    /**
     * Gets the value of the valoracion property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the valoracion property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValoracion().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Valoracion }
     * 
     * 
     */
    public List<Valoracion> getValoracion() {
        // Created lazily so callers never get null. An empty lista_valoraciones leaves the field
        // null until this first call.
        if (valoracion == null) {
            valoracion = new ArrayList<Valoracion>();
        }
        return this.valoracion;
    }


    // The nested type has no XmlRootElement, so it is bound only as a child of lista_valoraciones
    // and cannot be unmarshalled alone.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Valoracion {

        /**
         * required only affects a generated schema. A valoracion without codigo unmarshals with a
         * null code.
         */
        @XmlAttribute(required = true)
        protected String codigo;

        /**
         * Gets the value of the codigo property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCodigo() {
            return codigo;
        }

        /**
         * Sets the value of the codigo property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCodigo(String value) {
            this.codigo = value;
        }

    }

}
