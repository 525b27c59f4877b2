/*
 * Lets a user who has already entered a login pick one of several GabineteUsuario entries to
 * finish logging in. newInstance stores the controller, login and list in fields. onCreateDialog
 * shows the login read-only and fills a spinner with each entry's name in list order. The OK
 * button maps the selected spinner position back to the same index in the list and passes that
 * entry to LoginController.login. The dialog is not cancelable, so OK is its only way to close.
 */
package es.selrador.gabi.cliente.autenticacion.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.login.GabineteUsuario;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.autenticacion.LoginController;

import java.util.ArrayList;
import java.util.List;

public class SelectorGabineteDialog extends DialogFragment
{

    private String login;
    private List<GabineteUsuario> gabinetes;
    private LoginController loginController;
    /**
     * Inflated layout, kept so the OK handler can read the spinner after the dialog is built.
     */
    private View mView;

    static public SelectorGabineteDialog newInstance(
            LoginController loginController,
            String login,
            List<GabineteUsuario> gabinetes)
    {
        SelectorGabineteDialog dialogo = new SelectorGabineteDialog();

        Bundle args = new Bundle();
        dialogo.setArguments(args);
        dialogo.login = login;
        dialogo.gabinetes = gabinetes;
        dialogo.loginController = loginController;

        return dialogo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (rotation, recreation) without newInstance, so gabinetes and the
        // controller are gone: it closes without building its dialog.
        if (gabinetes == null) {
            // Turning off showsDialog means onCreateDialog, which iterates gabinetes, is not
            // called for this empty instance.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        final LayoutInflater factory = LayoutInflater.from(getActivity());
        mView = factory.inflate(R.layout.selector_gabinete_dialog, null);

        // Back and outside touches do not close it; the only way out is the OK button.
        setCancelable(false);

        // El login ya no se puede editar
        final EditText loginText = (EditText) mView.findViewById(R.id.loginEditText);
        loginText.setText(login);
        loginText.setEnabled(false);

        final Spinner spinner = (Spinner) mView.findViewById(R.id.selectorGabinetes);

        // Names are added in list order, so spinner position N always corresponds to
        // gabinetes.get(N).
        List<String> gabinetesString = new ArrayList<String>();
        for (GabineteUsuario g : gabinetes) {

            gabinetesString.add(g.getNombre());
        }

        ArrayAdapter<String> teamsAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, gabinetesString);

        spinner.setAdapter(teamsAdapter);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.selector_gabinete_titulo))
                .setView(mView)
                .setPositiveButton(
                        R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {

                                botonAceptarAccion();
                            }

                        })
                .create();
    }

    private void botonAceptarAccion() {
        Spinner spinner = (Spinner) mView.findViewById(R.id.selectorGabinetes);
        // The position indexes gabinetes directly, relying on the adapter order; for example,
        // choosing the second name sends gabinetes.get(1) to the controller.
        int index = spinner.getSelectedItemPosition();
        Log.d("AUTH", "Escoge el gabinete: " + gabinetes.get(index));

        loginController.login(login, gabinetes.get(index));
        // The controller is called before dismiss, while the fragment still holds login and the
        // list.
        dismiss();
    }
}
