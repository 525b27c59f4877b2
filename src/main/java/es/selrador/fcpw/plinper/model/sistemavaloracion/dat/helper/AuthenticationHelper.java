package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.helper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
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
 * Firma de cliente de SilverDAT: os datos de acceso do cliente cifrados en OpenPGP coa clave
 * pública de DAT. A clave (anel público, armado ou binario) está no ficheiro que indica o axuste
 * dat.clave.publica (propiedade do sistema).
 */
public class AuthenticationHelper {

	public static final String AXUSTE_CLAVE_PUBLICA = "dat.clave.publica";

	private AuthenticationHelper() {
	}

	/**
	 * Cifra "numeroCliente:login:contrasinal" e devolve o texto armado. Sen clave configurada ou
	 * con datos baleiros lanza excepción (quen chama garda entón unha firma baleira).
	 */
	public static String getPGPSignature(String customerNumber, String customerLogin, String customerPassword)
			throws IOException, PGPException {
		if (StringUtils.isAnyBlank(customerNumber, customerLogin, customerPassword)) {
			throw new IllegalArgumentException("Datos de acceso a SilverDAT incompletos");
		}
		String rutaClave = System.getProperty(AXUSTE_CLAVE_PUBLICA);
		if (StringUtils.isBlank(rutaClave)) {
			throw new IllegalStateException("Sen clave pública de DAT (" + AXUSTE_CLAVE_PUBLICA + ")");
		}
		PGPPublicKey clave;
		try (InputStream in = new FileInputStream(rutaClave)) {
			clave = lerClaveCifrado(in);
		}
		byte[] datos = (customerNumber + ":" + customerLogin + ":" + customerPassword).getBytes(StandardCharsets.UTF_8);
		return cifrar(datos, clave);
	}

	private static PGPPublicKey lerClaveCifrado(InputStream in) throws IOException, PGPException {
		PGPPublicKeyRingCollection aneis = new PGPPublicKeyRingCollection(PGPUtil.getDecoderStream(in),
				new JcaKeyFingerprintCalculator());
		Iterator<PGPPublicKeyRing> itAneis = aneis.getKeyRings();
		while (itAneis.hasNext()) {
			Iterator<PGPPublicKey> itClaves = itAneis.next().getPublicKeys();
			while (itClaves.hasNext()) {
				PGPPublicKey clave = itClaves.next();
				if (clave.isEncryptionKey()) {
					return clave;
				}
			}
		}
		throw new PGPException("O ficheiro non ten clave de cifrado");
	}

	private static String cifrar(byte[] datos, PGPPublicKey clave) throws IOException, PGPException {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		PGPEncryptedDataGenerator xerador = new PGPEncryptedDataGenerator(
				new JcePGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256).setWithIntegrityPacket(true)
						.setSecureRandom(new SecureRandom()).setProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider()));
		xerador.addMethod(new JcePublicKeyKeyEncryptionMethodGenerator(clave)
				.setProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider()));
		try (ArmoredOutputStream armado = new ArmoredOutputStream(saida)) {
			try (OutputStream cifrado = xerador.open(armado, new byte[4096])) {
				PGPLiteralDataGenerator literal = new PGPLiteralDataGenerator();
				try (OutputStream contido = literal.open(cifrado, PGPLiteralData.BINARY, PGPLiteralData.CONSOLE,
						datos.length, new java.util.Date())) {
					contido.write(datos);
				}
			}
		}
		return new String(saida.toByteArray(), StandardCharsets.US_ASCII);
	}

}
