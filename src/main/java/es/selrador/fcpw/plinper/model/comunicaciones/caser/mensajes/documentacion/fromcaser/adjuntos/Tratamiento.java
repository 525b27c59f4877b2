/*
 * Four treatment levels whose XML text is the constant name itself, so value() and fromValue
 * invert each other.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.fromcaser.adjuntos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Tratamiento")
@XmlEnum
public enum Tratamiento {

 
	ESTRELLA,
 
	ORO,
   
	PLATA,
 
	NORMAL;
    public String value() {
        return name();
    }

    public static Tratamiento fromValue(String v) {
        return valueOf(v);
    }

}
