package es.selrador.gabi.libs.greendroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Two-level cache of downloaded images: a memory cache of a few MB in front of PNG files in the
 * app's cache folder (so images survive a restart until Android clears that folder).
 */
public class WebImageCache
{
	private static final String DISK_CACHE_PATH = "web_image_cache";
	private static final int MEMORY_CACHE_BYTES = 8 * 1024 * 1024;

	private final LruCache<String, Bitmap> memoryCache;
	private final File diskCachePath;

	public WebImageCache(final Context context)
	{
		memoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_BYTES)
		{
			@Override
			protected int sizeOf(final String key, final Bitmap value)
			{
				return value.getByteCount();
			}
		};
		diskCachePath = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_PATH);
		diskCachePath.mkdirs();
	}

	/**
	 * The bitmap stored for url, from memory or else from disk (then kept in memory too); null
	 * when it is in neither.
	 */
	public Bitmap get(final String url)
	{
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null)
		{
			final File file = getFile(url);
			if (file.exists())
			{
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null)
				{
					memoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	public void put(final String url, final Bitmap bitmap)
	{
		memoryCache.put(url, bitmap);
		final File file = getFile(url);
		OutputStream out = null;
		try
		{
			out = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (final IOException e)
		{
			Log.w(WebImageCache.class.getSimpleName(), "No se pudo guardar la imagen en disco", e);
			file.delete();
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (final IOException e)
				{
					// nada que hacer
				}
			}
		}
	}

	public void remove(final String url)
	{
		if (url == null)
		{
			return;
		}
		memoryCache.remove(url);
		getFile(url).delete();
	}

	/**
	 * One file per url, named after its SHA-1, so any url (with its query) gives a valid name.
	 */
	private File getFile(final String url)
	{
		try
		{
			final byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
			final StringBuilder name = new StringBuilder();
			for (final byte b : digest)
			{
				name.append(String.format("%02x", b));
			}
			return new File(diskCachePath, name.toString());
		}
		catch (final NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
