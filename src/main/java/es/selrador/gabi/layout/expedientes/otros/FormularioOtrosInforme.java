/*
 * Fragment form for the report of an "other" intervention on a visit. The free-text result report
 * is shared by every type, and the rest of the form is one of five sections chosen by the
 * intervention's type. loadDatos copies the OtrasIntervenciones model into the widgets once the
 * view exists and shows only the matching section. gardarFormulario copies that section back,
 * creating and attaching the model first if the intervention has none. Enum spinners store a
 * position that equals the enum ordinal in both directions.
 */
package es.selrador.gabi.layout.expedientes.otros;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.OtrasIntervenciones;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioFragment;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.util.adapter.I18nSpinnerAdapter;

import java.text.ParseException;

import roboguice.inject.InjectView;

public class FormularioOtrosInforme extends FormularioFragment
{
  /**
   * Each layout_* view wraps the widgets of one intervention type. loadDatos sets only the one for
   * the current type to VISIBLE.
   */
  @InjectView(R.id.layout_perdida_total)
  private View          layoutPerdidaTotal;

  @InjectView(R.id.vista_celebrada)
  private CheckBox      vistaCelebrada;

  @InjectView(R.id.tipo_valor_reparacion)
  private Spinner       tipoReparacion;

  @InjectView(R.id.valoracion)
  private EditText      valoracion;

  @InjectView(R.id.desmontaxe)
  private CheckBox      desmontaje;

  @InjectView(R.id.dano_oculto)
  private CheckBox      danoOculto;

  /**
   * Both this field and nuevaValorVenal read and write the model's same valorVenal property, one
   * for PERDIDA_TOTAL and one for NUEVA_CONTRATACION.
   */
  @InjectView(R.id.valor_venal)
  private EditText      valorVenal;

  @InjectView(R.id.valor_mercado)
  private EditText      valorMercado;

  @InjectView(R.id.fecha_aviso)
  private EditText      fechaAviso;

  @InjectView(R.id.fecha_vista)
  private EditText      fechaCelebracionVista;

  @InjectView(R.id.valor_restos)
  private EditText      valorRestos;

  @InjectView(R.id.comprador)
  private EditText      comprador;

  @InjectView(R.id.valor_reparacion)
  private EditText      valorReparacion;

  @InjectView(R.id.layout_asistencia_juzgado)
  private View          layoutAsistenciaJuzgado;

  @InjectView(R.id.propuesta)
  private EditText      propuesta;

  @InjectView(R.id.asistio_vista)
  private CheckBox      asistioVista;

  @InjectView(R.id.layout_acta_conformidad)
  private View          layoutActaConformidad;

  @InjectView(R.id.otros_informe)
  private EditText      informeResultado;

  @InjectView(R.id.observacion_valoracion)
  private EditText      observacionesValoracion;

  @InjectView(R.id.layout_nueva_contratacion)
  private View          layoutNuevaContratacion;

  @InjectView(R.id.lista_de_danos)
  private EditText      listaDanos;

  @InjectView(R.id.lista_de_extras)
  private EditText      listaExtras;

  @InjectView(R.id.nueva_valor_venal)
  private EditText      nuevaValorVenal;

  @InjectView(R.id.layout_danos_rehusados)
  private View          layoutDanosRehusados;

  @InjectView(R.id.tercer_perito)
  private EditText      tercerPerito;

  @InjectView(R.id.conformidad)
  private CheckBox      conformidad;

  @InjectView(R.id.firma_acta)
  private EditText      firmaActa;

  @InjectView(R.id.motivo_rehuse)
  private Spinner       tipoMotivoRehuse;

  @InjectView(R.id.tipo_rehuse)
  private Spinner       tipoRehuse;

  /**
   * The visit id travels in the fragment's arguments under "BUNDLE_VISITA_ID", and Android keeps
   * those arguments when it recreates the fragment.
   */
  public static FormularioOtrosInforme newInstance(int idVisita)
  {
    FormularioOtrosInforme f = new FormularioOtrosInforme();

    Bundle args = new Bundle();
    args.putInt("BUNDLE_VISITA_ID", idVisita);
    f.setArguments(args);

    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.formulario_otros_informe, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    loadDatos();
  }

