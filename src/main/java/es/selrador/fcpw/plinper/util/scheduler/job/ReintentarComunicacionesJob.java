/*
 * Retries pending communications, handling only those that use the SOLISS protocol. It groups them
 * by entity type and entity id. After one communication for an entity fails, later ones for the
 * same entity are skipped for the rest of the run. The map of failed entities is local to execute,
 * so every run starts with no entities blocked.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.service.ComunicacionesService;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ReintentarComunicacionesJob implements StatefulJob {

	private static final Logger LOG = LoggerFactory.getLogger(ReintentarComunicacionesJob.class);
	
	@Autowired
	private ComunicacionesService comunicacionesService;
	@Autowired
	private ComunicacionSolissHelper comunicacionSolissHelper;
	
	public void execute(final JobExecutionContext jobContext) throws JobExecutionException {
		List<Comunicacion> comunicacionesASolisParaReintentar = comunicacionesService.obtenerParaReintentar();
		Map<String, Object> entidadesError = new HashMap<>();
		LOG.info("Iniciando tarea de reintento de comunicaciones, hai {} comunicaciones para reintentar", comunicacionesASolisParaReintentar.size());
		for (Comunicacion comunicacion : comunicacionesASolisParaReintentar) {
			if (ProtocoloComunicacion.SOLISS.equals(comunicacion.getProtocoloComunicacion())) {
				String entidadLock = getClaveEntidad(comunicacion);
				// Si había un error con esta comunicación no tentar enviar outras do mesmo tipo e entidade
				if (entidadLock != null && entidadesError.containsKey(entidadLock))
					continue;
				long idGabinete = comunicacionesService.getGabineteDeComunicacion(comunicacion);
				boolean reintentoExito = comunicacionSolissHelper.reintentarComunicacion(comunicacion, idGabinete);
				// A null key can be stored here, but it never blocks later communications, since
				// the check above ignores null keys.
				if (!reintentoExito)
					entidadesError.put(entidadLock, comunicacion.getId());
			}
		}
		LOG.info("Finalizando tarea de reintento de comunicaciones");
	}
	
	/**
	 * Builds "type_id" only when the type is not blank and the id is not null; for type A with id
	 * 12 it gives "A_12". In every other case it returns null.
	 */
	private String getClaveEntidad(Comunicacion comunicacion) {
		if (StringUtils.isNotBlank(comunicacion.getTipoEntidad()) && comunicacion.getIdEntidad() != null)
			return comunicacion.getTipoEntidad() + "_" + comunicacion.getIdEntidad();
		return null;
	}
}
