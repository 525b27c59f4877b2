package es.selrador.fcpw.plinper.model.entorno.cliente.service;

import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los clientes del entorno de los gabinetes.
 */
@Service
@Transactional(readOnly = true)
public class ClienteService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return el cliente, o null si no existe
	 */
	public Cliente obtener(Long id) {
		return (Cliente) sessionFactory.getCurrentSession().get(Cliente.class, id);
	}

}
