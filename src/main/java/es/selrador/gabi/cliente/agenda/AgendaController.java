/*
 * Fetches the visit agenda, the upcoming visits and the communications for given interventions
 * from the server, each as an HTTP GET carrying the authentication parameters built from
 * DatosAutenticacion. Each response body is parsed with Jackson and handed to the caller's
 * AsyncCallbacks, and transport errors, non-success statuses and parse exceptions all end in
 * callbacks.failure(). actualizarAgenda also sends the ids of locally pending visits, then applies
 * the result to VisitasDb on the UI thread and chains into BloqueoController.solicitarBloqueo,
 * which receives the same callbacks.
 */
package es.selrador.gabi.cliente.agenda;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo.PeticionBloqueo;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.ComunicacionesIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasDia;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasProximas;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.cliente.bloqueo.BloqueoController;
import es.selrador.gabi.layout.main.MainActivity;
import es.selrador.gabi.model.db.EntornoDb;
import es.selrador.gabi.model.db.VisitasDb;
import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;
import es.selrador.gabi.util.net.HttpClient;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgendaController {

	public static void actualizarAgenda(final MainActivity mainActivity, final DatosAutenticacion datosAutenticacion, final AsyncCallbacks<Void> callbacks, final EntornoDb entornoDb, final VisitasDb visitasDb) {
		Log.i("SYNC", "Consultando agenda de visitas.");
		Map<String, String> map = HttpClient.obtenerParametrosAutenticacion(datosAutenticacion);
		// The list is computed once and captured, so the ids sent to the server are the same ones
		// passed to actualizarVisitas when the response arrives.
		final List<Long> idsVisitasMantener = visitasDb.calcularVisitasPendientes(datosAutenticacion.getPersonalId());
		// If serializing the ids fails, the error is only logged and the request still goes out
		// without the idsVisitas parameter.
		try {
			PeticionBloqueo peticion = new PeticionBloqueo(idsVisitasMantener);
			map.put("idsVisitas", ComunicacionHelper.getJSONMapper().writeValueAsString(peticion));
		} catch (Exception e) {
			Log.e("SYNC", "Error calculando las visitas ya existentes", e);
		}
		HttpClient.get2("peritaje/visita/listar.htm", map, new Callback() {

			// Unlike the success path, this does not hop to the UI thread, so callbacks.failure()
			// runs on whatever thread delivers the HTTP result.
			private void failure() {
				callbacks.failure();
			}

			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("PLINPER", "Excepción al recibir ", e);
				failure();
			}

			@Override
			public void onResponse(final Response response) throws IOException {
				// Only this request also treats a redirect as failure. The body is closed because
				// it is never read on this path.
				if (!response.isSuccessful() || response.isRedirect()) {
					failure();
					response.body().close();
				} else {
					final ObjectMapper jsonMapper = ComunicacionHelper.getJSONMapper();
					Log.d("SYNC", "Procesando visitas recibidas");
					try {
						final VisitasDia visitas = jsonMapper.readValue(response.body().charStream(), VisitasDia.class);

						Log.d("SYNC", "Recibidas " + visitas.getVisitasTaller().size() + " visitas a taller y " + visitas.getVisitasUbicacion().size() + " visitas a otras ubicaciones.");
						// callbacks.success is not called here. Completion is left to
						// solicitarBloqueo, which gets the callbacks after the local database has
						// been updated on the UI thread.
						mainActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								visitasDb.actualizarVisitas(datosAutenticacion.getPersonalId(), visitas, entornoDb, idsVisitasMantener);
								BloqueoController.solicitarBloqueo(mainActivity, datosAutenticacion, callbacks, visitasDb);
							}
						});

					} catch (Exception e) {
						Log.e("SYNC", "Error parseando las visitas de la agenda.", e);
						callbacks.failure();
					}
				}
			}
		});
	}

	/**
	 * Works like actualizarAgenda but sends no visit ids and touches no database. The parsed
	 * VisitasProximas goes straight to callbacks.success on the response thread.
	 */
	public static void actualizarAgendaProxima(final DatosAutenticacion datosAutenticacion, final AsyncCallbacks<VisitasProximas> callbacks) {
		Log.i("SYNC", "Consultando agenda de visitas próximas.");

		Map<String, String> map = HttpClient.obtenerParametrosAutenticacion(datosAutenticacion);

		HttpClient.get2("peritaje/visita/proximas.htm", map, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("PLINPER", "Excepción al recibir : ", e);
				callbacks.failure();
			}

			@Override public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					Log.e("SYNC", "Error al recibir proximas visitas");
					callbacks.failure();
					response.body().close();
				} else {
					// This uses the mapper from getJSONMapperAgendaProxima, not getJSONMapper, so
					// parsing follows that mapper's own configuration.
					final ObjectMapper jsonMapper = ComunicacionHelper.getJSONMapperAgendaProxima();
					try {
						Log.d("SYNC", "Procesando visitas para los próximos días");
						VisitasProximas visitas = jsonMapper.readValue(response.body().charStream(), VisitasProximas.class);
						callbacks.success(visitas);
					} catch (Exception e) {
						Log.e("SYNC", "Error parseando las visitas de la agenda.", e);
						callbacks.failure();
					}
				}
			}
		});
	}

	/**
	 * The authentication parameters are copied into a new HashMap before the ids are added.
	 * listaToStringParametros turns the id collection into the single intervencionesIds value.
	 */
	public static void obtenerComunicaciones(final DatosAutenticacion datosAutenticacion, final Collection<Long> ids, final AsyncCallbacks<ComunicacionesIntervenciones> callbacks) {

		Log.i("SYNC", "Consultando comunicaciones de intervenciones");

		Map<String, String> map = new HashMap<>();
		map.putAll(HttpClient.obtenerParametrosAutenticacion(datosAutenticacion));
		map.put("intervencionesIds", HttpClient.listaToStringParametros(ids));

		HttpClient.get2("peritaje/comunicaciones.htm", map, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("PLINPER", "Excepción al recibir : ", e);
				callbacks.failure();
			}

			@Override public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					Log.e("SYNC", "Error al recibir comunicaciones de intervenciones");
					callbacks.failure();
					response.body().close();
				} else {
					// This is the same mapper that parses the upcoming visits.
					final ObjectMapper jsonMapper = ComunicacionHelper.getJSONMapperAgendaProxima();
					try {
						Log.d("SYNC", "Procesando comunicaciones de intervenciones");
						ComunicacionesIntervenciones comunicaciones = jsonMapper.readValue(response.body().charStream(), ComunicacionesIntervenciones.class);
						callbacks.success(comunicaciones);
					} catch (Exception e) {
						Log.e("SYNC", "Error parseando las comunicaciones de intervenciones", e);
						callbacks.failure();
					}
				}
			}
		});
	}

}
