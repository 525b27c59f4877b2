/*
 * Builds a single-invoice Facturae object tree for Caser from the application's office, fee-note,
 * invoice and visit data, and sends an XML invoice to a remote signing service to get the signed
 * invoice back. generarFacturaeParaCaser fills the file header, the parties, the invoice taxes,
 * the totals and one line per billable concept, calling obtenerEpigrafe and rangoAplicable to
 * choose each line's epigraph from the fee table. firmarFacturae is independent of the builder: it
 * posts the XML, the certificate and its password as multipart form data through facerPost, then
 * procesarResposta parses the reply and extracts the signed invoice as bytes. Every member is
 * static and no state is shared between calls.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae;

import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.exceptions.ConexionException;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.exceptions.FirmaException;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.AdditionalDataType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.AddressType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.BatchType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.Caser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.CurrencyCodeType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.EmpresaType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ExtensionsType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.Facturae;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.FileHeaderType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ImporteType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceClassType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceDocumentTypeType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceHeaderType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceIssueDataType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceIssuerTypeType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceLineType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceTotalsType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoicesType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ItemsType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.LegalEntityType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ModalityType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.PaisType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.PartiesType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.PersonTypeCodeType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada.ResidenceTypeCodeType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.TaxIdentificationType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.TaxType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.TaxesType;
import es.selrador.fcpw.plinper.model.comunicaciones.exceptions.ImposibleTransformarModeloException;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto.TipoConcepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Formula;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Formula.TipoFormula;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.MinutaConcepto;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ResumenVisitas;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.ImpuestoFactura;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLConnection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase auxiliar con métodos para transformar el modelo de la aplicación en los elementos
 * necesarios para generar el fichero Facturae que se comunica a Caser.
 */
public class FacturaDigitalHelper {

	/**
	 * Charset name used both to encode the text parts of the multipart body and in each text
	 * part's Content-Type header, so the declared charset always matches the bytes written.
	 */
	private static final String CHARSET = "UTF8";
    private static final String CRLF = "\r\n";
    /**
     * Connect and read timeout for the signing request, in milliseconds (15 seconds each).
     */
    private static final int TIMEOUT = 15000;

    private static final Logger LOG = LoggerFactory.getLogger(FacturaDigitalHelper.class);

