package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoOperacionDanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoTarifaAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads what GT Estimate (GTI web service) sends back. Each answer is a SOAP envelope whose
 * GTIWSResult carries, as escaped text, a response document written in the style of the requests
 * (values in "value" attributes, discount names as in the upload: labour, parts, paintMaterial,
 * paintLabour, total):
 *
 * <pre>
 * &lt;response&gt;
 *   &lt;error code="0" description=""/&gt;               code other than 0: GT refused the request
 *   &lt;url&gt;https://...&lt;/url&gt;                       create / update (ComunicacionGTISubidaHelper.extraerURL)
 *   &lt;estimate&gt;                                     read
 *     &lt;line&gt;&lt;reference value=""/&gt;&lt;partNumber value=""/&gt;&lt;description value=""/&gt;
 *       &lt;operation value="replace|repair|mount|paint|other"/&gt;
 *       &lt;labourType value="mechanics|body|paint|electricity|trim"/&gt;
 *       &lt;hours value=""/&gt;&lt;parts value=""/&gt;&lt;total value=""/&gt;&lt;secondary value="true|false"/&gt;&lt;/line&gt; ...
 *     &lt;totals&gt;
 *       &lt;parts value="" discount="" net=""/&gt; &lt;labour .../&gt; &lt;paintMaterial .../&gt; &lt;paintLabour .../&gt;
 *       &lt;other value=""/&gt; &lt;subtotal value="" discount=""/&gt;
 *       &lt;tax type="IVA" percentage="21" base="" amount=""/&gt; &lt;total value=""/&gt;
 *       &lt;deductible value=""/&gt; &lt;compensation value=""/&gt;
 *     &lt;/totals&gt;
 *   &lt;/estimate&gt;
 *   &lt;report value="(PDF in Base64)"/&gt;              report
 * &lt;/response&gt;
 * </pre>
 *
 * Amounts use a dot for decimals. Any method also takes the inner document alone.
 */
public class ComunicacionGTIBajadaHelper {

	private ComunicacionGTIBajadaHelper() {
	}

	/**
	 * Asks GT for the estimate of the impact (operation "read"), with the same credentials as the
	 * upload. Returns the raw answer, or null when GT could not be reached.
	 */
	public static String peticionRecuperarImpacto(DanoImpactoAutos impacto, IWrapperGTI wGTI, String urlWS, String host,
			String soapAction, String gtId, String gtPwd) {
		String peticion = ComunicacionGTISubidaHelper.rellenarContenidoAutenticacion(
				impacto.getValoracion().getConfiguracionSistemaValoracion(), gtId, gtPwd);
		peticion = peticion.replace(ComunicacionGTIConstantes.TOKEN__REQUEST__INFO, "");
		peticion = peticion.replace(ComunicacionGTIConstantes.TOKEN__CODIGOVALORACION,
				impacto.getDetalleSistemaValoracion().getCodigoGTI());
		peticion = peticion.replace(ComunicacionGTIConstantes.TOKEN__OPERACION, ComunicacionGTIConstantes.operacionLeer);
		peticion = peticion.replace(ComunicacionGTIConstantes.TOKEN__REPORT_TYPE, "");
		// The password is masked so it does not end up in the log
		wGTI.sendDebugLogger(gtPwd == null || gtPwd.isEmpty() ? peticion : peticion.replace(StringEscapeUtils.escapeXml(gtPwd), "********"));
		return ComunicacionGTISubidaHelper.peticionSOAP(peticion, wGTI, urlWS, host, soapAction);
	}

	/**
	 * Throws when GT reports an error (its description becomes the user's message) or the answer
	 * can't be read. A null answer passes: callers treat "no answer" on their own.
	 */
	public static void comprobarError(String respuesta) throws ErrorXMLException {
		if (respuesta == null) {
			return;
		}
		String error = getError(leerRespuesta(respuesta).getDocumentElement());
		if (error != null) {
			throw new ErrorXMLException(error, null);
		}
	}

	/**
	 * GT's message when the answer's error element has a code other than 0, else null.
	 */
	private static String getError(Element raiz) {
		Element error = primerHijo(raiz, "error");
		if (error == null) {
			return null;
		}
		String codigo = error.getAttribute("code").trim();
		if (codigo.isEmpty() || "0".equals(codigo)) {
			return null;
		}
		String descripcion = error.getAttribute("description");
		return descripcion.isEmpty() ? "Error " + codigo : descripcion;
	}

