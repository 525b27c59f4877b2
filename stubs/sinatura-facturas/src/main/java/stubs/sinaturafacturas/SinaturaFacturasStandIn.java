package stubs.sinaturafacturas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the Facturae signing service as FacturaDigitalHelper.firmarFacturae calls it: a
 * multipart/form-data POST with the parts clave, usuario (optional), factura (the XML) and
 * certificado (PKCS#12). It opens the certificate with the password, signs the invoice with its
 * key (enveloped XML-DSig, RSA-SHA256, certificate in KeyInfo) and answers
 * &lt;resposta&gt;&lt;codigo&gt;0&lt;/codigo&gt;&lt;factura&gt;signed invoice&lt;/factura&gt;&lt;/resposta&gt;;
 * a certificate it can't open gives codigo 2 and an erro, an invoice it can't read codigo 3.
 */
public class SinaturaFacturasStandIn implements AutoCloseable {

	private final HttpServer servidor;

	private final List<String> usuarios = Collections.synchronizedList(new ArrayList<String>());

	/** Set when it runs on its own: each request served is printed, one line. */
	private volatile boolean imprimir;

	public SinaturaFacturasStandIn() throws IOException {
		this(0);
	}

	public SinaturaFacturasStandIn(int porto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	/** URL of the service on this machine. */
	public String url() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/sinatura";
	}

	/** Runs on its own: PORT. */
	public static void main(String[] args) throws IOException {
		SinaturaFacturasStandIn sinatura = new SinaturaFacturasStandIn(Integer.parseInt(args[0]));
		sinatura.imprimir = true;
		System.out.println("insert into control.configuracion_modulos (clave, valor) values ('WS_SINATURA_FACTURAS', '" + sinatura.url()
				+ "') on conflict (clave) do update set valor = excluded.valor;");
	}

	/** The usuario part of each request received (null when it was not sent). */
	public List<String> usuarios() {
		return usuarios;
	}

	private void atender(HttpExchange intercambio) throws IOException {
		String resposta;
		try {
			Map<String, byte[]> partes = partes(IOUtils.toByteArray(intercambio.getRequestBody()),
					intercambio.getRequestHeaders().getFirst("Content-Type"));
			usuarios.add(partes.containsKey("usuario") ? new String(partes.get("usuario"), StandardCharsets.UTF_8) : null);
			if (imprimir) {
				System.out.println("request " + partes.keySet() + " usuario " + usuarios.get(usuarios.size() - 1));
			}
			resposta = asinar(partes);
		} catch (Exception e) {
			resposta = erro(1, "Petición non válida: " + e.getMessage());
		}
		byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		intercambio.sendResponseHeaders(200, corpo.length);
		try (OutputStream saida = intercambio.getResponseBody()) {
			saida.write(corpo);
		}
	}

	private static Map<String, byte[]> partes(byte[] corpo, String tipo) throws Exception {
		MimeMultipart multipart = new MimeMultipart(new ByteArrayDataSource(corpo, tipo));
		Map<String, byte[]> partes = new HashMap<String, byte[]>();
		for (int i = 0; i < multipart.getCount(); i++) {
			BodyPart parte = multipart.getBodyPart(i);
			String nome = new ContentDisposition(parte.getHeader("Content-Disposition")[0]).getParameter("name");
			partes.put(nome, IOUtils.toByteArray(parte.getInputStream()));
		}
		return partes;
	}

	private static String asinar(Map<String, byte[]> partes) throws Exception {
		KeyStore almacen = KeyStore.getInstance("PKCS12");
		char[] clave = new String(partes.get("clave"), StandardCharsets.UTF_8).toCharArray();
		String alias;
		try {
			almacen.load(new ByteArrayInputStream(partes.get("certificado")), clave);
			alias = almacen.aliases().nextElement();
		} catch (Exception e) {
			return erro(2, "Non se pode abrir o certificado: " + e.getMessage());
		}
		Document factura;
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			factura = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(partes.get("factura")));
		} catch (Exception e) {
			return erro(3, "Factura non válida: " + e.getMessage());
		}
		XMLSignatureFactory dsig = XMLSignatureFactory.getInstance("DOM");
		Reference referencia = dsig.newReference("", dsig.newDigestMethod(DigestMethod.SHA256, null),
				Collections.singletonList(dsig.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
		SignedInfo info = dsig.newSignedInfo(
				dsig.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				dsig.newSignatureMethod("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", null),
				Collections.singletonList(referencia));
		KeyInfoFactory claves = dsig.getKeyInfoFactory();
		X509Certificate certificado = (X509Certificate) almacen.getCertificate(alias);
		dsig.newXMLSignature(info, claves.newKeyInfo(Collections.singletonList(
				claves.newX509Data(Collections.singletonList(certificado)))))
				.sign(new DOMSignContext((PrivateKey) almacen.getKey(alias, clave), factura.getDocumentElement()));

		Document resposta = factura.getImplementation().createDocument(null, "resposta", null);
		Element codigo = resposta.createElement("codigo");
		codigo.setTextContent("0");
		resposta.getDocumentElement().appendChild(codigo);
		Element contido = resposta.createElement("factura");
		contido.appendChild(resposta.importNode(factura.getDocumentElement(), true));
		resposta.getDocumentElement().appendChild(contido);
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(resposta), new StreamResult(saida));
		return new String(saida.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String erro(int codigo, String texto) {
		return "<resposta><codigo>" + codigo + "</codigo><erro>" + texto.replace("&", "&amp;").replace("<", "&lt;")
				+ "</erro></resposta>";
	}

	@Override
	public void close() {
		servidor.stop(0);
	}

}
