package es.selrador.fcpw.plinper.controller.ws.expedientes;

import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.service.DocumentosFacturacionService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.service.FacturacionService;

/**
 * XeracionDocumentos cos PDF de facturación das exportacións (ExpedienteExportacionXml): minuta,
 * liquidación e factura (coas súas minutas), emitidos polo gabinete do personal que exporta. Quen
 * exporta sobrescribe ademais listarVisitas e implicadosSoliss se os precisa.
 */
public class XeracionDocumentosPdf extends XeracionDocumentos {

	private final MinutaService minutaService;

	private final FacturacionService facturacionService;

	private final DocumentosFacturacionService documentosFacturacionService;

	private final long idPersonal;

	public XeracionDocumentosPdf(MinutaService minutaService, FacturacionService facturacionService,
			DocumentosFacturacionService documentosFacturacionService, long idPersonal) {
		this.minutaService = minutaService;
		this.facturacionService = facturacionService;
		this.documentosFacturacionService = documentosFacturacionService;
		this.idPersonal = idPersonal;
	}

	@Override
	public byte[] exportarPdfMinuta(long id) throws Exception {
		return minutaService.generarMinutaPdf(id, idPersonal);
	}

	@Override
	public byte[] exportarPdfLiquidacion(long id) throws Exception {
		return documentosFacturacionService.liquidacionPdf(id, idPersonal);
	}

	@Override
	public byte[] exportarPdfFactura(long id) throws Exception {
		return facturacionService.generarFacturaPdf(idPersonal, id, false);
	}

}
