package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.vpconnect.service;

import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.vpconnect.UsuarioVpConnect;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de la correspondencia entre el personal y sus usuarios de VPConnect.
 */
@Service
@Transactional
public class UsuarioVpConnectService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return el usuario VPConnect del personal, o null si aún no está registrado
	 */
	@Transactional(readOnly = true)
	public UsuarioVpConnect getByPersonalId(Long personalId) {
		return (UsuarioVpConnect) sessionFactory.getCurrentSession().get(UsuarioVpConnect.class, personalId);
	}

	public void create(UsuarioVpConnect usuarioVpConnect) {
		sessionFactory.getCurrentSession().save(usuarioVpConnect);
	}

}
