/*
 * A JAXB root-element class for CPCONTRARIO that declares no fields, so unmarshalling gives an
 * object with no data from the element.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "CPCONTRARIO")
public class CPCONTRARIO {
}
