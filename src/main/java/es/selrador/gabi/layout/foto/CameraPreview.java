/*
 * Runs a full-screen camera screen for one visit, loaded by the id passed in the intent, and saves
 * each shot as a photo of that visit. onResume opens the chosen camera and calls
 * inicializarCamara, which reads its parameters and fills mCalidadImagen and mAvailableFlashModes;
 * the quality, flash, zoom and switch handlers then depend on that state, and onPause releases the
 * camera again. A shot starts from the button or, on phones, from a screen touch, optionally after
 * a delay. takeFoto focuses if possible and captures, and photoCallback hands the JPEG bytes to
 * SavePhotoTask. That task writes a backup copy and the visit copy off the UI thread, then adds a
 * Fotografia to the visit and refreshes the thumbnail gallery.
 */
package es.selrador.gabi.layout.foto;

import static android.hardware.Camera.open;
import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.GabiActivity;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.foto.adapters.ImagesBaseAdapter;
import es.selrador.gabi.layout.foto.adapters.TipoImagen;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.Constantes;
import es.selrador.gabi.util.ImagenesHelper;
import es.selrador.gabi.util.RutasHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

public class CameraPreview extends GabiActivity {

	/**
	 * Intent extra key under which the caller passes the visit id as a long; onCreate reads it
	 * with -1 as the default when it is absent.
	 */
	public static final String CameraPreview_VISITA_ID = "CameraPreview_VISITA_ID";
	/**
	 * True when the isTablet boolean resource is false; only then does onTouchEvent turn a touch
	 * into a shot.
	 */
	boolean esDispositivoMovil = false;

	@InjectView(R.id.preview) private Preview mPreview;
	@InjectView(R.id.buttonShoot) private Button botonFoto;
	@InjectView(R.id.galleryImagenes) private Gallery galeria;
	@InjectView(R.id.buttonFlash) private ToggleButton botonFlash;
	@InjectView(R.id.buttonRetardo) private ToggleButton botonRetardo;
	@InjectView(R.id.buttonSwitchCamera) private Button botonSwitch;
	@InjectView(R.id.buttonCalidad) private ToggleButton botonCalidad;
	@InjectView(R.id.bloqueZoom) private View bloqueZoom;
	@InjectView(R.id.zoomControl) private SeekBar zoomControl;
	@InjectView(R.id.descripcionPorDefecto) private TextView descripcionPorDefecto;

	private Visita mVisita;
	private Camera mCamera;
	/**
	 * Index of the camera in use: -1 until onCreate picks a back camera or falls back to 0, then
	 * moved by cambiarCamara.
	 */
	private int mCurrentCamera = -1;
	/**
	 * Supported flash modes in the fixed order off, on, auto, torch; rebuilt on every
	 * inicializarCamara call and cycled through by cambiarFlash.
	 */
	private List<String> mAvailableFlashModes = null;
	/**
	 * Mirrors the delay toggle; when true, each shot is posted RETARDO_EN_MS later instead of
	 * being taken at once.
	 */
	private boolean mUsarRetardo = false;
	/**
	 * Pixel values used by alignGalleryToLeft to compute the gallery's left margin.
	 */
	private static final int SPACING = 50;
	private static final int ANCHO_IMAGEN = 150;
	private Handler mHandlerRetardo = new Handler();
	protected ImagesBaseAdapter previewAdapter;
	/**
	 * Set only when the camera supports auto focus mode, so takeFoto focuses before capturing.
	 */
	private boolean mAutoFocusActivado = false;
	/**
	 * Holds the normal size in first and the high size in second; null when the camera lists no
	 * picture sizes, which disables the quality button and makes cambiarCalidad do nothing.
	 */
	private Pair<Size, Size> mCalidadImagen = null;
	/**
	 * Area limits in pixels: 307200 for normal quality and 1920000 for high.
	 */
	private static final int UMBRAL_RESOLUCION_NORMAL = 640 * 480;
	private static final int UMBRAL_RESOLUCION_ALTA = 1600 * 1200;
	private static final int RETARDO_EN_MS = 10000;
	/**
	 * Set while a shot is pending so that touch events cannot queue another one; cleared in
	 * photoCallback, or in takeFoto when no camera is open.
	 */
	private boolean mIsTakingPhoto = false;

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		
		esDispositivoMovil = !getResources().getBoolean(R.bool.isTablet);

