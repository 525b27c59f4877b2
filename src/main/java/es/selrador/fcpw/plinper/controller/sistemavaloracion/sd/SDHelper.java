/*
 * Connects local claim records, meaning an intervention and its impact damage, with a remote SOAP
 * vehicle-repair valuation service, using hand-built XML envelopes posted over HttpURLConnection.
 * Each public operation first calls doLogin to get a session cookie, sends every later request
 * with that cookie, and calls doLogout in a finally block. crearSD creates a contract and seeds
 * its discount percentages. recuperarSD fetches the calculation results, unmarshals the Dossier
 * with JAXB, rebuilds the local damage lines and cost breakdown, looks up market values and writes
 * the PDF report. actualizarTarifasDtos pushes the local wage rates and discounts back into the
 * dossier, and the two static validators check the preconditions those calls rely on.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.sd;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.TestRequestSistemaValoracion;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoOperacionDanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoTarifaAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;
import es.selrador.fcpw.plinper.model.sistemavaloracion.DetalleSistemaValoracion;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vehiclerepairservice.GetCalculationResultsResponse;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.CalcResult;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.CalculationSummary;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.DetailBlockSummary;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.Discount;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.DiscountPosition;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.Dossier;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.FieldDecimal;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.FieldInteger;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.LabourCostsSummary;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.LabourPosition;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.LacquerConstant;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.LacquerCostsSummary;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.LacquerMaterialGroupSummary;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.LacquerMaterialSummary;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.LacquerPosition;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.MaterialPosition;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.ProcedureRelatedParameter;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.ProcedureRelatedParameters;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.RepairCalculation;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.RepairPosition;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.RepairWages;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs.SparePartsCostsSummary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton holding no per-call state. The session cookie is passed between methods as a
 * parameter, so concurrent imports for different interventions do not share a session through this
 * object.
 */
@Component
public class SDHelper {

	private final static Logger LOG = LoggerFactory.getLogger(SDHelper.class);

	/**
	 * Supplies every endpoint URL and the application-wide partner credentials by key. Each
	 * request method reads its URL here at call time instead of caching it in a field.
	 */
	@Autowired
	private ConfiguracionHelper configuracionHelper;

	/**
	 * Used only while rebuilding the tax detail, to find the tax record whose rate equals the VAT
	 * percentage reported by the dossier.
	 */
	@Autowired
	private IvaService ivaService;

	/**
	 * Checks, before an import, that the damage already points to a remote dossier: it needs a
	 * valuation detail with a non-blank dossier code, which crearSD stores. On failure the
	 * response carries the warning key instead of throwing.
	 */
	public static TestRequestSistemaValoracion validaPuedeRecuperarValoracionImpacto(DanoImpactoAutos daniosAutos) {

		DetalleSistemaValoracion valoracion;

		boolean puedeRecuperar = true;
		TestRequestSistemaValoracion respuesta;

		valoracion = daniosAutos.getDetalleSistemaValoracion();

		// Each step keeps the flag false once it is false. Because && short-circuits, the getter
		// chain on the next statement runs only when the detail is non-null.
		puedeRecuperar = valoracion != null ? puedeRecuperar : false;
		puedeRecuperar = puedeRecuperar && StringUtils.isNotBlank(daniosAutos.getDetalleSistemaValoracion().getCodigoSD()) ? puedeRecuperar
				: false;

		respuesta = new TestRequestSistemaValoracion(puedeRecuperar);

		if (!puedeRecuperar) {
			respuesta.addAviso("plinper.expedientes.sistemavaloracion.sd.error.noCodigo");
		}

		return respuesta;
	}

	/**
	 * Checks that all four credential fields (login, customer number, password and signature) are
	 * filled in. doLogin needs login, number and signature, and getValoresVo needs number, login
	 * and password.
	 */
	public static TestRequestSistemaValoracion validaConexion(ValoracionAutos valoracion){
		boolean puedeRecuperar = true;
		TestRequestSistemaValoracion respuesta;

		puedeRecuperar = valoracion != null ? puedeRecuperar : false;
		// Same short-circuit pattern: each later getter runs only when every earlier check passed,
		// so a missing intervention or configuration yields false rather than a
		// NullPointerException.
		puedeRecuperar = puedeRecuperar && valoracion.getIntervencion() != null ? puedeRecuperar : false;
		puedeRecuperar = puedeRecuperar && valoracion.getConfiguracionSistemaValoracion() != null ? puedeRecuperar : false;

		puedeRecuperar = puedeRecuperar && StringUtils.isNotBlank(valoracion.getConfiguracionSistemaValoracion().getCustomerLoginSD()) ? puedeRecuperar : false;
		puedeRecuperar = puedeRecuperar && StringUtils.isNotBlank(valoracion.getConfiguracionSistemaValoracion().getCustomerNumberSD()) ? puedeRecuperar : false;
		puedeRecuperar = puedeRecuperar && StringUtils.isNotBlank(valoracion.getConfiguracionSistemaValoracion().getCustomerPassSD()) ? puedeRecuperar : false;
		puedeRecuperar = puedeRecuperar && StringUtils.isNotBlank(valoracion.getConfiguracionSistemaValoracion().getCustomerSignature()) ? puedeRecuperar : false;

		respuesta = new TestRequestSistemaValoracion(puedeRecuperar);

		if (!puedeRecuperar) {
			respuesta.addAviso("plinper.expedientes.sistemavaloracion.sd.error.noConfiguracion");
		}

		return respuesta;
	}


