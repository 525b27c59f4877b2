/*
 * Serves the XML web-service operations on cases inside Spring transactions over the Hibernate
 * current session: writes by default, rolled back on any exception, and read-only for the exports.
 * The write operations reload the caller's Personal by id into the current session and resolve
 * interventions by code through getIntervencion, which raises ErroServizoWebException when none is
 * found. Changes are flushed, and when the intervention uses ProtocoloComunicacion.SOLISS a
 * notification is registered with despoisDeConfirmar so that it runs only after commit, using ids
 * captured beforehand. Responses are dom4j XML built by ExpedienteExportacionXml or XmlUtil;
 * modificarExpediente answers by reusing exportarExpedientes.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.util.model.Paxinable;
import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.controller.ws.expedientes.exception.ErroHonorariosException;
import es.selrador.fcpw.plinper.controller.ws.expedientes.exception.ErroServizoWebException;
import es.selrador.fcpw.plinper.controller.ws.expedientes.form.ReaperturaIntervencionForm;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.EntidadXml;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.ExpedienteExportacionXml;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.ExpedienteParserXml;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.exception.ParserException;
import es.selrador.fcpw.plinper.controller.ws.expedientes.util.CambiarEstadoIntervencionWsHelper;
import es.selrador.fcpw.plinper.controller.ws.util.XmlUtil;
import es.selrador.fcpw.plinper.controller.ws.visitas.helper.VisitasHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImplicadoSoliss;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.ImplicadoSolissDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.IntervencionAdministrativoDAO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.ExpedienteService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionExportar;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.LiquidacionExportar;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.service.DocumentosFacturacionService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.service.FacturacionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

/**
 * Operaciones del servicio web XML de expedientes (/ws/expedientes/...), cada una en una
 * transacción: alta y modificación desde XML, cambio de estado o reapertura de una intervención,
 * exportación de expedientes, de sus documentos y fotografías, y cambio de fecha o estado de una
 * visita. Lo que SOLISS refleja se le comunica al confirmar la transacción.
 */
@Component
@Transactional(rollbackFor = Exception.class)
public class ServizoWebExpedientes {

	/** Intervenciones que exporta como mucho una petición sin código. */
	private static final int MAX_EXPORTAR = 50;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ExpedienteParserXml expedienteParserXml;

	@Autowired
	private ExpedienteService expedienteService;

	@Autowired
	private IntervencionService intervencionService;

	@Autowired
	private CambiarEstadoIntervencionWsHelper cambiarEstadoIntervencionWsHelper;

	@Autowired
	private ComunicacionSolissHelper comunicacionSolissHelper;

	@Autowired
	private IntervencionAdministrativoDAO intervencionAdministrativoDAO;

	@Autowired
	private ImplicadoSolissDAO implicadoSolissDAO;

	@Autowired
	private MinutaService minutaService;

	@Autowired
	private FacturacionService facturacionService;

	@Autowired
	private DocumentosFacturacionService documentosFacturacionService;

	@Autowired
	private MessageSource messageSource;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * El personal (de alta) del usuario del servicio web: el del gabinete pedido o, sin él, el
	 * primero.
	 */
	@Transactional(readOnly = true)
	public Personal getPersonal(Usuario usuario, Long idGabinete) throws ErroServizoWebException {
		// The gabinete clause and its parameter are added under the same idGabinete != null test;
		// setting the parameter without the clause in the HQL would fail. Ordering by id makes the
		// lowest-id active record win when the user has several.
		Query consulta = sesion().createQuery("from Personal p where p.usuario.id = :usuario and p.alta = true"
				+ (idGabinete != null ? " and p.gabinete.id = :gabinete" : "") + " order by p.id")
				.setParameter("usuario", usuario.getId());
		if (idGabinete != null) {
			consulta.setParameter("gabinete", idGabinete);
		}
		// setMaxResults(1) keeps uniqueResult from failing when the query matches more than one
		// active Personal.
		Personal personal = (Personal) consulta.setMaxResults(1).uniqueResult();
		if (personal == null) {
			throw new ErroServizoWebException("El usuario no es personal de alta del gabinete");
		}
		// Touches the gabinete association while the read-only session is still open. The other
		// operations later read personal.getGabinete().getId().
		personal.getGabinete().getId();
		return personal;
	}

