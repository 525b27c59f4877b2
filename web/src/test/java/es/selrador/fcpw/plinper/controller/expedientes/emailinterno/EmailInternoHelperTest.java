/*
 * Tests the helper that fills placeholders in predefined internal email texts, and the one that
 * filters the attachments a staff member asks to send. Each test runs in a Spring transaction that
 * is rolled back, and entities are saved through the current Hibernate session so their generated
 * ids can be used. The placeholder test checks conditional blocks and the recipient list. The
 * attachment tests build lists whose entries point to saved photos or documents only by id. They
 * then check which entries xerarAdxuntos keeps, and that a kept document entry ends up holding the
 * persisted entity.
 */
package es.selrador.fcpw.plinper.controller.expedientes.emailinterno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.configuracionemail.PersonalTextoEmailPredefinido;
import es.selrador.fcpw.plinper.model.expedientes.emailinterno.AdjuntoEmail;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * J45: textos predefinidos dos correos internos, cos datos do persoal da sesión e da intervención,
 * e os adxuntos que o persoal pode levar.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml")
@Transactional
public class EmailInternoHelperTest {

	/**
	 * Taken from the data-layer context alone; the helper is called directly with no web layer.
	 */
	@Autowired
	private EmailInternoHelper emailInternoHelper;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void condicionaisEDestinatariosSegundoOsDatos() {
		// getCurrentSession only works inside the transaction that @Transactional opens for the
		// test.
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		sesion.save(gabinete);
		Personal personal = new Personal();
		personal.setGabinete(gabinete);
		personal.setEmail("perito@correo.example");
		sesion.save(personal);
		MockHttpSession sesionWeb = new MockHttpSession();
		// Only the staff id goes into the web session, so the staff email that appears in the
		// results can only come from this id.
		sesionWeb.setAttribute("PLINPER_SESSION_PERSONAL_ID", personal.getId());

		// The implicated party, case and intervention are built in memory and never saved; they
		// reach the helper only through ResumenIntervencion.
		Implicado implicado = new Implicado();
		implicado.setRazonSocial("Ana");
		Expediente expediente = new Expediente();
		expediente.setImplicados(Arrays.asList(implicado));
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);

		PersonalTextoEmailPredefinido texto = new PersonalTextoEmailPredefinido();
		texto.setAsunto("Aviso a [%IMPLICADO_1_NOMBRE%]");
		// Two $SI/$SINO/$FIN blocks: the staff email has a value, so the first block keeps its
		// first branch; the case has no code, so the second block takes its else branch. The
		// expected text contains no newlines at all.
		texto.setEmail("Ola [%IMPLICADO_1_NOMBRE%]. \n$SI([%PERSONAL_CORREO%])\nEscriba a [%PERSONAL_CORREO%].\n$SINO\nChame.\n$FIN\n"
				+ "$SI([%EXPEDIENTE_CODIGO%])\nCódigo [%EXPEDIENTE_CODIGO%].\n$SINO\nSen código.\n$FIN\nAdeus.");
		// Entries are separated by semicolons; the expected result keeps only the fixed first
		// entry and its separator, so both placeholder entries come out empty.
		texto.setDestinatario("fixo@correo.example;[%PERSONAL_CORREO%];[%IMPLICADO_1_CORREO%]");

		List<PersonalTextoEmailPredefinido> procesados = emailInternoHelper.procesarPlaceholders(Arrays.asList(texto),
				new ResumenIntervencion(null, intervencion, false), sesionWeb, new Locale("es", "ES"));

