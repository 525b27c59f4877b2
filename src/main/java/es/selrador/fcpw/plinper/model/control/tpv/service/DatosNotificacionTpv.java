/*
 * Immutable holder for the fields a payment notification carries. The constructor turns the amount
 * text into a long number of cents, and isDatosCubiertos reports whether the identifying fields
 * are all present.
 */
package es.selrador.fcpw.plinper.model.control.tpv.service;

/**
 * Datos básicos que llegan del TPV en la notificación.
 *
 */
public class DatosNotificacionTpv {

    private final String numeroPedido;

    private final long importeCentimos;

    private final String codigoComercio;

    private final String codigoRespuesta;

    private final String codigoMoneda;

    private final String codigoAutorizacion;

    /**
     * The amount comes first here, unlike the field order. Long.valueOf turns "1250" into 1250
     * cents and throws NumberFormatException for null or non-numeric text, so a bad amount fails
     * at construction.
     */
    public DatosNotificacionTpv(String importeCentimos, String numeroPedido, String codigoComercio, String codigoMoneda, String codigoRespuesta, String codigoAutorizacion) {
        this.importeCentimos = Long.valueOf(importeCentimos);
        this.numeroPedido = numeroPedido;
        this.codigoComercio = codigoComercio;
        this.codigoMoneda = codigoMoneda;
        this.codigoRespuesta = codigoRespuesta;
        this.codigoAutorizacion = codigoAutorizacion;
    }

    public long getImporteCentimos() {
        return importeCentimos;
    }

    public String getNumeroPedido() {
        return numeroPedido;
    }

    public String getCodigoComercio() {
        return codigoComercio;
    }

    public String getCodigoMoneda() {
        return codigoMoneda;
    }

    public String getCodigoRespuesta() {
        return codigoRespuesta;
    }

    public String getCodigoAutorizacion() {
        return codigoAutorizacion;
    }

    /**
     * Requires only order number, merchant code, response code and currency code. The
     * authorization code may be null, and the amount always exists once construction succeeds.
     */
    public boolean isDatosCubiertos() {
        return numeroPedido != null && codigoComercio != null && codigoRespuesta != null && codigoMoneda != null;
    }

}
