/*
 * Main screen of the app, hosting the agenda list and map fragments and driving login, permissions
 * and server synchronisation. onCreate prepares the local database and loads stored credentials
 * before anything else runs, then asks for login if no user is stored. Both fragments are captured
 * in onAttachFragment and refreshed on the UI thread through actualizarLayout. The action bar
 * shows a count of pending attachment files, recounted when a broadcast arrives or the upload
 * service reports a change. A sync runs as a chain of asynchronous calls: version check,
 * re-authentication, environment, sending pending visits, agenda, upcoming agenda and
 * communications. Each step starts only from the previous step's success, and every failure ends
 * in listenerFailure.
 */
package es.selrador.gabi.layout.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.Entorno;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.ComunicacionesIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasProximas;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.agenda.AgendaController;
import es.selrador.gabi.cliente.autenticacion.LoginController;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.cliente.entorno.EntornoController;
import es.selrador.gabi.cliente.finalizacion.FinalizacionController;
import es.selrador.gabi.cliente.service.SubidaAdjuntosService;
import es.selrador.gabi.cliente.version.VersionController;
import es.selrador.gabi.layout.agenda.AgendaFragment;
import es.selrador.gabi.layout.agenda.ReordenarAgendaDialog;
import es.selrador.gabi.layout.common.GabiMapActivity;
import es.selrador.gabi.layout.common.VisitaView;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.expedientes.VisitasProximasActivity;
import es.selrador.gabi.model.custom.EntradaAgenda;
import es.selrador.gabi.model.db.AdjuntoUploadListener;
import es.selrador.gabi.model.db.AdjuntosService;
import es.selrador.gabi.model.db.ComunicacionesService;
import es.selrador.gabi.model.db.VisitasDb;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.RutasHelper;
import es.selrador.gabi.util.db.DataBaseHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * Receives the reorder dialog's finish callback and the attachment upload notifications, so it can
 * refresh the agenda and the pending-files counter.
 */
public class MainActivity extends GabiMapActivity implements ReordenarAgendaDialog.ReordenarAgendaDialogEditListener, AdjuntoUploadListener {

    /**
     * Built when the field is initialised, before onCreate, and used for interactive login, logout
     * and the logout broadcast.
     */
    protected final LoginController loginController = new LoginController(this);

    private AgendaFragment agendaFragment;
    private MapFragment mapFragment;
    private String versionName;
    private Menu menu;
    /**
     * Starts as an empty instance and is replaced by the stored credentials in
     * comprobarAutenticacion. limparAutenticacion resets it to a new empty instance, and every
     * menu and sync decision reads it.
     */
    private DatosAutenticacion datosAutenticacion = new DatosAutenticacion();

    public DatosAutenticacion getDatosAutenticacion() {
        return datosAutenticacion;
    }

    /**
     * Created anew in each onResume and unregistered in onPause, so it is registered only while
     * the activity is in the foreground.
     */
    private BroadcastReceiver mReceiver;


    /**
     * Nothing in the class reassigns this private flag, so refreshDatosServidor always takes the
     * version-check branch.
     */
    private boolean FLAG_COMPROBAR_VERSION = true;

    /**
     * Request code passed to startActivityForResult when the app's system settings screen is
     * opened.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to this class's
     * permission request.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Kept so the dialog can be dismissed once permissions are sorted out, or before it is
     * rebuilt.
     */
    private AlertDialog permissionsDialog;
    /**
     * Set to true after any denial and never reset here. From then on, each missing permission
     * leads to the explanatory dialog instead of a new system request.
     */
    private boolean permisosDenegados = false;

