package es.selrador.gabi.libs.greendroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads a SmartImage on a worker thread and hands the bitmap (null when it could not be had) to
 * the handler on the main thread, unless the task was cancelled first.
 */
public class SmartImageTask implements Runnable
{
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context context;
	private final SmartImage image;
	private OnCompleteHandler onCompleteHandler;
	private volatile boolean cancelled = false;

	public interface OnCompleteHandler
	{
		void onComplete(Bitmap bitmap);
	}

	public SmartImageTask(final Context context, final SmartImage image)
	{
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.image = image;
	}

	@Override
	public void run()
	{
		if (cancelled)
		{
			return;
		}
		final Bitmap bitmap = image != null ? image.getBitmap(context) : null;
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!cancelled && onCompleteHandler != null)
				{
					onCompleteHandler.onComplete(bitmap);
				}
			}
		});
	}

	public void setOnCompleteHandler(final OnCompleteHandler handler)
	{
		this.onCompleteHandler = handler;
	}

	/**
	 * The handler is not called after this, even if the image is already loading.
	 */
	public void cancel()
	{
		cancelled = true;
	}
}
