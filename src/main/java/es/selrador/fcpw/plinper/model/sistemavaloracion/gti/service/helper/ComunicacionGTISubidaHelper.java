/*
 * Builds the XML requests that create or update a GTI estimate from an intervention, sends them
 * inside a SOAP envelope over HTTP POST, and pulls a URL out of a SOAP reply. crear and actualizar
 * start from one of the two rellenarContenidoAutenticacion templates, fill its remaining
 * placeholders (including the request info built by rellenarContenidoSubir) and pass the finished
 * XML to peticionSOAP. Every template is filled with String.replace on literal __TOKEN__
 * placeholders, so inner fragments must be complete before they go into outer ones. extraerURL
 * parses a SOAP response string such as the one peticionSOAP returns.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.sistemavaloracion.GTIPaintSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Registered as a Spring bean with an injected ConfiguracionHelper, while every shown method is
 * static and callable without an instance.
 */
@Repository
public class ComunicacionGTISubidaHelper {

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	/**
	 * Returns the response body read as a UTF-8 string, or null when building the entity or
	 * executing the request fails; both failures are reported through wGTI.sendErrorLogger instead
	 * of being thrown. The status code is not inspected, so whatever body comes back is returned.
	 * Once the entity is set, wGTI.releaseConnection runs in the finally block whether or not
	 * execute succeeds.
	 */
	public static String peticionSOAP(String xml, IWrapperGTI wGTI, String urlServiceWindows, String host, String soapAction) {
		String result = null;
		try {
			HttpPost axisService = new HttpPost(urlServiceWindows);

			// We set the XML we want to send as message with the POST request and we add the needed headers to it
			String plantillaSoap = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><GTIWS xmlns=\"http://gtmotive.com/\"><xml>__TOKEN__CONTENIDO__</xml></GTIWS>"
					+ "</soap:Body></soap:Envelope>";

			// The inner request is XML-escaped and placed as text inside the xml element rather
			// than as child elements, so its angle brackets travel as entities; the reply carries
			// its inner XML the same way, which is what extraerURL relies on.
			plantillaSoap = plantillaSoap.replace("__TOKEN__CONTENIDO__", StringEscapeUtils.escapeXml(xml));
			
			// The three-argument constructor sets the MIME type and charset so the body is encoded
			// as UTF-8, and it is the source of the UnsupportedEncodingException caught at the
			// end.
			StringEntity axisInfo = new StringEntity(plantillaSoap, "text/xml", "UTF-8");
			axisInfo.setContentType("text/xml");
			axisInfo.setContentEncoding("utf-8");
			axisService.setEntity(axisInfo);
			// Host is taken from the parameter rather than derived from urlServiceWindows, and
			// SOAPAction tells the SOAP endpoint which operation is called.
			axisService.addHeader("Host", host);
			axisService.addHeader("Content-Type", "text/xml; charset=utf-8");
			axisService.addHeader("SOAPAction", soapAction);

			HttpClient httpclient;
			HttpResponse response;

			// We create the client, execute the request and then we obtain the response
			httpclient = new DefaultHttpClient();
			try {
				response = httpclient.execute(axisService);

				StringWriter sw = new StringWriter();
				// The whole response stream is read into memory before the method returns.
				IOUtils.copy(response.getEntity().getContent(), sw, "UTF-8");
				result = sw.toString();
			} catch (IOException e) {
				wGTI.sendErrorLogger("Error conectando con el servidor", e);
			} finally {
				wGTI.releaseConnection(axisService);
			}
		} catch (UnsupportedEncodingException e) {
			wGTI.sendErrorLogger("Error conectando con el servidor", e);
		}

		return result;
	}

