package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the Vehicle XML element. FIELD access means JAXB reads and writes the protected fields
 * directly. The getters and setters below are never called during marshalling or unmarshalling, so
 * logic added to them will not change the XML. The empty propOrder declares no sequence, so
 * unmarshalling does not depend on the order in which child elements arrive. No field is marked
 * required. An element missing from the input leaves its field null, and a null field is left out
 * of the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Vehicle")
@XmlType(name = "", propOrder = {

})
public class Vehicle
{

    // Each field names its element explicitly, so a field can be renamed in Java without touching
    // the XML. The string in the annotation is what must match the element, letter for letter and
    // case included.
    @XmlElement(name = "VehicleIdentNumber")
    protected FieldString17 vehicleIdentNumber;
    @XmlElement(name = "DatECode")
    protected FieldString15 datECode;
    @XmlElement(name = "Container")
    protected FieldString5 container;
    // constructionYear and datConstructionYear are separate elements with separate fields. Nothing
    // in this class copies one into the other, so a value set only on one is not seen through the
    // other. The same holds for manufacturerName and datManufacturerName, baseModelName and
    // datBaseModelName, and subModelName and datSubModelName.
    @XmlElement(name = "ConstructionYear")
    protected FieldInteger constructionYear;
    @XmlElement(name = "DatConstructionYear")
    protected FieldInteger datConstructionYear;
    @XmlElement(name = "ConstructionMonth")
    protected FieldInteger constructionMonth;
    // constructionTime, constructionTimeFrom and constructionTimeTo are three independent values.
    // No check here keeps From before To, so readers must cope with any combination, including
    // only one of them being present.
    @XmlElement(name = "ConstructionTime")
    protected FieldInteger constructionTime;
    @XmlElement(name = "ConstructionTimeFrom")
    protected FieldInteger constructionTimeFrom;
    @XmlElement(name = "ConstructionTimeTo")
    protected FieldInteger constructionTimeTo;
    // initialRegistration, recentRegistration and lastRegistration are distinct FieldDate
    // elements, and no order between them is enforced here.
    @XmlElement(name = "InitialRegistration")
    protected FieldDate initialRegistration;
    @XmlElement(name = "RecentRegistration")
    protected FieldDate recentRegistration;
    // The three mileage fields do not share a type. mileageEstimated and mileageOdometer are
    // FieldInteger, while mileageAccordingUser is FieldDecimal, so moving a value between them
    // needs an explicit conversion.
    @XmlElement(name = "MileageEstimated")
    protected FieldInteger mileageEstimated;
    @XmlElement(name = "MileageOdometer")
    protected FieldInteger mileageOdometer;
    @XmlElement(name = "MileageAccordingUser")
    protected FieldDecimal mileageAccordingUser;
    @XmlElement(name = "MileageComment")
    protected FieldString mileageComment;
    @XmlElement(name = "ManufacturerName")
    protected FieldString40 manufacturerName;
    @XmlElement(name = "DatManufacturerName")
    protected FieldString40 datManufacturerName;
    @XmlElement(name = "SalesDescription")
    protected FieldString40 salesDescription;
    @XmlElement(name = "VehicleTypeName")
    protected FieldString60 vehicleTypeName;
    @XmlElement(name = "BaseModelName")
    protected FieldString60 baseModelName;
    @XmlElement(name = "SubModelName")
    protected FieldString60 subModelName;
    @XmlElement(name = "ContainerName")
    protected FieldString containerName;
    // vehicleType, manufacturer, baseModel and subModel are FieldInteger values held next to the
    // name fields vehicleTypeName, manufacturerName, baseModelName and subModelName. This class
    // does not keep a value and its name in step, so setting one leaves the other unchanged.
    @XmlElement(name = "VehicleType")
    protected FieldInteger vehicleType;
    @XmlElement(name = "Manufacturer")
    protected FieldInteger manufacturer;
    @XmlElement(name = "BaseModel")
    protected FieldInteger baseModel;
    @XmlElement(name = "SubModel")
    protected FieldInteger subModel;
    // identificationSource is a bare String rather than one of the Field wrapper types used by
    // most elements, so it binds straight to the element text. The same applies to country,
    // releaseIndicator, generalInspectionDate and kbaNumbers.
    @XmlElement(name = "IdentificationSource")
    protected String identificationSource;
    @XmlElement(name = "Country")
    protected String country;
    @XmlElement(name = "VinActive")
    protected FieldBoolean vinActive;
    @XmlElement(name = "VinEquipmentChanged")
    protected FieldBoolean vinEquipmentChanged;
    // vinChecksum is a FieldCharacter held apart from vehicleIdentNumber; nothing here checks one
    // against the other.
    @XmlElement(name = "VinChecksum")
    protected FieldCharacter vinChecksum;
    @XmlElement(name = "ReleaseIndicator")
    protected String releaseIndicator;
    // Unlike every other field, no element name is given, so JAXB derives it from the field name.
    // The element is therefore kbaNumbers, starting in lower case, and renaming this field renames
    // the XML element. namespace = "" forces the element to carry no namespace, even where a
    // package-level default applies to the others.
    @XmlElement(namespace = "")
    protected String kbaNumbers;
    @XmlElement(name = "TypeOfConstruction")
    protected FieldString40 typeOfConstruction;
    // constructionYearManual is text (FieldString40), unlike the FieldInteger constructionYear, so
    // its content is not guaranteed to be numeric.
    @XmlElement(name = "ConstructionYearManual")
    protected FieldString40 constructionYearManual;
    // colorScheme, tokenColorScheme and colorSchemeManual are three separate elements. The first
    // two share FieldString3, while the manual one is FieldString30, so values do not move between
    // them without conversion.
    @XmlElement(name = "ColorScheme")
    protected FieldString3 colorScheme;
    @XmlElement(name = "ColorSchemeManual")
    protected FieldString30 colorSchemeManual;
    @XmlElement(name = "ColorVariant")
    protected FieldString colorVariant;
    // datBaseModelName is FieldString40 while baseModelName is FieldString60, so the paired fields
    // differ in type and cannot be assigned one from the other directly.
    @XmlElement(name = "DatBaseModelName")
    protected FieldString40 datBaseModelName;
    @XmlElement(name = "DatSubModelName")
    protected FieldString60 datSubModelName;
    // generalInspectionDate is a String, while lastRegistration, midTermReviewDate and
    // nextVehicleInspection are FieldDate. JAXB does no date handling on it: the text is kept
    // exactly as received, and whoever reads it must parse it.
    @XmlElement(name = "GeneralInspectionDate")
    protected String generalInspectionDate;
    @XmlElement(name = "LastRegistration")
    protected FieldDate lastRegistration;
    @XmlElement(name = "ManufacturerOrderKey")
    protected FieldString30 manufacturerOrderKey;
    @XmlElement(name = "MidTermReviewDate")
    protected FieldDate midTermReviewDate;
    // subModelVariant is its own element and is not derived from subModel.
    @XmlElement(name = "SubModelVariant")
    protected FieldInteger subModelVariant;
    @XmlElement(name = "TokenColorScheme")
    protected FieldString3 tokenColorScheme;
    // The three FieldString50 vehicle type fields are independent of each other and of the
    // FieldString60 vehicleTypeName.
    @XmlElement(name = "VehicleTypeAUFromKba")
    protected FieldString50 vehicleTypeAUFromKba;
    @XmlElement(name = "VehicleTypeFromKba")
    protected FieldString50 vehicleTypeFromKba;
    @XmlElement(name = "VehicleTypeFromManufacturer")
    protected FieldString50 vehicleTypeFromManufacturer;
    // The element is spelled Colorcode with a lower-case c in the middle. It must stay exactly so
    // to bind, unlike the camel-cased names elsewhere.
    @XmlElement(name = "Colorcode")
    protected FieldInteger colorcode;
    // mainTypeSubstitution is FieldDecimal while subTypeSubstitution is FieldInteger, so the two
    // are not interchangeable despite their matching names.
    @XmlElement(name = "MainTypeSubstitution")
    protected FieldDecimal mainTypeSubstitution;
    @XmlElement(name = "SubTypeSubstitution")
    protected FieldInteger subTypeSubstitution;
    @XmlElement(name = "NextVehicleInspection")
    protected FieldDate nextVehicleInspection;
    // The four price fields are independent. Nothing here derives the gross price from the net
    // one, or the dat-prefixed values from the others, so each is set and read on its own.
    @XmlElement(name = "OriginalPrice")
    protected FieldDecimal originalPrice;
    @XmlElement(name = "DatOriginalPrice")
    protected FieldDecimal datOriginalPrice;
    @XmlElement(name = "OriginalPriceGross")
    protected FieldDecimal originalPriceGross;
    @XmlElement(name = "DatOriginalPriceGross")
    protected FieldDecimal datOriginalPriceGross;
    // From here on the fields hold nested structures, each its own mapped type. A null means the
    // whole element was absent, so callers must check before walking into it.
    @XmlElement(name = "RegistrationData")
    protected RegistrationData registrationData;
    @XmlElement(name = "OriginalPriceInfo")
    protected OriginalPriceInfo originalPriceInfo;
    @XmlElement(name = "Engine")
    protected Engine engine;
    @XmlElement(name = "Maintenance")
    protected Maintenance maintenance;
    @XmlElement(name = "RunningExpenses")
    protected RunningExpenses runningExpenses;
    @XmlElement(name = "TechInfo")
    protected TechInfo techInfo;
    @XmlElement(name = "Equipment")
    protected Equipment equipment;
    @XmlElement(name = "Tires")
    protected Tires tires;
    // The field is dateCodeEquipment, but the element is DATECodeEquipment and the accessors are
    // getDATECodeEquipment and setDATECodeEquipment. With FIELD access only the annotation decides
    // the element name, so the accessor spelling may differ from the field's.
    @XmlElement(name = "DATECodeEquipment")
    protected EquipSequence dateCodeEquipment;
    // Same pattern as the field above: a vinResult field, a VINResult element, and getVINResult
    // and setVINResult accessors.
    @XmlElement(name = "VINResult")
    protected VINResult vinResult;
    // UpperBodies is a wrapper element. The field holds the nested UpperBodies class below, whose
    // list carries the repeated UpperBody children. A null here means no wrapper element; a
    // non-null wrapper with an empty list still marshals as an empty UpperBodies element.
    @XmlElement(name = "UpperBodies")
    protected UpperBodies upperBodies;
    @XmlElement(name = "DomusVehicleData")
    protected DomusVehicleData domusVehicleData;

