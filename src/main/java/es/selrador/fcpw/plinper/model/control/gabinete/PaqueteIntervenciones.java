/*
 * Records a package of intervention credits for a Gabinete in control.gabinete_compra_paquetes,
 * tagged by TipoPaquete as MANUAL, MODULO or TPV. The MODULO constructor stamps the current date
 * and year and fills inicioMes, while the other constructors leave tipo and the month counters
 * null. The transient getters derive monthly figures from inicioMes and finMes; while finMes is
 * null, the live getContadorInts value of the gabinete stands in for it. getReales picks the
 * figure to show, getConsumoMes and getDeficitMes compute usage and shortfall, and
 * getObservacionesReales turns these into text for MODULO packages. The remaining fields (invoice,
 * series, file and TPV operation data) are plain persisted values.
 */
package es.selrador.fcpw.plinper.model.control.gabinete;

import es.selrador.fcpw.plinper.model.comun.paquetesAutomaticos.CicloPaquetesModulo;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.tpv.OperacionTpv;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table (schema = "control", name = "gabinete_compra_paquetes")
public class PaqueteIntervenciones {

    // Stored by name in tipo_paquete. MANUAL turns off the monthly calculations, and MODULO
    // switches getReales and getObservacionesReales to the month counters.
    public enum TipoPaquete {MANUAL, MODULO, TPV}

    // The field initializers still apply here and in the other constructors, giving cantidad 0,
    // mesesCaducidad 24 and usaSerieAntigua false.
    PaqueteIntervenciones() {
        // JPA
    }

    // Leaves tipo, fecha, ano, inicioMes and finMes null. A null tipo does not match MANUAL, so
    // set tipo or inicioMes before calling getConsumoMes, which unboxes inicioMes.
    public PaqueteIntervenciones(final Gabinete gabinete) {
        this.gabinete = gabinete;
    }

    // Sets tipo to MODULO, takes fecha from Calendar.getInstance() (the current time in the
    // default time zone) and takes ano from that date's year. finMes stays null, so until it is
    // set the monthly figures read the current counter of the gabinete.
    public PaqueteIntervenciones(final Gabinete gabinete, final int cantidad, final int inicioMes, final int mesesCaducidad,
                                 final CicloPaquetesModulo cicloPaquetesModulo) {
        this.gabinete = gabinete;
        this.cantidad = cantidad;
        this.fecha = Calendar.getInstance();
        this.ano = this.fecha.get(Calendar.YEAR);
        this.cicloPaquetesModulo = cicloPaquetesModulo;
        this.tipo = TipoPaquete.MODULO;
        this.mesesCaducidad = mesesCaducidad;
        this.inicioMes = inicioMes;
    }

    @Id
    @GeneratedValue (strategy = GenerationType.IDENTITY)
    private Long id;

    @OneToOne
    @JoinColumn (name = "gabinete_id")
    private Gabinete gabinete;

    @Column (name = "fecha_compra")
    @Temporal (TemporalType.TIMESTAMP)
    private Calendar fecha;

    @Column (name = "cantidad")
    private int cantidad = 0;

    // Defaults to 24 unless a setter call or the MODULO constructor argument replaces it.
    @Column (name = "meses_caducidad")
    private int mesesCaducidad = 24;

    @Column (name = "observaciones")
    private String observaciones;

    @Column (name = "fac_num")
    private String numeroFactura;

    @Column (name = "serie_antigua")
    private boolean usaSerieAntigua = false;

    // Only the MODULO constructor fills this from fecha; setFecha does not update it.
    @Column (name = "ano")
    private Integer ano;

    @Column (name = "numero_serie")
    private Integer numeroSerie;

    @Column (name = "importe_centimos")
    private Long importeCentimos;

    @ManyToOne (fetch = FetchType.LAZY)
    @JoinColumn (name = "operacion_tpv_id")
    private OperacionTpv operacionTpv;

    @Column (name = "path_fichero")
    private String pathFichero;

    @ManyToOne
    @JoinColumn (name = "repositorio_id")
    private RepositorioFicheros repositorio;

    private String fichero;

    @ManyToOne
    @JoinColumn (name = "ciclo_modulo_id")
    private CicloPaquetesModulo cicloPaquetesModulo;

    @Column (name = "tipo_paquete")
    @Enumerated (EnumType.STRING)
    private TipoPaquete tipo;

    @Column (name = "inicio_mes")
    private Integer inicioMes;

    @Column (name = "fin_mes")
    private Integer finMes;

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

