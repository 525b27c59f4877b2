package es.selrador.gabi.layout.dibujo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.GabiFragmentActivity;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.dibujo.AnchosDialog.AnchosDialogEditListener;
import es.selrador.gabi.layout.dibujo.ColoresDialog.ColoresDialogEditListener;
import es.selrador.gabi.util.Constantes;
import es.selrador.gabi.util.ImagenesHelper;
import es.selrador.gabi.util.RutasHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import roboguice.inject.InjectView;

/**
 * Activity que muestra la zona para dibujar y permite realizar los trazados en función de los botones disponibles
 * 
 */
public class DibujoActivity extends GabiFragmentActivity implements ColoresDialogEditListener, AnchosDialogEditListener {
    @InjectView(R.id.buttonSave) private ImageButton buttonSave;
    @InjectView(R.id.buttonPen) private ImageButton buttonPencil;
    @InjectView(R.id.buttonErase) private ImageButton buttonErase;
    @InjectView(R.id.sketchView) private SketchView sketchView;
    @InjectView(R.id.buttonColors) private ImageButton buttonColors;
    @InjectView(R.id.buttonClear) private ImageButton buttonClear;
    @InjectView(R.id.buttonSize) private ImageButton buttonSize;

    /**
     * Intent extra holding the visit id as a long. The intent must carry extras with this key.
     */
    public static final String DibujoActivity_VISITA_ID = "DibujoActivity_VISITA_ID";
    /**
     * The colour and width dialogs share this tag, so mostrarDialogoUnico keeps at most one of
     * them open.
     */
    private static final String DIALOG_ID = "DIALOG_ID";

    private Visita visita;
    private int selectedBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // -1 marks a missing id and stops the activity with an AssertionError.
        long visitaId = intent.getExtras().getLong(DibujoActivity_VISITA_ID, -1);
        if (visitaId == -1) {
            throw new AssertionError("Valor de visita inválido: '" + visitaId +"'");
        }

        this.visita = getTabletService().getVisitasDb().getVisitaById(visitaId);

