/*
 * Runs ValidadorExpedienteXml on a form built in memory, with no database. The validator is
 * created for gabinete 1. While the main perito is not flagged as perito and belongs to gabinete
 * 2, the test expects two errors on model.peritoPrincipal. A six-digit postal code gives the
 * lonxitudeMaxima code. Once both are corrected on the same form, no error is left.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.util.Calendar;

import org.junit.Test;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;

/**
 * J51/J32: o expediente que chega polo servizo web XML, ademais das regras do formulario, ten que
 * levar un perito do propio gabinete e códigos postais de 5 cifras como máximo.
 */
public class ValidadorExpedienteXmlTest {

	@Test
	public void peritoDoutroGabineteECodigoPostalLongoRexeitados() {
		// formCompleto sets the ramo, the compania, the intervention type and the visit date and
		// time, so the final check shows these pass on their own.
		ExpedienteNuevoForm form = formCompleto();
		Personal perito = new Personal();
		perito.setId(8L);
		perito.setPerito(false);
		perito.setGabinete(gabinete(2L));
		form.getModel().setPeritoPrincipal(perito);
		form.getModel().getSiniestro().setDireccion(new Direccion());
		// Six digits, one more than the five allowed.
		form.getModel().getSiniestro().getDireccion().setCodigoPostal("150012");

		Errors erros = validar(form, 1L);
		assertEquals(2, erros.getFieldErrorCount("model.peritoPrincipal"));
		assertEquals("servizoweb.comun.erro.lonxitudeMaxima", erros.getFieldError("model.siniestro.direccion.codigoPostal").getCode());

		perito.setPerito(true);
		perito.setGabinete(gabinete(1L));
		form.getModel().getSiniestro().getDireccion().setCodigoPostal("15001");
		assertFalse(validar(form, 1L).hasErrors());
	}

	private static Errors validar(ExpedienteNuevoForm form, long idGabinete) {
		// Each call gets a fresh result, so errors from the first run are not counted in the
		// second. Field paths such as model.peritoPrincipal resolve against the form.
		Errors erros = new BeanPropertyBindingResult(form, "expedienteNuevoForm");
		new ValidadorExpedienteXml(idGabinete).validate(form, erros);
		return erros;
	}

	private static Gabinete gabinete(long id) {
		Gabinete gabinete = new Gabinete();
		gabinete.setId(id);
		return gabinete;
	}

	private static ExpedienteNuevoForm formCompleto() {
		ExpedienteNuevoForm form = new ExpedienteNuevoForm();
		form.getModel().setRamo(Expediente.Ramo.AUTOS);
		form.getModel().setCompania(new Compania(3L));
		form.getIntervencion().setTipo(TipoIntervencion.INFORME_GENERICO);
		form.setDescripcionTipoIntervencion("Informe");
		form.setFechaVisita(Calendar.getInstance());
		form.setHoraVisita("09:30");
		return form;
	}
}
