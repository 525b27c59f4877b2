/*
 * JPA entity for the documento_intervencion table in the expedientes schema. Each row records one
 * file attached to an Intervencion: when it was uploaded, its description and notes, which
 * Personal uploaded it, the interno and confidencial flags, an optional directory and a
 * TipoDocumento. The content is located through the repositorio plus pathFichero pair, which
 * getTamano hands to FicheroAlmacenado. The fichero name is what getNombre returns and what
 * isPrevisualizable inspects. puedeAcceder and perteneceGabinete decide visibility from the
 * confidencial flag and the uploader's gabinete. The copy constructor duplicates every field,
 * while copiarCampos overwrites only the editable ones.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.plinper.util.model.EntidadDocumentoIntervencionBasica;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Documentos de una intervencion.
 *
 */
@SuppressWarnings("serial")
@Entity
@Table(name="documento_intervencion",schema="expedientes")
public class DocumentoIntervencion implements Serializable, EntidadDocumentoIntervencionBasica {

	/**
	 * Filled by the database identity column, so it stays null until the entity is persisted.
	 */
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;

    @Column(name="fecha_subida")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar fechaSubida;

    private String descripcion;
    private String observaciones;

    /**
     * File name only: getNombre returns it and isPrevisualizable reads its extension, while
     * pathFichero and repositorio locate the stored content.
     */
    private String fichero;

    @JoinColumn(name="intervencion_id")
    @ManyToOne
    private Intervencion intervencion;

    @JoinColumn(name="personal_id")
    @ManyToOne
    private Personal personal;


    private boolean interno;

    private boolean confidencial;

    /**
     * Direccion del fichero relativo a la unidad de disco (repositorio)
     */
    @Column(name="path_fichero")
    private String pathFichero;

    /**
     * Together with pathFichero this is what getTamano passes to FicheroAlmacenado, so both must
     * be set for a size to be read.
     */
    @JoinColumn(name="repositorio_id")
    @ManyToOne
    private RepositorioFicheros repositorio;

    @JoinColumn(name="directorio_id")
    @ManyToOne(fetch=FetchType.LAZY)
    private DirectorioIntervencion directorio;

    /**
     * Stored by constant name, so renaming a TipoDocumento constant leaves existing rows
     * unreadable.
     */
    @Column(name="tipo")
    @Enumerated(EnumType.STRING)
    private TipoDocumento tipo;

    public DocumentoIntervencion() {

	}

	/**
	 * Leaves observaciones, fichero, pathFichero, repositorio, directorio and tipo null; callers
	 * set them afterwards.
	 */
	public DocumentoIntervencion(Calendar fechaSubida, String descripcion, boolean interno,
			boolean confidencial, Intervencion intervencion, Personal personal) {
		this.fechaSubida = fechaSubida;
		this.descripcion = descripcion;
		this.intervencion = intervencion;
		this.interno = interno;
		this.confidencial = confidencial;
		this.personal = personal;
	}

	/**
	 * Copies every field including id, and shares the referenced objects, so mutating the copy's
	 * Calendar also changes the source's.
	 */
	public DocumentoIntervencion(DocumentoIntervencion intervencion) {
		this.id = intervencion.id;
		this.fechaSubida = intervencion.fechaSubida;
		this.descripcion = intervencion.descripcion;
		this.observaciones = intervencion.observaciones;
		this.fichero = intervencion.fichero;
		this.intervencion = intervencion.intervencion;
		this.personal = intervencion.personal;
		this.interno = intervencion.interno;
		this.confidencial = intervencion.confidencial;
		this.pathFichero = intervencion.pathFichero;
		this.repositorio = intervencion.repositorio;
		this.directorio = intervencion.directorio;
		this.tipo = intervencion.tipo;
	}

	/**
	 * Overwrites only user-editable fields; id, fichero, location, uploader, intervencion, tipo
	 * and fechaSubida keep their current values.
	 */
	public void copiarCampos(DocumentoIntervencion intervencion) {
		this.descripcion = intervencion.descripcion;
		this.observaciones = intervencion.observaciones;
		this.interno = intervencion.interno;
		this.confidencial = intervencion.confidencial;
		// A directory with a null id is treated as no directory, so the link is cleared instead of
		// pointing at an unsaved DirectorioIntervencion.
		DirectorioIntervencion directorio = intervencion.directorio;
		if (directorio != null && directorio.getId() != null)
			this.directorio = intervencion.directorio;
		else
			this.directorio = null;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Calendar getFechaSubida() {
		return fechaSubida;
	}

	public void setFechaSubida(Calendar fechaSubida) {
		this.fechaSubida = fechaSubida;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getFichero() {
		return fichero;
	}

	public void setFichero(String fichero) {
		this.fichero = fichero;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}

	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal(Personal personal) {
		this.personal = personal;
	}

	@Override
	public boolean isInterno() {
		return interno;
	}

	public void setInterno(boolean interno) {
		this.interno = interno;
	}

	@Override
	public boolean isConfidencial() {
		return confidencial;
	}

	public void setConfidencial(boolean confidencial) {
		this.confidencial = confidencial;
	}

	public String getPathFichero() {
		return pathFichero;
	}

	public void setPathFichero(String pathFichero) {
		this.pathFichero = pathFichero;
	}

	public RepositorioFicheros getRepositorio() {
		return repositorio;
	}

	public void setRepositorio(RepositorioFicheros repositorio) {
		this.repositorio = repositorio;
	}

	public TipoDocumento getTipo() {
		return tipo;
	}

	public void setTipo(TipoDocumento tipo) {
		this.tipo = tipo;
	}

	public DirectorioIntervencion getDirectorio() {
		return directorio;
	}

	public void setDirectorio(DirectorioIntervencion directorio) {
		this.directorio = directorio;
	}

	/**
	 * Non-confidential documents are visible to any gabinete; confidential ones only to the
	 * uploader's. Example: confidencial true, uploader in gabinete 7: 7 gives true, 3 gives false.
	 */
	public boolean puedeAcceder(long gabineteId){
    	if (!isConfidencial())
    		return true;
    	else
    		return perteneceGabinete(gabineteId);
    }

	/**
	 * Returns false when there is no uploader or the uploader has no gabinete.
	 */
	public boolean perteneceGabinete(long gabineteId) {
		return getPersonal() != null && getPersonal().getGabinete() != null &&
			   getPersonal().getGabinete().getId().longValue() == gabineteId;
	}

	@Override
	public String getNombre() {
		return this.fichero;
	}

	@Override
	public boolean isIgual(EntidadBasica basica) {
		return EntidadBasica.Helper.isIgual(this, basica);
	}

	/**
	 * If FicheroAlmacenado throws IOException the size is reported as 0, so 0 cannot be told apart
	 * from an empty file.
	 */
	public long getTamano() {
		try {
			return new FicheroAlmacenado(getRepositorio(), getPathFichero()).longitud();
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * True only for a non-blank name whose last extension is pdf in any case. Example:
	 * "informe.PDF" gives true, "informe.pdf.zip" gives false, and a blank name gives false.
	 */
	public boolean isPrevisualizable() {
		if (StringUtils.isNotBlank(fichero))
			return FilenameUtils.getExtension(fichero).equalsIgnoreCase("pdf");
		return false;
	}

    public enum TipoDocumento {
    	/**
    	 * Generado pdf GT
    	 */
    	GT_PDF,
    	/**
    	 * Generado xml GT
    	 */
    	GT_XML,
    	/**
    	 * Serializado Bdeo en json
    	 */
    	BDEO_JSON,
    	/**
    	 * Generado pdf Bdeo
    	 */
    	BDEO_PDF
    }

}
