/*
 * Drives the round trip with the GT Motive web service. lanzar updates the impact's existing
 * valuation, or creates one, through SOAP calls and then redirects the browser to the URL in the
 * reply. importar runs when the user comes back: it pulls damages and totals, maps the returned
 * tax onto the local tax table and stores the PDF report as an intervention document. Each step
 * runs inside ValoracionImpactoService.executar for the session's staff member. ajuste reads the
 * service address, host, user and password from module configuration on every call, and failures
 * end as flash messages plus a redirect to the impact page.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gti;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.SistemaValoracionControllerHelper;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ComunicacionGTIBajadaHelper;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ComunicacionGTIConstantes;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ComunicacionGTISubidaHelper;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ErrorXMLException;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.IWrapperGTI;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ValidacionGTException;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.WebWrapperGTI;
import es.selrador.fcpw.plinper.model.sistemavaloracion.service.ValoracionImpactoService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * Controlador de la comunicación con GT Motive web (GTI). Su logger recoge también las trazas de
 * WebWrapperGTI.
 * <p>
 * Lanzar crea o actualiza la valoración del impacto en GT Motive y lleva al usuario a la web de GT;
 * GT lo devuelve a la página de la intervención con importar=true&amp;impacto= (la dirección que
 * escribe ComunicacionGTISubidaHelper), que aquí trae la valoración a los daños y totales del
 * impacto, con el informe de GT en los documentos, y vuelve a la página del impacto.
 */
@Controller
public class ComunicacionGTController {

	private static final Logger LOG = LoggerFactory.getLogger(ComunicacionGTController.class);

	/** SOAPAction de la operación GTIWS del servicio de GT Motive. */
	private static final String SOAP_ACTION = "http://gtmotive.com/GTIWS";

	@Autowired
	private ValoracionImpactoService valoracionImpactoService;

	@Autowired
	private SistemaValoracionControllerHelper helper;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@Autowired
	private IvaService ivaService;

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/sistemavaloracion/gti/lanzar.htm")
	public String lanzar(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, HttpServletRequest request,
			HttpSession sesion, RedirectAttributes atributos) {
		final String serverURL = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
		try {
			String url = valoracionImpactoService.executar(PlinperSessionHelper.getPersonalId(sesion), intervencionId, impactoId, i -> {
				// A fresh wrapper per request; it also carries the warning logged when an update
				// cannot be used.
				IWrapperGTI wrapper = new WebWrapperGTI();
				// An existing GTI code means an update is tried first. A null reply or an
				// unreadable URL falls through to crear, which reuses that code.
				if (i.getDetalleSistemaValoracion().getCodigoGTI() != null) {
					String xml = ComunicacionGTISubidaHelper.actualizar(i, wrapper, serverURL, ajuste(PlinperConfiguracion.GT_ESTIMATE_WS),
							ajuste(PlinperConfiguracion.GT_ESTIMATE_HOST), SOAP_ACTION, ajuste(PlinperConfiguracion.GT_ID),
							ajuste(PlinperConfiguracion.GT_PWD));
					try {
						if (xml != null) {
							return ComunicacionGTISubidaHelper.extraerURL(xml);
						}
					} catch (ErrorXMLException e) {
						// Si no se puede extraer la URL de la respuesta se crea una GT nueva
						wrapper.sendWarnLogger("GT no actualiza la valoración " + i.getDetalleSistemaValoracion().getCodigoGTI() + ": "
								+ e.getMensajeUsuario());
					}
				}
				// Reached when there is no code yet, when the update returned null, or when its
				// URL could not be extracted.
				return crear(i, wrapper, serverURL);
			});
			// A null URL comes from crear when the service gave no reply or the reply had no URL.
			if (url != null) {
				return "redirect:" + url;
			}
			helper.mensaxe(atributos, "GT Motive no ha respondido");
		} catch (ErrorXMLException e) {
			helper.mensaxe(atributos, "Error de GT Motive: " + e.getMensajeUsuario());
		} catch (ValidacionGTException e) {
			helper.mensaxe(atributos, "Los datos de la valoración no son válidos para GT Motive (bastidor, tarifas o descuentos)");
		} catch (Exception e) {
			LOG.error("Error lanzando GT Motive", e);
			helper.mensaxe(atributos, "Error en la comunicación con GT Motive");
		}
		return helper.volver(intervencionId, impactoId);
	}

	/**
	 * La vuelta desde GT Motive a la página de la intervención: importa la valoración del impacto.
	 * La página de la intervención sin importar=true es de su propio controlador.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/intervencion/ver.htm", params = "importar=true")
	public String importar(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, HttpSession sesion,
			RedirectAttributes atributos) {
		// Kept final so the lambda can pass it to the private importar for the PDF document's
		// owner.
		final Long personalId = PlinperSessionHelper.getPersonalId(sesion);
		try {
			// The lambda returns null because the import only changes the impact; executar's
			// result is not used.
			valoracionImpactoService.executar(personalId, intervencionId, impactoId, i -> {
				importar(i, personalId);
				return null;
			});
			helper.mensaxe(atributos, "Valoración de GT Motive importada");
		} catch (ErrorXMLException e) {
			helper.mensaxe(atributos, "Error de GT Motive: " + e.getMensajeUsuario());
		} catch (Exception e) {
			LOG.error("Error importando de GT Motive", e);
			helper.mensaxe(atributos, "Error en la comunicación con GT Motive");
		}
		return helper.volver(intervencionId, impactoId);
	}

	/**
	 * Returns the URL for the user's browser, or null when the service did not answer or its reply
	 * had no URL.
	 */
	private String crear(DanoImpactoAutos impacto, IWrapperGTI wrapper, String serverURL) throws Exception {
		String codigo = impacto.getDetalleSistemaValoracion().getCodigoGTI();
		if (codigo == null) {
			// With intervention code C and impact id 42 the code is "C-42"; an existing code kept
			// after a failed update is reused instead.
			codigo = impacto.getValoracion().getIntervencion().getCodigoIntervencion() + "-" + impacto.getId();
		}
		String respuesta = ComunicacionGTISubidaHelper.crear(impacto, wrapper, codigo, serverURL, ajuste(PlinperConfiguracion.GT_ESTIMATE_WS),
				ajuste(PlinperConfiguracion.GT_ESTIMATE_HOST), SOAP_ACTION, ajuste(PlinperConfiguracion.GT_ID), ajuste(PlinperConfiguracion.GT_PWD));
		if (respuesta == null) {
			return null;
		}
		String url = ComunicacionGTISubidaHelper.extraerURL(respuesta);
		if (url != null) {
			// The code is stored only once a URL came back, so a failed creation leaves the impact
			// without a code and the next lanzar tries to create again.
			impacto.getDetalleSistemaValoracion().setCodigoGTI(codigo);
		}
		return url;
	}

