package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo para el diccionario de daños
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartDamageDictionaryType", propOrder = {
    "numberOfButtons",
    "textGroup"
})
public class PartDamageDictionaryType {

    // Primitive int: a missing NumberOfButtons element reads as 0. Since it can never be null, the
    // element is always written, even when 0.
    @XmlElement(name = "NumberOfButtons")
    protected int numberOfButtons;
    // required only shapes a generated schema. An empty or never-touched list writes no TextGroup
    // elements at all. Reading XML without them gives no error, and getTextGroup then returns an
    // empty list.
    @XmlElement(name = "TextGroup", required = true)
    protected List<TextGroup> textGroup;

    /**
     * Obtiene el valor de la propiedad numberOfButtons.
     *
     */
    public int getNumberOfButtons() {
        return numberOfButtons;
    }

    /**
     * Define el valor de la propiedad numberOfButtons.
     *
     */
    public void setNumberOfButtons(final int value) {
        // Any int is accepted, including negatives; nothing ties it to the number of groups or
        // elements.
        this.numberOfButtons = value;
    }

    /**
     * Gets the value of the textGroup property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the textGroup property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getTextGroup().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TextGroup
     * }
     *
     *
     */
    public List<TextGroup> getTextGroup() {
        // Created on first access so callers never get null. Until then the field stays null,
        // which writes the same as an empty list.
        if (textGroup == null) {
            textGroup = new ArrayList<TextGroup>();
        }
        return this.textGroup;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="GroupID" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="Text" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="GroupElement" maxOccurs="unbounded">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="ElementID" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="Text" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="Control" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "groupID",
        "text",
        "groupElement"
    })
    public static class TextGroup {

        // Anonymous type, valid only as a TextGroup inside this dictionary. GroupID, Text and the
        // GroupElement list are all marked required, but none is checked when reading or writing.
        @XmlElement(name = "GroupID", required = true)
        protected String groupID;
        // This Text and GroupElement's Text share a name but belong to different parent elements,
        // so they do not clash.
        @XmlElement(name = "Text", required = true)
        protected String text;
        // Per the schema fragment above, at least one GroupElement is expected, with no upper
        // bound. The list itself accepts any size, including zero.
        @XmlElement(name = "GroupElement", required = true)
        protected List<GroupElement> groupElement;

        /**
         * Obtiene el valor de la propiedad groupID.
         *
         * @return possible object is {@link String }
         *
         */
        public String getGroupID() {
            return groupID;
        }

        /**
         * Define el valor de la propiedad groupID.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setGroupID(final String value) {
            this.groupID = value;
        }

        /**
         * Obtiene el valor de la propiedad text.
         *
         * @return possible object is {@link String }
         *
         */
        public String getText() {
            return text;
        }

        /**
         * Define el valor de la propiedad text.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setText(final String value) {
            this.text = value;
        }

        /**
         * Gets the value of the groupElement property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the groupElement property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         * getGroupElement().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link GroupElement }
         *
         *
         */
        public List<GroupElement> getGroupElement() {
            // Same lazy creation as getTextGroup: never null to callers, and elements added to the
            // returned list are the ones written.
            if (groupElement == null) {
                groupElement = new ArrayList<GroupElement>();
            }
            return this.groupElement;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         *
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="ElementID" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         &lt;element name="Text" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         &lt;element name="Control" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         *
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "elementID",
            "text",
            "control"
        })
        public static class GroupElement {

            // All three fields of a GroupElement are required strings, in the order ElementID,
            // Text, Control. propOrder must keep that order to match the schema fragment.
            @XmlElement(name = "ElementID", required = true)
            protected String elementID;
            @XmlElement(name = "Text", required = true)
            protected String text;
            @XmlElement(name = "Control", required = true)
            protected String control;

            /**
             * Obtiene el valor de la propiedad elementID.
             *
             * @return possible object is {@link String }
             *
             */
            public String getElementID() {
                return elementID;
            }

            /**
             * Define el valor de la propiedad elementID.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setElementID(final String value) {
                this.elementID = value;
            }

            /**
             * Obtiene el valor de la propiedad text.
             *
             * @return possible object is {@link String }
             *
             */
            public String getText() {
                return text;
            }

            /**
             * Define el valor de la propiedad text.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setText(final String value) {
                this.text = value;
            }

            /**
             * Obtiene el valor de la propiedad control.
             *
             * @return possible object is {@link String }
             *
             */
            public String getControl() {
                return control;
            }

            /**
             * Define el valor de la propiedad control.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setControl(final String value) {
                this.control = value;
            }

        }

    }


}