	/**
	 * The damages of the estimate, attached to the impact (which is not changed). Only for the
	 * CASER protocol, which reports them, are part numbers and the secondary flag kept.
	 */
	public static List<DanoAutos> getDanos(String respuesta, DanoImpactoAutos impacto, boolean esCaser, IWrapperGTI wGTI)
			throws ErrorXMLException {
		Element estimate = getEstimate(respuesta);
		List<DanoAutos> danos = new ArrayList<DanoAutos>();
		NodeList lineas = estimate.getElementsByTagName("line");
		for (int i = 0; i < lineas.getLength(); i++) {
			Element linea = (Element) lineas.item(i);
			DanoAutos dano = new DanoAutos(impacto, getOperacion(valor(linea, "operation")), getTarifa(valor(linea, "labourType")),
					valor(linea, "reference"), valor(linea, "description"), importe(linea, "hours"), importe(linea, "parts"),
					importe(linea, "total"));
			if (esCaser) {
				dano.setCodigoPieza(valor(linea, "partNumber"));
				dano.setNoPrincipal(Boolean.parseBoolean(valor(linea, "secondary")));
			}
			danos.add(dano);
		}
		wGTI.sendDebugLogger("GT: " + danos.size() + " daños en la valoración " + impacto.getDetalleSistemaValoracion().getCodigoGTI());
		return danos;
	}

	/**
	 * Writes the estimate's totals into the impact's breakdown. Discounts are stored negated, as
	 * in the other imports (a discount of 12.50 is -12.50). The tax is an Iva with GT's type and
	 * rate only; the caller swaps it for the matching one of its list.
	 */
	public static void actualizaImpacto(String respuesta, DanoImpactoAutos impacto, IWrapperGTI wGTI) throws ErrorXMLException {
		Element totales = primerHijo(getEstimate(respuesta), "totals");
		if (totales == null) {
			throw new ErrorXMLException("La valoración de GT no trae totales", null);
		}
		DesgloseImpactoAutos desglose = impacto.getDesgloseImpactoAutos();

		Element piezas = primerHijo(totales, "parts");
		desglose.setImporteMaterial(atributo(piezas, "value"));
		desglose.setDescuentoMaterial(negado(atributo(piezas, "discount")));
		desglose.setImporteSubtotalMaterial(atributo(piezas, "net"));

		Element manoObra = primerHijo(totales, "labour");
		desglose.setImporteMO(atributo(manoObra, "value"));
		desglose.setDescuentoMO(negado(atributo(manoObra, "discount")));
		desglose.setImporteSubtotalMO(atributo(manoObra, "net"));

		Element pintura = primerHijo(totales, "paintMaterial");
		desglose.setImportePintura(atributo(pintura, "value"));
		desglose.setDescuentoPintura(negado(atributo(pintura, "discount")));
		desglose.setImporteSubtotalPintura(atributo(pintura, "net"));

		Element manoObraPintura = primerHijo(totales, "paintLabour");
		desglose.setImporteMOPintura(atributo(manoObraPintura, "value"));
		desglose.setDescuentoMOPintura(negado(atributo(manoObraPintura, "discount")));
		desglose.setImporteSubtotalMOPintura(atributo(manoObraPintura, "net"));

		desglose.setImporteSubtotalOtros(atributo(primerHijo(totales, "other"), "value"));
		Element subtotal = primerHijo(totales, "subtotal");
		desglose.setImporteSubtotal(atributo(subtotal, "value"));
		desglose.setImporteDtoSubtotal(negado(atributo(subtotal, "discount")));

		Element impuesto = primerHijo(totales, "tax");
		ImpuestoDetalle detalle = desglose.getImpuestoDetalle();
		detalle.setBaseImponible(atributo(impuesto, "base"));
		detalle.setImporteImpuesto(atributo(impuesto, "amount"));
		detalle.setTotal(atributo(primerHijo(totales, "total"), "value"));
		Iva iva = new Iva();
		iva.setTipo(impuesto != null ? impuesto.getAttribute("type") : null);
		iva.setValor(atributo(impuesto, "percentage"));
		detalle.setImpuesto(iva);

		desglose.setImporteFranquicia(atributo(primerHijo(totales, "deductible"), "value"));
		desglose.setImporteTotalIndemnizacion(atributo(primerHijo(totales, "compensation"), "value"));
		wGTI.sendDebugLogger("GT: importes actualizados de la valoración " + impacto.getDetalleSistemaValoracion().getCodigoGTI());
	}