	/** El personal del usuario como XML (XmlUtil). */
	@Transactional(readOnly = true)
	public String exportarPersonal(Personal personal) throws Exception {
		// Reloads the Personal by id because the instance passed in can belong to the session of
		// an earlier transaction, such as getPersonal's.
		return new XmlUtil<Personal>().crearXmlEntidad("personal", (Personal) sesion().get(Personal.class, personal.getId()));
	}

	/** Los peritos de alta del gabinete, por páginas (XmlUtil). */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public String exportarPeritos(Personal personal, int pagina) throws Exception {
		// Fixed pages of 20. The count and the page query share the same condition string, so the
		// total and the listed rows describe the same set.
		Paxinable<Personal> paxinable = new Paxinable<Personal>(pagina, 20);
		String condicion = " from Personal p where p.gabinete.id = :gabinete and p.alta = true and p.perito = true";
		Long total = (Long) sesion().createQuery("select count(p)" + condicion).setParameter("gabinete", personal.getGabinete().getId())
				.uniqueResult();
		List<Personal> peritos = sesion().createQuery("select p" + condicion + " order by p.id")
				.setParameter("gabinete", personal.getGabinete().getId()).setFirstResult(paxinable.getPrimeiroElemento())
				.setMaxResults(paxinable.getElementosPorPaxina()).list();
		paxinable.setResultado(peritos, total);
		return new XmlUtil<Personal>().crearXmlPaginacion("peritos", "perito", paxinable);
	}

	/**
	 * Alta de un expediente desde el XML de /xsd/expediente.xsd.
	 * 
	 * @return los datos de la intervención nueva (códigos de expediente e intervención)
	 */
	public String crearExpediente(String xml, Personal personal, Locale locale) throws Exception {
		personal = (Personal) sesion().get(Personal.class, personal.getId());
		// The last argument is null because creation does not need the record of which XML
		// elements were present, unlike modificarExpediente.
		ExpedienteNuevoForm form = expedienteParserXml.procesarExpediente(xml, locale, ExpedienteParserXml.XSD_EXPEDIENTES, null);
		BeanPropertyBindingResult errores = new BeanPropertyBindingResult(form, "expedienteNuevoForm");
		// Validation is scoped to the caller's gabinete. All errors are joined by describir into a
		// single exception message, and throwing rolls back the transaction before anything is
		// created.
		new ValidadorExpedienteXml(personal.getGabinete().getId()).validate(form, errores);
		if (errores.hasErrors()) {
			throw new ErroServizoWebException(describir(errores, locale));
		}
		Expediente expediente = expedienteService.crearExpediente(form, personal);
		// Only the first intervention of the new expediente is reported, together with its
		// responsible administrative staff.
		Intervencion intervencion = expediente.getIntervenciones().get(0);
		Document doc = DocumentHelper.createDocument();
		ExpedienteExportacionXml.exportarDatosNuevaIntervencion(intervencion,
				intervencionAdministrativoDAO.getAdministrativosResponsables(intervencion.getId()), doc);
		return doc.asXML();
	}

