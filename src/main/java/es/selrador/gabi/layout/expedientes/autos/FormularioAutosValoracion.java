/*
 * Loads the car valuation (ValoracionAutos) of the current visit's intervention into the form's
 * controls, wires listeners that show or hide blocks and trigger recalculation, and writes every
 * control back into the same model object in gardarFormulario. Most edits follow one path:
 * gardarFormulario copies the UI into the model, CalculoAutosHelper_TOMERGE recomputes it, and the
 * impact blocks, totals and the uneconomic-repair notice are refreshed from the model. The
 * bloquesImpacto list mirrors the model's impact list in order, and gardarFormulario rebuilds that
 * list from it. Saving must come before each recalculation so the calculation sees the values
 * currently on screen.
 */
package es.selrador.gabi.layout.expedientes.autos;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos.TipoRenuncia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos.TipoTraballo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.CargarImpuestos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoAceptacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoBooleano3;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoFraude;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoImporte;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoSiniestroTotal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoTramitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.TarifaComun;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TarifasPropiasGabinete;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioFragment;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.util.exception.ValidacionException;
import es.selrador.gabi.util.picker.FechaSpinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Formulario de Autos - Valoración
 */
public class FormularioAutosValoracion extends FormularioFragment {

    /**
     * Takes no arguments and sets no arguments bundle; the fragment reads everything it shows
     * through getVisita() once its view exists.
     */
    public static FormularioAutosValoracion newInstance() {
        FormularioAutosValoracion f = new FormularioAutosValoracion();
        return f;
    }

    // Inyección de vistas mediante anotaciones.
    @InjectView(R.id.fechaPeritacion)
    private FechaSpinner fechaPeritacion;
    /**
     * Holds TipoGarantia values; gardarFormulario casts the selected item back to that type, so
     * the spinner must keep being filled from TipoGarantia.values().
     */
    @InjectView(R.id.garantia)
    private Spinner garantia;
    @InjectView(R.id.tipoTramitacion)
    private Spinner tipoTramitacion;
    @InjectView(R.id.estadoConvenio)
    private Spinner estadoConvenio;
    @InjectView(R.id.compromisoPago)
    private Spinner compromisoPago;
    /**
     * Filled by cubrirSpinnerBooleano; its listener casts each item to Boolean, and only
     * Boolean.TRUE counts as applying the franchise.
     */
    @InjectView(R.id.aplicarFranquicia)
    private Spinner aplicarFranquicia;
    /**
     * Visible only while aplicarFranquicia is true; hiding it also hides the franchise block of
     * every impact.
     */
    @InjectView(R.id.bloqueAplicarFranquiciaImpacto)
    private View bloqueAplicarFranquiciaImpacto;
    @InjectView(R.id.aplicarFranquiciaImpacto)
    private CheckBox aplicarFranquiciaImpacto;
    /**
     * Holds TipoImporte values; only PORCENTAJE shows the minimum and maximum franchise blocks and
     * keeps their values in the model.
     */
    @InjectView(R.id.tipoFranquicia)
    private Spinner tipoFranquicia;
    @InjectView(R.id.bloqueImporteFranquicia)
    private View bloqueImporteFranquicia;
    @InjectView(R.id.franquicia)
    private EditText franquicia;
    @InjectView(R.id.bloqueFranquiciaMinima)
    private View bloqueFranquiciaMinima;
    @InjectView(R.id.franMin)
    private EditText franquiciaMinima;
    @InjectView(R.id.bloqueFranquiciaMaxima)
    private View bloqueFranquiciaMaxima;
    @InjectView(R.id.franMax)
    private EditText franquiciaMaxima;
    /**
     * The typed count is stored as entered, but the number of impact blocks built from it is
     * clamped to 1 through 9.
     */
    @InjectView(R.id.numeroImpactos)
    private EditText numeroImpactos;
    @InjectView(R.id.observaciones)
    private EditText observacion;
    /**
     * One ValoracionImpacto per DanoImpactoAutos, in the same order as the model's impact list;
     * additions and removals happen only at the end, so position i here matches impact i there.
     */
    private List<ValoracionImpacto> bloquesImpacto = new ArrayList<ValoracionImpacto>();
    @InjectView(R.id.tipoTraballo)
    private Spinner tipoTraballo;
    @InjectView(R.id.trfMoChapa)
    private EditText trfMoChapa;
    @InjectView(R.id.trfMoMecanica)
    private EditText trfMoMecanica;
    @InjectView(R.id.trfMoPintura)
    private EditText trfMoPintura;
    @InjectView(R.id.trfMoElectricidad)
    private EditText trfMoElectricidad;
    @InjectView(R.id.trfMoGuarnecido)
    private EditText trfMoGuarnecido;
    @InjectView(R.id.trfDtoTotal)
    private EditText trfDtoTotal;
    @InjectView(R.id.tfDtoMoNoPintura)
    private EditText trfDtoMoNoPintura;
    @InjectView(R.id.tfDtoMoPintura)
    private EditText trfDtoMoPintura;
    @InjectView(R.id.trfDtoMatNoPintura)
    private EditText trfDtoMatNoPintura;
    @InjectView(R.id.trfDtoMatPintura)
    private EditText trfDtoMatPintura;
    @InjectView(R.id.trfDtoFranquicia)
    private EditText trfDtoFranquicia;
    @InjectView(R.id.danosEstruturais)
    private Spinner danosEstruturais;
    @InjectView(R.id.cargarImpuestos)
    private Spinner cargarImpuestos;
    /**
     * Holds SistemaValoracion values; no selection hides the rates, impacts and totals blocks, and
     * MANUAL hides the configuration selector.
     */
    @InjectView(R.id.sistemaValoracion)
    private Spinner sistemaValoracion;
    @InjectView(R.id.seleccionarConfiguracionSistemaValoracion)
    private ImageButton confValoracion;
    /**
     * Shown only when the system is GT_ESTIMATE_WEB, a configuration is chosen and at least one of
     * the five labour rates is empty.
     */
    @InjectView(R.id.avisoFaltanTarifasGte)
    private TextView avisoFaltanTarifasGte;
    @InjectView(R.id.bloqueConfSistemaValoracion)
    private LinearLayout bloqueConfSistemaValoracion;
    @InjectView(R.id.nombreConfSistemaValoracion)
    private TextView nombreConfSistemaValoracion;
    @InjectView(R.id.cambiarTarifas)
    private ImageButton cambiarTarifas;
    /**
     * Shown or hidden together with the impacts container and the totals block, depending on
     * whether a valuation system is selected.
     */
    @InjectView(R.id.bloqueTarifas)
    private ViewGroup bloqueTarifas;
    @InjectView(R.id.contedorImpactos)
    private ViewGroup contedorImpactos;
    @InjectView(R.id.bloqueTotales)
    private ViewGroup bloqueTotales;
    /**
     * The five totals fields are written from the model by actualizarUITotales and read back into
     * the model by gardarFormulario, so they carry the calculated totals through each save.
     */
    @InjectView(R.id.resumen_propuesta_totales_base)
    private EditText totalPropuestaBase;
    @InjectView(R.id.resumen_propuesta_totales_cuota)
    private EditText totalPropuestaCuota;
    @InjectView(R.id.resumen_propuesta_totales_subtotal)
    private EditText totalPropuestaSubtotal;
    @InjectView(R.id.resumen_propuesta_totales_franquicia)
    private EditText totalPropuestaFranquicia;
    @InjectView(R.id.resumen_propuesta_totales_total)
    private EditText totalPropuestaTotal;
    /**
     * Text and visibility are both set by comprobarLimite on every totals refresh and whenever the
     * repair limit field changes focus.
     */
    @InjectView(R.id.avisoReparacionAntieconomica)
    private TextView avisoReparacionAntieconomica;
    @InjectView(R.id.valor_venal)
    private EditText valorVenal;
    @InjectView(R.id.valor_venal_mejorado)
    private EditText valorVenalMejorado;
    @InjectView(R.id.valor_mercado)
    private EditText valorMercado;
    @InjectView(R.id.valor_nuevo)
    private EditText valorNuevo;
    @InjectView(R.id.valor_limite)
    private EditText valorLimite;
    /**
     * Holds TipoBooleano3 values; a value that does not block shows bloquePT1 and bloquePT2, and
     * NO or nothing selected clears the total-loss details on save.
     */
    @InjectView(R.id.perdidaTotal)
    private Spinner perdidaTotal;
    @InjectView(R.id.perdidaTotalTipo)
    private Spinner perdidaTotalTipo;
    @InjectView(R.id.cambioDanado)
    private CheckBox cambioDanado;
    @InjectView(R.id.motorDanado)
    private CheckBox motorDanado;
    @InjectView(R.id.saltaronAirbags)
    private CheckBox saltaronAirbags;
    @InjectView(R.id.propuestaIndemnizacion)
    private EditText propuestaIndemnizacion;
    @InjectView(R.id.observacionesPT)
    private EditText observacionesPT;
    /**
     * Same TipoBooleano3 rule as perdidaTotal, controlling bloqueCubrirFraude and whether the
     * fraud details are kept on save.
     */
    @InjectView(R.id.presuntoFraude)
    private Spinner presuntoFraude;
    @InjectView(R.id.bloqueCubrirFraude)
    private ViewGroup bloqueCubrirFraude;
    @InjectView(R.id.tipoFraude)
    private Spinner tipoFraude;
    @InjectView(R.id.fraudeImporte)
    private EditText fraudeImporte;
    @InjectView(R.id.renunciaFraude)
    private Spinner renunciaFraude;
    @InjectView(R.id.observacionesFraude)
    private EditText observacionesFraude;
    @InjectView(R.id.listaDanosFraude)
    private EditText listaDanosFraude;
    /**
     * Same TipoBooleano3 rule, controlling bloqueCubrirDanosRehusados and whether the
     * refused-damage details are kept on save.
     */
    @InjectView(R.id.danosRehusados)
    private Spinner danosRehusados;
    @InjectView(R.id.bloqueCubrirDanosRehusados)
    private ViewGroup bloqueCubrirDanosRehusados;
    @InjectView(R.id.danosRehusadosImporte)
    private EditText danosRehusadosImporte;
    @InjectView(R.id.renunciaRehusados)
    private Spinner renunciaRehusados;
    @InjectView(R.id.listaDanosRehusados)
    private EditText listaDanosRehusados;
    @InjectView(R.id.observacionesRehusados)
    private EditText observacionesRehusados;
    @InjectView(R.id.condicionantesOtrosDanos)
    private EditText condicionantesOtrosDanos;
    /**
     * Both total-loss blocks are always shown or hidden together, from the model at load and from
     * the perdidaTotal spinner afterwards.
     */
    @InjectView(R.id.bloquePT1)
    private LinearLayout bloqueCubrirPT1;
    @InjectView(R.id.bloquePT2)
    private LinearLayout bloqueCubrirPT2;

