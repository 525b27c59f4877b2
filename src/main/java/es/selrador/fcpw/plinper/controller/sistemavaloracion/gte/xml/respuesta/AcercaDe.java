package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java de anonymous complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="caducidad_bdlectura" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="revision_bdlocal" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tipo_instalacion" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="version_bdlectura" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "acerca_de")
public class AcercaDe {

    /**
     * Maps the acerca_de element. Its four attributes bind by the explicit names given here, so
     * renaming a Java field does not change the XML. With FIELD access JAXB reads and writes these
     * fields directly and never calls the setters. required=true only shapes a generated schema:
     * unless the unmarshaller validates, a missing attribute leaves its field null.
     */
    @XmlAttribute(name = "caducidad_bdlectura", required = true)
    protected String caducidadBdlectura;
    @XmlAttribute(name = "revision_bdlocal", required = true)
    protected String revisionBdlocal;
    @XmlAttribute(name = "tipo_instalacion", required = true)
    protected String tipoInstalacion;
    /**
     * Like the other three, this is kept as raw text, so any date or version comparison needs
     * parsing by the caller. An empty attribute arrives as an empty string while an absent one
     * stays null, so callers must check for both.
     */
    @XmlAttribute(name = "version_bdlectura", required = true)
    protected String versionBdlectura;

    /**
     * Obtiene el valor de la propiedad versionBdlectura.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getVersionBdlectura() {
        return versionBdlectura;
    }

    /**
     * Define el valor de la propiedad versionBdlectura.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVersionBdlectura(String value) {
        // Setting null here drops the attribute when marshalling, even though it is declared
        // required.
        this.versionBdlectura = value;
    }

    /**
     * Obtiene el valor de la propiedad caducidadBdlectura.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getCaducidadBdlectura() {
        return caducidadBdlectura;
    }

    /**
     * Define el valor de la propiedad caducidadBdlectura.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCaducidadBdlectura(String value) {
        this.caducidadBdlectura = value;
    }

    /**
     * Obtiene el valor de la propiedad revisionBdlocal.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getRevisionBdlocal() {
        return revisionBdlocal;
    }

    /**
     * Define el valor de la propiedad revisionBdlocal.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRevisionBdlocal(String value) {
        this.revisionBdlocal = value;
    }

    /**
     * Obtiene el valor de la propiedad tipoInstalacion.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getTipoInstalacion() {
        return tipoInstalacion;
    }

    /**
     * Define el valor de la propiedad tipoInstalacion.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTipoInstalacion(String value) {
        this.tipoInstalacion = value;
    }

}
