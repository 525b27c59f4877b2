package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SrcParty", propOrder = { "administrativeCentre",
	"supplierCode", "gln" })
public class SrcParty {

    /**
     * CIF del proveedor para el centro administrativo {Ej: “ES001”}
     * 
     */
    @XmlElement(name = "AdministrativeCentre", required = true)
    protected String administrativeCentre;

    /**
     * GLN de destino. Obligatorio si en la cabecera de la factura hay
     * SupplierCode
     * 
     */
    @XmlElement(name = "GLN")
    protected String gln;

    /**
     * Código de proveedor emisor de la factura. Obligatorio si en la cabecera
     * de la factura hay GLN.
     * 
     */
    @XmlElement(name = "SupplierCode")
    protected String supplierCode;

    /**
     * CIF del proveedor para el centro administrativo {Ej: “ES001”} Gets the
     * value of the administrativeCentre property.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getAdministrativeCentre() {
	return administrativeCentre;
    }

    /**
     * Sets the value of the administrativeCentre property. CIF del proveedor
     * para el centro administrativo {Ej: “ES001”}
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAdministrativeCentre(String value) {
	// AdministrativeCentre is required by the schema, but null is accepted here and is then
	// omitted from the XML.
	this.administrativeCentre = value;
    }

    /**
     * Código de proveedor emisor de la factura. Obligatorio si en la cabecera
     * de la factura hay GLN. Gets the value of the supplierCode property.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getSupplierCode() {
	return supplierCode;
    }

    /**
     * Sets the value of the supplierCode property. Código de proveedor emisor
     * de la factura. Obligatorio si en la cabecera de la factura hay GLN.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSupplierCode(String value) {
	this.supplierCode = value;
    }

    /**
     * GLN de destino. Obligatorio si en la cabecera de la factura hay
     * SupplierCode Gets the value of the gln property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getGLN() {
	// The conditions under which GLN and SupplierCode become mandatory are not checked in this
	// class. Both setters accept any value, including null.
	return gln;
    }

    /**
     * Sets the value of the gln property. GLN de destino. Obligatorio si en la
     * cabecera de la factura hay SupplierCode
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setGLN(String value) {
	this.gln = value;
    }

}
