/*
 * Pages through a visit's photos in a ViewPager, one ImageDetailFragment per page, with an
 * ImagesBaseAdapter as the only source of the filtered photo list and the page count. getItem
 * turns each Fotografia into fragment arguments: the local file path, the formatted date, the
 * description, an authenticated remote URL, and flags for the featured photo and for documents.
 * instantiateItem and destroyItem keep a SparseArray of live fragments by position, which lets
 * getImageDetailFragmentAt and clearAll reach them. destroyItem and clearAll both call
 * liberarImaxes on the fragments they drop.
 */
package es.selrador.gabi.layout.foto.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.layout.foto.GalleryFullscreenActivity;
import es.selrador.gabi.layout.foto.ImageDetailFragment;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.Constantes;
import es.selrador.gabi.util.net.HttpClient;

import java.io.File;

/**
 * Adaptador que muestra en páginas las imágenes de una visita, una por fragmento.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private Visita visita;
	private ImagesBaseAdapter imagesBaseAdapter;
	/**
	 * Mirrors the pages the pager has instantiated and not yet destroyed, keyed by position, until
	 * clearAll empties it.
	 */
	private SparseArray<ImageDetailFragment> mapFragments;

	public ImagePagerAdapter(Context context, FragmentManager fm, Visita visita, TipoImagen tipoPreview, long idUsuario) {
		super(fm);

		this.context = context;
		this.visita = visita;
		imagesBaseAdapter = new ImagesBaseAdapter(context, visita, tipoPreview, idUsuario);
		mapFragments = new SparseArray<ImageDetailFragment>();
	}

	@Override
	public void notifyDataSetChanged() {
		// The inner list must be rebuilt first, because the pager then asks getCount and getItem,
		// and both read imagesBaseAdapter.
		imagesBaseAdapter.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Permite obtener la fotografía asociada a la posición recibida
	 */
	public Fotografia getFotografia(int index) {
		return imagesBaseAdapter.getItem(index);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager discard and recreate its pages on every data change, so
		// pages are rebuilt from the current list instead of keeping fragments made for old
		// positions.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return imagesBaseAdapter.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Super returns either a fragment restored by the FragmentManager or a new one from
		// getItem, and both kinds are recorded here.
		ImageDetailFragment idf = (ImageDetailFragment) super.instantiateItem(container, position);

		mapFragments.put(Integer.valueOf(position), idf);

		return idf;
	}

	@Override
	public Fragment getItem(int index) {		
		final Fotografia f = imagesBaseAdapter.getItem(index);
		
		String rutaImagenLocal = imagesBaseAdapter.getRootFolder().toString() + File.separator + f.getNombreArchivo();
		String fecha = (f.getFecha() != null) ? Constantes.FORMATER_FECHA_TEXTUAL.format(f.getFecha().getTime()) : null;
		String descripcion = f.getDescripcion();
		
		String urlImagenRemota = null;
		// Only photos with a server id get a remote URL; for the others the fragment receives null
		// as urlImagenRemota.
		if(f.getId() != null) {
			String url = Constantes.fotoRelativeUrl(f);
			urlImagenRemota = HttpClient.addParametrosAutenticacionToUrl(HttpClient.getAbsoluteUrl(url),
					AutenticacionStorage.cargarDatos(context));
		}
		
		boolean esFotoDestacada = GalleryFullscreenActivity.comparaFotos(f, visita.getIntervencion().getFotoDestacada());

		// Os documentos identifícanse polo prefixo do nome do arquivo
		boolean esDocumento = f.getNombreArchivo() == null ? false : f.getNombreArchivo().startsWith("document");
		
		return ImageDetailFragment.newInstance(index, rutaImagenLocal, fecha, descripcion, urlImagenRemota, esFotoDestacada, esDocumento);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ImageDetailFragment) object).liberarImaxes();

		// Images are released before super removes the fragment, and dropping the map entry makes
		// getImageDetailFragmentAt return null for this position.
		mapFragments.remove(Integer.valueOf(position));

		super.destroyItem(container, position, object);
	}

	/**
	 * Libera as imaxes e elimina as referencias a todos os fragmentos instanciados do componente.
	 */
	public void clearAll() {

		// Releases images and forgets the references only; the fragments stay with the
		// FragmentManager, and a later destroyItem calls liberarImaxes on them again.
		int count = mapFragments.size();

		for (int idx = 0; idx < count; idx++) {
			int key = mapFragments.keyAt(idx);
			ImageDetailFragment idf = mapFragments.get(key);

			idf.liberarImaxes();
		}

		mapFragments.clear();
	}

	/**
	 * Devolve o fragmento que se atopa na posición solicitada. O resultado poderá ser nulo se non había ningún
	 * fragmento na posición solicitada.
	 */
	public ImageDetailFragment getImageDetailFragmentAt(int position) {
		return mapFragments.get(position);
	}
}
