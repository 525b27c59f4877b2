/*
 * Flattens a SituacionLiquidacion into a read-only summary of one intervention for the billing
 * form. The constructor reads the intervention, its expediente and its state once and copies plain
 * values out. It also takes the billing state, minuta and liquidacion from the situation. The
 * getters then return these copies without reading the model again. Fields that depend on optional
 * data (report description, warranty type, order date, claim code) stay null when that data is
 * missing.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SituacionLiquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.EstadoFacturacionIntervencion;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.util.Calendar;

public class ResumenEconomicoIntervencion
{
    private Calendar fechaCierreAdministrativo;
    private Long intervencionId;
    private TipoIntervencion tipo;
    private String descripcionTipo;
    private ValoracionHelper.TipoGarantia tipoGarantia;
    private String codigoIntervencion;
    private Long expedienteId;
    private String codigoExpediente;
    private String nombreCompaniaCliente;
    private String fechaEncargo;
    private String codigoEncargo;
    private String codigoSiniestro;
    private EstadoFacturacionIntervencion estadoFacturacion;
    private Minuta minuta;
    private Liquidacion liquidacion;

    /**
     * Requires a non-null situation whose intervention has a state, a type and an expediente,
     * since each is dereferenced without checks.
     */
    public ResumenEconomicoIntervencion(SituacionLiquidacion liquidacion)
    {
        Intervencion intervencion = liquidacion.getIntervencion();

        fechaCierreAdministrativo = intervencion.getEstado().getFechaCierreAdministrativo();
        intervencionId = intervencion.getId();
        tipo = intervencion.getTipo();
        // Only report-type interventions get a description, read from otrasIntervenciones, which
        // must then be non-null.
        if (tipo.isTipoInforme())
            descripcionTipo = intervencion.getOtrasIntervenciones().getDescripcionTipoIntervencion();
        if (intervencion.getValoracionAutos() != null)
            this.tipoGarantia = intervencion.getValoracionAutos().getTipoGarantia();
        codigoIntervencion = intervencion.getCodigoIntervencion();
        expedienteId = intervencion.getExpediente().getId();
        codigoExpediente = intervencion.getExpediente().getCodigo();
        // For company expedientes the company name is used, otherwise the client's alias, and
        // whichever side is chosen must be non-null.
        nombreCompaniaCliente = intervencion.getExpediente().isEsCompania() ? intervencion.getExpediente().getCompania().getNombre() : intervencion.getExpediente().getCliente().getAlias();

        // The order date is stored as text formatted by CalendarHelper.getFecha, or left null when
        // absent.
        if (intervencion.getFechaEncargo() != null)
        {
            fechaEncargo = CalendarHelper.getFecha(intervencion.getFechaEncargo());

        }

        codigoEncargo = intervencion.getCodigoEncargo();

        // A missing siniestro yields a null claim code instead of an exception.
        codigoSiniestro = intervencion.getExpediente().getSiniestro() == null ? null : intervencion.getExpediente().getSiniestro().getCodigo();

        // These three values come from the situation itself, not from the intervention.
        estadoFacturacion = liquidacion.getEstadoFacturacion();
        minuta = liquidacion.getMinuta();
        this.liquidacion = liquidacion.getLiquidacion();
    }

    public TipoIntervencion getTipo()
    {
      return tipo;
    }

    public Long getIntervencionId() {
      return intervencionId;
    }

    public String getCodigoIntervencion() {
      return codigoIntervencion;
    }

    public Long getExpedienteId() {
      return expedienteId;
    }

    public String getCodigoExpediente() {
      return codigoExpediente;
    }

    public String getFechaEncargo() {
      return fechaEncargo;
    }

    public String getCodigoSiniestro() {
      return codigoSiniestro;
    }

    public String getCodigoEncargo() {
      return codigoEncargo;
    }

    public EstadoFacturacionIntervencion getEstadoFacturacion() {
      return estadoFacturacion;
    }

    public Minuta getMinuta() {
      return minuta;
    }

    public Liquidacion getLiquidacion() {
      return liquidacion;
    }

    public String getNombreCompaniaCliente() {
      return nombreCompaniaCliente;
    }

    public String getDescripcionTipo() {
      return descripcionTipo;
    }

    public ValoracionHelper.TipoGarantia getTipoGarantia() {
      return tipoGarantia;
    }

    public Calendar getFechaCierreAdministrativo() {
      return fechaCierreAdministrativo;
    }
}
