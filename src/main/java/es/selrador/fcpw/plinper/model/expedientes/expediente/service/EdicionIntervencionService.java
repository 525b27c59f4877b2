package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitaTaller;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.Estado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.exception.EliminarImplicadoException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.AuditoriaIntervencionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoAutosHelper;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Edición a man dos datos dunha intervención e da súa valoración de autos desde as páxinas de
 * expedientes (os controladores avisan a SOLISS despois de confirmar a transacción).
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class EdicionIntervencionService {

	private static final Logger LOG = LoggerFactory.getLogger(EdicionIntervencionService.class);

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private AuditoriaIntervencionHelper auditoriaIntervencionHelper;

	@Autowired
	private MinutaService minutaService;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	@Transactional(readOnly = true)
	public Intervencion getIntervencion(Long id) {
		return (Intervencion) sesion().get(Intervencion.class, id);
	}

	@Transactional(readOnly = true)
	public Visita getVisita(Long id) {
		return (Visita) sesion().get(Visita.class, id);
	}

	@Transactional(readOnly = true)
	public Personal getPersonal(Long id) {
		return (Personal) sesion().get(Personal.class, id);
	}

	@Transactional(readOnly = true)
	public Gabinete getGabinete(Long id) {
		return (Gabinete) sesion().get(Gabinete.class, id);
	}

	@Transactional(readOnly = true)
	public Honorario getHonorario(Long id) {
		return (Honorario) sesion().get(Honorario.class, id);
	}

	@Transactional(readOnly = true)
	public Factura getFactura(Long id) {
		return (Factura) sesion().get(Factura.class, id);
	}

	@Transactional(readOnly = true)
	public LiquidacionFacturable getLiquidacionFacturable(Long id) {
		return (LiquidacionFacturable) sesion().get(LiquidacionFacturable.class, id);
	}

	@Transactional(readOnly = true)
	public Notificacion getNotificacion(Long id) {
		return (Notificacion) sesion().get(Notificacion.class, id);
	}

	/** Entidades do gabinete (hitos, honorarios, accesos directos...) para os JSON da intervención. */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public <T> List<T> listarDoGabinete(Class<T> clase, Long gabineteId) {
		return sesion().createQuery("from " + clase.getSimpleName() + " e where e.gabinete.id = :gabinete order by e.id")
				.setParameter("gabinete", gabineteId).list();
	}

	/** Administrativos responsables da intervención no propio gabinete (sen traslado). */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<Long> listarAdministrativosResponsables(Long intervencionId) {
		return sesion().createQuery("select ia.administrativo.id from IntervencionAdministrativo ia where ia.intervencion.id = :intervencion"
				+ " and ia.traslado is null order by ia.id").setParameter("intervencion", intervencionId).list();
	}

	/** Persoal administrativo de alta do gabinete. */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<Personal> listarAdministrativos(Long gabineteId) {
		return sesion().createQuery("from Personal p where p.gabinete.id = :gabinete and p.administrativo = true and p.alta = true order by p.nombreMostrar")
				.setParameter("gabinete", gabineteId).list();
	}

	/**
	 * Garda os datos da intervención, xa enlazados sobre a entidade cargada, e os seus
	 * administrativos responsables: os ids marcados (os baleiros non contan) que sexan do gabinete.
	 */
	@SuppressWarnings("unchecked")
	public void gardarIntervencion(Intervencion intervencion, List<Long> administrativosResponsables, Long gabineteId) {
		sesion().saveOrUpdate(intervencion);
		List<IntervencionAdministrativo> actuais = sesion().createQuery("from IntervencionAdministrativo ia where ia.intervencion = :intervencion"
				+ " and ia.traslado is null").setParameter("intervencion", intervencion).list();
		for (IntervencionAdministrativo actual : actuais) {
			sesion().delete(actual);
		}
		for (Personal administrativo : listarAdministrativos(gabineteId)) {
			if (administrativosResponsables.contains(administrativo.getId())) {
				sesion().save(new IntervencionAdministrativo(administrativo, intervencion));
			}
		}
	}

	/**
	 * Garda a valoración de autos enlazada: os impactos e danos novos quedan unidos a ela, os
	 * baleiros quítanse, o número de impactos é o dos gardados, e os totais de cada dano, de cada
	 * impacto e da valoración recalcúlanse con CalculoAutosHelper.
	 */
	public void gardarValoracionAutos(ValoracionAutos valoracion) {
		List<DanoImpactoAutos> impactos = new ArrayList<DanoImpactoAutos>();
		for (DanoImpactoAutos impacto : valoracion.getImpactos()) {
			if (impacto == null || impacto.getDanos() == null) {
				continue;
			}
			if (impacto.getId() == null && StringUtils.isBlank(impacto.getDescripcionDanos())) {
				continue;
			}
			impacto.setValoracion(valoracion);
			// Un impacto novo trae o imposto escollido só co seu id (ou baleiro)
			ImpuestoDetalle impuesto = impacto.getDesgloseImpactoAutos().getImpuestoDetalle();
			if (impuesto.getImpuesto() != null && !sesion().contains(impuesto.getImpuesto())) {
				impuesto.setImpuesto(impuesto.getImpuesto().getId() == null ? null : (Iva) sesion().get(Iva.class, impuesto.getImpuesto().getId()));
			}
			List<DanoAutos> danos = new ArrayList<DanoAutos>(impacto.getDanos());
			for (Iterator<DanoAutos> i = danos.iterator(); i.hasNext();) {
				DanoAutos dano = i.next();
				if (dano == null || (dano.getId() == null && StringUtils.isBlank(dano.getDescripcion()))) {
					i.remove();
					continue;
				}
				dano.setImpacto(impacto);
				CalculoAutosHelper.actualizarDano(dano, valoracion);
			}
			impacto.getDanos().clear();
			impacto.getDanos().addAll(danos);
			CalculoAutosHelper.actualizarDesglose(impacto, valoracion);
			impactos.add(impacto);
		}
		valoracion.setImpactos(impactos);
		valoracion.setNumeroImpactos(impactos.size());
		CalculoAutosHelper.actualizarTotal(valoracion);
		sesion().saveOrUpdate(valoracion);
		for (DanoImpactoAutos impacto : impactos) {
			sesion().saveOrUpdate(impacto);
		}
	}

	/**
	 * Garda unha visita enlazada no formulario: unha nova queda na intervención dada; o perito
	 * asignado é o Personal co id dado (ou ningún). A auditoría recolle a creación, ou o cambio de
	 * perito, data ou estado (co estado anterior), feitos polo Personal dado.
	 */
	public void gardarVisita(Visita visita, Intervencion intervencion, Long peritoId, Long personalId) {
		visita.setIntervencion(intervencion);
		visita.setPeritoAsignado(peritoId == null ? null : (Personal) sesion().get(Personal.class, peritoId));
		if (visita.getDireccion() != null) {
			visita.getDireccion().consolidar();
		}
		if (visita.getId() == null) {
			sesion().save(visita);
			auditoriaIntervencionHelper.auditarCrearVisita(intervencion.getId(), visita, personalId);
			return;
		}
		// O formulario enlaza sobre a visita desta sesión (OpenSessionInView): a gardada lese noutra
		Session outra = sessionFactory.openSession();
		try {
			auditoriaIntervencionHelper.auditarModificarVisita(intervencion.getId(), (Visita) outra.get(Visita.class, visita.getId()), visita,
					personalId);
		} finally {
			outra.close();
		}
		sesion().saveOrUpdate(visita);
	}

	/** Persoal do gabinete que pode levar visitas. */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<Personal> listarPeritos(Long gabineteId) {
		return sesion().createQuery("from Personal p where p.gabinete.id = :gabinete and p.perito = true and p.alta = true order by p.nombreMostrar")
				.setParameter("gabinete", gabineteId).list();
	}

	/** Visitas reais das intervencións do gabinete entre as dúas datas (a segunda, excluída). */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<Visita> listarVisitasAgenda(Long gabineteId, Calendar desde, Calendar ata) {
		return sesion().createQuery("from Visita v where v.intervencion.expediente.gabinete.id = :gabinete and v.ficticia = false"
				+ " and v.fecha >= :desde and v.fecha < :ata order by v.fecha, v.id")
				.setParameter("gabinete", gabineteId).setParameter("desde", desde).setParameter("ata", ata).list();
	}

	/**
	 * Garda os partes de visitas: de cada visita enviada (polo seu id) os quilómetros reais e as
	 * observacións, só nas visitas do gabinete.
	 */
	public void gardarPartesVisitas(List<VisitaTaller> visitasTaller, Long gabineteId) {
		for (VisitaTaller visitaTaller : visitasTaller) {
			for (Visita enviada : visitaTaller.getVisitas()) {
				Visita visita = enviada.getId() == null ? null : (Visita) sesion().get(Visita.class, enviada.getId());
				if (visita != null && gabineteId.equals(visita.getIntervencion().getExpediente().getGabinete().getId())) {
					visita.setKmReales(enviada.getKmReales());
					visita.setObservaciones(enviada.getObservaciones());
				}
			}
		}
	}

	/**
	 * Garda a solicitude enlazada no formulario; unha nova queda na intervención, creada polo
	 * Personal dado na data de hoxe.
	 */
	public void gardarNotificacion(Notificacion notificacion, Intervencion intervencion, Long personalId) {
		if (notificacion.getId() == null) {
			notificacion.setIntervencion(intervencion);
			notificacion.setCreador((Personal) sesion().load(Personal.class, personalId));
			notificacion.setFechaSolicitud(Calendar.getInstance());
		}
		sesion().saveOrUpdate(notificacion);
	}

	/** Os reparadores do risco que se perita. */
	public void gardarReparadoresRiesgo(Riesgo riesgo, List<Reparador> reparadores) {
		riesgo.setReparadores(new ArrayList<Reparador>(reparadores));
		sesion().saveOrUpdate(riesgo);
	}

	/**
	 * Nova intervención (ampliación) no expediente da intervención dada: do mesmo tipo, risco e
	 * protocolo de comunicación, aberta agora polo Personal dado, cos mesmos peritos e co código do
	 * expediente seguido da primeira letra libre (-B, -C...).
	 */
	public Intervencion ampliarIntervencion(Long intervencionId, Long personalId) {
		Intervencion orixe = getIntervencion(intervencionId);
		Expediente expediente = orixe.getExpediente();
		Calendar agora = Calendar.getInstance();
		Intervencion nova = new Intervencion();
		nova.setExpediente(expediente);
		char letra = 'B';
		while ((Long) sesion().createQuery("select count(*) from Intervencion i where i.codigoIntervencion = :codigo")
				.setParameter("codigo", expediente.getCodigo() + "-" + letra).uniqueResult() > 0) {
			letra++;
		}
		nova.setCodigoIntervencion(expediente.getCodigo() + "-" + letra);
		nova.setTipo(orixe.getTipo());
		nova.setRiesgo(orixe.getRiesgo());
		nova.setAmpliacionDe(orixe);
		nova.setProtocoloComunicacion(orixe.getProtocoloComunicacion());
		nova.setUsaWs(orixe.isUsaWs());
		nova.setFechaEncargo(agora);
		nova.setFechaApertura(agora);
		nova.setLiquidada(false);
		sesion().save(nova);
		EstadoIntervencion estado = new EstadoIntervencion(nova, Estado.ABIERTA, EstadoCierre.ABIERTO, EstadoCierre.ABIERTO,
				EstadoCierre.ABIERTO, (Personal) sesion().load(Personal.class, personalId), null, agora);
		sesion().save(estado);
		nova.setEstado(estado);
		List<IntervencionPerito> peritos = new ArrayList<IntervencionPerito>();
		for (IntervencionPerito perito : orixe.getPeritosAsignados()) {
			IntervencionPerito asignado = new IntervencionPerito();
			asignado.setPerito(perito.getPerito());
			asignado.setIntervencion(nova);
			asignado.setResponsable(perito.isResponsable());
			sesion().save(asignado);
			peritos.add(asignado);
		}
		nova.setPeritosAsignados(peritos);
		return nova;
	}

	/**
	 * Borra a visita da intervención se non ten avance, fotografías nin sesións de videoperitación
	 * (as súas solicitudes quedan sen visita), e deixa a entrada de borrado na auditoría. False se
	 * non é da intervención ou non se pode borrar.
	 */
	public boolean borrarVisita(Long visitaId, Long intervencionId, Long personalId) {
		Visita visita = getVisita(visitaId);
		if (visita == null || !visita.getIntervencion().getId().equals(intervencionId) || visita.getAvance() != null
				|| !visita.getFotografias().isEmpty() || (Long) sesion().createQuery("select count(*) from SesionVideoperitacion s"
						+ " where s.visita = :visita").setParameter("visita", visita).uniqueResult() > 0) {
			return false;
		}
		sesion().createQuery("update Notificacion n set n.visita = null where n.visita = :visita").setParameter("visita", visita).executeUpdate();
		auditoriaIntervencionHelper.auditarBorrarVisita(intervencionId, visita, personalId);
		sesion().delete(visita);
		return true;
	}

	/** Borra o avance da intervención (a súa visita queda sen el) e deixa a entrada de borrado na auditoría. */
	public boolean borrarAvance(Long avanceId, Long intervencionId, Long personalId) {
		Avance avance = (Avance) sesion().get(Avance.class, avanceId);
		if (avance == null || !avance.getIntervencion().getId().equals(intervencionId)) {
			return false;
		}
		if (avance.getVisita() != null) {
			avance.getVisita().setAvance(null);
		}
		auditoriaIntervencionHelper.auditarBorrarAvance(intervencionId, avance, personalId);
		sesion().delete(avance);
		return true;
	}

	/** Borra a solicitude da intervención. */
	public boolean borrarNotificacion(Long notificacionId, Long intervencionId) {
		Notificacion notificacion = getNotificacion(notificacionId);
		if (notificacion == null || !notificacion.getIntervencion().getId().equals(intervencionId)) {
			return false;
		}
		sesion().delete(notificacion);
		return true;
	}

	/** Borra a fotografía dunha visita da intervención e o seu ficheiro; se era a destacada, a intervención queda sen ela. */
	public boolean borrarFotografia(Long fotoId, Long intervencionId) {
		Fotografia fotografia = (Fotografia) sesion().get(Fotografia.class, fotoId);
		if (fotografia == null || fotografia.getVisita() == null || !intervencionId.equals(fotografia.getVisita().getIntervencion().getId())) {
			return false;
		}
		Intervencion intervencion = fotografia.getVisita().getIntervencion();
		if (intervencion.getFotoDestacada() != null && fotoId.equals(intervencion.getFotoDestacada().getId())) {
			intervencion.setFotoDestacada(null);
		}
		fotografia.getVisita().getFotografias().remove(fotografia);
		borrarFichero(new FicheroAlmacenado(fotografia.getRepositorio(), fotografia.getPathFichero()));
		sesion().delete(fotografia);
		return true;
	}

	/** Borra o documento da intervención e o seu ficheiro; as valoracións que o levaban quedan sen el. */
	public boolean borrarDocumento(Long documentoId, Long intervencionId) {
		DocumentoIntervencion documento = (DocumentoIntervencion) sesion().get(DocumentoIntervencion.class, documentoId);
		if (documento == null || !intervencionId.equals(documento.getIntervencion().getId())) {
			return false;
		}
		for (String columna : new String[] { "documento_pdf_id", "documento_original_id" }) {
			sesion().createSQLQuery("update expedientes.valoracion_autos_impacto set " + columna + " = null where " + columna + " = :id")
					.setParameter("id", documentoId).executeUpdate();
		}
		borrarFichero(new FicheroAlmacenado(documento.getRepositorio(), documento.getPathFichero()));
		sesion().delete(documento);
		return true;
	}

	/**
	 * Borra a minuta (cos seus conceptos) que a intervención ten do gabinete, se a intervención
	 * aínda non se facturou. Devolve o id da minuta borrada, ou null.
	 */
	public Long borrarMinuta(Long intervencionId, Long gabineteId) {
		Minuta minuta = minutaService.recuperarMinuta(intervencionId, gabineteId);
		if (minuta == null || (Long) sesion().createQuery("select count(*) from LineaFactura l where l.intervencion.id = :intervencion")
				.setParameter("intervencion", intervencionId).uniqueResult() > 0) {
			return null;
		}
		sesion().delete(minuta);
		return minuta.getId();
	}

	/**
	 * Borra un implicado do expediente da intervención (non o asegurado) co seu risco. Se o risco
	 * o perita unha intervención, ou o implicado ten recobros ou danos valorados, non se borra
	 * (EliminarImplicadoException). Devolve o código do expediente (o que leva SOLISS), ou null se
	 * non é un implicado do expediente.
	 */
	public String borrarImplicado(Long implicadoId, Long intervencionId) throws EliminarImplicadoException {
		Intervencion intervencion = getIntervencion(intervencionId);
		Implicado implicado = (Implicado) sesion().get(Implicado.class, implicadoId);
		Implicado asegurado = intervencion.getExpediente().getAsegurado();
		if (implicado == null || implicado.getExpediente() == null || !implicado.getExpediente().getId().equals(intervencion.getExpediente().getId())
				|| (asegurado != null && implicadoId.equals(asegurado.getId()))) {
			return null;
		}
		if ((implicado.getRiesgo() != null && (Long) sesion().createQuery("select count(*) from Intervencion i where i.riesgo = :riesgo")
				.setParameter("riesgo", implicado.getRiesgo()).uniqueResult() > 0)
				|| ((Number) sesion().createSQLQuery("select (select count(*) from expedientes.recobro where implicado_id = :id)"
						+ " + (select count(*) from expedientes.valoracion_diversos_implicado_dano where implicado_id = :id)")
						.setParameter("id", implicadoId).uniqueResult()).intValue() > 0) {
			throw new EliminarImplicadoException();
		}
		implicado.getExpediente().getImplicados().remove(implicado);
		sesion().delete(implicado);
		return intervencion.getExpediente().getCodigo();
	}

	private static void borrarFichero(FicheroAlmacenado fichero) {
		if (fichero.getRepositorio() == null || StringUtils.isBlank(fichero.getPathFichero())) {
			return;
		}
		try {
			fichero.borrar();
		} catch (IOException e) {
			LOG.warn("No se pudo borrar el fichero {}", fichero.getPathFichero(), e);
		}
	}
}