    /**
     * Construye la estructura Facturae a partir del modelo de la aplicación.
     *
     * @param gabinete Datos para la cabecera de proveedor de servicio
     * @param minuta Datos del cliente a facturar
     * @param factura Metadatos de la factura
     * @throws ImposibleTransformarModeloException No se ha podido generar el objeto Facturae.
     */
    public static Facturae generarFacturaeParaCaser(Gabinete gabinete, Minuta minuta, Factura factura, ConfiguracionComunicacion comunicacion, List<Visita> listaVisitas)
    		throws ImposibleTransformarModeloException {

    	// The recipient company comes from the fee note's intervention and file, so every link in
    	// that chain must be non-null or the call fails before anything is built.
    	final Compania compania = minuta.getIntervencion().getExpediente().getCompania();

    	final ObjectFactory factory = new ObjectFactory();
    	final Facturae facturae = factory.createFacturae();

    	DatatypeFactory tipoFecha;

		// A DatatypeFactory is needed only to turn the issue date into an XMLGregorianCalendar; a
		// configuration failure is rethrown as the model exception so callers handle a single
		// failure type.
		try {
			tipoFecha = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new ImposibleTransformarModeloException(e);
		}

    	// ............................................
    	// Cabecera del fichero
    	final FileHeaderType cabecera = factory.createFileHeaderType();
    	// The header values are fixed: every file produced here declares the same schema version,
    	// modality and issuer type.
    	cabecera.setSchemaVersion("3.0");
    	cabecera.setModality(ModalityType.I);
    	cabecera.setInvoiceIssuerType(InvoiceIssuerTypeType.EM);

    	// Datos del lote de facturas
    	final BatchType lote = factory.createBatchType();
    	// The batch id is the office CIF followed directly by the invoice number, with no
    	// separator; for example CIF "B1" and number "F7" give "B1F7".
    	lote.setBatchIdentifier(gabinete.getDatosFiscalesParaFacturacion().getCif() + factura.getNumeroFactura());
    	// The batch always holds exactly one invoice, which matches the single InvoiceType added
    	// to the invoices list further down.
    	lote.setInvoicesCount(1L);
    	final ImporteType importeTotal = new ImporteType();
    	// A single ImporteType object holding the invoice total is reused for the invoices,
    	// outstanding and executable batch amounts, so all three always carry the same value.
    	importeTotal.setTotalAmount(factura.getImporteTotal().doubleValue());
    	lote.setTotalInvoicesAmount(importeTotal);
    	lote.setTotalOutstandingAmount(importeTotal);
    	lote.setTotalExecutableAmount(importeTotal);
    	lote.setInvoiceCurrencyCode(CurrencyCodeType.EUR);

    	cabecera.setBatch(lote);

    	facturae.setFileHeader(cabecera);

    	// ............................................
    	// Datos de los emisores y receptores
    	final PartiesType intervinientes = factory.createPartiesType();

    	// Emisor
    	final EmpresaType emisor = factory.createEmpresaType();

    	final TaxIdentificationType identificacionEmisor = factory.createTaxIdentificationType();
    	// Both parties use the same person-type and residence-type codes; only the tax number,
    	// name and address differ between seller and buyer.
    	identificacionEmisor.setPersonTypeCode(PersonTypeCodeType.J);
    	identificacionEmisor.setResidenceTypeCode(ResidenceTypeCodeType.R);
    	identificacionEmisor.setTaxIdentificationNumber(gabinete.getDatosFiscalesParaFacturacion().getCif());
    	emisor.setTaxIdentification(identificacionEmisor);

    	final LegalEntityType datosEmisor = factory.createLegalEntityType();
    	datosEmisor.setCorporateName(gabinete.getDatosFiscalesParaFacturacion().getRazonSocial());

    	final AddressType direccionEmisor = factory.createAddressType();
    	// The office address and its municipality and province must all be present, because each
    	// is dereferenced without a null check.
    	direccionEmisor.setAddress(gabinete.getDireccion().getDireccion());
    	direccionEmisor.setPostCode(gabinete.getDireccion().getCodigoPostal());
    	direccionEmisor.setTown(gabinete.getDireccion().getMunicipio().getMunicipio());
    	direccionEmisor.setProvince(gabinete.getDireccion().getProvincia().getProvincia());
    	direccionEmisor.setCountryCode(PaisType.ESP);
    	datosEmisor.setAddressInSpain(direccionEmisor);

    	emisor.setLegalEntity(datosEmisor);

    	intervinientes.setSellerParty(emisor);


    	// Receptor
    	final EmpresaType receptor = factory.createEmpresaType();

    	final TaxIdentificationType identificacionReceptor = factory.createTaxIdentificationType();
    	identificacionReceptor.setPersonTypeCode(PersonTypeCodeType.J);
    	identificacionReceptor.setResidenceTypeCode(ResidenceTypeCodeType.R);
    	identificacionReceptor.setTaxIdentificationNumber(compania.getDatosFacturacion().getCif());
    	receptor.setTaxIdentification(identificacionReceptor);

    	final LegalEntityType datosReceptor = factory.createLegalEntityType();
    	datosReceptor.setCorporateName(compania.getDatosFacturacion().getRazonSocial());

    	final AddressType direccionReceptor = factory.createAddressType();
    	// When the company has no billing address, the buyer address keeps only the country code;
    	// when it has one, its municipality and province must be non-null.
    	if(compania.getDatosFacturacion().getDireccion() != null){
    	    direccionReceptor.setAddress(compania.getDatosFacturacion().getDireccion().getDireccion());
            direccionReceptor.setPostCode(compania.getDatosFacturacion().getDireccion().getCodigoPostal());
            direccionReceptor.setTown(compania.getDatosFacturacion().getDireccion().getMunicipio().getMunicipio());
            direccionReceptor.setProvince(compania.getDatosFacturacion().getDireccion().getProvincia().getProvincia());
    	}
    	direccionReceptor.setCountryCode(PaisType.ESP);
    	datosReceptor.setAddressInSpain(direccionReceptor);

    	receptor.setLegalEntity(datosReceptor);

    	intervinientes.setBuyerParty(receptor);

    	facturae.setParties(intervinientes);

    	// ............................................
    	// Datos de la factura

    	final InvoicesType facturas = factory.createInvoicesType();

    	final InvoiceType documento = factory.createInvoiceType();

    	final InvoiceHeaderType cabeceraFactura = factory.createInvoiceHeaderType();
    	// The invoice number appears both here and in the batch identifier, so the two always stay
    	// consistent.
    	cabeceraFactura.setInvoiceNumber(factura.getNumeroFactura());
    	cabeceraFactura.setInvoiceDocumentType(InvoiceDocumentTypeType.FC);
    	cabeceraFactura.setInvoiceClass(InvoiceClassType.OO);
    	documento.setInvoiceHeader(cabeceraFactura);

    	final InvoiceIssueDataType datosEmision = factory.createInvoiceIssueDataType();
    	// The cast requires getFechaEmision to return a GregorianCalendar instance; any other
    	// Calendar subclass throws ClassCastException here.
    	datosEmision.setIssueDate(tipoFecha.newXMLGregorianCalendar((GregorianCalendar) factura.getFechaEmision()));
    	datosEmision.setInvoiceCurrencyCode(CurrencyCodeType.EUR);
    	datosEmision.setTaxCurrencyCode(CurrencyCodeType.EUR);
    	documento.setInvoiceIssueData(datosEmision);

    	// Impostos
    	final TaxesType impostos = factory.createTaxesType();
    	TaxType impostoDetalle;
    	ImporteType importeImposto;

    	// Adds one tax entry per invoice tax row, copying base, amount and rate, with the tax code
    	// taken from that row's Iva through getCodigoTipoImpositivo.
    	for(final ImpuestoFactura impuestoFactura : factura.getImpuestosFactura()){
        	impostoDetalle = factory.createTaxType();

        	final ImporteType baseImponible = factory.createImporteType();
        	baseImponible.setTotalAmount(impuestoFactura.getBaseImponible().doubleValue());
        	importeImposto = factory.createImporteType();
        	importeImposto.setTotalAmount(impuestoFactura.getImporteImpuesto().doubleValue());

        	impostoDetalle.setTaxRate(impuestoFactura.getPorcentajeImpuesto().doubleValue());
        	impostoDetalle.setTaxableBase(baseImponible);
    		impostoDetalle.setTaxAmount(importeImposto);
    		// An unrecognised tax type yields a null code here, and the entry is still added with
    		// that null code.
    		impostoDetalle.setTaxTypeCode(getCodigoTipoImpositivo(impuestoFactura.getIva()));

    		impostos.getTax().add(impostoDetalle);
    	}

    	/**
    	 *  Si existe algún IRPF introducido por el usuario, hay que añadir un impuesto
    	 *  reteniendo este importe.
    	 */
    	if(factura.getTotalIrpf() != null && factura.getBaseImponibleIrpf() != null && factura.getPorcentajeIrpf() != null){
        	impostoDetalle = factory.createTaxType();

        	final ImporteType baseImponible = factory.createImporteType();
        	baseImponible.setTotalAmount(factura.getBaseImponibleIrpf().doubleValue());
        	importeImposto = factory.createImporteType();
        	// The amount is the difference between the IRPF total and its base, so total 85 with
        	// base 100 gives -15.
        	importeImposto.setTotalAmount(factura.getTotalIrpf().subtract(factura.getBaseImponibleIrpf()).doubleValue());

        	impostoDetalle.setTaxRate(factura.getPorcentajeIrpf().doubleValue());
    		impostoDetalle.setTaxableBase(baseImponible);
    		impostoDetalle.setTaxAmount(importeImposto);
    		impostoDetalle.setTaxTypeCode("04");  // Código de retención de IRPF

    		impostos.getTax().add(impostoDetalle);
    	}

		// The taxes block is always set, even when the invoice has no tax rows and no withholding,
		// in which case its tax list is empty.
		documento.setTaxesOutputs(impostos);

    	// Totales de factura
    	final InvoiceTotalsType totales = factory.createInvoiceTotalsType();
    	// Gross amount and gross amount before taxes both take the invoice's total taxable base.
    	totales.setTotalGrossAmount(factura.getTotalBaseImponible().doubleValue());
    	totales.setTotalGrossAmountBeforeTaxes(factura.getTotalBaseImponible().doubleValue());
    	totales.setTotalTaxOutputs(factura.getTotalImpuestos().doubleValue());
    	// Withheld taxes are always reported as zero, independently of any withholding entry added
    	// above.
    	totales.setTotalTaxesWithheld(0d);
    	totales.setInvoiceTotal(factura.getImporteTotal().doubleValue());
    	// Invoice total, outstanding amount and executable amount all take the same invoice total
    	// as the batch totals.
    	totales.setTotalOutstandingAmount(factura.getImporteTotal().doubleValue());
    	totales.setTotalExecutableAmount(factura.getImporteTotal().doubleValue());

    	documento.setInvoiceTotals(totales);

    	// Unidades de factura
    	Iva tipoImposito = minuta.getTipoImpuesto1();
    	// getCodigoTipoImpositivo dereferences its argument, so the fee note must have a first tax
    	// type or this throws before any line is built.
    	final String tipoImpositivo = getCodigoTipoImpositivo(tipoImposito);

    	final ItemsType unidadesFactura = factory.createItemsType();
    	InvoiceLineType lineaFactura;
    	TaxesType impostoFactura;
    	TaxType impuestoFactura;
    	// Passed to obtenerEpigrafe as its dietaYaEnviada flag; once any line yields epigraph
    	// "20.7" it stays true for every later concept.
    	boolean epigrafe207Aplicado = false;

    	for(final MinutaConcepto concepto : minuta.getConceptos()){
    	    // Concepts not marked billable produce no invoice line at all.
    	    if(!concepto.isFacturable()){
    	    	continue;
    	    }

    		lineaFactura = factory.createInvoiceLineType();

    		// Generamos un resumen de las visitas para poder determinar algunos epigrafes
    		// como las dietas o el forfait.
    		final long gabineteId = gabinete.getId();
    		// The visit summary is regenerated on each pass with the same office id and visit
    		// list, so every line sees the same kilometre figure.
    		final ResumenVisitas resumenVisitas = ResumenVisitas.generarResumen(gabineteId, listaVisitas, true);
    		// Throws the model exception when no epigraph can be found, which aborts building the
    		// whole invoice.
    		final String epigrafe = obtenerEpigrafe(concepto.getTipoConcepto(), minuta, resumenVisitas, epigrafe207Aplicado);
    		if("20.7".equals(epigrafe)){
    			epigrafe207Aplicado = true;
    		}
    		// A concept with no type is treated as not a valuation, and obtenerEpigrafe gives it
    		// "20.9".
    		final boolean conceptoEsValoracion = concepto.getTipoConcepto() != null ? concepto.getTipoConcepto().isTipoImporteValoracion() : false;

    		lineaFactura.setIssuerTransactionReference(epigrafe);
    		lineaFactura.setQuantity(concepto.getUnidades().doubleValue());
    		if(conceptoEsValoracion){
    		    // Valuation lines show the fee note's valuation amount, rounded up to two
    		    // decimals, instead of the concept description.
    		    lineaFactura.setItemDescription(formatearDousDecimais(minuta.getImporteValoracion()));
    		}
    		else{
    		    lineaFactura.setItemDescription(concepto.getDescripcion());
    		}
    		// The unit price is rounded half-up to two decimals before conversion; 10.125 becomes
    		// 10.13. Total cost and gross amount are not rounded.
    		lineaFactura.setUnitPriceWithoutTax(concepto.getImporteUnitario().setScale(2, RoundingMode.HALF_UP).doubleValue());
    		lineaFactura.setTotalCost(concepto.getImporte().doubleValue());
    		lineaFactura.setGrossAmount(concepto.getImporte().doubleValue());

    		// A line gets its own tax block only when the fee note's tax type maps to a code;
    		// otherwise it has no line taxes and a warning is logged.
    		if(tipoImpositivo != null){
    			impostoFactura = factory.createTaxesType();
    			impuestoFactura = factory.createTaxType();
    			impuestoFactura.setTaxTypeCode(tipoImpositivo);
    			impuestoFactura.setTaxRate(tipoImposito.getValor().doubleValue());
    			final ImporteType baseImposto = factory.createImporteType();
    			baseImposto.setTotalAmount(concepto.getImporte().doubleValue());
    			importeImposto = factory.createImporteType();
    			// The line tax is importe × rate / 100, so 200 at rate 21 gives 42. Dividing by
    			// 100 always terminates, so divide without a scale cannot throw here.
    			importeImposto.setTotalAmount(concepto.getImporte().multiply(tipoImposito.getValor()).divide(BigDecimal.valueOf(100)).doubleValue());
    			impuestoFactura.setTaxableBase(baseImposto);
    			impuestoFactura.setTaxAmount(importeImposto);

    			impostoFactura.getTax().add(impuestoFactura);
    			lineaFactura.setTaxesOutputs(impostoFactura);
    		}
    		else{
    			LOG.warn("Imposto non admitido por Caser {}", tipoImposito.getTipo());
    		}

    		unidadesFactura.getInvoiceLine().add(lineaFactura);
    	}

    	documento.setItems(unidadesFactura);

    	// ............................................
    	// Datos adicionales

    	final AdditionalDataType datosAdicionales = factory.createAdditionalDataType();
    	// The additional information text is a fixed string, identical on every invoice.
    	datosAdicionales.setInvoiceAdditionalInformation("Descripcion trabajos realizados");

    	// Datos extendidos
    	final Implicado asegurado = minuta.getIntervencion().getExpediente().getAsegurado();
    	// The Caser extension with case and policy numbers is attached only when the file has an
    	// insured party; without one, the additional data carries only the fixed text.
    	if(asegurado != null){
		    final ExtensionsType extensiones = factory.createExtensionsType();
		    final Caser datosCaser = factory.createCaser();

		    extensiones.setCaser(datosCaser);
		    datosCaser.setCaseNumber(getIdentificadorCaser(comunicacion));
		    datosCaser.setPolicyNumber(asegurado.getPoliza());

		    datosAdicionales.setExtensions(extensiones);
    	}

    	documento.setAdditionalData(datosAdicionales);


    	facturas.getInvoice().add(documento);

    	facturae.setInvoices(facturas);

    	return facturae;
    }