    /**
     * Creates the local database, then loads credentials, and only after that calls the base
     * onCreate. The stored user is therefore known before the base class or the layout does any
     * setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creamos la BBDD antes de comprobar la autenticación
        DataBaseHelper myDbHelper = new DataBaseHelper(this);
        // A failure to create the database is only logged, and startup continues with whatever
        // database exists.
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            Log.e("DB", "Error inicializando BD", ioe);
        } finally {
            // Closed in finally so the helper is released whether or not creation threw.
            myDbHelper.close();
        }

        // Also sends the loaded credentials to the attachment upload service.
        comprobarAutenticacion();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        try {
            // This value is compared with the server's version during sync. If the lookup fails it
            // stays null, the null check in refreshDatosServidor then fails, and every sync
            // attempt ends in the version mismatch dialog.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            getActionBar().setSubtitle(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PLINPER", "Non hai PackageInfo para o paquete con nome '" + getPackageName() + "'", e);
        }

        if (datosAutenticacion.estaAutenticado()) {
            Log.d("UTIL", "Autenticado como: " + datosAutenticacion.toString());
        } else {
            Log.d("UTIL", "Usuario no autenticado.");
            // With no stored user, login starts straight away.
            loginController.login();
        }


        // Registers this activity as the single upload listener, so onAdjuntoUploadChanged
        // recounts pending files.
        AdjuntosService.getInstance().setAdjuntoUploadListener(this);
    }


    /**
     * Checks the permissions in array order. At the first missing one without a reason to explain,
     * it requests the whole array and returns. Missing ones that need explaining only mark
     * shouldShowRationale. For example, on a first run with nothing granted, the request goes out
     * at CAMERA and the method returns. After a denial, every missing permission takes the
     * rationale path, and the dialog is shown instead.
     */
    private void checkAndRequestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_TASKS,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_PHONE_STATE
        };

        boolean shouldShowRationale = false;
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                // Once permisosDenegados is true, this condition holds for every missing
                // permission, so no new system request is made.
                if (permisosDenegados || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    shouldShowRationale = true;
                } else {
                    Log.d("PERMISSION", "SIN PERMISOS, SOLICITANDO");
                    // Requests the whole list, not just perm, so a single round asks for all the
                    // missing permissions.
                    ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE);
                    return; // Salimos de la función después de solicitar permisos
                }
            }
        }

        // Cerrar el diálogo si está abierto y ya no es necesario mostrarse
        if (permissionsDialog != null && permissionsDialog.isShowing()) {
            // Runs when nothing was requested. Any old dialog goes away, so a granted state clears
            // it and a still-missing state gets a freshly built one below.
            permissionsDialog.dismiss();
        }

        if (shouldShowRationale) {
            showPermissionsAlert();
        }
    }


    /**
     * An empty grantResults array, as when the request is interrupted, is ignored. A single denial
     * is enough to set permisosDenegados and re-run the check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean allPermissionsGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }

                if (allPermissionsGranted) {
                    Log.d("PERMISSION", "TODOS LOS PERMISOS CONCEDIDOS");
                } else {
                    Log.d("PERMISSION", "NO TODOS LOS PERMISOS CONCEDIDOS");
                    permisosDenegados = true;
                    // Because permisosDenegados is now true, this call cannot request again; it
                    // ends in showPermissionsAlert.
                    checkAndRequestPermissions();
                }
            }
        }
    }

    /**
     * Builds a non-cancellable explanation dialog whose only way forward is the settings button.
     * Cancelling closes it and immediately shows a new one, and the field always points at the
     * latest instance.
     */
    private void showPermissionsAlert() {
        // Crear un AlertDialog para informar al usuario sobre los permisos necesarios
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.permissions_needed_title));
        builder.setMessage(getResources().getString(R.string.permissions_needed_message));
        // The back key and outside touches cannot close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.permission_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (permissionsDialog != null && permissionsDialog.isShowing()) {
                    permissionsDialog.dismiss();
                }
                // Re-shows the same dialog, so cancelling does not let the user skip the
                // permissions.
                showPermissionsAlert();
            }
        });

        // Crear y mostrar el diálogo
        permissionsDialog = builder.create();
        // The reference stored just above lets checkAndRequestPermissions dismiss this dialog on a
        // later resume.
        permissionsDialog.show();
    }


    /**
     * Opens the system details screen for this package, built from a package: URI, so the user can
     * grant permissions by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // When the user returns, onResume runs checkAndRequestPermissions again and re-evaluates
        // what is granted.
        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

    /**
     * Assumes agendaFragment was already attached, since it is used without a null check. The
     * order is: reload and redraw the agenda, start the upload service, listen for broadcasts,
     * schedule the counter alarm, then check permissions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        agendaFragment.loadData();
        actualizarLayout(true);

        SubidaAdjuntosService.iniciarServicio(this);

        // The counter action only invalidates the menu, and the recount happens in
        // onPrepareOptionsMenu. The logout action hands off to the login controller with both
        // flags set.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("INTENT_ACTION_CONTADOR_ADJUNTOS".equals(intent.getAction())) {
                    invalidateOptionsMenu();
                } else if ("INTENT_ACTION_LOGOUT".equals(intent.getAction())) {
                    loginController.exitoLogout(true,true);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("INTENT_ACTION_CONTADOR_ADJUNTOS");
        intentFilter.addAction("INTENT_ACTION_LOGOUT");
        // Paired with unregisterReceiver in onPause. Registering in onResume without that pairing
        // would leak receivers across resumes.
        registerReceiver(mReceiver, intentFilter);

        SubidaAdjuntosService.iniciarAlarmaRefrescarContadorAdjuntos(this);

        // Runs on every resume, including the return from the settings screen, so permissions are
        // re-checked each time.
        checkAndRequestPermissions();
    }

    /**
     * onResume also calls actualizarLayout, so a restart refreshes the fragments twice.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        actualizarLayout(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Unregisters the receiver created in the matching onResume before the base class pauses.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    /**
     * Keeps references to the agenda and map fragments as the framework attaches them. Other
     * fragment types, such as the reorder dialog, are only logged.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment != null) {
            if (fragment instanceof AgendaFragment) {
                agendaFragment = (AgendaFragment) fragment;
            } else if (fragment instanceof MapFragment) {
                mapFragment = (MapFragment) fragment;
            }

            Log.d("PLINPER", "Attach de: " + fragment.getClass());
        }
    }

    /**
     * Keeps the menu for loadContadorAdjuntos and chooses the menu resource by login state. For
     * that reason, invalidateOptionsMenu after a login or logout swaps the whole menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;

        MenuInflater inflater = getMenuInflater();

        if (datosAutenticacion.estaAutenticado()) {
            inflater.inflate(R.menu.menu_main_user, menu);
        } else {
            inflater.inflate(R.menu.menu_main, menu);
        }
        // Must run after this.menu is assigned above, because loadContadorAdjuntos reads the
        // field.
        loadContadorAdjuntos();
        return true;
    }

    /**
     * Counts the files in the pending folder that pass the service's attachment filter and shows
     * the count on the action item. For example, 3 matching files give the text "3" and a visible
     * item. Does nothing if the current menu has no counter item.
     */
    private void loadContadorAdjuntos() {
        MenuItem itemContadorAdjuntos = menu.findItem(R.id.menu_contador_adjuntos);
        if (itemContadorAdjuntos != null) {
            Button contador = (Button) itemContadorAdjuntos.getActionView().findViewById(R.id.contador);

            // Stays 0 unless the folder listing succeeds, and that 0 drives the hide branch below.
            Integer numeroArchivosPendientes = 0;
            File ficheroRutaPendientes = RutasHelper.getRutaPendientes(this);
            if (ficheroRutaPendientes != null) {
                String ficherosPendientes[] = ficheroRutaPendientes.list(AdjuntosService.getInstance().getAdjuntoFilenameFilter());
                if (ficherosPendientes != null) {
                    numeroArchivosPendientes = ficherosPendientes.length;
                    if (numeroArchivosPendientes > 0) {
                        contador.setText(numeroArchivosPendientes.toString());
                        itemContadorAdjuntos.setVisible(true);
                    }
                }
            }

            // Covers a missing folder, a failed listing (File.list returns null) and an empty
            // folder; in all three cases the item is hidden.
            if (numeroArchivosPendientes <= 0) {
                itemContadorAdjuntos.setVisible(false);
            }
        }
    }

    /**
     * Runs after each invalidateOptionsMenu, and only for a logged-in user. It relabels the logout
     * entry and repeats the counter logic on the menu passed in.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (datosAutenticacion.estaAutenticado()) {
            MenuItem itemLogout = menu.findItem(R.id.menu_logout);

            if (itemLogout != null) {
                // Produces a label of the form "<display name> (<exit text>)" from the stored
                // display name and the string resource.
                itemLogout.setTitle(datosAutenticacion.getNombreMostrar() + " (" + getString(R.string.menu_login_salir) + ")");
            } else {
                Log.d("AUTH", "El usuario está autenticado pero el menú cargado no es  válido.");
            }

            MenuItem itemContadorAdjuntos = menu.findItem(R.id.menu_contador_adjuntos);
            if (itemContadorAdjuntos != null) {
                Button contador = (Button) itemContadorAdjuntos.getActionView().findViewById(R.id.contador);

                Integer numeroArchivosPendientes = 0;
                File ficheroRutaPendientes = RutasHelper.getRutaPendientes(this);
                if (ficheroRutaPendientes != null) {
                    String ficherosPendientes[] = ficheroRutaPendientes.list(AdjuntosService.getInstance().getAdjuntoFilenameFilter());
                    if (ficherosPendientes != null) {
                        numeroArchivosPendientes = ficherosPendientes.length;
                        if (numeroArchivosPendientes > 0) {
                            contador.setText(numeroArchivosPendientes.toString());
                            itemContadorAdjuntos.setVisible(true);
                        }
                    }
                }

                // The same hide rule as in loadContadorAdjuntos: a count of zero, a missing folder
                // or a failed listing hides the item.
                if (numeroArchivosPendientes <= 0) {
                    itemContadorAdjuntos.setVisible(false);
                }
            } else {
                Log.d("AUTH", "El usuario está autenticado pero el menú cargado no es  válido.");
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Each handled item returns true to consume the event. Unknown items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sync:
                refreshDatosServidor();
                return true;
            case R.id.menu_agendafutura:
                mostrarAgendaFutura();
                return true;
            case R.id.menu_login:
                loginController.login();
                return true;
            case R.id.menu_logout:
                loginController.logout();
                // Rebuilds the menu so onCreateOptionsMenu can choose the menu for the new login
                // state.
                invalidateOptionsMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void mostrarAgendaFutura() {
        startActivity(new Intent(this, VisitasProximasActivity.class));
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it posts to the UI thread, because
     * callers include network callbacks. The agenda is always refreshed; the map is refreshed only
     * when asked and when it is attached.
     */
    @Override
    public void actualizarLayout(final boolean refrescarMapa) {
        if (!estaFinalizando()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    agendaFragment.refreshData();

                    if (refrescarMapa && mapFragment != null) {
                        mapFragment.refreshData();
                    }
                }
            });
        }
    }

    /**
     * The first call creates the map fragment with -1, places it in R.id.mapa and ignores
     * entradaAgenda. Later calls only select the entry's id on the existing map. A null entry with
     * an existing map does nothing.
     */
    public void showTaller(EntradaAgenda entradaAgenda) {
        if (mapFragment == null) {
            // Assigned before the transaction commits, so a second call made before the attach
            // still sees a non-null map and does not add another.
            mapFragment = MapFragment.newInstance(-1);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.replace(R.id.mapa, mapFragment);
            ft.commit();
        } else if (entradaAgenda != null) {
            mapFragment.setCurrentSelected(entradaAgenda.getId());
        }
    }

    /**
     * Forwards the position to the agenda list so its selected row follows the map.
     */
    public void showVisitaTallerRow(int position) {
        agendaFragment.setSelectedVisitaTaller(position);
    }

    /**
     * A visitaId of -1 means "choose for me". The first visit of the agenda entry that can be
     * shown without a warning is used. If none qualifies, the method returns silently without
     * opening anything.
     */
    public void mostrarVisita(int entradaAgendaId, long visitaId) {
        Log.i("IU", "Cambiando a la entrada de agenda " + entradaAgendaId + " para la visita " + visitaId);

        VisitasDb visitasDb = getTabletService().getVisitasDb();

        Visita visita = null;
        if (visitaId == -1) {
            EntradaAgenda entradaAgenda = visitasDb.getEntradaAgendaById(entradaAgendaId);

            // Primera visita de la entrada que puede mostrarse sin aviso
            for (long idVisita : entradaAgenda.getVisitasIds()) {
                Visita visitaIterar = visitasDb.getVisitaById(idVisita);
                if (VisitaView.puedeMostrarseVisitaSinAviso(visitaIterar, visitasDb)) {
                    visita = visitaIterar;
                    break;
                }
            }

            if (visita == null) {
                return;
            }
        } else {
            visita = visitasDb.getVisitaById(visitaId);
        }

        // Replaces the -1 with the resolved id, so the extras always carry a real visit id. For
        // example, a call with (7, -1) whose first eligible visit is 42 starts VisitasActivity
        // with 7 and 42.
        visitaId = visita.getId();

        // The final check, which is given this activity, can stop the navigation even for an
        // explicitly requested visit.
        if (!VisitaView.puedeMostrarseVisita(this, visita, visitasDb)) return;

        Intent i = new Intent(this, VisitasActivity.class);
        i.putExtra("BUNDLE_ENTRADA_AGENDA_ID", entradaAgendaId);
        i.putExtra("BUNDLE_VISITA_ID", visitaId);
        startActivity(i);
    }

    /**
     * Removes any fragment already tagged "dialog" within the same transaction, so only one
     * reorder dialog exists. The back-stack entry lets the back key dismiss it.
     */
    public void mostrarOrdenarAgenda() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        ReordenarAgendaDialog.newInstance(getTabletService().getVisitasDb()).show(ft, "dialog");
    }

    /**
     * Redraws both the list and the map once the reorder dialog reports it has finished.
     */
    @Override
    public void onFinishReordenarAgendaDialog() {
        actualizarLayout(true);
    }

    /**
     * Función que se encarga de iniciar el proceso de sincronización con el servidor,
     * ya sea comprobando la versión o actualizando directamente los datos.
     *
     */
    public void refreshDatosServidor() {
        // Because the flag is never cleared, the else branch is the one that runs.
        if (!FLAG_COMPROBAR_VERSION) {
            sincronizarServidor();
        } else {
            getDialogManager().showProgressDialog(getResources().getString(R.string.comprobando_version));
            VersionController.comprobarVersion(new AsyncCallbacks<String>() {
                public void success(final String versionServidor) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // An exact string match is required; for example, "2.1" against
                            // "2.1.0" counts as a mismatch and shows the download dialog.
                            if (versionName != null && versionName.equals(versionServidor)) {
                                LoginController loginController1 = new LoginController(MainActivity.this);
                                // A refused re-authentication (false) just hides the progress
                                // dialog without an error message. A network failure goes through
                                // listenerFailure.
                                loginController1.reautenticar(datosAutenticacion, new AsyncCallbacks<Boolean>() {
                                    @Override
                                    public void success(final Boolean result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (result) {
                                                    sincronizarServidor();
                                                } else {
                                                    getDialogManager().hideProgressDialog();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void failure() {
                                        listenerFailure();
                                    }
                                });

                            } else {
                                getDialogManager().hideProgressDialog();
                                AlertDialog.Builder builder = DialogManager.dialogoError(MainActivity.this, getString(R.string.no_coincide_version, versionName, versionServidor, "https://tablet.example/peritaje/descargaTablet.htm"));
                                AlertDialog ad = builder.create();
                                ad.show();
                                // The message view can only be found after show(), because the
                                // dialog builds its views then. Setting LinkMovementMethod makes
                                // the download link in the message clickable.
                                TextView messageView = (TextView) ad.findViewById(android.R.id.message);
                                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    });
                }

                public void failure() {
                    listenerFailure();
                }
            });
        }
    }

    /**
     * Each success callback posts to the UI thread before it touches the databases or dialogs. The
     * progress message is replaced at every stage, and any failure hides it through
     * listenerFailure.
     */
    private void sincronizarServidor() {
        Log.d("PLINPER", "Actualizando entorno.");
        getDialogManager().showProgressDialog(getResources().getString(R.string.sincronizando_entorno));
        EntornoController.solicitarEntorno(datosAutenticacion, new AsyncCallbacks<Entorno>() {
            public void success(final Entorno entorno) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        getTabletService().getEntornoDb().actualizarEntorno(entorno);
                        // The environment is saved before the visits are sent, so it stays stored
                        // even if a later step fails.
                        getTabletService().getEntornoDb().save(MainActivity.this);
                        Log.d("PLINPER", "Entorno actualizado.");
                        // Rebuilds the menu after the environment changes.
                        invalidateOptionsMenu();

                        Log.d("PLINPER", "Enviando visitas pendientes.");
                        getDialogManager().showProgressDialog(getResources().getString(R.string.enviando_visitas));
                        FinalizacionController.enviarVisitas(MainActivity.this, new AsyncCallbacks<Void>() {
                            public void success(Void result) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Checks whether any visits of the current personal id are
                                        // still pending after the send.
                                        boolean pendentes = getTabletService().getVisitasDb().quedanVisitasPendientes(datosAutenticacion.getPersonalId());

                                        // If visits are still pending, the sync stops here with an
                                        // error dialog, and the agenda is not downloaded.
                                        if (pendentes) {
                                            getDialogManager().hideProgressDialog();
                                            AlertDialog dialogo = DialogManager.dialogoError(MainActivity.this, MainActivity.this.getString(R.string.dialog_visitas_pendientes)).create();
                                            dialogo.show();
                                        } else {
                                            getDialogManager().showProgressDialog(getResources().getString(R.string.loading_agenda));
                                            Log.d("PLINPER", "Actualizando agenda...");

                                            // The callbacks come before the environment and visit
                                            // databases in this call's argument order.
                                            AgendaController.actualizarAgenda(
                                                    MainActivity.this,
                                                    datosAutenticacion,
                                                    new AsyncCallbacks<Void>() {
                                                        public void success(Void result) {
                                                            runOnUiThread(new Runnable() {
                                                                public void run() {

                                                                    getTabletService().getEntornoDb().save(MainActivity.this);
                                                                    getTabletService().save(MainActivity.this);
                                                                    getDialogManager().hideProgressDialog();
                                                                    actualizarLayout(true);
                                                                    // Zero visits only adds an informational dialog; the
                                                                    // chain still goes on to the upcoming agenda.
                                                                    if (getTabletService().getVisitasDb().getTotalVisitas() == 0) {
                                                                        DialogManager.dialogoError(MainActivity.this, R.string.dialog_no_tiene_visitas).create().show();
                                                                    }

                                                                    AgendaController.actualizarAgendaProxima(
                                                                            datosAutenticacion,
                                                                            new AsyncCallbacks<VisitasProximas>() {
                                                                                public void success(final VisitasProximas visitasProximas) {
                                                                                    runOnUiThread(new Runnable() {
                                                                                        public void run() {
                                                                                            getTabletService().getEntornoDb().save(MainActivity.this);
                                                                                            getTabletService().getVisitasDb().actualizarVisitasProximas(
                                                                                                    visitasProximas,
                                                                                                    getTabletService().getEntornoDb()
                                                                                            );
                                                                                            getTabletService().save(MainActivity.this);
                                                                                            getDialogManager().hideProgressDialog();
                                                                                            actualizarLayout(true);
                                                                                            // Communications are fetched only after the upcoming
                                                                                            // agenda succeeds, because they use the intervention
                                                                                            // ids now stored.
                                                                                            obtenerComunicaciones(datosAutenticacion);
                                                                                        }
                                                                                    });
                                                                                }

                                                                                // A failure of the upcoming agenda is not reported
                                                                                // as a network error. The upcoming agenda is reset
                                                                                // and saved, the layout is refreshed, and
                                                                                // communications are skipped.
                                                                                public void failure() {
                                                                                    runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            getTabletService().getVisitasDb().inicializarAgendaVisitasProximas();
                                                                                            getTabletService().save(MainActivity.this);
                                                                                            getDialogManager().hideProgressDialog();
                                                                                            actualizarLayout(true);
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                    );
                                                                }
                                                            });


                                                        }

                                                        // A failure of the main agenda download goes to the
                                                        // shared handler, which hides the progress dialog
                                                        // and shows the connection error.
                                                        public void failure() {
                                                            listenerFailure();
                                                        }
                                                    },
                                                    getTabletService().getEntornoDb(),
                                                    getTabletService().getVisitasDb()
                                            );
                                        }
                                    }
                                });
                            }

                            public void failure() {
                                listenerFailure();
                            }
                        });
                    }
                });
            }

            public void failure() {
                listenerFailure();
            }
        });
    }

    /**
     * Sends every intervention id held in the visits database and saves the returned
     * communications. Unlike the other stages, the success path is not posted to the UI thread,
     * and the layout is not refreshed.
     */
    private void obtenerComunicaciones(final DatosAutenticacion datosAutenticacion) {
        Set<Long> intervenciones = getTabletService().getVisitasDb().getAllIntervenciones();
        getDialogManager().showProgressDialog(getResources().getString(R.string.descargando_comunicaciones));
        AgendaController.obtenerComunicaciones(
                datosAutenticacion,
                intervenciones,
                new AsyncCallbacks<ComunicacionesIntervenciones>() {
                    public void success(ComunicacionesIntervenciones comunicacionesIntervenciones) {
                        ComunicacionesService.save(comunicacionesIntervenciones, MainActivity.this);
                        getDialogManager().hideProgressDialog();
                    }

                    public void failure() {
                        listenerFailure();
                    }
                }
        );
    }

    /**
     * Loads the stored credentials and forwards the login, personal id and token to
     * SubidaAdjuntosService in an intent with its own action, so the service works with the same
     * user. onCreate calls this before the base setup.
     */
    public void comprobarAutenticacion() {
        this.datosAutenticacion = AutenticacionStorage.cargarDatos(this);

        Intent intent = new Intent(this, SubidaAdjuntosService.class);
        intent.setAction("INTENT_ACTION_ACTUALIZAR_CREDENCIALES");
        intent.putExtra("EXTRAS_LOGIN", datosAutenticacion.getLogin());
        intent.putExtra("EXTRAS_PERSONAL_ID", datosAutenticacion.getPersonalId());
        intent.putExtra("EXTRAS_TOKEN", datosAutenticacion.getToken());
        this.startService(intent);
    }

    /**
     * Only replaces the in-memory credentials with an empty instance. It does not touch
     * AutenticacionStorage or the upload service.
     */
    public void limparAutenticacion() {
        this.datosAutenticacion = new DatosAutenticacion();
    }

    /**
     * The shared failure path for every asynchronous step. It runs on the UI thread, hides the
     * progress dialog, shows the connection error and redraws the fragments.
     */
    private void listenerFailure() {
        runOnUiThread(new Runnable() {
            public void run() {
                getDialogManager().hideProgressDialog();
                getDialogManager().mostrarErrorInternet();
                actualizarLayout(true);
            }
        });
    }

    /**
     * The notification can arrive off the main thread, so the recount is posted to the main
     * looper. It updates the stored menu directly instead of invalidating it.
     */
    @Override
    public void onAdjuntoUploadChanged() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadContadorAdjuntos();
            }
        });
    }
}
