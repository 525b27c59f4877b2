package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the package. <p>An ObjectFactory allows you
 * to programatically construct new instances of the Java representation for XML
 * content. The Java representation of XML content can consist of schema derived
 * interfaces and classes representing the binding of schema type definitions,
 * element declarations and model groups. Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link DatosAsegurado }
	 * 
	 */
	public DatosAsegurado createDatosAsegurado() {
		// JAXB reads this registry when a context is built from the package. Each method returns a
		// new instance with every field unset.
		return new DatosAsegurado();
	}

	public DatosTercero createDatosTercero() {
		return new DatosTercero();
	}

	public DatosSiniestro createDatosSiniestro() {
		return new DatosSiniestro();
	}

	public DatosDestinatario createDatosDestinatario() {
		return new DatosDestinatario();
	}

	/**
	 * Returns an empty message. Its attribute getters still give their defaults until values are
	 * set.
	 */
	public MENSAJE createMENSAJE() {
		return new MENSAJE();
	}

}
