/*
 * Shows a visit's photos in a full-screen ViewPager and lets the user delete, edit, rotate or
 * reclassify each one. onCreate loads the visit named by the intent and builds the pager adapter,
 * which the other methods use to map pager positions to Fotografia objects. Edits flow from
 * mostrarFormularioEdicion through EditarFotoDialog back into onFinishEditDialog, then
 * actualizarFoto, which saves the visit. Deleting, editing and moving a photo into the
 * "documento_" set each keep the intervention's featured photo consistent, clearing it when its
 * photo is removed, unmarked or made a drawing. Photos that already have a server id are deleted
 * on the server first, and only a successful response removes them locally.
 */
package es.selrador.gabi.layout.foto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.cliente.finalizacion.FinalizacionController;
import es.selrador.gabi.layout.common.GabiFragmentActivity;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.foto.adapters.ImagePagerAdapter;
import es.selrador.gabi.layout.foto.adapters.TipoImagen;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.RutasHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalleryFullscreenActivity extends GabiFragmentActivity implements EditarFotoDialog.EditarFotoDialogListener {
   private static final String DIALOG_ID = "DIALOG_ID";

   public static final String GalleryFullscreenActivity_VISITA_ANDROID_ID = "GalleryFullscreenActivity_VISITA_ANDROID_ID";
   public static final String GalleryFullscreenActivity_TIPO_IMAGEN = "GalleryFullscreenActivity_TIPO_IMAGEN";
   public static final String GalleryFullscreenActivity_INITIAL_INDEX_FOTO = "GalleryFullscreenActivity_INITIAL_INDEX_FOTO";
   /**
    * Starts empty and is replaced by the stored data at the end of onCreate.
    */
   private DatosAutenticacion datosAutenticacion = new DatosAutenticacion();
       
   private Visita visita;
   private ViewPager mPager;
   private ImagePagerAdapter mAdapter;

   public DatosAutenticacion getDatosAutenticacion() {
      return datosAutenticacion;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.image_detail_pager);

       // -1 is the default for a missing extra, so launching without a visit id fails fast with
       // AssertionError.
       long visitaAndroidId = getIntent().getExtras().getLong(GalleryFullscreenActivity_VISITA_ANDROID_ID, -1);
       if (visitaAndroidId == -1) {
          throw new AssertionError("Valor de visita inválido: '" + visitaAndroidId + "'");
       }
       
       // Enum.valueOf throws if the extra is missing or is not a TipoImagen constant name.
       TipoImagen tipoImagen = TipoImagen.valueOf(getIntent().getExtras().getString(GalleryFullscreenActivity_TIPO_IMAGEN));
       visita = getTabletService().getVisitasDb().getVisitaById(visitaAndroidId);
       
       DatosAutenticacion datosCargados = AutenticacionStorage.cargarDatos(this);
       long gabineteId = datosCargados.getGabineteId();
       
       mAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), visita, tipoImagen, gabineteId);            
       mPager = (ViewPager) findViewById(R.id.pager);
       mPager.setAdapter(mAdapter);
       
       // The starting page defaults to 0 when the extra is absent.
       int posicionInicial = getIntent().getExtras().getInt(GalleryFullscreenActivity_INITIAL_INDEX_FOTO, 0);
       mPager.setCurrentItem(posicionInicial);
       
       datosAutenticacion = AutenticacionStorage.cargarDatos(this);
   }
   
   @Override
   protected void onDestroy() {
      mAdapter.clearAll();
      mAdapter = null;
      super.onDestroy();
   }   
   
   /**
    * posicion is a pager position and rutaFoto is the path of the local image file. Photos with an
    * id exist on the server, so the user must confirm and the server call must succeed before
    * anything local changes. Photos without an id are removed locally at once.
    */
   protected void borrarFoto(final String rutaFoto, int posicion) {
      final Fotografia fotografia = mAdapter.getFotografia(posicion);
      
      if (fotografia.getId() != null) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this)
         .setMessage(R.string.aviso_borrar_foto_del_servidor)
         .setCancelable(true)
         .setNegativeButton(getText(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
         })
         .setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               FinalizacionController.eliminarFotoServidor(GalleryFullscreenActivity.this, fotografia.getId(), new Callback() {
                  
                  // OkHttp runs these callbacks off the UI thread, so the error dialog is posted
                  // with runOnUiThread.
                  private void failure() {
                     GalleryFullscreenActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           DialogManager.dialogoError(GalleryFullscreenActivity.this, getText(R.string.error_borrar_imagen).toString()).create().show();
                        }
                     });
                  }
                  
                  @Override
                  public void onFailure(Request request, IOException e) {
                     Log.e("FOTO", "eliminarFotoServidor", e);
                     failure();
                  }
                  
                  @Override
                  public void onResponse(Response response) throws IOException {
                     // The finally block closes the response body on both the success and the
                     // failure path.
                     try {
                        if (!response.isSuccessful()) {
                           failure();
                        } else {
                           // Local deletion changes the adapter and may finish the activity, so it
                           // is posted to the UI thread.
                           GalleryFullscreenActivity.this.runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                 eliminarFotoLocal(rutaFoto, fotografia);
                              }
                           });
                        }
                     } finally {
                        response.body().close();
                     }
                  }
               });   
            }
         });
         
         builder.create().show();
         
      } else {
         eliminarFotoLocal(rutaFoto, fotografia);        
      }
   }
   
   /**
    * Clears the intervention's featured photo first if it is this one, so it never points at a
    * removed photo. It then deletes the file (the result is not checked), removes the entry from
    * the visit, refreshes the pager and saves. The activity closes once no pages are left.
    */
   private void eliminarFotoLocal(final String rutaFoto, final Fotografia fotografia) {
      Fotografia fotoDestacada = visita.getIntervencion().getFotoDestacada();
      if(fotoDestacada != null && comparaFotos(fotografia, fotoDestacada)) {
         visita.getIntervencion().setFotoDestacada(null);
      }
      new File(rutaFoto).delete();
      visita.getFotografias().remove(fotografia);
      mAdapter.notifyDataSetChanged();
      getTabletService().save(this);
      
      if (mAdapter.getCount() <= 0) {
         finish();
      }     
   }
   
   /**
    * posicionFotografias indexes visita.getFotografias(), not the pager. The photo's own destacado
    * flag and the intervention's featured photo are set independently. When esPrincipal is false,
    * the featured photo is cleared only if it is this photo; comparaFotos returns false for null,
    * so nothing changes when none is set.
    */
   private void actualizarFoto(int posicionFotografias, String descripcion, boolean esPrincipal, boolean esDestacada) {
       Fotografia fotografia = visita.getFotografias().get(posicionFotografias);
       fotografia.setDescripcion(descripcion);
       fotografia.setDestacado(esDestacada);
       
       if (esPrincipal) {
          visita.getIntervencion().setFotoDestacada(visita.getFotografias().get(posicionFotografias));
       } else if (comparaFotos(fotografia, visita.getIntervencion().getFotoDestacada())) {
          visita.getIntervencion().setFotoDestacada(null);
       }
       
       getTabletService().save(this);
   }
   
   /**
    * The pager position and the index in the visit's list are both passed to the dialog because
    * they can differ. When indexOf finds no match it returns -1 and no dialog opens. A photo
    * counts as a drawing only when it has no server id and its file name starts with "documento_".
    */
   void mostrarFormularioEdicion(int posAdapter) {
      Fotografia fotografia = mAdapter.getFotografia(posAdapter);
      
      int posFotografias = visita.getFotografias().indexOf(fotografia);
      boolean esPrincipal = comparaFotos(fotografia, visita.getIntervencion().getFotoDestacada());
      boolean esDibujo = ((fotografia.getId() == null) && (fotografia.getNombreArchivo().startsWith("documento_")));
      
      if (posFotografias >= 0) {
         EditarFotoDialog foto = EditarFotoDialog.newInstance(posAdapter, posFotografias, fotografia.getDescripcion(), esPrincipal, fotografia.isDestacado(), esDibujo);
         // Removes any dialog already shown under the same tag so only one is open, and adds the
         // change to the back stack so Back closes it.
         FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
         Fragment prev = getSupportFragmentManager().findFragmentByTag(DIALOG_ID);
         if (prev != null) {
             ft.remove(prev);
         }
         ft.addToBackStack(null);

         // Create and show the dialog.
         foto.show(ft, DIALOG_ID);
      }
   }
   
   @Override
   public void onFinishEditDialog(final int idxAdapter, int idxFotografias, String description, boolean esPrincipal, boolean esDestacada, boolean esDibujo) {
      // The adapter may not hold a fragment for that position, in which case only the model is
      // updated.
      ImageDetailFragment fragment = mAdapter.getImageDetailFragmentAt(idxAdapter);
      if (fragment != null)  {
         fragment.actualizarDatos(description);
      }
      actualizarFoto(idxFotografias, description, esPrincipal, esDestacada);
   }
   
   @SuppressWarnings("resource")
   protected void rotarFoto(final String rutaFoto, int posAdapter) {
      Fotografia fotografia = mAdapter.getFotografia(posAdapter);
      
      File file = new File(rutaFoto);
      if (fotografia.getId() == null && file.exists()) {
         Bitmap bitMapSource = null;
         Bitmap bitMapDestination = null;
         FileOutputStream out = null;
         try {  
              bitMapSource = FormularioHelper.decodeFileMaxQuality(file);
              int width = bitMapSource.getWidth();  
              int height = bitMapSource.getHeight();  
              Matrix matrix = new Matrix();  
              matrix.postRotate(90);  
              bitMapDestination = Bitmap.createBitmap(bitMapSource, 0, 0, width, height, matrix, false);  
              
              out = new FileOutputStream(rutaFoto);
              bitMapDestination.compress(Bitmap.CompressFormat.JPEG, 100, out);
           } catch (FileNotFoundException e) {                
              Log.w("FOTO", "imposible rotar la fotografía " + e.toString());
           } finally {
              if (bitMapSource != null && !bitMapSource.isRecycled()) { bitMapSource.recycle();  }
              if (bitMapDestination != null && !bitMapDestination.isRecycled()) { bitMapDestination.recycle();  }
              if (out != null) {
                 try {
                    out.close();
                 } catch (IOException e2) {
                    Log.w("FOTO", "imposible rotar la fotografía " + e2.toString());
                 }
              }
              
           }
         
         mAdapter.notifyDataSetChanged();
      }
   }

   /**
    * Toggles a local photo between the normal set and the "documento_" drawing set by renaming it.
    * For example "foto1.jpg" becomes "documento_foto1.jpg", and the second call turns it back into
    * "foto1.jpg". Photos with a server id are left alone.
    */
   protected void moverFotoCroquis(int posAdapter) {
      Fotografia fotografia = mAdapter.getFotografia(posAdapter);
      
      if (fotografia.getId() == null) {
         String nombreOrigen = fotografia.getNombreArchivo();
         String nombreDestino;
         
         if (nombreOrigen.startsWith("documento_")) {
             nombreDestino = nombreOrigen.replace("documento_", "");
         } else {
             nombreDestino = "documento_" + nombreOrigen;
             
             // Drawings cannot be the featured photo, so moving the current featured photo into
             // the drawing set clears that reference.
             if (comparaFotos(fotografia, visita.getIntervencion().getFotoDestacada())) {
                 visita.getIntervencion().setFotoDestacada(null);
             }
         }
         
         // The model gets the new name before the file is renamed. The rename happens only when
         // the source exists and the target does not, so an existing file is never overwritten.
         fotografia.setNombreArchivo(nombreDestino);
         
         File dir = RutasHelper.getRutaImagenes(GalleryFullscreenActivity.this, visita.getId());  
         
         String originalPath = dir.getAbsolutePath() + File.separator + nombreOrigen;
         String clonePath = dir.getAbsolutePath() + File.separator + nombreDestino;
         
         File original = new File(originalPath);
         File clone = new File(clonePath);
         
         if (!clone.exists() && original.exists()) {
            original.renameTo(clone);
         }
         
         mAdapter.notifyDataSetChanged();
         
         // After the refresh, the activity closes if the adapter reports no pages left.
         if (mAdapter.getCount() <= 0) {
            finish();
         }  
      }
   }


   /**
    * Two photos match when they are equal, or when both have non-null and equal server ids. Two
    * distinct objects with id 7 match, but two unequal objects with null ids do not. A null
    * argument always gives false.
    */
   public static boolean comparaFotos(Fotografia f1, Fotografia f2) {
      boolean resultado =false;
      
      if (f1 != null && f2 != null) {
         if (f1.equals(f2)) {
            resultado = true;
         } else if (f1.getId() != null && f2.getId() != null && f1.getId().equals(f2.getId())) {
            resultado = true;  
         }
      }  
      
      return resultado;
   }
}
