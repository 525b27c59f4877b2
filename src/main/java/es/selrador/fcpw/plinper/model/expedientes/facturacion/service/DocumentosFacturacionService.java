/*
 * Builds the PDF bytes of a billing document only after checking that the requesting gabinete
 * issued it. Each method loads its entity through the current Hibernate session and returns null
 * when the entity is missing or belongs to another gabinete. Invoices go to FacturacionService
 * with the minutas appended, and facturable liquidations go to the static
 * LiquidacionFacturableComponente generators. The intervention liquidation is laid out here with
 * iText, using the issuer's configuration from MinutaService. Everything runs in one read-only
 * transaction, so the associations walked in the ownership checks resolve in the same session.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion.service;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.LiquidacionFacturableComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.MinutaLiquidacionComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;

import java.io.ByteArrayOutputStream;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;

/**
 * PDF dos documentos de facturación emitidos polo gabinete que os pide: factura, liquidación dunha
 * intervención, liquidación facturable e a súa autofactura. Null se o documento non existe ou o
 * emitiu outro gabinete.
 */
@Service
@Transactional(readOnly = true)
public class DocumentosFacturacionService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Renders the invoice PDF once ownership has been checked here.
	 */
	@Autowired
	private FacturacionService facturacionService;

	/**
	 * Source of the issuer's ConfiguracionInformes and ConfiguracionFacturacion for every document
	 * built in this class.
	 */
	@Autowired
	private MinutaService minutaService;

	/** A factura seguida das minutas das intervencións facturadas. */
	public byte[] facturaPdf(long idFactura, long idPersonal, long idGabinete) throws Exception {
		// get returns null for an unknown id, which the next check turns into a null result
		// instead of an exception.
		Factura factura = (Factura) sessionFactory.getCurrentSession().get(Factura.class, idFactura);
		// The null test must come first so that isEmitidaPorGabinete is never called on a missing
		// invoice.
		if (factura == null || !factura.isEmitidaPorGabinete(idGabinete)) {
			return null;
		}
		// false asks for the minutas of the invoiced interventions to follow the invoice, and
		// idPersonal is passed on for their summaries.
		return facturacionService.generarFacturaPdf(idPersonal, idFactura, false);
	}

	/**
	 * Liquidación da intervención (MinutaLiquidacionComponente, como a minuta de
	 * MinutaService.generarMinutaPdf), emitida polo gabinete do personal que a pide: o do expediente.
	 */
	public byte[] liquidacionPdf(long idLiquidacion, long idPersonal) throws Exception {
		Liquidacion liquidacion = (Liquidacion) sessionFactory.getCurrentSession().get(Liquidacion.class, idLiquidacion);
		Personal personal = (Personal) sessionFactory.getCurrentSession().get(Personal.class, idPersonal);
		Gabinete emisor = personal.getGabinete();
		// The issuer is the requester's gabinete and must equal the gabinete of the intervention's
		// expediente; for example, personal of gabinete 7 asking for a liquidation on an
		// expediente of gabinete 9 gets null.
		if (liquidacion == null || !emisor.getId().equals(liquidacion.getIntervencion().getExpediente().getGabinete().getId())) {
			return null;
		}
		// Fetched once and shared by the page setup and the component, so both use the same report
		// settings.
		ConfiguracionInformes configuracionInformes = minutaService.getConfiguracionInformes(emisor.getId());
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// The document writes into the in-memory stream using the invoice page layout.
		Document documento = InformePdfUtil.inicializarDocumentoFactura(pdf, configuracionInformes);
		documento.open();
		// Null is passed for the component's other inputs, so this liquidation is the only
		// document it is given.
		new MinutaLiquidacionComponente(emisor, new ResumenIntervencion(personal, liquidacion.getIntervencion()), null, liquidacion, null,
				minutaService.getConfiguracionFacturacion(emisor.getId()), configuracionInformes).generarTrozo(documento);
		documento.newPage();
		// Closing flushes the document into the stream, so toByteArray must come after it.
		documento.close();
		return pdf.toByteArray();
	}

	/**
	 * @param autofactura a autofactura da liquidación en vez da liquidación
	 */
	public byte[] liquidacionFacturablePdf(long idLiquidacion, long idGabinete, boolean autofactura) throws Exception {
		LiquidacionFacturable liquidacion = (LiquidacionFacturable) sessionFactory.getCurrentSession().get(LiquidacionFacturable.class, idLiquidacion);
		if (liquidacion == null || !liquidacion.isEmitidaPorGabinete(idGabinete)) {
			return null;
		}
		// The autofactura only needs the report configuration, while the plain liquidation also
		// takes the billing configuration.
		if (autofactura) {
			return LiquidacionFacturableComponente.generaPdfAutofactura(liquidacion, minutaService.getConfiguracionInformes(idGabinete));
		}
		return LiquidacionFacturableComponente.generaPdfLiquidacionFacturable(liquidacion, minutaService.getConfiguracionFacturacion(idGabinete),
				minutaService.getConfiguracionInformes(idGabinete));
	}

}
