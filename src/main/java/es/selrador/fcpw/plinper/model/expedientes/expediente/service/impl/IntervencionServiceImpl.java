package es.selrador.fcpw.plinper.model.expedientes.expediente.service.impl;

import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.IntervencionAdministrativoDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.DatosIntervencionRobotoCorreoDTO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;

import java.util.ArrayList;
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

	@Autowired
	private IntervencionAdministrativoDAO intervencionAdministrativoDAO;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	@Transactional(readOnly = true)
	public boolean accesoIntervencion(Long idPersonal, Long idIntervencion) {
		Personal personal = (Personal) sesion().get(Personal.class, idPersonal);
		if (personal == null || personal.getGabinete() == null || idIntervencion == null) {
			return false;
		}
		Number conAcceso = (Number) sesion()
				.createQuery("select count(i.id) from Intervencion i where i.id = :idIntervencion and (i.expediente.gabinete.id = :idGabinete"
						+ " or exists (select t.id from Traslado t where t.intervencion = i and t.gabineteRecibe.id = :idGabinete))")
				.setParameter("idIntervencion", idIntervencion).setParameter("idGabinete", personal.getGabinete().getId()).uniqueResult();
		return conAcceso.longValue() > 0;
	}

	@Override
	public void actualizarIntervencion(Intervencion intervencion) {
		sesion().merge(intervencion);
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public Intervencion findIntervencionBDEOByCaseReference(String caseReference) {
		if (StringUtils.isBlank(caseReference)) {
			return null;
		}
		List<Intervencion> intervencions = sesion()
				.createQuery("select distinct i from Intervencion i join fetch i.expediente left join fetch i.documentos where i.codigoIntervencion = :codigo"
						+ " and exists (select s.id from SesionVideoperitacion s where s.visita.intervencion = i and s.provedor = :bdeo) order by i.id desc")
				.setParameter("codigo", caseReference).setParameter("bdeo", ProveedorTeleperitacion.BDEO).list();
		return intervencions.isEmpty() ? null : intervencions.get(0);
	}

	@Override
	public void gardarUltimoCambioWS(Long idIntervencion, Intervencion.CambioWS cambio, Calendar fecha) {
		Intervencion intervencion = (Intervencion) sesion().get(Intervencion.class, idIntervencion);
		intervencion.setUltimoCambio(cambio);
		intervencion.setFechaUltimoCambio(fecha);
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<DatosIntervencionRobotoCorreoDTO> getDatosIntervencionRobotoCorreoDTOByCodigos(Set<String> codigos, Long idGabinete) {
		List<DatosIntervencionRobotoCorreoDTO> datos = new ArrayList<DatosIntervencionRobotoCorreoDTO>();
		if (codigos == null || codigos.isEmpty()) {
			return datos;
		}
		Set<String> maiusculas = new HashSet<String>();
		for (String codigo : codigos) {
			maiusculas.add(codigo.toUpperCase());
		}
		List<Object[]> filas = sesion()
				.createQuery("select i.id, i.codigoIntervencion, e.codigo, i.protocoloComunicacion from Intervencion i join i.expediente e"
						+ " where e.gabinete.id = :idGabinete and (upper(i.codigoIntervencion) in (:codigos) or upper(e.codigo) in (:codigos)) order by i.id")
				.setParameter("idGabinete", idGabinete).setParameterList("codigos", maiusculas).list();
		if (filas.isEmpty()) {
			return datos;
		}
		Map<Long, DatosIntervencionRobotoCorreoDTO> porId = new LinkedHashMap<Long, DatosIntervencionRobotoCorreoDTO>();
		for (Object[] fila : filas) {
			DatosIntervencionRobotoCorreoDTO dato = new DatosIntervencionRobotoCorreoDTO();
			dato.setIntervencionId((Long) fila[0]);
			dato.setCodigoIntervencion((String) fila[1]);
			dato.setCodigoExpediente((String) fila[2]);
			dato.setProtocoloComunicacion(fila[3] != null ? ((ProtocoloComunicacion) fila[3]).name() : null);
			porId.put(dato.getIntervencionId(), dato);
		}
		Map<Long, List<Long>> peritos = idsPorIntervencion(
				"select ip.intervencion.id, ip.perito.id from IntervencionPerito ip where ip.intervencion.id in (:ids) order by ip.id", porId.keySet());
		Map<Long, List<Long>> administrativos = idsPorIntervencion(
				"select ia.intervencion.id, ia.administrativo.id from IntervencionAdministrativo ia where ia.intervencion.id in (:ids) order by ia.id", porId.keySet());
		for (DatosIntervencionRobotoCorreoDTO dato : porId.values()) {
			dato.setPeritoIds(StringUtils.join(peritos.get(dato.getIntervencionId()), ","));
			dato.setAdministrativoIds(StringUtils.join(administrativos.get(dato.getIntervencionId()), ","));
			datos.add(dato);
		}
		return datos;
	}

	/**
	 * Ids (segunda columna) agrupados pola intervención (primeira columna).
	 */
	@SuppressWarnings("unchecked")
	private Map<Long, List<Long>> idsPorIntervencion(String hql, Set<Long> idsIntervencion) {
		Map<Long, List<Long>> resultado = new LinkedHashMap<Long, List<Long>>();
		for (Object[] fila : (List<Object[]>) sesion().createQuery(hql).setParameterList("ids", idsIntervencion).list()) {
			List<Long> ids = resultado.get(fila[0]);
			if (ids == null) {
				ids = new ArrayList<Long>();
				resultado.put((Long) fila[0], ids);
			}
			ids.add((Long) fila[1]);
		}
		return resultado;
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public ResumenIntervencion recuperarIntervencionPorCodigo(Long idPersonal, String codigo) {
		Personal personal = (Personal) sesion().get(Personal.class, idPersonal);
		if (personal == null || personal.getGabinete() == null || StringUtils.isBlank(codigo)) {
			return null;
		}
		List<Intervencion> intervencions = sesion()
				.createQuery("from Intervencion i where upper(i.codigoIntervencion) = :codigo and i.expediente.gabinete.id = :idGabinete order by i.id desc")
				.setParameter("codigo", codigo.toUpperCase()).setParameter("idGabinete", personal.getGabinete().getId()).list();
		if (intervencions.isEmpty()) {
			return null;
		}
		Intervencion intervencion = intervencions.get(0);
		Hibernate.initialize(intervencion.getPeritosAsignados());
		List<IntervencionAdministrativo> administrativos = intervencionAdministrativoDAO.getAdministrativosResponsables(intervencion.getId());
		return new ResumenIntervencion(personal, intervencion, null, null, null, administrativos, false);
	}

}
