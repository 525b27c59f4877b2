/*
 * Peritation media, each limited to a list of branches. getByName resolves a name to a constant,
 * and getByRamo lists the media allowed for one branch.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public enum TipoMedioPeritacion
{
  NORMAL(Arrays.asList(Expediente.Ramo.AUTOS)),
  DRIVE_IN(Arrays.asList(Expediente.Ramo.AUTOS)),
  TELEPERITACION(Arrays.asList(Expediente.Ramo.AUTOS, Expediente.Ramo.DIVERSOS));

  private final List<Expediente.Ramo> ramos;

  TipoMedioPeritacion(List<Expediente.Ramo> ramos)
  {
    this.ramos = ramos;
  }

  private List<Expediente.Ramo> getRamos()
  {
    return ramos;
  }

  /**
   * Case-insensitive match. Null, blank or unknown names return null instead of throwing as
   * valueOf would.
   */
  public static TipoMedioPeritacion getByName(String name)
  {
    if (StringUtils.isNotBlank(name))
    {
      for (TipoMedioPeritacion tmp : TipoMedioPeritacion.values())
      {
        if (tmp.name().equalsIgnoreCase(name))
        {
          return tmp;
        }
      }
    }
    return null;
  }

  /**
   * A null ramo yields an empty list. For example, DIVERSOS yields [TELEPERITACION], and AUTOS
   * yields all three in declaration order.
   */
  public static List<TipoMedioPeritacion> getByRamo(Expediente.Ramo ramo)
  {
    List<TipoMedioPeritacion> result = new ArrayList<TipoMedioPeritacion>();
    if (ramo != null)
    {
      for (TipoMedioPeritacion tmp : TipoMedioPeritacion.values())
      {
        if (tmp.getRamos().contains(ramo))
        {
          result.add(tmp);
        }
      }
    }
    return result;
  }
}
