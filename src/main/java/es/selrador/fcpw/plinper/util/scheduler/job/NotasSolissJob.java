/*
 * Scheduled job whose doExecute body is empty, so each run only produces the start and finish log
 * lines written by PlinperJob.execute around it.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class NotasSolissJob extends PlinperJob {
	
	private static final Logger LOG = LoggerFactory.getLogger(NotasSolissJob.class);
	
	@Autowired
	private ComunicacionSolissService comunicacionSolissService;
	
	@Override
	public org.slf4j.Logger logger() {
		return LOG;
	}

	@Override
	public void doExecute(final JobExecutionContext jobContext) throws JobExecutionException {
	}

}
