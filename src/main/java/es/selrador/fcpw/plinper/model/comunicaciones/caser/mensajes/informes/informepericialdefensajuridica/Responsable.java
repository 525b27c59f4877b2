/*
 * JAXB binding for the party held responsible: identity, contact and address, insurer and policy,
 * whether they accept the damage, and the liability sum insured, written in propOrder sequence.
 * Only the name is required in the schema; every other element may be absent and then stays null
 * after unmarshalling. Getters and setters just read and write the fields, with no validation or
 * normalisation.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericialdefensajuridica;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Responsable", propOrder = {
    "nombreResponsable",
    "nifResponsable",
    "telefonoResponsable",
    "domicilioResponsable",
    "localidadResponsable",
    "provinciaResponsable",
    "aseguradoraResponsable",
    "polizaResponsable",
    "asumeDañosResponsable",
    "sumaAseguradaRC"
})
public class Responsable {

    @XmlElement(required = true)
    protected String nombreResponsable;
    // Element is named NIFResponsable while the field and propOrder use nifResponsable; the
    // accessors take the XML spelling.
    @XmlElement(name = "NIFResponsable")
    protected String nifResponsable;
    // Phone, address, town and province are all free text with no format checks.
    protected String telefonoResponsable;
    protected String domicilioResponsable;
    protected String localidadResponsable;
    protected String provinciaResponsable;
    // Insurer and policy number are plain text; nothing links them to another object.
    protected String aseguradoraResponsable;
    protected String polizaResponsable;
    // Uses this package's Sino, so it marshals as SI or NO; any other text in an incoming document
    // cannot bind to a constant.
    protected Sino asumeDañosResponsable;
    // Kept as a string, so no numeric parsing or rounding happens here.
    protected String sumaAseguradaRC;

    public String getNombreResponsable() {
        return nombreResponsable;
    }

    public void setNombreResponsable(String value) {
        this.nombreResponsable = value;
    }

    public String getNIFResponsable() {
        return nifResponsable;
    }

    public void setNIFResponsable(String value) {
        this.nifResponsable = value;
    }

    public String getTelefonoResponsable() {
        return telefonoResponsable;
    }

    public void setTelefonoResponsable(String value) {
        this.telefonoResponsable = value;
    }

    public String getDomicilioResponsable() {
        return domicilioResponsable;
    }

    public void setDomicilioResponsable(String value) {
        this.domicilioResponsable = value;
    }

    public String getLocalidadResponsable() {
        return localidadResponsable;
    }

    public void setLocalidadResponsable(String value) {
        this.localidadResponsable = value;
    }

    public String getProvinciaResponsable() {
        return provinciaResponsable;
    }

    public void setProvinciaResponsable(String value) {
        this.provinciaResponsable = value;
    }

    public String getAseguradoraResponsable() {
        return aseguradoraResponsable;
    }

    public void setAseguradoraResponsable(String value) {
        this.aseguradoraResponsable = value;
    }

    public String getPolizaResponsable() {
        return polizaResponsable;
    }

    public void setPolizaResponsable(String value) {
        this.polizaResponsable = value;
    }

    public Sino getAsumeDañosResponsable() {
        return asumeDañosResponsable;
    }

    public void setAsumeDañosResponsable(Sino value) {
        this.asumeDañosResponsable = value;
    }

    public String getSumaAseguradaRC() {
        return sumaAseguradaRC;
    }

    public void setSumaAseguradaRC(String value) {
        this.sumaAseguradaRC = value;
    }

}
