/*
 * Records and reads back audit entries for changes to an intervention's visits and avances. Each
 * auditar method builds an AuditoriaEntradasIntervencion through auditarVisita or auditarAvance,
 * which store the entity as JSON, then saves it through the DAO. The modify variants first compare
 * the old and new objects and write nothing when the compared fields match. The getAuditoria
 * methods load entries by intervention and type, optionally by entity id, and rebuild each stored
 * object from its JSON, reattaching the referenced perito or visita from its DAO.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloAuditoriaIntervencion;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.dao.PersonalDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.AuditoriaEntradasIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.AuditoriaEntradasIntervencionDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.VisitaDAO;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuditoriaIntervencionHelper
{
	private static final Logger log = LoggerFactory.getLogger(AuditoriaIntervencionHelper.class);

	@Autowired
	private AuditoriaEntradasIntervencionDAO auditoriaEntradasIntervencionDAO;

	@Autowired
	private PersonalDAO personalDAO;

	@Autowired
	private VisitaDAO visitaDAO;

	/**
	 * Takes the mapper from JsonHelper and registers ModuloAuditoriaIntervencion on it; writing
	 * and reading both go through here, so stored JSON is parsed with the same module it was
	 * written with.
	 */
	private static ObjectMapper getMapper()
	{
		ObjectMapper jsonMapper = JsonHelper.getJSONMapper();
		jsonMapper.registerModule(new ModuloAuditoriaIntervencion());
		return jsonMapper;
	}

	/**
	 * Creation entry: creacion true, borrado false, storing the visita as passed in.
	 */
	public void auditarCrearVisita(long idIntervencion, Visita visita, long idPersonal)
	{
		AuditoriaEntradasIntervencion intervencion = auditarVisita(idIntervencion, idPersonal, visita, true, false);
		auditoriaEntradasIntervencionDAO.create(intervencion);
	}

	/**
	 * Writes at most one entry, only when the perito, fecha or estado differ; the chain stops at
	 * the first difference found, and the stored JSON is of the first argument, visita, not
	 * visitaNueva.
	 */
	public void auditarModificarVisita(long idIntervencion, Visita visita, Visita visitaNueva, long idPersonal)
	{
		boolean cambiado = false;

		if (visita.getPeritoAsignado() == null && visitaNueva.getPeritoAsignado() != null)
		{
			cambiado = true;
		}
		else if (visita.getPeritoAsignado() != null && !visita.getPeritoAsignado().isIgual(visitaNueva.getPeritoAsignado()))
		{
			// A perito change is judged by isIgual on the old perito; when both are null the check
			// falls through to the dates.
			cambiado = true;
		}
		else if (visita.getFecha() == null && visitaNueva.getFecha() != null)
		{
			cambiado = true;
		}
		else if (visita.getFecha() != null && (visitaNueva.getFecha() == null || visita.getFecha().compareTo(visitaNueva.getFecha()) != 0))
		{
			// Dates are compared with compareTo, so two distinct objects holding the same value
			// count as unchanged, while a new null date against an old one counts as a change.
			cambiado = true;
		}
		else if (visita.getEstado() != visitaNueva.getEstado())
		{
			// Estado is compared by reference with !=.
			cambiado = true;
		}

		if (cambiado)
		{
			AuditoriaEntradasIntervencion intervencion = auditarVisita(idIntervencion, idPersonal, visita, false, false);
			auditoriaEntradasIntervencionDAO.create(intervencion);
		}
	}

	/**
	 * Deletion entry: borrado true, storing the visita as passed in.
	 */
	public void auditarBorrarVisita(long idIntervencion, Visita visita, long idPersonal)
	{
		AuditoriaEntradasIntervencion intervencion = auditarVisita(idIntervencion, idPersonal, visita, false, true);
		auditoriaEntradasIntervencionDAO.create(intervencion);
	}

	public void auditarCrearAvance(long idIntervencion, Avance avance, long idPersonal)
	{
		AuditoriaEntradasIntervencion intervencion = auditarAvance(idIntervencion, idPersonal, avance, true, false);
		auditoriaEntradasIntervencionDAO.create(intervencion);
	}

	/**
	 * Compares fecha, importe, visita id and enviado in that order and records the old avance only
	 * when one of them differs.
	 */
	public void auditarModificarAvance(long idIntervencion, Avance avance, Avance avanceNuevo, long idPersonal)
	{
		boolean diferente = false;
		if ((avance.getFecha() == null && avanceNuevo.getFecha() != null) || (avance.getFecha() != null && avanceNuevo.getFecha() == null)
				|| (avance.getFecha() != null && avance.getFecha().compareTo(avanceNuevo.getFecha()) != 0))
		{
			// Covers a date added, removed or moved; the compareTo term runs only when both dates
			// are non-null, because the earlier terms already catch a null new date.
			diferente = true;
		}
		else if ((avance.getImporte() == null && avanceNuevo.getImporte() != null) || (avance.getImporte() != null && !avance.getImporte().equals(avanceNuevo.getImporte())))
		{
			diferente = true;
		}
		else
		{
			// Visitas are compared by id, not by object, so a reloaded copy of the same visita is
			// not a change; a null visita maps to a null id.
			Long idVisitaAnterior = (avance.getVisita() == null ? null : avance.getVisita().getId());
			Long idVisitaNueva = (avanceNuevo.getVisita() == null ? null : avanceNuevo.getVisita().getId());

			if ((idVisitaAnterior == null && idVisitaNueva != null) || (idVisitaAnterior != null && !idVisitaAnterior.equals(idVisitaNueva)))
			{
				diferente = true;
			}
			else if ((avance.getEnviado() == null && avanceNuevo.getEnviado() != null) || (avance.getEnviado() != null && !avance.getEnviado().equals(avanceNuevo.getEnviado())))
			{
				diferente = true;
			}
		}

		if (diferente)
		{
			AuditoriaEntradasIntervencion intervencion = auditarAvance(idIntervencion, idPersonal, avance, false, false);
			auditoriaEntradasIntervencionDAO.create(intervencion);
		}
	}

	/**
	 * Deletion entry: borrado true, storing the avance as passed in.
	 */
	public void auditarBorrarAvance(long idIntervencion, Avance avance, long idPersonal)
	{
		AuditoriaEntradasIntervencion intervencion = auditarAvance(idIntervencion, idPersonal, avance, false, true);
		auditoriaEntradasIntervencionDAO.create(intervencion);
	}

	/**
	 * The raw List lets the DAO result come back under the generic type once each entry's entidad
	 * has been replaced by the visita parsed from its cambiosJson; one mapper serves the whole
	 * loop.
	 */
	public List<AuditoriaEntradasIntervencion<Visita>> getAuditoriaVisitasIntervencion(long idIntervencion)
	{
		List entradas = auditoriaEntradasIntervencionDAO.findAllByIntervencionAndTipo(idIntervencion,
				AuditoriaEntradasIntervencion.TipoEntradaIntervencion.VISITA);

		ObjectMapper mapper = getMapper();
		for (AuditoriaEntradasIntervencion intervencion : (List<AuditoriaEntradasIntervencion>) entradas)
			intervencion.setEntidad(leerVisita(mapper, intervencion.getCambiosJson()));

		return entradas;
	}

	public List<AuditoriaEntradasIntervencion<Visita>> getAuditoriaVisita(long idIntervencion, long idVisita)
	{
		List entradas = auditoriaEntradasIntervencionDAO.findAllByIntervencionTipoAndId(idIntervencion, AuditoriaEntradasIntervencion.TipoEntradaIntervencion.VISITA, idVisita);

		ObjectMapper mapper = getMapper();
		for (AuditoriaEntradasIntervencion intervencion : (List<AuditoriaEntradasIntervencion>) entradas)
			intervencion.setEntidad(leerVisita(mapper, intervencion.getCambiosJson()));

		return entradas;
	}

	public List<AuditoriaEntradasIntervencion<Avance>> getAuditoriaAvancesIntervencion(long idIntervencion)
	{
		List entradas = auditoriaEntradasIntervencionDAO.findAllByIntervencionAndTipo(idIntervencion,
				AuditoriaEntradasIntervencion.TipoEntradaIntervencion.AVANCE);
		// Unlike the visita readers, leerAvance obtains a new mapper from getMapper for each
		// entry.
		for (AuditoriaEntradasIntervencion intervencion : (List<AuditoriaEntradasIntervencion>) entradas)
			intervencion.setEntidad(leerAvance(intervencion.getCambiosJson()));
		return entradas;
	}

	public List<AuditoriaEntradasIntervencion<Avance>> getAuditoriaAvance(long idIntervencion, long idAvance)
	{
		List entradas = auditoriaEntradasIntervencionDAO.findAllByIntervencionTipoAndId(idIntervencion, AuditoriaEntradasIntervencion.TipoEntradaIntervencion.AVANCE, idAvance);
		for (AuditoriaEntradasIntervencion intervencion : (List<AuditoriaEntradasIntervencion>) entradas)
			intervencion.setEntidad(leerAvance(intervencion.getCambiosJson()));
		return entradas;
	}

	/**
	 * Gives null for null JSON or for any parse or lookup failure, after logging it, so the
	 * entry's entidad ends up null instead of the whole read failing. The parsed visita is
	 * replaced by what visitaDAO.get returns for its id.
	 */
	private Avance leerAvance(String json)
	{
		if (json == null)
			return null;

		ObjectMapper mapper = getMapper();
		try
		{
			Avance avance = mapper.readValue(json, Avance.class);
			if (avance.getVisita() != null && avance.getVisita().getId() != null)
				avance.setVisita(visitaDAO.get(avance.getVisita().getId()));
			return avance;
		}
		catch (Exception e)
		{
			log.error("No se ha podido recuperar avance de json", e);
			return null;
		}
	}

	private Visita leerVisita(ObjectMapper mapper, String json)
	{
		if (json == null)
			return null;

		try
		{
			Visita visita = mapper.readValue(json, Visita.class);
			// Replaces the parsed perito with the Personal that personalDAO returns for its id; a
			// perito without an id is kept as parsed.
			if (visita.getPeritoAsignado() != null && visita.getPeritoAsignado().getId() != null)
				visita.setPeritoAsignado(personalDAO.get(visita.getPeritoAsignado().getId()));
			return visita;
		}
		catch (Exception e)
		{
			log.error("No se ha podido recuperar visita de json", e);
			return null;
		}
	}

	/**
	 * Builds the entry without saving it; fecha is the current time, and personal and intervencion
	 * are objects made with their id constructors. If serialization fails the error is logged and
	 * the entry is still returned without cambiosJson, and every caller saves it anyway.
	 */
	private AuditoriaEntradasIntervencion auditarAvance(long idIntervencion, long idPersonal, Avance avance, boolean creacion, boolean borrado)
	{
		AuditoriaEntradasIntervencion intervencion = new AuditoriaEntradasIntervencion<>();
		intervencion.setPersonal(new Personal(idPersonal));
		intervencion.setFecha(Calendar.getInstance());
		intervencion.setIntervencion(new Intervencion(idIntervencion));
		intervencion.setTipoEntrada(AuditoriaEntradasIntervencion.TipoEntradaIntervencion.AVANCE);
		intervencion.setIdEntrada(avance.getId());
		intervencion.setCreacion(creacion);
		intervencion.setBorrado(borrado);
		intervencion.setEntidad(avance);
		try
		{
			intervencion.setCambiosJson(getMapper().writeValueAsString(avance));
		}
		catch (Exception e)
		{
			log.error("No se puede serializar la avance. La auditoría fallará!", e);
		}
		return intervencion;
	}

	/**
	 * Same steps as auditarAvance with type VISITA; the JSON written here is what leerVisita later
	 * parses.
	 */
	private AuditoriaEntradasIntervencion auditarVisita(long idIntervencion, long idPersonal, Visita visita, boolean creacion, boolean borrado)
	{
		AuditoriaEntradasIntervencion intervencion = new AuditoriaEntradasIntervencion<>();
		intervencion.setPersonal(new Personal(idPersonal));
		intervencion.setFecha(Calendar.getInstance());
		intervencion.setIntervencion(new Intervencion(idIntervencion));
		intervencion.setTipoEntrada(AuditoriaEntradasIntervencion.TipoEntradaIntervencion.VISITA);
		intervencion.setIdEntrada(visita.getId());
		intervencion.setCreacion(creacion);
		intervencion.setBorrado(borrado);
		intervencion.setEntidad(visita);
		try
		{
			intervencion.setCambiosJson(getMapper().writeValueAsString(visita));
		}
		catch (Exception e)
		{
			log.error("No se puede serializar la visita. La auditoría fallará!", e);
		}
		return intervencion;
	}
}
