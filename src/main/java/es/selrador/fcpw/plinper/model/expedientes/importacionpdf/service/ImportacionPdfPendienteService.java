package es.selrador.fcpw.plinper.model.expedientes.importacionpdf.service;

import es.selrador.fcpw.plinper.model.comun.documento.service.DocumentoHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.service.GabineteService;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.EncargoImportacionService;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception.EncargoNoEsImportadoException;
import es.selrador.fcpw.plinper.model.expedientes.importacionpdf.ImportacionPdfPendiente;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los PDF de encargos enviados al OCR y pendientes de su resultado.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ImportacionPdfPendienteService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private GabineteService gabineteService;

	@Autowired
	private EncargoImportacionService encargoImportacionService;

	/**
	 * Los maximo pendientes más antiguos.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<ImportacionPdfPendiente> listarPrimeros(int maximo) {
		return sessionFactory.getCurrentSession().createQuery("from ImportacionPdfPendiente p order by p.fecha, p.id")
				.setMaxResults(maximo).list();
	}

	/**
	 * Garda o PDF subido no repositorio actual e déixao pendente do OCR (EncargosOCRJob) co nome do
	 * ficheiro subido, que é o que o OCR coñece.
	 */
	public ImportacionPdfPendiente encolar(Long idPersonal, String nombreFichero, InputStream pdf) throws IOException {
		Personal personal = (Personal) sessionFactory.getCurrentSession().get(Personal.class, idPersonal);
		RepositorioFicheros repositorio = (RepositorioFicheros) sessionFactory.getCurrentSession()
				.createQuery("from RepositorioFicheros r where r.actual = true order by r.id desc").setMaxResults(1).uniqueResult();
		ImportacionPdfPendiente pendiente = new ImportacionPdfPendiente(personal, personal.getGabinete(), nombreFichero, nombreFichero,
				Calendar.getInstance());
		pendiente.setRepositorioFicheros(repositorio);
		pendiente.setPathFichero(DocumentoHelper.getPathCompletoEncargoPdf(personal.getGabinete().getId()));
		FicheroAlmacenadoUtils.escribir(pdf, new FicheroAlmacenado(repositorio, pendiente.getPathFichero()));
		sessionFactory.getCurrentSession().save(pendiente);
		return pendiente;
	}

	public void eliminar(Long id) {
		sessionFactory.getCurrentSession().createQuery("delete from ImportacionPdfPendiente p where p.id = :id")
				.setParameter("id", id).executeUpdate();
	}

	/**
	 * Suma un ciclo (una ejecución más sin resultado del OCR) al pendiente.
	 */
	public void incrementarCiclos(Long id) {
		sessionFactory.getCurrentSession().createQuery("update ImportacionPdfPendiente p set p.ciclos = p.ciclos + 1 where p.id = :id")
				.setParameter("id", id).executeUpdate();
	}

	/**
	 * Cobra la importación OCR al gabinete del pendiente, guarda el encargo, crea su expediente para
	 * el personal que subió el PDF (EncargoImportacionService.crearExpediente) y le copia el PDF
	 * original del pendiente.
	 * 
	 * @return id del encargo creado
	 * @throws SuperadoLimiteIntervencionesException
	 *             si el gabinete no tiene créditos (no se crea nada)
	 * @throws EncargoNoEsImportadoException
	 *             si el encargo no es IMPORTADO (no se crea nada)
	 */
	public long crearEncargoParaPendiente(ImportacionPdfPendiente pendiente, Encargo encargo)
			throws SuperadoLimiteIntervencionesException, IOException, EncargoNoEsImportadoException {
		long idGabinete = pendiente.getGabinete().getId();
		gabineteService.consumirCreditos(idGabinete,
				gabineteService.getCreditosFuncionalidad(idGabinete, TipoFuncionalidad.IMPORTACION_OCR_SDM, 1), null,
				TipoFuncionalidad.IMPORTACION_OCR_SDM, pendiente.getNombreFichero(), pendiente.getPersonal());

		sessionFactory.getCurrentSession().save(encargo);
		encargoImportacionService.crearExpediente(encargo.getId(), pendiente.getPersonal().getId());

		if (StringUtils.isNotBlank(pendiente.getPathFichero()) && pendiente.getRepositorioFicheros() != null) {
			encargo.setRepositorio(pendiente.getRepositorioFicheros());
			encargo.setFilePath(DocumentoHelper.getPathCompletoEncargo(encargo));
			encargo.setNombreFile(pendiente.getNombreFichero());
			try (InputStream pdf = new FicheroAlmacenado(pendiente.getRepositorioFicheros(), pendiente.getPathFichero()).obtenerInputStream()) {
				FicheroAlmacenadoUtils.escribir(pdf, new FicheroAlmacenado(encargo.getRepositorio(), encargo.getFilePath()));
			}
		}
		return encargo.getId();
	}

}
