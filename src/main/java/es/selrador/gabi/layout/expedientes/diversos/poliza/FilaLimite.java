/*
 * Builds one row of the policy form for a Limite. The row is inflated from a layout, its spinners,
 * checkboxes and text fields are bound, and getLimite copies the user's choices back onto the held
 * Limite. Unlike FilaBien, setupView fills nothing from the model; callers populate the spinners
 * through the getCampo accessors and the amounts through the set methods. The Bien spinner is
 * expected to hold FilaBien rows, so reading a Limite also refreshes the selected Bien from that
 * row's fields. The row is attached and detached with addToContenedor and removeFromContenedor.
 */
package es.selrador.gabi.layout.expedientes.diversos.poliza;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Limite;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoAseguramiento;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

import java.math.BigDecimal;

public class FilaLimite {

    private Spinner spBienesCubiertos;

    private Spinner spGarantias;

    private Spinner spAseguramiento;

    private ViewGroup vgBloquePorcentajeAseg;

    private EditText etPorcentajeAseg;

    private CheckBox cbAplicarDepreciacion;

    private ViewGroup vgBloquePrimerRiesgoPorcentaje;

    private EditText etPrimerRiesgoPorcentaje;

    private CheckBox cbPrimerRiesgoAplicarPorcentaje;

    private EditText etCantidad;

    private ViewGroup vgBloqueInfraseguro;

    private EditText etInfraseguro;

    private ImageButton btBorrar;

    private ViewGroup fila;

    private ViewGroup contenedor;

    /**
     * Model instance this row edits; getLimite mutates it in place and returns it.
     */
    private Limite limite;

    public static FilaLimite crearFila(ViewGroup contenedor, Limite limite) {
        // attachToRoot is false, so the row only takes the container's layout params; it is shown
        // once addToContenedor is called.
        ViewGroup fila = (ViewGroup) LayoutInflater.from(contenedor.getContext())
                .inflate(R.layout.formulario_diversos_poliza_limite, contenedor, false);
        return new FilaLimite(contenedor, fila, limite);
    }

    public FilaLimite(ViewGroup contenedor, ViewGroup fila, Limite limite) {
        this.contenedor = contenedor;
        this.fila = fila;
        this.limite = limite;
        setupView();
    }

    public void addToContenedor() {
        contenedor.addView(fila);
    }

    public void removeFromContenedor() {
        contenedor.removeView(fila);
    }

    /**
     * Writes seven values onto the held Limite. The primer riesgo percentage and its checkbox are
     * not among them and can only be read through their own getters. Every getter reads the live
     * widget, so the result matches whatever is on screen at the moment of the call.
     */
    public Limite getLimite() {
        limite.setBien(getBien());
        limite.setSubgarantia(getSubgarantia());
        limite.setTipoAseguramiento(getTipoAseguramiento());
        limite.setPorcentajeAseguramiento(getPorcentajeAseguramiento());
        limite.setAplicarDepreciacion(getAplicarDepreciacion());
        limite.setImporte(getCantidad());
        limite.setInfraseguro(getInfraseguro());
        return limite;
    }

    private Bien getBien() {
        // The cast requires the Bien spinner's adapter to contain FilaBien objects; with no
        // selection, the Limite gets a null Bien. Calling getBien on the selected row also writes
        // that row's edited fields into its Bien, so the Limite points to the up-to-date object.
        FilaBien items = (FilaBien) getCampoBien().getSelectedItem();
        return items != null ? items.getBien() : null;
    }

    private SubGarantia.TipoSub getSubgarantia() {
        // Casts the selected item directly, so the spinner's adapter must contain
        // SubGarantia.TipoSub values; with no selection, getSelectedItem yields null.
        return (SubGarantia.TipoSub) getCampoGarantias().getSelectedItem();
    }

    public TipoAseguramiento getTipoAseguramiento() {
        // Reads through FormularioHelper.leerSpinner rather than getSelectedItem, so that helper
        // decides what happens when nothing is selected.
        return (TipoAseguramiento) FormularioHelper.leerSpinner(spAseguramiento);
    }

    public BigDecimal getPorcentajeAseguramiento() {
        return FormularioHelper.leerDecimal(etPorcentajeAseg);
    }

    public boolean getAplicarDepreciacion() {
        // The checkbox state maps straight to a primitive boolean: an unchecked box gives false,
        // never null.
        return cbAplicarDepreciacion.isChecked();
    }

    public BigDecimal getPrimerRiesgoPorcentaje() {
        return FormularioHelper.leerDecimal(etPrimerRiesgoPorcentaje);
    }

