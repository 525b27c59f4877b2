package es.selrador.fcpw.plinper.model.maestras.reparador.service;

import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.CategoriaBaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.EpigrafeBaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.util.model.maestras.MaestrasEdicionHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Mantemento a man (administración) dos reparadores, das asistencias que prestan e dos baremos de
 * reparadores das asistencias coas súas categorías e epígrafes.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class EdicionReparadoresService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	@Transactional(readOnly = true)
	public Reparador getReparador(Long id) {
		return (Reparador) sesion().get(Reparador.class, id);
	}

	@Transactional(readOnly = true)
	public BaremoReparadores getBaremo(Long id) {
		return (BaremoReparadores) sesion().get(BaremoReparadores.class, id);
	}

	@Transactional(readOnly = true)
	public Asistencia getAsistencia(Long id) {
		return (Asistencia) sesion().get(Asistencia.class, id);
	}

	/** Asistencias orixinais sen borrar, por nome. */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<Asistencia> listarAsistencias() {
		return sesion().createQuery("from Asistencia a where a.fechaBorrado is null and a.maestraEditableFlags.original is null order by a.nombre, a.id").list();
	}

	/** Garda o reparador coas asistencias escollidas; un novo queda marcado como alta de administración. */
	public void gardarReparador(Reparador reparador, List<Asistencia> asistencias) {
		if (reparador.getId() == null) {
			MaestrasEdicionHelper.marcarNuevaAdmin(reparador);
		}
		if (reparador.getDireccion() != null) {
			reparador.getDireccion().consolidar();
		}
		reparador.setAsistencias(new ArrayList<Asistencia>(asistencias));
		sesion().saveOrUpdate(reparador);
	}

	/**
	 * Garda o baremo e as súas categorías (dous niveis) con epígrafes; as categorías e epígrafes
	 * novos sen nome propio nin epígrafes con código non se gardan. As subcategorías quedan tamén no
	 * baremo.
	 */
	public void gardarBaremo(BaremoReparadores baremo) {
		sesion().saveOrUpdate(baremo);
		gardarCategorias(baremo, null, baremo.getCategoriaBaremoReparadores());
	}

	private void gardarCategorias(BaremoReparadores baremo, CategoriaBaremoReparadores padre, List<CategoriaBaremoReparadores> categorias) {
		if (categorias == null) {
			return;
		}
		for (CategoriaBaremoReparadores categoria : categorias) {
			// Na lista do baremo tamén veñen as subcategorías: gárdanse desde a súa categoría pai
			if (categoria == null || (categoria.getId() == null && !conDatos(categoria)) || (padre == null && categoria.getPadre() != null)) {
				continue;
			}
			categoria.setBaremoReparadores(baremo);
			categoria.setPadre(padre);
			sesion().saveOrUpdate(categoria);
			if (categoria.getEpigrafes() != null) {
				for (EpigrafeBaremoReparadores epigrafe : categoria.getEpigrafes()) {
					if (epigrafe != null && (epigrafe.getId() != null || StringUtils.isNotBlank(epigrafe.getCodigo()))) {
						epigrafe.setCategoria(categoria);
						sesion().saveOrUpdate(epigrafe);
					}
				}
			}
			gardarCategorias(baremo, categoria, categoria.getHijos());
		}
	}

	/**
	 * Se unha categoría nova trae datos: un nome propio (getNombre dá un por defecto ás que non o
	 * teñen) ou algún epígrafe con código.
	 */
	private static boolean conDatos(CategoriaBaremoReparadores categoria) {
		String nombre = categoria.getNombre();
		if (!"Categoría sin nombre".equals(nombre) && !"Subcategoría sin nombre".equals(nombre)) {
			return true;
		}
		if (categoria.getEpigrafes() != null) {
			for (EpigrafeBaremoReparadores epigrafe : categoria.getEpigrafes()) {
				if (epigrafe != null && StringUtils.isNotBlank(epigrafe.getCodigo())) {
					return true;
				}
			}
		}
		return false;
	}
}