    @InjectView(R.id.existeDenucia)
    private Spinner existeDenucia;

    @InjectView(R.id.existeInformeAtestados)
    private Spinner existeInformeAtestados;


    /**
     * Inflates the layout without attaching it to the container, since the fragment framework adds
     * the returned view itself.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
        final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.formulario_autos_valoracion, container, false);
    }

    /**
     * loadDatos runs after the superclass call so it works on the views of the layout just
     * inflated.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Every control is filled and every listener attached here, once per created view.
        this.loadDatos();
    }

    //region Carga del formulario

    private void loadDatos()
    {
        // The visit, intervention and expediente are navigated through getters, so none of them
        // may be null for the form to load.
        final Visita visita = this.getVisita();
        final Intervencion intervencion = visita.getIntervencion();
        final Expediente expediente = intervencion.getExpediente();
        final ValoracionAutos val = intervencion.getValoracionAutos();
        // Re-sets the back references between valuation, intervention and expediente before the
        // valuation is used further down.
        val.setIntervencion(intervencion);
        intervencion.setExpediente(expediente);

        // Fecha de peritación
        this.fechaPeritacion.setValor(val.getFechaPeritacion());

        // Tipo de garantía.
        FormularioHelper.cubrirSpinner(this.garantia, ValoracionHelper.TipoGarantia.values(), true, val.getTipoGarantia());

        // Tipo de tramitación.
        FormularioHelper.cubrirSpinner(this.tipoTramitacion, ValoracionHelper.TipoTramitacion.values(), true, val.getTipoTramitacion());

        // Estado del convenio.
        FormularioHelper.cubrirSpinner(this.estadoConvenio, ValoracionHelper.TipoAceptacion.values(), true, val.getEstadoConvenio());

        // Compromiso de pago.
        FormularioHelper.cubrirSpinner(this.compromisoPago, ValoracionHelper.TipoAceptacion.getValoresDuales(), true, val.getCompromisoPago(), "TipoAceptacionCompromisoPago.");


        // Hay denuncia
        FormularioHelper.cubrirSpinnerBooleano(this.existeDenucia, val.getExisteDenuncia());

        // Hay informe atestados
        FormularioHelper.cubrirSpinnerBooleano(this.existeInformeAtestados, val.getExisteInformeAtestados());


        // Cargar impuestos
        FormularioHelper.cubrirSpinner(this.cargarImpuestos, ValoracionHelper.CargarImpuestos.values(), true, val.getCargarImpuestos(), "CargarImpuestos.");

        // Observacion
        FormularioHelper.cubrirTexto(this.observacion, val.getObservaciones());

        // Tipo de traballo.
        FormularioHelper.cubrirSpinner(this.tipoTraballo, ValoracionAutos.TipoTraballo.values(), true, val.getTipoTraballo(), "TipoTraballo.");

        // Danos estruturais.
        FormularioHelper.cubrirSpinnerBooleano(this.danosEstruturais, val.getDanosEstructurales());

        // Aplicar franquicia.
        FormularioHelper.cubrirSpinnerBooleano(this.aplicarFranquicia, val.getAplicarFranquicia());
        // Tipo de franquicia.
        FormularioHelper.cubrirSpinner(this.tipoFranquicia, ValoracionHelper.TipoImporte.values(), false, val.getTipoFranquicia());

        // Importe franquicia.
        FormularioHelper.cubrirDecimal(this.franquicia, val.getFranquicia());
        // Franquicia mínima
        FormularioHelper.cubrirDecimal(this.franquiciaMinima, val.getFranquiciaMinima());
        // Franquicia máxima
        FormularioHelper.cubrirDecimal(this.franquiciaMaxima, val.getFranquiciaMaxima());
        // Aplicar franquicia a los impactos
        FormularioHelper.cubrirCheck(this.aplicarFranquiciaImpacto, val.isAplicarFranquiciaImpacto());

        // Listener para el spinner de aplicar/no aplicar franquicia
        this.aplicarFranquicia.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            // Android also delivers an initial selection after the listener is attached, so this
            // handler runs once when the form appears, not only on user changes.
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id)
            {
                // True only when the selected item is Boolean.TRUE; a null or false item gives
                // false, and the value is passed on as the show flag.
                final boolean bloquear = FormularioAutosValoracion.this.isMostrarBloque((Boolean)parent.getItemAtPosition(pos));
                FormularioAutosValoracion.this.mostrarBloqueFranquicia(bloquear);
                // Saves the new choice into the model before recomputing totals, so the
                // calculation uses it.
                FormularioAutosValoracion.this.recalculoPorCambioFranquicia();
            }
            // With nothing selected the franchise is treated as not applied: impact franchise
            // blocks hidden and totals recomputed.
            @Override
            public void onNothingSelected(final AdapterView<?> parent)
            {
                FormularioAutosValoracion.this.mostrarBloqueFranquicia(false);
                FormularioAutosValoracion.this.recalculoPorCambioFranquicia();
            }
        });

        // Listener para el spinner del tipo de franquicia
        this.tipoFranquicia.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id)
            {
                // Enum constants are singletons, so the identity comparison is enough; a null
                // selection gives false and hides the range blocks.
                FormularioAutosValoracion.this.mostrarBloqueFranquiciaRangos(ValoracionHelper.TipoImporte.PORCENTAJE == FormularioAutosValoracion.this.tipoFranquicia.getSelectedItem());
                // A change of type can turn a fixed amount into a percentage or back, so totals
                // are recomputed through a save.
                FormularioAutosValoracion.this.recalculoPorCambioFranquicia();
            }
            @Override
            public void onNothingSelected(final AdapterView<?> parent)
            {
                FormularioAutosValoracion.this.mostrarBloqueFranquiciaRangos(false);
                FormularioAutosValoracion.this.recalculoPorCambioFranquicia();
            }
        });

        // Listener para los cambios en los valores de la franquicia
        final OnFocusChangeListener franquiciaFocusListener = new OnFocusChangeListener()
        {
            // Shared by the amount, minimum and maximum franchise fields.
            @Override
            public void onFocusChange(final View v, final boolean hasFocus)
            {
                // No hasFocus check, so the form is saved and totals recomputed both when a field
                // gains focus and when it loses it.
                FormularioAutosValoracion.this.recalculoPorCambioFranquicia();
            }
        };
        // All three franchise inputs share one listener instance, so editing any of them triggers
        // the same recalculation.
        this.franquicia.setOnFocusChangeListener(franquiciaFocusListener);
        this.franquiciaMinima.setOnFocusChangeListener(franquiciaFocusListener);
        this.franquiciaMaxima.setOnFocusChangeListener(franquiciaFocusListener);

        // Listener para el aplicar franquicia a los impactos
        this.aplicarFranquiciaImpacto.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            // Checking or unchecking the box changes which impacts carry the franchise.
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
            {
                // The save inside the recalculation stores the new checkbox state before totals
                // are recomputed; the per-impact blocks are shown or hidden afterwards.
                FormularioAutosValoracion.this.recalculoPorCambioFranquicia();
                FormularioAutosValoracion.this.mostrarBloqueFranquiciaAplicarImpacto(isChecked);


            }
        });
        // Mostrar los bloques adecuados a los valores actuales en la franquicia.
        this.mostrarBloqueFranquicia(this.aplicarFranquicia.isSelected());

        //Número de impactos
        FormularioHelper.cubrirEntero(this.numeroImpactos, val.getNumeroImpactos());

        // Numero de impactos
        this.numeroImpactos.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            // Fires on both focus gain and loss; the block count is brought in line with the field
            // each time.
            @Override
            public void onFocusChange(final View v, final boolean hasFocus)
            {
                // Reads the typed number and rebuilds the blocks against the valuation captured at
                // load; a blank field reads as null and ends up as one impact.
                FormularioAutosValoracion.this.actualizarNumeroImpactos(FormularioHelper.leerEntero((TextView)v), val);
            }
        });

        // Tarifa.
        FormularioHelper.cubrirDecimal(this.trfMoChapa, val.getMoChapaTaller());
        // The labour rates and discounts come from the valuation itself; workshop rates only reach
        // these fields through onUsarTarifa.
        FormularioHelper.cubrirDecimal(this.trfMoMecanica, val.getMoMecanicaTaller());
        FormularioHelper.cubrirDecimal(this.trfMoPintura, val.getMoPinturaTaller());
        FormularioHelper.cubrirDecimal(this.trfMoElectricidad, val.getMoElectricidadTaller());
        FormularioHelper.cubrirDecimal(this.trfMoGuarnecido, val.getMoGuarnecidoTaller());
        FormularioHelper.cubrirDecimal(this.trfDtoTotal, val.getDtoTotalTaller());
        FormularioHelper.cubrirDecimal(this.trfDtoMoNoPintura, val.getDtoMONoPinturaTaller());
        FormularioHelper.cubrirDecimal(this.trfDtoMoPintura, val.getDtoMOPinturaTaller());
        FormularioHelper.cubrirDecimal(this.trfDtoMatNoPintura, val.getDtoMaterialNoPinturaTaller());
        FormularioHelper.cubrirDecimal(this.trfDtoMatPintura, val.getDtoMaterialPinturaTaller());
        FormularioHelper.cubrirDecimal(this.trfDtoFranquicia, val.getDtoFranquiciaTaller());


        // The company id is only taken for company expedientes; otherwise cia stays null and is
        // passed as such to the rates dialog.
        final boolean esCompania = expediente.isEsCompania();
        final Long cia = esCompania ? expediente.getCompania().getId() : null;
        // A visit without a workshop leaves tallerId null, which skips both database lookups
        // below.
        final Long tallerId = visita.getTaller() == null ? null : visita.getTaller().getId();

        Taller taller = null;
        if (tallerId != null)
        {
            // Loads the complete workshop record from the local database, including its base rate
            // and rate list used in the check below.
            taller = this.getTabletService().getEntornoDb().findTallerCompletoById(tallerId);
        }

        TarifasPropiasGabinete tPropias = null;
        if(taller != null)
        {
            // Looks up the gabinete's own rates for this workshop; they alone can keep the rates
            // button visible.
            tPropias = this.getTabletService().getEntornoDb().findTarifasByTaller(taller.getId());
        }
        // The button is hidden only when no rate source exists: no workshop, or a workshop with no
        // base rate and an empty or null rate list, and also no own rates. Example: a workshop
        // with tarifaBase null, an empty tarifas list and tPropias.getHayTarifas() false hides it.
        if ( (taller == null || (taller.getTarifaBase() == null && (taller.getTarifas() == null || taller.getTarifas().isEmpty()))) &&
             (tPropias == null || !tPropias.getHayTarifas()))
        {
            this.cambiarTarifas.setVisibility(View.GONE);
        }
        else
        {
            // taller and tPropias are reassigned above, so final copies are needed for the
            // anonymous listener to capture them.
            final Taller fTaller = taller;
            final TarifasPropiasGabinete fTPropias = tPropias;
            final Long fCia = cia;
            this.cambiarTarifas.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // Opens the workshop rates dialog with this fragment, the workshop, the own
                    // rates and the company id captured at load.
                    new DialogoTarifasTaller(FormularioAutosValoracion.this, fTaller, fTPropias, fCia).show();
                }
            });
        }
        // Shared by every rate field except labour on bodywork, which has its own listener below.
        final OnFocusChangeListener tarifaFocusListener = new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus)
            {
                // Only leaving a field triggers work, so typing inside a field does not
                // recalculate on each focus gain.
                if (!hasFocus)
                {
                    // A rate change needs the full recalculation rather than the totals-only one
                    // used for franchise changes.
                    FormularioAutosValoracion.this.recalculoPorCambioTarifa();
                    // For GT_ESTIMATE_WEB the missing-rates notice and each impact's GTI block
                    // depend on these fields, so the controls are refreshed too.
                    if (SistemaValoracion.GT_ESTIMATE_WEB.equals(FormularioAutosValoracion.this.getSistemaValoracion()))
                    {
                        FormularioAutosValoracion.this.actualizarControlesSistemaValoracion();
                    }
                }
            }
        };
        // The bodywork labour field has its own listener because its value is also copied into the
        // other empty labour fields.
        this.trfMoChapa.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // Copying happens before the recalculation so the save inside it stores the
                    // copied labour rates as well.
                    FormularioAutosValoracion.this.copiarMOTarifas();
                    FormularioAutosValoracion.this.recalculoPorCambioTarifa();
                    if (SistemaValoracion.GT_ESTIMATE_WEB.equals(FormularioAutosValoracion.this.getSistemaValoracion()))
                    {
                        FormularioAutosValoracion.this.actualizarControlesSistemaValoracion();
                    }
                }
            }
        });
        // The remaining labour rates and all discounts share the one listener defined above.
        this.trfMoMecanica.setOnFocusChangeListener(tarifaFocusListener);
        this.trfMoPintura.setOnFocusChangeListener(tarifaFocusListener);
        this.trfMoElectricidad.setOnFocusChangeListener(tarifaFocusListener);
        this.trfMoGuarnecido.setOnFocusChangeListener(tarifaFocusListener);
        this.trfDtoTotal.setOnFocusChangeListener(tarifaFocusListener);
        this.trfDtoMoNoPintura.setOnFocusChangeListener(tarifaFocusListener);
        this.trfDtoMoPintura.setOnFocusChangeListener(tarifaFocusListener);
        this.trfDtoMatNoPintura.setOnFocusChangeListener(tarifaFocusListener);
        this.trfDtoMatPintura.setOnFocusChangeListener(tarifaFocusListener);
        this.trfDtoFranquicia.setOnFocusChangeListener(tarifaFocusListener);

        // The spinner lists every SistemaValoracion constant and preselects the one stored in the
        // valuation.
        final SistemaValoracion[] sistemasValoracion = SistemaValoracion.values();
        FormularioHelper.cubrirSpinner(this.sistemaValoracion, sistemasValoracion, true, val.getSistemaValoracion(), "SistemaValoracion.");
        this.sistemaValoracion.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
            {
                // Runs before gardarFormulario writes the selection, so the model still holds the
                // previous system; a real change clears the chosen configuration. The initial
                // selection Android delivers matches the stored system and keeps the
                // configuration.
                if (FormularioAutosValoracion.this.getSistemaValoracion() != visita.getIntervencion().getValoracionAutos().getSistemaValoracion())
                {
                    // Se ha cambiado el sistema de valoración. Reseteamos la configuración.
                    visita.getIntervencion().getValoracionAutos().setConfiguracionSistemaValoracion(null);
                }

                // Refreshes visibility of the rates, impacts, totals and configuration blocks for
                // the newly selected system.
                FormularioAutosValoracion.this.actualizarControlesSistemaValoracion();

                try
                {
                    // Saves the new system into the model; a validation failure is only logged and
                    // the selection stays on screen.
                    FormularioAutosValoracion.this.gardarFormulario();
                }
                catch (final ValidacionException ve)
                {
                    Log.e("PLINPER", "ValidacionException en gardarFormulario!!!");
                }
            }

            // With no system selected the configuration always goes, since it belongs to a
            // particular system.
            @Override
            public void onNothingSelected(final AdapterView<?> parent)
            {
                // Unlike onItemSelected, no comparison is made before clearing the configuration.
                visita.getIntervencion().getValoracionAutos().setConfiguracionSistemaValoracion(null);

                FormularioAutosValoracion.this.actualizarControlesSistemaValoracion();

                try
                {
                    // Stores the empty selection in the model; failures are only logged.
                    FormularioAutosValoracion.this.gardarFormulario();
                }
                catch (final ValidacionException ve)
                {
                    Log.e("PLINPER", "ValidacionException en gardarFormulario!!!");
                }
            }
        });

        // The configuration button is only visible for a selected, non-MANUAL system.
        this.confValoracion.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Reads the intervention and the selected system at click time, so the dialog
                // matches what is currently selected.
                final Intervencion intervencion = visita.getIntervencion();
                final SistemaValoracion sistemaValoracion = FormularioAutosValoracion.this.getSistemaValoracion();
                // Opens the configuration dialog for the intervention and the currently selected
                // system.
                new DialogoConfiguracionSistemasValoracion(intervencion, FormularioAutosValoracion.this, sistemaValoracion).show();
            }
        });
        // Mostrar los bloques adecuados a los valores actuales en los impactos.
        for (final DanoImpactoAutos dano : val.getImpactos())
        {
            // Sets each impact's back reference to the valuation before its block is built.
            dano.setValoracion(val);
            // The tax list is queried once per impact and handed to the block;
            // addBloqueValoracionImpacto skips impacts that already have a block.
            this.addBloqueValoracionImpacto(dano, ((VisitasActivity)this.getActivity()).getTabletService().getEntornoDb().findAllImpuestos());
        }
        // Brings the impact list to the typed count after the stored impacts have blocks; a blank
        // count gives one impact, so a valuation with none gets one new impact here.
        this.actualizarNumeroImpactos(FormularioHelper.leerEntero(this.numeroImpactos), val);
        // Actualizar los totales
        this.actualizarUITotales(val);

        // Valoración / Valor y peritaciones
        // =================================
        // Valores de la peritación
        FormularioHelper.cubrirDecimal(this.valorVenal, val.getValorVenal());
        // The improved, market, new and limit values are loaded the same way as the resale value.
        FormularioHelper.cubrirDecimal(this.valorVenalMejorado, val.getValorVenalMejorado());
        FormularioHelper.cubrirDecimal(this.valorMercado, val.getValorMercado());
        FormularioHelper.cubrirDecimal(this.valorNuevo, val.getValorNuevo());
        // This is the repair limit that comprobarLimite relies on through the model.
        FormularioHelper.cubrirDecimal(this.valorLimite, val.getValorLimiteReparacion());
        // PT
        FormularioHelper.cubrirSpinner(this.perdidaTotal, ValoracionHelper.TipoBooleano3.values(), true, val.getPerdidaTotal());
        // Total-loss details are always loaded, even when their blocks are hidden because
        // perdidaTotal blocks them.
        FormularioHelper.cubrirSpinner(this.perdidaTotalTipo, ValoracionHelper.TipoSiniestroTotal.values(), true, val.getTipoSiniestroTotal(), "TipoSiniestroTotal.");
        FormularioHelper.cubrirCheck(this.cambioDanado, val.getCambioDanado());
        FormularioHelper.cubrirCheck(this.motorDanado, val.getMotorDanado());
        FormularioHelper.cubrirCheck(this.saltaronAirbags, val.getSaltaronAirbags());
        FormularioHelper.cubrirDecimal(this.propuestaIndemnizacion, val.getPropuestaIndemnizacion());
        // The total-loss notes use their own field, separate from the general observations.
        FormularioHelper.cubrirTexto(this.observacionesPT, val.getObservacionesPerdidaTotal());
        // Fraude
        FormularioHelper.cubrirSpinner(this.presuntoFraude, ValoracionHelper.TipoBooleano3.values(), true, val.getFraude());
        // Fraud details are loaded regardless of the fraud spinner; gardarFormulario discards them
        // when fraud is NO or unset.
        FormularioHelper.cubrirSpinner(this.tipoFraude, ValoracionHelper.TipoFraude.values(), true, val.getTipoFraude());
        FormularioHelper.cubrirDecimal(this.fraudeImporte, val.getImporteFraude());
        // Fraud and refused damages both take their renunciation from TipoRenuncia values with the
        // same prefix.
        FormularioHelper.cubrirSpinner(this.renunciaFraude, ValoracionAutos.TipoRenuncia.values(), true, val.getTipoRenunciaFraude(), "TipoRenuncia.");
        FormularioHelper.cubrirTexto(this.observacionesFraude, val.getObservacionesFraude());
        // The damage list is only kept on save when the fraud type is PARCIAL.
        FormularioHelper.cubrirTexto(this.listaDanosFraude, val.getListaDanosFraude());
        // Danos rehusados
        FormularioHelper.cubrirSpinner(this.danosRehusados, ValoracionHelper.TipoBooleano3.values(), true, val.getDanosRehusados());
        // Refused-damage details are loaded regardless of the danosRehusados spinner.
        FormularioHelper.cubrirDecimal(this.danosRehusadosImporte, val.getImporteDanosRehusados());
        FormularioHelper.cubrirSpinner(this.renunciaRehusados, ValoracionAutos.TipoRenuncia.values(), true, val.getTipoRenunciaRehusados(), "TipoRenuncia.");
        FormularioHelper.cubrirTexto(this.listaDanosRehusados, val.getListaDanosRehusados());
        FormularioHelper.cubrirTexto(this.observacionesRehusados, val.getObservacionesRehusados());
        // The conditions on other damages are read and saved whatever the other spinners hold.
        FormularioHelper.cubrirTexto(this.condicionantesOtrosDanos, val.getDanosNoReclamados());
        // Observacion
        FormularioHelper.cubrirTexto(this.observacion, val.getObservaciones());

        // Listeners
        this.valorLimite.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            // Fires on both focus gain and loss.
            @Override
            public void onFocusChange(final View v, final boolean hasFocus)
            {
                // Writes the limit straight into the model without a full save, because
                // comprobarLimite reads the valuation, not the field.
                val.setValorLimiteReparacion(FormularioHelper.leerDecimal((EditText)v));
                // Re-evaluates the uneconomic-repair notice against the new limit and the current
                // totals.
                FormularioAutosValoracion.this.comprobarLimite();
            }
        });


        // Mostar u ocultar la peritación de pérdida total
        final boolean mostrarPT = this.isMostrarBloque(val.getPerdidaTotal());
        // Initial visibility comes from the stored value; the listener below keeps it in step with
        // the spinner.
        FormularioHelper.mostrarBloque(mostrarPT, this.bloqueCubrirPT1);
        FormularioHelper.mostrarBloque(mostrarPT, this.bloqueCubrirPT2);

        // Ocultar o mostrar los bloques según se vaya seleccionando.
        this.perdidaTotal.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            // Android's initial selection callback reapplies the same visibility already set from
            // the model.
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id)
            {
                // Items are TipoBooleano3; the blocks show when the value is present and does not
                // block.
                boolean mostrar = FormularioAutosValoracion.this.isMostrarBloque((ValoracionHelper.TipoBooleano3)parent.getItemAtPosition(pos));
                FormularioHelper.mostrarBloque(mostrar, FormularioAutosValoracion.this.bloqueCubrirPT1);
                FormularioHelper.mostrarBloque(mostrar, FormularioAutosValoracion.this.bloqueCubrirPT2);
            }
            // Nothing selected leaves the blocks as they are.
            @Override
            public void onNothingSelected(final AdapterView<?> parent)
            {
                // Nada que hacer.
            }
        });

        // Mostar u ocultar el bloque de fraude
        FormularioHelper.mostrarBloque(this.isMostrarBloque(val.getFraude()), this.bloqueCubrirFraude);

        // Ocultar o mostrar los bloques según se vaya seleccionando.
        this.presuntoFraude.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            // Same show rule as the total-loss spinner, applied to the fraud block.
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id)
            {
                // A null item or one that blocks hides the fraud block.
                final boolean mostrar = FormularioAutosValoracion.this.isMostrarBloque((ValoracionHelper.TipoBooleano3)parent.getItemAtPosition(pos));
                FormularioHelper.mostrarBloque(mostrar, FormularioAutosValoracion.this.bloqueCubrirFraude);
            }
            // Nothing selected leaves the fraud block as it is.
            @Override
            public void onNothingSelected(final AdapterView<?> parent)
            {
                // Nada que hacer.
            }
        });

        // Mostar u ocultar el bloque de daños rehusados
        FormularioHelper.mostrarBloque(this.isMostrarBloque(val.getDanosRehusados()), this.bloqueCubrirDanosRehusados);

        // Ocultar o mostrar los bloques según se vaya seleccionando.
        this.danosRehusados.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            // Same show rule applied to the refused-damages block.
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id)
            {
                // A null item or one that blocks hides the refused-damages block.
                final boolean mostrar = FormularioAutosValoracion.this.isMostrarBloque((ValoracionHelper.TipoBooleano3)parent.getItemAtPosition(pos));
                FormularioHelper.mostrarBloque(mostrar, FormularioAutosValoracion.this.bloqueCubrirDanosRehusados);
            }
            // Nothing selected leaves the refused-damages block as it is.
            @Override
            public void onNothingSelected(final AdapterView<?> parent)
            {
                // Nada que hacer.
            }
        });

    }

    /**
     * Muestra u oculta los bloques de la franquicia.
     * El bloque de importe de la franquicia siempre estará mostrado.
     * El bloque de aplicar la franquicia a los impactos dependerá del valor del control 'mostrar'
     * Si se muestra el bloque de franquicia a aplicar a los impactos se evaluará el checkbox para la visibilidad
     */
    private void mostrarBloqueFranquicia(final boolean mostrar)
    {
        // The amount block is forced visible regardless of mostrar, so a previously hidden block
        // reappears on any call.
        FormularioHelper.mostrarBloque(true, this.bloqueImporteFranquicia);

        //Los rangos de franquicia sólo se muestran si el importe de la franquicia es un porcentaje
        this.mostrarBloqueFranquiciaRangos(ValoracionHelper.TipoImporte.PORCENTAJE == this.tipoFranquicia.getSelectedItem());

        // Both conditions must hold for the impact blocks: applying the franchise and the
        // per-impact checkbox. Example: mostrar true with the box unchecked shows the checkbox
        // block but hides every impact's franchise block.
        FormularioHelper.mostrarBloque(mostrar, this.bloqueAplicarFranquiciaImpacto);
        this.mostrarBloqueFranquiciaAplicarImpacto(mostrar && this.aplicarFranquiciaImpacto.isChecked());
    }


