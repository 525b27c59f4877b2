/*
 * Integration tests that download the documents of the demo data through the real Spring MVC setup
 * and check what they contain. Before each test the demo SQL script is rerun, file repository
 * 900001 is pointed at a new temporary directory holding two classpath images, and a MockMvc is
 * built on the web context. Each request goes through pedir, which loads a user by login inside a
 * transaction and puts it in a fresh mock session. descargar adds status and content-type checks.
 * texto, textoPaxinado and imaxes read the returned PDFs with iText, and Apache POI reads the
 * Excel export.
 */
package es.selrador.fcpw.plinper.controller.expedientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.StreamUtils;
import org.springframework.web.context.WebApplicationContext;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

/**
 * Documentos da intervención demo (sql/tablet-demo.sql, 900001) descargados polos seus
 * controladores a través do DispatcherServlet, co usuario "facturador" na sesión.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The data configuration is the parent context and the servlet configuration the child, so
		// controllers see the data beans while the test autowires from the child.
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class DocumentosControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private PlatformTransactionManager transactionManager;

	// Rebuilt in every @Before, after the data is seeded, so no request state carries over between
	// tests.
	private MockMvc mvc;

	@Before
	public void sementar() throws Exception {
		// Reruns the demo script before every test, so the fixed ids used below (900001, 913001,
		// 916001…) come from it in each test.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		File ficheros = Files.createTempDirectory("plinper-documentos").toFile();
		// Repository 900001 now resolves files under this test's temporary directory, so
		// controllers look for stored images there and not in a configured path.
		new JdbcTemplate(dataSource).update("update comun.repositorio_ficheros set path = ? where id = 900001", ficheros.getPath());
		// Set on every run; the report test then looks for the text "Daños propios" in the PDF.
		new JdbcTemplate(dataSource).update("update expedientes.valoracion_autos set tipo_garantia = ? where id = 900001", "DANOS_PROPIOS");
		new File(ficheros, "demo").mkdirs();
		// Files.copy fails if the target already exists, which cannot happen here because the
		// directory is new on every run.
		for (String imaxe : new String[] { "foto-913001.png", "cabecera-913001.png" }) {
			Files.copy(new ClassPathResource("sql/" + imaxe).getInputStream(), new File(ficheros, "demo/" + imaxe).toPath());
		}
		// Built from the whole web context, so requests pass through the DispatcherServlet with
		// its configured interceptors and views.
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
	}

	@Test
	public void informePericialCoaFotoEOAvanceDaVisita() throws Exception {
		// descargar has already asserted status 200 and the PDF content type; textoPaxinado also
		// requires the "N de N" page footer.
		byte[] pdf = descargar("/expedientes/expediente/intervencion/informe.htm?intervencionId=900001", "facturador", "application/pdf");
		String texto = textoPaxinado(pdf);
		for (String esperado : new String[] { "DEMO-1-1", "Asegurado demo", "1234-BCD", "4000,00", "Frontal do vehículo",
				"Avance para a reparación do faro", "Tipo de intervención", "Datos del expediente", "Valoración de daños", "Fotografías", "Daños propios" }) {
			// The message carries the whole extracted text, so a failure shows what the PDF
			// actually contained.
			assertTrue(esperado + " en\n" + texto, texto.contains(esperado));
		}
		// Na portada, o perito responsable da intervención (non quen descarga o informe)
		assertTrue(texto, PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1).contains("Perito demo"));
		// A marca de auga (595x842) en cada páxina, a foto da visita (4:3, reducida) e a cabeceira e o pé do gabinete (10:3)
		Set<String> proporcions = new HashSet<String>();
		// Sizes are the pixel dimensions stored in each image object, not the size at which it is
		// drawn on the page.
		for (String imaxe : imaxes(pdf)) {
			String[] lados = imaxe.split("x");
			// The watermark size is kept literally; any other image becomes its width/height ratio
			// times 3, rounded. For example 800x600 gives 4.0, so "4:3", and 1000x300 gives 10.0,
			// so "10:3".
			proporcions.add(imaxe.equals("595x842") ? imaxe : Math.round(Double.parseDouble(lados[0]) / Double.parseDouble(lados[1]) * 3) + ":3");
		}
		// Set equality requires each of the three kinds to appear and no other; repeated
		// watermarks on several pages collapse into one entry.
		assertEquals(new HashSet<String>(Arrays.asList("595x842", "4:3", "10:3")), proporcions);
		// Os de DEMO-2-1 e DEMO-CASER-1, ligados desde as súas páxinas
		String demo2 = texto(descargar("/expedientes/expediente/intervencion/informe.htm?intervencionId=900002", "facturador", "application/pdf"));
		// Uses texto rather than textoPaxinado, so this report is not checked for the page footer.
		assertTrue(demo2, demo2.contains("5678-FGH") && demo2.contains("Perito demo"));
		assertTrue(texto(descargar("/expedientes/expediente/intervencion/informe.htm?intervencionId=916001", "facturador", "application/pdf")).contains("9161-CSR"));
	}

	@Test
	public void informePericialDeWs1aCoaSuaValoracionDeDiversos() throws Exception {
		// O usuario "ws", administrador do Gabinete WS cos permisos de rol da demo, abre o informe e o formulario de control
		assertNull(pedir("/control/gabinete/editar.htm", "ws").getRedirectedUrl());
		// A null redirect on the previous request means the control form was rendered and not
		// redirected elsewhere.
		assertTrue(texto(descargar("/expedientes/expediente/intervencion/informe.htm?intervencionId=912001", "ws", "application/pdf")).contains("WS-1-A"));
	}

	@Test
	public void imaxeDaCabeceiraDosInformesDoGabinete() throws Exception {
		// Fetched with content type image/png rather than application/pdf.
		byte[] imaxe = descargar("/entorno/configuracion/informes/cabecera.htm", "facturador", "image/png");
		// Compared byte for byte with the same classpath file that sementar copied into the
		// temporary repository.
		assertTrue(Arrays.equals(StreamUtils.copyToByteArray(new ClassPathResource("sql/cabecera-913001.png").getInputStream()), imaxe));
	}

	@Test
	public void facturaMinutaELiquidacion() throws Exception {
		// Invoice 913001, and later the minute, settlement and billable settlement, each go
		// through textoPaxinado, so every one must also carry the page footer.
		String factura = textoPaxinado(descargar("/expedientes/facturacion/factura/pdf.htm?facturaId=913001", "facturador", "application/pdf"));
		assertTrue(factura, factura.contains("F-913001") && factura.contains("Peritación DEMO-1-1") && factura.contains("Honorarios"));
		String minuta = textoPaxinado(descargar("/expedientes/facturacion/minuta/pdf.htm?intervencionId=900001", "facturador", "application/pdf"));
		assertTrue(minuta, minuta.contains("M-913001") && minuta.contains("Honorarios da peritación"));
		String liquidacion = textoPaxinado(descargar("/expedientes/facturacion/liquidacion/pdf.htm?liquidacionId=913001", "facturador", "application/pdf"));
		assertTrue(liquidacion, liquidacion.contains("L-913001") && liquidacion.contains("Honorarios do perito"));
		String facturable = textoPaxinado(descargar("/expedientes/facturacion/liquidacionFacturable/pdf.htm?liquidacionId=913001", "facturador",
				"application/pdf"));
		assertTrue(facturable, facturable.contains("913001") && facturable.contains("Liquidación ao perito da DEMO-1-1"));
		// The self-invoice is read with texto only, with no page-count check.
		String autofactura = texto(descargar("/expedientes/facturacion/liquidacionFacturable/autofactura.htm?liquidacionId=913001", "facturador",
				"application/pdf"));
		// The expected string is one extracted line, so the base, percentage and amount must be
		// laid out in this order with single spaces.
		assertTrue(autofactura, autofactura.contains("Liquidación ao perito da DEMO-1-1") && autofactura.contains("100,00 € 15,00 % 15,00 €"));
		// Os da intervención Caser demo (DEMO-CASER-1), ligados desde a súa páxina
		assertTrue(texto(descargar("/expedientes/facturacion/minuta/pdf.htm?intervencionId=916001", "facturador", "application/pdf")).contains("M-916001"));
		// The Caser demo invoice must show the client's name and tax id as well as its number.
		String facturaCaser = texto(descargar("/expedientes/facturacion/factura/pdf.htm?facturaId=916001", "facturador", "application/pdf"));
		assertTrue(facturaCaser, facturaCaser.contains("F-916001") && facturaCaser.contains("Caser demo SA") && facturaCaser.contains("A28000001"));
	}

	@Test
	public void senPermisoDeFacturacionNinEstatisticasVaiANonAutorizado() throws Exception {
		// The same URL that facturador downloads above is redirected for perito2, so access
		// depends on the session user and not on the URL.
		assertEquals("/no-autorizado.htm", pedir("/expedientes/facturacion/factura/pdf.htm?facturaId=913001", "perito2").getRedirectedUrl());
		assertEquals("/no-autorizado.htm", pedir("/expedientes/estadistica/excel.htm?fechaDesde=2020-01-01&fechaHasta=2020-01-31", "perito2")
				.getRedirectedUrl());
	}

	@Test
	public void estatisticasDoDiaDeAperturaDaIntervencion() throws Exception {
		// A intervención demo ábrese hai sete días; o seu importe (sen total de valoración) cae no rango "imp. < 1000"
		String dia = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 7 * 24 * 3600000L));
		// The date is exactly seven days back (7 × 24 × 3,600,000 = 604,800,000 ms) and is used as
		// both bounds; limites=1000 asks for a single amount bucket.
		byte[] excel = descargar("/expedientes/estadistica/excel.htm?fechaDesde=" + dia + "&fechaHasta=" + dia + "&limites=1000",
				"facturador", "application/vnd.ms-excel");
		// getSheet returns null if no sheet has this name, and the next line would then throw a
		// NullPointerException.
		HSSFSheet folla = new HSSFWorkbook(new ByteArrayInputStream(excel)).getSheet("Estadística");
		assertEquals("Intervenciones", folla.getRow(1).getCell(0).getStringCellValue());
		// Cells are doubles, so a delta of 0 asks for an exact match.
		assertEquals(1, folla.getRow(1).getCell(1).getNumericCellValue(), 0);
		// Row 0 holds the bucket headers and row 1 the counts, so column 2 is the first bucket.
		assertEquals("imp. < 1000", folla.getRow(0).getCell(2).getStringCellValue());
		assertEquals(1, folla.getRow(1).getCell(2).getNumericCellValue(), 0);
		// Row 20 holds the minutes total; the test pins both its label and its value.
		assertEquals("Total minutas", folla.getRow(20).getCell(0).getStringCellValue());
		assertEquals(242, folla.getRow(20).getCell(1).getNumericCellValue(), 0);
		// Desde ese día ata hoxe tamén a intervención bloqueada DEMO-2-1, aberta hai dous días
		String hoxe = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Widening the range up to today with two limits changes only the intervention count,
		// which is the only value checked.
		excel = descargar("/expedientes/estadistica/excel.htm?fechaDesde=" + dia + "&fechaHasta=" + hoxe + "&limites=500,1000",
				"facturador", "application/vnd.ms-excel");
		assertEquals(2, new HSSFWorkbook(new ByteArrayInputStream(excel)).getSheet("Estadística").getRow(1).getCell(1).getNumericCellValue(), 0);
	}

	// The URL is used as the assertion message, so a failed status names the request that caused
	// it.
	private byte[] descargar(String url, String login, String tipo) throws Exception {
		MockHttpServletResponse resposta = pedir(url, login);
		assertEquals(url, 200, resposta.getStatus());
		assertEquals(tipo, resposta.getContentType());
		return resposta.getContentAsByteArray();
	}

	/** Petición na sesión dun usuario da demo, gardada como a garda o formulario de acceso. */
	private MockHttpServletResponse pedir(String url, final String login) throws Exception {
		// A new session on each call means no attribute is kept from one request to the next.
		final MockHttpSession sesion = new MockHttpSession();
		// getCurrentSession needs an active transaction, which the TransactionTemplate provides
		// around the lookup.
		new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				// uniqueResult gives null when no Personal has the login, which makes the next
				// line throw, and it throws if more than one matches.
				Personal personal = (Personal) sessionFactory.getCurrentSession()
						.createQuery("from Personal p where p.usuario.login = :login").setParameter("login", login).uniqueResult();
				// Both the user and their Personal record are stored, so controllers that read
				// either one find them.
				UsuarioSessionManager.setUsuarioActual(sesion, personal.getUsuario());
				PlinperSessionHelper.setPersonal(sesion, personal);
			}
		});
		// getResponse is returned even for redirects, so callers can inspect getRedirectedUrl
		// instead of a status.
		return mvc.perform(get(url).session(sesion)).andReturn().getResponse();
	}

	// iText pages are 1-based; a newline after each page keeps the end of one page from running
	// into the start of the next.
	private static String texto(byte[] pdf) throws Exception {
		PdfReader lido = new PdfReader(pdf);
		StringBuilder texto = new StringBuilder();
		for (int paxina = 1; paxina <= lido.getNumberOfPages(); paxina++) {
			texto.append(PdfTextExtractor.getTextFromPage(lido, paxina)).append('\n');
		}
		return texto.toString();
	}

	/** O texto do PDF, coa última páxina numerada co total de páxinas. */
	private static String textoPaxinado(byte[] pdf) throws Exception {
		// The PDF is parsed twice, once for the text and once to count the pages. For example, a
		// 3-page PDF must contain "3 de 3".
		String texto = texto(pdf);
		int paxinas = new PdfReader(pdf).getNumberOfPages();
		assertTrue(texto, texto.contains(paxinas + " de " + paxinas));
		return texto;
	}

	/** Tamaño (ancho x alto en píxeles) das imaxes debuxadas nas páxinas. */
	private static List<String> imaxes(byte[] pdf) throws Exception {
		// Each page gets its own content parser, and the anonymous listener adds to the shared
		// list in page order.
		PdfReader lido = new PdfReader(pdf);
		final List<String> imaxes = new ArrayList<String>();
		for (int paxina = 1; paxina <= lido.getNumberOfPages(); paxina++) {
			new PdfReaderContentParser(lido).processContent(paxina, new RenderListener() {
				@Override
				public void renderImage(ImageRenderInfo imaxe) {
					try {
						// renderImage cannot throw a checked exception, so an IOException from
						// getImage is wrapped in an unchecked one.
						PdfDictionary datos = imaxe.getImage().getDictionary();
						imaxes.add(datos.getAsNumber(PdfName.WIDTH).intValue() + "x" + datos.getAsNumber(PdfName.HEIGHT).intValue());
					} catch (java.io.IOException e) {
						throw new IllegalStateException(e);
					}
				}

				// Only images matter here, so the text callbacks do nothing.
				@Override
				public void renderText(TextRenderInfo texto) {
				}

				@Override
				public void beginTextBlock() {
				}

				@Override
				public void endTextBlock() {
				}
			});
		}
		return imaxes;
	}
}
