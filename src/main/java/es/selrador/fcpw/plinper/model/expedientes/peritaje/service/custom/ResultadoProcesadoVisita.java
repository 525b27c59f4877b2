/*
 * Collects what processing one visit produced and, on request, turns it into outgoing SOLISS
 * messages. A service fills the instance through the full constructor, which indexes by id the
 * notifications created during processing. enviarComunicaciones then reads the fields to decide,
 * per object, whether the helper is asked to create or to modify it. Calls go in a fixed order:
 * the visit, its avance, its notifications, the follow-up visit, the implicados and finally the
 * expediente. Nothing is sent unless exito is true, the intervention uses the SOLISS protocol and
 * a helper is supplied.
 */
package es.selrador.fcpw.plinper.model.expedientes.peritaje.service.custom;

import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultadoProcesadoVisita {

	private boolean exito;
	private Intervencion intervencion;
	private Visita visitaAvance;
	/**
	 * When true the avance of visitaAvance is announced with crearAvance; when false it goes out
	 * with modificarAvance.
	 */
	private boolean enviarMensajeAvance;
	/**
	 * Optional visit created while processing; when non-null it is sent with crearVisita after the
	 * notifications.
	 */
	private Visita nuevaVisita;
	private Long gabineteId;
	/**
	 * Key in implicados that marks the insured party; a null value matches no key, so no
	 * modificarAsegurado call is made.
	 */
	private Long idAsegurado;
	/**
	 * Keyed by an identifier where a negative key marks a new implicado; the id sent is taken from
	 * the Implicado itself, not from the key.
	 */
	private Map<Long, Implicado> implicados;
	/**
	 * Ids of notifications created during processing, used to choose crearSolicitud over
	 * modificarSolicitud.
	 */
	private Map<Long, Notificacion> notificacionesCreadas;
	
	public ResultadoProcesadoVisita(){}
	
	/**
	 * Sets only the flag; every other field stays null and notificacionesCreadas is not built.
	 */
	public ResultadoProcesadoVisita(boolean exito){
		this.exito = exito;
	}

	public ResultadoProcesadoVisita(boolean exito, Intervencion intervencion,
			Visita visitaAvance, boolean enviarMensajeAvance, Visita nuevaVisita, Long gabineteId, 
			Long idAsegurado, Map<Long, Implicado> implicados, List<Notificacion> notificaciones) {
		this.exito = exito;
		this.intervencion =  intervencion;
		this.visitaAvance = visitaAvance;
		this.enviarMensajeAvance = enviarMensajeAvance;
		this.nuevaVisita = nuevaVisita;
		this.gabineteId = gabineteId;
		this.idAsegurado = idAsegurado;
		this.implicados = implicados;
		
		// notificaciones must be non-null. Two notifications with the same id collapse to the
		// later one, and an empty list makes every notification of the visit go out as a
		// modification.
		this.notificacionesCreadas = new HashMap<Long, Notificacion>();
		for(Notificacion notificacion: notificaciones){
			this.notificacionesCreadas.put(notificacion.getId(), notificacion);
		}
	}

	public boolean isExito() {
		return exito;
	}

	public void setExito(boolean exito) {
		this.exito = exito;
	}

	public void enviarComunicaciones(
			ComunicacionSolissHelper comunicacionSolissHelper) {
		
		// When any of the three conditions fails the method returns without sending anything.
		if(exito && ProtocoloComunicacion.SOLISS.equals(this.intervencion.getProtocoloComunicacion()) 
				&& comunicacionSolissHelper != null){
			
			comunicacionSolissHelper.modificarVisita(visitaAvance.getId(), 
														this.intervencion.getId(),
														this.intervencion.getCodigoIntervencion(),
														gabineteId);
			
			if(visitaAvance.getAvance() != null){
				if(enviarMensajeAvance){
					comunicacionSolissHelper.crearAvance(visitaAvance.getAvance().getId(),
															this.intervencion.getId(),
															this.intervencion.getCodigoIntervencion()
															);
						
				}else{
					comunicacionSolissHelper.modificarAvance(visitaAvance.getAvance().getId(),
																this.intervencion.getId(),
																this.intervencion.getCodigoIntervencion()
																);
				}
			}
			
			// A notification of the visit whose id is in notificacionesCreadas is sent as new and
			// any other as a modification; created notifications missing from the visit's list
			// produce no message.
			if(visitaAvance.getNotificaciones() != null){
				for(Notificacion notificacion: visitaAvance.getNotificaciones()){
					if(notificacionesCreadas.containsKey(notificacion.getId())){
						comunicacionSolissHelper.crearSolicitud(notificacion.getId(),
																this.intervencion.getId(),
																this.intervencion.getCodigoIntervencion()
																);
					}else{
						comunicacionSolissHelper.modificarSolicitud(notificacion.getId(),
																	this.intervencion.getId(),
																	this.intervencion.getCodigoIntervencion()
																	);
					}
				}
			}
			
			if(nuevaVisita != null){
				comunicacionSolissHelper.crearVisita(nuevaVisita.getId(),
													this.intervencion.getId(),
													this.intervencion.getCodigoIntervencion(),
													gabineteId
													);
			}
			
			if(implicados != null){
				// Messages follow the map's own iteration order and carry the expediente code
				// instead of the intervention code. Example: with idAsegurado 7 and keys 7, -1 and
				// 12, key 7 goes to modificarAsegurado, -1 to crearImplicado and 12 to
				// modificarImplicado.
				for(Long idImplicado: implicados.keySet()){
					Implicado implicado = implicados.get(idImplicado);
					if(idImplicado.equals(idAsegurado)){
						comunicacionSolissHelper.modificarAsegurado(implicado.getId(),
																	this.intervencion.getId(),
																	this.intervencion.getExpediente().getCodigo()
																	);
					}else{
						// Las claves negativas identifican implicados nuevos
						if(idImplicado < 0){
							comunicacionSolissHelper.crearImplicado(implicado.getId(),
																	this.intervencion.getId(),
																	this.intervencion.getExpediente().getCodigo()
																	);
						}else{
							comunicacionSolissHelper.modificarImplicado(implicado.getId(),
																		this.intervencion.getId(),
																		this.intervencion.getExpediente().getCodigo()
																		);
						}
					}
				}
			}
			
			// Sent last and unconditionally once the guard has passed.
			comunicacionSolissHelper.modificarExpediente(this.intervencion.getExpediente().getId(),
															this.intervencion.getId(),
															intervencion.getExpediente().getCodigo()
															);

		}
	}
}