    /**
     * Muestra u oculta los bloques de la franquicia mínima y máxima
     * @param mostrar
     */
    private void mostrarBloqueFranquiciaRangos(final boolean mostrar)
    {
        // Minimum and maximum are always shown or hidden together.
        FormularioHelper.mostrarBloque(mostrar, this.bloqueFranquiciaMinima);
        FormularioHelper.mostrarBloque(mostrar, this.bloqueFranquiciaMaxima);
    }

    /**
     * Muestra u oculta el bloque de franquicia de cada impacto, según el valor del control 'mostrar'
     * @param mostrar
     */
    private void mostrarBloqueFranquiciaAplicarImpacto(final boolean mostrar)
    {
        // Guards the loop so the method can be called whatever state the block list is in.
        if (this.bloquesImpacto != null)
        {
            for (final ValoracionImpacto valImp : this.bloquesImpacto)
                valImp.mostrarBloqueFranquicia(mostrar);
        }
    }
    /**
     * Cambiar el importe de la franquicia requiere recalcular todos los impactos.
     */
    private void recalculoPorCambioFranquicia()
    {
    	// Saves first so the recalculation sees the franchise values now on screen.
    	try
    	{
        	this.gardarFormulario();
    	}
    	catch (final ValidacionException e)
    	{
        	// A validation failure is only logged; totals are recomputed anyway from whatever the
        	// model holds.
        	Log.e("PLINPER", "ValidacionException en gardarFormulario!!!");
    	}
        // Only totals are recomputed here, not the full per-impact calculation used after a rate
        // change.
        this.actualizarCalculoImportesTotales();
    }