	/**
	 * Fills only the credential placeholders. The operation, report type, estimate id and request
	 * info placeholders are left for the caller. Only the password is escaped, and a null value
	 * makes String.replace throw NullPointerException.
	 */
	public static String rellenarContenidoAutenticacion(ConfiguracionSistemaValoracion conf, String gsId, String gsPwd) {
		if (conf == null) {
			throw new IllegalArgumentException("Es necesario indicar una configuracion para GTI");
		}
		String token__customer = conf.getCustomerIdGTI();
		String token__userId = conf.getUserIdGTI();

		// crear and actualizar fill the remaining placeholders, and both replace
		// __TOKEN__REPORT_TYPE__ with an empty string, so no report type element is ever sent
		// through them.
		String requestXML = "<request>" + "<autenticationData>" + "<gsId value=\"__TOKEN__GSID__\"/>"
				+ "<gsPwd value=\"__TOKEN__GSPWD__\"/>" + "<customerId value=\"__TOKEN__CUSTOMER__\"/>"
				+ "<userId value=\"__TOKEN__USERID__\"/>" + "</autenticationData>" + "<requestInfo>" + "<estimate>"
				+ "<operation value=\"__TOKEN__OPERACION__\"/>" + "__TOKEN__REPORT_TYPE__"
				+ "<estimateInfo>" + "<estimateId value=\"__TOKEN__CODIGO_VALORACION__\"/>"
				+ "__TOKEN__REQUEST__INFO__" + "</estimateInfo>" + "</estimate>" + "</requestInfo>" + "</request>";

		requestXML = requestXML.replace("__TOKEN__CUSTOMER__", token__customer);
		requestXML = requestXML.replace("__TOKEN__GSID__", gsId);
		requestXML = requestXML.replace("__TOKEN__GSPWD__", StringEscapeUtils.escapeXml(gsPwd));
		requestXML = requestXML.replace("__TOKEN__USERID__", token__userId);

		return requestXML;
	}
	
	/**
	 * Produces the same request as rellenarContenidoAutenticacion, with the same credential
	 * handling and null rules, plus a behaviour element with showCommit set to 1 and a returnUrl
	 * placeholder that crear and actualizar fill with getRedirectUrl.
	 */
	public static String rellenarContenidoAutenticacionGTNew(ConfiguracionSistemaValoracion conf, String gsId, String gsPwd) {
		if (conf == null) {
			throw new IllegalArgumentException("Es necesario indicar una configuracion para GTI");
		}
		String token__customer = conf.getCustomerIdGTI();
		String token__userId = conf.getUserIdGTI();

		// returnUrl is an attribute value, so the redirect URL inserted into it must already be
		// XML-escaped, which getRedirectUrl does for its ampersands.
		String requestXML = "<request>" + "<autenticationData>" + "<gsId value=\"__TOKEN__GSID__\"/>"
				+ "<gsPwd value=\"__TOKEN__GSPWD__\"/>" + "<customerId value=\"__TOKEN__CUSTOMER__\"/>"
				+ "<userId value=\"__TOKEN__USERID__\"/>" + "</autenticationData>" + "<requestInfo>" + "<estimate>"
				+ "<operation value=\"__TOKEN__OPERACION__\"/>" + "__TOKEN__REPORT_TYPE__"
				+ "<estimateInfo>" + "<estimateId value=\"__TOKEN__CODIGO_VALORACION__\"/>"
				+ "__TOKEN__REQUEST__INFO__" + "</estimateInfo>"
				+ "<behaviour><showCommit value=\"1\" returnUrl=\"__TOKEN__REQUEST__REDIRECT__URL__\"/></behaviour>" + "</estimate>" + "</requestInfo>" + "</request>";

		requestXML = requestXML.replace("__TOKEN__CUSTOMER__", token__customer);
		requestXML = requestXML.replace("__TOKEN__GSID__", gsId);
		requestXML = requestXML.replace("__TOKEN__GSPWD__", StringEscapeUtils.escapeXml(gsPwd));
		requestXML = requestXML.replace("__TOKEN__USERID__", token__userId);

		return requestXML;
	}

