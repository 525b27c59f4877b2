/*
 * Serves the perito's tablet app through one transactional service that works on the current
 * Hibernate session. A tablet signs in with autenticar, which issues one random token per active
 * perito registration. Later calls are checked with comprobarCredenciales and carry the resulting
 * Personal, whose gabinete limits the agenda, lock, visit and file lookups. The tablet then loads
 * its environment and agenda, locks the expedientes it will write to with bloquear, and sends
 * visits through modificarVisitas, which turns away any visit whose expediente it has not locked.
 * Photos and documents are stored both as files in the current repository and as rows.
 */
package es.selrador.fcpw.plinper.model.expedientes.peritaje.service;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;
import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.Entorno;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.ParametrosSistemaValoracion;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo.ResultadoBloqueo;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.login.GabineteUsuario;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.login.RespuestaLogin;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.comun.repositorio.service.RepositorioFicherosService;
import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.personal.CredencialesTablet;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.entorno.reparador.service.ReparadorGabineteService;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.ComunicacionesIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitaTaller;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasDia;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasProximas;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.DocumentoIntervencionDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.ExpedienteDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.FotografiaDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.VisitaDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.AuditoriaIntervencionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.peritaje.service.custom.ResultadoProcesadoVisita;
import es.selrador.fcpw.plinper.model.expedientes.peritaje.service.custom.ResultadoProcesadoVisitas;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.compania.service.CompaniaService;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;
import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.TarifaTallerGabinete;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TarifasPropiasGabinete;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Servicio de la tablet de los peritos: acceso, entorno, agenda, bloqueos de expedientes y
 * recepción de las visitas hechas en la tablet.
 */
@Service
@Transactional
public class PeritajeService {

	/**
	 * Used for a debug line per received visit and for warnings when a stored file cannot be
	 * deleted.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(PeritajeService.class);

	/** Días de la agenda próxima, sin contar hoy. */
	public static final int DIAS_PROXIMAS = 7;

	/**
	 * Value of Comunicacion.tipoEntidad that marks a communication as attached to an intervención.
	 * listarComunicaciones matches idEntidad against intervención ids only under this type.
	 */
	private static final String ENTIDAD_INTERVENCION = "INTERVENCION";

	/**
	 * The single source of bytes for nuevoToken. SecureRandom is thread-safe, so this one instance
	 * in the singleton service can serve concurrent logins.
	 */
	private final SecureRandom aleatorio = new SecureRandom();

	/** Versión de la aplicación de la tablet que el servidor admite (ajuste tablet.version). */
	@Value("${tablet.version:}")
	private String versionTablet;

	/**
	 * Every query and save below goes through sesion(), so it uses the session bound to the
	 * transaction of the calling method.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private UsuarioService usuarioService;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@Autowired
	private CompaniaService companiaService;

	@Autowired
	private IvaService ivaService;

	@Autowired
	private ReparadorGabineteService reparadorGabineteService;

	@Autowired
	private RepositorioFicherosService repositorioFicherosService;

	@Autowired
	private VisitaDAO visitaDAO;

	@Autowired
	private AuditoriaIntervencionHelper auditoriaIntervencionHelper;

	@Autowired
	private ExpedienteDAO expedienteDAO;

	@Autowired
	private FotografiaDAO fotografiaDAO;

	@Autowired
	private DocumentoIntervencionDAO documentoIntervencionDAO;

	public String getVersionTablet() {
		return versionTablet;
	}

	/**
	 * Comprueba login y contraseña como la firma web (MD5 con el login como sal; un fallo queda
	 * anotado con la IP) y da unas credenciales nuevas por cada alta de perito del usuario en un
	 * gabinete de alta. Con la contraseña caducada no se entra: se cambia en la web.
	 */
	@SuppressWarnings("unchecked")
	public RespuestaLogin autenticar(String login, String password, String ip) {
		// An unknown login, a null password and a wrong password all get the same message and the
		// same failed-access record, so the answer does not say which check failed. The password
		// is checked with the MD5 encoder only once a user and a password both exist.
		Usuario usuario = usuarioService.findByLogin(login);
		if (usuario == null || password == null
				|| !new Md5PasswordEncoder().isPasswordValid(usuario.getPassword(), password, usuario.getLogin())) {
			// Called with the login as typed, even when no user exists for it.
			usuarioService.anotarAccesoFallido(login, ip);
			return new RespuestaLogin("Usuario o contraseña incorrectos");
		}
		// Administrators skip the expiry check. Any other role with an expired password gets no
		// credentials and no new rows.
		if (usuario.isPasswordCaducado() && usuario.getRole() != UsuarioRole.ROLE_ADMINISTRADOR) {
			return new RespuestaLogin("La contraseña ha caducado: cámbiela en la web");
		}
		// Only the user's active perito registrations in active gabinetes count. Ordering by id
		// keeps the gabinete list in the same order on every login.
		List<Personal> altas = sesion()
				.createQuery("from Personal p where p.usuario.id = :usuario and p.alta = true and p.perito = true"
						+ " and p.gabinete.alta = true order by p.id")
				.setParameter("usuario", usuario.getId()).list();
		if (altas.isEmpty()) {
			return new RespuestaLogin("El usuario no es perito de ningún gabinete");
		}
		List<GabineteUsuario> gabinetes = new ArrayList<GabineteUsuario>();
		// Each login saves a new CredencialesTablet per registration and leaves earlier tokens in
		// place. A user can therefore hold several valid tokens until cerrarSesion deletes them or
		// the registration or gabinete is deactivated.
		for (Personal personal : altas) {
			CredencialesTablet credencial = new CredencialesTablet();
			credencial.setPersonal(personal);
			credencial.setToken(nuevoToken());
			sesion().save(credencial);
			gabinetes.add(new GabineteUsuario(credencial));
		}
		return new RespuestaLogin(gabinetes);
	}

