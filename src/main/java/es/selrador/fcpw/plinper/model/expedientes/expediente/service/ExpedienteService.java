package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.Estado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion.EstadoVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.SesionVideoperitacionService;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de expedientes: estados de las intervenciones y fotografías.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ExpedienteService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private SesionVideoperitacionService sesionVideoperitacionService;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * La intervención con ese id, o null.
	 */
	@Transactional(readOnly = true)
	public Intervencion recuperarIntervencion(Long id) {
		return (Intervencion) sesion().get(Intervencion.class, id);
	}

	@Transactional(readOnly = true)
	public Fotografia recuperarFotografia(Long id) {
		return (Fotografia) sesion().get(Fotografia.class, id);
	}

	/**
	 * Registra el nuevo estado (ya configurado con sus cierres) como estado actual de la
	 * intervención. Al cerrarla o anularla se cierran antes sus videoperitaciones abiertas:
	 * anulando, se cancelan; si no, se dan por realizadas (y se cobran) o, sin llamadas, por
	 * fallidas.
	 * 
	 * @param cierreResponsableAutomatico
	 *            cerrar también el paso del responsable, con él como autor
	 * @throws VideoperitacionException
	 *             si el proveedor no permite cerrar una videoperitación (no cambia nada)
	 * @throws SuperadoLimiteIntervencionesException
	 *             si no hay créditos para cobrar una videoperitación (no cambia nada)
	 */
	public void cambiarEstado(Intervencion intervencion, EstadoIntervencion estado, Personal responsable, boolean cierreResponsableAutomatico)
			throws VideoperitacionException, SuperadoLimiteIntervencionesException {
		Intervencion persistente = (Intervencion) sesion().get(Intervencion.class, intervencion.getId());
		Calendar ahora = Calendar.getInstance();

		if (estado.getEstado() != Estado.ABIERTA && estado.getEstado() != Estado.EN_ESPERA && estado.getEstado() != Estado.MODIFICADA) {
			cerrarVideoperitaciones(persistente, estado.getEstado() == Estado.ANULADA ? Visita.Estado.ANULADA : Visita.Estado.REALIZADA,
					responsable);
		}

		if (cierreResponsableAutomatico && estado.getCierreResponsable() != EstadoCierre.CERRADO) {
			estado.setCierreResponsable(EstadoCierre.CERRADO);
			estado.setFechaCierreResponsable(ahora);
			estado.setResponsableCerro(responsable);
		}
		estado.setId(null);
		estado.setIntervencion(persistente);
		estado.setPersonal(responsable);
		if (estado.getFecha() == null) {
			estado.setFecha(ahora);
		}
		sesion().save(estado);
		persistente.setEstado(estado);
	}

	@SuppressWarnings("unchecked")
	private void cerrarVideoperitaciones(Intervencion intervencion, Visita.Estado cierre, Personal responsable)
			throws VideoperitacionException, SuperadoLimiteIntervencionesException {
		List<SesionVideoperitacion> abiertas = sesion()
				.createQuery("select s from SesionVideoperitacion s join fetch s.visita v where v.intervencion.id = :idIntervencion"
						+ " and s.estado = :abierta and v.estado = :pendiente order by s.id")
				.setParameter("idIntervencion", intervencion.getId()).setParameter("abierta", EstadoVideoperitacion.ABIERTA)
				.setParameter("pendiente", Visita.Estado.PENDIENTE).list();
		for (SesionVideoperitacion abierta : abiertas) {
			sesionVideoperitacionService.finalizarSesion(abierta, cierre, responsable, true);
		}
	}

}
