/*
 * JAXB binding for an incoming MENSAJE XML root element that carries a request. It exposes the
 * message's identifiers through the MensajeDeCaser interface. Access is by field, so the
 * attributes ID, TIPO, DTD, VERSION and NAME and the child elements map straight onto the
 * protected fields, and the accessors serve Java callers. getResumen returns the request text, and
 * getInformacion turns the parsed values into an ordered map of display keys.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.solicitud.fromcaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeDeCaser;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder lets the child elements be read in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "MENSAJE")
public class MENSAJE implements MensajeDeCaser {

    @XmlAttribute(name = "ID")
    protected String id;

    @XmlAttribute(name = "TIPO")
    protected String tipo;

    @XmlAttribute(name = "DTD")
    protected String dtd;

    @XmlAttribute(name = "VERSION")
    protected String version;

    @XmlAttribute(name = "NAME")
    protected String name;

    @XmlElement(name = "ID_COMPANNIA", required = true)
    protected String idcompannia;

    @XmlElement(name = "ID_RAMO", required = true)
    protected String idramo;

    // Primitive int: if ANNO is missing from the XML, the field stays 0 rather than null, and
    // getInformacion reports it as "0".
    @XmlElement(name = "ANNO")
    protected int anno;

    // Also a primitive int, so a missing ID_EXPEDIENTE reads as 0.
    @XmlElement(name = "ID_EXPEDIENTE")
    protected int idexpediente;

    @XmlElement(name = "ID_INTERVINIENTE", required = true)
    protected String idinterviniente;

    @XmlElement(name = "FECHA_ASIGNACION", required = true)
    protected String fechaasignacion;

    @XmlElement(name = "TRATAMIENTO", required = true)
    protected String tratamiento;

    @XmlElement(name = "SOLICITA", required = true)
    protected String solicita;


    @Override
    public String getIDCOMPANNIA() {
        return idcompannia;
    }

    public void setIDCOMPANNIA(String idcompannia) {
        this.idcompannia = idcompannia;
    }

    @Override
    public String getIDRAMO() {
        return idramo;
    }

    public void setIDRAMO(String idramo) {
        this.idramo = idramo;
    }

    @Override
    public int getANNO() {
        return anno;
    }

    public void setANNO(int anno) {
        this.anno = anno;
    }

    // Returns the int field widened to long, as the interface signature needs. The setter still
    // takes an int.
    @Override
    public long getIDEXPEDIENTE() {
        return idexpediente;
    }

    public void setIDEXPEDIENTE(int idexpediente) {
        this.idexpediente = idexpediente;
    }

    @Override
    public String getIDINTERVINIENTE() {
        return idinterviniente;
    }

    public void setIDINTERVINIENTE(String idinterviniente) {
        this.idinterviniente = idinterviniente;
    }

    public String getSOLICITA() {
        return solicita;
    }

    public void setSOLICITA(String solicita) {
        this.solicita = solicita;
    }

    public String getTRATAMIENTO() {
        return tratamiento;
    }

    public void setTRATAMIENTO(String tratamiento) {
        this.tratamiento = tratamiento;
    }

    public String getFECHAASIGNACION() {
        return fechaasignacion;
    }

    public void setFECHAASIGNACION(String fechaasignacion) {
        this.fechaasignacion = fechaasignacion;
    }

    // The "envio" default is visible only through this getter. With field access, JAXB reads the
    // null field directly, so marshalling leaves the TIPO attribute out.
    public String getTIPO() {
        if (tipo == null) {
            return "envio";
        } else {
            return tipo;
        }
    }

    public void setTIPO(String tipo) {
        this.tipo = tipo;
    }

    // Same pattern as getTIPO: the ".." default appears only here, not in marshalled output.
    public String getDTD() {
        if (dtd == null) {
            return "..";
        } else {
            return dtd;
        }
    }

    public void setDTD(String dtd) {
        this.dtd = dtd;
    }

    public String getVERSION() {
        return version;
    }

    public void setVERSION(String version) {
        this.version = version;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    // Returns "EnvioSolicita" when the NAME attribute was absent. As with the other defaults, the
    // field itself stays null.
    public String getNAME() {
        if (name == null) {
            return "EnvioSolicita";
        } else {
            return name;
        }
    }

    public void setNAME(String name) {
        this.name = name;
    }


    // Returns the SOLICITA text as read, with no formatting.
    @Override
    public String getResumen() {
        return solicita;
    }


    // LinkedHashMap keeps the keys in the order they are inserted below. String fields missing
    // from the input give null values, while the two int fields give "0". The fecha entry holds
    // the raw FECHA_ASIGNACION string, not a parsed date.
    @Override
    public Map<String, String> getInformacion() {
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("id_comp_caser", getIDCOMPANNIA());
        info.put("id_exp", String.valueOf(getIDEXPEDIENTE()));
        info.put("id_interv", getIDINTERVINIENTE());
        info.put("ano", String.valueOf(getANNO()));
        info.put("ramo_caser", getIDRAMO());
        info.put("tratamiento_caser", getTRATAMIENTO());
        info.put("fecha", getFECHAASIGNACION());
        info.put("solicita", solicita);
        return info;
    }

}
