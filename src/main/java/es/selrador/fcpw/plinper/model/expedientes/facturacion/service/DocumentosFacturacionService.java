package es.selrador.fcpw.plinper.model.expedientes.facturacion.service;

import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.LiquidacionFacturableComponente;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * PDF dos documentos de facturación emitidos polo gabinete que os pide: factura, liquidación
 * facturable e a súa autofactura. Null se o documento non existe ou o emitiu outro gabinete.
 */
@Service
@Transactional(readOnly = true)
public class DocumentosFacturacionService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private FacturacionService facturacionService;

	@Autowired
	private MinutaService minutaService;

	/** A factura seguida das minutas das intervencións facturadas. */
	public byte[] facturaPdf(long idFactura, long idPersonal, long idGabinete) throws Exception {
		Factura factura = (Factura) sessionFactory.getCurrentSession().get(Factura.class, idFactura);
		if (factura == null || !factura.isEmitidaPorGabinete(idGabinete)) {
			return null;
		}
		return facturacionService.generarFacturaPdf(idPersonal, idFactura, false);
	}

	/**
	 * @param autofactura a autofactura da liquidación en vez da liquidación
	 */
	public byte[] liquidacionFacturablePdf(long idLiquidacion, long idGabinete, boolean autofactura) throws Exception {
		LiquidacionFacturable liquidacion = (LiquidacionFacturable) sessionFactory.getCurrentSession().get(LiquidacionFacturable.class, idLiquidacion);
		if (liquidacion == null || !liquidacion.isEmitidaPorGabinete(idGabinete)) {
			return null;
		}
		if (autofactura) {
			return LiquidacionFacturableComponente.generaPdfAutofactura(liquidacion, minutaService.getConfiguracionInformes(idGabinete));
		}
		return LiquidacionFacturableComponente.generaPdfLiquidacionFacturable(liquidacion, minutaService.getConfiguracionFacturacion(idGabinete),
				minutaService.getConfiguracionInformes(idGabinete));
	}

}