    private final static String getIdentificadorCaser(ConfiguracionComunicacion comunicacion){
        // Joins company, branch, year and file from the configuration with "/", so values X, Y, Z
        // and W give "X/Y/Z/W". The configuration and all four values must be non-null, since
        // concat throws on a null argument.
        return comunicacion.getCaserCompania().concat("/").concat(comunicacion.getCaserRamo()).concat("/").concat(comunicacion.getCaserAno()).concat("/").concat(comunicacion.getCaserExpediente());
    }

    private static String getCodigoTipoImpositivo(Iva iva){
    	// Matching is exact and case-sensitive on the type string; the Iva and its type must be
    	// non-null or this throws.
    	if(iva.getTipo().equals("IVA")){
    		return "01";
    	}
    	else if(iva.getTipo().equals("IPSI")){
    		return "02";
    	}
    	else if(iva.getTipo().equals("IGIC")){
    		return "03";
    	}
    	else{
    		// Null signals a type that has no code here; the line builder then skips the line tax
    		// and logs a warning.
    		return null;
    	}
    }

    /**
     * Da formato a un precio para que tenga exactamente dos decimais.
     *
     * @param precio Precio
     * @return Texto que respesenta el precio en formato #.##
     */
    private static String formatearDousDecimais(BigDecimal precio){
    	// CEILING rounds up at the second decimal, so 12.341 becomes 12.35, and toPlainString
    	// keeps the result out of exponent notation.
    	return precio.setScale(2, RoundingMode.CEILING).toPlainString().replace(',', '.');
    }

