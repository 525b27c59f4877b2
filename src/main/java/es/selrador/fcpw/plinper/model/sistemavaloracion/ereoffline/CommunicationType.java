package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Complex type CommunicationType of the estimation file; no caller reads its content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationType")
public class CommunicationType {

}
