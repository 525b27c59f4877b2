/*
 * Fills a Diversos valuation summary form from the visit's intervention model and writes the
 * edited values back into it. loadDatos, run from onViewCreated, makes sure the summary object and
 * its lists exist. It then fills the checkboxes, spinners and text fields, and builds row and
 * block objects for concurrences, recoveries, per-party amounts and proposal distribution, keeping
 * each kind in its own list. gardarFormulario reads those same lists back into the model and then
 * validates it. The franchise spinner and the cambioEnFranquicia callback from distribution blocks
 * recalculate the distribution through CalculoDiversosHelper and refresh the total fields, and
 * under the CASER protocol the add-concurrence button is hidden once three concurrence rows exist.
 */
package es.selrador.gabi.layout.expedientes.diversos;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Concurrencia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Recobro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ReparadorImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoDiversosHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ValoracionDiversosHelper;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.FormularioFragment;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.expedientes.diversos.resumen.BloqueDistribucionPropuesta;
import es.selrador.gabi.layout.expedientes.diversos.resumen.FilaConcurrencia;
import es.selrador.gabi.layout.expedientes.diversos.resumen.FilaPropuestaImplicado;
import es.selrador.gabi.layout.expedientes.diversos.resumen.FilaPropuestaTotal;
import es.selrador.gabi.layout.expedientes.diversos.resumen.FilaRecobro;
import es.selrador.gabi.util.exception.ValidacionException;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Página que captura los datos de tipo 'Resumen' de una valoración Diversos.
 */
public class FormularioDiversosResumen extends FormularioFragment implements BloqueDistribucionPropuesta.BloqueDistribucionPropuestaListener {

    // Fields

    private List<BloqueDistribucionPropuesta> bloquesPropuestaDistribucion = new ArrayList<BloqueDistribucionPropuesta>();

    /**
     * Concurrence rows currently on screen. Its size drives the three-row limit for CASER, and
     * gardarFormulario turns it into the saved concurrence list when the checkbox is ticked.
     */
    private List<FilaConcurrencia> filasConcurrencia = new ArrayList<FilaConcurrencia>();

    /**
     * Recovery rows, built only when inicializaRecobros returns a non-empty list, and saved back
     * in the same order.
     */
    private List<FilaRecobro> filasRecobro = new ArrayList<FilaRecobro>();

    /**
     * One row per DanoImplicado in the model's damage list. On save, the damage list is replaced
     * by the objects these rows return.
     */
    private List<FilaPropuestaImplicado> filasPropuestaImplicado = new ArrayList<FilaPropuestaImplicado>();

    /**
     * Set by addImportesPropuestaTotal during loadDatos. gardarFormulario calls it without a null
     * check, so saving relies on loadDatos having run first.
     */
    private FilaPropuestaTotal filaPropuestaTotal = null;

    // Fragments UI Fields

    @InjectView(R.id.conclusiones)
    private EditText conclusiones;

    @InjectView(R.id.observaciones)
    private EditText observaciones;

    @InjectView(R.id.concurrencia)
    private CheckBox cbConcurrenciaExiste;

    /**
     * Shown or hidden with the concurrence checkbox, while the rows themselves go into
     * concurrenciaHolder.
     */
    @InjectView(R.id.bloqueConcurrencia)
    private ViewGroup bloqueConcurrencia;

    @InjectView(R.id.concurrencia_holder)
    private LinearLayout concurrenciaHolder;

    /**
     * Hidden under the CASER protocol once three concurrence rows exist, and shown again when a
     * deletion leaves fewer.
     */
    @InjectView(R.id.concurrencia_engadir)
    private Button botonAddConcurrencia;


    @InjectView(R.id.bloqueRecobro)
    private ViewGroup bloqueRecobro;

    @InjectView(R.id.recobro_holder)
    private LinearLayout recobroHolder;

