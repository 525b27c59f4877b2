/*
 * Read-only pages for an intervention and its children, plus intervention search. Each page loads
 * its entities inside a read-only TransactionTemplate and forces the lazy associations the view
 * needs to load there, since rendering happens after the transaction has ended. Child pages load
 * the child first and then check access through the intervention it belongs to; a missing child or
 * denied access answers 403 via acceso, and the handler returns without a view. Search builds text
 * and date filters and returns at most MAXIMO_RESULTADOS results, or just the form when no
 * criterion is given.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.FiltroExpediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.AuditoriaIntervencionHelper;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.busqueda.BusquedaIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.busqueda.FiltroFecha;
import es.selrador.fcpw.plinper.util.controller.ResponseUtils;
import es.selrador.util.commons.date.DateUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Ficha da intervención (a ela volve o usuario desde GT Motive) e as páxinas ás que leva: visitas,
 * avances, solicitudes, fotografías e documentos; e a busca de intervencións. Só se ven as
 * intervencións ás que ten acceso o Personal da sesión (IntervencionService.accesoIntervencion);
 * as demais responden 403.
 */
@Controller
public class IntervencionController {

	/** Máximo de intervencións que devolve a busca. */
	private static final int MAXIMO_RESULTADOS = 100;

	/**
	 * intervencionService decides access and runs the search; the other services supply minuta and
	 * audit data for the intervention page.
	 */
	@Autowired
	private IntervencionService intervencionService;

	@Autowired
	private AuditoriaIntervencionHelper auditoriaIntervencionHelper;

	@Autowired
	private MinutaService minutaService;

