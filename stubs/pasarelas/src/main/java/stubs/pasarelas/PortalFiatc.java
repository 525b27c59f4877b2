package stubs.pasarelas;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the FIATC collaborators' extranet as PasarelaFiatc (chosen by
 * Compania.nomeClasePasarelaDiversos) walks it: the start page names the EV parameter, the EV page
 * issues the d/h pair of the login form, the login POST (scp, sch, nom, mdp) answers the user's list of
 * new orders (rows tr.dosNonLu) or the login error text, the detail page (detalle?iddos=ID&dosca=t)
 * shows an order of the user of the last login that passed, and the exit page ends that visit. Pages are
 * ISO-8859-1, like the real site. Listens on 127.0.0.1 on a free port (or on its own:
 * {@link #main(String[])}); the FIATC_URL_* settings point here through {@link #url(String)}.
 */
public class PortalFiatc implements Closeable {

	private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

	private final HttpServer servidor;

	private final Map<String, String> claves = new HashMap<String, String>();

	private final Map<String, List<String[]>> encargos = new HashMap<String, List<String[]>>();

	/** Detail of an order, by user and file id ("usuario/id"); see {@link #engadirDetalles}. */
	private final Map<String, String[]> detalles = new HashMap<String, String[]>();

	/** EV values issued by the start page, each with its d/h pair once the EV page was read. */
	private final Map<String, String[]> visitas = new HashMap<String, String[]>();

	/**
	 * The user of the last login that passed, until the exit page. No session cookie: HttpServer writes the
	 * header as "Set-cookie", which the cookie handler of GabiperNavegador does not read.
	 */
	private String identificado;

	/** Set when it runs on its own: each request served is printed, one line. */
	private volatile boolean imprimir;

	public PortalFiatc() throws IOException {
		this(0);
	}

	public PortalFiatc(int porto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
		servidor.createContext("/fiatc/", this::atender);
		servidor.start();
	}

	/** Address of a page: inicio, ev?ev= (the EV value is appended), login, detalle, sair. */
	public String url(String paxina) {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/fiatc/" + paxina;
	}

	public synchronized void engadirUsuario(String usuario, String clave) {
		claves.put(usuario, clave);
		encargos.put(usuario, new ArrayList<String[]>());
	}

	/** A new order in the user's list: file id, reference, date (dd/MM/yy), description, policy. */
	public synchronized void engadirEncargo(String usuario, String id, String referencia, String data, String descricion,
			String poliza) {
		encargos.get(usuario).add(new String[] { id, referencia, data, descricion, poliza });
	}

	/**
	 * What the detail page of the user's order id shows besides the list's fields: insured's name, address
	 * (its five-digit token is the postcode), phone, claim date (dd/MM/yyyy), observations, and who is
	 * assessed: "asegurado", "terceiro" or anything else for both. Without it the page shows the list's
	 * fields only.
	 */
	public synchronized void engadirDetalles(String usuario, String id, String asegurado, String enderezo, String telefono,
			String dataSinistro, String observacions, String peritar) {
		detalles.put(usuario + "/" + id, new String[] { asegurado, enderezo, telefono, dataSinistro, observacions, peritar });
	}

	private synchronized void atender(HttpExchange intercambio) throws IOException {
		String paxina = intercambio.getRequestURI().getPath().substring("/fiatc/".length());
		Map<String, String> parametros = parametros(intercambio.getRequestURI().getRawQuery());
		if (imprimir) {
			System.out.println("request " + intercambio.getRequestMethod() + " " + paxina + " " + parametros);
		}
		String html;
		if ("inicio".equals(paxina)) {
			String ev = UUID.randomUUID().toString().replace("-", "");
			visitas.put(ev, null);
			html = "<html><head><script>var destinos = [\"http://fiatc.tgi.fr/EV/" + ev + "\",\"es\"];</script></head><body></body></html>";
		} else if ("ev".equals(paxina) && visitas.containsKey(parametros.get("ev"))) {
			String[] dh = { UUID.randomUUID().toString(), UUID.randomUUID().toString() };
			visitas.put(parametros.get("ev"), dh);
			html = "<html><body><form><input type=\"hidden\" name=\"d\" value=\"" + dh[0] + "\"/><input type=\"hidden\" name=\"h\" value=\""
					+ dh[1] + "\"/></form></body></html>";
		} else if ("login".equals(paxina) && "POST".equals(intercambio.getRequestMethod())) {
			html = login(parametros(ler(intercambio.getRequestBody())));
		} else if ("detalle".equals(paxina) && encargo(parametros.get("iddos")) != null) {
			html = detalle(encargo(parametros.get("iddos")));
		} else if ("sair".equals(paxina)) {
			identificado = null;
			html = "<html><body>Hasta pronto</body></html>";
		} else {
			intercambio.sendResponseHeaders(404, -1);
			intercambio.close();
			return;
		}
		byte[] corpo = html.getBytes(ISO_8859_1);
		intercambio.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
		intercambio.sendResponseHeaders(200, corpo.length);
		try (OutputStream saida = intercambio.getResponseBody()) {
			saida.write(corpo);
		}
	}

	private String login(Map<String, String> formulario) {
		boolean formularioEmitido = false;
		for (String[] dh : visitas.values()) {
			formularioEmitido |= dh != null && dh[0].equals(formulario.get("scp")) && dh[1].equals(formulario.get("sch"));
		}
		String usuario = formulario.get("nom");
		if (!formularioEmitido || usuario == null || !claves.containsKey(usuario) || !claves.get(usuario).equals(formulario.get("mdp"))) {
			return "<html><body><p>Error : contacte el administrador</p></body></html>";
		}
		identificado = usuario;
		StringBuilder html = new StringBuilder("<html><body><table>");
		for (String[] encargo : encargos.get(usuario)) {
			html.append("<tr class=\"dosNonLu\"><td><a href=\"javascript:abrir('dos_detail.php?iddos=").append(encargo[0]).append("');\">")
					.append(encargo[1]).append("</a></td><td>-</td><td>").append(encargo[2]).append("</td><td>").append(encargo[3])
					.append("</td><td>").append(encargo[4]).append("</td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	/** The order id in the list of the user logged in, or null. */
	private String[] encargo(String id) {
		for (String[] encargo : identificado == null ? new ArrayList<String[]>() : encargos.get(identificado)) {
			if (encargo[0].equals(id)) {
				return encargo;
			}
		}
		return null;
	}

	/**
	 * The order's detail page as PasarelaFiatc reads it: the children of div#conteneur > table are its rows
	 * and their children its cells, both by position (claim date 5/4, description 7/2, insured 9/2, address
	 * 10/2, policy 11/4, phone 17/4, "Observaciones" 20/0 and its text 21/2), plus the radios r_sini_typera
	 * and r_sini_typert. Jsoup wraps tr rows in a tbody (then the table has one child), so each row is a
	 * caption, which stays a child of the table, and each cell a span.
	 */
	private String detalle(String[] encargo) {
		String[] d = detalles.getOrDefault(identificado + "/" + encargo[0], new String[] { "", "", "", "", "", "" });
		String radios = "<input type=\"radio\" name=\"sini_type\" id=\"r_sini_typera\"" + ("asegurado".equals(d[5]) ? " checked" : "")
				+ "/> Asegurado <input type=\"radio\" name=\"sini_type\" id=\"r_sini_typert\"" + ("terceiro".equals(d[5]) ? " checked" : "")
				+ "/> Tercero perjudicado";
		String[][] filas = { { "Datos del encargo" }, { "Referencia", ":", encargo[1] }, { "Fecha del encargo", ":", encargo[2] }, {},
				{ "Datos del siniestro" }, { "Expediente", ":", encargo[0], "Fecha del siniestro", d[3] }, { "Peritar", ":", null },
				{ "Descripción", ":", encargo[3] }, { "Datos del asegurado" }, { "Nombre", ":", d[0] }, { "Dirección", ":", d[1] },
				{ "Póliza", ":", "", "Número", encargo[4] }, { "Tipo de póliza", ":", "" }, {}, { "Contacto" }, {}, {},
				{ "Persona de contacto", ":", "", "Teléfono", d[2] }, { "Lugar del siniestro", ":", "" }, { "Otro teléfono", ":", "" },
				{ "Observaciones" }, { "", "", d[4] } };
		StringBuilder html = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\"/></head>")
				.append("<body><div id=\"conteneur\"><table>");
		for (String[] fila : filas) {
			html.append("<caption>");
			for (String cela : fila) {
				html.append("<span>").append(cela == null ? radios : escapar(cela)).append("</span>");
			}
			html.append("</caption>");
		}
		return html.append("</table></div></body></html>").toString();
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String ler(InputStream entrada) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] bloque = new byte[4096];
		for (int n; (n = entrada.read(bloque)) > 0;) {
			bytes.write(bloque, 0, n);
		}
		return new String(bytes.toByteArray(), ISO_8859_1);
	}

	private static Map<String, String> parametros(String texto) throws IOException {
		Map<String, String> parametros = new HashMap<String, String>();
		if (texto != null) {
			for (String par : texto.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					parametros.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "ISO-8859-1"));
				}
			}
		}
		return parametros;
	}

	/**
	 * Runs on its own: PORT FILE. FILE has tab-separated lines: "usuario, clave" adds a user, "usuario, id,
	 * referencia, data (dd/MM/yy), descricion, poliza" a new order in that user's list, and the optional
	 * "usuario, id, asegurado, enderezo, telefono, data do sinistro (dd/MM/yyyy), observacions, peritar
	 * (asegurado, terceiro or ambos)" that order's detail ({@link #engadirDetalles}).
	 */
	public static void main(String[] args) throws IOException {
		PortalFiatc portal = new PortalFiatc(Integer.parseInt(args[0]));
		portal.imprimir = true;
		for (String linha : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(args[1]), java.nio.charset.StandardCharsets.UTF_8)) {
			String[] p = linha.split("\t");
			if (p.length == 2) {
				portal.engadirUsuario(p[0], p[1]);
			} else if (p.length == 6) {
				portal.engadirEncargo(p[0], p[1], p[2], p[3], p[4], p[5]);
			} else if (p.length == 8) {
				portal.engadirDetalles(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7]);
			}
		}
		// the settings that point PasarelaFiatc here, as SQL for control.configuracion_modulos
		String[][] axustes = { { "FIATC_URL_PAXINA_INICIAL_I", "inicio" }, { "FIATC_URL_PAXINA_INICIAL_II", "ev?ev=" },
				{ "FIATC_URL_LOGIN", "login" }, { "FIATC_URL_DETALLES_ENCARGO", "detalle" }, { "FIATC_URL_SAIR", "sair" } };
		for (String[] axuste : axustes) {
			System.out.println("insert into control.configuracion_modulos (clave, valor) values ('" + axuste[0] + "', '" + portal.url(axuste[1])
					+ "') on conflict (clave) do update set valor = excluded.valor;");
		}
	}

	@Override
	public void close() {
		servidor.stop(0);
	}

}
