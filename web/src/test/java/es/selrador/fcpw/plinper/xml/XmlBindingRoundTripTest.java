/*
 * Writes and reads sample documents through JAXB for each group of binding classes: the dat.vxs
 * dossier, the outgoing caser messages, the signed Facturae, the gte request and response, and the
 * ereoffline estimation. The tests assert element names, attributes and number formats in the
 * output. marshal and unmarshal make a new Marshaller or Unmarshaller for each call from the
 * context given. Several tests also build a context and discard it, because
 * JAXBContext.newInstance fails when the classes it reaches cannot be bound together.
 */
package es.selrador.fcpw.plinper.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.junit.Test;

import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.CopiasSeguridad;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Imprimir;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Peticion;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.Cargo;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.Pieza;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.Valoracion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.MensajeCaserLogin;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.MensajeCaserEstado;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.Caser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.EmpresaType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.Facturae;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceTotalsType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.InvoiceType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ModalityType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.PersonTypeCodeType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.TaxIdentificationType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.TaxType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.TaxesType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada.ResidenceTypeCodeType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.IdCompania;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.IdRamo;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vehiclerepairservice.GetCalculationResultsResponse;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.DiscountPosition;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.Dossier;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.FieldDecimal;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.LabourPosition;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.ProcedureRelatedParameter;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.RepairCalculation;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.Estimation;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.StateType;

/**
 * Writes and reads back one document per family of XML binding classes, through the contexts the
 * application builds, and checks the element names the existing classes fix.
 */
public class XmlBindingRoundTripTest {

	/**
	 * Namespace URI of every element in the dossier sample, declared there under the prefix ns1.
	 */
	private static final String VXS = "http://www.dat.de/vxs";

	/**
	 * Uses the default marshaller, which does not indent output. That is why later checks can
	 * match exact substrings such as "<Setting/></Vehicle>" with nothing between the tags.
	 */
	private static String marshal(JAXBContext ctx, Object o) throws JAXBException {
		StringWriter sw = new StringWriter();
		Marshaller m = ctx.createMarshaller();
		m.marshal(o, sw);
		return sw.toString();
	}

	/**
	 * Returns the root object as Object, and callers cast it to the class they expect.
	 */
	private static Object unmarshal(JAXBContext ctx, String xml) throws JAXBException {
		return ctx.createUnmarshaller().unmarshal(new StringReader(xml));
	}

