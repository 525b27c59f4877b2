package es.selrador.util.commons.format;

import java.nio.charset.StandardCharsets;

/**
 * Codificación Base64 (alfabeto estándar, con recheo, nunha soa liña).
 */
public class Base64 {

	public static String encodeBytes(byte[] datos) {
		return java.util.Base64.getEncoder().encodeToString(datos);
	}

	/**
	 * Descodifica un texto Base64. Os saltos de liña e espazos intermedios ignóranse; un texto que
	 * non é Base64 lanza IllegalArgumentException.
	 */
	public static byte[] decode(String texto) {
		String limpo = texto.replaceAll("\\s+", "");
		return java.util.Base64.getDecoder().decode(limpo.getBytes(StandardCharsets.US_ASCII));
	}
}
