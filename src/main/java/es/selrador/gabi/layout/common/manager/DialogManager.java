package es.selrador.gabi.layout.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.fragment.GabiDialogFragment;

/**
 * Administración de diálogos de interfaz.
 * 
 */
public class DialogManager {

    /**
     * The activity must also implement CommonActivityFeatures, because hideProgressDialog casts it
     * to that type without a check.
     */
    private Activity activity;

    private AlertDialog dialogoErorInternet;
    private ProgressDialog progressDialog;

    public DialogManager(Activity activity) {
        this.activity = activity;
    }

    /** Muestra diálogo de progreso (spinner) con el mensaje pasado */
    public void showProgressDialog(final int resid) {
        showProgressDialog(activity.getString(resid));
    }

    /** Muestra diálogo de progreso (spinner) con el mensaje pasado */
    public void showProgressDialog(final String mensaje) {

        Log.d("IU", "Mostrar diálogo progreso: " + mensaje);
        // Runs on the UI thread, so callers on any thread can show or update the spinner. The
        // dialog is built once and later calls reuse it with the new message.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(activity, null, mensaje, true);
                } else {
                    progressDialog.setMessage(mensaje);
                }
                progressDialog.show();
            }
        });
    }

    /** Oculta diálogo de progreso (spinner) */
    public void hideProgressDialog() {

        Log.d("IU", "Ocultar diálogo progreso.");
        // While the activity is finishing, nothing is posted and the spinner is left as it is.
        // The dialog is looked up on the UI thread, after any show posted before this call.
        if (!((CommonActivityFeatures) activity).estaFinalizando()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog != null) progressDialog.dismiss();
                }
            });
        }
    }

    /** Muestra diálogo de error de conexión a internet */
    public void mostrarErrorInternet() {

        // The error dialog replaces any spinner that is still running.
        hideProgressDialog();
        // Built once per manager and reused. The isShowing check stops repeated errors from
        // showing the same dialog twice.
        if (dialogoErorInternet == null) {
            dialogoErorInternet = dialogoError(activity, activity.getString(R.string.sin_internet)).create();
        }
        if (!dialogoErorInternet.isShowing()) {
            dialogoErorInternet.show();
        }
    }

    /** Dialogo de visita pechada */
    public static Builder dialogoVisitaPechada(Context context) {
    	return dialogoError(context, context.getString(R.string.visitaPechada));
    }
    
    /** Dialogo de visita bloqueada */
    public static Builder dialogoVisitaBloqueada(Context context) {
        return dialogoError(context, context.getString(R.string.visitaBloqueada));
    }

    /** Diálogo de error estándar, con un único botón */
    public static Builder dialogoError(Context context, int messageResId) {
        return dialogoError(context, context.getString(messageResId));
    }

    /** Diálogo de error estándar, con un único botón */
    public static Builder dialogoError(Context context, String mensaje) {

        // Web, email, phone and map addresses in the message become link spans.
        SpannableString spannablemensaje = new SpannableString(mensaje);
        Linkify.addLinks(spannablemensaje, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
                | Linkify.MAP_ADDRESSES);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the OK button is the only way the user can close it.
        builder.setMessage(spannablemensaje)
               .setCancelable(false)
               .setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                   }

               });
        return builder;
    }

    
    /** Diálogo informativo no cancelable, sin botones */
    public static Builder dialogoTexto(Context context, int resid) {

    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	// It has no buttons and cannot be cancelled, so the caller must dismiss it in code.
    	builder.setMessage(context.getText(resid)).setCancelable(false);
    	return builder;
    }

    /** Diálogo informativo no cancelable, sin botones */
    public static Builder dialogoTexto(Context context, String mensaje) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(mensaje).setCancelable(false);
        return builder;
    }

    /**
     * Diálogo de texto cancelable con un botón Cancelar que cierra el diálogo.
     */
    public static Builder dialogoTextoCancelable(Context context, int resid) {

    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setMessage(resid);
    	builder.setCancelable(true).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
    	    
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	        dialog.dismiss();
    	    }
    	});
    	return builder;
    }

    /**
     * Diálogo para confirmar la eliminación de un elemento.
     * Los ids corresponden al títulos y mensaje del diálogo
     */
    public static Builder dialogoConfirmarEliminar(Context context, Integer residTitulo, Integer resMensaje) {

    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	// Either id may be null. The dialog is then built without a title or without a message.
    	if (residTitulo != null) {
    	    builder.setTitle(residTitulo);
    	}
    	if (resMensaje != null) {
    	    builder.setMessage(resMensaje);
    	}

    	builder.setIconAttribute(android.R.attr.alertDialogIcon);
    	builder.setCancelable(true).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
    	    
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	        dialog.dismiss();
    	    }
    	});
    	return builder;
    }

    /**
     * Muestra un diálogo como un fragmento, asegurándose de que no haya instanciado más de uno al mismo tiempo.
     * Para ello borra las referencias a fragmentos con el mismo tag en el gestor de fragmentos.
     * El fragmento se muestra asociado a una transacción de fragmentos a la que se ha añadido al backstack.
     * @param fragmentManager Gestor de fragmentos de la actividad actual.
     */
    public static void mostrarDialogoUnico(FragmentManager fragmentManager, String TAG, GabiDialogFragment dialog) {
        
        // Removing the previous fragment and showing the new one go into one transaction, so both
        // happen together.
        FragmentTransaction ft = fragmentManager.beginTransaction();
                
        // Si existe, borra las referencias al anterior fragmento manteniendo un único fragmento por tag.
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }

        // Pressing back pops this transaction, which closes the dialog and restores any fragment
        // it removed.
        ft.addToBackStack(null);
        dialog.show(ft, TAG);
    }
}
