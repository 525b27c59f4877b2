package redsys;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

/**
 * Stand-in for the Redsys card payment gateway (TPV), for tests only. It takes the signed purchase
 * request (form fields Ds_SignatureVersion, Ds_MerchantParameters, Ds_Signature) on 127.0.0.1,
 * checks the HMAC_SHA256_V1 signature with the merchant key, and answers with the signed
 * notification (the same three fields, form-encoded). It answers unpaid (Ds_Response 0190,
 * denied) unless the test code has set it paid with setPagado(true).
 */
public class TpvRedsysStandIn implements AutoCloseable {

	private static final ObjectMapper JSON = new ObjectMapper();

	private final HttpServer servidor;
	private final byte[] claveComercio;
	private volatile boolean pagado;
	private int autorizacion = 100000;

	public TpvRedsysStandIn(String claveComercioBase64) throws IOException {
		this.claveComercio = Base64.getDecoder().decode(claveComercioBase64);
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/sis/realizarPago", this::pagar);
		servidor.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/sis/realizarPago";
	}

	public void setPagado(boolean pagado) {
		this.pagado = pagado;
	}

	private void pagar(HttpExchange peticion) throws IOException {
		try {
			Map<String, String> campos = new HashMap<String, String>();
			for (String par : IOUtils.toString(peticion.getRequestBody(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = par.split("=", 2);
				campos.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String parametros = campos.get("Ds_MerchantParameters");
			JsonNode pedido = JSON.readTree(Base64.getDecoder().decode(parametros));
			String orden = pedido.path("DS_MERCHANT_ORDER").asText();
			if (!"HMAC_SHA256_V1".equals(campos.get("Ds_SignatureVersion"))
					|| !Arrays.equals(firmar(orden, parametros), Base64.getDecoder().decode(campos.get("Ds_Signature")))) {
				responder(peticion, 400, "SIS0042");
				return;
			}
			Map<String, String> notificacion = new LinkedHashMap<String, String>();
			notificacion.put("Ds_Amount", pedido.path("DS_MERCHANT_AMOUNT").asText());
			notificacion.put("Ds_Currency", pedido.path("DS_MERCHANT_CURRENCY").asText());
			notificacion.put("Ds_Order", orden);
			notificacion.put("Ds_MerchantCode", pedido.path("DS_MERCHANT_MERCHANTCODE").asText());
			notificacion.put("Ds_Terminal", pedido.path("DS_MERCHANT_TERMINAL").asText());
			notificacion.put("Ds_Response", pagado ? "0000" : "0190");
			notificacion.put("Ds_AuthorisationCode", pagado ? String.valueOf(++autorizacion) : "");
			String codificados = Base64.getEncoder().encodeToString(JSON.writeValueAsBytes(notificacion));
			responder(peticion, 200, "Ds_SignatureVersion=HMAC_SHA256_V1&Ds_MerchantParameters=" + URLEncoder.encode(codificados, "UTF-8")
					+ "&Ds_Signature=" + URLEncoder.encode(Base64.getUrlEncoder().encodeToString(firmar(orden, codificados)), "UTF-8"));
		} catch (GeneralSecurityException | RuntimeException e) {
			responder(peticion, 400, "SIS0051");
		}
	}

	private byte[] firmar(String orden, String parametros) throws GeneralSecurityException {
		Cipher des3 = Cipher.getInstance("DESede/CBC/NoPadding");
		des3.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(claveComercio, "DESede"), new IvParameterSpec(new byte[8]));
		byte[] bytes = orden.getBytes(StandardCharsets.UTF_8);
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(des3.doFinal(Arrays.copyOf(bytes, (bytes.length + 7) / 8 * 8)), "HmacSHA256"));
		return mac.doFinal(parametros.getBytes(StandardCharsets.UTF_8));
	}

	private static void responder(HttpExchange peticion, int estado, String texto) throws IOException {
		byte[] cuerpo = texto.getBytes(StandardCharsets.UTF_8);
		peticion.getResponseHeaders().set("Content-Type", "application/x-www-form-urlencoded");
		peticion.sendResponseHeaders(estado, cuerpo.length);
		try (OutputStream salida = peticion.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

	@Override
	public void close() {
		servidor.stop(0);
	}
}
