/*
 * Edits a postal address in a modal dialog. inicializarBloqueDireccion connects an embedded
 * address block's edit button to newInstance, which builds the dialog and fills the street,
 * postal-code and cascading province, municipality and locality spinners from ToponimosDb.
 * Choosing a province reloads the municipalities, choosing a municipality reloads the localities,
 * and the postal-code button reloads the provinces; each list is narrowed by the postal code when
 * it is not blank. Each dialog gets its own DireccionDialog instance holding the controls, context
 * and handler, and the static callbacks read them. OK passes a freshly built Direccion to the
 * handler, Delete calls onDireccionDelete, and Cancel only closes.
 */
package es.selrador.gabi.layout.expedientes;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.gabi.R;
import es.selrador.gabi.model.db.ToponimosDb;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DireccionDialog {

	/**
	 * Contract between the dialog and its owner: getDireccion supplies the value to show,
	 * onDireccionSet receives the address built when OK is pressed, and onDireccionDelete is
	 * called when Delete is pressed.
	 */
	public interface DireccionHandler {
		public Direccion getDireccion();
		public void onDireccionSet(Direccion direccion);
		public void onDireccionDelete();
	}

	// CONTROLES DE LA DIRECCIÓN

	private EditText etDireccion = null;
	private EditText etCodigoPostal = null;
	private Spinner	 spLocalidad = null;
	private Spinner	 spMunicipio = null;
	private Spinner	 spProvincia = null;	
	private ImageButton btUpdateByCP = null;

	/**
	 * Set only by newInstance, since the constructor is private; the spinner callbacks use this
	 * context for every ToponimosDb lookup.
	 */
	private Context context;
	private DireccionHandler mHandler;
	
	// ================================================================

	/**
	 * Inicializa un formulario incrustado con el título y la dirección actual
	 * el bloque de nombre util_direccion se incrusta con la etiqueta include y se inicializa
	 * con esta rutina
	 * @param view - view contenedora (el formulario) que alberga el bloque de dirección
	 * @param handler - objeto que gestiona la interacción del usuario y que implementa las
	 * tres operaciones que se pueden realizar contra la direccion: establecer, borrar y obtener
	 */
	public static void inicializarBloqueDireccion(final View view, final DireccionHandler handler) {
		// The container must include the util_direccion block with editarDireccion and
		// textoDireccion inside it, or the calls below fail on a null view.
		final View bloque = view.findViewById(R.id.util_direccion);
		final ImageButton button = (ImageButton) bloque.findViewById(R.id.editarDireccion);
		final TextView tvDireccion = (TextView) bloque.findViewById(R.id.textoDireccion);

		// establecemos el valor de la dirección obtenida
		if (handler.getDireccion() != null && handler.getDireccion().getCubierta()) {
			// Reached only when an address exists and getCubierta reports true; otherwise the text
			// view keeps whatever the layout gave it.
			tvDireccion.setText(handler.getDireccion().toString());
		}

		// Each click opens a new dialog with the handler's current address and wraps the handler
		// so the summary text is refreshed before the real handler is told.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// creamos una nueva instancia del dialogo e interceptamos los eventos para actualizar el texto
				DireccionDialog.newInstance(view.getContext(), handler.getDireccion(), new DireccionHandler() {
					@Override
					public void onDireccionSet(Direccion direccion) {
						// The dialog always builds a new object, but a null is still forwarded to
						// the real handler without touching the text.
						if(direccion != null) {
							tvDireccion.setText(direccion.toString());
						}
						handler.onDireccionSet(direccion);
					}

					@Override
					public void onDireccionDelete() {
						// After deletion the summary shows the comun_vacia text, not an empty
						// string.
						tvDireccion.setText(view.getContext().getText(R.string.comun_vacia));
						handler.onDireccionDelete();
					}

					@Override
					public Direccion getDireccion() {
						return handler.getDireccion();
					}

				});
			}
		});
	}

	// ================================================================

	private DireccionDialog() {
	}


	/**
	 * Returns nothing; the dialog is shown here and stays reachable through the listeners that
	 * capture box and dialog.
	 */
	public static void newInstance(final Context context, Direccion direccion,
								   DireccionHandler mHandler) {

		final DireccionDialog box = new DireccionDialog();

		box.context = context;
		box.mHandler = mHandler;

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.util_direccion_modal);
		dialog.setTitle(context.getString(R.string.direccion_modal_titulo));

		box.etDireccion = (EditText)dialog.findViewById(R.id.direccionDireccion);
		box.etCodigoPostal = (EditText)dialog.findViewById(R.id.direccionCP);
		box.spLocalidad = (Spinner)dialog.findViewById(R.id.direccionLocalidad);
		box.spMunicipio = (Spinner)dialog.findViewById(R.id.direccionMunicipio);
		box.spProvincia = (Spinner)dialog.findViewById(R.id.direccionProvincia);
		box.btUpdateByCP = (ImageButton)dialog.findViewById(R.id.btUpdateByCP);		

		// Pressing next from the street field goes to the postal code, and next from the postal
		// code goes back to the street, so focus cycles between the two text fields.
		box.etDireccion.setNextFocusDownId(box.etCodigoPostal.getId());
		box.etCodigoPostal.setNextFocusDownId(box.etDireccion.getId());

		// el gestor encargado de actualizar los municipios si cambia la provincia
		box.spProvincia.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Provincia provincia = (Provincia)parent.getSelectedItem();
				onProvinciaChanged(provincia, box);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				onProvinciaChanged(null, box);
			}
		});		

		// el gestor encargado de actualizar las localidades si cambia el municipio
		box.spMunicipio.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Municipio municipio = (Municipio)parent.getSelectedItem();
				onMunicipioChanged(municipio, box);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				onMunicipioChanged(null, box);
			}
		});		

		// el gestor encargado de la actualización del spinner de provincias al hacer click en el botón
		box.btUpdateByCP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The postal code is applied only when this button is pressed, not while typing,
				// and it directly refreshes only the province list.
				String codigoPostal = FormularioHelper.leerTexto(box.etCodigoPostal);
				onCodigoPostalChanged(codigoPostal, box);
			}
		});		


		// realizamos actualizaciones en cascada

		if(direccion == null) {
			// A missing address becomes an empty Direccion so the getters below can be read
			// without null checks; consolidar runs before any field is read.
			direccion = new Direccion();
		}
		direccion.consolidar();
		
		FormularioHelper.cubrirTexto(box.etDireccion, direccion.getDireccion());
		FormularioHelper.cubrirTexto(box.etCodigoPostal, direccion.getCodigoPostal());
		// At opening, provinces are the full list and municipalities are not filtered by postal
		// code. Because the listeners are already attached, a later selection event may rerun the
		// cascade, and getPrevSelected then keeps these values when their ids are still present.
		FormularioHelper.cubrirSpinnerTipado(box.spProvincia, true, ToponimosDb.findAllProvincias(context), direccion.getProvincia(), Provincia.class);

		Municipio municipio = direccion.getMunicipio();
		if (direccion.getProvincia() != null) {
			List<Municipio> municipios = ToponimosDb.findMunicipiosByProvincia(direccion.getProvincia(), context);
			FormularioHelper.cubrirSpinnerTipado(box.spMunicipio, true, municipios, municipio, Municipio.class);
		}

		Localidad localidad = direccion.getLocalidad();
		// Localities are loaded from the stored municipality, not from the spinner, and stay
		// unfilled when the address has none.
		if (municipio != null) {
			List<Localidad> localidades = ToponimosDb.findLocalidadesByMunicipio(municipio, context);
			FormularioHelper.cubrirSpinnerTipado(box.spLocalidad, true, localidades, localidad, Localidad.class);
		}		

		Button bCancel = (Button) dialog.findViewById(R.id.cancel);
		Button bOk = (Button) dialog.findViewById(R.id.ok);
		Button bDel = (Button) dialog.findViewById(R.id.del);

		bCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancelamos la operación
				dialog.dismiss();
			}
		});
		// OK reads the controls into a new Direccion, hands it to the handler and then closes; the
		// incoming address object is never modified.
		bOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// recuperamos la dirección y la establecemos
				box.mHandler.onDireccionSet(box.recuperarDireccion());
				dialog.dismiss();
			}
		});
		bDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// eliminamos la dirección
				box.mHandler.onDireccionDelete();
				dialog.dismiss();
			}
		}); 

		// no abrimos directamente el teclado
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Touching outside does not close the dialog, so it closes through its buttons or the back
		// key.
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
	}

	/**
	 * Keeps the hierarchy consistent: a municipality is stored only when a province is selected,
	 * and a locality only when a municipality is. For example, with a province but no municipality
	 * selected, the locality is stored as null whatever its spinner shows.
	 */
	private Direccion recuperarDireccion() {
		final Direccion direccion = new Direccion();
		direccion.setDireccion(FormularioHelper.leerTexto(etDireccion));
		direccion.setCodigoPostal(FormularioHelper.leerTexto(etCodigoPostal));
		direccion.setProvincia((Provincia)spProvincia.getSelectedItem());
		if (direccion.getProvincia() != null) {
			direccion.setMunicipio((Municipio)spMunicipio.getSelectedItem());
		} else {
			direccion.setMunicipio(null);
		}
		if (direccion.getMunicipio() != null) {
			direccion.setLocalidad((Localidad)spLocalidad.getSelectedItem());
		} else {
			direccion.setLocalidad(null);
		}
		return direccion;
	}	
	
	// ================================================================
	// CALLBACKS AL ACTUALIZAR LOS COMPONENTES SPINNER
	// ================================================================
	
	protected static void onProvinciaChanged(Provincia provincia, DireccionDialog dialog) {
		// Starting from an empty list means a null province leaves the municipality spinner empty.
		List<Municipio> municipios = new ArrayList<Municipio>();
		String codigoPostal = FormularioHelper.leerTexto(dialog.etCodigoPostal);
		
		if (provincia != null) {
			if(StringUtils.isNotBlank(codigoPostal)) {
				// With postal code 28001 and a province selected, only that province's
				// municipalities matching the code are offered.
				municipios = ToponimosDb.findMunicipiosByProvinciaAndCP(provincia, codigoPostal, dialog.context);
			} else {
				municipios = ToponimosDb.findMunicipiosByProvincia(provincia, dialog.context);
			}
		}
		Municipio municipioPreviamenteSeleccionado = getPrevSelected(municipios, (Municipio) dialog.spMunicipio.getSelectedItem());
		// Default selection: if exactly one municipality remains it is chosen automatically;
		// otherwise the previous choice is kept if its id is still in the list, and otherwise
		// nothing is selected.
		Municipio municipioDefecto = municipios.size() == 1 ? municipios.get(0) : municipioPreviamenteSeleccionado;
		FormularioHelper.cubrirSpinnerTipado(dialog.spMunicipio, true, municipios, municipioDefecto, Municipio.class);
	}

	protected static void onMunicipioChanged(Municipio municipio, DireccionDialog dialog) {
		// Same pattern as for provinces: a null municipality empties the localities, and a
		// non-blank postal code narrows them.
		List<Localidad> localidades = new ArrayList<Localidad>();
		String codigoPostal = FormularioHelper.leerTexto(dialog.etCodigoPostal);
		if(municipio != null) {
			
			if(StringUtils.isNotBlank(codigoPostal)) {
				localidades = ToponimosDb.findLocalidadesByMunicipioAndCP(municipio, codigoPostal, dialog.context);
			} else {
				localidades = ToponimosDb.findLocalidadesByMunicipio(municipio, dialog.context);
			}
		}
		Localidad localidadPreviamenteSeleccionada = getPrevSelected(localidades, (Localidad) dialog.spLocalidad.getSelectedItem());
		// One remaining locality is selected automatically; otherwise the previous one is kept by
		// id, or none.
		Localidad localidadDefecto = localidades.size() == 1 ? localidades.get(0) : localidadPreviamenteSeleccionada;
		FormularioHelper.cubrirSpinnerTipado(dialog.spLocalidad, true, localidades, localidadDefecto, Localidad.class);
	}

	protected static void onCodigoPostalChanged(String codigoPostal, DireccionDialog dialog) {
		List<Provincia> provincias = new ArrayList<Provincia>();
		// A blank postal code restores the full province list instead of emptying it.
		if (StringUtils.isNotBlank(codigoPostal)) {
			provincias = ToponimosDb.findProvinciasByCP(codigoPostal, dialog.context);
		} else {
			provincias = ToponimosDb.findAllProvincias(dialog.context);
		}
		Provincia provinciaPreviamenteSeleccionada = getPrevSelected(provincias, (Provincia) dialog.spProvincia.getSelectedItem());
		// If the code matches a single province it is selected; otherwise the earlier province is
		// kept when its id is still listed.
		Provincia provinciaDefecto = provincias.size() == 1 ? provincias.get(0) : provinciaPreviamenteSeleccionada;
		FormularioHelper.cubrirSpinnerTipado(dialog.spProvincia, true, provincias, provinciaDefecto, Provincia.class);
	}
	
	// ================================================================
	// FUNCIONES AUXILIARES PRIVADAS
	// ================================================================

	private static <T extends EntidadBasica> T getPrevSelected(List<T> nuevos, T previoo) {
		// Matches by id and returns the element from the new list, not the old object. It returns
		// null when the list, the previous item or its id is null, or when no id matches; for
		// example, previous id 7 against new ids 3 and 7 returns the new element with id 7.
		if (nuevos != null && previoo != null  && previoo.getId() != null) {
			for (T nuevo : nuevos) {
				if (previoo.getId().equals(nuevo.getId())) return nuevo;
			}
		}
		return null;
	}	
}
