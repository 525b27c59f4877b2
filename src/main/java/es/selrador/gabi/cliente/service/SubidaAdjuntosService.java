/*
 * Uploads stored attachments to the server in the background each time a repeating alarm starts
 * this service. iniciarServicio schedules that alarm. Each start goes through onStartCommand to
 * handleIntent, which does one of two things: it saves new credentials into the default shared
 * preferences, or it takes a partial wake lock, checks connectivity and runs subirAdjunto. The
 * upload task walks the pending files in order, refreshes each attachment's credentials from those
 * preferences when the login matches, and deletes every file the server accepts. The static
 * mUploadingFlag is shared across starts, so that an alarm tick arriving mid-run does not launch a
 * second upload.
 */
package es.selrador.gabi.cliente.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.cliente.finalizacion.FinalizacionController;
import es.selrador.gabi.cliente.finalizacion.FinalizacionController.ResultadoSubirFotografia;
import es.selrador.gabi.model.db.Adjunto;
import es.selrador.gabi.model.db.AdjuntosService;

/**
 * Servicio que sube los ficheros cargados a la sede.
 */
public class SubidaAdjuntosService extends Service {

    private static final String SYNC_TAG = "SYNC";
    /**
     * Key for the login saved by a credentials update. The upload task only swaps fresh
     * credentials into an attachment whose stored login equals this value.
     */
    public static final String PREFS_LOGIN = "PREFS_LOGIN";
    // Preferencias con datos de autenticación
    public static final String PREFS_TOKEN = "PREFS_TOKEN";               // formato String
    public static final String PREFS_PERSONAL_ID = "PREFS_PERSONAL_ID";   // formato Long
    public static final String INTENT_ACTION_CONTADOR_ADJUNTOS = "INTENT_ACTION_CONTADOR_ADJUNTOS";
    public static final String INTENT_ACTION_ACTUALIZAR_CREDENCIALES = "INTENT_ACTION_ACTUALIZAR_CREDENCIALES";
    public static final String INTENT_ACTION_LOGOUT = "INTENT_ACTION_LOGOUT";
    public static final String EXTRAS_TOKEN = "EXTRAS_TOKEN";
    public static final String EXTRAS_PERSONAL_ID = "EXTRAS_PERSONAL_ID";
    public static final String EXTRAS_LOGIN = "EXTRAS_LOGIN";
    /**
     * Default returned when no personal id has been stored. The upload task treats this value as a
     * missing id and skips the credential refresh.
     */
    public static final Long invalidPersonalID=-1L;
	/**
	 * Static so the upload task can cancel the alarm that iniciarServicio schedules; the task
	 * builds the same one when that method has not run in this process.
	 */
	private static PendingIntent pendingIntentSubidaAdjuntos;
	/**
	 * Period of the attachment-counter broadcast alarm: 2 * 1000 ms, that is 2 seconds.
	 */
	private static final long SYNC_CONTADOR_ADJUNTOS_MS = 2 * 1000;
    // Cada cuánto se ejecuta la subida de ficheros cargados
	private static final long WAKE_UP_MS = 5 * 1000 ;
	/**
	 * Taken in handleIntent before an upload and released in onDestroy. A new start replaces any
	 * lock still held.
	 */
	private PowerManager.WakeLock mWakeLock;
    // Indica si se está subiendo un adjunto en este momento
	private static boolean mUploadingFlag = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		  // Only started through intents. Returning null means no client can bind to it.
		  return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Si se ha llamado al intent y no estamos ya intentando hacer una subida...
		if(intent != null) {
			// While an upload runs, only credential updates get through. Other starts, such as the
			// next alarm tick, are logged and dropped so that a second task does not begin walking
			// the same files.
			if( !mUploadingFlag || INTENT_ACTION_ACTUALIZAR_CREDENCIALES.equals(intent.getAction()))
				handleIntent(intent);
			else 
				Log.i(SYNC_TAG, "Llego el intent pero estamos intentando subir un archivo...");
		}
		// Si muere el servicio se volverá a tratar de arrancar
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the wake lock taken in handleIntent so the device may sleep once the service
		// stops.
		mWakeLock.release();
	}
	
	/**
	 * Intenta subir los adjuntos pendientes.
	 */
	private void subirAdjunto() {
	   // Network and file work runs off the main thread. A single doInBackground call handles
	   // every pending file in sequence.
	   AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {
				
		    // hacemos las subidas
			@Override
			protected Void doInBackground(Void... params) {
	            // Recuperamos todos los ficheros cargados pendientes.
	            // Importante: Todos los ficheros serán ejecutados en la misma tarea.
				String[] adjuntos = AdjuntosService.getInstance().load(SubidaAdjuntosService.this);
				// Empty queue: the flag is cleared and the service stops straight away, which also
				// releases the wake lock through onDestroy.
				if (adjuntos.length == 0) { 
					Log.i(SYNC_TAG, "No hay imágenes pendientes de subir.");  
					mUploadingFlag = false;
					stopSelf();
					return null;
				}
				Log.i(SYNC_TAG,"Recuperados " + adjuntos.length + "tras el load" );

				for (String nombreFichero : adjuntos) {
					// A null result means the file could not be read. The loop stops there, and
					// that file and the later ones wait for the next alarm run.
					Adjunto adjunto = AdjuntosService.getInstance().load(SubidaAdjuntosService.this, nombreFichero);
					if (adjunto == null) {
						// No se ha podido abrir el archivo
						Log.e(SYNC_TAG, "No se ha podido procesar el adjunto " + nombreFichero + ".");
						break;
					}
                    // Credentials are re-read for each file. A credentials update that arrives
                    // mid-run (it bypasses the flag) therefore applies to the files that follow.
                    SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(SubidaAdjuntosService.this);
                    String token = preferencias.getString(PREFS_TOKEN, null);
                    Long personalId = preferencias.getLong(PREFS_PERSONAL_ID, invalidPersonalID);
                    String usuario = preferencias.getString(PREFS_LOGIN,null);
                    // All three stored values must be present. Otherwise the attachment is sent
                    // with the credentials it was saved with.
                    if (   (usuario !=null)
                        && (personalId != invalidPersonalID)
                        && (token != null) ) {
                        // Only attachments saved under the same login get the new token and
                        // personal id. The other fields are copied from the attachment's stored
                        // data.
                        if (usuario.equals(adjunto.getDatosAutenticacion().getLogin())) {
                        adjunto.setDatosAutenticacion(
                                new DatosAutenticacion(
                                        usuario,
                                        adjunto.getDatosAutenticacion().getNombreGabinete(),
                                        adjunto.getDatosAutenticacion().getGabineteId(),
                                        personalId,
                                        adjunto.getDatosAutenticacion().getNombreGabinete(),
                                        token));
                        }
                    }
					ResultadoSubirFotografia resultadoUpload = FinalizacionController.subirFotografia(
							SubidaAdjuntosService.this, adjunto);
					// The stored file is removed only on COMPLETADO, so later runs do not resend
					// it. Any other result keeps it queued.
					if (resultadoUpload == ResultadoSubirFotografia.COMPLETADO) {
						Log.i(SYNC_TAG, "Adjunto subido con Ã©xito.");
						AdjuntosService.getInstance().remove(SubidaAdjuntosService.this, nombreFichero, adjunto);
					} 
					else {
						// An authentication failure cancels the repeating alarm and broadcasts
						// INTENT_ACTION_LOGOUT. Uploads only resume once iniciarServicio schedules
						// the alarm again.
						if(resultadoUpload == ResultadoSubirFotografia.ERRO_AUTENTICACION) {
							Log.e(SYNC_TAG, "Archivo:" + nombreFichero + "no subido.\n" +
									"El usuario no estÃ¡ autenticado, se para la subida de adjuntos y se desloguea.");
							AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
							// An intent built with the same component, request code 0 and flags
							// matches the scheduled one, which is what lets cancel find the alarm.
							if (pendingIntentSubidaAdjuntos == null) {
								pendingIntentSubidaAdjuntos = PendingIntent.getService(SubidaAdjuntosService.this, 0,
										new Intent(SubidaAdjuntosService.this, SubidaAdjuntosService.class), PendingIntent.FLAG_IMMUTABLE);
							}
							alarmManager.cancel(pendingIntentSubidaAdjuntos);
							Intent logoutIntent = new Intent(INTENT_ACTION_LOGOUT);
							sendBroadcast(logoutIntent);
							stopSelf();
							break;
						}
						// A generic error stops the loop. This file and the remaining ones stay
						// queued for the next alarm.
						if(resultadoUpload == ResultadoSubirFotografia.ERRO) {
							Log.e(SYNC_TAG, "Se ha producido un error al intentar subir el adjunto " + nombreFichero + ".");
							break;
						}
					}
				}
				// Reached when the loop finishes or breaks. Clearing the flag lets the next alarm
				// tick start a new run.
				mUploadingFlag = false;
				stopSelf();
				return null;
			}
			
			// Runs on the main thread after the background work returns, stopping the service once
			// more.
			@Override
			protected void onPostExecute(Void result) {
	            // liberamos el servicio
				stopSelf();
			};
		};
		
		task.execute();
	}
	
	/**
	 * Actualiza las credenciales guardadas o lanza la subida de los adjuntos pendientes.
	 */
	private void handleIntent(Intent intent) {
        // A credentials update only rewrites preferences and never starts an upload. For example,
        // an intent carrying EXTRAS_TOKEN and EXTRAS_LOGIN but no EXTRAS_PERSONAL_ID stores 0 as
        // the id, because Bundle.getLong defaults to 0.
        if(INTENT_ACTION_ACTUALIZAR_CREDENCIALES.equals(intent.getAction())) {
            SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = preferencias.edit();
            editor.putString(PREFS_TOKEN, intent.getExtras().getString(EXTRAS_TOKEN));
            editor.putLong(PREFS_PERSONAL_ID, intent.getExtras().getLong(EXTRAS_PERSONAL_ID));
            editor.putString(PREFS_LOGIN,intent.getExtras().getString(EXTRAS_LOGIN));
            // commit writes synchronously, so an upload task reading the preferences afterwards
            // sees the new values.
            editor.commit();
            return;
        }
		// Mantiene el teléfono despierto
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// The lock from an earlier start is released first, so this service holds one lock at a
		// time.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "xtapp:SYNC");
		mWakeLock.acquire();
		
		// Comprueba si hay una conexión activa
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active, connected network the service stops without uploading. The flag is still
        // false, so the next alarm tries again.
        if( cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected() ) {
            Log.i(SYNC_TAG, "No hay conexiÃ³n disponible.");
            stopSelf();
            return;
        }
      
		// Sube el adjunto
		mUploadingFlag = true;
		// The flag is set before the task launches, so alarm ticks that arrive during the run are
		// dropped by onStartCommand.
		subirAdjunto();
	}
	
	/**
	 * The first run is WAKE_UP_MS (5 s) after the call, then it repeats every WAKE_UP_MS and wakes
	 * the device. The timing is inexact, so the system may batch runs. Calling this again with the
	 * matching PendingIntent replaces the existing alarm.
	 */
	public static void iniciarServicio(Context context) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		pendingIntentSubidaAdjuntos = PendingIntent.getService(context, 0,
				new Intent(context, SubidaAdjuntosService.class), PendingIntent.FLAG_IMMUTABLE);
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + WAKE_UP_MS, WAKE_UP_MS, pendingIntentSubidaAdjuntos);
	}
	
	/**
	 * Cancels any earlier counter alarm, then broadcasts INTENT_ACTION_CONTADOR_ADJUNTOS roughly
	 * every 2 seconds, starting 2 seconds from now.
	 */
	public static void iniciarAlarmaRefrescarContadorAdjuntos(Context context) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, 
				new Intent(INTENT_ACTION_CONTADOR_ADJUNTOS), PendingIntent.FLAG_IMMUTABLE);
		alarmManager.cancel(pendingIntent);
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
				SystemClock.elapsedRealtime() + SYNC_CONTADOR_ADJUNTOS_MS, SYNC_CONTADOR_ADJUNTOS_MS, pendingIntent);
	}    
	
}
