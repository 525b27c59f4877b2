/*
 * Holds the per-valuation data returned by the external valuation systems: their reference codes,
 * the raw GT Estimate XML, the import timestamp and links to the PDF and original documents. It
 * has no identity of its own. Its fields are stored as columns of whichever entity embeds it, and
 * the copy constructor lets one entity take over another's details.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Every column named below must be free in the owning entity's table, because embedding adds these
 * columns directly to that table.
 */
@Embeddable
public class DetalleSistemaValoracion implements Serializable {

	@Column(name="gti_codigo")
	private String codigoGTI;
	@Column(name="gte_codigo")
	private String codigoGTE;
	// The whole GT Estimate answer is kept here, far longer than the default varchar(255)
	@Column(name="gte_xml", columnDefinition = "text")
	private String xmlGTE;
	@Column(name="sd_codigo")
	private String codigoSD;
	@Column(name = "ereoffline_codigo")
	private String codigoValoracionEREOffline;
	/**
	 * Stored with both date and time, not just the date.
	 */
	@Column(name = "fecha_importacion")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaImportacion;
	
	/**
	 * Each link is a foreign-key column in the owner's table that points to a
	 * DocumentoIntervencion row.
	 */
	@JoinColumn(name = "documento_pdf_id")
	@OneToOne
	private DocumentoIntervencion documentoPdf;
		
	@JoinColumn(name = "documento_original_id")
	@OneToOne
	private DocumentoIntervencion documentoOriginal;
	
	public DetalleSistemaValoracion() {

	}
	
	/**
	 * The copy is shallow. The Calendar and both document references are shared with the source,
	 * so changing the source's Calendar in place also changes this copy. A null argument throws
	 * NullPointerException.
	 */
	public DetalleSistemaValoracion(DetalleSistemaValoracion detalle) {
		this.codigoGTI = detalle.codigoGTI;
		this.codigoGTE = detalle.codigoGTE;
		this.xmlGTE = detalle.xmlGTE;
		this.codigoSD = detalle.codigoSD;
		this.codigoValoracionEREOffline = detalle.codigoValoracionEREOffline;
		this.fechaImportacion = detalle.fechaImportacion;
		this.documentoPdf = detalle.documentoPdf;
		this.documentoOriginal = detalle.documentoOriginal;
	}
	
	public String getCodigoGTI() {
		return codigoGTI;
	}

	public void setCodigoGTI(String codigoGTI) {
		this.codigoGTI = codigoGTI;
	}

	public String getCodigoGTE() {
		return codigoGTE;
	}

	public void setCodigoGTE(String codigoGTE) {
		this.codigoGTE = codigoGTE;
	}

	public String getXmlGTE() {
		return xmlGTE;
	}

	public void setXmlGTE(String xmlGTE) {
		this.xmlGTE = xmlGTE;
	}

	public String getCodigoValoracionEREOffline() {
		return codigoValoracionEREOffline;
	}

	public void setCodigoValoracionEREOffline(String codigoValoracionEREOffline) {
		this.codigoValoracionEREOffline = codigoValoracionEREOffline;
	}

	public Calendar getFechaImportacion() {
		return fechaImportacion;
	}

	public void setFechaImportacion(Calendar fechaImportacion) {
		this.fechaImportacion = fechaImportacion;
	}

	public DocumentoIntervencion getDocumentoPdf() {
		return documentoPdf;
	}

	public void setDocumentoPdf(DocumentoIntervencion documentoPdf) {
		this.documentoPdf = documentoPdf;
	}

	public DocumentoIntervencion getDocumentoOriginal() {
		return documentoOriginal;
	}

	public void setDocumentoOriginal(DocumentoIntervencion documentoOriginal) {
		this.documentoOriginal = documentoOriginal;
	}

	public String getCodigoSD() {
		return codigoSD;
	}

	public void setCodigoSD(String codigoSD) {
		this.codigoSD = codigoSD;
	}
	

	/**
	 * Takes no action for any argument, including null.
	 */
	public void consolidar(SistemaValoracion sistemaVal) {
	}
	
}
