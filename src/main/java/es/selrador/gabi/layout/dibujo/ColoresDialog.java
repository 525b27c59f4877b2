package es.selrador.gabi.layout.dibujo;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.fragment.GabiDialogFragment;

import roboguice.inject.InjectView;

/**
 * Shows a fixed palette of twelve colours in two rows of six. A tap passes the colour to the host
 * activity and closes the dialog.
 */
public class ColoresDialog extends GabiDialogFragment {
    @InjectView(R.id.topRow) private TableRow topRow;
    @InjectView(R.id.bottomRow) private TableRow bottomRow;

    public ColoresDialog() {
    }

    /** Crea una instancia del fragmento con argumentos vacíos */
    public static ColoresDialog newInstance() {
        ColoresDialog f = new ColoresDialog();

        // Supply arguments as an argument for the fragment.
        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.colores_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setTitle(R.string.colores_titulo);

        // Colores disponibles:
        addColor(topRow, "#cccccc"); // gris
        addColor(topRow, "#0000ff"); // azul
        addColor(topRow, "#ffff00"); // amarillo
        addColor(topRow, "#ff3300"); // rojo
        addColor(topRow, "#33ff00"); // verde
        addColor(topRow, "#00ffff"); // azul claro

        // Each call appends a button at the end of the row, so the call order is the left-to-right
        // order on screen.
        addColor(bottomRow, "#000000"); // negro
        addColor(bottomRow, "#330066"); // morado
        addColor(bottomRow, "#ff9900"); // naranja
        addColor(bottomRow, "#996600"); // marrón
        addColor(bottomRow, "#006600"); // verde oscuro
        addColor(bottomRow, "#ff00ff"); // rosa
    }

    private void addColor(TableRow row, String hexColorString) {

        // Expects a #RRGGBB string. An invalid string makes parseColor throw
        // IllegalArgumentException while the view is being built.
        final int color = Color.parseColor(hexColorString);

        Button button = new Button(getActivity());

        // Both gradient stops use the same colour, which gives a solid fill.
        button.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { color,
                color }));

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Devuelve el color seleccionado a la actividad si implementa el listener
                if (ColoresDialogEditListener.class.isInstance(getActivity())) {
                    ColoresDialogEditListener listener = (ColoresDialogEditListener) getActivity();
                    listener.onFinishEditColorsDialog(color);
                }
                dismiss();
            }
        });

        row.addView(button);
    }

    /** Interfaz mediante la cual la actividad que invoque los colores obtendrá el color seleccionado */
    public interface ColoresDialogEditListener {
        void onFinishEditColorsDialog(int color);
    }
}
