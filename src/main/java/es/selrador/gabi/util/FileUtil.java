package es.selrador.gabi.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files picked with ACTION_GET_CONTENT.
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * Copies what the uri points to into the app's cache folder, under the name the provider
	 * gives it (so its extension is kept), and returns the copy. A file: uri is returned as is.
	 */
	public static File from(Context context, Uri uri) throws IOException {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		File carpeta = new File(context.getCacheDir(), "seleccionados");
		File fichero = new File(carpeta, getNombre(context, uri));
		InputStream entrada = context.getContentResolver().openInputStream(uri);
		if (entrada == null) {
			throw new IOException("No se puede leer " + uri);
		}
		try {
			FileUtils.copyInputStreamToFile(entrada, fichero);
		} finally {
			entrada.close();
		}
		return fichero;
	}

	/**
	 * The display name of the content, or the last segment of the uri when the provider has none.
	 * Only the name part is kept, so the copy can't leave the cache folder.
	 */
	private static String getNombre(Context context, Uri uri) {
		String nombre = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					nombre = cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		if (nombre == null) {
			nombre = uri.getLastPathSegment();
		}
		nombre = FilenameUtils.getName(nombre);
		return nombre == null || nombre.isEmpty() ? "documento" : nombre;
	}
}