    public Calendar getFecha() {
        return fecha;
    }

    public void setFecha(final Calendar fecha) {
        this.fecha = fecha;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(final int cantidad) {
        this.cantidad = cantidad;
    }

    public int getMesesCaducidad() {
        return mesesCaducidad;
    }

    public void setMesesCaducidad(final int mesesCaducidad) {
        this.mesesCaducidad = mesesCaducidad;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(final String observaciones) {
        this.observaciones = observaciones;
    }

    public String getNumeroFactura() {
        return numeroFactura;
    }

    public void setNumeroFactura(final String numeroFactura) {
        this.numeroFactura = numeroFactura;
    }


    public TipoPaquete getTipo() {
        return tipo;
    }

    public void setTipo(final TipoPaquete tipo) {
        this.tipo = tipo;
    }

    public CicloPaquetesModulo getCicloPaquetesModulo() {
        return cicloPaquetesModulo;
    }

    public void setCicloPaquetesModulo(final CicloPaquetesModulo cicloPaquetesModulo) {
        this.cicloPaquetesModulo = cicloPaquetesModulo;
    }


    public Integer getInicioMes() {
        return inicioMes;
    }

    public void setInicioMes(final Integer inicioMes) {
        this.inicioMes = inicioMes;
    }

    public Integer getFinMes() {
        return finMes;
    }

    public void setFinMes(final Integer finMes) {
        this.finMes = finMes;
    }

    // For MODULO, returns inicioMes, which can be null if that value was never set. For every
    // other tipo, including null, returns cantidad boxed.
    @Transient
    public Integer getReales() {
        if (tipo == TipoPaquete.MODULO) {
            return inicioMes;
        }

        return cantidad;
    }

    // MANUAL gives null. Otherwise the result is inicioMes minus finMes, so 100 and 30 give 70.
    // While finMes is null the live counter of the gabinete stands in for it, so inicioMes 100
    // with a counter of -15 gives 115, and gabinete must then be non-null.
    @Transient
    public Integer getConsumoMes() {
        if (tipo == TipoPaquete.MANUAL) {
            return null;
        }
        if (finMes == null) {
            return inicioMes - gabinete.getContadorInts();
        }
        return inicioMes - finMes;
    }

    // Returns the shortfall as a non-negative number. The closing value finMes, or the live
    // counter while finMes is null, is used only when it is below zero and is then negated: finMes
    // -15 gives 15, and finMes 5 gives 0. MANUAL gives null.
    @Transient
    public Integer getDeficitMes() {
        if (tipo == TipoPaquete.MANUAL) {
            return null;
        }

        int deficit = finMes != null ? (finMes < 0 ? finMes : 0) :
                gabinete.getContadorInts() < 0 ? gabinete.getContadorInts() : 0;

        if (deficit < 0) {
            return deficit * -1;
        }

        return 0;
    }

    // A deficit of 0 is dropped, so only a real shortfall appears in the text. For MODULO the text
    // is built from the figures, so inicioMes 100 and finMes -15 give "Consumo: 115, déficit:15".
    // Any other tipo returns the stored observaciones unchanged.
    @Transient
    public String getObservacionesReales() {
        Integer deficit = getDeficitMes();
        if (deficit != null && deficit < 1) {
            deficit = null;
        }
        if (tipo == TipoPaquete.MODULO) {
            return "Consumo: " + getConsumoMes() + (deficit != null ? ", déficit:" + deficit : "");
        }

        return observaciones;
    }

    public String getFichero() {
        return fichero;
    }

    public void setFichero(final String fichero) {
        this.fichero = fichero;
    }


    public RepositorioFicheros getRepositorio() {
        return repositorio;
    }

    public void setRepositorio(final RepositorioFicheros repositorio) {
        this.repositorio = repositorio;
    }

    public Integer getAno() {
        return ano;
    }

    public void setAno(final Integer ano) {
        this.ano = ano;
    }

    public Integer getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(final Integer numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    public OperacionTpv getOperacionTpv() {
        return operacionTpv;
    }

    public void setOperacionTpv(final OperacionTpv operacionTpv) {
        this.operacionTpv = operacionTpv;
    }

    public String getPathFichero() {
        return pathFichero;
    }

    public void setPathFichero(final String pathFichero) {
        this.pathFichero = pathFichero;
    }


    public Long getImporteCentimos() {
        return importeCentimos;
    }

    public void setImporteCentimos(final Long importeCentimos) {
        this.importeCentimos = importeCentimos;
    }
}
