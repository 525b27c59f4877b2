/*
 * Supplies list items for a visit's images, keeping only photos whose file name matches the chosen
 * TipoImagen and which the given user may access. The constructor builds the filtered list, and
 * notifyDataSetChanged rebuilds it from the visit's current photos. ImagePagerAdapter also reads
 * getItem, getCount and getRootFolder from this class. getView shows each photo's date and
 * thumbnail and toggles the featured label. It loads the image from the visit's local image folder
 * when the file exists there, and from the authenticated server URL otherwise.
 */
package es.selrador.gabi.layout.foto.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.foto.GalleryFullscreenActivity;
import es.selrador.gabi.libs.greendroid.image.SmartImage;
import es.selrador.gabi.libs.greendroid.widget.AsyncImageView;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.Constantes;
import es.selrador.gabi.util.RutasHelper;
import es.selrador.gabi.util.net.HttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador con las imágenes de una visita filtradas por tipo de imagen
 */
public class ImagesBaseAdapter extends BaseAdapter {

	private static final String GABI_TAG = ImagesBaseAdapter.class.getSimpleName();
	private Context context;
	private List<Fotografia> imagenes;
	/**
	 * Visit image folder from RutasHelper, fixed at construction from the visit id; a photo's
	 * local path is this folder plus its file name.
	 */
	private File rootFolder;
	private TipoImagen tipoPreview;
	private Visita visita;
	private long idUsuario;

	public ImagesBaseAdapter(Context context, Visita visita, TipoImagen tipoPreview, long idUsuario) {
		this.context = context;
		this.idUsuario = idUsuario;
		this.tipoPreview = tipoPreview;
		rootFolder = RutasHelper.getRutaImagenes(context, visita.getId());
		this.visita = visita;
		imagenes = new ArrayList<Fotografia>();

		// This filter is repeated in notifyDataSetChanged, and both copies must change together or
		// the list would differ after a refresh. A photo needs the right type by file name and
		// puedeAcceder for idUsuario.
		if (visita.getFotografias() != null) {
			for (Fotografia imagen : visita.getFotografias()) {
				if (tipoPreview.validFile(imagen.getNombreArchivo())) {
					if (imagen.puedeAcceder(idUsuario))					
						imagenes.add(imagen);
				}
			}
		}
	}
	
	public File getRootFolder() {
		return rootFolder;
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilds from the visit's current photos so additions and removals show; this pass
		// filters by type and user access.
		imagenes = new ArrayList<Fotografia>();

		if (visita.getFotografias() != null) {
			for (Fotografia imagen : visita.getFotografias()) {
				if (tipoPreview.validFile(imagen.getNombreArchivo())) {
					if (imagen.puedeAcceder(idUsuario))
						imagenes.add(imagen);
				}
			}
		}

		super.notifyDataSetChanged();
	}

	private String getTitle(int position) {
		// A photo without a date gets an empty title, so a recycled row does not keep the previous
		// item's date.
		if (imagenes.get(position).getFecha() != null) {
			return Constantes.FORMATER_FECHA_TEXTUAL.format(imagenes.get(position).getFecha().getTime());
		} else {
			return "";
		}
	}

	@Override
	public int getCount() {
		return imagenes != null ? imagenes.size() : 0;
	}

	@Override
	public Fotografia getItem(int position) {
		return (Fotografia) imagenes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change whenever the list is rebuilt and do not identify
		// a photo.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on each call: title, image and the
		// featured label in both of its states. Otherwise values from the previous item would
		// remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.preview_imagenes_item, parent, false);
		}

		// A TextView con el titulo del elemento
		TextView textView = (TextView) convertView.findViewById(R.id.preview_title_item);
		// A ImageView de los elementos
		AsyncImageView imageView = (AsyncImageView) convertView.findViewById(R.id.preview_image_item);

		textView.setText(getTitle(position));

		// Cargamos las imagenes del expediente
		final Fotografia fotografia = (Fotografia) imagenes.get(position);
		final File rutaArquivo = new File(rootFolder, fotografia.getNombreArchivo());

		// An existing local file is decoded only when the SmartImage is asked for its bitmap. A
		// photo without a local file is requested from the server, with the stored authentication
		// parameters appended to the URL.
		if (rutaArquivo.exists()) {
			imageView.setImage(new SmartImage() {

				// Passed as both target width and height, so decodeFile receives 70 by 70 for
				// every thumbnail.
				private final int REQUIRED_SIZE = 70;

				@Override
				public Bitmap getBitmap(Context context) {

					try {
						Bitmap bitmapFoto = FormularioHelper.decodeFile(rutaArquivo, REQUIRED_SIZE, REQUIRED_SIZE);

						return bitmapFoto;
					} catch (FileNotFoundException e) {
						// If the file disappears between the exists check and decoding, the error
						// is logged and no bitmap is returned instead of an exception.
						Log.e(GABI_TAG, "getView(): Arquivo non atopado co nome '" + rutaArquivo.getAbsolutePath() + "'", e);

						return null;
					}
				}
			});
		} else {
			
			String urlImagenRemota = Constantes.fotoRelativeUrl(fotografia);
			imageView.setImageUrl(HttpClient.addParametrosAutenticacionToUrl(HttpClient.getAbsoluteUrl(urlImagenRemota),
					AutenticacionStorage.cargarDatos(context)));
		}

		TextView textViewDestacada = (TextView) convertView.findViewById(R.id.preview_destacada_item);

		// comparaFotos against the intervention's featured photo decides the label; GONE, unlike
		// INVISIBLE, also frees the label's space.
		if (GalleryFullscreenActivity.comparaFotos(fotografia, visita.getIntervencion().getFotoDestacada())) {
			textViewDestacada.setVisibility(View.VISIBLE);
		} else {
			textViewDestacada.setVisibility(View.GONE);
		}

		return convertView;
	}
}
