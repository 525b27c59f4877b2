/*
 * JPA entity for a stored document in comun.documento: its name, description, the uploaded file's
 * own name, and the repository and relative path where the bytes live. Ownership is held in two
 * single references, a gabinete or a compania. The transient getEsDeMaestras and getEsDeGabinete
 * flags read those two references, and each is true only when its side alone is set with an id.
 * Intervention types are kept as an element collection of enum names, while the company,
 * assistance, client and gabinete lists are many-to-many join tables in schema entorno.
 * DocumentoHelper builds pathFichero from the id, so a document must be persisted before its file
 * is stored.
 */
package es.selrador.fcpw.plinper.model.comun.documento;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.CollectionOfElements;

/**
 * Para almacenar documentación tipo manuales, planillas que serán entregadas a
 * las compañias y gabinetes.
 * 
 */
@Entity
@Table(name = "documento", schema = "comun")
public class Documento implements Serializable {
    /**
     * Entries are lower case and have no leading dot. This class never reads the array, so any
     * comparison against it, including case handling, is done by the caller.
     */
    public static final String[] EXTENSIONS_PROHIBIDAS = { "exe", "msi",
            "com", "dmg", "bat", "dll", "vbs", "apk" };

    /**
     * Assigned by the database on insert and null before that.
     * DocumentoHelper.getPathCompletoDocumento returns null while it is null, so the stored path
     * depends on the entity being saved first.
     */
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    private Long id;

    private String nombre;

    private String descripcion;

    /**
     * Original name of the uploaded file, as DocumentoHelper.guardarFichero sets it. The stored
     * copy is named by id instead, so it shares only the extension with pathFichero.
     */
    private String fichero;

    /**
     * Path relative to repositorio, made of plantillas, then the owner folder, then the id and
     * extension; the file can only be located with both values.
     */
    @Column(name = "path_fichero")
    private String pathFichero;

    /**
     * DocumentoHelper.eliminarFichero skips deletion entirely when this is null.
     */
    @ManyToOne
    @JoinColumn(name = "repositorio_id")
    private RepositorioFicheros repositorio;

    /**
     * Stored as the constant's name, so renaming a Tipo constant stops it matching existing rows,
     * while reordering the constants is harmless.
     */
    @Enumerated(EnumType.STRING)
    private Tipo tipo;

    // Si pertence a un gabinete en concreto.
    @OneToOne
    @JoinColumn(name = "gabinete_id")
    private Gabinete gabinete;

    // Si pertence a una compañia de las que tiene el gabinete.
    @OneToOne
    @JoinColumn(name = "compania_id")
    private Compania compania;

    // Relacion indicando el tipo de intervenicion.
    @Column(name = "tipo_intervencion", nullable = false)
    @Enumerated(EnumType.STRING)
    @CollectionOfElements(targetElement = TipoIntervencion.class)
    @JoinTable(schema = "comun",
               name = "documento_tipo_intervencion",
               joinColumns = @JoinColumn(name = "documento_id") )
    private List<TipoIntervencion> tiposIntervencion;

    // Contiene las compañias a las que se les enviará la documentación.
    @ManyToMany
    @JoinTable(schema = "entorno",
            name = "documento_compania",
            joinColumns = @JoinColumn(name = "documento_id"),
            inverseJoinColumns = @JoinColumn(name = "compania_id"))
    private List<Compania> companias;

    /**
     * Many-to-many through entorno.documento_asistencia, keyed by documento_id and asistencia_id.
     * No cascade is declared, so the Asistencia rows must already be persisted.
     */
    @ManyToMany
    @JoinTable(schema = "entorno",
            name = "documento_asistencia",
            joinColumns = @JoinColumn(name = "documento_id"),
            inverseJoinColumns = @JoinColumn(name = "asistencia_id"))
    private List<Asistencia> asistencias;

    /**
     * Same join-table pattern as asistencias, through entorno.documento_cliente.
     */
    @ManyToMany
    @JoinTable(schema = "entorno",
            name = "documento_cliente",
            joinColumns = @JoinColumn(name = "documento_id"),
            inverseJoinColumns = @JoinColumn(name = "cliente_id"))
    private List<Cliente> clientes;

    // Contiene los gabinetes a los que se les enviará la documentación.
    @ManyToMany
    @JoinTable(schema = "entorno",
            name = "documento_gabinete",
            joinColumns = @JoinColumn(name = "documento_id"),
            inverseJoinColumns = @JoinColumn(name = "gabinete_id"))
    private List<Gabinete> gabinetes;

    /**
     * Persisted by name through tipo, so these identifiers are part of the stored data.
     */
    public static enum Tipo {
        MANUAL, NORMATIVA, PLANTILLA, CONDICIONADO, OTRO
    }

    /** Indica si el documento es de las maestras y no de ningún gabinete.*/
    @Transient
    public boolean getEsDeMaestras() {
        // True only when there is no gabinete and there is a compania with an id. For example,
        // gabinete null with compania id 7 gives true, while a compania object whose id is still
        // null gives false. Transient, so it is computed on each call and never stored.
        if (this.gabinete == null
                && this.compania != null
                && this.compania.getId() != null)
            return true;
        else
            return false;
    }

    /** Indica si el documento es de algún gabinete y no de las maestras.*/
    @Transient
    public boolean getEsDeGabinete() {
        // Mirror of getEsDeMaestras. Both return false when gabinete and compania are both set, or
        // when neither carries an id.
        if ( this.compania == null
                && this.gabinete != null
                && this.gabinete.getId() != null)
            return true;
        else
            return false;
    }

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

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFichero() {
        return fichero;
    }

    public void setFichero(String fichero) {
        this.fichero = fichero;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public void setTipo(Tipo tipo) {
        this.tipo = tipo;
    }

    public Gabinete getGabinete() {
        return gabinete;
    }

    public void setGabinete(Gabinete gabinete) {
        this.gabinete = gabinete;
    }

    public Compania getCompania() {
        return compania;
    }

    public void setCompania(Compania compania) {
        this.compania = compania;
    }

    public List<TipoIntervencion> getTiposIntervencion() {
        return tiposIntervencion;
    }

    public void setTiposIntervencion(List<TipoIntervencion> tiposIntervencion) {
        this.tiposIntervencion = tiposIntervencion;
    }

    public List<Compania> getCompanias() {
        return companias;
    }

    public void setCompanias(List<Compania> companias) {
        this.companias = companias;
    }

    public List<Asistencia> getAsistencias() {
        return asistencias;
    }

    public void setAsistencias(List<Asistencia> asistencias) {
        this.asistencias = asistencias;
    }

    public List<Cliente> getClientes() {
        return clientes;
    }

    public void setClientes(List<Cliente> clientes) {
        this.clientes = clientes;
    }

    public List<Gabinete> getGabinetes() {
        return gabinetes;
    }

    public void setGabinetes(List<Gabinete> gabinetes) {
        this.gabinetes = gabinetes;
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

    @Override
    public String toString() {
        // Prints only scalar fields, so calling it does not walk the relations or lazy
        // collections.
        return "Documento [id=" + this.id + ", nombre=" + this.nombre
                + ", fichero=" + this.fichero + ", tipo=" + this.tipo + "]";
    }
}
