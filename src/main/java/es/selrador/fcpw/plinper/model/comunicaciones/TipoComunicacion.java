/*
 * Catalogues communication types, each with an envio flag, a flag for transferred cases, its
 * ProtocoloComunicacion, an hour limit and the TipoEntidad it acts on. getRecepciones filters one
 * protocol's constants by the envio flag, and so does getEnvios for every protocol except SOLISS.
 * Which list a constant appears in therefore follows that flag, not the constant's name. Both
 * lists keep declaration order. Callers read each constant's attributes through the getters and
 * isSoloValoracion.
 */
package es.selrador.fcpw.plinper.model.comunicaciones;

import java.util.ArrayList;
import java.util.List;

public enum TipoComunicacion {

	EnvioINFO(false, true, ProtocoloComunicacion.CASER), 
	EnvioEspera(false, true, ProtocoloComunicacion.CASER), 
	EnvioDOC(false, true, ProtocoloComunicacion.CASER), 
	EnvioESTADO(false, true, ProtocoloComunicacion.CASER), 
	EnvioERROR(false, true, ProtocoloComunicacion.CASER), 
	EnvioSOLICITA(false, true, ProtocoloComunicacion.CASER), 
	RecepcionInfo(true, true, ProtocoloComunicacion.CASER), 
	RecepcionEspera (true, true, ProtocoloComunicacion.CASER), 
	RecepcionDoc(true, true, ProtocoloComunicacion.CASER), 
	RecepcionEstado(false, true, ProtocoloComunicacion.CASER), 
	RecepcionError(false, true, ProtocoloComunicacion.CASER),  
	RecepcionSolicita(true, true, ProtocoloComunicacion.CASER), 
	RecepcionFinalizacion(true, true, ProtocoloComunicacion.CASER), 
	RecepcionPrimeraVisita(false, true, ProtocoloComunicacion.CASER),
	RecepcionPrimerContacto(true, true, ProtocoloComunicacion.CASER),
	/**
	 * The constant-specific body makes this the one constant whose isSoloValoracion returns true.
	 * It also makes the constant an anonymous subclass, so its getClass() differs from
	 * TipoComunicacion.class while getDeclaringClass() does not.
	 */
	RecepcionInforme(true, true, ProtocoloComunicacion.CASER){
		public boolean isSoloValoracion() {
			return true;
		}
	},
	/**
	 * Has both flags false, so it can only ever appear in getRecepciones(CASER).
	 */
	SolicitudFactura(false, false, ProtocoloComunicacion.CASER),
	/**
	 * Every SOLISS constant from here on has a 24-hour limit except RecepcionNOTA, which keeps 0.
	 * EnvioNOTA passes no TipoEntidad, so getEntidad returns null for it.
	 */
	EnvioNOTA(true, false, ProtocoloComunicacion.SOLISS, 24), 
	RecepcionNOTA(false, false, ProtocoloComunicacion.SOLISS),
	CambioEstado(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.INTERVENCION), 
	CrearMinuta(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.MINUTA), 
	ModificarMinuta(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.MINUTA), 
	EliminarMinuta(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.MINUTA), 
	CrearFactura(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.FACTURA), 
	ModificarFactura(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.FACTURA), 
	EliminarFactura(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.FACTURA), 
	CrearDocumento(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.DOCUMENTO), 
	ModificarDocumento(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.DOCUMENTO), 
	EliminarDocumento(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.DOCUMENTO),  
	CrearAvance(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.AVANCE), 
	ModificarAvance(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.AVANCE), 
	EliminarAvance(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.AVANCE), 
	CrearVisita(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.VISITA), 
	ModificarVisita(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.VISITA), 
	EliminarVisita(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.VISITA), 
	CrearFoto(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.FOTOGRAFIA), 
	ModificarFoto(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.FOTOGRAFIA), 
	EliminarFoto(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.FOTOGRAFIA), 
	GirarFoto(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.FOTOGRAFIA), 
	ModificarInforme(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.INFORME), 
	CrearImplicado(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.IMPLICADO), 
	ModificarImplicado(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.IMPLICADO), 
	EliminarImplicado(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.IMPLICADO), 
	ModificarAsegurado(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.IMPLICADO),
	ModificarExpediente(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.EXPEDIENTE), 
	AgregarIntervencion(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.INTERVENCION), 
	ModificarIntervencion(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.INTERVENCION), 
	CrearSolicitud(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.SOLICITUD), 
	ModificarSolicitud(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.SOLICITUD), 
	EliminarSolicitud(true, false, ProtocoloComunicacion.SOLISS, 24, TipoEntidad.SOLICITUD);
	
