/*
 * JPA entity for one coverage that another insurance company provides for the same claim. It is
 * linked many-to-one to a ValoracionDiversosResumen and to a Compania, and it holds insured
 * capitals for continente and contenido, a participation percentage, policy and holder contact
 * data, and the affected guarantee type. The no-argument constructor starts with an empty
 * Compania. The copy constructor moves a Concurrencia under another summary, keeping or dropping
 * its id.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Coberturas suministradas por otras companias aseguradoras en caso de sinistros.
 *
 */
@Entity
@Table(name = "concurrencia", schema = "expedientes")
public class Concurrencia implements Serializable {

    /**
     * Generated by the database on insert (IDENTITY), so it is null for new or copied-without-id
     * instances.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Owning summary; the copy constructor replaces it instead of copying it.
     */
    @JoinColumn(name = "valoracion_resumen_id")
    @ManyToOne
    private ValoracionDiversosResumen valoracionDiversosResumen;

    @Column(name = "capital_asegurado_continente")
    private BigDecimal capitalAseguradoContinente;

    @Column(name = "capital_asegurado_contenido")
    private BigDecimal capitalAseguradoContenido;

    /**
     * Stored as given; no range or scale is enforced here, so the caller decides whether 25 means
     * 25% or 0.25.
     */
    @Column(name = "porcentaje_participacion")
    private BigDecimal porcentajeParticipacion;

    private String poliza;

    @Column(name = "titular_nombre")
    private String titularNombre;

    @Column(name = "titular_contacto")
    private String titularContacto;

    @Column(name = "titular_email")
    private String titularEmail;

    @JoinColumn(name = "compania_id")
    @ManyToOne
    private Compania compania;

    /**
     * Persisted by SubGarantia.TipoSub constant name, so renaming a constant breaks rows stored
     * under the old name.
     */
    @Column(name = "garantia_afectada")
    @Enumerated(EnumType.STRING)
    private SubGarantia.TipoSub garantiaAfectada;

    /**
     * A fresh instance holds an empty Compania instead of null, so code reading compania fields
     * right after construction does not hit a null reference.
     */
    public Concurrencia() {
        this.compania = new Compania();
    }

    /**
     * Copies every field but the summary. With conId false the id is null, so persisting inserts a
     * new row; with conId true the copy keeps the original's id. The Compania is the same object
     * as in the source, not a new one. A null concurrencia throws NullPointerException.
     */
    public Concurrencia(Concurrencia concurrencia, ValoracionDiversosResumen valoracionDiversosResumen, boolean conId) {
        this.id = conId ? concurrencia.id : null;
        this.valoracionDiversosResumen = valoracionDiversosResumen;
        this.compania = concurrencia.compania;
        this.capitalAseguradoContinente = concurrencia.capitalAseguradoContinente;
        this.capitalAseguradoContenido = concurrencia.capitalAseguradoContenido;
        this.porcentajeParticipacion = concurrencia.porcentajeParticipacion;
        this.poliza = concurrencia.poliza;
        this.titularNombre = concurrencia.titularNombre;
        this.titularContacto = concurrencia.titularContacto;
        this.titularEmail = concurrencia.titularEmail;
        this.garantiaAfectada = concurrencia.garantiaAfectada;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ValoracionDiversosResumen getValoracionDiversosResumen() {
        return valoracionDiversosResumen;
    }

    public void setValoracionDiversosResumen(
            ValoracionDiversosResumen valoracionDiversosResumen) {
        this.valoracionDiversosResumen = valoracionDiversosResumen;
    }

    public BigDecimal getCapitalAseguradoContinente() {
        return capitalAseguradoContinente;
    }

    public void setCapitalAseguradoContinente(BigDecimal capitalAseguradoContinente) {
        this.capitalAseguradoContinente = capitalAseguradoContinente;
    }

    public BigDecimal getCapitalAseguradoContenido() {
        return capitalAseguradoContenido;
    }

    public void setCapitalAseguradoContenido(BigDecimal capitalAseguradoContenido) {
        this.capitalAseguradoContenido = capitalAseguradoContenido;
    }

    public BigDecimal getPorcentajeParticipacion() {
        return porcentajeParticipacion;
    }

    public void setPorcentajeParticipacion(BigDecimal porcentajeParticipacion) {
        this.porcentajeParticipacion = porcentajeParticipacion;
    }

    public String getPoliza() {
        return poliza;
    }

    public void setPoliza(String poliza) {
        this.poliza = poliza;
    }

    public String getTitularNombre() {
        return titularNombre;
    }

    public void setTitularNombre(String titularNombre) {
        this.titularNombre = titularNombre;
    }

    public String getTitularContacto() {
        return titularContacto;
    }

    public void setTitularContacto(String titularContacto) {
        this.titularContacto = titularContacto;
    }

    public String getTitularEmail() {
        return titularEmail;
    }

    public void setTitularEmail(String titularEmail) {
        this.titularEmail = titularEmail;
    }

    public Compania getCompania() {
        return compania;
    }

    /**
     * Replaces the default empty Compania set by the no-argument constructor.
     */
    public void setCompania(Compania compania) {
        this.compania = compania;
    }

    public SubGarantia.TipoSub getGarantiaAfectada() {
        return garantiaAfectada;
    }

    public void setGarantiaAfectada(SubGarantia.TipoSub garantiaAfectada) {
        this.garantiaAfectada = garantiaAfectada;
    }
}
