/*
 * Valuation line bound through JAXB annotations; the helper builds one per damage of an impact and
 * fills every field through the setters. It holds the impact tag, action code, part description,
 * system code, hours, and labour and material amounts. Field access is used, so the fields
 * themselves are marshalled and propOrder fixes their element order; a new field must also be
 * listed there. Only periAsociada is declared required. The three BigDecimal fields carry no
 * annotation and are mapped under their field names.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "lineaValoracion")
@XmlType(name = "", propOrder = {
    "periAsociada",
    "codigoAccion",
    "piezasConcepto",
    "codigoSistemaValoracion",
    "numeroHoras",
	"importeManoObra",
	"importeMaterial"

})
public class LineaValoracion {

    // Two-character impact tag set by the helper: '00' for a single impact, '11' for the first of
    // several, and '0' plus the index otherwise.
    @XmlElement(required = true)
    protected String periAsociada;
    // Action code derived from the damage operation, one of 1 to 4 in the helper.
    @XmlElement(required = false)
    protected Integer codigoAccion;
    @XmlElement(required = false)
    protected String piezasConcepto;
    @XmlElement(required = false)
    protected String codigoSistemaValoracion;
    protected BigDecimal numeroHoras;
    protected BigDecimal importeManoObra;
    protected BigDecimal importeMaterial;



    public String getPeriAsociada() {
		return periAsociada;
	}

	public void setPeriAsociada(String periAsociada) {
		this.periAsociada = periAsociada;
	}

	public Integer getCodigoAccion() {
        return codigoAccion;
    }

    public void setCodigoAccion(Integer value) {
        this.codigoAccion = value;
    }

    public String getPiezasConcepto() {
        return piezasConcepto;
    }

    public void setPiezasConcepto(String value) {
        this.piezasConcepto = value;
    }

    public String getCodigoSistemaValoracion() {
        return codigoSistemaValoracion;
    }

    public void setCodigoSistemaValoracion(String value) {
        this.codigoSistemaValoracion = value;
    }

    public BigDecimal getNumeroHoras() {
        return numeroHoras;
    }

    public void setNumeroHoras(BigDecimal value) {
        this.numeroHoras = value;
    }


	public BigDecimal getImporteManoObra() {
		return importeManoObra;
	}

	public void setImporteManoObra(BigDecimal importeManoObra) {
		this.importeManoObra = importeManoObra;
	}

	public BigDecimal getImporteMaterial() {
		return importeMaterial;
	}

	public void setImporteMaterial(BigDecimal importeMaterial) {
		this.importeMaterial = importeMaterial;
	}



}
