package es.selrador.gabi.layout.common;

import android.os.Bundle;
import android.util.Log;

import es.selrador.gabi.layout.common.manager.CommonActivityFeatures;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.model.db.TabletService;

/**
 * Actividad base a la que acude toda la aplicación para obtener elementos comunes como por ejemplo el Manager de diálogos o el recurso al modelo.
 */
public abstract class GabiMapActivity  extends GabiFragmentActivity implements CommonActivityFeatures {

	/**
	 * This private field belongs to this class alone. getTabletService and the pause save here use
	 * this field, not the one in GabiFragmentActivity.
	 */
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
		tabletService = TabletService.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Tries again if the model was not loaded at creation.
		if (tabletService == null)
		{
			tabletService = TabletService.getInstance(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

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
	@Override
	public TabletService getTabletService() {
		return tabletService;
	}

	/**
	 * Subclasses redraw their content here. reColocar is passed through as given.
	 */
	public abstract void actualizarLayout(boolean reColocar);
}
