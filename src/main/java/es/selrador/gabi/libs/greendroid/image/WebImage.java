/*
 * Produces a bitmap for a URL by checking a WebImageCache shared by every instance and downloading
 * the image only on a miss, then caching what was downloaded. The cache is created lazily from the
 * context of the first getBitmap call, and removeFromCache drops one URL from it once it exists.
 */
package es.selrador.gabi.libs.greendroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WebImage implements SmartImage
{

	/**
	 * Both timeouts are in milliseconds.
	 */
	private static final int CONNECT_TIMEOUT = 10000; // 10 seg de timeout de conexión
	private static final int READ_TIMEOUT = 40000; // 40 seg de timeout de lectura del buffer

	private static WebImageCache webImageCache;
	private String url;

	public WebImage(final String url)
	{
		this.url = url;
	}

	@Override
	public Bitmap getBitmap(final Context context)
	{
		// Locking on the class means concurrent first calls create only one cache.
		synchronized (WebImage.class)
		{
			if (webImageCache == null)
			{
				webImageCache = new WebImageCache(context);
			}
		}

		Bitmap bitmap = null;
		// A null URL returns null without touching the cache or the network.
		if (url != null)
		{
			// Look for the bitmap in the cache first
			bitmap = webImageCache.get(url);

			// If it's not found, try to get it from web
			if (bitmap == null)
			{
				bitmap = getBitmapFromUrl(url);
				// Failed downloads are not cached, so the next call tries again.
				if (bitmap != null)
				{
					webImageCache.put(url, bitmap);
				}
			}
		}

		return bitmap;
	}

	private Bitmap getBitmapFromUrl(final String url)
	{
		Bitmap bitmap = null;
		try
		{
			final URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, for example a 2000x1600 image comes
			// out as 500x400.
			bmOptions.inSampleSize = 4;
			final Object result = conn.getContent();
			try
			{
				bitmap = BitmapFactory.decodeStream((InputStream) result, null, bmOptions);
			}
			finally
			{
				if (result instanceof InputStream)
				{
					((InputStream) result).close();
				}
			}
		}
		catch (final Exception e)
		{
			// Any error during connection, download or decoding is logged and the method returns
			// null.
			Log.e(WebImage.class.getSimpleName(), "getBitmapFromUrl", e);
		}

		return bitmap;
	}
	
	public static void removeFromCache(final String url)
	{
		if (webImageCache != null)
		{
			webImageCache.remove(url);
		}
	}
}
