/*
 * Plain unit tests, with no application context, of the static helpers the JSP pages call:
 * XTCodeTag.xtCode, BaremoReparacionTag.ordenarZonas and TagUtils.limpiarDescripcion.
 */
package es.selrador.fcpw.plinper.view;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoProvincia;
import es.selrador.fcpw.plinper.util.controller.TagUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * J53: funcións EL das páxinas (ligazóns XT, zonas do baremo, descricións).
 */
public class FuncionsJspTest {

	@Test
	public void xtCodeLigaVisitasAvancesENotificacions() {
		// Each [#V..#], [#A..#] or [#N..#] marker becomes a link to the visit, avance or
		// notification page, with the number as the id and "/app" as the context path. A marker
		// with another letter, such as [#X1#], is left as text.
		assertEquals("Ver <a target=\"blank\" href=\"/app/expedientes/expediente/verVisita.htm?visitaId=12\">Enlace</a>, "
				+ "<a target=\"blank\" href=\"/app/expedientes/expediente/verAvance.htm?avanceId=3\">Enlace</a> e "
				+ "<a target=\"blank\" href=\"/app/expedientes/expediente/verNotificacion.htm?notificacionId=45\">Enlace</a> [#X1#]",
				XTCodeTag.xtCode("Ver [#V12#], [#A3#] e [#N45#] [#X1#]", "/app"));
	}

	@Test
	public void zonasEnOrdeAlfabeticoEspanolSenTocarAListaDada() {
		// Plain code-point order would put "Ávila" last, because Á (U+00C1) sorts after Z
		// (U+005A). Spanish collation puts it first.
		List<BaremoProvincia> zonas = Arrays.asList(zona("Zamora"), zona("Ávila"), zona("Badajoz"));
		List<BaremoProvincia> ordenadas = BaremoReparacionTag.ordenarZonas(zonas);
		assertEquals("Ávila", ordenadas.get(0).getProvincia().getProvincia());
		assertEquals("Badajoz", ordenadas.get(1).getProvincia().getProvincia());
		// The input list keeps its order, so ordenarZonas sorts a new list.
		assertEquals("Zamora", zonas.get(0).getProvincia().getProvincia());
		// Null input gives an empty list, not an exception.
		assertEquals(0, BaremoReparacionTag.ordenarZonas(null).size());
	}

	@Test
	public void descricionEscapadaConSaltosDeLinha() {
		// The input's tags and "&" are escaped, while the line break becomes a real <br/> that is
		// not escaped.
		assertEquals("&lt;b&gt;Golpe&lt;/b&gt; &amp; risco<br/>porta", TagUtils.limpiarDescripcion("<b>Golpe</b> & risco\nporta"));
	}

	/**
	 * Sets only the province name, the one field the sort reads.
	 */
	private static BaremoProvincia zona(String nome) {
		BaremoProvincia zona = new BaremoProvincia();
		zona.setProvincia(new Provincia());
		zona.getProvincia().setProvincia(nome);
		return zona;
	}
}