	/**
	 * Credenciales con ese token del personal, si el personal y su gabinete siguen de alta; si no,
	 * null.
	 */
	@Transactional(readOnly = true)
	public CredencialesTablet comprobarCredenciales(Long gabineteId, Long personalId, String token) {
		// A missing id or a blank token returns null without running the query.
		if (gabineteId == null || personalId == null || StringUtils.isBlank(token)) {
			return null;
		}
		// Token, personal and gabinete must all match, and both the personal and the gabinete must
		// still be active. Deactivating either one therefore stops every token at once without
		// deleting rows. setMaxResults(1) keeps uniqueResult from throwing if the same token ever
		// matched two rows.
		return (CredencialesTablet) sesion()
				.createQuery("from CredencialesTablet c where c.token = :token and c.personal.id = :personal"
						+ " and c.personal.gabinete.id = :gabinete and c.personal.alta = true and c.personal.gabinete.alta = true")
				.setString("token", token).setParameter("personal", personalId).setParameter("gabinete", gabineteId)
				.setMaxResults(1).uniqueResult();
	}

	/**
	 * Cierra la sesión de la tablet: el token deja de valer.
	 */
	public void cerrarSesion(CredencialesTablet credenciales) {
		// Reloads by id so that a credential object from an earlier request can be deleted in this
		// session. A missing row means the token is already gone, and nothing happens.
		Object persistente = sesion().get(CredencialesTablet.class, credenciales.getId());
		if (persistente != null) {
			sesion().delete(persistente);
		}
	}

	/**
	 * Maestras y ajustes que la tablet guarda: compañías, talleres, marcas, impuestos y
	 * reparadores del gabinete, baremos vigentes, sistemas de valoración del perito, facturación
	 * y parámetros de GT Estimate.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public Entorno obtenerEntorno(Personal personal) {
		// The gabinete id limits the talleres, the favourite compañías and reparadores, the
		// facturación and the baremos. Marcas and impuestos are global, and valuation systems
		// belong to the personal.
		long gabineteId = personal.getGabinete().getId();
		// Talleres reach the gabinete through TallerGabinete. Talleres with fechaBorrado set are
		// left out, and the order by name then id keeps equal names stable.
		List<Taller> talleres = sesion()
				.createQuery("select t from TallerGabinete f join f.taller t where f.idGabinete = :gabinete"
						+ " and t.fechaBorrado is null order by t.nombre, t.id")
				.setParameter("gabinete", gabineteId).list();
		List<Marca> marcas = sesion().createQuery("from Marca m where m.fechaBorrado is null order by m.nombre, m.id").list();
		List<ConfiguracionSistemaValoracion> sistemas = sesion()
				.createQuery("from ConfiguracionSistemaValoracion c where c.baja = false and c.personal.id = :personal order by c.id")
				.setParameter("personal", personal.getId()).list();
		// Only the first configuration by id is sent. The value is null when the gabinete has
		// none.
		ConfiguracionFacturacion facturacion = (ConfiguracionFacturacion) sesion()
				.createQuery("from ConfiguracionFacturacion c where c.gabinete.id = :gabinete order by c.id")
				.setParameter("gabinete", gabineteId).setMaxResults(1).uniqueResult();

		// The constructor arguments are positional, so this order must match the Entorno
		// constructor.
		Entorno entorno = new Entorno(companiaService.listarFavoritas(gabineteId), talleres, marcas, ivaService.listar(),
				reparadorGabineteService.listarFavoritos(gabineteId, false), sistemas, facturacion, parametrosGT());
		entorno.setBaremos(listarBaremos(gabineteId));
		return entorno;
	}

	@SuppressWarnings("unchecked")
	private List<BaremoReparadores> listarBaremos(long gabineteId) {
		// Global baremos (no gabinete) plus the gabinete's own, dropping any whose fechaFin is
		// before today. hoy() is midnight, so a baremo ending today still counts. For example, on
		// the 10th a baremo ending the 10th at 00:00 is kept, and one ending the 9th is dropped.
		return sesion()
				.createQuery("from BaremoReparadores b where (b.gabinete is null or b.gabinete.id = :gabinete)"
						+ " and (b.fechaFin is null or b.fechaFin >= :hoy) order by b.nombre, b.id")
				.setParameter("gabinete", gabineteId).setParameter("hoy", hoy()).list();
	}

	/**
	 * Copies four module settings into the parameters the tablet uses to reach the external
	 * valuation service. Each setting is read from the configuration helper on every call.
	 */
	private ParametrosSistemaValoracion parametrosGT() {
		ParametrosSistemaValoracion parametros = new ParametrosSistemaValoracion();
		parametros.setGtId((String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.GT_ID));
		parametros.setGtPwd((String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.GT_PWD));
		parametros.setUrlWS((String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.GT_ESTIMATE_WS));
		parametros.setHostHeader((String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.GT_ESTIMATE_HOST));
		return parametros;
	}

