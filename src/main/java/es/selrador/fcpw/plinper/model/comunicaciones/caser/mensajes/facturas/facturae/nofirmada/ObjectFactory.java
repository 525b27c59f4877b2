package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.AdditionalDataType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.AddressType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.BatchType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.DeliveryNoteType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.DeliveryNotesReferencesType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.DiscountType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.DiscountsAndRebatesType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.EmpresaType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ExtensionsType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.FileHeaderType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ImporteType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.IndividualType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceHeaderType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceIssueDataType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceTotalsType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.LegalEntityType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.TaxIdentificationType;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registry JAXB reads to learn this package's classes. Passing this class or its package to
 * JAXBContext.newInstance makes every type returned by a create method known to the context. The
 * factory keeps no state, so one instance can serve any number of callers.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _DstPartyGLN_QNAME = new QName("", "GLN");
    private final static QName _DstPartyClientCode_QNAME = new QName("",
	"ClientCode");
    private final static QName _DstPartyAdministrativeCentre_QNAME = new QName("",
	"AdministrativeCentre");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * es.selrador.fcpw.plinper.model.comunicaciones
     * .caser.mensajes.facturas.facturae.nofirmada
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link EFacturaNoFirmada }
     */
    public EFacturaNoFirmada createEFacturaNoFirmada() {
	// Every create method returns a fresh, empty object with nothing shared with other calls.
	// Callers fill it through its setters and live list getters.
	return new EFacturaNoFirmada();
    }

    /**
     * Create an instance of {@link PartiesType }
     */
    public PartiesType createPartiesType() {
	return new PartiesType();
    }

    /**
     * Create an instance of {@link InvoicesType }
     */
    public InvoicesType createInvoicesType() {
	return new InvoicesType();
    }

    /**
     * Create an instance of {@link AdministrativeCentreType }
     */
    public AdministrativeCentreType createAdministrativeCentreType() {
	return new AdministrativeCentreType();
    }

    /**
     * Create an instance of {@link ImporteType }
     */
    public ImporteType createImporteType() {
	return new ImporteType();
    }

    /**
     * Create an instance of {@link DiscountsAndRebatesType }
     */
    public DiscountsAndRebatesType createDiscountsAndRebatesType() {
	return new DiscountsAndRebatesType();
    }

    /**
     * Create an instance of {@link DstParty }
     */
    public DstParty createDstParty() {
	return new DstParty();
    }

    /**
     * Create an instance of {@link ThirdParty }
     */
    public ThirdParty createThirdParty() {
	return new ThirdParty();
    }

    /**
     * Create an instance of {@link ObservacionesType }
     */
    public ObservacionesType createObservacionesType() {
	return new ObservacionesType();
    }

    /**
     * Create an instance of {@link OverseasAddressType }
     */
    public OverseasAddressType createOverseasAddressType() {
	return new OverseasAddressType();
    }

    /**
     * Create an instance of {@link SrcParty }
     */
    public SrcParty createSrcParty() {
	return new SrcParty();
    }

    /**
     * Create an instance of {@link AmountsWithheldType }
     */
    public AmountsWithheldType createAmountsWithheldType() {
	return new AmountsWithheldType();
    }

    /**
     * Create an instance of {@link AdministrativeCentresType }
     */
    public AdministrativeCentresType createAdministrativeCentresType() {
	return new AdministrativeCentresType();
    }

    /**
     * Create an instance of {@link VencimientosType }
     */
    public VencimientosType createVencimientosType() {
	return new VencimientosType();
    }

    /**
     * Create an instance of {@link SubsidyType }
     */
    public SubsidyType createSubsidyType() {
	return new SubsidyType();
    }

    /**
     * Create an instance of {@link AccountType }
     */
    public AccountType createAccountType() {
	return new AccountType();
    }

    /**
     * Create an instance of {@link LegalLiteralsType }
     */
    public LegalLiteralsType createLegalLiteralsType() {
	return new LegalLiteralsType();
    }

    /**
     * Create an instance of {@link InvoiceType }
     */
    public InvoiceType createInvoiceType() {
	return new InvoiceType();
    }

    /**
     * Create an instance of {@link InvoiceHeaderType }
     */
    public InvoiceHeaderType createInvoiceHeaderType() {
	return new InvoiceHeaderType();
    }

    /**
     * Create an instance of {@link InvoiceTotalsType }
     */
    public InvoiceTotalsType createInvoiceTotalsType() {
	return new InvoiceTotalsType();
    }

    /**
     * Create an instance of {@link TaxType }
     */
    public TaxType createTaxType() {
	return new TaxType();
    }

    /**
     * Create an instance of {@link AssigneeType }
     */
    public AssigneeType createAssigneeType() {
	return new AssigneeType();
    }

    /**
     * Create an instance of {@link ExchangeRateDetailsType }
     */
    public ExchangeRateDetailsType createExchangeRateDetailsType() {
	return new ExchangeRateDetailsType();
    }

    /**
     * Create an instance of {@link FileHeaderType }
     */
    public FileHeaderType createFileHeaderType() {
	return new FileHeaderType();
    }

    /**
     * Create an instance of {@link InvoiceLineType }
     */
    public InvoiceLineType createInvoiceLineType() {
	return new InvoiceLineType();
    }

    /**
     * Create an instance of {@link BatchType }
     */
    public BatchType createBatchType() {
	return new BatchType();
    }

    /**
     * Create an instance of {@link PlaceOfIssueType }
     */
    public PlaceOfIssueType createPlaceOfIssueType() {
	return new PlaceOfIssueType();
    }

    /**
     * Create an instance of {@link TaxIdentificationType }
     */
    public TaxIdentificationType createTaxIdentificationType() {
	return new TaxIdentificationType();
    }

    /**
     * Create an instance of {@link ItemsType }
     */
    public ItemsType createItemsType() {
	return new ItemsType();
    }

    /**
     * Create an instance of {@link PaymentDetailsType }
     */
    public PaymentDetailsType createPaymentDetailsType() {
	return new PaymentDetailsType();
    }

    /**
     * Create an instance of {@link IndividualType }
     */
    public IndividualType createIndividualType() {
	return new IndividualType();
    }

    /**
     * Create an instance of {@link CorrectiveType }
     */
    public CorrectiveType createCorrectiveType() {
	return new CorrectiveType();
    }

    /**
     * Create an instance of {@link AdditionalDataType }
     */
    public AdditionalDataType createAdditionalDataType() {
	return new AdditionalDataType();
    }

    /**
     * Create an instance of {@link ContactDetailsType }
     */
    public ContactDetailsType createContactDetailsType() {
	return new ContactDetailsType();
    }

    /**
     * Create an instance of {@link ChargesType }
     */
    public ChargesType createChargesType() {
	return new ChargesType();
    }

    /**
     * Create an instance of {@link SubsidiesType }
     */
    public SubsidiesType createSubsidiesType() {
	return new SubsidiesType();
    }

    /**
     * Create an instance of {@link TaxesType }
     */
    public TaxesType createTaxesType() {
	return new TaxesType();
    }

    /**
     * Create an instance of {@link ChargeType }
     */
    public ChargeType createChargeType() {
	return new ChargeType();
    }

    /**
     * Create an instance of {@link DeliveryNotesReferencesType }
     */
    public DeliveryNotesReferencesType createDeliveryNotesReferencesType() {
	return new DeliveryNotesReferencesType();
    }

    /**
     * Create an instance of {@link AttachedDocumentsType }
     */
    public AttachedDocumentsType createAttachedDocumentsType() {
	return new AttachedDocumentsType();
    }

    /**
     * Create an instance of {@link ThirdPartyType }
     */
    public ThirdPartyType createThirdPartyType() {
	return new ThirdPartyType();
    }

    /**
     * Create an instance of {@link DeliveryNoteType }
     */
    public DeliveryNoteType createDeliveryNoteType() {
	return new DeliveryNoteType();
    }

    /**
     * Create an instance of {@link RegistrationDataType }
     */
    public RegistrationDataType createRegistrationDataType() {
	return new RegistrationDataType();
    }

    /**
     * Create an instance of {@link LegalEntityType }
     */
    public LegalEntityType createLegalEntityType() {
	return new LegalEntityType();
    }

    /**
     * Create an instance of {@link EmpresaType }
     */
    public EmpresaType createEmpresaType() {
	return new EmpresaType();
    }

    /**
     * Create an instance of {@link PaymentOnAccountType }
     */
    public PaymentOnAccountType createPaymentOnAccountType() {
	return new PaymentOnAccountType();
    }

    /**
     * Create an instance of {@link ExtensionsType }
     */
    public ExtensionsType createExtensionsType() {
	return new ExtensionsType();
    }

    /**
     * Create an instance of {@link InvoiceIssueDataType }
     */
    public InvoiceIssueDataType createInvoiceIssueDataType() {
	return new InvoiceIssueDataType();
    }

    /**
     * Create an instance of {@link PeriodDates }
     */
    public PeriodDates createPeriodDates() {
	return new PeriodDates();
    }

    /**
     * Create an instance of {@link FactoringAssignmentDataType }
     */
    public FactoringAssignmentDataType createFactoringAssignmentDataType() {
	return new FactoringAssignmentDataType();
    }

    /**
     * Create an instance of {@link InstallmentType }
     */
    public InstallmentType createInstallmentType() {
	return new InstallmentType();
    }

    /**
     * Create an instance of {@link AddressType }
     */
    public AddressType createAddressType() {
	return new AddressType();
    }

    /**
     * Create an instance of {@link PaymentsOnAccountType }
     */
    public PaymentsOnAccountType createPaymentsOnAccountType() {
	return new PaymentsOnAccountType();
    }

    /**
     * Create an instance of {@link AttachmentType }
     */
    public AttachmentType createAttachmentType() {
	return new AttachmentType();
    }

    /**
     * Create an instance of {@link DiscountType }
     */
    public DiscountType createDiscountType() {
	return new DiscountType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "GLN", scope = DstParty.class)
    public JAXBElement<String> createDstPartyGLN(String value) {
	// Scoped to DstParty, so this declaration covers GLN only inside DstParty. SrcParty and
	// ThirdParty map their own GLN as a plain String field and are unaffected. The value is
	// wrapped as given, with no checks.
	return new JAXBElement<String>(_DstPartyGLN_QNAME, String.class,
		DstParty.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "ClientCode", scope = DstParty.class)
    public JAXBElement<String> createDstPartyClientCode(String value) {
	// Same pattern as GLN: the name comes from the QName constant, the declared type is String and
	// the scope is DstParty.
	return new JAXBElement<String>(_DstPartyClientCode_QNAME,
		String.class, DstParty.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "AdministrativeCentre", scope = DstParty.class)
    public JAXBElement<String> createDstPartyAdministrativeCentre(
	    String value) {
	// Same pattern again, for the AdministrativeCentre child of DstParty only.
	return new JAXBElement<String>(_DstPartyAdministrativeCentre_QNAME,
		String.class, DstParty.class, value);
    }

}