	/**
	 * Builds the request info fragment: a vehicleInfo element followed by userData with hourly
	 * rates, an optional paint system, the deductible, the tax flag and five discounts. Optional
	 * vehicle fields are left out when absent, while every rate and discount element is always
	 * written. The intervention's risk and valuation are dereferenced without checks and must be
	 * present.
	 */
	public static String rellenarContenidoSubir(Intervencion i, boolean conSistemaPintura) {
		String token__info__vehiculo__valor = "";
		String token__info__vin__valor = "";
		String token__info__matricula__valor = "";
		String token__info__km__valor = "";

		String token__tarifa__valor = "";

		String token__tarifa__mecanica__valor = "";
		String token__tarifa__chapa__valor = "";
		String token__tarifa__pintura__valor = "";
		String token__tarifa__electricidad__valor = "";
		String token__tarifa__guarnecido__valor = "";
		String token__paint__system__valor = "";

		// Deductible values start at "0" so the deductible element is complete even when no
		// deductible applies.
		String token__franquicia__maximo__valor = "0";
		String token__franquicia__minimo__valor = "0";
		String token__franquicia__fijo__valor = "0";
		String token__franquicia__porcentaje__valor = "0";

		String token__eliminar__impuestos__valor = "";

		String token__descuento__piezas__valor = "0";
		String token__descuento__monopintura__valor = "0";
		String token__descuento__pintura__valor = "0";
		String token__descuento__mopintura__valor = "0";

		String token__descuento__total__valor = "0";

		BigDecimal kilometros = i.getRiesgo().getKilometros();
		// Kilometers are sent only when set and not zero; compareTo makes 0.00 count as zero too,
		// and toPlainString prints an amount such as 1.2E+4 as 12000.
		if (kilometros != null && i.getRiesgo().getKilometros().compareTo(BigDecimal.ZERO) != 0) {
			token__info__km__valor = "<kilometers value=\"__TOKEN__INFO__KM__VALOR\" locked=\"false\"/>";
			token__info__km__valor = token__info__km__valor.replace("__TOKEN__INFO__KM__VALOR", i.getRiesgo()
					.getKilometros().toPlainString());
		}
		
		// Registration and VIN are free text placed inside attribute values, so they are escaped;
		// the numeric fields need no escaping.
		if (i.getRiesgo().getMatricula() != null && i.getRiesgo().getMatricula().length() > 0) {
			token__info__matricula__valor = "<registrationNumber value=\"__TOKEN__INFO__MATRICULA__VALOR\" locked=\"false\"/>";
			token__info__matricula__valor = token__info__matricula__valor.replace("__TOKEN__INFO__MATRICULA__VALOR", StringEscapeUtils.escapeXml(i
					.getRiesgo().getMatricula()));
		}
		
		if (i.getRiesgo().getBastidor() != null && i.getRiesgo().getBastidor().length() > 0) {
			token__info__vin__valor = "<vin value=\"__TOKEN__INFO__VIN__VALOR\" locked=\"false\"/>";
			token__info__vin__valor = token__info__vin__valor.replace("__TOKEN__INFO__VIN__VALOR", StringEscapeUtils.escapeXml(i.getRiesgo()
					.getBastidor()));
		}

		// Rates, deductible, tax and discounts carry this locked attribute, whereas vehicle data
		// and the paint system are sent with locked false.
		String soloLectura = "locked=\"true\"";

		String plantillaVehiculo = "<vehicleInfo>__TOKEN__INFO__MATRICULA__"
				+ "__TOKEN__INFO__KM__" + "__TOKEN__INFO__VIN__" + "</vehicleInfo>";
		// Absent optional fields were left as empty strings, so with none set this yields an empty
		// vehicleInfo element.
		token__info__vehiculo__valor = plantillaVehiculo.replace("__TOKEN__INFO__MATRICULA__",
				token__info__matricula__valor)
				.replace("__TOKEN__INFO__KM__", token__info__km__valor)
				.replace("__TOKEN__INFO__VIN__", token__info__vin__valor);

		// tarifas
		String plantillaTarifa = "<t1 value=\"__TOKEN__TARIFA__VALOR\" " + soloLectura + "/>"
				+ "<t2 value=\"__TOKEN__TARIFA__VALOR\" " + soloLectura + "/>"
				+ "<t3 value=\"__TOKEN__TARIFA__VALOR\" " + soloLectura + "/>";

		// TARIFA CHAPA
		if (i.getValoracionAutos().getMoChapaTaller() != null) {
			// Each rate fills all three entries t1, t2 and t3 with the same value, so a body rate
			// of 35.50 gives three locked entries of 35.50; a null rate leaves its element, such
			// as body, empty.
			token__tarifa__chapa__valor = plantillaTarifa.replace("__TOKEN__TARIFA__VALOR", i.getValoracionAutos()
					.getMoChapaTaller().toPlainString());
		}

		if (i.getValoracionAutos().getMoPinturaTaller() != null) {
			token__tarifa__pintura__valor = plantillaTarifa.replace("__TOKEN__TARIFA__VALOR", i.getValoracionAutos()
					.getMoPinturaTaller().toPlainString());
		}

		if (i.getValoracionAutos().getMoMecanicaTaller() != null) {
			token__tarifa__mecanica__valor = plantillaTarifa.replace("__TOKEN__TARIFA__VALOR", i.getValoracionAutos()
					.getMoMecanicaTaller().toPlainString());
		}

		if (i.getValoracionAutos().getMoElectricidadTaller() != null) {
			token__tarifa__electricidad__valor = plantillaTarifa.replace("__TOKEN__TARIFA__VALOR", i
					.getValoracionAutos().getMoElectricidadTaller().toPlainString());
		}

		if (i.getValoracionAutos().getMoGuarnecidoTaller() != null) {
			token__tarifa__guarnecido__valor = plantillaTarifa.replace("__TOKEN__TARIFA__VALOR", i.getValoracionAutos()
					.getMoGuarnecidoTaller().toPlainString());
		}

		String plantillaTarifas = "<priceByHourList><mechanics>__TOKEN__TARIFA__MECANICA__</mechanics><body>__TOKEN__TARIFA__CHAPA__</body><paint>__TOKEN__TARIFA__PINTURA__</paint><electricity>__TOKEN__TARIFA__ELECTRICIDAD__</electricity><trim>__TOKEN__TARIFA__GUARNECIDO__</trim></priceByHourList>";
		// Sub-templates are filled before insertion because later replaces match literal text: had
		// __TOKEN__TARIFA__MECANICA__ still been in the string at the __TOKEN__TARIFA__ replace
		// below, its prefix would be swapped for the rates and MECANICA__ left behind.
		token__tarifa__valor = plantillaTarifas.replace("__TOKEN__TARIFA__CHAPA__", token__tarifa__chapa__valor)
				.replace("__TOKEN__TARIFA__PINTURA__", token__tarifa__pintura__valor)
				.replace("__TOKEN__TARIFA__MECANICA__", token__tarifa__mecanica__valor)
				.replace("__TOKEN__TARIFA__ELECTRICIDAD__", token__tarifa__electricidad__valor)
				.replace("__TOKEN__TARIFA__GUARNECIDO__", token__tarifa__guarnecido__valor);

		// paint system
		if (conSistemaPintura) {
			// The paint system id comes from the valuation's configuration when it has one;
			// otherwise, or when that id is null, the GTIPaintSystem default id is written. crear
			// requests this element, actualizar does not.
			Integer sistemaPintura = null;
			if (i.getValoracionAutos().getConfiguracionSistemaValoracion() != null) {
				sistemaPintura = i.getValoracionAutos().getConfiguracionSistemaValoracion().getGTIPaintSystemId();
			}

			token__paint__system__valor = "<paint><paintSystem  value=\"__TOKEN__PAINT__SYSTEM__VALOR__\" locked=\"false\"/></paint>";
			token__paint__system__valor = token__paint__system__valor.replace("__TOKEN__PAINT__SYSTEM__VALOR__",
					sistemaPintura != null ? String.valueOf(sistemaPintura) : String.valueOf(GTIPaintSystem
							.getDefault().getId()));
		}

		String plantillaUserData = "__TOKEN__INFO__VEHICULO__"
				+ "<userData>__TOKEN__TARIFA__"
				+ "__TOKEN__PAINT__SYSTEM__"
				+ "__TOKEN__FRANQUICIA__"
				+ "<tax><deleteTax value=\"__TOKEN__ELIMINAR_IMPUESTOS__\" " + soloLectura + "/></tax>"
				+ "<discounts>" + "__TOKEN__DESCUENTO__TOTAL__"
				+ "__TOKEN__DESCUENTO__PIEZAS__"
				+ "__TOKEN__DESCUENTO__MONOPINTURA__" + "__TOKEN__DESCUENTO__PINTURA__"
				+ "__TOKEN__DESCUENTO__MOPINTURA__" + "</discounts>" + "</userData>";
		
		// Filled in nesting order: vehicle info, rates and paint system here, the deductible next,
		// then the discounts and tax flag in the final return.
		token__info__vehiculo__valor = plantillaUserData.replace("__TOKEN__INFO__VEHICULO__", token__info__vehiculo__valor);
		token__info__vehiculo__valor = token__info__vehiculo__valor.replace("__TOKEN__TARIFA__", token__tarifa__valor);
		token__info__vehiculo__valor = token__info__vehiculo__valor.replace("__TOKEN__PAINT__SYSTEM__", token__paint__system__valor);

		ValoracionAutos valoracionAutos = i.getValoracionAutos();
		String plantillaFranquicia = "<deductible>"
				+ "<fixed value=\"__TOKEN__FRANQUICIA__FIJO\" "
				+ soloLectura + "/>"
				+ "<percentage value=\"__TOKEN__FRANQUICIA__PORCENTAJE\" "
				+ soloLectura + "/>"
				+ "<maximum value=\"__TOKEN__FRANQUICIA__MAXIMO\" "
				+ soloLectura + "/>"
				+ "<minimum value=\"__TOKEN__FRANQUICIA__MINIMO\" "
				+ soloLectura + "/>" + "</deductible>";

		// A deductible is sent only when it is enabled and has both an amount and a type. FIJO
		// puts the amount in fixed; any other type treats it as a percentage, so 10 with minimum
		// 150 and no maximum gives fixed 0, percentage 10, minimum 150, maximum 0.
		if (Boolean.TRUE.equals(valoracionAutos.getAplicarFranquicia()) && valoracionAutos.getFranquicia() != null
				&& valoracionAutos.getTipoFranquicia() != null) {
			if (valoracionAutos.getTipoFranquicia() == ValoracionHelper.TipoImporte.FIJO) {
				token__franquicia__fijo__valor = valoracionAutos.getFranquicia().toPlainString();
				token__franquicia__porcentaje__valor = "0";
				token__franquicia__minimo__valor = "0";
				token__franquicia__maximo__valor = "0";
			} else {
				token__franquicia__fijo__valor = "0";
				token__franquicia__porcentaje__valor = valoracionAutos.getFranquicia().toPlainString();
				token__franquicia__minimo__valor = valoracionAutos.getFranquiciaMinima() != null ? valoracionAutos
						.getFranquiciaMinima().toPlainString() : "0";
				token__franquicia__maximo__valor = valoracionAutos.getFranquiciaMaxima() != null ? valoracionAutos
						.getFranquiciaMaxima().toPlainString() : "0";
			}
		}

		// The deductible template is completed on its own because its placeholders begin with the
		// text __TOKEN__FRANQUICIA__, which the outer replace below would otherwise also match.
		String info__franquicia_reemplazar = plantillaFranquicia.replace("__TOKEN__FRANQUICIA__FIJO",
				token__franquicia__fijo__valor).replace("__TOKEN__FRANQUICIA__PORCENTAJE",
				token__franquicia__porcentaje__valor).replace("__TOKEN__FRANQUICIA__MINIMO",
				token__franquicia__minimo__valor).replace("__TOKEN__FRANQUICIA__MAXIMO",
				token__franquicia__maximo__valor);

		// From here this variable holds the whole userData fragment, not only the deductible.
		info__franquicia_reemplazar = token__info__vehiculo__valor.replace("__TOKEN__FRANQUICIA__",
				info__franquicia_reemplazar);

		// String.valueOf of the comparison gives the text true only when taxes are charged to
		// ASEGURADO and false in every other case, including a null setting.
		token__eliminar__impuestos__valor = String.valueOf(i.getValoracionAutos().getCargarImpuestos() == ValoracionHelper.CargarImpuestos.ASEGURADO);
		
		// One template serves all five discounts: first the tag name, then the value is
		// substituted, so the total discount 5 becomes a total element with value 5 and locked
		// true.
		String plantillaDescuento = "<__TOKEN__DESCUENTO__TAG value=\"__TOKEN__DESCUENTO__VALOR\" "+ soloLectura + "/>";
		
		// Each discount value goes through CalculoHelper.defaultZero before toPlainString; the tag
		// each getter receives is fixed only by these replace calls.
		token__descuento__total__valor = plantillaDescuento.replace("__TOKEN__DESCUENTO__TAG","total").replace(
				"__TOKEN__DESCUENTO__VALOR",
				CalculoHelper.defaultZero(i.getValoracionAutos().getDtoTotalTaller()).toPlainString());
		
		token__descuento__monopintura__valor = plantillaDescuento
				.replace("__TOKEN__DESCUENTO__TAG","labour")
				.replace(
						"__TOKEN__DESCUENTO__VALOR",
						CalculoHelper.defaultZero(
								i.getValoracionAutos().getDtoMONoPinturaTaller()).toPlainString());
		
		token__descuento__piezas__valor = plantillaDescuento
				.replace("__TOKEN__DESCUENTO__TAG","parts")
				.replace(
						"__TOKEN__DESCUENTO__VALOR",
						CalculoHelper.defaultZero(
								i.getValoracionAutos().getDtoMaterialNoPinturaTaller()).toPlainString());
		
		token__descuento__pintura__valor = plantillaDescuento
				.replace("__TOKEN__DESCUENTO__TAG","paintMaterial")
				.replace(
						"__TOKEN__DESCUENTO__VALOR",
						CalculoHelper.defaultZero(
								i.getValoracionAutos().getDtoMaterialPinturaTaller()).toPlainString());
		
		token__descuento__mopintura__valor = plantillaDescuento
				.replace("__TOKEN__DESCUENTO__TAG","paintLabour")
				.replace(
						"__TOKEN__DESCUENTO__VALOR",
						CalculoHelper
					.defaultZero(i.getValoracionAutos().getDtoMOPinturaTaller())
					.toPlainString());
		// Discounts go into template order total, parts, labour, paintMaterial, paintLabour, then
		// the tax flag; none of these placeholders is a prefix of another, so the order of these
		// replaces does not change the output.
		return info__franquicia_reemplazar.replace("__TOKEN__DESCUENTO__PIEZAS__", token__descuento__piezas__valor)
				.replace("__TOKEN__DESCUENTO__TOTAL__", token__descuento__total__valor)
				.replace("__TOKEN__DESCUENTO__MONOPINTURA__", token__descuento__monopintura__valor)
				.replace("__TOKEN__DESCUENTO__PINTURA__", token__descuento__pintura__valor)
				.replace("__TOKEN__DESCUENTO__MOPINTURA__", token__descuento__mopintura__valor)
				.replace("__TOKEN__ELIMINAR_IMPUESTOS__", token__eliminar__impuestos__valor);

	}

