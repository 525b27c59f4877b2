package es.selrador.fcpw.plinper.model.control.personal.service;

import es.selrador.fcpw.plinper.model.comun.documento.service.DocumentoHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.comun.repositorio.service.RepositorioFicherosService;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio del personal de los gabinetes.
 */
@Service
@Transactional(readOnly = true)
public class PersonalService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private RepositorioFicherosService repositorioFicherosService;

	/**
	 * @return el personal, o null si no existe
	 */
	public Personal get(Long id) {
		return (Personal) sessionFactory.getCurrentSession().get(Personal.class, id);
	}

	/**
	 * Igual que get: el personal con ese id (p.ej. el de la sesión), o null.
	 */
	public Personal findByPersonalId(Long idPersonal) {
		return idPersonal != null ? get(idPersonal) : null;
	}

	/**
	 * Personal del gabinete con esa dirección de correo, sin distinguir mayúsculas, por orden de
	 * alta.
	 */
	@SuppressWarnings("unchecked")
	public List<Personal> buscarPorEmail(Gabinete gabinete, String email) {
		return sessionFactory.getCurrentSession()
				.createQuery("from Personal p where p.gabinete.id = :idGabinete and lower(p.email) = lower(:email) order by p.id")
				.setParameter("idGabinete", gabinete.getId()).setString("email", StringUtils.trimToEmpty(email)).list();
	}

	/**
	 * Personal del gabinete, por nombre a mostrar.
	 */
	@SuppressWarnings("unchecked")
	public List<Personal> listarPorGabinete(Long idGabinete) {
		return sessionFactory.getCurrentSession()
				.createQuery("from Personal p where p.gabinete.id = :idGabinete order by p.nombreMostrar, p.id")
				.setParameter("idGabinete", idGabinete).list();
	}

	public Gabinete recuperarGabinete(Long idGabinete) {
		return (Gabinete) sessionFactory.getCurrentSession().get(Gabinete.class, idGabinete);
	}

	/**
	 * Guarda los datos del gabinete y los permisos de sus roles.
	 */
	@Transactional
	public void guardarGabinete(Gabinete gabinete) {
		sessionFactory.getCurrentSession().merge(gabinete);
	}

	/**
	 * Guarda el personal con su usuario, sus permisos y los de los roles de su gabinete.
	 */
	@Transactional
	public void guardar(Personal personal) {
		sessionFactory.getCurrentSession().saveOrUpdate(personal.getUsuario());
		sessionFactory.getCurrentSession().saveOrUpdate(personal.getGabinete());
		sessionFactory.getCurrentSession().saveOrUpdate(personal);
	}

	/**
	 * Guarda la imagen de la firma del personal (ya guardado) en el repositorio actual, en la ruta
	 * de DocumentoHelper.getPathCompletoFicheroFirmaPersonal.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void guardarFirma(Personal personal, String nombreFichero, InputStream contenido) throws IOException {
		personal.setFicheroFirma(nombreFichero);
		personal.setRepositorio(repositorioFicherosService.recuperarActual());
		personal.setPathFicheroFirma(DocumentoHelper.getPathCompletoFicheroFirmaPersonal(personal));
		FicheroAlmacenadoUtils.escribir(contenido, new FicheroAlmacenado(personal.getRepositorio(), personal.getPathFicheroFirma()));
		sessionFactory.getCurrentSession().saveOrUpdate(personal);
	}

	/**
	 * Otro personal del gabinete (distinto de idPersonal, que puede ser null en un alta) ya usa ese
	 * nombre a mostrar, sin distinguir mayúsculas.
	 */
	public boolean nombreMostrarDuplicadoEnGabinete(String nombreMostrar, Long idGabinete, Long idPersonal) {
		org.hibernate.Query query = sessionFactory.getCurrentSession()
				.createQuery("select count(p) from Personal p where p.gabinete.id = :idGabinete"
						+ " and lower(p.nombreMostrar) = lower(:nombre)" + (idPersonal != null ? " and p.id <> :idPersonal" : ""))
				.setParameter("idGabinete", idGabinete).setString("nombre", StringUtils.trimToEmpty(nombreMostrar));
		if (idPersonal != null) {
			query.setParameter("idPersonal", idPersonal);
		}
		Long coincidentes = (Long) query.uniqueResult();
		return coincidentes > 0;
	}

}
