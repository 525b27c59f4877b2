package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Estructura para un contacto
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContactType", propOrder = {
    "fName",
    "lName",
    "mName",
    "sName1",
    "sName2",
    "initials",
    "compName1",
    "compName2",
    "title",
    "jobTitle",
    "greName",
    "prof",
    "birth",
    "businessSect",
    "nat",
    "sex",
    "custId",
    "vatNo"
})

public class ContactType {

    // Fields are bound directly (FIELD access), so element order follows propOrder. Renaming a
    // field means renaming its propOrder entry too. Getter names such as getFName never affect the
    // XML. The name fields up to CompName2 are marked required, which only shapes a generated
    // schema: an unmarshalled contact may still have any of them null.
    @XmlElement(name = "FName", required = true)
    protected String fName;
    @XmlElement(name = "LName", required = true)
    protected String lName;
    @XmlElement(name = "MName", required = true)
    protected String mName;
    @XmlElement(name = "SName1", required = true)
    protected String sName1;
    @XmlElement(name = "SName2", required = true)
    protected String sName2;
    @XmlElement(name = "Initials", required = true)
    protected String initials;
    // Natural-person and legal-person name fields are all marked required, yet this class lets any
    // of them stay null. Which ones a producer fills is not decided here.
    @XmlElement(name = "CompName1", required = true)
    protected String compName1;
    @XmlElement(name = "CompName2", required = true)
    protected String compName2;
    // From Title on, every element is optional. An absent one leaves its field null, and a null
    // field is left out when writing.
    @XmlElement(name = "Title")
    protected String title;
    @XmlElement(name = "JobTitle")
    protected String jobTitle;
    @XmlElement(name = "GreName")
    protected String greName;
    @XmlElement(name = "Prof")
    protected String prof;
    // XmlSchemaType makes the value an xs:date, so a calendar set here should hold only year,
    // month, day and an optional timezone.
    @XmlElement(name = "Birth")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar birth;
    @XmlElement(name = "BusinessSect")
    protected String businessSect;
    @XmlElement(name = "Nat")
    protected String nat;
    // Sex is the nested class below, not an enum. It carries a text value and a separate Sex
    // attribute, and neither is checked against a fixed set of codes.
    @XmlElement(name = "Sex")
    protected Sex sex;
    // CustId and VatNo are free strings; no format or length is checked here.
    @XmlElement(name = "CustId")
    protected String custId;
    @XmlElement(name = "VatNo")
    protected String vatNo;

    /**
     * Obtiene el valor de la propiedad fName. This property contains natural
     * person's first name.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFName() {
        return fName;
    }

    /**
     * Define el valor de la propiedad fName.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFName(final String value) {
        this.fName = value;
    }

    /**
     * Obtiene el valor de la propiedad lName.This property contains natural
     * person's last name.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLName() {
        return lName;
    }

    /**
     * Define el valor de la propiedad lName.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLName(final String value) {
        this.lName = value;
    }

    /**
     * Obtiene el valor de la propiedad mName. This property contains natural
     * person's middle name.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMName() {
        return mName;
    }

    /**
     * Define el valor de la propiedad mName.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMName(final String value) {
        this.mName = value;
    }

    /**
     * Obtiene el valor de la propiedad sName1. This property contains first
     * part of natural person`s surname for a list of surnames
     *
     * @return possible object is {@link String }
     *
     */
    public String getSName1() {
        return sName1;
    }

    /**
     * Define el valor de la propiedad sName1.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setSName1(final String value) {
        this.sName1 = value;
    }

    /**
     * Obtiene el valor de la propiedad sName2 . This property contains second
     * part of natural person`s surname for a list of surnames
     *
     * @return possible object is {@link String }
     *
     */
    public String getSName2() {
        return sName2;
    }

    /**
     * Define el valor de la propiedad sName2.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setSName2(final String value) {
        this.sName2 = value;
    }

    /**
     * Obtiene el valor de la propiedad initials. This property contains natural
     * person's initials.
     *
     * @return possible object is {@link String }
     *
     */
    public String getInitials() {
        return initials;
    }