	/**
	 * Opens a session, creates a contract for the damage and stores its id as the dossier code. It
	 * then pushes the valuation's discount percentages into the new dossier. Logout always runs,
	 * even when login returned null. Without a contract id it stores no code and returns false.
	 */
	public boolean crearSD(Intervencion intervencion, DanoImpactoAutos danosAutos) throws Exception {
		String cookie = null;

		try {
			// doLogin returns null instead of throwing when authentication fails, so the contract
			// request below is still attempted, and it then yields no id.
			cookie = doLogin(intervencion.getValoracionAutos().getConfiguracionSistemaValoracion());

			// createContract returns null on every failure path, including a response without a
			// contract element, which leads to the false return below.
			Long dossierId = createContract(intervencion,danosAutos,cookie);

			if (dossierId != null) {
				// The code is stored before the discount step, so a failure while seeding
				// discounts still leaves the damage linked to the new dossier, and the method
				// returns true.
				danosAutos.getDetalleSistemaValoracion().setCodigoSD(dossierId.toString());
				try {
					// defaultZero turns unset percentages into zero, so every element of the
					// envelope gets a number even when the workshop has no discounts configured.
					BigDecimal dtoTotal = CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoTotalTaller());
					BigDecimal dtoMONoPintura = CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMONoPinturaTaller());
					BigDecimal dtoMOPintura = CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMOPinturaTaller());
					BigDecimal dtoMNoPintura = CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMaterialNoPinturaTaller());
					BigDecimal dtoMPintura = CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMaterialPinturaTaller());

					// Local-to-remote mapping of the percentages: non-paint material goes to the
					// parts discount and SparePartFactor, paint labour to the lacquer wage and
					// discountWage, paint material to the lacquer material and discountMaterial,
					// non-paint labour to the repair wage and LabourCostFactor, and the total
					// discount to a discount position and CalculationFactor.
					String xml = "<?xml version='1.0' encoding='UTF-8'?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>" +
							"<ns3:changeDossier xmlns:ns2=\"http://www.dat.de/vxs\" xmlns:ns3=\"http://sphinx.dat.de/services/DossierService\">" +
							"<ns2:Dossiers><ns2:Dossier><ns2:DossierId>"+dossierId+"</ns2:DossierId>" +
							"<ns2:RepairCalculation><ns2:RepairParameters><ns2:PartsDiscountPercentage>" + dtoMNoPintura.toString() + "</ns2:PartsDiscountPercentage>" +
							"<ns2:LacquerWageDiscountPercentage>" + dtoMOPintura.toString() + "</ns2:LacquerWageDiscountPercentage>" +
							"<ns2:LacquerMaterialDiscountPercentage>" + dtoMPintura.toString() + "</ns2:LacquerMaterialDiscountPercentage>" +
							"<ns2:RepairWageDiscountPercentage>" + dtoMONoPintura.toString() + "</ns2:RepairWageDiscountPercentage></ns2:RepairParameters>" +
							"<ns2:CalcResultCommon><ns2:DiscountPositions>" +
							"<ns2:DiscountPosition><ns2:Description>DESCUENTO SOBRE EL TOTAL REPARACI\u00d3N</ns2:Description>" +
							"<ns2:CorrectionPercentage>" + dtoTotal.toString() + "</ns2:CorrectionPercentage></ns2:DiscountPosition>" +
							"</ns2:DiscountPositions></ns2:CalcResultCommon><ns2:ProcedureRelatedParameters>" +
							"<ns2:ProcedureRelatedParameter attribute=\"discount\" factor=\"CalculationFactor\" mode=\"PERCENT\" type=\"Discount\">" + dtoTotal.toString() + "</ns2:ProcedureRelatedParameter>" +
							"<ns2:ProcedureRelatedParameter attribute=\"discount\" factor=\"SparePartFactor\" mode=\"PERCENT\" type=\"Discount\">" + dtoMNoPintura.toString() + "</ns2:ProcedureRelatedParameter>" +
							"<ns2:ProcedureRelatedParameter attribute=\"discount\" factor=\"LabourCostFactor\" mode=\"PERCENT\" type=\"Discount\">" + dtoMONoPintura.toString() + "</ns2:ProcedureRelatedParameter>" +
							"<ns2:ProcedureRelatedParameter attribute=\"discountMaterial\" factor=\"EuroLacquerFactor\" mode=\"PERCENT\" type=\"Discount\">" + dtoMPintura.toString() + "</ns2:ProcedureRelatedParameter>" +
							"<ns2:ProcedureRelatedParameter attribute=\"discountWage\" factor=\"EuroLacquerFactor\" mode=\"PERCENT\" type=\"Discount\">" + dtoMOPintura.toString() + "</ns2:ProcedureRelatedParameter>" +
							"</ns2:ProcedureRelatedParameters>" +
							"</ns2:RepairCalculation></ns2:Dossier></ns2:Dossiers></ns3:changeDossier>" +
							"</S:Body></S:Envelope>";

					// The dossier service has its own configured endpoint, separate from the
					// vehicle-repair and authentication endpoints used elsewhere.
					URL obj = new URL((String) configuracionHelper
							.getConfiguracionModulos(PlinperConfiguracion.DAT_SERVICES_DOSSIER));
					HttpURLConnection con = (HttpURLConnection) obj.openConnection();

					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.setRequestProperty("Content-Type", "text/xml");
					con.setRequestProperty("Content-Length", String.valueOf(xml.length()));
					con.setRequestProperty("SOAPAction", "changeDossier");
					con.setRequestProperty("Cookie", cookie);

					// Writing the body sends the request. getInputStream below waits for the reply
					// and throws for HTTP error statuses, which the surrounding catch only logs.
					con.getOutputStream().write(xml.getBytes("UTF-8"));

					BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
					String inputLine = "";
					// Drains the reply up to the end or the first blank line and discards it; only
					// completion of the exchange matters here.
					while ((inputLine = in.readLine()) != null && StringUtils.isNotBlank(inputLine)) {}

				} catch (Exception e) {
					// A discount-seeding failure does not undo the contract or the stored code;
					// the method still returns true.
					LOG.error("Error modificando dossier para inicializar los descuentos", e);
				}
			} else {
				return false;
			}

		} catch (Exception e) {
			throw e;
		} finally {
			// Runs on every path, including a null cookie. doLogout catches its own errors and
			// returns false, so it cannot mask the rethrown exception.
			doLogout(cookie);
		}

		return true;
	}

	/**
	 * Import flow: login, fetch and parse the dossier, optionally fetch market values, rebuild the
	 * local lines and totals, then write the PDF report to the writer. The result is successful
	 * only when the dossier was parsed and the PDF was found. A failed market-value lookup only
	 * adds a warning message to a successful result.
	 */
	public ResultadoDat recuperarSD(Intervencion intervencion, DanoImpactoAutos danosAutos, Writer postValoracionPdf) {
		Dossier dossier;
		String cookie = null;
		ValoresVO vo = null;

		try {
			cookie = doLogin(intervencion.getValoracionAutos().getConfiguracionSistemaValoracion());
			dossier = getCalculationResults(danosAutos,cookie);
			if (dossier != null) {
				String mensaje = null;

				// The market-value request needs mileage and construction year. Without them the
				// import continues with vo left null and a warning explaining which fields are
				// missing.
				if (intervencion.getRiesgo().getKilometros() == null ||
						intervencion.getRiesgo().getAnoFabricacion() == null) {
					mensaje = "no están cubiertos todos los campos necesarios (kilómetros y año de fabricación del vehículo)";
				} else {
					// The vehicle's e-code from the dossier identifies the model for the valuation
					// call. A dossier without vehicle data fails here, and the generic catch turns
					// that into an error result.
					String codigoEcode = dossier.getVehicle().getDatECode().getValue();
					vo = getValoresVo(intervencion.getValoracionAutos().getConfiguracionSistemaValoracion(),
							intervencion.getRiesgo(), codigoEcode);
					if (vo == null) {
						mensaje = "error en la comunicación con el servicio";
					}
				}
				
				// Runs even when vo is null; in that case the market and sale values on the
				// valuation are left as they were.
				getIntervencionModificada(dossier,intervencion,danosAutos,vo);
				
				// The PDF step runs last, so when it fails the intervention has already been
				// modified in memory even though an error result is returned.
				if (recuperarPdfValoracion(cookie, danosAutos, postValoracionPdf)) {
					return new ResultadoDat(true, mensaje);
				} else {
					return new ResultadoDat("No se ha podido importar el documento PDF");
				}

			} else {
				return new ResultadoDat("No se ha recuperado el dossier de la respuesta");
			}
		} catch (DatWSException e) {
			// The exception carries the service's own fault text, which is passed to the caller as
			// the error code.
			return new ResultadoDat(e.getCodigoError());
		} catch (Exception e) {
			LOG.error("Error al importar de SilverDAT Online", e);
			return new ResultadoDat(e.getMessage());
		} finally {
			// Kept in its own try so that nothing thrown during logout escapes the finally block
			// and replaces the result already being returned.
			try {
				doLogout(cookie);
			} catch (Exception e) {
				LOG.error("Failed to log out of DAT webService", e);
			}
		}
	}

	/**
	 * Asks the vehicle-repair service to export the stored dossier as a PDF calculation report,
	 * then writes the text between the exportDocument tags to the writer exactly as received,
	 * without decoding. Returns false when the request cannot be sent or the tag is absent, and
	 * throws DatWSException when the error reply contains a SOAP fault string.
	 */
	private boolean recuperarPdfValoracion(String cookie, DanoImpactoAutos danosAutos, Writer postValoracionPdf)
			throws DatWSException {

		String XML_EXPORT_DOSSIER_TO_DOCUMENT = "<?xml version='1.0' encoding='UTF-8'?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><ns3:exportDossierToDocument xmlns:ns2=\"http://www.dat.de/vxs\" xmlns:ns3=\"http://sphinx.dat.de/services/VehicleRepairService\"><dossierID>__DOSSIER_ID__</dossierID><locale country=\"ES\" datCountryIndicator=\"ES\" language=\"es\"/><format>PDF</format><product>VRO_CALC_RESULT</product></ns3:exportDossierToDocument></S:Body></S:Envelope>";

		String xmlCall = "";

		// The dossier code is substituted literally. crearSD stores it as the decimal string of a
		// Long, so it contains only digits.
		xmlCall = XML_EXPORT_DOSSIER_TO_DOCUMENT.replace("__DOSSIER_ID__",
				danosAutos.getDetalleSistemaValoracion().getCodigoSD());

		String rtn = "";
		String errorMsg = "";

		HttpURLConnection con;
		try {
			URL obj = new URL((String) configuracionHelper
					.getConfiguracionModulos(PlinperConfiguracion.DAT_SERVICES_VEHICLE_REPAIR));
			con = (HttpURLConnection) obj.openConnection();

			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml");
			con.setRequestProperty("Content-Length", String.valueOf(xmlCall.length()));
			con.setRequestProperty("SOAPAction", "exportDossierToDocument");
			con.setRequestProperty("Cookie", cookie);

			con.getOutputStream().write(xmlCall.getBytes());
		} catch (Exception e) {
			LOG.error("error en getCalculationResults()", e);
			return false;
		}

		try {
			// For an HTTP error status getInputStream throws, moving control to the catch that
			// reads the error stream instead.
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String inputLine;

			// Lines are joined without separators because the pattern has no DOTALL flag, so '.'
			// would not match across line breaks.
			while ((inputLine = in.readLine()) != null) {
				rtn += inputLine;
			}

			// The group is greedy: if several exportDocument elements appeared, the capture would
			// run from the first opening tag to the last closing tag.
			Pattern xml_string = Pattern.compile("<exportDocument>(.*)</exportDocument>");
			Matcher matcher = xml_string.matcher(rtn);

			if (matcher.find()) {
				rtn = matcher.group(1);
				postValoracionPdf.write(rtn);
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			// Error path: reads the whole error body and, when it contains a SOAP faultstring,
			// raises it as DatWSException. Otherwise it logs and falls through to false.
			try {
				BufferedReader errorIn = new BufferedReader(new InputStreamReader(con.getErrorStream()));
				String errorLine;
				while ((errorLine = errorIn.readLine()) != null) {
					errorMsg += errorLine;
				}

				// Matcher para saber si nos devolve o codigo de erro
				// (REGEX diferente ao normal)
				Pattern xml_string = Pattern.compile("<faultstring>(.*)</faultstring>");
				Matcher matcher = xml_string.matcher(errorMsg);

				if (matcher.find()) {
					String err = matcher.group(1);
					throw new DatWSException(err);
				}

			} catch (DatWSException de) {
				// Rethrown explicitly so the generic catch below does not swallow the fault and
				// turn it into a log line.
				throw de;
			} catch (Exception ex) {
				LOG.error("No se ha podido leer la respuesta de Dat, ni procesar el mensaje de error: " + errorMsg);
			}
		}
		return false;
	}


	/**
	 * Ends the session named by the cookie. Returns true once the first reply line has been read,
	 * and logs and returns false on any failure; the callers ignore the result.
	 */
	private Boolean doLogout(String cookie){
		String XML_DO_LOGOUT = "<?xml version='1.0' encoding='UTF-8'?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><ns2:doLogout xmlns:ns2=\"http://sphinx.dat.de/services/Authentication\"/></S:Body></S:Envelope>";

		try {
			URL obj = new URL((String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.DAT_SERVICES_AUTHENTICATION));
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();

			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml");
			con.setRequestProperty("Content-Length", String.valueOf(XML_DO_LOGOUT.length()));
			con.setRequestProperty("SOAPAction", "doLogout");
			con.setRequestProperty("Cookie", cookie);

			con.getOutputStream().write(XML_DO_LOGOUT.getBytes());

			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
			// Reading one line is enough to complete the exchange; the content is ignored.
			if ((inputLine = in.readLine()) != null) {}

			return true;
		}
		catch(Exception e){
			LOG.error("Error durante el logout:", e);
		}
		return false;
	}

	/**
	 * Builds the login envelope from the user's credentials plus the partner number and signature
	 * from configuration, posts it without a cookie, and turns the Set-Cookie headers into one
	 * Cookie header value for later calls. Returns null on any failure.
	 */
	private String doLogin(ConfiguracionSistemaValoracion configuracionSistemaValoracion) {

		// customerLogin and customerNumber hold the configured partner number and partner
		// signature; they fill the interface-partner placeholders, not the customer ones.
		String customerLogin = (String) configuracionHelper
				.getConfiguracionModulos(PlinperConfiguracion.SDHELPER_PARTNER_NUMBER);
		String customerNumber = (String) configuracionHelper
				.getConfiguracionModulos(PlinperConfiguracion.SDHELPER_PARTNER_SIGNATURE);
		
		String xmlCall = "" + "<?xml version=\"1.0\" ?>"
				+ "\t\t<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "\t\t\t<S:Body>" + "\t\t\t\t<ns2:doLogin "
				+ "xmlns:ns2=\"http://sphinx.dat.de/services/Authentication\">"
				+ "\t\t\t\t\t<request xmlns=\"\">"
				+ "\t\t\t\t\t\t<customerLogin>__CUSTOMER_LOGIN__</customerLogin>"
				+ "\t\t\t\t\t\t<customerNumber>__CUSTOMER_NUMBER__</customerNumber>"
				+ "\t\t\t\t\t\t<customerSignature>__CUSTOMER_SIGNATURE__</customerSignature>"
				+ "\t\t\t\t\t\t<interfacePartnerNumber>__PARTNER_NUMBER__</interfacePartnerNumber>"
				+ "\t\t\t\t\t\t<interfacePartnerSignature>__PARTNER_SIGNATURE__</interfacePartnerSignature>"
				+ "</request>" + "\t\t\t\t</ns2:doLogin>" + "\t\t\t</S:Body>"
				+ "\t\t</S:Envelope>";

		// replaceFirst reads its replacement as a regex replacement, so quoteReplacement stops '$'
		// or '\' in a credential from being taken as a group reference. escapeXml keeps characters
		// such as '&' or '<' from breaking the XML.
		xmlCall = xmlCall.replaceFirst("__CUSTOMER_LOGIN__",
				Matcher.quoteReplacement(StringEscapeUtils.escapeXml(configuracionSistemaValoracion.getCustomerLoginSD())));
		xmlCall = xmlCall.replaceFirst("__CUSTOMER_NUMBER__",
				Matcher.quoteReplacement(StringEscapeUtils.escapeXml(configuracionSistemaValoracion.getCustomerNumberSD())));
		xmlCall = xmlCall.replaceFirst("__CUSTOMER_SIGNATURE__",
				Matcher.quoteReplacement(StringEscapeUtils.escapeXml(configuracionSistemaValoracion.getCustomerSignature())));

		xmlCall = xmlCall.replaceFirst("__PARTNER_NUMBER__", customerLogin);
		xmlCall = xmlCall.replaceFirst("__PARTNER_SIGNATURE__", customerNumber);


		try {

			String serversURL = (String) configuracionHelper
					.getConfiguracionModulos(PlinperConfiguracion.DAT_SERVICES_AUTHENTICATION);

			URL obj = new URL(serversURL);
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();

			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml");
			con.setRequestProperty("Content-Length", String.valueOf(xmlCall.length()));
			con.setRequestProperty("SOAPAction", "doLogin");

			con.getOutputStream().write(xmlCall.getBytes());

			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
			// The reply body is not needed; only its headers, read next, carry the session.
			if ((inputLine = in.readLine()) != null) {}

			List<String> cookies = new ArrayList<String>();
			// When the reply has no Set-Cookie header the lookup gives null and the loop below
			// fails, so the method logs and returns null.
			cookies = (List<String>) con.getHeaderFields().get("Set-Cookie");
			String sCookies = "";

			// Each cookie keeps only its name=value part, dropping attributes after the first ';'.
			// For example "A=1; Path=/" and "B=2; HttpOnly" give "A=1;B=2;" before the trailing
			// separator is removed.
			for (String cookie : cookies) {
				if (cookie.contains(";")) {
					cookie = cookie.substring(0, cookie.indexOf(";"));
				}
				sCookies += cookie + ";";
			}

			// Strips the trailing ';'. An empty header list yields "" rather than null.
			if (sCookies.length() > 0) {
				sCookies = sCookies.substring(0, sCookies.length() - 1);
			}

			LOG.warn("Cookies recibidas en login: " + cookies.size());
			return sCookies;
		} catch (Exception e) {
			LOG.error("error en autenticación con SilverDAT", e);
		}
		return null;
	}

	/**
	 * Reads the createContract reply and returns the digits inside the first contract element as a
	 * Long. Returns null when there is no match, when reading fails (after logging one line of the
	 * error stream) or when the number is too long for a Long, since the NumberFormatException is
	 * caught here.
	 */
	private Long recuperarContractId(HttpURLConnection con) {
		String rtn = "";
		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String inputLine;

			while ((inputLine = in.readLine()) != null) {
				rtn += inputLine;
			}

			// <contract>64107598</contract>
			Pattern xml_string = Pattern.compile("<contract>([0-9]+)</contract>");
			Matcher matcher = xml_string.matcher(rtn);

			if (matcher.find()) {
				rtn = matcher.group(1);

				return Long.parseLong(rtn);
			}
		} catch (Exception e) {
			//ESTO VAMOS A INTENTAR RECUPERALO
			String err = "";
			try {
				BufferedReader errorIn = new BufferedReader(new InputStreamReader(con.getErrorStream()));
				err = errorIn.readLine();
			}catch(Exception ex){
				LOG.error("Error al recibir la respuesta de silverDAT. No se ha podido procesar el mensaje de error.", ex);
				return null;
			}
			LOG.error("Error al recibir la respuesta de silverDAT. Mensaje de error: " + err, e);
		}
		return null;
	}
	
	/**
	 * Builds a contract named "<intervention code>-<damage id>", for example "X123" and 45 giving
	 * "X123-45". It adds the workshop wage rates and the known vehicle data, posts the request
	 * with the session cookie and returns the new contract id, or null.
	 */
	private Long createContract(Intervencion intervencion, DanoImpactoAutos danosAutos, String cookie) {

		String XML_CREATE_CONTRACT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<S:Body>" + "<ns3:createContract xmlns:ns2=\"http://www.dat.de/vxs\" "
				+ "xmlns:ns3=\"http://sphinx.dat.de/services/VehicleRepairService\">"
				+ "<request>"
				+ "<calculationWages>__CALCULATION_WAGES__</calculationWages>"
				+ "<contractName>__CONTRACT_NAME__</contractName>"
				+ "<isSerialCalculation>false</isSerialCalculation>"
				+ "<locale country=\"ES\" datCountryIndicator=\"ES\" language=\"es\"/>"
				+ "__EXTRA__</request>"
				+ "</ns3:createContract></S:Body></S:Envelope>";

		String xmlCall = "";

		String contractName = intervencion.getCodigoIntervencion() + "-" + danosAutos.getId();

		BigDecimal moChapa = intervencion.getValoracionAutos().getMoChapaTaller();
		String calculationWages = "";
		// Each wage element is added only when the local rate is set, so unset rates are simply
		// absent from the request.
		if(moChapa!=null){
			calculationWages += "<calculationWage level=\"1\" type=\"VRO_REPAIRWAGE_BODY\">" + CalculoHelper.formatNum(moChapa).toString() + "</calculationWage>";
		}
		BigDecimal moMecanica = intervencion.getValoracionAutos().getMoMecanicaTaller();
		if(moMecanica!=null){
			calculationWages += "<calculationWage level=\"1\" type=\"VRO_REPAIRWAGE_MECHANIC\">" + CalculoHelper.formatNum(moMecanica).toString() + "</calculationWage>";
		}
		BigDecimal moPintura = intervencion.getValoracionAutos().getMoPinturaTaller();
		if(moPintura!=null){
			calculationWages += "<calculationWage level=\"1\" type=\"lacquer\">" + CalculoHelper.formatNum(moPintura).toString() + "</calculationWage>";
		}
		BigDecimal moElectricidad = intervencion.getValoracionAutos().getMoElectricidadTaller();
		if(moElectricidad!=null){
			calculationWages += "<calculationWage level=\"1\" type=\"VRO_REPAIRWAGE_ELECTRIC\">" + CalculoHelper.formatNum(moElectricidad).toString() + "</calculationWage>";
		}
		String extra = "";
		Riesgo riesgo = intervencion.getRiesgo(); 
		if(riesgo!=null){
			// Mileage is truncated to a whole number: 12345.7 km is sent as 12345.
			if(riesgo.getKilometros()!=null)
				extra += "<mileageTachometer>" + riesgo.getKilometros().toBigInteger().longValue() + "</mileageTachometer>";
			if(!StringUtils.isBlank(riesgo.getMatricula()))
				extra += "<registrationNumber>" + StringEscapeUtils.escapeXml(riesgo.getMatricula()) + "</registrationNumber>";
			if(!StringUtils.isBlank(riesgo.getBastidor()))
				extra += "<vin>" + StringEscapeUtils.escapeXml(riesgo.getBastidor()) + "</vin>";
			// Converts the registration date from Riesgo.patronFechaMatriculacion to yyyy-MM-dd.
			// An unparsable date is logged and the element is omitted, but the contract is still
			// created.
			if(!StringUtils.isBlank(riesgo.getFechaMatriculacion())){
				DateFormat df = new SimpleDateFormat(Riesgo.patronFechaMatriculacion);
				DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
				try {
					extra += "<registrationDate>" + df2.format(df.parse(riesgo.getFechaMatriculacion())) + "</registrationDate>";
				} catch (ParseException e) {
					LOG.error("No se ha podido convertir la fecha de matriculación a formato de SilverDat",e);
				}
			}
		}

		// String.replace substitutes literally, so no replacement quoting is needed here, unlike
		// the replaceFirst calls in doLogin.
		xmlCall = XML_CREATE_CONTRACT.replace("__CALCULATION_WAGES__", calculationWages);
		xmlCall = xmlCall.replace("__CONTRACT_NAME__", contractName);
		xmlCall = xmlCall.replace("__EXTRA__", extra);
		
		try {
			URL obj = new URL((String) configuracionHelper
					.getConfiguracionModulos(PlinperConfiguracion.DAT_SERVICES_VEHICLE_REPAIR));
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();

			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml");
			con.setRequestProperty("Content-Length", String.valueOf(xmlCall.length()));
			con.setRequestProperty("SOAPAction", "createContract");
			con.setRequestProperty("Cookie", cookie);

			con.getOutputStream().write(xmlCall.getBytes());

			return recuperarContractId(con);
		} 
		catch (Exception e) {

			LOG.error("error en getCalculationResults()", e);
		}
		return null;
	}

	/**
	 * Turns the standalone Dossier XML built by recuperarRespuestaDossierXml into objects. The
	 * context is built from GetCalculationResultsResponse so the dossier types are known, and the
	 * cast requires the fragment's root to be the Dossier element. A null input returns null
	 * without creating a context.
	 */
	private Dossier extractCalculationResults(String respuesta) throws JAXBException {
		Unmarshaller u;
		Dossier calculationResults = null;

		if (respuesta == null) {
			return null;
		}

		JAXBContext jc = JAXBContext.newInstance(GetCalculationResultsResponse.class);
		u = jc.createUnmarshaller();

		StringReader reader = new StringReader(respuesta);
		calculationResults = (Dossier) u.unmarshal(reader);
		return calculationResults;
	}

	/**
	 * Cuts the Dossier element out of a getCalculationResultsResponse and rebuilds it as a
	 * standalone document. Group 1 holds the response element's attributes (its namespace
	 * declarations), group 2 the Dossier prefix and group 3 its content. The declarations are
	 * copied onto the new root with an explicit ns1 binding, so prefixes still resolve once the
	 * envelope is gone.
	 */
	private String recuperarRespuestaDossierXml(HttpURLConnection con) throws DatWSException {
		String rtn = "";
		String errorMsg = "";

		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String inputLine;

			while ((inputLine = in.readLine()) != null) {
				rtn += inputLine;
			}

			// The pattern needs at least one attribute on both the response element and
			// calculationResult, since each tag name is followed by a space. For example,
			// '<p:getCalculationResultsResponse xmlns:p="…"><calculationResult
			// a="1"><p:Dossier>X</p:Dossier></calculationResult>' becomes '<p:Dossier
			// xmlns:ns1="…" xmlns:p="…">X</p:Dossier>'.
			Pattern xml_string = Pattern.compile(
					"<[a-zA-Z0-9]+:getCalculationResultsResponse ([^>]*)><calculationResult [^>]*><([a-zA-Z0-9]+):Dossier>(.*)</[a-zA-Z0-9]+:Dossier></calculationResult>");
			Matcher matcher = xml_string.matcher(rtn);

			if (matcher.find()) {
				rtn = matcher.group(2);
				String header = "<" + rtn
						+ ":Dossier xmlns:ns1=\"http://www.dat.de/vxs\" " + matcher.group(1) + ">";
				String footer = "</" + rtn + ":Dossier>";
				rtn = matcher.group(3);
				rtn = header + rtn + footer;
				return rtn;
			}
			// No match yields null, which extractCalculationResults passes on as null and
			// recuperarSD reports as a dossier missing from the response.
			return null;

		} catch (Exception e) {
			try {
				BufferedReader errorIn = new BufferedReader(new InputStreamReader(con.getErrorStream()));
				String errorLine;
				while ((errorLine = errorIn.readLine()) != null) {
					errorMsg += errorLine;
				}

				Pattern xml_string = Pattern.compile("<faultstring>(.*)</faultstring>");
				Matcher matcher = xml_string.matcher(errorMsg);

				if (matcher.find()) {
					String err = matcher.group(1);
					throw new DatWSException(err);
				}

			} catch (DatWSException de) {
				throw de;
			} catch (Exception ex) {
				LOG.error("No se ha podido leer la respuesta de Dat, ni procesar el mensaje de error: " + errorMsg);
			}

		}

		return null;

	}

	/**
	 * Calls a separate valuation endpoint. It uses the RPC-encoded SOAP style, sends its
	 * credentials in the body and uses no session cookie. It reads two prices:
	 * dealerPurchasePriceNet becomes valorVenta and dealerSalesPriceGross becomes valorCompra. Any
	 * failure is logged and returns null.
	 */
	private ValoresVO getValoresVo(ConfiguracionSistemaValoracion configuracionSistemaValoracion, Riesgo riesgo, String codigoDat)
			throws ParseException, DatWSException {

		String xmlCall = "" + "<?xml version=\"1.0\" ?>"
				+ "\t\t<soapenv:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
					 + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
					 + "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
					 + "xmlns:def=\"http://DefaultNamespace\">"
				+ "\t\t\t<soapenv:Header/>"
				+ "\t\t\t<soapenv:Body>"
				+ "\t\t\t\t<def:minimalEvaluate soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
				+ "\t\t\t\t\t<datCustomerNumber xsi:type=\"xsd:string\">__CUSTOMER_NUMBER__</datCustomerNumber>"
				+ "\t\t\t\t\t<userName xsi:type=\"xsd:string\">__CUSTOMER_LOGIN__</userName>"
				+ "\t\t\t\t\t<password xsi:type=\"xsd:string\">__CUSTOMER_PASSWORD__</password>"
				+ "\t\t\t\t\t<edvCode xsi:type=\"xsd:string\"></edvCode>"
				+ "\t\t\t\t\t<kbaCode xsi:type=\"xsd:string\"></kbaCode>"
				+ "\t\t\t\t\t<datECode xsi:type=\"xsd:string\">__DAT_CODE__</datECode>"
				+ "\t\t\t\t\t<firstPermission xsi:type=\"xsd:string\"></firstPermission>"
				+ "\t\t\t\t\t<constructionYear xsi:type=\"xsd:int\">__CONSTRUCTION_YEAR__</constructionYear>"
				+ "\t\t\t\t\t<mileage xsi:type=\"xsd:int\">__MILEAGE__</mileage>"
				+ "\t\t\t\t\t<calcMode xsi:type=\"xsd:int\">2</calcMode>"
				+ "\t\t\t\t\t<save xsi:type=\"xsd:boolean\">0</save>"
				+ "\t\t\t\t</def:minimalEvaluate>"
				+ "\t\t\t</soapenv:Body>" + "\t\t</soapenv:Envelope>";

		xmlCall = xmlCall.replaceFirst("__CUSTOMER_NUMBER__",
				Matcher.quoteReplacement(StringEscapeUtils.escapeXml(configuracionSistemaValoracion.getCustomerNumberSD())));
		xmlCall = xmlCall.replaceFirst("__CUSTOMER_LOGIN__",
				Matcher.quoteReplacement(StringEscapeUtils.escapeXml(configuracionSistemaValoracion.getCustomerLoginSD())));
		xmlCall = xmlCall.replaceFirst("__CUSTOMER_PASSWORD__",
				Matcher.quoteReplacement(StringEscapeUtils.escapeXml(configuracionSistemaValoracion.getCustomerPassSD())));

		xmlCall = xmlCall.replaceFirst("__DAT_CODE__", codigoDat);

		// The year is sent as it is, and mileage is truncated to an integer to fit the xsd:int
		// element.
		xmlCall = xmlCall.replaceFirst("__CONSTRUCTION_YEAR__", String.valueOf(riesgo.getAnoFabricacion()));
		xmlCall = xmlCall.replaceFirst("__MILEAGE__", riesgo.getKilometros().toBigInteger().toString());

		HttpURLConnection urlConn = null;

		try {
			String serversURL = (String) configuracionHelper
					.getConfiguracionModulos(PlinperConfiguracion.DAT_SD_ONLINE_SERVICE);

			URL url = new URL(serversURL);
			urlConn = (HttpURLConnection) url.openConnection();

			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Content-Type", "text/xml");
			urlConn.setRequestProperty("Content-Length", String.valueOf(xmlCall.length()));
			urlConn.setRequestProperty("SOAPAction", "minimalEvaluate");

			// The stream is closed after writing, which finishes the request body before the reply
			// is read.
			OutputStream out = urlConn.getOutputStream();

			out.write(xmlCall.getBytes());
			out.close();

			// Unescaping the whole reply makes entity-encoded markup such as
			// '&lt;dealerPurchasePriceNet&gt;' searchable as a plain tag by the indexOf calls
			// below.
			String respuesta = StringEscapeUtils.unescapeXml(IOUtils.toString(urlConn.getInputStream()));

			// If a tag is missing, indexOf gives -1: the start becomes -1 + 24 = 23 and the end
			// -1, so substring throws. The catch then logs and returns null, and recuperarSD shows
			// its communication warning.
			int calculationResultIniVenta = respuesta.indexOf("<dealerPurchasePriceNet>")
					+ "<dealerPurchasePriceNet>".length();
			int calculationResultFinVenta = respuesta.indexOf("</dealerPurchasePriceNet>");
			String valorVenta = respuesta.substring(calculationResultIniVenta, calculationResultFinVenta);

			int calculationResultIniCompra = respuesta.indexOf("<dealerSalesPriceGross>")
					+ "<dealerSalesPriceGross>".length();
			int calculationResultFinCompra = respuesta.indexOf("</dealerSalesPriceGross>");
			String valorCompra = respuesta.substring(calculationResultIniCompra, calculationResultFinCompra);

			return new ValoresVO(valorVenta, valorCompra);
		} catch (Exception e) {
			LOG.error("error en minimalEvaluate()", e);
			// The error stream exists only for HTTP error replies, so the check keeps the logging
			// step from reading a null stream.
			if (urlConn != null && urlConn.getErrorStream() != null){
				try {
					LOG.error("resposta erro http desde DAT {}", IOUtils.toString(urlConn.getErrorStream()));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Requests the calculation results for the stored contract code with the session cookie, cuts
	 * out the Dossier fragment and unmarshals it. A SOAP fault propagates as DatWSException so
	 * recuperarSD can return its text; other failures are logged and give null.
	 */
	private Dossier getCalculationResults(DanoImpactoAutos danosAutos, String cookie)
			throws DatWSException {
		String XML_GET_CALCULATION_RESULTS = "<?xml version='1.0' encoding='UTF-8'?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><ns3:getCalculationResults xmlns:ns2=\"http://www.dat.de/vxs\" xmlns:ns3=\"http://sphinx.dat.de/services/VehicleRepairService\"><contractID>__CONTRACT_ID__</contractID><locale country=\"ES\" datCountryIndicator=\"ES\" language=\"es\"/></ns3:getCalculationResults></S:Body></S:Envelope>";
		String xmlCall = "";

		xmlCall = XML_GET_CALCULATION_RESULTS.replace("__CONTRACT_ID__",
				danosAutos.getDetalleSistemaValoracion().getCodigoSD());

		try {

			String serversURL = (String) configuracionHelper
					.getConfiguracionModulos(PlinperConfiguracion.DAT_SERVICES_VEHICLE_REPAIR);

			URL obj = new URL(serversURL);
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();

			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml");
			con.setRequestProperty("Content-Length", String.valueOf(xmlCall.length()));
			con.setRequestProperty("SOAPAction", "getCalculationResults");
			con.setRequestProperty("Cookie", cookie);

			con.getOutputStream().write(xmlCall.getBytes());

			String respuesta = recuperarRespuestaDossierXml(con);

			return extractCalculationResults(respuesta);

		} catch (DatWSException e) {
			throw e;
		} catch (Exception e) {

			LOG.error("error en getCalculationResults()", e);
		}
		return null;
	}

	/**
	 * Groups the parts (material positions) by process id so that each labour line can absorb the
	 * parts belonging to it. The LinkedHashMap keeps dossier order for the parts left over later,
	 * and parts with a blank or missing id share the "" bucket. For example, parts with ids 10, 10
	 * and blank give {"10":[a,b], "":[c]}.
	 */
	private HashMap<String, List<MaterialPosition>> getPiezas(CalcResult calcResult) {

		HashMap<String, List<MaterialPosition>> piezasPorLina = new LinkedHashMap<String, List<MaterialPosition>>();

		if (calcResult.getMaterialPositions() != null) {
			List<MaterialPosition> listaPiezas = calcResult.getMaterialPositions().getMaterialPosition();
			if (listaPiezas != null) {
				for (MaterialPosition materialPosition : listaPiezas) {

					String processId = null;
					if (materialPosition.getDATProcessId() != null) {
						processId = materialPosition.getDATProcessId().getValue();
					}

					if (StringUtils.isBlank(processId))
						processId = "";

					// Creates the bucket on the first part seen for an id; later parts with the
					// same id are appended in arrival order.
					if (piezasPorLina.get(processId) == null) {
						piezasPorLina.put(processId, new ArrayList<MaterialPosition>());
					}
					
					piezasPorLina.get(processId).add(materialPosition);

				}
			}
		}
		return piezasPorLina;
	}

	/**
	 * Lowercases the repair type and maps it by exact text: dismounting, assembly and exposing
	 * types give MONTAR, the replace types give SUSTITUCION, overhaul gives REPARAR and the
	 * lacquer types give PINTAR. Listed types without a local operation, unknown types and null
	 * give null. A labour line whose operation and tariff are both null becomes non-principal.
	 */
	private DanoAutos.TipoOperacionDanoAutos repairTypeToTipoOperacion(String repairType) {
		DanoAutos.TipoOperacionDanoAutos tipoOperacion = null;

		if (repairType != null) {
			repairType = repairType.toLowerCase();

			if (repairType.equals("dis- and mounting")) {
				return DanoAutos.TipoOperacionDanoAutos.MONTAR;
			}

			if (repairType.equals("underbody protection")) {
				return tipoOperacion;
			}

			if (repairType.equals("disassembly")) {
				return DanoAutos.TipoOperacionDanoAutos.MONTAR;
			}

			if (repairType.equals("replace")) {
				return DanoAutos.TipoOperacionDanoAutos.SUSTITUCION;
			}

			if (repairType.equals("assembly")) {
				return DanoAutos.TipoOperacionDanoAutos.MONTAR;
			}

			if (repairType.equals("deaerate")) {
				return tipoOperacion;
			}

			if (repairType.equals("overhaul")) {
				return DanoAutos.TipoOperacionDanoAutos.REPARAR;
			}

			if (repairType.equals("deductible costs")) {
				return tipoOperacion;
			}

			if (repairType.equals("lacquer") || repairType.equals("lacquer demounted")) {
				return DanoAutos.TipoOperacionDanoAutos.PINTAR;
			}

			if (repairType.equals("incidental costs")) {
				return tipoOperacion;
			}

			if (repairType.equals("body cavity protection")) {
				return tipoOperacion;
			}

			if (repairType.equals("visual inspection")) {
				return tipoOperacion;
			}

			if (repairType.equals("replace (no material costs)")) {
				return DanoAutos.TipoOperacionDanoAutos.SUSTITUCION;
			}

			if (repairType.equals("risk")) {
				return tipoOperacion;
			}
			if (repairType.equals("adjust")) {
				return tipoOperacion;
			}

			if (repairType.equals("technical inspection")) {
				return tipoOperacion;
			}

			if (repairType.equals("lacquer (no automatics)")) {
				return DanoAutos.TipoOperacionDanoAutos.PINTAR;
			}

			if (repairType.equals("measuring")) {
				return tipoOperacion;
			}

			if (repairType.equals("balancing")) {
				return tipoOperacion;
			}

			if (repairType.equals("expose")) {
				return DanoAutos.TipoOperacionDanoAutos.MONTAR;
			}

			if (repairType.equals("complete")) {
				return tipoOperacion;
			}

			if (repairType.equals("demount and reassemble")) {
				return DanoAutos.TipoOperacionDanoAutos.MONTAR;
			}

			if (repairType.equals("material")) {
				return tipoOperacion;
			}

		}

		return tipoOperacion;

	}

	/**
	 * Case-insensitive mapping of the four known wage types to local tariffs; any other value or
	 * null gives null.
	 */
	private DanoAutos.TipoTarifaAutos wageTypeToTipoTarifaAutos(String wageType) {
		DanoAutos.TipoTarifaAutos tipoTarifa = null;

		if (wageType != null) {
			wageType = wageType.toLowerCase();
			if (wageType.equals("mechanic")) {
				return DanoAutos.TipoTarifaAutos.MECANICA;
			}

			if (wageType.equals("car body")) {
				return DanoAutos.TipoTarifaAutos.CHAPA;
			}

			if (wageType.equals("electric")) {
				return DanoAutos.TipoTarifaAutos.ELECTRICIDAD;
			}

			if (wageType.equals("interior")) {
				return DanoAutos.TipoTarifaAutos.TAPICERIA;
			}
		}

		return tipoTarifa;

	}

	/**
	 * Builds one damage line from a labour position and adds the parts that share its process id.
	 * The base is the labour corrected total plus the parts total, for example 80.00 + (120.50 +
	 * 30.00) = 230.50. When the labour has no corrected total the base stays zero even though the
	 * parts amount is kept.
	 */
	private DanoAutos getDanoAutos(DanoImpactoAutos danosAutos, LabourPosition labourPosition,
			HashMap<String, List<MaterialPosition>> pieces) {

		BigDecimal base = BigDecimal.ZERO;
		BigDecimal importePiezas = BigDecimal.ZERO;
		TipoOperacionDanoAutos tipoOperacion = null;
		TipoTarifaAutos tipoTarifa = null;
		String processId = null;

		String codigoPieza = null;
		
		FieldInteger datProcessId = labourPosition.getDATProcessId();
		if (datProcessId != null) {
			processId = labourPosition.getDATProcessId().getValue();
		}

		String descripcion = labourPosition.getDescription() != null ? labourPosition.getDescription().getValue()
				: null;

		BigDecimal tiempo = labourPosition.getDuration() != null ? labourPosition.getDuration().getValue() : null;

		if (labourPosition.getRepairType() != null) {
			tipoOperacion = repairTypeToTipoOperacion(labourPosition.getRepairType().getValue());
		}

		if (labourPosition.getWageType() != null) {
			tipoTarifa = wageTypeToTipoTarifaAutos(labourPosition.getWageType().getValue());
		}

		// A blank process id never claims parts, so the "" bucket from getPiezas is always left
		// for the standalone material lines.
		if (!StringUtils.isBlank(processId)) {
			List<MaterialPosition> materialPositions = pieces.get(processId);
			if (materialPositions != null) {
				for (MaterialPosition materialPosition : materialPositions) {

					if (materialPosition.getValueTotalCorrected() != null) {
						importePiezas = importePiezas.add(materialPosition.getValueTotalCorrected().getValue());
					}
					// When several parts share the id, the part number of the last one with a
					// number is the one kept.
					if (materialPosition.getPartNumber() != null) {

						codigoPieza = materialPosition.getPartNumber().getValue();
					}

				}
				
				// Removing the bucket means each part is counted under one labour line only: a
				// second labour position with the same id gets no parts, and whatever remains in
				// the map becomes standalone material lines.
				pieces.remove(processId);

			}
		}

		base = labourPosition.getValueTotalCorrected() != null
				? base.add(labourPosition.getValueTotalCorrected().getValue()).add(importePiezas)
				: base;

		// A position required by another position (one carrying a RequiredByPosition with a
		// process id) is marked non-principal.
		boolean noPrincipal = labourPosition.getRequiredByPosition() == null
				|| labourPosition.getRequiredByPosition().getDATProcessId() == null ? false : true;

		// Lines with neither a known operation nor a known tariff are also marked non-principal.
		if (tipoOperacion == null && tipoTarifa == null) {
			noPrincipal = true;
		}

		DanoAutos danoAutos = new DanoAutos(danosAutos, tipoOperacion, tipoTarifa, processId, descripcion, tiempo,
				importePiezas, base);
		danoAutos.setNoPrincipal(noPrincipal);

		if (codigoPieza != null) {
			danoAutos.setCodigoPieza(codigoPieza);
		}

		return danoAutos;
	}

	/**
	 * Builds a standalone line for a part that no labour line absorbed. The process id falls back
	 * to the part number, and there is no operation, tariff or time. Amount and base both equal
	 * the corrected total, and the line is always non-principal. A part without a corrected total
	 * yields null, which the caller logs and skips.
	 */
	private DanoAutos getDanoAutos(DanoImpactoAutos danosAutos, MaterialPosition materialPosition) {

		BigDecimal base = BigDecimal.ZERO;
		TipoOperacionDanoAutos tipoOperacion = null;
		TipoTarifaAutos tipoTarifa = null;
		String processId = null;

		String codigoPieza = null;
		
		if (materialPosition.getDATProcessId() != null) {
			processId = materialPosition.getDATProcessId().getValue();
		} else if(materialPosition.getPartNumber() != null) {
			processId = materialPosition.getPartNumber().getValue();
		}

		String descripcion = materialPosition.getDescription() != null ? materialPosition.getDescription().getValue()
				: null;

		if (materialPosition.getPartNumber() != null) {
			codigoPieza = materialPosition.getPartNumber().getValue();
		}

		BigDecimal valorMaterial;
		if (materialPosition.getValueTotalCorrected() != null) {
			valorMaterial = materialPosition.getValueTotalCorrected().getValue();
			base =  base.add(valorMaterial);
		} else {
			return null;
		}

		DanoAutos danoAutos = new DanoAutos(danosAutos, tipoOperacion, tipoTarifa, processId, descripcion,
				null, valorMaterial, base);
		danoAutos.setNoPrincipal(true);
		danoAutos.setCodigoPieza(codigoPieza);

		return danoAutos;
	}

	/**
	 * Builds a paint line with tariff PINTURA and operation PINTAR. Its description gets a suffix
	 * from matching repair positions and the lacquer level. Its material amount comes from the
	 * explicit material value, or else from material points times the price per point. Its base
	 * adds duration times the paint labour rate.
	 */
	private DanoAutos getDanoAutos(DanoImpactoAutos danosAutos, LacquerPosition lacquerPosition, List<RepairPosition> listaRepairPosition, BigDecimal moPintura, RepairCalculation repairCalculation) {
		BigDecimal materialPinturaImporte = BigDecimal.ZERO;
		BigDecimal base = BigDecimal.ZERO;
		TipoTarifaAutos tipoTarifa = TipoTarifaAutos.PINTURA;
		TipoOperacionDanoAutos tipoOperacion = TipoOperacionDanoAutos.PINTAR;
		String acabado = null;
		BigDecimal precioGramaje = BigDecimal.ZERO;
		
		// The price per point comes first from the repair parameters. A zero there counts as
		// absent, so the fallback below reads the unit price of the first lacquer material group,
		// where zero again means absent.
		if (repairCalculation.getRepairParameters() != null && repairCalculation.getRepairParameters().getLacquerMaterialChargePerPoint() != null) {
			precioGramaje = repairCalculation.getRepairParameters().getLacquerMaterialChargePerPoint().getValue();
			if (BigDecimal.ZERO.equals(precioGramaje)) {
				precioGramaje = null;
			}
		}
		
		if (precioGramaje == null && repairCalculation.getCalculationSummary() != null &&
				repairCalculation.getCalculationSummary().getLacquerCosts() != null &&
				repairCalculation.getCalculationSummary().getLacquerCosts().getMaterial() != null &&
				repairCalculation.getCalculationSummary().getLacquerCosts().getMaterial().getMaterialGroups() != null &&
				repairCalculation.getCalculationSummary().getLacquerCosts().getMaterial().getMaterialGroups().getLacquerMaterialGroupSummary() != null &&
				!repairCalculation.getCalculationSummary().getLacquerCosts().getMaterial().getMaterialGroups().getLacquerMaterialGroupSummary().isEmpty()) {
			
			LacquerMaterialGroupSummary lmgs = repairCalculation.getCalculationSummary().getLacquerCosts().getMaterial().getMaterialGroups().getLacquerMaterialGroupSummary().iterator().next();
			if (lmgs.getPricePerUnit() != null) {
				precioGramaje = lmgs.getPricePerUnit().getValue();
			}
			
			if (BigDecimal.ZERO.equals(precioGramaje)) {
				precioGramaje = null;
			}
		}

		String processId = null;
		
		if (lacquerPosition.getDATProcessId() != null) {
			processId = lacquerPosition.getDATProcessId().getValue();
		}
		
		String descripcion = null;
		if (lacquerPosition.getDescription() != null) {
			descripcion = lacquerPosition.getDescription().getValue();
			
			if (lacquerPosition.getMaterialPoints() != null) {
				CalculoHelper.formatNum(lacquerPosition.getMaterialPoints().getValue()).toPlainString();
			}
			
			BigDecimal pesoPasta = BigDecimal.ZERO;
			// Repair positions with the same process id add their InputL value (or InputLP when
			// InputL is missing) as the scratch amount, and the last finish type found wins. A
			// null list is treated as empty. A value that is not a number throws
			// NumberFormatException, which ends the import in recuperarSD's generic catch.
			for (RepairPosition repairPosition : listaRepairPosition != null ? listaRepairPosition : new ArrayList<RepairPosition>()) {
				if (repairPosition.getDATProcessId() != null && lacquerPosition.getDATProcessId() != null && repairPosition.getDATProcessId().getValue().compareTo(lacquerPosition.getDATProcessId().getValue()) == 0) {
					if (repairPosition.getInputL() != null) {
						pesoPasta = pesoPasta.add(BigDecimal.valueOf(Double.parseDouble(repairPosition.getInputL().getValue())));
					} else if (repairPosition.getInputLP() != null) {
						pesoPasta = pesoPasta.add(BigDecimal.valueOf(Double.parseDouble(repairPosition.getInputLP().getValue())));
					}
					if (repairPosition.getFinishtype() != null) {
						acabado = parseAcabado(repairPosition.getFinishtype().getValue());
					}
				}
			}

			String ambito = null;
			if (lacquerPosition.getLevel() != null) {
				ambito = lacquerPosition.getLevel().getValue();
			}
			// The separator is added only before the second and later items. For example "Aleta"
			// with finish "Mate" and level "2" becomes "Aleta (Acabado: Mate. Nivel: 2)".
			if (pesoPasta.doubleValue() > 0 || acabado != null || ambito != null) {
				descripcion += " (";
				String separador = "";
				if (pesoPasta.doubleValue() > 0) {
					descripcion += "Arañazos: " + CalculoHelper.formatNum(pesoPasta);
					separador = ". ";
				}
				if (acabado != null) {
					descripcion += separador + "Acabado: " + acabado;
					separador = ". ";
				}
				if (ambito != null) {
					descripcion += separador + "Nivel: " + ambito + "";
				}
				descripcion += ")";
			}
		}

		BigDecimal tiempo = null;
		if (lacquerPosition.getDuration() != null) {
			tiempo = lacquerPosition.getDuration().getValue();
		}
		
		// An explicit material value takes precedence; otherwise points times price is used, for
		// example 12 × 1.50 = 18.00. With neither, the amount stays zero.
		if (lacquerPosition.getMaterial() != null) {
			materialPinturaImporte = materialPinturaImporte.add(lacquerPosition.getMaterial().getValue());
		} else if (lacquerPosition.getMaterialPoints() != null && precioGramaje != null) {
			materialPinturaImporte =  lacquerPosition.getMaterialPoints().getValue().multiply(precioGramaje);			
		}

		// The base is filled only when duration and rate are both known; the material amount is
		// never null at this point. For example 18.00 + 1.5 h × 40.00 = 78.00; with a null rate
		// the base stays zero.
		base = tiempo != null && materialPinturaImporte != null && moPintura != null ? materialPinturaImporte.add(tiempo.multiply(moPintura)) : base;

		return new DanoAutos(danosAutos, tipoOperacion, tipoTarifa, processId, descripcion, tiempo, materialPinturaImporte, base);
	}

	/**
	 * Replaces the damage's lines and the valuation's rates, discounts, breakdown, tax and
	 * compensation with the values from the dossier, by mutating the intervention and the damage
	 * in place. Everything except the market values depends on the dossier having a
	 * RepairCalculation; without one the lines are only cleared.
	 */
	private void getIntervencionModificada(Dossier dossier, Intervencion intervencion, DanoImpactoAutos danosAutos, ValoresVO vo) {

		List<DanoAutos> listaDanosAutos = danosAutos.getDanos();

		// The list is cleared in place first, so repeated imports replace the lines instead of
		// duplicating them.
		listaDanosAutos.clear();

		RepairCalculation repairCalculation = dossier.getRepairCalculation();

		List<RepairPosition> listaRepairPosition = repairCalculation != null && repairCalculation.getRepairPositions() != null ? repairCalculation.getRepairPositions().getRepairPosition() : null;
		
		BigDecimal moChapa;
		BigDecimal moMecanica;
		BigDecimal moPintura;
		BigDecimal moElectricidad;

		if (repairCalculation != null) {

			RepairWages repairWages = repairCalculation.getRepairWages();

			if (repairWages != null) {

				// For each rate the first level present wins. For example, with CarBody1 absent
				// and CarBody2 = 35.00, the body rate is 35.00. Electric has three levels and
				// lacquer only one.
				if (repairWages.getCarBody1() != null) {
					moChapa = repairWages.getCarBody1().getValue();
				} else if (repairWages.getCarBody2() != null) {
					moChapa = repairWages.getCarBody2().getValue();
				} else if (repairWages.getCarBody3() != null) {
					moChapa = repairWages.getCarBody3().getValue();
				} else if (repairWages.getCarBody4() != null) {
					moChapa = repairWages.getCarBody4().getValue();
				} else {
					moChapa = null;
				}

				if (repairWages.getMechanic1() != null) {
					moMecanica = repairWages.getMechanic1().getValue();
				} else if (repairWages.getMechanic2() != null) {
					moMecanica = repairWages.getMechanic2().getValue();
				} else if (repairWages.getMechanic3() != null) {
					moMecanica = repairWages.getMechanic3().getValue();
				} else if (repairWages.getMechanic4() != null) {
					moMecanica = repairWages.getMechanic4().getValue();
				} else {
					moMecanica = null;
				}

				if (repairWages.getLacquer() != null) {
					moPintura = repairWages.getLacquer().getValue();
				} else {
					moPintura = null;
				}

				if (repairWages.getElectric1() != null) {
					moElectricidad = repairWages.getElectric1().getValue();
				} else if (repairWages.getElectric2() != null) {
					moElectricidad = repairWages.getElectric2().getValue();
				} else if (repairWages.getElectric3() != null) {
					moElectricidad = repairWages.getElectric3().getValue();
				} else {
					moElectricidad = null;
				}
			} else {
				// Without a wages block all rates become null, and the setters further down then
				// clear the local rates too. The paint rate may still be filled later from the
				// lacquer wage unit price.
				moChapa = moMecanica = moPintura = moElectricidad = null;
			}

			CalcResult calcResult = repairCalculation.getCalcResultCommon();

			BigDecimal franquicia = null;

			if (calcResult != null) {
				HashMap<String, List<MaterialPosition>> piezas = getPiezas(calcResult);

				if (calcResult.getLabourPositions() != null) {
					// The four kinds of labour position are merged in this order, and each gives
					// exactly one line. getDanoAutos removes the parts it absorbs from piezas.
					List<LabourPosition> listaTrabajos = new ArrayList<LabourPosition>();
					if (calcResult.getLabourPositions().getLabourPosition() != null)
						listaTrabajos.addAll(calcResult.getLabourPositions().getLabourPosition());
					if (calcResult.getLabourPositions().getDentDtCommPosition() != null)
						listaTrabajos.addAll(calcResult.getLabourPositions().getDentDtCommPosition());
					if (calcResult.getLabourPositions().getDentDtCommSumPosition() != null)
						listaTrabajos.addAll(calcResult.getLabourPositions().getDentDtCommSumPosition());
					if (calcResult.getLabourPositions().getDentPrepressPosition() != null)
						listaTrabajos.addAll(calcResult.getLabourPositions().getDentPrepressPosition());

					for (LabourPosition labourPosition : listaTrabajos) {
						listaDanosAutos.add(getDanoAutos(danosAutos, labourPosition, piezas));
					}
					
					// Piezas que no se han asociado a ninguna operación de mano de obra
					if (piezas.size() > 0) {
						for (String key : piezas.keySet()) {
							for (MaterialPosition materialPosition : piezas.get(key)) {
								
								DanoAutos danoAutos = getDanoAutos(danosAutos, materialPosition);
								
								if (danoAutos != null) {
									listaDanosAutos.add(danoAutos);
									continue;
								}
								
								if (materialPosition.getDescription() != null) {
									LOG.warn("Non se engade lina '{}' da intervencion {} por non incluir 'valueTotalCorrected'", materialPosition.getDescription().getValue(), intervencion.getCodigoIntervencion());
								}
							}
						}
					}
					
				}

				if (calcResult.getLacquerPositions() != null) {
					List<LacquerPosition> listaPintura = new ArrayList<LacquerPosition>();
					if (calcResult.getLacquerPositions().getLacquerPosition() != null)
						listaPintura.addAll(calcResult.getLacquerPositions().getLacquerPosition());
					if (calcResult.getLacquerPositions().getLacquerWithPrepressPosition() != null)
						listaPintura.addAll(calcResult.getLacquerPositions().getLacquerWithPrepressPosition());
					// The paint lines use the rate from RepairWages only. The fallback to the
					// lacquer wage unit price is applied later, so with no lacquer wage level
					// these lines get a base of zero.
					for (LacquerPosition lacquerPosition : listaPintura) {
						listaDanosAutos.add(getDanoAutos(danosAutos, lacquerPosition, listaRepairPosition, moPintura, repairCalculation));
					}
				}

				if (calcResult.getRepairCalculationSummary() != null) {
					// The gross retention total becomes the deductible applied to the compensation
					// at the end.
					if (calcResult.getRepairCalculationSummary().getRetentionTotalGross() != null) {
						franquicia = calcResult.getRepairCalculationSummary().getRetentionTotalGross().getValue();
					}
				}
			}

			BigDecimal importeMO = BigDecimal.ZERO;
			BigDecimal importeMOPintura = BigDecimal.ZERO;
			BigDecimal importeMaterialPintura = BigDecimal.ZERO;

			BigDecimal descuentoMO = BigDecimal.ZERO;
			BigDecimal descuentoMOPintura = BigDecimal.ZERO;
			BigDecimal descuentoMaterialPintura = BigDecimal.ZERO;

			BigDecimal dtoMONoPintura = BigDecimal.ZERO;
			BigDecimal dtoMOPintura = BigDecimal.ZERO;

			BigDecimal dtoMaterialPintura = BigDecimal.ZERO;

			BigDecimal dtoTotalTaller = BigDecimal.ZERO;

			BigDecimal importeImpuestos = BigDecimal.ZERO;
			BigDecimal importeMaterial = BigDecimal.ZERO;
			BigDecimal importeSubtotal = BigDecimal.ZERO;
			BigDecimal importeDtoSubtotal = BigDecimal.ZERO;
			BigDecimal importeDtoPiezasFijas = BigDecimal.ZERO;
			BigDecimal porcientoDtoPiezasFijas = BigDecimal.ZERO;
			
			// VAT percentage from the dossier, or zero when absent; importeImpuestos is still zero
			// at this point.
			BigDecimal iva = dossier.getVAT() != null && dossier.getVAT().getVatAtCalculationTime() != null ? dossier.getVAT().getVatAtCalculationTime().getValue() : importeImpuestos;

			CalculationSummary calculationSummary = repairCalculation.getCalculationSummary();

			if (calculationSummary != null) {
				SparePartsCostsSummary sparePartsCosts = calculationSummary.getSparePartsCosts();
				if (sparePartsCosts != null) {
					if (sparePartsCosts.getTotalSum() != null) {
						importeMaterial = sparePartsCosts.getTotalSum().getValue();
					}
				}

				LabourCostsSummary labourCosts = calculationSummary.getLabourCosts();
				if (labourCosts != null) {
					// An explicit labour discount is used together with its percentage. Otherwise
					// the discount is derived as the price before discount minus the total, for
					// example 500 - 450 = 50. The value lands in descuentoMOPintura, which the
					// lacquer wage discount and the discount positions below can overwrite.
					Discount discount = labourCosts.getDiscount();
					if (discount != null) {
						if (discount.getDiscount() != null) {
							descuentoMOPintura = discount.getDiscount().getValue();
							dtoMOPintura = discount.getDiscountPercentage().getValue();
						} else if (discount.getPriceBeforeDiscount() != null && labourCosts.getTotalSum() != null) {
							descuentoMOPintura = discount.getPriceBeforeDiscount().getValue()
									.subtract(labourCosts.getTotalSum().getValue());
						}
					}

					if (labourCosts.getTotalSum() != null) {
						importeMO = labourCosts.getTotalSum().getValue();
					}
				}

				LacquerCostsSummary lacquerCosts = calculationSummary.getLacquerCosts();
				if (lacquerCosts != null) {
					LacquerMaterialSummary material = lacquerCosts.getMaterial();
					if (material != null) {
						Discount discountMaterial = material.getDiscountMaterial();
						
						DetailBlockSummary wage = lacquerCosts.getWage();
						
						// When RepairWages had no lacquer rate, the unit price of the lacquer wage
						// fills it. This value is written back to the valuation and used for the
						// summary line's hours.
						if (moPintura == null && wage != null && wage.getPricePerUnit() != null) {
							moPintura = wage.getPricePerUnit().getValue();
						}
						
						// The paint labour amount prefers the price before discount, so the
						// discount is subtracted only once when the subtotal is built.
						if (wage != null && wage.getDiscount() != null && wage.getDiscount().getPriceBeforeDiscount() != null) {
							importeMOPintura = wage.getDiscount().getPriceBeforeDiscount().getValue();
						} else if (wage != null && wage.getPrice() != null) {
							importeMOPintura = wage.getPrice().getValue();
						}
						
						if (discountMaterial != null) {
							if (discountMaterial.getDiscount() != null) {
								descuentoMaterialPintura = discountMaterial.getDiscount().getValue();
								dtoMaterialPintura = discountMaterial.getDiscountPercentage().getValue();
							} else if (discountMaterial.getPriceBeforeDiscount() != null && material.getTotalSum() != null) {
								descuentoMaterialPintura = discountMaterial.getPriceBeforeDiscount().getValue().subtract(material.getTotalSum().getValue());
							}
						}
						
						if (wage != null && wage.getDiscount() != null && wage.getDiscount().getDiscount() != null) {
							descuentoMOPintura = wage.getDiscount().getDiscount().getValue();
							dtoMOPintura = wage.getDiscount().getDiscountPercentage().getValue();
						}
						
						// The paint material amount likewise prefers the pre-discount price over
						// the total.
						if (discountMaterial != null && discountMaterial.getPriceBeforeDiscount() != null) {
							importeMaterialPintura = discountMaterial.getPriceBeforeDiscount().getValue();
						} else if (material.getTotalSum() != null) {
							importeMaterialPintura = material.getTotalSum().getValue();
						}
						
						if (material.getLacquerConstants() != null && material.getLacquerConstants().getLacquerConstant() != null) {
							
							// The four named constants become informative lines with zero amount,
							// carrying their price as a "Gramaje" note when it is positive, for
							// example "Color (Gramaje: 120)". Any other description becomes a
							// "Constante de pintura" line whose price is both amount and base.
							for (LacquerConstant lc : material.getLacquerConstants().getLacquerConstant()) {
								if (lc != null && lc.getPrice() != null && lc.getDescription() != null) { 
									BigDecimal importePrecio = BigDecimal.ZERO;
									String addDescripcion = null;
									switch (lc.getDescription().getValue()) {
										case "Imprimación + aparejo":
										case "Color":
										case "Segundo color":
										case "Barniz":
											addDescripcion = lc.getDescription().getValue();
											if (lc.getPrice().getValue().compareTo(BigDecimal.ZERO) > 0) {
												addDescripcion += " (Gramaje: " + lc.getPrice().getValue().toPlainString() + ")";
											}
											break;
										default:
											importePrecio = lc.getPrice().getValue();
											addDescripcion = "Constante de pintura";
									}
									listaDanosAutos.add(new DanoAutos(danosAutos, TipoOperacionDanoAutos.PINTAR, TipoTarifaAutos.PINTURA, "", addDescripcion, BigDecimal.ZERO, importePrecio, importePrecio));
								}
							}
						}
					}
					// The flat lacquer discount is added to the material paint discount, and its
					// percentage replaces the earlier one.
					Discount discount = lacquerCosts.getDiscountTotalFlat();
					if (discount != null) {
						if (discount.getDiscount() != null) {
							descuentoMaterialPintura = descuentoMaterialPintura.add(discount.getDiscount().getValue());
							dtoMaterialPintura = discount.getDiscountPercentage().getValue();
						} else if (discount.getPriceBeforeDiscount() != null && lacquerCosts.getTotalSum() != null) {
							descuentoMaterialPintura = descuentoMaterialPintura
									.add(discount.getPriceBeforeDiscount().getValue().subtract(lacquerCosts.getTotalSum().getValue()));
						}
					}
				}
				// Buscamos el importe subtotal en el TotalNetCosts
				if (calculationSummary.getTotalNetCosts() != null) {
					importeSubtotal = calculationSummary.getTotalNetCosts().getValue();
				}

				// Buscamos el descuento sobre el importe subtotal en el
				// TotalNetDiscount
				if (calculationSummary.getTotalNetDiscount() != null) {
					importeDtoSubtotal = calculationSummary.getTotalNetDiscount().getValue();
				}
			}
			
			// Discount positions are matched by description text in Spanish or English, ignoring
			// case, and override the summary values above. This covers the fixed spare-parts
			// discount, the subtotal base and discount with the total percentage, and the paint
			// labour and paint material totals.
			if (repairCalculation.getDiscountPositions() != null && repairCalculation.getDiscountPositions().getDiscountPosition() != null) {
				for (DiscountPosition discountPosition : repairCalculation.getDiscountPositions().getDiscountPosition()) {
					if (discountPosition != null && discountPosition.getDescription() != null) {
						// Only positions with a correction value are taken as the fixed
						// spare-parts discount; a position missing one falls through to the next
						// checks.
						if (discountPosition.getCorrectionValue() != null && ("REPUESTOS FIJOS".equalsIgnoreCase(discountPosition.getDescription().getValue())
								|| "Piezas de repuesto".equalsIgnoreCase(discountPosition.getDescription().getValue())
								|| "Spare part lump sum".equalsIgnoreCase(discountPosition.getDescription().getValue()))) {
							importeDtoPiezasFijas = discountPosition.getCorrectionValue().getValue();
							porcientoDtoPiezasFijas = discountPosition.getCorrectionPercentage().getValue();
						} else if (discountPosition.getBaseValue() != null && ("Descuento sobre el total reparación".equalsIgnoreCase(discountPosition.getDescription().getValue()) ||
								"Discount on total sum".equalsIgnoreCase(discountPosition.getDescription().getValue()))) {
							// Buscamos el importe subtotal en la posición del Descuento sobre el total reparación
							importeSubtotal = discountPosition.getBaseValue().getValue();
							// Buscamos el descuento sobre el importe subtotal en la posición del Descuento sobre el total reparación
							if (discountPosition.getCorrectionValue() != null) {
								importeDtoSubtotal = discountPosition.getCorrectionValue().getValue();
								dtoTotalTaller = discountPosition.getCorrectionPercentage().getValue();
							}
						} else if (discountPosition.getDescription().getValue().equalsIgnoreCase("Coste total pintura-mano obra")) {
							descuentoMOPintura = discountPosition.getCorrectionValue().getValue();
							dtoMOPintura = discountPosition.getCorrectionPercentage().getValue();
						} else if (discountPosition.getDescription().getValue().equalsIgnoreCase("Coste total del material-pintura")) {
							descuentoMaterialPintura = discountPosition.getCorrectionValue().getValue();
							dtoMaterialPintura = discountPosition.getCorrectionPercentage().getValue();
						}
						
						if (discountPosition.getCorrectionValue() != null) {
							discountPosition.getDATProcessId();
						}
						
						// La mano de obra de pintura se distingue por tener como base el importe de MO de pintura
						if (discountPosition.getCorrectionValue() != null && discountPosition.getDescription() != null && "Mano de obra".equalsIgnoreCase(discountPosition.getDescription().getValue())) {
							if (discountPosition.getBaseValue().getValue().compareTo(importeMOPintura) == 0) {
								descuentoMOPintura = discountPosition.getCorrectionValue().getValue();
								dtoMOPintura = discountPosition.getCorrectionPercentage().getValue();
							} else {
								descuentoMO = descuentoMO.add(discountPosition.getCorrectionValue().getValue());
								dtoMONoPintura = discountPosition.getCorrectionPercentage().getValue();
							}
						}
					}
				}
			}
			

			descuentoMaterialPintura.add(descuentoMOPintura).add(importeDtoPiezasFijas).add(descuentoMO);

			// The local rates are overwritten with the dossier's, including nulls.
			intervencion.getValoracionAutos().setMoChapaTaller(moChapa);
			intervencion.getValoracionAutos().setMoMecanicaTaller(moMecanica);
			intervencion.getValoracionAutos().setMoPinturaTaller(moPintura);
			intervencion.getValoracionAutos().setMoElectricidadTaller(moElectricidad);

			DesgloseImpactoAutos desgloseImpactoAutos = danosAutos.getDesgloseImpactoAutos();

			// Guardamos la franquicia
			if (franquicia != null) {
				// A deductible in the dossier also switches on its application on the valuation.
				intervencion.getValoracionAutos().setAplicarFranquicia(true);
				intervencion.getValoracionAutos().setFranquicia(franquicia);
				desgloseImpactoAutos.setImporteFranquicia(franquicia);
			}

			// MATERIALES
			desgloseImpactoAutos.setImporteSubtotalMaterial(importeMaterial.subtract(importeDtoPiezasFijas));
			desgloseImpactoAutos.setImporteMaterial(importeMaterial);
			desgloseImpactoAutos.setDescuentoMaterial(importeDtoPiezasFijas);
			intervencion.getValoracionAutos().setDtoMaterialNoPinturaTaller(porcientoDtoPiezasFijas);

			// MANO DE OBRA
			desgloseImpactoAutos.setImporteMO(importeMO);
			desgloseImpactoAutos.setDescuentoMO(descuentoMO);
			intervencion.getValoracionAutos().setDtoMONoPinturaTaller(dtoMONoPintura);

			// The labour subtotal is the labour total minus the summed non-paint labour discount,
			// for example 600 - 50 = 550.
			desgloseImpactoAutos.setImporteSubtotalMO(importeMO.subtract(descuentoMO));
			desgloseImpactoAutos.setImporteMOPintura(importeMOPintura);
			desgloseImpactoAutos.setDescuentoMOPintura(descuentoMOPintura);
			intervencion.getValoracionAutos().setDtoMOPinturaTaller(dtoMOPintura);

			// PINTURA
			desgloseImpactoAutos.setImporteSubtotalMOPintura(importeMOPintura.subtract(descuentoMOPintura));
			desgloseImpactoAutos.setImporteSubtotalPintura(importeMaterialPintura.subtract(descuentoMaterialPintura));
			desgloseImpactoAutos.setImportePintura(importeMaterialPintura);
			desgloseImpactoAutos.setDescuentoPintura(descuentoMaterialPintura);
			intervencion.getValoracionAutos().setDtoMaterialPinturaTaller(dtoMaterialPintura);
			
			// For this lacquer method a summary paint line is added. Its hours are the paint
			// labour amount divided by the rate, for example 300 / 40 = 7.5. divide without a
			// scale throws ArithmeticException for a non-terminating quotient such as 100 / 3, and
			// that ends the import in recuperarSD's catch.
			if (repairCalculation.getRepairParameters().getLacquerMethod() != null && "centro zaragoza".equals(repairCalculation.getRepairParameters().getLacquerMethod().getValue())) {
				BigDecimal horas = importeMOPintura.divide(moPintura);
				listaDanosAutos.add(new DanoAutos(danosAutos, TipoOperacionDanoAutos.PINTAR, TipoTarifaAutos.PINTURA, "", "IMPORTE MATERIALES/MO PINTURA", horas, importeMaterialPintura, importeMaterialPintura.add(importeMOPintura)));
			}
 
			// TOTAL SUBTOTAL
			desgloseImpactoAutos.setImporteSubtotal(importeSubtotal);

			// TOTAL DESCUENTO SOBRE SUBTOTAL
			desgloseImpactoAutos.setImporteDtoSubtotal(importeDtoSubtotal);
			intervencion.getValoracionAutos().setDtoTotalTaller(dtoTotalTaller);

			// The taxable base is the subtotal minus the subtotal discount. For example, 2000 -
			// 200 = 1800 at 21 % gives 1800 × 0.21 = 378 tax and a 2178 total. Dividing by 100
			// always terminates, so that divide cannot throw.
			importeSubtotal = importeSubtotal.subtract(importeDtoSubtotal);

			ImpuestoDetalle impuesto = danosAutos.getDesgloseImpactoAutos().getImpuestoDetalle();

			impuesto.setBaseImponible(importeSubtotal);

			importeImpuestos = importeSubtotal.multiply(iva.divide(new BigDecimal(100)));

			// Looks up the tax record whose rate equals the dossier's VAT percentage.
			impuesto.setImpuesto(ivaService.buscarPorTipoValor(null, iva));
			impuesto.setImporteImpuesto(importeImpuestos);
			impuesto.setTotal(importeSubtotal.add(importeImpuestos));

			// Compensation is the total after tax minus the deductible, or minus zero when there
			// is none: 2178 - 300 = 1878.
			desgloseImpactoAutos.setImporteTotalIndemnizacion(impuesto.getTotal()
					.subtract(CalculoHelper.defaultZero(franquicia)));
			
			// Records when the import happened.
			danosAutos.getDetalleSistemaValoracion().setFechaImportacion(Calendar.getInstance());
		}

		// Lies outside the RepairCalculation block, so the market values are applied even for a
		// dossier without calculation data.
		if (vo != null) {
			intervencion.getValoracionAutos().setValorMercado(vo.getValorVenta());
			intervencion.getValoracionAutos().setValorVenal(vo.getValorCompra());
		}
	}

	/**
	 * The reverse of the import: it fetches the dossier, writes the local rates and discount
	 * percentages into it, adds any missing discount parameters and sends the whole dossier back
	 * with changeDossier. It returns false only when the damage has no stored code. Failures after
	 * the check are logged, and true is still returned.
	 */
	public boolean actualizarTarifasDtos(Intervencion intervencion, DanoImpactoAutos autos) throws Exception {
		boolean tieneCalculation = false;
		boolean tieneMO = false;
		boolean tieneMOPintura = false;
		boolean tieneRepuesto = false;
		boolean tieneMaterialPintura = false;

		String cookie = null;
		try {
			cookie = doLogin(intervencion.getValoracionAutos().getConfiguracionSistemaValoracion());
			try {

				if (autos.getDetalleSistemaValoracion() != null && StringUtils.isNotBlank(autos.getDetalleSistemaValoracion().getCodigoSD())) {
					Dossier dossier = getCalculationResults(autos,cookie);
					// When the results cannot be read the dossier is null, and this dereference
					// fails inside the inner try, which only logs.
					RepairCalculation repairCalculation = dossier.getRepairCalculation();
					BigDecimal dtoTotal = CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoTotalTaller());
					// The same FieldDecimal instances are shared by the repair parameters and the
					// discount positions, so both carry identical percentages.
					FieldDecimal dtoMONoPintura = new FieldDecimal();
					dtoMONoPintura.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMONoPinturaTaller()));
					FieldDecimal dtoMOPintura = new FieldDecimal();
					dtoMOPintura.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMOPinturaTaller()));
					FieldDecimal dtoAux1 = new FieldDecimal();
					dtoAux1.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMaterialNoPinturaTaller()));
					FieldDecimal dtoAux2 = new FieldDecimal();
					dtoAux2.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMaterialPinturaTaller()));
					
					if (repairCalculation != null) {
						
						if (repairCalculation.getRepairWages() == null) {
							repairCalculation.setRepairWages(new RepairWages());
						}
					
						RepairWages wages = repairCalculation.getRepairWages();
						
						// Only rates set locally are written, always to the level-1 fields; the
						// other levels in the dossier are left as they are.
						if (intervencion.getValoracionAutos().getMoMecanicaTaller() != null) {
							wages.setMechanic1(new FieldDecimal());
							wages.getMechanic1().setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getMoMecanicaTaller()));
						}
						
						if (intervencion.getValoracionAutos().getMoElectricidadTaller() != null) {
							wages.setElectric1(new FieldDecimal());
							wages.getElectric1().setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getMoElectricidadTaller()));
						}
						
						if (intervencion.getValoracionAutos().getMoPinturaTaller() != null) {
							wages.setLacquer(new FieldDecimal());
							wages.getLacquer().setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getMoPinturaTaller()));
						}
						
						if (intervencion.getValoracionAutos().getMoChapaTaller() != null) {
							wages.setCarBody1(new FieldDecimal());
							wages.getCarBody1().setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getMoChapaTaller()));
						}

						if (repairCalculation.getRepairParameters() != null) {
							
							repairCalculation.getRepairParameters().setPartsDiscountPercentage(dtoAux1);
							repairCalculation.getRepairParameters().setLacquerWageDiscountPercentage(dtoMOPintura);
							
							repairCalculation.getRepairParameters().setLacquerMaterialDiscountPercentage(dtoAux2);
							repairCalculation.getRepairParameters().setRepairWageDiscountPercentage(dtoMONoPintura);
							
						}

						if (repairCalculation.getDiscountPositions() != null
								&& repairCalculation.getDiscountPositions().getDiscountPosition() != null) {

							// Uses the same description matching as the import but writes
							// percentages only; the amounts are not touched. The total-repair
							// discount position is not among the matched descriptions and keeps
							// its values; the total discount travels in the CalculationFactor
							// parameter instead.
							for (DiscountPosition p : repairCalculation.getDiscountPositions().getDiscountPosition()) {
								if (p != null && p.getDescription() != null) {

									if ("Piezas de repuesto".equalsIgnoreCase(p.getDescription().getValue()) ||
											"Spare part lump sum".equalsIgnoreCase(p.getDescription().getValue())) {

										p.setCorrectionPercentage(dtoAux1);

									} else if (p.getDescription().getValue().equalsIgnoreCase("Coste total pintura-mano obra")) {

										p.setCorrectionPercentage(dtoMOPintura);

									} else if (p.getDescription().getValue().equalsIgnoreCase("Coste total del material-pintura")) {

										p.setCorrectionPercentage(dtoAux2);

									}

									// This check is separate from the chain above, and it gives
									// every "Mano de obra" position the non-paint labour
									// percentage whatever its base.
									if ("Mano de obra".equalsIgnoreCase(p.getDescription().getValue())) {
										p.setCorrectionPercentage(dtoMONoPintura);
									}

								}
							}
						}

						if (repairCalculation.getProcedureRelatedParameters() != null && repairCalculation.getProcedureRelatedParameters().getProcedureRelatedParameter() != null) {

							// Order of matching: discount with CalculationFactor, any
							// discountWage, any discountMaterial, discount with SparePartFactor,
							// then discount with LabourCostFactor. The flags record which
							// parameters the dossier already had.
							for (ProcedureRelatedParameter r : repairCalculation.getProcedureRelatedParameters().getProcedureRelatedParameter()) {
								
								if (r.getAttribute() != null && r.getAttribute().equalsIgnoreCase("discount") && r.getFactor() != null && r.getFactor().equalsIgnoreCase("CalculationFactor")) {
									r.setValue(dtoTotal.toString());
									tieneCalculation = true;
								} else if (r.getAttribute() != null && r.getAttribute().equalsIgnoreCase("discountWage") ) {
									r.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMOPinturaTaller()).toString());
									tieneMOPintura = true;
								} else if (r.getAttribute() != null && r.getAttribute().equalsIgnoreCase("discountMaterial") ) {
									r.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMaterialPinturaTaller()).toString());
									tieneMaterialPintura = true;
								} else if (r.getAttribute() != null && r.getAttribute().equalsIgnoreCase("discount") && r.getFactor() != null && r.getFactor().equalsIgnoreCase("SparePartFactor")) {
									r.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMaterialNoPinturaTaller()).toString());
									tieneRepuesto = true;
								} else if (r.getAttribute() != null && r.getAttribute().equalsIgnoreCase("discount") && r.getFactor() != null && r.getFactor().equalsIgnoreCase("LabourCostFactor")) {
									r.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMONoPinturaTaller()).toString());
									tieneMO = true;
								}
							}
						}

						// Se añaden los parámetros de descuento que no venían en el dossier
						if (!tieneCalculation ) {
							if (repairCalculation.getProcedureRelatedParameters() == null) {
								repairCalculation.setProcedureRelatedParameters(new ProcedureRelatedParameters());
							}
							ProcedureRelatedParameter p = new ProcedureRelatedParameter();
							p.setAttribute("discount");
							p.setFactor("CalculationFactor");
							p.setMode("PERCENT");
							p.setType("Discount");
							p.setValue(dtoTotal.toString());
							
							repairCalculation.getProcedureRelatedParameters().getProcedureRelatedParameter().add(p);
						}
						if (!tieneMO ) {
							if (repairCalculation.getProcedureRelatedParameters() == null) {
								repairCalculation.setProcedureRelatedParameters(new ProcedureRelatedParameters());
							}
							ProcedureRelatedParameter p = new ProcedureRelatedParameter();
							p.setAttribute("discount");
							p.setFactor("LabourCostFactor");
							p.setMode("PERCENT");
							p.setType("Discount");
							p.setValue(dtoTotal.toString());
							p.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMONoPinturaTaller()).toString());
							
							repairCalculation.getProcedureRelatedParameters().getProcedureRelatedParameter().add(p);
						}
						if (!tieneMOPintura) {
							if (repairCalculation.getProcedureRelatedParameters() == null) {
								repairCalculation.setProcedureRelatedParameters(new ProcedureRelatedParameters());
							}
							ProcedureRelatedParameter p = new ProcedureRelatedParameter();
							p.setAttribute("discountWage");
							p.setMode("PERCENT");
							p.setType("Discount");
							p.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMOPinturaTaller()).toString());
							
							repairCalculation.getProcedureRelatedParameters().getProcedureRelatedParameter().add(p);
						}
						if (!tieneRepuesto) {
							if (repairCalculation.getProcedureRelatedParameters() == null) {
								repairCalculation.setProcedureRelatedParameters(new ProcedureRelatedParameters());
							}
							ProcedureRelatedParameter p = new ProcedureRelatedParameter();
							p.setAttribute("discount");
							p.setFactor("SparePartFactor");
							p.setMode("PERCENT");
							p.setType("Discount");
							p.setValue(dtoTotal.toString());
							p.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMaterialNoPinturaTaller()).toString());
							
							repairCalculation.getProcedureRelatedParameters().getProcedureRelatedParameter().add(p);
						}
						if (!tieneMaterialPintura) {
							if (repairCalculation.getProcedureRelatedParameters() == null) {
								repairCalculation.setProcedureRelatedParameters(new ProcedureRelatedParameters());
							}
							ProcedureRelatedParameter p = new ProcedureRelatedParameter();
							p.setAttribute("discountMaterial");
							p.setMode("PERCENT");
							p.setType("Discount");
							p.setValue(CalculoHelper.defaultZero(intervencion.getValoracionAutos().getDtoMaterialPinturaTaller()).toString());
							
							repairCalculation.getProcedureRelatedParameters().getProcedureRelatedParameter().add(p);
						}
					}

					// The context is built from the response class so the dossier types are known
					// to the marshaller, as in extractCalculationResults.
					JAXBContext jaxbContext = JAXBContext.newInstance(GetCalculationResultsResponse.class);
					
					Marshaller  jaxbMarshaller = jaxbContext.createMarshaller();
					StringWriter sw = new StringWriter();
					jaxbMarshaller.marshal(dossier, sw);
					
					String respuesta = sw.toString();
					
					// Se descarta la declaración XML del dossier serializado
					int inicio = respuesta.indexOf(">");
					
					
					// The marshalled dossier is placed inside the Dossiers element of a
					// changeDossier envelope for the dossier service.
					String xml = "<?xml version='1.0' encoding='UTF-8'?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>" + "<ns3:changeDossier"
							+ " xmlns:ns2=\"http://www.dat.de/vxs\" xmlns:ns3=\"http://sphinx.dat.de/services/DossierService\">" + "<ns2:Dossiers>";
					
					xml += respuesta.substring(inicio+1) + "</ns2:Dossiers></ns3:changeDossier>";
					
					
					xml += "</S:Body></S:Envelope>";
					
					URL obj = new URL((String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.DAT_SERVICES_DOSSIER));
					HttpURLConnection con = (HttpURLConnection) obj.openConnection();
					
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.setRequestProperty("Content-Type", "text/xml");
					con.setRequestProperty("Content-Length", String.valueOf(xml.length()));
					con.setRequestProperty("SOAPAction", "changeDossier");
					con.setRequestProperty("Cookie", cookie);
					
					// The body is sent as UTF-8 bytes, while Content-Length above counts Java
					// characters.
					con.getOutputStream().write(xml.getBytes("UTF-8"));
					
					BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
					String inputLine = "";
					// The reply is drained and discarded; an HTTP error status throws here and is
					// only logged by the inner catch.
					while ((inputLine = in.readLine()) != null && StringUtils.isNotBlank(inputLine)) {}
					
				} else {
					return false;
				}
			} catch (Exception e) {
				LOG.error("Error modificando dossier con las tarifas y descuentos de iDEX", e);
			}


		} catch (Exception e) {
			throw e;
		} finally {
			// Logout runs even when login returned null or the inner block failed.
			doLogout(cookie);
		}		

		
		return true;

	}
	
	
	private String parseAcabado(String acabado) {
		
		String a = acabado; 
		return a;
	}
}
