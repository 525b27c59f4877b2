/*
 * Models one insured risk inside a case file as a persisted entity that holds either vehicle data
 * (AUTO) or building data (CONSTRUCCION) in a single row of expedientes.riesgo. The risk type
 * decides which fields matter, and limpiarSegunTipo nulls the fields of the other kind. The plate
 * number is kept twice, as typed and stripped to letters and digits. setMatricula and the copy
 * constructor recompute the stripped copy through normalizarMatricula. getLocalizacionRiesgo turns
 * either the address or the chosen workshop into one display string, depending on enLugar.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.marca.TipoVehiculo;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.persistence.Embedded;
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

import org.hibernate.annotations.BatchSize;

/** Representa un riesgo en el expediente */
@Entity
@Table (name = "riesgo", schema = "expedientes")
@BatchSize(size=20)
public class Riesgo implements Serializable {
    // Day/month/four-digit-year layout, exposed as a mutable public static. fechaMatriculacion
    // itself is stored as a String, so nothing in this class parses dates with it.
    public static String patronFechaMatriculacion = "dd/MM/yyyy";
    // Matches any single character that is not an ASCII letter or digit, so spaces, dashes, dots
    // and accented letters such as Ñ are all removed by normalizarMatricula.
    private static Pattern patronMatricula = Pattern.compile("[^a-zA-Z0-9]");

    // IDENTITY means the database assigns the key on insert, so id stays null on a new instance
    // until it is persisted.
    @GeneratedValue (strategy = GenerationType.IDENTITY)
    @Id
    private Long id;

    // One-to-one link through the implicado_id column of the riesgo table.
    @OneToOne
    @JoinColumn(name = "implicado_id")
    private Implicado implicado;

    // Stored as the constant name, so renaming a Tipo constant leaves existing rows unreadable. A
    // null value means the risk has no type and, per isCubierto, is not covered.
    @Enumerated(EnumType.STRING)
    private Tipo tipo;

    private String descripcion;

    /** Indica si la localización del riesgo es la dirección indicada o la del taller */
    private boolean enLugar = true;

    // The default constructor starts this as an empty Direccion rather than null.
    @Embedded
    private Direccion direccion;

    @Embedded
    private Localizacion localizacion;

    /** Taller donde está el vehículo */
    @ManyToOne
    @JoinColumn(name = "taller_id")
    private Taller taller;

    // Free-text workshop name kept beside the taller association.
    @Column(name = "nombre_taller")
    private String nombreTaller;

    @ManyToOne
    @JoinColumn(name = "modelo_id")
    private Modelo modelo;

    // Raw plate as entered. Assign it through setMatricula so matriculaNormalizada stays in step.
    private String matricula;

    /** Matrícula sin caracteres que no sean letras o dígitos */
    @Column(name = "matricula_normalizada")
    private String matriculaNormalizada;

    private String bastidor;

    @Column(name = "fecha_matriculacion")
    private String fechaMatriculacion;

    private Integer anoFabricacion;

    private String acabado;

    private String motor;

    private Integer puertas;

    private String color;

    // BigDecimal, so mileage may hold fractional values.
    private BigDecimal kilometros;

    @Column(name = "grupo_vehiculo")
    @Enumerated(EnumType.STRING)
    private TipoGrupoAuto grupoVehiculo;

    @Enumerated(EnumType.STRING)
    private TipoConstruccion tipoConstruccion;

    private Integer anoConstruccion;

    private BigDecimal superficie;

    // Many-to-many through the expedientes.reparador join table, keyed by riesgo_id and
    // reparador_id. limpiarSegunTipo drops it for AUTO risks.
    @Deprecated
    @ManyToMany
    @JoinTable(name = "reparador", schema = "expedientes", joinColumns = @JoinColumn (name = "riesgo_id", referencedColumnName = "id"), inverseJoinColumns = @JoinColumn(name = "reparador_id", referencedColumnName = "id"))
    private List<Reparador> reparadores;

    @Column(name = "tipo_vehiculo")
    @Enumerated(EnumType.STRING)
    private TipoVehiculo tipoVehiculo;

    // Stored by name, like the other enum columns.
    @Enumerated(EnumType.STRING)
    private Modelo.Categoria categoria;

    /** Indica si el riesgo está cubierto en la póliza. Si tiene un tipo indicado, entonces está cubierto */
    @Transient
    public boolean isCubierto() {
        // Coverage is derived only from tipo. For example, a risk with tipo AUTO returns true and
        // one with tipo null returns false.
        return this.tipo != null;
    }

