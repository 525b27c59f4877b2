/*
 * JPA entity mapped to expedientes.importacion_pdf_pendiente. Each row records a PDF file waiting
 * to be imported: who submitted it, for which gabinete, its names and timestamp, where it is
 * stored and how many processing cycles it has waited. The public constructor fills only the
 * submission data. The path and repository are set afterwards through setters, and the id is
 * assigned by the database.
 */
package es.selrador.fcpw.plinper.model.expedientes.importacionpdf;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Un objeto que representa un fichero de importación pendiente.
 */
@Entity
@Table(name = "expedientes.importacion_pdf_pendiente")
public class ImportacionPdfPendiente {

    /**
     * Stays null until the row is inserted; with IDENTITY generation the insert is issued at
     * persist time so the key can be read back.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "path_fichero")
    private String pathFichero;

    /**
     * EAGER with FetchMode.SELECT loads the repository with its own select each time the entity is
     * loaded, rather than through a join.
     */
    @ManyToOne(fetch = FetchType.EAGER )
    @JoinColumn(name = "repositorio_id")
    @Fetch(FetchMode.SELECT)
    private RepositorioFicheros repositorioFicheros;

    /**
     * New rows start at 0; nothing in this class increments or caps the count, so callers must
     * update it through setCiclos.
     */
    private int ciclos = 0;  // no. de ciclos que lleva pendiente de procesar

    @ManyToOne(fetch = FetchType.EAGER )
    @JoinColumn(name = "personal_id")
    @Fetch(FetchMode.SELECT)
    private Personal personal;

    @ManyToOne(fetch = FetchType.EAGER )
    @JoinColumn(name = "gabinete_id")
    @Fetch(FetchMode.SELECT)
    private Gabinete gabinete;

    @Column(name = "nombre_fichero")
    private String nombreFichero;

    private String nombre;

    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Temporal(value = TemporalType.TIMESTAMP)
    private Calendar fecha;

    /**
     * No-arg constructor required by JPA to instantiate rows; it is kept package-private so other
     * code uses the public one.
     */
    ImportacionPdfPendiente() {
    }

    /**
     * pathFichero and repositorioFicheros are left null and ciclos at 0 until set explicitly.
     */
    public ImportacionPdfPendiente(Personal personal, Gabinete gabinete, String nombreFichero, String nombre, Calendar fecha) {
        this.personal = personal;
        this.gabinete = gabinete;
        this.nombreFichero = nombreFichero;
        this.nombre = nombre;
        this.fecha = fecha;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Personal getPersonal() {
        return personal;
    }

    public void setPersonal(Personal personal) {
        this.personal = personal;
    }

    public Gabinete getGabinete() {
        return gabinete;
    }

    public void setGabinete(Gabinete gabinete) {
        this.gabinete = gabinete;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombreFichero() {
        return nombreFichero;
    }

    public void setNombreFichero(String nombreFichero) {
        this.nombreFichero = nombreFichero;
    }

    public Calendar getFecha() {
        return fecha;
    }

    public void setFecha(Calendar fecha) {
        this.fecha = fecha;
    }

    public String getPathFichero() {
        return pathFichero;
    }

    public void setPathFichero(String pathFichero) {
        this.pathFichero = pathFichero;
    }

    public RepositorioFicheros getRepositorioFicheros() {
        return repositorioFicheros;
    }

    public void setRepositorioFicheros(RepositorioFicheros repositorioFicheros) {
        this.repositorioFicheros = repositorioFicheros;
    }


    public int getCiclos() {
        return ciclos;
    }

    public void setCiclos(int ciclos) {
        this.ciclos = ciclos;
    }
}
