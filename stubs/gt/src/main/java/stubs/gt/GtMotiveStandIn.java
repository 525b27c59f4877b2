package stubs.gt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for GT Motive's GTIWS SOAP service (namespace http://gtmotive.com/) as
 * ComunicacionGTISubidaHelper calls it: the request document travels escaped in GTIWS/xml; its
 * autenticationData must match the account, "create" opens an estimate under estimateId and
 * "update" changes an existing one; "read" answers an estimate opened here as valued in GT Motive
 * (ESTIMACION: its lines and totals) and "report" its report. The answer, escaped in
 * GTIWSResponse/GTIWSResult, is &lt;response&gt;&lt;error code="0"/&gt;&lt;url&gt;… or an error code
 * with its description.
 */
public class GtMotiveStandIn implements AutoCloseable {

	/** The estimate as valued in GT Motive: a bumper replaced and a wing painted, 21% VAT. */
	public static final String ESTIMACION = "<estimate><line><reference value=\"R1\"/><partNumber value=\"P-77\"/>"
			+ "<description value=\"Sustituir paragolpes\"/><operation value=\"replace\"/><labourType value=\"body\"/><hours value=\"1.5\"/>"
			+ "<parts value=\"200\"/><total value=\"260\"/></line><line><description value=\"Pintar aleta\"/><operation value=\"paint\"/>"
			+ "<labourType value=\"paint\"/><total value=\"90\"/></line><totals><parts value=\"200\" discount=\"0\" net=\"200\"/>"
			+ "<labour value=\"150\" discount=\"0\" net=\"150\"/><subtotal value=\"350\" discount=\"0\"/>"
			+ "<tax type=\"IVA\" percentage=\"21\" base=\"350\" amount=\"73.50\"/><total value=\"423.50\"/><compensation value=\"423.50\"/>"
			+ "</totals></estimate>";

	private final Map<String, String> conta;
	/** Estimates by estimateId: the values of the last request (vehicle data and hourly rates). */
	private final Map<String, Map<String, String>> valoracions = new ConcurrentHashMap<>();
	private final HttpServer servidor;
	/** Set when it runs on its own: each request served is printed, one line. */
	private volatile boolean imprimir;

	/** conta: gsId, gsPwd, customerId, userId. */
	public GtMotiveStandIn(Map<String, String> conta) throws IOException {
		this(conta, 0);
	}

	public GtMotiveStandIn(Map<String, String> conta, int porto) throws IOException {
		this.conta = conta;
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/GTIWS/GTIWS.asmx";
	}

	public Map<String, Map<String, String>> getValoracions() {
		return valoracions;
	}

	/** Runs on its own: PORT FILE, FILE a properties file of the account (gsId, gsPwd, customerId, userId). */
	public static void main(String[] args) throws Exception {
		java.util.Properties propiedades = new java.util.Properties();
		try (java.io.Reader entrada = new java.io.FileReader(args[1])) {
			propiedades.load(entrada);
		}
		Map<String, String> conta = new HashMap<>();
		for (String clave : propiedades.stringPropertyNames()) {
			conta.put(clave, propiedades.getProperty(clave));
		}
		GtMotiveStandIn gt = new GtMotiveStandIn(conta, Integer.parseInt(args[0]));
		gt.imprimir = true;
		String[][] axustes = { { "GT_ESTIMATE_WS", gt.getUrl() }, { "GT_ESTIMATE_HOST", "127.0.0.1:" + args[0] }, { "GT_ID", conta.get("gsId") },
				{ "GT_PWD", conta.get("gsPwd") } };
		for (String[] axuste : axustes) {
			System.out.println("insert into control.configuracion_modulos (clave, valor) values ('" + axuste[0] + "', '" + axuste[1]
					+ "') on conflict (clave) do update set valor = excluded.valor;");
		}
	}

