package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

/**
 * Clase de utilidades para realizar diferentes tipos de operaciones con la respuesta.
 */
public class ResponseUtils {

    /**
     * Escribe el contenido hacia la respuesta de descarga donde se indiquen los valores
     *  correspondientes con el Excel.
     *
     * @param contentBytes
     *         Contenido del excel en bytes.
     * @param response
     *         Respuesta asociada a la petición.
     * @param nombreFichero
     *         Nombre con el que se guardará.
     *
     * @throws java.io.IOException
     *         Si hay algún error con el streaming.
     *
     */
    public static void writeExcelToResponse(byte[] contentBytes, HttpServletResponse response, String nombreFichero ) throws IOException {

        // The suffix check is case-sensitive. A null name, or any name not ending in "xlsx", is
        // sent with the older Excel content type.
        if ( nombreFichero != null && nombreFichero.endsWith("xlsx") ) {
            writeToResponse(contentBytes, response, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                            nombreFichero);
        } else {
            writeToResponse(contentBytes, response, "application/vnd.ms-excel", nombreFichero);
        }
    }

    /**
     * Escribe el contenido hacia la respuesta de descarga donde se indiquen los valores
     * correspondientes con el PDF.
     *
     * @param contentBytes
     *         Contenido del PDF en Bytes.
     * @param response
     *         Respuesta asociada a la petición.
     * @param nombreFichero
     *         Nombre con el que se guardará.
     *
     * @throws java.io.IOException
     *         Si hay algún error con el streaming.
     *
     */
    public static void writePdfToResponse(byte[] contentBytes, HttpServletResponse response, String nombreFichero )
            throws IOException {
        writeToResponse(contentBytes, response, "application/pdf", nombreFichero);
    }

    /**
     * Escribe la cabecera de descarga asociada a los bytes recibidos.
     *
     * @param contentBytes
     *         Contenido en bytes.
     * @param response
     *         Respuesta donde escribir en la cabecera.
     * @param contentType
     *         Tipo de contenido con el que se informa en la cabecera.
     * @param nombreFichero
     *         Nombre del fichero que veremos en el navegador.
     * @throws java.io.IOException
     *         Si hay algún error con el streaming.
     *
     */
    public static void writeToResponse(byte[] contentBytes, HttpServletResponse response, String contentType, String nombreFichero )
            throws IOException {
        // All headers must be set before the body is written, because writing commits the
        // response.
        response.setHeader("Content-disposition", "attachment; filename=" + nombreFichero);

        // contentBytes must not be null; its length becomes the Content-Length.
        response.setContentLength(contentBytes.length);
        response.setContentType(contentType);
        long now = new Date().getTime();
        response.addDateHeader("Expires", -1);
        response.addDateHeader("Last-Modified", now);
        response.addHeader("Pragma", "no-cache");
        OutputStream outputStream = response.getOutputStream();
        outputStream.write(contentBytes);
        outputStream.flush();
        // Closing the stream ends the response, so nothing more can be written to it afterwards.
        outputStream.close();
    }

    /**
     * Escribe en la respuesta el contenido de un fichero almacenado, o un 404 si no se puede leer.
     *
     * @param nombreFichero
     *         Con él, el fichero va como adjunto con ese nombre; sin él, para mostrarlo en el navegador.
     */
    public static void writeFicheroToResponse(FicheroAlmacenado fichero, HttpServletResponse response, String contentType,
            String nombreFichero) throws IOException {
        byte[] contido = fichero.getRepositorio() == null ? null : FicheroAlmacenadoUtils.leerFichero(fichero);
        if (contido == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType(contentType);
        response.setContentLength(contido.length);
        if (nombreFichero != null) {
            response.setHeader("Content-Disposition", "attachment; filename=\"" + nombreFichero.replace("\"", "") + "\"");
        }
        response.getOutputStream().write(contido);
    }

}
