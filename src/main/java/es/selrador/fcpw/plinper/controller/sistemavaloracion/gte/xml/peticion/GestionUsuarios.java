package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps <gestion_usuarios>. JAXB binds the fields directly, so operacion and descripcion take their
 * attribute names from the field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "gestion_usuarios")
public class GestionUsuarios {

    @XmlAttribute(required = true)
    protected String operacion;
    /**
     * Declared required, but plain unmarshalling does not enforce it: a missing codigo_usuario or
     * operacion unmarshals to null.
     */
    @XmlAttribute(name = "codigo_usuario", required = true)
    protected String codigoUsuario;
    /**
     * Optional; null when the attribute is absent.
     */
    @XmlAttribute(name = "codigo_acceso")
    protected String codigoAcceso;
    @XmlAttribute
    protected String descripcion;

    /**
     * @return the operacion
     */
    public String getOperacion() {
        return operacion;
    }

    /**
     * @param operacion the operacion to set
     */
    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    /**
     * @return the codigoUsuario
     */
    public String getCodigoUsuario() {
        return codigoUsuario;
    }

    /**
     * @param codigoUsuario the codigoUsuario to set
     */
    public void setCodigoUsuario(String codigoUsuario) {
        this.codigoUsuario = codigoUsuario;
    }

    /**
     * @return the codigoAcceso
     */
    public String getCodigoAcceso() {
        return codigoAcceso;
    }

    /**
     * @param codigoAcceso the codigoAcceso to set
     */
    public void setCodigoAcceso(String codigoAcceso) {
        this.codigoAcceso = codigoAcceso;
    }

    /**
     * @return the descripcion
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * @param descripcion the descripcion to set
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

}
