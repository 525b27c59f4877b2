package es.selrador.fcpw.plinper.controller.expedientes.expediente.form;

import org.springframework.util.AutoPopulatingList;

class ExpedienteNuevoForm$3
  implements AutoPopulatingList.ElementFactory
{
  final ExpedienteNuevoForm expedienteNuevoForm;

  ExpedienteNuevoForm$3(ExpedienteNuevoForm expedienteNuevoForm) { this.expedienteNuevoForm = expedienteNuevoForm; }


  /**
   * Always returns null, so slots this list grows into stay null until they are set explicitly.
   */
  public Object createElement(int index)
    throws AutoPopulatingList.ElementInstantiationException
  {
    return null;
  }
}
