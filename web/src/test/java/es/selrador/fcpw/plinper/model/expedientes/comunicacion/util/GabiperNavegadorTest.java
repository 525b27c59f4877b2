/*
 * Runs GabiperNavegador and its cookie handler against a minimal HTTP/1.1 server on a loopback
 * socket, started in arrancar and closed in parar. atender answers each connection once. It
 * handles a login POST that sets a session cookie and redirects, a page that greets only when that
 * cookie arrives, and /estado/ paths that reply with the status code named in the path. The tests
 * cover login with cookie reuse, cookie scoping and expiry in the default CookieHandler, and how
 * error statuses reach the caller as ConnectionException messages. Cookies are cleared in both
 * arrancar and parar so no session carries over between tests.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import es.selrador.util.commons.exceptions.ConnectionException;
import es.selrador.util.commons.net.HttpDestination;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * O navegador das pasarelas contra un servidor HTTP local: login por POST de formulario, cookie de
 * sesión, redirección e a cookie gardada para as seguintes peticións.
 * O servidor escribe as cabeceiras tal cal ("Set-Cookie"), como os portais: MultiThreadCookieHandler
 * busca a cabeceira con ese nome exacto, e com.sun.net.httpserver envíaa como "Set-cookie".
 */
public class GabiperNavegadorTest {

	private ServerSocket servidor;
	private String base;
	private GabiperNavegador navegador;

	@Before
	public void arrancar() throws IOException {
		// Port 0 lets the system pick a free port, with a backlog of 10, and the socket listens on
		// loopback only. base is built from the port actually bound.
		servidor = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		// Accepts and answers one connection at a time. An IOException on a single connection is
		// swallowed and the loop goes on. Once parar closes the socket, accept fails and isClosed
		// ends the loop. The daemon flag keeps the thread from holding the JVM open.
		Thread fio = new Thread(() -> {
			while (!servidor.isClosed()) {
				try (Socket s = servidor.accept()) {
					atender(s);
				} catch (IOException e) {
					// servidor pechado
				}
			}
		});
		fio.setDaemon(true);
		fio.start();
		base = "http://127.0.0.1:" + servidor.getLocalPort();
		navegador = new GabiperNavegador(false, StandardCharsets.UTF_8);
		navegador.cleanCookies();
	}

	@After
	public void parar() throws IOException {
		navegador.cleanCookies();
		servidor.close();
	}

