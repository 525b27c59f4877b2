package es.selrador.fcpw.plinper.controller.ws.util;

import es.selrador.fcpw.nucleo.util.model.Paxinable;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.apache.commons.lang.time.FastDateFormat;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.hibernate.proxy.HibernateProxy;

/**
 * Clase encargada de generar XML.
 *
 * @param <T> tipo de la entidad
 */
public class XmlUtil<T> {

	/**
	 * FastDateFormat instances are thread-safe, so this one pair serves every call; both format in
	 * the JVM default time zone.
	 */
	FastDateFormat formatterDate = FastDateFormat.getInstance("yyyy-MM-dd");
	FastDateFormat formatterTimestamp = FastDateFormat.getInstance("yyyy-MM-dd HH:mm");

	/**
	 * Crea un documento XML a partir de un paginable. 
	 * @param raiz nombre del elemento raiz
	 * @param entidad nombre del elemento entidad
	 * @param paxinable elemento paginable
	 * @return documento XML 
	 * @throws Exception si ocurre un error
	 */
	public String crearXmlPaginacion( String raiz, String entidad, Paxinable<T> paxinable ) throws Exception { // NOSONAR

		Document document = DocumentHelper.createDocument();
		Element root = document.addElement( raiz );

		// Every page element yields an entidad element; values that are null or lack
		// XmlSerializable are left as empty elements.
		for ( Object datosPaxina : paxinable.getElementosPaxina() ) {

			Element datos = root.addElement( entidad );

			if ( esXmlSerializable( datosPaxina ) )
				getXml( datosPaxina, datos );
			
		}
		
		// The next page is written only while the current page is below the total, e.g. page 2 of
		// 5 gives 3; on the last page the paginacion element is omitted.
		Integer siguentePagina = paxinable.getPaxina() < paxinable.getPaxinasTotais() ? paxinable.getPaxina() + 1 : null;
		if ( siguentePagina != null )
			root.addElement( "paginacion" ).addElement( "siguientePagina" ).setText( siguentePagina.toString() );

		return document.getDocument().asXML();

	}

	/**
	 * Crea un documento XML a partir de una entidad.
	 * @param raiz nombre del elmento raiz
	 * @param dato entidad
	 * @return documento XML
	 * @throws Exception si ocurre un error
	 */
	public String crearXmlEntidad( String raiz, T dato ) throws Exception { // NOSONAR
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement( raiz );
		
		if ( esXmlSerializable( dato ) )
			getXml( dato, root );

		return document.getDocument().asXML();
	}

	/**
	 * Devuelve el objeto inicializado que se encuentrar dentro del HibernateProxy.
	 * 
	 * @param src Objeto HibernateProxy del cual extraemos el objeto inicializado.
	 * @return el objeto inicializado que se encuentra dentro del HibernateProxy
	 */
	private Object inicializarProxyHibernate( Object src ) {

		// The annotation check reads the runtime class, so the real entity is needed;
		// getImplementation initialises the proxy if it is still lazy.
		return src instanceof HibernateProxy ?
		  ( (HibernateProxy) src ).getHibernateLazyInitializer().getImplementation() :
		  src;
	}

	/**
	 * Devuelve true si el obeto es serializable en XML.
	 * @param object objeto
	 * @return true si el objeto es serializable en XML
	 */
	private boolean esXmlSerializable( Object object ) {
		
		if ( object == null )
			return false;
		
		if ( !object.getClass().isAnnotationPresent( XmlSerializable.class ) )
			return false;

		return true;
	}

	/**
	 * Transforma la entidad en XML.
	 * 
	 * @param object entidad
	 * @param root elemento raiz de la entidad
	 * @throws Exception si ocurre un error
	 */
	private void getXml( Object object, Element root ) throws Exception {
		
		//TODO incluir atributo para los id 
		
		for( Field field : object.getClass().getDeclaredFields() ) {
			
			// Only fields declared on the object's own class are visited, not inherited ones;
			// private fields need setAccessible before get.
			field.setAccessible( true );
			
			if ( field.isAnnotationPresent( ElementoXml.class ) ) {
				
				// Values that are null or not serializable take the text branch, so a null field
				// still produces an empty element.
				Object data = inicializarProxyHibernate( field.get( object ) );
				
				if ( esXmlSerializable( data ) ) {
					// With delegate, the nested object's fields go straight into the current
					// element instead of a child named after the field.
					if ( getDelegate( field ) ) {
						getXml( data, root );
					}
					else
						getXml( data, root.addElement( getKey( field ) ) );
				}
				
				else
					root.addElement( getKey( field ) ).setText( getText( field, data ) );
												
			}
			
		}
	
	}

	/**
	 * Devuelve el nombre del elemento del campo.
	 * @param field campo
	 * @return nombre del elemento
	 */
	private String getKey( Field field ){

		String key = field.getAnnotation( ElementoXml.class ).key();
		// An empty key in the annotation means the Java field name becomes the element name.
		return key.isEmpty() ? field.getName() : key;
		
	}

	/**
	 * Devuelve si los datos del campo se escriben directamente en el elemento padre.
	 * @param field campo
	 * @return true si se delega en el elemento padre
	 */
	private boolean getDelegate( Field field ){

		return field.getAnnotation( ElementoXml.class ).delegate();
	}

	/**
	 * Devuelve el texto del elemento a generar.
	 * @param field campo del que se extraeran los datos del elemento XML
	 * @param data valor correspondiente al campo
	 * @return texto a incluir en el XML
	 */
	private String getText( Field field, Object data ){

		if ( data == null )
			return "";
		
		if ( data instanceof Calendar ) {
			// isTimestamp selects minute precision; otherwise only the date is written and the
			// time of day is dropped.
			if ( field.getAnnotation( ElementoXml.class ).isTimestamp() )
				return formatterTimestamp.format( ( (Calendar)data ).getTime() );
			else
				return formatterDate.format( ( (Calendar)data ).getTime() );
		}

		return data.toString();
	}
	
}
