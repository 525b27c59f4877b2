/*
 * Saves a set of rows in one rolled-back transaction: the CASER_URL module setting pointing at a
 * CaserStandIn, a gabinete with CASER credentials, a ConfiguracionComunicacion header, and an
 * intervention with the same idExterno. It then calls enviarEspera twice. The first call must
 * deliver one message carrying the header fields and keep one sent Comunicacion. After the
 * password is changed, the second call must throw ComunicacionCaserException and leave both counts
 * as they were.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacionGabinetes;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.exceptions.ComunicacionCaserException;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import stubs.caser.CaserStandIn;

/**
 * J35: an outbound Caser message (wait) through ComunicacionCaserService and its Axis client
 * against the Caser SOAP stand-in: login, the message with the header configured for the order,
 * the sent communication kept; Caser's error map reaches the caller and nothing is kept.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class ComunicacionCaserServiceTest {

	@Autowired
	private ComunicacionCaserService comunicacionCaserService;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void laEsperaLlegaACaserConLaCabeceraDelEncargo() throws Exception {
		// The server is built with the same user and password saved in the credentials below, so
		// the first login matches. try-with-resources closes it even when an assertion fails.
		try (CaserStandIn caser = new CaserStandIn("gab-caser", "clave-caser")) {
			Session sesion = sessionFactory.getCurrentSession();
			// Any existing CASER_URL row is removed first, so after the insert the only value is
			// this server's URL.
			sesion.createSQLQuery("delete from control.configuracion_modulos where clave = 'CASER_URL'").executeUpdate();
			sesion.createSQLQuery("insert into control.configuracion_modulos (clave, valor) values ('CASER_URL', :url)")
					.setParameter("url", caser.getUrl()).executeUpdate();
			Gabinete gabinete = new Gabinete();
			sesion.save(gabinete);
			ConfiguracionComunicacionGabinetes credenciales = new ConfiguracionComunicacionGabinetes();
			credenciales.setGabinete(gabinete);
			credenciales.setProtocolo(ProtocoloComunicacion.CASER);
			credenciales.setIdExterno("COLAB-9");
			credenciales.setUsuarioExterna("gab-caser");
			credenciales.setPasswordExterna("clave-caser");
			sesion.save(credenciales);
			ConfiguracionComunicacion cabecera = new ConfiguracionComunicacion();
			cabecera.setProtocolo(ProtocoloComunicacion.CASER);
			// The header and the intervention share idExterno CAS-77. The compania, ramo, ano,
			// expediente and interviniente set here are the values asserted on the received
			// message.
			cabecera.setIdExterno("CAS-77");
			cabecera.setCaserCompania("0001");
			cabecera.setCaserRamo("11");
			cabecera.setCaserAno("2026");
			cabecera.setCaserExpediente("123456");
			cabecera.setCaserInterviniente("42");
			sesion.save(cabecera);
			Expediente expediente = new Expediente();
			expediente.setGabinete(gabinete);
			sesion.save(expediente);
			Intervencion intervencion = new Intervencion();
			intervencion.setExpediente(expediente);
			intervencion.setProtocoloComunicacion(ProtocoloComunicacion.CASER);
			intervencion.setIdExterno("CAS-77");
			sesion.save(intervencion);

			// The date falls on the second day of the month, so the fecha field only has to
			// contain 02, which leaves its exact format open.
			comunicacionCaserService.enviarEspera(intervencion.getId(), new GregorianCalendar(2026, Calendar.MARCH, 2), "Pendiente de presupuesto", gabinete);

			assertEquals(1, caser.getRecibidas().size());
			CaserStandIn.Mensaxe mensaxe = caser.getRecibidas().get(0);
			assertEquals("service.EnvioEspera", mensaxe.tipo);
			assertEquals("0001", mensaxe.campos.get("compannia"));
			assertEquals("11", mensaxe.campos.get("ramo"));
			assertEquals("2026", mensaxe.campos.get("anno"));
			assertEquals("123456", mensaxe.campos.get("expediente"));
			assertEquals("42", mensaxe.campos.get("interviniente"));
			assertEquals("Pendiente de presupuesto", mensaxe.campos.get("texto"));
			assertTrue(mensaxe.campos.get("fecha"), mensaxe.campos.get("fecha").contains("02"));
			assertEquals(1, enviadas(intervencion).size());
			// The stored idExternoGabinete comes from the gabinete's credentials (COLAB-9), not
			// from the header's idExterno.
			assertEquals("COLAB-9", enviadas(intervencion).get(0).getIdExternoGabinete());

			// The credentials entity is managed by the current session, so the next call reads the
			// changed password without another save.
			credenciales.setPasswordExterna("caducada");
			try {
				comunicacionCaserService.enviarEspera(intervencion.getId(), Calendar.getInstance(), "Otra", gabinete);
				fail("Caser rejects the login");
			} catch (ComunicacionCaserException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("Usuario o contraseña incorrectos"));
			}
			// Both counts stay at one: a rejected login sends no message and keeps no
			// Comunicacion.
			assertEquals(1, caser.getRecibidas().size());
			assertEquals(1, enviadas(intervencion).size());
		}
	}

	@SuppressWarnings("unchecked")
	private List<Comunicacion> enviadas(Intervencion intervencion) {
		return sessionFactory.getCurrentSession().createQuery("from Comunicacion c where c.idEntidad = :id and c.enviada = true")
				.setParameter("id", intervencion.getId()).list();
	}
}
