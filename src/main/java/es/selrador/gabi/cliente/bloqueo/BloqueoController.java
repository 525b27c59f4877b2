/*
 * Talks to the server about bloqueos and desbloqueos of expedientes and keeps the local visit
 * database in step with them. Each network method builds the authentication parameters from
 * DatosAutenticacion, adds its own parameter, and sends the request through HttpClient with an
 * OkHttp Callback. The callback parses the JSON reply and reports the outcome through
 * AsyncCallbacks. solicitarBloqueo sends the locks the database says are needed and writes the
 * server's answer back on the UI thread. The two dialog-driven methods ask the user to confirm
 * before requesting a desbloqueo or toggling a visit's local desbloqueo mark.
 */
package es.selrador.gabi.cliente.bloqueo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.RespuestaTablet;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo.PeticionBloqueo;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo.ResultadoBloqueo;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.model.db.VisitasDb;
import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;
import es.selrador.gabi.util.net.HttpClient;

import java.io.IOException;
import java.util.Map;

/**
 * Esta clase concentra las operaciones relacionadas con el bloqueo
 * (especialmente los desbloqueos).
 */
public class BloqueoController {

    /**
     * Request parameter name that carries the expediente id, shared by the request and release
     * calls.
     */
    static private String PARAMETRO_EXPEDIENTE_ID = "expedienteId";

