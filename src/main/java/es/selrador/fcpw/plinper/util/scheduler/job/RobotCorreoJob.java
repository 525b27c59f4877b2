/*
 * Scheduled job that has RobotCorreoHelper process new mailbox messages on each run. Exceptions
 * from the helper are not caught here, so they pass through PlinperJob.execute to Quartz.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.plinper.daemons.email.RobotCorreoHelper;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * Tarea programada para la lectura de mensajes de los
 * buzones de correos asociados al gabinetes
 *
 */
public class RobotCorreoJob extends PlinperJob {

	private static final Logger LOG = LoggerFactory.getLogger(RobotCorreoJob.class);

	@Autowired
	private RobotCorreoHelper robotCorreoHelper;

	@Override
	public void doExecute(final JobExecutionContext jobContext) throws JobExecutionException {
		robotCorreoHelper.procesarNuevosMensajes();
	}

	@Override
	public Logger logger() {
		return LOG;
	}

}
