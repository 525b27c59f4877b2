/*
 * Read-only JPA entity mapped to rows of contadores_intervencion, each holding an alias and four
 * counters keyed by the string idBt. Setters are absent, so instances only come from loaded rows.
 * getId exposes a single Long chosen from several nullable foreign-key columns.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Entidad para representar una fila con los datos de los contadores de intervenciones.
 *
 */
@Entity
@Table(name = "contadores_intervencion", schema = "expedientes")
public class ContadoresIntervencion {

    private String alias;

    private int abiertas;

    @Column(name = "sin_concertar")
    private int sinConcertar;

    @Column(name = "hito_superado")
    private int hitoSuperado;

    @Column(name = "hito_vencer")
    private int hitoVencer;

    @Column(name = "perito_id")
    private Long peritoId;

    @Column(name = "gabinete_traslado_id")
    private Long gabineteTrasladoId;

    @Column(name = "compania_id")
    private Long companiaId;

    @Column(name = "gabinete_id")
    private Long gabineteId;

    @Column(name = "cliente_id")
    private Long clienteId;

    /**
     * The JPA identity is this string column, not any of the Long ids.
     */
    @Column(name = "id_bt")
    @Id
    private String idBt;

    public String getAlias() {
        return alias;
    }

    public int getAbiertas() {
        return abiertas;
    }

    public int getSinConcertar() {
        return sinConcertar;
    }

    public int getHitoSuperado() {
        return hitoSuperado;
    }

    public int getHitoVencer() {
        return hitoVencer;
    }

    /**
     * Returns the first non-null of companiaId, clienteId, peritoId and gabineteTrasladoId, in
     * that order. For example, with companiaId null and clienteId 7, it returns 7. It returns null
     * when all four are null. gabineteId is never consulted.
     */
    @Transient
    public Long getId() {
        Long tmpId = companiaId;

        if (tmpId == null)
            tmpId = clienteId;

        if (tmpId == null)
            tmpId = peritoId;

        if (tmpId == null)
            tmpId = gabineteTrasladoId;
        return tmpId;
    }
}
