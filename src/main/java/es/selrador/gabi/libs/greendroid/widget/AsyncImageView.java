/*
 * A view that shows a placeholder at once, loads a SmartImage on a background pool, and swaps in
 * the resulting bitmap or a fallback resource when the task reports completion. Every setImageUrl
 * and setImage overload ends up in the three-argument setImage. That method first sets the
 * placeholder, then calls cancel on the task this view started before and forgets it, and only
 * then submits a new task. The thread pool is static and shared by all instances, and
 * cancelAllTasks replaces it. The load listener is optional and is told whether the load succeeded
 * or failed.
 */
package es.selrador.gabi.libs.greendroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import es.selrador.gabi.R;
import es.selrador.gabi.libs.greendroid.image.SmartImage;
import es.selrador.gabi.libs.greendroid.image.SmartImageTask;
import es.selrador.gabi.libs.greendroid.image.WebImage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageView extends ImageView {
    private static final int LOADING_THREADS = 4;
    /**
     * Static, so at most four images load at once across every AsyncImageView; cancelAllTasks
     * swaps this field for a fresh pool.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(LOADING_THREADS);
    
    private Drawable defaultImageDrawable;
    private SmartImageTask currentTask;
    private OnImageViewLoadListener imageViewLoadListener;
    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Index 0 of the AsyncImageView styleable is read as the default image; the TypedArray is
        // recycled afterwards because Android pools these arrays.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView, defStyle, 0);
        Drawable defaultImage = a.getDrawable(0);
        if (defaultImage != null) {
            setDefaultImageDrawable(defaultImage);
        }
        a.recycle();
    }
    
    private void setDefaultImageDrawable(Drawable drawable) {
        defaultImageDrawable = drawable;
    }
        
    public void setImageUrl(String url) {
        setImage(new WebImage(url));
    }
    
    public void setImageUrl(String url, final Integer fallbackResource) {
        setImage(new WebImage(url), fallbackResource);
    }
    
    public void setImageUrl(String url, final Integer fallbackResource, final Integer loadingResource) {
        setImage(new WebImage(url), fallbackResource, loadingResource);
    }
    
    public void setImage(SmartImage image) {
        setImage(image, null, null);
    }
    
    public void setImage(SmartImage image, final Integer fallbackResource) {
        // The fallback is passed as the loading resource too, so this overload shows the fallback
        // image while the load is running.
        setImage(image, fallbackResource, fallbackResource);
    }
    
    public void setImage(SmartImage image, final Integer fallbackResource, final Integer loadingResource) {
        // An explicit loading resource wins over the default drawable; with neither, the image
        // already on the view stays visible until the task completes.
        if(loadingResource != null) {
            setImageResource(loadingResource);
        } else if(defaultImageDrawable != null){
            setImageDrawable(defaultImageDrawable);
        }
        
        // Calls cancel on the earlier request of this view and drops the reference, so the field
        // only ever tracks the latest request.
        if(currentTask != null){
            currentTask.cancel();
            currentTask = null;
        }
        
        currentTask = new SmartImageTask(getContext(), image);
        
        currentTask.setOnCompleteHandler(new SmartImageTask.OnCompleteHandler() {
            @Override
            public void onComplete(Bitmap bitmap) {
                // A null bitmap is treated as a failed load: the fallback is shown if one was
                // given, and the listener gets onLoadingFailed instead of onLoadingEnded.
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                    if(imageViewLoadListener != null) {
                        imageViewLoadListener.onLoadingEnded(AsyncImageView.this, bitmap);
                    }
                } else {
                    if (fallbackResource != null) {
                        setImageResource(fallbackResource);
                    }
                    if(imageViewLoadListener != null) {
                        imageViewLoadListener.onLoadingFailed(AsyncImageView.this);
                    }
                }
            }
        });
        
        threadPool.execute(currentTask);
    }
    
    public OnImageViewLoadListener getImageViewLoadListener() {
        return imageViewLoadListener;
    }

    public void setImageViewLoadListener(OnImageViewLoadListener imageViewLoadListener) {
        this.imageViewLoadListener = imageViewLoadListener;
    }

    public static void cancelAllTasks() {
        // shutdownNow interrupts running loads and discards queued ones, for all views; a new pool
        // is created so later setImage calls still have an executor.
        threadPool.shutdownNow();
        threadPool = Executors.newFixedThreadPool(LOADING_THREADS);
    }
    
    public interface OnImageViewLoadListener {
        void onLoadingEnded(AsyncImageView imageView, Bitmap loadedBitmap);
        void onLoadingFailed(AsyncImageView imageView);
    }
}
