package stubs.ocr;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the OCR server that EncargosOCRJob reads (setting WS_OCR): it keeps the records read
 * from each uploaded PDF (by file name); GET ?nombre=a&nombre=b answers an &lt;encargos&gt; XML with
 * one &lt;encargo&gt; per record of the names it holds, and DELETE ?nombre=... forgets those names.
 * Listens on 127.0.0.1 on a free port, or on its own: {@link #main(String[])}.
 */
public class ServidorOCR implements Closeable {

	private final HttpServer servidor;

	private final Map<String, List<Map<String, String>>> lidos = new LinkedHashMap<String, List<Map<String, String>>>();

	/** Set when it runs on its own: each request served is printed, one line. */
	private volatile boolean imprimir;

	public ServidorOCR() throws IOException {
		this(0);
	}

	public ServidorOCR(int porto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
		servidor.createContext("/ocr", this::atender);
		servidor.start();
	}

	/** Address to put in WS_OCR. */
	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/ocr";
	}

	/** Records that the OCR read a record with these fields (element name, text) from the PDF. */
	public synchronized void engadir(String nombreFichero, Map<String, String> campos) {
		if (!lidos.containsKey(nombreFichero)) {
			lidos.put(nombreFichero, new ArrayList<Map<String, String>>());
		}
		lidos.get(nombreFichero).add(campos);
	}

	/** Names whose records are still held (not deleted by the client). */
	public synchronized Set<String> getNomes() {
		return new LinkedHashSet<String>(lidos.keySet());
	}

	private synchronized void atender(HttpExchange intercambio) throws IOException {
		List<String> nomes = nomes(intercambio.getRequestURI().getRawQuery());
		String metodo = intercambio.getRequestMethod();
		if (imprimir) {
			System.out.println("request " + metodo + " " + nomes);
		}
		StringBuilder resposta = new StringBuilder();
		if ("GET".equals(metodo)) {
			resposta.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><encargos>");
			for (String nome : nomes) {
				for (Map<String, String> campos : lidos.containsKey(nome) ? lidos.get(nome) : new ArrayList<Map<String, String>>()) {
					resposta.append("<encargo><nombreFichero>").append(escapar(nome)).append("</nombreFichero>");
					for (Map.Entry<String, String> campo : campos.entrySet()) {
						resposta.append('<').append(campo.getKey()).append('>').append(escapar(campo.getValue()))
								.append("</").append(campo.getKey()).append('>');
					}
					resposta.append("</encargo>");
				}
			}
			resposta.append("</encargos>");
		} else if ("DELETE".equals(metodo)) {
			lidos.keySet().removeAll(nomes);
		} else {
			intercambio.sendResponseHeaders(405, -1);
			intercambio.close();
			return;
		}
		byte[] corpo = resposta.toString().getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		intercambio.sendResponseHeaders(200, corpo.length == 0 ? -1 : corpo.length);
		try (OutputStream saida = intercambio.getResponseBody()) {
			saida.write(corpo);
		}
	}

	private static List<String> nomes(String query) throws UnsupportedEncodingException {
		List<String> nomes = new ArrayList<String>();
		if (query != null) {
			for (String parametro : query.split("&")) {
				if (parametro.startsWith("nombre=")) {
					nomes.add(URLDecoder.decode(parametro.substring("nombre=".length()), "UTF-8"));
				}
			}
		}
		return nomes;
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Runs on its own: PORT FILE. Each line of FILE is a record read from a PDF: the file name, then
	 * field=value pairs, separated by tabs.
	 */
	public static void main(String[] args) throws IOException {
		ServidorOCR ocr = new ServidorOCR(Integer.parseInt(args[0]));
		ocr.imprimir = true;
		for (String linha : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(args[1]), StandardCharsets.UTF_8)) {
			String[] partes = linha.split("\t");
			if (linha.trim().isEmpty() || linha.startsWith("#")) {
				continue;
			}
			Map<String, String> campos = new LinkedHashMap<String, String>();
			for (int i = 1; i < partes.length; i++) {
				campos.put(partes[i].substring(0, partes[i].indexOf('=')), partes[i].substring(partes[i].indexOf('=') + 1));
			}
			ocr.engadir(partes[0], campos);
		}
		System.out.println("insert into control.configuracion_modulos (clave, valor) values ('WS_OCR', '" + ocr.getUrl()
				+ "') on conflict (clave) do update set valor = excluded.valor;");
	}

	@Override
	public void close() {
		servidor.stop(0);
	}

}
