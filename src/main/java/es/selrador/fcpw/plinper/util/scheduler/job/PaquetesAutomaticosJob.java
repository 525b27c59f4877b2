/*
 * Monthly job for module packages and credit consumption. It normalises today to month
 * granularity, loads that month's cycle or initialises one, and creates packages while the cycle
 * is not finished. It then records monthly consumption for today's date. Any gabinetes left
 * without credit are reported by mail, and if the mail fails their ids are written to the log
 * instead.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.nucleo.util.model.EmailService;
import es.selrador.fcpw.plinper.model.comun.paquetesAutomaticos.CicloPaquetesModulo;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.service.GabineteService;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class PaquetesAutomaticosJob extends PlinperJob {
	
	/**
	 * Granularity handed to CalendarHelper and to getFechaNormalizada, so a cycle is keyed by
	 * month.
	 */
	public static final int GRANULARIDAD = Calendar.MONTH;
	private static final Logger LOG = LoggerFactory.getLogger(PaquetesAutomaticosJob.class);
	
	@Autowired
	private ConfiguracionHelper configuracionHelper;
	@Autowired
	private EmailService emailService;
	@Autowired
	private GabineteService gabineteService;
	
	@Override
	public void doExecute(final JobExecutionContext jobContext) throws JobExecutionException {
		
		Calendar calculoCiclo = CalendarHelper.getFechaNormalizada(Calendar.getInstance(), GRANULARIDAD);
		CicloPaquetesModulo ciclo = gabineteService.obtenerCiclo(calculoCiclo);
		// The first run in a month finds no cycle and creates it; later runs in that month reuse
		// it.
		if (ciclo == null) {
			ciclo = gabineteService.inicializarCiclo(calculoCiclo);
			LOG.info("Creación de paquetes para el módulo " + ciclo.getFechaCiclo(GRANULARIDAD));
		}
		// Once the cycle is marked finished, later runs skip package creation and only record
		// consumption.
		if (!ciclo.isFin()) {
			try {
				gabineteService.crearPaquetesModulo(ciclo);
			} catch (IOException e) {
				LOG.error("Erro enviando excel modulos", e);
			}
		}
		// Consumption is stamped with today's date truncated to midnight.
		Calendar consumoMensualMarca = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE);
		List<Gabinete> gabinetesSinCreditoAviso = gabineteService.anotarConsumosMensuales(consumoMensualMarca);
		if (!gabinetesSinCreditoAviso.isEmpty()) {
			try {
				String asunto = MessageUtil.getValue("plinper.mensajes.automaticos.creacionPaquetesModulo.asunto");
				String toMainAviso = configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.MAIL_AVISO_COMERCIAL);
				StringBuilder alias = new StringBuilder("");
				for (Gabinete gabinete : gabinetesSinCreditoAviso) {
					if (alias.length() > 0)
						alias.append(", ");
					// Each gabinete appears as "alias (id=N)", separated by ", ". For example, two
					// gabinetes give "A (id=3), B (id=7)".
					alias.append(gabinete.getAlias()).append(" (id=").append(gabinete.getId()).append(")");
				}
				String cuerpo = MessageUtil.getValue("plinper.control.gabinete.consumo.cobroMensual.aviso.cuerpo") + "\n" + alias.toString();
				emailService.enviarCorreoUtil(toMainAviso, asunto, cuerpo, cuerpo, null);
			} catch (Exception e) {
				// If the mail fails, the affected ids are still logged as a warning with the
				// consumption date, so the information is kept.
				LOG.error("Erro enviando mensaxe por gabinetes sen creditos", e);
				List<Long> idsGabinetes = new ArrayList<>(gabinetesSinCreditoAviso.size());
				for (Gabinete gabinete : gabinetesSinCreditoAviso)
					idsGabinetes.add(gabinete.getId());
				LOG.warn("Gabinetes que quedaron sen creditos en {}: {}", consumoMensualMarca.getTime(), idsGabinetes);
			}
		}
	}
	
	@Override
	public org.slf4j.Logger logger() {
		return LOG;
	}

}
