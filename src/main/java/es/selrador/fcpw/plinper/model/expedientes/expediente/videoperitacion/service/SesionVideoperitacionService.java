package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ModoVideoperitacion;
import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.service.GabineteService;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.ConfiguracionSistemaTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion.EstadoVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.ProveedorVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.EstadoIncorrectoException;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de las sesiones de videoperitación: consulta, cierre (con su cobro en créditos) y
 * borrado en el proveedor de las ya cerradas.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class SesionVideoperitacionService {

	private static final Logger LOG = LoggerFactory.getLogger(SesionVideoperitacionService.class);

	/**
	 * Días que una sesión cerrada se conserva en el proveedor antes de borrarla allí.
	 */
	public static final int DIAS_CONSERVACION_REMOTA = 30;

	/**
	 * Mensaje con el que se rechaza dar por realizada una visita sin llamadas; quien cierra visitas
	 * antiguas lo reconoce para intentar darla por fallida.
	 */
	public static final String MENSAJE_NO_REALIZABLE = "No es posible marcar la visita como realizada";

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private GabineteService gabineteService;

	@Autowired
	private List<ProveedorVideoperitacion> proveedores;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Sesiones de las visitas de una intervención, con su visita cargada.
	 */
	@SuppressWarnings("rawtypes")
	@Transactional(readOnly = true)
	public List getByIntervencionId(Long idIntervencion) {
		return sesion().createQuery("select s from SesionVideoperitacion s join fetch s.visita v"
				+ " where v.intervencion.id = :idIntervencion order by s.id")
				.setParameter("idIntervencion", idIntervencion).list();
	}

	/**
	 * Sesiones creadas entre las dos fechas cuya visita está en el estado dado, de la más antigua a
	 * la más reciente, con visita, intervención y gabinete cargados.
	 * 
	 * @param hasta
	 *            fecha de creación máxima
	 * @param desde
	 *            fecha de creación mínima
	 * @param maximo
	 *            número máximo de sesiones, o null para todas
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<SesionVideoperitacion> listarPorEstadoVisita(Calendar hasta, Calendar desde, Visita.Estado estado, Integer maximo) {
		org.hibernate.Query query = sesion().createQuery("select s from SesionVideoperitacion s join fetch s.visita v"
				+ " join fetch v.intervencion i join fetch i.expediente e join fetch e.gabinete"
				+ " where v.estado = :estado and s.fechaCreacion <= :hasta and s.fechaCreacion >= :desde"
				+ " order by s.fechaCreacion, s.id")
				.setParameter("estado", estado).setParameter("hasta", hasta).setParameter("desde", desde);
		if (maximo != null) {
			query.setMaxResults(maximo);
		}
		return query.list();
	}

	/**
	 * Cierra una visita de videoperitación: REALIZADA la cobra y la da por rematada en el
	 * proveedor; cualquier otro estado la cancela sin cobro.
	 */
	public void finalizarVisitaAntigua(Long idVisita, Long idSesion, Visita.Estado estado)
			throws SuperadoLimiteIntervencionesException, VideoperitacionException {
		SesionVideoperitacion sesionVideoperitacion = (SesionVideoperitacion) sesion().get(SesionVideoperitacion.class, idSesion);
		Visita visita = (Visita) sesion().get(Visita.class, idVisita);
		if (sesionVideoperitacion == null || visita == null || sesionVideoperitacion.getVisita() == null
				|| !visita.getId().equals(sesionVideoperitacion.getVisita().getId())) {
			throw new VideoperitacionException("La sesion " + idSesion + " no es de la visita " + idVisita);
		}
		finalizarSesion(sesionVideoperitacion, estado, visita.getPeritoAsignado(), false);
	}

	/**
	 * Última sesión de la visita, o null si no tiene.
	 */
	@Transactional(readOnly = true)
	public SesionVideoperitacion getByVisitaId(Long idVisita) {
		return (SesionVideoperitacion) sesion().createQuery("from SesionVideoperitacion s where s.visita.id = :idVisita order by s.id desc")
				.setParameter("idVisita", idVisita).setMaxResults(1).uniqueResult();
	}

	/**
	 * Cierra la sesión y deja la visita en el estado dado. Sólo una sesión ABIERTA se cierra en el
	 * proveedor y se cobra; el cobro va primero para que sin créditos nada cambie.
	 * 
	 * @param usuario
	 *            quien queda como autor del consumo
	 * @param fallidaSinLlamadas
	 *            dar por FALLIDA (y cancelar) la visita que se quería REALIZADA si la sesión no tuvo
	 *            llamadas, en vez de rechazarlo con MENSAJE_NO_REALIZABLE
	 */
	public void finalizarSesion(SesionVideoperitacion sesionVideoperitacion, Visita.Estado estado, Personal usuario,
			boolean fallidaSinLlamadas) throws SuperadoLimiteIntervencionesException, VideoperitacionException {
		Visita visita = sesionVideoperitacion.getVisita();
		if (sesionVideoperitacion.getEstado() == EstadoVideoperitacion.ABIERTA) {
			ProveedorVideoperitacion proveedor = getProveedor(sesionVideoperitacion.getProvedor());
			try {
				int duracion = estado == Visita.Estado.REALIZADA ? proveedor.getDuracion(sesionVideoperitacion) : 0;
				if (estado == Visita.Estado.REALIZADA && duracion <= 0 && fallidaSinLlamadas) {
					estado = Visita.Estado.FALLIDA;
				}
				if (estado == Visita.Estado.REALIZADA) {
					if (duracion <= 0) {
						throw new VideoperitacionException(MENSAJE_NO_REALIZABLE + ": la sesion " + sesionVideoperitacion.getId()
								+ " no tiene llamadas");
					}
					sesionVideoperitacion.setDuracion(duracion);
					cobrar(sesionVideoperitacion, usuario);
					proveedor.marcarRematada(sesionVideoperitacion);
					sesionVideoperitacion.setEstado(EstadoVideoperitacion.FINALIZADA);
				} else {
					proveedor.marcarCancelada(sesionVideoperitacion);
					sesionVideoperitacion.setEstado(EstadoVideoperitacion.CANCELADA);
				}
			} catch (EstadoIncorrectoException e) {
				throw new VideoperitacionException(MENSAJE_NO_REALIZABLE + ": estado incorrecto en el proveedor");
			} catch (VideoperitacionException | SuperadoLimiteIntervencionesException e) {
				throw e;
			} catch (Exception e) {
				throw new VideoperitacionException(e);
			}
			// La entidad no expone la fecha de finalización: se escribe directamente.
			sesion().flush();
			sesion().createQuery("update SesionVideoperitacion s set s.fechaFinalizacion = :ahora where s.id = :id")
					.setParameter("ahora", Calendar.getInstance()).setParameter("id", sesionVideoperitacion.getId()).executeUpdate();
		}
		visita.setEstado(estado);
		if (estado == Visita.Estado.REALIZADA) {
			visita.setFechaRealizada(Calendar.getInstance());
		}
	}

	/**
	 * Cobra la sesión según los bloques que el proveedor factura teniendo en cuenta las sesiones ya
	 * finalizadas de la misma intervención.
	 */
	@SuppressWarnings("unchecked")
	private void cobrar(SesionVideoperitacion sesionVideoperitacion, Personal usuario) throws SuperadoLimiteIntervencionesException {
		Intervencion intervencion = sesionVideoperitacion.getVisita().getIntervencion();
		List<SesionVideoperitacion> previas = sesion().createQuery("select s from SesionVideoperitacion s where"
				+ " s.visita.intervencion.id = :idIntervencion and s.id <> :id and s.estado in (:finalizadas) order by s.id")
				.setParameter("idIntervencion", intervencion.getId()).setParameter("id", sesionVideoperitacion.getId())
				.setParameterList("finalizadas", new Object[] { EstadoVideoperitacion.FINALIZADA, EstadoVideoperitacion.FINALIZADA_ELIMINADA })
				.list();
		BloquesTarifa bloques = getProveedor(sesionVideoperitacion.getProvedor()).getNumeroBloquesFacturar(sesionVideoperitacion, previas);
		if (bloques == null || !bloques.hayTarifas()) {
			return;
		}
		long idGabinete = intervencion.getExpediente().getGabinete().getId();
		TipoFuncionalidad funcionalidad = getFuncionalidad(sesionVideoperitacion.getProvedor());
		int creditos = Math.max(0, bloques.getTarifasNivel1()) * gabineteService.getCreditosFuncionalidad(idGabinete, funcionalidad, 1)
				+ Math.max(0, bloques.getTarifasNivel2()) * gabineteService.getCreditosFuncionalidad(idGabinete, funcionalidad, 2);
		gabineteService.consumirCreditos(idGabinete, creditos, intervencion, funcionalidad,
				"Videoperitacion " + sesionVideoperitacion.getIdentificadorVideoperitacion(), usuario);
	}

	/**
	 * Visita del gabinete, con su intervención y el personal del gabinete; null si no existe o es
	 * de otro gabinete.
	 */
	@Transactional(readOnly = true)
	public Visita getVisitaGabinete(Long idVisita, Long idGabinete) {
		Visita visita = (Visita) sesion().get(Visita.class, idVisita);
		if (visita == null || !visita.getIntervencion().getExpediente().getGabinete().getId().equals(idGabinete)) {
			return null;
		}
		Hibernate.initialize(visita.getIntervencion().getExpediente().getGabinete().getPersonal());
		return visita;
	}

	/**
	 * Abre una sesión de videoperitación para la visita con el sistema de teleperitación por
	 * defecto del gabinete (su cuenta propia o la genérica), invitando al asegurado según el modo.
	 */
	public SesionVideoperitacion crearSesion(Long idVisita, Long idGabinete, Long idPersonal, String telefono, ModoVideoperitacion modo)
			throws VideoperitacionException {
		Visita visita = getVisitaGabinete(idVisita, idGabinete);
		ConfiguracionSistemaTeleperitacion configuracion = (ConfiguracionSistemaTeleperitacion) sesion()
				.createQuery("from ConfiguracionSistemaTeleperitacion c where c.gabinete.id = :idGabinete and c.defecto = true and c.baja = false order by c.id")
				.setParameter("idGabinete", idGabinete).setMaxResults(1).uniqueResult();
		if (visita == null || configuracion == null) {
			throw new VideoperitacionException("El gabinete no tiene un sistema de teleperitación por defecto o la visita no es suya");
		}
		SesionVideoperitacion sesionVideoperitacion = new SesionVideoperitacion();
		sesionVideoperitacion.setConfiguracionSistemaTeleperitacion(configuracion);
		sesionVideoperitacion.setVisita(visita);
		sesionVideoperitacion.setProvedor(configuracion.getProveedor());
		sesionVideoperitacion.setTelefonoEmisor(telefono);
		sesionVideoperitacion.setEstado(EstadoVideoperitacion.ABIERTA);
		sesionVideoperitacion.setFechaCreacion(Calendar.getInstance());
		try {
			getProveedor(configuracion.getProveedor()).crearSesion(visita.getIntervencion(), sesionVideoperitacion, modo,
					(Personal) sesion().get(Personal.class, idPersonal));
		} catch (Exception e) {
			throw new VideoperitacionException(e);
		}
		sesion().save(sesionVideoperitacion);
		return sesionVideoperitacion;
	}

	/** URL con la que el perito dado entra como agente en la última sesión de la visita. */
	public String getUrlAxente(Long idVisita, Long idPersonal) throws VideoperitacionException {
		SesionVideoperitacion sesionVideoperitacion = getByVisitaId(idVisita);
		try {
			return getProveedor(sesionVideoperitacion.getProvedor()).getUrlAxente(sesionVideoperitacion, (Personal) sesion().get(Personal.class, idPersonal));
		} catch (Exception e) {
			throw new VideoperitacionException(e);
		}
	}

	/** Pasa la última sesión de la visita al perito dado como agente. */
	public void cambiarAxente(Long idVisita, Long idPersonal) throws VideoperitacionException {
		SesionVideoperitacion sesionVideoperitacion = getByVisitaId(idVisita);
		try {
			getProveedor(sesionVideoperitacion.getProvedor()).cambiarAxente(sesionVideoperitacion, (Personal) sesion().get(Personal.class, idPersonal));
		} catch (Exception e) {
			throw new VideoperitacionException(e);
		}
	}

	/** Si el proveedor tiene multimedias de la última sesión de la visita que se facturarían. */
	@Transactional(readOnly = true)
	public Boolean existenMultimediasParaFacturar(Long idVisita) throws VideoperitacionException {
		SesionVideoperitacion sesionVideoperitacion = getByVisitaId(idVisita);
		try {
			return getProveedor(sesionVideoperitacion.getProvedor()).existenMultimediasParaFacturar(sesionVideoperitacion);
		} catch (Exception e) {
			throw new VideoperitacionException(e);
		}
	}

	static TipoFuncionalidad getFuncionalidad(ProveedorTeleperitacion proveedor) {
		switch (proveedor) {
		case VPCONNECT:
			return TipoFuncionalidad.VIDEOPERITACION_VPCONNECT;
		case UBIQUOS:
			return TipoFuncionalidad.VIDEOPERITACION_UBIQUOS;
		default:
			return TipoFuncionalidad.VIDEOPERITACION;
		}
	}

	/**
	 * Borra en el proveedor las sesiones cerradas hace más de DIAS_CONSERVACION_REMOTA días y las
	 * marca como FINALIZADA_ELIMINADA. Un fallo con una sesión no detiene las demás.
	 */
	@SuppressWarnings("unchecked")
	public void eliminarSesionesRemotas() {
		Calendar limite = Calendar.getInstance();
		limite.add(Calendar.DATE, -DIAS_CONSERVACION_REMOTA);
		List<SesionVideoperitacion> cerradas = sesion().createQuery("from SesionVideoperitacion s where s.estado in (:cerradas)"
				+ " and s.fechaFinalizacion < :limite order by s.id")
				.setParameterList("cerradas", new Object[] { EstadoVideoperitacion.FINALIZADA, EstadoVideoperitacion.CANCELADA })
				.setParameter("limite", limite).list();
		for (SesionVideoperitacion sesionVideoperitacion : cerradas) {
			try {
				if (getProveedor(sesionVideoperitacion.getProvedor()).eliminarSesion(sesionVideoperitacion)) {
					sesionVideoperitacion.setEstado(EstadoVideoperitacion.FINALIZADA_ELIMINADA);
				}
			} catch (Exception e) {
				LOG.warn("Non se puido eliminar a sesion {} no proveedor {}", sesionVideoperitacion.getId(), sesionVideoperitacion.getProvedor(), e);
			}
		}
	}

	private ProveedorVideoperitacion getProveedor(ProveedorTeleperitacion tipo) {
		for (ProveedorVideoperitacion proveedor : proveedores) {
			if (proveedor.getProveedor() == tipo) {
				return proveedor;
			}
		}
		throw new IllegalStateException("Sin implementacion para el proveedor " + tipo);
	}

}
