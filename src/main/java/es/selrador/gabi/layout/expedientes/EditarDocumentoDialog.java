package es.selrador.gabi.layout.expedientes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.fragment.GabiDialogFragment;

/**
 * Dialog for editing the descripcion and observaciones of the document at position indice. interno
 * and confidencial are only shown as labels; they cannot be edited and are not sent back to the
 * listener.
 */
public class EditarDocumentoDialog extends GabiDialogFragment {
	
	/**
	 * Interfaz para definir la comunicación entre este diálogo y la actividad que lo muestra.
	 */
	public interface EditarDocumentoDialogListener {
		/**
		 * indice comes back exactly as given to newInstance, so the caller can find the document.
		 * An empty field arrives as "" rather than null.
		 */
		void onFinishEditDialog(int indice, String descripcion, String observaciones);
	}
	
	// Definimos las constantes de los bundles para recuperar el valor en onCreate.
	private static final String EDITAR_DOCUMENTO_INDICE = "EDITAR_DOCUMENTO_DIALOG_INDICE";
	private static final String EDITAR_DOCUMENTO_DESCRIPCION = "EDITAR_DOCUMENTO_DIALOG_DESCRIPCION";
	private static final String EDITAR_DOCUMENTO_OBSERVACIONES = "EDITAR_DOCUMENTO_DIALOG_OBSERVACIONES";
	private static final String EDITAR_DOCUMENTO_INTERNO = "EDITAR_DOCUMENTO_DIALOG_INTERNO";
	private static final String EDITAR_DOCUMENTO_CONFIDENCIAL = "EDITAR_DOCUMENTO_DIALOG_CONFIDENCIAL";
	
	// Variables con los valores de la descripción y las observaciones del documento.
	private int indice;
	private String descripcion;
	private String observaciones;
	private boolean interno;
	private boolean confidencial;
		
	/**
	 * The values travel in the arguments Bundle rather than in the constructor, so Android can
	 * rebuild the fragment with them after recreation.
	 */
	public static EditarDocumentoDialog newInstance(int indice, String descripcion, String observaciones, 
			boolean interno, boolean confidencial) {
		// Instanciamos el diálogo.
		EditarDocumentoDialog editarDocumento = new EditarDocumentoDialog();
		
		// Le asignamos los valores de la descripción y las observaciones al diálogo.
		Bundle argumentos = new Bundle();
		argumentos.putInt(EDITAR_DOCUMENTO_INDICE, indice);
		argumentos.putString(EDITAR_DOCUMENTO_DESCRIPCION, descripcion);
		argumentos.putString(EDITAR_DOCUMENTO_OBSERVACIONES, observaciones);
		argumentos.putBoolean(EDITAR_DOCUMENTO_INTERNO, interno);
		argumentos.putBoolean(EDITAR_DOCUMENTO_CONFIDENCIAL, confidencial);
		editarDocumento.setArguments(argumentos);
		
		// Devolvemos el diálogo.
		return editarDocumento;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without arguments the fields keep their defaults: 0, null and false.
		if (getArguments() != null) {
			indice = getArguments().getInt(EDITAR_DOCUMENTO_INDICE);
			descripcion = getArguments().getString(EDITAR_DOCUMENTO_DESCRIPCION, null);
			observaciones = getArguments().getString(EDITAR_DOCUMENTO_OBSERVACIONES, null);
			interno = getArguments().getBoolean(EDITAR_DOCUMENTO_INTERNO);
			confidencial = getArguments().getBoolean(EDITAR_DOCUMENTO_CONFIDENCIAL);
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Usar a clase Builder para facilitar a construcción do diálogo.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(R.string.editar_documento_dialogo_titulo);

		// Obter o layout inflater.
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Asignamos el layout determinado a la caja de diálogo.
		View contenido = inflater.inflate(R.layout.editar_documento_dialog, null);

		// Inflamos los EditText del formulario con los valores correspondientes a la descripción y las observaciones del documento.
		EditText edDescripcion = (EditText)contenido.findViewById(R.id.documentoEditDescripcion);
		edDescripcion.setText(descripcion);
		EditText etObservaciones = (EditText)contenido.findViewById(R.id.documentoEditObservaciones);
		etObservaciones.setText(observaciones);

		alertDialogBuilder.setView(contenido);
				
		TextView txtDocInterno = (TextView)contenido.findViewById(R.id.documentoEditInterno);
		TextView txtDocConfidencial = (TextView)contenido.findViewById(R.id.documentoEditConfidencial);
		
		// GONE, not INVISIBLE, so a hidden label takes no space in the layout.
		if (interno) {
			txtDocInterno.setVisibility(View.VISIBLE);;
		} else {
			txtDocInterno.setVisibility(View.GONE);;
		}
		
		if (confidencial) {
			txtDocConfidencial.setVisibility(View.VISIBLE);;
		} else {
			txtDocConfidencial.setVisibility(View.GONE);;
		}

		// Marcar como cancelábel.
		alertDialogBuilder.setCancelable(true);

		alertDialogBuilder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				botonCancelarAccion();
			}
		});

		alertDialogBuilder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				botonAceptarAccion();
			}
		});

		// Crear o diálogo segundo as operacións anteriores e devolvelo.
		AlertDialog dialog = alertDialogBuilder.create();

		return dialog;
	}
		
	private void botonAceptarAccion() {
		// Reads the views of the shown dialog, so edits made since onCreateDialog are picked up.
		EditText edDescripcion = (EditText)getDialog().findViewById(R.id.documentoEditDescripcion);
		this.descripcion = edDescripcion.getText().toString();
		EditText etObservaciones = (EditText)getDialog().findViewById(R.id.documentoEditObservaciones);
		this.observaciones = etObservaciones.getText().toString();
		
		// The edit is passed on only when the host activity implements the listener. Otherwise the
		// changes are dropped with the dialog.
		if (EditarDocumentoDialogListener.class.isInstance(getActivity())) {
			((EditarDocumentoDialogListener) getActivity()).onFinishEditDialog(indice, descripcion, observaciones);
		}
		dismiss();
	}

	private void botonCancelarAccion() {
		dismiss();
	}
	
}