	/**
	 * Modifica el expediente de la intervención con los elementos que trae el XML de
	 * /xsd/modificacion-expediente.xsd; los que no trae quedan como estaban.
	 */
	public String modificarExpediente(String codigo, String xml, Personal personal, Locale locale) throws Exception {
		personal = (Personal) sesion().get(Personal.class, personal.getId());
		Intervencion intervencion = getIntervencion(codigo, personal).getIntervencion();
		Expediente expediente = intervencion.getExpediente();
		EntidadXml leidos = new EntidadXml();
		// leidos records which elements appeared in the XML. Presence, not value, decides each
		// update below, so a present element overwrites the field with whatever the parser
		// produced for it.
		ExpedienteNuevoForm form = expedienteParserXml.procesarExpediente(xml, locale, ExpedienteParserXml.XSD_MODIFICACION_EXPEDIENTES, leidos);
		Expediente modificado = form.getModel();
		Intervencion intervencionModificada = form.getIntervencion();
		Map<String, List<EntidadXml>> elementos = leidos.getEntidades();

		if (elementos.containsKey("codigoEncargo")) {
			intervencion.setCodigoEncargo(intervencionModificada.getCodigoEncargo());
		}
		// The day comes from the form, or else the stored date; the hour comes from the form, or
		// else the stored time. For example, with a stored encargo at 09:30 and only fechaEncargo
		// sent, the new day is kept at 09:30 and hayHoraEncargo is untouched. With only
		// horaEncargo 11:00 sent, the stored day moves to 11:00 and hayHoraEncargo becomes true.
		if (elementos.containsKey("fechaEncargo") || elementos.containsKey("horaEncargo")) {
			Calendar fecha = form.getFechaEncargo() != null ? form.getFechaEncargo() : intervencion.getFechaEncargo();
			Calendar anterior = intervencion.getFechaEncargo();
			// Without a stored date there is no time to format, so the form's hour is used even
			// when horaEncargo was not sent.
			boolean horaLeida = elementos.containsKey("horaEncargo") || anterior == null;
			String hora = horaLeida ? form.getHoraEncargo() : new SimpleDateFormat("HH:mm").format(anterior.getTime());
			intervencion.setFechaEncargo(conHora(fecha, hora));
			if (horaLeida) {
				// hayHoraEncargo is recomputed only when the hour came from the form. It is false
				// when the resulting date is null or the hour is blank.
				intervencion.setHayHoraEncargo(fecha != null && StringUtils.isNotBlank(form.getHoraEncargo()));
			}
		}
		if (elementos.containsKey("observaciones")) {
			intervencion.setObservaciones(intervencionModificada.getObservaciones());
		}
		if (elementos.containsKey("peritoPrincipal")) {
			expediente.setPeritoPrincipal(modificado.getPeritoPrincipal());
		}
		if (elementos.containsKey("asistencia")) {
			expediente.setAsistencia(modificado.getAsistencia());
		}
		// A missing siniestro is created on demand. Each sub-element is then copied only if it
		// appears inside the siniestro element.
		if (elementos.containsKey("siniestro")) {
			EntidadXml siniestroXml = leidos.getEntidad("siniestro").get(0);
			Siniestro siniestro = expediente.getSiniestro();
			if (siniestro == null) {
				siniestro = new Siniestro();
				expediente.setSiniestro(siniestro);
			}
			Siniestro leido = modificado.getSiniestro();
			if (siniestroXml.getEntidad("fecha") != null) {
				siniestro.setFecha(leido.getFecha());
			}
			if (siniestroXml.getEntidad("descripcion") != null) {
				siniestro.setDescripcion(leido.getDescripcion());
			}
			if (siniestroXml.getEntidad("codigo") != null) {
				siniestro.setCodigo(leido.getCodigo());
			}
			if (siniestroXml.getEntidad("ubicacion") != null) {
				// The address read from the XML is consolidated before it replaces the stored one,
				// and the localization is taken along with it.
				leido.getDireccion().consolidar();
				siniestro.setDireccion(leido.getDireccion());
				siniestro.setLocalizacion(leido.getLocalizacion());
			}
		}
		// When the expediente has no asegurado, the element is ignored. Unlike siniestro, no new
		// asegurado is created.
		if (elementos.containsKey("asegurado") && expediente.getAsegurado() != null) {
			EntidadXml aseguradoXml = leidos.getEntidad("asegurado").get(0);
			Implicado asegurado = expediente.getAsegurado();
			Implicado leido = modificado.getAsegurado();
			if (aseguradoXml.getEntidad("razonSocial") != null) {
				asegurado.setRazonSocial(leido.getRazonSocial());
			}
			if (aseguradoXml.getEntidad("nif") != null) {
				asegurado.setNif(leido.getNif());
			}
			if (aseguradoXml.getEntidad("direccion") != null) {
				asegurado.setDireccion(leido.getDireccion());
			}
			if (aseguradoXml.getEntidad("contacto") != null) {
				asegurado.setContacto(leido.getContacto());
			}
		}
		// Writes the changes before the SOLISS registration and before the export below re-reads
		// the intervention through queries.
		sesion().flush();

		if (ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			// Plain ids and the code are captured for the callback, which runs only after this
			// transaction has committed.
			final Long idExpediente = expediente.getId();
			final Long idIntervencion = intervencion.getId();
			final String codigoExpediente = expediente.getCodigo();
			despoisDeConfirmar(new Runnable() {
				public void run() {
					comunicacionSolissHelper.modificarExpediente(idExpediente, idIntervencion, codigoExpediente);
				}
			});
		}
		// Called on this instance, so the call stays in the current write transaction rather than
		// going through the proxy's read-only setting. The response carries no document content.
		return exportarExpedientes(codigo, personal, false);
	}

