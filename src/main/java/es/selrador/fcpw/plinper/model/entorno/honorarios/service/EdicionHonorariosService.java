package es.selrador.fcpw.plinper.model.entorno.honorarios.service;

import es.selrador.fcpw.plinper.model.control.gabinete.ConfiguracionColaborador;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.CpsRange;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.hito.Hito;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Formula;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Mantemento a man dos baremos de honorarios do gabinete e da configuración que garda para cada
 * gabinete colaborador.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class EdicionHonorariosService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * O baremo cos seus conceptos e fórmulas, fóra da sesión: o formulario cambia as súas listas e
	 * gardarHonorario fusiónao sobre o gardado (os conceptos quitados bórranse).
	 */
	@Transactional(readOnly = true)
	public Honorario getHonorarioParaEditar(Long id) {
		Honorario honorario = (Honorario) sesion().get(Honorario.class, id);
		if (honorario != null) {
			for (Concepto concepto : honorario.getConceptos()) {
				Hibernate.initialize(concepto.getFormulas());
				Hibernate.initialize(concepto.getIntervenciones());
			}
			Hibernate.initialize(honorario.getGabinete());
			sesion().evict(honorario);
		}
		return honorario;
	}

	/**
	 * Garda o baremo no gabinete: os conceptos novos sen tipo e as fórmulas novas sen importe nin
	 * porcentaxe non se gardan; cada un queda unido ao seu pai.
	 */
	public Honorario gardarHonorario(Honorario honorario, Long gabineteId) {
		if (honorario.getId() == null) {
			honorario.setGabinete((Gabinete) sesion().load(Gabinete.class, gabineteId));
		}
		List<Concepto> conceptos = new ArrayList<Concepto>();
		for (Concepto concepto : honorario.getConceptos()) {
			if (concepto == null || (concepto.getId() == null && concepto.getTipo() == null)) {
				continue;
			}
			concepto.setHonorario(honorario);
			if (concepto.getFormulas() != null) {
				for (Iterator<Formula> i = concepto.getFormulas().iterator(); i.hasNext();) {
					Formula formula = i.next();
					if (formula == null || (formula.getId() == null && formula.getImporte() == null && formula.getPorcentaje() == null)) {
						i.remove();
					} else {
						formula.setConcepto(concepto);
					}
				}
			}
			conceptos.add(concepto);
		}
		honorario.getConceptos().clear();
		honorario.getConceptos().addAll(conceptos);
		return (Honorario) sesion().merge(honorario);
	}

	@Transactional(readOnly = true)
	public Hito getHito(Long id) {
		return (Hito) sesion().get(Hito.class, id);
	}

	@Transactional(readOnly = true)
	public ConfiguracionColaborador getConfiguracionColaborador(Long gabineteId, Long colaboradorId) {
		return (ConfiguracionColaborador) sesion().createQuery("from ConfiguracionColaborador c where c.gabinete.id = :gabinete and c.colaborador.id = :colaborador")
				.setParameter("gabinete", gabineteId).setParameter("colaborador", colaboradorId).setMaxResults(1).uniqueResult();
	}

	/** Persoal de alta do gabinete, que pode ser responsable dos traslados dun colaborador. */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<Personal> listarPersonal(Long gabineteId) {
		return sesion().createQuery("from Personal p where p.gabinete.id = :gabinete and p.alta = true order by p.nombreMostrar, p.id")
				.setParameter("gabinete", gabineteId).list();
	}

	/**
	 * Garda a configuración do gabinete para o colaborador cos datos dos traslados do formulario,
	 * os responsables escollidos, o IVA dado polo seu id e os códigos postais ("inicio-fin" ou un só).
	 */
	public ConfiguracionColaborador gardarConfiguracionColaborador(Long gabineteId, Long colaboradorId, ConfiguracionColaborador datos,
			List<Personal> responsables, Long ivaId, String[] cps) {
		ConfiguracionColaborador configuracion = getConfiguracionColaborador(gabineteId, colaboradorId);
		if (configuracion == null) {
			configuracion = new ConfiguracionColaborador();
			configuracion.setGabinete((Gabinete) sesion().load(Gabinete.class, gabineteId));
			configuracion.setColaborador((Gabinete) sesion().load(Gabinete.class, colaboradorId));
		}
		datos.setIva(ivaId == null ? null : (Iva) sesion().get(Iva.class, ivaId));
		datos.setResponsables(new ArrayList<Personal>(responsables));
		configuracion.copiarDatosTrasladosDe(datos);
		// Os rangos que copiarCps substitúe bórranse: cada CpsRange garda a súa configuración
		if (cps != null && configuracion.getCpsRanges() != null) {
			for (CpsRange rango : configuracion.getCpsRanges()) {
				sesion().delete(rango);
			}
		}
		configuracion.copiarCps(cps);
		sesion().saveOrUpdate(configuracion);
		return configuracion;
	}
}