	/** SDHelper reads a Dossier, changes its discounts and wages, and writes it back to DAT. */
	@Test
	public void datDossierLeidoModificadoYEscrito() throws Exception {
		// Besides the bound fields, the sample holds a DentPrepressPosition next to the
		// LabourPosition, attributes on ProcedureRelatedParameter, and ElementoSinEnlazar, an
		// element bound to no named property that the test expects to survive the rewrite.
		String xml = "<ns1:Dossier xmlns:ns1=\"" + VXS + "\">"
				+ "<ns1:DossierId>64107598</ns1:DossierId>"
				+ "<ns1:Vehicle><ns1:DatECode>0123456789</ns1:DatECode></ns1:Vehicle>"
				+ "<ns1:VAT><ns1:VatAtCalculationTime>21</ns1:VatAtCalculationTime></ns1:VAT>"
				+ "<ns1:RepairCalculation>"
				+ "<ns1:RepairParameters><ns1:LacquerMethod>centro zaragoza</ns1:LacquerMethod></ns1:RepairParameters>"
				+ "<ns1:CalcResultCommon><ns1:LabourPositions>"
				+ "<ns1:LabourPosition><ns1:DATProcessId>101</ns1:DATProcessId><ns1:RepairType>replace</ns1:RepairType>"
				+ "<ns1:RequiredByPosition><ns1:DATProcessId>7</ns1:DATProcessId></ns1:RequiredByPosition></ns1:LabourPosition>"
				+ "<ns1:DentPrepressPosition><ns1:DATProcessId>102</ns1:DATProcessId></ns1:DentPrepressPosition>"
				+ "</ns1:LabourPositions>"
				+ "<ns1:RepairCalculationSummary><ns1:RetentionTotalGross>150.00</ns1:RetentionTotalGross></ns1:RepairCalculationSummary>"
				+ "</ns1:CalcResultCommon>"
				+ "<ns1:DiscountPositions><ns1:DiscountPosition><ns1:Description>Mano de obra</ns1:Description>"
				+ "<ns1:CorrectionPercentage>10</ns1:CorrectionPercentage></ns1:DiscountPosition></ns1:DiscountPositions>"
				+ "<ns1:ProcedureRelatedParameters><ns1:ProcedureRelatedParameter attribute=\"discount\" factor=\"CalculationFactor\""
				+ " mode=\"PERCENT\" type=\"Discount\">5</ns1:ProcedureRelatedParameter></ns1:ProcedureRelatedParameters>"
				+ "<ns1:ElementoSinEnlazar>se conserva</ns1:ElementoSinEnlazar>"
				+ "</ns1:RepairCalculation></ns1:Dossier>";

		// The same context SDHelper builds; it must know the Dossier root through the response.
		JAXBContext ctx = JAXBContext.newInstance(GetCalculationResultsResponse.class);
		// The cast works only if the context built from GetCalculationResultsResponse also reaches
		// Dossier as a root element.
		Dossier dossier = (Dossier) unmarshal(ctx, xml);

		assertEquals("0123456789", dossier.getVehicle().getDatECode().getValue());
		// compareTo ignores scale, so 21 and 21.00 compare equal, whereas BigDecimal.equals would
		// treat them as different.
		assertEquals(0, new BigDecimal("21").compareTo(dossier.getVAT().getVatAtCalculationTime().getValue()));
		RepairCalculation rc = dossier.getRepairCalculation();
		assertEquals("centro zaragoza", rc.getRepairParameters().getLacquerMethod().getValue());
		LabourPosition lp = rc.getCalcResultCommon().getLabourPositions().getLabourPosition().get(0);
		assertEquals("101", lp.getDATProcessId().getValue());
		assertEquals("replace", lp.getRepairType().getValue());
		assertEquals("7", lp.getRequiredByPosition().getDATProcessId().getValue());
		assertEquals("102", rc.getCalcResultCommon().getLabourPositions().getDentPrepressPosition().get(0).getDATProcessId().getValue());
		// The sample writes 150.00. BigDecimal.equals against 150 would fail on scale alone, while
		// compareTo returns 0.
		assertEquals(0, new BigDecimal("150").compareTo(
				rc.getCalcResultCommon().getRepairCalculationSummary().getRetentionTotalGross().getValue()));
		ProcedureRelatedParameter prp = rc.getProcedureRelatedParameters().getProcedureRelatedParameter().get(0);
		assertEquals("discount", prp.getAttribute());
		assertEquals("CalculationFactor", prp.getFactor());

		// Changes made the way SDHelper.actualizarTarifasDtos makes them.
		DiscountPosition dp = rc.getDiscountPositions().getDiscountPosition().get(0);
		FieldDecimal dto = new FieldDecimal();
		dto.setValue(new BigDecimal("12.5"));
		dp.setCorrectionPercentage(dto);
		prp.setValue("8");
		ProcedureRelatedParameter nuevo = new ProcedureRelatedParameter();
		nuevo.setAttribute("discountWage");
		nuevo.setMode("PERCENT");
		nuevo.setType("Discount");
		nuevo.setValue("3");
		rc.getProcedureRelatedParameters().getProcedureRelatedParameter().add(nuevo);

		String escrito = marshal(ctx, dossier);
		// The marshaller picks its own namespace prefix, which need not be ns1, so the checks
		// match ":DossierId>" after any prefix.
		assertTrue(escrito, escrito.contains("Dossier xmlns"));
		assertTrue(escrito, escrito.contains(":DossierId>64107598</"));
		assertTrue(escrito, escrito.contains(":CorrectionPercentage>12.5</"));
		// The unbound element from the sample must appear in the written output.
		assertTrue(escrito, escrito.contains(">se conserva</"));

		Dossier releido = (Dossier) unmarshal(ctx, escrito);
		RepairCalculation rc2 = releido.getRepairCalculation();
		assertEquals(0, new BigDecimal("12.5").compareTo(
				rc2.getDiscountPositions().getDiscountPosition().get(0).getCorrectionPercentage().getValue()));
		// 2 parameters: the one read from the sample plus the one added.
		assertEquals(2, rc2.getProcedureRelatedParameters().getProcedureRelatedParameter().size());
		assertEquals("discountWage", rc2.getProcedureRelatedParameters().getProcedureRelatedParameter().get(1).getAttribute());

		// The whole VXS package, as registered by its ObjectFactory, binds too.
		JAXBContext.newInstance(es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.ObjectFactory.class);
		JAXBContext.newInstance(es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication.ObjectFactory.class);
	}

