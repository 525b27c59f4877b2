/*
 * Fills one car valuation by hand and runs CalculoAutosHelper_TOMERGE.actualizarCalculoCompleto
 * over it. The fixture has a panel replacement of 2 hours with 100 of parts and a paint job of 1
 * hour with 50. Workshop rates are 30 for panel work and 40 for paint, with a 10 % discount on
 * non-paint material. The deductible is 10 % with a minimum of 100. The assertions then check the
 * damage, impact, deductible and valuation totals.
 */
package es.selrador.gabi.layout.expedientes.autos;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoOperacionDanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoTarifaAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoImporte;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The car valuation as the tablet computes it: labour at the workshop's rates, discounts per
 * group, and a percentage deductible never below its minimum.
 */
public class CalculoAutosHelperTomergeTest {

	@Test
	public void calculaLaValoracionConLaFranquiciaMinima() {
		ValoracionAutos valoracion = new ValoracionAutos();
		valoracion.setMoChapaTaller(new BigDecimal("30"));
		valoracion.setMoPinturaTaller(new BigDecimal("40"));
		valoracion.setDtoMaterialNoPinturaTaller(new BigDecimal("10"));
		// The deductible applies to the whole valuation, not per impact.
		valoracion.setAplicarFranquicia(Boolean.TRUE);
		valoracion.setAplicarFranquiciaImpacto(false);
		valoracion.setTipoFranquicia(TipoImporte.PORCENTAJE);
		valoracion.setFranquicia(new BigDecimal("10"));
		valoracion.setFranquiciaMinima(new BigDecimal("100"));
		DanoImpactoAutos impacto = new DanoImpactoAutos();
		impacto.setValoracion(valoracion);
		// Reference R1, 2 hours and 100 of parts; the last argument is left null.
		DanoAutos chapa = new DanoAutos(impacto, TipoOperacionDanoAutos.SUSTITUCION, TipoTarifaAutos.CHAPA, "R1", "Aleta", new BigDecimal("2"),
				new BigDecimal("100"), null);
		DanoAutos pintura = new DanoAutos(impacto, TipoOperacionDanoAutos.PINTAR, TipoTarifaAutos.PINTURA, "", "Pintar aleta", BigDecimal.ONE,
				new BigDecimal("50"), null);
		// Mutable lists, so the helper can change them.
		impacto.setDanos(new ArrayList<DanoAutos>(Arrays.asList(chapa, pintura)));
		valoracion.setImpactos(new ArrayList<DanoImpactoAutos>(Collections.singletonList(impacto)));

		// Fills every total in place on the valuation, its impact and its damages.
		CalculoAutosHelper_TOMERGE.actualizarCalculoCompleto(valoracion);

		// 2 h x 30 + 100 of parts
		assertEquals(0, new BigDecimal("160").compareTo(chapa.getTotal()));
		// parts 100 - 10 %, labour 60, paint 50, paint labour 40
		assertEquals(0, new BigDecimal("240").compareTo(impacto.getDesgloseImpactoAutos().getImporteSubtotal()));
		// 10 % of 240 is 24, raised to the minimum of 100
		assertEquals(0, new BigDecimal("100").compareTo(valoracion.getTotalFranquicia()));
		// Subtotal minus the deductible: 240 - 100 = 140. compareTo ignores scale, so 140.00
		// passes too.
		assertEquals(0, new BigDecimal("140").compareTo(valoracion.getTotalValoracion()));
	}
}
