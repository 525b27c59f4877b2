package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ImplicadoForm;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.TipoObjetoPerita;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.Estado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.OtrasIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion.EstadoVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.SesionVideoperitacionService;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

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

	/**
	 * Da de alta el expediente del formulario con su intervención, en el gabinete del Personal que
	 * lo crea: cliente (el existente o el nuevo del formulario; ninguno si es de compañía),
	 * asegurado si se cubre, implicados, intervención abierta con su código, encargo, riesgo que se
	 * perita (0 el del asegurado, n el del implicado n), valoración de autos y seguimiento de la
	 * reparación si el objeto es de autos (si no, valoración de diversos), perito principal como perito responsable, administrativos responsables y, con fecha
	 * de peritación, la primera visita pendiente.
	 * 
	 * @return el expediente guardado
	 */
	public Expediente crearExpediente(ExpedienteNuevoForm form, Personal personal) {
		Expediente expediente = form.getModel();
		Intervencion intervencion = form.getIntervencion();
		Gabinete gabinete = (Gabinete) sesion().get(Gabinete.class, personal.getGabinete().getId());
		Calendar ahora = Calendar.getInstance();

		expediente.setGabinete(gabinete);
		expediente.setCodigo(siguienteCodigoExpediente(gabinete, ahora));
		if (expediente.isEsCompania()) {
			expediente.setCliente(null);
		} else if (expediente.getCliente() != null && expediente.getCliente().getId() == null) {
			expediente.getCliente().setGabinete(gabinete);
			consolidar(expediente.getCliente().getDatosFiscales().getDireccion());
			consolidar(expediente.getCliente().getDireccionFacturacion());
		}
		consolidar(expediente.getSiniestro().getDireccion());
		if (!form.isCubrirAsegurado()) {
			expediente.setAsegurado(null);
		}

		// Riesgo que se perita: 0 el del asegurado, n el del implicado n
		Riesgo riesgoPeritado = null;
		if (form.getTipoObjetoPerita() == TipoObjetoPerita.RIESGO && form.getRiesgoQueSePerita() != null) {
			int posicion = form.getRiesgoQueSePerita();
			List<ImplicadoForm> implicadosForm = form.getImplicadosForm();
			if (posicion == 0 && expediente.getAsegurado() != null) {
				riesgoPeritado = expediente.getAsegurado().getRiesgo();
			} else if (posicion > 0 && posicion <= implicadosForm.size()) {
				riesgoPeritado = implicadosForm.get(posicion - 1).getModel().getRiesgo();
			}
		}
		// Los riesgos sin datos (sin tipo) no se guardan, salvo el que se perita
		List<Implicado> conRiesgo = new ArrayList<Implicado>(expediente.getImplicados());
		if (expediente.getAsegurado() != null) {
			conRiesgo.add(expediente.getAsegurado());
		}
		for (Implicado implicado : conRiesgo) {
			if (implicado.getRiesgo() != null && implicado.getRiesgo().getTipo() == null && implicado.getRiesgo() != riesgoPeritado) {
				implicado.setRiesgo(null);
			} else if (implicado.getRiesgo() != null) {
				consolidar(implicado.getRiesgo().getDireccion());
			}
		}
		sesion().save(expediente);

		intervencion.setExpediente(expediente);
		intervencion.setCodigoIntervencion(expediente.getCodigo() + "-A");
		intervencion.setFechaApertura(ahora);
		intervencion.setRiesgo(riesgoPeritado);
		intervencion.setFechaEncargo(conHora(form.getFechaEncargo(), form.getHoraEncargo()));
		intervencion.setHayHoraEncargo(form.getFechaEncargo() != null && StringUtils.isNotBlank(form.getHoraEncargo()));
		// Las de tipo informe llevan su OtrasIntervenciones con la descripción, como en el servicio web
		if ((intervencion.getTipo().isTipoInforme() || intervencion.getTipo() == TipoIntervencion.INFORME_GENERICO)
				&& intervencion.getOtrasIntervenciones() == null) {
			intervencion.setOtrasIntervenciones(new OtrasIntervenciones());
			intervencion.getOtrasIntervenciones().setDescripcionTipoIntervencion(form.getDescripcionTipoIntervencion());
		}
		if (intervencion.getOtrasIntervenciones() != null) {
			intervencion.getOtrasIntervenciones().setIntervencion(intervencion);
		}
		Calendar fechaVisita = conHora(form.getFechaVisita(), form.getHoraVisita());
		boolean hayHoraVisita = fechaVisita != null && StringUtils.isNotBlank(form.getHoraVisita());
		ValoracionAutos valoracionAutos = intervencion.getValoracionAutos();
		ValoracionDiversos valoracionDiversos = intervencion.getValoracionDiversos();
		if (intervencion.getRamoObjeto() == Expediente.Ramo.AUTOS) {
			valoracionAutos.setFechaPeritacion(fechaVisita);
			valoracionAutos.setHayHoraPeritacion(hayHoraVisita);
			intervencion.setValoracionDiversos(null);
		} else {
			valoracionDiversos.setFechaPeritaje(fechaVisita);
			valoracionDiversos.setHayHoraPeritaje(hayHoraVisita);
			intervencion.setValoracionAutos(null);
			intervencion.setSeguimientoReparacion(null);
		}
		sesion().save(intervencion);
		if (intervencion.getValoracionAutos() != null) {
			sesion().save(valoracionAutos);
			sesion().save(intervencion.getSeguimientoReparacion());
		} else {
			sesion().save(valoracionDiversos);
		}

		EstadoIntervencion estado = new EstadoIntervencion(intervencion, Estado.ABIERTA, EstadoCierre.ABIERTO, EstadoCierre.ABIERTO,
				EstadoCierre.ABIERTO, personal, null, ahora);
		sesion().save(estado);
		intervencion.setEstado(estado);

		Personal perito = expediente.getPeritoPrincipal();
		List<IntervencionPerito> peritos = new ArrayList<IntervencionPerito>();
		if (perito != null) {
			IntervencionPerito asignado = new IntervencionPerito();
			asignado.setPerito(perito);
			asignado.setIntervencion(intervencion);
			asignado.setResponsable(true);
			sesion().save(asignado);
			peritos.add(asignado);
		}
		intervencion.setPeritosAsignados(peritos);

		for (Long idAdministrativo : form.getAdministrativosResponsables()) {
			if (idAdministrativo != null) {
				sesion().save(new IntervencionAdministrativo((Personal) sesion().load(Personal.class, idAdministrativo), intervencion));
			}
		}

		List<Visita> visitas = new ArrayList<Visita>();
		if (fechaVisita != null) {
			Riesgo riesgo = intervencion.getRiesgo();
			boolean enTaller = riesgo != null && !riesgo.getEnLugar() && riesgo.getTaller() != null;
			Visita visita = new Visita(intervencion, fechaVisita, hayHoraVisita, Visita.Estado.PENDIENTE,
					enTaller ? Visita.Destino.EN_TALLER : Visita.Destino.EN_LOCAL, perito, enTaller ? riesgo.getTaller() : null, true, false);
			if (riesgo != null && !enTaller) {
				visita.setDireccion(riesgo.getDireccion());
				visita.setLocalizacion(riesgo.getLocalizacion());
			}
			visita.setObservaciones(form.getObsVisita());
			sesion().save(visita);
			visitas.add(visita);
		}
		intervencion.setVisitas(visitas);
		return expediente;
	}

	/**
	 * Código del expediente nuevo: año (dos cifras), guion y el número siguiente al de los
	 * expedientes de ese año del gabinete.
	 */
	private String siguienteCodigoExpediente(Gabinete gabinete, Calendar ahora) {
		String prefixo = new SimpleDateFormat("yy").format(ahora.getTime()) + "-";
		Number existentes = (Number) sesion()
				.createQuery("select count(e) from Expediente e where e.gabinete.id = :idGabinete and e.codigo like :prefixo")
				.setLong("idGabinete", gabinete.getId()).setString("prefixo", prefixo + "%").uniqueResult();
		long numero = existentes.longValue() + 1;
		while (sesion().createQuery("select e.id from Expediente e where e.gabinete.id = :idGabinete and e.codigo = :codigo")
				.setLong("idGabinete", gabinete.getId()).setString("codigo", prefixo + numero).setMaxResults(1).uniqueResult() != null) {
			numero++;
		}
		return prefixo + numero;
	}

	/** Sin los topónimos vacíos del formulario, que no se pueden guardar. */
	private static void consolidar(Direccion direccion) {
		if (direccion != null) {
			direccion.consolidar();
		}
	}

	/** La fecha con la hora "HH:mm" dada (sin hora, a las 00:00); null sin fecha. */
	private static Calendar conHora(Calendar fecha, String hora) {
		return fecha == null ? null
				: CalendarHelper.setHora(CalendarHelper.getFechaNormalizada((Calendar) fecha.clone(), Calendar.DAY_OF_MONTH), hora);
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
