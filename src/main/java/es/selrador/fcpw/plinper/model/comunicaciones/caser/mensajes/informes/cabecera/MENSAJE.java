/*
 * Holds the header of a report message as the JAXB root element MENSAJE, with seven child elements
 * and four attributes. Binding reads and writes the fields directly, so marshalling and
 * unmarshalling never go through the accessors. The defaults that getTIPO and getNAME return
 * therefore reach Java callers only, not the XML. Extending the shared message base lets the
 * header be passed wherever that base type is expected.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.cabecera;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder leaves the child elements unordered, so input may list them in any sequence,
 * and a schema generated from this class puts them in an all-group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "MENSAJE")
public class MENSAJE extends MensajeParaCaser {

    @XmlElement(name = "ID_COMPANNIA", required = true)
    protected String idcompannia;
    
    @XmlElement(name = "ID_RAMO", required = true)
    protected String idramo;
    
    // A primitive int is never null: if ANNO is absent it stays 0 after unmarshalling, and
    // marshalling always writes it, even as 0.
    @XmlElement(name = "ANNO")
    protected int anno;

    // Behaves like anno: it defaults to 0 when the element is missing and is always written.
    @XmlElement(name = "ID_EXPEDIENTE")
    protected long idexpediente;
    
    @XmlElement(name = "ID_INTERVINIENTE", required = true)
    protected String idinterviniente;
    
    @XmlElement(name = "TIPO_INFORME", required = true)
    protected String tipoinforme;
    
    @XmlElement(name = "NOMBRE_FICHERO", required = true)
    protected String nombrefichero;
    
    
    @XmlAttribute(name = "TIPO")
    protected String tipo;
    
    @XmlAttribute(name = "VERSION")
    protected String version;
    
    @XmlAttribute(name = "ID")
    protected String id;
    
    @XmlAttribute(name = "NAME")
    protected String name;

    public String getIDCOMPANNIA() {
        return idcompannia;
    }

    public void setIDCOMPANNIA(String value) {
        this.idcompannia = value;
    }

    public String getIDRAMO() {
        return idramo;
    }

    public void setIDRAMO(String value) {
        this.idramo = value;
    }

    public int getANNO() {
        return anno;
    }

    public void setANNO(int value) {
        this.anno = value;
    }

    public long getIDEXPEDIENTE() {
        return idexpediente;
    }

    public void setIDEXPEDIENTE(long value) {
        this.idexpediente = value;
    }

    public String getIDINTERVINIENTE() {
        return idinterviniente;
    }

    public void setIDINTERVINIENTE(String value) {
        this.idinterviniente = value;
    }

    public String getTIPOINFORME() {
        return tipoinforme;
    }

    public void setTIPOINFORME(String value) {
        this.tipoinforme = value;
    }

    public String getNOMBREFICHERO() {
        return nombrefichero;
    }

    public void setNOMBREFICHERO(String value) {
        this.nombrefichero = value;
    }

    // Returns "recepcion" only while the field is null, and the field stays null. A message
    // marshalled without a call to setTIPO therefore has no TIPO attribute, because JAXB leaves
    // out null attributes.
    public String getTIPO() {
        if (tipo == null) {
            return "recepcion";
        } else {
            return tipo;
        }
    }

    public void setTIPO(String value) {
        this.tipo = value;
    }

    public String getVERSION() {
        return version;
    }

    public void setVERSION(String value) {
        this.version = value;
    }

    public String getID() {
        return id;
    }

    public void setID(String value) {
        this.id = value;
    }

    // Uses the same null fallback as getTIPO, with "RecepcionINF". Calling setNAME(null) brings
    // the default back for Java readers.
    public String getNAME() {
        if (name == null) {
            return "RecepcionINF";
        } else {
            return name;
        }
    }

    public void setNAME(String value) {
        this.name = value;
    }

	@Override
	public void setToken(String token) {
		System.out.println("Unused");
	}

}
