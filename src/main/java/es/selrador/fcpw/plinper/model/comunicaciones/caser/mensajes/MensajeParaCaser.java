/*
 * Base for outgoing messages. Subclasses set a token and are then serialized to XML by marshal.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public abstract class MensajeParaCaser {
	
	public abstract void setToken(String token);
	
	/**
	 * Builds a JAXBContext from the runtime subclass on each call, so the annotations of that
	 * subclass drive the output. The marshaller writes indented XML declaring ISO-8859-1, and the
	 * bytes are decoded with that same charset so the returned text matches its declared encoding.
	 */
	public String marshal() throws JAXBException, UnsupportedCharsetException, UnsupportedEncodingException {
		final JAXBContext jaxbContext = JAXBContext.newInstance(this.getClass());
		final Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
		jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");	
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		jaxbMarshaller.marshal(this, outputStream);	
		final String mensaje = outputStream.toString("ISO-8859-1");
		return mensaje;
	}
	
	
}
