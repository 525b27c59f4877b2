package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.MinutaLiquidacionComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.maestras.compania.DatosFacturacionPropiosCompania;

import java.io.ByteArrayOutputStream;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;

/**
 * Servicio de las minutas (honorarios) de las intervenciones.
 */
@Service
@Transactional(readOnly = true)
public class MinutaService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Minuta de la intervención emitida por el gabinete: la propia del expediente si es suyo, o la
	 * del traslado que recibió. Null si no la hay.
	 */
	public Minuta recuperarMinuta(Long idIntervencion, Long idGabinete) {
		return (Minuta) sesion()
				.createQuery("select m from Minuta m join m.intervencion i left join m.traslado t where i.id = :idIntervencion"
						+ " and ((m.traslado is null and i.expediente.gabinete.id = :idGabinete) or t.gabineteRecibe.id = :idGabinete)"
						+ " order by m.id desc")
				.setParameter("idIntervencion", idIntervencion).setParameter("idGabinete", idGabinete).setMaxResults(1).uniqueResult();
	}

	/**
	 * Última factura con una línea de la intervención emitida por el gabinete. Null si no la hay.
	 */
	public Factura recuperarFactura(Long idIntervencion, Long idGabinete) {
		return (Factura) sesion()
				.createQuery("select f from LineaFactura l join l.factura f where l.intervencion.id = :idIntervencion"
						+ " and f.gabineteEmisor.id = :idGabinete order by f.id desc")
				.setParameter("idIntervencion", idIntervencion).setParameter("idGabinete", idGabinete).setMaxResults(1).uniqueResult();
	}

	/**
	 * Última liquidación de la intervención emitida por el gabinete, como la minuta. Null si no la hay.
	 */
	public Liquidacion recuperarLiquidacion(Long idIntervencion, Long idGabinete) {
		return (Liquidacion) sesion()
				.createQuery("select l from Liquidacion l join l.intervencion i left join l.traslado t where i.id = :idIntervencion"
						+ " and ((l.traslado is null and i.expediente.gabinete.id = :idGabinete) or t.gabineteRecibe.id = :idGabinete)"
						+ " order by l.id desc")
				.setParameter("idIntervencion", idIntervencion).setParameter("idGabinete", idGabinete).setMaxResults(1).uniqueResult();
	}

	/**
	 * PDF de la minuta, emitida por el gabinete del personal que la pide.
	 */
	public byte[] generarMinutaPdf(long idMinuta, Long idPersonal) throws Exception {
		Minuta minuta = (Minuta) sesion().get(Minuta.class, idMinuta);
		Personal personal = (Personal) sesion().get(Personal.class, idPersonal);
		Gabinete emisor = personal.getGabinete();
		ConfiguracionInformes configuracionInformes = getConfiguracionInformes(emisor.getId());
		ResumenIntervencion resumen = new ResumenIntervencion(personal, minuta.getIntervencion());

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document documento = InformePdfUtil.inicializarDocumentoFactura(pdf, configuracionInformes);
		documento.open();
		new MinutaLiquidacionComponente(emisor, resumen, minuta, null, getDatosFacturacionCompania(emisor.getId(), minuta),
				getConfiguracionFacturacion(emisor.getId()), configuracionInformes).generarTrozo(documento);
		documento.newPage();
		documento.close();
		return pdf.toByteArray();
	}

	/**
	 * Datos de facturación de la compañía del expediente: los propios que el gabinete configuró
	 * para ella o, si no, los generales de la compañía.
	 */
	private DatosFiscales getDatosFacturacionCompania(long idGabinete, Minuta minuta) {
		Expediente expediente = minuta.getIntervencion().getExpediente();
		if (expediente.getCompania() == null) {
			return null;
		}
		DatosFacturacionPropiosCompania propios = (DatosFacturacionPropiosCompania) sesion()
				.createQuery("select d from DatosFacturacionPropiosCompania d where d.configuracion.compania.id = :idCompania"
						+ " and d.configuracion.gabinete.id = :idGabinete order by d.id")
				.setParameter("idCompania", expediente.getCompania().getId()).setLong("idGabinete", idGabinete).setMaxResults(1)
				.uniqueResult();
		return propios != null ? propios.getDatosFiscales() : expediente.getCompania().getDatosFacturacion();
	}

	/**
	 * Configuración de facturación del gabinete, o null.
	 */
	public ConfiguracionFacturacion getConfiguracionFacturacion(long idGabinete) {
		return (ConfiguracionFacturacion) sesion().createQuery("from ConfiguracionFacturacion c where c.gabinete.id = :idGabinete order by c.id")
				.setLong("idGabinete", idGabinete).setMaxResults(1).uniqueResult();
	}

	/**
	 * Configuración de informes del gabinete, o null.
	 */
	public ConfiguracionInformes getConfiguracionInformes(long idGabinete) {
		return (ConfiguracionInformes) sesion().createQuery("from ConfiguracionInformes c where c.gabinete.id = :idGabinete order by c.id")
				.setLong("idGabinete", idGabinete).setMaxResults(1).uniqueResult();
	}

}