    /**
     * Gets the value of the vehicleIdentNumber property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString17 }
     *     
     */
    public FieldString17 getVehicleIdentNumber() {
        // Returns the stored reference, or null when the element was absent; there is no default
        // value. Every getter in this class behaves the same way.
        return vehicleIdentNumber;
    }

    /**
     * Sets the value of the vehicleIdentNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString17 }
     *     
     */
    public void setVehicleIdentNumber(FieldString17 value) {
        // Stores the reference as given, with no null or content check. Setting null drops the
        // element on the next marshal. Every setter in this class behaves the same way.
        this.vehicleIdentNumber = value;
    }

    /**
     * Gets the value of the datECode property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString15 }
     *     
     */
    public FieldString15 getDatECode() {
        return datECode;
    }

    /**
     * Sets the value of the datECode property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString15 }
     *     
     */
    public void setDatECode(FieldString15 value) {
        this.datECode = value;
    }

    /**
     * Gets the value of the container property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString5 }
     *     
     */
    public FieldString5 getContainer() {
        return container;
    }

    /**
     * Sets the value of the container property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString5 }
     *     
     */
    public void setContainer(FieldString5 value) {
        this.container = value;
    }

    /**
     * Gets the value of the constructionYear property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getConstructionYear() {
        return constructionYear;
    }

    /**
     * Sets the value of the constructionYear property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setConstructionYear(FieldInteger value) {
        this.constructionYear = value;
    }

    /**
     * Gets the value of the datConstructionYear property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getDatConstructionYear() {
        return datConstructionYear;
    }

    /**
     * Sets the value of the datConstructionYear property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setDatConstructionYear(FieldInteger value) {
        this.datConstructionYear = value;
    }

    /**
     * Gets the value of the constructionMonth property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getConstructionMonth() {
        return constructionMonth;
    }

    /**
     * Sets the value of the constructionMonth property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setConstructionMonth(FieldInteger value) {
        this.constructionMonth = value;
    }

    /**
     * Gets the value of the constructionTime property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getConstructionTime() {
        return constructionTime;
    }

    /**
     * Sets the value of the constructionTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setConstructionTime(FieldInteger value) {
        this.constructionTime = value;
    }

    /**
     * Gets the value of the constructionTimeFrom property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getConstructionTimeFrom() {
        return constructionTimeFrom;
    }

    /**
     * Sets the value of the constructionTimeFrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setConstructionTimeFrom(FieldInteger value) {
        this.constructionTimeFrom = value;
    }

    /**
     * Gets the value of the constructionTimeTo property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getConstructionTimeTo() {
        return constructionTimeTo;
    }

    /**
     * Sets the value of the constructionTimeTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setConstructionTimeTo(FieldInteger value) {
        this.constructionTimeTo = value;
    }

    /**
     * Gets the value of the initialRegistration property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDate }
     *     
     */
    public FieldDate getInitialRegistration() {
        return initialRegistration;
    }

