package es.selrador.gabi.model.db;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.RutasHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Esta clase contiene los métodos relacionados con la persistencia de la
 * información de los adjuntos de una visita. La información de cada adjunto
 * queda guardada como un fichero JSON en la ruta de pendientes.
 * 
 */
public class AdjuntosService {
	
	/**
	 * Created on the first getInstance call. The listener set on it is shared by every caller.
	 */
	private static AdjuntosService instance = null;
	private AdjuntoUploadListener adjuntoUploadListener;
    
    /**
     * Obtiene la instancia única de AdjuntosService
     * @return Instancia única de AdjuntosService.
     */
    public static AdjuntosService getInstance() {
      if(instance == null) {
         instance = new AdjuntosService();
      }
      return instance;
    }
    
    public void setAdjuntoUploadListener(
			AdjuntoUploadListener adjuntoUploadListener) {
		this.adjuntoUploadListener = adjuntoUploadListener;
	}
    
    /**
     * Almacena uno o varios adjuntos encolados para ser subidos al servidor.  
     * 
     * @param context
     * 				Contexto actual.
     * @param visitaId
     * 				Identificador de la visita para la que se han guardado las fotos.
     * @param adjuntos
     * 				Lista de adjuntos.
     */
    public void save(Context context, long visitaId, List<Adjunto> adjuntos) {
    	
    	Log.i("SYNC", "Guardando adjuntos de la visita " + visitaId);
    	
    	ObjectMapper mapper = ComunicacionHelper.getJSONMapper();

    		// Obtenemos un File que referencia a la ruta donde se guarda la información de las visitas
    		File rutaPendientes = RutasHelper.getRutaPendientes(context);
    		
    		// Each JSON file is named after the visit and the base name of the attached file.
    		// Example: visit 42 with photo "foto1.jpg" gives "42_foto1.json". Two attachments of
    		// one visit with the same base name share a file, and the later one overwrites the
    		// earlier.
    		String nombreFichero = "";
			for (Adjunto adjunto : adjuntos) {
				
				if (adjunto.getEsDocumento()) {
					nombreFichero = visitaId + "_" + FilenameUtils.getBaseName(
							RutasHelper.getNombreFicheroTablet(adjunto.getDocumentoIntervencion())) + ".json";
				} else {
					nombreFichero = visitaId + "_" + FilenameUtils.getBaseName(adjunto.getFotografia().getNombreArchivo()) + ".json";
				}

				Log.i("SYNC", "Guardando información de adjuntos en : " + rutaPendientes.getAbsolutePath() + File.separator + nombreFichero);
				
	 			// Each attachment is written in its own try, so an error on one does not stop
	 			// the rest from being saved. Errors are only logged.
	 			try {
	 				mapper.writeValue(new File(rutaPendientes, nombreFichero), adjunto);
	 			} catch (JsonGenerationException e) {
	 				Log.e("SYNC", "Guardando adjunto", e);
	 			} catch (JsonMappingException e) {
	 				Log.e("SYNC", "Guardando adjunto", e);
	 			} catch (IOException e) {
	 				Log.e("SYNC", "Guardando adjunto", e);
	 			}
			}
    }    
    
    /**
     * Obtiene una lista con los archivos de información de los adjuntos pendientes.
     * Cada nombre está formado por el identificador de la visita, el nombre base
     * de la imagen/documento asociado y la extensión '.json'.
     * 
     * @param context
     * 				Contexto actual.
     * @return Una array de cadenas con las rutas relativas a los adjuntos guardados.
     */
    public String[] load(Context context) {
    	// Returns names relative to the pending folder, limited to .json files. File.list gives
    	// null when the folder cannot be listed.
    	return RutasHelper.getRutaPendientes(context).list(getAdjuntoFilenameFilter());
    }
    
