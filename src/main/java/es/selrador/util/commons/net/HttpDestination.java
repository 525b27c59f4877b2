package es.selrador.util.commons.net;

import java.net.URL;

/**
 * Destino dunha petición HTTP: URL, método, corpo opcional (co seu Content-Type) e Referer.
 * A URL pode cambiar durante a navegación, ao seguir unha redirección.
 */
public class HttpDestination {

	private URL url;
	private final String method;
	private final String content;
	private final String contentType;
	private final String referer;

	/** Petición sen corpo (GET). */
	public HttpDestination(URL url, String method, String referer) {
		this(url, method, null, null, referer);
	}

	/** Petición con corpo, p.ex. un POST de formulario "a=1&b=2" con "application/x-www-form-urlencoded". */
	public HttpDestination(URL url, String method, String content, String contentType, String referer) {
		this.url = url;
		this.method = method;
		this.content = content;
		this.contentType = contentType;
		this.referer = referer;
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public String getReferer() {
		return referer;
	}

	public boolean hasContent() {
		return content != null;
	}

	@Override
	public String toString() {
		return method + " " + url;
	}
}
