package es.selrador.fcpw.plinper.model.expedientes.importarPdf.service;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers.EncargoPdfParser;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.File;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lectura dun PDF de encargo co lector da compañía.
 */
@Service
@Transactional(readOnly = true)
public class ImportarEncargoPdfService {

	@Autowired
	private ImportarEncargoPdfHelper importarEncargoPdfHelper;

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Encargos do PDF para a compañía e o ramo, co taller favorito do gabinete e a marca e o modelo
	 * recoñecidos; null se a compañía non ten lector para o ramo.
	 */
	public List<Encargo> lerPdf(Long idCompania, Expediente.Ramo ramo, Long idGabinete, File pdf) throws ParseException {
		EncargoPdfParser parser = importarEncargoPdfHelper.recuperarParser(idCompania, ramo);
		if (parser == null) {
			return null;
		}
		Compania compania = (Compania) sessionFactory.getCurrentSession().get(Compania.class, idCompania);
		List<Encargo> encargos = parser.parseIntervencion(null, pdf);
		for (Encargo encargo : encargos) {
			encargo.setCompania(compania);
			if (encargo.getTipoEncargo() == null) {
				encargo.setTipoEncargo(ramo == Expediente.Ramo.AUTOS ? TipoEncargo.AUTOS : TipoEncargo.DIVERSOS);
			}
			// Os talleres buscados son os favoritos do gabinete (TallerDAO)
			importarEncargoPdfHelper.refinarEncargo(idGabinete, encargo);
		}
		return encargos;
	}

}
