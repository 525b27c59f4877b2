/*
 * Checks that HitoHelper.verificarHito still returns a result for an intervención that has an
 * encargo date and a time-between-advances unit of days but no limit. It leaves
 * getCumpleTiempoEntreAvances null, meaning neither met nor missed.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import es.selrador.fcpw.plinper.model.entorno.hito.Hito;
import es.selrador.fcpw.plinper.model.entorno.hito.ResultadoHito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.Calendar;

import org.junit.Test;

public class HitoHelperTest {

	@Test
	public void tempoEntreAvancesSenLimiteQuedaAberto() {
		Intervencion intervencion = new Intervencion();
		intervencion.setFechaEncargo(Calendar.getInstance());
		intervencion.setHitoUnidadesTiempoEntreAvances(Hito.Unidades.DIAS);

		ResultadoHito hito = HitoHelper.verificarHito(intervencion);
		assertNotNull(hito);
		assertNull(hito.getCumpleTiempoEntreAvances());
	}
}
