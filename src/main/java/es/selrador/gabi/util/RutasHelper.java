package es.selrador.gabi.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Métodos para localizar los distintos componentes dentro del almacenamiento.
 */
public final class RutasHelper {

    /** Nombre de la carpeta donde se guardan las imágenes */
    private static final String IMAGENES_PATH = "imagenes";
    private static final String BACKUP_PATH = "XT50";
    private static final String DOCUMENTOS_PATH = "documentos";

    public static final String EXTENSION_JSON_ADJUNTOS = "json";
    // Públicos
    private static final String PUBLICO_PATH = "XT50";

    /**
     * Carpeta en el almacenamiento privado de la aplicación de los PDFs pendientes.
     */
    private static final String PENDIENTES_PATH = "pendientes";
    /**
     * Carpeta en el almacenamiento privado de la aplicación donde se guardan ficheros temporales.
     */
    private static final String PATH_TEMPORAL = "temporal";

    /**
     * @return Devuelve la ruta de las imagenes. Crea el directorio si fuera necesario.
     */
    public static File getRutaImagenes(Context ctx, long visitaId) {
        // Example: visitaId 7 gives <external files dir>/imagenes/7, created if absent.
        return getRelativo(ctx, IMAGENES_PATH + File.separatorChar + Long.toString(visitaId));
    }

    /**
     * @return Devuelve la ruta del backup de las imagenes.
     */
    public static File getRutaImagenesBackup() {

        // Unlike getRelativo, the backup paths are not created here. ImagenesHelper creates them.
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), BACKUP_PATH);

    }

    /**
     * @return Devuelve la ruta del backup de los documentos.
     */
    public static File getRutaDocumentosBackup(String folder) {

        // Both backup folders sit under Pictures/XT50. Documents go one level deeper, into the
        // given folder.
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), BACKUP_PATH + File.separatorChar + folder);

    }

    /**
     * @return Devuelve la ruta de los documentos (pública). Si no existe, mueve allí los
     * documentos del sistema anterior; si no lo logra, devuelve la ruta anterior.
     */

    public static File getRutaDocumentos(Context ctx, long expedienteId){

        // Sistema de almacenamiento anterior
        File legacyPath = getRelativo(ctx, DOCUMENTOS_PATH + File.separatorChar + (Long.toString(expedienteId)));

        // Sistema de almacenamiento nuevo
        File path = getDirectorioPublicoDocumentos(ctx, Long.toString(expedienteId));

        // The public path counts as migrated as soon as it exists, even if it is empty.
        if(path.exists()){
            return path;
        }else{
            try {
                // getRelativo has already created legacyPath, so there is a source directory to
                // move even without older documents. If the move throws, the legacy path is used.
                FileUtils.moveDirectory(legacyPath, path);
            } catch (IOException e) {
                return legacyPath;
            }
        }
        return path;
    }

    public static File getRutaDocumentoConcreto(Context ctx, long expedienteId, long documentoId){
        // The document's folder is named after its id, inside the expediente folder.
        File f = new File(getRutaDocumentos(ctx, expedienteId), Long.toString(documentoId));

        if(!f.exists()) {
            f.mkdirs();
        }

        return f;
    }


    /**
     * @return Devuelve la ruta de los PDFs pendientes. Crea el directorio si fuera necesario.
     */
    public static File getRutaPendientes(Context ctx) {
        return getRelativo(ctx, PENDIENTES_PATH);
    }

    /**
     * @return Devuelve la ruta del directorio temporal.
     */
    public static File getRutaTemporal(Context ctx) {
        return getRelativo(ctx, PATH_TEMPORAL);
    }

    public static String getNombreFicheroTablet(DocumentoIntervencion ad) {
        // Example: id 42 and fichero "informe.pdf" give "42-informe.pdf". With a null id, only the
        // file name is used.
        return (ad.getId() != null ? ad.getId() + "-" : "") + ad.getFichero();
    }

    /**
     * Método privado que devuelve una ruta guardada en el almacenamiento de la aplicación
     * (temporal, pendientes, etcétera.)
     *
     * @param ctx  Contexto con el gestor de archivos.
     * @param path Ruta concreta del fichero solicitado.
     * @return Devuelve la ruta del fichero. Crea el directorio si fuera necesario.
     */
    private static File getRelativo(Context ctx, String path) {
        // The directory is created on each call if it is missing, so callers may write into it
        // directly.
        String ruta = ctx.getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + path;
        File f = new File(ruta);

        if (!f.exists()) {
            f.mkdirs();
        }

        return f;
    }

    private static File getDirectorioPublicoDocumentos(Context ctx, String path) {
        String ruta = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separatorChar
                + PUBLICO_PATH
                + File.separatorChar
                + DOCUMENTOS_PATH
                + File.separatorChar
                + path;
        File f = new File(ruta);

        return f;
    }

    public static void borrarDirectorioDocumentos(Context ctx) {
        Log.i(Constantes.Tags.UTIL, "borrado do directorio de documentos adjuntos");

        File dir = getRelativo(ctx, DOCUMENTOS_PATH);
        File tmpDir = getRelativo(ctx, DOCUMENTOS_PATH + "_TMP");
        // Renaming first frees the original name at once. Deletion runs only if the rename
        // succeeds; otherwise the directory stays.
        if (dir.renameTo(tmpDir)) {
            FileUtils.deleteQuietly(tmpDir);
        }
        borrarDirectorioDocumentosPublico(ctx);
    }

    private static void borrarDirectorioDocumentosPublico(Context ctx) {
        Log.i(Constantes.Tags.UTIL, "borrado do directorio de documentos adjuntos público");

        // An empty path addresses the whole public documentos folder, not one expediente.
        File dir = getDirectorioPublicoDocumentos(ctx, "");
        File tmpDir = new File(dir.getParentFile(), DOCUMENTOS_PATH + "_TMP");
        if (dir.renameTo(tmpDir)) {
            FileUtils.deleteQuietly(tmpDir);
        }
    }


}