    /** Limpia los campos que no corresponden al tipo del riesgo */
    @Transient
    public void limpiarSegunTipo() {
        // Refuses to guess when the type is missing, so callers must set tipo before cleaning.
        if(this.tipo == null) {
            throw new IllegalArgumentException("No se puede limpiar los campos del riesgo porque no tiene tipo");
        }

        switch (this.tipo) {
            // An AUTO risk drops the building fields and the repairer list.
            case AUTO:
                this.tipoConstruccion = null;
                this.anoConstruccion = null;
                this.superficie = null;
                this.reparadores = null;
                break;
            // A CONSTRUCCION risk drops the vehicle fields, including the workshop and model links
            // and the normalized plate.
            case CONSTRUCCION:
                this.taller = null;
                this.modelo = null;
                this.matricula = null;
                this.matriculaNormalizada = null;
                this.bastidor = null;
                this.fechaMatriculacion = null;
                this.anoFabricacion = null;
                this.acabado = null;
                this.motor = null;
                this.puertas = null;
                this.color = null;
                this.kilometros = null;
                this.grupoVehiculo = null;
                this.tipoVehiculo = null;
                break;
            // Reached only if Tipo gains a new constant; such a risk keeps all its fields.
            default:
                break;
        }
    }

    public Riesgo() {
        // Starts with empty embedded objects so callers can set address and location parts without
        // null checks.
        this.direccion = new Direccion();
        this.localizacion = new Localizacion();
    }

    // Field-by-field copy in which the associations, the embedded Direccion and Localizacion, and
    // the reparadores list are shared with the source rather than duplicated.
    public Riesgo(Riesgo riesgo) {
        this.id = riesgo.id;
        this.implicado = riesgo.implicado;
        this.tipo = riesgo.tipo;
        this.descripcion = riesgo.descripcion;
        this.enLugar = riesgo.enLugar;
        this.localizacion = riesgo.localizacion;
        this.direccion = riesgo.direccion;
        this.taller = riesgo.taller;
        this.nombreTaller = riesgo.nombreTaller;
        this.modelo = riesgo.modelo;
        this.matricula = riesgo.matricula;
        // Must run after matricula is assigned above, because it reads this.matricula. Moving it
        // earlier would store null. The value is recomputed from the plate instead of copied from
        // the source.
        this.matriculaNormalizada = crearMatriculaNormalizada();
        this.bastidor = riesgo.bastidor;
        this.fechaMatriculacion = riesgo.fechaMatriculacion;
        this.anoFabricacion = riesgo.anoFabricacion;
        this.acabado = riesgo.acabado;
        this.motor = riesgo.motor;
        this.puertas = riesgo.puertas;
        this.color = riesgo.color;
        this.kilometros = riesgo.kilometros;
        this.grupoVehiculo = riesgo.grupoVehiculo;

        this.tipoConstruccion = riesgo.tipoConstruccion;
        this.anoConstruccion = riesgo.anoConstruccion;
        this.superficie = riesgo.superficie;
        this.reparadores = riesgo.reparadores;

        this.tipoVehiculo = riesgo.tipoVehiculo;
        this.categoria = riesgo.categoria;
    }

    private String crearMatriculaNormalizada() {
        return normalizarMatricula(this.matricula);
    }

