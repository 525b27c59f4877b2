/*
 * JPA entity holding the closing summary of a ValoracionDiversos: fraud and refused-damage flags,
 * economic agreement, concurrence, appraisal amounts, consortium data and free text, plus three
 * owned child lists (Concurrencia, Recobro, ReparadorImplicado). The copy constructor clones a
 * whole summary under a new parent valoracion, rebuilding every child through its own copy
 * constructor so each child points back at the new summary. Two transient getters turn the
 * parent's damages and this summary's repairers into ordered maps of labelled amount rows, keyed
 * by party name, for display or reporting.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cascade;

/**
 * Mapped to valoracion_diversos_resumen in the expedientes schema; the id is generated by the
 * database identity column, so it stays null until the entity is inserted.
 */
@Entity
@Table(name = "valoracion_diversos_resumen", schema = "expedientes")
public class ValoracionDiversosResumen implements Serializable {

    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    private Long id;

    /**
     * Inverse side of the one-to-one: the foreign key lives on
     * ValoracionDiversos.valoracionDiversosResumen, so setting only this field does not change the
     * stored link. BatchSize lets Hibernate load pending valoraciones for up to 20 summaries in
     * one query.
     */
    @OneToOne(mappedBy = "valoracionDiversosResumen")
    @BatchSize(size = 20)
    private ValoracionDiversos valoracion;

    /**
     * Stored as the enum constant name, so renaming a TipoBooleano3 constant leaves existing rows
     * unreadable; the same holds for tipoFraude and danosRehusados.
     */
    @Column(name = "posible_fraude")
    @Enumerated(EnumType.STRING)
    private ValoracionHelper.TipoBooleano3 posibleFraude;

    @Column(name = "tipo_fraude")
    @Enumerated(EnumType.STRING)
    private ValoracionHelper.TipoFraude tipoFraude;

    @Column(name = "fraude_importe")
    private BigDecimal importeFraude;

    @Column(name = "fraude_motivo")
    private String motivoFraude;

    @Column(name = "danos_rehusados")
    @Enumerated(EnumType.STRING)
    private ValoracionHelper.TipoBooleano3 danosRehusados;

    @Column(name = "danos_rehusados_motivo")
    private String danosRehusadosMotivo;

    @Column(name = "danos_rehusados_importe")
    private BigDecimal danosRehusadosImporte;

    /**
     * Primitive boolean, so a NULL column cannot be represented here and new instances start as
     * false; cubrirConcurrencia below behaves the same.
     */
    @Column(name = "acuerdo_economico")
    private boolean acuerdoEconomico;

    @Column(name = "acuerdo_economico_observaciones")
    private String acuerdoEconomicoObservaciones;

    /**
     * The Java name differs from the column name concurrencia, which matters when writing native
     * SQL.
     */
    @Column(name = "concurrencia")
    private boolean cubrirConcurrencia;

    /**
     * Each Concurrencia owns the foreign key through its valoracionDiversosResumen field, so a
     * child added here must also reference this summary to be saved linked; with DELETE_ORPHAN,
     * removing a child from the list deletes its row on flush.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "valoracionDiversosResumen")
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    private List<Concurrencia> concurrencias;

    /**
     * Same ownership and orphan-removal rules as concurrencias, applied to recobros.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "valoracionDiversosResumen")
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    private List<Recobro> recobros;

    @Column(name = "importe_tasacion")
    private BigDecimal importeTasacion;

    @Column(name = "importe_depreciacion")
    private BigDecimal importeDepreciacion;

    @Column(name = "importe_infraseguro")
    private BigDecimal importeInfraseguro;

    @Column(name = "importe_excluir")
    private BigDecimal importeExcluir;

    @Column(name = "importe_reparar")
    private BigDecimal importeReparar;

    @Column(name = "importe_indemnizar")
    private BigDecimal importeIndemnizar;

    /**
     * Same ownership and orphan-removal rules, loaded lazily; the getter replaces a null list with
     * an empty one.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "valoracionDiversosResumen")
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    private List<ReparadorImplicado> reparadoresImplicados;

    /**
     * Boxed Boolean, unlike the other flags, so null (not yet answered) is kept apart from false.
     */
    @Column(name = "siniestro_asumido_consorcio")
    private Boolean siniestroAsumidoConsorcio;

    @Column(name = "motivo_siniestro_consorciable")
    private String motivoSiniestroConsorciable;

    @Column(name = "articulo_aplicado")
    private String articuloAplicado;