	/**
	 * Cambia el estado de la intervención o la reabre (CambiarEstadoIntervencionWsHelper; a Caser
	 * le comunica el helper) y devuelve el estado nuevo.
	 */
	public String cambiarEstadoIntervencion(String codigo, ReaperturaIntervencionForm form, Personal personal, Locale locale) throws Exception {
		personal = (Personal) sesion().get(Personal.class, personal.getId());
		ResumenIntervencion resumen = getIntervencion(codigo, personal);
		Intervencion intervencion = resumen.getIntervencion();
		// tipoReapertura is mandatory, and the error text comes from the erro.campo.obrigatorio
		// message in the caller's locale.
		if (form.getTipoReapertura() == null) {
			throw new ErroServizoWebException("tipoReapertura: " + messageSource.getMessage("erro.campo.obrigatorio", null, locale));
		}
		// A form without a gabinete defaults to the caller's own gabinete.
		if (form.getGabinete() == null) {
			form.setGabinete(personal.getGabinete().getId());
		}
		// The perito closure state is captured before the change so the SOLISS notification can
		// compare it with the new state.
		final EstadoCierre cierrePeritoAnterior = intervencion.getEstado() != null ? intervencion.getEstado().getCierrePerito() : null;
		cambiarEstadoIntervencionWsHelper.cambiarEstadoIntervencion(form, resumen, personal, locale);
		sesion().flush();
		// Flushes the helper's changes and reloads the intervention, so getEstado reads the state
		// as stored. That stored state is what is both notified and returned.
		sesion().refresh(intervencion);
		final EstadoIntervencion estado = intervencion.getEstado();

		if (ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			final Long idIntervencion = intervencion.getId();
			final String codigoIntervencion = intervencion.getCodigoIntervencion();
			despoisDeConfirmar(new Runnable() {
				public void run() {
					comunicacionSolissHelper.cambiarEstadoIntervencion(idIntervencion, codigoIntervencion, estado, cierrePeritoAnterior);
				}
			});
		}
		Document doc = DocumentHelper.createDocument();
		ExpedienteExportacionXml.exportarEstado(estado, doc, new SimpleDateFormat(ExpedienteExportacionXml.PATRON_DATAS),
				new SimpleDateFormat(ExpedienteExportacionXml.PATRON_HORAS), false);
		return doc.asXML();
	}