    // Returns null for null input. Otherwise it keeps only ASCII letters and digits and preserves
    // their case: "1234-ABC" becomes "1234ABC", "ab 12.c" becomes "ab12c", and "---" becomes "".
    public static String normalizarMatricula(String matricula) {
        if(matricula != null) {
            Matcher matcher = Riesgo.patronMatricula.matcher(matricula);
            return matcher.replaceAll("");
        }
        else {
            return null;
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Getters y Setters

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Implicado getImplicado() {
        return implicado;
    }

    public void setImplicado(Implicado implicado) {
        this.implicado = implicado;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public void setTipo(Tipo tipo) {
        this.tipo = tipo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean getEnLugar() {
        return enLugar;
    }

    public void setEnLugar(boolean enLugar) {
        this.enLugar = enLugar;
    }

    public Localizacion getLocalizacion() {
        return localizacion;
    }

    public void setLocalizacion(Localizacion localizacion) {
        this.localizacion = localizacion;
    }

    public Direccion getDireccion() {
        return direccion;
    }

    public void setDireccion(Direccion direccion) {
        this.direccion = direccion;
    }

    public Taller getTaller() {
        return taller;
    }

    public void setTaller(Taller taller) {
        this.taller = taller;
    }

    public Modelo getModelo() {
        return modelo;
    }

    public void setModelo(Modelo modelo) { this.modelo = modelo; }

    public String getMatricula() {
        return matricula;
    }

    // Recomputes the normalized plate on every assignment. Passing null also clears it.
    public void setMatricula(String matricula) { this.matricula = matricula; this.matriculaNormalizada = crearMatriculaNormalizada(); }

    public String getBastidor() {
        return bastidor;
    }

    public void setBastidor(String bastidor) {
        this.bastidor = bastidor;
    }

    public String getFechaMatriculacion() {
        return fechaMatriculacion;
    }

    public void setFechaMatriculacion(String fechaMatriculacion) {
        this.fechaMatriculacion = fechaMatriculacion;
    }

    public Integer getAnoFabricacion() {
        return anoFabricacion;
    }

    public void setAnoFabricacion(Integer anoFabricacion) {
        this.anoFabricacion = anoFabricacion;
    }

    public String getAcabado() {
        return acabado;
    }

    public void setAcabado(String acabado) {
        this.acabado = acabado;
    }

    public String getMotor() {
        return motor;
    }

    public void setMotor(String motor) {
        this.motor = motor;
    }

    public Integer getPuertas() {
        return puertas;
    }

    public void setPuertas(Integer puertas) {
        this.puertas = puertas;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public BigDecimal getKilometros() {
        return kilometros;
    }

    public void setKilometros(BigDecimal kilometros) {
        this.kilometros = kilometros;
    }

    public TipoGrupoAuto getGrupoVehiculo() {
        return grupoVehiculo;
    }

    public void setGrupoVehiculo(TipoGrupoAuto grupoVehiculo) {
        this.grupoVehiculo = grupoVehiculo;
    }

    public TipoConstruccion getTipoConstruccion() {
        return tipoConstruccion;
    }

    public void setTipoConstruccion(TipoConstruccion tipoConstruccion) {
        this.tipoConstruccion = tipoConstruccion;
    }

    public Integer getAnoConstruccion() {
        return anoConstruccion;
    }

    public void setAnoConstruccion(Integer anoConstruccion) {
        this.anoConstruccion = anoConstruccion;
    }

    public BigDecimal getSuperficie() {
        return superficie;
    }

    public void setSuperficie(BigDecimal superficie) {
        this.superficie = superficie;
    }

    public List<Reparador> getReparadores() {
        return reparadores;
    }

    public void setReparadores(List<Reparador> reparadores) {
        this.reparadores = reparadores;
    }

    public TipoVehiculo getTipoVehiculo() {
        return tipoVehiculo;
    }

    public void setTipoVehiculo(TipoVehiculo tipoVehiculo) {
        this.tipoVehiculo = tipoVehiculo;
    }

    public Modelo.Categoria getCategoria() {
        return categoria;
    }

    public void setCategoria(Modelo.Categoria categoria) {
        this.categoria = categoria;
    }

    public String getNombreTaller() {
        return nombreTaller;
    }

    public void setNombreTaller(String nombreTaller) {
        this.nombreTaller = nombreTaller;
    }

    @Transient
    public String getLocalizacionRiesgo() {
        // When enLugar is true the address is used, and when false the workshop name is used.
        // Either branch falls through to null if its source is missing.
        if(this.enLugar) {
            if(this.getDireccion() != null) {
                String direccion = this.getDireccion().getDireccion();
                if(this.getDireccion().getCodigoPostal() != null) {
                    // Each present part is appended after ", " unless nothing has been collected
                    // yet. For example, street "Calle Mayor 1", postal code "28001" and
                    // municipality "Madrid" give "Calle Mayor 1, 28001, Madrid", while a null
                    // street with postal code "28001" gives just "28001".
                    direccion = (direccion != null ? direccion + ", " : "") + this.getDireccion().getCodigoPostal();
                }
                // Both the municipality object and its name must be non-null before it is
                // appended.
                if(this.getDireccion().getMunicipio() != null && this.getDireccion().getMunicipio().getMunicipio()!= null) {
                    direccion = (direccion != null ? direccion + ", " : "") + this.getDireccion().getMunicipio().getMunicipio();
                }
                return direccion;
            }
        }
        else {
            // The workshop-side branch ignores the free-text nombreTaller and reads only the
            // linked Taller's name.
            if(this.getTaller() != null) {
                return this.getTaller().getNombre();
            }
        }

        return null;
    }

    ////////////////////////////////////////////////////////////////////////
    // Enums

    public enum Tipo {
        /**
         * Every enum in this class is persisted by constant name, so renaming or removing a
         * constant breaks rows that already hold it. Adding a Tipo constant also reaches the
         * do-nothing default branch of limpiarSegunTipo.
         */
        AUTO,
        CONSTRUCCION
    }

    public enum TipoGrupoAuto {
        /**
         * Stored in the grupo_vehiculo column by name.
         */
        CAMPA,
        FLOTA,
        EVENTO
    }

    public enum TipoConstruccion {
        /**
         * Stored by name, and only meaningful for CONSTRUCCION risks, because limpiarSegunTipo
         * clears it for AUTO.
         */
        ADOSADO,
        CASA,
        CHALET,
        COMERCIO,
        COMUNIDAD,
        INDUSTRIA,
        PISO,
        OFICINAS,
        OTRO
    }
}