		assertEquals("Aviso a Ana", procesados.get(0).getAsunto());
		assertEquals("Ola Ana. Escriba a perito@correo.example.Sen código.Adeus.", procesados.get(0).getEmail());
		assertEquals("fixo@correo.example;", procesados.get(0).getDestinatario());
	}

	@Test
	public void soAdxuntaAsFotosConfidenciaisDoSeuGabinete() throws Exception {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		sesion.save(gabinete);
		Gabinete outro = new Gabinete();
		sesion.save(outro);
		// This staff member is a different person from the one persoal(gabinete) creates again
		// below, although both belong to the same office.
		Personal persoal = persoal(gabinete);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		sesion.save(intervencion);
		DocumentoIntervencion documento = new DocumentoIntervencion();
		documento.setIntervencion(intervencion);
		sesion.save(documento);

		// Entry 0 is a confidential photo from this office, entry 1 a confidential photo from the
		// other office, entry 2 a non-confidential photo from the other office, and entry 3 this
		// intervention's document given only by id.
		List<AdjuntoEmail> adxuntos = new ArrayList<AdjuntoEmail>(Arrays.asList(
				foto(sesion, persoal(gabinete), true), foto(sesion, persoal(outro), true), foto(sesion, persoal(outro), false),
				new AdjuntoEmail(AdjuntoEmail.TipoAdjuntoEmail.DOCUMENTO_INTERVENCION)));
		adxuntos.get(3).setDocumentoIntervencion(new DocumentoIntervencion());
		adxuntos.get(3).getDocumentoIntervencion().setId(documento.getId());
		// Copies the original order, because xerarAdxuntos changes adxuntos in place and the
		// expected list is built from this copy.
		List<AdjuntoEmail> pedidos = new ArrayList<AdjuntoEmail>(adxuntos);

		// Sen acceso á intervención a lista queda como estaba
		emailInternoHelper.xerarAdxuntos(adxuntos, intervencion, persoal(outro), intervencion.getId(), Locale.ROOT);
		assertEquals(4, adxuntos.size());

		emailInternoHelper.xerarAdxuntos(adxuntos, intervencion, persoal, intervencion.getId(), Locale.ROOT);
		// Only entry 1 is dropped, the other office's confidential photo; that office's
		// non-confidential photo stays.
		assertEquals(Arrays.asList(pedidos.get(0), pedidos.get(2), pedidos.get(3)), adxuntos);
		// The document entry, created holding only an id, now holds the same instance the session
		// saved.
		assertSame(documento, adxuntos.get(2).getDocumentoIntervencion());
	}

	/**
	 * Entry 0 is a confidential document from this office on this intervention. Entry 1 is a
	 * confidential document from the other office. Entry 2 is non-confidential but belongs to
	 * another intervention. Only entry 0 may stay.
	 */
	@Test
	public void soAdxuntaOsDocumentosDaIntervencionQuePodeVer() throws Exception {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		sesion.save(gabinete);
		Gabinete outro = new Gabinete();
		sesion.save(outro);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		sesion.save(intervencion);
		Intervencion allea = new Intervencion();
		allea.setExpediente(expediente);
		sesion.save(allea);

		List<AdjuntoEmail> adxuntos = new ArrayList<AdjuntoEmail>(Arrays.asList(documento(sesion, intervencion, persoal(gabinete), true),
				documento(sesion, intervencion, persoal(outro), true), documento(sesion, allea, persoal(gabinete), false)));
		AdjuntoEmail propio = adxuntos.get(0);

		emailInternoHelper.xerarAdxuntos(adxuntos, intervencion, persoal(gabinete), intervencion.getId(), Locale.ROOT);
		assertEquals(Arrays.asList(propio), adxuntos);
	}

	/**
	 * Saves a document with the given intervention, author and confidentiality, and returns an
	 * attachment whose document is a new unsaved object carrying just the saved id.
	 */
	private static AdjuntoEmail documento(Session sesion, Intervencion intervencion, Personal autor, boolean confidencial) {
		DocumentoIntervencion documento = new DocumentoIntervencion();
		documento.setIntervencion(intervencion);
		documento.setPersonal(autor);
		documento.setConfidencial(confidencial);
		sesion.save(documento);
		AdjuntoEmail adxunto = new AdjuntoEmail(AdjuntoEmail.TipoAdjuntoEmail.DOCUMENTO_INTERVENCION);
		adxunto.setDocumentoIntervencion(new DocumentoIntervencion());
		adxunto.getDocumentoIntervencion().setId(documento.getId());
		return adxunto;
	}

	/**
	 * Each call saves a new staff member, so two calls with the same office give two different
	 * people.
	 */
	private Personal persoal(Gabinete gabinete) {
		Personal persoal = new Personal();
		persoal.setGabinete(gabinete);
		sessionFactory.getCurrentSession().save(persoal);
		return persoal;
	}

	/**
	 * Like documento, but the photo is linked to no intervention, only to its author.
	 */
	private static AdjuntoEmail foto(Session sesion, Personal autor, boolean confidencial) {
		Fotografia fotografia = new Fotografia();
		fotografia.setPersonal(autor);
		fotografia.setConfidencial(confidencial);
		sesion.save(fotografia);
		AdjuntoEmail adxunto = new AdjuntoEmail(AdjuntoEmail.TipoAdjuntoEmail.FOTOGRAFIA_GALERIA);
		adxunto.setFotografia(new Fotografia());
		adxunto.getFotografia().setId(fotografia.getId());
		return adxunto;
	}
}
