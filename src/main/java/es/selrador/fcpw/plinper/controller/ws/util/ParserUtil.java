/*
 * Turns XML, given as text or as a stream, into a tree of EntidadXml, and reads address, location,
 * tax-data and contact model objects out of such a tree. Both entry points configure a SAX parser
 * with external entities and external DTD loading switched off, optionally attach a schema loaded
 * from the classpath, parse with dom4j and hand the root element to the recursive Element
 * overload. The model readers look up children by fixed names, and ToponimosService resolves the
 * province, municipality and locality texts. The bean keeps no state beyond the injected service.
 */
package es.selrador.fcpw.plinper.controller.ws.util;

import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.EntidadXml;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.exception.ParserException;
import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXException;

@Component
public class ParserUtil {

	@Autowired
	private ToponimosService toponimosService;

	/**
	 * Passing a null path means no schema is attached.
	 */
	public EntidadXml getEntidadXml(String xml) throws ParserException, SAXException, ParserConfigurationException {
		return getEntidadXml(xml, null, null);
	}

	public EntidadXml getEntidadXml(InputStream inputStream) throws ParserException, SAXException, ParserConfigurationException {
		return getEntidadXml(inputStream, null, null);
	}

	/**
	 * ruta is a classpath resource path; when it is non-null, the compiled schema is set on the
	 * factory before the parser is created, so it applies to this parse.
	 */
	public EntidadXml getEntidadXml(String xmlTexto, Locale locale, String ruta) throws ParserException, SAXException, ParserConfigurationException {
		// parse the xml
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// non se resolven entidades externas
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The schema stream can be closed once newSchema returns; an IOException while loading it
		// is rethrown as SAXException.
		if (ruta != null) {
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			// load a WXS schema, represented by a Schema instance
			try (InputStream schemaStream = getClass().getResourceAsStream(ruta)) {
				Schema schema = schemaFactory.newSchema(new StreamSource(schemaStream));
				factory.setSchema(schema);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
		SAXParser parser = factory.newSAXParser();
		SAXReader xmlReader = new SAXReader(parser.getXMLReader());
		// Only the reader's own validation flag is switched off here; the schema, if any, was set
		// on the factory.
		xmlReader.setValidation(false);
		StringReader reader = new StringReader(xmlTexto);
		Document document;
		try {
			document = xmlReader.read(reader);
		} catch (DocumentException e) {
			// dom4j parse errors become a ParserException with no campo, so its getDescricion
			// returns just this text.
			throw new ParserException(e.toString());
		}
		// locale is carried through the recursion but is never read by the Element overload.
		EntidadXml entidadesXml = new EntidadXml();
		Element root = document.getRootElement();
		entidadesXml = getEntidadXml(root, locale, entidadesXml);
		return entidadesXml;
	}

	/**
	 * Identical to the String variant except for the source; the stream is not closed here, so the
	 * caller owns it.
	 */
	public EntidadXml getEntidadXml(InputStream inputStream, Locale locale, String ruta) throws ParserException, SAXException, ParserConfigurationException {
		// parse the xml
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// non se resolven entidades externas
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		if (ruta != null) {
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			// load a WXS schema, represented by a Schema instance
			try (InputStream schemaStream = getClass().getResourceAsStream(ruta)) {
				Schema schema = schemaFactory.newSchema(new StreamSource(schemaStream));
				factory.setSchema(schema);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
		SAXParser parser = factory.newSAXParser();
		SAXReader xmlReader = new SAXReader(parser.getXMLReader());
		xmlReader.setValidation(false);
		Document document;
		try {
			document = xmlReader.read(inputStream);
		} catch (DocumentException e) {
			throw new ParserException(e.toString());
		}
		EntidadXml entidadesXml = new EntidadXml();
		Element root = document.getRootElement();
		entidadesXml = getEntidadXml(root, locale, entidadesXml);
		return entidadesXml;
	}

	/**
	 * Attributes of root become child entities holding their text. A child with no child elements
	 * becomes a leaf: plain trimmed text when it has no attributes, otherwise an entity holding
	 * the attributes plus its text added through anadirEntidadValor. A child with children
	 * recurses into a fresh EntidadXml. For example, <a x="1">t</a> yields an entity with x→"1"
	 * and value "t", while <a>t</a> yields just "t".
	 */
	public EntidadXml getEntidadXml(Element root, Locale locale, EntidadXml entidadesXml) {

		// os atributos poñelos tamén como entidades
		Iterator<Attribute> itratributes = root.attributeIterator();
		while (itratributes.hasNext()) {
			Attribute attribute = itratributes.next();
			entidadesXml.anadirEntidad(attribute.getName(), new EntidadXml(attribute.getText()));
		}

		Iterator<Element> it = root.elementIterator();
		while (it.hasNext()) {
			Element element = it.next();
			String name = element.getName();
			// The leaf test looks only at child elements; text mixed in beside children of a
			// non-leaf element is never read.
			if (element.elements().isEmpty()) {
				EntidadXml entidadXml = null;
				Iterator<Attribute> itrAttributes = element.attributeIterator();
				while (itrAttributes.hasNext()) {
					Attribute attribute = itrAttributes.next();
					String attName = attribute.getName();
					if (entidadXml == null) {
						entidadXml = new EntidadXml();
					}
					entidadXml.anadirEntidad(attName, new EntidadXml(attribute.getText()));
				}
				// getTextTrim strips surrounding whitespace, so an empty element yields an empty
				// string.
				if (entidadXml == null) {
					entidadXml = new EntidadXml(element.getTextTrim());
				} else {
					entidadXml.anadirEntidadValor(new EntidadXml(element.getTextTrim()));
				}
				entidadesXml.anadirEntidad(name, entidadXml);
			} else {
				entidadesXml.anadirEntidad(name, getEntidadXml(element, locale, new EntidadXml()));
			}
		}
		return entidadesXml;
	}

	/**
	 * The Direccion is created lazily on the first field present, so the result is null when all
	 * five are absent. For example, only codigoPostal present gives a Direccion holding just that
	 * field. Toponym texts are resolved through the service and its result is stored as returned.
	 */
	public Direccion getDireccion(EntidadXml entidadXml) {
		Direccion direccion = null;
		String strDireccion = entidadXml.getValorEntidad("direccion");
		String strCodigoPostal = entidadXml.getValorEntidad("codigoPostal");
		String strProvincia = entidadXml.getValorEntidad("provincia");
		String strMunicipio = entidadXml.getValorEntidad("municipio");
		String strLocalidad = entidadXml.getValorEntidad("localidad");

		if (strDireccion != null) {
			if (direccion == null) {
				direccion = new Direccion();
			}
			direccion.setDireccion(strDireccion);
		}

		if (strCodigoPostal != null) {
			if (direccion == null) {
				direccion = new Direccion();
			}
			direccion.setCodigoPostal(strCodigoPostal);
		}

		if (strProvincia != null) {
			if (direccion == null) {
				direccion = new Direccion();
			}
			direccion.setProvincia(toponimosService.getProvincia(strProvincia));
		}

		if (strMunicipio != null) {
			if (direccion == null) {
				direccion = new Direccion();
			}
			direccion.setMunicipio(toponimosService.getMunicipio(strMunicipio));
		}
		if (strLocalidad != null) {
			if (direccion == null) {
				direccion = new Direccion();
			}
			direccion.setLocalidad(toponimosService.getLocalidad(strLocalidad));
		}
		return direccion;
	}

	/**
	 * Update variant: a field is overwritten only when its entity exists, and an entity with a
	 * null value writes "" (or looks up ""). A null direccion falls back to building a new one.
	 */
	public Direccion getDireccion(EntidadXml entidadXml, Direccion direccion) {
		if (direccion != null) {
			if (entidadXml.getEntidad("direccion") != null) {
				String strDireccion = entidadXml.getValorEntidad("direccion");
				direccion.setDireccion(strDireccion == null ? "" : strDireccion);	
			}				
			if (entidadXml.getEntidad("codigoPostal") != null) {
				String strCodigoPostal = entidadXml.getValorEntidad("codigoPostal");
				direccion.setCodigoPostal(strCodigoPostal == null ? "" : strCodigoPostal);
			}
			if (entidadXml.getEntidad("provincia") != null) {
				String strProvincia = entidadXml.getValorEntidad("provincia");
				direccion.setProvincia(toponimosService.getProvincia(strProvincia == null ? "" : strProvincia));
			}
			if (entidadXml.getEntidad("municipio") != null) {
				String strMunicipio = entidadXml.getValorEntidad("municipio");
				direccion.setMunicipio(toponimosService.getMunicipio(strMunicipio == null ? "" : strMunicipio));
			}
			if (entidadXml.getEntidad("localidad") != null) {
				String strLocalidad = entidadXml.getValorEntidad("localidad");
				direccion.setLocalidad(toponimosService.getLocalidad(strLocalidad == null ? "" : strLocalidad));
			}
			return direccion;
		} else {
			return getDireccion(entidadXml);
		}
	}

	public Localizacion getLocalizacion(EntidadXml entidadXml) {
		Localizacion localizacion = null;
		// The value must be "lat,lon" with exactly two parts, kept as untrimmed strings.
		// "42.8,-8.5" gives lat "42.8" and lon "-8.5", while "42.8", "42.8," (split drops the
		// trailing empty part) and "1,2,3" give null.
		String valor = entidadXml.getValorEntidad("localizacion");
		if (StringUtils.isNotBlank(valor)) {
			String[] latlong = valor.split(",");
			if (latlong.length == 2) {
				localizacion = new Localizacion();
				String lat = latlong[0];
				String lon = latlong[1];
				localizacion.setLat(lat);
				localizacion.setLon(lon);
			}
		}
		return localizacion;
	}

	/**
	 * A valid value produces a new Localizacion instead of updating the one passed; otherwise the
	 * passed object is returned unchanged.
	 */
	public Localizacion getLocalizacion(EntidadXml entidadXml, Localizacion localizacion) {
		if (localizacion != null) {
			if (entidadXml.getEntidad("localizacion") != null) {
				String valor = entidadXml.getValorEntidad("localizacion");
				if (StringUtils.isNotBlank(valor)) {
					String[] latlong = valor.split(",");
					if (latlong.length == 2) {
						localizacion = new Localizacion();
						String lat = latlong[0];
						String lon = latlong[1];
						localizacion.setLat(lat);
						localizacion.setLon(lon);
					}
				}
			}
			return localizacion;
		} else {
			return getLocalizacion(entidadXml);
		}
	}

	/**
	 * Built from razonSocial, cif and only the first direccionSocial entity; null when none of
	 * these is present.
	 */
	public DatosFiscales getDatosFiscales(EntidadXml entidadXml) {
		DatosFiscales datosFiscales = null;
		String razonSocial = entidadXml.getValorEntidad("razonSocial");
		String cif = entidadXml.getValorEntidad("cif");
		List<EntidadXml> direccionSocial = entidadXml.getEntidad("direccionSocial");
		Direccion direccion = null;
		if (direccionSocial != null && !direccionSocial.isEmpty()) {
			direccion = getDireccion(direccionSocial.get(0));
		}
		if (direccion != null) {
			if (datosFiscales == null) {
				datosFiscales = new DatosFiscales();
			}
			datosFiscales.setDireccion(direccion);
		}
		if (razonSocial != null) {
			if (datosFiscales == null) {
				datosFiscales = new DatosFiscales();
			}
			datosFiscales.setRazonSocial(razonSocial);
		}
		if (cif != null) {
			if (datosFiscales == null) {
				datosFiscales = new DatosFiscales();
			}
			datosFiscales.setCif(cif);
		}
		// Any non-null result always carries a Direccion, at least one whose direccion is "".
		if (datosFiscales != null){
			if (datosFiscales.getDireccion() == null){
				Direccion dir = new Direccion();
				dir.setDireccion("");
				datosFiscales.setDireccion(dir);
			}
		}
		return datosFiscales;
	}

	/**
	 * Always returns a Contacto; each missing value becomes "".
	 */
	public Contacto getContacto(EntidadXml entidadXml) {
		Contacto contacto = new Contacto();
		String telefono = entidadXml.getValorEntidad("telefono");
		String fax = entidadXml.getValorEntidad("fax");
		String email = entidadXml.getValorEntidad("email");
		if (telefono != null) {
			contacto.setTelefono(telefono);
		} else {
			contacto.setTelefono("");
		}
		if (fax != null) {
			contacto.setFax(fax);
		} else {
			contacto.setFax("");
		}
		if (email != null) {
			contacto.setEmail(email);
		}else {
			contacto.setEmail("");
		}
		return contacto;
	}

}
