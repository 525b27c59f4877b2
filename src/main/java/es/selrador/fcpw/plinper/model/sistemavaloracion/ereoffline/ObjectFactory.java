/*
 * Supplies JAXB with one public no-argument factory method per model class of the estimation XML,
 * each returning a new, unpopulated instance built with that class's default constructor. The
 * @XmlRegistry marker lets a JAXB context built for this package find these methods and, through
 * their return types, the classes they reach, including deeply nested ones such as
 * Estimation.Calculation.Rate.Vat. The factory keeps no state, so one instance can serve any
 * number of calls in any order, and each call yields a distinct object. Callers fill the returned
 * objects through their setters or live list getters.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB scans classes carrying this marker for create methods; without it a package-based context
 * would not use this class to discover the model types.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * JAXB instantiates the registry reflectively, so a public no-argument constructor has to
     * remain; it initialises nothing because the class has no fields.
     */
    public ObjectFactory() {
    }



    /**
     * Method names join the enclosing class chain without dots, so this one builds the FieldValue
     * type nested inside Estimation, FileDamage and AddInfo.
     */
    public Estimation.FileDamage.AddInfo.FieldValue createEstimationFileDamageAddInfoFieldValue() {
        return new Estimation.FileDamage.AddInfo.FieldValue();
    }

    public Estimation.Vehicle.Identification createEstimationVehicleIdentification() {
        return new Estimation.Vehicle.Identification();
    }

    public StateType createStateType() {
        return new StateType();
    }

    public Estimation.VehTyres.Tyre createEstimationVehTyresTyre() {
        return new Estimation.VehTyres.Tyre();
    }

    public Estimation.Calculation.Rate.Other createEstimationCalculationRateOther() {
        return new Estimation.Calculation.Rate.Other();
    }

    public Estimation.Calculation.Result createEstimationCalculationResult() {
        return new Estimation.Calculation.Result();
    }

    public Estimation.Calculation.Result.ExclVatStatisticResults createEstimationCalculationResultExclVatStatisticResults() {
        return new Estimation.Calculation.Result.ExclVatStatisticResults();
    }

    public Estimation.Calculation.Rate.Discount createEstimationCalculationRateDiscount() {
        return new Estimation.Calculation.Rate.Discount();
    }

    public Estimation.Calculation.Rate.LabourRate createEstimationCalculationRateLabourRate() {
        return new Estimation.Calculation.Rate.LabourRate();
    }

    public Estimation.VehTyres.Tyre.Value createEstimationVehTyresTyreValue() {
        return new Estimation.VehTyres.Tyre.Value();
    }

    public Estimation.Vehicle createEstimationVehicle() {
        return new Estimation.Vehicle();
    }

    public ContactType.Sex createContactTypeSex() {
        return new ContactType.Sex();
    }

    public Estimation.Calculation.PaintPrep.AZT createEstimationCalculationPaintPrepAZT() {
        return new Estimation.Calculation.PaintPrep.AZT();
    }

    public Estimation.Calculation.PaintPrep.CZPaintBaremo createEstimationCalculationPaintPrepCZPaintBaremo() {
        return new Estimation.Calculation.PaintPrep.CZPaintBaremo();
    }

    public Estimation.FileDamage.DescOfDamagedVeh createEstimationFileDamageDescOfDamagedVeh() {
        return new Estimation.FileDamage.DescOfDamagedVeh();
    }

    public Estimation.Calculation.UserPos createEstimationCalculationUserPos() {
        return new Estimation.Calculation.UserPos();
    }

    public Estimation.Calculation.Result.ExclVatResults createEstimationCalculationResultExclVatResults() {
        return new Estimation.Calculation.Result.ExclVatResults();
    }

    public Estimation.Calculation.Position createEstimationCalculationPosition() {
        return new Estimation.Calculation.Position();
    }

    public Estimation.FileDamage.AddInfo createEstimationFileDamageAddInfo() {
        return new Estimation.FileDamage.AddInfo();
    }

    public Estimation.Valuation createEstimationValuation() {
        return new Estimation.Valuation();
    }

    public Estimation.Calculation.CalcSetting createEstimationCalculationCalcSetting() {
        return new Estimation.Calculation.CalcSetting();
    }

    /**
     * All eighteen fields of the new contact start null, including the eight elements from FName
     * to CompName2 that are marked required; none of them is filled in here.
     */
    public ContactType createContactType() {
        return new ContactType();
    }

    public StateType.State createStateTypeState() {
        return new StateType.State();
    }

    public VehPriceType createVehPriceType() {
        return new VehPriceType();
    }

    public Estimation.Calculation.Rate createEstimationCalculationRate() {
        return new Estimation.Calculation.Rate();
    }

    public Estimation.ContactInfo createEstimationContactInfo() {
        return new Estimation.ContactInfo();
    }

    public Estimation.Calculation.PaintPrep createEstimationCalculationPaintPrep() {
        return new Estimation.Calculation.PaintPrep();
    }

    public Estimation.FileDamage.RefNo createEstimationFileDamageRefNo() {
        return new Estimation.FileDamage.RefNo();
    }

    public Estimation.Attachment createEstimationAttachment() {
        return new Estimation.Attachment();
    }

    public Estimation.FileDamage.FileHistory createEstimationFileDamageFileHistory() {
        return new Estimation.FileDamage.FileHistory();
    }

    public Estimation.VehConfig createEstimationVehConfig() {
        return new Estimation.VehConfig();
    }

    public Estimation.Calculation.Internal createEstimationCalculationInternal() {
        return new Estimation.Calculation.Internal();
    }

    public Estimation.Calculation.Rate.SurCharge createEstimationCalculationRateSurCharge() {
        return new Estimation.Calculation.Rate.SurCharge();
    }

    public Estimation.Calculation.Criteria createEstimationCalculationCriteria() {
        return new Estimation.Calculation.Criteria();
    }

    /**
     * The GroupElement built here has ElementID, Text and Control all null, although each of the
     * three is marked required.
     */
    public PartDamageDictionaryType.TextGroup.GroupElement createPartDamageDictionaryTypeTextGroupGroupElement() {
        return new PartDamageDictionaryType.TextGroup.GroupElement();
    }

    public Estimation.VehTyres createEstimationVehTyres() {
        return new Estimation.VehTyres();
    }

    public Estimation.VehConfig.Equipment createEstimationVehConfigEquipment() {
        return new Estimation.VehConfig.Equipment();
    }

    public Estimation.Calculation.Position.Criteria createEstimationCalculationPositionCriteria() {
        return new Estimation.Calculation.Position.Criteria();
    }

    public CommunicationType createCommunicationType() {
        return new CommunicationType();
    }

    /**
     * Builds the outer Estimation object; most factory methods in this class create types nested
     * inside it.
     */
    public Estimation createEstimation() {
        return new Estimation();
    }

    public Estimation.Calculation.Rate.LabourRate.AddSpecArea createEstimationCalculationRateLabourRateAddSpecArea() {
        return new Estimation.Calculation.Rate.LabourRate.AddSpecArea();
    }

    public Estimation.Calculation.Position.PartDamageDescription.GroupElementDescription createEstimationCalculationPositionPartDamageDescriptionGroupElementDescription() {
        return new Estimation.Calculation.Position.PartDamageDescription.GroupElementDescription();
    }

    /**
     * NumberOfButtons starts at 0 because it is a primitive int, and the TextGroup list stays null
     * until getTextGroup first creates an empty ArrayList; with no setter, groups are added
     * through that live list.
     */
    public PartDamageDictionaryType createPartDamageDictionaryType() {
        return new PartDamageDictionaryType();
    }

    /**
     * The new attachment has its required Type attribute and its required Name and Comment
     * elements null until setType, setName and setComment are called.
     */
    public AttachmentType createAttachmentType() {
        return new AttachmentType();
    }

    public Estimation.Calculation.Rate.Vat createEstimationCalculationRateVat() {
        return new Estimation.Calculation.Rate.Vat();
    }

    /**
     * Like its parent, the TextGroup creates its GroupElement list lazily on the first
     * getGroupElement call, so an untouched group holds null there.
     */
    public PartDamageDictionaryType.TextGroup createPartDamageDictionaryTypeTextGroup() {
        return new PartDamageDictionaryType.TextGroup();
    }

    public Estimation.GlobalSetting createEstimationGlobalSetting() {
        return new Estimation.GlobalSetting();
    }

    public Estimation.Calculation.PaintPrep.CESVIMAP createEstimationCalculationPaintPrepCESVIMAP() {
        return new Estimation.Calculation.PaintPrep.CESVIMAP();
    }

    public Estimation.FileDamage createEstimationFileDamage() {
        return new Estimation.FileDamage();
    }

    public VehPriceType.Tax createVehPriceTypeTax() {
        return new VehPriceType.Tax();
    }

    public Estimation.Calculation.Result.InclVatResults createEstimationCalculationResultInclVatResults() {
        return new Estimation.Calculation.Result.InclVatResults();
    }

    public Estimation.FileDamage.AdditionalRefNo createEstimationFileDamageAdditionalRefNo() {
        return new Estimation.FileDamage.AdditionalRefNo();
    }

    public Estimation.Calculation createEstimationCalculation() {
        return new Estimation.Calculation();
    }

    public Estimation.Vehicle.MiscInfo createEstimationVehicleMiscInfo() {
        return new Estimation.Vehicle.MiscInfo();
    }

    public Estimation.Calculation.ERELicense createEstimationCalculationERELicense() {
        return new Estimation.Calculation.ERELicense();
    }

    public Estimation.Calculation.Position.PartDamageDescription createEstimationCalculationPositionPartDamageDescription() {
        return new Estimation.Calculation.Position.PartDamageDescription();
    }

    public AddressDirectionType createAddressDirectionType() {
        return new AddressDirectionType();
    }

    public Estimation.Vehicle.Technic createEstimationVehicleTechnic() {
        return new Estimation.Vehicle.Technic();
    }

    /**
     * Factory methods follow no grouping by parent, so a nested type's method may sit far from its
     * enclosing type's; search by the concatenated name when adding or removing one.
     */
    public Estimation.Calculation.CalcSetting.Parameter createEstimationCalculationCalcSettingParameter() {
        return new Estimation.Calculation.CalcSetting.Parameter();
    }
}
