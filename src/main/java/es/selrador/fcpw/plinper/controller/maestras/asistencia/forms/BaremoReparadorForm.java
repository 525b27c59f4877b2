/*
 * Wraps the categories of a repairer price list so that form binding can grow them by index. The
 * constructor copies the current categories into a new list and puts it back on the model as an
 * AutoPopulatingList fed by CategoriaFactory. Each category that factory creates gets children
 * from SubcategoriaFactory and its own list of headings. Each of those children gets children
 * created straight from the class.
 */
package es.selrador.fcpw.plinper.controller.maestras.asistencia.forms;

import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.CategoriaBaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.EpigrafeBaremoReparadores;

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
		// The copy turns a null list into an empty one. Categories already present keep their own
		// child lists, since only elements created for new indexes pass through the factories.
		List<CategoriaBaremoReparadores> categorias = new ArrayList<CategoriaBaremoReparadores>();
		if (baremo.getCategoriaBaremoReparadores() != null) {
			categorias.addAll(baremo.getCategoriaBaremoReparadores());
		}
		baremo.setCategoriaBaremoReparadores(new AutoPopulatingList<CategoriaBaremoReparadores>(categorias, new CategoriaFactory(this)));
		this.model = baremo;
	}

	public BaremoReparadores getModel() {
		return model;
	}

	/**
	 * The object is stored as given, without wrapping its categories, so binding new indexes on it
	 * gets no auto-growth.
	 */
	public void setModel(BaremoReparadores model) {
		this.model = model;
	}

	static class CategoriaFactory implements AutoPopulatingList.ElementFactory {
		final BaremoReparadorForm baremoReparadorForm;

		CategoriaFactory(BaremoReparadorForm baremoReparadorForm) {
			this.baremoReparadorForm = baremoReparadorForm;
		}

		@Override
		public Object createElement(int index) throws AutoPopulatingList.ElementInstantiationException {
			CategoriaBaremoReparadores cat = new CategoriaBaremoReparadores();
			// Children come from SubcategoriaFactory, so paths such as hijos[2].epigrafes[0] bind
			// without null lists one level down.
			cat.setHijos(new AutoPopulatingList(new SubcategoriaFactory(this)));
			cat.setEpigrafes(new AutoPopulatingList(EpigrafeBaremoReparadores.class));
			return cat;
		}

		static class SubcategoriaFactory implements AutoPopulatingList.ElementFactory {
			final CategoriaFactory categoriaFactory;

			SubcategoriaFactory(CategoriaFactory categoriaFactory) {
				this.categoriaFactory = categoriaFactory;
			}

			@Override
			public Object createElement(int index) throws AutoPopulatingList.ElementInstantiationException {
				CategoriaBaremoReparadores cat = new CategoriaBaremoReparadores();
				// Third-level children are built with the default constructor, and this code sets
				// none of their lists.
				cat.setHijos(new AutoPopulatingList(CategoriaBaremoReparadores.class));
				cat.setEpigrafes(new AutoPopulatingList(EpigrafeBaremoReparadores.class));
				return cat;
			}
		}
	}
}
