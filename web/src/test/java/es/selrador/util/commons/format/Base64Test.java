/*
 * Checks a Base64 round trip on multibyte UTF-8 text, decoding across line breaks, a fixed
 * expected encoding, and rejection of invalid input.
 */
package es.selrador.util.commons.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64Test {

	@Test
	public void idaEVolta() {
		byte[] datos = "Peritación nº 7 — ¿ok?".getBytes(StandardCharsets.UTF_8);
		String texto = Base64.encodeBytes(datos);
		assertArrayEquals(datos, Base64.decode(texto));
		// Texto partido en liñas, como chega nos XML
		assertArrayEquals(datos, Base64.decode(texto.substring(0, 8) + "\r\n" + texto.substring(8)));
		assertEquals("YWxhZGRpbjpvcGVuc2VzYW1l", Base64.encodeBytes("aladdin:opensesame".getBytes(StandardCharsets.US_ASCII)));
	}

	/**
	 * Characters outside the alphabet raise IllegalArgumentException.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void textoQueNonEBase64() {
		Base64.decode("non*é*base64");
	}
}
