/*
 * Immutable bundle of the four strings sent in a payment request: encoded parameters, signature,
 * signature version and destination URL. Values are stored as given, without checks.
 */
package es.selrador.fcpw.plinper.model.control.tpv.service;

/**
 * Datos que se envían en la petición al TPV.
 *
 */
public class DatosPeticionTpv {

    private final String parametros;

    private final String firma;

    private final String versionFirma;

    private final String url;

    /**
     * Accepts null for any argument; callers must supply complete values.
     */
    public DatosPeticionTpv(String parametros, String firma, String versionFirma, String url) {
        this.parametros = parametros;
        this.firma = firma;
        this.versionFirma = versionFirma;
        this.url = url;
    }

    public String getParametros() {
        return parametros;
    }

    public String getFirma() {
        return firma;
    }

    public String getVersionFirma() {
        return versionFirma;
    }

    public String getUrl() {
        return url;
    }

}
