/*
 * Applies a state change that arrives through the web service to an intervention, reusing the
 * screen-side state helper for validation and setup. cambiarEstadoIntervencion builds a new
 * EstadoIntervencion from the reopening form, asks whether the responsible closure is automatic,
 * checks pending visits and then the transition, notifies CASER for interventions on that
 * protocol, persists the change through ExpedienteService and finally records the last web-service
 * change. Failures surface as ErroServizoWebException, mostly carrying message keys. The order
 * matters: the CASER step can still reject the change, and it can rewrite the motive, before
 * anything is persisted.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes.util;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.EstadoIntervencionControllerHelper;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.EstadoIntervencionForm;
import es.selrador.fcpw.plinper.controller.ws.expedientes.exception.ErroServizoWebException;
import es.selrador.fcpw.plinper.controller.ws.expedientes.form.ReaperturaIntervencionForm;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.service.ComunicacionCaserService;
import es.selrador.fcpw.plinper.model.comunicaciones.exceptions.ImposibleTransformarModeloException;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.Estado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion.CambioWS;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.ExpedienteService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;

import java.util.Calendar;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;

/**
 * Singleton bean holding only injected services, so calls share no per-request state.
 */
@Component
public class CambiarEstadoIntervencionWsHelper {
	
	@Autowired
	private ComunicacionCaserService comunicacionCaserService;
	
	@Autowired
	private EstadoIntervencionControllerHelper estadoHelper;

	@Autowired
	private ExpedienteService expedienteService;
	
	@Autowired
	private IntervencionService intervencionService;
	
	@Autowired
	private MessageSource messageSource;
	
	@Autowired
	private MinutaService minutaService;
	

	/**
	 * Expects intervencionBasica.getIntervencion() and form.getTipoReapertura() to be non-null,
	 * since both are dereferenced while building the state form.
	 */
	public void cambiarEstadoIntervencion(ReaperturaIntervencionForm form, ResumenIntervencion intervencionBasica,
			Personal responsable, Locale locale) throws ErroServizoWebException {
		
		EstadoIntervencionForm estadoForm = getEstadoIntervencionForm(intervencionBasica.getIntervencion(),
																				form, 
																				responsable);
		
		// Computed before validation, on the same estadoForm that validation later inspects.
		boolean cierreResponsableAutomatico = getCierreResponsableAutomatico(form.getGabinete(), responsable, estadoForm,  intervencionBasica);
		
		// Validation runs before any CASER call or persistence, so a rejected change sends nothing
		// and stores nothing.
		validarEstadoIntervencion(estadoForm, intervencionBasica, responsable);
		
		Intervencion modeloIntervencion = intervencionBasica.getIntervencion();
		EstadoIntervencion estadoIntervencion = estadoForm.getModel();
		
		//Comunicación con CASER
		comunicarCambioEstadoCaser(responsable, estadoForm, modeloIntervencion, estadoIntervencion, locale);
		
		//Cambio de estado de la intervención
		try{
			// Receives estadoIntervencion after comunicarCambioEstadoCaser may have replaced its
			// motive.
			expedienteService.cambiarEstado(modeloIntervencion, estadoIntervencion, responsable, cierreResponsableAutomatico);
		} catch (VideoperitacionException | SuperadoLimiteIntervencionesException e){
			// Both exception types map to this same literal text rather than to a message key.
			throw new ErroServizoWebException("No se puede cambiar de estado porque hay visitas de TP que no pueden cerrarse");
		}
		
		// Runs only if cambiarEstado returned normally.
		gardarUltimoCambioWs(modeloIntervencion, estadoIntervencion);
	}

	
	/**
	 * Valida el cambio de estado de la intervención
	 * @param form
	 * @param intervencionBasica
	 * @param responsable
	 * @throws ErroServizoWebException
	 */
	private void validarEstadoIntervencion(EstadoIntervencionForm form, ResumenIntervencion intervencionBasica, Personal responsable) throws ErroServizoWebException {
		// Pending visits are checked first, so an intervention with pending visits gets
		// erro.estado.visitas even when the transition itself is also invalid.
		validarVisitasPendientes(form, intervencionBasica);
		validarTransicionValida(form, intervencionBasica, responsable);		
	}