  /**
   * Obtiene el epigrafe según el tipo de concepto que estamos tratando.
   *
   * @param tipoConcepto Concepto para el que se quiere averiguar el epigrafe.
   * @param minuta Minuta a partir de la que facturaremos los importes.
   * @param resumenVisitas Resumen necesario en ciertos conceptos como dietas o forfait
   * @param dietaYaEnviada Indica si ya se ha enviado o no una dieta con anterioridad.
   * @return Epigrafe.
   */
    private static String obtenerEpigrafe(Concepto.TipoConcepto tipoConcepto, final Minuta minuta, final ResumenVisitas resumenVisitas, boolean dietaYaEnviada)          throws ImposibleTransformarModeloException {
        // The honorario's concept list is read by every branch except the default one, so it must
        // be non-null whenever the concept type is set.
        final Honorario honorario = minuta.getHonorario();
        final BigDecimal importeValoracion = minuta.getImporteValoracion();

        String epigrafe = null;

        // Valuation concepts look up the fee table by the fee note's valuation amount instead of
        // by kilometres.
        if(tipoConcepto != null && tipoConcepto.isTipoImporteValoracion()){
          // Sacamos el epigrafe de un honorario con formula de tipo TABULADO_PORCENTAJE
          buscarTabulado:
          for(Concepto c : honorario.getConceptos()){
            // Only the first concept of the same type with a tabulated-percentage formula whose
            // formulas match is used, since the labelled break leaves both loops at the first hit.
            if(c.getTipo() == tipoConcepto && c.getTipoFormula() == TipoFormula.TABULADO_PORCENTAJE){
              for(Formula formula : c.getFormulas()){
                // Here both bounds are inclusive, unlike rangoAplicable. With ranges [0,1000] and
                // [1000,open], a value of 1000 matches the first formula listed, because the loop
                // stops at the first match.
                if((formula.getRangoInferior() != null && formula.getRangoSuperior() == null && importeValoracion.compareTo(formula.getRangoInferior()) >= 0)
                    || (formula.getRangoSuperior() != null && formula.getRangoInferior() == null && importeValoracion.compareTo(formula.getRangoSuperior()) <= 0)
                    || (formula.getRangoInferior() != null && formula.getRangoSuperior() != null && importeValoracion.compareTo(formula.getRangoInferior()) >= 0 && importeValoracion.compareTo(formula.getRangoSuperior()) <= 0)){

                  epigrafe = formula.getEpigrafe();
                  break buscarTabulado;
                }
              }
            }
          }
        }
        else if(tipoConcepto == TipoConcepto.DIETA){
            // For diets, every concept of the diet type is scanned and each formula whose
            // kilometre range applies overwrites the epigraph, so on non-fixed concepts the last
            // match wins.
            buscarDieta:
            for(Concepto c : honorario.getConceptos()){
                if(c.getTipo() == tipoConcepto){
                    // A fixed diet concept is skipped entirely once a "20.7" epigraph has already
                    // been produced on this invoice.
                    if(c.getTipoFormula() == TipoFormula.FIJO && dietaYaEnviada){
                        continue;
                    }

                    for(Formula formula : c.getFormulas()){
                          if(rangoAplicable(resumenVisitas.getKilometros(), formula)){
                              epigrafe = formula.getEpigrafe();
                              // On a fixed diet concept reached before any "20.7" epigraph, the
                              // first matching formula ends the whole search.
                              if(!dietaYaEnviada && c.getTipoFormula() == TipoFormula.FIJO){
                                  break buscarDieta;
                              }
                          }
                      }
                }
            }
        }
        else if(tipoConcepto == TipoConcepto.FRAUDE || tipoConcepto == TipoConcepto.KILOMETROS || tipoConcepto == TipoConcepto.SINIESTRO_TOTAL){
            // En caso de fraudulento, kilometrico y siniestro total, se busca la formula fija
            for(Concepto c : honorario.getConceptos()){
                // For these types, the epigraph is that of the first formula of the first
                // fixed-formula concept of the same type that has any formulas; kilometres and
                // valuation amount play no part.
                if(c.getTipo() == tipoConcepto && c.getTipoFormula() == TipoFormula.FIJO){
                    final Iterator<Formula> iter = c.getFormulas().iterator();
                    if(iter.hasNext()){
                        epigrafe = iter.next().getEpigrafe();
                        break;
                    }
                }
            }
        }
        else if(tipoConcepto == TipoConcepto.FORFAIT){

            // Determinar el epigrafe del concepto FORFAIT en base a los kilometros.
            buscarForfait:
            for(Concepto c : honorario.getConceptos()){
                // FORFAIT uses the first formula, in iteration order, whose kilometre range
                // contains the visit summary's kilometres, searching only tabulated-percentage
                // concepts of that type.
                if(c.getTipo() == tipoConcepto && c.getTipoFormula() == TipoFormula.TABULADO_PORCENTAJE){
                    Iterator<Formula> iter = c.getFormulas().iterator();
                    while(iter.hasNext()){
                        final Formula formula = iter.next();
                        if(rangoAplicable(resumenVisitas.getKilometros(), formula)){
                            epigrafe = formula.getEpigrafe();
                            break buscarForfait;
                        }
                    }
                }
            }
        }
        else{
        	// Every other type, and a null concept type, gets this fixed epigraph, so the
        	// exception below is only reached with a non-null type whose fee table gave no usable
        	// epigraph.
        	epigrafe = "20.9";
        }

        // Null, empty or whitespace-only epigraphs all count as missing, whether the search found
        // no formula or the formula had a blank epigraph.
        if(StringUtils.isBlank(epigrafe)){
        	throw new ImposibleTransformarModeloException("No se encuentra el epigrafe necesario para el concepto " + tipoConcepto.name() + " en la tabla de honorarios usada en la minuta");
        }

        return epigrafe;
    }

