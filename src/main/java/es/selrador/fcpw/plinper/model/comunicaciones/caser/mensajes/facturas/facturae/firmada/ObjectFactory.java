/*
 * Offers one creation method per class of the signed Facturae model; JAXB uses this @XmlRegistry
 * class to discover and instantiate those types when a context is built for the package. Callers
 * can use it too, but each method only calls the constructor. Two calls therefore give two
 * separate objects, with nothing cached or pre-filled.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory for the types of the signed Facturae file. Each method returns a new, empty instance.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB instantiates the registry itself, so a public no-argument constructor must stay.
     */
    public ObjectFactory() {
    }

    public AdditionalDataType createAdditionalDataType() {
        return new AdditionalDataType();
    }

    public AddressType createAddressType() {
        return new AddressType();
    }

    public BatchType createBatchType() {
        return new BatchType();
    }

    public Caser createCaser() {
        return new Caser();
    }

    public EmpresaType createEmpresaType() {
        return new EmpresaType();
    }

    public ExtensionsType createExtensionsType() {
        return new ExtensionsType();
    }

    /**
     * Facturae is the file's root type; a JAXBContext built from this package reaches it and the
     * other types through this factory.
     */
    public Facturae createFacturae() {
        return new Facturae();
    }

    public FileHeaderType createFileHeaderType() {
        return new FileHeaderType();
    }

    public ImporteType createImporteType() {
        return new ImporteType();
    }

    public InvoiceHeaderType createInvoiceHeaderType() {
        return new InvoiceHeaderType();
    }

    public InvoiceIssueDataType createInvoiceIssueDataType() {
        return new InvoiceIssueDataType();
    }

    public InvoiceLineType createInvoiceLineType() {
        return new InvoiceLineType();
    }

    public InvoiceTotalsType createInvoiceTotalsType() {
        return new InvoiceTotalsType();
    }

    public InvoiceType createInvoiceType() {
        return new InvoiceType();
    }

    public InvoicesType createInvoicesType() {
        return new InvoicesType();
    }

    public ItemsType createItemsType() {
        return new ItemsType();
    }

    public LegalEntityType createLegalEntityType() {
        return new LegalEntityType();
    }

    public PartiesType createPartiesType() {
        return new PartiesType();
    }

    public TaxIdentificationType createTaxIdentificationType() {
        return new TaxIdentificationType();
    }

    public TaxType createTaxType() {
        return new TaxType();
    }

    /**
     * Enum types such as PaisType need no method here, because JAXB reaches them through the
     * fields that use them.
     */
    public TaxesType createTaxesType() {
        return new TaxesType();
    }

}
