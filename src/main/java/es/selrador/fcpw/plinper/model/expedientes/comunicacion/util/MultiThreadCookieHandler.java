/*
 * Acts as the JVM-wide cookie handler while keeping a separate cookie list per thread, so
 * concurrent sessions do not share cookies. put stores cookies from response headers and get
 * builds the Cookie header for a request; both use the calling thread's list, which getCache
 * creates on first use.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.util;

import es.selrador.util.commons.net.Cookie;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiThreadCookieHandler extends CookieHandler
{
	private static final Logger LOG = LoggerFactory.getLogger(CookieHandler.class);

	private ThreadLocal<LinkedList<Cookie>> cache = new ThreadLocal<LinkedList<Cookie>>();

	public MultiThreadCookieHandler()
	{
	}

	public void put(URI uri, Map<String, List<String>> responseHeader) throws IOException
	{
		List<String> cookies = responseHeader.get("Set-Cookie");
		if (cookies == null)
		{
			return;
		}

		for (String c : cookies)
		{
			Cookie newCookie = new Cookie(uri, c);
			for (Cookie oldCookie : getCache())
			{
				// A new cookie replaces at most one stored cookie of the same name that matches
				// the new cookie's URI; the break after removal stops the for-each before its
				// iterator sees the changed list.
				if (oldCookie.matches(newCookie.getURI()) && newCookie.getName().equals(oldCookie.getName()))
				{
					getCache().remove(oldCookie);
					break;
				}
			}
			logMessage("Engadindo á caché: " + newCookie);
			getCache().add(newCookie);
		}
	}

	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeader) throws IOException
	{
		StringBuilder cookieBuilder = new StringBuilder();
		for (Iterator<Cookie> iterator = getCache().iterator(); iterator.hasNext();)
		{
			Cookie cookie = iterator.next();
			// Las cookies caducadas se eliminan de la cache
			if (cookie.hasExpired())
			{
				iterator.remove();
				continue;
			}
			if (cookie.matches(uri))
			{
				if (cookieBuilder.length() > 0)
				{
					cookieBuilder.append("; ");
				}
				logMessage("Recuperando da caché: " + cookie.toString());
				cookieBuilder.append(cookie.toString());
			}
		}

		// The caller's headers are copied, not changed; a Cookie entry is added only when some
		// cookie matched, joined with semicolons into one value.
		Map<String, List<String>> cookieMap = new HashMap<String, List<String>>(requestHeader);

		if (cookieBuilder.length() > 0)
		{
			cookieMap.put("Cookie", Collections.singletonList(cookieBuilder.toString()));
		}

		return Collections.unmodifiableMap(cookieMap);
	}

	protected void logMessage(String msg)
	{
		LOG.debug("(CookieHandler " + this.toString() + ") " + msg);
	}

	public LinkedList<Cookie> getCache()
	{
		LinkedList<Cookie> list = cache.get();

		if (list == null)
		{

			LOG.debug("-----------------------  Cookie cache is null - lo inicializamos!!");
			list = new LinkedList<Cookie>();

			cache.set(list);
		}

		return list;
	}

	public void clear()
	{
		// Empties only the calling thread's list; other threads keep theirs.
		getCache().clear();
	}

}
