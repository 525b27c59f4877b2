package es.selrador.gabi.layout.expedientes;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.RespuestaTablet;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.cliente.finalizacion.FinalizacionController;
import es.selrador.gabi.layout.common.GabiFragmentActivity;
import es.selrador.gabi.layout.common.VisitaView;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.tipos.VisitasTipos;
import es.selrador.gabi.model.custom.EntradaAgenda;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.RutasHelper;
import es.selrador.gabi.util.exception.ValidacionException;
import es.selrador.gabi.util.net.AsyncCallbacks;

import java.io.IOException;
import java.lang.ref.WeakReference;

import roboguice.inject.InjectView;

/**
 * Activity para la vista de las visitas de una entrada de agenda, con el fragmento del formulario de la visita actual
 * 
 */
public class VisitasActivity extends GabiFragmentActivity implements EditarDocumentoDialog.EditarDocumentoDialogListener {

	/*---------------------------------------------------- Claves intent */

	// Entrada de agenda
	public static final String BUNDLE_ENTRADA_AGENDA_ID = "BUNDLE_ENTRADA_AGENDA_ID";
	// Visita
	public static final String BUNDLE_VISITA_ID = "BUNDLE_VISITA_ID";

	@InjectView(R.id.intervencionContainer)
	private View mContenedorIntervenciones;

	@InjectView(R.id.fichaTaller)
	private View mFichaTaller;

	/*---------------------------------------------------- Atributos */

	protected Visita visitaActual;

	/**
	 * -1 means no visit id arrived in the intent.
	 */
	private long visitaSeleccionadaId = -1;
	private FormularioFragment formularioActual;

	private EntradaAgenda entradaAgenda;
	private VisitasFragment visitaFragment;

	private DatosAutenticacion datosAutenticacion = new DatosAutenticacion();

	private VisitasTipos tipo;

	/*---------------------------------------------------- Getter and Setters's */

	public DatosAutenticacion getDatosAutenticacion() {
		return datosAutenticacion;
	}

	/*--------------------------------------------------- Metodos */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		datosAutenticacion = AutenticacionStorage.cargarDatos(this);

