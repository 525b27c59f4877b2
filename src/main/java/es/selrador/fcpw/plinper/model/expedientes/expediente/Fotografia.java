/*
 * JPA entity for one photograph attached to a Visita. It records the file name, description,
 * order, capture time, author and several flags. The image is kept in a RepositorioFicheros under
 * pathFichero, with a thumbnail path beside it. Access checks depend on the confidential flag and
 * the author's id or gabinete. getTamano asks the repository for the file length, and
 * getIntervencionAsociada follows visita to intervencion to return its id.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.nucleo.model.contido.Ordeable;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

@Entity
@Table(name = "fotografia", schema = "expedientes")
@BatchSize(size=20)
public class Fotografia implements Ordeable, Serializable {

	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;
	
	@ManyToOne @JoinColumn(name="visita_id")
	private Visita visita;

	@Column(name="nombre_archivo")
	private String nombreArchivo;

	private String descripcion;

	/**
	 * Mapped to the column orden.
	 */
	@Column(name="orden")
	private Long orde;
	
	@Column(name="enviar_compania")
	private boolean enviarCompania;

	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fecha;

	@ManyToOne @JoinColumn(name="personal_id")
	private Personal personal;
	
	@Column(name="path_fichero")
	private String pathFichero;
	
	@Column(name="path_fichero_mini")
	private String pathFicheroMini;

	@ManyToOne @JoinColumn(name="repositorio_id")
	private RepositorioFicheros repositorio;
	
	/**
	 * New photos start as minutable unless a constructor or setter clears it.
	 */
	private boolean minutable = true;
	
	private boolean interno;
	private boolean confidencial;
	private boolean destacado;
	
	public Fotografia() {
	}
	
	/**
	 * Copies identity and metadata but not repositorio, pathFichero or pathFicheroMini, so the
	 * copy has those as null.
	 */
	public Fotografia(Fotografia f) {
		this.id = f.id;
		this.visita = f.visita;
		this.nombreArchivo = f.nombreArchivo;
		this.descripcion = f.descripcion;
		this.orde = f.orde;
		this.enviarCompania = f.enviarCompania;
		this.fecha = f.fecha;
		this.personal = f.personal;
		this.minutable = f.minutable;
		this.interno = f.interno;
		this.confidencial = f.confidencial;
		this.destacado = f.destacado;
	}
	
	/**
	 * destacado and the storage fields are left at their defaults. Passing null for enviarCompania
	 * throws NullPointerException when it is unboxed into the boolean field.
	 */
	public Fotografia(Long id, Visita visita, String nombreArchivo, String descripcion, Long orde, boolean minutable, Calendar fecha, Personal personal, Boolean enviarCompania, boolean interno, boolean confidencial) {
		this.id = id;
		this.visita = visita;
		this.nombreArchivo = nombreArchivo;
		this.descripcion = descripcion;
		this.orde = orde;
		this.minutable = minutable;
		this.fecha = fecha;
		this.personal = personal;
		this.enviarCompania = enviarCompania;
		this.interno = interno;
		this.confidencial = confidencial;
	}
	
	/**
	 * Overwrites only the editable fields from f. id, fecha, personal, repositorio and both paths
	 * are kept, so an existing row can be updated in place without losing its storage location or
	 * author.
	 */
	public void copiarCampos(Fotografia f) {
		this.visita = f.visita;
		this.nombreArchivo = f.nombreArchivo;
		this.descripcion = f.descripcion;
		this.orde = f.orde;
		this.enviarCompania = f.enviarCompania;
		this.minutable = f.minutable;
		this.interno = f.interno;
		this.confidencial = f.confidencial;
		this.destacado = f.destacado;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Visita getVisita() {
		return visita;
	}
	public void setVisita(Visita visita) {
		this.visita = visita;
	}
	public String getNombreArchivo() {
		return nombreArchivo;
	}
	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public Long getOrde() {
		return orde;
	}
	public void setOrde(Long orde) {
		this.orde = orde;
	}
	public Calendar getFecha() {
		return fecha;
	}
	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}	
	public boolean getEnviarCompania() {
		return enviarCompania;
	}
	public void setEnviarCompania (boolean enviarCompania) {
		this.enviarCompania = enviarCompania;
	}
	
	public Personal getPersonal() {
		return personal;
	}
	public void setPersonal(Personal usuario) {
		this.personal = usuario;
	}
	public boolean isMinutable() {
		return minutable;
	}
	public void setMinutable(boolean minutable) {
		this.minutable = minutable;
	}

	public boolean isInterno() {
		return interno;
	}
	public void setInterno(boolean interno) {
		this.interno = interno;
	}

	public boolean isConfidencial() {
		return confidencial;
	}
	public void setConfidencial(boolean confidencial) {
		this.confidencial = confidencial;
	}

	public boolean isDestacado() {
		return destacado;
	}
	public void setDestacado(boolean destacado) {
		this.destacado = destacado;
	}

	public RepositorioFicheros getRepositorio() {
		return repositorio;
	}

	public void setRepositorio(RepositorioFicheros repositorio) {
		this.repositorio = repositorio;
	}

	public String getPathFichero() {
		return pathFichero;
	}

	public void setPathFichero(String pathFichero) {
		this.pathFichero = pathFichero;
	}
	
	public String getPathFicheroMini() {
		return pathFicheroMini;
	}
	
	public void setPathFicheroMini(String pathFicheroMini) {
		this.pathFicheroMini = pathFicheroMini;
	}
	
	/**
	 * Any non-confidential photo gives true. For a confidential one, the result comes from
	 * perteneceGabinete, which compares idPersonal with the id of the author's gabinete.
	 */
	public boolean puedeAcceder(long idPersonal) {
		if (!isConfidencial()) return true;
		else return perteneceGabinete(idPersonal);
	}
	
	public boolean perteneceGabinete(long idPersonal) {
		// False when there is no author or the author has no gabinete; otherwise true only when
		// that gabinete's id equals the argument.
		return getPersonal()!=null && getPersonal().getGabinete() != null && getPersonal().getGabinete().getId() == idPersonal;
	}
	
	public boolean pertenecePersonal(long idPersonal) {
		// True only when the photo has an author whose id equals idPersonal.
		return getPersonal() != null && getPersonal().getId() == idPersonal;
	}

	/**
	 * Reads the length of the stored file at pathFichero in repositorio. An IOException yields 0,
	 * so 0 can mean either an empty file or one that could not be read.
	 */
	public long getTamano() {
		try {
			return new FicheroAlmacenado(this.getRepositorio(), this.getPathFichero()).longitud();
		} catch (IOException e) {
			return 0;
		}
	}
	
    @Transient
	public long getIntervencionAsociada() {
    	// Checks each link in order and throws IllegalArgumentException at the first missing one.
    	// For example, photo 15 whose visita has no intervencion fails with "Fotografia 15 sen
    	// intervencion asociada". The id is unboxed only after it is known to be non-null.
    	if (getId() == null) throw  new IllegalArgumentException("Fotografia sen identificaor");
    	if (getVisita() == null) throw new IllegalArgumentException("Fotografia " + getId() + " sen visita asociada");
    	if (getVisita().getIntervencion() == null) throw new IllegalArgumentException("Fotografia " + getId() + " sen intervencion asociada");
    	if (getVisita().getIntervencion().getId() == null) throw new IllegalArgumentException("Fotografia " + getId() + " sen intervencion correcta asociada");
    	return getVisita().getIntervencion().getId();
	}
    
}
