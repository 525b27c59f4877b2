/*
 * Gathers the fixed values shared across the app: photo and date formats, document size limits,
 * preference keys, log tags, server paths with their request parameter names, and photo sizes.
 * Server paths are relative and are joined to URL_HOST, whose trailing slash supplies the
 * separator. The two static methods build download paths by appending an entity id to a
 * query-string prefix, so their results are relative too.
 */
package es.selrador.gabi.util;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import java.text.SimpleDateFormat;

/**
 * Nombres fijos de todo tipo
 */
public class Constantes {

    // Fotografías
    public static final String EXTENSION_FORMATO_FOTOS = "jpg";
    /**
     * Yields twelve digits, two each for year, month, day, hour, minute and second, so names built
     * from it sort lexically in time order within one century.
     */
    public static final String FORMATO_FECHAS_ARCHIVOS_FOTOS = "yyMMddHHmmss";
    /**
     * Two-digit year with 24-hour time; PATRON_FECHAS_SINHORA is the same pattern without the time
     * part.
     */
    public static final String PATRON_FECHAS = "dd/MM/yy HH:mm";
    public static final String PATRON_FECHAS_SINHORA = "dd/MM/yy";

    // Documentos
    public static final String PREFIJO_ARCHIVO_DOCUMENTOS = "documento_";


    // Error dialog file prefix
    public static final String PREFIXO_ARQUIVO_ERRO = "_error_report";
    public static final String SUFIXO_ARQUIVO_ERRO = ".txt";

    public static final String CADEA_ERRO_FORMATO_DATA = "erroFormatoData";
    public static final String CADEA_ERRO_FORMATO_HORA = "erroFormatoHora";
    public static final String CADEA_ERRO_FORMATO_MINUTOS = "erroFormatoMinutos";
    /**
     * 4096 * 1024 = 4,194,304 bytes; TAMANO_MAXIMO_DOCUMENTO_MSG is the text for the same limit
     * and has to be edited alongside it.
     */
    public static final int TAMANO_MAXIMO_DOCUMENTO = 4096 * 1024; // 4mb
    public static final String TAMANO_MAXIMO_DOCUMENTO_MSG = "4 MB";

    public static final String PREFS_FILES = "gabi_prefs";

    /**
     * The string values, not the constant names, are the stored keys, so changing one leaves data
     * written under the old string unreachable.
     */
    public static final String PREFS_USER_NOMBRE_MOSTRAR = "PREFS_USER_NOMBRE_MOSTRAR";
    public static final String PREFS_USER_LOGIN = "PREFS_USER_LOGIN";
    public static final String PREFS_TOKEN = "PREFS_TOKEN";
    public static final String PREFS_GABINETE_ID = "PREFS_GABINETE_ID";
    public static final String PREFS_GABINETE_NOMBRE = "PREFS_GABINETE_NOMBRE";
    public static final String PREFS_PERSONAL_ID = "PREFS_PERSONAL_ID";

    /**
     * A long literal, so arithmetic with it is done in long: 60 days in milliseconds is
     * 5,184,000,000, which would overflow an int (maximum 2,147,483,647).
     */
    public static final long DIAS_QUE_SE_PRESERVA_UN_LOG = 60l;

    /** Paquete de recursos de Gabi */
    public static final String RESOURCES_PACKAGE = "es.selrador.gabi";

   /**
    * Ends with a slash because each relative path in this class starts without one; removing
    * either breaks the joined address.
    */
   public static final String URL_HOST = "https://www.servidor-peritaje.example/";

    public static final int VALOR_DESCONOCIDO = -1;
    
	/**
	 * Private, so document paths are built only through documentoRelativeUrl.
	 */
	private static final String URL_DESCARGA_DOCUMENTO = "peritaje/visita/descargarAjunto.htm?documentoId=";
    public static final String URL_DESCARGA_FOTO = "peritaje/visita/verFoto.htm?fotoId=";
    
   
    /**
     * SimpleDateFormat keeps mutable state and is not synchronized, so these shared instances must
     * not be used by several threads at once; each formats with the default locale and time zone
     * taken when this class loads.
     */
    public static final SimpleDateFormat FORMATER_FECHA_TEXTUAL = new SimpleDateFormat(PATRON_FECHAS);
    public static final SimpleDateFormat FORMATER_FECHA_SINHORA= new SimpleDateFormat(PATRON_FECHAS_SINHORA);
    public static final SimpleDateFormat FORMATER_FECHA_ARCHIVOS= new SimpleDateFormat(FORMATO_FECHAS_ARCHIVOS_FOTOS);

    /**
     * Unlike the Urls paths, this one is absolute and is not joined to URL_HOST.
     */
    public static final String URL_BUG_REPORT="https://www.servidor-peritaje.example/peritaje/reportBug.htm";

    /**
     * Short labels passed as the tag argument of android.util.Log calls, as FileWriterHelper does
     * with PLINPER.
     */
    public static class Tags {
    	public static final String IU ="IU";
    	public static final String AUTH ="AUTH";
    	public static final String DB ="DB";
    	public static final String MODEL ="MODEL";
    	public static final String PLINPER ="PLINPER";
    	public static final String UTIL ="UTIL";
    	public static final String SYNC ="SYNC";
    	public static final String FOTO ="FOTO";
        public static final String DIBUJO ="DIBUJO";

    }


