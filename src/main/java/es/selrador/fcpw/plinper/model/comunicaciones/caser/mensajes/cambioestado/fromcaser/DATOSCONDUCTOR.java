/*
 * A JAXB binding for the DATOSCONDUCTOR element with seven required children: NOMBRECONDUC,
 * NIFCONDUC, DIRCONDUC, POBLCONDUC, PROVCONDUC, CPCONDUC and TELEFONOCONDUC. Access is by field,
 * so the annotations on the fields decide the XML and the upper-case accessors only expose the
 * values. CPCONDUC and TELEFONOCONDUC are bound as BigInteger. NIFCONDUC and PROVCONDUC have their
 * whitespace collapsed when read.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder lists Java field names, not XML names. It sets the order of the child elements when
 * marshalling, whatever order the fields are declared in below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nombreconduc",
    "nifconduc",
    "dirconduc",
    "poblconduc",
    "provconduc",
    "cpconduc",
    "telefonoconduc"
})
@XmlRootElement(name = "DATOSCONDUCTOR")
public class DATOSCONDUCTOR {

    // Because this is a BigInteger, leading zeros are lost: "08001" is read as 8001 and written
    // back as "8001".
    @XmlElement(name = "CPCONDUC", required = true)
    protected BigInteger cpconduc;
    @XmlElement(name = "DIRCONDUC", required = true)
    protected String dirconduc;
    // CollapsedStringAdapter trims the ends and reduces inner runs of whitespace to one space on
    // unmarshalling, so " 12345678Z " becomes "12345678Z". The NCName schema type only affects
    // generated schemas.
    @XmlElement(name = "NIFCONDUC", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String nifconduc;
    @XmlElement(name = "NOMBRECONDUC", required = true)
    protected String nombreconduc;
    @XmlElement(name = "POBLCONDUC", required = true)
    protected String poblconduc;
    @XmlElement(name = "PROVCONDUC", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String provconduc;
    // The integer form accepts only digits and an optional sign, so a phone number sent with
    // spaces or dashes does not fit this field, and a leading zero is dropped.
    @XmlElement(name = "TELEFONOCONDUC", required = true)
    protected BigInteger telefonoconduc;

    // With field access JAXB ignores these accessors, so renaming them does not change the XML
    // names.
    public String getNOMBRECONDUC() {
        return nombreconduc;
    }

    public void setNOMBRECONDUC(String nombreconduc) {
        this.nombreconduc = nombreconduc;
    }

    public String getNIFCONDUC() {
        return nifconduc;
    }

    public void setNIFCONDUC(String nifconduc) {
        this.nifconduc = nifconduc;
    }

    public String getDIRCONDUC() {
        return dirconduc;
    }

    public void setDIRCONDUC(String dirconduc) {
        this.dirconduc = dirconduc;
    }

    public String getPOBLCONDUC() {
        return poblconduc;
    }

    public void setPOBLCONDUC(String poblconduc) {
        this.poblconduc = poblconduc;
    }

    public String getPROVCONDUC() {
        return provconduc;
    }

    public void setPROVCONDUC(String provconduc) {
        this.provconduc = provconduc;
    }

    public BigInteger getCPCONDUC() {
        return cpconduc;
    }

    public void setCPCONDUC(BigInteger cpconduc) {
        this.cpconduc = cpconduc;
    }

    public BigInteger getTELEFONOCONDUC() {
        return telefonoconduc;
    }

    public void setTELEFONOCONDUC(BigInteger telefonoconduc) {
        this.telefonoconduc = telefonoconduc;
    }

}