		// Recuperamos los datos de la entrada da agenda
		Bundle b = getIntent().getExtras();
		if (b != null) {

			// Both ids default to -1 when absent. Only the visit id decides whether setup
			// continues, so an agenda id of -1 is still looked up when a visit id is present.
			int entradaAgendaId = b.getInt(BUNDLE_ENTRADA_AGENDA_ID, -1);
			visitaSeleccionadaId = b.getLong(BUNDLE_VISITA_ID, -1);
			Log.i("IU", "Creando actividad de visitas para el intent [entradaAgendaId=" + entradaAgendaId + ", visita=" + visitaSeleccionadaId + "]");

			// In this branch entradaAgenda stays null and the action bar is not put into tab mode.
			if (visitaSeleccionadaId == -1) {
				Log.e("IU", "Recibido un parámetro desconocido para la entrada de agenda a visualizar.");
			} else {
				entradaAgenda = getTabletService().getVisitasDb().getEntradaAgendaById(entradaAgendaId);
				
				// Configuramos o action bar
				android.app.ActionBar actionBar = getActionBar();
				
				// Definimos que se van a empregar tabs
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
				// Habilitamos que se muestre o título
				actionBar.setDisplayShowTitleEnabled(true);
				
				// Indicamos que ten activado o botón home
				actionBar.setHomeButtonEnabled(true);
				
				// Segundo o tamaño de pantalla ocultamos a icona para deixar espacio ás lapelas
				int screenLayout = this.getResources().getConfiguration().screenLayout;
				// These are bit tests, not a comparison of the size field. Large screens (3) also
				// match, because 3 & 2 == 2. Only extra-large (4) and undefined (0) keep the home
				// icon.
				if((screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL
						|| (screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL){
	
					actionBar.setDisplayShowHomeEnabled(false);
				}
			}
		} else {
			Log.e("IU", "Abriendo actividad de visitas sin enviar un intent.");
		}
		// Without an agenda entry there is nothing to show: the visits list needs one.
		if (entradaAgenda == null) {
			finish();
			return;
		}
		setContentView(R.layout.visitas);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// enlazamos co titulo do action bar
		final TextView titleView = (TextView) findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
		if (titleView != null) {
			// observamos cando se coloca o titulo para axustar o seu padding dereito
			ViewTreeObserver titleObserver = titleView.getViewTreeObserver();
			// The listener removes itself after its first run, whether or not the home icon was
			// found, so the extra padding is added at most once.
			titleObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Obtemos o obxecto que contén a icona de retorno
					ImageView icone = (ImageView) findViewById(android.R.id.home);
					if (icone != null) {
						// Obtemos o parent da icona de retorno
						View parent = (View) icone.getParent();
						// Obtemos o parent do texto co titulo
						LinearLayout childTitulo = (LinearLayout) titleView.getParent();
						// calculamos o espacio sobrante respecto da lista
						int padingDerecha = visitaFragment.getListView().getWidth() - parent.getWidth() - childTitulo.getWidth();
						// Example: list width 400, home parent 80 and title 200 give 120 extra
						// right padding. Zero or negative values leave the padding unchanged.
						if (padingDerecha > 0) { // se obtemos un valor positivo
							// engadimos esa cantidade ao padding dereito
							childTitulo.setPadding(childTitulo.getPaddingLeft(), childTitulo.getPaddingTop(), childTitulo.getPaddingRight() + padingDerecha,
									childTitulo.getPaddingBottom());
						}
					}
					// borramos o observador
					titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		datosAutenticacion = AutenticacionStorage.cargarDatos(this);
		if (entradaAgenda == null) {
			return;
		}
		
		// Se estamos nunha entrada de tipo taller reconstruimos a vista de "ficha taller"
		if(entradaAgenda.getTipo() == EntradaAgenda.TipoEntrada.VISITA_TALLER){
			// The workshop card is rebuilt from the database on every resume. This relies on
			// entradaAgenda having been loaded in onCreate.
			Taller taller = getTabletService().getEntornoDb().findTallerCompletoById(entradaAgenda.getTallerId());
			TallerView.cubrirTallerView(this, mFichaTaller, taller);
			mFichaTaller.setVisibility(View.VISIBLE);
		} else {
			mFichaTaller.setVisibility(View.GONE);
		}
		
		// Cando solo temos unha visita ocultamos o contedor das visitas
		if(entradaAgenda.getNumeroVisitas() == 1){
			// ocultamos a rexion das visitas
			mContenedorIntervenciones.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back navigation happens only if the current form saves. A validation error keeps the
		// activity open and shows its warning.
		try {
			gardarFormularioActual();
			super.onBackPressed();
		} catch (ValidacionException v) {
			// cargamos o dialogo de aviso
			DialogManager.dialogoError(VisitasActivity.this, v.getTextoAviso()).create().show();
			Log.w("PLINPER", "Erro validando campo", v);
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		// These fields hold the last fragment of each kind that was attached. formularioActual is
		// not cleared when a form is detached.
		if (fragment != null && fragment instanceof VisitasFragment) {
			visitaFragment = (VisitasFragment) fragment;
		}

		if (fragment != null && FormularioFragment.class.isInstance(fragment)) {
			formularioActual = (FormularioFragment) fragment;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_visita, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			// Mostramos/ocultamos o contedor das intervencions
			case android.R.id.home:
				// The home button toggles the visit list instead of navigating up.
				if(mContenedorIntervenciones != null){
					if(mContenedorIntervenciones.getVisibility()==View.GONE){
						mContenedorIntervenciones.setVisibility(View.VISIBLE);
					} else {
						mContenedorIntervenciones.setVisibility(View.GONE);
					}
				}
				return true;

			// Finalizar visita
			case R.id.menu_finalizar:
				finalizarVisita(R.string.aviso_finalizar_visita);
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Garda o formulario actual se existe
	 * 
	 * @throws ValidacionException
	 */
	protected void gardarFormularioActual() throws ValidacionException {

		// Pode non haber formulario cargado
		if (formularioActual != null) {
			// gardamos
			formularioActual.gardar();
		}
	}

	/**
	 * Finalizamos a visita
	 */
	private void finalizarVisita(int mensaje) {
		// With no form loaded, the menu action does nothing and shows no dialog.
		if (formularioActual != null) {
			// Pedimos confirmación antes de finalizar a visita
			DialogManager.dialogoTextoCancelable(this, mensaje).setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					formularioActual.finalizarVisita();
				}
			}).create().show();
		}
	}

	/**
	 * Mostra o formulario da visita indicada. Devolve false se a visita non pode mostrarse.
	 */
	public boolean showVisitaForm(long visitaId) {
		// obtemos a visita seleccionada
		Visita visita = getTabletService().getVisitasDb().getVisitaById(visitaId);

		// comprobamos que a visita pode mostrarse
		if (!VisitaView.puedeMostrarseVisita(this, visita, getTabletService().getVisitasDb())) {
			return false;
		}
				
		// Obtemos el tipo de visita
		VisitasTipos tipo = VisitasTipos.returnVisitaTipo(visita.getIntervencion());
		
		// Tabs are rebuilt only when the visit type changes. Visits of the same type keep the
		// existing tabs and their listeners.
		if(this.tipo == null || !this.tipo.equals(tipo)){
			this.tipo = tipo;
			ActionBar actionBar = getActionBar();
			
			//eliminamos todas as lapelas
			actionBar.removeAllTabs();
			
			//engadimos
			this.tipo.addTabs(this, actionBar);
		}

		// actualizamos a visita que mantemos en memoria
		visitaActual = visita;

		// Buscamos o fragmento
		Formulario formularioFragment = (Formulario) getFragmentManager().findFragmentById(R.id.formulario);
		if (formularioFragment != null) {
			// comparamos o id co id da visita que nos chegou
			if (formularioFragment.getVisita().getId() == visitaId) {
				// xa se está a mostrar esta visita
				return true;
			}
		}

		// Obtemos a lapela seleccionada
		final ActionBar actionBar = getActionBar();
		// -1 means no tab is selected, and tab 0 is then used. Selecting the already selected tab
		// goes through onTabReselected, which reloads the form when it belongs to another visit.
		int selectedNavigationIndex = actionBar.getSelectedNavigationIndex();

		// Se non hai ningunha lapela seleccionada seleccionamos a primeira
		final int selectedNavigationItem = selectedNavigationIndex == -1 ? 0 : selectedNavigationIndex;

		getActionBar().setSelectedNavigationItem(selectedNavigationItem);

		return true;
	}

	public int getEntradaAgendaId() {
		return entradaAgenda.getId();
	}

	public long getVisitaSeleccionadaId() {
		return visitaSeleccionadaId;
	}

	/**
	 * Forza a que o menu actualice a información
	 */
	protected void actualizarLayout() {
		// Runs refreshData on the UI thread, so this can be called from network callbacks.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				visitaFragment.refreshData();
			}
		});
	}

