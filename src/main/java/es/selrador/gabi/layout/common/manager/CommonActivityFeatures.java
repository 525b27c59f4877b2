package es.selrador.gabi.layout.common.manager;

/**
 * Características comunes que deben tener las actividades de la app.
 * 
 */
public interface CommonActivityFeatures {

    DialogManager getDialogManager();
    
	/**
	 * DialogManager casts its activity to this type and checks this flag before dismissing the
	 * spinner.
	 */
	boolean estaFinalizando();
}
