/*
 * Lets the user pick a pen width from three radio buttons, keeping the choice in the default
 * shared preferences under "penSizePref". When the view is built, the stored value, or
 * "pen_medium" if none is stored, checks the matching button. Each later change writes the new
 * value, passes it to the host activity if that activity implements AnchosDialogEditListener, and
 * closes the dialog.
 */
package es.selrador.gabi.layout.dibujo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.fragment.GabiDialogFragment;

import roboguice.inject.InjectView;

public class AnchosDialog extends GabiDialogFragment implements OnCheckedChangeListener {
    @InjectView(R.id.radioGroupAnchos) private RadioGroup radioGroup;
    @InjectView(R.id.radioSmall) private RadioButton radioSmall;
    @InjectView(R.id.radioMedium) private RadioButton radioMedium;
    @InjectView(R.id.radioLarge) private RadioButton radioLarge;
    
    public AnchosDialog() {
    }

    /** Crea una instancia del fragmento con argumentos vacíos */
    public static AnchosDialog newInstance() {
        AnchosDialog f = new AnchosDialog();

        // Supply arguments as an argument for the fragment.
        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ancho_dibujo_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pone el título del diálogo.
        getDialog().setTitle(R.string.ancho_titulo);

        // Recupera el ancho default de las preferencias
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A stored value other than the three known ones leaves every button unchecked.
        String currentWidth = sharedPreferences.getString("penSizePref", "pen_medium");

        if ("pen_small".equals(currentWidth)) {
            radioSmall.setChecked(true);
        } else if ("pen_medium".equals(currentWidth)) {
            radioMedium.setChecked(true);
        } else if ("pen_large".equals(currentWidth)) {
            radioLarge.setChecked(true);
        }

        // The listener is attached only after the initial button is checked; attached earlier,
        // that setChecked call would fire onCheckedChanged, rewrite the preference and dismiss the
        // dialog as soon as it opens.
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int checkedId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String newSize = null;
        // The ids map back to the same three strings read in onViewCreated, so the next opening
        // checks the button picked now.
        switch (checkedId) {
        case R.id.radioSmall:
            newSize = "pen_small";
            break;
        case R.id.radioMedium:
            newSize = "pen_medium";
            break;
        case R.id.radioLarge:
            newSize = "pen_large";
            break;
        }

        // commit writes synchronously, so the value is stored before the activity is notified.
        sharedPreferences.edit().putString("penSizePref", newSize).commit();

        // Devuelve el ancho seleccionado a la actividad si implementa el listener
        if (AnchosDialogEditListener.class.isInstance(getActivity())) {
            AnchosDialogEditListener listener = (AnchosDialogEditListener) getActivity();
            listener.onFinishEditAnchoDialog(newSize);
        }

        // One selection is enough to close the dialog.
        dismiss();
    }

    /**
     * Interfaz mediante la cual la actividad que invoque los anchos obtendrá el ancho seleccionado
     */
    public interface AnchosDialogEditListener {
        void onFinishEditAnchoDialog(String newSize);
    }
}
