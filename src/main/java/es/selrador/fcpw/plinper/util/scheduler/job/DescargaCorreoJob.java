/*
 * Downloads mail for each stored receive configuration and keeps a failure counter for each one.
 * execute skips a configuration when its gabinete has no tariff for the mail module or when five
 * failures are recorded. Otherwise it opens an IMAP folder, fetches up to ten messages, stores
 * them for the configuration's Personal and marks them as read. Success resets the counter and any
 * exception raises it; the counter is saved after every attempt, and the run that brings it to
 * five sends an internal message to that Personal. As a Quartz StatefulJob, runs of the same job
 * detail do not overlap.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.daemons.email.MensajeEmail;
import es.selrador.fcpw.plinper.daemons.email.ProtocoloIMAP4;
import es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail;
import es.selrador.fcpw.plinper.model.comun.correousuarios.service.CorreoUsuariosService;
import es.selrador.fcpw.plinper.model.comun.mensajes.IntervinienteMensajeInterno;
import es.selrador.fcpw.plinper.model.comun.mensajes.MensajeInterno;
import es.selrador.fcpw.plinper.model.comun.mensajes.service.MensajeInternoService;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.configuracionemail.ConfiguracionRecepcion;
import es.selrador.fcpw.plinper.model.control.configuracionemail.service.ConfiguracionEnvioService;
import es.selrador.fcpw.plinper.model.control.creditos.TipoConceptoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.creditos.service.TarifaConceptoGabineteService;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

import java.util.List;
import java.util.Properties;

import javax.mail.Folder;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Job que descarga os correos dos usuarios segundo a sua
 * configuracion de correo
 */
public class DescargaCorreoJob implements StatefulJob
{
	
	/**
	 * Most messages taken from one configuration in one run, passed as the last argument of
	 * obterMensaxes.
	 */
	private static final int MAX_CORREOS_CONF = 10;
	
	private static final Logger LOG = LoggerFactory.getLogger(DescargaCorreoJob.class);
	
	@Autowired
	private ConfiguracionEnvioService configuracionEnvioService;
	
	@Autowired
	private ConfiguracionHelper configuracionHelper;
	
	@Autowired
	private CorreoUsuariosService correoUsuariosService;
	
	@Autowired
	private MensajeInternoService mensajeService;
	
	@Autowired
	private TarifaConceptoGabineteService tarifaConceptoGabineteService;
	
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException
	{
		List<ConfiguracionRecepcion> confs = configuracionEnvioService.listarConfiguraciones();
		
		LOG.info("Iniciando descarga de correos de usuarios, hai {} configuracions",
				confs.size());
		
		for (ConfiguracionRecepcion conf : confs)
		{
			long idGabinete = conf.getPersonal().getGabinete().getId();
			if (!tarifaConceptoGabineteService.existeTarifaParaFuncionalidad(idGabinete, TipoConceptoFuncionalidad.MODULO_CORREO_ELECTRONICO))
			{
				LOG.info("Non se descargan correos para configuracion {} por non existir tarifa premium para o gabinete",
						conf.getId());
				continue;
			}
			
			// Because configurations at five or more failures are skipped here, the notice in the
			// finally block goes out once: a counter at 4 that fails becomes 5, is saved and
			// notified, and is skipped from the next run onward until it is set lower.
			if (conf.getNumeroIntentosFallidos() >= 5)
			{
				LOG.info("Non se descargan correos para configuracion {} por estar desactivada tras superar maximo de intentos",
						conf.getId());
				continue;
			}
				
			ProtocoloObtencionEMail protocolo = null;
			Folder folder = null;
			try
			{
				LOG.debug("Descargando correos para a configuracion {} ({})", conf.getId(),
						conf.getUsername());
				// Any exception from building the protocol, including the POP3 case, is caught
				// below and counted as a failure.
				protocolo = obtenerProtocolo(conf,
						(String)configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.CLAVE_CIFRADO));
				folder = protocolo.abrir();
				List<MensajeEmail> correos = protocolo.obterMensaxes(folder, false,
						true, MAX_CORREOS_CONF);
				correoUsuariosService.almacenarCorreos(correos, conf.getPersonal(),
						null);
				LOG.debug("  descargados {} correos para a configuracion {}",
						correos.size(), conf.getId());
				// Messages are marked as read only after almacenarCorreos returns, so a storage
				// error leaves them unmarked and raises the failure count.
				protocolo.marcarComoLeidos(folder, correos);
				conf.setNumeroIntentosFallidos(0);
				
			}
			catch(Exception e)
			{
				LOG.error("Erro descargando correos para a configuracion {}", conf.getId(),
						e);
				conf.setNumeroIntentosFallidos(conf.getNumeroIntentosFallidos() + 1);
				
			}
			finally
			{
				// The folder is closed only if it was opened; a failure inside abrir leaves folder
				// null, so there is nothing to close.
				if (protocolo != null && folder != null)
				{
					protocolo.pechar(folder, false);
				}
				// These calls sit outside the catch, so an exception from saving or notifying
				// leaves the loop, and the remaining configurations are not processed in this run.
				configuracionEnvioService.actualizarConfiguracionRecepcion(conf);
				
				// Se se alcanza o maximo de intentos notificase que a configuracion queda desactivada
				if ( conf.getNumeroIntentosFallidos() >= 5)
				{
					notificarConfiguracionDesactivada(conf.getPersonal(), conf);
				}
			}
		}
		
		LOG.info("Finalizando descarga de correos de usuarios");
	}
	
	/**
	 * Only IMAP yields a reader; POP3 throws UnsupportedOperationException and any other value,
	 * null included, throws IllegalStateException. The value read under CLAVE_CIFRADO is passed on
	 * to getPassword.
	 */
	private static ProtocoloObtencionEMail obtenerProtocolo(ConfiguracionRecepcion conf, String clave)
	{
		ProtocoloObtencionEMail protocolo = null;
		if (conf.getProtocolo() == ConfiguracionRecepcion.Protocolo.POP3)
		{
			throw new UnsupportedOperationException();
		}
		else if (conf.getProtocolo() == ConfiguracionRecepcion.Protocolo.IMAP)
		{
			protocolo = new ProtocoloIMAP4(new Properties(), conf.getHost(),
					conf.getPort(), conf.getUsername(), conf.getPassword(clave),
					conf.isSsl(), true);
		}
		else
		{
			throw new IllegalStateException("Protocolo " + conf.getProtocolo() +
					" non admitido");
		}
		return protocolo;
	}
	
	/**
	 * Builds an internal message with no creator and the admin flag false, takes its subject and
	 * description from message keys with the account username as argument, adds the Personal as a
	 * DESTINATARIO, and saves it through crearMensaje.
	 */
	private void notificarConfiguracionDesactivada(Personal personal, ConfiguracionRecepcion conf)
	{
		MensajeInterno mensaje = new MensajeInterno();
		mensaje.setCreador(null);
		mensaje.setCreadorAdmin(false);
		
		String asunto = MessageUtil.getValue("plinper.control.configuracionrecepcion.desactivada.mensaje.asunto",
												conf.getUsername());
		mensaje.setAsunto(asunto);
		
		String desc = MessageUtil.getValue("plinper.control.configuracionrecepcion.desactivada.mensaje.descripcion",
												conf.getUsername());
		mensaje.setDescripcion(desc);
		
		IntervinienteMensajeInterno int_ = new IntervinienteMensajeInterno
				(mensaje, IntervinienteMensajeInterno.TipoInterviniente.DESTINATARIO,personal);
		
		mensaje.getIntervinientes().add(int_);
		
		mensajeService.crearMensaje(mensaje);
		
	}
	
}
