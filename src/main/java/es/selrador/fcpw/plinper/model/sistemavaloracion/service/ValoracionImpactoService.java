package es.selrador.fcpw.plinper.model.sistemavaloracion.service;

import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoAutosHelper;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Trabajo con los sistemas de valoración sobre un impacto de la valoración de autos de una
 * intervención: cada acción se hace en una transacción con el impacto persistente, y lo que cambia
 * en él (daños, desglose, códigos) se guarda al terminar.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ValoracionImpactoService {

	/** Acción sobre el impacto persistente. */
	public interface AccionImpacto<T> {
		T executar(DanoImpactoAutos impacto) throws Exception;
	}

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private IntervencionService intervencionService;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Ejecuta la acción con el impacto de la valoración de autos de la intervención, si el Personal
	 * tiene acceso a ella.
	 * 
	 * @throws IllegalArgumentException
	 *             si no hay acceso o el impacto no es de esa intervención
	 */
	public <T> T executar(Long personalId, Long intervencionId, Long impactoId, AccionImpacto<T> accion) throws Exception {
		DanoImpactoAutos impacto = (DanoImpactoAutos) sesion().get(DanoImpactoAutos.class, impactoId);
		if (impacto == null || !intervencionService.accesoIntervencion(personalId, intervencionId)
				|| !intervencionId.equals(impacto.getValoracion().getIntervencion().getId())) {
			throw new IllegalArgumentException("Impacto " + impactoId + " no accesible en la intervención " + intervencionId);
		}
		T resultado = accion.executar(impacto);
		CalculoAutosHelper.actualizarTotal(impacto.getValoracion());
		return resultado;
	}

	/** Configuraciones de sistemas de valoración en alta del gabinete. */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<ConfiguracionSistemaValoracion> listarConfiguraciones(Long gabineteId) {
		return sesion().createQuery("from ConfiguracionSistemaValoracion c where c.gabinete.id = :gabinete and c.baja = false order by c.id")
				.setParameter("gabinete", gabineteId).list();
	}

	/** La configuración del gabinete con ese id, o null. */
	@Transactional(readOnly = true)
	public ConfiguracionSistemaValoracion recuperarConfiguracion(Long gabineteId, Long id) {
		return (ConfiguracionSistemaValoracion) sesion()
				.createQuery("from ConfiguracionSistemaValoracion c where c.id = :id and c.gabinete.id = :gabinete")
				.setParameter("id", id).setParameter("gabinete", gabineteId).uniqueResult();
	}

}
