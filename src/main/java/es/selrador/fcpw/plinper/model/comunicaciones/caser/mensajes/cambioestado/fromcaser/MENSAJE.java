package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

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
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ID_COMPANNIA"/>
 *         &lt;element ref="{}ID_RAMO"/>
 *         &lt;element ref="{}ANNO"/>
 *         &lt;element ref="{}ID_EXPEDIENTE"/>
 *         &lt;element ref="{}ID_INTERVINIENTE"/>
 *         &lt;element ref="{}ESTADO"/>
 *         &lt;element ref="{}TIPO_COMUNICACION"/>
 *         &lt;element ref="{}DATOS_DESTINATARIO"/>
 *         &lt;element ref="{}DATOS_SINIESTRO"/>
 *         &lt;element ref="{}DATOS_ASEGURADO"/>
 *         &lt;element ref="{}DATOS_TERCERO"/>
 *         &lt;element ref="{}DATOS_AUTO" minOccurs="0"/>
 *         &lt;element ref="{}NOTA_PROVEEDOR"/>
 *         &lt;element ref="{}ID_ROL"/>
 *         &lt;element ref="{}TEXTO_LIBRE"/>
 *         &lt;element ref="{}FECHA_INICIO_CITA" minOccurs="0"/>
 *         &lt;element ref="{}FECHA_FIN_CITA" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="NAME" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DTD" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="VERSION" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="TIPO" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "MENSAJE")
@XmlType(name = "", propOrder = {
        "idcompannia",
        "idramo",
        "anno",
        "idexpediente",
        "idinterviniente",
        "estado",
        "tipocomunicacion",
        "datosdestinatario",
        "datossiniestro",
        "datosasegurado",
        "datostercero",
        "datosauto",
        "notaproveedor",
        "idrol",
        "textolibre",
        "fechainiciocita",
        "fechafincita"
})
public class MENSAJE implements MensajeDeCaser {

    // This is the root element of the incoming state-change message. propOrder names fields, so it
    // must follow any rename; it also sets the marshalling order.
    @XmlElement(name = "ID_COMPANNIA", required = true)
    protected String idcompannia;
    @XmlElement(name = "ID_RAMO", required = true)
    protected String idramo;
    // This is a primitive int. When the tag is absent the value stays 0, which cannot be told
    // apart from a real 0.
    @XmlElement(name = "ANNO")
    protected int anno;
    // This is a primitive long, so an absent tag leaves 0 here as well.
    @XmlElement(name = "ID_EXPEDIENTE")
    protected long idexpediente;
    @XmlElement(name = "ID_INTERVINIENTE", required = true)
    protected String idinterviniente;
    @XmlElement(name = "ESTADO", required = true)
    protected String estado;
    @XmlElement(name = "TIPO_COMUNICACION", required = true)
    protected String tipocomunicacion;
    // This and the next three blocks are required in the schema. Without schema validation, each
    // may still be null after unmarshalling.
    @XmlElement(name = "DATOS_DESTINATARIO", required = true)
    protected DatosDestinatario datosdestinatario;

    @XmlElement(name = "DATOS_SINIESTRO", required = true)
    protected DatosSiniestro datossiniestro;

    @XmlElement(name = "DATOS_ASEGURADO", required = true)
    protected DatosAsegurado datosasegurado;

    @XmlElement(name = "DATOS_TERCERO", required = true)
    protected DatosTercero datostercero;

    // This is the only optional block (minOccurs 0). It is null whenever the message carries no
    // auto data, so callers must check it before use.
    @XmlElement(name = "DATOS_AUTO", required = false)
    protected DatosAuto datosauto;

    @XmlElement(name = "NOTA_PROVEEDOR")
    protected String notaproveedor;

    // A primitive int, with the same 0 default when the tag is missing.
    @XmlElement(name = "ID_ROL")
    protected int idrol;

    @XmlElement(name = "TEXTO_LIBRE")
    protected String textolibre;

    // The appointment dates are optional and stay raw Strings; each is null when absent.
    @XmlElement(name = "FECHA_INICIO_CITA")
    protected String fechainiciocita;

    @XmlElement(name = "FECHA_FIN_CITA")
    protected String fechafincita;

    // The getters for TIPO, DTD and NAME substitute defaults for null. With field access, however,
    // JAXB marshals the field itself, so a null attribute is left out of the output rather than
    // written with the default.
    @XmlAttribute(name = "TIPO")
    protected String tipo;

    @XmlAttribute(name = "ID")
    protected String id;

    @XmlAttribute(name = "NAME")
    protected String name;

    @XmlAttribute(name = "DTD")
    protected String dtd;

    @XmlAttribute(name = "VERSION")
    protected String version;

    /**
     * Gets the value of the iDCOMPANNIA property.
     * <p>
     * {@link String }
     */
    @Override
    public String getIDCOMPANNIA() {
        return idcompannia;
    }

