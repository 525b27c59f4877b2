/*
 * Persisted point-of-sale operation in control.operacion_tpv. Callers create it through
 * generarNuevaOperacionCompraCreditos, which stores the amounts in cents, the VAT rate and the
 * customer data, generates a 12-character order number, and sets the state to PENDIENTE. The
 * response code and authorization code start out null; callers fill them later through setters
 * together with the new state. Amounts are long cent values, so no floating-point rounding happens
 * inside this class.
 */
package es.selrador.fcpw.plinper.model.control.tpv;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang3.RandomStringUtils;
import org.hibernate.annotations.BatchSize;

/**
 * Operación de TPV. El único tipo existente es la compra de créditos.
 *
 */
@Entity
@Table(name = "operacion_tpv", schema = "control")
@BatchSize(size = 30)
public class OperacionTpv {

    public enum TipoOperacionTpv {
        COMPRA_CREDITOS
    }

    /**
     * The factory always starts an operation as PENDIENTE. Moving it to ACEPTADA or RECHAZADA
     * happens only through setEstado calls made outside this class.
     */
    public enum EstadoOperacionTpv {
        PENDIENTE, ACEPTADA, RECHAZADA;
    }

    /**
     * Gives six digits (two each for year, month and day), which form the first half of every
     * generated order number.
     */
    private static final String PATRON_FECHA = "yyMMdd";

    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    private Long id;

    /**
     * The factory fills this with 12 characters: 6 date digits followed by 6 uppercase letters or
     * digits.
     */
    @Column(name = "numero_pedido")
    private String numeroPedido;

    /**
     * Base, VAT and total are stored exactly as passed. No code here checks that base plus VAT
     * equals the total, so callers must compute them consistently.
     */
    @Column(name = "base_imponible_centimos")
    private long baseImponibleCentimos;

    /**
     * VAT rate kept as a BigDecimal, separate from the VAT amount in cents stored in
     * importeIvaCentimos.
     */
    @Column(name = "tipo_iva")
    private BigDecimal tipoIva;

    @Column(name = "importe_iva_centimos")
    private long importeIvaCentimos;

    @Column(name = "importe_total_centimos")
    private long importeTotalCentimos;

    /**
     * Stored by constant name, so renaming an EstadoOperacionTpv constant stops existing rows from
     * mapping back to it.
     */
    @Enumerated(EnumType.STRING)
    private EstadoOperacionTpv estado;

    private String descripcion;

    /**
     * Set to the current time at creation. Nothing in this class updates it afterwards; callers
     * must set it when they change the state.
     */
    @Column(name = "fecha_modificacion")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar fechaModificacion;

    @Column(name = "nombre_cliente")
    private String nombreCliente;

    /**
     * Boxed so the column can hold null, but the factory always sets it from an int, so operations
     * built there have a value.
     */
    @Column(name = "numero_creditos")
    private Integer numeroCreditos;

    /**
     * Stays null after the factory; it is filled only through setCodigoRespuesta.
     */
    @Column(name = "codigo_respuesta")
    private String codigoRespuesta;

    /**
     * Stays null after the factory; it is filled only through setCodigoAutorizacion.
     */
    @Column(name = "codigo_autorizacion")
    private String codigoAutorizacion;

    /**
     * Stored by name like estado; the factory always sets COMPRA_CREDITOS.
     */
    @Enumerated(EnumType.STRING)
    private TipoOperacionTpv tipo;

    /**
     * Loaded lazily, so reading fields of personal after the persistence session has closed can
     * fail. Load it inside the session if it is needed later.
     */
    @JoinColumn(name = "personal_id")
    @ManyToOne(fetch = FetchType.LAZY)
    private Personal personal;

    /**
     * Builds an unsaved operation with a null id. Steps: type COMPRA_CREDITOS, order number, the
     * given amounts and data, state PENDIENTE, and the modification time set to now.
     */
    public static OperacionTpv generarNuevaOperacionCompraCreditos(long baseImponibleCentimos, BigDecimal tipoIva, long importeIvaCentimos, long importeTotalCentimos, int numeroCreditos, String descripcion, String nombreCliente, Personal personal) {
        OperacionTpv op = new OperacionTpv();
        op.setTipo(TipoOperacionTpv.COMPRA_CREDITOS);
        // Formats today's date with PATRON_FECHA in the default time zone, then appends
        // randomAlphanumeric(6) made upper case. The letters come in both cases, so toUpperCase is
        // what makes the suffix uppercase only.
        String numeroPedido = new SimpleDateFormat(PATRON_FECHA).format(Calendar.getInstance().getTime()).concat(RandomStringUtils.randomAlphanumeric(6).toUpperCase());
        op.setBaseImponibleCentimos(baseImponibleCentimos);
        op.setTipoIva(tipoIva);
        op.setImporteIvaCentimos(importeIvaCentimos);
        op.setImporteTotalCentimos(importeTotalCentimos);
        op.setNumeroPedido(numeroPedido);
        op.setEstado(EstadoOperacionTpv.PENDIENTE);
        op.setDescripcion(descripcion);
        op.setNombreCliente(nombreCliente);
        op.setPersonal(personal);
        op.setNumeroCreditos(numeroCreditos);
        // Takes a second Calendar.getInstance(), so this timestamp can differ by a moment from the
        // date used in numeroPedido.
        op.setFechaModificacion(Calendar.getInstance());

        return op;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(String numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public long getBaseImponibleCentimos() {
        return baseImponibleCentimos;
    }

    public void setBaseImponibleCentimos(long baseImponibleCentimos) {
        this.baseImponibleCentimos = baseImponibleCentimos;
    }

    public BigDecimal getTipoIva() {
        return tipoIva;
    }

    public void setTipoIva(BigDecimal tipoIva) {
        this.tipoIva = tipoIva;
    }

    public long getImporteIvaCentimos() {
        return importeIvaCentimos;
    }

    public void setImporteIvaCentimos(long importeIvaCentimos) {
        this.importeIvaCentimos = importeIvaCentimos;
    }

    public long getImporteTotalCentimos() {
        return importeTotalCentimos;
    }

    public void setImporteTotalCentimos(long importeTotalCentimos) {
        this.importeTotalCentimos = importeTotalCentimos;
    }

    public Personal getPersonal() {
        return personal;
    }

    public void setPersonal(Personal personal) {
        this.personal = personal;
    }

    public EstadoOperacionTpv getEstado() {
        return estado;
    }

    public void setEstado(EstadoOperacionTpv estado) {
        this.estado = estado;
    }

    public Calendar getFechaModificacion() {
        return fechaModificacion;
    }

    public void setFechaModificacion(Calendar fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getNombreCliente() {
        return nombreCliente;
    }

    public void setNombreCliente(String nombreCliente) {
        this.nombreCliente = nombreCliente;
    }

    public String getCodigoRespuesta() {
        return codigoRespuesta;
    }

    public void setCodigoRespuesta(String codigoRespuesta) {
        this.codigoRespuesta = codigoRespuesta;
    }

    public String getCodigoAutorizacion() {
        return codigoAutorizacion;
    }

    public void setCodigoAutorizacion(String codigoAutorizacion) {
        this.codigoAutorizacion = codigoAutorizacion;
    }

    public TipoOperacionTpv getTipo() {
        return tipo;
    }

    public void setTipo(TipoOperacionTpv tipo) {
        this.tipo = tipo;
    }

    public Integer getNumeroCreditos() {
        return numeroCreditos;
    }

    public void setNumeroCreditos(Integer numeroCreditos) {
        this.numeroCreditos = numeroCreditos;
    }

}
