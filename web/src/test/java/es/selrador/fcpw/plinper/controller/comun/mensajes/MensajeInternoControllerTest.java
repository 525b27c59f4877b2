/*
 * Exercises the internal messaging pages through MockMvc, with the entities saved through
 * ContextoProba's Hibernate session. The test creates a Gabinete with two staff members and sends
 * a message from one to the other. It reads the recipient's counters from the contarPendientes
 * JSON before sending, after sending and after the message is opened.
 */
package es.selrador.fcpw.plinper.controller.comun.mensajes;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.plinper.model.comun.mensajes.BandejaEntrada;
import es.selrador.fcpw.plinper.model.comun.mensajes.MensajeInterno;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.proba.ContextoProba;
import es.selrador.fcpw.proba.ContextoServletProba;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.transaction.TransactionStatus;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Mensajes internos polo DispatcherServlet: un persoal escribe a outro, a conta de pendentes do
 * outro sobe e baixa ao lelo.
 */
public class MensajeInternoControllerTest {

	private TransactionStatus transaccion;

	private MockMvc mvc;

	@Before
	public void abrir() {
		mvc = ContextoServletProba.mvc();
		// Each test runs inside this transaction and pechar rolls it back, so the saved Gabinete,
		// users, staff and messages are not kept.
		transaccion = ContextoProba.abrirTransaccion();
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
	}

	@Test
	public void unMensaxeChegaAoDestinatarioEContaAtaQueSeLe() throws Exception {
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("Gabinete proba");
		gabinete.setTipoCuenta(Gabinete.TipoCuenta.PAGO);
		ContextoProba.sesion().save(gabinete);
		// The sender is only needed as a logged-in session. The recipient's entity is kept as
		// well, because its id selects it as the addressee.
		MockHttpSession remitente = ContextoServletProba.sesion(persoal(gabinete, "m17a"));
		Personal destinatario = persoal(gabinete, "m17b");
		MockHttpSession sesionDestinatario = ContextoServletProba.sesion(destinatario);

		// Sen destinatarios vólvese ao formulario
		MvcResult sen = mvc.perform(post("/mensajes/nuevo.htm").session(remitente).param("model.asunto", "Ola")).andReturn();
		// Without selectorPersonal.seleccionados, the controller re-renders the mensajes/nuevo
		// form instead of sending.
		assertEquals("mensajes/nuevo", sen.getModelAndView().getViewName());
		// The counter is checked at 0 here, so the 1 seen later can only come from the second
		// post.
		assertEquals(0, contar(sesionDestinatario).get("sinLeer").asInt());

		// The recipient is chosen by its Personal id, passed as a string in
		// selectorPersonal.seleccionados.
		mvc.perform(post("/mensajes/nuevo.htm").session(remitente).param("model.asunto", "Ola")
				.param("model.descripcion", "Mira a visita [#V5#]").param("selectorPersonal.seleccionados", destinatario.getId().toString()));
		assertEquals(1, contar(sesionDestinatario).get("sinLeer").asInt());

		// The inbox model's pendientes list holds the unread messages. Only one message was sent,
		// so index 0 is that message.
		BandejaEntrada bandeja = (BandejaEntrada) mvc.perform(get("/mensajes/bandeja.htm").session(sesionDestinatario)).andReturn()
				.getModelAndView().getModel().get("bandeja");
		MensajeInterno mensaxe = bandeja.getPendientes().get(0);
		// nombreCorto must equal m17a, the name the sender was created with.
		assertEquals("m17a", mensaxe.getRemitente().getNombreCorto());
		MvcResult ver = mvc.perform(get("/mensajes/ver.htm").session(sesionDestinatario).param("id", mensaxe.getId().toString())).andReturn();
		assertEquals("mensajes/ver", ver.getModelAndView().getViewName());
		// Opening the message through ver.htm marks it read. sinLeer drops to 0 while sinArchivar
		// stays at 1, so reading and archiving are counted separately.
		JsonNode despois = contar(sesionDestinatario);
		assertEquals(0, despois.get("sinLeer").asInt());
		assertEquals(1, despois.get("sinArchivar").asInt());
		// The flush sends the read mark to the database before the native SQL count. The count
		// expects exactly one row for this reader.
		ContextoProba.sesion().flush();
		assertEquals("1", ContextoProba.sesion().createSQLQuery("select count(*) from comun.mensaje_leido_por where personal_id = :p")
				.setParameter("p", destinatario.getId()).uniqueResult().toString());
	}

	/**
	 * Parses the JSON body of contarPendientes, which carries the sinLeer and sinArchivar counters
	 * for the session's user.
	 */
	private JsonNode contar(MockHttpSession sesion) throws Exception {
		return new ObjectMapper().readTree(mvc.perform(get("/mensajes/contarPendientes.htm").session(sesion)).andReturn()
				.getResponse().getContentAsString());
	}

	/**
	 * Creates an active Personal in the gabinete, tied to a new ROLE_USUARIO user. The terms are
	 * marked accepted so the terms interceptor does not redirect the requests made with this
	 * session.
	 */
	private static Personal persoal(Gabinete gabinete, String nome) {
		Usuario usuario = ContextoProba.gardarUsuario(nome, nome, UsuarioRole.ROLE_USUARIO, null);
		usuario.setTerminosAceptados(true);
		Personal persoal = new Personal();
		persoal.setGabinete(gabinete);
		persoal.setUsuario(usuario);
		persoal.setNombreMostrar(nome);
		persoal.setAlta(true);
		ContextoProba.sesion().save(persoal);
		return persoal;
	}

}