    public boolean getPrimerRiesgoAplicarPorcentaje() {
        return cbPrimerRiesgoAplicarPorcentaje.isChecked();
    }

    public BigDecimal getCantidad() {
        return FormularioHelper.leerDecimal(etCantidad);
    }

    public BigDecimal getInfraseguro() {
        return FormularioHelper.leerDecimal(etInfraseguro);
    }

    /**
     * Each setter writes a BigDecimal into its text field through FormularioHelper.cubrirDecimal.
     * setLimite fills the cantidad field, which getLimite later stores as the importe.
     */
    public void setLimite(BigDecimal valor) { FormularioHelper.cubrirDecimal(etCantidad, valor); }

    public void setPorcentajeAseguramiento(BigDecimal valor) { FormularioHelper.cubrirDecimal(etPorcentajeAseg, valor); }

    public void setPrimerRiesgoPorcentaje(BigDecimal valor) { FormularioHelper.cubrirDecimal(etPrimerRiesgoPorcentaje, valor); }

    public void setInfraseguro(BigDecimal valor) { FormularioHelper.cubrirDecimal(etInfraseguro, valor); }

    /**
     * The raw widgets and blocks are handed out as they are; this class sets no adapters,
     * listeners or visibility on them itself.
     */
    public Spinner getCampoBien() { return this.spBienesCubiertos; }

    public Spinner getCampoGarantias() { return this.spGarantias; }

    public Spinner getCampoAseguramiento() { return this.spAseguramiento; }

    public ViewGroup getBloquePorcentajeAseguramiento(){ return this.vgBloquePorcentajeAseg; }

    public EditText getCampoPorcentajeAseguramiento() { return this.etPorcentajeAseg; }

    public CheckBox getCampoAplicarDepreciacion() { return cbAplicarDepreciacion; }

    public ViewGroup getBloquePrimerRiesgoPorcentaje() { return this.vgBloquePrimerRiesgoPorcentaje; }

    public EditText getCampoPrimerRiesgoPorcentaje() { return etPrimerRiesgoPorcentaje; }

    public CheckBox getCampoPrimerRiesgoAplicarPorcentaje() { return cbPrimerRiesgoAplicarPorcentaje; }

    public EditText getCampoCantidad() { return this.etCantidad; }

    public ViewGroup getBloqueInfraseguro() { return this.vgBloqueInfraseguro; }

    public EditText getCampoInfraseguro() { return this.etInfraseguro; }

    public ImageButton getCampoBotonBorrar() { return btBorrar; }

    /**
     * Only binds the widgets from the inflated row. It sets no values, adapters or visibility, so
     * a new row shows the layout's defaults until the caller fills it.
     */
    private void setupView() {
        spBienesCubiertos = (Spinner) fila.findViewById(R.id.limite_bien);
        spGarantias = (Spinner) fila.findViewById(R.id.limite_subgarantia);
        spAseguramiento = (Spinner) fila.findViewById(R.id.limite_tipo_aseguramiento);
        vgBloquePorcentajeAseg = (ViewGroup) fila.findViewById(R.id.limite_tipo_aseguramiento_bloque_porcentaje);
        etPorcentajeAseg = (EditText) fila.findViewById(R.id.limite_tipo_aseguramiento_porcentaje);
        cbAplicarDepreciacion = (CheckBox) fila.findViewById(R.id.limite_aplicarDepreciacion);
        vgBloquePrimerRiesgoPorcentaje = (ViewGroup) fila.findViewById(R.id.limite_tipo_aseguramiento_primer_riesgo_bloque_porcentaje);
        etPrimerRiesgoPorcentaje = (EditText) fila.findViewById(R.id.limite_tipo_aseguramiento_primer_riesgo_porcentaje);
        cbPrimerRiesgoAplicarPorcentaje = (CheckBox) fila.findViewById(R.id.limite_tipo_aseguramiento_primer_riesgo_aplicar_porcentaje);
        etCantidad = (EditText) fila.findViewById(R.id.limite_cantidad);
        vgBloqueInfraseguro = (ViewGroup) fila.findViewById(R.id.limite_bloque_infraseguro);
        etInfraseguro = (EditText) fila.findViewById(R.id.limite_infraseguro);
        // The delete button's id is looked up like the other fields, but no click handling is
        // attached here; it is reached through getCampoBotonBorrar.
        btBorrar = (ImageButton) fila.findViewById(R.id.limite_eliminar);
    }

}