	/**
	 * Exporta la intervención del código o, sin él, las últimas del gabinete, en un elemento
	 * expedientes. Con contenido, la minuta lleva su PDF.
	 */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public String exportarExpedientes(String codigo, final Personal personal, boolean incluirContido) throws Exception {
		List<ResumenIntervencion> resumenes = new ArrayList<ResumenIntervencion>();
		// Without a code, the latest MAX_EXPORTAR coded interventions of the gabinete are taken by
		// descending id. Each still goes through getIntervencion, and one code it cannot resolve
		// aborts the whole export.
		if (StringUtils.isNotBlank(codigo)) {
			resumenes.add(getIntervencion(codigo, personal));
		} else {
			List<String> codigos = sesion().createQuery("select i.codigoIntervencion from Intervencion i"
					+ " where i.expediente.gabinete.id = :gabinete and i.codigoIntervencion is not null order by i.id desc")
					.setParameter("gabinete", personal.getGabinete().getId()).setMaxResults(MAX_EXPORTAR).list();
			for (String codigoIntervencion : codigos) {
				resumenes.add(getIntervencion(codigoIntervencion, personal));
			}
		}
		List<IntervencionExportar> exportar = new ArrayList<IntervencionExportar>();
		// Each intervention is assembled with its minuta for the caller's gabinete, its
		// responsible administrative staff and its liquidaciones ordered by id.
		for (ResumenIntervencion resumen : resumenes) {
			Long idIntervencion = resumen.getIntervencion().getId();
			IntervencionExportar intervencionExportar = new IntervencionExportar(resumen);
			intervencionExportar.setMinuta(minutaService.recuperarMinuta(idIntervencion, personal.getGabinete().getId()));
			intervencionExportar.setAdminResponsables(intervencionAdministrativoDAO.getAdministrativosResponsables(idIntervencion));
			List<LiquidacionExportar> liquidaciones = new ArrayList<LiquidacionExportar>();
			for (Liquidacion liquidacion : (List<Liquidacion>) sesion()
					.createQuery("from Liquidacion l where l.intervencion.id = :intervencion order by l.id")
					.setParameter("intervencion", idIntervencion).list()) {
				liquidaciones.add(new LiquidacionExportar(liquidacion));
			}
			intervencionExportar.setLiquidacions(liquidaciones);
			exportar.add(intervencionExportar);
		}
		// Os documentos e fotografías confidenciais só os ve o seu gabinete (puedeAcceder recibe o gabinete)
		String xml = ExpedienteExportacionXml.exportarExpedientes(exportar, null, personal.getGabinete().getId(), incluirContido,
				new XeracionDocumentosPdf(minutaService, facturacionService, documentosFacturacionService, personal.getId()) {

					// A failure while generating the minuta PDF becomes ErroHonorariosException
					// naming the minuta, for example "Minuta 7: " followed by the cause's message.
					@Override
					public byte[] exportarPdfMinuta(long id) throws Exception {
						try {
							return minutaService.generarMinutaPdf(id, personal.getId());
						} catch (Exception e) {
							throw new ErroHonorariosException("Minuta " + id + ": " + e.getMessage());
						}
					}

					@Override
					@SuppressWarnings("unchecked")
					public List<Visita> listarVisitas(long id) {
						// Visits are listed by date, with the id breaking ties between visits on
						// the same date.
						return sesion().createQuery("from Visita v where v.intervencion.id = :intervencion order by v.fecha, v.id")
								.setParameter("intervencion", id).list();
					}

					@Override
					public Map<Long, ImplicadoSoliss> implicadosSoliss(long id) {
						return implicadoSolissDAO.obtenerImplicadosSoliss(id);
					}
				});
		// Un documento por intervención: se juntan bajo un elemento expedientes
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<expedientes>"
				+ xml.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "") + "</expedientes>";
	}

	/** Documentos y fotografías de la intervención (con su contenido en base64). */
	@Transactional(readOnly = true)
	public String exportarDocumentosYFotos(String codigo, Personal personal) throws Exception {
		// The caller's gabinete id is passed so the exporter can filter confidential documents and
		// photos.
		Intervencion intervencion = getIntervencion(codigo, personal).getIntervencion();
		return ExpedienteExportacionXml.exportarDocumentosYFotosDeExpediente(intervencion, personal.getGabinete().getId());
	}

	/**
	 * Cambia la fecha (yyyy-MM-dd y hora HH:mm) o el estado de una visita de una intervención que
	 * el personal ve. Si cambia algo y la intervención es de SOLISS, se le comunica.
	 */
	public String modificarVisita(Long idVisita, String fecha, String hora, Visita.Estado estado, String motivo, Personal personal)
			throws ErroServizoWebException, ParseException {
		personal = (Personal) sesion().get(Personal.class, personal.getId());
		// A null id, an unknown visit and an intervention the personal cannot access all produce
		// the same not-found error.
		final Visita original = idVisita != null ? (Visita) sesion().get(Visita.class, idVisita) : null;
		if (original == null || !intervencionService.accesoIntervencion(personal.getId(), original.getIntervencion().getId())) {
			throw new ErroServizoWebException("Visita no encontrada: " + idVisita);
		}
		// The changes are applied to a copy so VisitasHelper can compare the original with the
		// copy before copying the values back.
		Visita actualizada = new Visita(original);
		if (StringUtils.isNotBlank(fecha)) {
			Calendar nova = Calendar.getInstance();
			// Strict parsing makes an impossible date throw ParseException instead of rolling over
			// into the next month.
			SimpleDateFormat formato = new SimpleDateFormat(ExpedienteParserXml.PATRON_DATAS_XML);
			formato.setLenient(false);
			nova.setTime(formato.parse(fecha));
			actualizada.setFecha(conHora(nova, hora));
			// horaFijada is true only when an hour was given; otherwise the visit stays on the day
			// without a fixed time.
			actualizada.setHoraFijada(StringUtils.isNotBlank(hora));
		}
		if (estado != null) {
			actualizada.setEstado(estado);
		}
		if (motivo != null) {
			actualizada.setMotivo(motivo);
		}
		// cambia must be computed before actualizaOriginal, because after copying the values back
		// the original and the copy no longer differ.
		boolean cambia = VisitasHelper.cambiaFecha(original, actualizada) || VisitasHelper.cambiaEstado(original, actualizada)
				|| original.getEstado() != actualizada.getEstado();
		// When the state changes and the visit has no completion date yet, the current moment is
		// recorded.
		if (VisitasHelper.cambiaEstado(original, actualizada) && actualizada.getFechaRealizada() == null) {
			actualizada.setFechaRealizada(Calendar.getInstance());
		}
		VisitasHelper.actualizaOriginal(original, actualizada);
		sesion().flush();

		final Intervencion intervencion = original.getIntervencion();
		// The SOLISS notification is registered only when the date or the state actually changed.
		if (cambia && ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			final Long idIntervencion = intervencion.getId();
			final String codigoIntervencion = intervencion.getCodigoIntervencion();
			final Long idGabinete = personal.getGabinete().getId();
			despoisDeConfirmar(new Runnable() {
				public void run() {
					comunicacionSolissHelper.modificarVisita(original.getId(), idIntervencion, codigoIntervencion, idGabinete);
				}
			});
		}
		Document doc = DocumentHelper.createDocument();
		// The response exports the original entity, which now holds the updated values.
		ExpedienteExportacionXml.exportarVisita(original, doc, new SimpleDateFormat(ExpedienteExportacionXml.PATRON_DATAS),
				new SimpleDateFormat(ExpedienteExportacionXml.PATRON_HORAS), personal.getGabinete().getId(), false);
		return doc.asXML();
	}

	private ResumenIntervencion getIntervencion(String codigo, Personal personal) throws ErroServizoWebException {
		// A blank code fails right away without calling the service.
		ResumenIntervencion resumen = StringUtils.isBlank(codigo) ? null : intervencionService.recuperarIntervencionPorCodigo(personal.getId(), codigo);
		if (resumen == null) {
			throw new ErroServizoWebException("Intervención no encontrada: " + codigo);
		}
		return resumen;
	}

	/** Los errores de validación como "campo: mensaje", separados por punto y coma. */
	private String describir(BeanPropertyBindingResult errores, Locale locale) {
		List<String> mensaxes = new ArrayList<String>();
		// Field errors are prefixed with their field name and global errors keep just the message,
		// for example "nif: X; Y".
		for (ObjectError erro : errores.getAllErrors()) {
			String mensaxe = messageSource.getMessage(erro, locale);
			mensaxes.add(erro instanceof FieldError ? ((FieldError) erro).getField() + ": " + mensaxe : mensaxe);
		}
		return StringUtils.join(mensaxes, "; ");
	}

	/** Ejecuta la comunicación cuando la transacción se confirma (lee lo ya guardado). */
	private static void despoisDeConfirmar(final Runnable comunicacion) {
		// The runnable runs only after a successful commit; on rollback it never runs. Registering
		// requires active transaction synchronization, which the methods' @Transactional provides.
		TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
			@Override
			public void afterCommit() {
				comunicacion.run();
			}
		});
	}

	/** La fecha con la hora "HH:mm" dada (sin hora, a las 00:00); null sin fecha. */
	private static Calendar conHora(Calendar fecha, String hora) {
		// Works on a clone, so the Calendar from the form or the visit is left unchanged.
		return fecha == null ? null
				: CalendarHelper.setHora(CalendarHelper.getFechaNormalizada((Calendar) fecha.clone(), Calendar.DAY_OF_MONTH), hora);
	}
}