    /**
     * Obtienes la información de un adjunto almacenado en la ruta especificada por parámetro.
     * 
     * @param context 
     * 			Contexto actual.
     * @param rutaFicheroJSON
     * 			Ruta relativa al fichero de información de un adjunto.
     * @return Un objeto Adjunto.
     */
    public Adjunto load(Context context, String rutaFicheroJSON) {
    	File rutaPendientes = RutasHelper.getRutaPendientes(context);
    	ObjectMapper mapper = ComunicacionHelper.getJSONMapper();
    	
		try {
			File infoAdjunto = new File(rutaPendientes, rutaFicheroJSON);
			
			if (infoAdjunto.exists()) {
				// Returns null when the file is missing or cannot be parsed.
				return mapper.readValue(infoAdjunto, Adjunto.class);			
			} else {
				return null;
			}
		} catch (JsonParseException e) {
			Log.e("SYNC", "No se pudo procesar el adjunto", e);
		} catch (JsonMappingException e) {
			Log.e("SYNC", "No se pudo procesar el adjunto", e);
		} catch (IOException e) {
			Log.e("SYNC", "No se pudo procesar el adjunto", e);
		}
		
		return null;
    }
    
    /**
     * Elimina un archivo de información de un adjunto y la imagen/documento asociado para su visita.
     * 
     * @param context
     * 			Contexto actual.
     * @param rutaFicheroJSON
     * 			Ruta relativa al fichero de información del adjunto.
     * @param adjunto
     * 			Adjunto para el que queremos borrar el fichero.
     */
	public void remove(Context context, String rutaFicheroJSON, Adjunto adjunto) {	
    	// Obtenemos la ruta de información de los adjuntos
		File infoAdjunto = new File(RutasHelper.getRutaPendientes(context), rutaFicheroJSON);		
		
		File imagenAdjunto = null;
		
		if (adjunto.getEsDocumento()) {
			File rutaDocumentos = RutasHelper.getRutaDocumentos(context, adjunto.getIntervencionId());
			// El documento se nombra con su identificador si lo tiene; si no, con su fichero
			if (adjunto.getDocumentoIntervencion().getId() != null) {			
				imagenAdjunto = new File(rutaDocumentos, adjunto.getDocumentoIntervencion().getId().toString());
			} else {
				imagenAdjunto = new File(rutaDocumentos, adjunto.getDocumentoIntervencion().getFichero()); 
			}			
		} else {
			File rutaImagenes = RutasHelper.getRutaImagenes(context, adjunto.getVisitaId());
			imagenAdjunto = new File(rutaImagenes, adjunto.getFotografia().getNombreArchivo());
		}
			
		// The attached file is deleted only after its JSON is gone, so a remaining JSON never
		// refers to a file that was already removed.
		if (FileUtils.deleteQuietly(infoAdjunto)) { // Si se pudo borrar el fichero de información
			if (!imagenAdjunto.exists()) {
				Log.i("SYNC", "Borrado el adjunto "+rutaFicheroJSON+". El fichero asociado no existía: "+imagenAdjunto.getPath());
			} else {
				if (FileUtils.deleteQuietly(imagenAdjunto)) {
					Log.i("SYNC", "Borrado el adjunto "+rutaFicheroJSON+" y su imagen/documento asociado.");
				} else {
					Log.e("SYNC", "Se intentó borrar el archivo "+imagenAdjunto.getAbsolutePath() + " pero no se pudo.");
				}
			}
		} else {
			Log.e("SYNC", "Se intentó borrar el adjunto "+infoAdjunto.getAbsolutePath() + " pero no se pudo.");	
		}
		
		// Notified even when a deletion failed.
		if (adjuntoUploadListener != null) {
			adjuntoUploadListener.onAdjuntoUploadChanged();	
		}
	}
	
	public FilenameFilter getAdjuntoFilenameFilter() {
		// Un adjunto se guarda como un objeto JSON, por ello buscamos ficheros con dicha extensión
		return new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				// Matches the extension case-sensitively, so "a.JSON" is not listed.
				return "json".equals(FilenameUtils.getExtension(filename));
			}
		};
	}
}
