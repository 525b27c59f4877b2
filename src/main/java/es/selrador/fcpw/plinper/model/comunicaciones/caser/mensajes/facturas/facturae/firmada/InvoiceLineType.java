/*
 * Describes one invoice line, with its texts, numeric amounts, an optional single discount, and
 * withheld and output taxes, all written in propOrder sequence. Amounts are stored as given, and
 * no method here derives the total cost or the gross amount from the quantity, price or discount,
 * so the caller must keep them consistent. Both tax groups use TaxesType, and only the output
 * taxes are required.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.xmladapter.Decimal6Adapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceLineType", propOrder = {
    "issuerTransactionReference",
    "itemDescription",
    "quantity",
    "unitPriceWithoutTax",
    "totalCost",
    "discountsAndRebates",
    "grossAmount",
    "taxesWithheld",
    "taxesOutputs"
})
public class InvoiceLineType {

    @XmlElement(name = "IssuerTransactionReference", required = true)
    protected String issuerTransactionReference;
    @XmlElement(name = "ItemDescription", required = true)
    protected String itemDescription;
    // Quantity, total cost and gross amount are primitive doubles. They default to 0.0, are always
    // written, and read back as 0.0 when the element is missing.
    @XmlElement(name = "Quantity")
    protected double quantity;
    // Only the unit price goes through Decimal6Adapter on its way to and from XML text. The other
    // doubles use JAXB's default double mapping.
    @XmlElement(name = "UnitPriceWithoutTax")
    @XmlJavaTypeAdapter(type = double.class, value = Decimal6Adapter.class)
    protected double unitPriceWithoutTax;
    // Kept separate from quantity and unit price. For example, with quantity 2 and price 10.5,
    // totalCost stays 0.0 until setTotalCost(21.0) is called.
    @XmlElement(name = "TotalCost")
    protected double totalCost;
    // Optional single discount. When it is null, no DiscountsAndRebates element is written.
    @XmlElement(name = "DiscountsAndRebates")
    protected DiscountsAndRebatesTypeInvoice discountsAndRebates;
    // Also set on its own, and never recomputed from totalCost or the discount.
    @XmlElement(name = "GrossAmount")
    protected double grossAmount;
    // Optional, unlike taxesOutputs, so a null value leaves the element out.
    @XmlElement(name = "TaxesWithheld")
    protected TaxesType taxesWithheld;
    @XmlElement(name = "TaxesOutputs", required = true)
    protected TaxesType taxesOutputs;

    public String getIssuerTransactionReference() {
        return issuerTransactionReference;
    }

    public void setIssuerTransactionReference(String issuerTransactionReference) {
        this.issuerTransactionReference = issuerTransactionReference;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getUnitPriceWithoutTax() {
        return unitPriceWithoutTax;
    }

    public void setUnitPriceWithoutTax(double unitPriceWithoutTax) {
        this.unitPriceWithoutTax = unitPriceWithoutTax;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public DiscountsAndRebatesTypeInvoice getDiscountsAndRebates() {
        return discountsAndRebates;
    }

    public void setDiscountsAndRebates(DiscountsAndRebatesTypeInvoice discountsAndRebates) {
        this.discountsAndRebates = discountsAndRebates;
    }

    public double getGrossAmount() {
        return grossAmount;
    }

    public void setGrossAmount(double grossAmount) {
        this.grossAmount = grossAmount;
    }

    public TaxesType getTaxesWithheld() {
        return taxesWithheld;
    }

    public void setTaxesWithheld(TaxesType taxesWithheld) {
        this.taxesWithheld = taxesWithheld;
    }

    public TaxesType getTaxesOutputs() {
        return taxesOutputs;
    }

    public void setTaxesOutputs(TaxesType taxesOutputs) {
        this.taxesOutputs = taxesOutputs;
    }

}