	/**
	 * Agenda de hoy del perito: las visitas pendientes de hoy más las que la tablet aún tiene sin
	 * enviar (idsPendientes). Las de taller se agrupan por taller, con las visitas de otros
	 * peritos en el mismo taller ese día y las tarifas propias del gabinete para el taller.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public VisitasDia listarVisitasDia(Personal personal, List<Long> idsPendientes) {
		long gabineteId = personal.getGabinete().getId();
		// desde and hasta bound exactly today. For example, called at 15:30 on the 10th, desde is
		// the 10th at 00:00 and hasta is the 11th at 00:00, which is excluded.
		Calendar hoy = hoy();
		Calendar manana = desplazar(hoy, 1);
		List<Visita> visitas = sesion()
				.createQuery("select v from Visita v join v.intervencion i join i.expediente e"
						+ " where e.gabinete.id = :gabinete and v.peritoAsignado.id = :perito and v.estado = :pendiente"
						+ " and v.fecha >= :desde and v.fecha < :hasta order by v.fecha, v.id")
				.setParameter("gabinete", gabineteId).setParameter("perito", personal.getId())
				.setParameter("pendiente", Visita.Estado.PENDIENTE).setParameter("desde", hoy)
				.setParameter("hasta", manana).list();
		// Visits the tablet still holds unsent are added even when they are no longer pending or
		// not dated today, so they stay in the agenda until uploaded. They must still be assigned
		// to this perito in this gabinete.
		if (idsPendientes != null && !idsPendientes.isEmpty()) {
			List<Visita> pendientes = sesion()
					.createQuery("select v from Visita v join v.intervencion i join i.expediente e"
							+ " where e.gabinete.id = :gabinete and v.peritoAsignado.id = :perito and v.id in (:ids)")
					.setParameter("gabinete", gabineteId).setParameter("perito", personal.getId())
					.setParameterList("ids", idsPendientes).list();
			for (Visita pendiente : pendientes) {
				// Within one session Hibernate returns the same instance for the same row, so a
				// visit already in today's list is not added a second time.
				if (!visitas.contains(pendiente)) {
					visitas.add(pendiente);
				}
			}
		}

		// The LinkedHashMap keeps taller groups in the order of their first visit, which is date
		// order because of the query's order by.
		Map<Long, VisitaTaller> porTaller = new LinkedHashMap<Long, VisitaTaller>();
		List<Visita> ubicacion = new ArrayList<Visita>();
		for (Visita visita : visitas) {
			// A visit done at the location (EN_LOCAL), or one with no taller, goes to the location
			// list even if a taller is set on it.
			Taller taller = visita.getDestino() == Visita.Destino.EN_LOCAL ? null : visita.getTaller();
			if (taller == null) {
				ubicacion.add(visita);
				continue;
			}
			VisitaTaller visitaTaller = porTaller.get(taller.getId());
			// Tariffs and the day's visits at a taller are loaded once, when the first visit for
			// that taller is met. Later visits for the same taller reuse the group.
			if (visitaTaller == null) {
				List<TarifaTallerGabinete> tarifas = sesion()
						.createQuery("from TarifaTallerGabinete t where t.taller.id = :taller and t.gabinete.id = :gabinete order by t.id")
						.setParameter("taller", taller.getId()).setParameter("gabinete", gabineteId).list();
				visitaTaller = new VisitaTaller(taller, new ArrayList<Visita>(), new ArrayList<Visita>(),
						new TarifasPropiasGabinete(tarifas));
				// This query does not filter by perito, so it also returns this perito's own
				// visits. anadirDeOtrosPeritos receives the perito id together with the list.
				List<Visita> delTaller = sesion()
						.createQuery("select v from Visita v join v.intervencion i join i.expediente e"
								+ " where e.gabinete.id = :gabinete and v.taller.id = :taller and v.estado = :pendiente"
								+ " and v.fecha >= :desde and v.fecha < :hasta order by v.fecha, v.id")
						.setParameter("gabinete", gabineteId).setParameter("taller", taller.getId())
						.setParameter("pendiente", Visita.Estado.PENDIENTE).setParameter("desde", hoy)
						.setParameter("hasta", manana).list();
				visitaTaller.anadirDeOtrosPeritos(personal.getId(), delTaller);
				porTaller.put(taller.getId(), visitaTaller);
			}
			// The perito's own visit is appended to the group, including visits added from
			// idsPendientes.
			visitaTaller.getVisitas().add(visita);
		}
		// Baremos are reloaded here, with the same rule as in obtenerEntorno.
		return new VisitasDia(new ArrayList<VisitaTaller>(porTaller.values()), ubicacion, listarBaremos(gabineteId));
	}

	/**
	 * Visitas pendientes del perito de mañana a DIAS_PROXIMAS días vista, agrupadas por día.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public VisitasProximas listarVisitasProximas(Personal personal) {
		// The window runs from tomorrow at 00:00 to tomorrow plus DIAS_PROXIMAS, with the end
		// excluded. Called on the 10th, it covers the 11th at 00:00 up to, but not including, the
		// 18th at 00:00, which is seven whole days.
		Calendar manana = desplazar(hoy(), 1);
		List<Visita> visitas = sesion()
				.createQuery("select v from Visita v join v.intervencion i join i.expediente e"
						+ " where e.gabinete.id = :gabinete and v.peritoAsignado.id = :perito and v.estado = :pendiente"
						+ " and v.fecha >= :desde and v.fecha < :hasta order by v.fecha, v.id")
				.setParameter("gabinete", personal.getGabinete().getId()).setParameter("perito", personal.getId())
				.setParameter("pendiente", Visita.Estado.PENDIENTE).setParameter("desde", manana)
				.setParameter("hasta", desplazar(manana, DIAS_PROXIMAS)).list();
		List<Visita> taller = new ArrayList<Visita>();
		List<Visita> ubicacion = new ArrayList<Visita>();
		for (Visita visita : visitas) {
			// Same split as the agenda of the day: a visit goes to the taller list only when it is
			// not EN_LOCAL and has a taller.
			if (visita.getDestino() != Visita.Destino.EN_LOCAL && visita.getTaller() != null) {
				taller.add(visita);
			} else {
				ubicacion.add(visita);
			}
		}
		return new VisitasProximas(taller, ubicacion);
	}

	/**
	 * Comunicaciones de cada intervención pedida que sea del gabinete, por id de intervención.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public ComunicacionesIntervenciones listarComunicaciones(Personal personal, List<Long> intervencionesIds) {
		Map<Long, List<Comunicacion>> porIntervencion = new HashMap<Long, List<Comunicacion>>();
		// A null or empty request returns an empty map without querying.
		if (intervencionesIds == null || intervencionesIds.isEmpty()) {
			return new ComunicacionesIntervenciones(porIntervencion);
		}
		// Ids from another gabinete, or unknown ids, are dropped here, so they are missing from
		// the map. An owned intervención with no communications still gets an empty list.
		List<Long> propias = sesion()
				.createQuery("select i.id from Intervencion i where i.expediente.gabinete.id = :gabinete and i.id in (:ids)")
				.setParameter("gabinete", personal.getGabinete().getId()).setParameterList("ids", intervencionesIds).list();
		for (Long id : propias) {
			porIntervencion.put(id, new ArrayList<Comunicacion>());
		}
		// Communications are only queried when at least one requested id is owned.
		if (!propias.isEmpty()) {
			List<Comunicacion> comunicaciones = sesion()
					.createQuery("from Comunicacion c where c.tipoEntidad = :entidad and c.idEntidad in (:ids) order by c.fecha, c.id")
					.setString("entidad", ENTIDAD_INTERVENCION).setParameterList("ids", propias).list();
			for (Comunicacion comunicacion : comunicaciones) {
				// get cannot return null here, because the query matched only ids from propias,
				// and each of those was put in the map above.
				porIntervencion.get(comunicacion.getIdEntidad()).add(comunicacion);
			}
		}
		return new ComunicacionesIntervenciones(porIntervencion);
	}

	/**
	 * La tablet pide bloquear los expedientes que necesita para enviar sus visitas. Queda con los
	 * libres o ya suyos (y se le borra su propia petición de desbloqueo); los que tiene otra tablet
	 * fallan. Los que la tablet tenía y ya no pide se liberan, junto con las peticiones de
	 * desbloqueo que esperaban por ellos.
	 */
	@SuppressWarnings("unchecked")
	public ResultadoBloqueo bloquear(Personal personal, List<Long> expedienteIds) {
		// The Set drops duplicate ids. A null or empty list means the tablet wants nothing, which
		// releases every expediente it holds.
		Set<Long> pedidos = new HashSet<Long>();
		if (expedienteIds != null) {
			pedidos.addAll(expedienteIds);
		}
		List<Expediente> suyos = sesion()
				.createQuery("from Expediente e where e.bloqueoTablet.id = :personal")
				.setParameter("personal", personal.getId()).list();
		// Releasing clears the lock and both pending unlock requests, from a tablet and from the
		// web. There is no explicit save: the expedientes are managed by the session, so these
		// changes are written when the transaction commits.
		for (Expediente expediente : suyos) {
			if (!pedidos.contains(expediente.getId())) {
				expediente.setBloqueado(false);
				expediente.setBloqueoTablet(null);
				expediente.setDesbloqueoTablet(null);
				expediente.setDesbloqueoWeb(null);
			}
		}

		Set<Long> ok = new HashSet<Long>();
		Set<Long> fallo = new HashSet<Long>();
		for (Long id : pedidos) {
			// An id that is null, unknown or from another gabinete fails without changing
			// anything.
			Expediente expediente = expedienteDelGabinete(personal, id);
			if (expediente == null) {
				fallo.add(id);
			} else if (expediente.getBloqueoTablet() == null || expediente.getBloqueoTablet().getId().equals(personal.getId())) {
				expediente.setBloqueado(true);
				expediente.setBloqueoTablet(personal);
				// Any unlock request this tablet had made for the expediente is dropped, since it
				// now holds the expediente. Requests from other personal stay in place.
				if (expediente.getDesbloqueoTablet() != null && expediente.getDesbloqueoTablet().getId().equals(personal.getId())) {
					expediente.setDesbloqueoTablet(null);
				}
				ok.add(id);
			} else {
				// The expediente is locked by another tablet. The caller gets it in fallo and can
				// ask for it with solicitarDesbloqueo.
				fallo.add(id);
			}
		}
		return new ResultadoBloqueo(ok, fallo);
	}

