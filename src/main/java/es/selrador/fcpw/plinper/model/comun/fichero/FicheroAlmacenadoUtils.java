/*
 * Helpers that move whole files into and out of a FicheroAlmacenado, either reading one into a
 * byte array or copying a stream or a local file into one; each helper closes the streams it
 * opens.
 */
package es.selrador.fcpw.plinper.model.comun.fichero;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class FicheroAlmacenadoUtils {

	public static byte[] leerFichero(FicheroAlmacenado ficheroAlmacenado) {
		try {
			// The array is sized from the stored length. The loop stops at that size or at end of
			// stream, leaving any unread tail as zeros. Any exception, including a negative size
			// from a length past Integer.MAX_VALUE, makes the method return null.
			int tamano = (int)ficheroAlmacenado.obtenerLongitud();

			InputStream inputStream= null;
			try {
				inputStream= ficheroAlmacenado.obtenerInputStream();
				byte[] datos= new byte[tamano];
				int leidos= 0;
				while (leidos < tamano) {
					int n= inputStream.read(datos, leidos, tamano - leidos);
					if (n < 0) {
						break;
					}
					leidos+= n;
				}
				return datos;
			} finally {
				IOUtils.closeQuietly(inputStream);
			}
		} catch (Exception e) {
			return null;
		}

	}

	public static void escribir(InputStream inputStream, FicheroAlmacenado ficheroAlmacenado) throws IOException {
		OutputStream outputStream= null;
		try {
			outputStream= ficheroAlmacenado.obtenerOutputStream();
			// The caller's input stream is left open; only the output stream opened here is
			// closed.
			IOUtils.copy(inputStream, outputStream);
		} finally {
			IOUtils.closeQuietly(outputStream);
		}
	}

	public static void escribir(File fichero, FicheroAlmacenado ficheroAlmacenado) throws IOException {
		FileInputStream inputStream= null;
		try {
			inputStream= new FileInputStream(fichero);
			escribir(inputStream, ficheroAlmacenado);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
		
	}


}
