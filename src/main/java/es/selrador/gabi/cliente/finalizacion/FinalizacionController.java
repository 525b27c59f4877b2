/*
 * Sends visits that are pending to the server, then queues and uploads their photos and documents.
 * enviarVisitas posts the pending visits as JSON without blocking. On success it marks the visit
 * ids the server returned as sent and records each visit's attachments through
 * marcarAdjuntosPendientes. It then starts the upload service and hands the listener to
 * BloqueoController. subirFotografia uploads one queued attachment synchronously and turns the
 * server reply into a ResultadoSubirFotografia. The two delete methods send a GET carrying one
 * server id and leave the reply to the caller's callback.
 */
package es.selrador.gabi.cliente.finalizacion;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.RespuestaTablet;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.peritaje.service.custom.ResultadoProcesadoVisitas;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.cliente.bloqueo.BloqueoController;
import es.selrador.gabi.cliente.service.SubidaAdjuntosService;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.foto.GalleryFullscreenActivity;
import es.selrador.gabi.layout.foto.adapters.TipoImagen;
import es.selrador.gabi.layout.main.MainActivity;
import es.selrador.gabi.model.db.Adjunto;
import es.selrador.gabi.model.db.AdjuntosService;
import es.selrador.gabi.model.db.VisitasDb;
import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.RutasHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;
import es.selrador.gabi.util.net.HttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Utilidades para el envío de visitas y la subida de sus adjuntos
 */
public class FinalizacionController {
	
	/**
	 * Utilizado para comprobar que ficheros han sido subidos sin problemas
	 */
	public static enum ResultadoSubirFotografia {
		/**
		 * Used for every failure except a rejected session: HTTP errors, JSON errors and replies
		 * that are not completed.
		 */
		ERRO,
		ERRO_AUTENTICACION,
		COMPLETADO
	}
	