  private void loadDatos()
  {
    Intervencion intervencion = this.getVisita().getIntervencion();

    OtrasIntervenciones otrasIntervenciones = intervencion.getOtrasIntervenciones();

    // The result report is loaded for every intervention type, before the type switch.
    if (otrasIntervenciones != null) informeResultado.setText(otrasIntervenciones.getInformeResultado());

    switch (intervencion.getTipo())
    {
      case PERDIDA_TOTAL:
        OtrasIntervenciones.TipoValorExactitud[] tipoValorExacxitud = OtrasIntervenciones.TipoValorExactitud.values();
        // The adapter lists TipoValorExactitud.values() in declaration order, so spinner position
        // n is the constant with ordinal n. gardarFormulario relies on this when it indexes
        // values() by the selected position.
        tipoReparacion.setAdapter(new I18nSpinnerAdapter(this.getActivity(), tipoValorExacxitud));

        if (otrasIntervenciones != null)
        {
          FormularioHelper.cubrirDecimal(valorReparacion, otrasIntervenciones.getValorReparacion());
          if (otrasIntervenciones.getTipoValorReparacion() != null)
          {
            // For example, a saved value with ordinal 2 selects position 2, and saving maps
            // position 2 back to values()[2].
            tipoReparacion.setSelection(otrasIntervenciones.getTipoValorReparacion().ordinal());
          }

          FormularioHelper.cubrirDecimal(valoracion, otrasIntervenciones.getValoracion());

          // A null Boolean shows as unchecked here, so saving without a change stores false
          // instead of null.
          if (otrasIntervenciones.getValoracionConDesmontaje() == null)
          {
            desmontaje.setChecked(false);
          }
          else
          {
            desmontaje.setChecked(otrasIntervenciones.getValoracionConDesmontaje());
          }

          if (otrasIntervenciones.getPosiblesDanosOcultos() == null)
          {
            danoOculto.setChecked(false);
          }
          else
          {
            danoOculto.setChecked(otrasIntervenciones.getPosiblesDanosOcultos());
          }

          FormularioHelper.cubrirDecimal(valorVenal, otrasIntervenciones.getValorVenal());
          FormularioHelper.cubrirDecimal(valorMercado, otrasIntervenciones.getValorMercado());
          FormularioHelper.cubrirDecimal(valorRestos, otrasIntervenciones.getValorRestos());

          comprador.setText(otrasIntervenciones.getComprador());

          FormularioHelper.cubrirDecimal(propuesta, otrasIntervenciones.getValorPropuestaIndemnizacion());

        }
        layoutPerdidaTotal.setVisibility(View.VISIBLE);
        break;

      case ASISTENCIA_JUZGADO:
        if (otrasIntervenciones != null)
        {
          if (otrasIntervenciones.getFechaAvisoJuicio() != null)
          {
            fechaAviso.setText(FormularioHelper.formatDate(otrasIntervenciones.getFechaAvisoJuicio()));
          }
          if (otrasIntervenciones.getFechaVistaJuicio() != null)
          {
            fechaCelebracionVista.setText(FormularioHelper.formatDate(otrasIntervenciones.getFechaVistaJuicio()));
          }
          // Unlike PERDIDA_TOTAL, a null flag here leaves the checkbox at its layout default
          // instead of forcing it unchecked.
          if (otrasIntervenciones.getVistaCelebrada() != null)
          {
            vistaCelebrada.setChecked(otrasIntervenciones.getVistaCelebrada());
          }
          if (otrasIntervenciones.getAsistenciaVista() != null)
          {
            asistioVista.setChecked(otrasIntervenciones.getAsistenciaVista());
          }
        }
        layoutAsistenciaJuzgado.setVisibility(View.VISIBLE);
        break;

      case ACTA_CONFORMIDAD:
        if (otrasIntervenciones != null)
        {
          if (otrasIntervenciones.getConformidad() != null)
          {
            conformidad.setChecked(otrasIntervenciones.getConformidad());
          }
          if (otrasIntervenciones.getFechaFirmaActa() != null)
          {
            firmaActa.setText(FormularioHelper.formatDate(otrasIntervenciones.getFechaFirmaActa()));
          }
          // The contact text is set even when null, while the flag and date above are skipped when
          // null.
          tercerPerito.setText(otrasIntervenciones.getContactoNoConformidad());
        }
        layoutActaConformidad.setVisibility(View.VISIBLE);
        break;

      case NUEVA_CONTRATACION:
        if (otrasIntervenciones != null)
        {
          listaDanos.setText(otrasIntervenciones.getListaDanos());
          listaExtras.setText(otrasIntervenciones.getListaExtras());
          observacionesValoracion.setText(otrasIntervenciones.getInformeValoracionObservaciones());
          // Fills nuevaValorVenal from the same valorVenal that the PERDIDA_TOTAL section uses.
          FormularioHelper.cubrirDecimal(nuevaValorVenal, otrasIntervenciones.getValorVenal());
        }
        layoutNuevaContratacion.setVisibility(View.VISIBLE);
        break;

      case DANOS_REHUSADOS:
        // Both spinners list their enum's values() in order, so ordinals and positions line up as
        // in PERDIDA_TOTAL.
        OtrasIntervenciones.TipoRehuse[] tipoRehuses = OtrasIntervenciones.TipoRehuse.values();
        OtrasIntervenciones.TipoRehuseMotivo[] tipoRehuseMotivo = OtrasIntervenciones.TipoRehuseMotivo.values();

        tipoRehuse.setAdapter(new I18nSpinnerAdapter(this.getActivity(), tipoRehuses));
        tipoMotivoRehuse.setAdapter(new I18nSpinnerAdapter(this.getActivity(), tipoRehuseMotivo));

        if (otrasIntervenciones != null)
        {
          if (otrasIntervenciones.getTipoRehuse() != null)
          {
            tipoRehuse.setSelection(otrasIntervenciones.getTipoRehuse().ordinal());
          }
          if (otrasIntervenciones.getTipoRehuseMotivo() != null)
          {
            tipoMotivoRehuse.setSelection(otrasIntervenciones.getTipoRehuseMotivo().ordinal());
          }
        }
        layoutDanosRehusados.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  @Override
  protected boolean gardarFormulario()
  {
    // No branch below sets this to false, so the method returns true even when a date fails to
    // parse.
    boolean success = true;

    Intervencion intervencion = this.getVisita().getIntervencion();

    OtrasIntervenciones otrasIntervenciones = intervencion.getOtrasIntervenciones();
    // The new model is attached to the intervention before any field is written, so the values
    // below end up on the intervention.
    if (otrasIntervenciones == null)
    {
      otrasIntervenciones = new OtrasIntervenciones();

      intervencion.setOtrasIntervenciones(otrasIntervenciones);
    }

    // The report text is saved for every type, including those handled by the default branch.
    otrasIntervenciones.setInformeResultado(this.informeResultado.getText().toString());

    switch (intervencion.getTipo())
    {
      case PERDIDA_TOTAL:
        otrasIntervenciones.setValorReparacion(FormularioHelper.leerDecimal(valorReparacion));
        otrasIntervenciones.setValoracion(FormularioHelper.leerDecimal(valoracion));

        otrasIntervenciones.setValorVenal(FormularioHelper.leerDecimal(this.valorVenal));
        otrasIntervenciones.setValorMercado(FormularioHelper.leerDecimal(this.valorMercado));
        otrasIntervenciones.setValorRestos(FormularioHelper.leerDecimal(this.valorRestos));

        otrasIntervenciones.setComprador(comprador.getText().toString());

        otrasIntervenciones.setValorPropuestaIndemnizacion(FormularioHelper.leerDecimal(propuesta));

        // Checkbox states are always saved as true or false, never null.
        otrasIntervenciones.setValoracionConDesmontaje(desmontaje.isChecked());
        otrasIntervenciones.setPosiblesDanosOcultos(danoOculto.isChecked());

        // Turns the selected position back into an enum constant through the values() order the
        // adapter was built with.
        otrasIntervenciones.setTipoValorReparacion(OtrasIntervenciones.TipoValorExactitud.values()[tipoReparacion.getSelectedItemPosition()]);

        break;

      case ASISTENCIA_JUZGADO:

        // Each date has its own try, so one failing to parse does not stop the other being set. A
        // date that fails keeps its previous value. The failure is only logged, and the flags
        // below are still saved.
        try
        {
          otrasIntervenciones.setFechaAvisoJuicio(FormularioHelper.parse(fechaAviso.getText().toString()));
        }
        catch (ParseException e)
        {
          Log.w("PLINPER", e.getLocalizedMessage());
        }
        try
        {
          otrasIntervenciones.setFechaVistaJuicio(FormularioHelper.parse(fechaCelebracionVista.getText().toString()));
        }
        catch (ParseException e)
        {
          Log.w("PLINPER", e.getLocalizedMessage());
        }

        // Both flags are saved whatever happened to the dates above.
        otrasIntervenciones.setVistaCelebrada(vistaCelebrada.isChecked());
        otrasIntervenciones.setAsistenciaVista(asistioVista.isChecked());

        break;

      case ACTA_CONFORMIDAD:

        // The flag and contact are set before the parse, so a bad signing date does not keep them
        // from being saved.
        otrasIntervenciones.setConformidad(conformidad.isChecked());
        otrasIntervenciones.setContactoNoConformidad(tercerPerito.getText().toString());
        try
        {
          otrasIntervenciones.setFechaFirmaActa(FormularioHelper.parse(firmaActa.getText().toString()));
        }
        catch (ParseException e)
        {
          Log.w("PLINPER", e.getLocalizedMessage());
        }

        break;

      case NUEVA_CONTRATACION:
        otrasIntervenciones.setListaDanos(listaDanos.getText().toString());
        otrasIntervenciones.setListaExtras(listaExtras.getText().toString());
        otrasIntervenciones.setInformeValoracionObservaciones(observacionesValoracion.getText().toString());
        // Writes the model's valorVenal, the same property PERDIDA_TOTAL writes from the
        // valorVenal field.
        otrasIntervenciones.setValorVenal(FormularioHelper.leerDecimal(nuevaValorVenal));

        break;

      case DANOS_REHUSADOS:
        // Positions map back to TipoRehuse and TipoRehuseMotivo constants through the values()
        // order their adapters were built with.
        otrasIntervenciones.setTipoRehuse(OtrasIntervenciones.TipoRehuse.values()[tipoRehuse.getSelectedItemPosition()]);
        otrasIntervenciones.setTipoRehuseMotivo(OtrasIntervenciones.TipoRehuseMotivo.values()[tipoMotivoRehuse
            .getSelectedItemPosition()]);

        break;

      // For any other type, only the result report is saved.
      default:
        break;

    }

    return success;
  }
}
