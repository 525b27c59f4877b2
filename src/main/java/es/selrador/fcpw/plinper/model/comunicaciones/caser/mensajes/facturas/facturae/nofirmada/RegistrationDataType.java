package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * All seven fields are optional strings with no format checks, and any null field is left out of
 * the XML. XML order comes from propOrder, not from the field declarations. propOrder must keep
 * listing every mapped field, or creating the JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegistrationDataType", propOrder = { "book",
	"registerOfCompaniesLocation", "sheet", "folio", "section", "volume",
	"additionalRegistrationData" })
public class RegistrationDataType {

    /**
     * Libro.
     * 
     */
    @XmlElement(name = "Book")
    protected String book;

    /**
     * Registro mercantil.
     * 
     */
    @XmlElement(name = "RegisterOfCompaniesLocation")
    protected String registerOfCompaniesLocation;

    /**
     * Hoja.
     * 
     */
    @XmlElement(name = "Sheet")
    protected String sheet;

    /**
     * Folio.
     * 
     */
    @XmlElement(name = "Folio")
    protected String folio;

    /**
     * Sección.
     * 
     */
    @XmlElement(name = "Section")
    protected String section;

    /**
     * Volumen.
     * 
     */
    @XmlElement(name = "Volume")
    protected String volume;

    /**
     * Otros datos registrales.
     * 
     */
    @XmlElement(name = "AdditionalRegistrationData")
    protected String additionalRegistrationData;

    /**
     * Libro. Gets the value of the book property.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getBook() {
	return book;
    }

    /**
     * Sets the value of the book property. Libro.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setBook(String value) {
	// Setters store values unchanged, with no trimming, length limit or validation. The same holds
	// for every setter in this class.
	this.book = value;
    }

    /**
     * Registro mercantil. Gets the value of the registerOfCompaniesLocation
     * property.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getRegisterOfCompaniesLocation() {
	return registerOfCompaniesLocation;
    }

    /**
     * Sets the value of the registerOfCompaniesLocation property. Registro
     * mercantil.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRegisterOfCompaniesLocation(String value) {
	this.registerOfCompaniesLocation = value;
    }

    /**
     * Hoja. Gets the value of the sheet property.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getSheet() {
	return sheet;
    }

    /**
     * Sets the value of the sheet property. Hoja.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSheet(String value) {
	this.sheet = value;
    }

    /**
     * Folio. Gets the value of the folio property.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getFolio() {
	return folio;
    }

    /**
     * Sets the value of the folio property. Folio.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setFolio(String value) {
	this.folio = value;
    }

    /**
     * Sección. Gets the value of the section property.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getSection() {
	return section;
    }

    /**
     * Sets the value of the section property. Sección.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSection(String value) {
	this.section = value;
    }

    /**
     * Volumen. Gets the value of the volume property.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getVolume() {
	return volume;
    }

    /**
     * Sets the value of the volume property. Volumen.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVolume(String value) {
	this.volume = value;
    }

    /**
     * Otros datos registrales. Gets the value of the additionalRegistrationData
     * property.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getAdditionalRegistrationData() {
	return additionalRegistrationData;
    }

    /**
     * Sets the value of the additionalRegistrationData property. Otros datos
     * registrales.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAdditionalRegistrationData(String value) {
	this.additionalRegistrationData = value;
    }

}