	/**
	 * Pide a la tablet que tiene bloqueado el expediente que lo libere. False si el expediente no
	 * es del gabinete, no está bloqueado por otra tablet o ya hay otra petición.
	 */
	public boolean solicitarDesbloqueo(Personal personal, Long expedienteId) {
		Expediente expediente = expedienteDelGabinete(personal, expedienteId);
		// Fails when the expediente is foreign, not locked at all, or held by the caller itself.
		if (expediente == null || expediente.getBloqueoTablet() == null
				|| expediente.getBloqueoTablet().getId().equals(personal.getId())) {
			return false;
		}
		// The same personal may repeat its own request and still gets true. Only a pending request
		// by someone else refuses it.
		if (expediente.getDesbloqueoTablet() != null && !expediente.getDesbloqueoTablet().getId().equals(personal.getId())) {
			return false;
		}
		expediente.setDesbloqueoTablet(personal);
		return true;
	}

	/**
	 * Retira la petición de desbloqueo que hizo este personal. False si no había una suya.
	 */
	public boolean liberarDesbloqueo(Personal personal, Long expedienteId) {
		// Only the personal who made the request can withdraw it. The lock itself is left
		// untouched.
		Expediente expediente = expedienteDelGabinete(personal, expedienteId);
		if (expediente == null || expediente.getDesbloqueoTablet() == null
				|| !expediente.getDesbloqueoTablet().getId().equals(personal.getId())) {
			return false;
		}
		expediente.setDesbloqueoTablet(null);
		return true;
	}

