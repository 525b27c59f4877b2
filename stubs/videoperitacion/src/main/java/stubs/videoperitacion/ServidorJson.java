package stubs.videoperitacion;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Stand-in base: an HTTP server on 127.0.0.1 (free port) that reads JSON bodies and answers JSON,
 * shared by the stand-ins of the video appraisal providers (BDEO, Ubiquos, VPConnect). Each one also
 * runs on its own (its main: PORT, the account, and a folder of the calls to play, see
 * {@link #xogarLlamadas}).
 */
public abstract class ServidorJson implements AutoCloseable {

	protected static final ObjectMapper JSON = new ObjectMapper();

	private final HttpServer servidor;

	protected ServidorJson() throws IOException {
		this(0);
	}

	protected ServidorJson(int porto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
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

	/** A call played from a file of the calls folder: the session's id, its length and the photo. */
	protected interface Llamada {
		void xogar(String id, int segundos, File foto) throws IOException;
	}

	/**
	 * Plays the provider's side for runs: it prints each new session of the stand-in (its id), and
	 * every second each file FOLDER/id_seconds.ext (a photo) whose id names one of them is played as a
	 * finished call of that length with that photo, and renamed to *.xogada. Never returns.
	 */
	protected static void xogarLlamadas(File cartafol, Map<String, ?> sesions, Llamada llamada) throws Exception {
		Set<String> vistas = new HashSet<>();
		while (true) {
			for (String id : new ArrayList<>(sesions.keySet())) {
				if (vistas.add(id)) {
					System.out.println("session " + id + ": " + sesions.get(id));
				}
			}
			File[] ficheiros = cartafol.listFiles();
			for (File ficheiro : ficheiros == null ? new File[0] : ficheiros) {
				Matcher nome = Pattern.compile("(.+)_(\\d+)\\.[a-zA-Z]+").matcher(ficheiro.getName());
				if (nome.matches() && sesions.containsKey(nome.group(1))) {
					llamada.xogar(nome.group(1), Integer.parseInt(nome.group(2)), ficheiro);
					ficheiro.renameTo(new File(ficheiro.getPath() + ".xogada"));
					System.out.println("call played: " + ficheiro.getName());
				}
			}
			Thread.sleep(1000);
		}
	}

	@Override
	public void close() {
		servidor.stop(0);
	}
}
