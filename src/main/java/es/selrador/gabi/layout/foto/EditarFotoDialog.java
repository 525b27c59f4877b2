/*
 * Shows a dialog for editing one photo's description and its principal and featured flags, and
 * reports the result to the host activity. newInstance packs the values into the fragment
 * arguments and onCreate copies them into fields. onCreateDialog builds an AlertDialog pre-filled
 * from those fields. The accept button reads the widgets back and calls EditarFotoDialogListener
 * on the activity. Both indexes are never used here and are returned unchanged, so the host can
 * find the photo again.
 */
package es.selrador.gabi.layout.foto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import es.selrador.gabi.R;

public class EditarFotoDialog extends DialogFragment {
   /**
    * Argument keys shared by newInstance and onCreate, so each key must be the same in both places
    * or the value comes back as its default.
    */
   private static final String EDIT_FOTO_DIALOG_INDEX_ADAPTER = "EDIT_FOTO_DIALOG_INDEX_ADAPTER";
   private static final String EDIT_FOTO_DIALOG_INDEX_FOTOGRAFIAS  = "EDIT_FOTO_DIALOG_INDEX_FOTOGRAFIAS";
   private static final String EDIT_FOTO_DIALOG_DESCRIPCION = "EDIT_FOTO_DIALOG_DESCRIPCION";
   private static final String EDIT_FOTO_DIALOG_ESPRINCIPAL = "EDIT_FOTO_DIALOG_ESPRINCIPAL";
   private static final String EDIT_FOTO_DIALOG_DESTACADA = "EDIT_FOTO_DIALOG_DESTACADA";
   private static final String EDIT_FOTO_DIALOG_ESDIBUJO = "EDIT_FOTO_DIALOG_ESDIBUJO";
   private int idxAdapter;
   private int idxFotografias;
   private String descripcionActual;
   private boolean esPrincipal;
   private boolean esDestacada;
   private boolean esDibujo;
   
   /**
    * The values travel through setArguments rather than a constructor, so a fragment that Android
    * recreates still finds them in getArguments.
    */
   public static EditarFotoDialog newInstance(int idxAdapter, int idxFotografias, String descripcion, boolean esPrincipal, boolean esDestacada, boolean esDibujo) {
       EditarFotoDialog f = new EditarFotoDialog();
       Bundle bundle = new Bundle();
       bundle.putInt    (EDIT_FOTO_DIALOG_INDEX_ADAPTER, idxAdapter);
       bundle.putInt    (EDIT_FOTO_DIALOG_INDEX_FOTOGRAFIAS, idxFotografias);
       bundle.putString (EDIT_FOTO_DIALOG_DESCRIPCION, descripcion);
       bundle.putBoolean(EDIT_FOTO_DIALOG_ESPRINCIPAL, esPrincipal);
       bundle.putBoolean(EDIT_FOTO_DIALOG_DESTACADA, esDestacada);
       bundle.putBoolean(EDIT_FOTO_DIALOG_ESDIBUJO, esDibujo);
       
       f.setArguments(bundle);

       return f;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       // Without arguments the fields keep their defaults: zero indexes, null description and all
       // flags false.
       if (getArguments() != null) {
           idxAdapter = getArguments().getInt(EDIT_FOTO_DIALOG_INDEX_ADAPTER);
           idxFotografias = getArguments().getInt(EDIT_FOTO_DIALOG_INDEX_FOTOGRAFIAS);
           descripcionActual = getArguments().getString(EDIT_FOTO_DIALOG_DESCRIPCION, null);
           esPrincipal = getArguments().getBoolean(EDIT_FOTO_DIALOG_ESPRINCIPAL);
           esDestacada = getArguments().getBoolean(EDIT_FOTO_DIALOG_DESTACADA);
           esDibujo = getArguments().getBoolean(EDIT_FOTO_DIALOG_ESDIBUJO);
       }
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
       builder.setTitle(R.string.editar_foto_dialogo_titulo);
       LayoutInflater inflater = getActivity().getLayoutInflater();
       View v = inflater.inflate(R.layout.editar_foto_dialog, null);
       
       ((EditText) v.findViewById(R.id.fotoEditDescripcion)).setText(descripcionActual);
       
       ViewGroup bloqueCambiarPrincipal = (ViewGroup) v.findViewById(R.id.bloqueCambiarPrincipal);
       // Drawings cannot be the principal photo, so the block is hidden here and
       // botonAceptarAccion also forces the flag to false.
       if (esDibujo) {
    	  bloqueCambiarPrincipal.setVisibility(View.GONE);
       }
       
       ((CheckBox) v.findViewById(R.id.fotoEditPrincipal)).setChecked(esPrincipal);
       ((CheckBox) v.findViewById(R.id.fotoEditDestacada)).setChecked(esDestacada);
       
       builder.setView(v);
       
       builder.setCancelable(true);   
       
       // Cancel only dismisses, so nothing reaches the listener and any edits are lost.
       builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                botonCancelarAccion();
            }      
       });              

       builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                botonAceptarAccion();
            }      
       });

       return builder.create();
   }
   
   private void botonAceptarAccion() {
       // Reads the views inflated in onCreateDialog through getDialog, so it must run only while
       // the dialog is showing.
       descripcionActual = ((EditText) getDialog().findViewById(R.id.fotoEditDescripcion)).getText().toString();
       CheckBox checkBox = (CheckBox) getDialog().findViewById(R.id.fotoEditPrincipal);
       // For a drawing the principal flag is always false, whatever the hidden checkbox holds.
       if(esDibujo){
    	   esPrincipal = false;
       }else{
    	   esPrincipal = checkBox.isChecked();
       }
       checkBox = (CheckBox) getDialog().findViewById(R.id.fotoEditDestacada);
       esDestacada = checkBox.isChecked();
       // If the host activity does not implement the listener, the edits are dropped and the
       // dialog still closes.
       if (EditarFotoDialogListener.class.isInstance(getActivity())) {
          ((EditarFotoDialogListener)getActivity()).onFinishEditDialog(idxAdapter, idxFotografias, descripcionActual, esPrincipal, esDestacada, esDibujo);
       }
       dismiss();
   }   

   private void botonCancelarAccion() { 
       this.dismiss();
   }
   
   /**
    * Implemented by the host activity, which receives the edited values together with both indexes
    * and esDibujo as they were passed in.
    */
   public interface EditarFotoDialogListener {
      void onFinishEditDialog(int idxAdapter, int idxFotografias, String description, boolean esPrincipal, boolean esDestacada, boolean esDibujo);
   }
}
