package es.selrador.gabi.layout.dibujo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing area of DibujoActivity: the finger draws lines in the pen's colour and width, or clears
 * them in erase mode. The drawing is a transparent bitmap (the saver puts it on white). While the
 * activity is paused the bitmap is kept in a file of the cache folder named after the drawing
 * (saveCurrentBitMap / nullBitmaps / reloadBitmaps), and cleanUp deletes that file.
 */
public class SketchView extends View {

	private static final String PREF_ANCHO = "penSizePref";
	private static final float ANCHO_PEQUENO = 3f;
	private static final float ANCHO_MEDIO = 8f;
	private static final float ANCHO_GRANDE = 16f;
	private static final float FACTOR_GOMA = 3f;

	private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
	private final Path path = new Path();
	private Bitmap bitmap;
	private Canvas canvas;
	private String currentFileName;
	private boolean eraseMode = false;
	private int penColour = Color.BLACK;
	private float penSize = ANCHO_MEDIO;
	private float lastX;
	private float lastY;

	public SketchView(Context context) {
		this(context, null);
	}

	public SketchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		// the width chosen last time (AnchosDialog keeps it in the preferences)
		setCurrentPenSize(PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ANCHO, "pen_medium"));
		applyPaint();
	}

	public void setPenMode() {
		eraseMode = false;
		applyPaint();
	}

	public void setEraseMode() {
		eraseMode = true;
		applyPaint();
	}

	public void setCurrentPenColour(int colour) {
		penColour = colour;
		setPenMode();
	}

	/**
	 * pen_small, pen_medium or pen_large; anything else (null included) is the medium width.
	 */
	public void setCurrentPenSize(String size) {
		if ("pen_small".equals(size)) {
			penSize = ANCHO_PEQUENO;
		} else if ("pen_large".equals(size)) {
			penSize = ANCHO_GRANDE;
		} else {
			penSize = ANCHO_MEDIO;
		}
		applyPaint();
	}

	private void applyPaint() {
		if (eraseMode) {
			penPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			penPaint.setStrokeWidth(penSize * FACTOR_GOMA);
		} else {
			penPaint.setXfermode(null);
			penPaint.setColor(penColour);
			penPaint.setStrokeWidth(penSize);
		}
	}

	public String getCurrentFileName() {
		return currentFileName;
	}

	public void setCurrentFileName(String currentFileName) {
		this.currentFileName = currentFileName;
	}

	/**
	 * Starts an empty drawing. It is never smaller than the view, whatever size is asked for.
	 */
	public void clear(int width, int height) {
		crearBitmap(Math.max(width, getWidth()), Math.max(height, getHeight()));
		invalidate();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Writes the drawing to the cache file of that name (nothing when there is no drawing yet).
	 */
	public void saveCurrentBitMap(String fileName) {
		if (bitmap == null || fileName == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getTempFile(fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("DIBUJO", "No se pudo guardar el dibujo temporal", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nada que hacer
				}
			}
		}
	}

	/**
	 * Drops the bitmap (after saveCurrentBitMap) so its memory can be freed while paused.
	 */
	public void nullBitmaps() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
		canvas = null;
	}

	/**
	 * Brings back the drawing saved by saveCurrentBitMap; without one the view starts empty once
	 * it has a size.
	 */
	public void reloadBitmaps() {
		if (bitmap != null || currentFileName == null) {
			return;
		}
		File file = getTempFile(currentFileName);
		if (file.exists()) {
			Bitmap guardado = BitmapFactory.decodeFile(file.getPath());
			if (guardado != null) {
				bitmap = guardado.copy(Bitmap.Config.ARGB_8888, true);
				guardado.recycle();
				canvas = new Canvas(bitmap);
				invalidate();
			}
		}
	}

	/**
	 * Deletes the cache file and frees the bitmap, when the activity ends.
	 */
	public void cleanUp() {
		if (currentFileName != null) {
			getTempFile(currentFileName).delete();
		}
		nullBitmaps();
	}

	private File getTempFile(String fileName) {
		return new File(getContext().getCacheDir(), fileName + ".png");
	}

	private void crearBitmap(int width, int height) {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reloadBitmaps();
		if (bitmap == null || bitmap.getWidth() < w || bitmap.getHeight() < h) {
			Bitmap anterior = bitmap;
			bitmap = null;
			crearBitmap(Math.max(w, anterior != null ? anterior.getWidth() : 0), Math.max(h, anterior != null ? anterior.getHeight() : 0));
			if (anterior != null) {
				canvas.drawBitmap(anterior, 0, 0, null);
				anterior.recycle();
			}
		}
	}

	@Override
	protected void onDraw(Canvas viewCanvas) {
		if (bitmap != null) {
			viewCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		}
		if (!eraseMode) {
			viewCanvas.drawPath(path, penPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canvas == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
			if (eraseMode) {
				// the eraser clears as it goes
				canvas.drawPath(path, penPaint);
			}
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			canvas.drawPath(path, penPaint);
			path.reset();
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}
}