    /**
     * Shown in place of bloqueRecobro when the recovery list is null or empty.
     */
    @InjectView(R.id.bloqueRecobroNoHay)
    private TextView bloqueRecobroNoHay;


    @InjectView(R.id.posible_fraude)
    private Spinner posibleFraude;

    @InjectView(R.id.tipo_fraude)
    private Spinner tipoFraude;

    @InjectView(R.id.importe_fraude)
    private EditText importeFraude;

    @InjectView(R.id.motivo_fraude)
    private EditText motivoFraude;

    @InjectView(R.id.danos_rehusados_tipo)
    private Spinner tipoDanosRehusados;

    @InjectView(R.id.danos_rehusados_importe)
    private EditText importeDanosRehusados;

    @InjectView(R.id.danos_rehusados_motivo)
    private EditText motivoDanosRehusados;

    @InjectView(R.id.acuerdo_economico_existe)
    private CheckBox existeAcuerdoEconomico;

    @InjectView(R.id.acuerdo_economico_observaciones)
    private EditText observacionesAcuerdoEconomico;

    @InjectView(R.id.contenedorImportesPropuestaImplicado)
    private ViewGroup contenedorImportesPropuestaImplicado;

    @InjectView(R.id.contenedorImportesPropuestaTotal)
    private ViewGroup contenedorImportesPropuestaTotal;

    /**
     * Boolean spinner whose selection is written to the model's aplicarFranquicia, both on change
     * and on save, and which triggers a recalculation of the distribution.
     */
    @InjectView(R.id.aplicarFranquicia)
    private Spinner spAplicarFranquicia;

    /**
     * Blocks for implicated parties go here and blocks for repairers go in the next container, but
     * both kinds are kept in the single bloquesPropuestaDistribucion list.
     */
    @InjectView(R.id.contenedorPropuestaDistribucionImplicados)
    private ViewGroup contenedorPropuestaDistribucionImplicados;

    @InjectView(R.id.contenedorPropuestaDistribucionReparadores)
    private ViewGroup contenedorPropuestaDistribucionReparadores;

