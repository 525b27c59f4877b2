/*
 * Builds and binds one screen row for a DanoDiversos inside a parent container. crearFila inflates
 * the row without attaching it, and the caller must call addToContenedor to show it. setupView
 * looks up the row's widgets and fills them from the damage. It hides optional parts that have no
 * value and wires the edit and delete buttons to the listener. updateView runs the same binding
 * again after the damage has changed. Delete asks for confirmation, removes the row from the
 * container and only then notifies the listener with the row.
 */
package es.selrador.gabi.layout.expedientes.diversos.danos;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.expedientes.diversos.ValoracionDiversosUIHelper;

/**
 * Clase que representa la fila de la impresion en pantalla de un DanoDiversos
 */
public class FilaDanoImplicado  {
	
	/**
	 * These widget references are looked up again on every setupView call.
	 */
	private ImageButton btEdit; 
	private ImageButton btDel;
	private TextView tvConcepto;
	private TextView tvUnidades;
	private TextView tvImporteUnitario;
	private TextView tvDepreciacion;
	private TextView tvImporteBase;
	private TextView tvInfraseguro;
	private TextView tvImporteTotal;
	private TextView tvImpuesto;
	private TextView tvValorReal;
	private TextView tvBien;
	private TextView tvGarantia;
	private TextView tvTipo;
	private TextView tvReparador;
    /**
     * The container is both the row's parent and the source of the Context used for inflating,
     * strings and dialogs.
     */
    private ViewGroup contenedor;
    private ViewGroup fila;
    /**
     * This is the object handed to the edit callback; the row shows its changes only after
     * updateView.
     */
    private DanoDiversos danoDiversos;
    /**
     * The listener must be set before either button is clicked, because both click handlers call
     * it directly.
     */
    private FilaDanoImplicadoListener mListener;
    
    public static FilaDanoImplicado crearFila(ViewGroup contenedor, DanoDiversos danoDiversos, FilaDanoImplicadoListener listener) {
        // Passing the container supplies layout params for the inflated row, while false leaves
        // attaching to addToContenedor.
        ViewGroup fila = (ViewGroup) LayoutInflater.from(contenedor.getContext())
		        				.inflate(R.layout.formulario_diversos_danos_implicado_danos_fila,contenedor,false);
    	return new FilaDanoImplicado(contenedor, fila, danoDiversos, listener);
    }
    
    /**
     * The row is fully bound at construction, so it is ready to display as soon as it is added.
     */
    public FilaDanoImplicado(final ViewGroup contenedor, ViewGroup fila, final DanoDiversos danoDiversos, FilaDanoImplicadoListener listener) {
        this.contenedor = contenedor;
        this.fila = fila;
        this.danoDiversos = danoDiversos;
		this.mListener = listener;
        setupView();
    }

    /**
     * Añadir la fila al contenedor
     */
	public void addToContenedor() {
		// Adding a row that already has a parent makes Android throw, so call this once or remove
		// the row first.
		this.contenedor.addView(this.fila);
	}
	
    /**
     * Eliminar la fila del contenedor
     */
	public void removeFromContenedor() {
		// If the row is not a child of the container, the call has no effect.
		this.contenedor.removeView(this.fila);
	}
	    
    /**
     * Obtener el danoDiversos que representa la fila
     * @return el danoDiversos
     */
    public DanoDiversos getDanoDiversos() {
		return this.danoDiversos;
	}	

    /**
     * Actualiza la vista de la fila
     */
	public void updateView() {
		// Rebinding replaces the click listeners instead of stacking them, because each view holds
		// only one.
		setupView();
	}

