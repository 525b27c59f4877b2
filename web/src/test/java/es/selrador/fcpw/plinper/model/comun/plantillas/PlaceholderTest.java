package es.selrador.fcpw.plinper.model.comun.plantillas;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class PlaceholderTest {

	@Test
	public void implicadoPorIndiceSigueSuRuta() {
		Implicado primero = new Implicado();
		primero.setRazonSocial("Ana");
		Implicado segundo = new Implicado();
		segundo.setRazonSocial("Bea & Co");
		Expediente expediente = new Expediente();
		expediente.setImplicados(Arrays.asList(primero, segundo));
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		ResumenIntervencion resumen = new ResumenIntervencion(null, intervencion, false);

		assertEquals("Bea &amp; Co / sen terceiro",
				ProcesadorPlaceholder.sustituirPlaceholders("[%IMPLICADO_2_NOMBRE%] / [%IMPLICADO_3_NOMBRE%sen terceiro]",
						resumen, null, Locale.ROOT));
	}
}