	/** The messages to Caser are built by the project's own MensajeCaser classes and marshalled by MensajeParaCaser. */
	@Test
	public void caserMensajesSalientes() throws Exception {
		// Constructor arguments become the estado and textoLibre elements checked below.
		MensajeCaserEstado estado = new MensajeCaserEstado("Terminado", "informe enviado");
		estado.setIdCompania(IdCompania.CASER);
		estado.setIdRamo(IdRamo.HOGAR_LEMANS);
		estado.setAno(2020);
		estado.setIdexpediente(123L);
		estado.setIdinterviniente("7");

		// generarParaEnviar wraps the message with the session token, and the result marshals
		// itself.
		String xml = estado.generarParaEnviar("TOKEN-1").marshal();
		assertTrue(xml, xml.contains("<service.EnvioEstado>"));
		assertTrue(xml, xml.contains("<token>TOKEN-1</token>"));
		assertTrue(xml, xml.contains("<inputMap type=\"map\">"));
		// The expected output for IdCompania.CASER is the text "0001" with a String type
		// attribute.
		assertTrue(xml, xml.contains("<compannia type=\"String\">0001</compannia>"));
		assertTrue(xml, xml.contains("<expediente type=\"Long\">123</expediente>"));
		assertTrue(xml, xml.contains("<estado type=\"String\">Terminado</estado>"));
		assertTrue(xml, xml.contains("<textoLibre type=\"String\">informe enviado</textoLibre>"));

		// What is written reads back through the package's ObjectFactory.
		JAXBContext ctx = JAXBContext.newInstance(
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.tocaser.ObjectFactory.class);
		// Reading the output back through the tocaser ObjectFactory must give a
		// ServiceEnvioEstado, so the output matches that package's bindings.
		assertTrue(unmarshal(ctx, xml) instanceof
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.tocaser.ServiceEnvioEstado);

		JAXBContext login = JAXBContext.newInstance(
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.request.ObjectFactory.class);
		// Marshalled through the auth request context. The check expects inputMap, username and
		// password in that order.
		String xmlLogin = marshal(login, new MensajeCaserLogin("usuario", "clave").generarParaEnviar());
		assertTrue(xmlLogin, xmlLogin.contains("<service.FwLoginSrv><inputMap type=\"LoginInputMap\">"
				+ "<username type=\"String\">usuario</username><password type=\"String\">clave</password></inputMap>"));

		// These packages are only required to build a context; no documents are written through
		// them.
		for (Class<?> of : new Class<?>[] {
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.response.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.tocaser.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.errores.tocaser.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.tocaser.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.tocaser.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.finalizacion.tocaser.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info.tocaser.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.tocaser.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primeravisita.tocaser.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primercontacto.tocaser.ObjectFactory.class,
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.solicitud.tocaser.ObjectFactory.class }) {
			JAXBContext.newInstance(of);
		}
	}

	/** A Facturae file built with the factory FacturaDigitalHelper uses, written by MensajeParaCaser. */
	@Test
	public void facturaeFirmada() throws Exception {
		// Fully qualified because the firmada and nofirmada packages both declare classes with
		// these names.
		es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ObjectFactory f =
				new es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ObjectFactory();
		Facturae facturae = f.createFacturae();
		facturae.setFileHeader(f.createFileHeaderType());
		facturae.getFileHeader().setModality(ModalityType.I);

		EmpresaType emisor = f.createEmpresaType();
		TaxIdentificationType id = f.createTaxIdentificationType();
		id.setPersonTypeCode(PersonTypeCodeType.J);
		// ResidenceTypeCodeType comes from the nofirmada package, which is the type
		// setResidenceTypeCode takes here.
		id.setResidenceTypeCode(ResidenceTypeCodeType.R);
		id.setTaxIdentificationNumber("B12345678");
		emisor.setTaxIdentification(id);
		es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.PartiesType partes =
				f.createPartiesType();
		partes.setSellerParty(emisor);
		facturae.setParties(partes);

		InvoiceType factura = f.createInvoiceType();
		TaxesType impuestos = f.createTaxesType();
		TaxType iva = f.createTaxType();
		iva.setTaxTypeCode("01");
		// The rate 21 is expected in the output as "21.00", and the total 121.5 as "121.50": two
		// decimals in both cases.
		iva.setTaxRate(21);
		impuestos.getTax().add(iva);
		factura.setTaxesOutputs(impuestos);
		InvoiceTotalsType totales = f.createInvoiceTotalsType();
		totales.setInvoiceTotal(121.5);
		factura.setInvoiceTotals(totales);
		Caser caser = f.createCaser();
		caser.setCaseNumber("0001/08/2020/123");
		es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.ExtensionsType ext =
				f.createExtensionsType();
		ext.setCaser(caser);
		es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.AdditionalDataType datos =
				f.createAdditionalDataType();
		datos.setExtensions(ext);
		factura.setAdditionalData(datos);
		facturae.setInvoices(f.createInvoicesType());
		facturae.getInvoices().getInvoice().add(factura);

		String xml = facturae.marshal();
		assertTrue(xml, xml.contains("<Modality>I</Modality>"));
		assertTrue(xml, xml.contains("<PersonTypeCode>J</PersonTypeCode>"));
		assertTrue(xml, xml.contains("<ResidenceTypeCode>R</ResidenceTypeCode>"));
		assertTrue(xml, xml.contains("<TaxRate>21.00</TaxRate>"));
		assertTrue(xml, xml.contains("<InvoiceTotal>121.50</InvoiceTotal>"));
		// Caser keeps its own namespace inside the invoice.
		Matcher prefijo = Pattern.compile("xmlns:(\\w+)=\"http://www.caser.es\"").matcher(xml);
		assertTrue(xml, prefijo.find());
		assertTrue(xml, xml.contains("<" + prefijo.group(1) + ":Caser>"));

		JAXBContext ctx = JAXBContext.newInstance(Facturae.class);
		// A context built from Facturae alone must read back what Facturae.marshal() wrote.
		Facturae leida = (Facturae) unmarshal(ctx, xml);
		assertEquals(ModalityType.I, leida.getFileHeader().getModality());
		assertEquals(1, leida.getInvoices().getInvoice().size());
		// Checks the written text, not the object read back.
		assertTrue(xml, xml.contains("<CaseNumber>0001/08/2020/123</CaseNumber>"));

		// The unsigned format shares the types it has in common with the signed one without clashes.
		JAXBContext.newInstance(
				es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada.ObjectFactory.class);
	}

