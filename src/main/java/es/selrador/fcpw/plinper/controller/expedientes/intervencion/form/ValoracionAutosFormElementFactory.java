/*
 * Builds each new DanoImpactoAutos when a form's AutoPopulatingList grows, so nested fields can be
 * bound without hitting null paths.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import org.springframework.util.AutoPopulatingList;

class ValoracionAutosFormElementFactory implements AutoPopulatingList.ElementFactory {

    final ValoracionAutosForm valoracionAutosForm;

    ValoracionAutosFormElementFactory(ValoracionAutosForm valoracionAutosForm) {
        this.valoracionAutosForm = valoracionAutosForm;
    }

    @Override
    public Object createElement(int arg0) throws AutoPopulatingList.ElementInstantiationException {
        DanoImpactoAutos danoAutos = new DanoImpactoAutos();
        // The inner damage list also auto-populates, so indices posted for nested DanoAutos
        // entries create those entries on demand.
        danoAutos.setDanos(new AutoPopulatingList<DanoAutos>(DanoAutos.class));
        ImpuestoDetalle impuestoDetalle = danoAutos.getDesgloseImpactoAutos().getImpuestoDetalle();
        // Sets an empty Iva only when no tax is present, keeping any existing one, so binding to
        // tax fields does not reach a null.
        if (impuestoDetalle.getImpuesto() == null) {
            impuestoDetalle.setImpuesto(new Iva());
        }
        return danoAutos;
    }
}
