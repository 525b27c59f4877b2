package es.selrador.fcpw.plinper.model.comunicaciones.soliss;

import org.springframework.stereotype.Service;

/**
 * Servicio de comunicaciones con SOLISS. Los envíos los hace ComunicacionSolissHelper, que
 * registra sus trazas con el logger de esta clase.
 */
@Service
public class ComunicacionSolissService {

}
