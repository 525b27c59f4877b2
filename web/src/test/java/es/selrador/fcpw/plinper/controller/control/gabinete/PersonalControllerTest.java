/*
 * Drives the staff-management controllers through the MockMvc from ContextoServletProba, with
 * every request made as the administrator staff member that abrir saves and binds to a session.
 * Each test runs inside a transaction from ContextoProba.abrirTransaccion, which pechar passes to
 * ContextoProba.desfacer. The tests cover several paths. The creation form is built by alta as a
 * multipart request and is rejected for an empty NIF. Its signature image is stored and served
 * back. A bulk mail reaches each staff member of the gabinete through a local GreenMail SMTP
 * server. The gabinete data and role permissions are posted through both the control and the
 * entorno URL.
 */
package es.selrador.fcpw.plinper.controller.control.gabinete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertArrayEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.proba.ContextoProba;
import es.selrador.fcpw.proba.ContextoServletProba;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.security.AuthenticationManager;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;
import org.springframework.transaction.TransactionStatus;
import org.springframework.validation.BindingResult;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Alta de personal polo DispatcherServlet (os catro validadores, os permisos dos roles) e correo
 * masivo ao personal do gabinete.
 */
public class PersonalControllerTest {

	/**
	 * Opened in abrir and handed to ContextoProba.desfacer in pechar, so each test gets its own.
	 */
	private TransactionStatus transaccion;

	private MockMvc mvc;

	private Gabinete gabinete;

	/**
	 * Session bound to the staff member saved in abrir; every request below carries it.
	 */
	private MockHttpSession administrador;

	@Before
	public void abrir() {
		mvc = ContextoServletProba.mvc();
		// The transaction is opened before any save so the gabinete, user and staff rows below are
		// written inside it.
		transaccion = ContextoProba.abrirTransaccion();
		gabinete = new Gabinete();
		gabinete.setAlias("Gabinete proba");
		gabinete.setTipoCuenta(Gabinete.TipoCuenta.PAGO);
		ContextoProba.sesion().save(gabinete);
		Usuario usuario = ContextoProba.gardarUsuario("p17admin", "p17admin", UsuarioRole.ROLE_USUARIO, null);
		usuario.setTerminosAceptados(true);
		Personal persoal = new Personal();
		persoal.setGabinete(gabinete);
		persoal.setUsuario(usuario);
		persoal.setNombreMostrar("Admin");
		persoal.setEmail("admin@correo.example");
		persoal.setAlta(true);
		// Both control and entorno are granted because the tests post to URLs under both /control/
		// and /entorno/.
		persoal.setPermisos(new Permisos());
		persoal.getPermisos().setControl(true);
		persoal.getPermisos().setEntorno(true);
		ContextoProba.sesion().save(persoal);
		administrador = ContextoServletProba.sesion(persoal);
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
	}

	@Test
	public void altaSenNifRexeitadaEDespoisEntra() throws Exception {
		// The model keeps the BindingResult under Spring's MODEL_KEY_PREFIX plus the form name
		// personalForm, which is how the validator errors are read back.
		MvcResult senNif = mvc.perform(alta("")).andReturn();
		BindingResult erros = (BindingResult) senNif.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "personalForm");
		assertEquals("erro.campo.obrigatorio", erros.getFieldError("model.usuario.nif").getCode());
		// Exactly one error: every other field sent by alta passes all four validators, so a new
		// required field left out of alta would change this count.
		assertEquals(1, erros.getErrorCount());