    /**
     * These five total fields are filled by actualizarUITotales from the model's totals, and
     * gardarFormulario never reads them back.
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

    // Constructor Methods

    public static FormularioDiversosResumen newInstance(int pintId) {
        // Factory that stores the visit id in the fragment arguments under the key
        // "BUNDLE_VISITA_ID".
        FormularioDiversosResumen formularioDiversosResumen = new FormularioDiversosResumen();

        Bundle arguments = new Bundle();
        arguments.putInt("BUNDLE_VISITA_ID", pintId);
        formularioDiversosResumen.setArguments(arguments);

        return formularioDiversosResumen;
    }

    // Life cycle methods.

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached to the container by the
        // framework, not here.
        return inflater.inflate(R.layout.formulario_diversos_resumen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

       // loadDatos uses the injected view fields, so it runs once the view exists and the
       // superclass has handled it.
       loadDatos();
    }

    // Métodos
    private void loadDatos() {
        // gardarFormulario starts with the same preparation. It links the valuation back to its
        // intervention, creates an empty summary if there is none, and swaps null lists for empty
        // ones, so later loops and clear() never meet null.
        Intervencion intervencion = getVisita().getIntervencion();
        final ValoracionDiversos valoracionDiversos = intervencion.getValoracionDiversos();
        valoracionDiversos.setIntervencion(intervencion);
        ValoracionDiversosResumen valoracionDiversosResumen = valoracionDiversos.getValoracionDiversosResumen();
        if (valoracionDiversosResumen==null) {
            valoracionDiversosResumen = new ValoracionDiversosResumen();
        }
        valoracionDiversos.setValoracionDiversosResumen(valoracionDiversosResumen);

        valoracionDiversosResumen.setConcurrencias(valoracionDiversosResumen.getConcurrencias()!=null ? valoracionDiversosResumen.getConcurrencias() : new ArrayList<Concurrencia>());
        valoracionDiversosResumen.setRecobros(valoracionDiversosResumen.getRecobros()!=null ? valoracionDiversosResumen.getRecobros() : new ArrayList<Recobro>());

        // The damage list is rebuilt by the helper before any per-party rows are created from it.
        valoracionDiversos.setDanos(ValoracionDiversosHelper.inicializaDanosImplicados(valoracionDiversos));

        // Concurrencia
        FormularioHelper.cubrirCheck(cbConcurrenciaExiste, valoracionDiversosResumen.isCubrirConcurrencia());
        // Visibility is set by hand because the listener below is installed only after
        // cubrirCheck, so filling the checkbox does not trigger it.
        FormularioHelper.mostrarBloque(valoracionDiversosResumen.isCubrirConcurrencia(), bloqueConcurrencia);

        cbConcurrenciaExiste.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only toggles visibility and keeps the rows. On save, the checkbox state decides
                // whether the rows are stored or the list is cleared.
                FormularioHelper.mostrarBloque(b, bloqueConcurrencia);
            }
        });

        // One row per stored concurrence, and each call also wires that row's delete button.
        for (Concurrencia concurrencia : valoracionDiversosResumen.getConcurrencias()) {
            addConcurrencia(concurrencia);
        }
        // Example: with CASER and three stored concurrences the button is hidden at load; with two
        // it stays visible.
        if (getVisita().getIntervencion().getProtocoloComunicacion() == ProtocoloComunicacion.CASER && filasConcurrencia.size()>=3) {
            botonAddConcurrencia.setVisibility(View.GONE);
        }

        botonAddConcurrencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new concurrence is tied to the summary looked up again from the visit at
                // click time, not to the local variable.
                Concurrencia concurrencia = new Concurrencia();
                concurrencia.setValoracionDiversosResumen(getVisita().getIntervencion().getValoracionDiversos().getValoracionDiversosResumen());
                // addConcurrencia returns the row count after adding, so the third addition under
                // CASER hides the button.
                int nConcurrencia = addConcurrencia(concurrencia);
                if (getVisita().getIntervencion().getProtocoloComunicacion() == ProtocoloComunicacion.CASER && nConcurrencia>=3) {
                    botonAddConcurrencia.setVisibility(View.GONE);
                }
            }
        });

        // Recobros
        valoracionDiversosResumen.setRecobros(ValoracionDiversosHelper.inicializaRecobros(valoracionDiversos));
        // Mostramos/Ocultamos el bloque de recobro
        if (valoracionDiversosResumen.getRecobros()==null || valoracionDiversosResumen.getRecobros().isEmpty()) {
            // With no recoveries only the "none" message shows and no rows are built, so
            // filasRecobro stays empty and saving stores an empty list.
            FormularioHelper.mostrarBloque(false, bloqueRecobro);
            FormularioHelper.mostrarBloque(true, bloqueRecobroNoHay);
        } else {
            FormularioHelper.mostrarBloque(true, bloqueRecobro);
            FormularioHelper.mostrarBloque(false, bloqueRecobroNoHay);
            // Each recovery gets a row, and these rows have no delete handler.
            for (Recobro recobro : valoracionDiversosResumen.getRecobros()) {
                addRecobro(recobro);
            }
        }

        // Fraude
        FormularioHelper.cubrirSpinner(posibleFraude, ValoracionHelper.TipoBooleano3.values(), true, valoracionDiversosResumen.getPosibleFraude());
        // Spinners are filled with the full enum value lists, with the stored value as the
        // selection. gardarFormulario casts the read values back to these same enum types.
        FormularioHelper.cubrirSpinner(tipoFraude, ValoracionHelper.TipoFraude.values(), true, valoracionDiversosResumen.getTipoFraude());
        FormularioHelper.cubrirDecimal(importeFraude, valoracionDiversosResumen.getImporteFraude());
        FormularioHelper.cubrirTexto(motivoFraude, valoracionDiversosResumen.getMotivoFraude());

        // Rehúse
        FormularioHelper.cubrirSpinner(tipoDanosRehusados, ValoracionHelper.TipoBooleano3.values(), true, valoracionDiversosResumen.getDanosRehusados());
        // Decimal and text fields are filled straight from the summary, and the matching leer
        // calls in gardarFormulario read them back.
        FormularioHelper.cubrirDecimal(importeDanosRehusados, valoracionDiversosResumen.getDanosRehusadosImporte());
        FormularioHelper.cubrirTexto(motivoDanosRehusados, valoracionDiversosResumen.getDanosRehusadosMotivo());

        // Acuerdo Económico
        FormularioHelper.cubrirCheck(existeAcuerdoEconomico, valoracionDiversosResumen.isAcuerdoEconomico());
        FormularioHelper.cubrirTexto(observacionesAcuerdoEconomico, valoracionDiversosResumen.getAcuerdoEconomicoObservaciones());

        //// VALORACION TOTAL ////

        FormularioHelper.cubrirSpinnerBooleano( spAplicarFranquicia, valoracionDiversos.getAplicarFranquicia(), false );
        // At this point bloquesPropuestaDistribucion is still empty, so this call only normalises
        // the stored flag, recalculates the distribution and refreshes the totals. The blocks are
        // created further down.
        mostrarBloquesAplicarFranquicia( valoracionDiversos.getAplicarFranquicia(), valoracionDiversos );
        spAplicarFranquicia.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener () {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner value may be null, and mostrarBloquesAplicarFranquicia turns null
                // into false.
                Boolean spAplicar = FormularioHelper.leerSpinnerBooleano( spAplicarFranquicia );
                mostrarBloquesAplicarFranquicia( spAplicar, valoracionDiversos );
            }

            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // The insured party is used to flag which damage row and distribution block belong to
        // them. When it is null, no row is flagged.
        Implicado asegurado = intervencion.getExpediente().getAsegurado();

        // Añadimos los importes propuestos de cada implicado
        for (DanoImplicado danoImplicado : valoracionDiversos.getDanos()) {
            // Matches by id with equals, so the insured's id must not be null when an insured
            // party exists.
            boolean esElAsegurado = asegurado == null ? false : asegurado.getId().equals(danoImplicado.getImplicado().getId());
            addImportesPropuestaImplicado(danoImplicado, esElAsegurado);
        }

        // Rellenamos los totales
        addImportesPropuestaTotal(valoracionDiversosResumen);

        // Distribución de la propuesta entre implicados y reparadores
        for (DanoImplicado danoImplicado : valoracionDiversos.getDanos()) {
            // The same flag is worked out again so each damage also gets a distribution block, in
            // the same order as the amount rows.
            boolean esElAsegurado = asegurado == null ? false : asegurado.getId().equals(danoImplicado.getImplicado().getId());
            addDistribucionPropuesta(danoImplicado, esElAsegurado);
        }

        // Repairers come from the summary, and each one gets a block in the repairers container
        // that shares the franchise handling.
        for (ReparadorImplicado reparadorImplicado : valoracionDiversosResumen.getReparadoresImplicados()) {
            addDistribucionPropuesta(reparadorImplicado);
        }

        // Actualizar UI de los totales
        actualizarUITotales(valoracionDiversos);

        // Parte final del formulario

        FormularioHelper.cubrirTexto(observaciones, valoracionDiversosResumen.getObservaciones());

        // Conclusions are filled last, after all the calculations above.
        FormularioHelper.cubrirTexto(conclusiones, valoracionDiversosResumen.getConclusiones());
    }

    /**
     * Copies the five model totals into their fields. Note that the subtotal field shows
     * getTotalImpuestos.
     */
    private void actualizarUITotales(ValoracionDiversos valoracionDiversos) {
        FormularioHelper.cubrirDecimal(totalPropuestaBase, valoracionDiversos.getTotalBase());
        FormularioHelper.cubrirDecimal(totalPropuestaCuota, valoracionDiversos.getTotalCuota());
        FormularioHelper.cubrirDecimal(totalPropuestaSubtotal, valoracionDiversos.getTotalImpuestos());
        FormularioHelper.cubrirDecimal(totalPropuestaFranquicia, valoracionDiversos.getTotalFranquicia());
        FormularioHelper.cubrirDecimal(totalPropuestaTotal, valoracionDiversos.getTotalValoracion());
    }

