package es.selrador.util.commons.net;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Unha cookie recibida nunha cabeceira Set-Cookie, co URI da resposta que a trouxo.
 * Sen atributo Domain só vale para o mesmo host; sen Path, para o directorio do URI.
 */
public class Cookie {

	/** Formatos de data do atributo Expires que se ven nas webs. */
	private static final String[] FORMATOS_EXPIRES = {
		"EEE, dd MMM yyyy HH:mm:ss zzz",
		"EEE, dd-MMM-yyyy HH:mm:ss zzz",
		"EEE, dd-MMM-yy HH:mm:ss zzz",
		"EEEE, dd-MMM-yy HH:mm:ss zzz",
		"EEE MMM d HH:mm:ss yyyy"
	};

	private final URI uri;
	private final String name;
	private final String value;
	private String domain;
	private String path;
	private boolean secure;
	private Date expires;

	/**
	 * @param uri URI da petición que recibiu a cookie
	 * @param header valor da cabeceira Set-Cookie, p.ex. "JSESSIONID=ab12; Path=/app; HttpOnly"
	 */
	public Cookie(URI uri, String header) {
		this.uri = uri;
		String[] partes = header.split(";");
		String parella = partes[0].trim();
		int igual = parella.indexOf('=');
		if (igual <= 0) {
			throw new IllegalArgumentException("Cookie sen nome: " + header);
		}
		this.name = parella.substring(0, igual).trim();
		this.value = parella.substring(igual + 1).trim();

		Date maxAge = null;
		for (int i = 1; i < partes.length; i++) {
			String atributo = partes[i].trim();
			int eq = atributo.indexOf('=');
			String clave = (eq < 0 ? atributo : atributo.substring(0, eq)).trim().toLowerCase(Locale.ROOT);
			String valor = eq < 0 ? "" : atributo.substring(eq + 1).trim();
			if ("domain".equals(clave) && valor.length() > 0) {
				String dominio = (valor.startsWith(".") ? valor.substring(1) : valor).toLowerCase(Locale.ROOT);
				String orixe = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
				// só se acepta un Domain que sexa o propio host ou un dominio (con punto) que o conteña
				if (orixe.equals(dominio) || (dominio.indexOf('.') > 0 && orixe.endsWith("." + dominio))) {
					domain = dominio;
				}
			} else if ("path".equals(clave) && valor.startsWith("/")) {
				path = valor;
			} else if ("secure".equals(clave)) {
				secure = true;
			} else if ("expires".equals(clave)) {
				expires = parseExpires(valor);
			} else if ("max-age".equals(clave)) {
				try {
					maxAge = new Date(System.currentTimeMillis() + Long.parseLong(valor) * 1000L);
				} catch (NumberFormatException e) {
					// atributo mal formado: ignórase
				}
			}
		}
		// Max-Age ten prioridade sobre Expires
		if (maxAge != null) {
			expires = maxAge;
		}
		if (path == null) {
			path = directorioPorDefecto(uri.getRawPath());
		}
	}

	public String getName() {
		return name;
	}

	public URI getURI() {
		return uri;
	}

	public boolean hasExpired() {
		return expires != null && !expires.after(new Date());
	}

	/** Indica se a cookie se debe enviar nunha petición a este URI. */
	public boolean matches(URI destino) {
		if (destino == null || destino.getHost() == null) {
			return false;
		}
		String host = destino.getHost().toLowerCase(Locale.ROOT);
		if (domain != null) {
			if (!host.equals(domain) && !host.endsWith("." + domain)) {
				return false;
			}
		} else if (uri.getHost() == null || !host.equalsIgnoreCase(uri.getHost())) {
			return false;
		}
		if (secure && !"https".equalsIgnoreCase(destino.getScheme())) {
			return false;
		}
		String rutaDestino = destino.getRawPath() == null || destino.getRawPath().isEmpty() ? "/" : destino.getRawPath();
		return rutaDestino.equals(path) || (rutaDestino.startsWith(path)
				&& (path.endsWith("/") || rutaDestino.charAt(path.length()) == '/'));
	}

	/** Forma na que a cookie vai na cabeceira Cookie: "nome=valor". */
	@Override
	public String toString() {
		return name + "=" + value;
	}

	private static String directorioPorDefecto(String ruta) {
		if (ruta == null || !ruta.startsWith("/") || ruta.lastIndexOf('/') == 0) {
			return "/";
		}
		return ruta.substring(0, ruta.lastIndexOf('/'));
	}

	private static Date parseExpires(String valor) {
		String texto = valor.startsWith("\"") && valor.endsWith("\"") && valor.length() > 1 ? valor.substring(1, valor.length() - 1) : valor;
		for (String formato : FORMATOS_EXPIRES) {
			SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				return sdf.parse(texto);
			} catch (ParseException e) {
				// próbase o seguinte formato
			}
		}
		return null;
	}
}