	/**
	 * Guarda las visitas hechas en la tablet. Cada visita ha de ser del perito y su expediente ha
	 * de estar bloqueado por él; si no, queda en errores. Se copian los datos que la tablet
	 * rellena (estado, fecha realizada, kilómetros, motivo, observaciones, lugar), lo que edita de
	 * su intervención (FusionIntervencionTablet), el avance, las solicitudes nuevas y, con próxima
	 * visita, se crea la visita nueva. Cada visita guardada deja
	 * su ResultadoProcesadoVisita para enviar después las comunicaciones (SOLISS).
	 */
	public ResultadoProcesadoVisitas modificarVisitas(Personal personal, List<Visita> visitas) {
		Set<Long> procesadas = new HashSet<Long>();
		Map<Long, String> errores = new HashMap<Long, String>();
		List<ResultadoProcesadoVisita> resultados = new ArrayList<ResultadoProcesadoVisita>();
		// One mapper is built per call and shared by every FusionIntervencionTablet in the loop.
		ObjectMapper mapperSubida = JsonHelper.getJSONMapperSubirAgenda();
		for (Visita recibida : visitas) {
			Long id = recibida.getId();
			// Checks both the assignment and the gabinete. Unknown or foreign ids, including a
			// null id, are recorded in errores under that id, and the rest of the list goes on.
			Visita visita = recuperarVisitaPerito(personal, id);
			if (visita == null) {
				errores.put(id, "Visita no asignada al perito");
				continue;
			}
			Intervencion intervencion = visita.getIntervencion();
			Expediente expediente = intervencion.getExpediente();
			// The lock is checked for each visit. The tablet must call bloquear for the expediente
			// first, or the visit is rejected before anything is changed.
			if (expediente.getBloqueoTablet() == null || !expediente.getBloqueoTablet().getId().equals(personal.getId())) {
				errores.put(id, "Expediente no bloqueado por la tablet");
				continue;
			}
			// Auditoría: a visita tal como estaba, comparada co estado que trae a tablet
			Visita modificada = new Visita();
			// The audit copy compares only perito, fecha and the resulting estado. It runs before
			// copiarDatosTablet, so visita still holds the old values being audited.
			modificada.setPeritoAsignado(visita.getPeritoAsignado());
			modificada.setFecha(visita.getFecha());
			// Same fallback as copiarDatosTablet: when the tablet sends no estado, the current one
			// is kept.
			modificada.setEstado(recibida.getEstado() != null ? recibida.getEstado() : visita.getEstado());
			auditoriaIntervencionHelper.auditarModificarVisita(intervencion.getId(), visita, modificada, personal.getId());
			copiarDatosTablet(recibida, visita);
			// A fresh FusionIntervencionTablet is built for each visit on the current session. It
			// merges the tablet's copy of the intervención into the managed one.
			new FusionIntervencionTablet(sesion(), mapperSubida).fusionar(intervencion, recibida.getIntervencion());
			boolean avanceNuevo = guardarAvance(personal, recibida, visita);
			List<Notificacion> creadas = guardarNotificaciones(personal, recibida, visita);
			Visita nueva = null;
			// The next visit is built after copiarDatosTablet, so an updated EN_LOCAL address or
			// location carries over to it.
			if (recibida.getProximaVisita() != null) {
				nueva = proximaVisita(visita, recibida);
				visitaDAO.create(nueva);
				auditoriaIntervencionHelper.auditarCrearVisita(intervencion.getId(), nueva, personal.getId());
			}
			// Gabinete and asegurado ids are captured now for the communications sent later. The
			// asegurado id is null when the expediente has none.
			resultados.add(new ResultadoProcesadoVisita(true, intervencion, visita, avanceNuevo, nueva,
					expediente.getGabinete().getId(), expediente.getAsegurado() == null ? null : expediente.getAsegurado().getId(),
					null, creadas));
			procesadas.add(id);
			LOG.debug("Visita {} recibida de la tablet del personal {}", id, personal.getId());
		}
		// A rejected visit does not stop the rest. A runtime exception inside the loop rolls back
		// the whole transaction, including visits already processed.
		ResultadoProcesadoVisitas resultado = new ResultadoProcesadoVisitas(procesadas, errores, true);
		resultado.setResultadosProcesadoVisita(resultados);
		return resultado;
	}

