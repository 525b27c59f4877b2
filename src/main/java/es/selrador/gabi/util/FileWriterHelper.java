/*
 * Stores byte arrays as named files, choosing the app-specific external files directory when
 * external storage is mounted and private internal storage otherwise. Removal applies the same
 * choice, so it finds what was written if the mount state has not changed. Listing reads only the
 * external directory, and a stream helper copies an InputStream into a file, closing both ends.
 */
package es.selrador.gabi.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileWriterHelper {

	private static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Prints the stack trace and returns false on any exception; returns true once the bytes are
	 * written and the stream closed. An existing file of that name is overwritten.
	 */
	public static boolean writeToPublicFile(Context ctx, byte[] array, String fileName)
	{
	    FileOutputStream fos;
	    try {
	    	
	    	// Si tiene almacenamiento público utiliza ese
	    	if (isExternalStorageWritable()) 
	    	{
		    	File file = new File(ctx.getExternalFilesDir(null), fileName);
		    	Log.i(Constantes.Tags.PLINPER, "Escribiendo archivo " + fileName + " en almacenamiento externo en " + file.getAbsolutePath());
		    	fos = new FileOutputStream(file); 
	        }
	        else 
	        {
	        	Log.i(Constantes.Tags.PLINPER, "Escribiendo archivo " + fileName + " en almacenamiento interno");
	            fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
	        }
	        
	        // The inner finally closes the stream even when write fails; that exception then
	        // reaches the outer catch and yields false.
	        try {
	            fos.write(array);
	        } finally {
	            fos.close();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        return false;
	    }
	    return true;
	}
	
	public static File[] listarArchivosPublicos(Context ctx) {
		// Reads the external directory whatever the mount state, so files written to internal
		// storage are not included; listFiles gives null if the directory cannot be read.
		return ctx.getExternalFilesDir(null).listFiles();
	}
	
	public static boolean removePublicFile(Context ctx, String fileName) {
		try {
			File file;
	    	// Si tiene almacenamiento público utiliza ese
	    	if (isExternalStorageWritable()) {
		    	file =new File(ctx.getExternalFilesDir(null), fileName);
	        }
	        else 
	        {
	        	Log.i(Constantes.Tags.PLINPER, "Escribiendo archivo " + fileName + " en almacenamiento interno");
	        	file = new File(ctx.getFilesDir(), fileName);
	        }
	    	// The result of delete is ignored, so true is also returned when no such file existed.
	    	file.delete();        
	    } catch (Exception e) {
	        e.printStackTrace();
	        return false;
	    }
	    
	    return true;
	}

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes the output and, in the outer
     * finally, the caller's input stream too, even if opening the file failed.
     */
    public static void escribirInputStream(InputStream is, File fichero) throws IOException {
        try {
            OutputStream os = new FileOutputStream(fichero);
            try {
                byte[] bytes = new byte[1024];
                int r;
                while ((r = is.read(bytes)) > 0) {
                    os.write(bytes, 0, r);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }
}
