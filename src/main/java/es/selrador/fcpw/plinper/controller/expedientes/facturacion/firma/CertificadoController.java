/*
 * Receives an uploaded PKCS#12 file and its password, loads it into a KeyStore, which only
 * succeeds when the password opens it, and stores the key store in the session together with the
 * password encrypted under the configured CLAVE_CIFRADO key. The static helpers reverse that:
 * claveSesion decrypts the stored password and exportar writes the store back to PKCS#12 bytes
 * protected by a given password. Any failure leaves the session unchanged and sends the user back
 * with erroCertificado=true.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion.firma;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.util.CifradoUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Carga en la sesión el certificado de firma de facturas (PKCS#12) como CertificadoSesion, con su
 * clave cifrada con CLAVE_CIFRADO.
 */
@Controller
@RequestMapping("/expedientes/facturacion/firma")
public class CertificadoController {

	/**
	 * Public so code reading the certificate looks under the same session key.
	 */
	public static final String ATRIBUTO_CERTIFICADO = "PLINPER_SESSION_CERTIFICADO";

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@RequestMapping(value = "/certificado.htm", method = RequestMethod.POST)
	public String cargar(@RequestParam("certificado") MultipartFile certificado, @RequestParam("clave") String clave,
			@RequestParam("intervencionId") Long intervencionId, HttpSession session) {
		// Both outcomes return to this intervention page; the error case appends a flag to the
		// query.
		String volver = "/expedientes/comunicacion/caser/intervencion.htm?intervencionId=" + intervencionId;
		try {
			KeyStore almacen = KeyStore.getInstance("PKCS12");
			try (InputStream entrada = certificado.getInputStream()) {
				// A wrong password or a file that is not PKCS#12 throws here, jumping to the catch
				// before anything is stored.
				almacen.load(entrada, clave.toCharArray());
			}
			// The encrypted string is kept as UTF-8 bytes; claveSesion decodes it with the same
			// charset before decrypting.
			String claveCifrada = CifradoUtil.cifrar(clave, (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.CLAVE_CIFRADO));
			session.setAttribute(ATRIBUTO_CERTIFICADO, new CertificadoSesion(almacen, claveCifrada.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			// Every exception, including a missing encryption key in configuration, ends in this
			// redirect.
			return "redirect:" + volver + "&erroCertificado=true";
		}
		return "redirect:" + volver;
	}

	/** La clave del certificado de la sesión, descifrada con la clave de cifrado dada. */
	public static char[] claveSesion(CertificadoSesion certificado, String claveCifrado) {
		// Needs the same CLAVE_CIFRADO value that cargar used, otherwise the decrypted text is not
		// the original password.
		return CifradoUtil.descifrar(new String(certificado.getClaveCifrada(), StandardCharsets.UTF_8), claveCifrado).toCharArray();
	}

	/** El certificado de la sesión como PKCS#12 protegido con su clave. */
	public static byte[] exportar(CertificadoSesion certificado, char[] clave) throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		// store writes the whole key store protected by the password passed in.
		certificado.getKeyStore().store(saida, clave);
		return saida.toByteArray();
	}
}