    public static class Ids {
        public static final String DIALOGO="dialog";
    }

    /**
     * Paths relative to URL_HOST; each ends in .htm except URL_PERITAJE, which is the shared
     * prefix of the rest.
     */
    public static class Urls {
        public static final String URL_PERITAJE = "peritaje";

        public static final String URL_PERITAJE_VISITA_MODIFICAR = "peritaje/visita/modificar.htm";
        public static final String URL_PERITAJE_VISITA_ELIMINAR_FOTO = "peritaje/visita/borrarFotos.htm";
        public static final String URL_PERITAJE_VISITA_FOTO = "peritaje/visita/enviarAdjuntos.htm";
        public static final String URL_PERITAJE_VISITA_ELIMINAR_DOCUMENTO = "peritaje/visita/borrarDocumento.htm";
        public static final String URL_PERITAJE_VISITA_LISTAR = "peritaje/visita/listar.htm";
        public static final String URL_PERITAJE_VISITA_LISTAR_PROXIMAS = "peritaje/visita/proximas.htm";
        public static final String URL_PERITAJE_LIBERAR_DESBLOQUEAR = "peritaje/liberarDesbloquear.htm";
        public static final String URL_PERITAJE_SOLICITAR_DESBLOQUEAR = "peritaje/solicitarDesbloquear.htm";
        public static final String URL_PERITAJE_REAUTENTICAR = "peritaje/reautenticar.htm";
        public static final String URL_PERITAJE_LOGOUT = "peritaje/logout.htm";
        public static final String URL_PERITAJE_BLOQUEAR = "peritaje/bloquear.htm";
        public static final String URL_PERITAJE_VERSION = "peritaje/version.htm";
        public static final String URL_PERITAJE_DESCARGA_TABLET = "peritaje/descargaTablet.htm";
        public static final String URL_PERITAJE_AUTENTICAR = "peritaje/autenticar.htm";
        public static final String URL_PERITAJE_ENTORNO= "peritaje/entorno.htm";
        public static final String URL_PERITAJE_OBTENER_COMUNICACIONES = "peritaje/comunicaciones.htm";


        /**
         * Request parameter names; the strings have to match the names the server reads, so they
         * change only together with it.
         */
        public static class Parametros {
            // Autenticación
            public static final String PARAMETRO_TOKEN = "token";
            public static final String PARAMETRO_GABINETE_ID = "gabineteId";
            public static final String PARAMETRO_PERSONAL_ID = "personalId";
            public static final String PARAMETRO_JSON = "json";
            public static final String PARAMETRO_ARCHIVO = "archivo";
            public static final String PARAMETRO_VISITAS = "visitas";
            public static final String PARAMETRO_VISITAS_DISP = "idsVisitas";
            public static final String PARAMETRO_EXPEDIENTES_BLOQUEAR = "idsBloqueos";
            // Datos fotografía:
            public static final String PARAMETRO_FOTO_ID = "fotoId";
            public static final String PARAMETRO_VISITA_ID = "visitaId";
            public static final String PARAMETRO_FOTO_DESTACADA = "esDestacada";
            public static final String PARAMETRO_FOTO_CROQUIS = "esCroquis";
            // Datos archivos:
            public static final String PARAMETRO_DOCUMENTO = "esDocumento";
            public static final String PARAMETRO_DOCUMENTO_ID = "documentoId";
        }
    }

    /**
     * Configuración referente a las fotografías.
     */
    public static class Fotos {

        /**
         * Calidad JPG en líneas generales.
         */
        public static final int CALIDAD_JPG = 65;

        /**
         * Anchura de las fotografías en alta resolución.
         */
        public static final int RESOLUCION_ALTA_ANCHO = 1600;

        /**
         * Altura de las fotografías en alta resolución.
         */
        public static final int RESOLUCION_ALTA_ALTO = 1200;

        /**
         * Anchura de las fotografías en resolución normal.
         */
        public static final int RESOLUCION_NORMAL_ANCHO = 640;

        /**
         * Altura de las fotografías en resolución normal.
         */
        public static final int RESOLUCION_NORMAL_ALTO = 480;
    }

    
    /**
     * Devuelve la URL para descargar la foto en el servidor.
     */
    public static String fotoRelativeUrl(final Fotografia foto) {
        // For a photo whose id is 42 this gives peritaje/visita/verFoto.htm?fotoId=42; a null foto
        // throws NullPointerException.
        return URL_DESCARGA_FOTO + foto.getId();
    }

    /**
     * Devuelve la URL para descargar el documento en el servidor.
     */
    public static String documentoRelativeUrl(final DocumentoIntervencion documento, Visita intervencion) {

        // Built from the document id, e.g. id 7 gives
        // peritaje/visita/descargarAjunto.htm?documentoId=7.
        return URL_DESCARGA_DOCUMENTO + documento.getId();
    }
}