	/**
	 * Cargamos un dialogo cun aviso. Cando se confirma solicitamos o borrado desde o servidor
	 * 
	 * @param documento
	 *            a borrar
	 */
	protected void borrarDocumento(final DocumentoIntervencion documento, final Visita visita, final AsyncCallbacks<Void> callback) {
		// Se o documento ten id borrámolo no servidor; se non, só en local
		if (documento.getId() != null) {
			// Cancelling keeps the document both on the server and locally.
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setMessage(R.string.aviso_borrar_documento_del_servidor).setCancelable(true)
					.setNegativeButton(getText(R.string.cancelar), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
						}
					}).setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {

						/*
						 * Borramos o documento no servidor e, se se confirma, tamén en local
						 */
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// invocamos o método do controlador
							FinalizacionController.eliminarDocumentoServidor(VisitasActivity.this, documento.getId(), new com.squareup.okhttp.Callback() {

								// OkHttp delivers callbacks on a background thread, so the error
								// dialog is posted to the UI thread.
								private void failure() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											DialogManager.dialogoError(VisitasActivity.this, getText(R.string.error_borrar_imagen).toString()).create().show();
											callback.failure();
										}
									});
								}

								@Override
								public void onFailure(Request request, IOException ioe) {
									Log.e("FOTO", "eliminarDocumentoServidor", ioe);
									failure();
								}

								@Override
								public void onResponse(Response response) throws IOException {
									// comprobamos o estado
									if (!response.isSuccessful()) {
										// Any non-2xx status is treated like a network failure.
										response.body().close();
										failure();
									} else {
										// mapeamos a resposta
										try {
											ObjectMapper mapper = new ObjectMapper();
											RespuestaTablet respuesta = mapper.readValue(response.body().charStream(), RespuestaTablet.class);
											// comprobamos o resultado
											if (respuesta.isCompletado()) {
												// executamos no fío da interface
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// eliminamos el documento
														eliminarDocumentoLocal(documento, visita);
														// llamamos al callback
														callback.success(null);
													}
												});
											} else {
												// When the server reports the deletion as not
												// completed, or the body cannot be parsed, the error
												// is logged and shown, and the callback fails. The
												// document stays local.
												Log.e("SYNC", "Resultado de la subida: \nerror: " + respuesta.getError() + "descripci\u00f3n: "
														+ respuesta.getDescripcionError());
												failure();
											}
										} catch (JsonParseException e) {
											Log.e("SYNC", "Resultado de la subida", e);
											failure();
										} catch (JsonMappingException e) {
											Log.e("SYNC", "Resultado de la subida", e);
											failure();
										} catch (IOException e) {
											Log.e("SYNC", "Resultado de la subida", e);
											failure();
										}
									}
								}
							});
						}
					}).create().show();
		} else {
			// eliminamos o documento en local
			eliminarDocumentoLocal(documento, visita);
			// llamamos al callback
			callback.success(null);
		}
	}

	/**
	 * Eliminar un documento localmente
	 * 
	 * @param documento
	 */
	private void eliminarDocumentoLocal(DocumentoIntervencion documento, Visita visita) {
		RutasHelper.getRutaDocumentos(getApplication().getApplicationContext(), visita.getIntervencion().getId());

		// eliminamos o documento do obxecto
		visita.getIntervencion().getDocumentos().remove(documento);
	}

	@Override
	public void onFinishEditDialog(int position, String newDescription, String newObservations) {
		// position indexes the document list of the current visit and must be within its range.
		DocumentoIntervencion documento = visitaActual.getIntervencion().getDocumentos().get(position);

		// Actualizamos descripción e observacións
		documento.setDescripcion(newDescription);
		documento.setObservaciones(newObservations);
		
		// Se o formulario actual é o de fotos refrescamos os documentos
		FormularioFragment formulario = formularioActual;
		// Only the photo form is refreshed; other forms are left as they are.
		if (formulario instanceof FormularioFotos) {
			((FormularioFotos) formulario).actualizarDocumentos();
		}
	}

	/*----------------------------------------------- Clases auxiliares */

	/**
	 * Handler que se encarga de cargar o formulario de cada lapela
	 */
	public static class TabListener<T extends FormularioFragment> implements ActionBar.TabListener {
		private static final String GABI_TAG = TabListener.class.getSimpleName();

		private FormularioFragment mFragment;
		private final VisitasActivity mActivity;
		private final String mTag;
		private final Class<T> mClass;
		/**
		 * The flag and the remembered tab are static and shared by the listeners of all tabs. This
		 * lets the listener of the tab being entered see a failure raised by the tab being left.
		 */
		private static boolean nonCambiarLapela = false;
		/**
		 * A weak reference, so a removed tab is not kept alive by this field.
		 */
		private static WeakReference<ActionBar.Tab> lapelaAnteriorWeak = null;

		/**
		 * Constructor del handler
		 * 
		 * @param activity
		 * @param tag
		 * @param clz
		 */
		public TabListener(VisitasActivity activity, String tag, Class<T> clz) {
			mActivity = activity;
			mTag = tag;
			mClass = clz;
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
			try {

				// Se hai un formulario cargado gardámolo e desenganchámolo
				if (mFragment != null) {
					// gardamos o formulario
					mFragment.gardar();

					// configuramos para detach e eliminar o fragment como actual
					android.support.v4.app.FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();

					// The platform transaction passed in is not used; changes go through the
					// support fragment manager. After a successful save mFragment is cleared, so
					// returning to this tab builds a new fragment. The attach branch below is
					// reached only when the fragment was kept because saving failed.
					transaction.detach(mFragment);
					// facemos efectivo o cambio
					transaction.commit();

					mFragment = null;
				}
			} catch (ValidacionException v) {
				// configuramos a bandera
				nonCambiarLapela = true;
				// para volver ao estado anterior
				lapelaAnteriorWeak = new WeakReference<ActionBar.Tab>(tab);

				// mostramos o dialogo de aviso
				DialogManager.dialogoError(mActivity, v.getTextoAviso()).create().show();
				Log.w(GABI_TAG, "Erro validando campo", v);
			}
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {

			// Se houbo un erro de validación volvemos á lapela anterior
			if (nonCambiarLapela) {
				// desmarcamos
				nonCambiarLapela = false;
				// obtemos a lapela
				ActionBar.Tab lapela = lapelaAnteriorWeak != null ? lapelaAnteriorWeak.get() : null;
				if (lapela != null) {
					// Selecting the old tab runs the normal unselect and select pair with the flag
					// already cleared. The old listener then reattaches its kept fragment.
					lapela.select();
				}
				lapelaAnteriorWeak = null;
				return;
			}

			// Creamos unha transaction de fragments
			android.support.v4.app.FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
			
			// The kept fragment is reused only while it belongs to the current visit. Otherwise a
			// new one replaces the formulario container.
			if (mFragment != null && mActivity.visitaActual.getId().equals(mFragment.getVisita().getId())) {
				// attach para volver a pintar o obxecto co estado que tiña
				transaction.attach(mFragment);
			} else {
				// Creamos o fragment
				Bundle arg = new Bundle();
				// The new form reads its visit id from these arguments.
				arg.putLong(VisitasActivity.BUNDLE_VISITA_ID, mActivity.visitaActual.getId());
				mFragment = (FormularioFragment) FormularioFragment.instantiate(mActivity, mClass.getName(), arg);
				// configuramos o tag
				transaction.replace(R.id.formulario, mFragment, mTag);
			}
			// facemos efectivo o cambio
			transaction.commit();
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction transaction) {
			// Se o formulario cargado é doutra visita recargamos a lapela
			if (mFragment != null && mActivity.visitaActual != null) {
				// Reselecting a tab whose form belongs to another visit rebuilds it through
				// onTabSelected.
				if (mFragment.getVisita() != null && !mActivity.visitaActual.getId().equals(mFragment.getVisita().getId())) {
					onTabSelected(tab, transaction);
				}
			}
		}
	}
}
