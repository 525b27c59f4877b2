/*
 * Reads the pending encargos from the company websites, for every company configuration that has
 * web import of autos or diversos switched on and whose company is enabled and not deleted. Each
 * configuration's gateway class is loaded by name, logged into and asked for its encargos. Those
 * the gabinete already stored as IMPORTADO or REXEITADO are dropped. The results are grouped by
 * gabinete id into one map for autos and one for diversos. Login counters and review flags are
 * written to the configuration entities loaded in the current session, so they take effect with
 * the surrounding transaction.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.service;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.entorno.configuracioncompania.ConfiguracionCompania;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.EstadoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela.PasarelaCompanhia;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CompaniaConEncargos;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CustomEncargos;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.LoginException;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.util.scheduler.job.PasarelaWebJob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lectura de los encargos pendientes en las webs de las compañías.
 */
@Service
@Transactional
public class ComunicacionService {

	private static final Logger LOG = LoggerFactory.getLogger(ComunicacionService.class);

	/**
	 * The trailing dot lets a simple class name stored on the company be appended directly, e.g.
	 * "Foo" becomes the gateway package name plus ".Foo".
	 */
	private static final String PAQUETE_PASARELAS = PasarelaCompanhia.class.getPackage().getName() + ".";

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	/**
	 * Entra en la web de cada compañía que un gabinete tiene configurada para importar encargos
	 * (autos y/o diversos) y recoge sus encargos, agrupados por gabinete. Cada acceso rechazado se
	 * cuenta; al llegar a PasarelaWebJob.NUMERO_INTENTOS seguidos la configuración queda para revisar
	 * la contraseña, que no se vuelve a probar hasta que se corrija; un fallo de conexión sólo se
	 * indica en el resultado. Los encargos que el gabinete ya importó o rechazó no se recogen.
	 */
	@SuppressWarnings("unchecked")
	public CustomEncargos obterEncargos() {
		// Keyed by gabinete id; each list holds one entry per configuration read, in the order of
		// the query.
		Map<Long, List<CompaniaConEncargos>> autos = new HashMap<Long, List<CompaniaConEncargos>>();
		Map<Long, List<CompaniaConEncargos>> diversos = new HashMap<Long, List<CompaniaConEncargos>>();

		// The join fetches load company and gabinete in the same query, and the id order makes
		// each gabinete's lists come out in a stable order.
		List<ConfiguracionCompania> configuraciones = sessionFactory.getCurrentSession()
				.createQuery("select c from ConfiguracionCompania c join fetch c.compania co join fetch c.gabinete"
						+ " where (c.importarEncargosAutosWeb = true or c.importarEncargosDiversosWeb = true)"
						+ " and co.habilitada = true and co.fechaBorrado is null order by c.id")
				.list();
		for (ConfiguracionCompania configuracion : configuraciones) {
			Compania compania = configuracion.getCompania();
			Long idGabinete = configuracion.getGabinete().getId();
			// Both the flag and a non-blank gateway class name are needed; if either is missing,
			// no entry at all is added for that type.
			if (configuracion.getImportarEncargosAutosWeb() && StringUtils.isNotBlank(compania.getNomeClasePasarelaAutos())) {
				engadir(autos, idGabinete, ler(configuracion, TipoEncargo.AUTOS, compania.getNomeClasePasarelaAutos(),
						configuracion.getUsuarioAutos(), configuracion.getContrasinalAutos()));
			}
			if (configuracion.getImportarEncargosDiversosWeb() && StringUtils.isNotBlank(compania.getNomeClasePasarelaDiversos())) {
				engadir(diversos, idGabinete, ler(configuracion, TipoEncargo.DIVERSOS, compania.getNomeClasePasarelaDiversos(),
						configuracion.getUsuarioDiversos(), configuracion.getContrasinalDiversos()));
			}
		}
		return new CustomEncargos(autos, diversos);
	}

	/**
	 * Get-or-create of the gabinete's list, so the first result for a gabinete creates it and
	 * later ones append.
	 */
	private static void engadir(Map<Long, List<CompaniaConEncargos>> mapa, Long idGabinete, CompaniaConEncargos lidos) {
		List<CompaniaConEncargos> lista = mapa.get(idGabinete);
		if (lista == null) {
			lista = new ArrayList<CompaniaConEncargos>();
			mapa.put(idGabinete, lista);
		}
		lista.add(lidos);
	}

