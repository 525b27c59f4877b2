/*
 * Drives ProcesadorPlaceholder.sustituirPlaceholders with a ResumenIntervencion built around one
 * Intervencion and compares the expanded text. The cases cover indexed implicado paths with a
 * fallback text, HTML escaping, column options on a table, width and height options on images, and
 * a $SI/$SINO/$FIN block whose test is a placeholder.
 */
package es.selrador.fcpw.plinper.model.comun.plantillas;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Concurrencia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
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

		// Index 2 yields the second implicado, so indexes count from one. Index 3 is past the end
		// of the list, so the text after the inner % is used instead. The & in the name comes out
		// as &amp;.
		assertEquals("Bea &amp; Co / sen terceiro",
				ProcesadorPlaceholder.sustituirPlaceholders("[%IMPLICADO_2_NOMBRE%] / [%IMPLICADO_3_NOMBRE%sen terceiro]",
						resumen, null, Locale.ROOT));
	}

	@Test
	public void aColumnaEmailDaConcurrenciaMostraOEmailDoTitular() {
		Concurrencia concurrencia = new Concurrencia();
		concurrencia.setTitularContacto("600111222");
		concurrencia.setTitularEmail("ana@exemplo.gal");
		ValoracionDiversos valoracion = new ValoracionDiversos();
		valoracion.getValoracionDiversosResumen().setConcurrencias(Arrays.asList(concurrencia));
		Intervencion intervencion = new Intervencion();
		intervencion.setValoracionDiversos(valoracion);
		ResumenIntervencion resumen = new ResumenIntervencion(null, intervencion, false);

		String taboa = ProcesadorPlaceholder.sustituirPlaceholders("[%TABLA_CONCURRENCIA_IRD%]{CONTACTO,EMAIL}", resumen, null, Locale.ROOT);
		// The regex keeps only the two cells of the single body row, so the table markup and cell
		// attributes do not matter here. The CONTACTO and EMAIL options give the holder's contact
		// and email, in that order.
		assertEquals("600111222|ana@exemplo.gal", taboa.replaceAll(".*<tbody><tr><td[^>]*>(.*)</td><td[^>]*>(.*)</td></tr>.*", "$1|$2"));
	}

	@Test
	public void duasImaxesNunhaLinhaConAnchoEAlto() {
		ConfiguracionInformes configuracion = new ConfiguracionInformes();
		configuracion.setFicheroCabecera("cabecera.png");
		configuracion.setFicheroPie("pie.png");
		ResumenIntervencion resumen = new ResumenIntervencion(null, new Intervencion(), false);
		resumen.setConfiguracionInformes(configuracion);

		// Only the options given become attributes: the header gets width and height, and the
		// footer gets width alone. The configured file names do not appear in the src paths.
		assertEquals("<img  width=\"200\" height=\"50\" src=\"/entorno/configuracion/informes/cabecera.htm\"/> <img  width=\"100\" src=\"/entorno/configuracion/informes/pie.htm\"/>",
				ProcesadorPlaceholder.sustituirPlaceholders("[%CABECERA_GABINETE_IMAGEN%]{ANCHO=200,ALTO=50} [%PIE_GABINETE_IMAGEN%]{ANCHO=100}",
						resumen, null, Locale.ROOT));
	}

	@Test
	public void condicionSobreACabeceiraSenConfiguracionDeInformes() {
		ResumenIntervencion resumen = new ResumenIntervencion(null, new Intervencion(), false);

		// With no ConfiguracionInformes set, the header placeholder expands to nothing, so the
		// condition fails. Only the $SINO branch is kept, without its surrounding line breaks.
		assertEquals("sen cabeceira", ProcesadorPlaceholder.sustituirPlaceholders("$SI([%CABECERA_GABINETE_IMAGEN%])\ncon cabeceira\n$SINO\nsen cabeceira\n$FIN",
				resumen, null, Locale.ROOT));
	}
}
