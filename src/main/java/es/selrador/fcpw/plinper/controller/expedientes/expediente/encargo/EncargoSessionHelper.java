/*
 * Keeps imported encargos in the HTTP session between requests, in one map stored under a fixed
 * attribute name and keyed by companiaId, idEncargo and numeroSinistro. Every method goes through
 * obtenerMapa, so the map is created on first use and the store, read and remove calls can come in
 * any order.
 */
package es.selrador.fcpw.plinper.controller.expedientes.expediente.encargo;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class EncargoSessionHelper {
	
	private static final String ENCARGO_IMPORTADO_SESSION_ATTRIBUTE="encargoImportadoSesion";
	
	public static void guardarEncargo(HttpSession session, Long companiaId, String idEncargo, String numeroSinistro,
			Encargo encargo) {
		
		MapEncargoIndex mapEncargoIndex=new MapEncargoIndex(companiaId, idEncargo, numeroSinistro);
		obtenerMapa(session).put(mapEncargoIndex, encargo);
	}
	
	/**
	 * Returns null when nothing was stored under exactly that triple; a null part matches only a
	 * null part, as MapEncargoIndex equality requires.
	 */
	public static Encargo obtenerEncargo(HttpSession session, Long companiaId, String idEncargo, String numeroSinistro) {
		
		MapEncargoIndex mapEncargoIndex=new MapEncargoIndex(companiaId, idEncargo, numeroSinistro);
		return obtenerMapa(session).get(mapEncargoIndex);
	}
	
	public static void eliminarEncargo(HttpSession session, Long companiaId, String idEncargo, String numeroSinistro) {
		
		MapEncargoIndex mapEncargoIndex=new MapEncargoIndex(companiaId, idEncargo, numeroSinistro);
		obtenerMapa(session).remove(mapEncargoIndex);
	}
	
	@SuppressWarnings("unchecked")
	private static Map<MapEncargoIndex, Encargo> obtenerMapa(HttpSession session){
		
		Map<MapEncargoIndex, Encargo> encargoImportadoSesion=(Map<MapEncargoIndex, Encargo>)session.getAttribute(ENCARGO_IMPORTADO_SESSION_ATTRIBUTE);
		if(encargoImportadoSesion==null) {
			encargoImportadoSesion=new HashMap<MapEncargoIndex, Encargo>();
			
			session.setAttribute(ENCARGO_IMPORTADO_SESSION_ATTRIBUTE, encargoImportadoSesion);
		}
		
		return encargoImportadoSesion;
	}
	 
}