    // -------------------------------------------------------------------------

    /**
     * Indica si los kilometros recorridos para realizar la visita están dentro
     * de los rangos de la fórmula de cálculo del honorario.
     *
     * @param kilometros Kilometros recorridos  en la visita.
     * @param formula Formula que define el epígrafe para estos kilometros.
     *
     * @return boolean indicando si el epigrafe aplica o no.
     */
    private static boolean rangoAplicable(BigDecimal kilometros, Formula formula) {
      // With no kilometre figure the formula always applies, so the first formula tried is taken
      // whatever its range.
      boolean resultado = true;

      if(kilometros != null){
        // The lower bound is inclusive and the upper bound exclusive, and a null bound is open:
        // with [50,100), 50 applies and 100 does not; with no bounds, any value applies.
        boolean dentroInferior = (formula.getRangoInferior() == null) || (kilometros.compareTo(formula.getRangoInferior()) >= 0);
        // The upper bound is compared only if the lower check passed, so a value below the lower
        // bound is rejected at once.
        boolean dentroSuperior = (dentroInferior && (formula.getRangoSuperior() != null)) ? kilometros.compareTo(formula.getRangoSuperior()) < 0 : dentroInferior;
        resultado = dentroSuperior;
      }
      return resultado;
    }

    // -------------------------------------------------------------------------


