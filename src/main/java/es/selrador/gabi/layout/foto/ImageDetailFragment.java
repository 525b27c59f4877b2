/*
 * Shows one photo page of the gallery pager. newInstance packs every value into the fragment
 * arguments, so they outlive a recreated fragment; onCreateView reads them to pick the image
 * source and fill the texts, actualizarDatos writes a new description back into them, and the menu
 * hands each action, with the page index and local path, to the owning GalleryFullscreenActivity.
 * liberarImaxes drops the image when the page goes away.
 */
package es.selrador.gabi.layout.foto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.libs.greendroid.image.SmartImage;
import es.selrador.gabi.libs.greendroid.widget.AsyncImageView;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * One page of GalleryFullscreenActivity: a photo (the local file, or else the server copy), its
 * description and date, and the page's menu to edit, rotate, move or delete it.
 */
public class ImageDetailFragment extends Fragment {

	/**
	 * Argument keys; every later callback reads the same bundle back, so these keys link
	 * newInstance with the rest of the fragment.
	 */
	private static final String ARG_INDEX = "index";
	private static final String ARG_RUTA_LOCAL = "rutaImagenLocal";
	private static final String ARG_FECHA = "fecha";
	private static final String ARG_DESCRIPCION = "descripcion";
	private static final String ARG_URL_REMOTA = "urlImagenRemota";
	private static final String ARG_DESTACADA = "esFotoDestacada";
	private static final String ARG_DOCUMENTO = "esDocumento";

	/**
	 * Item ids matched in onOptionsItemSelected; the order values given in onCreateOptionsMenu
	 * keep edit, rotate, move and delete in that order.
	 */
	private static final int MENU_EDITAR = 1;
	private static final int MENU_ROTAR = 2;
	private static final int MENU_CROQUIS = 3;
	private static final int MENU_BORRAR = 4;

	private AsyncImageView imageView;
	private TextView titulo;

	/**
	 * rutaImagenLocal and urlImagenRemota may be null; with neither usable, the page shows the
	 * R.drawable.sin_foto placeholder.
	 */
	public static ImageDetailFragment newInstance(int index, String rutaImagenLocal, String fecha, String descripcion,
			String urlImagenRemota, boolean esFotoDestacada, boolean esDocumento) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_INDEX, index);
		args.putString(ARG_RUTA_LOCAL, rutaImagenLocal);
		args.putString(ARG_FECHA, fecha);
		args.putString(ARG_DESCRIPCION, descripcion);
		args.putString(ARG_URL_REMOTA, urlImagenRemota);
		args.putBoolean(ARG_DESTACADA, esFotoDestacada);
		args.putBoolean(ARG_DOCUMENTO, esDocumento);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pager shows the menu of the current page only (setMenuVisibility).
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_detail_viewer, container, false);
		imageView = (AsyncImageView) view.findViewById(R.id.imageView);
		titulo = (TextView) view.findViewById(R.id.detalles_imagen_titulo);
		TextView detalles = (TextView) view.findViewById(R.id.detalles_imagen_descripcion);

		Bundle args = getArguments();
		// A null path gives no File, so the remote URL is tried next.
		final File fichero = args.getString(ARG_RUTA_LOCAL) != null ? new File(args.getString(ARG_RUTA_LOCAL)) : null;
		// The local file wins over the server copy, as in VerFotoDialog.
		if (fichero != null && fichero.exists()) {
			imageView.setImage(new SmartImage() {
				@Override
				public Bitmap getBitmap(Context context) {
					try {
						// Decoded only when AsyncImageView asks for the bitmap; a file removed
						// after the exists check is logged and yields null.
						return FormularioHelper.decodeFileMaxQuality(fichero);
					} catch (FileNotFoundException e) {
						Log.e("FOTO", "arquivo non atopado co nome '" + fichero.getAbsolutePath() + "'", e);
						return null;
					}
				}
			}, R.drawable.sin_foto);
		} else if (args.getString(ARG_URL_REMOTA) != null) {
			imageView.setImageUrl(args.getString(ARG_URL_REMOTA), R.drawable.sin_foto);
		} else {
			imageView.setImageResource(R.drawable.sin_foto);
		}

		actualizarDatos(args.getString(ARG_DESCRIPCION));
		// A missing date becomes an empty string before the featured-photo label is appended, so
		// the text is the date, a middle dot and the foto_principal string.
		String fecha = args.getString(ARG_FECHA) != null ? args.getString(ARG_FECHA) : "";
		if (args.getBoolean(ARG_DESTACADA)) {
			fecha += " · " + getString(R.string.foto_principal);
		}
		detalles.setText(fecha);
		return view;
	}

	/**
	 * Shows the new description (after EditarFotoDialog).
	 */
	public void actualizarDatos(String descripcion) {
		// Kept in the arguments first so the text survives a new view; before onCreateView titulo
		// is null and only the argument changes.
		getArguments().putString(ARG_DESCRIPCION, descripcion);
		if (titulo != null) {
			titulo.setText(descripcion != null ? descripcion : "");
		}
	}

	/**
	 * Frees the page's bitmap; the pager calls it when the page goes away.
	 */
	public void liberarImaxes() {
		// Nothing was loaded before onCreateView.
		if (imageView == null) {
			return;
		}
		// Read before detaching so its bitmap can still be reached afterwards.
		Drawable drawable = imageView.getDrawable();
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// the placeholder comes from the resources and is shared: only loaded photos are freed
			if (bitmap != null && !bitmap.isRecycled() && getArguments().getString(ARG_RUTA_LOCAL) != null
					&& new File(getArguments().getString(ARG_RUTA_LOCAL)).exists()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Rotating and moving rewrite the local file, so they are offered for photos not yet sent
	 * (those with a local file) only.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// A missing path is read with the default given here, so only an existing local file
		// enables rotate and move.
		boolean local = new File(getArguments().getString(ARG_RUTA_LOCAL, "")).exists();
		menu.add(Menu.NONE, MENU_EDITAR, 1, R.string.foto_editar).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (local) {
			menu.add(Menu.NONE, MENU_ROTAR, 2, R.string.foto_rotar).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			// esDocumento only changes the label; the action is the same call either way.
			menu.add(Menu.NONE, MENU_CROQUIS, 3, getArguments().getBoolean(ARG_DOCUMENTO) ? R.string.foto_mover_fotos : R.string.foto_mover_croquis)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
		menu.add(Menu.NONE, MENU_BORRAR, 4, R.string.foto_borrar).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Assumes the pager lives in GalleryFullscreenActivity.
		GalleryFullscreenActivity activity = (GalleryFullscreenActivity) getActivity();
		int index = getArguments().getInt(ARG_INDEX);
		// May be null for photos only on the server; rotate and delete pass it on as it is.
		String ruta = getArguments().getString(ARG_RUTA_LOCAL);
		switch (item.getItemId()) {
		case MENU_EDITAR:
			activity.mostrarFormularioEdicion(index);
			return true;
		case MENU_ROTAR:
			activity.rotarFoto(ruta, index);
			return true;
		case MENU_CROQUIS:
			activity.moverFotoCroquis(index);
			return true;
		case MENU_BORRAR:
			activity.borrarFoto(ruta, index);
			return true;
		default:
			// Other ids go to the default handling.
			return super.onOptionsItemSelected(item);
		}
	}
}