    /**
     * Se cambia el número de impactos. Construir el layout con ese número de impactos.
     * @param numero
     */
    private void actualizarNumeroImpactos(final Integer numero, final ValoracionAutos valoracion)
    {
        // Null becomes 1, and anything outside 1 through 9 also becomes 1. Example: 12 yields one
        // impact, not nine; 0 yields one.
        int num = numero == null ? 1 : numero;
        if (num <= 0 || num >= 10) num = 1;
        final List<DanoImpactoAutos> impactos = valoracion.getImpactos();
        final int tam = impactos.size();
        // Taken before the list changes, so it records whether the count differs from the previous
        // size.
        final boolean modificado = (num != tam);
        // Ampliación del número de impactos
        if (num > tam)
        {
            // Appends impacts from the current size up to the target, each with its own new block.
            for (int i = tam; i < num; ++i)
            {
                final DanoImpactoAutos impacto = new DanoImpactoAutos();
                impacto.setValoracion(valoracion);
                final VisitasActivity activity = (VisitasActivity)this.getActivity();
                //Setteo el valor del iva por defecto
                final Iva ivaPorDefecto = activity.getTabletService().getEntornoDb().getImpuestoPorDefecto();
                impacto.getDesgloseImpactoAutos().getImpuestoDetalle().setImpuesto(ivaPorDefecto);

                impactos.add(impacto);
                // The full tax list is fetched again for every new impact, for its block's
                // selector.
                this.addBloqueValoracionImpacto(impacto, activity.getTabletService().getEntornoDb().findAllImpuestos());
            }
        }
        // Eliminación de los bloques de daño que sobran
        else if (num < tam)
        {
            // Removes from the end of both the model list and the block list, one per iteration.
            // Example: four impacts reduced to two removes the last two.
            for (int i = num; i < tam; ++i)
            {
                impactos.remove(impactos.size() - 1);
                // The block list is checked separately because it can hold fewer entries than the
                // model list.
                if (this.bloquesImpacto.size() > 0)
                {
                    final ValoracionImpacto bloque = this.bloquesImpacto.get(this.bloquesImpacto.size() - 1);
                    bloque.removeFromContenedor();
                    this.bloquesImpacto.remove(bloque);
                }
            }
        }

        // Refreshes every block, new ones included, for the current system, configuration and
        // rates.
        this.actualizarControlesSistemaValoracion();

        // Si se ha añadido o eliminado un impacto en valoración manual se recalcula todo
        if (modificado && SistemaValoracion.MANUAL == this.getSistemaValoracion())
        {
            // Only a manual valuation recomputes totals when the count changes; other systems
            // leave totals as they are.
            this.actualizarCalculoImportesTotales();
        }
    }