	/**
	 * Envía el fichero Facturae para que sea firmado por el servicio de firma.
	 *
	 * @param url Url a la que se envía la petición de firma.
	 * @param facturae Fichero Facturae
	 * @param certificado Certificado digital del emisor
	 * @param clave Contrasinal do certificado dixital
	 * @param usuario Usuario de generación da factura no sistema de firma
	 * @return Factura firmado.
	 * @throws ConexionException Se produce un error de conexión al servicio de firma
	 * @throws FirmaException Se produce un error procesando la factura firmada
	 */
    public static byte[] firmarFacturae(String url, InputStream facturae, InputStream certificado, char[] clave, String usuario) throws ConexionException, FirmaException{
    	// Held outside the try so the finally block can close the response stream whether
    	// processing succeeds or fails.
    	InputStream resposta = null;
    	byte[] facturaFirmada;

		try{
			resposta = facerPost(url, facturae, certificado, clave, usuario);
			// A FirmaException from parsing propagates unchanged; only I/O failures while sending
			// or reading are wrapped as ConexionException.
			facturaFirmada = procesarResposta(resposta);
		}
		catch(IOException ioe){
			throw new ConexionException(ioe);
		}
    	finally{
    		// closeQuietly ignores a null stream, which covers the case where facerPost threw
    		// before returning a stream.
    		IOUtils.closeQuietly(resposta);
    	}

    	return facturaFirmada;
    }