	/**
	 * getCurrentSession is only used inside enTransaccion callbacks, where the transaction manager
	 * provides the current session.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private PlatformTransactionManager transactionManager;

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/intervencion/ver.htm")
	public String ver(@RequestParam("intervencionId") final Long intervencionId, final ModelMap model, HttpSession session,
			HttpServletResponse response) throws IOException {
		// After acceso sends 403 the response is committed, so returning null ends the request
		// without a view.
		if (!acceso(session, intervencionId, response)) {
			return null;
		}
		enTransaccion(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				// Access was checked first, so this load runs only for an intervention the
				// Personal may see.
				Intervencion intervencion = (Intervencion) sessionFactory.getCurrentSession().get(Intervencion.class, intervencionId);
				// Each initialize loads a lazy association now, while the session is open, so the
				// JSP can read it later.
				Hibernate.initialize(intervencion.getExpediente());
				Hibernate.initialize(intervencion.getExpediente().getImplicados());
				Hibernate.initialize(intervencion.getEstado());
				Hibernate.initialize(intervencion.getAvances());
				Hibernate.initialize(intervencion.getNotificaciones());
				Hibernate.initialize(intervencion.getDocumentos());
				List<Fotografia> fotografias = new ArrayList<Fotografia>();
				// Iterating the visits loads them, and their photos are gathered into one flat
				// list for the page.
				for (Visita visita : intervencion.getVisitas()) {
					fotografias.addAll(visita.getFotografias());
				}
				// The vehicle valuation is optional; its impacts are loaded only when it exists.
				if (intervencion.getValoracionAutos() != null) {
					Hibernate.initialize(intervencion.getValoracionAutos().getImpactos());
				}
				model.addAttribute("intervencion", intervencion);
				model.addAttribute("fotografias", fotografias);
				// Facturas e liquidacións da intervención (ligazóns aos seus PDF)
				model.addAttribute("facturas", sessionFactory.getCurrentSession()
						.createQuery("select distinct l.factura.id from LineaFactura l where l.intervencion.id = :id")
						.setParameter("id", intervencionId).list());
				// The minuta is looked up for the session's gabinete as well as the intervention.
				model.addAttribute("minuta", minutaService.recuperarMinuta(intervencionId, PlinperSessionHelper.getGabinete(session)));
				// Liquidation ids in ascending order, so the oldest comes first.
				model.addAttribute("liquidaciones", sessionFactory.getCurrentSession()
						.createQuery("select l.id from Liquidacion l where l.intervencion.id = :id order by l.id")
						.setParameter("id", intervencionId).list());
				model.addAttribute("auditoriaVisitas", auditoriaIntervencionHelper.getAuditoriaVisitasIntervencion(intervencionId));
				model.addAttribute("auditoriaAvances", auditoriaIntervencionHelper.getAuditoriaAvancesIntervencion(intervencionId));
				// Results go into the model inside the callback; the return value is not used.
				return null;
			}
		});
		return "expedientes/expediente/intervencion/ver";
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/verVisita.htm")
	public String verVisita(@RequestParam("visitaId") final Long visitaId, final ModelMap model, HttpSession session,
			HttpServletResponse response) throws IOException {
		// The visit must be loaded before the access check because its intervention id is only
		// known from the visit.
		Visita visita = enTransaccion(new TransactionCallback<Visita>() {
			@Override
			public Visita doInTransaction(TransactionStatus status) {
				Visita visita = (Visita) sessionFactory.getCurrentSession().get(Visita.class, visitaId);
				if (visita != null) {
					Hibernate.initialize(visita.getIntervencion());
					Hibernate.initialize(visita.getFotografias());
					// Audit data is keyed by intervention and visit; it is added even if access is
					// later denied, but the 403 stops it from rendering.
					model.addAttribute("auditoria", auditoriaIntervencionHelper.getAuditoriaVisita(visita.getIntervencion().getId(), visitaId));
				}
				return visita;
			}
		});
		// A missing visit passes a null id, which acceso rejects with 403.
		if (!acceso(session, visita == null ? null : visita.getIntervencion().getId(), response)) {
			return null;
		}
		model.addAttribute("visita", visita);
		return "expedientes/expediente/verVisita";
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/verAvance.htm")
	public String verAvance(@RequestParam("avanceId") final Long avanceId, final ModelMap model, HttpSession session,
			HttpServletResponse response) throws IOException {
		// Same order as verVisita: load the avance, read its intervention, then check access.
		Avance avance = enTransaccion(new TransactionCallback<Avance>() {
			@Override
			public Avance doInTransaction(TransactionStatus status) {
				Avance avance = (Avance) sessionFactory.getCurrentSession().get(Avance.class, avanceId);
				if (avance != null) {
					Hibernate.initialize(avance.getIntervencion());
					model.addAttribute("auditoria", auditoriaIntervencionHelper.getAuditoriaAvance(avance.getIntervencion().getId(), avanceId));
				}
				return avance;
			}
		});
		if (!acceso(session, avance == null ? null : avance.getIntervencion().getId(), response)) {
			return null;
		}
		model.addAttribute("avance", avance);
		return "expedientes/expediente/verAvance";
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/verNotificacion.htm")
	public String verNotificacion(@RequestParam("notificacionId") final Long notificacionId, ModelMap model,
			HttpSession session, HttpServletResponse response) throws IOException {
		Notificacion notificacion = enTransaccion(new TransactionCallback<Notificacion>() {
			@Override
			public Notificacion doInTransaction(TransactionStatus status) {
				// Only creator and assignee are forced to load; the intervention id is read
				// afterwards, outside the transaction.
				Notificacion notificacion = (Notificacion) sessionFactory.getCurrentSession().get(Notificacion.class, notificacionId);
				if (notificacion != null) {
					Hibernate.initialize(notificacion.getCreador());
					Hibernate.initialize(notificacion.getAsignado());
				}
				return notificacion;
			}
		});
		if (!acceso(session, notificacion == null ? null : notificacion.getIntervencion().getId(), response)) {
			return null;
		}
		model.addAttribute("notificacion", notificacion);
		return "expedientes/expediente/verNotificacion";
	}

	/** A imaxe da fotografía. */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/verFoto.htm")
	public void verFoto(@RequestParam("fotoId") final Long fotoId, HttpSession session, HttpServletResponse response)
			throws IOException {
		// The intervention is reached through the photo's visit, so a photo without a visit cannot
		// be checked.
		Fotografia fotografia = enTransaccion(new TransactionCallback<Fotografia>() {
			@Override
			public Fotografia doInTransaction(TransactionStatus status) {
				Fotografia fotografia = (Fotografia) sessionFactory.getCurrentSession().get(Fotografia.class, fotoId);
				if (fotografia != null && fotografia.getVisita() != null) {
					Hibernate.initialize(fotografia.getVisita().getIntervencion());
				}
				return fotografia;
			}
		});
		// A missing photo or one without a visit is denied; otherwise getIntervencionAsociada
		// supplies the id to check.
		if (!acceso(session, fotografia == null || fotografia.getVisita() == null ? null : fotografia.getIntervencionAsociada(), response)) {
			return;
		}
		// The extension is lower-cased, so foto.PNG is served as image/png; every other extension,
		// or none, is sent as image/jpeg.
		String extension = StringUtils.lowerCase(FilenameUtils.getExtension(fotografia.getPathFichero()));
		ResponseUtils.writeFicheroToResponse(new FicheroAlmacenado(fotografia.getRepositorio(), fotografia.getPathFichero()), response,
				"png".equals(extension) ? "image/png" : "image/jpeg", null);
	}

