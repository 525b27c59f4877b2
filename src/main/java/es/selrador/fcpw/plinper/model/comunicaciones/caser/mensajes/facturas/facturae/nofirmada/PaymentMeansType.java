/*
 * Maps the schema's payment-means strings to enum constants for JAXB binding. Each constant stores
 * its exact XML text, which value() returns when writing and fromValue() matches when reading.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PaymentMeansType")
@XmlEnum
public enum PaymentMeansType {

    @XmlEnumValue("Contado") CONTADO("Contado"),
    @XmlEnumValue("ReciboDomiciliado") RECIBO_DOMICILIADO("ReciboDomiciliado"),
    @XmlEnumValue("Recibo") RECIBO("Recibo"),
    @XmlEnumValue("Transferencia") TRANSFERENCIA("Transferencia"),
    @XmlEnumValue("LetraAceptada") LETRA_ACEPTADA("LetraAceptada"),
    @XmlEnumValue("CreditoDocumentado") CREDITO_DOCUMENTADO("CreditoDocumentado"),
    @XmlEnumValue("ContratoAdjudicacion") CONTRATO_ADJUDICACION("ContratoAdjudicacion"),
    @XmlEnumValue("Letra") LETRA("Letra"),
    @XmlEnumValue("PagareAOrden") PAGARE_A_ORDEN("PagareAOrden"),
    @XmlEnumValue("Pagare") PAGARE("Pagare"),
    @XmlEnumValue("Cheque") CHEQUE("Cheque"),
    @XmlEnumValue("Reposicion") REPOSICION("Reposicion"),
    @XmlEnumValue("Especiales") ESPECIALES("Especiales"),
    @XmlEnumValue("Compensa") COMPENSA("Compensa"),
    @XmlEnumValue("Giro") GIRO("Giro");

    /**
     * Holds the XML spelling, which differs from the constant name; for example RECIBO_DOMICILIADO
     * is written as "ReciboDomiciliado".
     */
    private final String value;

    PaymentMeansType(String v) {
	value = v;
    }

    public String value() {
	return value;
    }

    /**
     * Compares against the stored text, not the constant name, so "Recibo" gives RECIBO while
     * "RECIBO" throws IllegalArgumentException. Null also throws, since no stored value equals
     * null.
     */
    public static PaymentMeansType fromValue(String v) {
	for (PaymentMeansType c : PaymentMeansType.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	throw new IllegalArgumentException(v);
    }

}
