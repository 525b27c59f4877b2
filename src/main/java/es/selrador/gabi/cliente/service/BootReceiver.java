package es.selrador.gabi.cliente.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receptor que se ejecuta al iniciarse el dispositivo.
 * Arranca la alarma que lanza periódicamente el servicio de subida de adjuntos.
 */
public class BootReceiver extends BroadcastReceiver {

	/**
	 * Any broadcast delivered here reschedules the repeating upload alarm; the intent itself is
	 * not inspected.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	    SubidaAdjuntosService.iniciarServicio(context);
	}
}
