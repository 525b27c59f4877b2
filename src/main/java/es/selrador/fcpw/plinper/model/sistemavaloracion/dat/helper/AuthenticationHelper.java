package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Iterator;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyKeyEncryptionMethodGenerator;

/**
 * Firma de cliente (customerSignature) del login de DAT SilverDAT: las credenciales del
 * cliente cifradas en OpenPGP con la clave pública de DAT y en ASCII armor, que DAT descifra
 * con su clave privada. La clave pública se lee del classpath (CLAVE_PUBLICA_DAT).
 */
public final class AuthenticationHelper {

	/** Recurso del classpath con la clave pública OpenPGP de DAT (armored). */
	public static final String CLAVE_PUBLICA_DAT = "/dat/dat-pgp-public.asc";

	/** Separador de los campos del texto cifrado: número de cliente, login y contraseña. */
	static final String SEPARADOR = ":";

	private AuthenticationHelper() {
	}

	/**
	 * @return el mensaje OpenPGP armored con "customerNumber:customerLogin:customerPassword"
	 * @throws IOException si falta la clave pública de DAT o no se puede leer
	 * @throws PGPException si el cifrado falla
	 */
	public static String getPGPSignature(String customerNumber, String customerLogin, String customerPassword) throws IOException, PGPException {
		if (customerNumber == null || customerLogin == null || customerPassword == null) {
			throw new IllegalArgumentException("Faltan credenciales de DAT");
		}
		PGPPublicKey clave;
		try (InputStream in = AuthenticationHelper.class.getResourceAsStream(CLAVE_PUBLICA_DAT)) {
			if (in == null) {
				throw new IOException("Non se atopa a clave publica de DAT en " + CLAVE_PUBLICA_DAT);
			}
			clave = leerClaveCifrado(in);
		}
		String texto = customerNumber + SEPARADOR + customerLogin + SEPARADOR + customerPassword;
		return cifrar(texto.getBytes(StandardCharsets.UTF_8), clave);
	}

	/** Primera clave del anillo que sirve para cifrar. */
	private static PGPPublicKey leerClaveCifrado(InputStream in) throws IOException, PGPException {
		PGPPublicKeyRingCollection aneis = new PGPPublicKeyRingCollection(PGPUtil.getDecoderStream(in), new JcaKeyFingerprintCalculator());
		for (Iterator<PGPPublicKeyRing> itAneis = aneis.getKeyRings(); itAneis.hasNext();) {
			for (Iterator<PGPPublicKey> itClaves = itAneis.next().getPublicKeys(); itClaves.hasNext();) {
				PGPPublicKey clave = itClaves.next();
				if (clave.isEncryptionKey()) {
					return clave;
				}
			}
		}
		throw new PGPException("A clave de DAT non serve para cifrar");
	}

	private static String cifrar(byte[] datos, PGPPublicKey clave) throws IOException, PGPException {
		BouncyCastleProvider provider = new BouncyCastleProvider();
		ByteArrayOutputStream literal = new ByteArrayOutputStream();
		PGPLiteralDataGenerator xeradorLiteral = new PGPLiteralDataGenerator();
		try (OutputStream out = xeradorLiteral.open(literal, PGPLiteralData.BINARY, PGPLiteralData.CONSOLE, datos.length, new Date())) {
			out.write(datos);
		}
		byte[] paquete = literal.toByteArray();

		PGPEncryptedDataGenerator xerador = new PGPEncryptedDataGenerator(
				new JcePGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256).setWithIntegrityPacket(true)
						.setSecureRandom(new SecureRandom()).setProvider(provider));
		xerador.addMethod(new JcePublicKeyKeyEncryptionMethodGenerator(clave).setProvider(provider));

		ByteArrayOutputStream resultado = new ByteArrayOutputStream();
		try (ArmoredOutputStream armored = new ArmoredOutputStream(resultado)) {
			try (OutputStream cifrado = xerador.open(armored, paquete.length)) {
				cifrado.write(paquete);
			}
		}
		return new String(resultado.toByteArray(), StandardCharsets.US_ASCII);
	}
}
