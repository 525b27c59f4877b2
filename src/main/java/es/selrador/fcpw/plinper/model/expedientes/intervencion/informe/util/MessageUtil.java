/*
 * Loads one Spanish message properties file from the classpath when the class is initialized and
 * answers key lookups from it, optionally filling {0}, {1} placeholders.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util;

import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

public class MessageUtil {

	private static final Logger LOG = LoggerFactory.getLogger(MessageUtil.class);
	
	private static Properties properties; 
	
	static {
		// If loading fails, an empty Properties is used, so every lookup returns null.
		try {
			properties = PropertiesLoaderUtils.loadProperties(new ClassPathResource("/mensaxes/plinperaplicacionMensaxes_es.properties"));
		} catch (IOException e) {
			properties = new Properties();
			LOG.error("no se puede cargar el fichero de mensajes", e);
		}  
	}
	
	public static String getValue(String key) {
		return properties.getProperty(key);
	}
	
	/**
	 * Replaces each {i} with id[i].toString(); quoteReplacement keeps any $ or \ literal. With
	 * "Total {0}" and 5, the result is "Total 5".
	 */
	public static String getValue(String key, Object... id) {
		String value = getValue(key);
		for (int i = 0; i < id.length; i++) {
			value = value.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(id[i].toString()));
		}
		return value;
	}
	
}
