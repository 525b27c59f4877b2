/*
 * Points the SOLISS base URL module setting at a SolissStandIn over HTTPS and makes a new local
 * file repository the current one. It saves a gabinete, its SOLISS account and an intervention,
 * then sends two notes with enviarNota. The first must arrive as one POST and leave one sent
 * EnvioNOTA communication with a message file path. After the password changes, the second must
 * throw ComunicacionException without another request reaching the server.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.soliss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.comun.repositorio.TipoRepositorioFicheros;
import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacionGabinetes;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.exceptions.ComunicacionException;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import stubs.soliss.SolissStandIn;

/**
 * J34: a note sent to SOLISS through ComunicacionSolissHelper against the HTTPS stand-in: login
 * with the gabinete's account, the note posted under the intervention's code with the claim
 * number taken from the external id, the communication kept; a rejected login reaches the caller.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class ComunicacionSolissHelperTest {

	@Autowired
	private ComunicacionSolissHelper comunicacionSolissHelper;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void laNotaLlegaASolissConElSiniestroDeLaIntervencion() throws Exception {
		// The default SSL socket factory is shared by the whole JVM. The previous one is saved
		// here and restored in finally so later HTTPS connections do not keep using this server's
		// client factory.
		SSLSocketFactory anterior = HttpsURLConnection.getDefaultSSLSocketFactory();
		try (SolissStandIn soliss = new SolissStandIn("G7", "usu-soliss", "clave-soliss")) {
			HttpsURLConnection.setDefaultSSLSocketFactory(soliss.getSocketFactoryCliente());
			Session sesion = sessionFactory.getCurrentSession();
			sesion.createSQLQuery("delete from control.configuracion_modulos where clave = 'SOLISS_WS_XML_URL_BASE'").executeUpdate();
			sesion.createSQLQuery("insert into control.configuracion_modulos (clave, valor) values ('SOLISS_WS_XML_URL_BASE', :url)")
					.setParameter("url", soliss.getUrl()).executeUpdate();
			// Clearing actual on every repository leaves the new temporary-directory repository as
			// the only current one.
			sesion.createQuery("update RepositorioFicheros set actual = false").executeUpdate();
			RepositorioFicheros repositorio = new RepositorioFicheros();
			repositorio.setTipo(TipoRepositorioFicheros.LOCAL);
			repositorio.setPath(Files.createTempDirectory("plinper-soliss").toString());
			repositorio.setActivo(true);
			repositorio.setActual(true);
			sesion.save(repositorio);
			Gabinete gabinete = new Gabinete();
			sesion.save(gabinete);
			ConfiguracionComunicacionGabinetes cuenta = new ConfiguracionComunicacionGabinetes();
			cuenta.setGabinete(gabinete);
			cuenta.setProtocolo(ProtocoloComunicacion.SOLISS);
			cuenta.setIdExterno("G7");
			cuenta.setUsuarioExterna("usu-soliss");
			cuenta.setPasswordExterna("clave-soliss");
			sesion.save(cuenta);
			Expediente expediente = new Expediente();
			expediente.setGabinete(gabinete);
			sesion.save(expediente);
			Intervencion intervencion = new Intervencion();
			intervencion.setExpediente(expediente);
			intervencion.setCodigoIntervencion("26SO0001");
			// Expected to arrive as SiniestroID SIN-55: the surrounding spaces and the trailing
			// dashes are stripped.
			intervencion.setIdExterno(" SIN-55-- ");
			sesion.save(intervencion);
			// Flushing writes the rows before enviarNota runs, so queries made inside the helper
			// find them.
			sesion.flush();

			comunicacionSolissHelper.enviarNota(intervencion.getId(), "Cita confirmada", "DEST-1", "Perito Uno");

			assertEquals(1, soliss.getRecibidas().size());
			SolissStandIn.Peticion nota = soliss.getRecibidas().get(0);
			assertEquals("POST", nota.metodo);
			// The path is built from codigoIntervencion, while the claim number travels in the
			// SiniestroID field.
			assertEquals("notas/siniestro/26SO0001", nota.ruta);
			assertEquals("SIN-55", nota.campos.get("SiniestroID"));
			assertEquals("Cita confirmada", nota.campos.get("Anotacion"));
			assertEquals("DEST-1", nota.campos.get("Destinatario"));
			assertEquals("Perito Uno", nota.campos.get("Remitente"));
			// The kept communication is looked up by the intervention's idExterno as stored, not
			// by the trimmed SiniestroID.
			assertEquals(1L, sesion.createQuery("select count(c) from Comunicacion c where c.tipo = 'EnvioNOTA' and c.enviada = true"
					+ " and c.pathFicheroMensaje is not null and c.idExterno = :idExterno")
					.setParameter("idExterno", intervencion.getIdExterno()).uniqueResult());

			// Flushing writes the new password, so the helper's next login reads it.
			cuenta.setPasswordExterna("caducada");
			sesion.flush();
			try {
				comunicacionSolissHelper.enviarNota(intervencion.getId(), "Otra", "DEST-1", "Perito Uno");
				fail("SOLISS rejects the login");
			} catch (ComunicacionException e) {
				// The count staying at one shows that no note request is made once the login
				// fails.
				assertEquals(1, soliss.getRecibidas().size());
			}
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(anterior);
		}
	}
}
