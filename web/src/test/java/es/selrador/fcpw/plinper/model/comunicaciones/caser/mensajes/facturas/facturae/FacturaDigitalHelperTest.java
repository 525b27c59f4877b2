/*
 * Runs FacturaDigitalHelper.firmarFacturae against one SinaturaFacturasStandIn started for the
 * whole class. It uses a self-signed RSA certificate whose key is packed into an in-memory PKCS#12
 * keystore. The firmar helper sends a fixed Facturae document, the keystore bytes, a keystore
 * password and a user. The tests then check the returned XML and its signature, the users the
 * server recorded, and the exceptions for a failing signature and for a port with no listener.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.exceptions.ConexionException;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.exceptions.FirmaException;
import es.selrador.fcpw.proba.ContextoProba;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import stubs.sinaturafacturas.SinaturaFacturasStandIn;

/**
 * Sinatura da factura Facturae: firmarFacturae envía factura, certificado PKCS#12 (feito aquí) e a
 * súa clave ao servizo de sinatura (stand-in) e devolve a factura asinada que este responde.
 */
public class FacturaDigitalHelperTest {

	/**
	 * Holds a single CorporateName, so the signed output can be checked to keep the original
	 * content, including its non-ASCII letter.
	 */
	private static final String FACTURA = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<fe:Facturae xmlns:fe=\"http://www.facturae.es/Facturae/2009/v3.2/Facturae\"><Parties><SellerParty>"
			+ "<CorporateName>Peritos da Coruña SL</CorporateName></SellerParty></Parties></fe:Facturae>";

	/**
	 * Shared by both tests. Its usuarios list grows with every call, so the assertions read only
	 * its last entry.
	 */
	private static SinaturaFacturasStandIn servizo;

	/**
	 * Kept apart from the keystore so the returned signature can be checked against its public
	 * key.
	 */
	private static X509Certificate certificado;

	/**
	 * Read through a new ByteArrayInputStream on each call, so every signing gets the whole
	 * keystore from the start.
	 */
	private static byte[] p12;

	@BeforeClass
	public static void certificadoEServizo() throws Exception {
		KeyPair claves = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		X509V3CertificateGenerator xerador = new X509V3CertificateGenerator();
		X500Principal nome = new X500Principal("CN=Gabinete Proba, O=Proba, C=ES");
		xerador.setSerialNumber(BigInteger.ONE);
		xerador.setIssuerDN(nome);
		xerador.setSubjectDN(nome);
		// Validity runs from one minute in the past to 86400000 ms (one day) ahead, so the
		// certificate is already valid when the tests run.
		xerador.setNotBefore(new Date(System.currentTimeMillis() - 60000L));
		xerador.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		xerador.setPublicKey(claves.getPublic());
		xerador.setSignatureAlgorithm("SHA256withRSA");
		// Self-signed: the same principal is issuer and subject, and the certificate is signed
		// with its own private key.
		certificado = xerador.generate(claves.getPrivate());
		KeyStore almacen = KeyStore.getInstance("PKCS12");
		// Loading with nulls creates an empty keystore. setKeyEntry and store throw on a keystore
		// that has not been loaded.
		almacen.load(null, null);
		almacen.setKeyEntry("sinatura", claves.getPrivate(), "clave-proba".toCharArray(), new Certificate[] { certificado });
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		almacen.store(saida, "clave-proba".toCharArray());
		p12 = saida.toByteArray();
		servizo = new SinaturaFacturasStandIn();
	}

	@AfterClass
	public static void pechar() {
		servizo.close();
	}

	private static byte[] firmar(String url, String clave, String usuario) throws Exception {
		return FacturaDigitalHelper.firmarFacturae(url, new ByteArrayInputStream(FACTURA.getBytes(StandardCharsets.UTF_8)),
				new ByteArrayInputStream(p12), clave.toCharArray(), usuario);
	}

	@Test
	public void devolveAFacturaAsinadaCoCertificado() throws Exception {
		byte[] asinada = firmar(servizo.url(), "clave-proba", "xestor");
		assertEquals("xestor", servizo.usuarios().get(servizo.usuarios().size() - 1));
		// Decoding as ISO-8859-1 maps every byte to one char, so the XML declaration can be found
		// whatever bytes the body holds.
		assertTrue(new String(asinada, StandardCharsets.ISO_8859_1).contains("encoding=\"ISO-8859-1\""));

		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		// Namespace awareness is needed for getLocalName and getElementsByTagNameNS. Without it,
		// the prefixed root would have no local name.
		Document factura = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(asinada));
		assertEquals("Facturae", factura.getDocumentElement().getLocalName());
		assertEquals("Peritos da Coruña SL", factura.getElementsByTagName("CorporateName").item(0).getTextContent());
		NodeList sinaturas = factura.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		assertEquals(1, sinaturas.getLength());
		XMLSignature sinatura = XMLSignatureFactory.getInstance("DOM")
				.unmarshalXMLSignature(new DOMValidateContext(certificado.getPublicKey(), sinaturas.item(0)));
		// Validating against the generated certificate's public key passes only if the document
		// was signed with the key inside the keystore that was sent.
		assertTrue(sinatura.validate(new DOMValidateContext(certificado.getPublicKey(), sinaturas.item(0))));
	}

	@Test
	public void oErroDoServizoEAFaltaDeConexionDanExcepcions() throws Exception {
		try {
			// A wrong keystore password makes the service answer with error 2, which reaches the
			// caller as a FirmaException. The null user is recorded as null.
			firmar(servizo.url(), "clave-mala", null);
			fail();
		} catch (FirmaException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Erro na sinatura de factura, 2: Non se pode abrir o certificado"));
			assertNull(servizo.usuarios().get(servizo.usuarios().size() - 1));
		}
		try {
			// A free port with nothing listening makes the connection fail, and this surfaces as
			// ConexionException rather than FirmaException.
			firmar("http://127.0.0.1:" + ContextoProba.portoLibre() + "/sinatura", "clave-proba", "xestor");
			fail();
		} catch (ConexionException e) {
			// ninguén escoita nese porto
		}
	}

}
