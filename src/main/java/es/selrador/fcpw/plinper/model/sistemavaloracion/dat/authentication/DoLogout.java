/*
 * Request wrapper for doLogout. It has no fields, so the call sends an empty element.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "doLogout")
public class DoLogout {


}