	/**
	 * Parses the SOAP response, passes the GTIWSResult text to
	 * ComunicacionGTIBajadaHelper.comprobarError, then cuts the URL out of the raw response text
	 * between the escaped url tags, switching the scheme to https and trimming whitespace. A parse
	 * failure and a missing GTIWSResult both become ErrorXMLException with an empty message and
	 * the cause attached.
	 */
	public static String extraerURL(String responseSOAP) throws ErrorXMLException {
		Document xml;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The SOAP response never carries a DOCTYPE; rejecting it blocks external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// XInclude and entity expansion are also switched off; any failure in this block,
			// including a parser that rejects the feature, is wrapped as ErrorXMLException.
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			xml = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(responseSOAP.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new ErrorXMLException("", e);
		}

		// Only the first GTIWSResult element is read.
		Node nodoResultado = xml.getElementsByTagName("GTIWSResult").item(0);
		if (nodoResultado == null) {
			throw new ErrorXMLException("", new IllegalStateException("GTIWSResult"));
		}
		String valorCodigoError = nodoResultado.getTextContent();
		ComunicacionGTIBajadaHelper.comprobarError(valorCodigoError);
		
		String token__url = "<url>";

		String xmlEncoded = responseSOAP;
		// The inner response arrives as escaped text, so the tags are searched in escaped form.
		// "&lt;url&gt;" is 11 characters, so the start index points just past it.
		int indexInicioAutenticacion = xmlEncoded.indexOf(StringEscapeUtils.escapeXml(token__url))
				+ StringEscapeUtils.escapeXml(token__url).length();
		// The search runs on the raw response string rather than the parsed DOM and takes the
		// first escaped url tags found; when the closing tag is missing the method returns null.
		int indexFinalAutenticacion = xmlEncoded.indexOf(StringEscapeUtils.escapeXml("</url>"));

		if (indexInicioAutenticacion < 0 || indexFinalAutenticacion < 0) {
			// error
			return null;
		}
		// Every occurrence of the plain http scheme is rewritten to https, and surrounding
		// whitespace is trimmed from the extracted text.
		return xmlEncoded.substring(indexInicioAutenticacion, indexFinalAutenticacion).replace("http://", "https://").trim();
	}

