/*
 * Checks the intervention lookup that the mail robot uses: given codes taken from a mail and a
 * gabinete id, the service returns one DTO per matching intervention, with the ids of its staff.
 * The test builds two gabinetes whose interventions share the same codes, so the result must be
 * narrowed by gabinete. It also links a perito and an administrativo to one intervention and
 * leaves the other bare. It then queries once by a full intervention code and once by the shared
 * expediente code. Everything runs in the test transaction, which Spring rolls back at the end.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.DatosIntervencionRobotoCorreoDTO;

import java.util.Collections;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lo que el robot de correo pide al servicio: las intervenciones del gabinete nombradas en un
 * correo, con su personal.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class IntervencionServiceImplTest {

	@Autowired
	private IntervencionService intervencionService;

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Each call saves a new Expediente as well as the Intervencion, so two calls with the same
	 * expediente code give two separate expedientes that share that code rather than one
	 * expediente with two interventions.
	 */
	private Intervencion intervencion(Gabinete gabinete, String codigoExpediente, String codigo) {
		Session sesion = sessionFactory.getCurrentSession();
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		expediente.setCodigo(codigoExpediente);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setCodigoIntervencion(codigo);
		sesion.save(intervencion);
		return intervencion;
	}

	private Personal personal(Gabinete gabinete) {
		Personal personal = new Personal();
		personal.setGabinete(gabinete);
		sessionFactory.getCurrentSession().save(personal);
		return personal;
	}

	@Test
	public void elCodigoDelCorreoDaLasIntervencionesDelGabineteConSuPersonal() {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		Gabinete outro = new Gabinete();
		sesion.save(gabinete);
		sesion.save(outro);
		// a1 and a2 share the expediente code 98ZX4321 in this gabinete. The third intervention
		// repeats a1's exact code in the other gabinete, so only the gabinete id passed to the
		// service keeps it out of the results.
		Intervencion a1 = intervencion(gabinete, "98ZX4321", "98ZX4321A1");
		Intervencion a2 = intervencion(gabinete, "98ZX4321", "98ZX4321A2");
		intervencion(outro, "98ZX4321", "98ZX4321A1");
		Personal perito = personal(gabinete);
		Personal administrativo = personal(gabinete);
		IntervencionPerito asignado = new IntervencionPerito();
		asignado.setPerito(perito);
		asignado.setIntervencion(a1);
		sesion.save(asignado);
		sesion.save(new IntervencionAdministrativo(administrativo, a1));

		// The code is given in lower case while the saved code is upper case, so the test expects
		// the match to ignore case.
		List<DatosIntervencionRobotoCorreoDTO> porIntervencion = intervencionService
				.getDatosIntervencionRobotoCorreoDTOByCodigos(Collections.singleton("98zx4321a1"), gabinete.getId());
		assertEquals(1, porIntervencion.size());
		DatosIntervencionRobotoCorreoDTO datos = porIntervencion.get(0);
		assertEquals(a1.getId(), datos.getIntervencionId());
		// Only the administrativo appears in the administrativo set. The perito is checked through
		// the wider associated-staff collection below, which is only tested for containment and
		// may hold more ids.
		assertEquals(Collections.singleton(administrativo.getId()), datos.getAdministrativoIdsAsSet());
		assertTrue(datos.getPersonalAsociadoAIntervencion().contains(perito.getId()));

		// El código del expediente trae todas sus intervenciones del gabinete
		List<DatosIntervencionRobotoCorreoDTO> porExpediente = intervencionService
				.getDatosIntervencionRobotoCorreoDTOByCodigos(Collections.singleton("98ZX4321"), gabinete.getId());
		// The expediente code yields both interventions of this gabinete, and the test relies on
		// a2 coming second, after a1.
		assertEquals(2, porExpediente.size());
		assertEquals(a2.getId(), porExpediente.get(1).getIntervencionId());
		// a2 was given no perito or administrativo, so its associated staff must come back empty
		// rather than null.
		assertTrue(porExpediente.get(1).getPersonalAsociadoAIntervencion().isEmpty());
	}

}
