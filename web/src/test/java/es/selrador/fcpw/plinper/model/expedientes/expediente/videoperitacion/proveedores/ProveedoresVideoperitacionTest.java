/*
 * Runs the two video-appraisal provider beans, UbiquosHelper and VpConnectHelper, against local
 * servers started inside each test. Each test points the provider at its server by writing keys
 * into control.configuracion_modulos. It then builds an open session with sesionAberta, creates
 * the remote session and checks what the server received. Next it simulates a call on the server,
 * closes or bills the session, and downloads the captured photo through descargar. sesionAberta
 * stores the perito it creates in a field that the @After method reads, so cleanup depends on that
 * method having run.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ModoVideoperitacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion.EstadoVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.ubiquos.UbiquosHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.vpconnect.VpConnectHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.BloquesTarifa;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.DescargaFotografiasVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.SesionVideoperitacionService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import stubs.videoperitacion.UbiquosStandIn;
import stubs.videoperitacion.VpConnectStandIn;

/**
 * J41: the Ubiquos and VPConnect providers, as the program's beans, against their stand-ins:
 * session, agent URL, call length, closing and billing, media download.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class ProveedoresVideoperitacionTest {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private DataSource dataSource;

	@Autowired
	private UbiquosHelper ubiquos;

	@Autowired
	private VpConnectHelper vpConnect;

	@Autowired
	private SesionVideoperitacionService sesionVideoperitacionService;

	/**
	 * Set by sesionAberta and read by limpar. It stays null if a test fails before building its
	 * session, and limpar then skips the delete.
	 */
	private Personal perito;

	/**
	 * The test's rollback does not undo the usuario_vpconnect row. Without this delete the row
	 * would outlive the test and would still be in the database for later runs.
	 */
	@After
	public void limpar() {
		// VpConnectHelper keeps the agent it registers in a transaction of its own
		if (perito != null) {
			new JdbcTemplate(dataSource).update("delete from expedientes.usuario_vpconnect where personal_id = ?", perito.getId());
		}
	}

	@Test
	public void ubiquosCreaLaVisitaLaCierraTrasUnaLlamadaEfectivaYBajaLaFoto() throws Exception {
		// try-with-resources closes the local server even when an assertion fails. The user and
		// key given to it are the same values written to the configuration below.
		try (UbiquosStandIn servidor = new UbiquosStandIn("gabinete", "cl'ave")) {
			configurar("UBIQUOS_URL", servidor.getUrl());
			configurar("UBIQUOS_USUARIO", "gabinete");
			configurar("UBIQUOS_CLAVE", "cl'ave");
			configurar("UBIQUOS_PREFIXO_AXENTE", "XT");
			// UBIQUOS_PREFIXO_AXENTE "XT" is the prefix that appears in the UsuarioTecnico
			// asserted below.
			SesionVideoperitacion sesion = sesionAberta(ProveedorTeleperitacion.UBIQUOS);
			Intervencion intervencion = sesion.getVisita().getIntervencion();

			// crearSesion writes the remote identifier back into the session, and the following
			// lines read it to find the visit the server stored.
			ubiquos.crearSesion(intervencion, sesion, ModoVideoperitacion.NORMAL, perito);
			String id = sesion.getIdentificadorVideoperitacion();
			Map<String, Object> visita = servidor.getVisita(id);
			// The reference is the intervention code plus the visit id, so a visit with id 9 gives
			// "26UB0001-9". The agent user is the prefix plus the perito id padded to eight
			// digits, so id 42 gives "XT-00000042".
			assertEquals("26UB0001-" + sesion.getVisita().getId(), visita.get("Referencia"));
			assertEquals("XT-" + String.format("%08d", perito.getId()), visita.get("UsuarioTecnico"));
			assertEquals("AUTO", visita.get("TipoEncargo"));
			// The visit time must be sent as /Date(milliseconds+0200)/, with a fixed +0200 offset.
			assertTrue(((String) visita.get("FechaHoraVisita")).matches("/Date\\(\\d+\\+0200\\)/"));
			assertTrue(ubiquos.getUrlAxente(sesion, perito).startsWith(servidor.getUrl() + "tecnico/" + id));

			// One call is recorded on the server with a three-byte photo. Closing the session as
			// REALIZADA then succeeds, and the duration of 60 comes from that call.
			servidor.llamada(id, "foto.jpg", new byte[] { 7, 7, 7 });
			sesionVideoperitacionService.finalizarSesion(sesion, Visita.Estado.REALIZADA, perito, false);
			assertEquals(EstadoVideoperitacion.FINALIZADA, sesion.getEstado());
			assertEquals(60, sesion.getDuracion());
			// The visita map fetched before closing is read again here, so the test expects the
			// server to update that same map when the session finishes.
			assertEquals("Finalizado", visita.get("estado"));

			// The bytes downloaded must equal those given to the server's call, which shows the
			// photo went through unchanged.
			List<byte[]> fotos = descargar(ubiquos, sesion);
			assertEquals(1, fotos.size());
			assertArrayEquals(new byte[] { 7, 7, 7 }, fotos.get(0));
		}
	}

	@Test
	public void vpConnectRegistraAlPeritoDaElEnlaceYFacturaLaExtension() throws Exception {
		// VPCONNECT_PREFIXO_ENTORNO "PRE" ends up in the registered user's surname, without zero
		// padding, as "PRE-" plus the perito id.
		try (VpConnectStandIn servidor = new VpConnectStandIn("sid-1", "api-1")) {
			configurar("VPCONNECT_URL", servidor.getUrl());
			configurar("VPCONNECT_SID", "sid-1");
			configurar("VPCONNECT_APIKEY", "api-1");
			configurar("VPCONNECT_PREFIXO_ENTORNO", "PRE");
			SesionVideoperitacion sesion = sesionAberta(ProveedorTeleperitacion.VPCONNECT);

			vpConnect.crearSesion(sesion.getVisita().getIntervencion(), sesion, ModoVideoperitacion.NORMAL, perito);
			// Before any call the server reports a duration of 0.
			assertEquals(0, vpConnect.getDuracion(sesion));
			// The agent link is the server URL plus "agent/" and the conference id. After this
			// call the test expects the session state to be FINALIZADA.
			String url = vpConnect.getUrlAxente(sesion, perito);
			String conferencia = sesion.getIdentificadorVideoperitacion();
			assertEquals(servidor.getUrl() + "agent/" + conferencia, url);
			assertEquals(EstadoVideoperitacion.FINALIZADA, sesion.getEstado());
			Map<String, Object> datos = servidor.getConferencia(conferencia);
			// Only the intervention code is sent as the expedient number, with no visit id added.
			assertEquals("26UB0001", datos.get("expedientNumber"));
			assertEquals("PRE-" + perito.getId(), servidor.getUsuario((String) datos.get("userId")).get("surname"));

			// A call of 1500 is recorded. getDuracion reads it back, and the test stores it on the
			// session before billing because billing is computed from the session.
			servidor.llamada(conferencia, 1500, "captura.png", new byte[] { 1, 2 });
			sesion.setDuracion(vpConnect.getDuracion(sesion));
			assertEquals(1500, sesion.getDuracion());
			// With no other sessions in the list, a 1500 duration is expected to bill one level-1
			// block and one level-2 block.
			BloquesTarifa bloques = vpConnect.getNumeroBloquesFacturar(sesion, new ArrayList<SesionVideoperitacion>());
			assertEquals(1, bloques.getTarifasNivel1());
			assertEquals(1, bloques.getTarifasNivel2());
			List<byte[]> fotos = descargar(vpConnect, sesion);
			assertEquals(1, fotos.size());
			assertArrayEquals(new byte[] { 1, 2 }, fotos.get(0));
		}
	}

	/**
	 * Builds a gabinete, a perito, an AUTOS expediente, an intervention coded "26UB0001", a
	 * pending visit assigned to the perito and an ABIERTA session for the given provider. All of
	 * them are saved in the current Hibernate session. The perito is kept in the field so that
	 * limpar can find it.
	 */
	private SesionVideoperitacion sesionAberta(ProveedorTeleperitacion proveedor) {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		gabinete.setContadorInts(100);
		sesion.save(gabinete);
		perito = new Personal();
		perito.setGabinete(gabinete);
		sesion.save(perito);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		expediente.setRamo(Expediente.Ramo.AUTOS);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setCodigoIntervencion("26UB0001");
		sesion.save(intervencion);
		Visita visita = new Visita(intervencion, Calendar.getInstance(), false, Visita.Estado.PENDIENTE, null, perito, null, true, false);
		sesion.save(visita);
		SesionVideoperitacion videoperitacion = new SesionVideoperitacion();
		videoperitacion.setConfiguracionSistemaTeleperitacion(null);
		videoperitacion.setVisita(visita);
		videoperitacion.setProvedor(proveedor);
		videoperitacion.setTelefonoEmisor("600111222");
		videoperitacion.setEstado(EstadoVideoperitacion.ABIERTA);
		videoperitacion.setFechaCreacion(Calendar.getInstance());
		sesion.save(videoperitacion);
		return videoperitacion;
	}

	/**
	 * Collects the bytes of every photo the provider saves into a list, in save order. The last
	 * argument is passed as null.
	 */
	private static List<byte[]> descargar(ProveedorVideoperitacion proveedor, SesionVideoperitacion sesion) throws Exception {
		final List<byte[]> fotos = new ArrayList<byte[]>();
		proveedor.descargarFotografias(sesion, new DescargaFotografiasVideoperitacion() {
			@Override
			public void gardarFotografia(File directorio, String nome, Calendar data, String observacions) {
				try {
					fotos.add(Files.readAllBytes(new File(directorio, nome).toPath()));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}

			@Override
			public void gardarDocumento(File directorio, String nome, Calendar data, String observacions, boolean privado) {
				throw new AssertionError("no video was taken");
			}
		}, null);
		return fotos;
	}

	/**
	 * Deletes and then inserts, so each key holds exactly one row whatever the database held
	 * before. Both statements run in the test transaction and are rolled back with it.
	 */
	private void configurar(String clave, String valor) {
		Session sesion = sessionFactory.getCurrentSession();
		sesion.createSQLQuery("delete from control.configuracion_modulos where clave = :clave").setParameter("clave", clave).executeUpdate();
		sesion.createSQLQuery("insert into control.configuracion_modulos (clave, valor) values (:clave, :valor)").setParameter("clave", clave)
				.setParameter("valor", valor).executeUpdate();
	}
}
