package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link CoolingUnit}
	 */
	public CoolingUnit createCoolingUnit() {
		// A JAXBContext built from this package name starts from this registry. A type removed
		// from it may stop binding unless another bound class refers to it. Each call returns a
		// new instance from the class's own no-argument constructor, and nothing is cached or
		// shared between calls. The order of the methods here has no effect on binding.
		return new CoolingUnit();
	}

	/**
	 * Create an instance of {@link Usage}
	 */
	public Usage createUsage() {
		return new Usage();
	}

	/**
	 * Create an instance of {@link VINContainer}
	 */
	public VINContainer createVINContainer() {
		return new VINContainer();
	}

	/**
	 * Create an instance of {@link VINEquipments}
	 */
	public VINEquipments createVINEquipments() {
		return new VINEquipments();
	}

	/**
	 * Create an instance of {@link LacquerConstantSequence }
	 */
	public LacquerConstantSequence createLacquerConstantSequence() {
		return new LacquerConstantSequence();
	}

	/**
	 * Create an instance of {@link FieldDecimal}
	 */
	public FieldDecimal createFieldDecimal() {
		return new FieldDecimal();
	}

	/**
	 * Create an instance of {@link EquipSequence}
	 */
	public EquipSequence createEquipSequence() {
		return new EquipSequence();
	}

	/**
	 * Create an instance of {@link RiskPositions}
	 */
	public RiskPositions createRiskPositions() {
		return new RiskPositions();
	}

	/**
	 * Create an instance of {@link DomusAggregateComponents}
	 */
	public DomusAggregateComponents createDomusAggregateComponents() {
		return new DomusAggregateComponents();
	}

	/**
	 * Create an instance of {@link CalcResult}
	 */
	public CalcResult createCalcResult() {
		return new CalcResult();
	}

	/**
	 * Create an instance of {@link Compare.CompareFlatEquipments}
	 */
	public Compare.CompareFlatEquipments createCompareCompareFlatEquipments() {
		// Compare.CompareFlatEquipments is nested in Compare and is a different type from the
		// top-level CompareFlatEquipment made further down. The method name joins the outer and
		// nested class names. It is created without a Compare instance, so the nested class has to
		// stay static.
		return new Compare.CompareFlatEquipments();
	}

	/**
	 * Create an instance of {@link DomusLacquerExtraCharges}
	 */
	public DomusLacquerExtraCharges createDomusLacquerExtraCharges() {
		return new DomusLacquerExtraCharges();
	}

	/**
	 * Create an instance of {@link FieldString4}
	 */
	public FieldString4 createFieldString4() {
		return new FieldString4();
	}

	/**
	 * Create an instance of {@link TechInfo}
	 */
	public TechInfo createTechInfo() {
		return new TechInfo();
	}

	/**
	 * Create an instance of {@link RepairParameters}
	 */
	public RepairParameters createRepairParameters() {
		return new RepairParameters();
	}

	/**
	 * Create an instance of {@link RepairOrder}
	 */
	public RepairOrder createRepairOrder() {
		return new RepairOrder();
	}

	/**
	 * Create an instance of {@link EquipmentPosition}
	 */
	public EquipmentPosition createEquipmentPosition() {
		// This is the top-level EquipmentPosition. Its nested ContainedEquipmentPositions is a
		// separate type with its own method below.
		return new EquipmentPosition();
	}

	/**
	 * Create an instance of {@link SpotRepairPositions}
	 */
	public SpotRepairPositions createSpotRepairPositions() {
		return new SpotRepairPositions();
	}

	/**
	 * Create an instance of {@link FieldString30}
	 */
	public FieldString30 createFieldString30() {
		return new FieldString30();
	}

	/**
	 * Create an instance of {@link RiskPosition}
	 */
	public RiskPosition createRiskPosition() {
		return new RiskPosition();
	}

	/**
	 * Create an instance of {@link Attachments}
	 */
	public Attachments createAttachments() {
		return new Attachments();
	}

	/**
	 * Create an instance of {@link LabourPositions}
	 */
	public LabourPositions createLabourPositions() {
		return new LabourPositions();
	}

	/**
	 * Create an instance of {@link FieldCharacter}
	 */
	public FieldCharacter createFieldCharacter() {
		return new FieldCharacter();
	}

	/**
	 * Create an instance of {@link LacquerMaterialSummary}
	 */
	public LacquerMaterialSummary createLacquerMaterialSummary() {
		return new LacquerMaterialSummary();
	}

	/**
	 * Create an instance of {@link RepairProcess}
	 */
	public RepairProcess createRepairProcess() {
		return new RepairProcess();
	}

	/**
	 * Create an instance of {@link FieldString40}
	 */
	public FieldString40 createFieldString40() {
		return new FieldString40();
	}

	/**
	 * Create an instance of {@link FieldString5}
	 */
	public FieldString5 createFieldString5() {
		return new FieldString5();
	}

	/**
	 * Create an instance of {@link SparePartPositions}
	 */
	public SparePartPositions createSparePartPositions() {
		return new SparePartPositions();
	}

	/**
	 * Create an instance of {@link VAT}
	 */
	public VAT createVAT() {
		return new VAT();
	}

	/**
	 * Create an instance of {@link DeductiblePartsPosition}
	 */
	public DeductiblePartsPosition createDeductiblePartsPosition() {
		return new DeductiblePartsPosition();
	}

	/**
	 * Create an instance of {@link Discount}
	 */
	public Discount createDiscount() {
		return new Discount();
	}

	/**
	 * Create an instance of {@link Condition}
	 */
	public Condition createCondition() {
		return new Condition();
	}

	/**
	 * Create an instance of {@link LacquerMaterialGroupSummary}
	 */
	public LacquerMaterialGroupSummary createLacquerMaterialGroupSummary() {
		return new LacquerMaterialGroupSummary();
	}

	/**
	 * Create an instance of {@link FieldDate}
	 */
	public FieldDate createFieldDate() {
		return new FieldDate();
	}

	/**
	 * Create an instance of {@link SparePartsCostsSummary}
	 */
	public SparePartsCostsSummary createSparePartsCostsSummary() {
		return new SparePartsCostsSummary();
	}

	/**
	 * Create an instance of {@link Vehicle.UpperBodies}
	 */
	public Vehicle.UpperBodies createVehicleUpperBodies() {
		// Vehicle.UpperBodies is nested in Vehicle and differs from the top-level UpperBody. It is
		// built without a Vehicle instance, so it must remain a static nested class.
		return new Vehicle.UpperBodies();
	}

	/**
	 * Create an instance of {@link FieldString1000}
	 */
	public FieldString1000 createFieldString1000() {
		return new FieldString1000();
	}

	/**
	 * Create an instance of {@link FieldString60}
	 */
	public FieldString60 createFieldString60() {
		return new FieldString60();
	}

	/**
	 * Create an instance of {@link FieldInteger}
	 */
	public FieldInteger createFieldInteger() {
		return new FieldInteger();
	}

	/**
	 * Create an instance of {@link Fluid}
	 */
	public Fluid createFluid() {
		return new Fluid();
	}

	/**
	 * Create an instance of {@link Vehicle}
	 */
	public Vehicle createVehicle() {
		return new Vehicle();
	}

	/**
	 * Create an instance of {@link FieldString10}
	 */
	public FieldString10 createFieldString10() {
		return new FieldString10();
	}

	/**
	 * Create an instance of {@link Images}
	 */
	public Images createImages() {
		return new Images();
	}

	/**
	 * Create an instance of {@link VINColors}
	 */
	public VINColors createVINColors() {
		return new VINColors();
	}

	/**
	 * Create an instance of {@link Comment}
	 */
	public Comment createComment() {
		return new Comment();
	}

	/**
	 * Create an instance of {@link EquipmentPosition.ContainedEquipmentPositions}
	 */
	public EquipmentPosition.ContainedEquipmentPositions createEquipmentPositionContainedEquipmentPositions() {
		// Built without an EquipmentPosition instance, so the nested class must stay static. It is
		// a separate type from EquipmentPosition itself.
		return new EquipmentPosition.ContainedEquipmentPositions();
	}

	/**
	 * Create an instance of {@link Recommendation}
	 */
	public Recommendation createRecommendation() {
		return new Recommendation();
	}

	/**
	 * Create an instance of {@link RepairProtocol}
	 */
	public RepairProtocol createRepairProtocol() {
		return new RepairProtocol();
	}

	/**
	 * Create an instance of {@link FillingQuantities}
	 */
	public FillingQuantities createFillingQuantities() {
		return new FillingQuantities();
	}

	/**
	 * Create an instance of {@link Compare}
	 */
	public Compare createCompare() {
		return new Compare();
	}

	/**
	 * Create an instance of {@link FieldString3}
	 */
	public FieldString3 createFieldString3() {
		return new FieldString3();
	}

	/**
	 * Create an instance of {@link LabourPosition}
	 */
	public LabourPosition createLabourPosition() {
		return new LabourPosition();
	}

	/**
	 * Create an instance of {@link AdditionalVehicles}
	 */
	public AdditionalVehicles createAdditionalVehicles() {
		return new AdditionalVehicles();
	}

	/**
	 * Create an instance of {@link Valuation}
	 */
	public Valuation createValuation() {
		return new Valuation();
	}

	/**
	 * Create an instance of {@link FieldBinary}
	 */
	public FieldBinary createFieldBinary() {
		return new FieldBinary();
	}

	/**
	 * Create an instance of {@link Forecast.ForecastItems}
	 */
	public Forecast.ForecastItems createForecastForecastItems() {
		// Forecast.ForecastItems and the top-level ForecastItem are separate types. The nested one
		// is built without a Forecast instance and so must stay static.
		return new Forecast.ForecastItems();
	}

	/**
	 * Create an instance of {@link RepairPosition}
	 */
	public RepairPosition createRepairPosition() {
		return new RepairPosition();
	}

	/**
	 * Create an instance of {@link LacquerPositions}
	 */
	public LacquerPositions createLacquerPositions() {
		return new LacquerPositions();
	}

	/**
	 * Create an instance of {@link RepairWages}
	 */
	public RepairWages createRepairWages() {
		return new RepairWages();
	}

	/**
	 * Create an instance of {@link Interval}
	 */
	public Interval createInterval() {
		return new Interval();
	}

	/**
	 * Create an instance of {@link VINEquipment}
	 */
	public VINEquipment createVINEquipment() {
		return new VINEquipment();
	}

	/**
	 * Create an instance of {@link DomusExtraCharge}
	 */
	public DomusExtraCharge createDomusExtraCharge() {
		return new DomusExtraCharge();
	}

	/**
	 * Create an instance of {@link RegistrationData}
	 */
	public RegistrationData createRegistrationData() {
		return new RegistrationData();
	}

	/**
	 * Create an instance of {@link Maintenance}
	 */
	public Maintenance createMaintenance() {
		return new Maintenance();
	}

	/**
	 * Create an instance of {@link SurchargeDiscountPositions}
	 */
	public SurchargeDiscountPositions createSurchargeDiscountPositions() {
		return new SurchargeDiscountPositions();
	}

	/**
	 * Create an instance of {@link SparePartPosition}
	 */
	public SparePartPosition createSparePartPosition() {
		return new SparePartPosition();
	}

	/**
	 * Create an instance of {@link FieldDateTime}
	 */
	public FieldDateTime createFieldDateTime() {
		return new FieldDateTime();
	}

	/**
	 * Create an instance of {@link FieldBoolean}
	 */
	public FieldBoolean createFieldBoolean() {
		return new FieldBoolean();
	}

	/**
	 * Create an instance of {@link LabourCostsSummary}
	 */
	public LabourCostsSummary createLabourCostsSummary() {
		return new LabourCostsSummary();
	}

	/**
	 * Create an instance of {@link DeductiblePartsPositions}
	 */
	public DeductiblePartsPositions createDeductiblePartsPositions() {
		return new DeductiblePartsPositions();
	}

	/**
	 * Create an instance of {@link MaintenancePosition}
	 */
	public MaintenancePosition createMaintenancePosition() {
		return new MaintenancePosition();
	}

	/**
	 * Create an instance of {@link Attachment}
	 */
	public Attachment createAttachment() {
		return new Attachment();
	}

	/**
	 * Create an instance of {@link CompareFlatEquipment}
	 */
	public CompareFlatEquipment createCompareFlatEquipment() {
		// Top-level type, not to be confused with Compare.CompareFlatEquipments. The two names
		// differ only in the trailing s and the nesting.
		return new CompareFlatEquipment();
	}

	/**
	 * Create an instance of {@link LacquerMaterialGroupSummarySequence}
	 */
	public LacquerMaterialGroupSummarySequence createLacquerMaterialGroupSummarySequence() {
		return new LacquerMaterialGroupSummarySequence();
	}

	/**
	 * Create an instance of {@link Tires}
	 */
	public Tires createTires() {
		return new Tires();
	}

	/**
	 * Create an instance of {@link AdditionalVehicle}
	 */
	public AdditionalVehicle createAdditionalVehicle() {
		return new AdditionalVehicle();
	}

	/**
	 * Create an instance of {@link LacquerCostsSummary}
	 */
	public LacquerCostsSummary createLacquerCostsSummary() {
		return new LacquerCostsSummary();
	}

	/**
	 * Create an instance of {@link SurchargeSettings}
	 */
	public SurchargeSettings createSurchargeSettings() {
		return new SurchargeSettings();
	}

	/**
	 * Create an instance of {@link DomusExtraCharges}
	 */
	public DomusExtraCharges createDomusExtraCharges() {
		return new DomusExtraCharges();
	}

	/**
	 * Create an instance of {@link DetailBlockSummaryWages}
	 */
	public DetailBlockSummaryWages createDetailBlockSummaryWages() {
		return new DetailBlockSummaryWages();
	}

	/**
	 * Create an instance of {@link Axle}
	 */
	public Axle createAxle() {
		return new Axle();
	}

	/**
	 * Create an instance of {@link FieldString2}
	 */
	public FieldString2 createFieldString2() {
		return new FieldString2();
	}

	/**
	 * Create an instance of {@link FieldString50}
	 */
	public FieldString50 createFieldString50() {
		return new FieldString50();
	}

	/**
	 * Create an instance of {@link RepairProcessList}
	 */
	public RepairProcessList createRepairProcessList() {
		return new RepairProcessList();
	}

	/**
	 * Create an instance of {@link Engine}
	 */
	public Engine createEngine() {
		return new Engine();
	}

	/**
	 * Create an instance of {@link TradingData}
	 */
	public TradingData createTradingData() {
		return new TradingData();
	}

	/**
	 * Create an instance of {@link Prospects}
	 */
	public Prospects createProspects() {
		return new Prospects();
	}

	/**
	 * Create an instance of {@link Parameters}
	 */
	public Parameters createParameters() {
		return new Parameters();
	}

	/**
	 * Create an instance of {@link CalculationWages}
	 */
	public CalculationWages createCalculationWages() {
		return new CalculationWages();
	}

	/**
	 * Create an instance of {@link ClientContactAddresses}
	 */
	public ClientContactAddresses createClientContactAddresses() {
		return new ClientContactAddresses();
	}

	/**
	 * Create an instance of {@link DomusVehicleData}
	 */
	public DomusVehicleData createDomusVehicleData() {
		return new DomusVehicleData();
	}

	/**
	 * Create an instance of {@link VINECode}
	 */
	public VINECode createVINECode() {
		return new VINECode();
	}

	/**
	 * Create an instance of {@link FieldString15}
	 */
	public FieldString15 createFieldString15() {
		return new FieldString15();
	}

	/**
	 * Create an instance of {@link DomusAggregate}
	 */
	public DomusAggregate createDomusAggregate() {
		return new DomusAggregate();
	}

	/**
	 * Create an instance of {@link CalculationSummary}
	 */
	public CalculationSummary createCalculationSummary() {
		return new CalculationSummary();
	}

	/**
	 * Create an instance of {@link RepairCalculation}
	 */
	public RepairCalculation createRepairCalculation() {
		return new RepairCalculation();
	}

	/**
	 * Create an instance of {@link VINVehicle}
	 */
	public VINVehicle createVINVehicle() {
		return new VINVehicle();
	}

	/**
	 * Create an instance of {@link VINECodes}
	 */
	public VINECodes createVINECodes() {
		return new VINECodes();
	}

	/**
	 * Create an instance of {@link Dossiers}
	 */
	public Dossiers createDossiers() {
		return new Dossiers();
	}

	/**
	 * Create an instance of {@link Address}
	 */
	public Address createAddress() {
		return new Address();
	}

	/**
	 * Create an instance of {@link Forecast}
	 */
	public Forecast createForecast() {
		return new Forecast();
	}

	/**
	 * Create an instance of {@link AuxiliaryCostsSummary}
	 */
	public AuxiliaryCostsSummary createAuxiliaryCostsSummary() {
		return new AuxiliaryCostsSummary();
	}

	/**
	 * Create an instance of {@link ValueInfluencingFactor}
	 */
	public ValueInfluencingFactor createValueInfluencingFactor() {
		return new ValueInfluencingFactor();
	}

	/**
	 * Create an instance of {@link VINResult}
	 */
	public VINResult createVINResult() {
		return new VINResult();
	}

	/**
	 * Create an instance of {@link PrivatePolicy}
	 */
	public PrivatePolicy createPrivatePolicy() {
		return new PrivatePolicy();
	}

	/**
	 * Create an instance of {@link DomusLacquerExtraCharge}
	 */
	public DomusLacquerExtraCharge createDomusLacquerExtraCharge() {
		return new DomusLacquerExtraCharge();
	}

	/**
	 * Create an instance of {@link OriginalPriceInfo}
	 */
	public OriginalPriceInfo createOriginalPriceInfo() {
		return new OriginalPriceInfo();
	}

	/**
	 * Create an instance of {@link Comments}
	 */
	public Comments createComments() {
		return new Comments();
	}

	/**
	 * Create an instance of {@link CalculationProtocol}
	 */
	public CalculationProtocol createCalculationProtocol() {
		return new CalculationProtocol();
	}

	/**
	 * Create an instance of {@link MetaPositions}
	 */
	public MetaPositions createMetaPositions() {
		return new MetaPositions();
	}

	/**
	 * Create an instance of {@link AdditionalCostsPosition}
	 */
	public AdditionalCostsPosition createAdditionalCostsPosition() {
		return new AdditionalCostsPosition();
	}

	/**
	 * Create an instance of {@link UpperBody}
	 */
	public UpperBody createUpperBody() {
		// Top-level type, separate from the nested Vehicle.UpperBodies.
		return new UpperBody();
	}

	/**
	 * Create an instance of {@link CompareParameter}
	 */
	public CompareParameter createCompareParameter() {
		// Top-level type. The nested Compare.CompareParameters has its own method.
		return new CompareParameter();
	}

	/**
	 * Create an instance of {@link Dossier}
	 */
	public Dossier createDossier() {
		return new Dossier();
	}

	/**
	 * Create an instance of {@link IncludedPositions}
	 */
	public IncludedPositions createIncludedPositions() {
		return new IncludedPositions();
	}

	/**
	 * Create an instance of {@link DomusAggregateComponent}
	 */
	public DomusAggregateComponent createDomusAggregateComponent() {
		return new DomusAggregateComponent();
	}

	/**
	 * Create an instance of {@link MaintenancePositions}
	 */
	public MaintenancePositions createMaintenancePositions() {
		return new MaintenancePositions();
	}

	/**
	 * Create an instance of {@link MaintenanceIntervals}
	 */
	public MaintenanceIntervals createMaintenanceIntervals() {
		return new MaintenanceIntervals();
	}

	/**
	 * Create an instance of {@link Tires.Axles}
	 */
	public Tires.Axles createTiresAxles() {
		// Tires.Axles is created without a Tires instance, so it must stay static. Axle is a
		// separate top-level type with its own method.
		return new Tires.Axles();
	}

	/**
	 * Create an instance of {@link FieldString20}
	 */
	public FieldString20 createFieldString20() {
		return new FieldString20();
	}

	/**
	 * Create an instance of {@link VINumber}
	 */
	public VINumber createVINumber() {
		return new VINumber();
	}

	/**
	 * Create an instance of {@link DiscountPosition}
	 */
	public DiscountPosition createDiscountPosition() {
		return new DiscountPosition();
	}

	/**
	 * Create an instance of {@link MaintenanceInterval}
	 */
	public MaintenanceInterval createMaintenanceInterval() {
		return new MaintenanceInterval();
	}

	/**
	 * Create an instance of {@link SurchargeSetting}
	 */
	public SurchargeSetting createSurchargeSetting() {
		return new SurchargeSetting();
	}

	/**
	 * Create an instance of {@link Capacity}
	 */
	public Capacity createCapacity() {
		return new Capacity();
	}

	/**
	 * Create an instance of {@link DomusCalcResult}
	 */
	public DomusCalcResult createDomusCalcResult() {
		return new DomusCalcResult();
	}

	/**
	 * Create an instance of {@link SurchargeDiscountsSummary}
	 */
	public SurchargeDiscountsSummary createSurchargeDiscountsSummary() {
		return new SurchargeDiscountsSummary();
	}

	/**
	 * Create an instance of {@link MaterialPositions}
	 */
	public MaterialPositions createMaterialPositions() {
		return new MaterialPositions();
	}

	/**
	 * Create an instance of {@link FieldString12}
	 */
	public FieldString12 createFieldString12() {
		return new FieldString12();
	}

	/**
	 * Create an instance of {@link FieldString6}
	 */
	public FieldString6 createFieldString6() {
		return new FieldString6();
	}

	/**
	 * Create an instance of {@link AdditionalData}
	 */
	public AdditionalData createAdditionalData() {
		return new AdditionalData();
	}

	/**
	 * Create an instance of {@link RunningExpenses}
	 */
	public RunningExpenses createRunningExpenses() {
		return new RunningExpenses();
	}

	/**
	 * Create an instance of {@link VINColor}
	 */
	public VINColor createVINColor() {
		return new VINColor();
	}

	/**
	 * Create an instance of {@link DetailBlockSummary}
	 */
	public DetailBlockSummary createDetailBlockSummary() {
		return new DetailBlockSummary();
	}

	/**
	 * Create an instance of {@link CalculationWage}
	 */
	public CalculationWage createCalculationWage() {
		return new CalculationWage();
	}

	/**
	 * Create an instance of {@link IncludedPosition}
	 */
	public IncludedPosition createIncludedPosition() {
		return new IncludedPosition();
	}

	/**
	 * Create an instance of {@link AdditionalCostsPositions}
	 */
	public AdditionalCostsPositions createAdditionalCostsPositions() {
		return new AdditionalCostsPositions();
	}

	/**
	 * Create an instance of {@link VINContainers}
	 */
	public VINContainers createVINContainers() {
		return new VINContainers();
	}

	/**
	 * Create an instance of {@link MaterialPosition}
	 */
	public MaterialPosition createMaterialPosition() {
		return new MaterialPosition();
	}

	/**
	 * Create an instance of {@link Equipment}
	 */
	public Equipment createEquipment() {
		return new Equipment();
	}

	/**
	 * Create an instance of {@link MetaPosition}
	 */
	public MetaPosition createMetaPosition() {
		return new MetaPosition();
	}

	/**
	 * Create an instance of {@link FieldString}
	 */
	public FieldString createFieldString() {
		return new FieldString();
	}

	/**
	 * Create an instance of {@link Forecasts}
	 */
	public Forecasts createForecasts() {
		return new Forecasts();
	}

	/**
	 * Create an instance of {@link LacquerPosition}
	 */
	public LacquerPosition createLacquerPosition() {
		return new LacquerPosition();
	}

	/**
	 * Create an instance of {@link FieldString100}
	 */
	public FieldString100 createFieldString100() {
		return new FieldString100();
	}

	/**
	 * Create an instance of {@link FieldString8}
	 */
	public FieldString8 createFieldString8() {
		return new FieldString8();
	}

	/**
	 * Create an instance of {@link Compare.CompareParameters}
	 */
	public Compare.CompareParameters createCompareCompareParameters() {
		// Nested in Compare and distinct from the top-level CompareParameter. It is built without
		// a Compare instance, so the nested class must stay static.
		return new Compare.CompareParameters();
	}

	/**
	 * Create an instance of {@link FieldString17}
	 */
	public FieldString17 createFieldString17() {
		return new FieldString17();
	}

	/**
	 * Create an instance of {@link DiscountPositions}
	 */
	public DiscountPositions createDiscountPositions() {
		return new DiscountPositions();
	}

	/**
	 * Create an instance of {@link ForecastItem}
	 */
	public ForecastItem createForecastItem() {
		return new ForecastItem();
	}

	/**
	 * Create an instance of {@link RepairPositions}
	 */
	public RepairPositions createRepairPositions() {
		return new RepairPositions();
	}

	/**
	 * Create an instance of {@link Parameters.ValueInfluencingFactors}
	 */
	public Parameters.ValueInfluencingFactors createParametersValueInfluencingFactors() {
		// Parameters never creates this wrapper on its own. Code that builds a Parameters to
		// marshal must create one here, fill its list and pass it to setValueInfluencingFactors;
		// otherwise the element is left out. Each entry in its list is a top-level
		// ValueInfluencingFactor, made by the method of that name above.
		return new Parameters.ValueInfluencingFactors();
	}

	/**
	 * Create an instance of {@link DomusAggregates}
	 */
	public DomusAggregates createDomusAggregates() {
		return new DomusAggregates();
	}

	/**
	 * Create an instance of {@link LacquerConstant}
	 */
	public LacquerConstant createLacquerConstant() {
		return new LacquerConstant();
	}

	/**
	 * Create an instance of {@link SurchargeDiscountPosition}
	 */
	public SurchargeDiscountPosition createSurchargeDiscountPosition() {
		return new SurchargeDiscountPosition();
	}

	/**
	 * Create an instance of {@link CalcPosReference}
	 */
	public CalcPosReference createCalcPosReference() {
		return new CalcPosReference();
	}

}
