/*
 * Saves the signed-in user's session fields in the "gabi_prefs" SharedPreferences file and reads
 * them back. guardarDatos writes each field under a fixed key, cargarDatos rebuilds a
 * DatosAutenticacion from those keys, and borrarDatos wipes the file, so all three must use the
 * same key names.
 */
package es.selrador.gabi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;

public class AutenticacionStorage {

	public static boolean guardarDatos(Context appContext, DatosAutenticacion da) {
		Log.d("AUTH", "Guardando datos de usuario: " + da.toString());
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = appContext.getSharedPreferences("gabi_prefs", 0);

		if (prefs != null) {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("PREFS_USER_LOGIN", da.getLogin());
			ed.putString("PREFS_USER_NOMBRE_MOSTRAR", da.getNombreMostrar());
			ed.putLong("PREFS_GABINETE_ID", da.getGabineteId());
			ed.putLong("PREFS_PERSONAL_ID", da.getPersonalId());
			ed.putString("PREFS_GABINETE_NOMBRE", da.getNombreGabinete());
			ed.putString("PREFS_TOKEN", da.getToken());
			// commit writes synchronously, so the data is stored before true is returned.
			ed.commit();
			return true;
		} else {
			Log.e("AUTH", "Intento de acceso a las preferencias en una actividad no inicializada.");
			return false;
		}
	}

	public static void borrarDatos(Context appContext) {
		Log.d("AUTH", "Borrado de datos de usuario.");
		SharedPreferences prefs = appContext.getSharedPreferences("gabi_prefs", 0);

		if (prefs != null) {
			// Clears every key in the file, not only the session keys.
			prefs.edit().clear().commit();
		}
	}

	public static DatosAutenticacion cargarDatos(Context appContext) {
		SharedPreferences prefs = appContext.getSharedPreferences("gabi_prefs", 0);

		if (prefs != null) {
			String login = prefs.getString("PREFS_USER_LOGIN", null);
			String nombreMostrar = prefs.getString("PREFS_USER_NOMBRE_MOSTRAR", null);
			// -1 marks an absent value for both ids.
			long gabineteId = prefs.getLong("PREFS_GABINETE_ID", -1);
			long personalId = prefs.getLong("PREFS_PERSONAL_ID", -1);
			String nombreGabinete = prefs.getString("PREFS_GABINETE_NOMBRE", null);
			String token = prefs.getString("PREFS_TOKEN", null);

			// A session counts only if the login, personalId and gabinete name are present;
			// gabineteId, the display name and the token may be missing. Otherwise an empty
			// DatosAutenticacion is returned.
			if (login != null && personalId != -1 && nombreGabinete != null) {
				DatosAutenticacion da = new DatosAutenticacion(login, nombreMostrar, gabineteId, personalId, nombreGabinete, token);
				Log.d("AUTH", "Carga de datos de usuario: " + da.toString());

				return da;
			} else {
				Log.d("AUTH", "Carga de datos de usuario, el usuario no estaba autenticado");

				return new DatosAutenticacion();
			}
		} else {
			Log.e("AUTH", "Intento de acceso a las preferencias en una actividad no inicializada.");
			return new DatosAutenticacion();
		}
	}
}
