/*
 * Test job. Its scheduled doExecute does nothing. pruebaCrear creates a shortcut (AccesoDirecto)
 * for gabinete 25 with a random URL suffix and then throws for some random values.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.accesodirecto.AccesoDirecto;
import es.selrador.fcpw.plinper.model.entorno.accesodirecto.service.AccesoDirectoService;

import java.util.concurrent.ThreadLocalRandom;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TestJob extends PlinperJob {

	private static final Logger LOG = LoggerFactory.getLogger(TestJob.class);

	@Autowired
	private AccesoDirectoService accesoDirectoService;

	@Override
	public org.slf4j.Logger logger() {
		return LOG;
	}

	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	@Override
	public void doExecute(final JobExecutionContext jobContext) throws JobExecutionException {
	}

	public void pruebaCrear() {
    	// The value is drawn from 0 to 99, and it gives both the URL text and the exception check
    	// below.
    	int numero = ThreadLocalRandom.current().nextInt(0, 100);
    	LOG.info("Creando número = {}", numero);
    	AccesoDirecto accesoDirecto = new AccesoDirecto();
    	accesoDirecto.setGabinete(new Gabinete(25L));
    	accesoDirecto.setUrl("url " + numero);
    	accesoDirectoService.crear(25L, accesoDirecto);
		// The check runs after crear returns. Values 51 to 99, which are 49 of the 100 possible,
		// end in IllegalArgumentException.
		if (numero > 50)
			throw new IllegalArgumentException();
	}

}