	/**
	 * Comprueba que no existan visitas pendientes previamente al cambio de estado.
	 * @param form
	 * @throws ErroServizoWebException 
	 */
	private void validarVisitasPendientes(EstadoIntervencionForm form, ResumenIntervencion intervencionBasica) throws ErroServizoWebException{

		EstadoIntervencion estadoIntervencion = form.getModel();
		Intervencion intervencion = intervencionBasica.getIntervencion();
		
		// The visit check applies in three cases: a move to PENDIENTE_CIERRE_RESPONSABLE while the
		// responsible closure is not CERRADO, a move to PENDIENTE_CIERRE_ADMINISTRATIVO while the
		// administrative closure is not CERRADO, and any move to CERRADA. For example, moving to
		// PENDIENTE_CIERRE_RESPONSABLE when the responsible closure is already CERRADO skips it.
		if ((estadoIntervencion.getEstado() == Estado.PENDIENTE_CIERRE_RESPONSABLE && intervencion.getEstado().getCierreResponsable() != EstadoCierre.CERRADO)
				|| (estadoIntervencion.getEstado() == Estado.PENDIENTE_CIERRE_ADMINISTRATIVO && intervencion.getEstado().getCierreAdministrativo() != EstadoCierre.CERRADO)
				|| (estadoIntervencion.getEstado() == Estado.CERRADA)) {
			
			if (intervencion.getTieneVisitasPendientes()) {
				throw new ErroServizoWebException("erro.estado.visitas");
			}
		}
	}

	/**
	 * Valida que sea posible pasar al nuevo estado desde el estado actual.
	 * @param form
	 * @param intervencionBasica
	 * @param responsable
	 * @throws ErroServizoWebException
	 */
	private void validarTransicionValida(EstadoIntervencionForm form, ResumenIntervencion intervencionBasica, Personal responsable) throws ErroServizoWebException {
		EstadoIntervencion estado = form.getModel();
		Intervencion intervencion = intervencionBasica.getIntervencion();
		// Only the boolean result decides here: false rejects the transition with
		// erro.estado.noValido.
		boolean buscarParceiros = estadoHelper.configurarEstado(estado, form, responsable, intervencion);
		if(!buscarParceiros) {
			throw new ErroServizoWebException("erro.estado.noValido");
		}
	}
	
	
	