	/**
	 * Sends an update for an existing estimate whose id is the impact's GTI detail code; no
	 * validation runs and the paint system element is left out. With a serverURL the newer
	 * template is used and its returnUrl filled right away; the older template has no redirect
	 * placeholder. Returns peticionSOAP's result, null on connection failure.
	 */
	public static String actualizar(DanoImpactoAutos danoImpactoAutos, IWrapperGTI wGTI, String serverURL, String urlServiceWindows, String host, String soapAction, String gsId, String gsPwd) {
		ValoracionAutos v = danoImpactoAutos.getValoracion();
		String contenidoValoracion = rellenarContenidoSubir(v.getIntervencion(), false);
		String xmlSubida = null;
		//Si tiene serverURL, es un servicerURL de la nueva web
		if (serverURL != null) {
			xmlSubida = rellenarContenidoAutenticacionGTNew(danoImpactoAutos.getValoracion().getConfiguracionSistemaValoracion(), gsId, gsPwd).replace("__TOKEN__REQUEST__REDIRECT__URL__", getRedirectUrl(danoImpactoAutos, serverURL));
		} else {
			xmlSubida = rellenarContenidoAutenticacion(v.getConfiguracionSistemaValoracion(), gsId, gsPwd);
		}
		xmlSubida = xmlSubida.replace("__TOKEN__REQUEST__INFO__", contenidoValoracion);
		xmlSubida = xmlSubida.replace("__TOKEN__CODIGO_VALORACION__",
				danoImpactoAutos.getDetalleSistemaValoracion().getCodigoGTI());
		xmlSubida = xmlSubida.replace("__TOKEN__OPERACION__", "update");
		xmlSubida = xmlSubida.replace("__TOKEN__REPORT_TYPE__", "");

		return ComunicacionGTISubidaHelper.peticionSOAP(xmlSubida, wGTI, urlServiceWindows, host, soapAction);
		
	}

