package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Complex type VehPriceType of the estimation file; no caller reads its content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VehPriceType")
public class VehPriceType {


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Tax {

    }

}
