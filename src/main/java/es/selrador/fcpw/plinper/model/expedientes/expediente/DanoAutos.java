/*
 * JPA entity for one damage line of a vehicle impact, stored in valoracion_autos_dano and linked
 * many-to-one to a DanoImpactoAutos. Each line records an operation, a tariff type, a description,
 * time, amount, reference, part code, a noPrincipal flag and a total. A copy constructor moves a
 * line under another impact, keeping or dropping the id. A field constructor covers the common
 * columns.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;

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
 * Define los daños que ha sufrido un vehículo en cada impacto.
 *
 */
@Entity
@Table(name = "valoracion_autos_dano", schema = "expedientes")
public class DanoAutos implements Serializable {

    /**
     * Stored by constant name (see tarifa), so renaming a constant breaks rows stored under the
     * old name; adding or reordering constants is harmless.
     */
    public enum TipoTarifaAutos {
        CHAPA,
        MECANICA,
        PINTURA,
        TAPICERIA,
        ELECTRICIDAD
    }

    /**
     * Also stored by name through the operacion field.
     */
    public enum TipoOperacionDanoAutos { SUSTITUCION, REPARAR, MONTAR, PINTAR, OTROS }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @JoinColumn(name = "impacto_id")
    @ManyToOne
    private DanoImpactoAutos impacto;

    @Enumerated(EnumType.STRING)
    private TipoOperacionDanoAutos operacion;

    @Enumerated(EnumType.STRING)
    private TipoTarifaAutos tarifa;

    private String descripcion;

    private BigDecimal tiempo;

    /**
     * Stored independently of tiempo and total; nothing here derives one from the others.
     */
    private BigDecimal importe;

    private String referencia;

    @Column(name="codigo_pieza")
    private String codigoPieza;

    /**
     * A primitive boolean, so it defaults to false whenever no constructor or setter sets it.
     */
    @Column(name="no_principal")
    private boolean noPrincipal;

    /**
     * Kept as given by the caller, not computed from tiempo or importe in this class.
     */
    private BigDecimal total;

    public DanoAutos(){

    }

    /**
     * With conId false the id is null, so persisting inserts a new row; with conId true the copy
     * keeps the source's id. Every other field but impacto is copied from autos, and a null autos
     * throws NullPointerException.
     */
    public DanoAutos(DanoAutos autos, DanoImpactoAutos impacto, boolean conId) {
        this.id = conId ? autos.id : null;
        this.impacto = impacto;
        this.operacion = autos.operacion;
        this.tarifa = autos.tarifa;
        this.descripcion = autos.descripcion;
        this.tiempo = autos.tiempo;
        this.importe = autos.importe;
        this.referencia = autos.referencia;
        this.codigoPieza = autos.codigoPieza;
        this.noPrincipal = autos.noPrincipal;
        this.total = autos.total;
    }

    /**
     * The referenciaDano argument fills referencia. codigoPieza stays null and noPrincipal stays
     * false, so callers that need them must use the setters.
     */
    public DanoAutos(DanoImpactoAutos impacto, TipoOperacionDanoAutos operacion, TipoTarifaAutos tarifa,
                     String referenciaDano, String descripcion, BigDecimal tiempo, BigDecimal importe, BigDecimal total) {
        this.impacto = impacto;
        this.operacion=operacion;
        this.tarifa = tarifa;
        this.referencia = referenciaDano;
        this.descripcion = descripcion;
        this.tiempo = tiempo;
        this.importe = importe;
        this.total = total;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DanoImpactoAutos getImpacto() {
        return impacto;
    }

    public void setImpacto(DanoImpactoAutos impacto) {
        this.impacto = impacto;
    }

    public TipoOperacionDanoAutos getOperacion() {
        return operacion;
    }

    public void setOperacion(TipoOperacionDanoAutos operacion) {
        this.operacion = operacion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public BigDecimal getTiempo() {
        return tiempo;
    }

    public void setTiempo(BigDecimal tiempo) {
        this.tiempo = tiempo;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public TipoTarifaAutos getTarifa() {
        return tarifa;
    }

    public void setTarifa(TipoTarifaAutos tarifa) {
        this.tarifa = tarifa;
    }

    public String getCodigoPieza() {
        return codigoPieza;
    }

    public void setCodigoPieza(String codigoPieza) {
        this.codigoPieza = codigoPieza;
    }

    public boolean isNoPrincipal() {
        return noPrincipal;
    }

    public void setNoPrincipal(boolean noPrincipal) {
        this.noPrincipal = noPrincipal;
    }

    @Override
    public String toString() {
        // Prints only the impacto's id, or null when there is no impacto, rather than the whole
        // impacto object; codigoPieza and noPrincipal are left out of the text.
        return "DanoAutos [id=" + id + ", impacto=" + (impacto != null ? impacto.getId() : null) + ", operacion=" + operacion + ", tarifa="
                + tarifa + ", referencia=" + referencia + ", descripcion=" + descripcion + ", tiempo=" + tiempo + ", importe=" + importe + ", total="
                + total + "]";
    }
}