	/**
	 * Validates the intervention, then sends a create request for the given estimate code with the
	 * paint system element included. A failed validation throws ValidacionGTException before any
	 * request is built or sent. Returns peticionSOAP's result, which is null when the connection
	 * fails.
	 */
	public static String crear(DanoImpactoAutos ia, IWrapperGTI wGTI, String codigoValoracion, String serverURL, String urlServiceWindows, String host, String soapAction, String gsId, String gsPwd)
			throws ValidacionGTException {
		ValoracionAutos v = ia.getValoracion();
		Intervencion i = v.getIntervencion();

		ComunicacionGTIValidacionHelper.validarIntervencion(i);

		String xmlSubida = null;

		if (serverURL != null) {
			xmlSubida = rellenarContenidoAutenticacionGTNew(v.getConfiguracionSistemaValoracion(), gsId, gsPwd).replace("__TOKEN__OPERACION__", "create");
		} else {
			xmlSubida = rellenarContenidoAutenticacion(v.getConfiguracionSistemaValoracion(), gsId, gsPwd).replace("__TOKEN__OPERACION__", "create");
		}
		
		String contenidoValoracion = rellenarContenidoSubir(i, true);
		xmlSubida = xmlSubida.replace("__TOKEN__REPORT_TYPE__", "");
		xmlSubida = xmlSubida.replace("__TOKEN__REQUEST__INFO__", contenidoValoracion);
		xmlSubida = xmlSubida.replace("__TOKEN__CODIGO_VALORACION__", codigoValoracion);
		// getRedirectUrl is evaluated even without a serverURL; the older template has no
		// returnUrl placeholder, so this replace then changes nothing.
		xmlSubida = xmlSubida.replace("__TOKEN__REQUEST__REDIRECT__URL__", getRedirectUrl(ia, serverURL));
		// The password is masked so it does not end up in the log
		wGTI.sendDebugLogger(gsPwd.isEmpty() ? xmlSubida : xmlSubida.replace(StringEscapeUtils.escapeXml(gsPwd), "********"));

		return ComunicacionGTISubidaHelper.peticionSOAP(xmlSubida, wGTI, urlServiceWindows, host, soapAction);
	}
	
	/**
	 * Ampersands are written as &amp; because the URL goes into an XML attribute. For intervention
	 * 5 and impact 7 the query is intervencionId=5&amp;importar=true&amp;impacto=7.
	 */
	private static String getRedirectUrl(DanoImpactoAutos ia, String serverURL){
		// The intervention id is dereferenced directly and must not be null; the impact id is
		// appended through string concatenation.
		return serverURL + "/expedientes/expediente/intervencion/ver.htm?intervencionId=" + ia.getValoracion().getIntervencion().getId().toString() + "&amp;importar=true&amp;impacto=" + ia.getId();
	}

}
