/*
 * Persists, in entorno.gabinete_colab_cfg, the settings stored for a pair of Gabinete rows,
 * gabinete and colaborador. These cover Traslado enum choices, IRPF and IVA values, a list of
 * responsible Personal, embedded collection parameters, three speciality flags and a list of
 * CpsRange entries. The copy constructor and copiarDatosTrasladosDe both copy by reference, so
 * lists and referenced entities end up shared with the source object. copiarCps rebuilds the
 * CpsRange list from text and gives each range this object as its owner, which is the side JPA
 * writes the link from. The rest of the class is plain getters and setters over the mapped fields.
 */
package es.selrador.fcpw.plinper.model.control.gabinete;

import es.selrador.fcpw.plinper.model.comun.ParametrosCobro;
import es.selrador.fcpw.plinper.model.control.personal.CpsRange;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Traslado;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(schema = "entorno", name = "gabinete_colab_cfg")
public class ConfiguracionColaborador implements Serializable {

    /**
     * Assigned by the database identity column on insert, so it stays null on a new instance until
     * the row is written.
     */
    @Id
    @GeneratedValue (strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * This field and colaborador both point at Gabinete through separate columns, gabinete_id and
     * colaborador_id, so each row ties together a pair of Gabinete rows.
     */
    @ManyToOne
    @JoinColumn (name = "gabinete_id")
    private Gabinete gabinete;

    @ManyToOne
    @JoinColumn (name = "colaborador_id")
    private Gabinete colaborador;

    @Column (name = "importe_cierre")
    private BigDecimal importeMaximoCierre;

    @Column (name = "irpf")
    private BigDecimal irpf;

    @ManyToOne
    @JoinColumn (name = "iva_id")
    private Iva iva;

    /**
     * Many-to-many through the entorno.gabinete_colab_cfg_resp join table, with config_id pointing
     * here and responsable_id pointing at Personal. No cascade is declared, so every Personal in
     * the list must already be persisted.
     */
    @ManyToMany
    @JoinTable (schema = "entorno", joinColumns = @JoinColumn (name = "config_id"), inverseJoinColumns = @JoinColumn (name = "responsable_id"),
            name = "gabinete_colab_cfg_resp")
    private List<Personal> responsables;

    /**
     * The three Traslado enums are stored by constant name (EnumType.STRING), so renaming a
     * constant stops existing rows from loading, while reordering constants is harmless.
     */
    @Column (name = "tipo_acceso")
    @Enumerated (EnumType.STRING)
    private Traslado.TipoAcceso tipoAcceso;

    @Column (name = "tipo_cierre")
    @Enumerated (EnumType.STRING)
    private Traslado.TipoCierre tipoCierre;

    @Column (name = "tipo_comunicacion")
    @Enumerated (EnumType.STRING)
    private Traslado.TipoComunicacion tipoComunicacion;

    /**
     * Embedded, so the columns of ParametrosCobro live in this same table rather than in a
     * separate one.
     */
    @Embedded
    private ParametrosCobro parametrosCobro;

    /**
     * These primitive booleans default to false on a new instance, and a NULL in these columns
     * cannot be loaded into them.
     */
    @Column (name = "especialidad_autos")
    private boolean especialidadAutos;

    @Column (name = "especialidad_diversos")
    private boolean especialidadDiversos;

    @Column (name = "especialidad_embarcaciones")
    private boolean especialidadEmbarcaciones;

    /**
     * Owned by the colaborador field of CpsRange (mappedBy), so the link is written from each
     * CpsRange and not from this list. Cascade ALL carries persist, merge and remove to the
     * ranges, but orphanRemoval is not set, so a range dropped from the list is not deleted.
     */
    @OneToMany (fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "colaborador")
    private List<CpsRange> cpsRanges;

    public ConfiguracionColaborador() {
    }

    /**
     * Shallow copy that includes id. The new instance shares the responsables and cpsRanges lists
     * with contacto, so adding to one list changes the other, and merging the copy targets the
     * same row.
     */
    public ConfiguracionColaborador(final ConfiguracionColaborador contacto) {
        this.id = contacto.id;
        this.gabinete = contacto.gabinete;
        this.colaborador = contacto.colaborador;
        this.importeMaximoCierre = contacto.importeMaximoCierre;
        this.irpf = contacto.irpf;
        this.iva = contacto.iva;
        this.responsables = contacto.responsables;
        this.tipoAcceso = contacto.tipoAcceso;
        this.tipoCierre = contacto.tipoCierre;
        this.tipoComunicacion = contacto.tipoComunicacion;
        this.parametrosCobro = contacto.parametrosCobro;
        this.especialidadAutos = contacto.especialidadAutos;
        this.especialidadDiversos = contacto.especialidadDiversos;
        this.especialidadEmbarcaciones = contacto.especialidadEmbarcaciones;
        this.cpsRanges = contacto.cpsRanges;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Gabinete getGabinete() {
        return gabinete;
    }

    public void setGabinete(final Gabinete gabinete) {
        this.gabinete = gabinete;
    }

    public Gabinete getColaborador() {
        return colaborador;
    }

    public void setColaborador(final Gabinete colaborador) {
        this.colaborador = colaborador;
    }

    public BigDecimal getImporteMaximoCierre() {
        return importeMaximoCierre;
    }

    public void setImporteMaximoCierre(final BigDecimal importeMaximoCierre) {
        this.importeMaximoCierre = importeMaximoCierre;
    }

    public List<Personal> getResponsables() {
        return responsables;
    }

    public void setResponsables(final List<Personal> responsables) {
        this.responsables = responsables;
    }

    public Traslado.TipoAcceso getTipoAcceso() {
        return tipoAcceso;
    }

    public void setTipoAcceso(final Traslado.TipoAcceso tipoAcceso) {
        this.tipoAcceso = tipoAcceso;
    }

    public Traslado.TipoCierre getTipoCierre() {
        return tipoCierre;
    }

    public void setTipoCierre(final Traslado.TipoCierre tipoCierre) {
        this.tipoCierre = tipoCierre;
    }

    public Traslado.TipoComunicacion getTipoComunicacion() {
        return tipoComunicacion;
    }

    public void setTipoComunicacion(final Traslado.TipoComunicacion tipoComunicacion) {
        this.tipoComunicacion = tipoComunicacion;
    }

    public BigDecimal getIrpf() {
        return irpf;
    }

    public void setIrpf(final BigDecimal irpf) {
        this.irpf = irpf;
    }

    public ParametrosCobro getParametrosCobro() {
        return parametrosCobro;
    }

    public void setParametrosCobro(final ParametrosCobro parametrosCobro) {
        this.parametrosCobro = parametrosCobro;
    }

    public boolean isEspecialidadAutos() {
        return especialidadAutos;
    }

    public void setEspecialidadAutos(final boolean especialidadAutos) {
        this.especialidadAutos = especialidadAutos;
    }

    public boolean isEspecialidadDiversos() {
        return especialidadDiversos;
    }

    public void setEspecialidadDiversos(final boolean especialidadDiversos) {
        this.especialidadDiversos = especialidadDiversos;
    }

    public boolean isEspecialidadEmbarcaciones() {
        return especialidadEmbarcaciones;
    }

    public void setEspecialidadEmbarcaciones(final boolean especialidadEmbarcaciones) {
        this.especialidadEmbarcaciones = especialidadEmbarcaciones;
    }

    public List<CpsRange> getCpsRanges() {
        return cpsRanges;
    }

    public void setCpsRanges(final List<CpsRange> cpsErrors) {
        this.cpsRanges = cpsErrors;
    }

    public Iva getIva() {
        return iva;
    }

    public void setIva(final Iva iva) {
        this.iva = iva;
    }

    /**
     * Copies the ten transfer settings from desde and leaves id, gabinete, colaborador,
     * parametrosCobro and cpsRanges untouched. responsables is assigned by reference, so both
     * objects share one list afterwards.
     */
    public void copiarDatosTrasladosDe(final ConfiguracionColaborador desde) {
        this.importeMaximoCierre = desde.importeMaximoCierre;
        this.irpf = desde.irpf;
        this.iva = desde.iva;
        this.responsables = desde.responsables;
        this.tipoAcceso = desde.tipoAcceso;
        this.tipoCierre = desde.tipoCierre;
        this.tipoComunicacion = desde.tipoComunicacion;
        this.especialidadAutos = desde.especialidadAutos;
        this.especialidadDiversos = desde.especialidadDiversos;
        this.especialidadEmbarcaciones = desde.especialidadEmbarcaciones;
    }

    /*
         Sustituye los CpsRange por los de las cadenas dadas, cada una "inicio-fin" o un valor suelto.
         Si cadenas es null, no hace nada.
     */
    public void copiarCps(final String[] cadenas) {
        // A null array keeps the current list, while an empty array still replaces it with an
        // empty one.
        if (cadenas != null) {
            cpsRanges = new ArrayList<CpsRange>();
            for (final String cadena : cadenas) {
                // Each element must be non-null, because trim is called on it directly.
                String limpia = cadena.trim();
                // Example: " 100 - 200 " trims to "100 - 200" and splits into "100 " and " 200",
                // and the inner trims then give the range 100 to 200.
                if (limpia.contains("-")) {
                    // split drops trailing empty pieces, so "100-" gives a single element and
                    // reading extremos[1] throws. With "100-200-300" only the first two pieces are
                    // used.
                    final String[] extremos = limpia.split("-");
                    cpsRanges.add(new CpsRange(this, extremos[0].trim(), extremos[1].trim()));
                }
                else {
                    // A single value becomes a range whose start and end are equal, so "150" gives
                    // 150 to 150.
                    cpsRanges.add(new CpsRange(this, limpia, limpia));
                }
            }
        }
    }
}