	private void atender(HttpExchange intercambio) throws IOException {
		String resposta;
		try {
			Document sobre = ler(IOUtils.toString(intercambio.getRequestBody(), StandardCharsets.UTF_8));
			resposta = procesar(ler(sobre.getElementsByTagNameNS("http://gtmotive.com/", "xml").item(0).getTextContent()));
		} catch (Exception e) {
			resposta = erro(99, e.toString());
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<GTIWSResponse xmlns=\"http://gtmotive.com/\"><GTIWSResult>" + StringEscapeUtils.escapeXml10(resposta)
				+ "</GTIWSResult></GTIWSResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		intercambio.sendResponseHeaders(200, bytes.length);
		try (OutputStream saida = intercambio.getResponseBody()) {
			saida.write(bytes);
		}
		intercambio.close();
	}

	private String procesar(Document peticion) {
		if (imprimir) {
			System.out.println("request " + valor(peticion, "operation") + " " + valor(peticion, "estimateId"));
		}
		for (Map.Entry<String, String> dato : conta.entrySet()) {
			if (!dato.getValue().equals(valor(peticion, dato.getKey()))) {
				return erro(10, "Usuario no autorizado");
			}
		}
		String operacion = valor(peticion, "operation");
		String id = valor(peticion, "estimateId");
		if (id == null || id.isEmpty()) {
			return erro(11, "Falta el identificador de la valoración");
		}
		// For any estimate opened here, "read" answers the same fixed ESTIMACION and "report" the
		// same fixed report, whatever vehicle data and hourly rates that estimate stored in
		// valoracions. The real GT Motive service values each estimate on its own.
		if (("read".equals(operacion) || "report".equals(operacion)) && valoracions.containsKey(id)) {
			return "<response><error code=\"0\"/>" + ("read".equals(operacion) ? ESTIMACION
					: "<report value=\"JVBERi0xLjQKJSBHVCBzdGFuZC1pbgolJUVPRgo=\"/>") + "</response>";
		}
		if (!"create".equals(operacion) && !valoracions.containsKey(id)) {
			return erro(12, "Valoración no encontrada");
		}
		if (!"update".equals(operacion) && !"create".equals(operacion)) {
			return erro(13, "Operación no soportada");
		}
		Map<String, String> valoracion = new HashMap<>();
		for (String campo : new String[] { "registrationNumber", "vin", "kilometers", "paintSystem" }) {
			valoracion.put(campo, valor(peticion, campo));
		}
		NodeList tarifas = peticion.getElementsByTagName("priceByHourList");
		if (tarifas.getLength() > 0) {
			for (String oficio : new String[] { "mechanics", "body", "paint", "electricity", "trim" }) {
				NodeList nodos = ((Element) tarifas.item(0)).getElementsByTagName(oficio);
				if (nodos.getLength() > 0 && ((Element) nodos.item(0)).getElementsByTagName("t1").getLength() > 0) {
					valoracion.put(oficio, ((Element) ((Element) nodos.item(0)).getElementsByTagName("t1").item(0)).getAttribute("value"));
				}
			}
		}
		valoracions.put(id, valoracion);
		return "<response><error code=\"0\"/><url>http://127.0.0.1:" + servidor.getAddress().getPort() + "/gtweb/estimate?id=" + id
				+ "</url></response>";
	}

	private static String valor(Document documento, String nome) {
		NodeList nodos = documento.getElementsByTagName(nome);
		return nodos.getLength() == 0 ? null : ((Element) nodos.item(0)).getAttribute("value");
	}

	private static String erro(int codigo, String descricion) {
		return "<response><error code=\"" + codigo + "\" description=\"" + StringEscapeUtils.escapeXml10(descricion) + "\"/></response>";
	}

	private static Document ler(String xml) throws Exception {
		DocumentBuilderFactory factoria = DocumentBuilderFactory.newInstance();
		factoria.setNamespaceAware(true);
		factoria.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factoria.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Override
	public void close() {
		servidor.stop(0);
	}
}
