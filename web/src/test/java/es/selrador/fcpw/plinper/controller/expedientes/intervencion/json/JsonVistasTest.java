/*
 * Checks the JSON helpers behind the autos valuation and fees pages. The first test saves a 7% IVA
 * and builds an unsaved valoración whose observaciones closes a script tag. It then calls
 * addJsonToMap and parses each model string back with Jackson. The second test turns a Honorario
 * into JSON with HonorariosJsonHelper.addJsonToMap and merges that JSON into a different
 * Honorario, then merges a truncated JSON. The class-level @Transactional rolls back the saved IVA
 * after each test.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.controller.maestras.compania.HonorariosJsonHelper;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Formula;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.ui.ModelMap;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * J52: JSON que levan as páxinas de valoración de autos e de honorarios, e a fusión dos honorarios
 * que volven da páxina.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml")
@Transactional
public class JsonVistasTest {

	/**
	 * One shared mapper, used only to parse the strings the helpers put in the model.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	@Autowired
	private ValoracionAutosJsonHelper valoracionAutosJsonHelper;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void valoracionDeAutosParaAPaxina() throws Exception {
		Iva iva = new Iva();
		iva.setNombre("Proba 7");
		iva.setTipo("IVA");
		iva.setValor(new BigDecimal("7"));
		// Saved so the tax type list the helper builds can include it. The loop below looks for it
		// by name.
		sessionFactory.getCurrentSession().save(iva);
		Intervencion intervencion = new Intervencion();
		intervencion.setCodigoIntervencion("26AB0001");
		ValoracionAutos valoracion = new ValoracionAutos();
		valoracion.setIntervencion(intervencion);
		// The text contains "</". That sequence must not appear raw in jsonValoracion, yet the
		// parsed value must come back unchanged.
		valoracion.setObservaciones("</script><script>alert(1)");
		// One error flag for observaciones, which must come back as true under jsonErrores.
		Map<String, List<Boolean>> erros = Collections.singletonMap("observaciones", Arrays.asList(true));

		ModelMap modelo = new ModelMap();
		valoracionAutosJsonHelper.addJsonToMap(modelo, valoracion, 1L, erros, new Locale("es", "ES"));

		assertEquals("26AB0001", modelo.get("baseCodigoValoracion"));
		String jsonValoracion = (String) modelo.get("jsonValoracion");
		assertFalse(jsonValoracion, jsonValoracion.contains("</"));
		assertEquals("</script><script>alert(1)", JSON.readTree(jsonValoracion).get("observaciones").asText());
		boolean conIva = false;
		// Ors every tax type's name check, so the test passes wherever "Proba 7" sits in the list.
		for (JsonNode tipo : JSON.readTree((String) modelo.get("jsonTiposImpuesto"))) {
			conIva |= "Proba 7".equals(tipo.path("nombre").asText());
		}
		assertTrue(conIva);
		assertEquals(2, JSON.readTree((String) modelo.get("jsonSelectorBooleano")).size());
		assertTrue(JSON.readTree((String) modelo.get("jsonErrores")).get("observaciones").get(0).asBoolean());
	}

	@Test
	public void honorariosIdaEVoltaComoNovos() throws Exception {
		Honorario orixe = new Honorario();
		orixe.setNombre("Tarifa 2026");
		orixe.setRamo(Expediente.Ramo.AUTOS);
		Concepto concepto = new Concepto();
		// Ids 5 and 9 are set on the source so the test can show that merging drops them.
		concepto.setId(5L);
		concepto.setTipo(Concepto.TipoConcepto.values()[0]);
		Formula formula = new Formula();
		formula.setId(9L);
		formula.setImporte(new BigDecimal("45.50"));
		concepto.setFormulas(new ArrayList<Formula>(Arrays.asList(formula)));
		orixe.setConceptos(new ArrayList<Concepto>(Arrays.asList(concepto)));
		ModelMap modelo = new ModelMap();
		HonorariosJsonHelper.addJsonToMap(modelo, orixe);

		Honorario destino = new Honorario();
		// Two empty conceptos beforehand and exactly one afterwards show that fusionar replaces
		// the list instead of appending to it.
		destino.setConceptos(new ArrayList<Concepto>(Arrays.asList(new Concepto(), new Concepto())));
		HonorariosJsonHelper.fusionar(destino, (String) modelo.get("jsonHonorario"));
		assertEquals("Tarifa 2026", destino.getNombre());
		assertEquals(1, destino.getConceptos().size());
		Concepto fusionado = destino.getConceptos().get(0);
		// Null ids make the merged concept and formula new objects. Their back-references point to
		// the new parents, not to the source.
		assertNull(fusionado.getId());
		assertSame(destino, fusionado.getHonorario());
		assertNull(fusionado.getFormulas().get(0).getId());
		assertSame(fusionado, fusionado.getFormulas().get(0).getConcepto());
		assertEquals(new BigDecimal("45.50"), fusionado.getFormulas().get(0).getImporte());

		// Un JSON que non se le deixa os honorarios como estaban
		HonorariosJsonHelper.fusionar(destino, "{\"nombre\": ");
		// fusionar returns normally on the unreadable JSON instead of throwing, and the name and
		// count still match the first merge.
		assertEquals("Tarifa 2026", destino.getNombre());
		assertEquals(1, destino.getConceptos().size());
	}
}
