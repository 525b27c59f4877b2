/*
 * Shows a login form and checks that both the user and password fields have text before passing
 * them to the login controller. The AlertDialog is built from a layout. Once it is shown, its
 * positive button gets its own click handler, so a failed check leaves the dialog open. Only when
 * both fields are filled does it dismiss itself and call solicitarLogin. The controller reaches
 * the fragment only through newInstance, because it is kept in a field and never put in the
 * arguments bundle.
 */
package es.selrador.gabi.cliente.autenticacion.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import es.selrador.gabi.R;
import es.selrador.gabi.cliente.autenticacion.LoginController;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

public class LoginDialog extends DialogFragment
{

    /**
     * Set only by newInstance and not saved in the arguments, so a fragment recreated by the
     * system has it null.
     */
    private LoginController loginController;

    static public LoginDialog newInstance(LoginController loginController)
    {
        LoginDialog dialogo = new LoginDialog();

        // The bundle stays empty; all state the dialog needs travels in fields.
        Bundle args = new Bundle();
        dialogo.setArguments(args);
        dialogo.loginController = loginController;

        return dialogo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.login_dialog, null));

        builder.setTitle(R.string.login_titulo);

        builder.setCancelable(true).setNegativeButton(R.string.cancelar,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // This listener is deliberately empty: the real handler is attached in onShow, so a click
        // with invalid input does not close the dialog.
        builder.setPositiveButton(R.string.login_titulo,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        final AlertDialog dialog = builder.create();

        // El boton de aceptar se engancha al mostrarse para validar sin cerrar el dialogo
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                // The positive button is fetched inside onShow, once the dialog has been shown and
                // its buttons exist; setting a View listener on it replaces the builder's default
                // click handling, which would close the dialog.
                Button b = ((AlertDialog) dialog)
                        .getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        botonAceptarAccion((AlertDialog) dialog);
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Este metodo gestiona la validacion de login antes de cerrarlo y acceder a
     * la aplicacion. Para ello es necesario tocar los internals del alert
     * dialog y enganchar el boton.
     * 
     * @param dialog
     */
    private void botonAceptarAccion(AlertDialog dialog) {
        final EditText loginText = (EditText) dialog
                .findViewById(R.id.loginEditText);
        final EditText pwdText = (EditText) dialog.findViewById(R.id.pwdEditText);

        // Each field is checked on its own, so every empty field gets the red hint; for example,
        // an empty user with a filled password marks only the user field.
        if (loginText.getText().length() == 0) {
            /* do validation */
            loginText.setHintTextColor(getActivity().getResources().getColor(
                    R.color.validation_failed));

            loginText.setHint(R.string.login_campo_obligatorio);

        }

        if (pwdText.getText().length() == 0) {
            pwdText.setHintTextColor(getActivity().getResources().getColor(
                    R.color.validation_failed));
            pwdText.setHint(R.string.login_campo_obligatorio);
            pwdText.setTypeface(Typeface.DEFAULT);
        }

        // The emptiness test is repeated after marking the hints. If either field is empty the
        // dialog stays open and nothing is sent.
        if (loginText.getText().length() == 0
                || pwdText.getText().length() == 0) {

            /* do nothing */
        } else {
            String login = FormularioHelper.leerTexto(loginText);
            String pwd = FormularioHelper.leerTexto(pwdText);
            Log.d("AUTH", "Login con los datos: " + login);
            // The dialog is closed before the controller is asked to log in, so the request starts
            // with the form already gone.
            dismiss();
            loginController.solicitarLogin(login, pwd);
            /* cerrar el dialog y el login */
        }
    }

    @Override
    public void onPause()
    {
        // The dialog is dismissed on every pause, so it is not restored after a rotation or a
        // return to the app, and the login flow must show it again.
        dismiss();
        super.onPause();
    }

}
