/*
 * Saves a collaboration proposal between two new gabinetes, dated just past the expiry limit, runs
 * caducidadPropuestaColaboracionJob and checks that no proposal from the proposing gabinete
 * remains. The transaction is rolled back afterwards.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.PropuestaColaboracion;
import es.selrador.fcpw.plinper.model.control.gabinete.service.GabineteService;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;

/**
 * J4: CaducidadPropuestaColaboracionJob borra as propostas de colaboración caducadas.
 */
public class CaducidadPropuestaColaboracionJobTest {

	private TransactionStatus transaccion;

	@Before
	public void abrir() {
		transaccion = ContextoProba.abrirTransaccion();
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
	}

	private static Gabinete gabinete() {
		Gabinete gabinete = new Gabinete();
		// An empty Gabinete is saved only for its generated id.
		ContextoProba.sesion().save(gabinete);
		return gabinete;
	}

	@Test
	public void borraAsPropostasCaducadas() throws Exception {
		Gabinete propon = gabinete();
		Calendar caducada = Calendar.getInstance();
		// The date goes back one day more than DIAS_CADUCIDAD_PROPUESTA: with a limit of N days it
		// is N+1 days old, so it is just past the limit.
		caducada.add(Calendar.DATE, -GabineteService.DIAS_CADUCIDAD_PROPUESTA - 1);
		ContextoProba.sesion().save(new PropuestaColaboracion(propon.getId(), gabinete().getId(), caducada));
		// Flushed so that the job's queries see the new row.
		ContextoProba.sesion().flush();

		ContextoProba.executarTraballo("caducidadPropuestaColaboracionJob");

		// The count is filtered by the proposing gabinete's id, so only this test's proposal is
		// counted; an HQL count returns a Long, hence 0L.
		assertEquals(0L, ContextoProba.sesion().createQuery("select count(p) from PropuestaColaboracion p where p.id.gabineteProponeId = :id")
				.setParameter("id", propon.getId()).uniqueResult());
	}

}