    /**
     * Identity comparison: a block is only skipped when it wraps this very impact object.
     */
    private void addBloqueValoracionImpacto(final DanoImpactoAutos impacto, final List<Iva> impuestos)
    {
        for (final ValoracionImpacto valImpacto : this.bloquesImpacto)
        {
            if (impacto == valImpacto.getImpactoActualizado()) { return; }
        }
        // The display index is one-based and equals the new block's position. Example: with two
        // blocks present the new one is numbered 3.
        final int indice = this.bloquesImpacto.size() + 1;
        final ValoracionImpacto bloque = new ValoracionImpacto(this.contedorImpactos, impacto, indice, this, impuestos,
            (VisitasActivity)this.getActivity());
        // The block is added to the container before being recorded, and the list order matches
        // the container order.
        bloque.addToContenedor();
        this.bloquesImpacto.add(bloque);
    }


    /**
     * Copies totals from the model into the read-back fields; the subtotal field receives
     * getTotalImpuestos.
     */
    private void actualizarUITotales(final ValoracionAutos val)
    {
        //Setear los valores del base,cuota y subtotal
        FormularioHelper.cubrirDecimal(this.totalPropuestaBase, val.getTotalBase());
        FormularioHelper.cubrirDecimal(this.totalPropuestaCuota, val.getTotalCuota());
        FormularioHelper.cubrirDecimal(this.totalPropuestaSubtotal, val.getTotalImpuestos());
        FormularioHelper.cubrirDecimal(this.totalPropuestaFranquicia, val.getTotalFranquicia());
        FormularioHelper.cubrirDecimal(this.totalPropuestaTotal, val.getTotalValoracion());

        // Totals changed, so the uneconomic-repair notice is re-evaluated too.
        this.comprobarLimite();
    }

