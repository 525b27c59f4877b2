package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

/**
 * Servizo das intervencións.
 */
public interface IntervencionService {

}
