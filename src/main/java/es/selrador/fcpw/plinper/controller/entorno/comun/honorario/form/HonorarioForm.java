package es.selrador.fcpw.plinper.controller.entorno.comun.honorario.form;

import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.AutoPopulatingList;

/**
 * Formulario de un baremo de honorarios. Los conceptos del modelo se envuelven en una lista que
 * crea conceptos nuevos (con su lista de fórmulas) al enlazar índices que aún no existen.
 */
public class HonorarioForm {

	private Honorario model;

	public HonorarioForm() {
		this(new Honorario());
	}

	@SuppressWarnings("unchecked")
	public HonorarioForm(Honorario honorario) {
		List<Concepto> conceptos = new ArrayList<Concepto>();
		if (honorario.getConceptos() != null) {
			conceptos.addAll(honorario.getConceptos());
		}
		honorario.setConceptos(new AutoPopulatingList<Concepto>(conceptos, new ConceptoElementFactory(this)));
		this.model = honorario;
	}

	public Honorario getModel() {
		return model;
	}

	public void setModel(Honorario model) {
		this.model = model;
	}
}