    /**
     * Sets the value of the initialRegistration property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDate }
     *     
     */
    public void setInitialRegistration(FieldDate value) {
        this.initialRegistration = value;
    }

    /**
     * Gets the value of the recentRegistration property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDate }
     *     
     */
    public FieldDate getRecentRegistration() {
        return recentRegistration;
    }

    /**
     * Sets the value of the recentRegistration property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDate }
     *     
     */
    public void setRecentRegistration(FieldDate value) {
        this.recentRegistration = value;
    }

    /**
     * Gets the value of the mileageEstimated property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getMileageEstimated() {
        return mileageEstimated;
    }

    /**
     * Sets the value of the mileageEstimated property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setMileageEstimated(FieldInteger value) {
        this.mileageEstimated = value;
    }

    /**
     * Gets the value of the mileageOdometer property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getMileageOdometer() {
        return mileageOdometer;
    }

    /**
     * Sets the value of the mileageOdometer property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setMileageOdometer(FieldInteger value) {
        this.mileageOdometer = value;
    }

    /**
     * Gets the value of the mileageAccordingUser property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDecimal }
     *     
     */
    public FieldDecimal getMileageAccordingUser() {
        return mileageAccordingUser;
    }

    /**
     * Sets the value of the mileageAccordingUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDecimal }
     *     
     */
    public void setMileageAccordingUser(FieldDecimal value) {
        this.mileageAccordingUser = value;
    }