	/** O ficheiro do documento; PermisosInterceptor deixa chegar aquí desde Expedientes. */
	@RequestMapping(method = RequestMethod.GET, value = "/entorno/repositorio/documento/descargar.htm")
	public void descargarDocumento(@RequestParam("documentoId") final Long documentoId, HttpSession session,
			HttpServletResponse response) throws IOException {
		// Only the document row is loaded; its stored path and repository are read after the
		// transaction.
		DocumentoIntervencion documento = enTransaccion(new TransactionCallback<DocumentoIntervencion>() {
			@Override
			public DocumentoIntervencion doInTransaction(TransactionStatus status) {
				return (DocumentoIntervencion) sessionFactory.getCurrentSession().get(DocumentoIntervencion.class, documentoId);
			}
		});
		if (!acceso(session, documento == null ? null : documento.getIntervencion().getId(), response)) {
			return;
		}
		// Sent as a generic binary download under the document's stored file name.
		ResponseUtils.writeFicheroToResponse(new FicheroAlmacenado(documento.getRepositorio(), documento.getPathFichero()), response,
				"application/octet-stream", documento.getFichero());
	}

	/**
	 * Busca de intervencións: texto (códigos) e datas de encargo ou apertura (dd/mm/aaaa). Sen ningún
	 * criterio só se mostra o formulario.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/intervencion/buscar.htm")
	public String buscar(@RequestParam(value = "texto", required = false) String texto,
			@RequestParam(value = "tipoFecha", required = false) BusquedaIntervencion.TipoFecha tipoFecha,
			@RequestParam(value = "desde", required = false) String desde,
			@RequestParam(value = "hasta", required = false) String hasta, ModelMap model, HttpSession session) {
		// Each criterion may be absent; empty filters are detected below before any search runs.
		FiltroExpediente filtro = new FiltroExpediente();
		filtro.setFiltroTextual(texto);
		FiltroFecha filtroFecha = new FiltroFecha();
		filtroFecha.setTipoFecha(tipoFecha);
		try {
			// Blank dates become null, so a range open on either side is accepted.
			filtroFecha.setFechaInicio(data(desde));
			filtroFecha.setFechaFin(data(hasta));
		} catch (ParseException e) {
			// A date that does not parse stops the search and shows the form with this message.
			model.addAttribute("erro", "Fecha no válida (dd/mm/aaaa).");
			return "expedientes/expediente/intervencion/buscar";
		}
		BusquedaIntervencion busqueda = new BusquedaIntervencion();
		// Only one date filter is used, combining the chosen date type with both bounds.
		busqueda.setFiltrosFecha(Arrays.asList(filtroFecha));
		// Without a text criterion or a date filter no query runs and the page shows only the
		// form.
		if (filtro.hayCriteriosBusqueda() || busqueda.hayFiltrosFechas()) {
			// The search runs for the session Personal and is capped at MAXIMO_RESULTADOS.
			model.addAttribute("intervenciones", intervencionService.buscarIntervenciones(PlinperSessionHelper.getPersonalId(session),
					filtro, busqueda, MAXIMO_RESULTADOS));
		}
		return "expedientes/expediente/intervencion/buscar";
	}

	private static Calendar data(String texto) throws ParseException {
		// Blank or null text means no bound, not an error.
		if (StringUtils.isBlank(texto)) {
			return null;
		}
		Calendar data = Calendar.getInstance();
		// DateUtil.parseDate throws ParseException on bad text, which buscar turns into its error
		// message.
		data.setTime(DateUtil.parseDate(texto));
		return data;
	}

	/** Se non hai intervención ou o Personal da sesión non ten acceso a ela, responde 403. */
	private boolean acceso(HttpSession session, Long intervencionId, HttpServletResponse response) throws IOException {
		// A null intervention id, no Personal in the session or no access all answer 403.
		Long personalId = PlinperSessionHelper.getPersonalId(session);
		if (intervencionId == null || personalId == null || !intervencionService.accesoIntervencion(personalId, intervencionId)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return false;
		}
		return true;
	}

	private <T> T enTransaccion(TransactionCallback<T> accion) {
		// A new read-only template per call; execute runs the callback in a transaction and
		// returns its value.
		TransactionTemplate transaccion = new TransactionTemplate(transactionManager);
		transaccion.setReadOnly(true);
		return transaccion.execute(accion);
	}


}
