/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, taking the key as a Base64
 * string and carrying ciphertext as Base64. Both public methods build a fresh cipher through
 * getCipher, and both log and return null on any failure, so callers must check for null.
 */
package es.selrador.fcpw.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CifradoUtil {

	private static final Logger LOG = LoggerFactory.getLogger(CifradoUtil.class);

	private CifradoUtil() {
		throw new UnsupportedOperationException();	
	}	
	
	public static String cifrar(String input, String key) {		
		try {		
			// The text is turned into UTF-8 bytes by toBytes, matching the UTF-8 decoding in
			// descifrar, so a round trip gives back the same string.
			return Base64.encodeBase64String(getCipher(Cipher.ENCRYPT_MODE, key).doFinal(toBytes(input.toCharArray())));
		} catch (Exception e) {
			LOG.error("Problema cifrando texto", e);						
			return null;
		}	
	}	
	
	public static String descifrar(String input, String key) {
		
		try {		
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);			
			return new String(cipher.doFinal(Base64.decodeBase64(input)), Charset.forName("UTF-8"));
		} catch (Exception e) {
			LOG.error("Problema descifrando texto", e);						
			return null;
		}		
	}
	
	private static Cipher getCipher(int mode, String llave) throws GeneralSecurityException {
			
		// The decoded key must be 16, 24 or 32 bytes; any other length makes init throw, which the
		// callers catch.
		SecretKeySpec secretKey = new SecretKeySpec(Base64.decodeBase64(llave), "AES");
			
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "SunJCE");			
		cipher.init(mode, secretKey);	
		
		return cipher;			
	}
	
	private static byte[] toBytes(char[] chars) {
				  
		CharBuffer charBuffer = CharBuffer.wrap(chars);
		ByteBuffer byteBuffer = Charset.forName("UTF-8").encode(charBuffer);
		// Only the bytes between position and limit hold the encoded text, since the backing array
		// can be larger.
		byte[] bytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());	
		Arrays.fill(charBuffer.array(), Character.MIN_VALUE);
		Arrays.fill(byteBuffer.array(), (byte) 0);
				  	  
	    return bytes;
	}	
	
}
