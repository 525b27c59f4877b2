/*
 * Checks that CalculoDiversosHelper.actualizarPropuestaResumen caps indemnity at a bien's limit.
 * Two indemnizable damages of 600 on the same bien with a limit of 1000, and no separate Limite
 * entries, would total 1200. The first damage pays 600, the second pays only the 400 left, and the
 * implicado ends with 1000 to indemnify.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Limite;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CalculoDiversosHelperTest {

	@Test
	public void oDanoQuePasaOLimiteDoBenIndemnizaOQueQueda() {
		Bien bien = new Bien();
		// Both damages share this one bien instance with id 1, so they draw on the same limit.
		bien.setId(1L);
		bien.setLimite(new BigDecimal("1000"));
		DanoImplicado implicado = new DanoImplicado();
		implicado.setDanosIndemnizables(Arrays.asList(dano(bien), dano(bien)));
		ValoracionDiversos valoracion = new ValoracionDiversos();
		valoracion.setLimites(new ArrayList<Limite>());
		valoracion.setDanos(Arrays.asList(implicado));
		valoracion.setValoracionDiversosResumen(new ValoracionDiversosResumen());

		CalculoDiversosHelper.actualizarPropuestaResumen(valoracion);

		// compareTo ignores scale, so 1000 and 1000.00 are equal here.
		assertEquals(0, new BigDecimal("1000").compareTo(implicado.getImporteIndemnizar()));
	}

	private static DanoDiversos dano(Bien bien) {
		DanoDiversos dano = new DanoDiversos();
		dano.setTipoDano(ValoracionDiversos.TipoDano.INDEMNIZABLE);
		dano.setBien(bien);
		dano.setTotalValoracion(new BigDecimal("600"));
		// Base and total equal the valuation, so there is no tax on top of the 600.
		dano.getImpuestoDetalle().setBaseImponible(new BigDecimal("600"));
		dano.getImpuestoDetalle().setTotal(new BigDecimal("600"));
		return dano;
	}
}
