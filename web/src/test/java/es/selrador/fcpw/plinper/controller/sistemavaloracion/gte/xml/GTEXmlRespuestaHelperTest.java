/*
 * Builds an estimate request from one impact, then feeds a hand-written encoded answer back
 * through GTEXmlRespuestaHelper inside a Spring test transaction that is rolled back afterwards.
 * The test links intervention, plate, account and workshop rates around a single impact and checks
 * the request text. It then imports the answer and compares the damage lines and totals. Last, it
 * sends the same answer under another estimate code to reach the refusal path. Only the helper
 * bean comes from the context; every model object is built in memory.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoOperacionDanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoTarifaAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * J38: the GT Estimate round trip: the request for a new estimate carries the impact's code, the
 * plate and the intervention code; the Base64 answer of GT Estimate becomes a copy of the impact
 * with its damages (pieces joined to their operation, the rest as their own lines, paint and the
 * paint constant) and totals (discounts negative); an answer for another estimate is refused.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class GTEXmlRespuestaHelperTest {

	/**
	 * Taken from the XML context. crearValoracionActualizada is called on this instance, while
	 * creaXmlNueva is static on GTEXmlPeticionHelper.
	 */
	@Autowired
	private GTEXmlRespuestaHelper respuestaHelper;

	@Test
	public void laRespuestaDeGtEstimateSeImportaEnUnaCopiaDelImpacto() throws Exception {
		Riesgo riesgo = new Riesgo();
		riesgo.setMatricula("1234ABC");
		Intervencion intervencion = new Intervencion();
		intervencion.setCodigoIntervencion("26GE0001");
		intervencion.setRiesgo(riesgo);
		ConfiguracionSistemaValoracion cuenta = new ConfiguracionSistemaValoracion();
		cuenta.setCodigoUsuarioGTE("U-9");
		ValoracionAutos valoracion = new ValoracionAutos();
		valoracion.setIntervencion(intervencion);
		valoracion.setConfiguracionSistemaValoracion(cuenta);
		valoracion.setMoChapaTaller(new BigDecimal("35.00"));
		valoracion.setMoMecanicaTaller(new BigDecimal("40"));
		intervencion.setValoracionAutos(valoracion);
		DanoImpactoAutos impacto = new DanoImpactoAutos();
		impacto.setValoracion(valoracion);
		// The request carries this code in its codigo attribute, and at import the answer's codigo
		// must match it.
		impacto.getDetalleSistemaValoracion().setCodigoGTE("GTE-77");
		List<DanoImpactoAutos> impactos = new ArrayList<DanoImpactoAutos>();
		impactos.add(impacto);
		// The valuation points back to its intervention and lists this impact, so the plate, the
		// intervention code and the account code can all be reached from the impact alone.
		valoracion.setImpactos(impactos);

		// The plate, the intervention code and the account user code all reach the request through
		// the objects linked to the impact.
		String peticion = GTEXmlPeticionHelper.creaXmlNueva(impacto);
		assertTrue(peticion, peticion.contains("codigo=\"GTE-77\"") && peticion.contains("1234ABC") && peticion.contains("26GE0001")
				&& peticion.contains("U-9"));

		// Paint sections other than the manual one get empty chapa and plastico children, so the
		// manual line is the only paint entry that becomes a damage.
		String pinturaVacia = "<chapa/><plastico/>";
		String respuesta = "<valoracion codigo=\"GTE-77\">"
				+ "<detalle_cargos_varios><cargo referencia=\"C1\" descripcion=\"Grua\" unidades=\"1\" total=\"80\"/></detalle_cargos_varios>"
				+ "<detalle_piezas><pieza referencia=\"P1\" descripcion=\"Capo\" unidades=\"1\" precio=\"300\" total=\"300\"/>"
				+ "<pieza referencia=\"P2\" descripcion=\"Faro\" unidades=\"2\" precio=\"55\" total=\"110\"/></detalle_piezas>"
				+ "<detalle_pintura><cesvimap>" + pinturaVacia + "</cesvimap><manual><pintura numero_breve=\"1\" descripcion=\"Pintar Capo\""
				+ " material_precio=\"60\" tiempo=\"2\" total=\"130\"/></manual><varios>" + pinturaVacia + "</varios><fabricante/>"
				+ "<centro_zaragoza>" + pinturaVacia + "</centro_zaragoza></detalle_pintura>"
				+ "<mano_obra><operacion codigo=\"O1\" descripcion=\"Sustituir Capo\" unidades=\"1.5\" precio=\"35\" total=\"52.5\"/></mano_obra>"
				+ "<resumen_final total_bruto=\"672.5\" descuento=\"20\" base_imponible=\"652.5\" tipo_impuesto=\"IVA\" impuesto_porcentaje=\"21\""
				+ " impuesto_total=\"137.03\" subtotal=\"789.53\" total=\"789.53\"/>"
				+ "<resumen_mano_obra subtotal=\"52.5\" descuento_subtotal=\"2.5\" total=\"50\"/>"
				+ "<resumen_piezas total_sin_descuento=\"410\" descuento_piezas_importe=\"10\" total_piezas=\"400\"/>"
				+ "<resumen_pintura mano_obra_total_sin_dto=\"70\" mano_obra_total=\"63\" material_total_sin_dto=\"60\" material_total=\"60\""
				+ " mano_obra_tiempo_constante=\"0.5\" mano_obra_constante=\"30\" material_constante=\"15\"/></valoracion>";

		// The answer is Base64-encoded first because the helper decodes it. getPrimeiro takes the
		// imported impact from the helper's result.
		DanoImpactoAutos importado = respuestaHelper.crearValoracionActualizada(base64(respuesta), impacto).getPrimeiro();

		// The import works on a copy, so the original impact must still have no damages.
		assertNotSame(impacto, importado);
		assertTrue(impacto.getDanos().isEmpty());
		List<DanoAutos> danos = importado.getDanos();
		assertEquals(5, danos.size());
		// The bonnet's labour operation is joined to its piece: 300 for the part plus 52.5 for the
		// operation gives 352.5, with replacement as the operation and body work as the rate.
		DanoAutos capo = danos.get(0);
		assertEquals(TipoOperacionDanoAutos.SUSTITUCION, capo.getOperacion());
		assertEquals(TipoTarifaAutos.CHAPA, capo.getTarifa());
		assertEquals(0, new BigDecimal("352.5").compareTo(capo.getTotal()));
		// A piece with 2 units keeps its own line, with the unit count placed before the
		// description and its 110 total unchanged.
		assertEquals("2 Faro", danos.get(1).getDescripcion());
		assertEquals(0, new BigDecimal("110").compareTo(danos.get(1).getTotal()));
		// Lines come in this order: pieces, then paint, then sundry charges, then the paint
		// constant.
		assertEquals(TipoOperacionDanoAutos.PINTAR, danos.get(2).getOperacion());
		assertEquals("Grua", danos.get(3).getDescripcion());
		// The paint constant line adds the labour constant 30 and the material constant 15, giving
		// 45.
		assertEquals(0, new BigDecimal("45").compareTo(danos.get(4).getTotal()));
		// Discounts arrive positive and are stored negative. Labour 2.5 becomes -2.5; paint labour
		// of 70 before discount and 63 after gives -7; the final discount 20 becomes -20.
		assertEquals(0, new BigDecimal("-2.5").compareTo(importado.getDesgloseImpactoAutos().getDescuentoMO()));
		assertEquals(0, new BigDecimal("-7").compareTo(importado.getDesgloseImpactoAutos().getDescuentoMOPintura()));
		assertEquals(0, new BigDecimal("-20").compareTo(importado.getDesgloseImpactoAutos().getImporteDtoSubtotal()));
		// The indemnity is the answer's total: a base of 652.5 plus 21% tax, rounded to 137.03,
		// gives 789.53.
		assertEquals(0, new BigDecimal("789.53").compareTo(importado.getDesgloseImpactoAutos().getImporteTotalIndemnizacion()));

		// The same answer with only the estimate code changed must be refused with an
		// IllegalArgumentException that names that code.
		try {
			respuestaHelper.crearValoracionActualizada(base64(respuesta.replace("GTE-77", "GTE-78")), impacto);
			fail("an answer for another estimate");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("GTE-78"));
		}
	}

	/**
	 * Turns the UTF-8 bytes of the XML into a Base64 string, the form in which the helper receives
	 * answers.
	 */
	private static String base64(String xml) {
		return Base64.encodeBase64String(xml.getBytes(StandardCharsets.UTF_8));
	}
}
