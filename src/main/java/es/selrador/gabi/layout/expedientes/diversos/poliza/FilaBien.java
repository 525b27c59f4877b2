/*
 * Builds and manages one editable row of a policy form for a Bien. The row is inflated from a
 * layout, its fields are located and filled from the Bien, and on request the edits are copied
 * back onto that same Bien. crearFila inflates the row without attaching it, so a caller adds it
 * with addToContenedor and drops it with removeFromContenedor. The Bien's tipo and the esCaser
 * flag decide whether the name can be edited, whether the delete button shows and whether the
 * value blocks are hidden. The alias field appears only when mostrarAliasBienes is true, and only
 * then does getBien write the alias back.
 */
package es.selrador.gabi.layout.expedientes.diversos.poliza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien.TipoBien;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

import java.math.BigDecimal;

public class FilaBien {

    private EditText etNombre;

    private EditText etAlias;

    private EditText etCapitalAsegurado;

    private EditText etPreexistencia;

    private EditText etDepreciacion;

    private EditText etValorReal;

    private ImageButton btBorrar;

    private ViewGroup fila;

    private ViewGroup contenedor;

    /**
     * The model object this row shows; getBien writes the current field values into this same
     * instance and returns it.
     */
    private Bien bien;

    private ViewGroup vgBloquePreexistencia;

    private ViewGroup vgBloqueDepreciacion;

    private ViewGroup vgBloqueValorReal;

    /**
     * When true, every row is locked as in the non-manual case: the name is disabled and the
     * delete button hidden, whatever the Bien's tipo.
     */
    private boolean esCaser;

    /**
     * Controls two things: whether the alias field is visible and whether getBien overwrites the
     * Bien's alias.
     */
    private boolean mostrarAliasBienes;

    public static FilaBien crearFila(ViewGroup contenedor, Bien bien, boolean esCaser, boolean mostrarAliasBienes) {
        // Passing false as attachToRoot gives the row the container's layout params without adding
        // it; addToContenedor adds it later.
        ViewGroup fila = (ViewGroup) LayoutInflater.from(contenedor.getContext()).inflate(
                R.layout.formulario_diversos_poliza_bien, contenedor, false);
        return new FilaBien(contenedor, fila, bien, esCaser, mostrarAliasBienes);
    }

    public FilaBien(ViewGroup contenedor, ViewGroup fila, Bien bien, boolean esCaser, boolean mostrarAliasBienes) {
        this.contenedor = contenedor;
        this.fila = fila;
        this.bien = bien;
        this.esCaser = esCaser;
        this.mostrarAliasBienes = mostrarAliasBienes;
        setupView();
    }

    public void addToContenedor() {
        contenedor.addView(fila);
    }

    public void removeFromContenedor() {
        contenedor.removeView(fila);
    }

    /**
     * Copies each field back onto the held Bien and returns it. When the alias field is hidden,
     * the Bien keeps the alias it already had. Decimal fields go through
     * FormularioHelper.leerDecimal, so what an empty field yields is decided by that helper.
     */
    public Bien getBien() {
        bien.setNombre(getNombre());
        if (mostrarAliasBienes) {
            bien.setAlias(getAlias());
        }
        bien.setLimite(getCapitalAsegurado());
        bien.setPre(getPreexistencia());
        bien.setDepreciacion(getDepreciacion());
        bien.setValorReal(getValorReal());
        return bien;
    }

    public Long getId() {
        return bien.getId();
    }

    public String getNombre() {
        return FormularioHelper.leerTexto(etNombre);
    }

    public String getAlias() {
        return FormularioHelper.leerTexto(etAlias);
    }

    public BigDecimal getCapitalAsegurado() {
        return FormularioHelper.leerDecimal(etCapitalAsegurado);
    }

    public BigDecimal getPreexistencia() {
        return FormularioHelper.leerDecimal(etPreexistencia);
    }

    public BigDecimal getDepreciacion() {
        return FormularioHelper.leerDecimal(etDepreciacion);
    }

    public BigDecimal getValorReal() {
        return FormularioHelper.leerDecimal(etValorReal);
    }

    public EditText getCampoNombre() {
        return etNombre;
    }

    public EditText getCampoAlias() {
        return etAlias;
    }

    public EditText getCampoValorReal() {
        return etValorReal;
    }

    public EditText getCampoPreexistencia() {
        return etPreexistencia;
    }

    public EditText getCampoDepreciacion() {
        return etDepreciacion;
    }

    public ImageButton getCampoBotonBorrar() {
        return btBorrar;
    }

    private void setupView() {
        this.etNombre = (EditText) fila.findViewById(R.id.bien_nombre);
        this.etAlias = (EditText) fila.findViewById(R.id.bien_alias);
        this.etCapitalAsegurado = (EditText) fila.findViewById(R.id.bien_capital_asegurado);
        this.etPreexistencia = (EditText) fila.findViewById(R.id.bien_preexistencia);
        this.etDepreciacion = (EditText) fila.findViewById(R.id.bien_depreciacion);
        this.etValorReal = (EditText) fila.findViewById(R.id.bien_valor_real);
        this.btBorrar = (ImageButton) fila.findViewById(R.id.bien_eliminar);
        this.vgBloqueDepreciacion = (ViewGroup) fila.findViewById(R.id.bloque_bien_preexistencia);
        this.vgBloquePreexistencia = (ViewGroup) fila.findViewById(R.id.bloque_bien_depreciacion);
        this.vgBloqueValorReal = (ViewGroup) fila.findViewById(R.id.bloque_bien_valor_real);

        // Rows whose tipo is not ENTRADA_MANUAL, and every row when esCaser is set, get a
        // read-only name and no delete button. Only within this branch do RC rows lose their value
        // blocks.
        if (TipoBien.ENTRADA_MANUAL != this.bien.getTipo() || this.esCaser) {
            this.etNombre.setEnabled(false);

            // Si es RC no mostrar los campos preexistencia, depreciacion, valor real
            if (TipoBien.RC == this.bien.getTipo()) {
                // INVISIBLE rather than GONE keeps the blocks' space, so an RC row takes the same
                // layout room as a row that shows them.
                this.vgBloquePreexistencia.setVisibility(View.INVISIBLE);
                this.vgBloqueDepreciacion.setVisibility(View.INVISIBLE);
                this.vgBloqueValorReal.setVisibility(View.INVISIBLE);
            }

            this.btBorrar.setVisibility(View.INVISIBLE);
        }

        if (this.mostrarAliasBienes) {
            this.etAlias.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the alias field out of the layout entirely, unlike the INVISIBLE used for
            // the blocks above.
            this.etAlias.setVisibility(View.GONE);
        }

        // Fields are filled after visibility is set. The alias field is filled even when hidden,
        // so its text still matches the Bien.
        FormularioHelper.cubrirTexto(etNombre, bien.getNombre());
        FormularioHelper.cubrirTexto(etAlias, bien.getAlias());
        FormularioHelper.cubrirDecimal(etCapitalAsegurado, bien.getLimite());
        FormularioHelper.cubrirDecimal(etPreexistencia, bien.getPre());
        FormularioHelper.cubrirDecimal(etDepreciacion, bien.getDepreciacion());
        FormularioHelper.cubrirDecimal(etValorReal, bien.getValorReal());
    }

}