	/**
	 * El avance que trae la visita: nuevo si la visita no tenía (devuelve true), o se actualizan
	 * importe y descripción del que tenía.
	 */
	private boolean guardarAvance(Personal personal, Visita recibida, Visita visita) {
		// With no avance from the tablet, nothing changes and the method returns false.
		Avance recibido = recibida.getAvance();
		if (recibido == null) {
			return false;
		}
		Avance avance = visita.getAvance();
		boolean nuevo = avance == null;
		// A new avance belongs to the visit's intervención and to the sending personal. It is
		// dated now and marked as not sent.
		if (nuevo) {
			avance = new Avance();
			avance.setIntervencion(visita.getIntervencion());
			avance.setPeritoAsignado(personal);
			avance.setFecha(Calendar.getInstance());
			avance.setEnviado(false);
		} else {
			// Auditoría: o avance tal como estaba, comparado co importe que trae a tablet
			Avance modificado = new Avance();
			// The audit copy takes the new importe with the old fecha, visita and enviado, so only
			// the importe differs. It carries no descripcion.
			modificado.setFecha(avance.getFecha());
			modificado.setImporte(recibido.getImporte());
			modificado.setVisita(avance.getVisita());
			modificado.setEnviado(avance.getEnviado());
			auditoriaIntervencionHelper.auditarModificarAvance(visita.getIntervencion().getId(), avance, modificado, personal.getId());
		}
		avance.setImporte(recibido.getImporte());
		avance.setDescripcion(recibido.getDescripcion());
		// A new avance is saved and linked only after importe and descripcion are set. It is
		// audited after save, once it has its id.
		if (nuevo) {
			sesion().save(avance);
			visita.setAvance(avance);
			auditoriaIntervencionHelper.auditarCrearAvance(visita.getIntervencion().getId(), avance, personal.getId());
		}
		return nuevo;
	}

	/**
	 * Da de alta las solicitudes (notificaciones) nuevas de la visita, las que llegan sin id.
	 */
	private List<Notificacion> guardarNotificaciones(Personal personal, Visita recibida, Visita visita) {
		// Returns only the rows created in this call. The list is never null, so callers can
		// iterate it directly.
		List<Notificacion> creadas = new ArrayList<Notificacion>();
		if (recibida.getNotificaciones() == null) {
			return creadas;
		}
		for (Notificacion recibidaNotificacion : recibida.getNotificaciones()) {
			// Notifications that already have an id exist on the server and are neither updated
			// nor returned.
			if (recibidaNotificacion.getId() != null) {
				continue;
			}
			// fechaSolicitud defaults to now when the tablet sent none.
			Notificacion notificacion = new Notificacion(null, visita.getIntervencion(),
					recibidaNotificacion.getFechaSolicitud() != null ? recibidaNotificacion.getFechaSolicitud() : Calendar.getInstance(),
					null, null, recibidaNotificacion.getMotivo(), recibidaNotificacion.getObservaciones(), null,
					recibidaNotificacion.getTramites());
			notificacion.setVisita(visita);
			notificacion.setCreador(personal);
			sesion().save(notificacion);
			// Keeps the loaded collection in step with the new row. The saved notification links
			// to the visit either way.
			if (visita.getNotificaciones() != null) {
				visita.getNotificaciones().add(notificacion);
			}
			creadas.add(notificacion);
		}
		return creadas;
	}

	/**
	 * Estado and medio de peritación keep their current value when the tablet sends null.
	 * fechaRealizada, kilometres, motivo and observaciones are overwritten even with null. Address
	 * and location are taken only for EN_LOCAL visits, and only when sent.
	 */
	private void copiarDatosTablet(Visita recibida, Visita visita) {
		if (recibida.getEstado() != null) {
			visita.setEstado(recibida.getEstado());
		}
		visita.setFechaRealizada(recibida.getFechaRealizada());
		visita.setKmReales(recibida.getKmReales());
		visita.setKmTeoricos(recibida.getKmTeoricos());
		visita.setMotivo(recibida.getMotivo());
		visita.setObservaciones(recibida.getObservaciones());
		if (recibida.getMedioPeritacion() != null) {
			visita.setMedioPeritacion(recibida.getMedioPeritacion());
		}
		if (visita.getDestino() == Visita.Destino.EN_LOCAL) {
			if (recibida.getDireccion() != null) {
				visita.setDireccion(recibida.getDireccion());
			}
			if (recibida.getLocalizacion() != null) {
				visita.setLocalizacion(recibida.getLocalizacion());
			}
		}
		visita.setNueva(false);
	}

	/**
	 * The next visit is pending, has the same perito, destino, taller, place and medio, and is
	 * dated at the tablet's proximaVisita. horaFijada records whether the time part of that date
	 * was set by the tablet.
	 */
	private Visita proximaVisita(Visita visita, Visita recibida) {
		Visita nueva = new Visita();
		nueva.setIntervencion(visita.getIntervencion());
		nueva.setPeritoAsignado(visita.getPeritoAsignado());
		nueva.setFecha(recibida.getProximaVisita());
		nueva.setHoraFijada(recibida.isProximaVisitaConHora());
		nueva.setEstado(Visita.Estado.PENDIENTE);
		nueva.setDestino(visita.getDestino());
		nueva.setTaller(visita.getTaller());
		nueva.setDireccion(visita.getDireccion());
		nueva.setLocalizacion(visita.getLocalizacion());
		nueva.setMedioPeritacion(visita.getMedioPeritacion());
		return nueva;
	}