		// The same form with a well-formed NIF redirects to the list instead of returning the
		// form.
		assertEquals("redirect:/control/gabinete/personal/lista.htm", mvc.perform(alta("12345678Z")).andReturn().getModelAndView().getViewName());
		// Flushed so the HQL query below sees the staff row written by the controller.
		ContextoProba.sesion().flush();
		Personal novo = (Personal) ContextoProba.sesion().createQuery("from Personal p where p.usuario.login = 'p17novo'").uniqueResult();
		assertTrue(novo.getPerito());
		assertEquals("Pena", novo.getUsuario().getApelido1());
		assertEquals("Saúdos", novo.getTextoFirma());
		// O rol perito do gabinete leva peritaje: non queda como permiso propio
		assertTrue(gabinete.getPerito().getPeritaje());
		assertTrue(gabinete.getAdministrador().getControl());
		// peritaje was sent as true by alta, yet it is false on the member's own Permisos.
		assertFalse(novo.getPermisos().getPeritaje());
		// estadisticas, also sent as true, is kept as the member's own permission.
		assertTrue(novo.getPermisos().getEstadisticas());
		// The login and clave from alta authenticate through the application's
		// AuthenticationManager, so the password was stored in a form that manager accepts.
		assertTrue(ContextoProba.get().getBean(AuthenticationManager.class)
				.authenticate(new UsernamePasswordAuthenticationToken("p17novo", "segredo")).isAuthenticated());
	}

	/** A imaxe da sinatura subida co formulario gárdase no repositorio actual e sérvea firma.htm. */
	@Test
	public void aImaxeDaSinaturaGardaseESirvese() throws Exception {
		// A temporary directory is set as the current file repository so the uploaded image has a
		// writable place.
		ContextoProba.gardarRepositorioLocal(Files.createTempDirectory("plinper-firma").toFile());
		// The bytes only have to come back unchanged.
		byte[] imaxe = { (byte) 0x89, 'P', 'N', 'G' };
		// The part is named ficheroFirma; the byte comparison below only passes if the form reads
		// the image from that part.
		mvc.perform(alta("12345678Z").file(new MockMultipartFile("ficheroFirma", "sinatura.png", "image/png", imaxe)));
		ContextoProba.sesion().flush();
		Long id = (Long) ContextoProba.sesion().createQuery("select p.id from Personal p where p.usuario.login = 'p17novo'").uniqueResult();
		// firma.htm is asked for the new member's id and must answer with exactly the uploaded
		// bytes.
		assertArrayEquals(imaxe, mvc.perform(get("/control/gabinete/propio/personal/configuracion/firma.htm").session(administrador)
				.param("id", id.toString())).andReturn().getResponse().getContentAsByteArray());
	}

	@Test
	public void correoMasivoACadaPersoalDoGabinete() throws Exception {
		// A second active member with an email and no user, so the gabinete has two addresses to
		// mail.
		Personal outro = new Personal();
		outro.setGabinete(gabinete);
		outro.setEmail("outro@correo.example");
		outro.setAlta(true);
		ContextoProba.sesion().save(outro);
		// GreenMail listens on loopback at the SMTP port given by ContextoProba.portoSmtp, so the
		// application's outgoing mail lands there.
		GreenMail smtp = new GreenMail(new ServerSetup(ContextoProba.portoSmtp(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			mvc.perform(post("/control/gabinete/personal/correoMasivo.htm").session(administrador).param("asunto", "Aviso")
					.param("texto", "Reunión o luns"));
			// Waits up to 30 s for two messages; the assertion fails if fewer arrive in time.
			assertTrue(smtp.waitForIncomingEmail(30000, 2));
			MimeMessage[] correos = smtp.getReceivedMessages();
			// Compared as sets because the order of arrival is not fixed. Each message's address
			// list must hold exactly one of the two addresses, so one mail is sent per member
			// rather than one mail to all.
			assertEquals(new HashSet<String>(Arrays.asList("admin@correo.example", "outro@correo.example")), new HashSet<String>(Arrays.asList(
					GreenMailUtil.getAddressList(correos[0].getAllRecipients()), GreenMailUtil.getAddressList(correos[1].getAllRecipients()))));
			assertEquals("Aviso", correos[0].getSubject());
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			smtp.stop();
		}
	}

	@Test
	public void permisosDosRolesNosDatosDoGabinete() throws Exception {
		// _perito.movilidad is Spring's checkbox marker: sent without perito.movilidad, it binds
		// movilidad to false.
		mvc.perform(post("/control/gabinete/editar.htm").session(administrador).param("alias", "Novo alias").param("perito.control", "true")
				.param("_perito.movilidad", "on"));
		// Os predeterminados do rol perito, co que cambia o formulario
		assertTrue(gabinete.getPerito().getPeritaje());
		// control comes from the posted true value, while peritaje stays at the role's default.
		assertTrue(gabinete.getPerito().getControl());
		assertFalse(gabinete.getPerito().getMovilidad());
		assertEquals("Novo alias", gabinete.getAlias());

		// The entorno URL saves the alias but leaves control at true although false was posted, so
		// that form does not change this role permission.
		mvc.perform(post("/entorno/gabinete/editar.htm").session(administrador).param("alias", "Alias de entorno").param("perito.control", "false"));
		assertEquals("Alias de entorno", gabinete.getAlias());
		assertTrue(gabinete.getPerito().getControl());
	}

	@Test
	public void tipoDireccionEServizoWebNosDatosDoGabinete() throws Exception {
		// Province, municipality and locality are posted blank; the street, tipo and web-service
		// flag are still saved.
		mvc.perform(post("/control/gabinete/editar.htm").session(administrador).param("tipo", "SOCIEDAD").param("direccion.direccion", "Rúa Nova 3")
				.param("direccion.provincia", "").param("direccion.municipio", "").param("direccion.localidad", "").param("altaExpedientesServicioWeb", "true"));
		assertEquals(Gabinete.TipoGabinete.SOCIEDAD, gabinete.getTipo());
		assertEquals("Rúa Nova 3", gabinete.getDireccion().getDireccion());
		assertTrue(gabinete.isAltaExpedientesServicioWeb());

		// The marker alone would set the flag to false if bound, yet it stays true, so the entorno
		// form saves tipo but leaves this flag alone.
		mvc.perform(post("/entorno/gabinete/editar.htm").session(administrador).param("tipo", "PERITO").param("_altaExpedientesServicioWeb", "on"));
		assertEquals(Gabinete.TipoGabinete.PERITO, gabinete.getTipo());
		assertTrue(gabinete.isAltaExpedientesServicioWeb());
	}

	/**
	 * Builds the shared creation request; only the NIF varies, and callers may add file parts
	 * before performing it. The login p17novo and the clave segredo are what the other tests query
	 * and authenticate with.
	 */
	private MockMultipartHttpServletRequestBuilder alta(String nif) {
		// O formulario é multipart (a imaxe da sinatura)
		MockMultipartHttpServletRequestBuilder alta = fileUpload("/control/gabinete/personal/editar.htm");
		alta.session(administrador).param("clave", "segredo")
				.param("model.usuario.login", "p17novo").param("model.usuario.nome", "Ana").param("model.usuario.apelido1", "Pena")
				.param("model.usuario.nif", nif).param("model.nombreMostrar", "Ana Pena").param("model.email", "ana@correo.example")
				.param("model.perito", "true").param("model.alta", "true").param("model.permisos.peritaje", "true")
				.param("model.permisos.estadisticas", "true").param("model.textoFirma", "Saúdos");
		return alta;
	}

}
