/*
 * Maps the Estimation XML document onto a tree of plain Java objects using JAXB field access.
 * Estimation is the root element, and each nested static class maps one child element, down to
 * vehicle data, rates, calculation positions and results. Unmarshalling writes the annotated
 * fields directly, and marshalling writes them back in each class's propOrder sequence, so the
 * getters and setters serve only application code. Repeating elements are live lists created on
 * first access and have no setter, so callers add to or remove from the returned list. Primitive
 * fields are always written and read back as zero or false when absent, while wrapper and
 * reference fields left null are omitted.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "uid",
    "globalSetting",
    "fileDamage",
    "contactInfo",
    "vehicle",
    "vehConfig",
    "vehTyres",
    "valuation",
    "calculation",
    "attachment"
})
@XmlRootElement(name = "Estimation")
public class Estimation {

    // Optional identifier text, omitted from output when null. The accessors are spelled getUID
    // and setUID while the field is uid. That mismatch does not affect JAXB, because field access
    // reads uid itself and never calls the accessors.
    @XmlElement(name = "UID")
    protected String uid;
    // The required flag is recorded for schema purposes only. Without a schema attached to the
    // marshaller or unmarshaller, JAXB does not enforce it, so a null GlobalSetting simply
    // produces a document with no GlobalSetting element. The same holds for every member in this
    // file marked required = true.
    @XmlElement(name = "GlobalSetting", required = true)
    protected Estimation.GlobalSetting globalSetting;
    // Single optional claim-file block holding reference numbers, status history, the damage place
    // and descriptions. Null leaves the FileDamage element out of the output.
    @XmlElement(name = "FileDamage")
    protected Estimation.FileDamage fileDamage;
    // One list entry per ContactInfo element, kept in document order. The field stays null until
    // getContactInfo is called or unmarshalling fills it.
    @XmlElement(name = "ContactInfo")
    protected List<Estimation.ContactInfo> contactInfo;
    // Vehicle can repeat, with each entry carrying its own Origin attribute. The list keeps
    // document order and has no index by Origin, so finding a particular vehicle means scanning
    // the list.
    @XmlElement(name = "Vehicle")
    protected List<Estimation.Vehicle> vehicle;
    // Optional equipment configuration. It holds its own Setting block, separate from the Setting
    // blocks of Vehicle and Calculation.
    @XmlElement(name = "VehConfig")
    protected Estimation.VehConfig vehConfig;
    // Optional tyre block. It is independent of the tyre text fields in
    // FileDamage.DescOfDamagedVeh; nothing here copies values between the two.
    @XmlElement(name = "VehTyres")
    protected Estimation.VehTyres vehTyres;
    // Optional valuation block with list prices and residual or salvage values. Its primitive
    // amounts are written whenever the block itself is non-null.
    @XmlElement(name = "Valuation")
    protected Estimation.Valuation valuation;
    // Optional repair-cost calculation. It is the largest subtree, holding rates, positions and
    // the stored Result totals.
    @XmlElement(name = "Calculation")
    protected Estimation.Calculation calculation;
    // Attachment entries in document order, each an AttachmentType with an extra DocumentType
    // attribute.
    @XmlElement(name = "Attachment")
    protected List<Estimation.Attachment> attachment;

    public String getUID() {
        return uid;
    }

    public void setUID(String value) {
        this.uid = value;
    }

    // Returns the stored object itself rather than a copy, as every getter in this file does, so
    // changes made through the returned GlobalSetting show up in this Estimation and in its next
    // marshal.
    public Estimation.GlobalSetting getGlobalSetting() {
        return globalSetting;
    }

    // Stores the given reference unchanged. Passing null removes GlobalSetting from the next
    // marshal, and passing the same instance to two Estimations makes them share it, so edits to
    // one show in both.
    public void setGlobalSetting(Estimation.GlobalSetting value) {
        this.globalSetting = value;
    }

    public Estimation.FileDamage getFileDamage() {
        return fileDamage;
    }

    public void setFileDamage(Estimation.FileDamage value) {
        this.fileDamage = value;
    }

    // Creates the backing list on the first call and then keeps returning that same list, never a
    // copy. Adding to the result is therefore the only way to attach contacts, since no setter
    // exists. After the first call the field is an empty list instead of null, and an empty list
    // still marshals to no ContactInfo elements at all.
    public List<Estimation.ContactInfo> getContactInfo() {
        if (contactInfo == null) {
            contactInfo = new ArrayList();
        }
        return this.contactInfo;
    }

    // Same lazy pattern as getContactInfo. To replace every vehicle, call clear and then addAll on
    // the returned list. None of the nested classes defines equals, so contains and remove(Object)
    // on this list match only the exact instance that was added.
    public List<Estimation.Vehicle> getVehicle() {
        if (vehicle == null) {
            vehicle = new ArrayList();
        }
        return this.vehicle;
    }

    public Estimation.VehConfig getVehConfig() {
        return vehConfig;
    }

    public void setVehConfig(Estimation.VehConfig value) {
        this.vehConfig = value;
    }

    public Estimation.VehTyres getVehTyres() {
        return vehTyres;
    }

    public void setVehTyres(Estimation.VehTyres value) {
        this.vehTyres = value;
    }

    public Estimation.Valuation getValuation() {
        return valuation;
    }

    public void setValuation(Estimation.Valuation value) {
        this.valuation = value;
    }

    public Estimation.Calculation getCalculation() {
        return calculation;
    }

    public void setCalculation(Estimation.Calculation value) {
        this.calculation = value;
    }

    // Same lazy pattern. Items added here are written after Calculation, because Attachment is
    // last in the root propOrder, whatever order the caller builds things in.
    public List<Estimation.Attachment> getAttachment() {
        if (attachment == null) {
            attachment = new ArrayList();
        }
        return this.attachment;
    }


    // One vehicle entry. Setting and Identification are marked required; Technic, MiscInfo and
    // PriceInfo are optional. They are written in that order as child elements, while Origin is
    // written as an attribute on the Vehicle element itself.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "setting",
        "identification",
        "technic",
        "miscInfo",
        "priceInfo"
    })
    public static class Vehicle {

        // Setting is typed StateType, the same type used by the Setting members of VehConfig,
        // Calculation, FileDamage and ContactInfo. Each block nevertheless holds its own instance
        // unless a caller sets a shared one.
        @XmlElement(name = "Setting", required = true)
        protected StateType setting;
        @XmlElement(name = "Identification", required = true)
        protected Estimation.Vehicle.Identification identification;
        @XmlElement(name = "Technic")
        protected Estimation.Vehicle.Technic technic;
        @XmlElement(name = "MiscInfo")
        protected Estimation.Vehicle.MiscInfo miscInfo;
        // Price details use the shared VehPriceType, the same type held by Valuation.ListNewPrice
        // and the other Valuation list-price members.
        @XmlElement(name = "PriceInfo")
        protected VehPriceType priceInfo;
        // Attribute value held as a plain string. A null Origin omits the attribute even though it
        // is marked required.
        @XmlAttribute(name = "Origin", required = true)
        protected String origin;

        public StateType getSetting() {
            return setting;
        }

        public void setSetting(StateType value) {
            this.setting = value;
        }

        public Estimation.Vehicle.Identification getIdentification() {
            return identification;
        }

        public void setIdentification(Estimation.Vehicle.Identification value) {
            this.identification = value;
        }

        public Estimation.Vehicle.Technic getTechnic() {
            return technic;
        }

        public void setTechnic(Estimation.Vehicle.Technic value) {
            this.technic = value;
        }

        public Estimation.Vehicle.MiscInfo getMiscInfo() {
            return miscInfo;
        }

        public void setMiscInfo(Estimation.Vehicle.MiscInfo value) {
            this.miscInfo = value;
        }

        public VehPriceType getPriceInfo() {
            return priceInfo;
        }

        public void setPriceInfo(VehPriceType value) {
            this.priceInfo = value;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String value) {
            this.origin = value;
        }

        // Registration and type data for one vehicle. Most members are strings. Doors, MilUnit,
        // Mileage and MilCount are primitive ints, and FirstReg and ModelYear are xs:date
        // calendars, so these behave differently from the strings when missing or unset.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "styleCd",
            "styleText",
            "makeCd",
            "makeText",
            "modelCd",
            "manCd",
            "modelRangeCd",
            "modelRangeText",
            "modelText",
            "typeNo",
            "paintTypeNo",
            "identCd",
            "typeText",
            "intTypeNo",
            "bodyType",
            "driveType",
            "fuel",
            "doors",
            "firstReg",
            "modelYear",
            "vin",
            "milUnit",
            "mileage",
            "milCount",
            "regPlt"
        })
        public static class Identification {

            // Each code string is paired with a text string, for example StyleCd with StyleText
            // and MakeCd with MakeText. Nothing here keeps a code and its text consistent, so
            // changing one leaves the other as it was.
            @XmlElement(name = "StyleCd", required = true)
            protected String styleCd;
            @XmlElement(name = "StyleText", required = true)
            protected String styleText;
            @XmlElement(name = "MakeCd", required = true)
            protected String makeCd;
            @XmlElement(name = "MakeText", required = true)
            protected String makeText;
            @XmlElement(name = "ModelCd", required = true)
            protected String modelCd;
            @XmlElement(name = "ManCd", required = true)
            protected String manCd;
            @XmlElement(name = "ModelRangeCd", required = true)
            protected String modelRangeCd;
            @XmlElement(name = "ModelRangeText", required = true)
            protected String modelRangeText;
            @XmlElement(name = "ModelText", required = true)
            protected String modelText;
            @XmlElement(name = "TypeNo", required = true)
            protected String typeNo;
            // PaintTypeNo is the only string in this block without required = true; either way, a
            // null value drops the element.
            @XmlElement(name = "PaintTypeNo")
            protected String paintTypeNo;
            @XmlElement(name = "IdentCd", required = true)
            protected String identCd;
            @XmlElement(name = "TypeText", required = true)
            protected String typeText;
            @XmlElement(name = "IntTypeNo", required = true)
            protected String intTypeNo;
            @XmlElement(name = "BodyType", required = true)
            protected String bodyType;
            @XmlElement(name = "DriveType", required = true)
            protected String driveType;
            @XmlElement(name = "Fuel", required = true)
            protected String fuel;
            // Primitive int. An Identification with no Doors element reads back as 0,
            // indistinguishable from an explicit 0, and a freshly constructed object marshals as
            // <Doors>0</Doors> instead of leaving the element out.
            @XmlElement(name = "Doors")
            protected int doors;
            // The xs:date schema type makes JAXB write only the date part of the calendar, plus a
            // timezone if one is set. Hour, minute and second fields are not written.
            @XmlElement(name = "FirstReg", required = true)
            @XmlSchemaType(name = "date")
            protected XMLGregorianCalendar firstReg;
            // Also an xs:date calendar, but optional: a null ModelYear is simply omitted, whereas
            // FirstReg is marked required.
            @XmlElement(name = "ModelYear")
            @XmlSchemaType(name = "date")
            protected XMLGregorianCalendar modelYear;
            @XmlElement(name = "VIN", required = true)
            protected String vin;
            // Primitive int written on every marshal. Like the other ints in this block it
            // defaults to 0 when absent, and no values or ranges are enforced here.
            @XmlElement(name = "MilUnit")
            protected int milUnit;
            // Mileage fits the int range only, so readings above 2147483647 cannot be held. A
            // missing element reads as 0, the same as a zero reading.
            @XmlElement(name = "Mileage")
            protected int mileage;
            // Another primitive counter written even when unset. Its relation to Mileage and
            // MilUnit is not checked anywhere in this class.
            @XmlElement(name = "MilCount")
            protected int milCount;
            // Registration plate text, marked required. FileDamage also has RegistrationPlate and
            // RegistrationPlateThirdParty strings that are never synchronised with this one.
            @XmlElement(name = "RegPlt", required = true)
            protected String regPlt;

            public String getStyleCd() {
                return styleCd;
            }

            public void setStyleCd(String value) {
                this.styleCd = value;
            }

            public String getStyleText() {
                return styleText;
            }

            public void setStyleText(String value) {
                this.styleText = value;
            }

            public String getMakeCd() {
                return makeCd;
            }

            public void setMakeCd(String value) {
                this.makeCd = value;
            }

            public String getMakeText() {
                return makeText;
            }

            public void setMakeText(String value) {
                this.makeText = value;
            }

            public String getModelCd() {
                return modelCd;
            }

            public void setModelCd(String value) {
                this.modelCd = value;
            }

            public String getManCd() {
                return manCd;
            }

            public void setManCd(String value) {
                this.manCd = value;
            }

            public String getModelRangeCd() {
                return modelRangeCd;
            }

            public void setModelRangeCd(String value) {
                this.modelRangeCd = value;
            }

            public String getModelRangeText() {
                return modelRangeText;
            }

            public void setModelRangeText(String value) {
                this.modelRangeText = value;
            }

            public String getModelText() {
                return modelText;
            }

            public void setModelText(String value) {
                this.modelText = value;
            }

            public String getTypeNo() {
                return typeNo;
            }

            public void setTypeNo(String value) {
                this.typeNo = value;
            }

            public String getPaintTypeNo() {
                return paintTypeNo;
            }

            public void setPaintTypeNo(String value) {
                this.paintTypeNo = value;
            }

            public String getIdentCd() {
                return identCd;
            }

            public void setIdentCd(String value) {
                this.identCd = value;
            }

            public String getTypeText() {
                return typeText;
            }

            public void setTypeText(String value) {
                this.typeText = value;
            }

            public String getIntTypeNo() {
                return intTypeNo;
            }

            public void setIntTypeNo(String value) {
                this.intTypeNo = value;
            }

            public String getBodyType() {
                return bodyType;
            }

            public void setBodyType(String value) {
                this.bodyType = value;
            }

            /**
             * *DriveType** Drive type
             */
            public String getDriveType() {
                // Returns the drive type exactly as stored. It is a free-form string, so no
                // particular value is guaranteed.
                return driveType;
            }

            public void setDriveType(String value) {
                this.driveType = value;
            }

            public String getFuel() {
                return fuel;
            }

            public void setFuel(String value) {
                this.fuel = value;
            }

            public int getDoors() {
                return doors;
            }

            public void setDoors(int value) {
                this.doors = value;
            }

            public XMLGregorianCalendar getFirstReg() {
                return firstReg;
            }

            // Stores the caller's XMLGregorianCalendar reference without copying. Because that
            // class is mutable, later changes the caller makes to the same calendar object also
            // change the date this Identification will marshal.
            public void setFirstReg(XMLGregorianCalendar value) {
                this.firstReg = value;
            }

            public XMLGregorianCalendar getModelYear() {
                return modelYear;
            }

            public void setModelYear(XMLGregorianCalendar value) {
                this.modelYear = value;
            }

            // The VIN is held as received. No length or character check is applied here, so
            // whatever string was unmarshalled or set is written back unchanged.
            public String getVIN() {
                return vin;
            }

            public void setVIN(String value) {
                this.vin = value;
            }

            public int getMilUnit() {
                return milUnit;
            }

            public void setMilUnit(int value) {
                this.milUnit = value;
            }

            public int getMileage() {
                return mileage;
            }

            public void setMileage(int value) {
                this.mileage = value;
            }

            public int getMilCount() {
                return milCount;
            }

            public void setMilCount(int value) {
                this.milCount = value;
            }

            public String getRegPlt() {
                return regPlt;
            }

            public void setRegPlt(String value) {
                this.regPlt = value;
            }
        }

        // Engine and drive-train data. Every member, including HP, KW and CCM, is a String, so
        // numbers travel as text exactly as received. Any arithmetic needs an explicit parse by
        // the caller, and that parse fails on null or empty values.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "engPlace",
            "zylPlace",
            "gearBox",
            "hp",
            "kw",
            "colCd",
            "color",
            "fuelMixtureGeneration",
            "ccm"
        })
        public static class Technic {

            @XmlElement(name = "EngPlace", required = true)
            protected String engPlace;
            @XmlElement(name = "ZylPlace", required = true)
            protected String zylPlace;
            @XmlElement(name = "GearBox", required = true)
            protected String gearBox;
            // HP and KW are independent strings. Nothing derives one from the other, so a caller
            // that updates one must update the other itself if they should agree.
            @XmlElement(name = "HP", required = true)
            protected String hp;
            @XmlElement(name = "KW", required = true)
            protected String kw;
            @XmlElement(name = "ColCd", required = true)
            protected String colCd;
            @XmlElement(name = "Color", required = true)
            protected String color;
            // The only optional member of Technic; a null value omits FuelMixtureGeneration from
            // the output.
            @XmlElement(name = "FuelMixtureGeneration")
            protected String fuelMixtureGeneration;
            // Displacement kept as a string. A value such as 1598 stays the text "1598" until a
            // caller converts it.
            @XmlElement(name = "CCM", required = true)
            protected String ccm;

            public String getEngPlace() {
                return engPlace;
            }

            public void setEngPlace(String value) {
                this.engPlace = value;
            }

            public String getZylPlace() {
                return zylPlace;
            }

            public void setZylPlace(String value) {
                this.zylPlace = value;
            }

            public String getGearBox() {
                return gearBox;
            }

            public void setGearBox(String value) {
                this.gearBox = value;
            }

            public String getHP() {
                return hp;
            }

            public void setHP(String value) {
                this.hp = value;
            }

            public String getKW() {
                return kw;
            }

            public void setKW(String value) {
                this.kw = value;
            }

            public String getColCd() {
                return colCd;
            }

            public void setColCd(String value) {
                this.colCd = value;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String value) {
                this.color = value;
            }

            public String getFuelMixtureGeneration() {
                return fuelMixtureGeneration;
            }

            public void setFuelMixtureGeneration(String value) {
                this.fuelMixtureGeneration = value;
            }

            public String getCCM() {
                return ccm;
            }

            public void setCCM(String value) {
                this.ccm = value;
            }
        }

        // Condition and dates block. Condition and the three xs:date members are marked required,
        // while MotorCd and GearCd are optional; in memory any of them may still be null.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "condition",
            "checkDate",
            "emissCheckDate",
            "serviceDate",
            "motorCd",
            "gearCd"
        })
        public static class MiscInfo {

            @XmlElement(name = "Condition", required = true)
            protected String condition;
            // CheckDate, EmissCheckDate and ServiceDate are separate calendars with the same
            // xs:date mapping. Nothing orders or compares them.
            @XmlElement(name = "CheckDate", required = true)
            @XmlSchemaType(name = "date")
            protected XMLGregorianCalendar checkDate;
            @XmlElement(name = "EmissCheckDate", required = true)
            @XmlSchemaType(name = "date")
            protected XMLGregorianCalendar emissCheckDate;
            @XmlElement(name = "ServiceDate", required = true)
            @XmlSchemaType(name = "date")
            protected XMLGregorianCalendar serviceDate;
            @XmlElement(name = "MotorCd")
            protected String motorCd;
            @XmlElement(name = "GearCd")
            protected String gearCd;

            public String getCondition() {
                return condition;
            }

            public void setCondition(String value) {
                this.condition = value;
            }

            public XMLGregorianCalendar getCheckDate() {
                return checkDate;
            }

            public void setCheckDate(XMLGregorianCalendar value) {
                this.checkDate = value;
            }

            public XMLGregorianCalendar getEmissCheckDate() {
                return emissCheckDate;
            }

            public void setEmissCheckDate(XMLGregorianCalendar value) {
                this.emissCheckDate = value;
            }

            public XMLGregorianCalendar getServiceDate() {
                return serviceDate;
            }

            public void setServiceDate(XMLGregorianCalendar value) {
                this.serviceDate = value;
            }

            public String getMotorCd() {
                return motorCd;
            }

            public void setMotorCd(String value) {
                this.motorCd = value;
            }

            public String getGearCd() {
                return gearCd;
            }

            public void setGearCd(String value) {
                this.gearCd = value;
            }
        }
    }


    // Tyre block. NoOfAxes is a primitive count written on every marshal, followed by one Tyre
    // element per list entry in list order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "noOfAxes",
        "tyre"
    })
    public static class VehTyres {

        // Nothing ties this count to the tyre list or to each Tyre's Axis value. For example,
        // NoOfAxes 2 with tyres on Axis 1, 2 and 3 is stored and written back unchanged.
        @XmlElement(name = "NoOfAxes")
        protected int noOfAxes;
        @XmlElement(name = "Tyre", required = true)
        protected List<Estimation.VehTyres.Tyre> tyre;

        public int getNoOfAxes() {
            return noOfAxes;
        }

        public void setNoOfAxes(int value) {
            this.noOfAxes = value;
        }

        // Lazy list like the ones on Estimation. The Tyre element is marked required, but an empty
        // list writes no Tyre at all.
        public List<Estimation.VehTyres.Tyre> getTyre() {
            if (tyre == null) {
                tyre = new ArrayList();
            }
            return this.tyre;
        }

        // One tyre: a primitive Axis number, a Pos string, descriptive text, a primitive
        // ProfileDepth, and a nested Value that carries a numeric amount together with a Role
        // attribute.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "axis",
            "pos",
            "manufacturer",
            "description",
            "profileDepth",
            "value"
        })
        public static class Tyre {

            // Primitive int, so a tyre without an Axis element reads as axis 0 and is written back
            // as <Axis>0</Axis>.
            @XmlElement(name = "Axis")
            protected int axis;
            @XmlElement(name = "Pos", required = true)
            protected String pos;
            @XmlElement(name = "Manufacturer", required = true)
            protected String manufacturer;
            @XmlElement(name = "Description", required = true)
            protected String description;
            // Primitive double. A missing depth reads as 0.0, and JAXB prints doubles in xs:double
            // form, so setting 5 produces <ProfileDepth>5.0</ProfileDepth>.
            @XmlElement(name = "ProfileDepth")
            protected double profileDepth;
            // Required nested value. If it is null the Value element is omitted, leaving the tyre
            // without any amount.
            @XmlElement(name = "Value", required = true)
            protected Estimation.VehTyres.Tyre.Value value;

            public int getAxis() {
                return axis;
            }

            public void setAxis(int value) {
                this.axis = value;
            }

            public String getPos() {
                return pos;
            }

            public void setPos(String value) {
                this.pos = value;
            }

            public String getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(String value) {
                this.manufacturer = value;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String value) {
                this.description = value;
            }

            public double getProfileDepth() {
                return profileDepth;
            }

            public void setProfileDepth(double value) {
                this.profileDepth = value;
            }

            public Estimation.VehTyres.Tyre.Value getValue() {
                return value;
            }

            public void setValue(Estimation.VehTyres.Tyre.Value value) {
                this.value = value;
            }

            // Carries a number as element text plus a Role attribute. For example, <Value
            // Role="x">120.5</Value> unmarshals to value 120.5 and role x. Because the number is
            // bound with @XmlValue, this type cannot hold child elements; the single propOrder
            // entry only names that text field.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class Value {

                // Primitive double text content. An empty element cannot be parsed as a double,
                // and an object that was never set marshals as 0.0.
                @XmlValue
                protected double value;
                // Role attribute, the second part of the text-plus-attribute pair described above.
                // A null role drops the attribute.
                @XmlAttribute(name = "Role", required = true)
                protected String role;

                public double getValue() {
                    return value;
                }

                public void setValue(double value) {
                    this.value = value;
                }

                public String getRole() {
                    return role;
                }

                public void setRole(String value) {
                    this.role = value;
                }
            }
        }
    }

    // Equipment configuration: a required Setting followed by any number of Equipment entries in
    // list order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "setting",
        "equipment"
    })
    public static class VehConfig {

        @XmlElement(name = "Setting", required = true)
        protected StateType setting;
        // List of Equipment elements, each identified by its Role attribute. Duplicate roles are
        // kept as separate entries.
        @XmlElement(name = "Equipment")
        protected List<Estimation.VehConfig.Equipment> equipment;

        public StateType getSetting() {
            return setting;
        }

        public void setSetting(StateType value) {
            this.setting = value;
        }

        // Lazy list; the same identity-based matching applies when removing entries, because
        // Equipment defines no equals.
        public List<Estimation.VehConfig.Equipment> getEquipment() {
            if (equipment == null) {
                equipment = new ArrayList();
            }
            return this.equipment;
        }

        // Each Equipment element holds one ToBeDefined text child and a Role attribute. The
        // child's content is opaque text to this code and is stored and written back unchanged.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "toBeDefined"
        })
        public static class Equipment {

            @XmlElement(name = "ToBeDefined", required = true)
            protected String toBeDefined;
            @XmlAttribute(name = "Role", required = true)
            protected String role;

            public String getToBeDefined() {
                return toBeDefined;
            }

            public void setToBeDefined(String value) {
                this.toBeDefined = value;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String value) {
                this.role = value;
            }
        }
    }

    // Valuation block. The six doubles from SalvageValue onward are primitives, so a partly filled
    // valuation still writes all six, with 0.0 for any that were never set. Function is written as
    // an attribute of Valuation.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "date",
        "etgDbVersion",
        "listNewPrice",
        "listPriceOption",
        "listPriceExtra",
        "salvageValue",
        "residualValueTrade",
        "residualValueRetail",
        "totalLossFactor",
        "salvageValueWithoutOptionsExtras",
        "salvageValueTotalWithoutTotalLossFactor"
    })
    public static class Valuation {

        // Valuation date mapped as xs:date, so only the date part is written. It is independent of
        // the EtgDbTimeStamp held in Calculation.CalcSetting.
        @XmlElement(name = "Date", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar date;
        // Optional database version string. CalcSetting has its own EtgDbVersion, and nothing here
        // keeps the two equal.
        @XmlElement(name = "EtgDbVersion")
        protected String etgDbVersion;
        // ListNewPrice repeats, unlike ListPriceOption and ListPriceExtra, which hold a single
        // VehPriceType each.
        @XmlElement(name = "ListNewPrice", required = true)
        protected List<VehPriceType> listNewPrice;
        @XmlElement(name = "ListPriceOption", required = true)
        protected VehPriceType listPriceOption;
        @XmlElement(name = "ListPriceExtra")
        protected VehPriceType listPriceExtra;
        // Like the five doubles after it, SalvageValue cannot represent "unknown": it is either a
        // number or 0.0, and 0.0 is always written.
        @XmlElement(name = "SalvageValue")
        protected double salvageValue;
        @XmlElement(name = "ResidualValueTrade")
        protected double residualValueTrade;
        @XmlElement(name = "ResidualValueRetail")
        protected double residualValueRetail;
        // TotalLossFactor is stored next to values whose names refer to it, such as
        // SalvageValueTotalWithoutTotalLossFactor. No calculation links them here; each field
        // holds whatever was read or set.
        @XmlElement(name = "TotalLossFactor")
        protected double totalLossFactor;
        @XmlElement(name = "SalvageValueWithoutOptionsExtras")
        protected double salvageValueWithoutOptionsExtras;
        @XmlElement(name = "SalvageValueTotalWithoutTotalLossFactor")
        protected double salvageValueTotalWithoutTotalLossFactor;
        // Function is an attribute of Valuation. Calculation has its own Function attribute, which
        // is held separately.
        @XmlAttribute(name = "Function", required = true)
        protected String function;

        public XMLGregorianCalendar getDate() {
            return date;
        }

        public void setDate(XMLGregorianCalendar value) {
            this.date = value;
        }

        public String getEtgDbVersion() {
            return etgDbVersion;
        }

        public void setEtgDbVersion(String value) {
            this.etgDbVersion = value;
        }

        // Lazy list. The element is marked required, but an empty list writes no ListNewPrice.
        public List<VehPriceType> getListNewPrice() {
            if (listNewPrice == null) {
                listNewPrice = new ArrayList();
            }
            return this.listNewPrice;
        }

        public VehPriceType getListPriceOption() {
            return listPriceOption;
        }

        public void setListPriceOption(VehPriceType value) {
            this.listPriceOption = value;
        }

        public VehPriceType getListPriceExtra() {
            return listPriceExtra;
        }

        public void setListPriceExtra(VehPriceType value) {
            this.listPriceExtra = value;
        }

        public double getSalvageValue() {
            return salvageValue;
        }

        public void setSalvageValue(double value) {
            this.salvageValue = value;
        }

        public double getResidualValueTrade() {
            return residualValueTrade;
        }

        public void setResidualValueTrade(double value) {
            this.residualValueTrade = value;
        }

        public double getResidualValueRetail() {
            return residualValueRetail;
        }

        public void setResidualValueRetail(double value) {
            this.residualValueRetail = value;
        }

        public double getTotalLossFactor() {
            return totalLossFactor;
        }

        public void setTotalLossFactor(double value) {
            this.totalLossFactor = value;
        }

        public double getSalvageValueWithoutOptionsExtras() {
            return salvageValueWithoutOptionsExtras;
        }

        public void setSalvageValueWithoutOptionsExtras(double value) {
            this.salvageValueWithoutOptionsExtras = value;
        }

        public double getSalvageValueTotalWithoutTotalLossFactor() {
            return salvageValueTotalWithoutTotalLossFactor;
        }

        public void setSalvageValueTotalWithoutTotalLossFactor(double value) {
            this.salvageValueTotalWithoutTotalLossFactor = value;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String value) {
            this.function = value;
        }
    }

    // Global settings: country, database language, user-interface language, the document version
    // string, and an optional user group.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "etgCountryCd",
        "etgDbLangCd",
        "etgUiLangCd",
        "xmlDocVers",
        "userGroupID",
        "userGroupDescription"
    })
    public static class GlobalSetting {

        @XmlElement(name = "EtgCountryCd", required = true)
        protected String etgCountryCd;
        @XmlElement(name = "EtgDbLangCd", required = true)
        protected String etgDbLangCd;
        @XmlElement(name = "EtgUiLangCd", required = true)
        protected String etgUiLangCd;
        // The version string is stored exactly as received. Nothing in this class compares it with
        // the layout these classes map, so a document of a different version is unmarshalled field
        // by field as far as the names match.
        @XmlElement(name = "XMLDocVers", required = true)
        protected String xmlDocVers;
        // UserGroupID and UserGroupDescription are optional and independent, so either may be
        // written without the other.
        @XmlElement(name = "UserGroupID")
        protected String userGroupID;
        @XmlElement(name = "UserGroupDescription")
        protected String userGroupDescription;

        public String getEtgCountryCd() {
            return etgCountryCd;
        }

        public void setEtgCountryCd(String value) {
            this.etgCountryCd = value;
        }

        public String getEtgDbLangCd() {
            return etgDbLangCd;
        }

        public void setEtgDbLangCd(String value) {
            this.etgDbLangCd = value;
        }

        public String getEtgUiLangCd() {
            return etgUiLangCd;
        }

        public void setEtgUiLangCd(String value) {
            this.etgUiLangCd = value;
        }

        public String getXMLDocVers() {
            return xmlDocVers;
        }

        public void setXMLDocVers(String value) {
            this.xmlDocVers = value;
        }

        public String getUserGroupID() {
            return userGroupID;
        }

        public void setUserGroupID(String value) {
            this.userGroupID = value;
        }

        public String getUserGroupDescription() {
            return userGroupDescription;
        }

        public void setUserGroupDescription(String value) {
            this.userGroupDescription = value;
        }
    }

    // Repair-cost calculation: settings, licence, paint preparation, rates, criteria, the computed
    // Result, and the detailed Position and UserPos lines. This class computes nothing, so the
    // totals in Result stay as they were read or set and do not follow later edits to Position or
    // Rate.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "setting",
        "ereLicense",
        "calcSetting",
        "paintPrep",
        "rate",
        "criteria",
        "result",
        "position",
        "userPos",
        "partDamageDictionary",
        "internal"
    })
    public static class Calculation {

        // Required Setting block of type StateType, written first inside Calculation.
        @XmlElement(name = "Setting", required = true)
        protected StateType setting;
        // Optional licence holder; when non-null it always contains the single LicenseKey string.
        @XmlElement(name = "ERELicense")
        protected Estimation.Calculation.ERELicense ereLicense;
        @XmlElement(name = "CalcSetting")
        protected Estimation.Calculation.CalcSetting calcSetting;
        @XmlElement(name = "PaintPrep")
        protected Estimation.Calculation.PaintPrep paintPrep;
        // Rate is marked required, but as everywhere in this file a null value is simply left out.
        @XmlElement(name = "Rate", required = true)
        protected Estimation.Calculation.Rate rate;
        // Calculation-level criteria, held separately from each Position's own criteria list.
        @XmlElement(name = "Criteria")
        protected List<Estimation.Calculation.Criteria> criteria;
        @XmlElement(name = "Result")
        protected Estimation.Calculation.Result result;
        // Position lines in list order. List order becomes document order, because JAXB writes
        // list items sequentially.
        @XmlElement(name = "Position")
        protected List<Estimation.Calculation.Position> position;
        // User-added lines, written after all Position elements because UserPos follows Position
        // in propOrder.
        @XmlElement(name = "UserPos")
        protected List<Estimation.Calculation.UserPos> userPos;
        // Uses the shared PartDamageDictionaryType. It is independent of the PartDamageDescription
        // held in each Position.
        @XmlElement(name = "PartDamageDictionary")
        protected PartDamageDictionaryType partDamageDictionary;
        // Optional Internal block, written last among the child elements.
        @XmlElement(name = "Internal")
        protected Estimation.Calculation.Internal internal;
        // Function attribute on the Calculation element, held apart from Valuation's attribute of
        // the same name.
        @XmlAttribute(name = "Function", required = true)
        protected String function;

        public StateType getSetting() {
            return setting;
        }

        public void setSetting(StateType value) {
            this.setting = value;
        }

        public Estimation.Calculation.ERELicense getERELicense() {
            return ereLicense;
        }

        public void setERELicense(Estimation.Calculation.ERELicense value) {
            this.ereLicense = value;
        }

        public Estimation.Calculation.CalcSetting getCalcSetting() {
            return calcSetting;
        }

        public void setCalcSetting(Estimation.Calculation.CalcSetting value) {
            this.calcSetting = value;
        }

        public Estimation.Calculation.PaintPrep getPaintPrep() {
            return paintPrep;
        }

        public void setPaintPrep(Estimation.Calculation.PaintPrep value) {
            this.paintPrep = value;
        }

        public Estimation.Calculation.Rate getRate() {
            return rate;
        }

        public void setRate(Estimation.Calculation.Rate value) {
            this.rate = value;
        }

        // Returns the calculation-level criteria. This list and the per-position list use two
        // distinct nested classes with identical fields, so an item from one cannot be added to
        // the other's list without copying its fields across.
        public List<Estimation.Calculation.Criteria> getCriteria() {
            if (criteria == null) {
                criteria = new ArrayList();
            }
            return this.criteria;
        }

        public Estimation.Calculation.Result getResult() {
            return result;
        }

        public void setResult(Estimation.Calculation.Result value) {
            this.result = value;
        }

        // Lazy list of Position lines. Removing a line here does not change any total in Result,
        // since Result is stored data rather than something derived from the lines.
        public List<Estimation.Calculation.Position> getPosition() {
            if (position == null) {
                position = new ArrayList();
            }
            return this.position;
        }

        // Lazy list of user positions; its entries are marshalled after all Position entries.
        public List<Estimation.Calculation.UserPos> getUserPos() {
            if (userPos == null) {
                userPos = new ArrayList();
            }
            return this.userPos;
        }

        public PartDamageDictionaryType getPartDamageDictionary() {
            return partDamageDictionary;
        }

        public void setPartDamageDictionary(PartDamageDictionaryType value) {
            this.partDamageDictionary = value;
        }

        public Estimation.Calculation.Internal getInternal() {
            return internal;
        }

        public void setInternal(Estimation.Calculation.Internal value) {
            this.internal = value;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String value) {
            this.function = value;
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
         *         &lt;element name="LicenseKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
            "licenseKey"
        })
        public static class ERELicense {

            // Sole child of ERELicense. With a null key, a non-null ERELicense marshals as an
            // empty ERELicense element.
            @XmlElement(name = "LicenseKey", required = true)
            protected String licenseKey;

            /**
             * Gets the value of the licenseKey property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getLicenseKey() {
                return licenseKey;
            }

            /**
             * Sets the value of the licenseKey property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setLicenseKey(String value) {
                this.licenseKey = value;
            }
        }

        // Calculation settings: database version and timestamp, a version string, a required
        // currency code, and an optional Parameter block of switches.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "etgDbVersion",
            "etgDbTimeStamp",
            "ackernelVersion",
            "currency",
            "parameter"
        })
        public static class CalcSetting {

            @XmlElement(name = "EtgDbVersion")
            protected String etgDbVersion;
            // Mapped as xs:dateTime, unlike the xs:date members elsewhere, so the time of day is
            // kept as well as the date.
            @XmlElement(name = "EtgDbTimeStamp")
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar etgDbTimeStamp;
            @XmlElement(name = "AckernelVersion")
            protected String ackernelVersion;
            // Currency code kept as a string. No code list is checked, and none of the amounts in
            // this file carries a currency of its own.
            @XmlElement(name = "Currency", required = true)
            protected String currency;
            // Optional switches. When null, no Parameter element is written and none of its flags
            // appears.
            @XmlElement(name = "Parameter")
            protected Estimation.Calculation.CalcSetting.Parameter parameter;

            public String getEtgDbVersion() {
                return etgDbVersion;
            }

            public void setEtgDbVersion(String value) {
                this.etgDbVersion = value;
            }

            public XMLGregorianCalendar getEtgDbTimeStamp() {
                return etgDbTimeStamp;
            }

            public void setEtgDbTimeStamp(XMLGregorianCalendar value) {
                this.etgDbTimeStamp = value;
            }

            public String getAckernelVersion() {
                return ackernelVersion;
            }

            public void setAckernelVersion(String value) {
                this.ackernelVersion = value;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String value) {
                this.currency = value;
            }

            public Estimation.Calculation.CalcSetting.Parameter getParameter() {
                return parameter;
            }

            public void setParameter(Estimation.Calculation.CalcSetting.Parameter value) {
                this.parameter = value;
            }

            // Switches that shape the calculation. Every flag is a Boolean wrapper, so each can be
            // true, false or null, and null omits the element. Callers must handle null, for
            // example with Boolean.TRUE.equals(p.isRatesForced()), because unboxing a null flag
            // throws a NullPointerException.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "ratesForced",
                "paintPrepForced",
                "calcReportForced",
                "calcReportType",
                "editRatesEna",
                "editDiscEna",
                "editVatEna",
                "editUserPosEna",
                "supressPrinting",
                "vehicleSelEna",
                "overlapTimeOn",
                "calcType",
                "reserved",
                "manufacturerSpecialInfo",
                "preferenceAlternativeParts"
            })
            public static class Parameter {

                @XmlElement(name = "RatesForced")
                protected Boolean ratesForced;
                @XmlElement(name = "PaintPrepForced")
                protected Boolean paintPrepForced;
                @XmlElement(name = "CalcReportForced")
                protected Boolean calcReportForced;
                @XmlElement(name = "CalcReportType")
                protected String calcReportType;
                @XmlElement(name = "EditRatesEna")
                protected Boolean editRatesEna;
                @XmlElement(name = "EditDiscEna")
                protected Boolean editDiscEna;
                @XmlElement(name = "EditVatEna")
                protected Boolean editVatEna;
                @XmlElement(name = "EditUserPosEna")
                protected Boolean editUserPosEna;
                @XmlElement(name = "SupressPrinting")
                protected Boolean supressPrinting;
                @XmlElement(name = "VehicleSelEna")
                protected Boolean vehicleSelEna;
                @XmlElement(name = "OverlapTimeOn")
                protected Boolean overlapTimeOn;
                // CalcType is an arbitrary-precision BigInteger, so any integer text is accepted
                // regardless of size. It is omitted when null.
                @XmlElement(name = "CalcType")
                protected BigInteger calcType;
                // Reserved is opaque text with no interpretation anywhere in this file; it is
                // written back as stored.
                @XmlElement(name = "Reserved")
                protected String reserved;
                @XmlElement(name = "ManufacturerSpecialInfo")
                protected String manufacturerSpecialInfo;
                @XmlElement(name = "PreferenceAlternativeParts")
                protected Boolean preferenceAlternativeParts;

                /**
                 * Gets the value of the ratesForced property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isRatesForced() {
                    // These Boolean getters use the is prefix. JavaBeans introspection treats
                    // is-methods as getters only when they return primitive boolean, so bean-based
                    // tools may not see these properties. JAXB is unaffected because it reads the
                    // fields directly.
                    return ratesForced;
                }

                /**
                 * Sets the value of the ratesForced property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setRatesForced(Boolean value) {
                    this.ratesForced = value;
                }

                /**
                 * Gets the value of the paintPrepForced property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isPaintPrepForced() {
                    return paintPrepForced;
                }

                /**
                 * Sets the value of the paintPrepForced property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setPaintPrepForced(Boolean value) {
                    this.paintPrepForced = value;
                }

                /**
                 * Gets the value of the calcReportForced property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isCalcReportForced() {
                    return calcReportForced;
                }

                /**
                 * Sets the value of the calcReportForced property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setCalcReportForced(Boolean value) {
                    this.calcReportForced = value;
                }

                /**
                 * Gets the value of the calcReportType property.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getCalcReportType() {
                    return calcReportType;
                }

                /**
                 * Sets the value of the calcReportType property.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setCalcReportType(String value) {
                    this.calcReportType = value;
                }

                /**
                 * Gets the value of the editRatesEna property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isEditRatesEna() {
                    return editRatesEna;
                }

                /**
                 * Sets the value of the editRatesEna property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setEditRatesEna(Boolean value) {
                    this.editRatesEna = value;
                }

                /**
                 * Gets the value of the editDiscEna property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isEditDiscEna() {
                    return editDiscEna;
                }

                /**
                 * Sets the value of the editDiscEna property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setEditDiscEna(Boolean value) {
                    this.editDiscEna = value;
                }

                /**
                 * Gets the value of the editVatEna property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isEditVatEna() {
                    return editVatEna;
                }

                /**
                 * Sets the value of the editVatEna property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setEditVatEna(Boolean value) {
                    this.editVatEna = value;
                }

                /**
                 * Gets the value of the editUserPosEna property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isEditUserPosEna() {
                    return editUserPosEna;
                }

                /**
                 * Sets the value of the editUserPosEna property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setEditUserPosEna(Boolean value) {
                    this.editUserPosEna = value;
                }

                /**
                 * Gets the value of the supressPrinting property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isSupressPrinting() {
                    return supressPrinting;
                }

                /**
                 * Sets the value of the supressPrinting property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setSupressPrinting(Boolean value) {
                    this.supressPrinting = value;
                }

                /**
                 * Gets the value of the vehicleSelEna property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isVehicleSelEna() {
                    return vehicleSelEna;
                }

                /**
                 * Sets the value of the vehicleSelEna property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setVehicleSelEna(Boolean value) {
                    this.vehicleSelEna = value;
                }

                /**
                 * Gets the value of the overlapTimeOn property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isOverlapTimeOn() {
                    return overlapTimeOn;
                }

                /**
                 * Sets the value of the overlapTimeOn property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setOverlapTimeOn(Boolean value) {
                    this.overlapTimeOn = value;
                }

                /**
                 * Gets the value of the calcType property.
                 *
                 * @return possible object is {@link BigInteger }
                 *
                 */
                public BigInteger getCalcType() {
                    return calcType;
                }

                /**
                 * Sets the value of the calcType property.
                 *
                 * @param value allowed object is {@link BigInteger }
                 *
                 */
                public void setCalcType(BigInteger value) {
                    this.calcType = value;
                }

                /**
                 * Gets the value of the reserved property.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getReserved() {
                    return reserved;
                }

                /**
                 * Sets the value of the reserved property.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setReserved(String value) {
                    this.reserved = value;
                }

                /**
                 * Gets the value of the manufacturerSpecialInfo property.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getManufacturerSpecialInfo() {
                    return manufacturerSpecialInfo;
                }

                /**
                 * Sets the value of the manufacturerSpecialInfo property.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setManufacturerSpecialInfo(String value) {
                    this.manufacturerSpecialInfo = value;
                }

                /**
                 * Gets the value of the preferenceAlternativeParts property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isPreferenceAlternativeParts() {
                    return preferenceAlternativeParts;
                }

                /**
                 * Sets the value of the preferenceAlternativeParts property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setPreferenceAlternativeParts(Boolean value) {
                    this.preferenceAlternativeParts = value;
                }
            }
        }

        // One calculation-level criterion with a string Id, a primitive State, Text, and optional
        // Attr and MCode. State is always written, as false if it was never set.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "id",
            "state",
            "text",
            "attr",
            "mCode"
        })
        public static class Criteria {

            @XmlElement(name = "Id", required = true)
            protected String id;
            // Primitive boolean: an absent State element and an explicit false read back the same
            // way.
            @XmlElement(name = "State")
            protected boolean state;
            @XmlElement(name = "Text", required = true)
            protected String text;
            @XmlElement(name = "Attr")
            protected String attr;
            // MCode here is a Long wrapper and omitted when null, whereas Position's MCode is a
            // primitive long that is always written.
            @XmlElement(name = "MCode")
            protected Long mCode;

            public String getId() {
                return id;
            }

            public void setId(String value) {
                this.id = value;
            }

            public boolean isState() {
                return state;
            }

            public void setState(boolean value) {
                this.state = value;
            }

            public String getText() {
                return text;
            }

            public void setText(String value) {
                this.text = value;
            }

            public String getAttr() {
                return attr;
            }

            public void setAttr(String value) {
                this.attr = value;
            }

            public Long getMCode() {
                return mCode;
            }

            public void setMCode(Long value) {
                this.mCode = value;
            }
        }

        // Paint-preparation settings in three alternative blocks, AZT, CZPaintBaremo and CESVIMAP,
        // plus the required PaintSysUsedForCalc string. Nothing here enforces that only one block
        // is filled or that PaintSysUsedForCalc matches the block that is filled; every non-null
        // block is written in propOrder sequence.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "azt",
            "czPaintBaremo",
            "cesvimap",
            "paintSysUsedForCalc"
        })
        public static class PaintPrep {

            @XmlElement(name = "AZT")
            protected Estimation.Calculation.PaintPrep.AZT azt;
            @XmlElement(name = "CZPaintBaremo")
            protected Estimation.Calculation.PaintPrep.CZPaintBaremo czPaintBaremo;
            @XmlElement(name = "CESVIMAP")
            protected Estimation.Calculation.PaintPrep.CESVIMAP cesvimap;
            // Stored as free text, written after the three blocks. It is not derived from which
            // block is present.
            @XmlElement(name = "PaintSysUsedForCalc", required = true)
            protected String paintSysUsedForCalc;

            public Estimation.Calculation.PaintPrep.AZT getAZT() {
                return azt;
            }

            public void setAZT(Estimation.Calculation.PaintPrep.AZT value) {
                this.azt = value;
            }

            public Estimation.Calculation.PaintPrep.CZPaintBaremo getCZPaintBaremo() {
                return czPaintBaremo;
            }

            public void setCZPaintBaremo(Estimation.Calculation.PaintPrep.CZPaintBaremo value) {
                this.czPaintBaremo = value;
            }

            public Estimation.Calculation.PaintPrep.CESVIMAP getCESVIMAP() {
                return cesvimap;
            }

            public void setCESVIMAP(Estimation.Calculation.PaintPrep.CESVIMAP value) {
                this.cesvimap = value;
            }

            public String getPaintSysUsedForCalc() {
                return paintSysUsedForCalc;
            }

            public void setPaintSysUsedForCalc(String value) {
                this.paintSysUsedForCalc = value;
            }

            // Fifteen values. Twelve are primitive ints written on every marshal, MatExtra is a
            // primitive double, and CoverWorkWindow and ScratchResistantClearCoat are wrappers
            // that can be left out.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "prepMainPaintWork",
                "prepCompPaintWork",
                "paintLevelMetal",
                "paintLevelPlastic",
                "metalCoat",
                "plastiCoat",
                "matExtra",
                "noOfColors",
                "colorCdSearch",
                "colorMixing",
                "colorSample",
                "coverWork",
                "coverWorkWindow",
                "cavityTreat",
                "scratchResistantClearCoat"
            })
            public static class AZT {

                // Like the other ints in this block, PrepMainPaintWork reads as 0 when absent, so
                // a document that omits it and one that sends 0 produce the same object.
                @XmlElement(name = "PrepMainPaintWork")
                protected int prepMainPaintWork;
                @XmlElement(name = "PrepCompPaintWork")
                protected int prepCompPaintWork;
                @XmlElement(name = "PaintLevelMetal")
                protected int paintLevelMetal;
                @XmlElement(name = "PaintLevelPlastic")
                protected int paintLevelPlastic;
                @XmlElement(name = "MetalCoat")
                protected int metalCoat;
                @XmlElement(name = "PlastiCoat")
                protected int plastiCoat;
                // The only double in AZT, so any fractional value here is kept, while the int
                // members reject fractional text on unmarshal.
                @XmlElement(name = "MatExtra")
                protected double matExtra;
                // Held independently of CZPaintBaremo.NoOfColors; each block keeps its own count.
                @XmlElement(name = "NoOfColors")
                protected int noOfColors;
                @XmlElement(name = "ColorCdSearch")
                protected int colorCdSearch;
                @XmlElement(name = "ColorMixing")
                protected int colorMixing;
                @XmlElement(name = "ColorSample")
                protected int colorSample;
                @XmlElement(name = "CoverWork")
                protected int coverWork;
                // Integer wrapper, so unlike CoverWork it can be left unset and is omitted when
                // null.
                @XmlElement(name = "CoverWorkWindow")
                protected Integer coverWorkWindow;
                @XmlElement(name = "CavityTreat")
                protected int cavityTreat;
                // Boolean wrapper, so the element can be absent. Its getter uses the is prefix
                // described for Parameter.
                @XmlElement(name = "ScratchResistantClearCoat")
                protected Boolean scratchResistantClearCoat;

                /**
                 * Gets the value of the prepMainPaintWork property.
                 *
                 */
                public int getPrepMainPaintWork() {
                    return prepMainPaintWork;
                }

                /**
                 * Sets the value of the prepMainPaintWork property.
                 *
                 */
                public void setPrepMainPaintWork(int value) {
                    this.prepMainPaintWork = value;
                }

                /**
                 * Gets the value of the prepCompPaintWork property.
                 *
                 */
                public int getPrepCompPaintWork() {
                    return prepCompPaintWork;
                }

                /**
                 * Sets the value of the prepCompPaintWork property.
                 *
                 */
                public void setPrepCompPaintWork(int value) {
                    this.prepCompPaintWork = value;
                }

                /**
                 * Gets the value of the paintLevelMetal property.
                 *
                 */
                public int getPaintLevelMetal() {
                    return paintLevelMetal;
                }

                /**
                 * Sets the value of the paintLevelMetal property.
                 *
                 */
                public void setPaintLevelMetal(int value) {
                    this.paintLevelMetal = value;
                }

                /**
                 * Gets the value of the paintLevelPlastic property.
                 *
                 */
                public int getPaintLevelPlastic() {
                    return paintLevelPlastic;
                }

                /**
                 * Sets the value of the paintLevelPlastic property.
                 *
                 */
                public void setPaintLevelPlastic(int value) {
                    this.paintLevelPlastic = value;
                }

                /**
                 * Gets the value of the metalCoat property.
                 *
                 */
                public int getMetalCoat() {
                    return metalCoat;
                }

                /**
                 * Sets the value of the metalCoat property.
                 *
                 */
                public void setMetalCoat(int value) {
                    this.metalCoat = value;
                }

                /**
                 * Gets the value of the plastiCoat property.
                 *
                 */
                public int getPlastiCoat() {
                    return plastiCoat;
                }

                /**
                 * Sets the value of the plastiCoat property.
                 *
                 */
                public void setPlastiCoat(int value) {
                    this.plastiCoat = value;
                }

                /**
                 * Gets the value of the matExtra property.
                 *
                 */
                public double getMatExtra() {
                    return matExtra;
                }

                /**
                 * Sets the value of the matExtra property.
                 *
                 */
                public void setMatExtra(double value) {
                    this.matExtra = value;
                }

                /**
                 * Gets the value of the noOfColors property.
                 *
                 */
                public int getNoOfColors() {
                    return noOfColors;
                }

                /**
                 * Sets the value of the noOfColors property.
                 *
                 */
                public void setNoOfColors(int value) {
                    this.noOfColors = value;
                }

                /**
                 * Gets the value of the colorCdSearch property.
                 *
                 */
                public int getColorCdSearch() {
                    return colorCdSearch;
                }

                /**
                 * Sets the value of the colorCdSearch property.
                 *
                 */
                public void setColorCdSearch(int value) {
                    this.colorCdSearch = value;
                }

                /**
                 * Gets the value of the colorMixing property.
                 *
                 */
                public int getColorMixing() {
                    return colorMixing;
                }

                /**
                 * Sets the value of the colorMixing property.
                 *
                 */
                public void setColorMixing(int value) {
                    this.colorMixing = value;
                }

                /**
                 * Gets the value of the colorSample property.
                 *
                 */
                public int getColorSample() {
                    return colorSample;
                }

                /**
                 * Sets the value of the colorSample property.
                 *
                 */
                public void setColorSample(int value) {
                    this.colorSample = value;
                }

                /**
                 * Gets the value of the coverWork property.
                 *
                 */
                public int getCoverWork() {
                    return coverWork;
                }

                /**
                 * Sets the value of the coverWork property.
                 *
                 */
                public void setCoverWork(int value) {
                    this.coverWork = value;
                }

                /**
                 * Gets the value of the coverWorkWindow property.
                 *
                 * @return possible object is {@link Integer }
                 *
                 */
                public Integer getCoverWorkWindow() {
                    return coverWorkWindow;
                }

                /**
                 * Sets the value of the coverWorkWindow property.
                 *
                 * @param value allowed object is {@link Integer }
                 *
                 */
                public void setCoverWorkWindow(Integer value) {
                    this.coverWorkWindow = value;
                }

                /**
                 * Gets the value of the cavityTreat property.
                 *
                 */
                public int getCavityTreat() {
                    return cavityTreat;
                }

                /**
                 * Sets the value of the cavityTreat property.
                 *
                 */
                public void setCavityTreat(int value) {
                    this.cavityTreat = value;
                }

                /**
                 * Gets the value of the scratchResistantClearCoat property.
                 *
                 * @return possible object is {@link Boolean }
                 *
                 */
                public Boolean isScratchResistantClearCoat() {
                    return scratchResistantClearCoat;
                }

                /**
                 * Sets the value of the scratchResistantClearCoat property.
                 *
                 * @param value allowed object is {@link Boolean }
                 *
                 */
                public void setScratchResistantClearCoat(Boolean value) {
                    this.scratchResistantClearCoat = value;
                }
            }

            // Single-member block holding the PaintLayers string.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "paintLayers"
            })
            public static class CESVIMAP {

                // Same element name as CZPaintBaremo.PaintLayers, but held in a different class
                // with no link between the two.
                @XmlElement(name = "PaintLayers", required = true)
                protected String paintLayers;

                public String getPaintLayers() {
                    return paintLayers;
                }

                public void setPaintLayers(String value) {
                    this.paintLayers = value;
                }
            }

            // PaintLayers string plus a primitive NoOfColors that is written even when it is 0.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "paintLayers",
                "noOfColors"
            })
            public static class CZPaintBaremo {

                @XmlElement(name = "PaintLayers", required = true)
                protected String paintLayers;
                // Primitive int. A CZPaintBaremo built without it still writes
                // <NoOfColors>0</NoOfColors>.
                @XmlElement(name = "NoOfColors")
                protected int noOfColors;

                public String getPaintLayers() {
                    return paintLayers;
                }

                public void setPaintLayers(String value) {
                    this.paintLayers = value;
                }

                public int getNoOfColors() {
                    return noOfColors;
                }

                public void setNoOfColors(int value) {
                    this.noOfColors = value;
                }
            }
        }

        // Rates: LabourRate and Vat are marked required; Discount, Other and SurCharge are
        // optional. Only the rate values are stored here, and nothing in this file combines them
        // into the Result totals.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "labourRate",
            "discount",
            "vat",
            "other",
            "surCharge"
        })
        public static class Rate {

            @XmlElement(name = "LabourRate", required = true)
            protected Estimation.Calculation.Rate.LabourRate labourRate;
            @XmlElement(name = "Discount")
            protected Estimation.Calculation.Rate.Discount discount;
            @XmlElement(name = "Vat", required = true)
            protected Estimation.Calculation.Rate.Vat vat;
            @XmlElement(name = "Other")
            protected Estimation.Calculation.Rate.Other other;
            @XmlElement(name = "SurCharge")
            protected Estimation.Calculation.Rate.SurCharge surCharge;

            public Estimation.Calculation.Rate.LabourRate getLabourRate() {
                return labourRate;
            }

            public void setLabourRate(Estimation.Calculation.Rate.LabourRate value) {
                this.labourRate = value;
            }

            public Estimation.Calculation.Rate.Discount getDiscount() {
                return discount;
            }

            public void setDiscount(Estimation.Calculation.Rate.Discount value) {
                this.discount = value;
            }

            public Estimation.Calculation.Rate.Vat getVat() {
                return vat;
            }

            public void setVat(Estimation.Calculation.Rate.Vat value) {
                this.vat = value;
            }

            public Estimation.Calculation.Rate.Other getOther() {
                return other;
            }

            public void setOther(Estimation.Calculation.Rate.Other value) {
                this.other = value;
            }

            public Estimation.Calculation.Rate.SurCharge getSurCharge() {
                return surCharge;
            }

            public void setSurCharge(Estimation.Calculation.Rate.SurCharge value) {
                this.surCharge = value;
            }

            // Hourly rates by trade. PanelBeater and Painter are primitive doubles and always
            // written. The remaining seven values are Double wrappers, so an unset Mechanic rate
            // is omitted, whereas an unset PanelBeater rate is written as 0.0.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "panelBeater",
                "painter",
                "mechanic",
                "electric",
                "upholstery",
                "aux",
                "smartRepair",
                "mechatronic",
                "ecoRepPcnt",
                "addSpecArea"
            })
            public static class LabourRate {

                // Primitive double. A LabourRate whose PanelBeater was never set marshals
                // <PanelBeater>0.0</PanelBeater>.
                @XmlElement(name = "PanelBeater")
                protected double panelBeater;
                @XmlElement(name = "Painter")
                protected double painter;
                // Wrapper from here through EcoRepPcnt. Null means the element is absent, which is
                // kept distinct from an explicit 0.0.
                @XmlElement(name = "Mechanic")
                protected Double mechanic;
                @XmlElement(name = "Electric")
                protected Double electric;
                @XmlElement(name = "Upholstery")
                protected Double upholstery;
                @XmlElement(name = "Aux")
                protected Double aux;
                @XmlElement(name = "SmartRepair")
                protected Double smartRepair;
                @XmlElement(name = "Mechatronic")
                protected Double mechatronic;
                @XmlElement(name = "EcoRepPcnt")
                protected Double ecoRepPcnt;
                // Extra special-area rates, each a description, a rate and an optional PosId, in
                // list order.
                @XmlElement(name = "AddSpecArea")
                protected List<Estimation.Calculation.Rate.LabourRate.AddSpecArea> addSpecArea;

                public double getPanelBeater() {
                    return panelBeater;
                }

                public void setPanelBeater(double value) {
                    this.panelBeater = value;
                }

                public double getPainter() {
                    return painter;
                }

                public void setPainter(double value) {
                    this.painter = value;
                }

                public Double getMechanic() {
                    return mechanic;
                }

                public void setMechanic(Double value) {
                    this.mechanic = value;
                }

                public Double getElectric() {
                    return electric;
                }

                public void setElectric(Double value) {
                    this.electric = value;
                }

                public Double getUpholstery() {
                    return upholstery;
                }

                public void setUpholstery(Double value) {
                    this.upholstery = value;
                }

                public Double getAux() {
                    return aux;
                }

                public void setAux(Double value) {
                    this.aux = value;
                }

                public Double getSmartRepair() {
                    return smartRepair;
                }

                public void setSmartRepair(Double value) {
                    this.smartRepair = value;
                }

                public Double getMechatronic() {
                    return mechatronic;
                }

                public void setMechatronic(Double value) {
                    this.mechatronic = value;
                }

                public Double getEcoRepPcnt() {
                    return ecoRepPcnt;
                }

                public void setEcoRepPcnt(Double value) {
                    this.ecoRepPcnt = value;
                }

                // Lazy list. Entries are written after EcoRepPcnt because AddSpecArea is last in
                // the LabourRate propOrder.
                public List<Estimation.Calculation.Rate.LabourRate.AddSpecArea> getAddSpecArea() {
                    if (addSpecArea == null) {
                        addSpecArea = new ArrayList();
                    }
                    return this.addSpecArea;
                }

                // One extra rate: required description text, a primitive rate written even when
                // 0.0, and an optional PosId.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "specAreaDesc",
                    "specAreaRate",
                    "posId"
                })
                public static class AddSpecArea {

                    @XmlElement(name = "SpecAreaDesc", required = true)
                    protected String specAreaDesc;
                    @XmlElement(name = "SpecAreaRate")
                    protected double specAreaRate;
                    // Integer wrapper, so a missing PosId is null rather than 0. Nothing here
                    // checks the value against the Position list.
                    @XmlElement(name = "PosId")
                    protected Integer posId;

                    public String getSpecAreaDesc() {
                        return specAreaDesc;
                    }

                    public void setSpecAreaDesc(String value) {
                        this.specAreaDesc = value;
                    }

                    public double getSpecAreaRate() {
                        return specAreaRate;
                    }

                    public void setSpecAreaRate(double value) {
                        this.specAreaRate = value;
                    }

                    public Integer getPosId() {
                        return posId;
                    }

                    public void setPosId(Integer value) {
                        this.posId = value;
                    }
                }
            }

            // Four discount groups: material parts, material paint, work parts and work paint.
            // Each group has a primitive amount, an optional Specifier string and an optional
            // Double cap, and DiscOverall follows them. The four primitive amounts are always
            // written, so an empty Discount still outputs four 0.0 values.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "discMatPart",
                "discMatPartSpecifier",
                "discMatPartMaxAmount",
                "discMatPaint",
                "discMatPaintSpecifier",
                "discMatPaintMaxAmount",
                "discWorkPart",
                "discWorkPartSpecifier",
                "discWorkPartMaxAmount",
                "discWorkPaint",
                "discWorkPaintSpecifier",
                "discWorkPaintMaxAmount",
                "discOverall"
            })
            public static class Discount {

                // Primitive amount of the first group, followed in propOrder by its Specifier and
                // MaxAmount. The other three groups repeat this triple in the same order.
                @XmlElement(name = "DiscMatPart")
                protected double discMatPart;
                @XmlElement(name = "DiscMatPartSpecifier")
                protected String discMatPartSpecifier;
                // Double cap for the group above, omitted when null. Nothing in this class applies
                // the cap to the amount.
                @XmlElement(name = "DiscMatPartMaxAmount")
                protected Double discMatPartMaxAmount;
                @XmlElement(name = "DiscMatPaint")
                protected double discMatPaint;
                @XmlElement(name = "DiscMatPaintSpecifier")
                protected String discMatPaintSpecifier;
                @XmlElement(name = "DiscMatPaintMaxAmount")
                protected Double discMatPaintMaxAmount;
                @XmlElement(name = "DiscWorkPart")
                protected double discWorkPart;
                @XmlElement(name = "DiscWorkPartSpecifier")
                protected String discWorkPartSpecifier;
                @XmlElement(name = "DiscWorkPartMaxAmount")
                protected Double discWorkPartMaxAmount;
                @XmlElement(name = "DiscWorkPaint")
                protected double discWorkPaint;
                @XmlElement(name = "DiscWorkPaintSpecifier")
                protected String discWorkPaintSpecifier;
                @XmlElement(name = "DiscWorkPaintMaxAmount")
                protected Double discWorkPaintMaxAmount;
                // DiscOverall is a Double and the last element of Discount; a null value leaves it
                // out.
                @XmlElement(name = "DiscOverall")
                protected Double discOverall;

                public double getDiscMatPart() {
                    return discMatPart;
                }

                public void setDiscMatPart(double value) {
                    this.discMatPart = value;
                }

                public String getDiscMatPartSpecifier() {
                    return discMatPartSpecifier;
                }

                public void setDiscMatPartSpecifier(String value) {
                    this.discMatPartSpecifier = value;
                }

                public Double getDiscMatPartMaxAmount() {
                    return discMatPartMaxAmount;
                }

                public void setDiscMatPartMaxAmount(Double value) {
                    this.discMatPartMaxAmount = value;
                }

                public double getDiscMatPaint() {
                    return discMatPaint;
                }

                public void setDiscMatPaint(double value) {
                    this.discMatPaint = value;
                }

                public String getDiscMatPaintSpecifier() {
                    return discMatPaintSpecifier;
                }

                public void setDiscMatPaintSpecifier(String value) {
                    this.discMatPaintSpecifier = value;
                }

                public Double getDiscMatPaintMaxAmount() {
                    return discMatPaintMaxAmount;
                }

                public void setDiscMatPaintMaxAmount(Double value) {
                    this.discMatPaintMaxAmount = value;
                }

                public double getDiscWorkPart() {
                    return discWorkPart;
                }

                public void setDiscWorkPart(double value) {
                    this.discWorkPart = value;
                }

                public String getDiscWorkPartSpecifier() {
                    return discWorkPartSpecifier;
                }

                public void setDiscWorkPartSpecifier(String value) {
                    this.discWorkPartSpecifier = value;
                }

                public Double getDiscWorkPartMaxAmount() {
                    return discWorkPartMaxAmount;
                }

                public void setDiscWorkPartMaxAmount(Double value) {
                    this.discWorkPartMaxAmount = value;
                }

                public double getDiscWorkPaint() {
                    return discWorkPaint;
                }

                public void setDiscWorkPaint(double value) {
                    this.discWorkPaint = value;
                }

                public String getDiscWorkPaintSpecifier() {
                    return discWorkPaintSpecifier;
                }

                public void setDiscWorkPaintSpecifier(String value) {
                    this.discWorkPaintSpecifier = value;
                }

                public Double getDiscWorkPaintMaxAmount() {
                    return discWorkPaintMaxAmount;
                }

                public void setDiscWorkPaintMaxAmount(Double value) {
                    this.discWorkPaintMaxAmount = value;
                }

                public Double getDiscOverall() {
                    return discOverall;
                }

                public void setDiscOverall(Double value) {
                    this.discOverall = value;
                }
            }

            // VATMaterial is a primitive and always written. VATLabour is a Double and omitted
            // when null, so labour VAT can be left unspecified while material VAT cannot.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "vatMaterial",
                "vatLabour"
            })
            public static class Vat {

                @XmlElement(name = "VATMaterial")
                protected double vatMaterial;
                // Wrapper value. A Vat block with only VATMaterial set marshals one element plus
                // nothing for labour.
                @XmlElement(name = "VATLabour")
                protected Double vatLabour;

                public double getVATMaterial() {
                    return vatMaterial;
                }

                public void setVATMaterial(double value) {
                    this.vatMaterial = value;
                }

                public Double getVATLabour() {
                    return vatLabour;
                }

                public void setVATLabour(Double value) {
                    this.vatLabour = value;
                }
            }

            // Mirrors Discount's four groups and adds EnvironmentalFee. The fields are declared in
            // a different order from propOrder, and JAXB follows propOrder, so output starts with
            // SurChargeMatPart and ends with EnvironmentalFee although that field is declared
            // first. A new field must also be named in propOrder, otherwise JAXB rejects the class
            // when the context is built.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "surChargeMatPart",
                "surChargeMatPartSpecifier",
                "surChargeMatPartMaxAmount",
                "surChargeMatPaint",
                "surChargeMatPaintSpecifier",
                "surChargeMatPaintMaxAmount",
                "surChargeWorkPart",
                "surChargeWorkPartSpecifier",
                "surChargeWorkPartMaxAmount",
                "surChargeWorkPaint",
                "surChargeWorkPaintSpecifier",
                "surChargeWorkPaintMaxAmount",
                "environmentalFee"
            })
            public static class SurCharge {

                // Written last despite being declared first. It is independent of
                // Other.EnvironmentalFee, which carries the same element name in another block.
                @XmlElement(name = "EnvironmentalFee")
                protected Double environmentalFee;
                @XmlElement(name = "SurChargeMatPaint")
                protected double surChargeMatPaint;
                @XmlElement(name = "SurChargeMatPaintMaxAmount")
                protected Double surChargeMatPaintMaxAmount;
                @XmlElement(name = "SurChargeMatPaintSpecifier")
                protected String surChargeMatPaintSpecifier;
                // Primitive surcharge amount for material parts, always written. The matching
                // Specifier and MaxAmount strings and caps can be null and are then left out.
                @XmlElement(name = "SurChargeMatPart")
                protected double surChargeMatPart;
                @XmlElement(name = "SurChargeMatPartSpecifier")
                protected String surChargeMatPartSpecifier;
                @XmlElement(name = "SurChargeMatPartMaxAmount")
                protected Double surChargeMatPartMaxAmount;
                @XmlElement(name = "SurChargeWorkPaint")
                protected double surChargeWorkPaint;
                @XmlElement(name = "SurChargeWorkPaintMaxAmount")
                protected Double surChargeWorkPaintMaxAmount;
                @XmlElement(name = "SurChargeWorkPaintSpecifier")
                protected String surChargeWorkPaintSpecifier;
                // Primitive work-part surcharge. As with the other three groups, 0.0 is written
                // when nothing was set.
                @XmlElement(name = "SurChargeWorkPart")
                protected double surChargeWorkPart;
                @XmlElement(name = "SurChargeWorkPartSpecifier")
                protected String surChargeWorkPartSpecifier;
                @XmlElement(name = "SurChargeWorkPartMaxAmount")
                protected Double surChargeWorkPartMaxAmount;

                public Double getEnvironmentalFee() {
                    return environmentalFee;
                }

                public void setEnvironmentalFee(Double value) {
                    this.environmentalFee = value;
                }

                public double getSurChargeMatPaint() {
                    return surChargeMatPaint;
                }

                public void setSurChargeMatPaint(double value) {
                    this.surChargeMatPaint = value;
                }

                public Double getSurChargeMatPaintMaxAmount() {
                    return surChargeMatPaintMaxAmount;
                }

                public void setSurChargeMatPaintMaxAmount(Double value) {
                    this.surChargeMatPaintMaxAmount = value;
                }

                public String getSurChargeMatPaintSpecifier() {
                    return surChargeMatPaintSpecifier;
                }

                public void setSurChargeMatPaintSpecifier(String value) {
                    this.surChargeMatPaintSpecifier = value;
                }

                public double getSurChargeMatPart() {
                    return surChargeMatPart;
                }

                public void setSurChargeMatPart(double value) {
                    this.surChargeMatPart = value;
                }

                public String getSurChargeMatPartSpecifier() {
                    return surChargeMatPartSpecifier;
                }

                public void setSurChargeMatPartSpecifier(String value) {
                    this.surChargeMatPartSpecifier = value;
                }

                public Double getSurChargeMatPartMaxAmount() {
                    return surChargeMatPartMaxAmount;
                }

                public void setSurChargeMatPartMaxAmount(Double value) {
                    this.surChargeMatPartMaxAmount = value;
                }

                public double getSurChargeWorkPaint() {
                    return surChargeWorkPaint;
                }

                public void setSurChargeWorkPaint(double value) {
                    this.surChargeWorkPaint = value;
                }

                public Double getSurChargeWorkPaintMaxAmount() {
                    return surChargeWorkPaintMaxAmount;
                }

                public void setSurChargeWorkPaintMaxAmount(Double value) {
                    this.surChargeWorkPaintMaxAmount = value;
                }

                public String getSurChargeWorkPaintSpecifier() {
                    return surChargeWorkPaintSpecifier;
                }

                public void setSurChargeWorkPaintSpecifier(String value) {
                    this.surChargeWorkPaintSpecifier = value;
                }

                public double getSurChargeWorkPart() {
                    return surChargeWorkPart;
                }

                public void setSurChargeWorkPart(double value) {
                    this.surChargeWorkPart = value;
                }

                public String getSurChargeWorkPartSpecifier() {
                    return surChargeWorkPartSpecifier;
                }

                public void setSurChargeWorkPartSpecifier(String value) {
                    this.surChargeWorkPartSpecifier = value;
                }

                public Double getSurChargeWorkPartMaxAmount() {
                    return surChargeWorkPartMaxAmount;
                }

                public void setSurChargeWorkPartMaxAmount(Double value) {
                    this.surChargeWorkPartMaxAmount = value;
                }
            }

            // Miscellaneous factors and cost settings. Several members carry a defaultValue, which
            // JAXB applies only when the element is present but empty during unmarshalling. When
            // the element is absent, or when the object is newly constructed, the plain Java
            // default applies instead.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "smallMaterial",
                "smallMaterialMaxAmount",
                "smallMaterialSpecifier",
                "partIndex",
                "paintIndex",
                "paintPrepFact",
                "paintPrepFactPlastic",
                "timeUnit",
                "totPaintWork",
                "selfKept",
                "selfKeptSpecifier",
                "prevDamage",
                "exchangeRate",
                "factorTaxes",
                "sourcingCostPCNT",
                "sourcingCostMaxAmount",
                "disposalCostPCNT",
                "disposalCostMaxAmount",
                "disposalCostMinAmount",
                "sideCost",
                "sideCostSpecifier",
                "disposalCostSpecifier",
                "environmentalFee"
            })
            public static class Other {

                // Primitive small-material amount, with an optional Double cap and a required
                // Specifier string following it.
                @XmlElement(name = "SmallMaterial")
                protected double smallMaterial;
                @XmlElement(name = "SmallMaterialMaxAmount")
                protected Double smallMaterialMaxAmount;
                // The only required member of Other; it is still null on a fresh object and then
                // omitted.
                @XmlElement(name = "SmallMaterialSpecifier", required = true)
                protected String smallMaterialSpecifier;
                // Example: new Other() holds partIndex 0.0, not 1.0, and marshals
                // <PartIndex>0.0</PartIndex>. A caller that relies on the factor 1.0 must set it
                // explicitly. The same applies to PaintIndex and PaintPrepFact.
                @XmlElement(name = "PartIndex", defaultValue = "1.0")
                protected double partIndex;
                @XmlElement(name = "PaintIndex", defaultValue = "1.0")
                protected double paintIndex;
                @XmlElement(name = "PaintPrepFact", defaultValue = "1.0")
                protected double paintPrepFact;
                // Double wrapper with a default. A fresh object holds null, so
                // PaintPrepFactPlastic is omitted until it is set.
                @XmlElement(name = "PaintPrepFactPlastic", defaultValue = "1.0")
                protected Double paintPrepFactPlastic;
                // int with default 60, but a freshly constructed object holds 0 and writes
                // <TimeUnit>0</TimeUnit>. It must be set explicitly before marshalling if 60 is
                // meant.
                @XmlElement(name = "TimeUnit", defaultValue = "60")
                protected int timeUnit;
                // Optional wrapper values from here on: when null, TotPaintWork, SelfKept and
                // PrevDamage are all omitted rather than written as 0.0.
                @XmlElement(name = "TotPaintWork")
                protected Double totPaintWork;
                @XmlElement(name = "SelfKept")
                protected Double selfKept;
                @XmlElement(name = "SelfKeptSpecifier")
                protected String selfKeptSpecifier;
                @XmlElement(name = "PrevDamage")
                protected Double prevDamage;
                // Double wrapper with default 1.0. As with FactorTaxes, it stays null, and
                // therefore absent, unless set or read from an empty element.
                @XmlElement(name = "ExchangeRate", defaultValue = "1.0")
                protected Double exchangeRate;
                @XmlElement(name = "FactorTaxes", defaultValue = "1.0")
                protected Double factorTaxes;
                // Sourcing cost is a percentage plus an optional cap, both Doubles; nothing here
                // computes one from the other.
                @XmlElement(name = "SourcingCostPCNT")
                protected Double sourcingCostPCNT;
                @XmlElement(name = "SourcingCostMaxAmount")
                protected Double sourcingCostMaxAmount;
                // Disposal cost has a percentage, a maximum and a minimum. Nothing checks that
                // DisposalCostMinAmount does not exceed DisposalCostMaxAmount.
                @XmlElement(name = "DisposalCostPCNT")
                protected Double disposalCostPCNT;
                @XmlElement(name = "DisposalCostMaxAmount")
                protected Double disposalCostMaxAmount;
                @XmlElement(name = "DisposalCostMinAmount")
                protected Double disposalCostMinAmount;
                @XmlElement(name = "SideCost")
                protected Double sideCost;
                @XmlElement(name = "SideCostSpecifier")
                protected String sideCostSpecifier;
                // In propOrder DisposalCostSpecifier comes after SideCostSpecifier, not next to
                // the other disposal values, so the output separates it from them.
                @XmlElement(name = "DisposalCostSpecifier")
                protected String disposalCostSpecifier;
                // Last element of Other, and independent of SurCharge.EnvironmentalFee.
                @XmlElement(name = "EnvironmentalFee")
                protected Double environmentalFee;

                public double getSmallMaterial() {
                    return smallMaterial;
                }

                public void setSmallMaterial(double value) {
                    this.smallMaterial = value;
                }

                public Double getSmallMaterialMaxAmount() {
                    return smallMaterialMaxAmount;
                }

                public void setSmallMaterialMaxAmount(Double value) {
                    this.smallMaterialMaxAmount = value;
                }

                public String getSmallMaterialSpecifier() {
                    return smallMaterialSpecifier;
                }

                public void setSmallMaterialSpecifier(String value) {
                    this.smallMaterialSpecifier = value;
                }

                public double getPartIndex() {
                    return partIndex;
                }

                public void setPartIndex(double value) {
                    this.partIndex = value;
                }

                public double getPaintIndex() {
                    return paintIndex;
                }

                public void setPaintIndex(double value) {
                    this.paintIndex = value;
                }

                public double getPaintPrepFact() {
                    return paintPrepFact;
                }

                public void setPaintPrepFact(double value) {
                    this.paintPrepFact = value;
                }

                public Double getPaintPrepFactPlastic() {
                    return paintPrepFactPlastic;
                }

                public void setPaintPrepFactPlastic(Double value) {
                    this.paintPrepFactPlastic = value;
                }

                public int getTimeUnit() {
                    return timeUnit;
                }

                public void setTimeUnit(int value) {
                    this.timeUnit = value;
                }

                public Double getTotPaintWork() {
                    return totPaintWork;
                }

                public void setTotPaintWork(Double value) {
                    this.totPaintWork = value;
                }

                public Double getSelfKept() {
                    return selfKept;
                }

                public void setSelfKept(Double value) {
                    this.selfKept = value;
                }

                public String getSelfKeptSpecifier() {
                    return selfKeptSpecifier;
                }

                public void setSelfKeptSpecifier(String value) {
                    this.selfKeptSpecifier = value;
                }

                public Double getPrevDamage() {
                    return prevDamage;
                }

                public void setPrevDamage(Double value) {
                    this.prevDamage = value;
                }

                public Double getExchangeRate() {
                    return exchangeRate;
                }

                public void setExchangeRate(Double value) {
                    this.exchangeRate = value;
                }

                public Double getFactorTaxes() {
                    return factorTaxes;
                }

                public void setFactorTaxes(Double value) {
                    this.factorTaxes = value;
                }

                public Double getSourcingCostPCNT() {
                    return sourcingCostPCNT;
                }

                public void setSourcingCostPCNT(Double value) {
                    this.sourcingCostPCNT = value;
                }

                public Double getSourcingCostMaxAmount() {
                    return sourcingCostMaxAmount;
                }

                public void setSourcingCostMaxAmount(Double value) {
                    this.sourcingCostMaxAmount = value;
                }

                public Double getDisposalCostPCNT() {
                    return disposalCostPCNT;
                }

                public void setDisposalCostPCNT(Double value) {
                    this.disposalCostPCNT = value;
                }

                public Double getDisposalCostMaxAmount() {
                    return disposalCostMaxAmount;
                }

                public void setDisposalCostMaxAmount(Double value) {
                    this.disposalCostMaxAmount = value;
                }

                public Double getDisposalCostMinAmount() {
                    return disposalCostMinAmount;
                }

                public void setDisposalCostMinAmount(Double value) {
                    this.disposalCostMinAmount = value;
                }

                public Double getSideCost() {
                    return sideCost;
                }

                public void setSideCost(Double value) {
                    this.sideCost = value;
                }

                public String getSideCostSpecifier() {
                    return sideCostSpecifier;
                }

                public void setSideCostSpecifier(String value) {
                    this.sideCostSpecifier = value;
                }

                public String getDisposalCostSpecifier() {
                    return disposalCostSpecifier;
                }

                public void setDisposalCostSpecifier(String value) {
                    this.disposalCostSpecifier = value;
                }

                public Double getEnvironmentalFee() {
                    return environmentalFee;
                }

                public void setEnvironmentalFee(Double value) {
                    this.environmentalFee = value;
                }
            }
        }

        // A user-added line with required Text, optional Double Price and Time, and a required
        // Qualifier attribute. Because Price and Time are wrappers, a line may carry only one of
        // them, and the other is omitted.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "text",
            "price",
            "time"
        })
        public static class UserPos {

            @XmlElement(name = "Text", required = true)
            protected String text;
            @XmlElement(name = "Price")
            protected Double price;
            @XmlElement(name = "Time")
            protected Double time;
            // Qualifier is an attribute of the UserPos element; a null qualifier drops it even
            // though it is marked required.
            @XmlAttribute(name = "Qualifier", required = true)
            protected String qualifier;

            public String getText() {
                return text;
            }

            public void setText(String value) {
                this.text = value;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double value) {
                this.price = value;
            }

            public Double getTime() {
                return time;
            }

            public void setTime(Double value) {
                this.time = value;
            }

            public String getQualifier() {
                return qualifier;
            }

            public void setQualifier(String value) {
                this.qualifier = value;
            }
        }

        // Three result blocks in the order ExclVatResults, InclVatResults,
        // ExclVatStatisticResults. Every amount inside them is a primitive double, so any non-null
        // block writes all of its amounts.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "exclVatResults",
            "inclVatResults",
            "exclVatStatisticResults"
        })
        public static class Result {

            @XmlElement(name = "ExclVatResults", required = true)
            protected Estimation.Calculation.Result.ExclVatResults exclVatResults;
            @XmlElement(name = "InclVatResults", required = true)
            protected Estimation.Calculation.Result.InclVatResults inclVatResults;
            @XmlElement(name = "ExclVatStatisticResults", required = true)
            protected Estimation.Calculation.Result.ExclVatStatisticResults exclVatStatisticResults;

            public Estimation.Calculation.Result.ExclVatResults getExclVatResults() {
                return exclVatResults;
            }

            public void setExclVatResults(Estimation.Calculation.Result.ExclVatResults value) {
                this.exclVatResults = value;
            }

            public Estimation.Calculation.Result.InclVatResults getInclVatResults() {
                return inclVatResults;
            }

            public void setInclVatResults(Estimation.Calculation.Result.InclVatResults value) {
                this.inclVatResults = value;
            }

            public Estimation.Calculation.Result.ExclVatStatisticResults getExclVatStatisticResults() {
                return exclVatStatisticResults;
            }

            public void setExclVatStatisticResults(Estimation.Calculation.Result.ExclVatStatisticResults value) {
                this.exclVatStatisticResults = value;
            }

            // Totals including VAT. GrandTotal is stored independently of VatMat, VatWork and
            // TotRepCostInclVat, so setting one never updates another.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "vatMat",
                "vatWork",
                "totRepCostInclVat",
                "selfKeptDeduct",
                "grandTotal"
            })
            public static class InclVatResults {

                @XmlElement(name = "VatMat")
                protected double vatMat;
                @XmlElement(name = "VatWork")
                protected double vatWork;
                @XmlElement(name = "TotRepCostInclVat")
                protected double totRepCostInclVat;
                // Primitive deduction, written even when 0.0. Nothing in this class links it to
                // Other.SelfKept.
                @XmlElement(name = "SelfKeptDeduct")
                protected double selfKeptDeduct;
                @XmlElement(name = "GrandTotal")
                protected double grandTotal;

                public double getVatMat() {
                    return vatMat;
                }

                public void setVatMat(double value) {
                    this.vatMat = value;
                }

                public double getVatWork() {
                    return vatWork;
                }

                public void setVatWork(double value) {
                    this.vatWork = value;
                }

                public double getTotRepCostInclVat() {
                    return totRepCostInclVat;
                }

                public void setTotRepCostInclVat(double value) {
                    this.totRepCostInclVat = value;
                }

                public double getSelfKeptDeduct() {
                    return selfKeptDeduct;
                }

                public void setSelfKeptDeduct(double value) {
                    this.selfKeptDeduct = value;
                }

                public double getGrandTotal() {
                    return grandTotal;
                }

                public void setGrandTotal(double value) {
                    this.grandTotal = value;
                }
            }

            // Four statistical totals, for parts, labour, paint and additional costs, each a
            // primitive always written.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "totalAmountParts",
                "totalAmountLabourCosts",
                "totalAmountPaint",
                "totalAmountAdditionalCosts"
            })
            public static class ExclVatStatisticResults {

                @XmlElement(name = "TotalAmountParts")
                protected double totalAmountParts;
                @XmlElement(name = "TotalAmountLabourCosts")
                protected double totalAmountLabourCosts;
                @XmlElement(name = "TotalAmountPaint")
                protected double totalAmountPaint;
                @XmlElement(name = "TotalAmountAdditionalCosts")
                protected double totalAmountAdditionalCosts;

                public double getTotalAmountParts() {
                    return totalAmountParts;
                }

                public void setTotalAmountParts(double value) {
                    this.totalAmountParts = value;
                }

                public double getTotalAmountLabourCosts() {
                    return totalAmountLabourCosts;
                }

                public void setTotalAmountLabourCosts(double value) {
                    this.totalAmountLabourCosts = value;
                }

                public double getTotalAmountPaint() {
                    return totalAmountPaint;
                }

                public void setTotalAmountPaint(double value) {
                    this.totalAmountPaint = value;
                }

                public double getTotalAmountAdditionalCosts() {
                    return totalAmountAdditionalCosts;
                }

                public void setTotalAmountAdditionalCosts(double value) {
                    this.totalAmountAdditionalCosts = value;
                }
            }

            // Totals excluding VAT. These members use plural names such as DiscMatParts and
            // SurChargeMatParts, whereas Rate.Discount and Rate.SurCharge use DiscMatPart and
            // SurChargeMatPart, so copying between them means mapping the names by hand.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "total1",
                "discMatParts",
                "discMatPaint",
                "discWorkParts",
                "discWorkPaint",
                "surChargeMatParts",
                "surChargeMatPaint",
                "surChargeWorkParts",
                "surChargeWorkPaint",
                "discOverall",
                "totRepCostExclVat",
                "prevDamDeduct",
                "total2"
            })
            public static class ExclVatResults {

                // Total1 and Total2 sit at opposite ends of the propOrder, with the discount,
                // surcharge and deduction amounts between them. Each is stored independently.
                @XmlElement(name = "Total1")
                protected double total1;
                @XmlElement(name = "DiscMatParts")
                protected double discMatParts;
                @XmlElement(name = "DiscMatPaint")
                protected double discMatPaint;
                @XmlElement(name = "DiscWorkParts")
                protected double discWorkParts;
                @XmlElement(name = "DiscWorkPaint")
                protected double discWorkPaint;
                @XmlElement(name = "SurChargeMatParts")
                protected double surChargeMatParts;
                @XmlElement(name = "SurChargeMatPaint")
                protected double surChargeMatPaint;
                @XmlElement(name = "SurChargeWorkParts")
                protected double surChargeWorkParts;
                @XmlElement(name = "SurChargeWorkPaint")
                protected double surChargeWorkPaint;
                @XmlElement(name = "DiscOverall")
                protected double discOverall;
                @XmlElement(name = "TotRepCostExclVat")
                protected double totRepCostExclVat;
                // Primitive deduction amount. It is not taken from Other.PrevDamage automatically.
                @XmlElement(name = "PrevDamDeduct")
                protected double prevDamDeduct;
                @XmlElement(name = "Total2")
                protected double total2;

                public double getTotal1() {
                    return total1;
                }

                public void setTotal1(double value) {
                    this.total1 = value;
                }

                public double getDiscMatParts() {
                    return discMatParts;
                }

                public void setDiscMatParts(double value) {
                    this.discMatParts = value;
                }

                public double getDiscMatPaint() {
                    return discMatPaint;
                }

                public void setDiscMatPaint(double value) {
                    this.discMatPaint = value;
                }

                public double getDiscWorkParts() {
                    return discWorkParts;
                }

                public void setDiscWorkParts(double value) {
                    this.discWorkParts = value;
                }

                public double getDiscWorkPaint() {
                    return discWorkPaint;
                }

                public void setDiscWorkPaint(double value) {
                    this.discWorkPaint = value;
                }

                public double getSurChargeMatParts() {
                    return surChargeMatParts;
                }

                public void setSurChargeMatParts(double value) {
                    this.surChargeMatParts = value;
                }

                public double getSurChargeMatPaint() {
                    return surChargeMatPaint;
                }

                public void setSurChargeMatPaint(double value) {
                    this.surChargeMatPaint = value;
                }

                public double getSurChargeWorkParts() {
                    return surChargeWorkParts;
                }

                public void setSurChargeWorkParts(double value) {
                    this.surChargeWorkParts = value;
                }

                public double getSurChargeWorkPaint() {
                    return surChargeWorkPaint;
                }

                public void setSurChargeWorkPaint(double value) {
                    this.surChargeWorkPaint = value;
                }

                public double getDiscOverall() {
                    return discOverall;
                }

                public void setDiscOverall(double value) {
                    this.discOverall = value;
                }

                public double getTotRepCostExclVat() {
                    return totRepCostExclVat;
                }

                public void setTotRepCostExclVat(double value) {
                    this.totRepCostExclVat = value;
                }

                public double getPrevDamDeduct() {
                    return prevDamDeduct;
                }

                public void setPrevDamDeduct(double value) {
                    this.prevDamDeduct = value;
                }

                public double getTotal2() {
                    return total2;
                }

                public void setTotal2(double value) {
                    this.total2 = value;
                }
            }
        }

        // One calculation line. Many members are primitives and so always written: GroupId, MCode,
        // Price, EtgPrice, Time, EtgTime, OverlapTime, PaintCd, the four paint ints, the three Cz
        // ints and CzPlasticSurface. The hail, quantity and old-for-new members are wrappers left
        // out when null.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "posType",
            "externalAppId",
            "groupId",
            "mCode",
            "text",
            "matKind",
            "matRemark",
            "oemPartNo",
            "manPartNo",
            "supplier",
            "specArea",
            "originalSpecArea",
            "specAreaReason",
            "place",
            "price",
            "etgPrice",
            "priceBase",
            "priceAnnot",
            "time",
            "etgTime",
            "timeAnnot",
            "overlapTime",
            "reason",
            "workDesc",
            "workDescShort",
            "repairKind",
            "smartCd",
            "priceMarker",
            "timeMarker",
            "alterMarker",
            "userPosMarker",
            "lrMarker",
            "paintCd",
            "paintMatKind",
            "paintKind",
            "paintLevel",
            "paintTreatment",
            "paintMethod",
            "paintMatExtraAppl",
            "scratchResistantClearCoatAppl",
            "czColorCoat",
            "czPaintKind",
            "czZone",
            "czPosition",
            "czPaintKind2",
            "czPartId",
            "czPlasticCd",
            "czSde",
            "czSl",
            "czSdi",
            "czAbsorberPUR",
            "czPlasticSurface",
            "noOfHailDent1",
            "noOfHailDent2",
            "noOfHailDent3",
            "noOfHailDent4",
            "noOfHailDent5",
            "noOfHailDent6",
            "noOfHailDent7",
            "noOfHailDent8",
            "noOfHailDent9",
            "noOfHailDent10",
            "hailMatKind",
            "hailMatFactor",
            "hailCalcMethod",
            "numberOfHoles",
            "hailCalcCustomerId",
            "criteria",
            "manufacturerPartDesc",
            "manufacturerWorkItemNo",
            "quantity",
            "quantityUnit",
            "internalStateInfo",
            "internalHint",
            "partDamageDescription",
            "oldForNewValue",
            "oldForNewValueSpecifier"
        })
        public static class Position {

            // PosType is a child element while PositionType is an attribute. They are separate
            // strings, and nothing keeps them in step.
            @XmlElement(name = "PosType", required = true)
            protected String posType;
            @XmlElement(name = "ExternalAppId")
            protected String externalAppId;
            @XmlElement(name = "GroupId")
            protected int groupId;
            // Primitive long, always written, unlike the Long MCode in both Criteria classes.
            @XmlElement(name = "MCode")
            protected long mCode;
            @XmlElement(name = "Text", required = true)
            protected String text;
            @XmlElement(name = "MatKind", required = true)
            protected String matKind;
            @XmlElement(name = "MatRemark", required = true)
            protected String matRemark;
            @XmlElement(name = "OEMPartNo")
            protected String oemPartNo;
            @XmlElement(name = "ManPartNo", required = true)
            protected String manPartNo;
            @XmlElement(name = "Supplier", required = true)
            protected String supplier;
            @XmlElement(name = "SpecArea", required = true)
            protected String specArea;
            @XmlElement(name = "OriginalSpecArea")
            protected String originalSpecArea;
            @XmlElement(name = "SpecAreaReason")
            protected String specAreaReason;
            @XmlElement(name = "Place", required = true)
            protected String place;
            // Price and EtgPrice are independent doubles. setPrice does not touch EtgPrice, so
            // both survive a round trip even when they differ.
            @XmlElement(name = "Price")
            protected double price;
            @XmlElement(name = "EtgPrice")
            protected double etgPrice;
            @XmlElement(name = "PriceBase")
            protected String priceBase;
            @XmlElement(name = "PriceAnnot", required = true)
            protected String priceAnnot;
            // Time and EtgTime are paired in the same way as the prices. Both are primitives and
            // written as 0.0 when unset.
            @XmlElement(name = "Time")
            protected double time;
            @XmlElement(name = "EtgTime")
            protected double etgTime;
            @XmlElement(name = "TimeAnnot", required = true)
            protected String timeAnnot;
            // OverlapTime is a primitive double here; whether it is used at all is controlled
            // elsewhere, and this field is written regardless.
            @XmlElement(name = "OverlapTime")
            protected double overlapTime;
            @XmlElement(name = "Reason", required = true)
            protected String reason;
            @XmlElement(name = "WorkDesc", required = true)
            protected String workDesc;
            @XmlElement(name = "WorkDescShort")
            protected String workDescShort;
            @XmlElement(name = "RepairKind", required = true)
            protected String repairKind;
            @XmlElement(name = "SmartCd", required = true)
            protected String smartCd;
            // PriceMarker through LRMarker are plain required strings. No enumeration restricts
            // their values in this mapping.
            @XmlElement(name = "PriceMarker", required = true)
            protected String priceMarker;
            @XmlElement(name = "TimeMarker", required = true)
            protected String timeMarker;
            @XmlElement(name = "AlterMarker", required = true)
            protected String alterMarker;
            @XmlElement(name = "UserPosMarker", required = true)
            protected String userPosMarker;
            @XmlElement(name = "LRMarker", required = true)
            protected String lrMarker;
            // Primitive long paint code written on every marshal, including 0 for a line that has
            // no paint.
            @XmlElement(name = "PaintCd")
            protected long paintCd;
            @XmlElement(name = "PaintMatKind", required = true)
            protected String paintMatKind;
            // PaintKind, PaintLevel, PaintTreatment and PaintMethod are primitive ints, so a
            // missing value and 0 cannot be told apart.
            @XmlElement(name = "PaintKind")
            protected int paintKind;
            @XmlElement(name = "PaintLevel")
            protected int paintLevel;
            @XmlElement(name = "PaintTreatment")
            protected int paintTreatment;
            @XmlElement(name = "PaintMethod")
            protected int paintMethod;
            @XmlElement(name = "PaintMatExtraAppl", required = true)
            protected String paintMatExtraAppl;
            @XmlElement(name = "ScratchResistantClearCoatAppl")
            protected String scratchResistantClearCoatAppl;
            // The Cz strings from here through CzPlasticCd are all marked required and stored as
            // text.
            @XmlElement(name = "CzColorCoat", required = true)
            protected String czColorCoat;
            @XmlElement(name = "CzPaintKind", required = true)
            protected String czPaintKind;
            @XmlElement(name = "CzZone", required = true)
            protected String czZone;
            @XmlElement(name = "CzPosition", required = true)
            protected String czPosition;
            @XmlElement(name = "CzPaintKind2", required = true)
            protected String czPaintKind2;
            @XmlElement(name = "CzPartId", required = true)
            protected String czPartId;
            @XmlElement(name = "CzPlasticCd", required = true)
            protected String czPlasticCd;
            // CzSde, CzSl and CzSdi are primitive ints, always written even on lines that carry no
            // Cz data.
            @XmlElement(name = "CzSde")
            protected int czSde;
            @XmlElement(name = "CzSl")
            protected int czSl;
            @XmlElement(name = "CzSdi")
            protected int czSdi;
            @XmlElement(name = "CzAbsorberPUR", required = true)
            protected String czAbsorberPUR;
            // Primitive double, so even a non-Cz position writes
            // <CzPlasticSurface>0.0</CzPlasticSurface>.
            @XmlElement(name = "CzPlasticSurface")
            protected double czPlasticSurface;
            // Ten separate Integer counters instead of a list. Each is written only when non-null,
            // so setting noOfHailDent3 alone yields a single NoOfHailDent3 element in its
            // propOrder slot.
            @XmlElement(name = "NoOfHailDent1")
            protected Integer noOfHailDent1;
            @XmlElement(name = "NoOfHailDent2")
            protected Integer noOfHailDent2;
            @XmlElement(name = "NoOfHailDent3")
            protected Integer noOfHailDent3;
            @XmlElement(name = "NoOfHailDent4")
            protected Integer noOfHailDent4;
            @XmlElement(name = "NoOfHailDent5")
            protected Integer noOfHailDent5;
            @XmlElement(name = "NoOfHailDent6")
            protected Integer noOfHailDent6;
            @XmlElement(name = "NoOfHailDent7")
            protected Integer noOfHailDent7;
            @XmlElement(name = "NoOfHailDent8")
            protected Integer noOfHailDent8;
            @XmlElement(name = "NoOfHailDent9")
            protected Integer noOfHailDent9;
            @XmlElement(name = "NoOfHailDent10")
            protected Integer noOfHailDent10;
            @XmlElement(name = "HailMatKind")
            protected String hailMatKind;
            // Double wrapper, omitted when null, next to the string HailMatKind and HailCalcMethod
            // values it is stored with.
            @XmlElement(name = "HailMatFactor")
            protected Double hailMatFactor;
            @XmlElement(name = "HailCalcMethod")
            protected String hailCalcMethod;
            // Integer wrapper, so an unset count is null rather than 0.
            @XmlElement(name = "NumberOfHoles")
            protected Integer numberOfHoles;
            @XmlElement(name = "HailCalcCustomerId")
            protected String hailCalcCustomerId;
            // Per-position criteria of the nested Position.Criteria type, separate from the
            // calculation-level list.
            @XmlElement(name = "Criteria")
            protected List<Estimation.Calculation.Position.Criteria> criteria;
            @XmlElement(name = "ManufacturerPartDesc")
            protected String manufacturerPartDesc;
            @XmlElement(name = "ManufacturerWorkItemNo")
            protected String manufacturerWorkItemNo;
            // Quantity is a Double and QuantityUnit a string. They are stored separately, so a
            // unit may be present without a quantity.
            @XmlElement(name = "Quantity")
            protected Double quantity;
            @XmlElement(name = "QuantityUnit")
            protected String quantityUnit;
            @XmlElement(name = "InternalStateInfo")
            protected String internalStateInfo;
            @XmlElement(name = "InternalHint")
            protected String internalHint;
            // Optional damage description with a required GroupElementDescription inside.
            @XmlElement(name = "PartDamageDescription")
            protected Estimation.Calculation.Position.PartDamageDescription partDamageDescription;
            // Old-for-new amount as a Double, with its Specifier string following in propOrder;
            // both are omitted when null.
            @XmlElement(name = "OldForNewValue")
            protected Double oldForNewValue;
            @XmlElement(name = "OldForNewValueSpecifier")
            protected String oldForNewValueSpecifier;
            // Attribute on the Position element, written alongside the child elements regardless
            // of where it appears in the field list.
            @XmlAttribute(name = "PositionType", required = true)
            protected String positionType;

            public String getPosType() {
                return posType;
            }

            public void setPosType(String value) {
                this.posType = value;
            }

            public String getExternalAppId() {
                return externalAppId;
            }

            public void setExternalAppId(String value) {
                this.externalAppId = value;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int value) {
                this.groupId = value;
            }

            public long getMCode() {
                return mCode;
            }

            public void setMCode(long value) {
                this.mCode = value;
            }

            public String getText() {
                return text;
            }

            public void setText(String value) {
                this.text = value;
            }

            public String getMatKind() {
                return matKind;
            }

            public void setMatKind(String value) {
                this.matKind = value;
            }

            public String getMatRemark() {
                return matRemark;
            }

            public void setMatRemark(String value) {
                this.matRemark = value;
            }

            public String getOEMPartNo() {
                return oemPartNo;
            }

            public void setOEMPartNo(String value) {
                this.oemPartNo = value;
            }

            public String getManPartNo() {
                return manPartNo;
            }

            public void setManPartNo(String value) {
                this.manPartNo = value;
            }

            public String getSupplier() {
                return supplier;
            }

            public void setSupplier(String value) {
                this.supplier = value;
            }

            public String getSpecArea() {
                return specArea;
            }

            public void setSpecArea(String value) {
                this.specArea = value;
            }

            public String getOriginalSpecArea() {
                return originalSpecArea;
            }

            public void setOriginalSpecArea(String value) {
                this.originalSpecArea = value;
            }

            public String getSpecAreaReason() {
                return specAreaReason;
            }

            public void setSpecAreaReason(String value) {
                this.specAreaReason = value;
            }

            public String getPlace() {
                return place;
            }

            public void setPlace(String value) {
                this.place = value;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double value) {
                this.price = value;
            }

            public double getEtgPrice() {
                return etgPrice;
            }

            public void setEtgPrice(double value) {
                this.etgPrice = value;
            }

            public String getPriceBase() {
                return priceBase;
            }

            public void setPriceBase(String value) {
                this.priceBase = value;
            }

            public String getPriceAnnot() {
                return priceAnnot;
            }

            public void setPriceAnnot(String value) {
                this.priceAnnot = value;
            }

            public double getTime() {
                return time;
            }

            public void setTime(double value) {
                this.time = value;
            }

            public double getEtgTime() {
                return etgTime;
            }

            public void setEtgTime(double value) {
                this.etgTime = value;
            }

            public String getTimeAnnot() {
                return timeAnnot;
            }

            public void setTimeAnnot(String value) {
                this.timeAnnot = value;
            }

            public double getOverlapTime() {
                return overlapTime;
            }

            public void setOverlapTime(double value) {
                this.overlapTime = value;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String value) {
                this.reason = value;
            }

            public String getWorkDesc() {
                return workDesc;
            }

            public void setWorkDesc(String value) {
                this.workDesc = value;
            }

            public String getWorkDescShort() {
                return workDescShort;
            }

            public void setWorkDescShort(String value) {
                this.workDescShort = value;
            }

            public String getRepairKind() {
                return repairKind;
            }

            public void setRepairKind(String value) {
                this.repairKind = value;
            }

            public String getSmartCd() {
                return smartCd;
            }

            public void setSmartCd(String value) {
                this.smartCd = value;
            }

            public String getPriceMarker() {
                return priceMarker;
            }

            public void setPriceMarker(String value) {
                this.priceMarker = value;
            }

            public String getTimeMarker() {
                return timeMarker;
            }

            public void setTimeMarker(String value) {
                this.timeMarker = value;
            }

            public String getAlterMarker() {
                return alterMarker;
            }

            public void setAlterMarker(String value) {
                this.alterMarker = value;
            }

            public String getUserPosMarker() {
                return userPosMarker;
            }

            public void setUserPosMarker(String value) {
                this.userPosMarker = value;
            }

            public String getLRMarker() {
                return lrMarker;
            }

            public void setLRMarker(String value) {
                this.lrMarker = value;
            }

            public long getPaintCd() {
                return paintCd;
            }

            public void setPaintCd(long value) {
                this.paintCd = value;
            }

            public String getPaintMatKind() {
                return paintMatKind;
            }

            public void setPaintMatKind(String value) {
                this.paintMatKind = value;
            }

            public int getPaintKind() {
                return paintKind;
            }

            public void setPaintKind(int value) {
                this.paintKind = value;
            }

            public int getPaintLevel() {
                return paintLevel;
            }

            public void setPaintLevel(int value) {
                this.paintLevel = value;
            }

            public int getPaintTreatment() {
                return paintTreatment;
            }

            public void setPaintTreatment(int value) {
                this.paintTreatment = value;
            }

            public int getPaintMethod() {
                return paintMethod;
            }

            public void setPaintMethod(int value) {
                this.paintMethod = value;
            }

            public String getPaintMatExtraAppl() {
                return paintMatExtraAppl;
            }

            public void setPaintMatExtraAppl(String value) {
                this.paintMatExtraAppl = value;
            }

            public String getScratchResistantClearCoatAppl() {
                return scratchResistantClearCoatAppl;
            }

            public void setScratchResistantClearCoatAppl(String value) {
                this.scratchResistantClearCoatAppl = value;
            }

            public String getCzColorCoat() {
                return czColorCoat;
            }

            public void setCzColorCoat(String value) {
                this.czColorCoat = value;
            }

            public String getCzPaintKind() {
                return czPaintKind;
            }

            public void setCzPaintKind(String value) {
                this.czPaintKind = value;
            }

            public String getCzZone() {
                return czZone;
            }

            public void setCzZone(String value) {
                this.czZone = value;
            }

            public String getCzPosition() {
                return czPosition;
            }

            public void setCzPosition(String value) {
                this.czPosition = value;
            }

            public String getCzPaintKind2() {
                return czPaintKind2;
            }

            public void setCzPaintKind2(String value) {
                this.czPaintKind2 = value;
            }

            public String getCzPartId() {
                return czPartId;
            }

            public void setCzPartId(String value) {
                this.czPartId = value;
            }

            public String getCzPlasticCd() {
                return czPlasticCd;
            }

            public void setCzPlasticCd(String value) {
                this.czPlasticCd = value;
            }

            public int getCzSde() {
                return czSde;
            }

            public void setCzSde(int value) {
                this.czSde = value;
            }

            public int getCzSl() {
                return czSl;
            }

            public void setCzSl(int value) {
                this.czSl = value;
            }

            public int getCzSdi() {
                return czSdi;
            }

            public void setCzSdi(int value) {
                this.czSdi = value;
            }

            public String getCzAbsorberPUR() {
                return czAbsorberPUR;
            }

            public void setCzAbsorberPUR(String value) {
                this.czAbsorberPUR = value;
            }

            public double getCzPlasticSurface() {
                return czPlasticSurface;
            }

            public void setCzPlasticSurface(double value) {
                this.czPlasticSurface = value;
            }

            public Integer getNoOfHailDent1() {
                return noOfHailDent1;
            }

            public void setNoOfHailDent1(Integer value) {
                this.noOfHailDent1 = value;
            }

            public Integer getNoOfHailDent2() {
                return noOfHailDent2;
            }

            public void setNoOfHailDent2(Integer value) {
                this.noOfHailDent2 = value;
            }

            public Integer getNoOfHailDent3() {
                return noOfHailDent3;
            }

            public void setNoOfHailDent3(Integer value) {
                this.noOfHailDent3 = value;
            }

            public Integer getNoOfHailDent4() {
                return noOfHailDent4;
            }

            public void setNoOfHailDent4(Integer value) {
                this.noOfHailDent4 = value;
            }

            public Integer getNoOfHailDent5() {
                return noOfHailDent5;
            }

            public void setNoOfHailDent5(Integer value) {
                this.noOfHailDent5 = value;
            }

            public Integer getNoOfHailDent6() {
                return noOfHailDent6;
            }

            public void setNoOfHailDent6(Integer value) {
                this.noOfHailDent6 = value;
            }

            public Integer getNoOfHailDent7() {
                return noOfHailDent7;
            }

            public void setNoOfHailDent7(Integer value) {
                this.noOfHailDent7 = value;
            }

            public Integer getNoOfHailDent8() {
                return noOfHailDent8;
            }

            public void setNoOfHailDent8(Integer value) {
                this.noOfHailDent8 = value;
            }

            public Integer getNoOfHailDent9() {
                return noOfHailDent9;
            }

            public void setNoOfHailDent9(Integer value) {
                this.noOfHailDent9 = value;
            }

            public Integer getNoOfHailDent10() {
                return noOfHailDent10;
            }

            public void setNoOfHailDent10(Integer value) {
                this.noOfHailDent10 = value;
            }

            public String getHailMatKind() {
                return hailMatKind;
            }

            public void setHailMatKind(String value) {
                this.hailMatKind = value;
            }

            public Double getHailMatFactor() {
                return hailMatFactor;
            }

            public void setHailMatFactor(Double value) {
                this.hailMatFactor = value;
            }

            public String getHailCalcMethod() {
                return hailCalcMethod;
            }

            public void setHailCalcMethod(String value) {
                this.hailCalcMethod = value;
            }

            public Integer getNumberOfHoles() {
                return numberOfHoles;
            }

            public void setNumberOfHoles(Integer value) {
                this.numberOfHoles = value;
            }

            public String getHailCalcCustomerId() {
                return hailCalcCustomerId;
            }

            public void setHailCalcCustomerId(String value) {
                this.hailCalcCustomerId = value;
            }

            // Lazy list of this position's criteria. Every Position has its own list, so criteria
            // are never shared between lines unless the same instance is added to two lists.
            public List<Estimation.Calculation.Position.Criteria> getCriteria() {
                if (criteria == null) {
                    criteria = new ArrayList();
                }
                return this.criteria;
            }

            public String getManufacturerPartDesc() {
                return manufacturerPartDesc;
            }

            public void setManufacturerPartDesc(String value) {
                this.manufacturerPartDesc = value;
            }

            public String getManufacturerWorkItemNo() {
                return manufacturerWorkItemNo;
            }

            public void setManufacturerWorkItemNo(String value) {
                this.manufacturerWorkItemNo = value;
            }

            public Double getQuantity() {
                return quantity;
            }

            public void setQuantity(Double value) {
                this.quantity = value;
            }

            public String getQuantityUnit() {
                return quantityUnit;
            }

            public void setQuantityUnit(String value) {
                this.quantityUnit = value;
            }

            public String getInternalStateInfo() {
                return internalStateInfo;
            }

            public void setInternalStateInfo(String value) {
                this.internalStateInfo = value;
            }

            public String getInternalHint() {
                return internalHint;
            }

            public void setInternalHint(String value) {
                this.internalHint = value;
            }

            public Estimation.Calculation.Position.PartDamageDescription getPartDamageDescription() {
                return partDamageDescription;
            }

            public void setPartDamageDescription(Estimation.Calculation.Position.PartDamageDescription value) {
                this.partDamageDescription = value;
            }

            public Double getOldForNewValue() {
                return oldForNewValue;
            }

            public void setOldForNewValue(Double value) {
                this.oldForNewValue = value;
            }

            public String getOldForNewValueSpecifier() {
                return oldForNewValueSpecifier;
            }

            public void setOldForNewValueSpecifier(String value) {
                this.oldForNewValueSpecifier = value;
            }

            public String getPositionType() {
                return positionType;
            }

            public void setPositionType(String value) {
                this.positionType = value;
            }

            // Same shape as Calculation.Criteria but a distinct class, so the two are not
            // interchangeable in lists.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "id",
                "state",
                "text",
                "attr",
                "mCode"
            })
            public static class Criteria {

                @XmlElement(name = "Id", required = true)
                protected String id;
                // Primitive boolean, written as false when never set.
                @XmlElement(name = "State")
                protected boolean state;
                @XmlElement(name = "Text", required = true)
                protected String text;
                @XmlElement(name = "Attr")
                protected String attr;
                // Long wrapper, omitted when null.
                @XmlElement(name = "MCode")
                protected Long mCode;

                public String getId() {
                    return id;
                }

                public void setId(String value) {
                    this.id = value;
                }

                public boolean isState() {
                    return state;
                }

                public void setState(boolean value) {
                    this.state = value;
                }

                public String getText() {
                    return text;
                }

                public void setText(String value) {
                    this.text = value;
                }

                public String getAttr() {
                    return attr;
                }

                public void setAttr(String value) {
                    this.attr = value;
                }

                public Long getMCode() {
                    return mCode;
                }

                public void setMCode(Long value) {
                    this.mCode = value;
                }
            }

            // UsedButton is a primitive int, always written, followed by the required
            // GroupElementDescription.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "usedButton",
                "groupElementDescription"
            })
            public static class PartDamageDescription {

                @XmlElement(name = "UsedButton")
                protected int usedButton;
                @XmlElement(name = "GroupElementDescription", required = true)
                protected Estimation.Calculation.Position.PartDamageDescription.GroupElementDescription groupElementDescription;

                public int getUsedButton() {
                    return usedButton;
                }

                public void setUsedButton(int value) {
                    this.usedButton = value;
                }

                public Estimation.Calculation.Position.PartDamageDescription.GroupElementDescription getGroupElementDescription() {
                    return groupElementDescription;
                }

                public void setGroupElementDescription(Estimation.Calculation.Position.PartDamageDescription.GroupElementDescription value) {
                    this.groupElementDescription = value;
                }

                // Group and element identifiers with their texts. GroupID, ElementID, GroupText
                // and ElementText are required; ExtraText is optional.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "groupID",
                    "elementID",
                    "groupText",
                    "elementText",
                    "extraText"
                })
                public static class GroupElementDescription {

                    // Identifiers are strings, so a value such as 007 keeps its leading zeros
                    // through a round trip.
                    @XmlElement(name = "GroupID", required = true)
                    protected String groupID;
                    @XmlElement(name = "ElementID", required = true)
                    protected String elementID;
                    @XmlElement(name = "GroupText", required = true)
                    protected String groupText;
                    @XmlElement(name = "ElementText", required = true)
                    protected String elementText;
                    @XmlElement(name = "ExtraText")
                    protected String extraText;

                    public String getGroupID() {
                        return groupID;
                    }

                    public void setGroupID(String value) {
                        this.groupID = value;
                    }

                    public String getElementID() {
                        return elementID;
                    }

                    public void setElementID(String value) {
                        this.elementID = value;
                    }

                    public String getGroupText() {
                        return groupText;
                    }

                    public void setGroupText(String value) {
                        this.groupText = value;
                    }

                    public String getElementText() {
                        return elementText;
                    }

                    public void setElementText(String value) {
                        this.elementText = value;
                    }

                    public String getExtraText() {
                        return extraText;
                    }

                    public void setExtraText(String value) {
                        this.extraText = value;
                    }
                }
            }
        }

        // Two optional strings. StateFlags is held as text, and nothing in this class parses
        // individual flags out of it.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "stateFlags",
            "reserved"
        })
        public static class Internal {

            @XmlElement(name = "StateFlags")
            protected String stateFlags;
            @XmlElement(name = "Reserved")
            protected String reserved;

            public String getStateFlags() {
                return stateFlags;
            }

            public void setStateFlags(String value) {
                this.stateFlags = value;
            }

            public String getReserved() {
                return reserved;
            }

            public void setReserved(String value) {
                this.reserved = value;
            }
        }
    }

    // Claim file. RefNo and FileHistory are marked required, but like every list here an empty
    // list writes nothing. PlaceOfDamage and DescOfAccident come between the lists in propOrder.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "setting",
        "refNo",
        "additionalRefNo",
        "policyType",
        "policyNumber",
        "fileHistory",
        "placeOfDamage",
        "descOfAccident",
        "descOfDamagedVeh",
        "addInfo",
        "officialPoliceAnnouncementDate",
        "summaryRemarks",
        "insuranceCertificateVehicleOwner",
        "registrationPlate",
        "insuranceCertificateThirdParty",
        "registrationPlateThirdParty"
    })
    public static class FileDamage {

        @XmlElement(name = "Setting", required = true)
        protected StateType setting;
        // RefNo entries are told apart by a Role attribute, whereas AdditionalRefNo entries carry
        // a RefDesc child element instead.
        @XmlElement(name = "RefNo", required = true)
        protected List<Estimation.FileDamage.RefNo> refNo;
        @XmlElement(name = "AdditionalRefNo")
        protected List<Estimation.FileDamage.AdditionalRefNo> additionalRefNo;
        @XmlElement(name = "PolicyType")
        protected String policyType;
        @XmlElement(name = "PolicyNumber")
        protected String policyNumber;
        // Status history entries in list order, each with an xs:dateTime Date, a Remark and a Role
        // attribute.
        @XmlElement(name = "FileHistory", required = true)
        protected List<Estimation.FileDamage.FileHistory> fileHistory;
        @XmlElement(name = "PlaceOfDamage", required = true)
        protected AddressDirectionType placeOfDamage;
        @XmlElement(name = "DescOfAccident", required = true)
        protected String descOfAccident;
        @XmlElement(name = "DescOfDamagedVeh")
        protected Estimation.FileDamage.DescOfDamagedVeh descOfDamagedVeh;
        @XmlElement(name = "AddInfo")
        protected List<Estimation.FileDamage.AddInfo> addInfo;
        // Mapped as xs:dateTime, so the time of day is written along with the date, unlike the
        // xs:date members in Identification.
        @XmlElement(name = "OfficialPoliceAnnouncementDate")
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar officialPoliceAnnouncementDate;
        @XmlElement(name = "SummaryRemarks")
        protected String summaryRemarks;
        @XmlElement(name = "InsuranceCertificateVehicleOwner")
        protected String insuranceCertificateVehicleOwner;
        @XmlElement(name = "RegistrationPlate")
        protected String registrationPlate;
        @XmlElement(name = "InsuranceCertificateThirdParty")
        protected String insuranceCertificateThirdParty;
        @XmlElement(name = "RegistrationPlateThirdParty")
        protected String registrationPlateThirdParty;

        public StateType getSetting() {
            return setting;
        }

        public void setSetting(StateType value) {
            this.setting = value;
        }

        // Lazy list of reference numbers. Several entries may share the same Role, because the
        // list does not check for duplicates.
        public List<Estimation.FileDamage.RefNo> getRefNo() {
            if (refNo == null) {
                refNo = new ArrayList();
            }
            return this.refNo;
        }

        public List<Estimation.FileDamage.AdditionalRefNo> getAdditionalRefNo() {
            if (additionalRefNo == null) {
                additionalRefNo = new ArrayList();
            }
            return this.additionalRefNo;
        }

        public String getPolicyType() {
            return policyType;
        }

        public void setPolicyType(String value) {
            this.policyType = value;
        }

        public String getPolicyNumber() {
            return policyNumber;
        }

        public void setPolicyNumber(String value) {
            this.policyNumber = value;
        }

        // Entries keep insertion or document order. Nothing here sorts them by Date, so the order
        // is whatever the producer or caller added.
        public List<Estimation.FileDamage.FileHistory> getFileHistory() {
            if (fileHistory == null) {
                fileHistory = new ArrayList();
            }
            return this.fileHistory;
        }

        public AddressDirectionType getPlaceOfDamage() {
            return placeOfDamage;
        }

        public void setPlaceOfDamage(AddressDirectionType value) {
            this.placeOfDamage = value;
        }

        public String getDescOfAccident() {
            return descOfAccident;
        }

        public void setDescOfAccident(String value) {
            this.descOfAccident = value;
        }

        public Estimation.FileDamage.DescOfDamagedVeh getDescOfDamagedVeh() {
            return descOfDamagedVeh;
        }

        public void setDescOfDamagedVeh(Estimation.FileDamage.DescOfDamagedVeh value) {
            this.descOfDamagedVeh = value;
        }

        // Lazy list of name-caption-value triples, each written as one AddInfo element.
        public List<Estimation.FileDamage.AddInfo> getAddInfo() {
            if (addInfo == null) {
                addInfo = new ArrayList();
            }
            return this.addInfo;
        }

        public XMLGregorianCalendar getOfficialPoliceAnnouncementDate() {
            return officialPoliceAnnouncementDate;
        }

        public void setOfficialPoliceAnnouncementDate(XMLGregorianCalendar value) {
            this.officialPoliceAnnouncementDate = value;
        }

        public String getSummaryRemarks() {
            return summaryRemarks;
        }

        public void setSummaryRemarks(String value) {
            this.summaryRemarks = value;
        }

        public String getInsuranceCertificateVehicleOwner() {
            return insuranceCertificateVehicleOwner;
        }

        public void setInsuranceCertificateVehicleOwner(String value) {
            this.insuranceCertificateVehicleOwner = value;
        }

        public String getRegistrationPlate() {
            return registrationPlate;
        }

        public void setRegistrationPlate(String value) {
            this.registrationPlate = value;
        }

        public String getInsuranceCertificateThirdParty() {
            return insuranceCertificateThirdParty;
        }

        public void setInsuranceCertificateThirdParty(String value) {
            this.insuranceCertificateThirdParty = value;
        }

        public String getRegistrationPlateThirdParty() {
            return registrationPlateThirdParty;
        }

        public void setRegistrationPlateThirdParty(String value) {
            this.registrationPlateThirdParty = value;
        }

        // One reference number: a required Reference child and a required Role attribute.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "reference"
        })
        public static class RefNo {

            @XmlElement(name = "Reference", required = true)
            protected String reference;
            @XmlAttribute(name = "Role", required = true)
            protected String role;

            /**
             * **Reference** Reference *Reference numbers** List of reference
             * numbers
             */
            public String getReference() {
                return reference;
            }

            public void setReference(String value) {
                this.reference = value;
            }

            /**
             * Gets the value of the role property.
             *
             * @return possible object is {@link String }
             */
            public String getRole() {
                return role;
            }

            public void setRole(String value) {
                this.role = value;
            }
        }

        // Reference and RefDesc are both child elements. There is no attribute on this type.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "reference",
            "refDesc"
        })
        public static class AdditionalRefNo {

            @XmlElement(name = "Reference", required = true)
            protected String reference;
            @XmlElement(name = "RefDesc", required = true)
            protected String refDesc;

            public String getReference() {
                return reference;
            }

            public void setReference(String value) {
                this.reference = value;
            }

            public String getRefDesc() {
                return refDesc;
            }

            public void setRefDesc(String value) {
                this.refDesc = value;
            }
        }

        /**
         * **FileHistory** Status history Substructure
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "date",
            "remark"
        })
        public static class FileHistory {

            @XmlElement(name = "Date", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar date;
            @XmlElement(name = "Remark", required = true)
            protected String remark;
            // Role attribute of a history entry. It is held per entry, so different entries may
            // carry different roles.
            @XmlAttribute(name = "Role", required = true)
            protected String role;

            /**
             * *Date** - Date
             */
            public XMLGregorianCalendar getDate() {
                return date;
            }

            public void setDate(XMLGregorianCalendar value) {
                this.date = value;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String value) {
                this.remark = value;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String value) {
                this.role = value;
            }
        }

        // Free-text description of the damaged vehicle. TyreProfDepth here is a string, whereas
        // VehTyres.Tyre.ProfileDepth is a double, and the two are not linked.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "preCond",
            "postCond",
            "preDamages",
            "damageArea",
            "damages",
            "tyreCond",
            "tyreDimensions",
            "tyreProfDepth",
            "estimatedRepairCost"
        })
        public static class DescOfDamagedVeh {

            @XmlElement(name = "PreCond", required = true)
            protected String preCond;
            @XmlElement(name = "PostCond", required = true)
            protected String postCond;
            @XmlElement(name = "PreDamages", required = true)
            protected String preDamages;
            @XmlElement(name = "DamageArea", required = true)
            protected String damageArea;
            @XmlElement(name = "Damages", required = true)
            protected String damages;
            @XmlElement(name = "TyreCond", required = true)
            protected String tyreCond;
            @XmlElement(name = "TyreDimensions", required = true)
            protected String tyreDimensions;
            @XmlElement(name = "TyreProfDepth", required = true)
            protected String tyreProfDepth;
            // Double wrapper, omitted when null. It is independent of the totals stored in
            // Calculation.Result.
            @XmlElement(name = "EstimatedRepairCost")
            protected Double estimatedRepairCost;

            public String getPreCond() {
                return preCond;
            }

            public void setPreCond(String value) {
                this.preCond = value;
            }

            public String getPostCond() {
                return postCond;
            }

            public void setPostCond(String value) {
                this.postCond = value;
            }

            public String getPreDamages() {
                return preDamages;
            }

            public void setPreDamages(String value) {
                this.preDamages = value;
            }

            public String getDamageArea() {
                return damageArea;
            }

            public void setDamageArea(String value) {
                this.damageArea = value;
            }

            public String getDamages() {
                return damages;
            }

            public void setDamages(String value) {
                this.damages = value;
            }

            public String getTyreCond() {
                return tyreCond;
            }

            public void setTyreCond(String value) {
                this.tyreCond = value;
            }

            public String getTyreDimensions() {
                return tyreDimensions;
            }

            public void setTyreDimensions(String value) {
                this.tyreDimensions = value;
            }

            public String getTyreProfDepth() {
                return tyreProfDepth;
            }

            public void setTyreProfDepth(String value) {
                this.tyreProfDepth = value;
            }

            public Double getEstimatedRepairCost() {
                return estimatedRepairCost;
            }

            public void setEstimatedRepairCost(Double value) {
                this.estimatedRepairCost = value;
            }
        }

        // Generic name-caption-value entry: the FieldName attribute identifies it, FieldCaption is
        // its label, and FieldValue carries text plus a FieldType attribute.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "fieldCaption",
            "fieldValue"
        })
        public static class AddInfo {

            @XmlElement(name = "FieldCaption", required = true)
            protected String fieldCaption;
            @XmlElement(name = "FieldValue", required = true)
            protected Estimation.FileDamage.AddInfo.FieldValue fieldValue;
            @XmlAttribute(name = "FieldName", required = true)
            protected String fieldName;

            public String getFieldCaption() {
                return fieldCaption;
            }

            public void setFieldCaption(String value) {
                this.fieldCaption = value;
            }

            public Estimation.FileDamage.AddInfo.FieldValue getFieldValue() {
                return fieldValue;
            }

            public void setFieldValue(Estimation.FileDamage.AddInfo.FieldValue value) {
                this.fieldValue = value;
            }

            public String getFieldName() {
                return fieldName;
            }

            public void setFieldName(String value) {
                this.fieldName = value;
            }

            // @XmlValue makes the string the element's text content. For example, <FieldValue
            // FieldType="t">abc</FieldValue> gives value abc and fieldType t. The value stays a
            // String whatever FieldType says, so any typed interpretation is left to the caller.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class FieldValue {

                @XmlValue
                protected String value;
                @XmlAttribute(name = "FieldType", required = true)
                protected String fieldType;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getFieldType() {
                    return fieldType;
                }

                public void setFieldType(String value) {
                    this.fieldType = value;
                }
            }
        }
    }

    // One contact: a required Setting and Contact, an optional Address and Remark, and a required
    // Role attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "setting",
        "contact",
        "address",
        "remark"
    })
    public static class ContactInfo {

        @XmlElement(name = "Setting", required = true)
        protected StateType setting;
        @XmlElement(name = "Contact", required = true)
        protected ContactType contact;
        // Uses AddressDirectionType, the same type as FileDamage.PlaceOfDamage. A single instance
        // set on both would be shared between them.
        @XmlElement(name = "Address")
        protected AddressDirectionType address;
        @XmlElement(name = "Remark")
        protected String remark;
        // Role attribute that distinguishes contact entries in Estimation's list. Duplicate roles
        // are kept.
        @XmlAttribute(name = "Role", required = true)
        protected String role;

        public StateType getSetting() {
            return setting;
        }

        public void setSetting(StateType value) {
            this.setting = value;
        }

        public ContactType getContact() {
            return contact;
        }

        public void setContact(ContactType value) {
            this.contact = value;
        }

        public AddressDirectionType getAddress() {
            return address;
        }

        public void setAddress(AddressDirectionType value) {
            this.address = value;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String value) {
            this.remark = value;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String value) {
            this.role = value;
        }
    }

    // Adds only an optional DocumentType attribute to what AttachmentType already holds. The empty
    // type name makes this an anonymous subtype of it.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Attachment extends AttachmentType {

        /**
         * Attribute value, omitted when null. It is the only member this subclass declares.
         */
        @XmlAttribute(name = "DocumentType")
        protected String documentType;

        public String getDocumentType() {
            return documentType;
        }

        public void setDocumentType(String value) {
            this.documentType = value;
        }
    }
}
