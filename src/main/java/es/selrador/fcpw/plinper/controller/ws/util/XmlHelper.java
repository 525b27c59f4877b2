package es.selrador.fcpw.plinper.controller.ws.util;

import java.text.DateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

/**
 * Helper para crear os elementos xml de resposta das chamadas de ws, ou para procesar a información recibida nas chamadas aos mesmos
 *
 */
public final class XmlHelper {
	
	
	private XmlHelper(){
		/* Non se pode crear instancia da clase. Todos os seus métodos son estáticos */
	}
	
	/**
	 * In Java regex \p{Cntrl} matches ASCII control characters, U+0000 to U+001F and U+007F, so
	 * tabs and line breaks are stripped too.
	 */
	private static final String CLASE_CONTROL_UTF = "\\p{Cntrl}";
	
	private static final String BOOLEANO_SI = "SI";
	private static final String BOOLEANO_NON = "NO";
	
	
	/**
	 * Engadimos un nodo de texto ao elemento aportando un valor
	 * @param root Elemento ao que se lle engade o nodo
	 * @param nombre Nome do nodo a engadir
	 * @param valor Valor do nodo (se a cadea é en branco non se engade o nodo)
	 */
 	public static void engadirAtributo(Element root, String nombre, String valor) {
		// Whitespace-only values count as blank and add no node.
		if (StringUtils.isNotBlank(valor)) {
			//Eliminamos caracteres de control
			root.addElement(nombre).setText(valor.replaceAll(CLASE_CONTROL_UTF, ""));
		}
	}
	
 	/**
 	 * Engadimos un nodo de texto ao elemento a partir do valor dun tipo enumerado
 	 * @param root Elemento ao que se lle engade o nodo
 	 * @param nombre Nome do nodo a engadir
 	 * @param valor Valor enumerado (se é null non se engade o nodo)
 	 */
	public static void engadirAtributo(Element root, String nombre, Enum<?> valor) {
		if (valor != null) {
			root.addElement(nombre).setText(valor.name());
		}
	}
	
	/**
	 * Engadimos un nodo de texto no que se expresa un valor numérico
	 * @param root Elemento ao que se lle engade o nodo
 	 * @param nombre Nome do nodo a engadir
	 * @param numero Valor numérico (se é null non se engade o nodo)
	 */
	public static void engadirAtributo(Element root, String nombre, Number numero) {
		if (numero != null) {
			root.addElement(nombre).setText(numero.toString());
		}
		
	}
	
	/**
	 * Engadimos un nodo de texto no que se expresa un valor lóxico usando as cadeas SI ou NO
	 * @param root Elemento ao que se lle engade o nodo
	 * @param nombre Nome do nodo a engadir
	 * @param booleano Valor lóxico (se é null non se engade o nodo)
	 */
	public static void engadirAtributo(Element root, String nombre, Boolean booleano) {
		if (booleano != null) {
			// Written as SI or NO, the same strings procesarBooleano reads back.
			if (booleano) {
				root.addElement(nombre).setText(BOOLEANO_SI);
			} else {
				root.addElement(nombre).setText(BOOLEANO_NON);
			}
		}
	}
	
	/**
	 * Engadimos un nodo de texto que describe unha data mediante un formato de data  
	 * @param root Elemento ao que se lle engade o nodo
	 * @param nombre Nome do nodo a engadir
	 * @param tmsp Data que se expresa mediante o nodo
	 * @param dateFormat Formato da data que se usa para renderixar o nodo
	 */
	public static void engadirAtributo(Element root, String nombre, Calendar tmsp, DateFormat dateFormat){
		if (tmsp != null) {
			// Formatted in the time zone of the DateFormat; the time zone of the Calendar is not
			// used.
			root.addElement(nombre).setText(dateFormat.format(tmsp.getTime()));
		}
	}
	
	/**
	 * Null stays null so the caller can keep the existing value. "SI" in any case is true, and any
	 * other text, including "" or "true", is false.
	 */
	public static Boolean procesarBooleano(String valor){

		Boolean bValor = null;
		if(valor == null){
			//Se o valor é null entendemos que non se nos proporcionou esa información con lo que respectamos o seu valor 
		} else {
		
			if (BOOLEANO_SI.equalsIgnoreCase(valor)) {
				bValor = true;
			} else {
				bValor = false;			
			}
		}
		
		return bValor;
	}

}
