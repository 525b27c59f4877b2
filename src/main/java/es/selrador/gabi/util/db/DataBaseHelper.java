package es.selrador.gabi.util.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Clase auxiliar para copiar la base de datos que se instala con la aplicacion
 * desde assets al almacenamiento del dispositivo y accede a ella.
 */          
public class DataBaseHelper extends SQLiteOpenHelper{ 
	
	/**
	 * The same name is used for the asset file and for the copy on the device.
	 */
	private static final String DB_NAME = "xt50.db";
	
	private static final int DB_VERSION = 1;
	 
	/** Contexto de la aplicacion. */
    private final Context myContext;
     
    /** Base de datos. */
    private SQLiteDatabase myDataBase; 
 
    /**
     * Constructor.
     */
    public DataBaseHelper(Context context) {
    	// onCreate and onUpgrade are empty, so the schema and data come only from the copied
    	// asset, not from this helper.
    	super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
    }	
     
    /**
     * Si la base de datos no existe en el dispositivo, la crea con los datos
     * que se encuentran en la carpeta assets.
     */
    public void createDataBase() throws IOException{
    	// The database counts as present if it opens read-only at getPathBD.
    	boolean dbExist = checkDataBase();
    	if(!dbExist){
        	this.getReadableDatabase();
        	
        	try {    			
    			copyDataBase();
    		} catch (IOException e) {
        		// A failed copy surfaces as an Error, not as the declared IOException.
        		throw new Error("Error copying database");
        	}
    	}
    }
 
    /**
     * Comprueba si la base de datos existe en el dispositivo.
     * @return True si existe, si no False.
     */
    private boolean checkDataBase() {
    	SQLiteDatabase checkDB = null;
     
    	try {
    		String myPath = getPathBD(myContext);
    		// Any SQLiteException is treated as absent, whether the file is missing or unreadable,
    		// and the asset is then copied over that path.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
     	} catch(SQLiteException e) { 
     		//database doesn't exist yet.
    	}
     
     	if(checkDB != null) checkDB.close();
     
     	return checkDB != null ? true : false;
     	
    }
 
    /**
     * Copia la base de datos desde assets al almacenamiento del dispositivo.
     */
     private void copyDataBase() throws IOException {
    	 Log.d("DB", "Copiando base de datos...");
    	 OutputStream myOutput = null;
    	 InputStream myInput = myContext.getAssets().open(DB_NAME);
    	 
    	 try {
    	 myOutput = new FileOutputStream(getPathBD(myContext));
    	 
    	 Log.d("DB", "Copiando BD a " + getPathBD(myContext));
     
    	 // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
    	 byte[] buffer = new byte[1024];
     	 int length;
     	 
     	 while ((length = myInput.read(buffer))>0){
     		 myOutput.write(buffer, 0, length);
     	 }
     
     	 myOutput.flush();
     	 } finally {
     		 //Close the streams
     		 try {
     			 if (myOutput != null) myOutput.close();
     		 } finally {
     			 myInput.close();
     		 }
     	 }
    }
    
    
    public void openDataBase() throws SQLException {
    	// Must be called before getMyDataBase, which returns null until then. Opening again
    	// replaces the stored handle.
    	myDataBase = SQLiteDatabase.openDatabase(getPathBD(myContext), null, SQLiteDatabase.OPEN_READONLY);
    }
    
    public void openDataBaseWrite() throws SQLException {
    	myDataBase = SQLiteDatabase.openDatabase(getPathBD(myContext), null, SQLiteDatabase.OPEN_READWRITE);
    }
 
    @Override
	public synchronized void close() {
    	// Closes the handle opened by openDataBase as well as the one managed by SQLiteOpenHelper.
    	if(myDataBase != null) myDataBase.close();
    	super.close();
	}
    
    
    private String getPathBD(Context context) {
    	// App-specific external storage, i.e. the app's external files directory plus "/xt50.db".
    	return context.getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + DB_NAME;
    }
     
	@Override
	public void onCreate(SQLiteDatabase db) {}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	public SQLiteDatabase getMyDataBase() {
		return this.myDataBase;
	}

}