	/** GTE requests go out through the peticion package, answers come in through the respuesta package. */
	@Test
	public void gtePeticionYRespuesta() throws Exception {
		// The request carries a backup order for valoracion ABC and a print order for the same
		// code.
		Peticion peticion = new Peticion();
		peticion.setCliente("cliente");
		CopiasSeguridad copias = new CopiasSeguridad();
		copias.setOperacion("realizar");
		copias.setRutaGtb("ABC.gtb");
		es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Valoracion v =
				new es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Valoracion();
		v.setCodigo("ABC");
		copias.getValoracion().add(v);
		peticion.setCopiasSeguridad(copias);
		Imprimir imprimir = new Imprimir();
		imprimir.setCodigo("ABC");
		imprimir.setDestino("interfaz");
		peticion.setImprimir(imprimir);

		// The helper builds its context from the package name.
		JAXBContext ctxPeticion = JAXBContext.newInstance(Peticion.class.getPackage().getName());
		String xml = marshal(ctxPeticion, peticion);
		// Elements with only attributes are written as empty elements, and valoracion is the last
		// child of copias_seguridad.
		assertTrue(xml, xml.contains("<imprimir codigo=\"ABC\" destino=\"interfaz\"/>"));
		assertTrue(xml, xml.contains("<valoracion codigo=\"ABC\"/></copias_seguridad>"));
		assertTrue(unmarshal(ctxPeticion, xml) instanceof Peticion);

		// All data comes in attributes; the response context is also built from its package name.
		String respuesta = "<valoracion codigo=\"ABC\">"
				+ "<detalle_piezas><pieza referencia=\"R1\" descripcion=\"FARO\" unidades=\"1\" precio=\"10.5\" total=\"10.5\"/></detalle_piezas>"
				+ "<detalle_cargos_varios><cargo referencia=\"C1\" descripcion=\"GRUA\" unidades=\"2\" total=\"80\"/></detalle_cargos_varios>"
				+ "</valoracion>";
		Valoracion valoracion = (Valoracion) unmarshal(JAXBContext.newInstance(Valoracion.class.getPackage().getName()), respuesta);
		Pieza pieza = valoracion.getDetallePiezas().getPieza().get(0);
		assertEquals("R1", pieza.getReferencia());
		assertEquals("FARO", pieza.getDescripcion());
		// Attribute values come back as the same strings, "10.5" and later "2" and "80", not as
		// numbers.
		assertEquals("10.5", pieza.getPrecio());
		Cargo cargo = valoracion.getDetalleCargosVarios().getCargo().get(0);
		assertEquals("GRUA", cargo.getDescripcion());
		assertEquals("2", cargo.getUnidades());
		assertEquals("80", cargo.getTotal());
	}

	/** The ERE offline estimation file binds with its new setting and price types. */
	@Test
	public void ereOfflineEstimation() throws Exception {
		Estimation estimation = new Estimation();
		// One vehicle with an empty Setting and an Origin attribute.
		Estimation.Vehicle vehiculo = new Estimation.Vehicle();
		vehiculo.setSetting(new StateType());
		vehiculo.setOrigin("X");
		estimation.getVehicle().add(vehiculo);

		JAXBContext ctx = JAXBContext.newInstance(
				es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.ObjectFactory.class);
		String xml = marshal(ctx, estimation);
		// Origin is written as an attribute and the empty Setting as a self-closing element.
		assertTrue(xml, xml.contains("<Vehicle Origin=\"X\"><Setting/></Vehicle>"));
		Estimation leida = (Estimation) unmarshal(ctx, xml);
		// The empty Setting element is read back as an object, not as null.
		assertNotNull(leida.getVehicle().get(0).getSetting());
	}
}
