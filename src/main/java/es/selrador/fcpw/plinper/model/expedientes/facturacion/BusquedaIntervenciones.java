/*
 * Mutable holder of intervention search criteria: single gabineteId, companiaId, clienteId and
 * personalId values, three text codes, opening and closing date ranges, three boolean filters, a
 * ramo, one invoice state and a sort field with its direction. Only the implicit no-argument
 * constructor exists, so reference fields start null and the booleans start false until setters
 * are called. The nested enum turns each sort option into a property path string.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion;

import es.selrador.fcpw.nucleo.util.model.Orde;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;

import java.util.Calendar;

public class BusquedaIntervenciones {

    private Long gabineteId;
    private Long companiaId;
    private Long clienteId;
    private Long personalId;
    private String codigoExpedienteIntervencion;
    private String codigoSiniestro;
    private String codigoEncargo;
    private Calendar fechaAperturaInicio;
    private Calendar fechaAperturaFin;
    private Calendar fechaCierreInicio;
    private Calendar fechaCierreFin;
    /**
     * Primitive booleans cannot be null, so a filter that was never set reads the same as an
     * explicit false.
     */
    private boolean soloFacturables;
    private Expediente.Ramo ramo;
    private boolean soloLiquidables;
    private EstadoFactura estadoFactura;
    /**
     * Unlike the other two flags, this one is read through an is-prefixed accessor,
     * isSoloMinutasCobradas, rather than a get-prefixed one.
     */
    private boolean soloMinutasCobradas;
    /**
     * campo and tipoOrde stay null until set, so the sort field and its direction are independent
     * values that both start empty.
     */
    private CampoOrdenacionBusquedaIntervenciones campo;
    private Orde.OrdeTipo tipoOrde;

    public Long getGabineteId() {
        return gabineteId;
    }

    public void setGabineteId(Long gabineteId) {
        this.gabineteId = gabineteId;
    }

    public Long getCompaniaId() {
        return companiaId;
    }

    public void setCompaniaId(Long companiaId) {
        this.companiaId = companiaId;
    }

    public Long getClienteId() {
        return clienteId;
    }

    public void setClienteId(Long clienteId) {
        this.clienteId = clienteId;
    }

    public Long getPersonalId() {
        return personalId;
    }

    public void setPersonalId(Long personalId) {
        this.personalId = personalId;
    }

    public String getCodigoExpedienteIntervencion() {
        return codigoExpedienteIntervencion;
    }

    public void setCodigoExpedienteIntervencion(String codigoExpedienteIntervencion) {
        this.codigoExpedienteIntervencion = codigoExpedienteIntervencion;
    }

    public String getCodigoSiniestro() {
        return codigoSiniestro;
    }

    public void setCodigoSiniestro(String codigoSiniestro) {
        this.codigoSiniestro = codigoSiniestro;
    }

    public String getCodigoEncargo() {
        return codigoEncargo;
    }

    public void setCodigoEncargo(String codigoEncargo) {
        this.codigoEncargo = codigoEncargo;
    }

    public Calendar getFechaAperturaInicio() {
        return fechaAperturaInicio;
    }

    public void setFechaAperturaInicio(Calendar fechaAperturaInicio) {
        this.fechaAperturaInicio = fechaAperturaInicio;
    }

    public Calendar getFechaAperturaFin() {
        return fechaAperturaFin;
    }

    public void setFechaAperturaFin(Calendar fechaAperturaFin) {
        this.fechaAperturaFin = fechaAperturaFin;
    }

    public Calendar getFechaCierreInicio() {
        return fechaCierreInicio;
    }

    public void setFechaCierreInicio(Calendar fechaCierreInicio) {
        this.fechaCierreInicio = fechaCierreInicio;
    }

    public Calendar getFechaCierreFin() {
        return fechaCierreFin;
    }

    public void setFechaCierreFin(Calendar fechaCierreFin) {
        this.fechaCierreFin = fechaCierreFin;
    }

    /**
     * Returns false until set; the getter keeps the get prefix even though the type is boolean.
     */
    public boolean getSoloFacturables() {
        return soloFacturables;
    }

    public void setSoloFacturables(boolean soloFacturables) {
        this.soloFacturables = soloFacturables;
    }

    public boolean getSoloLiquidables() {
        return soloLiquidables;
    }

    public void setSoloLiquidables(boolean soloLiquidables) {
        this.soloLiquidables = soloLiquidables;
    }

    public EstadoFactura getEstadoFactura() {
        return estadoFactura;
    }

    public void setEstadoFactura(EstadoFactura estadoFactura) {
        this.estadoFactura = estadoFactura;
    }

    public boolean isSoloMinutasCobradas() {
        return soloMinutasCobradas;
    }

    public void setSoloMinutasCobradas(boolean soloMinutasCobradas) {
        this.soloMinutasCobradas = soloMinutasCobradas;
    }

    public CampoOrdenacionBusquedaIntervenciones getCampo() {
        return campo;
    }

    public void setCampo(CampoOrdenacionBusquedaIntervenciones campo) {
        this.campo = campo;
    }

    public Orde.OrdeTipo getTipoOrde() {
        return tipoOrde;
    }

    public void setTipoOrde(Orde.OrdeTipo tipoOrde) {
        this.tipoOrde = tipoOrde;
    }

    /**
     * Sort options, each holding the property path it sorts on; CODIGO_SINIESTRO, for example,
     * yields the nested path "expediente.siniestro.codigo".
     */
    public enum CampoOrdenacionBusquedaIntervenciones {
        /**
         * CODIGO_EXPEDIENTE and CODIGO_INTERVENCION carry the same path, so choosing either
         * produces the same ordering.
         */
        CODIGO_EXPEDIENTE("codigoIntervencion"),
        CODIGO_INTERVENCION("codigoIntervencion"),
        CODIGO_SINIESTRO("expediente.siniestro.codigo"),
        CODIGO_ENCARGO("codigoEncargo");

        /**
         * Set once by the enum constructor and never reassigned.
         */
        private String campo;

        CampoOrdenacionBusquedaIntervenciones(String campo) {
            this.campo = campo;
        }

        public String getCampo() {
            return campo;
        }
    }

    public Expediente.Ramo getRamo() {
        return ramo;
    }

    public void setRamo(Expediente.Ramo ramo) {
        this.ramo = ramo;
    }
}
