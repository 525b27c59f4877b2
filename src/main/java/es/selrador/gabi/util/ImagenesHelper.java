package es.selrador.gabi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class ImagenesHelper {
	
	private static final boolean ONLY_SD_ALLOWED = false;  
	private static final Float BACKUP_MAX_SIZE = 500f;
	private static final Float BACKUP_MIN_SIZE = 300f; // tamaño en MB
	private static final int BACKUP_N = 1;
	private static int backup_count = 0;

	/** Escribe la imagen en disco */
	public static void saveCanvasToDisk(File file, Bitmap... imgs) throws IOException {

		// Borra el fichero si existe
		if (file.exists()) {
			file.delete();
		}

		FileOutputStream fos = new FileOutputStream(file.getPath());
		try {
		Bitmap.Config config;
		// Only imgs[0] is written. An empty array throws ArrayIndexOutOfBoundsException here.
		Bitmap firstImg = imgs[0];
		
		config = firstImg.getConfig();
		Bitmap newImg = Bitmap.createBitmap(firstImg.getWidth(), firstImg.getHeight(), config);
		Canvas newImgCanvas = new Canvas(newImg); // creates MUTABLE bitmap

		// Fondo blanco en lugar de transparente
		newImgCanvas.drawColor(Color.WHITE);

		// The white fill must come first because JPEG keeps no alpha, so the image is drawn over
		// an opaque background.
		newImgCanvas.drawBitmap(firstImg, 0, 0, null);

		newImg.compress(Bitmap.CompressFormat.JPEG, 70, fos);

		// Only the copy is recycled. The caller still owns the bitmaps it passed in.
		newImg.recycle();
		} finally {
			fos.close();
		}
	}

	/** Escribe el archivo en disco */
	public static void saveFileToDisk(File file, byte[] pdfDocument) throws IOException {

		// Borra el fichero si existe
		if (file.exists()) {
			file.delete();
		}

		FileOutputStream fos = new FileOutputStream(file.getPath());
		try {
			fos.write(pdfDocument);
		} finally {
			fos.close();
		}

	}
	
	/** 
	 * Función que guarda una copia de seguridad de la imagen pasada como parámetro.
	 * 
	 * @param act Contexto de la operación con el gestor de archivos
	 * @param nombreArchivoImagen Nombre del archivo de imagen a proteger
	 * @param imgs La imagen como tal
	 */
	public static void saveBackup(Activity act, String nombreArchivoImagen, Bitmap... imgs) {
		// Null when external storage is not mounted, and then no backup is written.
		File backUpFolder = getRutaImagenesBackup(act);
		
		// Si no se puede escribir el backup, cancela la operación.
		if (backUpFolder == null)
			return;

		File backUpImage = new File(backUpFolder, nombreArchivoImagen);
		
		try {
			// Backups are best effort: an IOException is logged and not passed to the caller. The
			// broadcast asks the media scanner to index the new file so it shows in the gallery.
			saveCanvasToDisk(backUpImage, imgs[0]);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(backUpImage);
			intent.setData(uri);
			act.sendBroadcast(intent);
		} catch (IOException e) {
			Log.e(Constantes.Tags.FOTO, "Excepción al guardar el backup de la imagen", e);
		}
	}

	/**
	 * Función que guarda una copia de seguridad del documento pasado como parámetro.
	 *
	 * @param act Contexto de la operación con el gestor de archivos
	 * @param nombreArchivoDocumento Nombre del archivo del documento a proteger
	 * @param stream Contenido del documento
	 * @param folder Nombre de la última carpeta a crear
	 */
	public static void saveBackupDocumento(Activity act, String nombreArchivoDocumento, byte[] stream, String folder) {
		File backUpFolder = getRutaDocumentosBackup(act, folder);

		// Si no se puede escribir el backup, cancela la operación.
		if (backUpFolder == null)
			return;

		File backUpImage = new File(backUpFolder, nombreArchivoDocumento);

		try {
			saveFileToDisk(backUpImage, stream);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(backUpImage);
			intent.setData(uri);
			act.sendBroadcast(intent);
		} catch (IOException e) {
			Log.e(Constantes.Tags.FOTO, "Excepción al guardar el backup de la imagen", e);
		}
	}

	/** Devuelve la ruta y crea el directorio si fuera necesario */
	public static File getRutaImagenesBackup(Context ctx) {
		// Si no puede escribir devuelve null y no hace nada
		if (!canWriteFileBackup())
			return null;

		File imagenesBackup = RutasHelper.getRutaImagenesBackup();

		if (!imagenesBackup.exists()) {
			imagenesBackup.mkdirs();
		} else {
			// cleanBackup does nothing, so an existing folder is returned unchanged.
			cleanBackup(ctx);
		}

		return imagenesBackup;
	}

	/** Devuelve la ruta y crea el directorio si fuera necesario */
	public static File getRutaDocumentosBackup(Context ctx, String folder) {
		// Si no puede escribir devuelve null y no hace nada
		if (!canWriteFileBackup())
			return null;

		File imagenesBackup = RutasHelper.getRutaDocumentosBackup(folder);

		if (!imagenesBackup.exists()) {
			imagenesBackup.mkdirs();
		} else {
			cleanBackup(ctx);
		}

		return imagenesBackup;
	}

	/** Devuelve true si se cumplen todas las condiciones para escribir el backup */
	public static boolean canWriteFileBackup() {
		// checkSD always returns true, so this depends only on external storage being mounted.
		return checkSD() && isExternalStorageWritable();
	}
	
	/** Comprueba si se puede escribir desde fuera */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/** Deletes a given number of bytes from the backup */
	public static void deleteFiles(Context ctx, Long bytesToEliminate, File dir) {
		File f[];
		if (dir != null && dir.isDirectory()) {
			f = dir.listFiles();
		} else {
			return;
		}

		final Context fCtx = ctx;

		// Sorted oldest first by lastModified, so the least recent backups are removed first.
		Arrays.sort(f, new Comparator<File>()
		{
			public int compare( File f1, File f2 )
			{
				if(f1.lastModified() > f2.lastModified())
					return 1;
				else if (f1.lastModified() < f2.lastModified())
		           return -1;
				else
					return 0;
			}
		});

		// Deletion stops once the remaining total drops below BACKUP_MIN_SIZE (300 MB), and at
		// least one file is deleted if any exist. Example: starting at 350 MB with 40 MB files,
		// 310 MB remains after the first deletion and 270 MB after the second, where the loop
		// stops.
		final float bytesDesired = BACKUP_MIN_SIZE * 1024 * 1024;
		for (int i = 0; i < f.length; i++)
		{
			// bytesToEliminate is unboxed here when the directory has files, so a null value
			// throws NullPointerException.
			bytesToEliminate = bytesToEliminate - f[i].length();
			String filePath = f[i].getAbsolutePath();
			f[i].delete();
			removeFileFromGallery(fCtx, filePath);
			if (bytesToEliminate < bytesDesired) {
				break;
			}
        }
		// Acts only below API 19. On 19 and above, each path was already rescanned in
		// removeFileFromGallery.
		removeFilesFromGallery(fCtx);
	}

	public static void removeFileFromGallery(Context ctx, String filePath) {
        // Scanning a path whose file is gone makes the scanner drop its entry. Below API 19
        // nothing happens here, and removeFilesFromGallery does a full rescan instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            MediaScannerConnection.scanFile(ctx, new String[] { filePath }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.d(Constantes.Tags.FOTO,"removeFileFromGallery (>=19): " + path);
                }
            });
        }
	}
	
	public static void removeFilesFromGallery(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            return;
        }
        Log.d(Constantes.Tags.FOTO,"removeFilesFromGallery (<19)");
        // Announces the whole external storage as remounted, which triggers a full media rescan.
        Intent i=new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        
        ctx.sendBroadcast(i);
	}	

	public static boolean checkSD() {
        return true;
    }

	public static void cleanBackup(Context ctx) {
		// No realiza limpieza del backup
	}
}
