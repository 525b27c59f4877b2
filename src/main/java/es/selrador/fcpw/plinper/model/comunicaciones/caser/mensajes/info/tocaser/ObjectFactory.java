package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.GeneralObjectFactory;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info.tocaser package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory extends GeneralObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info.tocaser
	 * 
	 */
	public ObjectFactory() {
		// Inherits the shared factory methods of GeneralObjectFactory. This class only adds the
		// types used to send information.
		super();
	}

	/**
	 * Create an instance of {@link ServiceEnvioInformacion.InputMap }
	 * 
	 */
	public ServiceEnvioInformacion.InputMap createServiceEnvioInformacionInputMap() {
		// Returns a new InputMap on each call. MensajeCaserInfo fills it and then attaches it to
		// the service object.
		return new ServiceEnvioInformacion.InputMap();
	}

	/**
	 * Create an instance of {@link ServiceEnvioInformacion }
	 * 
	 */
	public ServiceEnvioInformacion createServiceEnvioInformacion() {
		// Returns a new, empty request. The caller sets the token and the input map.
		return new ServiceEnvioInformacion();
	}

}
