/*
 * Supports the pages for one intervention: it loads the intervention and the office, lists the
 * records of messages sent about the intervention, and builds, signs and sends the electronic
 * invoice. enviarFacturaFirmada gathers the principal Minuta, the invoice from the first invoice
 * line, the newest header configuration and the visits. FacturaDigitalHelper then generates and
 * signs the invoice, and ComunicacionCaserService.enviarMensaje logs in, sends it and stores the
 * record. Everything runs in one transaction that rolls back on any exception.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.service;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.TipoComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.TipoEntidad;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.exceptions.ComunicacionCaserException;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.TipoMensajeCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.FacturaDigitalHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.DocumentoCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.MensajeCaserInforme;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Envíos a Caser desde la página de una intervención: sus comunicaciones y la factura digital
 * (Facturae), que se genera desde su minuta principal y la factura que la incluye, se firma en el
 * servicio de firma (WS_SINATURA_FACTURAS) con el certificado del usuario y se envía a Caser como
 * documento FACTURA DIGITAL de un mensaje RecepcionFactura.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class EnviosCaserService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@Autowired
	private ComunicacionCaserService comunicacionCaserService;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/** Intervención del gabinete; null si no existe o es de otro gabinete. */
	@Transactional(readOnly = true)
	public Intervencion getIntervencion(Long idIntervencion, Long idGabinete) {
		// Ownership is checked through the expediente, so an intervention of another office is
		// reported as missing, the same as an unknown id.
		Intervencion intervencion = (Intervencion) sesion().get(Intervencion.class, idIntervencion);
		return intervencion == null || !intervencion.getExpediente().getGabinete().getId().equals(idGabinete) ? null : intervencion;
	}

	@Transactional(readOnly = true)
	public Gabinete getGabinete(Long idGabinete) {
		return (Gabinete) sesion().get(Gabinete.class, idGabinete);
	}

	/** Comunicaciones con Caser anotadas en la intervención, la más reciente primero. */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<Comunicacion> listarComunicaciones(Long idIntervencion) {
		// Filters by entity type, entity id and protocol; records stored without an intervention,
		// such as rejections, never appear here.
		return sesion().createQuery("from Comunicacion c where c.tipoEntidad = :tipoEntidad and c.idEntidad = :id and c.protocoloComunicacion = :caser order by c.id desc")
				.setParameter("tipoEntidad", TipoEntidad.INTERVENCION.name()).setParameter("id", idIntervencion)
				.setParameter("caser", ProtocoloComunicacion.CASER).list();
	}

	/**
	 * @param certificado
	 *            almacén PKCS#12 del certificado de firma
	 * @return la factura firmada que se envió
	 */
	public byte[] enviarFacturaFirmada(Long idIntervencion, Long idGabinete, byte[] certificado, char[] clave, String usuario) throws Exception {
		Gabinete gabinete = (Gabinete) sesion().get(Gabinete.class, idGabinete);
		// Going through getIntervencion applies the office check, so another office's intervention
		// cannot be invoiced from here.
		Intervencion intervencion = getIntervencion(idIntervencion, idGabinete);
		if (intervencion == null) {
			throw new ComunicacionCaserException("No existe la intervención " + idIntervencion);
		}
		// Only the lowest-id principal Minuta is used when several exist.
		Minuta minuta = (Minuta) sesion().createQuery("from Minuta m where m.intervencion.id = :id and m.principal = true order by m.id")
				.setParameter("id", idIntervencion).setMaxResults(1).uniqueResult();
		// The invoice is the one on the lowest-id invoice line that references the intervention.
		Factura factura = (Factura) sesion().createQuery("select l.factura from LineaFactura l where l.intervencion.id = :id order by l.id")
				.setParameter("id", idIntervencion).setMaxResults(1).uniqueResult();
		// Same newest-row query that cubrirCabecera runs, so the invoice content and the message
		// header read the same configuration row.
		ConfiguracionComunicacion comunicacion = (ConfiguracionComunicacion) sesion()
				.createQuery("from ConfiguracionComunicacion c where c.protocolo = :caser and c.idExterno = :idExterno order by c.id desc")
				.setParameter("caser", ProtocoloComunicacion.CASER).setParameter("idExterno", intervencion.getIdExterno()).setMaxResults(1).uniqueResult();
		// The three are checked together, so the error does not say which one is missing.
		if (minuta == null || factura == null || comunicacion == null) {
			throw new ComunicacionCaserException("La intervención no tiene minuta principal, factura o datos de Caser");
		}
		String url = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.WS_SINATURA_FACTURAS);
		if (StringUtils.isBlank(url)) {
			throw new ComunicacionCaserException("No está configurado el servicio de firma de facturas (WS_SINATURA_FACTURAS)");
		}
		@SuppressWarnings("unchecked")
		List<Visita> visitas = sesion().createQuery("from Visita v where v.intervencion.id = :id order by v.id").setParameter("id", idIntervencion).list();
		// The generated XML is turned into ISO-8859-1 bytes before signing, the same encoding used
		// for report documents in ComunicacionCaserService.
		String facturae = FacturaDigitalHelper.generarFacturaeParaCaser(gabinete, minuta, factura, comunicacion, visitas).marshal();
		byte[] firmada = FacturaDigitalHelper.firmarFacturae(url, new ByteArrayInputStream(facturae.getBytes(StandardCharsets.ISO_8859_1)),
				new ByteArrayInputStream(certificado), clave, usuario);
		DocumentoCaser documento = new DocumentoCaser();
		// Named from the invoice number: invoice number 42 gives factura_42.xml.
		documento.setNombre("factura_" + factura.getNumeroFactura() + ".xml");
		documento.setTipo(DocumentoCaser.TipoInformeCaser.FACTURA);
		documento.setData(firmada);
		// Sent as RecepcionFactura inside the message but stored as RecepcionInforme;
		// enviarMensaje loads and checks the intervention again before sending.
		comunicacionCaserService.enviarMensaje(idIntervencion, new MensajeCaserInforme(Collections.singletonList(documento),
				TipoMensajeCaser.RecepcionFactura.name()), TipoComunicacion.RecepcionInforme, gabinete);
		// Reached only after the send succeeds; any failure throws instead of returning.
		return firmada;
	}
}
