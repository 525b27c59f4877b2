/*
 * Asks the server for the app version with an asynchronous GET to peritaje/version.htm, sending no
 * parameters, and reports the result through the supplied AsyncCallbacks. The OkHttp callback
 * sends a network failure, a non-successful status or a body that cannot be parsed to failure(),
 * and sends the parsed string to success().
 */
package es.selrador.gabi.cliente.version;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;
import es.selrador.gabi.util.net.HttpClient;

import java.io.IOException;
import java.util.Collections;

public class VersionController {

    public static void comprobarVersion(final AsyncCallbacks<String> callbacks) {

        try {
            HttpClient.get2("peritaje/version.htm", Collections.<String, String>emptyMap(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.e("SYNC", "Error al validar versión.", e);

                    callbacks.failure();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.e("SYNC", "Error al validar versión. La respuesta no ha sido correcta");
                        // The body is closed on the error path because it is never read there,
                        // which releases the connection.
                        response.body().close();

                        callbacks.failure();
                    } else {
                        final ObjectMapper objectMapper = ComunicacionHelper.getJSONMapper();

                        String versionObtenida;
                        try {
                            // The body must be a JSON string literal. Jackson unquotes it into the
                            // plain String passed to success().
                            versionObtenida = objectMapper.readValue(response.body().string(), String.class);
                            callbacks.success(versionObtenida);
                        } catch (Exception e) {
                            Log.e("SYNC", "Error al validar versión.", e);

                            callbacks.failure();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers exceptions thrown by get2 itself, before any response exists. They
            // also end in failure(), but nothing is logged.
            callbacks.failure();
        }
    }
}
