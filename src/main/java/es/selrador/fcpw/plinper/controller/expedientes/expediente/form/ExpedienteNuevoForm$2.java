package es.selrador.fcpw.plinper.controller.expedientes.expediente.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;

import org.springframework.util.AutoPopulatingList;

/**
 * Supplies ImplicadoForm entries for an auto-populating list. The requested index is not used.
 */
class ExpedienteNuevoForm$2
  implements AutoPopulatingList.ElementFactory
{
  final ExpedienteNuevoForm expedienteNuevoForm;

  ExpedienteNuevoForm$2(ExpedienteNuevoForm expedienteNuevoForm) { this.expedienteNuevoForm = expedienteNuevoForm; }


  public Object createElement(int index)
    throws AutoPopulatingList.ElementInstantiationException
  {
    ImplicadoForm form = new ImplicadoForm();

    // Before the entry is returned, its Implicado model, this form's Expediente and the result of
    // _access$000 are passed to _access$100.
    ExpedienteNuevoForm._access$100(expedienteNuevoForm, (Implicado)form.getModel(), (Expediente)expedienteNuevoForm.getModel(), ExpedienteNuevoForm._access$000(expedienteNuevoForm));

    return form;
  }
}