    /**
     * Gets the value of the mileageComment property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString }
     *     
     */
    public FieldString getMileageComment() {
        return mileageComment;
    }

    /**
     * Sets the value of the mileageComment property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString }
     *     
     */
    public void setMileageComment(FieldString value) {
        this.mileageComment = value;
    }

    /**
     * Gets the value of the manufacturerName property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString40 }
     *     
     */
    public FieldString40 getManufacturerName() {
        return manufacturerName;
    }

    /**
     * Sets the value of the manufacturerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString40 }
     *     
     */
    public void setManufacturerName(FieldString40 value) {
        this.manufacturerName = value;
    }

    /**
     * Gets the value of the datManufacturerName property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString40 }
     *     
     */
    public FieldString40 getDatManufacturerName() {
        return datManufacturerName;
    }

    /**
     * Sets the value of the datManufacturerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString40 }
     *     
     */
    public void setDatManufacturerName(FieldString40 value) {
        this.datManufacturerName = value;
    }

    /**
     * Gets the value of the salesDescription property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString40 }
     *     
     */
    public FieldString40 getSalesDescription() {
        return salesDescription;
    }

    /**
     * Sets the value of the salesDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString40 }
     *     
     */
    public void setSalesDescription(FieldString40 value) {
        this.salesDescription = value;
    }

    /**
     * Gets the value of the vehicleTypeName property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString60 }
     *     
     */
    public FieldString60 getVehicleTypeName() {
        return vehicleTypeName;
    }

    /**
     * Sets the value of the vehicleTypeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString60 }
     *     
     */
    public void setVehicleTypeName(FieldString60 value) {
        this.vehicleTypeName = value;
    }

    /**
     * Gets the value of the baseModelName property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString60 }
     *     
     */
    public FieldString60 getBaseModelName() {
        return baseModelName;
    }

    /**
     * Sets the value of the baseModelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString60 }
     *     
     */
    public void setBaseModelName(FieldString60 value) {
        this.baseModelName = value;
    }

    /**
     * Gets the value of the subModelName property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString60 }
     *     
     */
    public FieldString60 getSubModelName() {
        return subModelName;
    }

    /**
     * Sets the value of the subModelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString60 }
     *     
     */
    public void setSubModelName(FieldString60 value) {
        this.subModelName = value;
    }

    /**
     * Gets the value of the containerName property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString }
     *     
     */
    public FieldString getContainerName() {
        return containerName;
    }

    /**
     * Sets the value of the containerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString }
     *     
     */
    public void setContainerName(FieldString value) {
        this.containerName = value;
    }

