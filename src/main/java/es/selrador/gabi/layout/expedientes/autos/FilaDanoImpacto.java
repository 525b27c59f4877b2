/*
 * Wraps one damage row of the car valuation impact block around a DanoAutos and a listener. The
 * constructor inflates the row against its container without attaching it, so the owner must call
 * addToContenedor to show it. setupView looks up the views, fills them through actualizaUI and
 * wires the edit and delete buttons. Edit hands the same DanoAutos to the listener, while delete
 * asks for confirmation, removes the row from its container and then tells the listener;
 * updateView re-runs the whole setup to redraw the row.
 */
package es.selrador.gabi.layout.expedientes.autos;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

/**
 * Facade para manejar en java el xml de una fila de daño
 */

public class FilaDanoImpacto {

	/**
	 * Editing receives the damage object itself; deleting receives this row wrapper after its view
	 * has already left the container.
	 */
	public interface FilaDanoImpactoListener {

	   public void onFilaDanoImpactoModificar(DanoAutos dano);
	   public void onFilaDanoImpactoEliminar(FilaDanoImpacto pfila);
	}


	/**
	 * Parent the row is inflated against and added to or removed from; its context also supplies
	 * resources and the confirm dialog.
	 */
	private ViewGroup contenedor;
	private ViewGroup fila;

	/**
	 * The same instance passed in; getDanoActualizado returns it as is, so changes made to that
	 * object elsewhere are shown after updateView.
	 */
	private DanoAutos dano;
	private FilaDanoImpactoListener mListener;

	private TextView tvOperacion;
	private TextView tvReferencia;
	private TextView tvTiempo;
	private TextView tvDescripcion;
	private TextView tvTrabajo;
	private TextView tvImporte;
	private TextView tvTotal;


	private ImageButton btEdit;
	private ImageButton btDel;

	/**
	 *
	 * @param pcontenedor: View q lo contiene, normalmente una tabla
	 * @param pdano: dato
	 * @param plistener: Interfase para actualizar los datos del que lo contiene, normalmente para lanzar otra ventana
	 */
	
	public FilaDanoImpacto(ViewGroup pcontenedor, DanoAutos pdano, FilaDanoImpactoListener plistener) {

		// Inflating with the container as root but attachToRoot false gives the row the
		// container's layout params without adding it yet.
		LayoutInflater inflater = LayoutInflater.from(pcontenedor.getContext());

		// inflar layout
		ViewGroup prow = (ViewGroup) inflater.inflate(R.layout.formulario_autos_valoracion_bloque_impacto_dano,
				pcontenedor, false);

		this.contenedor = pcontenedor;
		this.fila = prow;
		this.dano = pdano;

		this.mListener = plistener;

		setupView();
	}
	
	/**
	 * A view can have only one parent, so this should run once per row, after construction or
	 * after removeFromContenedor.
	 */
	public void addToContenedor() {

		this.contenedor.addView(this.fila);
	}
	
	public void removeFromContenedor() {

		this.contenedor.removeView(this.fila);
	}
	
	public DanoAutos getDanoActualizado() {

		return dano;
	}
	
	/**
	 * Also re-finds the views and re-registers both click listeners; setOnClickListener replaces
	 * the previous one, so repeated calls do not stack handlers.
	 */
	public void updateView() {

		setupView();
	}

	/*
	 * Interfase con la View
	 */
	private void setupView() {

	   // Final so the delete handler's confirm dialog can use it.
	   final Context context = this.contenedor.getContext();

		tvOperacion = (TextView) this.fila.findViewById(R.id.impacto_dano_operacion);
		tvTrabajo = (TextView) this.fila.findViewById(R.id.impacto_dano_trabajo);
		tvReferencia = (TextView) this.fila.findViewById(R.id.impacto_dano_referencia);
		tvDescripcion = (TextView) this.fila.findViewById(R.id.impacto_dano_descripcion);
		tvTiempo = (TextView) this.fila.findViewById(R.id.impacto_dano_tiempo);
		tvImporte = (TextView) this.fila.findViewById(R.id.impacto_dano_importe);
		tvTotal = (TextView) this.fila.findViewById(R.id.impacto_dano_total);

		btEdit = (ImageButton) this.fila.findViewById(R.id.impacto_dano_edit);
		btDel = (ImageButton) this.fila.findViewById(R.id.impacto_dano_delete);

		// Impactamos el valor
		actualizaUI();

		// Link de los botones

		// EDITAR los datos del registro

		btEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The listener gets the row's own DanoAutos; this row redraws only when updateView
				// or actualizaUI is called.
				mListener.onFilaDanoImpactoModificar(dano);

			}
		});

		// ELIMINAR dato, previa confirmación

		btDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				DialogManager.dialogoConfirmarEliminar(context,
						R.string.impacto_dano_delete_msg_confirmar,
						R.string.mensaje_eliminar_info_no_recuperable)
						.setPositiveButton(context.getText(R.string.impacto_dano_delete),
						new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {

			            	   // The row leaves the view before the listener is told, so the
			            	   // listener sees it already detached.
			            	   removeFromContenedor();
			            	   mListener.onFilaDanoImpactoEliminar(FilaDanoImpacto.this);
			               }
			           }).create().show();
			}
		});
	}

   /*
      Genera los datos a verse
    */
   public void actualizaUI() {

		final Context context = this.contenedor.getContext();

        // The cell is cleared first so a damage without an operation shows empty text; otherwise
        // the label is the string resource keyed by "TipoOperacionDanoAutos." plus the value, the
        // same prefix the edit dialog's spinner uses.
        FormularioHelper.cubrirTexto(tvOperacion, "");
        if (dano.getOperacion() != null) {
           String operacion = FormularioHelper.getString(context.getResources(), "TipoOperacionDanoAutos."+ dano.getOperacion());
            FormularioHelper.cubrirTexto(tvOperacion, operacion);
        }

				// Same pattern for the rate type, with the "TipoTarifaAutos." key prefix.
				FormularioHelper.cubrirTexto(tvTrabajo, "");
        if (dano.getTarifa() != null) {
            String tarifa = FormularioHelper.getString(context.getResources(), "TipoTarifaAutos."+ dano.getTarifa());
           	FormularioHelper.cubrirTexto(tvTrabajo, tarifa);
        }

        FormularioHelper.cubrirTexto(tvReferencia, dano.getReferencia());
        FormularioHelper.cubrirTexto(tvDescripcion, dano.getDescripcion());
        // Time uses plain decimal format, while material and total use the amount format.
        FormularioHelper.cubrirDecimal(tvTiempo, dano.getTiempo());

        FormularioHelper.cubrirImporte(tvImporte, dano.getImporte());
        FormularioHelper.cubrirImporte(tvTotal, dano.getTotal());
    }
}
