/*
 * Checks ImportadorHelper.getDireccion, which takes the postal code, locality and province name
 * read from a spreadsheet row and returns a Direccion resolved against the saved toponyms.
 * Problems are added to a Set of messages tagged with the entity name. The file also binds toponym
 * codes into a Direccion through Spring's DataBinder and three property editors. The @Before
 * method saves one province, one municipality and two localities with postal codes in the current
 * Hibernate session, and the class-level @Transactional rolls back each test's writes. Every test
 * therefore starts from the same fixture.
 */
package es.selrador.fcpw.plinper.model.maestras.importador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.LocalidadCP;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;

import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;
import es.selrador.fcpw.plinper.util.controller.LocalidadPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.MunicipioPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.ProvinciaPropertyEditor;

import java.util.HashSet;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.DataBinder;

/**
 * J44: enderezos das filas dun Excel de datos mestres contra os topónimos (provincia polo código
 * postal, localidade exacta ou a máis próxima, erros do que non casa); J51: os mesmos topónimos
 * ligados nun formulario polos seus códigos.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml")
@Transactional
public class ImportadorHelperTest {

	@Autowired
	private ImportadorHelper importadorHelper;

	@Autowired
	private ToponimosService toponimosService;

	/**
	 * This is the factory for the transaction-bound session that the fixtures are saved into and
	 * that tests read back from.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	@Before
	public void toponimos() {
		// getCurrentSession ties these saves to the transaction Spring opens around each test, so
		// the rollback also removes them.
		Session sesion = sessionFactory.getCurrentSession();
		Provincia provincia = new Provincia();
		provincia.setCodigo("P9");
		provincia.setProvincia("PROBA");
		sesion.save(provincia);
		Municipio municipio = new Municipio();
		municipio.setCodigo("M9001");
		municipio.setMunicipio("MUNICIPIO PROBA");
		municipio.setProvincia(provincia);
		sesion.save(municipio);
		// The first locality is stored with its article after a comma, as CORUÑA, LA, under postal
		// code 99001.
		localidade(sesion, "L900101", "CORUÑA, LA", "99001", municipio);
		localidade(sesion, "L900102", "ARTEIXO", "99002", municipio);
	}

	@Test
	public void filaDoExcelDaUnEnderezoCompleto() {
		// A fresh workbook row stands in for a spreadsheet row: column 0 holds the postal code as
		// a number and column 1 holds the locality name.
		XSSFRow fila = new XSSFWorkbook().createSheet().createRow(0);
		// The code is stored as the double 99001d. getStringCellValue still has to produce text
		// that resolves to postal code 99001, as the later getCodigoPostal assertion confirms.
		fila.createCell(0).setCellValue(99001d);
		fila.createCell(1).setCellValue("LA CORUÑA");
		Set<String> erros = new HashSet<String>();

		// The written name LA CORUÑA puts the article first, yet it must match the stored CORUÑA,
		// LA. The province, municipality and postal code are then all taken from that locality.
		Direccion direccion = importadorHelper.getDireccion(importadorHelper.getStringCellValue(fila, 0),
				importadorHelper.getStringCellValue(fila, 1), null, "PROBA", erros, "Taller 1", true);
		assertEquals("L900101", direccion.getLocalidad().getCodigo());
		assertEquals("M9001", direccion.getMunicipio().getCodigo());
		assertEquals("P9", direccion.getProvincia().getCodigo());
		assertEquals("99001", direccion.getCodigoPostal());
		assertTrue(erros.toString(), erros.isEmpty());
	}

	@Test
	public void localidadeMalEscritaCollesALaMaisProxima() {
		Set<String> erros = new HashSet<String>();
		// ARTEIXIO has one extra letter compared with the stored ARTEIXO under 99002. The nearest
		// name is taken and no error is recorded.
		Direccion direccion = importadorHelper.getDireccion("99002", "ARTEIXIO", null, "PROBA", erros, "Taller 2", true);
		assertEquals("L900102", direccion.getLocalidad().getCodigo());
		assertEquals("99002", direccion.getCodigoPostal());
		assertTrue(erros.isEmpty());
	}

	@Test
	public void localidadeEnMinusculasCasaComoEnMaiusculas() {
		Session sesion = sessionFactory.getCurrentSession();
		// A second locality under the same code 99002 gives the lookup two candidates. Its
		// municipality is loaded back by code from the session.
		localidade(sesion, "L900103", "OLEIROS", "99002", (Municipio) sesion.get(Municipio.class, "M9001"));
		Set<String> erros = new HashSet<String>();
		// The lowercase misspelling arteixio must still resolve to ARTEIXO rather than OLEIROS.
		Direccion direccion = importadorHelper.getDireccion("99002", "arteixio", null, "PROBA", erros, "Taller 4", true);
		assertEquals("L900102", direccion.getLocalidad().getCodigo());
		assertTrue(erros.isEmpty());
	}

	@Test
	public void codigoPostalDescoñecidoQuedaNosErros() {
		Set<String> erros = new HashSet<String>();
		// 990011 has six characters, so no province is found and no postal code is stored. Both
		// resulting messages end with the entity name in brackets, and being in a Set they are
		// matched by exact text.
		Direccion direccion = importadorHelper.getDireccion("990011", "ARTEIXO", "X", "PROBA", erros, "Taller 3", true);
		assertNull(direccion.getProvincia());
		assertNull(direccion.getCodigoPostal());
		assertTrue(erros.contains("No existe la provincia PROBA (990011) [nombre entidad: Taller 3]"));
		assertTrue(erros.contains("El código postal 990011 es mayor a 5 caracteres, no se puede insertar en BD [nombre entidad: Taller 3]"));
	}

	@Test
	public void formularioLigaOsToponimosPolosSeusCodigos() {
		Direccion direccion = new Direccion();
		DataBinder binder = new DataBinder(direccion);
		binder.registerCustomEditor(Provincia.class, new ProvinciaPropertyEditor(toponimosService));
		binder.registerCustomEditor(Municipio.class, new MunicipioPropertyEditor(toponimosService));
		binder.registerCustomEditor(Localidad.class, new LocalidadPropertyEditor(toponimosService));
		// The empty string for localidad must bind as null, while P9 and M9001 are looked up
		// through toponimosService by the registered editors.
		binder.bind(new MutablePropertyValues().add("provincia", "P9").add("municipio", "M9001").add("localidad", ""));
		assertEquals("PROBA", direccion.getProvincia().getProvincia());
		assertEquals("MUNICIPIO PROBA", direccion.getMunicipio().getMunicipio());
		assertNull(direccion.getLocalidad());
		// The binding result renders the municipality back as its code, so a redisplayed form
		// shows M9001 rather than the object.
		assertEquals("M9001", binder.getBindingResult().getFieldValue("municipio"));
	}

	/**
	 * Saves a locality together with one LocalidadCP linking it to a postal code, so the
	 * postal-code lookups in the tests have a row to find.
	 */
	private static void localidade(Session sesion, String codigo, String nome, String cp, Municipio municipio) {
		Localidad localidad = new Localidad();
		localidad.setCodigo(codigo);
		localidad.setLocalidad(nome);
		localidad.setMunicipio(municipio);
		sesion.save(localidad);
		LocalidadCP localidadCP = new LocalidadCP();
		localidadCP.setCp(cp);
		localidadCP.setLocalidad(localidad);
		sesion.save(localidadCP);
	}
}
