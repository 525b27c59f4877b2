package es.selrador.gabi.util.net;

import android.util.Log;
import android.webkit.MimeTypeMap;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Cliente de toda la comunicación web con el servidor.
 */
public class HttpClient {

	/**
	 * The server's address: the system property gabi.url when set (runs and tests point it at
	 * their own server), otherwise the office's server. It always ends in '/'.
	 */
	private static final String BASE_URL = conBarra(System.getProperty("gabi.url", "https://www.gabinete.example/"));

	private static String conBarra(String url) {
		return url.endsWith("/") ? url : url + "/";
	}

	// Instancia única (singleton)
	private static OkHttpClient newClient;
	
	/**
	 * Created on first use and shared by every request, with two-minute connect, read and write
	 * timeouts.
	 */
	private static synchronized OkHttpClient newClient() {
		if (newClient == null) {
			newClient = new OkHttpClient();
			newClient.setConnectTimeout(2, TimeUnit.MINUTES);
			newClient.setReadTimeout(2, TimeUnit.MINUTES);	
			newClient.setWriteTimeout(2, TimeUnit.MINUTES);
		}
		return newClient;
	}
	
	/**
	 * Devolves a dirección completa da petición.
	 */
	private static String getCompleteUrl(String url, Map<String, String> params) {
		try {
			String separador = "?";
			String compUrl = getAbsoluteUrl(url);
			// An existing query string is extended with & rather than starting a new one: "a?x=1"
			// with {y=2} gives BASE_URL + "a?x=1&y=2".
			if (compUrl.contains("?")) {
				separador = "&";
			}
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Keys and values are URL-encoded as UTF-8; after the first parameter every
				// separator is &.
				compUrl += separador+URLEncoder.encode(param.getKey(), "UTF-8")+"="+URLEncoder.encode(param.getValue(), "UTF-8");
				separador = "&";
			}
			return compUrl;
		} catch (UnsupportedEncodingException e) {
			Log.e("SYNC", "No se puede construir URL para petición GET", e);
			// Java always supports UTF-8, so this branch is not reached in practice; if it were,
			// the relative url would be returned unchanged.
			return url;
		}
	}
	
	/**
	 * Realiza unha petición GET de forma asíncrona.
	 * @param url A url da petición.
	 * @param params Parámetros da query GET.
	 * @param responseHandler Manejador que recibe a resposta.
	 */
	public static void get2(String url, Map<String, String> params, Callback responseHandler) {
		// The callback runs on an OkHttp worker thread, not on the UI thread.
		Request request = new Request.Builder().url(getCompleteUrl(url, params)).get().build();
		newClient().newCall(request).enqueue(responseHandler);
	}
	
	/**
	 * Realiza unha petición POST de forma síncrona.
	 * @param url A url da petición.
	 * @param parameters Parámetros dos datos que se enviarán.
	 * @return Response A resposta da petición.
	 * @throws IOException Lanza a excepción para poder procesalla adecuadamente.
	 */
	public static Response postSincrono(String url, Map<String, String> parameters) throws IOException {

		// Parameters go in a form-encoded body; the URL gets no query parameters.
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().url(getCompleteUrl(url, Collections.<String, String> emptyMap())).post(formBody).build();
		// Blocks the calling thread until the response arrives, so it must not run on the Android
		// main thread; the caller owns the Response and must close its body.
		return newClient().newCall(request).execute();

	}
	
	/**
	 * Realiza unha petición POST de forma asíncrona.
	 * @param url A url da petición.
	 * @param parameters Parámetros dos datos que se enviarán.
	 * @param responseHandler Manejador que recibe a resposta.
	 */
	public static void post2(String url, Map<String, String> parameters, Callback responseHandler) {
		
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().url(getCompleteUrl(url, Collections.<String, String> emptyMap())).post(formBody).build();
		newClient().newCall(request).enqueue(responseHandler);

	}
	
	private static String getMimeType(File file) {
		String mimeType = "application/octet-stream";
		try {
			// The extension is read from the file's URL form; an unknown or missing extension
			// falls back to application/octet-stream.
			String url = file.toURI().toURL().toString();
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			if (extension != null) {
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				mimeType = mime.getMimeTypeFromExtension(extension);
				Log.d("SYNC", "Mime type: "+mimeType);
				if (mimeType == null) mimeType = "application/octet-stream"; // No se puede identificar el tipo
			}
		} catch (MalformedURLException e) {
			Log.e("UTIL", "No se puede obtener el tipo MIME del fichero", e);
		}
		return mimeType;
	}

	/**
	 * Realiza unha petición POST de forma síncrona incluyendo ficheiros.
	 * @param url A url da petición.
	 * @param stringParameters Parámetros dos datos que se enviarán.
	 * @param fileParameters Mapa de ficheiros a enviar, usando o nome do campo como chave.
	 * @return Response A resposta da petición.
	 * @throws IOException Lanza a excepción para poder procesalla adecuadamente.
	 */
	public static Response postSincrono(String url, Map<String, String> stringParameters, Map<String, File> fileParameters) throws IOException {
		// With no files the request is sent as a plain form-encoded POST instead of multipart.
		if (fileParameters.isEmpty()) return postSincrono(url, stringParameters);
	
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (Map.Entry<String, String> entry : stringParameters.entrySet()) {
	        // Text parts are sent with no content type.
	        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+entry.getKey()+"\""), 
	        		RequestBody.create(null, entry.getValue()));
		}
		for (Map.Entry<String, File> entry : fileParameters.entrySet()) {
			// Each file part takes its field name from the map key and its filename from the file,
			// with the type guessed from the extension.
			builder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+entry.getKey()+"\"; filename=\""+entry.getValue().getName()+"\""), 
	        		RequestBody.create(MediaType.parse(getMimeType(entry.getValue())), entry.getValue()));
		}
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().url(getCompleteUrl(url, Collections.<String, String> emptyMap())).post(formBody).build();
		return newClient().newCall(request).execute();
	}
	
	public static void post2(String url, Map<String, String> stringParameters, Map<String, File> fileParameters,
			Callback responseHandler) {
		// Same rule as the synchronous version: no files means a plain form-encoded POST.
		if (fileParameters.isEmpty()) {
			post2(url, stringParameters, responseHandler);
			return;
		}

		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (Map.Entry<String, String> entry : stringParameters.entrySet()) {
			builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
					RequestBody.create(null, entry.getValue()));
		}
		for (Map.Entry<String, File> entry : fileParameters.entrySet()) {
			builder.addPart(
					Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\"; filename=\""
							+ entry.getValue().getName() + "\""),
					RequestBody.create(MediaType.parse(getMimeType(entry.getValue())), entry.getValue()));
		}
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().url(getCompleteUrl(url, Collections.<String, String> emptyMap()))
				.post(formBody).build();
		newClient().newCall(request).enqueue(responseHandler);
	}

	/**
	 * Generar la URL absoluta.
	 * 
	 * @param relativeUrl
	 *            A URI relativa
	 * @return A URL absoluta.
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		// A null url returns null instead of throwing.
		if (relativeUrl == null) {
			Log.w("FOTO", "recibido argumento null en HttpClient.getAbsoluteUrl()");
			return null;
		}
		// BASE_URL already ends in '/', so relativeUrl must not start with one: "a/b" gives
		// BASE_URL + "a/b".
		return BASE_URL+relativeUrl;
	}
	
	/**
	 * Logear la petición de información que se va a realizar.
	 * @param url Url da petición
	 * @param params Parametros enviados
	 */
	public static void log(String url, Map<String, String> params) {
		Log.d("SYNC", "Get a url: " + url + " ["+params.toString()+"]");
	}
	
	public static Map<String, String> obtenerParametrosAutenticacion(DatosAutenticacion autenticacion) {
		Map<String, String> param = new HashMap<String, String>();
		// Uses the same three parameter names and values as addParametrosAutenticacionToUrl.
		param.put("gabineteId", Long.toString(autenticacion.getGabineteId()));
		param.put("personalId", Long.toString(autenticacion.getPersonalId()));
		param.put("token", autenticacion.getToken());
		return param;
	}
	
	public static String addParametrosAutenticacionToUrl(String url, DatosAutenticacion autenticacion) {
		String sepParam = "?";
		if (url.contains("?")) sepParam = "&";
		// Same separator rule as getCompleteUrl: & when the url already has a query string.
		String addUrl = url + sepParam + "gabineteId"+"="+Long.toString(autenticacion.getGabineteId()); 
		addUrl += "&" + "personalId"+"="+Long.toString(autenticacion.getPersonalId());
		addUrl += "&" + "token"+"="+autenticacion.getToken();
		return addUrl;
	}
	
	/**
	 * Lee la lista de longs y la lleva a un formato string utilizado por el servidor para
	 * enviar listas
	 */
	public static String listaToStringParametros(Collection<Long> stockids) {
		StringBuilder builder = new StringBuilder();
		for (Long stockid : stockids) {
			// Every id is followed by ';', including the last: [3, 7] gives "3;7;", and an empty
			// collection gives "".
			builder.append(stockid);
			builder.append(";"); //Es el caracter separador utilizado por el backend
		}
		return builder.toString();
	}
	
}