	/**
	 * La visita si es del perito y del gabinete de las credenciales; si no, null.
	 */
	@Transactional(readOnly = true)
	public Visita recuperarVisitaPerito(Personal personal, Long visitaId) {
		// A null id returns null without a lookup.
		if (visitaId == null) {
			return null;
		}
		// Both checks must pass: the visit is assigned to this personal, and its expediente is in
		// the personal's gabinete.
		Visita visita = visitaDAO.get(visitaId);
		if (visita == null || !visita.asignadaA(personal.getId())
				|| !visita.getIntervencion().getExpediente().getGabinete().getId().equals(personal.getGabinete().getId())) {
			return null;
		}
		return visita;
	}

	/**
	 * Guarda una fotografía de la visita enviada por la tablet. Con id, actualiza sus datos; sin
	 * id, la crea y guarda el fichero (obligatorio) en el repositorio actual, bajo la ruta de
	 * fotografías de la visita. Con destacada, pasa a ser la foto destacada de la intervención.
	 */
	public Fotografia guardarFotografia(Personal personal, Visita visita, Fotografia recibida, boolean destacada,
			InputStream fichero) throws IOException {
		Fotografia fotografia;
		// An update must name a photo already attached to this same visita. A photo of another
		// visit, or an unknown id, returns null and nothing changes.
		if (recibida.getId() != null) {
			fotografia = fotografiaDAO.get(recibida.getId());
			if (fotografia == null || fotografia.getVisita() == null || !visita.getId().equals(fotografia.getVisita().getId())) {
				return null;
			}
			fotografia.copiarCampos(recibida);
			fotografia.setVisita(visita);
		} else {
			// A new photo needs both the stream and a file name. Otherwise it returns null and
			// nothing is stored.
			if (fichero == null || StringUtils.isBlank(recibida.getNombreArchivo())) {
				return null;
			}
			// The copy keeps the tablet's fields, but its id is cleared so that save inserts a new
			// row.
			fotografia = new Fotografia(recibida);
			fotografia.setId(null);
			fotografia.setVisita(visita);
			fotografia.setPersonal(personal);
			if (fotografia.getFecha() == null) {
				fotografia.setFecha(Calendar.getInstance());
			}
			// Throws IOException when no current repository can be obtained, before any file is
			// written.
			RepositorioFicheros repositorio = repositorioActual();
			fotografia.setRepositorio(repositorio);
			// The random UUID in front of the normalised name keeps two uploads with the same name
			// from sharing a path.
			fotografia.setPathFichero(Visita.getPathFotografias(visita) + UUID.randomUUID() + "_"
					+ FileUploadHelper.normalizarNomeFicheiro(recibida.getNombreArchivo()));
			// The file is written before the row is saved. If writing throws, save is never
			// reached in this call.
			FicheroAlmacenadoUtils.escribir(fichero, new FicheroAlmacenado(repositorio, fotografia.getPathFichero()));
			sesion().save(fotografia);
		}
		// Passing false clears the flag on this photo but leaves the intervención's fotoDestacada
		// as it was.
		fotografia.setDestacado(destacada);
		if (destacada) {
			visita.getIntervencion().setFotoDestacada(fotografia);
		}
		return fotografia;
	}

	/**
	 * Guarda un documento de la intervención de la visita. Con id, actualiza sus datos y, si llega
	 * fichero, su contenido; sin id, lo crea con su fichero (obligatorio) en el repositorio actual.
	 */
	public DocumentoIntervencion guardarDocumento(Personal personal, Visita visita, DocumentoIntervencion recibido,
			InputStream fichero) throws IOException {
		Intervencion intervencion = visita.getIntervencion();
		DocumentoIntervencion documento;
		if (recibido.getId() != null) {
			documento = documentoIntervencionDAO.get(recibido.getId());
			// An update must name a document of this visit's intervención. Otherwise it returns
			// null.
			if (documento == null || !intervencion.getId().equals(documento.getIntervencion().getId())) {
				return null;
			}
			documento.copiarCampos(recibido);
		} else {
			// A new document needs both the stream and a file name. Otherwise it returns null.
			if (fichero == null || StringUtils.isBlank(recibido.getFichero())) {
				return null;
			}
			documento = new DocumentoIntervencion(recibido);
			documento.setId(null);
			documento.setIntervencion(intervencion);
			documento.setPersonal(personal);
			documento.setFechaSubida(Calendar.getInstance());
			documento.setRepositorio(repositorioActual());
			// The path is documentos/<gabinete id>/<intervención id>/<uuid>_<normalised name>. For
			// example, gabinete 3 and intervención 41 give documentos/3/41/<uuid>_informe.pdf.
			documento.setPathFichero("documentos/" + intervencion.getExpediente().getGabinete().getId() + "/"
					+ intervencion.getId() + "/" + UUID.randomUUID() + "_"
					+ FileUploadHelper.normalizarNomeFicheiro(recibido.getFichero()));
		}
		// For an existing document the stream is optional. When sent, it overwrites the file at
		// the stored path in the document's own repository.
		if (fichero != null) {
			FicheroAlmacenadoUtils.escribir(fichero, new FicheroAlmacenado(documento.getRepositorio(), documento.getPathFichero()));
		}
		// Inserts a new document, or keeps the loaded one updated, in the same call.
		sesion().saveOrUpdate(documento);
		return documento;
	}