        setupViews();
    }

    /**
     * Inicializa los componentes visuales y los eventos de botones y zona de dibujo
     */
    private void setupViews() {
        setContentView(R.layout.dibujo);

        // Read before setStyleDraw, which paints the pencil with this colour.
        selectedBg = getResources().getColor(R.color.selected_button_background);

        // Recuperar estilo activo
        setStyleDraw();

        // Asociar eventos de botones a la vista.
        buttonErase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // In erase mode the eraser is highlighted and the pencil goes back to the default
                // background.
                sketchView.setEraseMode();

                buttonErase.setBackgroundColor(selectedBg);
                buttonPencil.setBackgroundResource(android.R.drawable.btn_default);
            }
        });

        buttonPencil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sketchView.setPenMode();
                setStyleDraw();
            }
        });

        // Si aún no se ha generado el nombre del fichero, debe generarse el nombre para poder guardarlo.
        if (sketchView.getCurrentFileName() == null) {
            // A name must exist before the first save, or before onPause writes the bitmap under
            // it. Names are built from the current time.
            sketchView.setCurrentFileName(generateFilename());
        }

        buttonColors.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Create an instance of the fragment
                DialogManager.mostrarDialogoUnico(getSupportFragmentManager(), DIALOG_ID, ColoresDialog.newInstance());
            }
        });

        buttonClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sketchView != null) {
                    sketchView.clear(sketchView.getWidth(), sketchView.getHeight());
                    // A fresh name after clearing makes the next save create a new file and a new
                    // Fotografia, instead of overwriting the earlier drawing.
                    sketchView.setCurrentFileName(generateFilename());
                }
            }
        });

        buttonSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Create an instance of the fragment
                DialogManager.mostrarDialogoUnico(getSupportFragmentManager(), DIALOG_ID, AnchosDialog.newInstance());
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Si un guardado anterior está en progreso por cualquier motivo se ignora el pulsado sobre el
                // botón de guardar.
                buttonSave.setEnabled(false);
                buttonSave.setClickable(false);
                // The button is enabled again in SavePhotoTask.onPostExecute, whether the save
                // succeeded or not, as long as the activity still exists.
                save();
            }
        });

        // Deshabilita el icono de "atrás" (por si hubiera actionbar).
        getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /** Finaliza la actividad cuando se pulsa el botón de atrás del actionbar. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Footnote: We handle only onClick presses for the up button; all others we let be handled by superclass.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Se llama a onPause, cuando se muestra uno de los diálogos (colores o tamaño).
        // Guarda temporalmente el dibujo y elimina las referencias a los bitmaps manejados para la edición.
        sketchView.saveCurrentBitMap(sketchView.getCurrentFileName());
        // Runs after the save, so the drawing is written before the bitmap references are dropped.
        // onResume reloads it.
        sketchView.nullBitmaps();

        // Provoca invocación a Garbage Collector (aunque no es totalmente seguro que tenga efecto).
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Se llama a onResume, cuando se cierra uno de los diálogos (colores o tamaño).
        // Recupera el bitmap guardado temporalmente.
        sketchView.reloadBitmaps();
    }

    /**
     * Elimina el bitmap editado por la actividad.
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        sketchView.cleanUp();
        super.onDestroy();
    }

    /**
     * Marca visualmente el lápiz como herramienta activa
     */
    private void setStyleDraw() {
        // Marks the pencil as active and the eraser as inactive. Called at setup and whenever the
        // pencil is chosen.
        buttonErase.setBackgroundResource(android.R.drawable.btn_default);
        buttonPencil.setBackgroundColor(selectedBg);
    }

    @Override
    public void onFinishEditColorsDialog(int color) {
        // Called by ColoresDialog just before it dismisses itself.
        sketchView.setCurrentPenColour(color);
    }

    @Override
    public void onFinishEditAnchoDialog(String newSize) {
        // Called by AnchosDialog with pen_small, pen_medium, pen_large or null.
        sketchView.setCurrentPenSize(newSize);
    }

    /**
     * Invoca al guardado de la imagen del dibujo
     */
    private void save() {
        // The file name and visit are captured now, so a later clear that renames the sketch does
        // not affect this save.
        new SavePhotoTask(DibujoActivity.this, sketchView.getCurrentFileName(), visita).execute(sketchView.getBitmap());
    }

    /**
     * @return Nombre de los ficheros generados a partir de fecha y hora.
     */
    private String generateFilename() {

        return "documento_" + Constantes.FORMATER_FECHA_ARCHIVOS.format(Calendar.getInstance().getTime());
    }

    /**
     * Tarea en background para guardar la imagen en disco duro
     */
    private static class SavePhotoTask extends AsyncTask<Bitmap, String, Fotografia> {

        private static final String GABI_TAG = SavePhotoTask.class.getSimpleName();
        /**
         * A weak reference, so the task does not keep a closed activity alive. get() can then
         * return null.
         */
        private WeakReference<DibujoActivity> actividad;
        private String filename;
        private Visita visita;

        public SavePhotoTask(DibujoActivity actividad, String filename, Visita visita) {
            super();

            this.actividad = new WeakReference<DibujoActivity>(actividad);
            this.filename = filename;
            this.visita = visita;
        }

        @Override
        protected Fotografia doInBackground(Bitmap... jpeg) {

            // With no bitmap there is nothing to save. onPostExecute then only enables the button
            // again.
            if (jpeg.length == 0) {
                return null;
            }

            File photo = RutasHelper.getRutaImagenes(actividad.get(), visita.getId());

            String filenameFully = filename + ".jpg";

            Fotografia fotografia = null;
            // Reuses the visit's Fotografia with the same file name, so saving the same drawing
            // again updates that record instead of adding a new one.
            if (visita.getFotografias() != null) {
                for (Fotografia fotografiaBucle : visita.getFotografias()) {
                    if (filenameFully.equals(fotografiaBucle.getNombreArchivo())) {
                        fotografia = fotografiaBucle;
                        break;
                    }
                }
            }

            // A name not yet on the visit gets a new Fotografia, dated with the current time.
            if (fotografia == null) {
                fotografia = new Fotografia(null, visita, filenameFully, null, Long.valueOf(0), true,
                        Calendar.getInstance(), null, Boolean.valueOf(true), false, false);
            }

            // Final path: the visit's image folder plus filename + ".jpg".
            photo = new File(photo, filenameFully);
            try {
                ImagenesHelper.saveCanvasToDisk(photo, jpeg);
            } catch (IOException e) {
                Log.e(GABI_TAG, "Exception in photoCallback", e);
                // On a write failure no backup is made, no record is returned and no toast is
                // shown.
                return null;
            }

            // The backup is only written after the main file was saved successfully.
            ImagenesHelper.saveBackup(actividad.get(), filenameFully, jpeg);

            return fotografia;
        }

        @Override
        protected void onPostExecute(Fotografia result) {
            super.onPostExecute(result);

            DibujoActivity actividad = this.actividad.get();

            // The visit's list is changed here on the UI thread, not in doInBackground.
            if (result != null) {
                // El documento se asigna a la visita y se muestra el mensaje
                if (visita.getFotografias() == null) {
                    visita.setFotografias(new ArrayList<Fotografia>());
                }
                // The contains check stops a reused record from being added twice.
                if (!visita.getFotografias().contains(result)) {
                    visita.getFotografias().add(result);
                }

                // The toast is shown only while the activity exists and is not finishing.
                if (actividad != null && !actividad.isFinishing()) {
                    Toast.makeText(actividad, actividad.getString(R.string.dibujo_guardado), Toast.LENGTH_SHORT).show();
                }
            }

            // The save button is enabled again even when the save failed.
            if (actividad != null) {
                actividad.buttonSave.setEnabled(true);
                actividad.buttonSave.setClickable(true);
            }
        }
    }
}
