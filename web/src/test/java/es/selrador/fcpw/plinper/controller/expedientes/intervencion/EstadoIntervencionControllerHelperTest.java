/*
 * Unit-tests EstadoIntervencionControllerHelper.configurarEstado directly, without Spring. Each
 * test builds an intervention whose current state carries the expert, responsible and
 * administrative closing steps. It also builds a new state holding only an Estado and a date. It
 * then checks the boolean result and the fields the helper fills on the new state.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.EstadoIntervencionForm;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.Estado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.Calendar;

import org.junit.Test;

public class EstadoIntervencionControllerHelperTest {

	private final EstadoIntervencionControllerHelper helper = new EstadoIntervencionControllerHelper();
	/**
	 * The acting expert; the first test checks that the helper stores this same instance as the
	 * one who closed.
	 */
	private final Personal perito = new Personal(7L);

	@Test
	public void elCierreDelPeritoCierraSuPasoYAnotaQuienCerro() {
		Intervencion intervencion = intervencionEn(Estado.ABIERTA, EstadoCierre.ABIERTO, EstadoCierre.ABIERTO, EstadoCierre.ABIERTO);
		EstadoIntervencion nuevo = nuevo(Estado.PENDIENTE_CIERRE_RESPONSABLE);

		assertTrue(helper.configurarEstado(nuevo, new EstadoIntervencionForm(), perito, intervencion));

		assertEquals(EstadoCierre.CERRADO, nuevo.getCierrePerito());
		assertSame(perito, nuevo.getPeritoCerro());
		assertEquals(EstadoCierre.ABIERTO, nuevo.getCierreResponsable());
		// Moving from ABIERTA to PENDIENTE_CIERRE_RESPONSABLE counts as a forward move.
		assertTrue(nuevo.getHaciaAdelante());
	}

	@Test
	public void laReaperturaReabreLosPasosPosteriores() {
		// Going from CERRADA back to PENDIENTE_CIERRE_RESPONSABLE keeps the expert step closed but
		// marks the responsible and administrative steps REABIERTO, and counts as a backward move.
		Intervencion intervencion = intervencionEn(Estado.CERRADA, EstadoCierre.CERRADO, EstadoCierre.CERRADO, EstadoCierre.CERRADO);
		EstadoIntervencion nuevo = nuevo(Estado.PENDIENTE_CIERRE_RESPONSABLE);

		assertTrue(helper.configurarEstado(nuevo, new EstadoIntervencionForm(), perito, intervencion));

		assertEquals(EstadoCierre.CERRADO, nuevo.getCierrePerito());
		assertEquals(EstadoCierre.REABIERTO, nuevo.getCierreResponsable());
		assertEquals(EstadoCierre.REABIERTO, nuevo.getCierreAdministrativo());
		assertFalse(nuevo.getHaciaAdelante());
	}

	@Test
	public void desdeEnEsperaSoloSeVuelveAAbierta() {
		Intervencion intervencion = intervencionEn(Estado.EN_ESPERA, EstadoCierre.ABIERTO, EstadoCierre.ABIERTO, EstadoCierre.ABIERTO);

		// From EN_ESPERA the helper rejects PENDIENTE_CIERRE_RESPONSABLE and accepts ABIERTA.
		assertFalse(helper.configurarEstado(nuevo(Estado.PENDIENTE_CIERRE_RESPONSABLE), new EstadoIntervencionForm(), perito, intervencion));
		assertTrue(helper.configurarEstado(nuevo(Estado.ABIERTA), new EstadoIntervencionForm(), perito, intervencion));
	}

	private static Intervencion intervencionEn(Estado estado, EstadoCierre perito, EstadoCierre responsable, EstadoCierre administrativo) {
		Intervencion intervencion = new Intervencion();
		// The state references its own intervention, and Calendar.getInstance() stamps it with the
		// current time.
		intervencion.setEstado(new EstadoIntervencion(intervencion, estado, perito, responsable, administrativo, null, null, Calendar.getInstance()));
		return intervencion;
	}

	private static EstadoIntervencion nuevo(Estado estado) {
		// Only the Estado and date are set, so every closing field checked afterwards was filled
		// by the helper.
		EstadoIntervencion nuevo = new EstadoIntervencion();
		nuevo.setEstado(estado);
		nuevo.setFecha(Calendar.getInstance());
		return nuevo;
	}
}