	/**
	 * Envía al servidor las visitas pendientes de envío
	 */
	public static void enviarVisitas(final MainActivity main, final AsyncCallbacks<Void> listener) {
		final List<Visita> visitas = main.getTabletService().getVisitasDb().getPendientesEnvio();
		// With nothing pending the listener succeeds at once and no request is made.
		if (visitas.isEmpty()) {
			listener.success(null);
		}
		else {
			String rel = "peritaje/visita/modificar.htm";
			
			/* Parámetros de autenticación más las visitas en JSON */
			Map<String, String> parametros = HttpClient.obtenerParametrosAutenticacion(main.getDatosAutenticacion());
			
			try {
				ObjectMapper mapper = ComunicacionHelper.getJSONMapper();
				// A serialization failure here skips the request and is reported by the outer
				// catch below.
				parametros.put("visitas", mapper.writeValueAsString(visitas));

				HttpClient.post2(rel, parametros, new Callback() {
					@Override
					public void onFailure(Request request, IOException error) {
						Log.d("SYNC", "Se produjeron fallos al subir visitas.", error);
						listener.failure();
					}
					
					@Override
					public void onResponse(Response response) throws IOException {
						if (!response.isSuccessful()) {
							Log.d("SYNC", "Se produjeron fallos al subir visitas.");
							response.body().close();
							listener.failure();
						}
						else {
							try {
								/* Se lee y se analiza el resultado */
								ObjectMapper mapper = ComunicacionHelper.getJSONMapper();
								ResultadoProcesadoVisitas resultadoEnvio = mapper.readValue(response.body().charStream(), ResultadoProcesadoVisitas.class);
								
								/*
								 * Si el envío generó fallo, se informa y se retorna sin marcar las visitas en la base de datos.
								 */
								if (!resultadoEnvio.getExito()) {
									listener.failure();
								}
								else {
									// Only the ids the server reports as processed are marked, so
									// visits the server left out of a batch are not touched.
									final Set<Long> visitaIds = resultadoEnvio.getVisitasProcesadas();
									
									// OkHttp runs this callback off the UI thread, while
									// invalidateOptionsMenu, which is called further down, must
									// run on it, so the database work moves there.
									main.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												VisitasDb db = main.getTabletService().getVisitasDb();
												
												/*
												 * Si el envío ha ido bien, se marcan las visitas como enviadas.
												 */
												db.marcarComoEnviadas(visitaIds);
												/*
												 * Marcamos los que haya que subir
												 */
												for(Long vid: visitaIds) {
													// getVisitaById may yield null, and
													// marcarAdjuntosPendientes then returns without
													// doing anything.
													marcarAdjuntosPendientes(main.getDatosAutenticacion(), main, db.getVisitaById(vid));
												}
												
												// The service starts only after the attachment rows
												// are saved, so they are there for it to find.
												SubidaAdjuntosService.iniciarServicio(main);
												Log.d("SYNC", "Éxito al subir visitas, iniciando desbloqueo.");
												// On this path the listener is completed by
												// BloqueoController, not by this method.
												BloqueoController.solicitarBloqueo(main, main.getDatosAutenticacion(), listener, main.getTabletService().getVisitasDb());
												
											}
											catch(Exception ex) {
												Log.e("SYNC", "Error al procesar respuesta del servidor: ", ex);
												listener.failure();
											}
										}
									});
								}
							} catch (Exception e) {
								Log.e("SYNC", "Error al procesar respuesta del servidor: ", e);
								listener.failure();
							}
						}
					}
				});
			} catch (Exception e) {
				/*
				 * Si hubo algún fallo, lo registramos en el log
				 * y se informa del fallo.
				 */
				Log.e("SYNC", "enviarServidor", e);
				listener.failure();
			}
		}
	}

	/**
	 * Mete en la tabla de adjuntos los ficheros pendientes de subir para la visita pasada
	 */
	private static void marcarAdjuntosPendientes(DatosAutenticacion autenticacion, MainActivity context, Visita visita) {
		if (visita == null) return;
		
		List<Adjunto> todo = new ArrayList<Adjunto>();
		
		// Fotografías
		if( visita.getFotografias() != null ) {
			for (Fotografia f : visita.getFotografias()) {
				// A photo counts as featured only when the visit has an intervention and
				// comparaFotos matches it against that intervention's featured photo.
				boolean fotoDestacada = visita.getIntervencion() != null && GalleryFullscreenActivity.comparaFotos(f, visita.getIntervencion().getFotoDestacada());
				
				Log.i("SYNC", "Marcando fotografía como pendiente de subir: " + f.getNombreArchivo());
				
				todo.add(new Adjunto(autenticacion, visita.getId(), f, fotoDestacada));
			}
		}
		
		// Documentos
		if( visita.getIntervencion() != null && visita.getIntervencion().getDocumentos() != null ) {
			for (DocumentoIntervencion d : visita.getIntervencion().getDocumentos()) {
				Log.i("SYNC", "Marcando documento como pendiente de subir");
				
				Adjunto adjunto = new Adjunto(autenticacion, visita.getId(), d, visita.getIntervencion().getId());

				// Documents live at the documents root for the intervention, plus a subfolder
				// named after the document id when the document has one.
				File raInt = RutasHelper.getRutaDocumentos(context, visita.getIntervencion().getId());
				if( d.getId() != null ) {
					raInt = new File(raInt, ""+d.getId());
				}
				
				File f = new File(raInt, d.getFichero());
				
				long fechaDescarga = context.getTabletService().getVisitasDb().getFechaDescarga(f.getPath());
				// For example, a file downloaded at 1000 with lastModified 1000 is not uploaded,
				// while one at 1500 is. A missing file reports 0, so it is skipped too unless the
				// recorded date is negative.
				if( f.lastModified() <= fechaDescarga ) {
					// No subimos el fichero si no se ha modificado desde su descarga.
					adjunto.setSubirFichero(false);
				}
				// Internal or confidential documents never upload their file, but they are still
				// saved as attachments so their metadata is sent.
				if( d.isInterno() || d.isConfidencial() ) {
					adjunto.setSubirFichero(false);
				}
				
				todo.add(adjunto);
			}
		}
		
		// All of the visit's attachments are saved in one call, photos first and then documents.
		AdjuntosService.getInstance().save(context, visita.getId(), todo);
		context.invalidateOptionsMenu();
	}
	
	/**
	 * Sube un fichero (documento o fotografía) pasado como parametro
	 */
	public static ResultadoSubirFotografia subirFotografia(Context context, Adjunto adjunto) {
		
		// Every path that does not set another value returns ERRO, including the catches below.
		ResultadoSubirFotografia resultado = ResultadoSubirFotografia.ERRO;

		ObjectMapper jsonMapper = ComunicacionHelper.getJSONMapper();
		
		boolean esDocumento = adjunto.getEsDocumento();
		DocumentoIntervencion fI = null;
		Fotografia f = null;
		File ficheroFisico = null;
		if (esDocumento) {
			fI = adjunto.getDocumentoIntervencion();
		} else {
			f = adjunto.getFotografia();
		}
		boolean esDestacada = adjunto.getEsFotoDestacada();

		try {
			if (esDocumento) {
				// When the file is not to be uploaded, ficheroFisico stays null and only the JSON
				// metadata is posted.
				if( adjunto.getSubirFichero() ) {

					File raizDocumentos = RutasHelper.getRutaDocumentos(context, adjunto.getIntervencionId());
					if( adjunto.getEsDocumento() && fI.getId() != null ) {
						raizDocumentos = new File(raizDocumentos, fI.getId().toString());
					}

					// Fichero
					ficheroFisico = new File(raizDocumentos, fI.getFichero());
				}
			} else {
				File ruta = RutasHelper.getRutaImagenes(context, adjunto.getVisitaId());
				ficheroFisico = new File(ruta, f.getNombreArchivo());
			}
			
			String json = jsonMapper.writeValueAsString(!esDocumento ? f : fI);
			
			// A photo is a sketch when TipoImagen classifies its file name as DIBUJOS. Documents
			// are never sketches.
			boolean esCroquis = !esDocumento && (TipoImagen.DIBUJOS == TipoImagen.getFromFilename(f.getNombreArchivo()));
			
			Map<String, String> parametros = HttpClient.obtenerParametrosAutenticacion(adjunto.getDatosAutenticacion());
			Map<String, File> ficheros = new HashMap<String, File>();
			parametros.put("visitaId", Long.toString(adjunto.getVisitaId()));
			// Documents attach their file whenever a path was built. Photos attach it only when
			// they have no id yet, so photos that already have an id send metadata only.
			if( ficheroFisico != null && (esDocumento || !esDocumento && f.getId() == null) ) {
				Log.i("SYNC", "Tenemos archivo para subir");
				ficheros.put("archivo", ficheroFisico);
			}
			
			parametros.put("json", json);
			parametros.put("esDocumento", Boolean.toString(esDocumento));
			parametros.put("esCroquis", Boolean.toString(esCroquis));
			parametros.put("esDestacada", Boolean.toString(esDestacada));
			
			try {
				// Blocks the calling thread until the server replies, which lets the result be
				// returned directly.
				Response response = HttpClient.postSincrono("peritaje/visita/enviarAdjuntos.htm", parametros, ficheros);
				if (response.isSuccessful()) {
					String infoRespuesta = response.body().string();
					RespuestaTablet respuesta = jsonMapper.readValue(infoRespuesta, RespuestaTablet.class);
					
					// The authentication error is checked first, so a reply that reports both that
					// error and completion gives ERRO_AUTENTICACION.
					if (respuesta.getError() == RespuestaTablet.ErrorTablet.NO_AUTENTICADO) {
						resultado = ResultadoSubirFotografia.ERRO_AUTENTICACION;
					}
					else if (respuesta.isCompletado()) {
						resultado = ResultadoSubirFotografia.COMPLETADO;
					}
					else {
						resultado = ResultadoSubirFotografia.ERRO;
						Log.i("SYNC", "No se ha podido subir el archivo. resultado: " + infoRespuesta);
					}
				}
				else {
					resultado = ResultadoSubirFotografia.ERRO;
					Log.e("SYNC", "No se pudo enviar fotografía");
					response.body().close();
				}
			}
			catch (JsonParseException e) {
				resultado = ResultadoSubirFotografia.ERRO;
				Log.e("SYNC", "Resultado de la subida", e);
			}
			catch (JsonMappingException e) {
				resultado = ResultadoSubirFotografia.ERRO;
				Log.e("SYNC", "Resultado de la subida", e);
			}
			catch (IOException e) {
				resultado = ResultadoSubirFotografia.ERRO;
				Log.e("SYNC", "Resultado de la subida", e);					
			}
		}
		catch (JsonProcessingException e) {
			resultado = ResultadoSubirFotografia.ERRO;
			Log.e("SYNC", "Error al enviar fotografía/documento", e);
		}

		return resultado;
	}

	/**
	 * Asks the server to delete the photo with this id. The caller's callback receives the raw
	 * response without any checks here.
	 */
	public static void eliminarFotoServidor(GalleryFullscreenActivity context, Long id, Callback callback) {
		Map<String, String> parametros = HttpClient.obtenerParametrosAutenticacion(context.getDatosAutenticacion());
		parametros.put("fotoId", String.valueOf(id));
		
		String rel = "peritaje/visita/borrarFotos.htm"; 		
		HttpClient.get2(rel, parametros, callback);
	}
	

	/**
	 * Elimina el documento pasado como parámetro
	 * @param id del documento en el servidor
	 */
	public static void eliminarDocumentoServidor(VisitasActivity context, Long id, Callback callback) {
		// Sends the same credentials as the other requests, with the document id added as
		// documentoId.
		Map<String, String> parametros = HttpClient.obtenerParametrosAutenticacion(context.getDatosAutenticacion());
		parametros.put("documentoId", String.valueOf(id));
		
		String rel = "peritaje/visita/borrarDocumento.htm";
		HttpClient.get2(rel, parametros, callback);
	}
}