    /**
     * No Column annotation, so the default mapping uses the field name as the column name;
     * conclusiones below is mapped the same way.
     */
    private String observaciones;

    private String conclusiones;

    /**
     * Leaves every field null or false, including the child lists, for JPA and frameworks to fill.
     */
    public ValoracionDiversosResumen() {
    }

    /**
     * Builds a detached copy of resumenAntiguo attached to nuevaValoracion. mantenerIds true keeps
     * the database ids of the summary and its children, so the copy maps onto the same rows; false
     * clears them so persisting inserts new rows. mapaImplicadosDanos is passed only to the
     * Recobro copies. A null resumenAntiguo yields an empty summary with only the parent and two
     * empty lists.
     */
    public ValoracionDiversosResumen(ValoracionDiversosResumen resumenAntiguo, ValoracionDiversos nuevaValoracion, Map<Long, Implicado> mapaImplicadosDanos, boolean mantenerIds) {
        // Only this side of the one-to-one is set; the caller must point nuevaValoracion at this
        // summary for the link to be stored.
        this.valoracion = nuevaValoracion;

        // Inicialización de listas
        recobros = new ArrayList<>();
        // These two lists are non-null after this constructor even when resumenAntiguo is null, so
        // callers can add to them directly.
        concurrencias = new ArrayList<>();

        if (resumenAntiguo != null) {
            // With mantenerIds false the id becomes null so the identity column assigns a fresh
            // value on insert.
            this.id = mantenerIds ? resumenAntiguo.id : null;

            this.posibleFraude = resumenAntiguo.posibleFraude;
            this.tipoFraude = resumenAntiguo.tipoFraude;
            this.importeFraude = resumenAntiguo.importeFraude;
            this.motivoFraude = resumenAntiguo.motivoFraude;
            this.danosRehusados = resumenAntiguo.danosRehusados;
            this.danosRehusadosMotivo = resumenAntiguo.danosRehusadosMotivo;
            this.danosRehusadosImporte = resumenAntiguo.danosRehusadosImporte;
            this.acuerdoEconomico = resumenAntiguo.acuerdoEconomico;
            this.acuerdoEconomicoObservaciones = resumenAntiguo.acuerdoEconomicoObservaciones;
            this.cubrirConcurrencia = resumenAntiguo.cubrirConcurrencia;

            // Each child is rebuilt with this as its parent rather than shared, so the old and new
            // summaries never hold the same child instance and orphan removal on one cannot delete
            // the other's rows.
            if (resumenAntiguo.concurrencias != null) {
                for (Concurrencia concurrencia : resumenAntiguo.concurrencias) {
                    this.concurrencias.add(new Concurrencia(concurrencia, this, mantenerIds));
                }
            }

            // Recobro copies also receive the id-to-Implicado map so they can be relinked to the
            // new valoracion's implicados, for example an old implicado id 7 mapped to its copy.
            if (resumenAntiguo.recobros != null)
                for (Recobro recobro : resumenAntiguo.recobros)
                    this.recobros.add(new Recobro(recobro, this, mapaImplicadosDanos, mantenerIds));

            this.importeTasacion = resumenAntiguo.importeTasacion;
            this.importeDepreciacion = resumenAntiguo.importeDepreciacion;
            this.importeInfraseguro = resumenAntiguo.importeInfraseguro;
            this.importeExcluir = resumenAntiguo.importeExcluir;
            this.importeReparar = resumenAntiguo.importeReparar;
            this.importeIndemnizar = resumenAntiguo.importeIndemnizar;

            // Unlike the two lists above, this one is created only inside the non-null branch; for
            // a null resumenAntiguo it stays null until getReparadoresImplicados creates it.
            this.reparadoresImplicados = new ArrayList<>();
            if (resumenAntiguo.reparadoresImplicados != null)
                for (ReparadorImplicado implicado : resumenAntiguo.reparadoresImplicados)
                    this.reparadoresImplicados.add(new ReparadorImplicado(implicado, this, mantenerIds));

            this.siniestroAsumidoConsorcio = resumenAntiguo.siniestroAsumidoConsorcio;
            this.motivoSiniestroConsorciable = resumenAntiguo.motivoSiniestroConsorciable;
            this.articuloAplicado = resumenAntiguo.articuloAplicado;
            this.observaciones = resumenAntiguo.observaciones;
            this.conclusiones = resumenAntiguo.conclusiones;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ValoracionDiversos getValoracion() {
        return valoracion;
    }

    public void setValoracion(ValoracionDiversos valoracion) {
        this.valoracion = valoracion;
    }

    public ValoracionHelper.TipoBooleano3 getPosibleFraude() {
        return posibleFraude;
    }

    public void setPosibleFraude(ValoracionHelper.TipoBooleano3 posibleFraude) {
        this.posibleFraude = posibleFraude;
    }

    public ValoracionHelper.TipoFraude getTipoFraude() {
        return tipoFraude;
    }

    public void setTipoFraude(ValoracionHelper.TipoFraude tipoFraude) {
        this.tipoFraude = tipoFraude;
    }

    public ValoracionHelper.TipoBooleano3 getDanosRehusados() {
        return danosRehusados;
    }

    public void setDanosRehusados(ValoracionHelper.TipoBooleano3 danosRehusados) {
        this.danosRehusados = danosRehusados;
    }

    public String getDanosRehusadosMotivo() {
        return danosRehusadosMotivo;
    }

    public void setDanosRehusadosMotivo(String danosRehusadosMotivo) {
        this.danosRehusadosMotivo = danosRehusadosMotivo;
    }

    public BigDecimal getDanosRehusadosImporte() {
        return danosRehusadosImporte;
    }

    public void setDanosRehusadosImporte(BigDecimal danosRehusadosImporte) {
        this.danosRehusadosImporte = danosRehusadosImporte;
    }

    public String getAcuerdoEconomicoObservaciones() {
        return acuerdoEconomicoObservaciones;
    }

    public void setAcuerdoEconomicoObservaciones(String acuerdoEconomicoObservaciones) {
        this.acuerdoEconomicoObservaciones = acuerdoEconomicoObservaciones;
    }

    public boolean isCubrirConcurrencia() {
        return cubrirConcurrencia;
    }

    public void setCubrirConcurrencia(boolean cubrirConcurrencia) {
        this.cubrirConcurrencia = cubrirConcurrencia;
    }

    public List<Concurrencia> getConcurrencias() { return concurrencias; }

    public void setConcurrencias(List<Concurrencia> concurrencias) { this.concurrencias = concurrencias; }

    public List<Recobro> getRecobros() {
        return recobros;
    }

    public void setRecobros(List<Recobro> recobros) {
        this.recobros = recobros;
    }

    public BigDecimal getImporteFraude() {
        return importeFraude;
    }

    public void setImporteFraude(BigDecimal importeFraude) {
        this.importeFraude = importeFraude;
    }

    public String getMotivoFraude() {
        return motivoFraude;
    }

    public void setMotivoFraude(String motivoFraude) {
        this.motivoFraude = motivoFraude;
    }

    public boolean isAcuerdoEconomico() {
        return acuerdoEconomico;
    }

    public void setAcuerdoEconomico(boolean acuerdoEconomico) {
        this.acuerdoEconomico = acuerdoEconomico;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getConclusiones() {
        return conclusiones;
    }

    public void setConclusiones(String conclusiones) {
        this.conclusiones = conclusiones;
    }

    public Boolean getSiniestroAsumidoConsorcio() {
        return siniestroAsumidoConsorcio;
    }

    public void setSiniestroAsumidoConsorcio(Boolean siniestroAsumidoConsorcio) {
        this.siniestroAsumidoConsorcio = siniestroAsumidoConsorcio;
    }

    public String getMotivoSiniestroConsorciable() {
        return motivoSiniestroConsorciable;
    }

    public void setMotivoSiniestroConsorciable(String motivoSiniestroConsorciable) {
        this.motivoSiniestroConsorciable = motivoSiniestroConsorciable;
    }

    public String getArticuloAplicado() {
        return articuloAplicado;
    }

    public void setArticuloAplicado(String articuloAplicado) {
        this.articuloAplicado = articuloAplicado;
    }

    public BigDecimal getImporteTasacion() {
        return importeTasacion;
    }

    public void setImporteTasacion(BigDecimal importeTasacion) {
        this.importeTasacion = importeTasacion;
    }

    public BigDecimal getImporteDepreciacion() {
        return importeDepreciacion;
    }

    public void setImporteDepreciacion(BigDecimal importeDepreciacion) {
        this.importeDepreciacion = importeDepreciacion;
    }

    public BigDecimal getImporteInfraseguro() {
        return importeInfraseguro;
    }

    public void setImporteInfraseguro(BigDecimal importeInfraseguro) {
        this.importeInfraseguro = importeInfraseguro;
    }

    public BigDecimal getImporteExcluir() {
        return importeExcluir;
    }

    public void setImporteExcluir(BigDecimal importeExcluir) {
        this.importeExcluir = importeExcluir;
    }

    public BigDecimal getImporteReparar() {
        return importeReparar;
    }

    public void setImporteReparar(BigDecimal importeReparar) {
        this.importeReparar = importeReparar;
    }

    public BigDecimal getImporteIndemnizar() {
        return importeIndemnizar;
    }

    public void setImporteIndemnizar(BigDecimal importeIndemnizar) {
        this.importeIndemnizar = importeIndemnizar;
    }

    /**
     * Lazily swaps a null list for an empty ArrayList and stores it, so callers and
     * getDistribucionReparadoresAgrupados can iterate without a null check.
     */
    public List<ReparadorImplicado> getReparadoresImplicados() {
        if (reparadoresImplicados == null)
            reparadoresImplicados = new ArrayList<>();

        return reparadoresImplicados;
    }

    public void setReparadoresImplicados(List<ReparadorImplicado> reparadoresImplicados) {
        this.reparadoresImplicados = reparadoresImplicados;
    }

    /**
     * JsonIgnore keeps this derived view out of JSON output; it is rebuilt on every call and
     * nothing is stored.
     */
    @JsonIgnore
    @Transient
    public Map<String, List<ConceptoDistribucion>> getDistribucionImplicadosAgrupados() {
        // Needs a linked valoracion, as getValoracion() is dereferenced directly. The
        // LinkedHashMap keeps the damages in list order; the size given is only an initial
        // capacity.
        Map<String, List<ConceptoDistribucion>> distribucionAgrupados = new LinkedHashMap<>(getValoracion().getDanos().size());

        for (DanoImplicado d : getValoracion().getDanos()) {
            // The key is the implicado's razonSocial, or null when the damage has no implicado;
            // damages sharing a key, including several with no implicado, overwrite each other and
            // only the last one's rows survive.
            String id = null;
            if (d.getImplicado() != null)
                id = d.getImplicado().getRazonSocial();
            // Each list holds one Indemnizar row per tax breakdown line, then a total row and a
            // deductible row; for example, a damage with two ImpuestoDetalle lines yields four
            // rows in that order.
            List<ConceptoDistribucion> distribucion = new ArrayList<>();
            for (ImpuestoDetalle i : d.getDesgloseImportes())
                distribucion.add(new ConceptoDistribucion("Indemnizar", i.getBaseImponible(), i.getImpuesto(), i.getImporteImpuesto(), i.getTotal()));
            // The total row leaves the tax-rate column null because it may sum lines at different
            // rates.
            distribucion.add(new ConceptoDistribucion("Total indemnizar", d.getTotalIndemnizarBase(), null, d.getTotalIndemnizarCuota(), d.getTotalIndemnizar()));
            // The deductible row carries only the final amount; base, rate and tax columns are
            // null.
            distribucion.add(new ConceptoDistribucion("Importe franquicia", null, null, null, d.getImporteFranquicia()));
            distribucionAgrupados.put(id, distribucion);
        }
        return distribucionAgrupados;
    }

    @JsonIgnore
    @Transient
    public Map<String, List<ConceptoDistribucion>> getDistribucionReparadoresAgrupados() {
        // Goes through getReparadoresImplicados, so a summary with no repairers returns an empty
        // map instead of failing.
        Map<String, List<ConceptoDistribucion>> distribucionAgrupados = new LinkedHashMap<>(getReparadoresImplicados().size());

        for (ReparadorImplicado rep : getReparadoresImplicados()) {
            // Keyed by the repairer's nombre, or null with no repairer; repeated names overwrite
            // earlier entries just as in the damages view.
            String id = null;
            if (rep.getReparador() != null)
                id = rep.getReparador().getNombre();
            List<ConceptoDistribucion> distribucion = new ArrayList<>();
            for (ImpuestoDetalle i : rep.getDesgloseImportes())
                distribucion.add(new ConceptoDistribucion("Reparar", i.getBaseImponible(), i.getImpuesto(), i.getImporteImpuesto(), i.getTotal()));
            // The Total reparar row is filled from the repairer's totalIndemnizar base, tax and
            // total getters, with the rate column left null as in the damages view.
            distribucion.add(new ConceptoDistribucion("Total reparar", rep.getTotalIndemnizarBase(), null, rep.getTotalIndemnizarCuota(), rep.getTotalIndemnizar()));
            distribucion.add(new ConceptoDistribucion("Importe franquicia", null, null, null, rep.getImporteFranquicia()));
            distribucionAgrupados.put(id, distribucion);
        }
        return distribucionAgrupados;
    }
}