    /**
     * Refreshes each impact block's whole UI from its impact after a calculation.
     */
    private void actulizarUIImpactos()
    {
    	if (this.bloquesImpacto != null)
    	{
    		for (final ValoracionImpacto valImp : this.bloquesImpacto) valImp.actualizaUICompleta();
    	}
    }

    /**
     * Public so other code can trigger it; it does not save first, so it recomputes from what the
     * model already holds.
     */
    public void actualizarCalculoImportesTotales()
    {
        final ValoracionAutos val = getVisita().getIntervencion().getValoracionAutos();
        // Totals are recomputed on the model first, and the UI is then refreshed from it.
        CalculoAutosHelper_TOMERGE.actualizarTotal(val);
        this.actulizarUIImpactos();
        this.actualizarUITotales(val);
    }

    /**
     * Muestra el aviso de reparación antieconómica o posiblemente antieconómica.
     */
    private void comprobarLimite()
    {
        // Reads the model, so callers must have written the limit and totals there first.
        final ValoracionAutos val = getVisita().getIntervencion().getValoracionAutos();
        String texto = "";
        boolean mostrar = true;
        // Uneconomic repair takes priority over possibly uneconomic; with neither, the text is
        // cleared and the notice hidden.
        if (val.isReparacionAntieconomica())
        {
            texto = FormularioHelper.getString(this.getActivity(), R.string.valoracion_autos_antieconomica);
        }
        else if (val.isPosibleReparacionAntieconomica())
        {
            texto = FormularioHelper.getString(this.getActivity(), R.string.valoracion_autos_antieconomica_posible);
        }
        else mostrar = false;
        this.avisoReparacionAntieconomica.setText(texto);
        // The notice is hidden with empty text when neither condition holds.
        FormularioHelper.mostrarBloque(mostrar, this.avisoReparacionAntieconomica);
    }












    /**
     * Devuelve el sistema de valoración seleccionado.
     */
    public SistemaValoracion getSistemaValoracion()
    {
        // Null when nothing is selected; callers below treat null as no system.
        return (SistemaValoracion) this.sistemaValoracion.getSelectedItem();

    }


    /**
     * Muestra u oculta los bloques de tarifas, impactos y totales, según el valor del control 'mostrar'
     * @param mostrar
     */

    private void mostrarValoracionSegunSistemaValoracion(final boolean mostrar)
    {
        // The three blocks always change visibility together.
        FormularioHelper.mostrarBloque(mostrar, this.bloqueTarifas);
        FormularioHelper.mostrarBloque(mostrar, this.contedorImpactos);
        FormularioHelper.mostrarBloque(mostrar, this.bloqueTotales);
    }




    /**
     * Se actualiza el estado de la UI en función del sistema de valoración.
     */
    private void actualizarControlesSistemaValoracion()
    {
        // Stays false unless the GT_ESTIMATE_WEB check below runs, and this value reaches every
        // impact block.
        boolean tarifasCompletas = false;
        //El objeto con la configuración del sistema de valoración del daño
        ConfiguracionSistemaValoracion configuracionSistemaValoracion = null;
        // Se muestran/ocultan las tarifas en función del sistema de valoración.
        this.mostrarValoracionSegunSistemaValoracion(this.getSistemaValoracion() != null);

        // Se oculta el aviso de tarifas incompletas
        this.avisoFaltanTarifasGte.setVisibility(View.GONE);

        //si sistema de valoración es el manual oculto la opción de seleccionar la configuración del sistema de valoración
        final boolean mostrarConfSistema = this.getSistemaValoracion() != null && !this.getSistemaValoracion().equals(SistemaValoracion.MANUAL);
        // True for any selected system other than MANUAL.
        if(mostrarConfSistema)
        {
            //Obtengo la configuración del sistema de valoración
            configuracionSistemaValoracion = this.getVisita().getIntervencion().getValoracionAutos().getConfiguracionSistemaValoracion();
            this.bloqueConfSistemaValoracion.setVisibility(View.VISIBLE);
            // Shows the configuration's name, or the empty-text resource when none is chosen yet.
            this.nombreConfSistemaValoracion.setText((configuracionSistemaValoracion == null) ? getResources().getText(R.string.comun_vacio) : configuracionSistemaValoracion.getNombre());

            // Rates are checked only for GT_ESTIMATE_WEB with a chosen configuration; in every
            // other case the notice stays hidden.
            if(configuracionSistemaValoracion != null && this.getSistemaValoracion().equals(SistemaValoracion.GT_ESTIMATE_WEB))
            {
                // Si el Sistema de Valoración es el GT_Estimate y se ha seleccionado alguna configuración -> se comprueban las tarifas
                tarifasCompletas = this.estanIntroducidasTarifas();

                // Any one of the five labour rates missing shows the notice.
                if(!tarifasCompletas)
                {
                    // Faltan tarifas: se muestra el aviso.
                    this.avisoFaltanTarifasGte.setVisibility(View.VISIBLE);
                }
            }

        }
        else
        {
            //No se ha seleccionado el sistema con el cual se va a valorar no es necesario que muestre la configuración.
            this.bloqueConfSistemaValoracion.setVisibility(View.GONE);
        }


        // Every block is refreshed, so added blocks and surviving ones end up with the same GTI
        // state.
        if(this.bloquesImpacto != null)
        {
            // Stays null unless a configuration exists and the system is GT_ESTIMATE_WEB.
            String codigoGti = null;
            for( final ValoracionImpacto valImp : this.bloquesImpacto )
            {
                // The condition does not depend on the block, so every block receives the same
                // code.
                if(this.getVisita().getIntervencion().getValoracionAutos().getConfiguracionSistemaValoracion() != null && this.getSistemaValoracion().equals(SistemaValoracion.GT_ESTIMATE_WEB))
                {
                    //Código de intervención seguido de "-1"
                    codigoGti = this.getVisita().getIntervencion().getCodigoIntervencion() + "-" + String.valueOf(1);
                }
                // Passes whether a non-manual system is selected, whether the rates are complete
                // and the code (possibly null).
                valImp.mostrarBloqueGTI(mostrarConfSistema, tarifasCompletas, codigoGti);
            }
        }
    }


