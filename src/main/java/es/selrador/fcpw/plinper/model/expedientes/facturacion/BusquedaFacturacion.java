/*
 * Mutable, serializable set of invoice search criteria: an invoice number, issue and collection
 * date ranges, lists of gabineteId, companiaId, clienteId and razonSocial values, and invoice
 * states. Every field starts null and is filled either by the ten-argument constructor or by
 * setters. inicializarDiario presets the issue start date and the state list. Lists are kept by
 * reference, so a caller who later changes a list it passed in also changes these criteria.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion;

import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BusquedaFacturacion implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * estadoEnvio and estadoFactura are not constructor parameters, so they stay null unless their
     * setters are called.
     */
    private FacturaPendienteFirma.EstadoFacturaPendiente estadoEnvio;
    private EstadoFactura estadoFactura;
    private List<Long> gabineteId;
    private String numeroFactura;
    private Calendar fechaEmisionInicio;
    private Calendar fechaEmisionFin;
    private Calendar fechaCobroInicio;
    private Calendar fechaCobroFin;
    private List<Long> companiaId;
    /**
     * A list of states held separately from the single estadoFactura; inicializarDiario fills only
     * this list.
     */
    private List<EstadoFactura> estadosFactura;
    private List<Long> clienteId;
    private List<String> razonSocial;


    public BusquedaFacturacion() {

    }

    /**
     * The parameter order differs from the field order: gabineteId is the ninth argument but is
     * assigned first, so swapping arguments of the same List<Long> type compiles without error.
     */
    public BusquedaFacturacion(String numeroFactura, Calendar fechaEmisionInicio,
                               Calendar fechaEmisionFin, Calendar fechaCobroInicio, Calendar fechaCobroFin,
                               List<Long> companiaId, List<EstadoFactura> estadosFactura, List<Long> clienteId,
                               List<Long> gabineteId, List<String> razonSocial) {
        super();
        this.gabineteId = gabineteId;
        this.numeroFactura = numeroFactura;
        this.fechaEmisionInicio = fechaEmisionInicio;
        this.fechaEmisionFin = fechaEmisionFin;
        this.fechaCobroInicio = fechaCobroInicio;
        this.fechaCobroFin = fechaCobroFin;
        this.companiaId = companiaId;
        this.estadosFactura = estadosFactura;
        this.clienteId = clienteId;
        this.razonSocial = razonSocial;
    }

    /**
     * Sets fechaEmisionInicio to the value from CalendarHelper.getPrimerDiaAnoActual and replaces
     * estadosFactura with [COBRADA, EMITIDA], leaving NO_EMITIDA out. All other criteria,
     * including fechaEmisionFin, keep their current values.
     */
    public void inicializarDiario() {
        setFechaEmisionInicio(CalendarHelper.getPrimerDiaAnoActual());

        // A new list is built on each call, so any list a caller handed in earlier is replaced
        // rather than modified.
        List<EstadoFactura> list = new ArrayList<>();
        list.add(EstadoFactura.COBRADA);
        list.add(EstadoFactura.EMITIDA);
        setEstadosFactura(list);
    }

    /**
     * Returns the stored list itself, so changes made through it affect these criteria.
     */
    public List<Long> getGabineteId() {
        return gabineteId;
    }

    public void setGabineteId(List<Long> gabineteId) {
        this.gabineteId = gabineteId;
    }

    public String getNumeroFactura() {
        return numeroFactura;
    }

    public void setNumeroFactura(String numeroFactura) {
        this.numeroFactura = numeroFactura;
    }

    public FacturaPendienteFirma.EstadoFacturaPendiente getEstadoEnvio() {
        return estadoEnvio;
    }

    public void setEstadoEnvio(FacturaPendienteFirma.EstadoFacturaPendiente estadoEnvio) {
        this.estadoEnvio = estadoEnvio;
    }

    public EstadoFactura getEstadoFactura() {
        return estadoFactura;
    }

    public void setEstadoFactura(EstadoFactura estadoFactura) {
        this.estadoFactura = estadoFactura;
    }

    public Calendar getFechaEmisionInicio() {
        return fechaEmisionInicio;
    }

    public void setFechaEmisionInicio(Calendar fechaEmisionInicio) {
        this.fechaEmisionInicio = fechaEmisionInicio;
    }

    public Calendar getFechaEmisionFin() {
        return fechaEmisionFin;
    }

    public void setFechaEmisionFin(Calendar fechaEmisionFin) {
        this.fechaEmisionFin = fechaEmisionFin;
    }

    public Calendar getFechaCobroInicio() {
        return fechaCobroInicio;
    }

    public void setFechaCobroInicio(Calendar fechaCobroInicio) {
        this.fechaCobroInicio = fechaCobroInicio;
    }

    public Calendar getFechaCobroFin() {
        return fechaCobroFin;
    }

    public void setFechaCobroFin(Calendar fechaCobroFin) {
        this.fechaCobroFin = fechaCobroFin;
    }

    public List<Long> getCompaniaId() {
        return companiaId;
    }

    public void setCompaniaId(List<Long> companiaId) {
        this.companiaId = companiaId;
    }

    public List<Long> getClienteId() {
        return clienteId;
    }

    public void setClienteId(List<Long> clienteId) {
        this.clienteId = clienteId;
    }

    public List<EstadoFactura> getEstadosFactura() {
        return estadosFactura;
    }

    public void setEstadosFactura(List<EstadoFactura> estadosFactura) {
        this.estadosFactura = estadosFactura;
    }

    public List<String> getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(List<String> razonSocial) {
        this.razonSocial = razonSocial;
    }

}