	/**
	 * For CASER, true puts a constant in getEnvios and false in getRecepciones. For SOLISS only
	 * getRecepciones reads it.
	 */
	private boolean envio;
	/**
	 * Consulted only by getEnvios, and only when trasladados is true.
	 */
	private boolean disponibleParaTrasladados;
	private ProtocoloComunicacion protocolo;
	/**
	 * Zero when the three-argument constructor is used.
	 */
	private int limiteHoras;
	/**
	 * Left null by the three- and four-argument constructors.
	 */
	private TipoEntidad entidad;
	
	private TipoComunicacion(boolean envio, boolean disponibleParaTrasladados, ProtocoloComunicacion protocolo) {
		this.envio = envio;
		this.disponibleParaTrasladados = disponibleParaTrasladados;
		this.protocolo = protocolo;
		this.limiteHoras = 0;
	}
	
	private TipoComunicacion(boolean envio, boolean disponibleParaTrasladados, ProtocoloComunicacion protocolo, int limiteHoras) {
		this.envio = envio;
		this.disponibleParaTrasladados = disponibleParaTrasladados;
		this.protocolo = protocolo;
		this.limiteHoras = limiteHoras;
	}
	
	private TipoComunicacion(boolean envio, boolean disponibleParaTrasladados, ProtocoloComunicacion protocolo, int limiteHoras, TipoEntidad entidad) {
		this.envio = envio;
		this.disponibleParaTrasladados = disponibleParaTrasladados;
		this.protocolo = protocolo;
		this.limiteHoras = limiteHoras;
		this.entidad = entidad;
	}
	
	/**
	 * @param trasladados indica si sólo se quieren los envíos disponibles para trasladados
	 */
	public static List<TipoComunicacion> getEnvios(ProtocoloComunicacion comunicacion, boolean trasladados) {
		final List<TipoComunicacion> list = new ArrayList<TipoComunicacion>();
		// SOLISS skips the flag filter. The result is just EnvioNOTA, or an empty list for
		// trasladados, even though most SOLISS constants have envio true.
		if(ProtocoloComunicacion.SOLISS.equals(comunicacion)) {
			//En los trasladados, no se envía nota.
			if(!trasladados) {
				list.add(EnvioNOTA);
			}
			return list;
		}
		
		// For other protocols, keeps constants of that protocol with envio true and, when
		// trasladados is set, with disponibleParaTrasladados true as well. For CASER this gives
		// RecepcionInfo, RecepcionEspera, RecepcionDoc, RecepcionSolicita, RecepcionFinalizacion,
		// RecepcionPrimerContacto and RecepcionInforme in that order. The same seven come back
		// either way, since all of them have the flag. A null protocol matches nothing and gives
		// an empty list.
		for(TipoComunicacion tipo : values()) {
			if(tipo.protocolo == comunicacion && tipo.envio && (!trasladados || (trasladados && tipo.disponibleParaTrasladados))) {
				list.add(tipo);
			}
		}
		return list;
	}
	
	/**
	 * Returns the given protocol's constants whose envio is false, in declaration order, with no
	 * SOLISS special case. For CASER that is the six Envio constants plus RecepcionEstado,
	 * RecepcionError, RecepcionPrimeraVisita and SolicitudFactura. For SOLISS it is only
	 * RecepcionNOTA, and for null it is an empty list.
	 */
	public static List<TipoComunicacion> getRecepciones(ProtocoloComunicacion comunicacion) {
		final List<TipoComunicacion> list = new ArrayList<TipoComunicacion>();
		
		for(TipoComunicacion tipo : values()) {
			if(tipo.protocolo == comunicacion && !tipo.envio) {
				list.add(tipo);
			}
		}
		return list;
	}

	public boolean getEnvio() {
		return envio;
	}
	
	public boolean getDisponibleParaTrasladados() {
		return disponibleParaTrasladados;
	}
	
	public ProtocoloComunicacion getProtocolo() {
		return protocolo;
	}

	public int getLimiteHoras() {
		return limiteHoras;
	}

	public TipoEntidad getEntidad() {
		return entidad;
	}

	/**
	 * @return indica si el tipo de mensaje de recepción es sólo de consulta de la valoración
	 */
	public boolean isSoloValoracion() {
		return false;
	}
	
}
