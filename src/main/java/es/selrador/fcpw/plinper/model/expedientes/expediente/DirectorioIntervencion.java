/*
 * JPA entity for a directory belonging to an intervention. Directories form a tree through a lazy
 * parent link and its inverse list of subdirectories, and each holds a lazy list of documents. The
 * database assigns the id on insert, and equality and hashing depend on the id alone. The two
 * convenience constructors build id-only instances, so a parent can be referenced by its key
 * without being loaded.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;

/**
 * @brief POJO que representa un directorio de una intervención
 *
 */
@Entity
@Table( schema = "expedientes", name = "directorio_intervencion" )
@BatchSize(size = 30)
public class DirectorioIntervencion {

	/**
	 * IDENTITY generation means the id stays null until the row is inserted.
	 */
	@GeneratedValue( strategy = GenerationType.IDENTITY )
	@Id
	private Long id;

	@JoinColumn( name = "intervencion_id" )
	@ManyToOne( fetch = FetchType.LAZY )
	private Intervencion intervencion;

	private String nombre;

	/**
	 * Owning side of the parent link: dir_padre_id is written from this field, so a directory
	 * attaches to or moves under a parent only when padre is set.
	 */
	@JoinColumn( name = "dir_padre_id" )
	@ManyToOne( fetch = FetchType.LAZY )
	private DirectorioIntervencion padre;

	/**
	 * Inverse side mapped by padre, so adding to this list alone does not change the database.
	 * When one of these lazy collections is touched, Hibernate loads up to 30 of them in one
	 * query.
	 */
	@OneToMany( fetch = FetchType.LAZY, mappedBy = "padre" )
    @BatchSize(size = 30)
	private List<DirectorioIntervencion> subdirectorios = new ArrayList<DirectorioIntervencion>();

	/**
	 * Mapped by the directorio field of DocumentoIntervencion, which owns the foreign key; changes
	 * made only to this list are not written.
	 */
	@OneToMany( fetch = FetchType.LAZY, mappedBy = "directorio" )
    @BatchSize(size = 30)
	private List<DocumentoIntervencion> documentos = new ArrayList<DocumentoIntervencion>();

	/**
	 * TIMESTAMP keeps both date and time; nothing in this class sets the value, so the caller
	 * must.
	 */
	@Temporal(value = TemporalType.TIMESTAMP)
	@Column(name = "fecha_creacion")
	private Calendar fechaCreacion;

	@JoinColumn( name = "personal_id" )
	@ManyToOne( fetch = FetchType.LAZY )
	private Personal personal;

    @Column(name = "directorio_eiap")
    @Enumerated(EnumType.STRING)
	private DirectorioEIAP directorioEIAP;

	public DirectorioIntervencion() {
	}

	/**
	 * Builds an instance carrying only an id, usable as a foreign-key reference; its other fields
	 * stay null and its lists empty.
	 */
	public DirectorioIntervencion( Long id ) {
		this.id = id;
	}

	public DirectorioIntervencion( String nombre, Long idPadre ) {

		this.nombre = nombre;
		// A null idPadre leaves padre null, giving a directory with no parent. Otherwise padre is
		// an id-only instance, which is enough for JPA to write dir_padre_id without loading the
		// parent.
		if ( idPadre != null ) {
			this.padre = new DirectorioIntervencion( idPadre );
		}
	}

	public Long getId() {
		return id;
	}

	public void setId( Long id ) {
		this.id = id;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion( Intervencion intervención ) {
		this.intervencion = intervención;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre( String nombre ) {
		this.nombre = nombre;
	}

	public DirectorioIntervencion getPadre() {
		return padre;
	}

	public void setPadre( DirectorioIntervencion padre ) {
		this.padre = padre;
	}

	public List<DirectorioIntervencion> getSubdirectorios() {
		return subdirectorios;
	}

	public void setSubdirectorios( List<DirectorioIntervencion> subdirectorios ) {
		this.subdirectorios = subdirectorios;
	}

	public Calendar getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion( Calendar fechaCreacion ) {
		this.fechaCreacion = fechaCreacion;
	}

	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal( Personal personal ) {
		this.personal = personal;
	}

	public List<DocumentoIntervencion> getDocumentos() {
		return documentos;
	}

	public void setDocumentos( List<DocumentoIntervencion> documentos ) {
		this.documentos = documentos;
	}

	public DirectorioEIAP getDirectorioEIAP() {
		return directorioEIAP;
	}

	public void setDirectorioEIAP( DirectorioEIAP directorioEIAP ) {
		this.directorioEIAP = directorioEIAP;
	}

	@Override
	public int hashCode() {

		final int prime = 31;

		int result = 1;

		// For id 5 the result is 31 * 1 + 5 = 36, and a null id gives 31. Every unsaved instance
		// therefore hashes alike, and an instance's hash changes once the database assigns its id.
		result = ( prime * result ) + ( ( this.id == null ) ? 0 : this.id.hashCode() );

		return result;

	}

	@Override
	public boolean equals( Object obj ) {

		if ( this == obj ) { return true; }
		if ( obj == null ) { return false; }
		// Only objects of exactly the same runtime class can be equal.
		if ( getClass() != obj.getClass() ) { return false; }

		final DirectorioIntervencion other = ( DirectorioIntervencion ) obj;

		// Equality rests on id alone, so two instances that both have a null id compare equal
		// whatever their other fields.
		if ( this.id == null ) {

			if ( other.id != null ) { return false; }

		} else if ( !this.id.equals( other.id ) ) { return false; }

		return true;

	}
}