	/**
	 * The report (PDF) of an answer to a "report" request, in Base64. An answer that can't be read
	 * is a SAXException; an error from GT, or no report, an IOException with GT's message.
	 */
	public static String getPDF(String respuesta) throws SAXException, IOException, ParserConfigurationException {
		Element raiz = leerDocumento(respuesta).getDocumentElement();
		String error = getError(raiz);
		if (error != null) {
			throw new IOException(error);
		}
		Element informe = primerHijo(raiz, "report");
		String pdf = informe == null ? "" : informe.hasAttribute("value") ? informe.getAttribute("value") : informe.getTextContent();
		if (pdf.trim().isEmpty()) {
			throw new IOException("GT no ha devuelto el informe");
		}
		return pdf.trim();
	}

	private static Element getEstimate(String respuesta) throws ErrorXMLException {
		if (respuesta == null) {
			throw new ErrorXMLException(null, null);
		}
		comprobarError(respuesta);
		Element estimate = primerHijo(leerRespuesta(respuesta).getDocumentElement(), "estimate");
		if (estimate == null) {
			throw new ErrorXMLException("GT no ha devuelto la valoración", null);
		}
		return estimate;
	}

	/**
	 * The response document, with any failure to read it as ErrorXMLException.
	 */
	static Document leerRespuesta(String respuesta) throws ErrorXMLException {
		try {
			return leerDocumento(respuesta);
		} catch (Exception e) {
			throw new ErrorXMLException(null, e);
		}
	}

	/**
	 * The response document: the text of GTIWSResult when given the SOAP envelope, or the text
	 * itself. Documents with a DOCTYPE are refused (no external entities).
	 */
	private static Document leerDocumento(String respuesta) throws SAXException, IOException, ParserConfigurationException {
		Document documento = parsear(respuesta);
		NodeList resultado = documento.getElementsByTagName("GTIWSResult");
		if (resultado.getLength() > 0) {
			documento = parsear(resultado.item(0).getTextContent());
		}
		return documento;
	}

	private static Document parsear(String xml) throws SAXException, IOException, ParserConfigurationException {
		if (xml.toUpperCase(Locale.ROOT).contains("<!DOCTYPE")) {
			throw new SAXException("DOCTYPE no admitido en la respuesta de GT");
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Android's parser has no such feature, and does not load external entities
		}
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
	}

	private static Element primerHijo(Element padre, String nombre) {
		if (padre == null) {
			return null;
		}
		NodeList hijos = padre.getElementsByTagName(nombre);
		for (int i = 0; i < hijos.getLength(); i++) {
			if (hijos.item(i).getParentNode() == padre) {
				return (Element) hijos.item(i);
			}
		}
		return null;
	}

	private static String valor(Element padre, String nombre) {
		Element hijo = primerHijo(padre, nombre);
		return hijo == null || !hijo.hasAttribute("value") ? null : hijo.getAttribute("value");
	}

	private static BigDecimal importe(Element padre, String nombre) throws ErrorXMLException {
		return numero(valor(padre, nombre));
	}

	private static BigDecimal atributo(Element elemento, String nombre) throws ErrorXMLException {
		return elemento == null || !elemento.hasAttribute(nombre) ? null : numero(elemento.getAttribute(nombre));
	}

	private static BigDecimal numero(String texto) throws ErrorXMLException {
		if (texto == null || texto.trim().isEmpty()) {
			return null;
		}
		try {
			return new BigDecimal(texto.trim());
		} catch (NumberFormatException e) {
			throw new ErrorXMLException("Importe no válido en la respuesta de GT: " + texto, e);
		}
	}

	private static BigDecimal negado(BigDecimal importe) {
		return importe == null ? BigDecimal.ZERO : importe.negate();
	}

	private static TipoOperacionDanoAutos getOperacion(String operacion) {
		if ("replace".equals(operacion)) {
			return TipoOperacionDanoAutos.SUSTITUCION;
		} else if ("repair".equals(operacion)) {
			return TipoOperacionDanoAutos.REPARAR;
		} else if ("mount".equals(operacion)) {
			return TipoOperacionDanoAutos.MONTAR;
		} else if ("paint".equals(operacion)) {
			return TipoOperacionDanoAutos.PINTAR;
		}
		return TipoOperacionDanoAutos.OTROS;
	}

	/**
	 * The trades as named in the upload's priceByHourList; null for a line with no labour.
	 */
	private static TipoTarifaAutos getTarifa(String tipo) {
		if ("mechanics".equals(tipo)) {
			return TipoTarifaAutos.MECANICA;
		} else if ("body".equals(tipo)) {
			return TipoTarifaAutos.CHAPA;
		} else if ("paint".equals(tipo)) {
			return TipoTarifaAutos.PINTURA;
		} else if ("electricity".equals(tipo)) {
			return TipoTarifaAutos.ELECTRICIDAD;
		} else if ("trim".equals(tipo)) {
			return TipoTarifaAutos.TAPICERIA;
		}
		return null;
	}
}
