/*
 * Creates a taller with billing data and a CIF for one gabinete, then marks it as a favorite
 * twice. It checks that the favorite is stored once, that it is found by CIF regardless of case,
 * that it is listed by a lower-case name search, and that another gabinete does not see it.
 * Everything is saved in the test transaction and rolled back.
 */
package es.selrador.fcpw.plinper.model.entorno.taller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.nucleo.util.model.Paxinable;
import es.selrador.fcpw.plinper.controller.comun.FormulariosControllerHelper;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.TallerFacturacion;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TallerService;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Alta de talleres y talleres favoritos de un gabinete, como los usa la importación de encargos
 * del OCR y los lista el mapa de talleres.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class TallerGabineteServiceTest {

	@Autowired
	private TallerGabineteService tallerGabineteService;

	@Autowired
	private TallerService tallerService;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void unTallerSoloEsFavoritoUnaVezYSoloDeSuGabinete() {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		sesion.save(gabinete);
		Gabinete otro = new Gabinete();
		sesion.save(otro);
		Taller taller = new Taller();
		taller.setNombre("Talleres Proba");
		taller.setTallerFacturacion(new TallerFacturacion());
		taller.getTallerFacturacion().setDatosFiscales(new DatosFiscales());
		taller.getTallerFacturacion().getDatosFiscales().setCif("B15000001");
		// prepararParaSalvar readies the taller before the service creates it together with its
		// billing data for the gabinete. The following lookup by CIF must then find exactly one
		// taller.
		FormulariosControllerHelper.prepararParaSalvar(taller);
		tallerService.crearTalleryFacturacionEntorno(taller, gabinete.getId());
		assertEquals(1, tallerService.findTallerByCif("B15000001").size());

		// Before anadirFavorito the lookup is empty, so creating a taller for a gabinete does not
		// by itself make it a favorite. The lower-case CIF is matched against the upper-case one
		// that was stored.
		assertTrue(tallerGabineteService.findFavoritoByCif(gabinete.getId(), "b15000001").isEmpty());
		tallerGabineteService.anadirFavorito(gabinete.getId(), taller.getId());
		// The second call uses the same gabinete and taller; the later count of 1 shows the
		// duplicate is not stored.
		tallerGabineteService.anadirFavorito(gabinete.getId(), taller.getId());

		assertEquals(taller.getId(), tallerGabineteService.findFavoritoByCif(gabinete.getId(), "b15000001").get(0).getId());
		// Asks for page 1 with 10 per page, searching "proba" against the name "Talleres Proba". A
		// total of 1 confirms that the double add left a single favorite.
		Paxinable<Taller> favoritos = tallerGabineteService.listarFavoritos(new Paxinable<Taller>(1, 10), "proba", gabinete.getId(), null, true);
		assertEquals(1, favoritos.getTotalElementos());
		// The other gabinete gets nothing even with the exact upper-case CIF, so favorites are
		// kept per gabinete.
		assertTrue(tallerGabineteService.findFavoritoByCif(otro.getId(), "B15000001").isEmpty());
	}

}
