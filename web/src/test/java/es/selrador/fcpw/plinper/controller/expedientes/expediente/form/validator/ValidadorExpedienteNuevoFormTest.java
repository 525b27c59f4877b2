/*
 * Runs ValidadorExpedienteNuevoForm directly on ExpedienteNuevoForm objects, collecting errors in
 * a BeanPropertyBindingResult. One test checks that an empty form fails field by field; the other
 * checks that a filled company form passes.
 */
package es.selrador.fcpw.plinper.controller.expedientes.expediente.form.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.util.Calendar;

import org.junit.Test;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;

public class ValidadorExpedienteNuevoFormTest {

	private final ValidadorExpedienteNuevoForm validador = new ValidadorExpedienteNuevoForm();

	@Test
	public void rechazaUnExpedienteSinLosDatosObligatorios() {
		ExpedienteNuevoForm form = new ExpedienteNuevoForm();
		// 25:70 is out of range for both hour and minute, so horaEncargo should get the format
		// error code and not a missing-value error.
		form.setHoraEncargo("25:70");

		Errors errores = validar(form);

		assertTrue(errores.hasFieldErrors("model.ramo"));
		// Field paths are read against the form, so errors on the model and its first intervention
		// use "model." prefixes.
		assertTrue(errores.hasFieldErrors("model.intervenciones[0].tipo"));
		assertTrue(errores.hasFieldErrors("model.compania"));
		assertTrue(errores.hasFieldErrors("fechaEncargo"));
		assertEquals("erro.campo.hora.formato", errores.getFieldError("horaEncargo").getCode());
	}

	@Test
	public void aceptaUnExpedienteDeCompaniaCompleto() {
		ExpedienteNuevoForm form = new ExpedienteNuevoForm();
		// This is the smallest set shown to pass: ramo, company, intervention type and
		// description, visit date and a valid time. fechaEncargo is left unset here and still no
		// error is raised.
		form.getModel().setRamo(Expediente.Ramo.AUTOS);
		form.getModel().setCompania(new Compania(3L));
		form.getIntervencion().setTipo(TipoIntervencion.INFORME_GENERICO);
		form.setDescripcionTipoIntervencion("Informe");
		form.setFechaVisita(Calendar.getInstance());
		form.setHoraVisita("09:30");

		assertFalse(validar(form).hasErrors());
	}

	private Errors validar(ExpedienteNuevoForm form) {
		// The object name only labels the errors; field lookups such as "model.ramo" are resolved
		// against the form bean.
		Errors errores = new BeanPropertyBindingResult(form, "expedienteNuevoForm");
		validador.validate(form, errores);
		return errores;
	}
}