    /**
     * Gets the value of the vehicleType property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getVehicleType() {
        return vehicleType;
    }

    /**
     * Sets the value of the vehicleType property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setVehicleType(FieldInteger value) {
        this.vehicleType = value;
    }

    /**
     * Gets the value of the manufacturer property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getManufacturer() {
        return manufacturer;
    }

    /**
     * Sets the value of the manufacturer property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setManufacturer(FieldInteger value) {
        this.manufacturer = value;
    }

    /**
     * Gets the value of the baseModel property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getBaseModel() {
        return baseModel;
    }

    /**
     * Sets the value of the baseModel property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setBaseModel(FieldInteger value) {
        this.baseModel = value;
    }

    /**
     * Gets the value of the subModel property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getSubModel() {
        return subModel;
    }

    /**
     * Sets the value of the subModel property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setSubModel(FieldInteger value) {
        this.subModel = value;
    }

    /**
     * Gets the value of the identificationSource property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdentificationSource() {
        return identificationSource;
    }

    /**
     * Sets the value of the identificationSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentificationSource(String value) {
        this.identificationSource = value;
    }

    /**
     * Gets the value of the country property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCountry() {
        return country;
    }

    /**
     * Sets the value of the country property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCountry(String value) {
        this.country = value;
    }

    /**
     * Gets the value of the vinActive property.
     * 
     * @return
     *     possible object is
     *     {@link FieldBoolean }
     *     
     */
    public FieldBoolean getVinActive() {
        return vinActive;
    }

    /**
     * Sets the value of the vinActive property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldBoolean }
     *     
     */
    public void setVinActive(FieldBoolean value) {
        this.vinActive = value;
    }

    /**
     * Gets the value of the vinEquipmentChanged property.
     * 
     * @return
     *     possible object is
     *     {@link FieldBoolean }
     *     
     */
    public FieldBoolean getVinEquipmentChanged() {
        return vinEquipmentChanged;
    }

    /**
     * Sets the value of the vinEquipmentChanged property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldBoolean }
     *     
     */
    public void setVinEquipmentChanged(FieldBoolean value) {
        this.vinEquipmentChanged = value;
    }

    /**
     * Gets the value of the vinChecksum property.
     * 
     * @return
     *     possible object is
     *     {@link FieldCharacter }
     *     
     */
    public FieldCharacter getVinChecksum() {
        return vinChecksum;
    }

    /**
     * Sets the value of the vinChecksum property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldCharacter }
     *     
     */
    public void setVinChecksum(FieldCharacter value) {
        this.vinChecksum = value;
    }

    /**
     * Gets the value of the releaseIndicator property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReleaseIndicator() {
        return releaseIndicator;
    }

    /**
     * Sets the value of the releaseIndicator property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReleaseIndicator(String value) {
        this.releaseIndicator = value;
    }

    /**
     * Gets the value of the kbaNumbers property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKbaNumbers() {
        // Returns the element text unchanged; the element name here comes from the field name, not
        // from an annotation value.
        return kbaNumbers;
    }

    /**
     * Sets the value of the kbaNumbers property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKbaNumbers(String value) {
        this.kbaNumbers = value;
    }

    /**
     * Gets the value of the typeOfConstruction property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString40 }
     *     
     */
    public FieldString40 getTypeOfConstruction() {
        return typeOfConstruction;
    }

    /**
     * Sets the value of the typeOfConstruction property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString40 }
     *     
     */
    public void setTypeOfConstruction(FieldString40 value) {
        this.typeOfConstruction = value;
    }

    /**
     * Gets the value of the constructionYearManual property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString40 }
     *     
     */
    public FieldString40 getConstructionYearManual() {
        return constructionYearManual;
    }

    /**
     * Sets the value of the constructionYearManual property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString40 }
     *     
     */
    public void setConstructionYearManual(FieldString40 value) {
        this.constructionYearManual = value;
    }

    /**
     * Gets the value of the colorScheme property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString3 }
     *     
     */
    public FieldString3 getColorScheme() {
        return colorScheme;
    }

    /**
     * Sets the value of the colorScheme property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString3 }
     *     
     */
    public void setColorScheme(FieldString3 value) {
        this.colorScheme = value;
    }

    /**
     * Gets the value of the colorSchemeManual property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString30 }
     *     
     */
    public FieldString30 getColorSchemeManual() {
        return colorSchemeManual;
    }

    /**
     * Sets the value of the colorSchemeManual property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString30 }
     *     
     */
    public void setColorSchemeManual(FieldString30 value) {
        this.colorSchemeManual = value;
    }

    /**
     * Gets the value of the colorVariant property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString }
     *     
     */
    public FieldString getColorVariant() {
        return colorVariant;
    }

    /**
     * Sets the value of the colorVariant property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString }
     *     
     */
    public void setColorVariant(FieldString value) {
        this.colorVariant = value;
    }

    /**
     * Gets the value of the datBaseModelName property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString40 }
     *     
     */
    public FieldString40 getDatBaseModelName() {
        return datBaseModelName;
    }

