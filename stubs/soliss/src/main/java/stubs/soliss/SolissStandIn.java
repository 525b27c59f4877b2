package stubs.soliss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the SOLISS XML web service as ComunicacionSolissHelper calls it, over HTTPS on
 * 127.0.0.1 with a certificate made at start (clients trust it through getSocketFactoryCliente()).
 * POST Login/{gabinete} with the Base64 headers User and Pass answers &lt;Login&gt;&lt;token&gt;;
 * every other request must carry the header AuthToken (else 401); its XML body is kept (its
 * root's child elements) and answered &lt;Respuesta&gt;&lt;codigo&gt;n&lt;/codigo&gt;.
 */
@SuppressWarnings("deprecation")
public class SolissStandIn implements AutoCloseable {

	/** A request received with a valid token. */
	public static final class Peticion {
		public final String metodo;
		public final String ruta;
		public final Map<String, String> campos;

		Peticion(String metodo, String ruta, Map<String, String> campos) {
			this.metodo = metodo;
			this.ruta = ruta;
			this.campos = campos;
		}
	}

	private final String gabinete;
	private final String usuario;
	private final String password;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final List<Peticion> recibidas = Collections.synchronizedList(new ArrayList<Peticion>());
	private final HttpsServer servidor;
	private final SSLSocketFactory socketFactoryCliente;
	private final KeyStore almacen;

	public SolissStandIn(String gabinete, String usuario, String password) throws Exception {
		this(gabinete, usuario, password, 0);
	}

	public SolissStandIn(String gabinete, String usuario, String password, int porto) throws Exception {
		this.gabinete = gabinete;
		this.usuario = usuario;
		this.password = password;
		KeyPairGenerator xerador = KeyPairGenerator.getInstance("RSA");
		xerador.initialize(2048);
		KeyPair claves = xerador.generateKeyPair();
		X509V3CertificateGenerator certificado = new X509V3CertificateGenerator();
		X500Principal nome = new X500Principal("CN=127.0.0.1");
		certificado.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
		certificado.setIssuerDN(nome);
		certificado.setSubjectDN(nome);
		certificado.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		certificado.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		certificado.setPublicKey(claves.getPublic());
		certificado.setSignatureAlgorithm("SHA256WithRSA");
		certificado.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
		X509Certificate cert = certificado.generate(claves.getPrivate());
		almacen = KeyStore.getInstance("PKCS12");
		almacen.load(null, null);
		almacen.setKeyEntry("soliss", claves.getPrivate(), "soliss".toCharArray(), new Certificate[] { cert });
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(almacen, "soliss".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(almacen);
		SSLContext cliente = SSLContext.getInstance("TLS");
		cliente.init(null, tmf.getTrustManagers(), null);
		socketFactoryCliente = cliente.getSocketFactory();

		servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	/** Base address as SOLISS_WS_XML_URL_BASE holds it (operations are appended). */
	public String getUrl() {
		return "https://127.0.0.1:" + servidor.getAddress().getPort() + "/";
	}

	/** Sockets that trust this stand-in's certificate. */
	public SSLSocketFactory getSocketFactoryCliente() {
		return socketFactoryCliente;
	}

	public List<Peticion> getRecibidas() {
		return recibidas;
	}

	/**
	 * Runs on its own: PORT GABINETE USUARIO PASSWORD TRUSTSTORE. It writes its certificate to TRUSTSTORE
	 * (PKCS12, password "soliss"), which the web app's JVM takes as javax.net.ssl.trustStore, and prints
	 * each request kept.
	 */
	public static void main(String[] args) throws Exception {
		SolissStandIn soliss = new SolissStandIn(args[1], args[2], args[3], Integer.parseInt(args[0]));
		try (OutputStream saida = new java.io.FileOutputStream(args[4])) {
			soliss.almacen.store(saida, "soliss".toCharArray());
		}
		System.out.println("insert into control.configuracion_modulos (clave, valor) values ('SOLISS_WS_XML_URL_BASE', '" + soliss.getUrl()
				+ "') on conflict (clave) do update set valor = excluded.valor;");
		for (int vistas = 0;; Thread.sleep(1000)) {
			for (; vistas < soliss.recibidas.size(); vistas++) {
				System.out.println("request " + soliss.recibidas.get(vistas).metodo + " " + soliss.recibidas.get(vistas).ruta + " "
						+ soliss.recibidas.get(vistas).campos);
			}
		}
	}

	private void atender(HttpExchange intercambio) throws IOException {
		try {
			String ruta = intercambio.getRequestURI().getPath().substring(1);
			byte[] corpo = IOUtils.toByteArray(intercambio.getRequestBody());
			if (ruta.startsWith("Login/")) {
				String user = decodificar(intercambio.getRequestHeaders().getFirst("User"));
				String pass = decodificar(intercambio.getRequestHeaders().getFirst("Pass"));
				if (ruta.equals("Login/" + gabinete) && usuario.equals(user) && password.equals(pass)) {
					String token = UUID.randomUUID().toString();
					tokens.add(token);
					responder(intercambio, 200, "<Login><token>" + token + "</token></Login>");
				} else {
					responder(intercambio, 200, "<Login><Error>Credenciales no validas</Error></Login>");
				}
				return;
			}
			String token = intercambio.getRequestHeaders().getFirst("AuthToken");
			if (token == null || !tokens.contains(token)) {
				responder(intercambio, 401, "<Respuesta><Error>Token no valido</Error></Respuesta>");
				return;
			}
			Map<String, String> campos = new LinkedHashMap<>();
			if (corpo.length > 0) {
				DocumentBuilderFactory factoria = DocumentBuilderFactory.newInstance();
				factoria.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Element raiz = factoria.newDocumentBuilder().parse(new ByteArrayInputStream(corpo)).getDocumentElement();
				for (Node fillo = raiz.getFirstChild(); fillo != null; fillo = fillo.getNextSibling()) {
					if (fillo instanceof Element) {
						campos.put(((Element) fillo).getTagName(), fillo.getTextContent());
					}
				}
			}
			recibidas.add(new Peticion(intercambio.getRequestMethod(), ruta, campos));
			responder(intercambio, 200, "<Respuesta><codigo>" + recibidas.size() + "</codigo></Respuesta>");
		} catch (Exception e) {
			responder(intercambio, 500, "<Respuesta><Error>" + e + "</Error></Respuesta>");
		} finally {
			intercambio.close();
		}
	}

	private static String decodificar(String valor) {
		return valor == null ? null : new String(Base64.getDecoder().decode(valor.trim()), StandardCharsets.UTF_8);
	}

	private static void responder(HttpExchange intercambio, int estado, String xml) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "application/xml");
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
