/*
 * Checks the workshop map and workshop card pages of the entorno area through MockMvc over the
 * full web context. Each test runs in a transaction that the Spring runner rolls back. Workshops
 * are created with TallerService and marked as favourites of a freshly saved gabinete through
 * TallerGabineteService. The map's model is then read: totalTalleres, and ubicacionesTaller as a
 * JSON text parsed with Jackson. assertVista also requires each page to forward to a JSP file that
 * exists under src/main/webapp.
 */
package es.selrador.fcpw.plinper.controller.entorno.taller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import es.selrador.fcpw.plinper.controller.comun.FormulariosControllerHelper;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.taller.service.TallerGabineteService;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.TallerFacturacion;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TallerService;

import java.io.File;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * J28: mapa de talleres favoritos e ficha dun taller, polo DispatcherServlet.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
@Transactional
public class TallerGabineteMapasTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private TallerService tallerService;

	@Autowired
	private TallerGabineteService tallerGabineteService;

	@Test
	public void oMapaSoLevaOsFavoritosConCoordenadasEAFichaOTaller() throws Exception {
		Gabinete gabinete = new Gabinete();
		// Saved only to get an id, which the map request sends as the PLINPER_SESSION_GABINETE_ID
		// session attribute.
		sessionFactory.getCurrentSession().save(gabinete);
		// The favourite with both coordinates; the map must list it.
		Taller conMapa = favorito(gabinete, "B15000011", "43.36", "-8.41");
		// A second favourite with no latitude and a blank longitude, which the map must leave out.
		favorito(gabinete, "B15000012", null, " ");

		MvcResult mapa = MockMvcBuilders.webAppContextSetup(contexto).build()
				.perform(get("/entorno/taller/mapa.htm").sessionAttr("PLINPER_SESSION_GABINETE_ID", gabinete.getId()))
				.andReturn();
		// Two favourites exist but only the located one is counted: 1, not 2.
		assertEquals(1, mapa.getModelAndView().getModel().get("totalTalleres"));
		// The locations come as JSON text, not as objects, so they are parsed to inspect them.
		JsonNode ubicacions = new ObjectMapper().readTree((String) mapa.getModelAndView().getModel().get("ubicacionesTaller"));
		assertEquals(1, ubicacions.size());
		assertEquals(conMapa.getId().longValue(), ubicacions.get(0).get("id").asLong());
		// Zero delta works because "-8.41" parses to the same double on both sides.
		assertEquals(-8.41, ubicacions.get(0).get("lng").asDouble(), 0);
		assertVista(mapa);

		// A new MockMvc without the session attribute: the card is fetched by the workshop id
		// alone.
		MvcResult ficha = MockMvcBuilders.webAppContextSetup(contexto).build()
				.perform(get("/entorno/taller/mapa/ficha.htm").param("id", conMapa.getId().toString())).andReturn();
		assertEquals(conMapa.getId(), ((Taller) ficha.getModelAndView().getModel().get("taller")).getId());
		assertVista(ficha);
	}

	@Test
	public void sinFavoritosOMapaQuedaBaleiro() throws Exception {
		Gabinete gabinete = new Gabinete();
		sessionFactory.getCurrentSession().save(gabinete);
		MvcResult mapa = MockMvcBuilders.webAppContextSetup(contexto).build()
				.perform(get("/entorno/taller/mapa.htm").sessionAttr("PLINPER_SESSION_GABINETE_ID", gabinete.getId()))
				.andReturn();
		// Compared with the literal "[]", so an empty list must be written exactly as that text.
		assertEquals("[]", mapa.getModelAndView().getModel().get("ubicacionesTaller"));
		assertEquals(0, mapa.getModelAndView().getModel().get("totalTalleres"));
	}

	/** A vista que resolve o DispatcherServlet ten que ser un JSP que existe. */
	private static void assertVista(MvcResult resultado) {
		// A JSP view appears as the forwarded URL of the mock response; a view that does not
		// forward leaves it null.
		String jsp = resultado.getResponse().getForwardedUrl();
		assertFalse(jsp == null);
		// The URL is relative to the web root, so it is prefixed with src/main/webapp to find the
		// file on disk.
		assertTrue(jsp, new File("src/main/webapp" + jsp).isFile());
	}

	// Creates a workshop with billing data, the given CIF and coordinates, then links it as a
	// favourite of the gabinete; the CIF also makes the name of each workshop differ.
	private Taller favorito(Gabinete gabinete, String cif, String lat, String lon) {
		Taller taller = new Taller();
		taller.setNombre("Taller " + cif);
		taller.setTallerFacturacion(new TallerFacturacion());
		taller.getTallerFacturacion().setDatosFiscales(new DatosFiscales());
		taller.getTallerFacturacion().getDatosFiscales().setCif(cif);
		taller.setLocalizacion(new Localizacion());
		taller.getLocalizacion().setLat(lat);
		taller.getLocalizacion().setLon(lon);
		FormulariosControllerHelper.prepararParaSalvar(taller);
		// The favourite link below uses taller.getId(), so this call must leave an id on the
		// entity.
		tallerService.crearTalleryFacturacionEntorno(taller, gabinete.getId());
		tallerGabineteService.anadirFavorito(gabinete.getId(), taller.getId());
		return taller;
	}
}
