package es.selrador.fcpw.plinper.model.comunicaciones.caser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacionGabinetes;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.exceptions.ComunicacionCaserException;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.soap.XSDProcessExecutionPort_PortType;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.rpc.holders.StringHolder;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * Envío de una espera a Caser: sesión con las credenciales del gabinete, cabecera del encargo y
 * comunicación anotada sólo si Caser la acepta.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class ComunicacionCaserServiceTest {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	/** Mensajes recibidos por el puerto; rechaza los que no son de login si erroEnvio. */
	private final List<String> recibidos = new ArrayList<String>();
	private boolean erroEnvio;

	private ComunicacionCaserService servicio;
	private Gabinete gabinete;
	private Intervencion intervencion;

	@Before
	public void preparar() {
		servicio = new ComunicacionCaserService() {
			@Override
			protected XSDProcessExecutionPort_PortType crearPorto(String url) {
				return new XSDProcessExecutionPort_PortType() {
					@Override
					public String doProcess(String mensaje) {
						recibidos.add(mensaje);
						if (mensaje.contains("service.FwLoginSrv")) {
							return "<service.FwLoginSrv><outputMap><token type=\"String\">tok-1</token></outputMap></service.FwLoginSrv>";
						}
						return erroEnvio ? "<r><errorMap>Expediente cerrado</errorMap></r>" : "<r><outputMap/></r>";
					}

					@Override
					public void doProcessExecution(String mensaje, StringHolder out) {
						out.value = doProcess(mensaje);
					}
				};
			}
		};
		ReflectionTestUtils.setField(servicio, "sessionFactory", sessionFactory);
		ReflectionTestUtils.setField(servicio, "configuracionHelper", configuracionHelper);

		Session sesion = sessionFactory.getCurrentSession();
		sesion.createSQLQuery("delete from control.configuracion_modulos where clave = 'CASER_URL'").executeUpdate();
		sesion.createSQLQuery("insert into control.configuracion_modulos (clave, valor) values ('CASER_URL', :url)")
				.setParameter("url", "http://localhost/caser").executeUpdate();
		gabinete = new Gabinete();
		gabinete.setAlias("caser");
		sesion.save(gabinete);
		ConfiguracionComunicacionGabinetes credenciales = new ConfiguracionComunicacionGabinetes();
		credenciales.setGabinete(gabinete);
		credenciales.setProtocolo(ProtocoloComunicacion.CASER);
		credenciales.setUsuarioExterna("colaborador");
		credenciales.setPasswordExterna("clave");
		sesion.save(credenciales);
		ConfiguracionComunicacion cabecera = new ConfiguracionComunicacion();
		cabecera.setProtocolo(ProtocoloComunicacion.CASER);
		cabecera.setIdExterno("caser-prueba-1");
		cabecera.setCaserCompania("0001");
		cabecera.setCaserRamo("30");
		cabecera.setCaserAno("2026");
		cabecera.setCaserExpediente("765432");
		cabecera.setCaserInterviniente("3");
		sesion.save(cabecera);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		sesion.save(expediente);
		intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setProtocoloComunicacion(ProtocoloComunicacion.CASER);
		intervencion.setIdExterno("caser-prueba-1");
		sesion.save(intervencion);
	}

	private List<?> comunicaciones() {
		return sessionFactory.getCurrentSession().createQuery("from Comunicacion c where c.idEntidad = :id and c.tipoEntidad = 'INTERVENCION'")
				.setParameter("id", intervencion.getId()).list();
	}

	@Test
	public void laEsperaVaConElTokenYLaCabeceraDelEncargoYQuedaAnotada() throws Exception {
		servicio.enviarEspera(intervencion.getId(), Calendar.getInstance(), "Pendiente de presupuesto", gabinete);

		assertEquals(2, recibidos.size());
		assertTrue(recibidos.get(0).contains(">colaborador<"));
		String espera = recibidos.get(1);
		assertTrue(espera.contains("<token>tok-1</token>"));
		assertTrue(espera.contains(">765432<") && espera.contains(">0001<") && espera.contains("Pendiente de presupuesto"));
		Comunicacion anotada = (Comunicacion) comunicaciones().get(0);
		assertEquals("RecepcionEspera", anotada.getTipo());
		assertTrue(anotada.isEnviada());
	}

	@Test
	public void unErrorDeCaserSeLanzaYNoSeAnota() {
		erroEnvio = true;
		try {
			servicio.enviarEspera(intervencion.getId(), Calendar.getInstance(), "Pendiente", gabinete);
			fail();
		} catch (ComunicacionCaserException e) {
			assertTrue(e.getMessage().contains("Expediente cerrado"));
		}
		assertTrue(comunicaciones().isEmpty());
	}

}
