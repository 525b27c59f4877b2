/*
 * Describes one attachment queued for upload: either a photo (fotografia set,
 * documentoIntervencion null) or an intervention document (the reverse), plus authentication data
 * and the visit id. getEsDocumento decides the kind only by whether documentoIntervencion is
 * non-null, so a document set through the setters wins over a photo. AdjuntosService writes these
 * objects to JSON files and reads them back with Jackson, which uses the no-arg constructor and
 * setters.
 */
package es.selrador.gabi.model.db;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;

/**
 * Esta clase agrupa la información de un adjunto, que puede ser
 * una imagen [foto] o un documento.
 * 
 */
public class Adjunto {
	
	private DatosAutenticacion datosAutenticacion;
	private long visitaId;
	private Fotografia fotografia;
	private DocumentoIntervencion documentoIntervencion;
	/**
	 * Stays 0 for photos; documents use it to find their folder under the intervention.
	 */
	private long intervencionId;
	/**
	 * Only the photo constructor can set this to true; documents always start with false.
	 */
	private boolean esFotoDestacada;
	/**
	 * True by default, with the no-arg constructor as well, through this initializer.
	 */
	private boolean subirFichero = true;
	
	public Adjunto() {
	}
	
	/**
	 * Photo constructor: the document fields are set to null and 0 so getEsDocumento returns
	 * false.
	 */
	public Adjunto(DatosAutenticacion datosAutenticacion, long visitaId, Fotografia fotografia, boolean esFotoDestacada) {
		this.datosAutenticacion = datosAutenticacion;
		this.visitaId = visitaId;
		this.fotografia = fotografia;
		this.documentoIntervencion = null;
		this.intervencionId = 0;
		this.esFotoDestacada = esFotoDestacada;
		this.subirFichero = true;
	}
	
	/**
	 * Document constructor: fotografia is null and esFotoDestacada false, because the kind is
	 * decided by documentoIntervencion.
	 */
	public Adjunto(DatosAutenticacion datosAutenticacion, long visitaId, DocumentoIntervencion documentoIntervencion, long intervencionId) {
		this.datosAutenticacion = datosAutenticacion;
		this.visitaId = visitaId;
		this.fotografia = null;
		this.documentoIntervencion = documentoIntervencion;
		this.intervencionId = intervencionId;
		this.esFotoDestacada = false;
		this.subirFichero = true;
	}
	
	public DatosAutenticacion getDatosAutenticacion() {
		return datosAutenticacion;
	}

	public void setDatosAutenticacion(DatosAutenticacion datosAutenticacion) {
		this.datosAutenticacion = datosAutenticacion;
	}

	public long getVisitaId() {
		return visitaId;
	}

	public void setVisitaId(long visitaId) {
		this.visitaId = visitaId;
	}

	public Fotografia getFotografia() {
		return fotografia;
	}

	public void setFotografia(Fotografia fotografia) {
		this.fotografia = fotografia;
	}
	
	public boolean getEsFotoDestacada() {
		return esFotoDestacada;
	}
	
	public void setEsFotoDestacada(boolean esFotoDestacada) {
		this.esFotoDestacada = esFotoDestacada;
	}

	public DocumentoIntervencion getDocumentoIntervencion() {
		return documentoIntervencion;
	}

	public void setDocumentoIntervencion(
			DocumentoIntervencion documentoIntervencion) {
		this.documentoIntervencion = documentoIntervencion;
	}
	
	public long getIntervencionId() {
		return intervencionId;
	}
	public void setIntervencionId(long intervencionId) {
		this.intervencionId = intervencionId;
	}
	
	/**
	 * Computed, not stored; AdjuntosService uses it to choose both the JSON file name and the path
	 * of the file it deletes.
	 */
	public boolean getEsDocumento() {
		return documentoIntervencion != null; 
	}

    public boolean getSubirFichero() {
        return subirFichero;
    }

    public void setSubirFichero(boolean subirFichero) {
        this.subirFichero = subirFichero;
    }
}
