package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps <copia>. With FIELD access JAXB binds the fields, not the accessors, and codigo takes its
 * attribute name from the field, so renaming the field changes the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "copia")
public class Copia {

    @XmlAttribute(required = true)
    protected String codigo;
    /**
     * required is not checked on plain unmarshalling, so an absent attribute still leaves null.
     */
    @XmlAttribute(name = "codigo_nuevo", required = true)
    protected String codigoNuevo;
    @XmlAttribute(name = "tipo_copia")
    protected String tipoCopia;

    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the codigoNuevo
     */
    public String getCodigoNuevo() {
        return codigoNuevo;
    }

    /**
     * @param codigoNuevo the codigoNuevo to set
     */
    public void setCodigoNuevo(String codigoNuevo) {
        this.codigoNuevo = codigoNuevo;
    }

    /**
     * @return the tipoCopia
     */
    public String getTipoCopia() {
        return tipoCopia;
    }

    /**
     * @param tipoCopia the tipoCopia to set
     */
    public void setTipoCopia(String tipoCopia) {
        this.tipoCopia = tipoCopia;
    }

}
