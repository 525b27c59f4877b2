/*
 * Catalogues intervention types. Each type carries the branches it applies to, the
 * permiteSiniestro, permiteAsegurado and permiteImplicados flags, an optional ObjetoPerita target
 * and a tipoInformeVisita flag. Two static lists mark the types with a valuation and the
 * report-only types, and isValoracion and isTipoInforme only test membership in them. A comparator
 * orders types by the message text found under a per-type key. getValuesOrdenados applies that
 * comparator, and getTiposCreacionDirecta builds on the sorted result.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente.Ramo;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum TipoIntervencion
{
  /**
   * The arguments run in this order: ramos, permiteSiniestro, permiteAsegurado, permiteImplicados,
   * objetoPerita, tipoInformeVisita. Ramo.values() means every branch. A null objetoPerita means
   * no target, which makes getPermiteVideoperitacion false.
   */
  ACTA_CONFORMIDAD(Ramo.values(), true, true, true, null, true),
  AMPLIACION_DANOS(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, false),
  ASISTENCIA_JUZGADO(Ramo.values(), true, true, true, null, true),
  /**
   * The only type with all three permit flags false, and the only one targeting TALLER.
   */
  AUDITORIA_TALLER(Ramo.AUTOS, false, false, false, ObjetoPerita.TALLER, true),
  AUDITORIA_VALORACION(Ramo.AUTOS, true, true, true, ObjetoPerita.RIESGO, true),
  COMPROBACION_IMPLICADO(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, true),
  COMPROBACION_LUGAR(Ramo.values(), true, true, true, ObjetoPerita.LUGAR, true),
  COMPROBACION_GENERAL(Ramo.values(), true, true, true, null, true),
  CROQUIS(Ramo.values(), true, true, true, ObjetoPerita.LUGAR, true),
  HOMOLOGACION_VEHICULO(Ramo.AUTOS, true, true, true, ObjetoPerita.RIESGO, true),
  INFORME_BIOMECANICA(Ramo.AUTOS, true, true, true, null, true),
  DANOS_REHUSADOS(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, true),
  PERDIDA_BENEFICIOS(Ramo.values(), true, true, true, null, true),
  PERDIDA_TOTAL(Ramo.AUTOS, true, true, true, ObjetoPerita.RIESGO, true),
  PRESUNCION_FRAUDE(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, true),
  VALOR_INFORME(Ramo.AUTOS, true, true, true, ObjetoPerita.RIESGO, true),
  VIABILIDAD_CBV(Ramo.AUTOS, true, true, true, null, true),
  INFORME_GENERICO(Ramo.values(), true, true, true, null, true),
  PRUEBA_CARRETERA(Ramo.AUTOS, true, true, true, ObjetoPerita.RIESGO, true),
  RECONSTRUCCION_ACCIDENTE(Ramo.AUTOS, true, true, true, ObjetoPerita.RIESGO, true),
  SEGUIMIENTO_REPARACION(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, false),
  VALORACION_DANOS(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, false),
  VERIFICACION_AVERIA(Ramo.AUTOS, false, true, true, ObjetoPerita.RIESGO, true),
  VERIFICACION_FACTURA(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, true),
  VERIFICACION_REPARACION(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, true),
  NUEVA_CONTRATACION(Ramo.values(), false, true, true, ObjetoPerita.RIESGO, true),
  ARBITRAJE(Ramo.values(), true, true, true, null, true),
  AUDITORIA_PRESUPUESTO(Ramo.values(), true, true, true, null, true),
  INFORME_CAUSAS(Ramo.values(), true, true, true, null, true),
  INFORME_PERICIAL_JUDICIAL(Ramo.values(), true, true, true, null, true),
  PRESUPUESTO_DIGITAL(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, true),
  VALORACION_DIGITAL(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, true),
  VALORACION_DELEGADA(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, true),
  VALOR_CONSOR(Ramo.values(), true, true, true, ObjetoPerita.RIESGO, true);

  private static final List<TipoIntervencion> INTERVENCIONS_CON_VALORACION = new ArrayList<TipoIntervencion>();
  private static final List<TipoIntervencion> INTERVENCIONS_TIPO_INFORME = new ArrayList<TipoIntervencion>();

  /**
   * Java runs this block only after every constant has been constructed, so the constructors must
   * not read these lists.
   */
  static
  {
    INTERVENCIONS_CON_VALORACION.add(AMPLIACION_DANOS);
    INTERVENCIONS_CON_VALORACION.add(VALORACION_DANOS);
    INTERVENCIONS_CON_VALORACION.add(SEGUIMIENTO_REPARACION);
    INTERVENCIONS_CON_VALORACION.add(PRESUPUESTO_DIGITAL);
    INTERVENCIONS_CON_VALORACION.add(VALORACION_DELEGADA);
    INTERVENCIONS_CON_VALORACION.add(VALORACION_DIGITAL);
    INTERVENCIONS_CON_VALORACION.add(VALOR_CONSOR);
    INTERVENCIONS_TIPO_INFORME.add(ARBITRAJE);
    INTERVENCIONS_TIPO_INFORME.add(AUDITORIA_PRESUPUESTO);
    INTERVENCIONS_TIPO_INFORME.add(INFORME_CAUSAS);
    INTERVENCIONS_TIPO_INFORME.add(INFORME_PERICIAL_JUDICIAL);
  }

  /**
   * Looks up each type's label under the prefix plus the constant's name. Types with a label sort
   * before types without one, and two unlabeled types compare equal.
   */
  private static final Comparator<TipoIntervencion> COMPARADOR = new Comparator<TipoIntervencion>()
  {
    public int compare(TipoIntervencion o1, TipoIntervencion o2)
    {
      String v1 = MessageUtil.getValue("plinper.expedientes.campo.intervencion.tipo." + o1);
      String v2 = MessageUtil.getValue("plinper.expedientes.campo.intervencion.tipo." + o2);
      if (v1 == null && v2 == null)
      {
        return 0;
      }
      else if (v1 != null && v2 == null)
      {
        return -1;
      }
      else if (v1 == null && v2 != null)
      {
        return 1;
      }
      // Plain String.compareTo, which compares UTF-16 code units case-sensitively rather than by
      // locale collation, so capitalized or accented labels can sort apart from plain ones.
      return v1.compareTo(v2);
    }
  };

  @Deprecated
  private final List<Ramo> ramos;

  private final ObjetoPerita objetoPerita;

  private final boolean tipoInformeVisita;

  private final boolean permiteSiniestro;

  private final boolean permiteAsegurado;

  private final boolean permiteImplicados;

  TipoIntervencion(Ramo[] ramos, boolean permiteSiniestro, boolean permiteAsegurado, boolean permiteImplicados, ObjetoPerita objetoPerita, boolean tipoInformeVisita)
  {
    // Arrays.asList gives a fixed-size list, so add or remove on getRamos() throws
    // UnsupportedOperationException.
    this.ramos = Arrays.asList(ramos);
    this.objetoPerita = objetoPerita;
    this.tipoInformeVisita = tipoInformeVisita;
    this.permiteSiniestro = permiteSiniestro;
    this.permiteAsegurado = permiteAsegurado;
    this.permiteImplicados = permiteImplicados;
  }

  TipoIntervencion(Ramo ramo, boolean permiteSiniestro, boolean permiteAsegurado, boolean permiteImplicados, ObjetoPerita objetoPerita, boolean tipoInformeVisita)

  {
    // Wraps the single branch in a one-element array so both constructors share the same storage
    // path.
    this(new Ramo[]{ramo}, permiteSiniestro, permiteAsegurado, permiteImplicados, objetoPerita, tipoInformeVisita);
  }

  public boolean isValoracion()
  {
    return INTERVENCIONS_CON_VALORACION.contains(this);
  }

  public boolean isTipoInforme()
  {
    return INTERVENCIONS_TIPO_INFORME.contains(this);
  }

  /**
   * An exclusion wins over membership. For example, VALORACION_DANOS with excluir
   * [VALORACION_DANOS] returns false. A null excluir applies no exclusion, and a null tipo returns
   * false.
   */
  public static boolean isTipoValoracion(TipoIntervencion tipo, List<TipoIntervencion> excluir)
  {
    if (excluir != null)
    {
      if (excluir.contains(tipo))
      {
        return false;
      }
    }
    return INTERVENCIONS_CON_VALORACION.contains(tipo);
  }

  public static List<TipoIntervencion> getIntervencionsConValoracion ()
  {
    // Returns the shared static list itself, so any change made through it also changes the
    // results of isValoracion and isTipoValoracion.
    return INTERVENCIONS_CON_VALORACION;
  }

  public List<Ramo> getRamos()
  {
    return ramos;
  }

  public boolean getTipoInformeVisita()
  {
    return tipoInformeVisita;
  }

  /**
   * True only for RIESGO targets. For example, VALORACION_DANOS gives true, while CROQUIS (LUGAR),
   * AUDITORIA_TALLER and null-target types give false.
   */
  public boolean getPermiteVideoperitacion()
  {
    return objetoPerita != null && objetoPerita == ObjetoPerita.RIESGO;
  }

  public boolean getPermiteSiniestro()
  {
    return permiteSiniestro;
  }

  public boolean getPermiteAsegurado()
  {
    return permiteAsegurado;
  }

  public boolean getPermiteImplicados()
  {
    return permiteImplicados;
  }

  public ObjetoPerita getObjetoPerita()
  {
    return objetoPerita;
  }

  /**
   * @return tipos intervencion ordenados alfabeticamente
   */
  public static List<TipoIntervencion> getValuesOrdenados()
  {
    // Copies values() into a new mutable list on each call, so callers may edit the result.
    // Collections.sort is stable, so unlabeled types stay at the end in declaration order.
    List<TipoIntervencion> ti = new ArrayList<TipoIntervencion>(Arrays.asList(values()));
    Collections.sort(ti, COMPARADOR);
    return ti;
  }

  public static TipoIntervencion[] getValuesOrdenadosComoArray()
  {
    List<TipoIntervencion> ti = TipoIntervencion.getValuesOrdenados();
    return ti.toArray(new TipoIntervencion[ti.size()]);
  }

  /**
   * Puts VALORACION_DANOS first, then every other type in label order, and leaves out
   * AMPLIACION_DANOS entirely. With 34 constants, the array holds 33.
   */
  public static TipoIntervencion[] getTiposCreacionDirecta()
  {
    List<TipoIntervencion> tiposManuales = new ArrayList<TipoIntervencion>(TipoIntervencion.values().length);
    List<TipoIntervencion> ordenados = getValuesOrdenados();
    tiposManuales.add(TipoIntervencion.VALORACION_DANOS);

    for (TipoIntervencion tipo : ordenados)
    {
      if (tipo == TipoIntervencion.AMPLIACION_DANOS)
      {
        continue;
      }
      if (tipo == TipoIntervencion.VALORACION_DANOS)
      {
        continue;
      }
      tiposManuales.add(tipo);
    }
    return tiposManuales.toArray(new TipoIntervencion[tiposManuales.size()]);
  }

  /**
   * A fixed two-entry list that is not sorted: VALORACION_DANOS, then VALORACION_DIGITAL.
   */
  public static TipoIntervencion[] getTiposCreacionDirectaValoracion()
  {
    List<TipoIntervencion> tiposManuales = new ArrayList<TipoIntervencion>(TipoIntervencion.values().length);
    tiposManuales.add(TipoIntervencion.VALORACION_DANOS);
    tiposManuales.add(TipoIntervencion.VALORACION_DIGITAL);
    return tiposManuales.toArray(new TipoIntervencion[tiposManuales.size()]);
  }

  /**
   * True for every type, whatever its flags.
   */
  public boolean getPermiteFotos()
  {
    return true;
  }

  /**
   * The target the intervention inspects; constants given null have no target.
   */
  public enum ObjetoPerita
  {
    RIESGO, TALLER, LUGAR;
  }

}
