package es.selrador.util.commons.net;

/**
 * Resposta de texto dunha petición HTTP: código, corpo e mensaxe do estado.
 */
public class HttpResponse {

	private final int responseCode;
	private final String response;
	private final String responseMessage;

	public HttpResponse(int responseCode, String response, String responseMessage) {
		this.responseCode = responseCode;
		this.response = response;
		this.responseMessage = responseMessage;
	}

	/** Corpo da resposta. */
	public String getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "HttpResponse [" + responseCode + " " + responseMessage + ", " + (response != null ? response.length() : 0) + " caracteres]";
	}
}