    /**
     * Asks the database which bloqueos this user needs and posts them as JSON in the idsBloqueos
     * parameter. When the reply parses as a ResultadoBloqueo, it is stored through
     * visitasDb.actualizarBloqueos and then success(null) is called. Every other outcome ends in
     * exactly one failure() call.
     */
    static public void solicitarBloqueo(
            final Activity context,
            final DatosAutenticacion datosAutenticacion,
            final AsyncCallbacks<Void> callbacks,
            final VisitasDb visitasDb)
    {

        // Computed on the caller's thread before any network work starts.
        PeticionBloqueo peticiones =
                visitasDb.calcularBloqueosNecesarios(datosAutenticacion.getPersonalId());

        ObjectMapper objectMapper = ComunicacionHelper.getJSONMapper();
        try {

            String jsonBloqueo = objectMapper.writeValueAsString(peticiones);
            // The authentication parameters are extended with the serialized request, so the
            // server receives both in one POST.
            Map<String, String> parameters = HttpClient.obtenerParametrosAutenticacion(datosAutenticacion);
            parameters.put("idsBloqueos", jsonBloqueo);

            Callback respuestaCallback = new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {

                    Log.e("PLINPER", "recibirBloqueos", e);
                    callbacks.failure();
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    // A status outside the 2xx range closes the body without reading it, which
                    // releases the connection, and reports failure.
                    if (!response.isSuccessful()) {

                        response.body().close();
                        Log.e("PLINPER", "recibirBloqueos");
                        callbacks.failure();
                    } else {

                        Log.d("PLINPER", "Recibir bloqueos");

                        // Lectura de datos
                        ObjectMapper objectMapper = ComunicacionHelper.getJSONMapper();
                        // Declared outside the try so the catch block can re-read the same text as
                        // a server error reply.
                        String cuerpo = null;
                        try {

                            cuerpo = response.body().string();
                            // Leer el resultado de los bloqueos
                            ResultadoBloqueo resultadoBloqueo = objectMapper.
                                    readValue(
                                            cuerpo,
                                            ResultadoBloqueo.class);

                            // The database update and the success callback are posted to the
                            // activity's UI thread, in that order, so callers see the new bloqueo
                            // state as soon as success runs.
                            context.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // Actualizar el estado de los bloqueados
                                    visitasDb.actualizarBloqueos(
                                            datosAutenticacion.getPersonalId(), resultadoBloqueo);

                                    callbacks.success(null);
                                }
                            });

                        } catch (Exception e) {

                            // A body that is not a ResultadoBloqueo is tried as a RespuestaTablet
                            // only to log the server's error code and description. If that also
                            // fails, the first exception e is logged. Either way the caller gets
                            // failure().
                            try {

                                RespuestaTablet respuestaTablet =
                                        objectMapper.readValue(
                                                cuerpo,
                                                RespuestaTablet.class);

                                Log.i("SYNC", respuestaTablet.getError() + "-"
                                        + respuestaTablet.getDescripcionError());

                            } catch (Exception ee) {

                                Log.e("SYNC", "Recepción de bloqueo", e);
                            }

                            callbacks.failure();

                        }
                    }
                }
            };

            HttpClient.post2("peritaje/bloquear.htm", parameters, respuestaCallback);

        } catch (Exception e) {

            // Reached when serializing the request or preparing the parameters throws; in that
            // case the request is never sent.
            Log.e("SYNC", "Envío de bloqueo", e);
            callbacks.failure();
        }

    }

    /**
     * Solicita el desbloqueo de un expediente. Requiere internet; el
     * resultado se notifica a traves de los callbacks.
     * 
     * @param autenticacion
     * @param expedienteId
     * @param callbacks
     */
    static public void solicitarDesbloqueo(final DatosAutenticacion autenticacion,
            final long expedienteId,
            final AsyncCallbacks<Boolean> callbacks)
    {
        // Parameters carry the session credentials plus the expediente id; the reply is expected
        // to be a RespuestaTablet.
        Map<String, String> parameters = HttpClient.obtenerParametrosAutenticacion(autenticacion);

        parameters.put(PARAMETRO_EXPEDIENTE_ID, Long.toString(expedienteId));

        Callback respuestaCallback = new Callback() {

            // Shared failure path; e is null when the cause is a non-2xx status rather than an I/O
            // error.
            private void failure(Throwable e) {

                Log.e("SYNC", "Fallo al desbloquear", e);
                callbacks.failure();
            }

            @Override
            public void onFailure(Request request, IOException e) {

                failure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {

                if (!response.isSuccessful()) {
                    response.body().close();
                    failure(null);
                } else {

                    Log.d("SYNC", "Desbloqueo exitoso");
                    ObjectMapper mapper = ComunicacionHelper.getJSONMapper();

                    try {

                        RespuestaTablet respuesta = mapper.readValue(
                                response.body().charStream(),
                                RespuestaTablet.class);

                        // A parsed reply always goes through success, with isCompletado as the
                        // result. So false means the server answered but did not grant the
                        // request, which is different from failure(), which means no usable
                        // answer.
                        if (!respuesta.isCompletado()) {

                            callbacks.success(false);

                        } else {

                            callbacks.success(true);

                        }

                    } catch (Exception e) {

                        // Unreadable JSON counts as a failure, the same as a network error.
                        Log.e("SYNC", "Error al procesar json desbloqueo", e);
                        callbacks.failure();
                    }
                }
            }
        };

        HttpClient.get2("peritaje/solicitarDesbloquear.htm", parameters, respuestaCallback);

    }

    /**
     * Llama al servicio web que indica que el desbloqueo ha sido
     * cancelado.
     * 
     * @param autenticacion
     * @param expedienteId
     * @param callbacks
     */
    static public void liberarDesbloqueo(final DatosAutenticacion autenticacion,
            final long expedienteId,
            final AsyncCallbacks<Boolean> callbacks)
    {
        // Same parameters as solicitarDesbloqueo, sent to the release endpoint instead.
        Map<String, String> parameters = HttpClient.obtenerParametrosAutenticacion(autenticacion);
        parameters.put(PARAMETRO_EXPEDIENTE_ID, Long.toString(expedienteId));

        Callback respuestaCallback = new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("SYNC", "Fallo al liberar", e);
                callbacks.failure();
            }

            @Override
            public void onResponse(Response response) throws IOException {

                if (!response.isSuccessful()) {

                    response.body().close();
                    callbacks.failure();

                } else {

                    Log.d("SYNC", "Liberación exitosa");
                    ObjectMapper mapper = ComunicacionHelper.getJSONMapper();

                    try {

                        RespuestaTablet respuesta = mapper.readValue(
                                response.body().charStream(),
                                RespuestaTablet.class);

                        // Unlike solicitarDesbloqueo, a reply that is not completed is reported as
                        // failure(), so success here only ever receives true.
                        if (!respuesta.isCompletado()) {

                            callbacks.failure();

                        } else {

                            callbacks.success(true);

                        }

                    } catch (Exception e) {

                        Log.e("SYNC", "Error al procesar json liberar desbloqueo", e);
                        callbacks.failure();
                    }

                }
            }
        };

        HttpClient.get2("peritaje/liberarDesbloquear.htm", parameters, respuestaCallback);

    }

    /**
     * Pide confirmacion y solicita el desbloqueo del expediente de la visita.
     * 
     * @param context
     * @param datosAutenticacion
     * @param dialogManager
     * @param visitaId
     * @param visitasDb
     */
    static public void solicitarDesbloqueo(final Activity context,
            final DatosAutenticacion datosAutenticacion,
            final DialogManager dialogManager,
            final long visitaId,
            final VisitasDb visitasDb)
    {

        // Nothing is sent unless the user confirms; cancelling the dialog leaves everything
        // unchanged.
        DialogManager.dialogoTextoCancelable(context, R.string.confirmar_solicitar_desbloqueo)
                .setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The expediente id is looked up from the visit only after confirmation,
                        // by following visita, intervencion and expediente.
                        long expedienteId = visitasDb.getVisitaById(visitaId)
                                .getIntervencion().getExpediente().getId();

                        // The progress dialog shown here is hidden in both the success and the
                        // failure branch below.
                        dialogManager.showProgressDialog(R.string.progress_solicitar_desbloqueo);

                        BloqueoController.solicitarDesbloqueo(datosAutenticacion, expedienteId,
                                new AsyncCallbacks<Boolean>() {

                                    @Override
                                    public void success(final Boolean result) {

                                        // All UI work from the result is posted to the activity's
                                        // UI thread before touching dialogs.
                                        context.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                dialogManager.hideProgressDialog();

                                                // True shows the confirmation text and false shows
                                                // the refusal text; both use dialogoError only as a
                                                // message box.
                                                if (result) {
                                                    DialogManager.dialogoError(context,
                                                            R.string.confirmacion_solicitar_desbloqueo).create().show();
                                                } else {
                                                    DialogManager
                                                            .dialogoError(context,
                                                                    R.string.error_solicitar_desbloqueo).create().show();
                                                }

                                            }
                                        });
                                    }

                                    @Override
                                    public void failure() {

                                        context.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                dialogManager.hideProgressDialog();
                                                // Any failure, including an unreadable reply, is
                                                // shown to the user as an internet error.
                                                dialogManager.mostrarErrorInternet();
                                            }
                                        });

                                    }
                                });

                    }
                })
                .create().show();

    }

    /**
     * Marca una visita como desbloqueada, desmarca si ya estaba
     * marcada como desbloqueada
     * 
     * @param view
     * @param context
     * @param visitaId
     * @param visitasDb
     */
    static public void desbloquear(final View view,
            final Context context,
            final long visitaId,
            final VisitasDb visitasDb)
    {

        // The button inside the given view has its image swapped to match the new state once the
        // user confirms.
        final ImageButton desbloquear = (ImageButton) view.findViewById(R.id.imagen_desbloquear);

            // Toggles the local mark. A visit not yet marked gets the confirm dialog and
            // visitasDb.desbloquear. A marked one gets the cancel dialog and cancelarDesbloquear.
            // Declining either dialog changes nothing.
            if (!visitasDb.seraDesbloqueado(visitaId)) {

                DialogManager
                        .dialogoTextoCancelable(
                                context,
                                R.string.confirmar_desbloqueo)
                        .setPositiveButton(
                                context.getText(R.string.ok),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                        // Only the local database is changed here; no server call
                                        // is made.
                                        visitasDb.desbloquear(visitaId);
                                        desbloquear
                                                .setImageBitmap(BitmapFactory
                                                        .decodeResource(
                                                                context.getResources(),
                                                                R.drawable.image_desbloqueo_confirmado));
                                        // Made visible in case the button was hidden before the
                                        // visit was marked.
                                        desbloquear.setVisibility(ImageButton.VISIBLE);
                                    }
                                })
                        .create()
                        .show();

            } else {

                DialogManager
                        .dialogoTextoCancelable(context, R.string.confirmar_cancelar_desbloqueo)
                            .setPositiveButton(
                                    context.getText(R.string.ok),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            visitasDb.cancelarDesbloquear(visitaId);
                                            // After cancelling, the button stays visible and
                                            // returns to the requested-state image rather than
                                            // being hidden.
                                            desbloquear
                                                    .setImageBitmap(BitmapFactory
                                                            .decodeResource(
                                                                    context.getResources(),
                                                                    R.drawable.image_desbloqueo_solicitado));
                                            desbloquear.setVisibility(ImageButton.VISIBLE);

                                        }
                                    })
                            .create()
                            .show();
            }

    }

}