	/**
	 * The date is taken when the form is built, and gardarUltimoCambioWs later stores this same
	 * date as the moment of the change.
	 */
	private EstadoIntervencionForm getEstadoIntervencionForm(Intervencion intervencion, ReaperturaIntervencionForm form, Personal personal) {
		
		EstadoIntervencion estadoIntervencion = new EstadoIntervencion();
		estadoIntervencion.setIntervencion(intervencion);
		estadoIntervencion.setEstado(form.getTipoReapertura().toEstadoIntervencion());
		estadoIntervencion.setPersonal(personal);
		estadoIntervencion.setFecha(Calendar.getInstance());
		estadoIntervencion.setMotivo(form.getMotivo());
		
		EstadoIntervencionForm estadoForm = new EstadoIntervencionForm();
		estadoForm.setModel(estadoIntervencion);
		
		return estadoForm;
	}

	
	/**
	 * Whether a minuta exists for this intervention and gabinete is passed as a flag; a true
	 * answer from configurarCambioEstado becomes the automatic responsible-closure argument of
	 * cambiarEstado.
	 */
	private boolean getCierreResponsableAutomatico(Long gabinete, Personal responsable, EstadoIntervencionForm estadoForm, ResumenIntervencion intervencionBasica) {

		boolean cierreResponsableAutomatico = false;
		
		Minuta minuta = minutaService.recuperarMinuta(intervencionBasica.getIntervencion().getId(), gabinete);
		
		if(estadoHelper.configurarCambioEstado(gabinete,responsable, estadoForm, intervencionBasica, minuta != null)) {
			cierreResponsableAutomatico = true;
		}
		
		return cierreResponsableAutomatico;
		
	}

	
	/**
	 * Comunica el cambio de estado a la aseguradora
	 * @param responsable
	 * @param estadoIntervencionForm
	 * @param intervencion
	 * @throws ErroServizoWebException
	 */
	private void comunicarCambioEstadoCaser(Personal responsable, EstadoIntervencionForm estadoIntervencionForm, Intervencion intervencion, EstadoIntervencion estadoIntervencion, Locale locale) throws ErroServizoWebException {

		// Interventions on any other protocol pass through untouched: nothing is sent and the
		// motive is kept.
		if (intervencion.getProtocoloComunicacion() == ProtocoloComunicacion.CASER) {
			int enviadoNumerico = 0;
			
			// The isEnviarCaser flag gates all three sends; target states other than these three
			// send nothing.
			if (estadoIntervencionForm.isEnviarCaser()) {
				if (estadoIntervencion.getEstado() == Estado.PENDIENTE_CIERRE_ADMINISTRATIVO) {
					try {
						// enviadoNumerico becomes 1 only if the report call returns normally. Any
						// exception aborts the whole state change, with a specific key for a model
						// that cannot be transformed and a generic key otherwise.
						comunicacionCaserService.enviarInformePericial(intervencion.getId(), responsable.getGabinete(), true);
						enviadoNumerico = 1;
					} catch (ImposibleTransformarModeloException e) {
						throw new ErroServizoWebException("plinper.expedientes.comunicaciones.enviar.erroInformeAutomatico");
					} catch (Exception e) {
						throw new ErroServizoWebException("plinper.expedientes.comunicaciones.enviar.erroInformeAutomatico.xenerico");
					}
				} else if (estadoIntervencion.getEstado() == Estado.EN_ESPERA) {
					try {
						comunicacionCaserService.enviarEspera(intervencion.getId(), estadoIntervencionForm.getFechaCaser(), estadoIntervencionForm.getModel().getMotivo(), responsable.getGabinete());
					} catch (Exception e) {
						throw new ErroServizoWebException("plinper.expedientes.comunicaciones.enviar.erro");
					}
				} else if (estadoIntervencion.getEstado() == Estado.ANULADA) {
					try {
						// Rejection is addressed by the external id and the company of the owning
						// expediente, not by the internal id.
						comunicacionCaserService.rechazarEncargo(intervencion.getIdExterno(), intervencion.getExpediente().getCompania().getId(), responsable.getGabinete(), true);						
					} catch (Exception e) {
						throw new ErroServizoWebException("plinper.expedientes.comunicaciones.enviar.erro");
					}
				}
			}
			
			//Axustamos o motivo do estado da intervención para incluir un aviso
			if (estadoIntervencion.getEstado() == Estado.PENDIENTE_CIERRE_ADMINISTRATIVO) {
				// For PENDIENTE_CIERRE_ADMINISTRATIVO the motive from the request is replaced
				// outright by a localized notice. It reads "enviado" when the report went out, and
				// "noEnviado" when it did not, for example when enviarCaser was false.
				estadoIntervencion.setMotivo(enviadoNumerico != 0 ? messageSource.getMessage("plinper.expedientes.campo.intervencion.estadoCierre.informeAutomatico.enviado", null, locale) : messageSource.getMessage("plinper.expedientes.campo.intervencion.estadoCierre.informeAutomatico.noEnviado", null, locale));
			}
		}
	}
	
	
	/**
	 * Only interventions flagged usaWs get a recorded change.
	 */
	private void gardarUltimoCambioWs(Intervencion intervencion, EstadoIntervencion estadoIntervencion) {
		
		if(intervencion.isUsaWs()) {
			// Reads the intervention's state as it stands when this runs, which is after
			// cambiarEstado.
			boolean estabaEnEspera = intervencion.getEstado().getEstado().equals(Estado.EN_ESPERA);
			// Precedence: ANULADA gives ANULACION, then EN_ESPERA gives ESPERA, then a previous
			// EN_ESPERA gives VUELTA_ESPERA, then haciaAdelante true gives CIERRE, and null or
			// false gives REAPERTURA. For example, leaving EN_ESPERA for CERRADA with
			// haciaAdelante true records VUELTA_ESPERA, not CIERRE.
			CambioWS cambio = estadoIntervencion.getEstado().equals(Estado.ANULADA) ? CambioWS.ANULACION : 
				estadoIntervencion.getEstado().equals(Estado.EN_ESPERA) ? CambioWS.ESPERA :
					estabaEnEspera ? CambioWS.VUELTA_ESPERA :
						(estadoIntervencion.getHaciaAdelante() != null && estadoIntervencion.getHaciaAdelante()) ? CambioWS.CIERRE : CambioWS.REAPERTURA;
			intervencionService.gardarUltimoCambioWS(intervencion.getId(), cambio, estadoIntervencion.getFecha());
		}
	}
}
