/*
 * JPA entity for one row of the expedientes.bien table, tied many-to-one to the ValoracionDiversos
 * it belongs to, holding a type, a name, an alias and four monetary amounts. A copy constructor
 * moves an existing Bien onto another valoracion, keeping or dropping its id. Three static
 * factories build the standard CONTINENTE, CONTENIDO and RC rows with fixed names and no amounts.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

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
 * Representa un bien en un diverso.
 *
 */
@Entity
@Table(name = "bien", schema = "expedientes")
public class Bien implements Serializable {

    /**
     * Stored by constant name (see tipo), so renaming a constant orphans rows saved under the old
     * name; reordering the constants does not affect stored data.
     */
    public enum TipoBien {
        RC,
        CONTINENTE,
        CONTENIDO,
        ENTRADA_MANUAL
    }

    /**
     * Null until the row is inserted, because with IDENTITY the database generates the value.
     */
    @Column(name = "bien_id")
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @JoinColumn(name = "valoracion_id")
    @ManyToOne
    private ValoracionDiversos valoracion;

    /**
     * Applies to the no-argument constructor; the three-argument constructor replaces it with the
     * tipo it receives, even null.
     */
    @Enumerated(EnumType.STRING)
    private TipoBien tipo = TipoBien.ENTRADA_MANUAL; //Valor por defecto.

    private BigDecimal limite;

    private BigDecimal pre;

    private BigDecimal depreciacion;

    @Column(name = "valor_real")
    private BigDecimal valorReal;

    private String nombre;

    private String alias;

    public Bien() { }

    /**
     * Copies every field but valoracion, which becomes the given owner. With conId false the id is
     * null, so persisting the copy inserts a new row; with conId true it points at the same row.
     * Amounts and strings are shared references. A null bien throws NullPointerException.
     */
    public Bien(Bien bien, ValoracionDiversos valoracion, boolean conId) {
        this.id = conId ? bien.id : null;
        this.valoracion = valoracion;
        this.tipo = bien.tipo;
        this.limite = bien.limite;
        this.nombre = bien.nombre;
        this.alias = bien.alias;
        this.pre = bien.pre;
        this.depreciacion = bien.depreciacion;
        this.valorReal = bien.valorReal;
    }

    /**
     * limite, pre, depreciacion, valorReal and alias stay null until set.
     */
    public Bien(ValoracionDiversos valoracion, String nombre,
                TipoBien tipo) {
        this.valoracion = valoracion;
        this.nombre = nombre;
        this.tipo = tipo;
    }

    /**
     * For example, newDefaultRC yields nombre "R.C." with tipo RC, while the amounts stay null.
     */
    public static Bien newDefaultContinente(ValoracionDiversos diversos) {
        return new Bien(diversos, "Continente", TipoBien.CONTINENTE);
    }

    public static Bien newDefaultContenido(ValoracionDiversos diversos) {
        return new Bien(diversos, "Contenido", TipoBien.CONTENIDO);
    }

    public static Bien newDefaultRC(ValoracionDiversos diversos) {
        return new Bien(diversos, "R.C.", TipoBien.RC);
    }

    // ------------------------------------------------------------------
    // >> Getters/setters << ==========
    // ------------------------------------------------------------------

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

    public TipoBien getTipo() {
        return tipo;
    }

    public void setTipo(TipoBien tipo) {
        this.tipo = tipo;
    }

    public BigDecimal getLimite() {
        return limite;
    }

    public void setLimite(BigDecimal limite) {
        this.limite = limite;
    }

    public BigDecimal getPre() {
        return pre;
    }

    public void setPre(BigDecimal pre) {
        this.pre = pre;
    }

    public BigDecimal getDepreciacion() {
        return depreciacion;
    }

    public void setDepreciacion(BigDecimal depreciacion) {
        this.depreciacion = depreciacion;
    }

    public BigDecimal getValorReal() {
        return valorReal;
    }

    public void setValorReal(BigDecimal valorReal) {
        this.valorReal = valorReal;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

}
