package redsys;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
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
 * Stand-in for the Redsys card payment gateway (TPV), a billing service. It takes the signed purchase
 * request (form fields Ds_SignatureVersion, Ds_MerchantParameters, Ds_Signature) on 127.0.0.1,
 * checks the HMAC_SHA256_V1 signature with the merchant key, posts the signed notification (the same
 * three fields, form-encoded) to the request's DS_MERCHANT_MERCHANTURL as the gateway does, and
 * answers the browser with it too. It always answers unpaid (Ds_Response 0190, denied): only a
 * subclass among the test sources answers paid (pagado()).
 *
 * Start: main PORT [MERCHANT_KEY_BASE64] (prints the settings that point the web app at it).
 */
public class TpvRedsysStandIn implements AutoCloseable {

	private static final ObjectMapper JSON = new ObjectMapper();

	private final HttpServer servidor;
	private final byte[] claveComercio;
	private int autorizacion = 100000;

	/**
	 * Runs on its own: PORT [MERCHANT_KEY_BASE64]; prints the SQL of the REDSYS_* settings that point
	 * the web app at it (merchant 999008881, terminal 1, euros).
	 */
	public static void main(String[] args) throws IOException {
		String clave = args.length > 1 ? args[1] : Base64.getEncoder().encodeToString("clave-do-comercio-24-byt".getBytes(StandardCharsets.UTF_8));
		TpvRedsysStandIn tpv = new TpvRedsysStandIn(Integer.parseInt(args[0]), clave);
		String[][] axustes = { { "REDSYS_PETICION_URL", tpv.getUrl() }, { "REDSYS_VERSION_FIRMA", "HMAC_SHA256_V1" },
				{ "REDSYS_MERCHANT_PASSWORD", clave }, { "REDSYS_MERCHANT_NAME", "Gabinete" }, { "REDSYS_MERCHANT_CODE", "999008881" },
				{ "REDSYS_MERCHANT_TERMINAL", "1" }, { "REDSYS_MERCHANT_CURRENCY", "978" }, { "REDSYS_MERCHANT_TRANSACTION_TYPE", "0" } };
		for (String[] axuste : axustes) {
			System.out.println("insert into control.configuracion_modulos (clave, valor) values ('" + axuste[0] + "', '" + axuste[1]
					+ "') on conflict (clave) do update set valor = excluded.valor;");
		}
	}

	public TpvRedsysStandIn(String claveComercioBase64) throws IOException {
		this(0, claveComercioBase64);
	}

	public TpvRedsysStandIn(int porto, String claveComercioBase64) throws IOException {
		this.claveComercio = Base64.getDecoder().decode(claveComercioBase64);
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
		servidor.createContext("/sis/realizarPago", this::pagar);
		servidor.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/sis/realizarPago";
	}

	/** Outside the test sources the payment is always denied. */
	protected boolean pagado() {
		return false;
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
			boolean pagado = pagado();
			notificacion.put("Ds_Response", pagado ? "0000" : "0190");
			notificacion.put("Ds_AuthorisationCode", pagado ? String.valueOf(++autorizacion) : "");
			String codificados = Base64.getEncoder().encodeToString(JSON.writeValueAsBytes(notificacion));
			String respuesta = "Ds_SignatureVersion=HMAC_SHA256_V1&Ds_MerchantParameters=" + URLEncoder.encode(codificados, "UTF-8")
					+ "&Ds_Signature=" + URLEncoder.encode(Base64.getUrlEncoder().encodeToString(firmar(orden, codificados)), "UTF-8");
			notificar(pedido.path("DS_MERCHANT_MERCHANTURL").asText(""), respuesta);
			responder(peticion, 200, respuesta);
		} catch (GeneralSecurityException | RuntimeException e) {
			responder(peticion, 400, "SIS0051");
		}
	}

	/** The gateway's notification to the merchant; a merchant that can't be reached is only told on the console. */
	private static void notificar(String url, String campos) {
		if (url.isEmpty()) {
			return;
		}
		try {
			HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
			conexion.setDoOutput(true);
			conexion.setConnectTimeout(5000);
			conexion.setReadTimeout(10000);
			conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream salida = conexion.getOutputStream()) {
				salida.write(campos.getBytes(StandardCharsets.UTF_8));
			}
			System.out.println("Notificación a " + url + ": HTTP " + conexion.getResponseCode());
		} catch (IOException e) {
			System.out.println("Notificación a " + url + " non entregada: " + e);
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
