package es.selrador.fcpw.plinper.model.comunicaciones.caser.exceptions;

/**
 * Indica que ya existe una solicitud de firma para la comunicación.
 */
public class SolicitudFirmaYaExistente extends Exception {


}
