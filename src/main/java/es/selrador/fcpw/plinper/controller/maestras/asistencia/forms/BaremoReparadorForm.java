package es.selrador.fcpw.plinper.controller.maestras.asistencia.forms;

import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.CategoriaBaremoReparadores;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.AutoPopulatingList;

/**
 * Formulario de un baremo de reparadores. Las categorías (y dos niveles de subcategorías) crecen
 * al enlazar índices nuevos.
 */
public class BaremoReparadorForm {

	private BaremoReparadores model;

	public BaremoReparadorForm() {
		this(new BaremoReparadores());
	}

	@SuppressWarnings("unchecked")
	public BaremoReparadorForm(BaremoReparadores baremo) {
		List<CategoriaBaremoReparadores> categorias = new ArrayList<CategoriaBaremoReparadores>();
		if (baremo.getCategoriaBaremoReparadores() != null) {
			categorias.addAll(baremo.getCategoriaBaremoReparadores());
		}
		baremo.setCategoriaBaremoReparadores(new AutoPopulatingList<CategoriaBaremoReparadores>(categorias, new BaremoReparadorForm$1(this)));
		this.model = baremo;
	}

	public BaremoReparadores getModel() {
		return model;
	}

	public void setModel(BaremoReparadores model) {
		this.model = model;
	}
}
