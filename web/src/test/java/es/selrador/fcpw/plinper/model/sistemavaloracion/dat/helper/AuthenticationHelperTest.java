/*
 * Generates a new RSA key pair and writes its public half, ASCII-armored, to the classpath path
 * named by AuthenticationHelper.CLAVE_PUBLICA_DAT. It then asks getPGPSignature for the credential
 * message and decrypts it with the private half. The file has to be in place before the call,
 * because the decryption below succeeds only if the message was encrypted for this key.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyDataDecryptorFactoryBuilder;
import org.junit.Test;

/**
 * La firma de cliente de DAT se descifra con la clave privada correspondiente a la pública
 * configurada y contiene las credenciales.
 */
public class AuthenticationHelperTest {

	@Test
	public void cifraLasCredencialesParaLaClaveDeDat() throws Exception {
		KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
		generador.initialize(2048);
		// The key pair is wrapped as a general-purpose RSA PGP key pair. Its public part can then
		// be encoded to the file and its private part used for decryption.
		PGPKeyPair claves = new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, generador.generateKeyPair(), new Date());
		// getResource("/") resolves to the classpath root directory. mkdirs creates any
		// subdirectories contained in the CLAVE_PUBLICA_DAT path.
		File fichero = new File(new File(getClass().getResource("/").toURI()), AuthenticationHelper.CLAVE_PUBLICA_DAT);
		fichero.getParentFile().mkdirs();
		try (ArmoredOutputStream out = new ArmoredOutputStream(new FileOutputStream(fichero))) {
			claves.getPublicKey().encode(out);
		}

		String firma = AuthenticationHelper.getPGPSignature("3100001", "usuario", "clave");

		assertTrue(firma.startsWith("-----BEGIN PGP MESSAGE-----"));
		// getDecoderStream strips the ASCII armour. The first object must be the encrypted data
		// list, and its first entry is decrypted with this key.
		InputStream in = PGPUtil.getDecoderStream(new ByteArrayInputStream(firma.getBytes(StandardCharsets.US_ASCII)));
		PGPEncryptedDataList lista = (PGPEncryptedDataList) new JcaPGPObjectFactory(in).nextObject();
		PGPPublicKeyEncryptedData datos = (PGPPublicKeyEncryptedData) lista.get(0);
		InputStream claro = datos.getDataStream(new JcePublicKeyDataDecryptorFactoryBuilder().build(claves.getPrivateKey()));
		// The cast requires the decrypted stream to begin directly with a literal packet, with no
		// compression layer in between.
		PGPLiteralData literal = (PGPLiteralData) new JcaPGPObjectFactory(claro).nextObject();
		// The credentials are joined with colons in the order they were passed:
		// 3100001:usuario:clave.
		assertEquals("3100001:usuario:clave", IOUtils.toString(literal.getInputStream(), StandardCharsets.UTF_8));
	}
}
