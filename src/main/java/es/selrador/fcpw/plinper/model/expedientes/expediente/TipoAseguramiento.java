/*
 * Insurance-valuation modes, each carrying two fixed flags, reglaProporcional and depreciacion.
 * For example, PRIMER_RIESGO has only depreciacion, while VALOR_NUEVO has only reglaProporcional.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

public enum TipoAseguramiento
{
  VALOR_TOTAL(true, true),
  VALOR_PARCIAL(true, true),
  PRIMER_RIESGO(false, true),
  VALOR_ESTIMADO(false, false),
  VALOR_NUEVO(true, false);

  private boolean reglaProporcional;

  private boolean depreciacion;

  TipoAseguramiento(boolean reglaProporcional, boolean depreciacion)
  {
    this.reglaProporcional = reglaProporcional;
    this.depreciacion = depreciacion;
  }

  public boolean getReglaProporcional()
  {
    return reglaProporcional;
  }

  public boolean getDepreciacion()
  {
    return depreciacion;
  }
}