    /**
     * Public entry point to store a chosen configuration on the valuation and refresh the
     * dependent controls.
     */
    public void onUsarConfiguracionSistemaValoracion(final ConfiguracionSistemaValoracion conSisVal)
    {
        // Se guarda la configuración seleccionada
        this.visita.getIntervencion().getValoracionAutos().setConfiguracionSistemaValoracion(conSisVal);
        // Refreshes the notice and GTI blocks for the new configuration without saving the form.
        this.actualizarControlesSistemaValoracion();
    }

    /**
     * Fills the labour and discount fields from the chosen rate, then recalculates.
     */
    public void onUsarTarifa(final TarifaComun tarifa)
    {
        // Mano de obra y descuentos
        FormularioHelper.cubrirDecimal(this.trfMoChapa, tarifa.getMoChapa());
        FormularioHelper.cubrirDecimal(this.trfMoMecanica, tarifa.getMoMecanica());
        FormularioHelper.cubrirDecimal(this.trfMoPintura, tarifa.getMoPintura());
        FormularioHelper.cubrirDecimal(this.trfDtoTotal, tarifa.getDtoTotal());
        FormularioHelper.cubrirDecimal(this.trfDtoMoNoPintura, tarifa.getDtoMONoPintura());
        FormularioHelper.cubrirDecimal(this.trfDtoMoPintura, tarifa.getDtoMOPintura());
        FormularioHelper.cubrirDecimal(this.trfDtoMatNoPintura, tarifa.getDtoMaterialNoPintura());
        FormularioHelper.cubrirDecimal(this.trfDtoMatPintura, tarifa.getDtoMaterialPintura());
        FormularioHelper.cubrirDecimal(this.trfDtoFranquicia, tarifa.getDtoFranquicia());
        // The save inside the recalculation is what moves these field values into the model.
        this.recalculoPorCambioTarifa();
    }

    /**
     * Cambiar las tarifas requiere recalcular por completo la valoración.
     */
    private void recalculoPorCambioTarifa()
    {
    	// Saves first so the full calculation uses the rates currently in the fields.
    	try
    	{
    		this.gardarFormulario();
    	}
    	catch (final ValidacionException e)
    	{
        	// Failures are only logged and the calculation still runs.
        	Log.e("PLINPER", "ValidacionException en gardarFormulario!!!");
    	}

    	final ValoracionAutos val = getVisita().getIntervencion().getValoracionAutos();

    	// A full calculation, unlike the totals-only path used for franchise and impact-count
    	// changes.
    	CalculoAutosHelper_TOMERGE.actualizarCalculoCompleto(val);

        // Impact blocks are refreshed before totals, both from the recalculated model.
        this.actulizarUIImpactos();
        this.actualizarUITotales(val);
    }

    /**
     * Copia la mano de obra de chapa a las demás tarifas de mano de obra vacías.
     */
    private void copiarMOTarifas()
    {
        // Nothing happens when the bodywork labour field is empty or unreadable.
        final BigDecimal moChapa = FormularioHelper.leerDecimal(this.trfMoChapa);
        if (moChapa != null)
        {
            // Only empty fields are filled, so existing values are never overwritten. Example:
            // bodywork 30, paint empty, mechanics 35: paint becomes 30 and mechanics stays 35.
            if (FormularioHelper.leerDecimal(this.trfMoMecanica) == null) FormularioHelper.cubrirDecimal(this.trfMoMecanica, moChapa);
            if (FormularioHelper.leerDecimal(this.trfMoPintura) == null) FormularioHelper.cubrirDecimal(this.trfMoPintura, moChapa);
            if (FormularioHelper.leerDecimal(this.trfMoElectricidad) == null) FormularioHelper.cubrirDecimal(this.trfMoElectricidad, moChapa);
            if (FormularioHelper.leerDecimal(this.trfMoGuarnecido) == null) FormularioHelper.cubrirDecimal(this.trfMoGuarnecido, moChapa);
        }
    }

    /**
     * Indica si están introducidas todas las tarifas de mano de obra.
     */
    private boolean estanIntroducidasTarifas()
    {
        //Chapa
        if(FormularioHelper.leerDecimal(this.trfMoChapa) == null)
        {
            // Checks the five labour rates in order and returns false at the first empty one;
            // discounts are not checked.
            return false;
        }

        //Mecánica
        if(FormularioHelper.leerDecimal(this.trfMoMecanica) == null )
        {
            return false;
        }

        //Pintura
        if(FormularioHelper.leerDecimal(this.trfMoPintura) == null)
        {
            return false;
        }

        //Electricidad
        if(FormularioHelper.leerDecimal(this.trfMoElectricidad) == null)
        {
            return false;
        }

        //Guarnecido
        if(FormularioHelper.leerDecimal(this.trfMoGuarnecido) == null)
        {
            return false;
        }

        // Reached only when all five labour rates read as numbers.
        return true;
    }



    /**
     * Devuelve si se debe mostrar u ocultar el bloque según el valor de la propiedad
     * @param valor
     */
    private boolean isMostrarBloque(final TipoBooleano3 valor)
    {
        // Null hides the block; otherwise visibility follows debeBloquear.
        return valor != null && !valor.debeBloquear();
    }

    /**
     * Devuelve si se debe mostrar u ocultar el bloque según el valor de la propiedad
     * @param valor
     */
    private boolean isMostrarBloque(final Boolean valor)
    {
        // Null or FALSE hides the block.
        return Boolean.TRUE.equals(valor);
    }