    /**
     * Treats null as false and writes the flag into the model. It then toggles each distribution
     * block, recalculates the distribution and refreshes the totals, in that order, so the totals
     * reflect the new flag.
     */
    private void mostrarBloquesAplicarFranquicia( Boolean spAplicar, ValoracionDiversos valoracionDiversos ) {
        spAplicar = spAplicar!=null ? spAplicar : false;
        valoracionDiversos.setAplicarFranquicia( spAplicar );
        for( BloqueDistribucionPropuesta bloqueDistribucionPropuesta : bloquesPropuestaDistribucion ) {
            bloqueDistribucionPropuesta.mostrarBloqueAplicarFranquicia( spAplicar );
        }
        CalculoDiversosHelper.actualizarDistribucionPropuestaResumen(valoracionDiversos);
        actualizarUITotales(valoracionDiversos);
    }

    /**
     * Called by distribution blocks, which receive this fragment as their listener, when a
     * franchise amount changes. It recalculates and refreshes the totals without touching the
     * spinner.
     */
    @Override
    public void cambioEnFranquicia() {
        ValoracionDiversos valoracionDiversos = getVisita().getIntervencion().getValoracionDiversos();
        CalculoDiversosHelper.actualizarDistribucionPropuestaResumen(valoracionDiversos);
        actualizarUITotales(valoracionDiversos);
    }

