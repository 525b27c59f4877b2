package es.selrador.fcpw.plinper.model.expedientes.expediente.service.impl;

import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class IntervencionServiceImpl implements IntervencionService {

	@Autowired
	private SessionFactory sessionFactory;

}