    /**
     * Define el valor de la propiedad initials.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setInitials(final String value) {
        this.initials = value;
    }

    /**
     * Obtiene el valor de la propiedad compName1. This property contains first
     * line of a legal person's name.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCompName1() {
        return compName1;
    }

    /**
     * Define el valor de la propiedad compName1.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCompName1(final String value) {
        this.compName1 = value;
    }

    /**
     * Obtiene el valor de la propiedad compName2. This property contains second
     * line of a legal person's name.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCompName2() {
        return compName2;
    }

    /**
     * Define el valor de la propiedad compName2.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCompName2(final String value) {
        this.compName2 = value;
    }

    /**
     * Obtiene el valor de la propiedad title. This property contains natural
     * person's title.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTitle() {
        return title;
    }

    /**
     * Define el valor de la propiedad title.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTitle(final String value) {
        this.title = value;
    }

    /**
     * Obtiene el valor de la propiedad jobTitle. This property contains natural
     * person's job title.
     *
     * @return possible object is {@link String }
     *
     */
    public String getJobTitle() {
        return jobTitle;
    }

    /**
     * Define el valor de la propiedad jobTitle.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setJobTitle(final String value) {
        this.jobTitle = value;
    }

    /**
     * Obtiene el valor de la propiedad greName. This property contains first
     * line of salutation
     *
     * @return possible object is {@link String }
     *
     */
    public String getGreName() {
        return greName;
    }

    /**
     * Define el valor de la propiedad greName.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setGreName(final String value) {
        this.greName = value;
    }

    /**
     * Obtiene el valor de la propiedad prof. This property contains natural
     * person's profession
     *
     * @return possible object is {@link String }
     *
     */
    public String getProf() {
        return prof;
    }

    /**
     * Define el valor de la propiedad prof.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setProf(final String value) {
        this.prof = value;
    }

    /**
     * Obtiene el valor de la propiedad birth. This property contains natural
     * person's date of birth.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getBirth() {
        return birth;
    }

    /**
     * Define el valor de la propiedad birth.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setBirth(final XMLGregorianCalendar value) {
        // Stores the caller's calendar object itself, so later changes to that calendar show up in
        // this contact.
        this.birth = value;
    }

    /**
     * Obtiene el valor de la propiedad businessSect. This property contains a
     * legal person's branch (where a legal person exercises their business).
     *
     * @return possible object is {@link String }
     *
     */
    public String getBusinessSect() {
        return businessSect;
    }

    /**
     * Define el valor de la propiedad businessSect.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBusinessSect(final String value) {
        this.businessSect = value;
    }

    /**
     * Obtiene el valor de la propiedad nat.
     *
     * @return possible object is {@link String }
     *
     */
    public String getNat() {
        return nat;
    }

    /**
     * Define el valor de la propiedad nat. This property contains natural
     * person's citizenship (nationality).
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setNat(final String value) {
        this.nat = value;
    }

    /**
     * Obtiene el valor de la propiedad sex.This property contains natural
     * person's sex.
     *
     * @return possible object is {@link Sex }
     *
     */
    public Sex getSex() {
        return sex;
    }

    /**
     * Define el valor de la propiedad sex.
     *
     * @param value allowed object is {@link Sex }
     *
     */
    public void setSex(final Sex value) {
        // Replacing the Sex object drops both its text and its attribute; to change only one, edit
        // the existing object instead.
        this.sex = value;
    }

    /**
     * Obtiene el valor de la propiedad custId. This property contains contact's
     * number.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCustId() {
        return custId;
    }

    /**
     * Define el valor de la propiedad custId.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCustId(final String value) {
        this.custId = value;
    }

    /**
     * Obtiene el valor de la propiedad vatNo. This property contains the value
     * of contact's VAT number.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVatNo() {
        return vatNo;
    }

    /**
     * Define el valor de la propiedad vatNo.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setVatNo(final String value) {
        this.vatNo = value;
    }

    // Anonymous type (empty name), so it is only valid as the content of the Sex element of
    // ContactType and has no schema type of its own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class Sex {

        // @XmlValue binds the element's text content. A class with an @XmlValue field may add only
        // attributes, so an @XmlElement field here would make JAXBContext creation fail.
        @XmlValue
        protected String value;
        // This attribute is also named Sex and sits on the Sex element. It is stored apart from
        // the text, and either may be null independently.
        @XmlAttribute(name = "Sex")
        protected String sex;

        /**
         * Obtiene el valor de la propiedad value.
         *
         * @return possible object is {@link String }
         *
         */
        public String getValue() {
            return value;
        }

        /**
         * Define el valor de la propiedad value.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setValue(final String value) {
            this.value = value;
        }

        /**
         * Obtiene el valor de la propiedad sex.
         *
         * @return possible object is {@link String }
         *
         */
        public String getSex() {
            return sex;
        }

        /**
         * Define el valor de la propiedad sex.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setSex(final String value) {
            this.sex = value;
        }
    }

}