    private int addConcurrencia(final Concurrencia concurrencia) {
        // Every concurrence row is offered the full company list from the local database.
        List<Compania> companiasFiltradas = visitasActivity.getTabletService().getEntornoDb().findAllCompanias();
        // Each row is given the responsabilidad civil sub-type, looked up from the
        // TipoSub.getAll() map.
        final FilaConcurrencia filaConcurrencia = FilaConcurrencia.crearFila(concurrenciaHolder, concurrencia, companiasFiltradas, SubGarantia.TipoSub.getAll().get(SubGarantia.TipoSub.RESPONSABILIDAD_CIVIL));

        filaConcurrencia.addToContenedor();
        filasConcurrencia.add(filaConcurrencia);

        // Deletion asks for confirmation first, and only the positive button removes the row.
        filaConcurrencia.getCampoBotonBorrar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                DialogManager.dialogoConfirmarEliminar(context, R.string.concurrencia_eliminar_msg_confirmar, R.string.mensaje_eliminar_info_no_recuperable).setPositiveButton(context.getText(R.string.concurrencia_eliminar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        delConcurrencia(filaConcurrencia);
                    }
                }).create().show();
            }
        });

        // The count includes the row just added, which callers compare with three.
        return filasConcurrencia.size();
    }

    /**
     * Removes the row from both the screen and the list. Example: under CASER, deleting one of
     * three rows leaves two, so the add button becomes visible again.
     */
    private void delConcurrencia(FilaConcurrencia filaConcurrencia) {
        filaConcurrencia.removeFromContenedor();
        filasConcurrencia.remove(filaConcurrencia);
        if (getVisita().getIntervencion().getProtocoloComunicacion() == ProtocoloComunicacion.CASER && filasConcurrencia.size()<3) {
            botonAddConcurrencia.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the row inside recobroHolder and keeps it so gardarFormulario can read its Recobro
     * back.
     */
    private void addRecobro(Recobro recobro) {
        FilaRecobro filaRecobro = FilaRecobro.crearFila(recobroHolder, recobro);
        filaRecobro.addToContenedor();
        filasRecobro.add(filaRecobro);
    }

    /**
     * The asegurado flag passed here marks the insured party's row.
     */
    private void addImportesPropuestaImplicado(DanoImplicado danoImplicado, boolean asegurado) {
        FilaPropuestaImplicado filaPropuestaImplicado = FilaPropuestaImplicado.crearFila(contenedorImportesPropuestaImplicado, danoImplicado, asegurado);
        filaPropuestaImplicado.addToContenedor();
        filasPropuestaImplicado.add(filaPropuestaImplicado);
    }

    /**
     * Replaces any earlier total row. gardarFormulario uses this reference to update the summary
     * totals.
     */
    private void addImportesPropuestaTotal(ValoracionDiversosResumen valoracionDiversosResumen) {
        filaPropuestaTotal = new FilaPropuestaTotal(valoracionDiversosResumen, contenedorImportesPropuestaTotal);
    }

    /**
     * Passing this as the listener is what routes franchise edits in the block to
     * cambioEnFranquicia.
     */
    private void addDistribucionPropuesta(DanoImplicado danoImplicado, boolean asegurado) {
        BloqueDistribucionPropuesta b = new BloqueDistribucionPropuesta(danoImplicado, asegurado, contenedorPropuestaDistribucionImplicados, this);
        b.addToContenedor();
        bloquesPropuestaDistribucion.add(b);
    }

    /**
     * Repairer blocks take no asegurado flag and go into the repairers container.
     */
    private void addDistribucionPropuesta(ReparadorImplicado reparadorImplicado) {
        BloqueDistribucionPropuesta b = new BloqueDistribucionPropuesta(reparadorImplicado, contenedorPropuestaDistribucionReparadores, this);
        b.addToContenedor();
        bloquesPropuestaDistribucion.add(b);
    }

    // Guardado

    @Override
    protected boolean gardarFormulario() throws ValidacionException {

        // Garantizar que hay un objecto valoración para la intervención actual
        Intervencion intervencion = getVisita().getIntervencion();
        // Repeats the preparation from loadDatos, so the setters below always have a summary
        // object with non-null lists.
        ValoracionDiversos valoracionDiversos = intervencion.getValoracionDiversos();
        valoracionDiversos.setIntervencion(intervencion);
        ValoracionDiversosResumen valoracionDiversosResumen = valoracionDiversos.getValoracionDiversosResumen();
        if (valoracionDiversosResumen==null) {
            valoracionDiversosResumen = new ValoracionDiversosResumen();
        }
        valoracionDiversos.setValoracionDiversosResumen(valoracionDiversosResumen);

        valoracionDiversosResumen.setConcurrencias(valoracionDiversosResumen.getConcurrencias()!=null ? valoracionDiversosResumen.getConcurrencias() : new ArrayList<Concurrencia>());
        valoracionDiversosResumen.setRecobros(valoracionDiversosResumen.getRecobros()!=null ? valoracionDiversosResumen.getRecobros() : new ArrayList<Recobro>());

        valoracionDiversos.setDanos(ValoracionDiversosHelper.inicializaDanosImplicados(valoracionDiversos));

        // Concurrencia
        valoracionDiversosResumen.setCubrirConcurrencia(cbConcurrenciaExiste.isChecked());
        // When ticked, the list is rebuilt from the rows in screen order. When unticked, the
        // existing list is cleared in place and the on-screen rows are not saved.
        if (valoracionDiversosResumen.isCubrirConcurrencia()) {
            List<Concurrencia> concurrencias = new ArrayList<Concurrencia>();
            for (FilaConcurrencia filaConcurrencia : filasConcurrencia) {
                concurrencias.add(filaConcurrencia.getConcurrencia());
            }
            valoracionDiversosResumen.setConcurrencias(concurrencias);
        } else {
            valoracionDiversosResumen.getConcurrencias().clear();
        }

        // Recobros
        List<Recobro> recobros = new ArrayList<Recobro>();
        // Recoveries are always replaced by the objects held in the rows, which is an empty list
        // when none were shown.
        for (FilaRecobro filaRecobro : filasRecobro) {
            recobros.add(filaRecobro.getRecobro());
        }
        valoracionDiversosResumen.setRecobros(recobros);

        // Fraude
        valoracionDiversosResumen.setPosibleFraude((ValoracionHelper.TipoBooleano3)FormularioHelper.leerSpinner(posibleFraude));
        // The casts assume the spinners hold the enum values given in loadDatos.
        valoracionDiversosResumen.setTipoFraude((ValoracionHelper.TipoFraude)FormularioHelper.leerSpinner(tipoFraude));
        valoracionDiversosResumen.setImporteFraude(FormularioHelper.leerDecimal(importeFraude));
        valoracionDiversosResumen.setMotivoFraude(FormularioHelper.leerTexto(motivoFraude));

        // Rehúse
        valoracionDiversosResumen.setDanosRehusados((ValoracionHelper.TipoBooleano3)FormularioHelper.leerSpinner(tipoDanosRehusados));
        // The refused-damage amount and reason are read back the same way as the fraud fields
        // above.
        valoracionDiversosResumen.setDanosRehusadosImporte(FormularioHelper.leerDecimal(importeDanosRehusados));
        valoracionDiversosResumen.setDanosRehusadosMotivo(FormularioHelper.leerTexto(motivoDanosRehusados));

        // Acuerdo Económico
        valoracionDiversosResumen.setAcuerdoEconomico(existeAcuerdoEconomico.isChecked());
        // The economic agreement observations are saved even when the checkbox is unticked.
        valoracionDiversosResumen.setAcuerdoEconomicoObservaciones(FormularioHelper.leerTexto(observacionesAcuerdoEconomico));

        //-- GUARDAR VALORACIONES -----------------------------------------------------------------

        List<DanoImplicado> valoracionesDaños = new ArrayList<DanoImplicado>();
        // The damage list is replaced by the row objects, in row order.
        for (FilaPropuestaImplicado filaPropuestaImplicado : filasPropuestaImplicado) {
            valoracionesDaños.add(filaPropuestaImplicado.getDanoImplicado());
        }
        valoracionDiversos.setDanos( valoracionesDaños );

        // The total row writes its values into the summary.
        filaPropuestaTotal.actualizaTotales(valoracionDiversosResumen);

        // The spinner value is written to the model and passed to every distribution block, so
        // each stores its amounts under the same franchise choice.
        boolean spAplicar = FormularioHelper.leerSpinnerBooleano( spAplicarFranquicia );
        valoracionDiversos.setAplicarFranquicia( spAplicar );


        //-- GUARDAR DISTRIBUCIÓN DE PROPUESTA ---------------------------------------------------

        for( BloqueDistribucionPropuesta bloqueDistribucionPropuesta : bloquesPropuestaDistribucion ) {
            // Each block writes its own part of the proposal into its damage or repairer model.
            bloqueDistribucionPropuesta.actualizarModel( spAplicar );
        }

        //-- GUARDAR OBSERVACIONES Y CONCLUSIONES ------

        valoracionDiversosResumen.setObservaciones(FormularioHelper.leerTexto(observaciones));

        valoracionDiversosResumen.setConclusiones(FormularioHelper.leerTexto(conclusiones));


        // All model fields are already set when validation runs, so a ValidacionException reaches
        // the caller after the model has been changed.
        ValoracionDiversosHelper.validarValoracion(valoracionDiversos);
        // Reached only when validation does not throw.
        return true;
    }

}
