package es.selrador.fcpw.plinper.model.comunicaciones.service;

import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.dao.ComunicacionDAO;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de las comunicaciones registradas con sistemas externos.
 */
@Service
@Transactional
public class ComunicacionesService {

	private static final Logger LOG = LoggerFactory.getLogger(ComunicacionesService.class);

	@Autowired
	private ComunicacionDAO comunicacionDAO;

	/**
	 * Comunicaciones fallidas que aún están dentro de su fecha límite, en orden de creación; cada
	 * una decide después con getSiguienteReintento si ya toca reintentarla.
	 */
	@Transactional(readOnly = true)
	public List<Comunicacion> obtenerParaReintentar() {
		return comunicacionDAO.listarPendientes(Calendar.getInstance());
	}

	/**
	 * Gabinete al que pertenece la comunicación: el del expediente de la intervención con su id
	 * externo. Devuelve 0 (ningún gabinete) si no se encuentra, con lo que el reintento fallará al no
	 * haber credenciales.
	 */
	@Transactional(readOnly = true)
	public long getGabineteDeComunicacion(Comunicacion comunicacion) {
		Long idGabinete = comunicacion.getIdExterno() != null ? comunicacionDAO.getGabineteDeIdExterno(comunicacion.getIdExterno()) : null;
		if (idGabinete == null) {
			LOG.warn("Non se atopa o gabinete da comunicacion {} (id externo {})", comunicacion.getId(), comunicacion.getIdExterno());
			return 0L;
		}
		return idGabinete;
	}

}