    /**
     * Sets the value of the iDCOMPANNIA property.
     * <p>
     * {@link String }
     */
    public void setIDCOMPANNIA(String value) {
        this.idcompannia = value;
    }

    /**
     * Gets the value of the iDRAMO property.
     * <p>
     * {@link String }
     */
    @Override
    public String getIDRAMO() {
        return idramo;
    }

    /**
     * Sets the value of the iDRAMO property.
     * <p>
     * {@link String }
     */
    public void setIDRAMO(String value) {
        this.idramo = value;
    }

    /**
     * Gets the value of the aNNO property.
     */
    @Override
    public int getANNO() {
        return anno;
    }

    /**
     * Sets the value of the aNNO property.
     */
    public void setANNO(int value) {
        this.anno = value;
    }

    /**
     * Gets the value of the iDEXPEDIENTE property.
     */
    @Override
    public long getIDEXPEDIENTE() {
        return idexpediente;
    }

    /**
     * Sets the value of the iDEXPEDIENTE property.
     */
    public void setIDEXPEDIENTE(int value) {
        // The int argument is widened to the long field, so values above the int range cannot be
        // set through this method.
        this.idexpediente = value;
    }

    /**
     * Gets the value of the iDINTERVINIENTE property.
     * <p>
     * {@link String }
     */
    @Override
    public String getIDINTERVINIENTE() {
        return idinterviniente;
    }

    /**
     * Sets the value of the iDINTERVINIENTE property.
     * <p>
     * {@link String }
     */
    public void setIDINTERVINIENTE(String value) {
        this.idinterviniente = value;
    }

    /**
     * Gets the value of the eSTADO property.
     * <p>
     * {@link String }
     */
    public String getESTADO() {
        return estado;
    }

    /**
     * Sets the value of the eSTADO property.
     * <p>
     * {@link String }
     */
    public void setESTADO(String value) {
        this.estado = value;
    }

    /**
     * Gets the value of the tIPOCOMUNICACION property.
     * <p>
     * {@link String }
     */
    public String getTIPOCOMUNICACION() {
        return tipocomunicacion;
    }

    /**
     * Sets the value of the tIPOCOMUNICACION property.
     * <p>
     * {@link String }
     */
    public void setTIPOCOMUNICACION(String value) {
        this.tipocomunicacion = value;
    }

    /**
     * Gets the value of the dATOSDESTINATARIO property.
     * <p>
     * {@link DatosDestinatario }
     */
    public DatosDestinatario getDATOSDESTINATARIO() {
        return datosdestinatario;
    }

    /**
     * Sets the value of the dATOSDESTINATARIO property.
     * <p>
     * {@link DatosDestinatario }
     */
    public void setDATOSDESTINATARIO(DatosDestinatario value) {
        this.datosdestinatario = value;
    }

    /**
     * Gets the value of the dATOSSINIESTRO property.
     * <p>
     * {@link DatosSiniestro }
     */
    public DatosSiniestro getDATOSSINIESTRO() {
        return datossiniestro;
    }

    /**
     * Sets the value of the dATOSSINIESTRO property.
     * <p>
     * {@link DatosSiniestro }
     */
    public void setDATOSSINIESTRO(DatosSiniestro value) {
        this.datossiniestro = value;
    }

    /**
     * Gets the value of the dATOSASEGURADO property.
     * <p>
     * {@link DatosAsegurado }
     */
    public DatosAsegurado getDATOSASEGURADO() {
        return datosasegurado;
    }

    /**
     * Sets the value of the dATOSASEGURADO property.
     * <p>
     * {@link DatosAsegurado }
     */
    public void setDATOSASEGURADO(DatosAsegurado value) {
        this.datosasegurado = value;
    }

    /**
     * Gets the value of the dATOSTERCERO property.
     * <p>
     * {@link DatosTercero }
     */
    public DatosTercero getDATOSTERCERO() {
        return datostercero;
    }

    /**
     * Sets the value of the dATOSTERCERO property.
     * <p>
     * {@link DatosTercero }
     */
    public void setDATOSTERCERO(DatosTercero value) {
        this.datostercero = value;
    }

    /**
     * Gets the value of the dATOSAUTO property.
     * <p>
     * {@link DatosAuto }
     */
    public DatosAuto getDATOSAUTO() {
        return datosauto;
    }

    /**
     * Sets the value of the dATOSAUTO property.
     * <p>
     * {@link DatosAuto }
     */
    public void setDATOSAUTO(DatosAuto value) {
        this.datosauto = value;
    }

    /**
     * Gets the value of the nOTAPROVEEDOR property.
     * <p>
     * {@link String }
     */
    public String getNOTAPROVEEDOR() {
        return notaproveedor;
    }

    /**
     * Sets the value of the nOTAPROVEEDOR property.
     * <p>
     * {@link String }
     */
    public void setNOTAPROVEEDOR(String value) {
        this.notaproveedor = value;
    }

