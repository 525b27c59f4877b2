package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service;

import java.io.File;
import java.util.Calendar;

/**
 * Guarda los ficheros de una videoperitación como fotografías y documentos.
 */
public interface DescargaFotografiasVideoperitacion {

    void gardarFotografia(File fichero, String nombreOriginal, Calendar fecha, String latitudLongitudArt);

    /**
     * Same as gardarFotografia, plus a privado flag for each document.
     */
    void gardarDocumento(File fichero, String nombreOriginal, Calendar fecha, String latitudLongitudArt,
                         boolean privado);
}
