package es.selrador.gabi.layout.expedientes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import es.selrador.gabi.R;
import es.selrador.gabi.libs.greendroid.image.SmartImage;
import es.selrador.gabi.libs.greendroid.widget.AsyncImageView;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Builds a new full-screen dialog on every call; nothing is kept between calls.
 */
public class VerFotoDialog {

	/**
	 * Mostramos a pantalla completa la imagen indicada junto con su descripción y observaciones. Si el archivo no
	 * existe en local se carga desde la URL recibida.
	 * 
	 * @param nameImage
	 *            archivo local de la imagen
	 * @param descripcion
	 *            descripción a mostrar
	 * @param observaciones
	 *            observaciones a mostrar
	 * @param urlImagen
	 *            URL desde la que cargar la imagen si no existe el archivo local
	 */
	public static void newInstance(Context context, int idDocumento, final File nameImage, String descripcion, String observaciones, String urlImagen, Boolean editable) {
		// Creamos un Dialog a pantalla completa
		LayoutInflater inflater = LayoutInflater.from(context);
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		// Inflamos el layout image_detail_viewer para mostrar la imagen
		View dialogLayout = inflater.inflate(R.layout.image_detail_viewer, null);
		AsyncImageView imageView = (AsyncImageView) dialogLayout.findViewById(R.id.imageView);

		// The local file wins over the URL. With no file and a null URL the image view is left
		// without an image. nameImage must not be null.
		if (nameImage.exists()) {
			imageView.setImage(new SmartImage() {
				@Override
				public Bitmap getBitmap(Context context) {
					// Decoding happens when the image view asks for the bitmap. If the file is
					// gone by then, this is logged and null is returned.
					try {
						return FormularioHelper.decodeFileMaxQuality(nameImage);
					} catch (FileNotFoundException e) {
						Log.e("FOTO", "arquivo non atopado co nome '" + nameImage.getAbsolutePath() + "'", e);
						return null;
					}
				}
			});
		} else if (urlImagen != null) {
			imageView.setImageUrl(urlImagen);
		}

		TextView descriptionTextView = (TextView) dialogLayout.findViewById(R.id.detalles_imagen_titulo);
		TextView descriptionTextViewTwo = (TextView) dialogLayout.findViewById(R.id.detalles_imagen_descripcion);

		// Null texts leave whatever text the layout already defines.
		if (descripcion != null) {
			descriptionTextView.setText(descripcion);
		}
		if (observaciones != null) {
			descriptionTextViewTwo.setText(observaciones);
		}

		dialog.setContentView(dialogLayout);

		// mostramos el Dialog
		dialog.show();
	}
}