	private void setupView() {
		final Context context = contenedor.getContext();

		this.tvBien = (TextView) fila.findViewById(R.id.danos_implicado_danos_bien);
		this.tvGarantia = (TextView) fila.findViewById(R.id.danos_implicado_danos_garantia);
		this.tvTipo = (TextView) fila.findViewById(R.id.danos_implicado_danos_tipo);
		this.tvReparador = (TextView) fila.findViewById(R.id.danos_implicado_danos_reparador);
		this.tvConcepto = (TextView) fila.findViewById(R.id.danos_implicado_danos_concepto);
		this.tvUnidades = (TextView) fila.findViewById(R.id.danos_implicado_danos_ud);
		this.tvImporteUnitario = (TextView) fila.findViewById(R.id.danos_implicado_danos_ud_importe);
		this.tvDepreciacion = (TextView) fila.findViewById(R.id.danos_implicado_danos_depreciacion);
		this.tvImporteBase = (TextView) fila.findViewById(R.id.danos_implicado_danos_importe_base);
		this.tvInfraseguro = (TextView) fila.findViewById(R.id.danos_implicado_danos_infraseguro);
		this.tvImporteTotal = (TextView) fila.findViewById(R.id.danos_implicado_danos_importe_total);
		this.tvImpuesto = (TextView) fila.findViewById(R.id.danos_implicado_danos_impuesto);
		this.tvValorReal = (TextView) fila.findViewById(R.id.danos_implicado_danos_valor_real);
	    this.btEdit = (ImageButton) fila.findViewById(R.id.danos_implicado_danos_edit);
	    this.btDel = (ImageButton) fila.findViewById(R.id.danos_implicado_danos_del);
		
		
		// Si tiene bien se lo informa sino se oculta
		if(danoDiversos.getBien() != null){
			FormularioHelper.cubrirTexto(tvBien, danoDiversos.getBien().getNombre());
			tvBien.setVisibility(View.VISIBLE);
		}else{
			tvBien.setVisibility(View.GONE);
		}
		
		// Si tiene tipo de garantia informa se rellena y se muestra, sino se oculta
		if(danoDiversos.getSubGarantia() != null){
			// The guarantee text carries its category prefix when it has one, for example
			// "Category: Name".
			FormularioHelper.cubrirTexto(tvGarantia, ValoracionDiversosUIHelper.nombreGarantiaCompleto(danoDiversos.getSubGarantia(), context));
			tvGarantia.setVisibility(View.VISIBLE);
		}else{
			tvGarantia.setVisibility(View.GONE);
		}
		
		// Si tiene tipo de dano
		if(danoDiversos.getTipoDano() != null){
			// The label is looked up as a string resource named "TipoDano." followed by the damage
			// type's text, for example "TipoDano.X" for a type that prints as X.
			String nombre = FormularioHelper.getString(context.getResources(), "TipoDano."+danoDiversos.getTipoDano());
			FormularioHelper.cubrirTexto(tvTipo, nombre);
			tvTipo.setVisibility(View.VISIBLE);
		}else{
			tvTipo.setVisibility(View.GONE);
		}
		
		// Si tiene reparador se informa y se muestra, sino se oculta
		if(danoDiversos.getReparador() != null){
			String nombre = danoDiversos.getReparador().getNombre();
			FormularioHelper.cubrirTexto(tvReparador, nombre);
			tvReparador.setVisibility(View.VISIBLE);
		}else{
			tvReparador.setVisibility(View.GONE);
		}
		
		FormularioHelper.cubrirTexto(tvConcepto, danoDiversos.getConcepto());
		FormularioHelper.cubrirDecimal(tvUnidades, danoDiversos.getUnidades());
		FormularioHelper.cubrirImporte(tvImporteUnitario, danoDiversos.getImporteUnitario());
		FormularioHelper.cubrirDecimal(tvDepreciacion, danoDiversos.getPorcentajeDepreciacion());
		FormularioHelper.cubrirImporte(tvImporteBase, danoDiversos.getValorTasado());
		// The underinsurance percentage appears only when the owning valuation applies
		// underinsurance; otherwise the field is filled with null.
		if(danoDiversos.getDanoImplicado().getValoracion().getAplicarInfraseguro()){
			FormularioHelper.cubrirDecimal(tvInfraseguro, danoDiversos.getPorcentajeInfraseguro());
		}else{
			FormularioHelper.cubrirDecimal(tvInfraseguro, null);
		}
		// The total column shows the taxable base of the tax detail.
		FormularioHelper.cubrirImporte(tvImporteTotal, danoDiversos.getImpuestoDetalle().getBaseImponible());
		
		if(danoDiversos.getImpuestoDetalle().getImpuesto() != null){
			String nombre = danoDiversos.getImpuestoDetalle().getImpuesto().getNombre();
			FormularioHelper.cubrirTexto(tvImpuesto, nombre);
			tvImpuesto.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the view's space, unlike the GONE used above, so the columns after
			// the tax stay in place.
			tvImpuesto.setVisibility(View.INVISIBLE);
		}

		if (danoDiversos.getValorReal()!=null) {
			FormularioHelper.cubrirDecimal(tvValorReal, danoDiversos.getValorReal());
		}else{
			FormularioHelper.cubrirDecimal(tvValorReal, null);
		}
		
		this.btEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListener.onFilaDanoImplicadoModificar(danoDiversos);
			}
		});
		
		// The damage is deleted only from the dialog's positive button; dismissing the dialog
		// leaves the row in place.
		this.btDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogManager.dialogoConfirmarEliminar(context,R.string.danos_implicado_danos_del_msg_confirmar,R.string.mensaje_eliminar_info_no_recuperable)
				.setPositiveButton(context.getText(R.string.danos_implicado_danos_del), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// The row is taken off screen before the listener runs, so the listener
						// sees the container without it.
						removeFromContenedor();
						mListener.onFilaDanoImplicadoEliminar(FilaDanoImplicado.this);
					}
				})
				.create().show();
			}
		});
    }

	/**
	 * Delete passes the whole row, so the handler can call getDanoDiversos or rebind it; edit
	 * passes only the damage.
	 */
	public interface FilaDanoImplicadoListener {
		public void onFilaDanoImplicadoEliminar(FilaDanoImplicado fila);
		public void onFilaDanoImplicadoModificar(DanoDiversos danoDiversos);
	}
	
}
