package es.selrador.fcpw.plinper.controller.expedientes.expediente.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;

import org.springframework.util.AutoPopulatingList;

/**
 * Supplies missing list entries when a form binds an index not yet present; each one is a new Bien
 * whose tipo is left null.
 */
class ExpedienteNuevoForm$1
  implements AutoPopulatingList.ElementFactory
{
  final ExpedienteNuevoForm expedienteNuevoForm;

  ExpedienteNuevoForm$1(ExpedienteNuevoForm expedienteNuevoForm) { this.expedienteNuevoForm = expedienteNuevoForm; }


  public Object createElement(int index)
    throws AutoPopulatingList.ElementInstantiationException
  {
    Bien bien = new Bien();
    bien.setTipo(null);

    return bien;
  }
}