    /**
     * Procesa la respuesta del servicio de firma, y en caso de éxito extrae y
     * devuelve la factura firmada.
     *
     * @param resposta Contidido de la respuesta.
     * @return Bytes de la factura firmada
     * @throws FirmaException Se ha producido un error y no se ha podido firmar la factura.
     *         El mensaje de la excepción incluye la información del error.
     */
    private static byte[] procesarResposta(InputStream resposta) throws FirmaException {
    	byte[] factura = null;
    	Document doc = null;

        try{
	        // The parser is configured to resolve no external general or parameter entities and to
	        // load no external DTD, so the reply is parsed only from its own content.
	        SAXParserFactory _sxFactory = SAXParserFactory.newInstance();
	        // Sin resolución de entidades externas ni DTD remotos
	        _sxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        _sxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        _sxFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        SAXParser _sxParser=null;
	        _sxParser = _sxFactory.newSAXParser();
	        SAXReader _sxReader = new SAXReader(_sxParser.getXMLReader());
	        _sxReader.setValidation(false);

	        // Any parser setup or parse failure becomes a FirmaException carrying the cause.
	        doc = _sxReader.read(resposta);
        }
        catch (Exception e) {
        	throw new FirmaException("Erro procesando o XML tras asinar factura", e);
        }

        Element root = doc.getRootElement();

        if(root != null){
        	Element codigo = root.element("codigo");

        	// A missing or blank code leaves the result null, so the method ends in the generic
        	// signing error below.
        	if(codigo != null && codigo.getTextTrim() != null && !codigo.getTextTrim().isEmpty()){
        		// NumberUtils.toInt returns 0 for text that is not a number, so a non-numeric code
        		// takes the success path.
        		int codigoResposta = NumberUtils.toInt(codigo.getTextTrim());

        		if(codigoResposta != 0){
        			Element erro = root.element("erro");
        			String textoError = null;

        			if(erro != null && erro.getTextTrim() != null){
        				textoError = erro.getTextTrim();
        			}

        			// The message combines the numeric code and the trimmed error text; when there
        			// is no error element, the text appears as "null".
        			throw new FirmaException("Erro na sinatura de factura, " + codigoResposta + ": " + textoError);
        		}
        		else{
        			Element elFactura = root.element("factura");
        			Element elementoFactura = null;
        			Document facturaXml = null;

        			if(elFactura != null){
	                	Iterator<Element> iter = elFactura.elementIterator();

	                	// Takes only the first child element of the invoice element; any later
	                	// children are ignored.
	                	while(iter.hasNext() && elementoFactura==null){
	                		elementoFactura = iter.next();
	                	}

	                	if(elementoFactura != null){
	                		// The element is detached because dom4j will not add a node that still
	                		// has a parent to another document.
	                		final Node factElement = elementoFactura.detach();

	                		facturaXml = DocumentHelper.createDocument();
	                		facturaXml.add(factElement);

	                		 try {
	                			 OutputFormat format = new OutputFormat();
	                			 // The extracted invoice is re-serialised with ISO-8859-1 as the
	                			 // declared and output encoding, not the encoding of the reply.
	                			 format.setEncoding("ISO-8859-1");

	                	           final ByteArrayOutputStream facturaBuffer = new ByteArrayOutputStream();

	                	           final XMLWriter xmlWriter = new XMLWriter(facturaBuffer, format);
	                	           xmlWriter.write(facturaXml);
	                	           // Closing the writer flushes it, so the buffer is complete
	                	           // before its bytes are taken.
	                	           xmlWriter.close();

	                	           factura = facturaBuffer.toByteArray();
	                	       }
	                	       catch (IOException e) {
	                	    	   throw new FirmaException("Erro na sinatura de facturaa", e);
	                	       }
	                	}
        			}

        		}
        	}
        }

        // Any success reply with no factura element, or one with no child element inside it, lands
        // here as a generic signing error.
        if(factura != null){
        	return factura;
        }
        else{
        	throw new FirmaException("Erro na sinatura de factura");
        }
    }

