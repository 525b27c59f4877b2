/*
 * Lists document types, each tied to one ProtocoloComunicacion, and filters them by protocol.
 */
package es.selrador.fcpw.plinper.model.comunicaciones;

import java.util.ArrayList;
import java.util.List;

public enum TipoDocumentoComunicacion {

	GENERICA(ProtocoloComunicacion.CASER),
	PRESUPUESTO(ProtocoloComunicacion.CASER),
	INFORME_PERICIAL(ProtocoloComunicacion.CASER),
	AVISO_SINIESTRO(ProtocoloComunicacion.CASER), 
	FOTOGRAFIA(ProtocoloComunicacion.CASER);
	
	private ProtocoloComunicacion protocolo;

	private TipoDocumentoComunicacion(ProtocoloComunicacion protocolo) {
		this.protocolo = protocolo;
	}
	
	/**
	 * Every constant is CASER, so CASER yields all five in declaration order and any other
	 * protocol, or null, yields an empty list.
	 */
	public static List<TipoDocumentoComunicacion> getTiposDocumento(ProtocoloComunicacion comunicacion) {
		final List<TipoDocumentoComunicacion> list = new ArrayList<TipoDocumentoComunicacion>();
		for(TipoDocumentoComunicacion tipo : values()) {
			if(tipo.protocolo == comunicacion) {
				list.add(tipo);
			}
		}
		return list;
	}
	
}