	/**
	 * The order matters: the service reply is checked before damages and totals are taken from it,
	 * the tax is remapped after actualizaImpacto fills the breakdown, and the import date is set
	 * last.
	 */
	private void importar(DanoImpactoAutos impacto, Long personalId) throws Exception {
		IWrapperGTI wrapper = new WebWrapperGTI();
		String xml = ComunicacionGTIBajadaHelper.peticionRecuperarImpacto(impacto, wrapper, ajuste(PlinperConfiguracion.GT_ESTIMATE_WS),
				ajuste(PlinperConfiguracion.GT_ESTIMATE_HOST), SOAP_ACTION, ajuste(PlinperConfiguracion.GT_ID), ajuste(PlinperConfiguracion.GT_PWD));
		// A missing reply is reported as an ErrorXMLException built with null arguments, so
		// importar shows it as a GT error.
		ComunicacionGTIBajadaHelper.comprobarError(xml);
		if (xml == null) {
			throw new ErrorXMLException(null, null);
		}
		// The flag is true only when the intervention's protocol is CASER, and it goes to getDanos
		// with the reply.
		List<DanoAutos> danos = ComunicacionGTIBajadaHelper.getDanos(xml, impacto,
				impacto.getValoracion().getIntervencion().getProtocoloComunicacion() == ProtocoloComunicacion.CASER, wrapper);
		// Borramos los daños anteriores y reaplicamos los regresados por la valoración
		impacto.getDanos().clear();
		impacto.getDanos().addAll(danos);
		ComunicacionGTIBajadaHelper.actualizaImpacto(xml, impacto, wrapper);
		// El impuesto de GT se cambia por el de la tabla con su porcentaje y tipo, o sólo su porcentaje
		DesgloseImpactoAutos desglose = impacto.getDesgloseImpactoAutos();
		Iva iva = desglose.getImpuestoDetalle().getImpuesto();
		// Tax value null sets no tax. For type T and value v, the row for (T, v) is used. If no
		// such row exists, the lookup repeats with value v and a null type, and its result,
		// possibly null, is set.
		Iva impuesto = iva.getValor() != null ? ivaService.buscarPorTipoValor(iva.getTipo(), iva.getValor()) : null;
		desglose.getImpuestoDetalle().setImpuesto(impuesto != null || iva.getValor() == null ? impuesto : ivaService.buscarPorTipoValor(null, iva.getValor()));

		// El informe de GT (PDF) a los documentos de la intervención
		String peticion = ComunicacionGTISubidaHelper.rellenarContenidoAutenticacion(impacto.getValoracion().getConfiguracionSistemaValoracion(),
				ajuste(PlinperConfiguracion.GT_ID), ajuste(PlinperConfiguracion.GT_PWD))
				.replace(ComunicacionGTIConstantes.TOKEN__REQUEST__INFO, "")
				.replace(ComunicacionGTIConstantes.TOKEN__CODIGOVALORACION, impacto.getDetalleSistemaValoracion().getCodigoGTI())
				.replace(ComunicacionGTIConstantes.TOKEN__OPERACION, ComunicacionGTIConstantes.operacionPDF)
				.replace(ComunicacionGTIConstantes.TOKEN__REPORT_TYPE, "<reportType value=\"estimate\"/>");
		// The request is the authentication template with the PDF operation, the valuation's GTI
		// code and an "estimate" report type put in, and the info token emptied.
		String respuesta = ComunicacionGTISubidaHelper.peticionSOAP(peticion, wrapper, ajuste(PlinperConfiguracion.GT_ESTIMATE_WS),
				ajuste(PlinperConfiguracion.GT_ESTIMATE_HOST), SOAP_ACTION);
		// No reply means no PDF document, but the damages and totals already applied stay and the
		// import date is still set.
		if (respuesta != null) {
			// The reply's Base64 PDF is decoded and saved as "<GTI code>.pdf" among the
			// intervention's documents, and the new document is linked from the valuation detail.
			impacto.getDetalleSistemaValoracion().setDocumentoPdf(helper.gardarDocumento(impacto, personalId, "Valoración GT Motive",
					impacto.getDetalleSistemaValoracion().getCodigoGTI() + ".pdf", Base64.decodeBase64(ComunicacionGTIBajadaHelper.getPDF(respuesta))));
		}
		impacto.getDetalleSistemaValoracion().setFechaImportacion(java.util.Calendar.getInstance());
	}

	/**
	 * Nothing is cached here; each call asks ConfiguracionHelper again for the module setting.
	 */
	private String ajuste(PlinperConfiguracion clave) {
		return configuracionHelper.getConfiguracionModulos(clave);
	}

}
