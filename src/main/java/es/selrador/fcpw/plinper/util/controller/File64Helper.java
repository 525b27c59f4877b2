/*
 * Writes a string to a new file in a given directory and returns that file. The content is either
 * Base64-decoded or taken as UTF-8 bytes, and the file name is passed through
 * FileUploadHelper.normalizarNomeFicheiro before the path is built.
 */
package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.util.commons.format.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Helper para asistir no tratamento dos ficheiros
 *
 */
public class File64Helper {
    
    /**
     * Defaults to decoding the input as Base64.
     */
    public static File guardarFicheroTmpFromBase64(String src, File directorio, String nombreFichero, String extension) throws IOException {
       return guardarFicheroTmpFromBase64(src, directorio, nombreFichero, extension, true);
    }
    
    public static File guardarFicheroTmpFromBase64(String src, File directorio, String nombreFichero, String extension, boolean decode) throws IOException {
          
          // The extension is appended before normalising, so both parts of the name go through
          // normalizarNomeFicheiro.
          String ruta           = directorio.getAbsolutePath() + File.separator +
                                  FileUploadHelper.normalizarNomeFicheiro(nombreFichero + "." + extension);               
          // With decode false, the text itself is stored as UTF-8 bytes.
          byte bytes[]          = decode ? Base64.decode(src) : src.getBytes("UTF-8");
          ByteArrayInputStream entrada         = new ByteArrayInputStream(bytes);
          File salida           = new File(ruta);
          // If the file already exists, createNewFile returns false and the stream below
          // overwrites it.
          salida.createNewFile();
          FileOutputStream out  = new FileOutputStream(salida);              
          try {
              IOUtils.copy(entrada, out);
              out.flush();
          } finally {
              out.close();
          }
          entrada.close();
          // Returns the written file, inside directorio under the normalised name.
          return salida;
    }
}
