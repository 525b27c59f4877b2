/*
 * Checks that reading index 1 of the form's implicado list grows it and links the new Implicado to
 * the form's Expediente, to its own Riesgo and to a Contacto.
 */
package es.selrador.fcpw.plinper.controller.expedientes.expediente.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;

import org.junit.Test;

public class ExpedienteNuevoFormTest {

	@Test
	public void losImplicadosEnlazadosPorIndiceQuedanEnElExpediente() {
		ExpedienteNuevoForm form = new ExpedienteNuevoForm();
		Expediente expediente = form.getModel();

		// Reading index 0 and then 1 is enough to grow the expediente's implicados to two; the
		// result of the first call is not used.
		form.getImplicadosForm().get(0);
		Implicado segundo = form.getImplicadosForm().get(1).getModel();

		assertEquals(2, expediente.getImplicados().size());
		assertSame(segundo, expediente.getImplicados().get(1));
		assertSame(expediente, segundo.getExpediente());
		assertSame(segundo, segundo.getRiesgo().getImplicado());
		assertNotNull(segundo.getContacto());
	}
}
