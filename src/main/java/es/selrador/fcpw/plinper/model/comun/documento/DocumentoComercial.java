/*
 * JPA entity for a commercial document in comun.documento_comercial. It holds a display name, the
 * uploaded file's name, the repository and relative path of the stored copy, and creation and
 * modification timestamps. Unlike Documento it has a single owner, a gabinete, starting as an
 * empty Gabinete, and no type or distribution lists.
 * DocumentoHelper.guardarFicheroDocumentoComercial fills the file fields and builds the path from
 * this id and the gabinete's id.
 */
package es.selrador.fcpw.plinper.model.comun.documento;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "documento_comercial", schema = "comun")
public class DocumentoComercial implements Serializable {
    /**
     * Generated by the database on insert. Until then getPathCompletoDocumentoComercial returns
     * null, so the entity must be saved before its file.
     */
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    private Long id;

    private String nombre;

    /**
     * The uploaded file's own name. pathFichero names the stored copy by id and keeps only this
     * name's extension.
     */
    private String fichero;

    @Column(name = "path_fichero")
    private String pathFichero;

    @ManyToOne
    @JoinColumn(name = "repositorio_id")
    private RepositorioFicheros repositorio;

    /**
     * Neither date is set inside this class, so whoever creates or edits the entity has to fill
     * them.
     */
    @Column(name = "fecha_creacion")
    private Calendar fechaCreacion;

    @Column(name = "fecha_modificacion")
    private Calendar fechaModificacion;

    // Si pertence a un gabinete en concreto.
    @OneToOne
    @JoinColumn(name = "gabinete_id")
    private Gabinete gabinete = new Gabinete();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Returns the default empty Gabinete unless a caller replaced it, so the result is non-null
     * unless setGabinete(null) was called; the helper's path builder dereferences it directly.
     */
    public Gabinete getGabinete() {
        return gabinete;
    }

    public void setGabinete(Gabinete gabinete) {
        this.gabinete = gabinete;
    }

    public String getFichero() {
        return fichero;
    }

    public void setFichero(String fichero) {
        this.fichero = fichero;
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

    public Calendar getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Calendar fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public Calendar getFechaModificacion() {
        return fechaModificacion;
    }

    public void setFechaModificacion(Calendar fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }
}