    /**
     * Sets the value of the datBaseModelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString40 }
     *     
     */
    public void setDatBaseModelName(FieldString40 value) {
        this.datBaseModelName = value;
    }

    /**
     * Gets the value of the datSubModelName property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString60 }
     *     
     */
    public FieldString60 getDatSubModelName() {
        return datSubModelName;
    }

    /**
     * Sets the value of the datSubModelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString60 }
     *     
     */
    public void setDatSubModelName(FieldString60 value) {
        this.datSubModelName = value;
    }

    /**
     * Gets the value of the generalInspectionDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGeneralInspectionDate() {
        return generalInspectionDate;
    }

    /**
     * Sets the value of the generalInspectionDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGeneralInspectionDate(String value) {
        // Accepts any string; no date format is checked, and the value is written back out as is.
        this.generalInspectionDate = value;
    }

    /**
     * Gets the value of the lastRegistration property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDate }
     *     
     */
    public FieldDate getLastRegistration() {
        return lastRegistration;
    }

    /**
     * Sets the value of the lastRegistration property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDate }
     *     
     */
    public void setLastRegistration(FieldDate value) {
        this.lastRegistration = value;
    }

    /**
     * Gets the value of the manufacturerOrderKey property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString30 }
     *     
     */
    public FieldString30 getManufacturerOrderKey() {
        return manufacturerOrderKey;
    }

    /**
     * Sets the value of the manufacturerOrderKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString30 }
     *     
     */
    public void setManufacturerOrderKey(FieldString30 value) {
        this.manufacturerOrderKey = value;
    }

    /**
     * Gets the value of the midTermReviewDate property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDate }
     *     
     */
    public FieldDate getMidTermReviewDate() {
        return midTermReviewDate;
    }

    /**
     * Sets the value of the midTermReviewDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDate }
     *     
     */
    public void setMidTermReviewDate(FieldDate value) {
        this.midTermReviewDate = value;
    }

    /**
     * Gets the value of the subModelVariant property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getSubModelVariant() {
        return subModelVariant;
    }

    /**
     * Sets the value of the subModelVariant property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setSubModelVariant(FieldInteger value) {
        this.subModelVariant = value;
    }

    /**
     * Gets the value of the tokenColorScheme property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString3 }
     *     
     */
    public FieldString3 getTokenColorScheme() {
        return tokenColorScheme;
    }

    /**
     * Sets the value of the tokenColorScheme property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString3 }
     *     
     */
    public void setTokenColorScheme(FieldString3 value) {
        this.tokenColorScheme = value;
    }

    /**
     * Gets the value of the vehicleTypeAUFromKba property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString50 }
     *     
     */
    public FieldString50 getVehicleTypeAUFromKba() {
        return vehicleTypeAUFromKba;
    }

    /**
     * Sets the value of the vehicleTypeAUFromKba property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString50 }
     *     
     */
    public void setVehicleTypeAUFromKba(FieldString50 value) {
        this.vehicleTypeAUFromKba = value;
    }

    /**
     * Gets the value of the vehicleTypeFromKba property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString50 }
     *     
     */
    public FieldString50 getVehicleTypeFromKba() {
        return vehicleTypeFromKba;
    }

    /**
     * Sets the value of the vehicleTypeFromKba property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString50 }
     *     
     */
    public void setVehicleTypeFromKba(FieldString50 value) {
        this.vehicleTypeFromKba = value;
    }

    /**
     * Gets the value of the vehicleTypeFromManufacturer property.
     * 
     * @return
     *     possible object is
     *     {@link FieldString50 }
     *     
     */
    public FieldString50 getVehicleTypeFromManufacturer() {
        return vehicleTypeFromManufacturer;
    }

    /**
     * Sets the value of the vehicleTypeFromManufacturer property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldString50 }
     *     
     */
    public void setVehicleTypeFromManufacturer(FieldString50 value) {
        this.vehicleTypeFromManufacturer = value;
    }

    /**
     * Gets the value of the colorcode property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getColorcode() {
        return colorcode;
    }

    /**
     * Sets the value of the colorcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setColorcode(FieldInteger value) {
        this.colorcode = value;
    }

    /**
     * Gets the value of the mainTypeSubstitution property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDecimal }
     *     
     */
    public FieldDecimal getMainTypeSubstitution() {
        return mainTypeSubstitution;
    }

    /**
     * Sets the value of the mainTypeSubstitution property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDecimal }
     *     
     */
    public void setMainTypeSubstitution(FieldDecimal value) {
        this.mainTypeSubstitution = value;
    }

