/*
 * Scheduled job that hands each run to EncargoWebHelper.leerWebs. It runs inside the logging and
 * transactional execute inherited from PlinperJob.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.EncargoWebHelper;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Tarea programada para la actualización de encargos recibidos desde un formulario web.
 *
 */
public class PasarelaWebJob extends PlinperJob {

	public static final int NUMERO_INTENTOS = 5;

	private static final Logger LOG = LoggerFactory.getLogger(PasarelaWebJob.class);

	@Autowired
	private EncargoWebHelper encargoWebHelper;

	@Override
	public void doExecute(final JobExecutionContext jobContext) throws JobExecutionException {
		try {
			encargoWebHelper.leerWebs();
		} catch (Exception e) {
			// Any exception is wrapped in JobExecutionException so that Quartz records the run as
			// failed rather than it ending silently.
			throw new JobExecutionException(e);
		}
	}

	@Override
	public Logger logger() {
		return LOG;
	}

}