    /**
     * Copies every control into the valuation; the body always returns true.
     */
    @Override
    public boolean gardarFormulario() throws ValidacionException
    {
        // Recoger datos del formulario y rellenar el objeto.
        final ValoracionAutos val = getVisita().getIntervencion().getValoracionAutos();

        // Datos generales
        val.setFechaPeritacion(this.fechaPeritacion.getValor());
        // The casts rely on each spinner holding the enum type it was filled with at load.
        val.setTipoGarantia((TipoGarantia)this.garantia.getSelectedItem());
        val.setTipoTramitacion((TipoTramitacion)this.tipoTramitacion.getSelectedItem());
        val.setEstadoConvenio((TipoAceptacion)this.estadoConvenio.getSelectedItem());
        val.setCompromisoPago((TipoAceptacion)this.compromisoPago.getSelectedItem());
        val.setAplicarFranquicia(FormularioHelper.leerSpinnerBooleano(this.aplicarFranquicia));
        val.setFranquicia(FormularioHelper.leerDecimal(this.franquicia));
        val.setTipoFranquicia((TipoImporte)this.tipoFranquicia.getSelectedItem());
        // Minimum and maximum are kept only for a percentage franchise; any other or missing type
        // clears both in the model.
        if(val.getTipoFranquicia() == TipoImporte.PORCENTAJE)
        {
            val.setFranquiciaMinima(FormularioHelper.leerDecimal(this.franquiciaMinima));
            val.setFranquiciaMaxima(FormularioHelper.leerDecimal(this.franquiciaMaxima));
        }
        else
        {
            //Si el tipo de franquicia no es de tipo porcentaje, la franquicia mínima y máxima no es aplicable
            val.setFranquiciaMinima(null);
            val.setFranquiciaMaxima(null);
        }
        val.setAplicarFranquiciaImpacto(this.aplicarFranquiciaImpacto.isChecked());
        // Stores the typed count as entered, unclamped; only the block count is limited to 1
        // through 9.
        val.setNumeroImpactos(FormularioHelper.leerEntero(this.numeroImpactos));
        val.setExisteDenuncia(FormularioHelper.leerSpinnerBooleano(this.existeDenucia));
        val.setExisteInformeAtestados(FormularioHelper.leerSpinnerBooleano(this.existeInformeAtestados));
        val.setObservaciones(FormularioHelper.leerTexto(this.observacion));
        // The tax-loading choice is read like the other enum spinners and stored unchanged.
        val.setCargarImpuestos((CargarImpuestos)this.cargarImpuestos.getSelectedItem());

        // Tarifas
        val.setMoChapaTaller(FormularioHelper.leerDecimal(this.trfMoChapa));
        // Every rate is saved as read; an empty field stores null.
        val.setMoMecanicaTaller(FormularioHelper.leerDecimal(this.trfMoMecanica));
        val.setMoPinturaTaller(FormularioHelper.leerDecimal(this.trfMoPintura));
        val.setMoElectricidadTaller(FormularioHelper.leerDecimal(this.trfMoElectricidad));
        val.setMoGuarnecidoTaller(FormularioHelper.leerDecimal(this.trfMoGuarnecido));
        val.setDtoTotalTaller(FormularioHelper.leerDecimal(this.trfDtoTotal));
        val.setDtoMONoPinturaTaller(FormularioHelper.leerDecimal(this.trfDtoMoNoPintura));
        val.setDtoMOPinturaTaller(FormularioHelper.leerDecimal(this.trfDtoMoPintura));
        val.setDtoMaterialNoPinturaTaller(FormularioHelper.leerDecimal(this.trfDtoMatNoPintura));
        val.setDtoMaterialPinturaTaller(FormularioHelper.leerDecimal(this.trfDtoMatPintura));
        val.setDtoFranquiciaTaller(FormularioHelper.leerDecimal(this.trfDtoFranquicia));

        // Impactos
        val.setTipoTraballo((TipoTraballo)this.tipoTraballo.getSelectedItem());
        val.setDanosEstructurales(FormularioHelper.leerSpinnerBooleano(this.danosEstruturais));
        // The system is written here, which is why the system listener compares before saving.
        val.setSistemaValoracion(this.getSistemaValoracion());
        // A new list is built from the blocks in their order, each block returning its updated
        // impact.
        final List<DanoImpactoAutos> impactos = new ArrayList<DanoImpactoAutos>();
        for (final ValoracionImpacto valImp : this.bloquesImpacto)
        {
            impactos.add(valImp.getImpactoActualizado());
        }
        // Totals come back from the fields that actualizarUITotales last filled from the model.
        val.setTotalBase(FormularioHelper.leerDecimal(this.totalPropuestaBase));
        val.setTotalCuota(FormularioHelper.leerDecimal(this.totalPropuestaCuota));
        val.setTotalImpuestos(FormularioHelper.leerDecimal(this.totalPropuestaSubtotal));
        val.setTotalFranquicia(FormularioHelper.leerDecimal(this.totalPropuestaFranquicia));
        val.setTotalValoracion(FormularioHelper.leerDecimal(this.totalPropuestaTotal));
        // Replaces the model's impact list with the new one, so later calls to getImpactos see
        // this list.
        val.setImpactos(impactos);

        //Valoración
        val.setValorVenal(FormularioHelper.leerDecimal(this.valorVenal));
        val.setValorMercado(FormularioHelper.leerDecimal(this.valorMercado));
        val.setValorVenalMejorado(FormularioHelper.leerDecimal(this.valorVenalMejorado));
        val.setValorNuevo(FormularioHelper.leerDecimal(this.valorNuevo));
        val.setValorLimiteReparacion(FormularioHelper.leerDecimal(this.valorLimite));
        // Null or NO clears every total-loss detail and sets the three checkboxes to false,
        // whatever the hidden controls still show.
        val.setPerdidaTotal((TipoBooleano3)FormularioHelper.leerSpinner(this.perdidaTotal));
        if (val.getPerdidaTotal() == null || val.getPerdidaTotal() == TipoBooleano3.NO)
        {
            val.setTipoSiniestroTotal(null);
            val.setCambioDanado(false);
            val.setMotorDanado(false);
            val.setSaltaronAirbags(false);
            val.setPropuestaIndemnizacion(null);
            val.setObservacionesPerdidaTotal(null);
        }
        else
        {
            // Any other value keeps the details as shown in the total-loss blocks.
            val.setTipoSiniestroTotal((TipoSiniestroTotal)FormularioHelper.leerSpinner(this.perdidaTotalTipo));
            val.setCambioDanado(this.cambioDanado.isChecked());
            val.setMotorDanado(this.motorDanado.isChecked());
            val.setSaltaronAirbags(this.saltaronAirbags.isChecked());
            val.setPropuestaIndemnizacion(FormularioHelper.leerDecimal(this.propuestaIndemnizacion));
            val.setObservacionesPerdidaTotal(FormularioHelper.leerTexto(this.observacionesPT));
        }
        // Null or NO clears every fraud detail.
        val.setFraude((TipoBooleano3)FormularioHelper.leerSpinner(this.presuntoFraude));
        if (val.getFraude() == null || val.getFraude() == TipoBooleano3.NO)
        {
            val.setTipoFraude(null);
            val.setImporteFraude(null);
            val.setTipoRenunciaFraude(null);
            val.setListaDanosFraude(null);
            val.setObservacionesFraude(null);
        }
        else
        {
            val.setTipoFraude((TipoFraude)FormularioHelper.leerSpinner(this.tipoFraude));
            val.setImporteFraude(FormularioHelper.leerDecimal(this.fraudeImporte));
            val.setTipoRenunciaFraude((TipoRenuncia)FormularioHelper.leerSpinner(this.renunciaFraude));
            // The damage list is kept only for a PARCIAL fraud; any other type stores null.
            if (val.getTipoFraude() == ValoracionHelper.TipoFraude.PARCIAL)
                val.setListaDanosFraude(FormularioHelper.leerTexto(this.listaDanosFraude));
            else val.setListaDanosFraude(null);
            val.setObservacionesFraude(FormularioHelper.leerTexto(this.observacionesFraude));
        }
        // Null or NO clears every refused-damage detail.
        val.setDanosRehusados((TipoBooleano3)FormularioHelper.leerSpinner(this.danosRehusados));
        if (val.getDanosRehusados() == null || val.getDanosRehusados() == TipoBooleano3.NO)
        {
            val.setImporteDanosRehusados(null);
            val.setTipoRenunciaRehusados(null);
            val.setListaDanosRehusados(null);
            val.setObservacionesRehusados(null);
        }
        else
        {
            // Otherwise all four refused-damage details are read from their controls.
            val.setImporteDanosRehusados(FormularioHelper.leerDecimal(this.danosRehusadosImporte));
            val.setTipoRenunciaRehusados((TipoRenuncia)FormularioHelper.leerSpinner(this.renunciaRehusados));
            val.setListaDanosRehusados(FormularioHelper.leerTexto(this.listaDanosRehusados));
            val.setObservacionesRehusados(FormularioHelper.leerTexto(this.observacionesRehusados));
        }
        // Saved whatever the other spinners hold.
        val.setDanosNoReclamados(FormularioHelper.leerTexto(this.condicionantesOtrosDanos));

        // Callers that catch ValidacionException go on with their recalculation either way.
        return true;
    }
}