	/**
	 * La fotografía si es de una visita del gabinete del personal; si no, null.
	 */
	@Transactional(readOnly = true)
	public Fotografia recuperarFotografia(Personal personal, Long fotoId) {
		// A null id returns null without a lookup. A photo with no visit is treated as not found.
		Fotografia fotografia = fotoId == null ? null : fotografiaDAO.get(fotoId);
		if (fotografia == null || fotografia.getVisita() == null
				|| !fotografia.getVisita().getIntervencion().getExpediente().getGabinete().getId().equals(personal.getGabinete().getId())) {
			return null;
		}
		return fotografia;
	}

	/**
	 * El documento si es de una intervención del gabinete del personal y este puede verlo; si no,
	 * null.
	 */
	@Transactional(readOnly = true)
	public DocumentoIntervencion recuperarDocumento(Personal personal, Long documentoId) {
		DocumentoIntervencion documento = documentoId == null ? null : documentoIntervencionDAO.get(documentoId);
		long gabineteId = personal.getGabinete().getId();
		// Both the gabinete of the intervención and puedeAcceder for that gabinete must pass.
		if (documento == null || documento.getIntervencion() == null
				|| !documento.getIntervencion().getExpediente().getGabinete().getId().equals(gabineteId)
				|| !documento.puedeAcceder(gabineteId)) {
			return null;
		}
		return documento;
	}

	/**
	 * Borra la fotografía (y su fichero) si la subió este personal. False si no.
	 */
	public boolean borrarFotografia(Personal personal, Long fotoId) {
		// Reuses the gabinete check, then requires that the caller uploaded the photo.
		Fotografia fotografia = recuperarFotografia(personal, fotoId);
		if (fotografia == null || !fotografia.pertenecePersonal(personal.getId())) {
			return false;
		}
		Intervencion intervencion = fotografia.getVisita().getIntervencion();
		// Cleared first, so the intervención does not keep pointing at a deleted photo.
		if (intervencion.getFotoDestacada() != null && fotoId.equals(intervencion.getFotoDestacada().getId())) {
			intervencion.setFotoDestacada(null);
		}
		// Removing the photo from the loaded collection keeps the visit's in-memory list in step
		// with the deletion.
		if (fotografia.getVisita().getFotografias() != null) {
			fotografia.getVisita().getFotografias().remove(fotografia);
		}
		// Both files are deleted before the row. Failures are only logged, so the row is deleted
		// anyway. A blank mini path is skipped.
		borrarFichero(fotografia.getRepositorio(), fotografia.getPathFichero());
		borrarFichero(fotografia.getRepositorio(), fotografia.getPathFicheroMini());
		sesion().delete(fotografia);
		return true;
	}

	/**
	 * Borra el documento (y su fichero) si lo subió este personal. False si no.
	 */
	public boolean borrarDocumento(Personal personal, Long documentoId) {
		DocumentoIntervencion documento = recuperarDocumento(personal, documentoId);
		// A document with no recorded uploader can never be deleted here.
		if (documento == null || documento.getPersonal() == null || !documento.getPersonal().getId().equals(personal.getId())) {
			return false;
		}
		if (documento.getIntervencion().getDocumentos() != null) {
			documento.getIntervencion().getDocumentos().remove(documento);
		}
		borrarFichero(documento.getRepositorio(), documento.getPathFichero());
		sesion().delete(documento);
		return true;
	}

	/**
	 * Skips when there is no repository or path, and logs an IOException as a warning. A file that
	 * cannot be deleted therefore never stops the row from being deleted.
	 */
	private void borrarFichero(RepositorioFicheros repositorio, String path) {
		if (repositorio == null || StringUtils.isBlank(path)) {
			return;
		}
		try {
			new FicheroAlmacenado(repositorio, path).borrar();
		} catch (IOException e) {
			LOG.warn("No se pudo borrar el fichero {}", path, e);
		}
	}

	/**
	 * Turns an IllegalStateException from recuperarActual into an IOException, so the upload
	 * methods report a single checked exception type.
	 */
	private RepositorioFicheros repositorioActual() throws IOException {
		try {
			return repositorioFicherosService.recuperarActual();
		} catch (IllegalStateException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Returns null when the id is null or unknown, when the expediente has no gabinete, or when
	 * its gabinete differs from the personal's. Callers treat every one of these as a failure.
	 */
	private Expediente expedienteDelGabinete(Personal personal, Long expedienteId) {
		if (expedienteId == null) {
			return null;
		}
		Expediente expediente = expedienteDAO.get(expedienteId);
		if (expediente == null || expediente.getGabinete() == null
				|| !expediente.getGabinete().getId().equals(personal.getGabinete().getId())) {
			return null;
		}
		return expediente;
	}

	/**
	 * The 24 random bytes become 48 lowercase hex characters.
	 */
	private String nuevoToken() {
		byte[] bytes = new byte[24];
		aleatorio.nextBytes(bytes);
		return Hex.encodeHexString(bytes);
	}

	/**
	 * Today at 00:00:00.000 in the JVM's default time zone. Truncating at DAY_OF_MONTH zeroes the
	 * hours, minutes, seconds and milliseconds.
	 */
	private static Calendar hoy() {
		return DateUtils.truncate(Calendar.getInstance(), Calendar.DAY_OF_MONTH);
	}

	/**
	 * Works on a clone, so the day passed in is not modified. add rolls over month ends: the 31st
	 * plus one day gives the 1st of the next month.
	 */
	private static Calendar desplazar(Calendar dia, int dias) {
		Calendar resultado = (Calendar) dia.clone();
		resultado.add(Calendar.DAY_OF_MONTH, dias);
		return resultado;
	}

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}
}
