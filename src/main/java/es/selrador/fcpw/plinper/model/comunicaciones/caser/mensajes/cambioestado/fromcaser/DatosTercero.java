/*
 * Binds the third-party block of a change-of-state message to six optional text fields, which JAXB
 * reads and writes directly, and offers hayDatos to check that the block is complete.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

/**
 * The empty propOrder lets the six elements appear in any order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosTercero", propOrder = { })
public class DatosTercero {

	// None of these elements is required, so any field may stay null after unmarshalling.
	@XmlElement(name = "NOMTERCERO")
	protected String nomtercero;

	@XmlElement(name = "DIRTERCERO")
	protected String dirtercero;

	@XmlElement(name = "POBLTERCERO")
	protected String pobltercero;

	@XmlElement(name = "PROVTERCERO")
	protected String provtercero;

	@XmlElement(name = "CPTERCERO")
	protected String cptercero;

	@XmlElement(name = "TELEFONOTERCERO")
	protected String telefonotercero;

	public String getNOMTERCERO() {
		return nomtercero;
	}

	public void setNOMTERCERO(String value) {
		this.nomtercero = value;
	}

	public String getDIRTERCERO() {
		return dirtercero;
	}

	public void setDIRTERCERO(String value) {
		this.dirtercero = value;
	}

	public String getPOBLTERCERO() {
		return pobltercero;
	}

	public void setPOBLTERCERO(String value) {
		this.pobltercero = value;
	}

	public String getPROVTERCERO() {
		return provtercero;
	}

	public void setPROVTERCERO(String value) {
		this.provtercero = value;
	}

	public String getCPTERCERO() {
		return cptercero;
	}

	public void setCPTERCERO(String value) {
		this.cptercero = value;
	}

	public String getTELEFONOTERCERO() {
		return telefonotercero;
	}

	public void setTELEFONOTERCERO(String value) {
		this.telefonotercero = value;
	}

	// Returns true only when all six fields hold non-whitespace text; one null, empty or blank
	// value, such as a telephone of "  ", makes it false.
	public boolean hayDatos() {

		return StringUtils.isNotBlank(nomtercero)
			&& StringUtils.isNotBlank(dirtercero)
			&& StringUtils.isNotBlank(pobltercero)
			&& StringUtils.isNotBlank(provtercero)
			&& StringUtils.isNotBlank(cptercero)
			&& StringUtils.isNotBlank(telefonotercero);

	}

}
