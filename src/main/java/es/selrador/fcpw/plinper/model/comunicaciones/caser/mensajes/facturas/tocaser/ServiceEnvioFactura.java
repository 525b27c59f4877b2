package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.tocaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request that sends an invoice to Caser; only its ObjectFactory names it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "service.EnvioFactura")
public class ServiceEnvioFactura {


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class InputMap {

    }

}