    /**
     * Gets the value of the iDROL property.
     */
    public int getIDROL() {
        return idrol;
    }

    /**
     * Sets the value of the iDROL property.
     */
    public void setIDROL(int value) {
        this.idrol = value;
    }

    /**
     * Gets the value of the tEXTOLIBRE property.
     * <p>
     * {@link String }
     */
    public String getTEXTOLIBRE() {
        return textolibre;
    }

    /**
     * Sets the value of the tEXTOLIBRE property.
     * <p>
     * {@link String }
     */
    public void setTEXTOLIBRE(String value) {
        this.textolibre = value;
    }

    /**
     * Gets the value of the fECHAINICIOCITA property.
     * <p>
     * {@link String }
     */
    public String getFECHAINICIOCITA() {
        return fechainiciocita;
    }

    /**
     * Sets the value of the fECHAINICIOCITA property.
     * <p>
     * {@link String }
     */
    public void setFECHAINICIOCITA(String value) {
        this.fechainiciocita = value;
    }

    /**
     * Gets the value of the fECHAFINCITA property.
     * <p>
     * {@link String }
     */
    public String getFECHAFINCITA() {
        return fechafincita;
    }

    /**
     * Sets the value of the fECHAFINCITA property.
     * <p>
     * {@link String }
     */
    public void setFECHAFINCITA(String value) {
        this.fechafincita = value;
    }

    /**
     * Gets the value of the tIPO property.
     * <p>
     * {@link String }
     */
    public String getTIPO() {
        // A null value reads as "envio"; an explicit empty string is returned as it is.
        if (tipo == null) {
            return "envio";
        } else {
            return tipo;
        }
    }

    /**
     * Sets the value of the tIPO property.
     * <p>
     * {@link String }
     */
    public void setTIPO(String value) {
        this.tipo = value;
    }

    /**
     * Gets the value of the dTD property.
     * <p>
     * {@link String }
     */
    public String getDTD() {
        if (dtd == null) {
            // This default is returned when no DTD attribute was set; the field itself stays null.
            return "..";
        } else {
            return dtd;
        }
    }

    /**
     * Sets the value of the dTD property.
     * <p>
     * {@link String }
     */
    public void setDTD(String value) {
        this.dtd = value;
    }

    /**
     * Gets the value of the vERSION property.
     * <p>
     * {@link String }
     */
    public String getVERSION() {
        return version;
    }

    /**
     * Sets the value of the vERSION property.
     * <p>
     * {@link String }
     */
    public void setVERSION(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the iD property.
     * <p>
     * {@link String }
     */
    public String getID() {
        return id;
    }

    /**
     * Sets the value of the iD property.
     * <p>
     * {@link String }
     */
    public void setID(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the nAME property.
     * <p>
     * {@link String }
     */
    public String getNAME() {
        if (name == null) {
            // This default is returned for a missing NAME attribute. A value that was set, even an
            // empty one, wins.
            return "EnvioEstado";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the nAME property.
     * <p>
     * {@link String }
     */
    public void setNAME(String value) {
        this.name = value;
    }

    // Builds a one-line summary from the ID attribute and the state label.
    @Override
    public String getResumen() {
        // String concatenation renders a null id as "null", for example "null - Asignado".
        return id + " - " + getValorEstado();
    }

    @Override
    public Map<String, String> getInformacion() {
        // LinkedHashMap keeps the keys in insertion order, so consumers see them in the order
        // listed here.
        Map<String, String> resultado = new LinkedHashMap<>();
        resultado.put("id_comp_caser", getIDCOMPANNIA());
        // Primitive values are converted to text, so an absent ID_EXPEDIENTE shows as "0".
        resultado.put("id_exp", String.valueOf(getIDEXPEDIENTE()));
        resultado.put("id_interv", getIDINTERVINIENTE());
        resultado.put("ano", String.valueOf(getANNO()));
        resultado.put("ramo_caser", getIDRAMO());
        // Read from the field directly; the map stores null when TEXTO_LIBRE was absent.
        resultado.put("texto_libre", textolibre);
        resultado.put("estado", getValorEstado());
        return resultado;
    }

    // Maps the two-digit state code to a label. Matching is exact and case-sensitive, so "1" or "
    // 01" fall through to "(Estado no reconocido)".
    private String getValorEstado() {
        if (estado.equals("01")) {
            return "Asignado";
        } else if (estado.equals("02")) {
            return "Terminado";
        } else if (estado.equals("03")) {
            return "Facturado";
        } else if (estado.equals("04")) {
            return "Anulado";
        } else if (estado.equals("05")) {
            return "Anulado con factura";
        } else if (estado.equals("06")) {
            return "Incorrecto";
        } else {
            // Any code outside 01 to 06 ends up here instead of raising an error.
            return "(Estado no reconocido)";
        }
    }

}
