package es.selrador.gabi.layout.expedientes.autos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.fragment.GabiDialogFragment;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

/**
 *   Un diálogo sencillo a través del cual se  ponen los datos de un daño por catálogo
 *   Únicamente muestra un formulario y retorna
 */
public class DialogoDanoAutos extends GabiDialogFragment {

    /*
     *  Para usarse como listener
     */
    public interface DialogoDanoAutosListener {
    	/**
    	 * continuar is true when "add and continue" was pressed, and the dialog then stays open.
    	 */
    	void onDialogoDanoAutosPositiveClick(DanoAutos dano, boolean continuar);
    }

    /**
     * Controls the title, the positive button label and whether the neutral button exists at all.
     */
    private boolean creando = false;

    private DanoAutos dano;

    private DialogoDanoAutosListener mListener;

    private Spinner operacion;
    private Spinner trabajo;
    private TextView referencia;
    private TextView concepto;
    private TextView horas;
    private TextView material;
    private TextView importeTotal;


    public DialogoDanoAutos() {
       super();
    }

	/**
	 * The DanoAutos passed here is edited in place on accept. The listener receives that same
	 * instance, not a copy.
	 */
	public static DialogoDanoAutos newInstance(DanoAutos dano, DialogoDanoAutosListener mListener, boolean creando) {
    	DialogoDanoAutos f = new DialogoDanoAutos();
        f.dano = dano;
        f.mListener = mListener;
        f.creando = creando;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (rotation, recreation) without newInstance, so dano and the
        // listener are gone: it closes without building its dialog.
        if (mListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

         LayoutInflater inflater = getActivity().getLayoutInflater();
         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

         View formularioContainer = inflater.inflate(R.layout.dano_autos_modal, null);
         builder.setView(formularioContainer);

         // Los botones Aceptar y Continuar se enlazan en onStart(), así no cierran el diálogo por defecto

         builder.setCancelable(true)
               .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     dialog.cancel();
                  }
               });

         // A listener must be registered so the button is created. The real handler is attached in
         // onStart, which keeps AlertDialog from dismissing on its own.
         builder.setPositiveButton(this.creando ? R.string.boton_add : R.string.boton_edit,
                  new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                         // es procesado en onStart()
                      }
                  });


         // The neutral "add and continue" button exists only when creating.
         if (this.creando) {
            builder.setNeutralButton(R.string.boton_add_continue, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  // es procesado en onStart()
               }
            });
         }

         // Must run before builder.create(), because it sets the title on the builder.
         inicializarCampos(builder, formularioContainer, savedInstanceState);

         // Create the AlertDialog object and return it
         AlertDialog dialog = builder.create();
         // Al tocar fuera se queda abierto
         dialog.setCanceledOnTouchOutside(false);

         // El teclado queda oculto al abrir el diálogo
         dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );

         return dialog;
    }

    /*
     * Le bindeamos los botones que tienen especial funcionalidad.
     */

    @Override
    public void onStart()
    {
        super.onStart();    //super.onStart() is where dialog.show() is actually called on the underlying dialog, so we have to do it after this point

        AlertDialog dialog = (AlertDialog)getDialog();
        if(dialog != null)
        {
           // Accept saves, notifies the listener with continuar=false and then closes.
           Button postiveButton = (Button) dialog.getButton(Dialog.BUTTON_POSITIVE);
           postiveButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                      botonAceptarDano(false);
                      dismiss();  // salimos
                  }
               });

            // Each press writes the current fields into the same dano and passes that same
            // instance again. A listener keeping one entry per press must copy it.
            if (creando) {

               Button neutralButton = dialog.getButton(Dialog.BUTTON_NEUTRAL);
               if (neutralButton != null) {

                  neutralButton.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                        botonAceptarDano(true);
                        // No se sale en este punto

                     }
                  });
               }
            }
        }

    }


    /**
     * Order matters: the form is saved into dano before the listener sees it, and the toast
     * appears only when staying open.
     */
    protected void botonAceptarDano(boolean mantenerse)
    {
        gardarDano();

        // Hora de pasarle los valores y llamar al listener para que los meta al modelo
        mListener.onDialogoDanoAutosPositiveClick(this.dano, mantenerse);

        if (mantenerse) {
           // Mostramos un mensaje para informar al usuario
           Activity a = this.getActivity();

           Toast.makeText(a, a.getString(R.string.msg_boton_add_continue), Toast.LENGTH_LONG).show();
        }


    }


    /*
      Conecta con los campos asociados
     */
    private void forzarInyectarVistas(View rowView) {

       operacion = (Spinner) rowView.findViewById(R.id.operacion);
       trabajo = (Spinner) rowView.findViewById(R.id.trabajo);
       referencia = (TextView) rowView.findViewById(R.id.referencia);
       concepto = (TextView) rowView.findViewById(R.id.concepto);
       horas = (TextView) rowView.findViewById(R.id.horas);
       material = (TextView) rowView.findViewById(R.id.importeMaterial);
       importeTotal = (TextView) rowView.findViewById(R.id.importeTotal);

       /*
        * Bindeamos los campos cíclicamente: desde el último se vuelve al primero
        */
       referencia.setNextFocusDownId(concepto.getId());
       concepto.setNextFocusDownId(horas.getId());
       horas.setNextFocusDownId(material.getId());
       material.setNextFocusDownId(importeTotal.getId());
       importeTotal.setNextFocusDownId(referencia.getId());
    }

   /*
    * Carga en el formulario los datos del daño
    */

    private void inicializarCampos(AlertDialog.Builder builder, View formRootView, Bundle savedInstanceState) {

        // Returning here leaves the views unbound and the recalculation listeners unset, and the
        // title is never set.
        if (dano == null) {
            // Error, tiene q tener sus datos asociados
            Log.e("IU","DialogoDanoAutos no tiene un DanoAutos para inicializar");
            return;
        }

        builder.setTitle(this.getString(creando ? R.string.addDano : R.string.modificarDano));

        forzarInyectarVistas(formRootView);
        // Completar UI
        FormularioHelper.cubrirSpinner(operacion, DanoAutos.TipoOperacionDanoAutos.values(), true,  dano.getOperacion(), "TipoOperacionDanoAutos.");
        FormularioHelper.cubrirSpinner(trabajo, DanoAutos.TipoTarifaAutos.values(), true, dano.getTarifa(), "TipoTarifaAutos.");

        FormularioHelper.cubrirTexto(referencia, dano.getReferencia());
        FormularioHelper.cubrirTexto(concepto, dano.getDescripcion());
        FormularioHelper.cubrirDecimal(horas, dano.getTiempo());
        FormularioHelper.cubrirDecimal(material, dano.getImporte());

        // Shows the stored total until the first recalculation replaces it.
        FormularioHelper.cubrirDecimal(importeTotal, dano.getTotal());

        // Enlazadores para manejar la edición
        eventosCalculo();
    }

    /*
     Modificadores de los campos para poder recalcular el total en cualquier momento
  */
    private void eventosCalculo() {

        // Only a work-type change and focus changes on hours or material trigger a recalculation.
        // Changing the operation or typing alone does not.
        Spinner.OnItemSelectedListener onTrabajoSelectedListener = new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                actualizarCalculo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                actualizarCalculo();
            }
        };
        trabajo.setOnItemSelectedListener(onTrabajoSelectedListener);


        // Fires both when focus is gained and when it is lost.
        View.OnFocusChangeListener onFocus2Calcular = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                actualizarCalculo();
            }
        };
        horas.setOnFocusChangeListener(onFocus2Calcular);
        material.setOnFocusChangeListener(onFocus2Calcular);
    }

    /**
     * Hace nuestro cálculo en el final de precio
     * Para hacerlo tenemos que calcular sobre una variable no asociada
     * Carga la información en el importeTotal
     */

    private void actualizarCalculo() {

       // Pasamos a una estructura nuestra con el impacto
       DanoAutos pcalcular = new DanoAutos();
       // Calculates on a scratch copy so dano stays untouched until accept. dano must have an
       // impacto, since it is dereferenced just below.
       pcalcular.setImpacto(dano.getImpacto());
       // Cargamos los valores
       actualizaModel(pcalcular);
       // y ahora el por impacto para conseguir la tarifa
       ValoracionAutos valuser = pcalcular.getImpacto().getValoracion();
       // A missing valoracion is only logged. The calculation still runs with null.
       if ( valuser == null) {
          Log.e("UTIL","No se indica una tarifa válida para el cálculo de autos [DialogoDanoAutos.actualizarCalculo]");
       }
       // calcular, ahora en el pcalcular tenemos el resultado
       CalculoAutosHelper_TOMERGE.actualizarDano(pcalcular, valuser);
        // The result goes into the importeTotal field, which actualizaModel later reads back.
        FormularioHelper.cubrirDecimal(importeTotal, pcalcular.getTotal());

    }

    /**
     * Genera los datos a guardar
     */

    private void gardarDano() {
        if (dano == null) {
            // Error, tiene q tener sus datos asociados
            Log.e("IU","DialogoDanoAutos no tiene un DanoAutos para gardardano");
            return;
        }

        // Recalculating first means the total copied into dano on the next line is the freshly
        // calculated one, not whatever was shown before.
        actualizarCalculo();

        actualizaModel(this.dano);
    }

    /**
     * Transfiere los datos del panel al dato pasado por argumento
     */
    private void actualizaModel (DanoAutos pdano) {
       // volcamos los datos
       pdano.setOperacion((DanoAutos.TipoOperacionDanoAutos) operacion.getSelectedItem());
       // The spinners hold the enum values themselves, so the selected item is cast directly.
       pdano.setTarifa((DanoAutos.TipoTarifaAutos) trabajo.getSelectedItem());

       pdano.setReferencia(FormularioHelper.leerTexto(referencia) );
       pdano.setDescripcion(FormularioHelper.leerTexto(concepto));
       pdano.setTiempo(FormularioHelper.leerDecimal(horas));
       pdano.setImporte(FormularioHelper.leerDecimal(material));

       // The total comes from the field, so it is whatever importeTotal currently displays.
       pdano.setTotal(FormularioHelper.leerDecimal(importeTotal));

    }
}
