/*
 * Drives the insurer-communication pages through MockMvc on the full web context, over demo data
 * reseeded before each test. The before-method saves the current values of three configuration
 * keys and the after-method writes them back, so the test can point those keys at local test
 * servers without affecting other tests. The one test sends a report and then a message. It then
 * tries the invoice without a certificate in the web session, then with one. Each step is checked
 * against what the local insurer server received and against the sent-communication rows in the
 * database. Every page request goes through pedir with one shared mock session.
 */
package es.selrador.fcpw.plinper.controller.expedientes.comunicacion.caser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;
import javax.sql.DataSource;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import stubs.caser.CaserStandIn;
import stubs.sinaturafacturas.SinaturaFacturasStandIn;

/**
 * Comunicación con Caser do expediente DEMO-CASER de sql/tablet-demo.sql polas páxinas, contra os
 * substitutos de Caser e do servizo de sinatura: o informe, unha mensaxe, e a factura asinada co
 * certificado cargado na sesión.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class ComunicacionCaserControllerTest {

	// Every key listed here is saved in sementar and restored in restaurar, so adding a key is
	// enough to have it put back after the test.
	private static final String[] AXUSTES = { "CASER_URL", "WS_SINATURA_FACTURAS", "CLAVE_CIFRADO" };

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private JdbcTemplate jdbc;

	private MockMvc mvc;

	private MockHttpSession sesionWeb;

	// Holds null for a key that had no row, which axuste turns into deleting the row instead of
	// inserting one.
	private final Map<String, String> previos = new HashMap<String, String>();

	@Before
	public void sementar() {
		// Re-running the demo script resets the demo case, so the counts of three received calls
		// and three sent rows start from nothing.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		for (String clave : AXUSTES) {
			// queryForList is used instead of queryForObject so that a missing key gives an empty
			// list, stored as null, rather than an exception.
			List<String> valor = jdbc.queryForList("select valor from control.configuracion_modulos where clave = ?", String.class, clave);
			previos.put(clave, valor.isEmpty() ? null : valor.get(0));
		}
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
		sesionWeb = new MockHttpSession();
		// These ids must exist in the rows the script has just loaded.
		sesionWeb.setAttribute("PLINPER_SESSION_PERSONAL_ID", 916001L);
		sesionWeb.setAttribute("PLINPER_SESSION_GABINETE_ID", 900001L);
	}

	@After
	public void restaurar() {
		for (String clave : AXUSTES) {
			axuste(clave, previos.get(clave));
		}
	}

	@Test
	public void informeMensaxeEFacturaAsinadaChegan() throws Exception {
		// Try-with-resources closes both local servers even when an assertion fails, and their
		// URLs are only known once they exist, so the settings are written inside the block.
		try (CaserStandIn caser = new CaserStandIn("gab-caser", "clave-caser"); SinaturaFacturasStandIn sinatura = new SinaturaFacturasStandIn()) {
			axuste("CASER_URL", caser.getUrl());
			axuste("WS_SINATURA_FACTURAS", sinatura.url());
			// The setting receives the Base64 text of 16 raw bytes.
			axuste("CLAVE_CIFRADO", Base64.getEncoder().encodeToString("clave-aes-de-16b".getBytes(StandardCharsets.UTF_8)));

			// A null "error" entry in the model means the page reported no failure; entry 0 of the
			// received list is the first call the insurer server got, which must be the report.
			assertNull(pedir(post("/expedientes/comunicacion/caser/informe.htm").param("definitivo", "true")).get("error"));
			assertEquals("service.EnvioInformePericial", caser.getRecibidas().get(0).tipo);
			Map<String, Object> paxina = pedir(fileUpload("/expedientes/comunicacion/caser/mensaje.htm").param("tipo", "PRIMER_CONTACTO")
					.param("fecha", "2026-03-02").param("texto", "Contactado co asegurado"));
			assertNull(paxina.get("error"));
			// Entry 1 is the second call, the message, and its fields carry the typed text and the
			// intervention id that pedir adds.
			assertEquals("Contactado co asegurado", caser.getRecibidas().get(1).campos.get("texto"));
			assertEquals("916001", caser.getRecibidas().get(1).campos.get("expediente"));

			// Sen certificado na sesión a factura non se asina; a clave mala non o carga
			assertEquals("Cargue antes el certificado de firma", pedir(post("/expedientes/comunicacion/caser/factura.htm")).get("error"));
			// These uploads go straight through mvc.perform because their model is not read; the
			// outcome is read from the session attribute afterwards, and the wrong password must
			// leave it unset.
			mvc.perform(fileUpload("/expedientes/facturacion/firma/certificado.htm").file(new MockMultipartFile("certificado", certificado()))
					.param("clave", "mala").param("intervencionId", "916001").session(sesionWeb));
			assertNull(sesionWeb.getAttribute("PLINPER_SESSION_CERTIFICADO"));
			mvc.perform(fileUpload("/expedientes/facturacion/firma/certificado.htm").file(new MockMultipartFile("certificado", certificado()))
					.param("clave", "clave-proba").param("intervencionId", "916001").session(sesionWeb));
			// With the certificate now in the session, the invoice becomes the third received
			// call; the database count of 3 covers the report, message and invoice, so the earlier
			// refused invoice must not be stored as sent.
			paxina = pedir(post("/expedientes/comunicacion/caser/factura.htm"));
			assertEquals("Factura firmada enviada a Caser", paxina.get("mensaje"));
			assertEquals(3, caser.getRecibidas().size());
			assertEquals(Integer.valueOf(3), jdbc.queryForObject("select count(*) from comunicaciones.comunicacion where tipo_entidad = 'INTERVENCION'"
					+ " and id_entidad = 916001 and enviada", Integer.class));
		}
	}

	private Map<String, Object> pedir(MockHttpServletRequestBuilder peticion) throws Exception {
		// Returns the model of the rendered view so that callers can read its "error" and
		// "mensaje" entries.
		return mvc.perform(peticion.param("intervencionId", "916001").session(sesionWeb)).andReturn().getModelAndView().getModel();
	}

	private void axuste(String clave, String valor) {
		// Delete followed by an optional insert replaces the value, and with a null value it
		// leaves the key absent.
		jdbc.update("delete from control.configuracion_modulos where clave = ?", clave);
		if (valor != null) {
			jdbc.update("insert into control.configuracion_modulos (clave, valor) values (?, ?)", clave, valor);
		}
	}

	@SuppressWarnings("deprecation")
	private static byte[] certificado() throws Exception {
		KeyPair claves = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		X509V3CertificateGenerator xerador = new X509V3CertificateGenerator();
		X500Principal nome = new X500Principal("CN=Gabinete demo, C=ES");
		xerador.setSerialNumber(BigInteger.ONE);
		xerador.setIssuerDN(nome);
		xerador.setSubjectDN(nome);
		// Back-dating by 60000 ms keeps a small clock difference from making the certificate not
		// yet valid; 86400000 ms is 24 hours of validity.
		xerador.setNotBefore(new Date(System.currentTimeMillis() - 60000L));
		xerador.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		xerador.setPublicKey(claves.getPublic());
		xerador.setSignatureAlgorithm("SHA256withRSA");
		KeyStore almacen = KeyStore.getInstance("PKCS12");
		// load(null, null) initialises an empty keystore, which KeyStore requires before any entry
		// can be set.
		almacen.load(null, null);
		almacen.setKeyEntry("sinatura", claves.getPrivate(), "clave-proba".toCharArray(),
				new Certificate[] { xerador.generate(claves.getPrivate()) });
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		// The store and the key entry share one password, the one the second upload sends.
		almacen.store(saida, "clave-proba".toCharArray());
		return saida.toByteArray();
	}
}
