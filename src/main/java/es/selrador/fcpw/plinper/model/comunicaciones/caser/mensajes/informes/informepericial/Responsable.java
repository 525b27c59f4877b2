/*
 * Binds the liable-party section of the report: a required name, then optional identification,
 * contact, insurer and policy fields. It also holds a Sino flag on whether that party takes on the
 * damage, and an insured amount. Elements are written in propOrder order, and null optional fields
 * are left out.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access every propOrder entry must match a field name exactly, including
 * asumeDañosResponsable with its ñ.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Responsable", propOrder = {
    "nombreResponsable",
    "nifResponsable",
    "telefonoResponsable",
    "direccionResponsable",
    "aseguradoraResponsable",
    "polizaResponsable",
    "asumeDañosResponsable",
    "cuantiaAseguradaResponsable"
})
public class Responsable {

    // The only required element. The seven that follow are optional.
    @XmlElement(required = true)
    protected String nombreResponsable;
    // The element name is overridden to NIFResponsable, while the field and propOrder use
    // nifResponsable.
    @XmlElement(name = "NIFResponsable")
    protected String nifResponsable;
    protected String telefonoResponsable;
    protected String direccionResponsable;
    protected String aseguradoraResponsable;
    protected String polizaResponsable;
    // No name override, so the XML element takes the field name with its ñ. Renaming the field
    // changes the element name as well.
    protected Sino asumeDañosResponsable;
    // BigDecimal keeps the amount's exact decimal digits through marshalling.
    protected BigDecimal cuantiaAseguradaResponsable;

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

    public String getDireccionResponsable() {
        return direccionResponsable;
    }

    public void setDireccionResponsable(String value) {
        this.direccionResponsable = value;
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


    public BigDecimal getCuantiaAseguradaResponsable() {
        return cuantiaAseguradaResponsable;
    }

    public void setCuantiaAseguradaResponsable(BigDecimal value) {
        this.cuantiaAseguradaResponsable = value;
    }

}
