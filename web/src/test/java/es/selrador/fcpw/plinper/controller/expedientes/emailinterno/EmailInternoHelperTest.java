package es.selrador.fcpw.plinper.controller.expedientes.emailinterno;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.configuracionemail.PersonalTextoEmailPredefinido;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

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
 * J45: textos predefinidos dos correos internos, cos datos do persoal da sesión e da intervención.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml")
@Transactional
public class EmailInternoHelperTest {

	@Autowired
	private EmailInternoHelper emailInternoHelper;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void condicionaisEDestinatariosSegundoOsDatos() {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		sesion.save(gabinete);
		Personal personal = new Personal();
		personal.setGabinete(gabinete);
		personal.setEmail("perito@correo.example");
		sesion.save(personal);
		MockHttpSession sesionWeb = new MockHttpSession();
		sesionWeb.setAttribute("PLINPER_SESSION_PERSONAL_ID", personal.getId());

		Implicado implicado = new Implicado();
		implicado.setRazonSocial("Ana");
		Expediente expediente = new Expediente();
		expediente.setImplicados(Arrays.asList(implicado));
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);

		PersonalTextoEmailPredefinido texto = new PersonalTextoEmailPredefinido();
		texto.setAsunto("Aviso a [%IMPLICADO_1_NOMBRE%]");
		texto.setEmail("Ola [%IMPLICADO_1_NOMBRE%]. \n$SI([%PERSONAL_CORREO%])\nEscriba a [%PERSONAL_CORREO%].\n$SINO\nChame.\n$FIN\n"
				+ "$SI([%EXPEDIENTE_CODIGO%])\nCódigo [%EXPEDIENTE_CODIGO%].\n$SINO\nSen código.\n$FIN\nAdeus.");
		texto.setDestinatario("fixo@correo.example;[%PERSONAL_CORREO%];[%IMPLICADO_1_CORREO%]");

		List<PersonalTextoEmailPredefinido> procesados = emailInternoHelper.procesarPlaceholders(Arrays.asList(texto),
				new ResumenIntervencion(null, intervencion, false), sesionWeb, new Locale("es", "ES"));

		assertEquals("Aviso a Ana", procesados.get(0).getAsunto());
		assertEquals("Ola Ana. Escriba a perito@correo.example.Sen código.Adeus.", procesados.get(0).getEmail());
		assertEquals("fixo@correo.example;", procesados.get(0).getDestinatario());
	}
}
