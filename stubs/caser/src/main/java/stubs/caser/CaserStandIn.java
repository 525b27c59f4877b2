package stubs.caser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for Caser's "Canal Integrado" SOAP port (operation doProcess of
 * http://xsdprocessexecution.caser.es/, one string in, one string out) as
 * XSDProcessExecutionPortCliente calls it. The string is a Caser XML message: service.FwLoginSrv
 * (inputMap username/password) answers an outputMap with a token; any other message must carry a
 * token from a login, and is kept (root name and the inputMap values) and answered with its root
 * and an outputMap. Failures are answered with an errorMap, as the callers read them.
 */
public class CaserStandIn implements AutoCloseable {

	private static final String NS = "http://xsdprocessexecution.caser.es/";

	/** A message received after login: its root element and the values of its inputMap. */
	public static final class Mensaxe {
		public final String tipo;
		public final String token;
		public final Map<String, String> campos;

		Mensaxe(String tipo, String token, Map<String, String> campos) {
			this.tipo = tipo;
			this.token = token;
			this.campos = campos;
		}
	}

	private final String usuario;
	private final String password;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final List<Mensaxe> recibidas = Collections.synchronizedList(new ArrayList<Mensaxe>());
	private final HttpServer servidor;

	public CaserStandIn(String usuario, String password) throws IOException {
		this(usuario, password, 0);
	}

	public CaserStandIn(String usuario, String password, int porto) throws IOException {
		this.usuario = usuario;
		this.password = password;
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/canal";
	}

	public List<Mensaxe> getRecibidas() {
		return recibidas;
	}

	/** Runs on its own: PORT USUARIO PASSWORD (the gabinete's Caser credentials); prints each message kept. */
	public static void main(String[] args) throws Exception {
		CaserStandIn caser = new CaserStandIn(args[1], args[2], Integer.parseInt(args[0]));
		System.out.println("insert into control.configuracion_modulos (clave, valor) values ('CASER_URL', '" + caser.getUrl()
				+ "') on conflict (clave) do update set valor = excluded.valor;");
		for (int vistas = 0;; Thread.sleep(1000)) {
			for (; vistas < caser.recibidas.size(); vistas++) {
				System.out.println("message " + caser.recibidas.get(vistas).tipo + " " + caser.recibidas.get(vistas).campos);
			}
		}
	}

	private void atender(HttpExchange intercambio) throws IOException {
		try {
			Document sobre = ler(intercambio.getRequestBody());
			NodeList operacions = sobre.getElementsByTagNameNS(NS, "doProcess");
			if (operacions.getLength() == 0) {
				responder(intercambio, 500, "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>No doProcess</faultstring></soapenv:Fault>");
				return;
			}
			Element parametro = primeiroFillo((Element) operacions.item(0));
			String resposta = procesar(parametro.getTextContent());
			responder(intercambio, 200, "<ns1:doProcessResponse xmlns:ns1=\"" + NS + "\"><doProcessReturn xsi:type=\"xsd:string\">"
					+ StringEscapeUtils.escapeXml10(resposta) + "</doProcessReturn></ns1:doProcessResponse>");
		} catch (Exception e) {
			responder(intercambio, 500, "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>"
					+ StringEscapeUtils.escapeXml10(e.toString()) + "</faultstring></soapenv:Fault>");
		} finally {
			intercambio.close();
		}
	}

	private String procesar(String xml) throws Exception {
		Element raiz = ler(new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1))).getDocumentElement();
		String tipo = raiz.getTagName();
		Map<String, String> campos = new LinkedHashMap<>();
		Element mapa = filloChamado(raiz, "inputMap");
		if (mapa != null) {
			for (Node fillo = mapa.getFirstChild(); fillo != null; fillo = fillo.getNextSibling()) {
				if (fillo instanceof Element) {
					campos.put(((Element) fillo).getTagName(), fillo.getTextContent().trim());
				}
			}
		}
		if (tipo.equals("service.FwLoginSrv")) {
			if (!usuario.equals(campos.get("username")) || !password.equals(campos.get("password"))) {
				return erro(tipo, "LOGIN", "Usuario o contraseña incorrectos");
			}
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			return "<" + tipo + "><outputMap type=\"LoginOutputMap\"><token type=\"String\">" + token + "</token></outputMap></" + tipo + ">";
		}
		Element token = filloChamado(raiz, "token");
		if (token == null || !tokens.contains(token.getTextContent().trim())) {
			return erro(tipo, "TOKEN", "Sesión no válida");
		}
		// The report and documentation messages name these fields idCompania, idRamo, idAnnio, idExpediente, idInterviniente
		String[] outros = { "idCompania", "idRamo", "idAnnio", "idExpediente", "idInterviniente" };
		String[] obrigatorios = { "compannia", "ramo", "anno", "expediente", "interviniente" };
		for (int i = 0; i < obrigatorios.length; i++) {
			String obrigatorio = campos.containsKey(obrigatorios[i]) ? obrigatorios[i] : outros[i];
			if (!campos.containsKey(obrigatorio) || campos.get(obrigatorio).isEmpty()) {
				return erro(tipo, "CAMPO", "Falta " + obrigatorios[i]);
			}
		}
		recibidas.add(new Mensaxe(tipo, token.getTextContent().trim(), campos));
		return "<" + tipo + "><outputMap type=\"map\"><resultado type=\"String\">OK</resultado></outputMap></" + tipo + ">";
	}

	private static String erro(String tipo, String codigo, String mensaxe) {
		return "<" + tipo + "><errorMap type=\"es.caser.archit.maps.ArchitErrorMap\"><errorCode type=\"String\">" + codigo
				+ "</errorCode><errorMessage type=\"String\">" + mensaxe + "</errorMessage></errorMap></" + tipo + ">";
	}

	private static Element filloChamado(Element pai, String nome) {
		for (Node fillo = pai.getFirstChild(); fillo != null; fillo = fillo.getNextSibling()) {
			if (fillo instanceof Element && nome.equals(((Element) fillo).getTagName())) {
				return (Element) fillo;
			}
		}
		return null;
	}

	private static Element primeiroFillo(Element pai) {
		for (Node fillo = pai.getFirstChild(); fillo != null; fillo = fillo.getNextSibling()) {
			if (fillo instanceof Element) {
				return (Element) fillo;
			}
		}
		throw new IllegalArgumentException("doProcess without parameter");
	}

	private static Document ler(InputStream entrada) throws Exception {
		DocumentBuilderFactory factoria = DocumentBuilderFactory.newInstance();
		factoria.setNamespaceAware(true);
		factoria.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factoria.newDocumentBuilder().parse(entrada);
	}

	private static void responder(HttpExchange intercambio, int estado, String corpo) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
				+ corpo + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		intercambio.sendResponseHeaders(estado, bytes.length);
		try (OutputStream saida = intercambio.getResponseBody()) {
			saida.write(bytes);
		}
	}

	@Override
	public void close() {
		servidor.stop(0);
	}
}
