/*
 * Holds the identifying data common to messages sent to Caser: company, branch, year, file number
 * and participant. Subclasses decide how to build the outgoing message, its information map and a
 * log summary. Once the fields are set, cubrirCampos copies them into a BaseInputMap, wrapping
 * each one as a TypeValue through CaserWSUtils.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.BaseInputMap;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.util.Calendar;
import java.util.Map;

/**
 * Configura todo lo que es común a los mensajes que se envían a Caser.
 */
public abstract class MensajeCaser {

    protected IdCompania idCompania;
    protected IdRamo idRamo;
    protected int ano;
    protected long idexpediente;
    /**
     * Stored as text but sent as a number: cubrirCampos parses it with new Long, so it must hold a
     * decimal integer.
     */
    protected String idinterviniente;
    /**
     * No setter is declared here, so it can only be assigned directly, from a subclass or from the
     * package.
     */
    protected String tipo;
    protected final String dtd="..";
    protected final String version="1.0";
    protected String name;
    protected String id;

    public IdCompania getIdCompania() {
        return idCompania;
    }

    public void setIdCompania(IdCompania idCompania) {
        this.idCompania = idCompania;
    }

    public IdRamo getIdRamo() {
        return idRamo;
    }

    public void setIdRamo(IdRamo idRamo) {
        this.idRamo = idRamo;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public long getIdexpediente() {
        return idexpediente;
    }

    public void setIdexpediente(long idexpediente) {
        this.idexpediente = idexpediente;
    }

    public String getIdinterviniente() {
        return idinterviniente;
    }

    public void setIdinterviniente(String idinterviniente) {
        this.idinterviniente = idinterviniente;
    }

    public String getTipo() {
        return tipo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDtd() {
        return dtd;
    }

    public String getVersion() {
        return version;
    }

    protected MensajeCaser() {
    }

    /**
     * Sets the map type to "map" and fills the five common fields. idCompania and idRamo must be
     * set first, since a null one throws NullPointerException on value(). idinterviniente goes
     * through new Long(String): "0042" becomes 42, while null or text such as "12A" throws
     * NumberFormatException.
     */
    protected void cubrirCampos(BaseInputMap map){
        map.setType("map");
        map.setCompannia(CaserWSUtils.createTypeValue(getIdCompania().value()));
        map.setRamo(CaserWSUtils.createTypeValue(getIdRamo().value()));
        map.setAnno(CaserWSUtils.createTypeValue(getAno()));
        map.setExpediente(CaserWSUtils.createTypeValue(new Long(getIdexpediente())));
        map.setInterviniente(CaserWSUtils.createTypeValue(new Long(getIdinterviniente())));
    }

    protected static boolean isMismoDia(Calendar fecha1, Calendar fecha2) {
        return CalendarHelper.isMismoDia(fecha1, fecha2);
    }

    public abstract Map<String, String> getInformacion();

    public abstract MensajeParaCaser generarParaEnviar(String urlNotificacionesEntrada);

    /**
     * Es un texto que permite hacernos una idea rápida de lo que se envía para tenerlo en logs.
     * Debe contener lo fundamental del mensaje si hay varios mensajes internos hay que informar de todos ellos.
     */
    public abstract String getResumen();
}
