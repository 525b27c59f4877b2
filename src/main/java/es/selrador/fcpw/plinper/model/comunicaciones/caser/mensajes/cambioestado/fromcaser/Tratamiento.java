package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Tratamiento.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Tratamiento">
 * 	&lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * 		&lt;enumeration value="ESTRELLA" />
 * 		&lt;enumeration value="ORO" />
 * 		&lt;enumeration value="PLATA" />
 * 		&lt;enumeration value="NORMAL" />
 * 	&lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Tratamiento")
@XmlEnum
public enum Tratamiento {

	ESTRELLA, ORO, PLATA, NORMAL;

	/**
	 * Returns the constant's own name, for example "ORO".
	 */
	public String value() {
		return name();
	}

	public static Tratamiento fromValue(String v) {
		// valueOf is case-sensitive. "oro" or an unknown name throws IllegalArgumentException, and
		// null throws NullPointerException.
		return valueOf(v);
	}

}
