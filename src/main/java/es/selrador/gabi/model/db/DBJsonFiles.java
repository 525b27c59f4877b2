/*
 * A small key-to-text store of JSON strings in the SQLite table json_files, with the columns
 * fichero_id and valor. Each method creates its own DataBaseHelper, opens it, and closes it in a
 * finally block, even after a failure. getJSON never returns null, saveJSON updates a row or
 * inserts one, and clearJsonFiles deletes every row. SQLExceptions are logged and not rethrown.
 */
package es.selrador.gabi.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.selrador.gabi.util.db.DataBaseHelper;

public class DBJsonFiles {
	
	private static String JSON_TABLENAME = "json_files";
	private static String JSON_ID_COLUMN = "fichero_id";
	private static String JSON_VALUE_COLUMN = "valor";
	
	/**
	 * The table has no key or unique constraint, so one row per id depends on saveJSON updating
	 * before it inserts.
	 */
	public static String sqlCreateFicherosJSON = "CREATE TABLE IF NOT EXISTS "+JSON_TABLENAME+" ("+JSON_ID_COLUMN+" TEXT, " +
    		JSON_VALUE_COLUMN +" TEXT)";
	 
	public static String getJSON(String ficheroId, Context context) {
		
		DataBaseHelper aMyDbHelper;
		aMyDbHelper = new DataBaseHelper(context);
		String JSON = null;
		
		try {
			aMyDbHelper.openDataBase();
			
			// Only the first matching row is read; getString(1) is the valor column, from the
			// projection order.
			Cursor cursor = aMyDbHelper.getMyDataBase().query(JSON_TABLENAME, new String[] {JSON_ID_COLUMN, JSON_VALUE_COLUMN}, JSON_ID_COLUMN + " = ?", new String[] { ficheroId }, null, null, null);

			try {
				if (cursor.moveToNext()) {
					JSON = cursor.getString(1);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException sqle) {
			Log.e("DB", "Error al cargar base de datos en getJSON()", sqle);
		} finally {
			aMyDbHelper.close();
		}
		
		// Turns "not found" and "error" into an empty string, which is why callers test with
		// isNotBlank instead of null.
		if (JSON == null) JSON = "";
		return JSON;
	}
	
	public static void saveJSON(String ficheroId, String valor, Context context) {
		DataBaseHelper aMyDbHelper;
		aMyDbHelper = new DataBaseHelper(context);
		
		try {
			aMyDbHelper.openDataBaseWrite();
			
			SQLiteDatabase sqliteDatabase = aMyDbHelper.getMyDataBase();
			ContentValues fila = new ContentValues();
			fila.put(JSON_VALUE_COLUMN, valor);
	
			// Tries an update first, and 0 rows changed means the id is new. For example, the
			// first save of comunicaciones_intervenciones updates 0 rows and inserts one; later
			// saves update that 1 row.
			int updated = sqliteDatabase.update(JSON_TABLENAME, fila, JSON_ID_COLUMN + " = ?", new String[] { ficheroId });
			
			if (updated == 0) {
				fila.put(JSON_ID_COLUMN, ficheroId);
				sqliteDatabase.insert(JSON_TABLENAME, null, fila);
			}
			
		} catch (SQLException sqle) {
			Log.e("DB", "Error al cargar base de datos en saveJSON()", sqle);
		} finally {
			aMyDbHelper.close();
		}
	}
	
	public static void clearJsonFiles(Context c) {
		
		DataBaseHelper aMyDbHelper;
		aMyDbHelper = new DataBaseHelper(c);

		try {
			aMyDbHelper.openDataBaseWrite();
			aMyDbHelper.getMyDataBase().delete(JSON_TABLENAME, null, null);
		} catch (SQLException sqle) {
			Log.e("DB", "Error al borrar tabla "+JSON_TABLENAME+" en clearJsonFiles", sqle);
		} finally {
			aMyDbHelper.close();
		}		
	}

}