	/** /app/entrar: POST usuario=ana&clave=c&1 abre sesión e redirixe a /app/inicio, que saúda se vén a cookie. */
	private static void atender(Socket s) throws IOException {
		// ISO-8859-1 maps each byte to one char, so the body's char count equals the
		// Content-Length in bytes.
		BufferedReader entrada = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		String[] peticion = entrada.readLine().split(" ");
		Map<String, String> cabeceiras = new HashMap<String, String>();
		// Reads headers until the blank line. Names are lower-cased so lookups do not depend on
		// the client's casing, and values are taken after the first colon and trimmed.
		for (String h = entrada.readLine(); h != null && !h.isEmpty(); h = entrada.readLine()) {
			cabeceiras.put(h.substring(0, h.indexOf(':')).toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
		}
		char[] corpo = new char[Integer.parseInt(cabeceiras.getOrDefault("content-length", "0"))];
		// read may return fewer chars than asked for, so the loop keeps reading until the whole
		// body has arrived.
		for (int lido = 0; lido < corpo.length; ) {
			lido += entrada.read(corpo, lido, corpo.length - lido);
		}
		Map<String, String> formulario = new HashMap<String, String>();
		// Parses the body as a form. Pairs with no = or an empty name are skipped, and values are
		// URL-decoded, so c%261 becomes c&1.
		for (String par : new String(corpo).split("&")) {
			if (par.indexOf('=') > 0) {
				formulario.put(par.substring(0, par.indexOf('=')), URLDecoder.decode(par.substring(par.indexOf('=') + 1), "UTF-8"));
			}
		}
		String resposta;
		if (peticion[1].startsWith("/estado/")) {
			// Dropping the 8 chars of "/estado/" turns "/estado/404" into the status line
			// "HTTP/1.1 404 Erro".
			resposta = "HTTP/1.1 " + peticion[1].substring(8) + " Erro\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
		} else if (peticion[1].equals("/app/entrar") && peticion[0].equals("POST") && "ana".equals(formulario.get("usuario")) && "c&1".equals(formulario.get("clave"))) {
			// The header name is written with this exact casing, and Location is relative, so the
			// client must resolve it against the login URL.
			resposta = "HTTP/1.1 302 Found\r\nSet-Cookie: sesion=s1; Path=/app; HttpOnly\r\nLocation: /app/inicio\r\n";
			resposta += "Content-Length: 0\r\nConnection: close\r\n\r\n";
		} else {
			String cookie = cabeceiras.get("cookie");
			// Greets only on /app/inicio and only when the Cookie header contains sesion=s1;
			// anything else gets "sen sesión".
			String texto = peticion[1].equals("/app/inicio") && cookie != null && cookie.contains("sesion=s1") ? "Benvida ana" : "sen sesión";
			byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
			// The UTF-8 body bytes are carried as an ISO-8859-1 string, so writing the response as
			// ISO-8859-1 sends them unchanged. "sen sesión" is 10 chars but 11 bytes, and
			// Content-Length states 11.
			resposta = "HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=UTF-8\r\nContent-Length: " + bytes.length
					+ "\r\nConnection: close\r\n\r\n" + new String(bytes, StandardCharsets.ISO_8859_1);
		}
		OutputStream saida = s.getOutputStream();
		saida.write(resposta.getBytes(StandardCharsets.ISO_8859_1));
		saida.flush();
	}

	@Test
	public void oLoginPorPostGardaACookieESegueARedireccion() throws Exception {
		// The & in the password is sent as %26 so it does not split the form. navigate must follow
		// the 302 with the new cookie to come back with the greeting.
		HttpDestination login = new HttpDestination(new URL(base + "/app/entrar"), "POST",
				"usuario=ana&clave=c%261", "application/x-www-form-urlencoded", base + "/app/");
		assertEquals("Benvida ana", navegador.navigate(login).getResponse());

		// A cookie segue na seguinte chamada, sen novo login
		assertEquals("Benvida ana", navegador.navigate(new HttpDestination(new URL(base + "/app/inicio"), "GET", null)).getResponse());

		// After the cookies are cleared, the same GET arrives without a session.
		navegador.cleanCookies();
		assertEquals("sen sesión", navegador.navigate(new HttpDestination(new URL(base + "/app/inicio"), "GET", null)).getResponse());
	}

	@Test
	public void aCookieSoVaiAoSeuHostERutaEAExpiradaRetirase() throws Exception {
		// Feeds Set-Cookie headers straight into the default handler for a made-up origin, with no
		// network traffic.
		CookieHandler manexador = CookieHandler.getDefault();
		URI orixe = new URI("http://portal.example.com/app/entrar");
		Map<String, List<String>> cabeceiras = new HashMap<String, List<String>>();
		cabeceiras.put("Set-Cookie", Arrays.asList("sesion=s1; Path=/app", "idioma=gl; Domain=.example.com; Path=/"));
		manexador.put(orixe, cabeceiras);

		// Both cookies apply to a path under /app on the origin host.
		assertEquals("sesion=s1; idioma=gl", cookies(manexador, "http://portal.example.com/app/inicio"));
		// /application only shares a text prefix with /app and is not under that path, so only the
		// domain-wide cookie is sent.
		assertEquals("idioma=gl", cookies(manexador, "http://portal.example.com/application"));
		// Another host in the same domain only receives the cookie that declared a Domain.
		assertEquals("idioma=gl", cookies(manexador, "http://www.example.com/app/inicio"));
		// An unrelated host gets no Cookie header at all.
		assertFalse(manexador.get(new URI("http://outro.org/app"), Collections.<String, List<String>>emptyMap()).containsKey("Cookie"));

		// Unha cookie co mesmo nome substitúe a anterior; con Max-Age=0 xa non se envía
		manexador.put(orixe, Collections.singletonMap("Set-Cookie", Collections.singletonList("sesion=; Path=/app; Max-Age=0")));
		assertEquals("idioma=gl", cookies(manexador, "http://portal.example.com/app/inicio"));
		assertEquals(1, ((MultiThreadCookieHandler) manexador).getCache().size());
	}

	/** Un 404 ou un código non esperado chega ao chamador co seu tipo, non como BUSY tras os reintentos. */
	@Test
	public void oCodigoDeErroDoServidorChegaCoSeuTipo() throws Exception {
		// 404 must surface as UNREACHABLE and 403 as UNKNOW_RESPONSE_CODE, not as a busy error
		// after retries.
		assertEquals("UNREACHABLE", erro("/estado/404"));
		assertEquals("UNKNOW_RESPONSE_CODE", erro("/estado/403"));
	}

	/**
	 * Returns the ConnectionException message, or null when navigate succeeds, so a missing
	 * exception fails the assertEquals.
	 */
	private String erro(String ruta) throws Exception {
		try {
			navegador.navigate(new HttpDestination(new URL(base + ruta), "GET", null));
		} catch (ConnectionException e) {
			return e.getMessage();
		}
		return null;
	}

	/**
	 * Returns the first Cookie header value for the URI; the URI must have a Cookie header.
	 */
	private static String cookies(CookieHandler manexador, String uri) throws Exception {
		return manexador.get(new URI(uri), Collections.<String, List<String>>emptyMap()).get("Cookie").get(0);
	}

}
