/*
 * Reads and updates intervenciones through the current Hibernate session, mostly restricted to the
 * gabinete of a given Personal. The access check, the lookup by code and the text/date search join
 * Personal p and compare gabinetes. The robot lookup takes the gabinete id directly and builds its
 * DTOs in three queries keyed by intervention id. Writes rely on saveOrUpdate or on managed
 * entities flushed at commit. Methods run in the class-level transaction, read-only where
 * annotated.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.impl;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Traslado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.FiltroExpediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.DatosIntervencionRobotoCorreoDTO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.busqueda.BusquedaIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.busqueda.FiltroFecha;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class IntervencionServiceImpl implements IntervencionService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	@Transactional(readOnly = true)
	public boolean accesoIntervencion(Long personalId, Long intervencionId) {
		// Counts the intervention when it belongs to the person's gabinete or was transferred to
		// it by a Traslado in ACEPTADO or FINALIZADO state; any other transfer state or unknown
		// ids give 0, hence false.
		Long cantas = (Long) sesion().createQuery("select count(i) from Intervencion i, Personal p"
				+ " where i.id = :intervencion and p.id = :personal and (i.expediente.gabinete = p.gabinete"
				+ " or exists (from Traslado t where t.intervencion = i and t.gabineteRecibe = p.gabinete"
				+ " and t.estado in (:estados)))")
				.setParameter("intervencion", intervencionId)
				.setParameter("personal", personalId)
				.setParameterList("estados", Arrays.asList(Traslado.Estado.ACEPTADO, Traslado.Estado.FINALIZADO))
				.uniqueResult();
		return cantas > 0;
	}

	@Override
	public void actualizarIntervencion(Intervencion intervencion) {
		sesion().saveOrUpdate(intervencion);
	}

	@Override
	@Transactional(readOnly = true)
	public Intervencion findIntervencionBDEOByCaseReference(String caseReference) {
		// When several BDEO sessions share the code, the one with the highest session id wins;
		// setMaxResults(1) stops uniqueResult from failing on duplicates.
		Intervencion intervencion = (Intervencion) sesion().createQuery("select v.intervencion from SesionVideoperitacion sv join sv.visita v"
				+ " where sv.provedor = :bdeo and v.intervencion.codigoIntervencion = :codigo order by sv.id desc")
				.setParameter("bdeo", ProveedorTeleperitacion.BDEO)
				.setParameter("codigo", caseReference)
				.setMaxResults(1)
				.uniqueResult();
		// Quen a recibe engade á intervención o documento co JSON de BDEO, xa fóra desta sesión
		if (intervencion != null) {
			Hibernate.initialize(intervencion.getDocumentos());
		}
		return intervencion;
	}

	@Override
	public void gardarUltimoCambioWS(Long intervencionId, Intervencion.CambioWS cambio, Calendar fecha) {
		// An unknown id makes get return null and the next line fail; the changes persist at
		// commit because the entity is managed.
		Intervencion intervencion = (Intervencion) sesion().get(Intervencion.class, intervencionId);
		intervencion.setUltimoCambio(cambio);
		intervencion.setFechaUltimoCambio(fecha);
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<DatosIntervencionRobotoCorreoDTO> getDatosIntervencionRobotoCorreoDTOByCodigos(Set<String> codigos, Long gabineteId) {
		// LinkedHashMap keeps the order by i.id from the first query and lets the later rows find
		// their DTO by intervention id.
		Map<Long, DatosIntervencionRobotoCorreoDTO> datos = new LinkedHashMap<Long, DatosIntervencionRobotoCorreoDTO>();
		if (codigos == null || codigos.isEmpty()) {
			return new ArrayList<DatosIntervencionRobotoCorreoDTO>();
		}
		// O robot compara sen distinguir maiúsculas, e o código do expediente trae todas as súas intervencións
		Set<String> maiusculas = new HashSet<String>();
		for (String codigo : codigos) {
			maiusculas.add(codigo.toUpperCase());
		}
		// Each row is one intervention, so one matching both by its own code and by its expediente
		// code still yields a single DTO.
		for (Object[] fila : (List<Object[]>) sesion().createQuery("select i.id, i.codigoIntervencion, i.expediente.codigo,"
				+ " i.protocoloComunicacion from Intervencion i where (upper(i.codigoIntervencion) in (:codigos)"
				+ " or upper(i.expediente.codigo) in (:codigos)) and i.expediente.gabinete.id = :gabinete order by i.id")
				.setParameterList("codigos", maiusculas)
				.setParameter("gabinete", gabineteId)
				.list()) {
			DatosIntervencionRobotoCorreoDTO dto = new DatosIntervencionRobotoCorreoDTO();
			dto.setIntervencionId((Long) fila[0]);
			dto.setCodigoIntervencion((String) fila[1]);
			dto.setCodigoExpediente((String) fila[2]);
			// The protocol is kept as the enum name, or null when unset.
			dto.setProtocoloComunicacion(fila[3] != null ? ((Enum<?>) fila[3]).name() : null);
			datos.put(dto.getIntervencionId(), dto);
		}
		// Skipped when nothing matched, which avoids binding an empty list to the in clause.
		if (!datos.isEmpty()) {
			for (Object[] fila : (List<Object[]>) sesion().createQuery("select ip.intervencion.id, ip.perito.id"
					+ " from IntervencionPerito ip where ip.intervencion.id in (:ids) order by ip.id")
					.setParameterList("ids", datos.keySet()).list()) {
				// The ids were bound from datos.keySet(), so each row's intervention id has an
				// entry here.
				DatosIntervencionRobotoCorreoDTO dto = datos.get(fila[0]);
				// Ids accumulate comma-separated in row id order; perito ids 7 then 9 give "7,9".
				dto.setPeritoIds(engadirId(dto.getPeritoIds(), (Long) fila[1]));
			}
			for (Object[] fila : (List<Object[]>) sesion().createQuery("select ia.intervencion.id, ia.administrativo.id"
					+ " from IntervencionAdministrativo ia where ia.intervencion.id in (:ids) order by ia.id")
					.setParameterList("ids", datos.keySet()).list()) {
				DatosIntervencionRobotoCorreoDTO dto = datos.get(fila[0]);
				dto.setAdministrativoIds(engadirId(dto.getAdministrativoIds(), (Long) fila[1]));
			}
		}
		return new ArrayList<DatosIntervencionRobotoCorreoDTO>(datos.values());
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public ResumenIntervencion recuperarIntervencionPorCodigo(Long personalId, String codigo) {
		// Highest-id intervention with exactly that code in the person's gabinete; no match
		// returns null below.
		Intervencion intervencion = (Intervencion) sesion().createQuery("select i from Intervencion i, Personal p where p.id = :personal"
				+ " and i.expediente.gabinete = p.gabinete and i.codigoIntervencion = :codigo order by i.id desc")
				.setParameter("personal", personalId)
				.setParameter("codigo", codigo)
				.setMaxResults(1)
				.uniqueResult();
		if (intervencion == null) {
			return null;
		}
		List<IntervencionAdministrativo> administrativos = sesion()
				.createQuery("from IntervencionAdministrativo ia where ia.intervencion = :intervencion order by ia.id")
				.setParameter("intervencion", intervencion)
				.list();
		// Only the person, the intervention and its administrativos are filled in; the other
		// arguments are null or false.
		return new ResumenIntervencion((Personal) sesion().get(Personal.class, personalId), intervencion,
				null, null, null, administrativos, false);
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<Intervencion> buscarIntervenciones(Long personalId, FiltroExpediente filtro, BusquedaIntervencion busqueda,
			int maxResultados) {
		// join fetch loads expediente and estado with each row, and the left join keeps
		// interventions that have no estado.
		StringBuilder hql = new StringBuilder("select i from Intervencion i join fetch i.expediente e left join fetch i.estado,"
				+ " Personal p where p.id = :personal and e.gabinete = p.gabinete");
		Map<String, Object> parametros = new LinkedHashMap<String, Object>();
		parametros.put("personal", personalId);
		if (StringUtils.isNotBlank(filtro.getFiltroTextual())) {
			hql.append(" and (lower(i.codigoIntervencion) like :texto or lower(e.codigo) like :texto"
					+ " or lower(i.codigoEncargo) like :texto)");
			// Case-insensitive substring on any of three codes after trimming: " AB12 " becomes
			// "%ab12%".
			parametros.put("texto", "%" + filtro.getFiltroTextual().trim().toLowerCase() + "%");
		}
		engadirFiltroFecha(hql, parametros, busqueda, BusquedaIntervencion.TipoFecha.ENCARGO, "i.fechaEncargo");
		engadirFiltroFecha(hql, parametros, busqueda, BusquedaIntervencion.TipoFecha.APERTURA, "i.fechaApertura");
		// Parameters are bound only now because the HQL must be complete before createQuery; the
		// map keeps names in step with the appended clauses.
		org.hibernate.Query query = sesion().createQuery(hql.append(" order by i.id desc").toString());
		for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
			query.setParameter(parametro.getKey(), parametro.getValue());
		}
		// Newest first by id, cut at maxResultados.
		return query.setMaxResults(maxResultados).list();
	}

	/** Os límites (o fin, ata o remate do día) do filtro válido dese tipo, se o hai. */
	private static void engadirFiltroFecha(StringBuilder hql, Map<String, Object> parametros, BusquedaIntervencion busqueda,
			BusquedaIntervencion.TipoFecha tipo, String campo) {
		FiltroFecha filtroFecha = busqueda.getFiltroFechaValidoByTipoFecha(tipo);
		// Without a valid filter of that type nothing is added.
		if (filtroFecha == null) {
			return;
		}
		if (filtroFecha.getFechaInicio() != null) {
			// Parameter names carry the type name, such as :inicioENCARGO, so ENCARGO and APERTURA
			// filters can coexist without clashing.
			hql.append(" and ").append(campo).append(" >= :inicio").append(tipo.name());
			parametros.put("inicio" + tipo.name(), filtroFecha.getFechaInicio());
		}
		if (filtroFecha.getFechaFin() != null) {
			// The clone leaves the caller's Calendar unchanged. One day is added and the
			// comparison is strict, so an end on day D matches values up to just before D+1 at
			// fechaFin's time of day.
			Calendar fin = (Calendar) filtroFecha.getFechaFin().clone();
			fin.add(Calendar.DAY_OF_MONTH, 1);
			hql.append(" and ").append(campo).append(" < :fin").append(tipo.name());
			parametros.put("fin" + tipo.name(), fin);
		}
	}

	private static String engadirId(String ids, Long id) {
		// Starts the comma-separated list when ids is null, otherwise appends to it.
		return ids == null ? String.valueOf(id) : ids + "," + id;
	}

}
