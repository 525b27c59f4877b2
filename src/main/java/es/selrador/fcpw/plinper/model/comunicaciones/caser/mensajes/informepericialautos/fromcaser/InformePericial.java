/*
 * Models the informePericial root element as three nested sections, each a JAXB bean of its own,
 * while extending MensajeParaCaser.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"datosGenerales", "datosPerito", "datosPericialAuto"})
@XmlRootElement(name = "informePericial")
public class InformePericial extends MensajeParaCaser {

    // With field access, JAXB fills these fields directly while unmarshalling and bypasses the
    // setters, so logic added to a setter will not run for parsed messages.
    @XmlElement(required = true)
    protected DatosGenerales datosGenerales;
    @XmlElement(required = true)
    protected DatosPericialAuto datosPericialAuto;
    @XmlElement(required = true)
    protected DatosPerito datosPerito;

    public DatosGenerales getDatosGenerales() {
        return datosGenerales;
    }

    public void setDatosGenerales(DatosGenerales datosGenerales) {
        this.datosGenerales = datosGenerales;
    }

    public DatosPerito getDatosPerito() {
        return datosPerito;
    }

    public void setDatosPerito(DatosPerito datosPerito) {
        this.datosPerito = datosPerito;
    }

    public DatosPericialAuto getDatosPericialAuto() {
        return datosPericialAuto;
    }

    public void setDatosPericialAuto(DatosPericialAuto datosPericialAuto) {
        this.datosPericialAuto = datosPericialAuto;
    }

    @Override
    public void setToken(String token) {
        System.out.println("Unused");
    }

}
