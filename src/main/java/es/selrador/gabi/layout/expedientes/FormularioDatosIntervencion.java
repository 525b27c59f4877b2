/*
 * Builds the intervention-data tab of a visit and writes it back into the same model objects.
 * loadDatos fills these parts from the Visita: the header labels, the photo preview, the
 * confidential notes, the claim block, the riesgo or taller being appraised, one row per other
 * implicado, and the pending and processed communication tables. gardarFormulario later reads the
 * widgets back into the intervention, its expediente and its traslados. Each implicado row is
 * built by inicializarDatosRiesgoPeritar, which registers it in mImplicados as a view/model pair.
 * addImplicado adds rows with negative ids, and only those rows can be deleted. guardarImplicados
 * then matches every registered row to the stored implicados by id and replaces the expediente's
 * list with the result.
 */
package es.selrador.gabi.layout.expedientes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoEntidad;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Traslado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.marca.TipoVehiculo;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.libs.greendroid.image.SmartImage;
import es.selrador.gabi.libs.greendroid.widget.AsyncImageView;
import es.selrador.gabi.model.db.ComunicacionesService;
import es.selrador.gabi.util.Constantes;
import es.selrador.gabi.util.RutasHelper;
import es.selrador.gabi.util.exception.ValidacionException;
import es.selrador.gabi.util.net.HttpClient;
import es.selrador.gabi.util.picker.CompaniaSpinner;
import es.selrador.gabi.util.picker.FechaSpinner;
import es.selrador.gabi.util.picker.HoraSpinner;
import es.selrador.gabi.util.picker.ModeloSpinner;
import es.selrador.gabi.util.picker.TallerSpinner;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

/**
 * getVisita() and visitasActivity come from FormularioFragment. loadDatos and gardarFormulario
 * dereference the visit, its intervention, its expediente and the authentication data without null
 * checks, so all of them must be present by the time the view is built or saved.
 */
public class FormularioDatosIntervencion extends FormularioFragment {
	/**
	 * After the history block is toggled, this scroll view is scrolled to the bottom so the newly
	 * shown table comes into view.
	 */
	@InjectView(R.id.scrollView) private ScrollView scrollView;	
	
	/**
	 * These header labels are filled once by loadDatos and never read back. The editable fields
	 * that are saved are the first-contact pickers, the claim description and the observation
	 * fields.
	 */
	@InjectView(R.id.campoTitulo) private TextView campoTitulo;
	@InjectView(R.id.campoCompaniaCliente) private TextView campoCompaniaCliente;
	@InjectView(R.id.campoCodigoEncargo) private TextView campoCodigoEncargo;
	@InjectView(R.id.campoFechaEncargo) private TextView campoFechaEncargo;
	@InjectView(R.id.campoFechaSiniestro) private TextView campoFechaSiniestro;
	@InjectView(R.id.campoResponsableExpediente) private TextView campoResponsableExpediente;
	@InjectView(R.id.campoResponsableIntervencion) private TextView campoResponsableIntervencion;
	/**
	 * The date and time of first contact are picked separately. On save, the hour and minute of
	 * the time are merged into the date's Calendar.
	 */
	@InjectView(R.id.campoFechaPrimerContacto) private FechaSpinner campoFechaPrimerContacto;
	@InjectView(R.id.campoHoraPrimerContacto) private HoraSpinner campoHoraPrimerContacto;
	
	// Bloque para ver las comunicaciones
	@InjectView(R.id.alguna_comunicacion_urgente) private View algunaComunicacionUrgente;
	/**
	 * Receives the table of communications that are not yet processed, or the empty-list message,
	 * from crearTablaComunicaciones.
	 */
	@InjectView(R.id.contenedor_comunicaciones_pendientes) private LinearLayout contenedorComunicacionesPendientes;
	
	/**
	 * Each click flips the visibility of contenedorComunicacionesHistorico, which holds the table
	 * of processed communications.
	 */
	@InjectView(R.id.boton_mostrar_historico_comunicaciones) private Button mostrarHistoricoComunicaciones;
	@InjectView(R.id.contenedor_comunicaciones_historico) private LinearLayout contenedorComunicacionesHistorico;
	/**
	 * One pair per implicado form shown: the row view and the model object it edits. Rows are
	 * added when built and removed by the delete button or when the view is rebuilt.
	 */
	private List<Pair<View, Implicado>> mImplicados = new ArrayList<Pair<View, Implicado>>();
	
	/**
	 * Only the description is written back, and only when the expediente has a Siniestro. The code
	 * stays display-only.
	 */
	@InjectView(R.id.campoSiniestroCodigo) private TextView campoSiniestroCodigo;
	@InjectView(R.id.campoSiniestroDescripcion) private TextView campoSiniestroDescripcion;
	@InjectView(R.id.campoObservacionesIntervencion) private EditText campoObservacionesIntervencion;
	/**
	 * Loaded from and saved to either the intervention or the matching Traslado objects, depending
	 * on whether the user's gabinete owns the expediente.
	 */
	@InjectView(R.id.campoObservacionesIntervencionConfidencial) private EditText campoObservacionesConfidenciales;
	/**
	 * Its label says whether the confidential field is hidden and empty, hidden with text, or
	 * shown. Clicking it toggles the field's visibility.
	 */
	@InjectView(R.id.botonObservacionesIntervencionConfidencial) private Button botonObservacionesConfidenciales;
	
	/**
	 * Each button appends an empty implicado row whose riesgo has the matching type, through
	 * addImplicado.
	 */
	@InjectView(R.id.addImplicadoVehiculo) private Button addImplicadoVehiculo;
	@InjectView(R.id.addImplicadoConstruccion) private Button addImplicadoConstruccion;
	
	/**
	 * Holds the asegurado row when the asegurado is not the appraised implicado, each other
	 * implicado row that is not appraised, and the rows the user adds.
	 */
	@InjectView(R.id.listaOtrosImplicados) private TableLayout mListaOtrosImplicados;
	
	/**
	 * @return Devolve unha nova instancia do fragment
	 */
	public static FormularioDatosIntervencion newInstance(long visitaId) {
		// Uses the empty constructor and passes the id through the arguments, the form a fragment
		// needs so the framework can recreate it.
		FormularioDatosIntervencion f = new FormularioDatosIntervencion();
		
        // Supply parameters as an arguments.
        Bundle args = new Bundle();
        // The visit id travels in the arguments Bundle under this key, so it survives when the
        // fragment is recreated.
        args.putLong("BUNDLE_VISITA_ID", visitaId);
        f.setArguments(args);

        return f;		
	}
	
