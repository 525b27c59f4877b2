package es.selrador.gabi.layout.common;

import android.os.Bundle;
import android.util.Log;

import es.selrador.gabi.layout.common.manager.CommonActivityFeatures;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.model.db.TabletService;

import roboguice.activity.RoboFragmentActivity;

/**
 * ActividadFragment base a la que acude toda la aplicación para obtener elementos comunes como por ejemplo el Manager de diálogos o el recurso al modelo.
 */
public class GabiFragmentActivity extends RoboFragmentActivity implements CommonActivityFeatures {

	private TabletService tabletService;

	protected DialogManager dialogManager = new DialogManager(this);

	private boolean estaFinalizando = false;

	@Override
	public DialogManager getDialogManager() {
		return dialogManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("PLINPER", "Carga de modelo...");
		// Loads the model for every new instance; getTabletService returns null until this has
		// run.
		tabletService = TabletService.getInstance(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Tries again if the model was not loaded at creation, so later calls get a value whenever
		// getInstance can provide one.
		if (tabletService == null)
		{
			Log.w("PLINPER", "Modelo no cargado en onResume...");
			tabletService = TabletService.getInstance(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saves the model each time the activity leaves the foreground. The check skips the save
		// if the model never loaded.
		if (tabletService != null)
		{
			tabletService.save(this);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The flag is set before super.onDestroy so code running during teardown already sees it
		// as true.
		estaFinalizando = true;
		super.onDestroy();
	}

	@Override
	public boolean estaFinalizando()
	{
		return estaFinalizando;
	}

	/**
	 * Recuperación del modelo de datos
	 */
	public TabletService getTabletService() {
		return tabletService;
	}
}
