/*
 * Scheduled job that fills the doExecute and logger hooks of PlinperJob: each run calls
 * comprobarCaducidadPassword on the injected UsuarioService, and logger returns this class's own
 * SLF4J logger.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class CaducidadPasswordJob extends PlinperJob
{
	private static final Logger LOG = LoggerFactory.getLogger(CaducidadPasswordJob.class);
	
	@Autowired
	private UsuarioService usuarioService;
	
	@Override
	public void doExecute(JobExecutionContext context)
			throws JobExecutionException
	{	
		usuarioService.comprobarCaducidadPassword();		
	}

	@Override
	public Logger logger()
	{
		return LOG;
	}

}
