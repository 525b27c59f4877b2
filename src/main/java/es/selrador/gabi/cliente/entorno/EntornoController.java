/*
 * Asks the server for its environment description and hands the parsed result to the caller
 * asynchronously. It adds the stored credentials as request parameters and issues a GET. The reply
 * is read as JSON into an Entorno and passed to callbacks.success. A network error, a non-success
 * HTTP status or a parse error each end in callbacks.failure.
 */
package es.selrador.gabi.cliente.entorno;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.Entorno;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;
import es.selrador.gabi.util.net.HttpClient;

import java.io.IOException;
import java.util.Map;

/**
 * Controlador encargado de obtener el entorno del servidor.
 * @see Entorno
 */
public class EntornoController {
	/**
	 * Solicita el entorno al servidor
	 */
	public static void solicitarEntorno(final DatosAutenticacion datosAutenticacion, final AsyncCallbacks<Entorno> callbacks) {
		String rel = "peritaje/entorno.htm";
		Map<String, String> parametros = HttpClient.obtenerParametrosAutenticacion(datosAutenticacion);
		HttpClient.get2(rel, parametros, new Callback() {

			@Override
			public void onFailure(Request request, IOException error) {
				Log.e("SYNC", "Recepción de entorno", error);
				callbacks.failure();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					Log.e("SYNC", "Recepción de entorno: respuesta no esperada");
					// The body will not be read on this path, so it is closed here to release the
					// connection before reporting failure.
					response.body().close();
					callbacks.failure();
				}
				else {
					/* Leemos la respuesta como un objeto */
					ObjectMapper mapper = ComunicacionHelper.getJSONMapperEntorno();
					try {
						// Reading the character stream consumes the whole body, so the JSON mapper
						// is the only reader of this response.
						Entorno entorno = mapper.readValue(response.body().charStream(), Entorno.class);
						callbacks.success(entorno);
					} catch (Exception e) {
						// This catch also covers exceptions thrown from callbacks.success, so a
						// failing success handler leads to failure being called as well.
						Log.e("SYNC", "Recepción de entorno", e);
						callbacks.failure();
					}
				}
			}
		});
	}
}
