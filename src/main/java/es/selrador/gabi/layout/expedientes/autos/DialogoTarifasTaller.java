/*
 * Shows a dialog for choosing a workshop rate to apply in the car valuation form. onCreate fills a
 * table from the firm's own rates when the TarifasPropiasGabinete object reports any, listing the
 * global rate followed by the per-company ones. Otherwise it uses the workshop's base rate and its
 * list of rates. addTarifa skips rates tied to a company other than companiaId, renders labour
 * prices and discounts in one row, and its choose button passes the rate to the form's
 * onUsarTarifa before closing.
 */
package es.selrador.gabi.layout.expedientes.autos;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.Tarifa;
import es.selrador.fcpw.plinper.model.maestras.taller.TarifaComun;
import es.selrador.fcpw.plinper.model.maestras.taller.TarifaTallerGabinete;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TarifasPropiasGabinete;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

/**
 * Selector de Tarifas de Taller.
 */
public class DialogoTarifasTaller extends Dialog {

    private FormularioAutosValoracion mForm;
    private Taller mTaller;
    private TarifasPropiasGabinete tarifas;
    /**
     * Company of the case; addTarifa hides rates belonging to any other company. When this is
     * null, every rate carrying a company id is hidden, because equals(null) is false.
     */
    private Long companiaId;

    public DialogoTarifasTaller(FormularioAutosValoracion mForm, Taller mTaller,
                                TarifasPropiasGabinete tarifas, Long companiaId) {

        super(mForm.getActivity());
        this.mForm = mForm;
        this.mTaller = mTaller;
        this.tarifas = tarifas;
        this.companiaId = companiaId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.formulario_autos_valoracion_dialogo_tarifas);

        setTitle(mForm.getActivity().getResources().getString(R.string.escoger_tarifa));

        TableLayout tbTarifas = (TableLayout) findViewById(R.id.tablaTarifas);

        // The firm's own rates take priority: the workshop's rates are listed only when tarifas is
        // null or reports none.
        if (tarifas != null && tarifas.getHayTarifas()) {

            // getGlobal goes straight to addTarifa, which calls getCompania on it, so it must not
            // be null whenever getHayTarifas is true.
            addTarifa(tbTarifas, tarifas.getGlobal());

            if (tarifas.getCompanias() != null) {

                for (TarifaTallerGabinete t : tarifas.getCompanias()) {
                    addTarifa(tbTarifas, t);
                }
            }

        } else {

            // Fallback order is the base rate first, then the workshop's other rates; both still
            // pass through the company filter in addTarifa.
            Tarifa tarifaBase = mTaller.getTarifaBase();
            if (tarifaBase != null) {
                addTarifa(tbTarifas, tarifaBase);
            }

            if (mTaller.getTarifas() != null) {

                for (Tarifa t : mTaller.getTarifas()) {
                    addTarifa(tbTarifas, t);
                }
            }
        }

        // This button only dismisses; no rate is passed back to the form.
        Button buttonOk = (Button) findViewById(R.id.buttonCancel);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Takes any TarifaComun, so both the firm's TarifaTallerGabinete entries and the workshop's
     * Tarifa entries share this row layout.
     */
    public void addTarifa(TableLayout table, final TarifaComun tarifa) {

        // Example: with companiaId 7, a rate whose company id is 7 is shown, one with id 9 is
        // skipped, and one with no company or no company id is shown in every case.
        if (tarifa.getCompania() != null && tarifa.getCompania().getId() != null &&
                !tarifa.getCompania().getId().equals(companiaId)) {
            return;
        }

        View row = LayoutInflater.from(mForm.getActivity()).inflate(R.layout.formulario_autos_valoracion_fila_tarifa, null);

        TextView trfCompania = (TextView) row.findViewById(R.id.trfCompania);
        TextView trfNombre = (TextView) row.findViewById(R.id.trfNombre);
        TextView trfMoChapa = (TextView) row.findViewById(R.id.trfMoChapa);
        TextView trfMoMecanica = (TextView) row.findViewById(R.id.trfMoMecanica);
        TextView trfMoPintura = (TextView) row.findViewById(R.id.trfMoPintura);
        TextView trfDtoTotal = (TextView) row.findViewById(R.id.trfDtoTotal);
        TextView tfDtoMoNoPintura = (TextView) row.findViewById(R.id.tfDtoMoNoPintura);
        TextView tfDtoMoPintura = (TextView) row.findViewById(R.id.tfDtoMoPintura);
        TextView trfDtoMatNoPintura = (TextView) row.findViewById(R.id.trfDtoMatNoPintura);
        TextView trfDtoMatPintura = (TextView) row.findViewById(R.id.trfDtoMatPintura);
        TextView trfDtoFranquicia = (TextView) row.findViewById(R.id.trfDtoFranquicia);
        Button buttonEscoger = (Button) row.findViewById(R.id.buttonEscoger);

        // Rates without a company get an empty company cell instead of a null text.
        trfCompania.setText((tarifa.getCompania() != null) ? tarifa.getCompania().getNombre() : "");
        trfNombre.setText(tarifa.getNombre());
        // Labour prices are formatted as amounts with cubrirImporte, while the discount columns
        // use cubrirDecimal.
        FormularioHelper.cubrirImporte(trfMoChapa, tarifa.getMoChapa());
        FormularioHelper.cubrirImporte(trfMoMecanica, tarifa.getMoMecanica());
        FormularioHelper.cubrirImporte(trfMoPintura, tarifa.getMoPintura());
        FormularioHelper.cubrirDecimal(trfDtoTotal, tarifa.getDtoTotal());
        FormularioHelper.cubrirDecimal(tfDtoMoNoPintura, tarifa.getDtoMONoPintura());
        FormularioHelper.cubrirDecimal(tfDtoMoPintura, tarifa.getDtoMOPintura());
        FormularioHelper.cubrirDecimal(trfDtoMatNoPintura, tarifa.getDtoMaterialNoPintura());
        FormularioHelper.cubrirDecimal(trfDtoMatPintura, tarifa.getDtoMaterialPintura());
        FormularioHelper.cubrirDecimal(trfDtoFranquicia, tarifa.getDtoFranquicia());

        // The form receives the rate before the dialog closes.
        buttonEscoger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mForm.onUsarTarifa(tarifa);
                dismiss();
            }
        });

        table.addView(row);
    }

}