    /**
     * Invoca ao servicio de firma.
     *
     * @param url Dirección del servicio de firma
     * @param facturae Stream con el fichero XML Facturae
     * @param certificado Stream con el certificado digital del emisor
     * @param clave Contrasinal do certificado dixital
	 * @param usuario Usuario de generación da factura no sistema de firma
     */
	private static InputStream facerPost(String url, InputStream facturae, InputStream certificado, char[] clave, String usuario) throws IOException{
    	// The boundary is the current time in milliseconds as hex; it must not occur inside any
    	// part, including the raw invoice and certificate bytes.
    	final String boundary = Long.toHexString(System.currentTimeMillis());
    	final URLConnection connection = new URL(url).openConnection();
    	connection.setConnectTimeout(TIMEOUT);
    	connection.setReadTimeout(TIMEOUT);

    	// Output must be enabled before getOutputStream can be called to write the request body.
    	connection.setDoOutput(true);
    	connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

    	try(final OutputStream output = connection.getOutputStream();
    			final PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, CHARSET), true);){

    		// Contrasinal de certificado
	    	writer.append("--" + boundary).append(CRLF);
	        writer.append("Content-Disposition: form-data; name=\"clave\"").append(CRLF);
	        writer.append("Content-Type: text/plain; charset=" + CHARSET).append(CRLF);
	        writer.append(CRLF);
	        // The password characters are appended one at a time straight from the array, without
	        // building a String from them.
	        for(int i=0; i<clave.length; i++){
	        	writer.append(clave[i]);
	        }
	        writer.append(CRLF).flush();

	        // Usuario de la plataforma (Opcional)
	        if(StringUtils.isNotBlank(usuario)){
	        	writer.append("--" + boundary).append(CRLF);
	        	writer.append("Content-Disposition: form-data; name=\"usuario\"").append(CRLF);
	        	writer.append("Content-Type: text/plain; charset=" + CHARSET).append(CRLF);
	        	writer.append(CRLF).append(usuario).append(CRLF).flush();
	        }

	        // Factura ae.
	        writer.append("--" + boundary).append(CRLF);
	        writer.append("Content-Disposition: form-data; name=\"factura\"; filename=\"factura.xml\"").append(CRLF);
	        writer.append("Content-Type: text/plain; charset=" + CHARSET).append(CRLF);
	        // The part headers must be flushed through the writer before raw bytes go to the
	        // underlying stream, or the file bytes would come out ahead of their headers.
	        writer.append(CRLF).flush();
	        // The invoice stream is copied raw and read to its end; it is neither closed nor
	        // re-encoded here, so its bytes are sent as they are.
	        IOUtils.copy(facturae, output);
	        output.flush();
	        writer.append(CRLF).flush();

	        // Certificado digital
	        writer.append("--" + boundary).append(CRLF);
	        writer.append("Content-Disposition: form-data; name=\"certificado\"; filename=\"cert.P12\"").append(CRLF);
	        writer.append("Content-Type: application/x-pkcs12").append(CRLF);
	        writer.append("Content-Transfer-Encoding: binary").append(CRLF);
	        writer.append(CRLF).flush();
	        // The certificate is sent as raw binary after its headers, with the same flush order
	        // as the invoice part.
	        IOUtils.copy(certificado, output);
	        output.flush();
	        writer.append(CRLF).flush();

	        // The closing boundary has a trailing "--" and ends the multipart body; nothing may be
	        // written after it.
	        writer.append("--" + boundary + "--").append(CRLF).flush();

	        // The response stream is obtained before the resources close, and the caller becomes
	        // responsible for closing it.
	        return connection.getInputStream();
    	}
    }

}