		setContentView(R.layout.camera_preview);

		Bundle bundle = getIntent().getExtras();
		long visitaId = bundle.getLong(CameraPreview_VISITA_ID, -1);
		mVisita = getTabletService().getVisitasDb().getVisitaById(visitaId);

		// Buscar la camara trasera
		CameraInfo cameraInfo = new CameraInfo();
		// Every index is checked, so with several back cameras the last one found is kept.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
				mCurrentCamera = i;
			}
		}

		// Si no hay ninguna camara trasera se deja la 0
		if (mCurrentCamera < 0) {
			mCurrentCamera = 0;
		}

		// The switch button only appears with more than one camera, because cambiarCamara cycles
		// through the camera indices.
		if (Camera.getNumberOfCameras() > 1) {
			botonSwitch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cambiarCamara();
				}
			});
		} else {
			botonSwitch.setVisibility(View.GONE);
		}

		botonFoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Disabling the button before the delay or capture starts blocks a second tap;
				// photoCallback enables it again.
				v.setEnabled(false);
				v.setClickable(false);
				mIsTakingPhoto = true;
				if (mUsarRetardo) {
					mHandlerRetardo.postDelayed(new Runnable() {
						@Override
						public void run() {
							takeFoto();
						}
					}, RETARDO_EN_MS);
				}else{
					takeFoto();							
				}
			}
		});

		botonFlash.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cambiarFlash();
			}
		});

		botonCalidad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cambiarCalidad();
			}
		});

		botonRetardo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mUsarRetardo = botonRetardo.isChecked();
			}
		});

		// Configurar la galería de fotografías
		long gabineteId = AutenticacionStorage.cargarDatos(this).getGabineteId();
		// The adapter is built over the visit, so photos that SavePhotoTask adds to the visit's
		// list appear after notifyDataSetChanged.
		previewAdapter = new ImagesBaseAdapter(this, mVisita, TipoImagen.FOTOGRAFIAS, gabineteId);
		galeria.setAdapter(previewAdapter);

		galeria.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item id is cast to int and used as the starting index of the full-screen
				// gallery.
				showGaleriaFotos((int) id);
			}
		});

		// Desactivar el boton de ir atrás de la barra de acciones
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Thumbnails are refreshed on every return to this screen, for example after the
		// full-screen gallery.
		updatePreviews();

		try {

			// The camera is opened here and released in onPause, so each resume reopens and
			// reconfigures it; inicializarCamara needs mCamera to be set first.
			mCamera = open(mCurrentCamera);
			mPreview.setCamera(mCamera);

			inicializarCamara();

		} catch (Exception e) {
			Log.e("FOTO", "onResume", e);
			// Any failure while opening or configuring shows an error dialog and closes the
			// activity.
			DialogManager.dialogoError(this, getString(R.string.error_camara_no_disponible)).create().show();
			finish();
		}
	}

	/**
	 * Lanza la foto al tocar la pantalla en dispositivos moviles
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and move events count as a request to shoot, while up and all other actions do not;
		// the method returns true for every event.
		boolean lanzarFoto = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // Tocar
			lanzarFoto = true;
			break;
		case MotionEvent.ACTION_UP: // Levantar el dedo
			lanzarFoto = false;
			break;
		case MotionEvent.ACTION_MOVE: // El dedo se desplaza por la pantalla
			lanzarFoto = true;
			break;
		default:
			lanzarFoto = false;
		}
		
		// Without the mIsTakingPhoto check, each move event during a drag would start another
		// shot.
		if (esDispositivoMovil && lanzarFoto && !mIsTakingPhoto){
			mIsTakingPhoto = true;
			botonFoto.setEnabled(false);
			botonFoto.setClickable(false);
			if (mUsarRetardo) {
				mHandlerRetardo.postDelayed(new Runnable() {
					@Override
					public void run() {
						takeFoto();
					}
				}, RETARDO_EN_MS);
			}else{
				takeFoto();							
			}				
		}
		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (galeria != null) {
			// The gallery has no width until its first layout, so the alignment waits for it; the
			// listener then removes itself so the alignment runs only once.
			galeria.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					alignGalleryToLeft(galeria, galeria);
					galeria.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mCamera != null) {
			// release the camera for other applications
			mPreview.setCamera(null);
			// After release mCamera is set to null, which is what takeFoto checks when a delayed
			// shot fires after pausing.
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Chooses the quality pair, JPEG quality, flash, focus and zoom on one Parameters object and
	 * applies them with a single setParameters call. It then sizes the preview. The quality toggle
	 * is reset to normal because the picture size is set to the normal size.
	 */
	private void inicializarCamara() {
		// Preparar la calidad de las fotos
		Parameters params = mCamera.getParameters();

		botonCalidad.setChecked(false);
		botonCalidad.setText(FormularioHelper.getString(this, "foto_calidad_normal"));

		if (params.getSupportedPictureSizes() != null && !params.getSupportedPictureSizes().isEmpty()) {

			// Sacar la calidad de las imagenes normales y altas
			Size calidadNormal = null;
			Size calidadAlta = null;
			int areaNormal = 0;
			int areaAlta = 0;
			// Each threshold keeps the largest area at or below it, whatever the list order.
			// Example: 2048x1536, 1600x1200, 640x480 and 320x240 give normal 640x480 (307200) and
			// high 1600x1200 (1920000).
			for (Size size : params.getSupportedPictureSizes()) {
				Log.i("FOTO", "Resolucion encontrada: " + size.width + "x" + size.height);
				int area = size.width * size.height;
				if (area > areaNormal && area <= UMBRAL_RESOLUCION_NORMAL) {
					areaNormal = area;
					calidadNormal = size;
				}
				if (area > areaAlta && area <= UMBRAL_RESOLUCION_ALTA) {
					areaAlta = area;
					calidadAlta = size;
				}
			}

			// Si la calidad normal sigue siendo nula, es que todas tenian más area de la maxima,
			// se elige la primera que hay
			if (calidadNormal == null) {
				calidadNormal = params.getSupportedPictureSizes().get(0);
				if (calidadAlta == null) {
					calidadAlta = calidadNormal;
				}
			}

			// La calidad normal y alta pueden ser iguales
			if (calidadNormal.equals(calidadAlta)) {
				botonCalidad.setEnabled(false);
				Log.d("FOTO", "Calidad normal: " + calidadNormal.width + "x" + calidadNormal.height);
				Log.d("FOTO", "Calidad alta: no disponible");
			} else {
				botonCalidad.setEnabled(true);
				Log.d("FOTO", "Calidad normal: " + calidadNormal.width + "x" + calidadNormal.height);
				Log.d("FOTO", "Calidad alta: " + calidadAlta.width + "x" + calidadAlta.height);
			}
			Log.d("FOTO", "Configurando calidades a " + calidadNormal.toString() + " y " + calidadAlta.toString());
			mCalidadImagen = new Pair<Camera.Size, Camera.Size>(calidadNormal, calidadAlta);

		} else {
			mCalidadImagen = null;
			botonCalidad.setEnabled(false);
			Log.i("FOTO", "Sin supported picture sizes");
		}

		if (mCalidadImagen != null) {
			params.setPictureSize(mCalidadImagen.first.width, mCalidadImagen.first.height);
		}

		// Dejar la imagen en calidad media
		params.setJpegQuality(65);

		// Sacar la lista de modos del flash soportados por el dispositivo
		mAvailableFlashModes = new ArrayList<String>();
		// The flash list is only filled when the camera reports a current flash mode and a
		// non-empty supported list; otherwise the button shows the off label and is disabled.
		if (params.getFlashMode() != null && !params.getSupportedFlashModes().isEmpty()) {
			if (params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
				mAvailableFlashModes.add(Camera.Parameters.FLASH_MODE_OFF);
			}
			if (params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
				mAvailableFlashModes.add(Camera.Parameters.FLASH_MODE_ON);
			}
			if (params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_AUTO)) {
				mAvailableFlashModes.add(Camera.Parameters.FLASH_MODE_AUTO);
			}
			if (params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				mAvailableFlashModes.add(Camera.Parameters.FLASH_MODE_TORCH);
			}

			// Configurar el flash por defecto al primero
			params.setFlashMode(mAvailableFlashModes.get(0));

			// The label is looked up by the key "EstadoFlash." followed by the mode name.
			botonFlash.setText(FormularioHelper.getString(this, "EstadoFlash." + params.getFlashMode()));
			botonFlash.setEnabled(true);
		} else {
			botonFlash.setText(FormularioHelper.getString(this, "EstadoFlash." + FLASH_MODE_OFF));
			// Sin flash se desactiva el boton
			botonFlash.setEnabled(false);
		}

		// Configurar el autofocus al modo auto, si tiene, o si no al que venga por defecto
		if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			mAutoFocusActivado = true;
		} else {
			Log.w("FOTO", "La cámara no soporta autofocus, se usa: " + params.getFocusMode());
			mAutoFocusActivado = false;
		}

		// Configurar el zoom y el control que lo muestra, si lo hay
		if (params.isZoomSupported()) {
			// The zoom starts at 0, and the bar's maximum equals the camera's maximum zoom, so
			// each progress value is used directly as the zoom index.
			params.setZoom(0);
			zoomControl.setProgress(0);
			bloqueZoom.setVisibility(View.VISIBLE);
			zoomControl.setMax(params.getMaxZoom());
			zoomControl.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Nada
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Nada
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					cambiarZoom(progress);
				}
			});
		} else {
			bloqueZoom.setVisibility(View.GONE);
		}

		// None of the changes above reach the camera until this call.
		mCamera.setParameters(params);

		// Configurar el tamaño del objeto Preview
		if (mCalidadImagen != null) {
			// The preview is sized to the normal picture size, matching the picture size just set.
			mPreview.setPreviewSize(mCalidadImagen.first.width, mCalidadImagen.first.height);
		}
	}

	/**
	 * Moves to the next camera index and wraps around; with two cameras, index 1 goes to 0. The
	 * old camera is stopped and released before the new one is opened, and the new one is then
	 * previewed and reconfigured.
	 */
	private void cambiarCamara() {
		int nuevoId = mCurrentCamera + 1;
		if (nuevoId == Camera.getNumberOfCameras()) {
			nuevoId = 0;
		}
		if (nuevoId != mCurrentCamera) {
			if (mCamera != null) {
				mCamera.stopPreview();
				mPreview.setCamera(null);
				mCamera.release();
				mCamera = null;
			}

			mCamera = open(nuevoId);
			mCurrentCamera = nuevoId;
			mPreview.switchCamera(mCamera);
			mCamera.startPreview();
			inicializarCamara();
		}
	}

	private void cambiarFlash() {
		// Does nothing on devices that do not report the camera flash feature.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

			Camera.Parameters params = mCamera.getParameters();
			String flashMode = params.getFlashMode();

			if (flashMode == null) {
				botonFlash.setChecked(false);
				botonFlash.setText(FormularioHelper.getString(this, "EstadoFlash." + FLASH_MODE_OFF));
			} else {
				// Steps to the next mode in the list. Example: with [off, on, auto], on (index 1)
				// becomes (1+1)%3 = 2, auto, and auto wraps to off. A mode not in the list gives
				// indexOf -1 and moves to index 0. The toggle shows checked for any mode other
				// than off.
				int current = mAvailableFlashModes.indexOf(params.getFlashMode());
				params.setFlashMode(mAvailableFlashModes.get(((current +1) % mAvailableFlashModes.size())));
				botonFlash.setChecked(!Camera.Parameters.FLASH_MODE_OFF.equals(params.getFlashMode()));
				botonFlash.setText(FormularioHelper.getString(this, "EstadoFlash." + params.getFlashMode()));

				mCamera.setParameters(params);
			}
		}
	}

	/**
	 * The click has already flipped the toggle, so its checked state is the requested quality:
	 * checked means high, unchecked means normal.
	 */
	private void cambiarCalidad() {

		if (mCalidadImagen != null) {

			Parameters parameters = mCamera.getParameters();
			Size calidad;
			if (botonCalidad.isChecked()) {
				// Calidad alta
				calidad = mCalidadImagen.second;
				botonCalidad.setText(FormularioHelper.getString(this, "foto_calidad_alta"));
			} else {
				// Calidad normal
				calidad = mCalidadImagen.first;
				botonCalidad.setText(FormularioHelper.getString(this, "foto_calidad_normal"));
			}
			// This logs the size in use before the change, not the new one.
			Log.d("FOTO", "Cambiando calidad a " + parameters.getPictureSize().width + "x" + parameters.getPictureSize().height);
			parameters.setPictureSize(calidad.width, calidad.height);
			mCamera.setParameters(parameters);
			// The preview is resized to match the new picture size.
			mPreview.setPreviewSize(calidad.width, calidad.height);
		}
	}

	private void cambiarZoom(int nuevoZoom) {
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			if (parameters.isZoomSupported()) {
				parameters.setZoom(nuevoZoom);
				mCamera.setParameters(parameters);
			}
		}
	}

	/**
	 * Opens the full-screen gallery on this visit's photos, starting at the tapped index.
	 */
	private void showGaleriaFotos(int initialImageIndex) {
		Intent intent = new Intent(this, GalleryFullscreenActivity.class);
		intent.putExtra("GalleryFullscreenActivity_INITIAL_INDEX_FOTO",
				initialImageIndex);
		intent.putExtra("GalleryFullscreenActivity_VISITA_ANDROID_ID",
				mVisita.getId());
		intent.putExtra("GalleryFullscreenActivity_TIPO_IMAGEN",
				TipoImagen.FOTOGRAFIAS.name());
		startActivity(intent);
	}

	/**
	 * Shifts the gallery left by alignWidth through a negative left margin. Example: width 1280
	 * gives 1280-150-100 = 1030, so the margin is -1030. Width 100 gives 50-75-50 = -75, so the
	 * margin becomes +75.
	 */
	private void alignGalleryToLeft(View parent, Gallery gallery) {

		int width = parent.getWidth();
		int alignWidth;
		if (width <= ANCHO_IMAGEN) { // one image
			alignWidth = width / 2 - ANCHO_IMAGEN / 2 - SPACING;
		} else {
			alignWidth = width - ANCHO_IMAGEN - 2 * SPACING;
		}

		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) gallery
				.getLayoutParams();
		marginLayoutParams.setMargins(-alignWidth, marginLayoutParams.topMargin,
				marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
	}

	private void updatePreviews() {
		// Avisar al padre de la galería que hay una miniatura nueva para que se actualice
		previewAdapter.notifyDataSetChanged();
	}

	/**
	 * If the camera was released during a delayed shot, the button and flag are restored and
	 * nothing is captured. With auto focus, the picture is taken in the focus callback whether
	 * focusing succeeded or not.
	 */
	private void takeFoto() {
		if (mCamera == null) {
			botonFoto.setEnabled(true);
			botonFoto.setClickable(true);
			mIsTakingPhoto = false;
			return;
		}
		mIsTakingPhoto = true;
		if (mAutoFocusActivado) {
			mCamera.autoFocus(new AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					mCamera.takePicture(null, null, photoCallback);
				}
			});
		} else {
			mCamera.takePicture(null, null, photoCallback);
		}
	}


	/**
	 * Runs with the JPEG bytes after a capture. The bytes are saved in the background so the UI
	 * thread is not blocked. The preview is restarted because the camera stops it after
	 * takePicture. Then the button is enabled again.
	 */
	private PictureCallback photoCallback = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			
			// A blank default description is saved as an empty string.
			String descripcion = "";
			if (!StringUtils.isBlank(descripcionPorDefecto.getText())){
				descripcion = descripcionPorDefecto.getText().toString();
			}
			
			// Guardar la imagen
			SavePhotoTask task = new SavePhotoTask(CameraPreview.this, mVisita, descripcion);
			task.execute(data);

			camera.startPreview();
			
			botonFoto.setEnabled(true);
			botonFoto.setClickable(true);
			mIsTakingPhoto = false;
		}
	};

	/**
	 * Holds the activity only through a weak reference so a pending save does not keep a closed
	 * screen alive; file work uses the application context instead.
	 */
	private static class SavePhotoTask extends AsyncTask<byte[], String, Fotografia> {

		private WeakReference<CameraPreview> actividad;
		private Context contexto;
		private Visita visita;
		private String descripcion;

		public SavePhotoTask(CameraPreview activity, Visita visita, 
				String descripcion) {
			actividad = new WeakReference<CameraPreview>(activity);
			contexto = activity.getApplicationContext();
			this.visita = visita;
			this.descripcion = descripcion;
		}

		@Override
		protected Fotografia doInBackground(byte[]... jpeg) {

			// Generar un nombre de fichero en base a la fecha
			Calendar calendar = Calendar.getInstance();
			String fileName = Constantes.FORMATER_FECHA_ARCHIVOS.format(calendar.getTime()) + ".jpg";

			// Generar primero la copia de seguridad local
			saveBackup(fileName, jpeg[0]);

			// Y despues guardar la imagen de la visita
			Fotografia fotografia = saveImage(fileName, jpeg[0]);

			return fotografia;
		}

		/**
		 * Returns null when writing fails, so onPostExecute adds nothing to the visit.
		 */
		private Fotografia saveImage(String fileName, byte[] jpeg) {

			// Obtener la ruta a las fotografias de la visita
			File imageFile = RutasHelper.getRutaImagenes(contexto, visita.getId());

			// Crear el objeto de la fotografia
			Fotografia fotografia = new Fotografia(null,
					visita,
					fileName,
					descripcion,
					0L,
					Boolean.TRUE,
					Calendar.getInstance(),
					null,
					true,
					false,
					false);

			// Guardarla en disco
			File photoFile = new File(imageFile, fileName);
			try {
				saveImageToDisk(photoFile, jpeg);
			} catch (IOException e) {
				Log.e("FOTO", "Excepción al guardar imagen", e);
				return null;
			}

			return fotografia;
		}

		private void saveBackup(String fileName, byte[] jpeg) {

			// Obtener la ruta a las imagenes de backup.
			File backupFile = ImagenesHelper.getRutaImagenesBackup(contexto);
			// Without a backup directory the backup is skipped silently.
			if (backupFile == null) {
				return;
			}

			// Guardarla en disco
			File photoFile = new File(backupFile, fileName);
			try {
				saveImageToDisk(photoFile, jpeg);

				// Para que aparezca la foto en la galeria de fotos
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(Uri.fromFile(photoFile));
				contexto.sendBroadcast(mediaScanIntent);

			} catch (IOException e) {
				Log.e("FOTO", "Excepción al guardar el backup de la imagen", e);
			}
		}

		private void saveImageToDisk(File photoFile, byte[] jpeg) throws IOException {
			// Si existe lo machacamos
			if (photoFile.exists()) {
				photoFile.delete();
			}

			// Guardemos esta foto.
			String path = photoFile.getPath();
			// The stream is closed in finally, so it is released even when the write throws; the
			// exception still reaches the caller.
			FileOutputStream fos = new FileOutputStream(path);
			try {
				fos.write(jpeg);
			} finally {
				fos.close();
			}
		}

		@Override
		protected void onPostExecute(Fotografia fotografia) {
			super.onPostExecute(fotografia);

			if (fotografia == null) {
				return;
			}

			if (visita.getFotografias() == null) {
				visita.setFotografias(new ArrayList<Fotografia>());
			}
			visita.getFotografias().add(fotografia);

			CameraPreview activity = actividad.get();

			// Actualizar el listado de fotografias
			if (activity != null) {
				activity.previewAdapter.notifyDataSetChanged();
			}

			// Avisar de la foto guardada y actualizar las miniaturas
			if (activity != null && !activity.isFinishing()) {
				Toast muestra =
						Toast.makeText(activity, activity.getString(R.string.foto_guardada),
								Toast.LENGTH_SHORT);
				muestra.show();

				activity.updatePreviews();
			}
		}
	}
}