	/**
	 * Always returns an entry, even when nothing was read; in that case the list is empty and the
	 * flags tell why.
	 */
	private CompaniaConEncargos ler(ConfiguracionCompania configuracion, TipoEncargo tipo, String nomeClase, String usuario,
			String clave) {
		boolean autos = tipo == TipoEncargo.AUTOS;
		boolean revisarContrasinal = autos ? configuracion.getRevisarContrasinalAutos() : configuracion.getRevisarContrasinalDiversos();
		boolean revisarComunicacion = false;
		List<Encargo> encargos = new ArrayList<Encargo>();
		// Once a password is marked for review, no login is attempted and the entry carries that
		// flag until the configuration is corrected.
		if (!revisarContrasinal) {
			try {
				// A missing or wrong class name fails here and falls into the generic catch below,
				// which marks a communication problem rather than a password one.
				PasarelaCompanhia pasarela = Class.forName(PAQUETE_PASARELAS + nomeClase).asSubclass(PasarelaCompanhia.class).newInstance();
				pasarela.setCompania(configuracion.getCompania());
				pasarela.setConfiguracionHelper(configuracionHelper);
				pasarela.inicializarURLs();
				for (Encargo encargo : pasarela.obterEncargos(usuario, clave, configuracion.getCif())) {
					// These fields are set before the check because gardado matches on the
					// encargo's gabinete and company.
					encargo.setGabinete(configuracion.getGabinete());
					encargo.setCompania(configuracion.getCompania());
					encargo.setConfiguracionCompaniaId(configuracion.getId());
					encargo.setTipoEncargo(tipo);
					if (!gardado(encargo)) {
						encargos.add(encargo);
					}
				}
				// A successful read resets the counter, so only consecutive rejections add up.
				if (autos) {
					configuracion.setIntentosAutos(0);
				} else {
					configuracion.setIntentosDiversos(0);
				}
			} catch (LoginException e) {
				LOG.info("Acceso rexeitado na web de {} para a configuracion {}", configuracion.getCompania().getNombre(), configuracion.getId());
				// Tras PasarelaWebJob.NUMERO_INTENTOS accesos rexeitados seguidos non se volve probar
				int fallos = intentos(autos ? configuracion.getIntentosAutos() : configuracion.getIntentosDiversos()) + 1;
				// With limit N and N-1 earlier failures, fallos becomes N and the flag is set;
				// below that only the counter grows.
				revisarContrasinal = fallos >= PasarelaWebJob.NUMERO_INTENTOS;
				if (autos) {
					configuracion.setRevisarContrasinalAutos(revisarContrasinal);
					configuracion.setIntentosAutos(fallos);
				} else {
					configuracion.setRevisarContrasinalDiversos(revisarContrasinal);
					configuracion.setIntentosDiversos(fallos);
				}
			} catch (Exception e) {
				// Other errors neither touch the login counter nor set the password flag.
				LOG.warn("Erro lendo encargos de {} para a configuracion {}", nomeClase, configuracion.getId(), e);
				revisarComunicacion = true;
			}
		}
		return new CompaniaConEncargos(configuracion.getId(), configuracion.getCompania().getNombre(), revisarContrasinal,
				revisarComunicacion, encargos);
	}

	/** O encargo xa está gardado como IMPORTADO ou REXEITADO para o seu gabinete. */
	private boolean gardado(Encargo encargo) {
		// Without a claim number there is no condition on it, so any stored row with that code for
		// this gabinete and company counts.
		Query query = sessionFactory.getCurrentSession().createQuery("select count(e) from Encargo e where e.gabinete = :gabinete"
				+ " and e.compania = :compania and e.codigoEncargo = :codigo and e.estadoEncargo in (:estados)"
				+ (encargo.getNumeroSinistro() != null ? " and e.numeroSinistro = :numeroSinistro" : ""))
				.setParameter("gabinete", encargo.getGabinete()).setParameter("compania", encargo.getCompania())
				.setString("codigo", encargo.getCodigoEncargo())
				.setParameterList("estados", Arrays.asList(EstadoEncargo.IMPORTADO, EstadoEncargo.REXEITADO));
		if (encargo.getNumeroSinistro() != null) {
			query.setString("numeroSinistro", encargo.getNumeroSinistro());
		}
		// HQL count returns a Long; one or more matching rows means already handled.
		return (Long) query.uniqueResult() > 0;
	}

	/**
	 * A counter never set is read as zero failures.
	 */
	private static int intentos(Integer intentos) {
		return intentos != null ? intentos : 0;
	}

}
