/*
 * Serves billing documents as PDF downloads. Each handler reads the session's personal id and/or
 * gabinete, asks a service for the PDF bytes and hands them to escribir. escribir turns a null
 * result into the 404 response and otherwise writes the PDF under a file name built from the
 * requested id.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.service.DocumentosFacturacionService;
import es.selrador.fcpw.plinper.util.controller.ResponseUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Descarga en PDF dos documentos de facturación do gabinete da sesión (PermisosInterceptor pide o
 * permiso de facturación): factura, minuta e liquidación dunha intervención, liquidación facturable e
 * autofactura.
 * 404 se o documento non é do gabinete.
 */
@Controller
public class DocumentosFacturacionController {

	@Autowired
	private DocumentosFacturacionService documentosFacturacionService;

	@Autowired
	private MinutaService minutaService;

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/factura/pdf.htm")
	public void factura(@RequestParam("facturaId") Long facturaId, HttpSession httpSession, HttpServletResponse response) throws Exception {
		// The service receives both the personal id and the gabinete. A null result ends as a 404
		// in escribir.
		byte[] pdf = documentosFacturacionService.facturaPdf(facturaId, PlinperSessionHelper.getPersonalId(httpSession),
				PlinperSessionHelper.getGabinete(httpSession));
		escribir(pdf, "factura-" + facturaId + ".pdf", response);
	}

	/** Minuta (honorarios) da intervención emitida polo gabinete. */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/minuta/pdf.htm")
	public void minuta(@RequestParam("intervencionId") Long intervencionId, HttpSession httpSession, HttpServletResponse response) throws Exception {
		// The minuta is looked up by intervention and gabinete. If none is found, pdf stays null,
		// so the PDF is never generated and the answer is a 404.
		Minuta minuta = minutaService.recuperarMinuta(intervencionId, PlinperSessionHelper.getGabinete(httpSession));
		// Generation uses the minuta's own id, not intervencionId. The file name still carries the
		// intervention id, for example "minuta-7.pdf".
		byte[] pdf = minuta != null ? minutaService.generarMinutaPdf(minuta.getId(), PlinperSessionHelper.getPersonalId(httpSession)) : null;
		escribir(pdf, "minuta-" + intervencionId + ".pdf", response);
	}

	/** Liquidación dunha intervención. */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/liquidacion/pdf.htm")
	public void liquidacion(@RequestParam("liquidacionId") Long liquidacionId, HttpSession httpSession, HttpServletResponse response) throws Exception {
		// Unlike the other downloads, only the personal id is passed here, not the gabinete.
		byte[] pdf = documentosFacturacionService.liquidacionPdf(liquidacionId, PlinperSessionHelper.getPersonalId(httpSession));
		escribir(pdf, "liquidacion-" + liquidacionId + ".pdf", response);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/liquidacionFacturable/pdf.htm")
	public void liquidacionFacturable(@RequestParam("liquidacionId") Long liquidacionId, HttpSession httpSession, HttpServletResponse response) throws Exception {
		// Same service call as autofactura with the flag set to false. The two differ only in that
		// flag and in the file name, "liquidacion-facturable-<id>.pdf".
		byte[] pdf = documentosFacturacionService.liquidacionFacturablePdf(liquidacionId, PlinperSessionHelper.getGabinete(httpSession), false);
		escribir(pdf, "liquidacion-facturable-" + liquidacionId + ".pdf", response);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/liquidacionFacturable/autofactura.htm")
	public void autofactura(@RequestParam("liquidacionId") Long liquidacionId, HttpSession httpSession, HttpServletResponse response) throws Exception {
		// The true flag asks the service for the self-invoice version of the same liquidación,
		// saved as "autofactura-<id>.pdf".
		byte[] pdf = documentosFacturacionService.liquidacionFacturablePdf(liquidacionId, PlinperSessionHelper.getGabinete(httpSession), true);
		escribir(pdf, "autofactura-" + liquidacionId + ".pdf", response);
	}

	/**
	 * A null pdf sends 404 and returns before anything is written. Otherwise the name goes with
	 * the bytes, for example facturaId 42 gives "factura-42.pdf".
	 */
	private static void escribir(byte[] pdf, String nome, HttpServletResponse response) throws IOException {
		if (pdf == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		ResponseUtils.writePdfToResponse(pdf, response, nome);
	}

}