    /**
     * Gets the value of the subTypeSubstitution property.
     * 
     * @return
     *     possible object is
     *     {@link FieldInteger }
     *     
     */
    public FieldInteger getSubTypeSubstitution() {
        return subTypeSubstitution;
    }

    /**
     * Sets the value of the subTypeSubstitution property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldInteger }
     *     
     */
    public void setSubTypeSubstitution(FieldInteger value) {
        this.subTypeSubstitution = value;
    }

    /**
     * Gets the value of the nextVehicleInspection property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDate }
     *     
     */
    public FieldDate getNextVehicleInspection() {
        return nextVehicleInspection;
    }

    /**
     * Sets the value of the nextVehicleInspection property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDate }
     *     
     */
    public void setNextVehicleInspection(FieldDate value) {
        this.nextVehicleInspection = value;
    }

    /**
     * Gets the value of the originalPrice property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDecimal }
     *     
     */
    public FieldDecimal getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Sets the value of the originalPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDecimal }
     *     
     */
    public void setOriginalPrice(FieldDecimal value) {
        this.originalPrice = value;
    }

    /**
     * Gets the value of the datOriginalPrice property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDecimal }
     *     
     */
    public FieldDecimal getDatOriginalPrice() {
        return datOriginalPrice;
    }

    /**
     * Sets the value of the datOriginalPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDecimal }
     *     
     */
    public void setDatOriginalPrice(FieldDecimal value) {
        this.datOriginalPrice = value;
    }

    /**
     * Gets the value of the originalPriceGross property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDecimal }
     *     
     */
    public FieldDecimal getOriginalPriceGross() {
        return originalPriceGross;
    }

    /**
     * Sets the value of the originalPriceGross property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDecimal }
     *     
     */
    public void setOriginalPriceGross(FieldDecimal value) {
        this.originalPriceGross = value;
    }

    /**
     * Gets the value of the datOriginalPriceGross property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDecimal }
     *     
     */
    public FieldDecimal getDatOriginalPriceGross() {
        return datOriginalPriceGross;
    }

    /**
     * Sets the value of the datOriginalPriceGross property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDecimal }
     *     
     */
    public void setDatOriginalPriceGross(FieldDecimal value) {
        this.datOriginalPriceGross = value;
    }

    /**
     * Gets the value of the registrationData property.
     * 
     * @return
     *     possible object is
     *     {@link RegistrationData }
     *     
     */
    public RegistrationData getRegistrationData() {
        // Returns the nested object itself, not a copy, so changes made through it change this
        // Vehicle's content.
        return registrationData;
    }

    /**
     * Sets the value of the registrationData property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegistrationData }
     *     
     */
    public void setRegistrationData(RegistrationData value) {
        // Keeps the reference passed in. Handing the same object to two vehicles makes them share
        // it, and a change through one shows in both.
        this.registrationData = value;
    }

    /**
     * Gets the value of the originalPriceInfo property.
     * 
     * @return
     *     possible object is
     *     {@link OriginalPriceInfo }
     *     
     */
    public OriginalPriceInfo getOriginalPriceInfo() {
        return originalPriceInfo;
    }

    /**
     * Sets the value of the originalPriceInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link OriginalPriceInfo }
     *     
     */
    public void setOriginalPriceInfo(OriginalPriceInfo value) {
        this.originalPriceInfo = value;
    }

    /**
     * Gets the value of the engine property.
     * 
     * @return
     *     possible object is
     *     {@link Engine }
     *     
     */
    public Engine getEngine() {
        return engine;
    }

    /**
     * Sets the value of the engine property.
     * 
     * @param value
     *     allowed object is
     *     {@link Engine }
     *     
     */
    public void setEngine(Engine value) {
        this.engine = value;
    }

    /**
     * Gets the value of the maintenance property.
     * 
     * @return
     *     possible object is
     *     {@link Maintenance }
     *     
     */
    public Maintenance getMaintenance() {
        return maintenance;
    }

    /**
     * Sets the value of the maintenance property.
     * 
     * @param value
     *     allowed object is
     *     {@link Maintenance }
     *     
     */
    public void setMaintenance(Maintenance value) {
        this.maintenance = value;
    }

    /**
     * Gets the value of the runningExpenses property.
     * 
     * @return
     *     possible object is
     *     {@link RunningExpenses }
     *     
     */
    public RunningExpenses getRunningExpenses() {
        return runningExpenses;
    }

    /**
     * Sets the value of the runningExpenses property.
     * 
     * @param value
     *     allowed object is
     *     {@link RunningExpenses }
     *     
     */
    public void setRunningExpenses(RunningExpenses value) {
        this.runningExpenses = value;
    }

    /**
     * Gets the value of the techInfo property.
     * 
     * @return
     *     possible object is
     *     {@link TechInfo }
     *     
     */
    public TechInfo getTechInfo() {
        return techInfo;
    }

    /**
     * Sets the value of the techInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link TechInfo }
     *     
     */
    public void setTechInfo(TechInfo value) {
        this.techInfo = value;
    }

    /**
     * Gets the value of the equipment property.
     * 
     * @return
     *     possible object is
     *     {@link Equipment }
     *     
     */
    public Equipment getEquipment() {
        return equipment;
    }

    /**
     * Sets the value of the equipment property.
     * 
     * @param value
     *     allowed object is
     *     {@link Equipment }
     *     
     */
    public void setEquipment(Equipment value) {
        this.equipment = value;
    }

    /**
     * Gets the value of the tires property.
     * 
     * @return
     *     possible object is
     *     {@link Tires }
     *     
     */
    public Tires getTires() {
        return tires;
    }

    /**
     * Sets the value of the tires property.
     * 
     * @param value
     *     allowed object is
     *     {@link Tires }
     *     
     */
    public void setTires(Tires value) {
        this.tires = value;
    }

    /**
     * Gets the value of the dateCodeEquipment property.
     * 
     * @return
     *     possible object is
     *     {@link EquipSequence }
     *     
     */
    public EquipSequence getDATECodeEquipment() {
        // Named after the element rather than the field; see the dateCodeEquipment declaration.
        return dateCodeEquipment;
    }

    /**
     * Sets the value of the dateCodeEquipment property.
     * 
     * @param value
     *     allowed object is
     *     {@link EquipSequence }
     *     
     */
    public void setDATECodeEquipment(EquipSequence value) {
        this.dateCodeEquipment = value;
    }

    /**
     * Gets the value of the vinResult property.
     * 
     * @return
     *     possible object is
     *     {@link VINResult }
     *     
     */
    public VINResult getVINResult() {
        // Named after the element rather than the field; see the vinResult declaration.
        return vinResult;
    }

    /**
     * Sets the value of the vinResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link VINResult }
     *     
     */
    public void setVINResult(VINResult value) {
        this.vinResult = value;
    }

    /**
     * Gets the value of the upperBodies property.
     * 
     * @return
     *     possible object is
     *     {@link UpperBodies }
     *     
     */
    public UpperBodies getUpperBodies() {
        return upperBodies;
    }

    /**
     * Sets the value of the upperBodies property.
     * 
     * @param value
     *     allowed object is
     *     {@link UpperBodies }
     *     
     */
    public void setUpperBodies(UpperBodies value) {
        this.upperBodies = value;
    }

    /**
     * Gets the value of the domusVehicleData property.
     * 
     * @return
     *     possible object is
     *     {@link DomusVehicleData }
     *     
     */
    public DomusVehicleData getDomusVehicleData() {
        return domusVehicleData;
    }

    /**
     * Sets the value of the domusVehicleData property.
     * 
     * @param value
     *     allowed object is
     *     {@link DomusVehicleData }
     *     
     */
    public void setDomusVehicleData(DomusVehicleData value) {
        this.domusVehicleData = value;
    }


    // Nested type for the UpperBodies wrapper element. It has no XmlRootElement, so it is only
    // read or written as content of a Vehicle, not as a document of its own. propOrder lists the
    // single upperBody field, and JAXB requires that name to match a field of this class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "upperBody"
    })
    public static class UpperBodies {

        // Each list item maps to one repeated UpperBody child element, and list order follows
        // document order in both directions.
        @XmlElement(name = "UpperBody")
        protected List<UpperBody> upperBody;

        /**
         * Gets the value of the upperBody property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the upperBody property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getUpperBody().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link UpperBody }
         * 
         * 
         */
        public List<UpperBody> getUpperBody() {
            // The list is created on first access, so this getter never returns null. After any
            // call, an absent element and an empty list look the same to callers. JAXB reads the
            // field directly, so an untouched null field and an empty list both produce no
            // UpperBody children.
            if (upperBody == null) {
                upperBody = new ArrayList<UpperBody>();
            }
            // The live list is returned, not a copy. There is no setter, so adding or removing
            // items here is the only way to change the children.
            return this.upperBody;
        }

    }

}
