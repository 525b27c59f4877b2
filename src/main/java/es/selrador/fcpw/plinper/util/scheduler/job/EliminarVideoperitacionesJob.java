/*
 * Runs as a scheduled Quartz job in three steps. First it tries to close old video-appraisal
 * sessions whose visit is still pending. Then it asks the service to remove sessions through
 * eliminarSesionesRemotas. Last, it emails a report of the sessions that could not be closed. The
 * list returned by cerrarVisitasAntiguas is the only data passed between the steps, and it decides
 * whether any mail is sent. This job implements StatefulJob directly instead of extending
 * PlinperJob, so it gets neither the start and finish log lines nor the transactional execute from
 * that base class.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.nucleo.util.model.EmailService;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.SesionVideoperitacionService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class EliminarVideoperitacionesJob implements StatefulJob {

	private static final Logger LOG = LoggerFactory.getLogger(EliminarVideoperitacionesJob.class);

	/**
	 * Passed as the last argument of listarPorEstadoVisita, as the number of pending sessions
	 * fetched in one run.
	 */
	private static final Integer NUMERO_VISITAS_PROCESAR = 400;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@Autowired
	private EmailService emailService;

	@Autowired
	private SesionVideoperitacionService sesionVideoperitacionService;

	@Override
	public void execute(final JobExecutionContext jobContext) throws JobExecutionException {
		// Llamadas sin marcar
		LOG.info("Comezando EliminarVideoperitacionesJob - pechar sesions abertas");
		// Must run before the mail step, because an empty result means no mail is built at all.
		List<SesionVideoperitacion> sesionesNoFacturadas = cerrarVisitasAntiguas();
		LOG.info("Finalizando EliminarVideoperitacionesJob - pechar sesions abertas, houbo {} visitas sen poder pechar", sesionesNoFacturadas.size());

		// Sesiones para eliminar
		LOG.info("Comezando EliminarVideoperitacionesJob - eliminar antigas sesions pechadas");
		eliminarSesionesRemotas();
		LOG.info("Finalizando EliminarVideoperitacionesJob - eliminar antigas sesions pechadas");

		// MAIL
		if (!sesionesNoFacturadas.isEmpty()) {
			// Any exception while building or sending the mail is caught and logged here, so a
			// mail failure never fails the job run.
			try {
				String subject;
				// The subject gets the environment name in parentheses only when that
				// configuration value is not blank.
				String entorno = configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.ID_ENTORNO);
				if (StringUtils.isNotBlank(entorno))
					subject = "XT50: Teleperitaciones no facturadas (" + entorno + ")";
				else
					subject = "XT50: Teleperitaciones no facturadas";
				StringBuilder body = new StringBuilder("<p>Visitas que no han podido ser cerradas o anuladas</p>");
				body.append("<ul>");
				// The counter is tested before it is decremented, so the break happens when it
				// reads -1. Starting from 40, 42 sessions are listed before the omission line is
				// added.
				int maxVisitas = 40; // limite de visitas listadas no correo
				for (SesionVideoperitacion videoperitacion : sesionesNoFacturadas) {
					Gabinete gabinete = null;
					Intervencion intervencion = null;
					Visita visita = videoperitacion.getVisita();
					// A session without a visit still gets a line, just without the intervention
					// and gabinete parts.
					if (visita != null) {
						intervencion = videoperitacion.getVisita().getIntervencion();
						gabinete = intervencion.getExpediente().getGabinete();
					}
					body.append("<li>");
					body.append("Sesión " + videoperitacion.getIdentificadorVideoperitacion());
					if (intervencion != null)
						body.append(" de intervención " + intervencion.getCodigoIntervencion());
					if (gabinete != null)
						body.append(" de gabinete " + gabinete.getAlias());
					ProveedorTeleperitacion proveedor = videoperitacion.getProvedor();
					if (proveedor != null)
						body.append(" (" + proveedor.name() + ")");
					body.append("</li>");
					if (maxVisitas-- < 0) {
						body.append("<li>... más visitas (omitido)</li>");
						break;
					}
				}
				body.append("</ul>");
				String bodyHtml = body.toString();
				// The same HTML string is passed for both body arguments, and the recipients are
				// fixed in the code.
				emailService.enviarCorreoUtil("usuario@correo.example,soporte@correo.example", subject, bodyHtml, bodyHtml, null);
			} catch (Exception e) {
				LOG.error("Erro enviando mensaxe por visitas que non poden pecharse", e);
			}
		}
	}

	/**
	 * Fetches pending-visit sessions between a cutoff eight days before now and a floor date, then
	 * tries to finish each visit. Only provider errors (VideoperitacionException) are collected
	 * for the report. A missing-credit error is logged and skipped, and any other exception is
	 * logged but not reported.
	 */
	private List<SesionVideoperitacion> cerrarVisitasAntiguas() {
		List<SesionVideoperitacion> sesionesNoFacturadas = new ArrayList<>();
		Calendar maximaAntiguedad = Calendar.getInstance();
		maximaAntiguedad.add(Calendar.DATE, -8);
		// Calendar months are zero-based, so (1, 0, 2020) gives 1 January 2020 at midnight.
		Calendar minimaAntiguedad = getFecha(1, 0, 2020);
		List<SesionVideoperitacion> sesionesAbiertas = sesionVideoperitacionService.listarPorEstadoVisita(maximaAntiguedad, minimaAntiguedad, Visita.Estado.PENDIENTE, NUMERO_VISITAS_PROCESAR);
		LOG.info("Obtidas {} videoperitacions abertas con antiguidade {}", sesionesAbiertas.size(), maximaAntiguedad.getTime());
		boolean tentarMarcarFallida;
		for (SesionVideoperitacion videoperitacion : sesionesAbiertas) {
			// Reset for every session so that one session's retry flag never carries over to the
			// next.
			tentarMarcarFallida = false;
			Visita visita = videoperitacion.getVisita();
			try {
				// First attempt marks the visit REALIZADA. A matching provider message below
				// triggers a second attempt as FALLIDA.
				sesionVideoperitacionService.finalizarVisitaAntigua(visita.getId(), videoperitacion.getId(), Visita.Estado.REALIZADA);
			} catch (SuperadoLimiteIntervencionesException e) {
				// Gabinete sen crédito para cobrar a visita
				LOG.info("Non hai creditos para pechar a visita {}", visita.getId());
			} catch (VideoperitacionException e) {
				// Erro proveedor
				if (StringUtils.contains(e.getMessage(), "No es posible marcar la visita como realizada")) {
					LOG.info("Non se pode pechar a visita {} por non haber chamadas, intentarase marcar como fallida", visita.getId());
					// Only this exact provider message leads to the FALLIDA retry; any other
					// provider error goes straight to the report list.
					tentarMarcarFallida = true;
				} else {
					sesionesNoFacturadas.add(videoperitacion);
					LOG.info("Non se pode pechar a visita {} por erro no proveedor", visita.getId(), e);
				}
			} catch (Exception e) {
				LOG.error("Erro procesando visita " + visita.getId() + " de sesion " + videoperitacion.getId() + ", proveedor: " + videoperitacion.getProvedor(), e);
			}
			if (tentarMarcarFallida) {
				try {
					// Second attempt. Here every provider error is reported, whatever its message.
					sesionVideoperitacionService.finalizarVisitaAntigua(visita.getId(), videoperitacion.getId(), Visita.Estado.FALLIDA);
				} catch (SuperadoLimiteIntervencionesException e) {
					LOG.info("Non hai creditos para pechar a visita {}", visita.getId());
				} catch (VideoperitacionException e) {
					sesionesNoFacturadas.add(videoperitacion);
					LOG.info("Non se pode pechar a visita {} por erro no proveedor", visita.getId(), e);
				} catch (Exception e) {
					LOG.error("Erro procesando visita " + visita.getId() + " de sesion " + videoperitacion.getId() + ", proveedor: " + videoperitacion.getProvedor(), e);
				}
			}
		}
		return sesionesNoFacturadas;
	}

	private void eliminarSesionesRemotas() {
		sesionVideoperitacionService.eliminarSesionesRemotas();
	}

	/**
	 * Starts from the current instant, overwrites year, month and day, then truncates the time
	 * fields to midnight, so the result depends only on the three arguments.
	 */
	private static Calendar getFecha(final int dia, final int mes, final int ano) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, ano);
		calendar.set(Calendar.MONTH, mes);
		calendar.set(Calendar.DAY_OF_MONTH, dia);
		return DateUtils.truncate(calendar, Calendar.DAY_OF_MONTH);
	}

}
