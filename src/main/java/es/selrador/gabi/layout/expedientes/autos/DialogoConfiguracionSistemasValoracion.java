/*
 * Shows a dialog listing the valuation-system configurations that apply to an intervention's case,
 * so the user can pick one and hand it back to the valuation form. onCreate takes a company id or,
 * failing that, a client id from the case. It queries EntornoDb for matching configurations of the
 * given valuation system and builds one table row per result through addConfiguracion,
 * highlighting the configuration already set on the intervention's car valuation. Choosing a row
 * calls the form's onUsarConfiguracionSistemaValoracion and closes the dialog; with no matches, a
 * separate empty layout with a single close button is shown.
 */
package es.selrador.gabi.layout.expedientes.autos;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;
import es.selrador.gabi.R;
import es.selrador.gabi.model.db.EntornoDb;

import java.util.List;

/**
 * Selector de configuraciones de valoración por sistema de valoración.
 */
public class DialogoConfiguracionSistemasValoracion extends Dialog {

    /**
     * The intervention supplies both the case used to filter configurations and the car valuation
     * whose current configuration gets highlighted.
     */
    private Intervencion i;
    private FormularioAutosValoracion mForm;

    private SistemaValoracion sistemaValoracion;

    public DialogoConfiguracionSistemasValoracion(Intervencion i, FormularioAutosValoracion mForm,
                                                  SistemaValoracion sistemaValoracion) {

        // The dialog is bound to the form's activity, so the form must already be attached to an
        // activity when this constructor runs.
        super(mForm.getActivity());
        this.i = i;
        this.mForm = mForm;
        this.sistemaValoracion = sistemaValoracion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(mForm.getActivity().getResources().getString(R.string.escoger_configuracion_sistema_valoracion));

        // At most one of these ids gets set: the company wins, and the client id is used only when
        // the case has no company; both stay null when there is no case.
        Long companiaId = null;
        Long clienteId = null;

        Expediente expediente = i.getExpediente();

        if (expediente != null && i.getExpediente().getCompania() != null) {

            companiaId = i.getExpediente().getCompania().getId();

        } else if (i.getExpediente() != null && i.getExpediente().getCliente() != null) {

            clienteId = i.getExpediente().getCliente().getId();
        }

        // isEmpty is called on the result directly, so this lookup must return a list, possibly
        // empty, never null.
        List<ConfiguracionSistemaValoracion> listaConfiguraciones =
                EntornoDb.getInstance(getContext()).findConfiguraciones(sistemaValoracion, companiaId, clienteId);

        // The layout depends on whether anything matched, and each layout has its own close button
        // id.
        if (!listaConfiguraciones.isEmpty()) {

            setContentView(R.layout.formulario_autos_valoracion_dialogo_configuracion_sistemas_valoracion);
            TableLayout tlConfiguracionesSistemasValoracion = (TableLayout) findViewById(R.id.tablaConfiguracionSistemasValoracion);

            // Read once before the loop; rows are compared to it by id rather than by reference,
            // so a separately loaded object with the same id is still highlighted.
            final ConfiguracionSistemaValoracion configuracionActualValoracion = i.getValoracionAutos().getConfiguracionSistemaValoracion();

            for (final ConfiguracionSistemaValoracion configuracion : listaConfiguraciones) {

                // Para determinar visualmente si la fila es o no la configuración activa
                boolean esConfiguracionActualValoracion = (configuracionActualValoracion != null
                                        && configuracionActualValoracion.getId().equals(configuracion.getId()));

                addConfiguracion(tlConfiguracionesSistemasValoracion, configuracion, esConfiguracionActualValoracion);
            }

            // In the list layout the close button is the buttonCancel view; it only dismisses,
            // leaving the current configuration unchanged.
            Button buttonOk = (Button) findViewById(R.id.buttonCancel);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });

        } else {

            // Nothing to choose here: the single buttonOk only closes the dialog.
            setContentView(R.layout.formulario_autos_valoracion_dialogo_configuracion_sistemas_valoracion_vacio);

            Button buttonOk = (Button) findViewById(R.id.buttonOk);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Inflates one row, fills the name and the values of getCustomerIdGTI and getUserIdGTI, and
     * appends it to the table; onCreate calls it once per configuration, in list order.
     */
    public void addConfiguracion(TableLayout table, final ConfiguracionSistemaValoracion configuracion, boolean activo) {

        View row = LayoutInflater.from(mForm.getActivity()).inflate(R.layout.formulario_autos_valoracion_fila_configuracion, null);

        // Este color de fondo indica que es la configuración de valoración activa
        if (activo)
           row.setBackgroundColor(table.getResources().getColor(R.color.background_destacado));

        TextView confValoracionNombre = (TextView) row.findViewById(R.id.confValoracionNombre);
        TextView confValoracionIDCliente = (TextView) row.findViewById(R.id.confValoracionIDCliente);
        TextView confValoracionIDUsuario = (TextView) row.findViewById(R.id.confValoracionIDUsuario);
        Button buttonEscogerConfValoracion = (Button) row.findViewById(R.id.buttonEscogerConfValoracion);

        confValoracionNombre.setText(configuracion.getNombre());
        confValoracionIDCliente.setText(configuracion.getCustomerIdGTI());
        confValoracionIDUsuario.setText(configuracion.getUserIdGTI());


        // configuracion is final and captured per call, so each row's button reports its own item;
        // the form is notified first, then the dialog closes.
        buttonEscogerConfValoracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mForm.onUsarConfiguracionSistemaValoracion(configuracion);
                dismiss();
            }
        });

        table.addView(row);
    }



}