	/**
	 * Only inflates the layout, without attaching it to the container. All filling and listener
	 * wiring is left to onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Método chamado despois do onCreate. Úsase para cargar as vistas.
		View view = inflater.inflate(R.layout.formulario_datos_intervencion, container, false);
		
		return view;
	}	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Calls the parent first so its view setup is in place before loadDatos reads the injected
		// fields.
		super.onViewCreated(view, savedInstanceState);
		loadDatos(view);
	}
	
	/**
	 * Fills the whole form from the model and attaches every listener. Some steps read what an
	 * earlier step set, such as the confidential button label reading the field that was just
	 * filled, so keep their relative order.
	 */
	private void loadDatos(View view) {
		// Empties the view/model pairs, because every row below registers itself again as it is
		// built.
		mImplicados.clear();
		Visita visita = getVisita();
		Intervencion intervencion = visita.getIntervencion();
		Expediente expediente = intervencion.getExpediente();
		String campoTituloStr;
		// Generic reports take their title from the intervention's own type description. Other
		// types look up a string resource named intervencion_tipo_ plus the enum name.
		if (intervencion.getTipo() == TipoIntervencion.INFORME_GENERICO)
			campoTituloStr = intervencion.getOtrasIntervenciones().getDescripcionTipoIntervencion();
		else
			campoTituloStr = FormularioHelper.getString(getResources(), "intervencion_tipo_" + intervencion.getTipo().name());
		// The intervention code is appended in parentheses. For example, the title "Informe" with
		// code 123 becomes "Informe (123)".
		campoTituloStr += " (" + intervencion.getCodigoIntervencion() + ")";		
		campoTitulo.setText(campoTituloStr);
		
		// Ponemos la compañía cliente
		String companiaClienteValor;
		// The company name shows only when the expediente is flagged as a company one and has a
		// compania. Otherwise the client alias shows, and its label switches to the client
		// wording; with no client either, the unknown-value string shows.
		if (!expediente.isEsCompania() || expediente.getCompania() == null) {
			if (expediente.getCliente() != null) {
				companiaClienteValor = expediente.getCliente().getAlias();
				// findViewById can return null, so the label is relabelled only when it is found.
				TextView etiqueta = (TextView)view.findViewById(R.id.etiquetaIntervencionCompaniaCliente);
				if (etiqueta != null)
					etiqueta.setText(getString(R.string.tab_datos_intervencion_cliente));
			} else {
				companiaClienteValor = getString(R.string.valor_desconocido);				
			}
		} else {
			companiaClienteValor = expediente.getCompania().getNombre();			
		}
		campoCompaniaCliente.setText(companiaClienteValor);
		
		// Shared placeholder for a blank encargo code and a blank siniestro code further down.
		final String vacio = getString(R.string.valor_desconocido);
		// isNotBlank treats null, empty and whitespace-only codes alike, and all of them show the
		// placeholder.
		String campoCodigoEncargoStr = StringUtils.isNotBlank(intervencion.getCodigoEncargo()) ? intervencion.getCodigoEncargo() : vacio;
		campoCodigoEncargo.setText(campoCodigoEncargoStr);
		
		// With no encargo date the label keeps its layout text. getHayHoraEncargo chooses the
		// format with time or the one without.
		if (intervencion.getFechaEncargo() != null) {
			if (intervencion.getHayHoraEncargo())
				campoFechaEncargo.setText(Constantes.FORMATER_FECHA_TEXTUAL.format(intervencion.getFechaEncargo().getTime()));
			else 
				campoFechaEncargo.setText(Constantes.FORMATER_FECHA_SINHORA.format(intervencion.getFechaEncargo().getTime()));
		}
		// The claim date is shown without time. The label is left untouched when there is no
		// siniestro or it has no date.
		final Siniestro siniestro = intervencion.getExpediente().getSiniestro();
		if (siniestro != null && siniestro.getFecha() != null) {
			campoFechaSiniestro.setText(Constantes.FORMATER_FECHA_SINHORA.format(siniestro.getFecha().getTime()));
		}
		
		// Shows the intervention's featured photo, or the sin_foto drawable when there is none.
		// Only a real photo gets a click listener.
		final AsyncImageView imageView = (AsyncImageView)view.findViewById(R.id.preview_image_item);
		final Fotografia foto = visita.getIntervencion().getFotoDestacada();
	
		if (foto != null) {
			// Attaches this visit's intervention to the photo's own visit, which changes that
			// model object. The photo visit's id then chooses the images folder.
			Visita visitaFoto = foto.getVisita();
			visitaFoto.setIntervencion(visita.getIntervencion());
			// The local copy is the images folder for the photo's visit id joined with the stored
			// file name.
			final File rutaArquivo = new File(RutasHelper.getRutaImagenes(view.getContext(), visitaFoto.getId()), foto.getNombreArchivo());
			
			// Obtemos a URL da foto
			String urlFotografiaNoSite;
			// A photo with a null id gets no remote URL. urlFinal then stays null, and only a
			// local file can be shown.
			if (foto.getId() != null)
				urlFotografiaNoSite = HttpClient.getAbsoluteUrl(Constantes.fotoRelativeUrl(foto));
			else
				urlFotografiaNoSite = null;
			// Autenticamos a URL se existe
			String urlFinal;
			// Authentication parameters taken from the host activity's credentials are added to
			// the URL. The cast requires that host to be a VisitasActivity.
			if (urlFotografiaNoSite == null)
				urlFinal = null;
			else
				urlFinal = HttpClient.addParametrosAutenticacionToUrl(urlFotografiaNoSite, 
					((VisitasActivity)getActivity()).getDatosAutenticacion());
			
			// A local file takes priority over the network. If it exists it is decoded at reduced
			// size; otherwise the view loads urlFinal, which may be null.
			if (rutaArquivo.exists()) {
				// Target width and height for decodeFile, keeping the preview bitmap small.
				final int REQUIRED_SIZE = 70;
				imageView.setImage(new SmartImage() {
					
					// Decoding runs when the image view asks for the bitmap, not here. A file that
					// is missing by then is logged and yields null instead of throwing.
					@Override
					public Bitmap getBitmap(Context context) {
						try {
							return FormularioHelper.decodeFile(rutaArquivo, REQUIRED_SIZE, REQUIRED_SIZE);
						} catch (FileNotFoundException e) {
							Log.e("GABI", "getView(): Arquivo non atopado co nome '" + rutaArquivo.getAbsolutePath() + "'", e);
							return null;
						}
					}
				});
			}
			else {
				imageView.setImageUrl(urlFinal);
			}
			
			// Effectively final copy, so the click listener can capture the authenticated URL.
			final String url = urlFinal;
			// Cargamos en OnClick 
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The date and description are read when the user clicks, so changes made to
					// the photo model after loading still show in the dialog.
					String fecha;
					if (foto.getFecha() != null)
						 fecha = Constantes.FORMATER_FECHA_TEXTUAL.format(foto.getFecha().getTime());
					else
						fecha = null;
					String descripcion = foto.getDescripcion();
					// Gives VerFotoDialog both the local path and the remote URL, so it has either
					// source available.
					VerFotoDialog.newInstance(imageView.getContext(), -1, rutaArquivo, fecha, descripcion, url, true);
				}
			});

		} else {
			imageView.setImageResource(R.drawable.sin_foto);
		}
		
		// A missing perito principal or intervention responsable shows the unknown-value string
		// instead of a name.
		Personal responsableExpediente = expediente.getPeritoPrincipal();
		Personal responsableIntervencion = intervencion.getResponsable();
		campoResponsableExpediente.setText((responsableExpediente != null) ? responsableExpediente.getNombreMostrar() : getString(R.string.valor_desconocido));
		campoResponsableIntervencion.setText((responsableIntervencion != null) ? responsableIntervencion.getNombreMostrar() : getString(R.string.valor_desconocido));
		
		// With no first-contact date neither picker is set. The time picker gets the same Calendar
		// only when a time was recorded, and null otherwise.
		if (intervencion.getFechaPrimerContacto() != null) {
			campoFechaPrimerContacto.setValor(intervencion.getFechaPrimerContacto());
			if (intervencion.getHayHoraPrimerContacto())
				campoHoraPrimerContacto.setValor(intervencion.getFechaPrimerContacto());
			else
				campoHoraPrimerContacto.setValor(null);
		}
		
		FormularioHelper.cubrirTexto(campoObservacionesIntervencion, intervencion.getObservaciones());
		
		// Cargar observacins confidenciais
		long gabineteId = visitasActivity.getDatosAutenticacion().getGabineteId();
		// When the user's gabinete owns the expediente, the notes come from the intervention.
		// Otherwise each traslado received by that gabinete is applied in turn, and with no match
		// the field keeps its layout content.
		if (gabineteId == intervencion.getExpediente().getGabinete().getId()) {
			FormularioHelper.cubrirTexto(campoObservacionesConfidenciales, intervencion.getObservacionesConfidencial());
		} else {
			for (Traslado traslado: intervencion.getTraslados()) {
				if (traslado.getGabineteRecibe().getId() == gabineteId) {
					FormularioHelper.cubrirTexto(campoObservacionesConfidenciales, traslado.getObservacionesConfidencial());
				}
			}
		}
		campoObservacionesConfidenciales.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) { }
		});			
		// Avisamos de que hai observacins confidenciais
		if (campoObservacionesConfidenciales.getText().length() > 0) {
			// The label reflects only the text loaded here. Later typing changes it when the field
			// is next hidden.
			botonObservacionesConfidenciales.setText(getString(R.string.obs_confidenciales_mostrar_editar));
		} else {
			botonObservacionesConfidenciales.setText(getString(R.string.obs_confidenciales_mostrar_vacio));
		}
		botonObservacionesConfidenciales.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Showing the field switches the label to the hide text. Hiding it checks the text
				// again, so the label reflects edits made while it was visible.
				if (campoObservacionesConfidenciales.getVisibility() == View.GONE) {
					campoObservacionesConfidenciales.setVisibility(View.VISIBLE);
					botonObservacionesConfidenciales.setText(getString(R.string.obs_confidenciales_ocultar));
				} else {
					campoObservacionesConfidenciales.setVisibility(View.GONE);
					if (campoObservacionesConfidenciales.getText().length() > 0)
						botonObservacionesConfidenciales.setText(getString(R.string.obs_confidenciales_mostrar_editar));
					else
						botonObservacionesConfidenciales.setText(getString(R.string.obs_confidenciales_mostrar_vacio));
				}
			}
		});		
		
		// The whole claim block is hidden when the expediente has no Siniestro, so its fields are
		// never filled.
		View bloqueSiniestro = view.findViewById(R.id.bloqueSiniestro);
		final Siniestro mSiniestro = expediente.getSiniestro();
		if (mSiniestro == null) {
			bloqueSiniestro.setVisibility(View.GONE);
		} else {
			String campoSiniestroCodigoValor = mSiniestro.getCodigo();
			campoSiniestroCodigoValor = StringUtils.isNotBlank(campoSiniestroCodigoValor) ? campoSiniestroCodigoValor : vacio;
			campoSiniestroCodigo.setText(campoSiniestroCodigoValor);
			
			// The description is set even when it is null. gardarFormulario writes this field back
			// when a Siniestro exists.
			campoSiniestroDescripcion.setText(mSiniestro.getDescripcion());
			
			// The handler reads and writes the Siniestro's Direccion directly, so setting or
			// deleting an address in the dialog changes the model without waiting for the save.
			DireccionDialog.inicializarBloqueDireccion(bloqueSiniestro, new DireccionDialog.DireccionHandler() {
				@Override
				public void onDireccionSet(Direccion direccion) {
					mSiniestro.setDireccion(direccion);
				}

				@Override
				public void onDireccionDelete() {
					mSiniestro.setDireccion(null);
				}

				@Override
				public Direccion getDireccion() {
					return mSiniestro.getDireccion();
				}
			});
			
		}
		
		// Both appraisal blocks start hidden. At most one is shown, chosen by what the
		// intervention type appraises.
		View bloquePeritarRiesgo = view.findViewById(R.id.bloquePeritarRiesgo);
		View bloquePeritarTaller = view.findViewById(R.id.bloquePeritarTaller);
		bloquePeritarRiesgo.setVisibility(View.GONE);
		bloquePeritarTaller.setVisibility(View.GONE);
		
		// For RIESGO, the implicado of the intervention's riesgo fills bloquePeritarRiesgo.
		// peritarAsegurado is true when that implicado has the asegurado's id, and it only changes
		// the title suffix.
		if (TipoIntervencion.ObjetoPerita.RIESGO == intervencion.getTipo().getObjetoPerita()) {
			if (intervencion.getRiesgo() != null) {
				
				// Verificamos se o riesgo a peritar é o do asegurado
				boolean peritarAsegurado = expediente.getAsegurado() != null 
										&& expediente.getAsegurado().getId().equals(intervencion.getRiesgo().getImplicado().getId());
				
				// Peritamos o implicado relativo ao riesgo
				inicializarDatosRiesgoPeritar(bloquePeritarRiesgo, intervencion.getRiesgo().getImplicado(), peritarAsegurado);
			} else {
				// A missing riesgo is only logged, and the riesgo block stays hidden.
				Log.e("MODEL", "Se debe peritar un 'Riesgo' pero no se ha indicado uno. Ignorando...");
			}
		}
		else if (TipoIntervencion.ObjetoPerita.TALLER ==  intervencion.getTipo().getObjetoPerita()) {
			// For TALLER, both otrasIntervenciones and its taller are needed. The taller is shown
			// read-only.
			if (intervencion.getOtrasIntervenciones() != null && intervencion.getOtrasIntervenciones().getTaller() != null) {
				inicializarDatosTallerPeritar(bloquePeritarTaller, intervencion);
			} else {
				Log.e("MODEL", "Se debe peritar un 'Taller' pero no se ha indicado uno. Ignorando...");
			}
		} else { // Peritación en lugar
			intervencion.getPeritaLugar();
		}
		
		// Engadimos o asegurado se non é o que se perita
		if (expediente.getAsegurado() != null && mostrarImplicado(intervencion, expediente.getAsegurado())) {
			// The asegurado gets its own row whenever mostrarImplicado allows it, which includes
			// any intervention without a riesgo. Passing true gives the row the asegurado suffix.
			View aseguradoNoPerita = getActivity().getLayoutInflater().inflate(R.layout.util_datos_objeto_peritar_riesgo, null);
			mListaOtrosImplicados.addView(aseguradoNoPerita);
			inicializarDatosRiesgoPeritar(aseguradoNoPerita, expediente.getAsegurado(), true);
		}
		
		// Engadimos os implicados que non se peritan
		if (expediente.getImplicados() != null && expediente.getImplicados().size() > 0) {
			// The same filter applies to each implicado. The appraised one is already in
			// bloquePeritarRiesgo and would otherwise appear and register twice.
			for (Implicado implicado: expediente.getImplicados()) {
				
				if (mostrarImplicado(intervencion, implicado) ) {
					// The row is inflated with no parent and then added to the table by hand,
					// before it is filled.
					View implicadoNoPerita = getActivity().getLayoutInflater().inflate(R.layout.util_datos_objeto_peritar_riesgo, null);
					mListaOtrosImplicados.addView(implicadoNoPerita);
					inicializarDatosRiesgoPeritar(implicadoNoPerita, implicado, false);
				}
			}
		}
		
		// Engadir implicados
		addImplicadoVehiculo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relanzamos o método para crear un implicado de tipo AUTO
				addImplicado(Riesgo.Tipo.AUTO);
			}
		});
		addImplicadoConstruccion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relanzamos o método para crear un implicado de tipo CONSTRUCCION
				addImplicado(Riesgo.Tipo.CONSTRUCCION);
			}
		});

		// The intervention's communications are split into pending and processed lists. As a side
		// effect, the split shows the urgent banner.
		Pair<List<Comunicacion>, List<Comunicacion>> comunicacionesPair = clasificarComunicaciones(ComunicacionesService.obtenerComunicaciones(visita.getIntervencion().getId(), getContext()));
		List<Comunicacion> pendientes = comunicacionesPair.first;
		List<Comunicacion> historicos = comunicacionesPair.second;

		// Creamos los bloques de comunicaciones
		crearTablaComunicaciones(pendientes, contenedorComunicacionesPendientes);
		crearTablaComunicaciones(historicos, contenedorComunicacionesHistorico);

		// Toggles the history table and then scrolls to the bottom.
		mostrarHistoricoComunicaciones.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Toggle visibilidad
				int visible = contenedorComunicacionesHistorico.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;;
				contenedorComunicacionesHistorico.setVisibility(visible);

				// Double driblin para hacer scrollDown en el scrollView
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);;
					}
				});
			}
		});
	}

	/**
	 * Divide una lista de comunicaciones en dos listas, una con las comunicaciones pendientes y otra con
	 * las comunicaciones ya gestionadas
	 */
	private Pair<List<Comunicacion>, List<Comunicacion>> clasificarComunicaciones(List<Comunicacion> comunicaciones) {

		// A null input yields two empty lists. A processed communication goes to history whatever
		// its urgency, and each list keeps the input order.
		List<Comunicacion> pendientes = new ArrayList<>();
		List<Comunicacion> historicos = new ArrayList<>();

		if (comunicaciones != null) {
			for (Comunicacion c : comunicaciones) {
				if (c.isProcesada()) {
					historicos.add(c);
				} else {
					pendientes.add(c);

					// The banner is made visible only by a pending urgent communication and is
					// never set back to gone here.
					if (c.isUrgente()) {
						algunaComunicacionUrgente.setVisibility(View.VISIBLE);
					}
				}

			}
		}
		return new Pair<>(pendientes, historicos);
	}


	/**
	 * Crea una tabla con la lista de comunicaciones. Si, la lista viene vacía, muestra un mensaje de que está vacía.
	 *
	 * @param contenedor dónde poner la tabla
	 */
	private void crearTablaComunicaciones(List<Comunicacion> comunicaciones, ViewGroup contenedor) {

		// Creamos la tabla
		View tablaComunicacionesContainer = getActivity().getLayoutInflater().inflate(R.layout.tabla_comunicacion, null);
		// Rows go into the TableLayout found inside the inflated tabla_comunicacion view, and that
		// TableLayout is what gets added to contenedor.
		TableLayout tablaComunicaciones = (TableLayout) tablaComunicacionesContainer.findViewById(R.id.tabla_comunicaciones);


		// An empty list adds a centered, full-width message at text size 17 (in sp), and the loop
		// below then adds no rows.
		if (comunicaciones.isEmpty()) {
			// Creamos el mensaje de comunicaciones vacía
			TextView tableEmptyTextView = new TextView(getContext());
			tableEmptyTextView.setText(getString(R.string.comunicaciones_vacias));
			tableEmptyTextView.setLayoutParams(contenedor.getLayoutParams());
			tableEmptyTextView.setTextSize(17);
			tableEmptyTextView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			tableEmptyTextView.setGravity(Gravity.CENTER);

			tablaComunicaciones.addView(tableEmptyTextView);
		}

		// Rellenamos la tabla
		for (Comunicacion comunicacion : comunicaciones) {

			TableRow row = (TableRow) getActivity().getLayoutInflater().inflate(R.layout.comunicacion_row, null);

			// The urgent icon shows only on urgent communications that are not processed, so
			// history rows never show it. INVISIBLE keeps the column's space.
			int urgenteVisibility = comunicacion.isUrgente() && !comunicacion.isProcesada() ? View.VISIBLE : View.INVISIBLE;
			row.findViewById(R.id.urgente).setVisibility(urgenteVisibility);
			((TextView) row.findViewById(R.id.fecha)).setText(FormularioHelper.formatFechaHora(comunicacion.getFecha()));
			try {
				// The type label is the string resource named tipo_comunicacion_ plus the type.
				// getIdentifier returns 0 when no such resource exists, and setText(0) then throws
				// NotFoundException, which is caught, so the cell keeps its layout text.
				int tipoId = getResources().getIdentifier("tipo_comunicacion_" + comunicacion.getTipo(), "string", getContext().getPackageName());
				((TextView) row.findViewById(R.id.tipo)).setText(tipoId);
			} catch (Resources.NotFoundException e) {
			}
			((TextView) row.findViewById(R.id.detalles)).setText(comunicacion.getResumen());
			// Rows are added in list order, after the optional empty message.
			tablaComunicaciones.addView(row);
		}

		// Only the table is added. The row views stay owned by it.
		contenedor.addView(tablaComunicaciones);
	}

	/**
	 * Determina se hai que mostrar o campo implicado.
	 * Non se mostra o implicado do riesgo que se está a peritar.
	 */
	private boolean mostrarImplicado(Intervencion intervencion, Implicado implicado) {
		// Returns true when the intervention has no riesgo, or when the ids differ as long values.
		// For example, implicado 7 against riesgo implicado 7 returns false and hides the row.
		return intervencion.getRiesgo() == null || implicado.getId().longValue() != intervencion.getRiesgo().getImplicado().getId().longValue();
	}
	
	/**
	 * Creates an unsaved implicado, gives it a unique negative id, and appends a row for it that
	 * the user can delete.
	 */
	private void addImplicado(Riesgo.Tipo tipoImplicado) {
		// Engadimos un novo implicado. O ID será o menor cuantificable menos 1
		Implicado implicado = new Implicado();
		// Every new implicado gets a fresh Riesgo of the chosen type, because
		// inicializarDatosRiesgoPeritar skips implicados without a riesgo and would build no row.
		implicado.setRiesgo(new Riesgo());
		implicado.getRiesgo().setTipo(tipoImplicado);
		// Non poñemos o lugar a peritar a fines de deseñar a IU. Poren, en caso de ser un implicado de tipo auto o NO por defecto ten que ser en taller.
		implicado.getRiesgo().setEnLugar(tipoImplicado != Riesgo.Tipo.AUTO);
		 
		// The new id is one below the lowest id among the shown rows, and -1 when none is
		// negative. With ids 5, -1 and -3, the loop goes -1 to -2 and then -2 to -4, giving -4.
		// Negative ids mark rows that addImplicado created.
		long masPequeno = -1l;
		for (Pair<View, Implicado> par: mImplicados) {
			if (par.second.getId() <= masPequeno)
				masPequeno = par.second.getId()-1l;
		}
		implicado.setId(masPequeno);
				
		// Engadir esta linha
		View implicadoNuevoView = getActivity().getLayoutInflater().inflate(R.layout.util_datos_objeto_peritar_riesgo, null);
		// The row is appended after every existing row and registered when it is filled.
		mListaOtrosImplicados.addView(implicadoNuevoView);
		inicializarDatosRiesgoPeritar(implicadoNuevoView, implicado, false);
	}
	
	/**
	 * Fills one implicado row and registers it for saving. It does nothing when the view, the
	 * implicado or its riesgo is null, and such implicados then have no row, so guardarImplicados
	 * drops them from the expediente.
	 */
	private void inicializarDatosRiesgoPeritar(final View viewImplicado, final Implicado implicado, boolean peritarAsegurado) {
		if (viewImplicado == null || implicado == null || implicado.getRiesgo() == null)
			return;
		// Needed for bloquePeritarRiesgo, which loadDatos hides before calling this.
		viewImplicado.setVisibility(View.VISIBLE);
		
		// Engadir ao array de referencias a implicados
		mImplicados.add(new Pair<View, Implicado>(viewImplicado, implicado));
		
		Spinner spinnerTipoImplicado = (Spinner)viewImplicado.findViewById(R.id.campoImplicadoTipo);
		FormularioHelper.cubrirSpinner(spinnerTipoImplicado, Implicado.Tipo.values(), true, implicado.getTipo(), "tab_datos_intervencion_implicado_tipo_");
		
		TextView campoImplicadoNombre = (TextView)viewImplicado.findViewById(R.id.campoImplicadoNombre);
		FormularioHelper.cubrirTexto(campoImplicadoNombre, implicado.getRazonSocial());
		
		TextView campoImplicadoNif = (TextView)viewImplicado.findViewById(R.id.campoImplicadoNif);
		FormularioHelper.cubrirTexto(campoImplicadoNif, implicado.getNif());
		
		Spinner spinnerImplicadoTipoPropietario = (Spinner)viewImplicado.findViewById(R.id.campoImplicadoTipoPropietario);
		FormularioHelper.cubrirSpinner(spinnerImplicadoTipoPropietario, TipoEntidad.values(), true, implicado.getTipoEntidad(), "tab_datos_intervencion_implicado_tipo_propietario_");
		
		TextView campoImplicadoTelefono = (TextView)viewImplicado.findViewById(R.id.campoImplicadoTelefono);
		TextView campoImplicadoEmail = (TextView)viewImplicado.findViewById(R.id.campoImplicadoEmail);
		TextView campoImplicadoIBAN = (TextView)viewImplicado.findViewById(R.id.campoImplicadoIBAN);
		// Phone and email stay null when the implicado has no Contacto. actualizarImplicado
		// creates one on save.
		String telefono = null;
		String email = null;
		if (implicado.getContacto() != null) {
			telefono = implicado.getContacto().getTelefono();
			email = implicado.getContacto().getEmail();
		}
		String iban = implicado.getIban();
		FormularioHelper.cubrirTexto(campoImplicadoTelefono, telefono);
		FormularioHelper.cubrirTexto(campoImplicadoEmail, email);
		FormularioHelper.cubrirTexto(campoImplicadoIBAN, iban);
		
		TextView campoImplicadoDireccion = (TextView)viewImplicado.findViewById(R.id.campoImplicadoDireccion);
		FormularioHelper.cubrirTexto(campoImplicadoDireccion, implicado.getDireccion());
		
		CompaniaSpinner spinnerImplicadoCompania = (CompaniaSpinner)viewImplicado.findViewById(R.id.campoImplicadoCompania);
		spinnerImplicadoCompania.setValor(implicado.getCompania());
		// The company list is fetched from the local database each time a row is built.
		spinnerImplicadoCompania.setCompanias((ArrayList<Compania>)visitasActivity.getTabletService().getEntornoDb().findAllCompanias());
		
		TextView campoImplicadoPoliza = (TextView)viewImplicado.findViewById(R.id.campoImplicadoPoliza);
		FormularioHelper.cubrirTexto(campoImplicadoPoliza, implicado.getPoliza());
		
		TextView campoImplicadoTipoPoliza = (TextView)viewImplicado.findViewById(R.id.campoImplicadoTipoPoliza);
		FormularioHelper.cubrirTexto(campoImplicadoTipoPoliza, implicado.getTipoPoliza());
		
		FechaSpinner campoImplicadoContratacion = (FechaSpinner)viewImplicado.findViewById(R.id.campoImplicadoContratacion);
		campoImplicadoContratacion.setValor(implicado.getFechaContratacion());
		
		FechaSpinner campoImplicadoVencimiento = (FechaSpinner)viewImplicado.findViewById(R.id.campoImplicadoVencimiento);
		campoImplicadoVencimiento.setValor(implicado.getFechaVencimiento());
		
		TextView campoImplicadoObservaciones = (TextView)viewImplicado.findViewById(R.id.campoImplicadoObservaciones);
		FormularioHelper.cubrirTexto(campoImplicadoObservaciones, implicado.getObservaciones());
		
		// Sección de riesgo
		final Riesgo implicadoRiesgo = implicado.getRiesgo();
		// Both riesgo blocks are hidden first, and only the one matching the riesgo type is filled
		// and shown.
		final View bloqueRiesgoVehiculo 		= viewImplicado.findViewById(R.id.bloqueRiesgoVehiculo);
		final View bloqueRiesgoConstruccion 	= viewImplicado.findViewById(R.id.bloqueRiesgoConstruccion);
		// Ocúltanse por defecto; móstrase só o do tipo de riesgo indicado
		bloqueRiesgoVehiculo.setVisibility(View.GONE);
		bloqueRiesgoConstruccion.setVisibility(View.GONE);

		// Stays null when the riesgo type is null or is neither AUTO nor CONSTRUCCION. Such rows
		// get no delete handling.
		Button botonEliminar = null;
		if (implicadoRiesgo.getTipo() != null) {
			switch (implicadoRiesgo.getTipo()) {
			case AUTO:
				TextView tipoImplicado = (TextView) bloqueRiesgoVehiculo.findViewById(R.id.tipoImplicado);
                // The suffix depends on peritarAsegurado and is appended to the title text the
                // layout gives this row. The CONSTRUCCION case below uses the feminine forms.
                tipoImplicado.setText(tipoImplicado.getText().toString() + " "  + (peritarAsegurado ? "asegurado" : "implicado"));
				inicializarDatosRiesgoVehiculo(bloqueRiesgoVehiculo, implicadoRiesgo);
				botonEliminar = (Button) bloqueRiesgoVehiculo.findViewById(R.id.delImplicado);
				break;
			case CONSTRUCCION:
                TextView tipoImplicadoc = (TextView) bloqueRiesgoConstruccion.findViewById(R.id.tipoImplicado);
                tipoImplicadoc.setText(tipoImplicadoc.getText().toString() + " "  + (peritarAsegurado ? "asegurada" : "implicada"));
				inicializarDatosRiesgoConstruccion(bloqueRiesgoConstruccion, implicadoRiesgo);
				botonEliminar = (Button) bloqueRiesgoConstruccion.findViewById(R.id.delImplicado);
				break;
			default:
				break;
			}
		}
			
		// Engadir botón de eliminado (visibilizado ou non en función do ID do implicado)
		if (botonEliminar != null) {
			// Only rows with a negative id, which addImplicado creates, can be deleted. Rows
			// loaded with stored ids hide the button.
			if (implicado.getId() < 0l) {
				botonEliminar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Creamos un diálogo para confirmar o borrado do implicado
						DialogManager.dialogoConfirmarEliminar(getActivity(), 
								R.string.tab_datos_otros_implicados_del_titulo,
								R.string.tab_datos_otros_implicados_del_msg_confirmar)
								.setPositiveButton(getActivity().getText(R.string.tab_datos_otros_implicados_del), 
								new DialogInterface.OnClickListener() {						
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Eliminamos o implicado da lista de implicados
								for (Iterator<Pair<View, Implicado>> it = mImplicados.iterator(); it.hasNext(); ) {
									Pair<View, Implicado> par = it.next(); 
									if (par.second.getId().equals(implicado.getId())) {
										it.remove();
										break;
									}
								}
								// Eliminamos a linha asociada da táboa
								mListaOtrosImplicados.removeView(viewImplicado);
							}
						}).create().show();
					}
				});		
			
				// Deletion removes the pair and the table row. The model object was never in the
				// expediente list, so guardarImplicados simply never sees it.
				botonEliminar.setVisibility(View.VISIBLE);
			} else {
				botonEliminar.setVisibility(View.GONE);
			}			
		}
	}

	/**
	 * Fills and shows the vehicle block for one riesgo. Pickers take their choices from enums or
	 * the local database, and a chosen model can fill in the vehicle type and category.
	 */
	private void inicializarDatosRiesgoVehiculo(View bloqueRiesgoVehiculo, final Riesgo implicadoRiesgo) {
		if (bloqueRiesgoVehiculo == null || implicadoRiesgo == null)
			return;
		// Esconderase de xeito xeral, polo que agora deberiase facer visible
		bloqueRiesgoVehiculo.setVisibility(View.VISIBLE);
		
		final Spinner spTipoVehiculo = (Spinner)bloqueRiesgoVehiculo.findViewById(R.id.tipoVehiculo);
		// The same helper as the other spinners, with enum values and a prefix string for the
		// option labels.
		FormularioHelper.cubrirSpinner(spTipoVehiculo, TipoVehiculo.values(), true, implicadoRiesgo.getTipoVehiculo(), "TipoVehiculo.");
		
		final Spinner spCategoria = (Spinner)bloqueRiesgoVehiculo.findViewById(R.id.campoCategoriaVehiculo);
		FormularioHelper.cubrirSpinner(spCategoria, Modelo.Categoria.values(), true, implicadoRiesgo.getCategoria(), "CategoriaVehiculo.");
		
		final ModeloSpinner spModelo = (ModeloSpinner)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoModelo);
		spModelo.setMarcas((ArrayList)visitasActivity.getTabletService().getEntornoDb().findAllMarcas());
		spModelo.setValor(implicadoRiesgo.getModelo());
		
		// When a model is chosen, its vehicle type and category fill their spinners only if those
		// sit at position 0 or have no selection (-1). A choice already made is never overridden.
		spModelo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Se o modelo ten tipo de vehículo ou categoría e aínda non se escolleron, selecciónanse
				Modelo modelo = (Modelo)spModelo.getSelectedItem();
				if (modelo != null) {
					if (modelo.getTipoVehiculo() != null && spTipoVehiculo.getSelectedItemPosition() <= 0)
						FormularioHelper.seleccionarSpinner(spTipoVehiculo, modelo.getTipoVehiculo());
					if (modelo.getCategoria() != null && spCategoria.getSelectedItemPosition() <= 0)
						FormularioHelper.seleccionarSpinner(spCategoria, modelo.getCategoria());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		EditText campoVehiculoVersion = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoVersion);
		campoVehiculoVersion.setText(implicadoRiesgo.getAcabado());
		
		EditText campoVehiculoMotor = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoMotor);
		campoVehiculoMotor.setText(implicadoRiesgo.getMotor());
		
		EditText campoVehiculoMatricula = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoMatricula);
		// The registration number field is filled with text forced to uppercase, and the bastidor
		// below is handled the same way.
		FormularioHelper.cubrirTextoForzarMayusculas(campoVehiculoMatricula, implicadoRiesgo.getMatricula());
		
		FechaSpinner campoVehiculoMatriculaFecha = (FechaSpinner)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoMatriculaFecha);
		// The registration date goes in and out as the riesgo's formatted value
		// (setValorFormateado and getValorFormateado), unlike the Calendar-based date pickers.
		campoVehiculoMatriculaFecha.setValorFormateado(implicadoRiesgo.getFechaMatriculacion());
		
		final EditText campoVehiculoBastidor = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoBastidor);
		final TextView contadorBastidor = (TextView) bloqueRiesgoVehiculo.findViewById(R.id.contadorBastidor);

		// Pie con la cantidad de caracteres
		campoVehiculoBastidor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows the current length. Lengths 17 and 0 use the normal label
				// colour, and any other length uses the warn colour; for example, 16 characters
				// show in warn.
				contadorBastidor.setText(String.valueOf(s.length()));

				if (s.length() == 17 || s.length() == 0) {
					// 0 caracteres también se da por válido
					contadorBastidor.setTextColor(getResources().getColor(R.color.etiqueta_campo));
				} else {
					contadorBastidor.setTextColor(getResources().getColor(R.color.warn));
				}
			}

			@Override
			public void afterTextChanged(Editable s) { }
		});

		// Filling after the watcher is attached lets the counter update from the loaded value,
		// since a TextView calls its watchers when its text is set.
		FormularioHelper.cubrirTextoForzarMayusculas(campoVehiculoBastidor, implicadoRiesgo.getBastidor());
		
		EditText campoVehiculoKilometros = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoKilometros);
		// Kilometres are filled as a decimal, while the manufacture year and the door count are
		// filled as integers.
		FormularioHelper.cubrirDecimal(campoVehiculoKilometros, implicadoRiesgo.getKilometros());
		
		EditText campoVehiculoAnoFabricacion = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoAnoFabricacion);
		FormularioHelper.cubrirEntero(campoVehiculoAnoFabricacion, implicadoRiesgo.getAnoFabricacion());
		
		EditText campoVehiculoPuertas = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoPuertas);
		FormularioHelper.cubrirEntero(campoVehiculoPuertas, implicadoRiesgo.getPuertas());
		
		EditText campoVehiculoColor = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoColor);
		campoVehiculoColor.setText(implicadoRiesgo.getColor());
		
		Spinner spinnerVehiculoGrupoVehiculos = (Spinner)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoGrupoVehiculos);
		FormularioHelper.cubrirSpinner(spinnerVehiculoGrupoVehiculos, Riesgo.TipoGrupoAuto.values(), true, implicadoRiesgo.getGrupoVehiculo(), "tab_datos_intervencion_vehiculo_grupo_");
		
		final RadioButton rbTaller 		= (RadioButton)bloqueRiesgoVehiculo.findViewById(R.id.rbTaller);
		final RadioButton rbLugar 		= (RadioButton)bloqueRiesgoVehiculo.findViewById(R.id.rbLugar);
		final View vwLugar 				= bloqueRiesgoVehiculo.findViewById(R.id.util_direccion);
		final View vwTaller 			= bloqueRiesgoVehiculo.findViewById(R.id.bloqueTaller);
		// Lugar shows the address block and hides the taller block, and taller does the reverse.
		// The log lines only trace which button was clicked.
		View.OnClickListener listenerTipoUbicacion = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Log.d("IU", "Clickead on " + v.getId());
				switch (v.getId()) {
				case R.id.rbLugar:
					vwLugar.setVisibility(View.VISIBLE);
					vwTaller.setVisibility(View.GONE);
					Log.d("IU", "Clickead on lugar!!!!");
					break;
				case R.id.rbTaller:
					vwLugar.setVisibility(View.GONE);
					vwTaller.setVisibility(View.VISIBLE);	
					Log.d("IU", "Clickead on taller!!!!");
					break;
				}
			}
		};
		rbTaller.setOnClickListener(listenerTipoUbicacion);
		rbLugar.setOnClickListener(listenerTipoUbicacion);
		
		// performClick checks the radio button and runs the listener, so the visible block matches
		// enLugar from the start. New AUTO implicados start on taller.
		if (implicadoRiesgo.getEnLugar())
			rbLugar.performClick();
		else
			rbTaller.performClick();
		
		// OnClick nos botns da dirección
		DireccionDialog.inicializarBloqueDireccion(bloqueRiesgoVehiculo, new DireccionDialog.DireccionHandler() {

			@Override
			public void onDireccionSet(Direccion direccion) {
				implicadoRiesgo.setDireccion(direccion);
			}

			@Override
			public void onDireccionDelete() {
				implicadoRiesgo.setDireccion(null);
			}

			@Override
			public Direccion getDireccion() {
				return implicadoRiesgo.getDireccion();
			}
			
		});		
		
		// The taller spinner keeps its value even while lugar is shown. actualizarImplicado reads
		// it only when rbTaller is checked.
		TallerSpinner spinnerTaller = (TallerSpinner)vwTaller.findViewById(R.id.campoUbicacionTaller);
		if (implicadoRiesgo.getTaller() != null)
			spinnerTaller.setValor(implicadoRiesgo.getTaller());
		// Talleres are loaded from the local database after any stored value is set.
		spinnerTaller.setTalleres((ArrayList<Taller>)visitasActivity.getTabletService().getEntornoDb().findAllTaller());

	}

	/**
	 * Fills and shows the construction block: the type from an enum, the surface as a decimal, the
	 * construction year as an integer, and the address through the shared dialog handler.
	 */
	private void inicializarDatosRiesgoConstruccion(View bloqueRiesgoConstruccion, final Riesgo implicadoRiesgo) {
		if (bloqueRiesgoConstruccion == null || implicadoRiesgo == null)
			return;
		// Esconderase de xeito xeral, polo que agora deberiase facer visible
		bloqueRiesgoConstruccion.setVisibility(View.VISIBLE);
		
		Spinner spinnerConstruccionTipo = (Spinner)bloqueRiesgoConstruccion.findViewById(R.id.campoConstruccionTipo);
		FormularioHelper.cubrirSpinner(spinnerConstruccionTipo, Riesgo.TipoConstruccion.values(), true, implicadoRiesgo.getTipoConstruccion(), "TipoConstruccion.");
		
		EditText campoConstruccionSuperficie = (EditText)bloqueRiesgoConstruccion.findViewById(R.id.campoConstruccionSuperficie);
		FormularioHelper.cubrirDecimal(campoConstruccionSuperficie, implicadoRiesgo.getSuperficie());
		
		EditText campoConstruccionAno = (EditText)bloqueRiesgoConstruccion.findViewById(R.id.campoConstruccionAno);
		FormularioHelper.cubrirEntero(campoConstruccionAno, implicadoRiesgo.getAnoConstruccion());

		// OnClick nos botns da dirección
		DireccionDialog.inicializarBloqueDireccion(bloqueRiesgoConstruccion, new DireccionDialog.DireccionHandler() {
			// As with vehicles and the siniestro, the dialog writes the Direccion straight into
			// the riesgo.
			@Override
			public void onDireccionSet(Direccion direccion) {
				implicadoRiesgo.setDireccion(direccion);
			}

			@Override
			public void onDireccionDelete() {
				implicadoRiesgo.setDireccion(null);
			}

			@Override
			public Direccion getDireccion() {
				return implicadoRiesgo.getDireccion();
			}
		});				
	}
	
	/**
	 * Shows a read-only summary of the appraised taller. It returns without showing anything when
	 * otrasIntervenciones or its taller is missing.
	 */
	private void inicializarDatosTallerPeritar(View bloquePeritarTaller, Intervencion intervencion) {
		if (bloquePeritarTaller == null || intervencion == null || intervencion.getOtrasIntervenciones() == null 
				|| intervencion.getOtrasIntervenciones().getTaller() == null)
			return;
		
		Taller taller = intervencion.getOtrasIntervenciones().getTaller();
		bloquePeritarTaller.setVisibility(View.VISIBLE);
		
		TextView campoTallerNombre = (TextView)bloquePeritarTaller.findViewById(R.id.campoTallerNombre);
		FormularioHelper.cubrirTexto(campoTallerNombre, taller.getNombre(), getActivity());
		
		TextView campoTallerContacto = (TextView)bloquePeritarTaller.findViewById(R.id.campoTallerContacto);	
		// A missing contacto passes a null phone to cubrirTexto, together with the activity.
		String telefono = taller.getContacto() != null ? taller.getContacto().getTelefono() : null;
		FormularioHelper.cubrirTexto(campoTallerContacto, telefono, getActivity());
		
		TextView campoTallerDireccion = (TextView)bloquePeritarTaller.findViewById(R.id.campoTallerDireccion);
		// The address text is the Direccion's toString, or null when there is none.
		String direccion = taller.getDireccion() != null ? taller.getDireccion().toString() : null;
		FormularioHelper.cubrirTexto(campoTallerDireccion, direccion, getActivity());		
	}	

	/**
	 * @see es.selrador.gabi.layout.expedientes.FormularioFragment#gardarFormulario()
	 */
	@Override
	protected boolean gardarFormulario() throws ValidacionException {
		// Copies the widget values into the visit's model objects and returns true once all of
		// them, implicados included, are written.
		Intervencion intervencion = getVisita().getIntervencion();
		// The description is copied only when a Siniestro exists, matching loadDatos, which
		// otherwise hides the block.
		if (intervencion.getExpediente().getSiniestro() != null && campoSiniestroDescripcion != null)
			intervencion.getExpediente().getSiniestro().setDescripcion(campoSiniestroDescripcion.getText().toString());
		intervencion.setObservaciones(FormularioHelper.leerTexto(campoObservacionesIntervencion));
		
		// The date is stored first, then the picked hour and minute are set on that same Calendar.
		// For example, day D with time 10:45 becomes D at 10:45 and sets hayHora to true. No time,
		// or no date, leaves hayHora false.
		intervencion.setFechaPrimerContacto(campoFechaPrimerContacto.getValor());
		Calendar hora = campoHoraPrimerContacto.getValor();
		if (hora != null && intervencion.getFechaPrimerContacto() != null) {
			Calendar fecha = intervencion.getFechaPrimerContacto();
			fecha.set(Calendar.HOUR_OF_DAY, hora.get(Calendar.HOUR_OF_DAY));
			fecha.set(Calendar.MINUTE, hora.get(Calendar.MINUTE));
			intervencion.setFechaPrimerContacto(fecha);
			intervencion.setHayHoraPrimerContacto(true);
		} else {
			intervencion.setHayHoraPrimerContacto(false);
		}
		
		// Gardar observaciones confidenciais
		long gabineteId = visitasActivity.getDatosAutenticacion().getGabineteId();
		// Se o expediente pertence ao mesmo gabinete ca o usuario, gardo directamente as observaciones confidenciais
		if (gabineteId == intervencion.getExpediente().getGabinete().getId()) {
			intervencion.setObservacionesConfidencial(FormularioHelper.leerTexto(campoObservacionesConfidenciales));
		} else {
			// Sinón, procuro o traslado para ese gabinete e gardo alí
			for (Traslado traslado: intervencion.getTraslados()) {
				// Every traslado received by the user's gabinete gets the same text. With no
				// match, the notes are not saved anywhere.
				if (traslado.getGabineteRecibe().getId() == gabineteId) {
					traslado.setObservacionesConfidencial(FormularioHelper.leerTexto(campoObservacionesConfidenciales));
				}
			}
		}
		
		// Implicados are saved last, after the intervention's own fields.
		guardarImplicados();
		
		return true;
	}
	
	private void guardarImplicados() {
		// A null list is replaced by an empty one, so the matching and the final clear and addAll
		// can run.
		Expediente expediente = getVisita().getIntervencion().getExpediente();
		if (expediente.getImplicados() == null)
			expediente.setImplicados(new ArrayList<Implicado>());
		
		List<Implicado> implicadosFinal = new ArrayList<Implicado>();
		// ID do asegurado, se o hai
		final Long companiaClienteId = expediente.getAsegurado() != null ? expediente.getAsegurado().getId() : null;
		// Rows are handled in display order. The asegurado row updates expediente.getAsegurado()
		// in place and is not added to the implicado list.
		for (Pair<View, Implicado> parImplicado: mImplicados) {
			// Se o implicado ten o mesmo ID ca o asegurado, actualízase o asegurado do expediente
			if ( parImplicado.second.getId().equals(companiaClienteId) ) {
				actualizarImplicado(parImplicado.first, expediente.getAsegurado());
			} else {
				// Obtenemos o probable implicado a actualizar
				Implicado implicado = null;
				// A matching stored implicado is taken out of the stored list. After the loop, the
				// list holds only stored implicados that have no row.
				for (Iterator<Implicado> it = expediente.getImplicados().iterator(); it.hasNext(); ) {
					Implicado implicadoBD = it.next(); 
					if (implicadoBD.getId().equals(parImplicado.second.getId())) {
						implicado = implicadoBD;
						// Borro o implicado para reengadilo ao final
						it.remove();
						break;
					}
				}
				
				// Se o implicado é novo
				if (implicado == null) {
					// With no stored match, as for a negative-id row from addImplicado, the row's
					// own object is kept and linked to the expediente.
					implicado = parImplicado.second;
					implicado.setExpediente(expediente);
				}
				
				actualizarImplicado(parImplicado.first, implicado);
				
				// The new implicado order follows the row order in mImplicados, not the stored
				// order.
				implicadosFinal.add(implicado);
			}
		}
		
		// Os implicados que quedan sen vista elimínanse
		for (Implicado otro: expediente.getImplicados()) {
			// The leftovers are only logged. The clear below drops them from the expediente.
			Log.d("MODEL", "Implicado " + otro.getId() + " borrado.");
		}
		// Clears and refills the same list instance rather than setting a new one, so any other
		// holder of that list sees the result.
		expediente.getImplicados().clear();
		expediente.getImplicados().addAll(implicadosFinal);
	}

	/**
	 * Reads one row's widgets into the given implicado, so the row's view and the implicado's
	 * riesgo type must match what inicializarDatosRiesgoPeritar built.
	 */
	private void actualizarImplicado(View viewImplicado, Implicado implicado) {
		View bloqueRiesgoVehiculo 		= viewImplicado.findViewById(R.id.bloqueRiesgoVehiculo);
		View bloqueRiesgoConstruccion	= viewImplicado.findViewById(R.id.bloqueRiesgoConstruccion);
		
		// Gardo os datos asociados na IU ao implicado
		Spinner campoImplicadoTipo = (Spinner)viewImplicado.findViewById(R.id.campoImplicadoTipo);
		implicado.setTipo((Implicado.Tipo)FormularioHelper.leerSpinner(campoImplicadoTipo));
		
		TextView campoImplicadoNombre = (TextView)viewImplicado.findViewById(R.id.campoImplicadoNombre);
		implicado.setRazonSocial(FormularioHelper.leerTexto(campoImplicadoNombre));
		
		TextView campoImplicadoNif = (TextView)viewImplicado.findViewById(R.id.campoImplicadoNif);
		implicado.setNif(FormularioHelper.leerTexto(campoImplicadoNif));
		
		Spinner campoImplicadoTipoPropietario = (Spinner)viewImplicado.findViewById(R.id.campoImplicadoTipoPropietario);
		implicado.setTipoEntidad((TipoEntidad)FormularioHelper.leerSpinner(campoImplicadoTipoPropietario));
		
		TextView campoImplicadoTelefono = (TextView)viewImplicado.findViewById(R.id.campoImplicadoTelefono);
		TextView campoImplicadoEmail = (TextView)viewImplicado.findViewById(R.id.campoImplicadoEmail);
		TextView campoImplicadoIBAN = (TextView)viewImplicado.findViewById(R.id.campoImplicadoIBAN);
		// A Contacto is created on demand, so the email and phone always have somewhere to go.
		if (implicado.getContacto() == null) {
			implicado.setContacto(new Contacto());
		}
		implicado.getContacto().setEmail(FormularioHelper.leerTexto(campoImplicadoEmail));
		implicado.getContacto().setTelefono(FormularioHelper.leerTexto(campoImplicadoTelefono));
		 
		implicado.setIban(FormularioHelper.leerTexto(campoImplicadoIBAN));
		
		TextView campoImplicadoDireccion = (TextView)viewImplicado.findViewById(R.id.campoImplicadoDireccion);
		implicado.setDireccion(FormularioHelper.leerTexto(campoImplicadoDireccion));
		
		CompaniaSpinner spinnerImplicadoCompania = (CompaniaSpinner)viewImplicado.findViewById(R.id.campoImplicadoCompania);
		// Stores the company spinner's selected item as is, which can be null when nothing is
		// selected.
		implicado.setCompania((Compania)spinnerImplicadoCompania.getSelectedItem());
		
		TextView campoImplicadoPoliza = (TextView)viewImplicado.findViewById(R.id.campoImplicadoPoliza);
		implicado.setPoliza(FormularioHelper.leerTexto(campoImplicadoPoliza));
		
		TextView campoImplicadoTipoPoliza = (TextView)viewImplicado.findViewById(R.id.campoImplicadoTipoPoliza);
		implicado.setTipoPoliza(FormularioHelper.leerTexto(campoImplicadoTipoPoliza));
		
		FechaSpinner campoImplicadoContratacion = (FechaSpinner)viewImplicado.findViewById(R.id.campoImplicadoContratacion);
		implicado.setFechaContratacion(campoImplicadoContratacion.getValor());
		
		FechaSpinner campoImplicadoVencimiento = (FechaSpinner)viewImplicado.findViewById(R.id.campoImplicadoVencimiento);
		implicado.setFechaVencimiento(campoImplicadoVencimiento.getValor());
		
		TextView campoImplicadoObservaciones = (TextView)viewImplicado.findViewById(R.id.campoImplicadoObservaciones);
		implicado.setObservaciones(FormularioHelper.leerTexto(campoImplicadoObservaciones));
		
		// Sección de riesgo
		Riesgo riesgo = implicado.getRiesgo();
		// Riesgo fields are read only from the block that matches the riesgo type. A null riesgo
		// is only logged.
		if (implicado.getRiesgo() != null) {
			if (implicado.getRiesgo().getTipo() == Riesgo.Tipo.AUTO) {
				// Fields that findViewById does not find are skipped, so the riesgo keeps its
				// earlier value for them. The spinners and the date picker are read without this
				// check.
				Spinner spinnerMarcaModelo = (Spinner) bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoModelo);
				if (spinnerMarcaModelo != null)
					riesgo.setModelo((Modelo) spinnerMarcaModelo.getSelectedItem());
				
				riesgo.setTipoVehiculo((TipoVehiculo)((Spinner)bloqueRiesgoVehiculo.findViewById(R.id.tipoVehiculo)).getSelectedItem());
				riesgo.setCategoria((Modelo.Categoria)((Spinner)bloqueRiesgoVehiculo.findViewById(R.id.campoCategoriaVehiculo)).getSelectedItem());
				
				EditText campoVehiculoVersion = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoVersion);
				if (campoVehiculoVersion != null)
					riesgo.setAcabado(campoVehiculoVersion.getText().toString());
				EditText campoVehiculoMotor = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoMotor);
				if (campoVehiculoMotor != null)
					riesgo.setMotor(campoVehiculoMotor.getText().toString());
				EditText campoVehiculoColor = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoColor);
				if (campoVehiculoColor != null)
					riesgo.setColor(campoVehiculoColor.getText().toString());
				EditText campoVehiculoPuertas = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoPuertas);
				if (campoVehiculoPuertas != null)
					riesgo.setPuertas(FormularioHelper.leerEntero(campoVehiculoPuertas));
				EditText campoVehiculoMatricula = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoMatricula);
				if (campoVehiculoMatricula != null)
					riesgo.setMatricula(campoVehiculoMatricula.getText().toString());
				FechaSpinner campoVehiculoMatriculaFecha = (FechaSpinner)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoMatriculaFecha);
				// Read as the formatted value, matching how loadDatos filled it.
				riesgo.setFechaMatriculacion(campoVehiculoMatriculaFecha.getValorFormateado());
				EditText campoVehiculoKilometros = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoKilometros);
				if (campoVehiculoKilometros != null)
					riesgo.setKilometros(FormularioHelper.leerDecimal(campoVehiculoKilometros));
				EditText campoVehiculoAnoFabricacion = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoAnoFabricacion);
				if (campoVehiculoAnoFabricacion != null)
					riesgo.setAnoFabricacion(FormularioHelper.leerEntero(campoVehiculoAnoFabricacion));
				EditText campoVehiculoBastidor = (EditText)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoBastidor);
				if (campoVehiculoBastidor != null)
					riesgo.setBastidor(campoVehiculoBastidor.getText().toString());
				riesgo.setGrupoVehiculo((Riesgo.TipoGrupoAuto)FormularioHelper.leerSpinner((Spinner)bloqueRiesgoVehiculo.findViewById(R.id.campoVehiculoGrupoVehiculos)));
	
				// With taller checked, the spinner's taller is saved, enLugar becomes false and
				// the direccion is cleared. With lugar checked, the taller is cleared and the
				// direccion keeps whatever the address dialog wrote.
				RadioButton rbTaller = (RadioButton)bloqueRiesgoVehiculo.findViewById(R.id.rbTaller);
				if (rbTaller.isChecked()) {
					riesgo.setTaller(((TallerSpinner)bloqueRiesgoVehiculo.findViewById(R.id.campoUbicacionTaller)).getValor());
					riesgo.setEnLugar(false);
					riesgo.setDireccion(null);
				} else {
					riesgo.setTaller(null);
					riesgo.setEnLugar(true);
				}
			} else if (implicado.getRiesgo().getTipo() == Riesgo.Tipo.CONSTRUCCION) {
				// Construction fields come from their spinner and numeric parsers, with no null
				// checks on the widgets.
				riesgo.setTipoConstruccion((Riesgo.TipoConstruccion)FormularioHelper.leerSpinner((Spinner)bloqueRiesgoConstruccion.findViewById(R.id.campoConstruccionTipo)));
				riesgo.setSuperficie(FormularioHelper.leerDecimal((EditText)bloqueRiesgoConstruccion.findViewById(R.id.campoConstruccionSuperficie)));
				riesgo.setAnoConstruccion(FormularioHelper.leerEntero((EditText)bloqueRiesgoConstruccion.findViewById(R.id.campoConstruccionAno)));				
			} else {
				// A riesgo of any other type saves no riesgo fields, but the implicado fields
				// above are already written.
				Log.e("MODEL", "No se ha indicado tipo de riesgo para el implicado");
			}
		} else {
			Log.e("IU", "Implicado con riesgo null...");
		}	
	}
}
