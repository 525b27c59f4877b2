package es.selrador.gabi.layout.foto;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

/**
 * Shows what the camera sees. It holds a SurfaceView, centred and sized to keep the aspect ratio
 * of the camera's preview, which is chosen among the sizes the camera supports to match the
 * picture size in use (setPreviewSize).
 */
public class Preview extends ViewGroup implements SurfaceHolder.Callback {

	private static final double TOLERANCIA_ASPECTO = 0.1;

	private final SurfaceView surfaceView;
	private final SurfaceHolder holder;
	private Camera camera;
	private Size previewSize;
	private boolean superficieLista = false;

	public Preview(Context context) {
		this(context, null);
	}

	public Preview(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceView = new SurfaceView(context);
		addView(surfaceView);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	/**
	 * The camera to show, or null when it is released (the preview just stops drawing).
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
		if (camera != null) {
			mostrar();
		}
	}

	/**
	 * Like setCamera, for a camera opened in place of the previous one: its preview sizes differ,
	 * so the choice is made again.
	 */
	public void switchCamera(Camera camera) {
		previewSize = null;
		setCamera(camera);
		requestLayout();
	}

	/**
	 * Picks the preview size closest to the ratio of the picture width x height, and the largest
	 * of those that fit in the view.
	 */
	public void setPreviewSize(int width, int height) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		Size elegido = elegirTamano(parameters.getSupportedPreviewSizes(), width, height);
		if (elegido == null) {
			return;
		}
		previewSize = elegido;
		camera.stopPreview();
		parameters.setPreviewSize(elegido.width, elegido.height);
		camera.setParameters(parameters);
		if (superficieLista) {
			camera.startPreview();
		}
		requestLayout();
	}

	private Size elegirTamano(List<Size> tamanos, int width, int height) {
		if (tamanos == null || tamanos.isEmpty() || height == 0) {
			return null;
		}
		double aspecto = (double) width / height;
		int maxAncho = getWidth() > 0 ? Math.max(getWidth(), getHeight()) : Integer.MAX_VALUE;
		Size mejor = null;
		for (Size tamano : tamanos) {
			boolean mismoAspecto = Math.abs((double) tamano.width / tamano.height - aspecto) <= TOLERANCIA_ASPECTO;
			if (mismoAspecto && tamano.width <= maxAncho && (mejor == null || tamano.width > mejor.width)) {
				mejor = tamano;
			}
		}
		if (mejor == null) {
			// no size with that ratio: the one whose ratio is closest
			for (Size tamano : tamanos) {
				if (mejor == null || Math.abs((double) tamano.width / tamano.height - aspecto) < Math.abs((double) mejor.width / mejor.height - aspecto)) {
					mejor = tamano;
				}
			}
		}
		return mejor;
	}

	private void mostrar() {
		if (!superficieLista) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("FOTO", "No se puede mostrar la vista previa", e);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}
		View hijo = getChildAt(0);
		int width = r - l;
		int height = b - t;
		int previewWidth = width;
		int previewHeight = height;
		if (previewSize != null) {
			previewWidth = previewSize.width;
			previewHeight = previewSize.height;
		}
		// Centre the surface, scaled to fit inside the view with the preview's ratio.
		if (width * previewHeight > height * previewWidth) {
			int scaledChildWidth = previewWidth * height / previewHeight;
			hijo.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
		} else {
			int scaledChildHeight = previewHeight * width / previewWidth;
			hijo.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		superficieLista = true;
		if (camera != null) {
			mostrar();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null) {
			requestLayout();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		superficieLista = false;
		if (camera != null) {
			camera.stopPreview();
		}
	}
}
