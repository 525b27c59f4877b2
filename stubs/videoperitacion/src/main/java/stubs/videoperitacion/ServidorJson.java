package stubs.videoperitacion;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Stand-in base: an HTTP server on 127.0.0.1 (free port) that reads JSON bodies and answers JSON,
 * shared by the stand-ins of the video appraisal providers (BDEO, Ubiquos, VPConnect).
 */
public abstract class ServidorJson implements AutoCloseable {

	protected static final ObjectMapper JSON = new ObjectMapper();

	private final HttpServer servidor;

	protected ServidorJson() throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", intercambio -> {
			try {
				atender(intercambio);
			} catch (Exception e) {
				responder(intercambio, 500, erro(e.toString()));
			} finally {
				intercambio.close();
			}
		});
		servidor.start();
	}

	/** Base address, ending with "/", as the project's settings hold it. */
	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
	}

	protected abstract void atender(HttpExchange intercambio) throws IOException;

	@SuppressWarnings("unchecked")
	protected static Map<String, Object> lerJson(HttpExchange intercambio) throws IOException {
		String corpo = IOUtils.toString(intercambio.getRequestBody(), "UTF-8");
		return corpo.trim().isEmpty() ? new HashMap<String, Object>() : JSON.readValue(corpo, Map.class);
	}

	protected static void responder(HttpExchange intercambio, int estado, Object corpo) throws IOException {
		byte[] bytes = JSON.writeValueAsBytes(corpo);
		intercambio.getResponseHeaders().set("Content-Type", "application/json");
		intercambio.sendResponseHeaders(estado, bytes.length);
		try (OutputStream saida = intercambio.getResponseBody()) {
			saida.write(bytes);
		}
	}

	protected static void responderBytes(HttpExchange intercambio, byte[] bytes) throws IOException {
		intercambio.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
		if (bytes != null) {
			try (OutputStream saida = intercambio.getResponseBody()) {
				saida.write(bytes);
			}
		}
	}

	protected static Map<String, Object> erro(String mensaxe) {
		Map<String, Object> erro = new HashMap<>();
		erro.put("errorMessage", mensaxe);
		return erro;
	}

	protected static byte[] ler(InputStream entrada) throws IOException {
		return IOUtils.toByteArray(entrada);
	}

	@Override
	public void close() {
		servidor.stop(0);
	}
}
