/*
 * Scheduled job that fills the doExecute and logger hooks of PlinperJob: each run asks the
 * injected GabineteService to eliminarPropuestasCaducadas, and logger returns the SLF4J logger
 * named after this class.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.plinper.model.control.gabinete.service.GabineteService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class CaducidadPropuestaColaboracionJob extends PlinperJob
{
	private static final Logger LOG = LoggerFactory.getLogger(CaducidadPropuestaColaboracionJob.class);
	
	@Autowired
	private GabineteService gabineteService;

	@Override
	public void doExecute(JobExecutionContext context)
			throws JobExecutionException
	{	
		gabineteService.eliminarPropuestasCaducadas();	
	}

	@Override
	public Logger logger()
	{
		return LOG;
	}

}
