package es.selrador.fcpw.plinper.model.expedientes.comunicacion.util;

import es.selrador.util.commons.exceptions.ConnectionException;

import es.selrador.util.commons.net.HttpDestination;
import es.selrador.util.commons.net.HttpResponse;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GabiperNavegador
{
	private static final Logger LOG = LoggerFactory.getLogger(GabiperNavegador.class);
	private static int MAX_RETRY = 5;
	private static int TIMEOUT = 5000;

	/**
	 * Runs once per class load and changes JVM-wide defaults: every HttpURLConnection in the
	 * process then shares this cookie handler and follows redirects. A failure is only logged, so
	 * instances can still be created without it.
	 */
	static
	{
		try
		{
			CookieHandler.setDefault(new MultiThreadCookieHandler());
			HttpURLConnection.setFollowRedirects(true); // Seguir las redirecciones HTTP
		}
		catch (Exception e)
		{
			LOG.error("No se puede configurar el navegador", e);
		}
	}

	private boolean disableAcceptCompressed = false;
	private Proxy proxy = null;
	private Charset charset = null;

	public GabiperNavegador(boolean disableAcceptCompressed)
	{
		super();

		try
		{
			proxy = null;
		}
		catch (Exception e)
		{
			LOG.error("Error al crear navegador", e);
		}

		this.disableAcceptCompressed = disableAcceptCompressed;
		// The result is only logged. Construction goes ahead even if something else replaced the
		// default handler.
		checkCookieHandler();
	}

	/**
	 * Comprueba que siguen configurados el cookie handler propio y el seguimiento de redirecciones.
	 */
	private boolean checkCookieHandler() {
		boolean resultado = false;
		try
		{
			if (!(CookieHandler.getDefault() instanceof MultiThreadCookieHandler))
				{
        			LOG.error("Me han quitado mi cookie handler: " + CookieHandler.getDefault().getClass().getCanonicalName());
					return false;
				}
        	else if (!HttpURLConnection.getFollowRedirects()) {
				LOG.error("Me han quitado mis redirects");
				return false;
			}
			else {
				resultado = true;
			}
		}
		catch (Exception ex) { }
		return resultado;
	}

	public GabiperNavegador(boolean disableAcceptCompressed, Charset charset)
	{
		this(disableAcceptCompressed);
		this.charset = charset;
		checkCookieHandler();
	}

	/**
	 * Envia una peticion al targetUrl como si fuese un browser.
	 * <p>
	 * No devuelve el Stream, sino el String con la cadena HTML.
	 *
	 *
	 * @param url
	 *            el objeto que contiene los datos de peticion
	 * @return Un objeto {@link HttpResponse},
	 * @throws ConnectionException
	 */
	public HttpResponse navigate(HttpDestination url) throws ConnectionException
	{
		// Returns a text response. Without ignoreErrors, any non-200 code ends in a
		// ConnectionException.
		return (HttpResponse) navigate(url, false, false, false);
	}

	public HttpResponse navigateAsIgnorant(HttpDestination url) throws ConnectionException
	{
		// Same as navigate, but a 500 that carries an error body is returned instead of thrown.
		return (HttpResponse) navigate(url, false, false, true);
	}

	/**
	 * Se le pide la descarga de un fichero al idHttpResource. Aquí se hara todo
	 * lo necesario para hacer fincionen las peticions HTTP y obtener el fichero
	 * en forma de InputStream.
	 *
	 * @param url
	 * @return InputStream con el stream del fichero
	 * @throws ConnectionException
	 */
	public InputStream downloadFile(HttpDestination url) throws ConnectionException
	{
		// The caller owns the returned stream and must close it. The connection is not
		// disconnected here.
		return (InputStream) navigate(url, true, false, false);
	}

	public HttpURLConnection prepareMultipartPost(HttpDestination url) throws ConnectionException
	{
		// Requires a destination with content: only then is the connection returned unconnected,
		// for the caller to write the multipart body and then call doMultipartPost. Without
		// content the request is sent and an HttpResponse comes back, so this cast fails.
		return (HttpURLConnection) navigate(url, false, true, false);
	}

	public InputStream doMultipartPost(HttpURLConnection conn) throws ConnectionException
	{
		try
		{
			// getInputStream sends what the caller wrote and reads the response. No response code
			// check is made here.
			return conn.getInputStream();
		}
		catch (IOException e)
		{
			throw new ConnectionException(ConnectionException.IO, e);
		}
	}

	/**
	 * Envia una peticion al targetUrl como si fuese un browser. Devuelve un
	 * objeto <code>HttpResponse</code>.
	 * <p>
	 * Dependiendo de si la respuesta se ve como un stream o como texto, se
	 * devuelve un InputStream o un String.
	 *
	 * @param url
	 *            el objeto que contiene los datos de peticion
	 * @param returnStream
	 *            si queremos que la respuesta se devuelva como un stream.
	 * @param multipart
	 *            si la peticion es multiparte, se devuelve el handle de la
	 *            conexion.
	 * @param ignoreErrors
	 *            si se acepta la respuesta de un error 500 con cuerpo de error.
	 * @return Un objeto {@link HttpResponse} o un {@link InputStream}, segun el
	 *         parametro returnStream sea true o no.
	 * @throws ConnectionException
	 */
	public Object navigate(HttpDestination url, boolean returnStream, boolean multipart, boolean ignoreErrors) throws ConnectionException
	{
		String targetUrlLog = null;

		// Redirects handled below use up an attempt: with MAX_RETRY at 5, three redirects leave
		// two tries for the final request.
		for (int i = 0; i < MAX_RETRY; i++)
		{
			// Recomputed on each pass because a redirect replaces the destination URL.
			targetUrlLog = url.getUrl() != null ? url.getUrl().toString() : "";

			HttpURLConnection netConnection = null;
			try
			{
				// Si es reintento mostramos el mensaje de aviso
				if (i > 0)
					LOG.debug("(HttpNavigator): reintentando conexión, reintento = " + i);

				netConnection = null;
				if (proxy != null)
				{
					// Si hay proxy
					LOG.debug("(HttpNavigator): usando proxy: " + proxy.toString());
					netConnection = (HttpURLConnection) url.getUrl().openConnection(proxy);

				} else {
					// Si no
					netConnection = (HttpURLConnection) url.getUrl().openConnection();
				}

				netConnection.setRequestMethod(url.getMethod());

				// Configurar http
				configureConnection(netConnection, url);

				if (url.hasContent())
				{
					netConnection.setRequestProperty("Content-Type", url.getContentType());
					netConnection.setDoInput(true);
					netConnection.setDoOutput(true);

					if (multipart)
					{
						// Salimos antes de conectarnos para enviar directamente
						// datos multipart con posterioridad
						netConnection.setRequestProperty("Connection", "Keep-Alive");
						netConnection.setUseCaches(false);
						// En este caso debemos devolver el Objeto
						return netConnection;
					} else {
						netConnection.setRequestProperty("Content-Length", Integer.toString(url.getContent().getBytes().length));
						netConnection.setUseCaches(true);
						// The connect timeout is set only on this path. Requests without content,
						// and multipart ones, use the connection default.
						netConnection.setConnectTimeout(TIMEOUT);
						//Send request
						DataOutputStream wr = new DataOutputStream(netConnection.getOutputStream ());
						wr.write(url.getContent().getBytes());
						wr.flush();
						wr.close();
					}
				}

				netConnection.connect();

				int respCode = netConnection.getResponseCode();
				String respMessage = netConnection.getResponseMessage();

				switch (respCode)
				{
					// Respuestas de exito
					case HttpURLConnection.HTTP_OK:
						break;

					case HttpURLConnection.HTTP_NOT_FOUND:
						throw new ConnectionException(ConnectionException.UNREACHABLE);

					case HttpURLConnection.HTTP_INTERNAL_ERROR:
						// A 500 is accepted only if ignoreErrors is set and the server sent an
						// error body. In that case processing continues as for a 200.
						if (ignoreErrors && netConnection.getErrorStream() != null)
						{
							LOG.debug("Se devuelve el resultado ante un 500 ignorado.");
						} else {
							throw new ConnectionException(ConnectionException.UNREACHABLE);
						}
						break;

					// Respuestas de redirección
					case HttpURLConnection.HTTP_MOVED_PERM:
					// With redirects enabled globally, HttpURLConnection follows most 301/302
					// responses itself. This case only sees the ones it leaves alone, such as a
					// switch between http and https. The Location value must be an absolute URL.
					case HttpURLConnection.HTTP_MOVED_TEMP:
						// Configuramos la siguiente regla de navegación y repetimos la peticion
						url.setUrl(new URL(getLocation(netConnection)));
						netConnection.disconnect();
						continue;

					case HttpURLConnection.HTTP_UNAVAILABLE:
					case HttpURLConnection.HTTP_BAD_GATEWAY:
						throw new ConnectionException(ConnectionException.BUSY);

					// Errores
					default:
						LOG.error("ERRO HttpNavigator: resposta de erro do servidor: " + respCode + " en petición: " + ((url.getUrl() != null) ? url.getUrl().toString() : null));
						throw new ConnectionException(ConnectionException.UNKNOW_RESPONSE_CODE);
				}

				if (returnStream) {
					// The connection stays open so the caller can read the stream.
					return netConnection.getInputStream();
				} else {
					String htmlBuffer = NetUtil.readConnectionResponse(netConnection, charset);
					// The whole body is read before disconnecting, so the returned HttpResponse
					// needs no open connection.
					netConnection.disconnect();
					return new HttpResponse(respCode, htmlBuffer, respMessage);
				}

			} catch (ConnectionException t) {
				// The response code already told the kind of failure: no retry.
				if (netConnection != null)
					netConnection.disconnect();
				throw t;
			} catch (IOException t) {
				// No nos comemos directamente la Exception por si es un tema
				// de conexion y queremos que se reintente
				LOG.warn("IOException en peticion '" + targetUrlLog + "' (faremos outro reintento): " + t.getMessage());
				if (netConnection != null)
					netConnection.disconnect();

			}  catch (Exception t) {
				// No nos comemos directamente la Exception por si es un tema
				// de conexion y queremos que se reintente
				LOG.warn("Exception en peticion '" + targetUrlLog + "' (faremos outro reintento): " + t.getClass().getSimpleName() + ": " + t.getMessage());
				if (netConnection != null)
					netConnection.disconnect();
			}
		}

		// Reached only after every attempt ended in a retried exception or a redirect, so running
		// out of redirects also reports BUSY.
		throw new ConnectionException(ConnectionException.BUSY);
	}

	/**
	 * Testeamos si podemos acceder al url que nos pasan por parametro.
	 *
	 * @param url
	 * @return el codigo de respuesta HTTP
	 * @throws ConnectionException
	 */
	public int testConnection(HttpDestination url) throws ConnectionException
	{
		try
		{
			HttpURLConnection netConnection = null;
			if (proxy != null)
			{
				// Si hay proxy
				LOG.debug("(HttpNavigator): usando proxy: " + proxy.toString());
				netConnection = (HttpURLConnection) url.getUrl().openConnection(proxy);

			} else {
				// Si no
				netConnection = (HttpURLConnection) url.getUrl().openConnection();
			}

			// No retries and no browser headers here. Any response code is returned, including
			// errors; only an IOException becomes IO.
			netConnection.connect();
			return netConnection.getResponseCode();

		}
		catch (IOException t)
		{
			throw new ConnectionException(ConnectionException.IO);
		}
	}

	protected void configureConnection(HttpURLConnection netConnection, HttpDestination url)
	{
		netConnection.addRequestProperty("Accept",
				"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, application/x-shockwave-flash, */*");

		netConnection.addRequestProperty("Accept-Language", "es");

		// When disableAcceptCompressed is set, no Accept-Encoding is sent, and every request logs
		// at info level.
		if (!disableAcceptCompressed)
		{
			netConnection.addRequestProperty("Accept-Encoding", "gzip, deflate");
		} else {
			LOG.info("Petición sen soporte para gzip.");
		}

		netConnection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0; .NET CLR 1.0.3705)");
		netConnection.addRequestProperty("Connection", "Keep-Alive");

		if (url.getReferer() != null)
		{
			netConnection.addRequestProperty("Referer", url.getReferer());
		}
	}

	protected String getLocation(HttpURLConnection netConnection)
	{
		// Null when the response has no Location header. new URL(null) then throws, and the
		// attempt counts as a retry.
		return netConnection.getHeaderField("Location");
	}

	/** Limpia las cookies del hilo actual.
	 */
	public void cleanCookies() {
		// Clears only the calling thread's cookies; other threads keep theirs.
		if (!(CookieHandler.getDefault() instanceof MultiThreadCookieHandler))
		{
			LOG.error("Me han quitado mi cookie handler: " + CookieHandler.getDefault().getClass().getCanonicalName());
		}
		else
		{
			((MultiThreadCookieHandler)CookieHandler.getDefault()).clear();
		}
	}

	protected static int getMAX_RETRY() {
		return MAX_RETRY;
	}

	protected static int getTIMEOUT() {
		return TIMEOUT;
	}

	/**
	 * These static setters change the values for all instances. A MAX_RETRY of 0 or less makes
	 * navigate throw BUSY without trying.
	 */
	protected static void setMAX_RETRY(int maxRetry) {
		MAX_RETRY = maxRetry;
	}

	protected static void setTIMEOUT(int timeout) {
		TIMEOUT = timeout;
	}
}
