/*
 * Runs the four PersonalForm validators directly on a BeanPropertyBindingResult, without the web
 * layer, against data saved in the current Hibernate session. The class-level @Transactional makes
 * the Spring runner give each test its own transaction and roll it back at the end. The first test
 * saves a gabinete and a staff member. It then checks a new member that clashes with them, and the
 * saved member validating against itself. The second test binds amount strings into a LineaFactura
 * through BigDecimalPropertyEditor and reads the bound value or the error count.
 */
package es.selrador.fcpw.plinper.controller.control.gabinete.validators.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;
import es.selrador.fcpw.plinper.controller.control.gabinete.forms.PersonalForm;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;
import es.selrador.fcpw.plinper.util.controller.BigDecimalPropertyEditor;

import java.math.BigDecimal;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindingResult;
import org.springframework.validation.DataBinder;
import org.springframework.validation.Errors;

/**
 * J51: validación do formulario de persoal (credenciais, datos corporativos e persoais) contra os
 * datos gardados, e o editor de importes dos formularios.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml")
@Transactional
public class ValidadoresPersonalFormTest {

	@Autowired
	private UsuarioService usuarioService;

	@Autowired
	private PersonalService personalService;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void loginNomeEmailENifRexeitadosSoCandoNonValen() {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		// Saved so it has an identifier when it is handed to the corporate-data validator.
		sesion.save(gabinete);
		Usuario usuarioGardado = new Usuario();
		usuarioGardado.setLogin("ana.proba");
		usuarioGardado.setRole(UsuarioRole.ROLE_USUARIO);
		sesion.save(usuarioGardado);
		Personal gardado = new Personal();
		gardado.setGabinete(gabinete);
		gardado.setUsuario(usuarioGardado);
		gardado.setNombreMostrar("Ana");
		sesion.save(gardado);

		// Alta nova co login e o nome doutra persoa, un email e un NIF mal formados
		Personal novo = new Personal();
		novo.setUsuario(new Usuario());
		// Same login as the saved user, which must be reported as a duplicate.
		novo.getUsuario().setLogin("ana.proba");
		novo.getUsuario().setNome("Bea");
		novo.getUsuario().setApelido1("Proba");
		// Same digits as the valid NIF used later but with another final letter, so the letter
		// itself is checked.
		novo.getUsuario().setNif("12345678A");
		// Differs from the saved display name only in letter case, yet it is reported as repeated,
		// so that comparison ignores case.
		novo.setNombreMostrar("ANA");
		// Email with nothing after the @.
		novo.setEmail("bea@");
		Errors erros = validar(new PersonalForm(novo), gabinete);
		assertEquals("nucleo.usuario.erro.loginDuplicado", erros.getFieldError("model.usuario.login").getCode());
		assertEquals("plinper.control.usuario.nombreMostrar.repetido", erros.getFieldError("model.nombreMostrar").getCode());
		assertEquals("erro.campo.email", erros.getFieldError("model.email").getCode());
		assertEquals("erro.campo.cif", erros.getFieldError("model.usuario.nif").getCode());

		// A mesma persoa garda os seus propios datos
		gardado.setEmail("ana@correo.example");
		gardado.getUsuario().setNome("Ana");
		gardado.getUsuario().setApelido1("Proba");
		gardado.getUsuario().setNif("12345678Z");
		assertFalse(validar(new PersonalForm(gardado), gabinete).hasErrors());
	}

	@Test
	public void importesConDixitosEDecimaisLimitados() {
		assertEquals(new BigDecimal("1234567890123.45"), importe(ligarImporte("1234567890123.45")));
		// Fourteen integer digits give one binding error, while thirteen were accepted above.
		assertEquals(1, ligarImporte("12345678901234").getErrorCount());
		// Five decimal places are rejected.
		assertEquals(1, ligarImporte("1.23456").getErrorCount());
		// A comma as the decimal separator is rejected; the accepted value above uses a point.
		assertEquals(1, ligarImporte("12,50").getErrorCount());
		// Text of only whitespace leaves the amount null.
		assertNull(importe(ligarImporte(" ")));
	}

	private Errors validar(PersonalForm formulario, Gabinete gabinete) {
		// A single result named personalForm collects the errors of all four validators, so a
		// field can be checked whichever validator reported it.
		Errors erros = new BeanPropertyBindingResult(formulario, "personalForm");
		new ValidadorPersonalFormCredenciales(usuarioService).validate(formulario, erros);
		new ValidadorPersonalFormDatosCorporativos(personalService, gabinete).validate(formulario, erros);
		new ValidadorPersonalFormDatosPersonales(true).validate(formulario, erros);
		new ValidadorPersonalFormFirma().validate(formulario, erros);
		return erros;
	}

	/** Liga o texto ao importe unitario dunha liña, co editor rexistrado como nun @InitBinder. */
	private static BindingResult ligarImporte(String texto) {
		// LineaFactura is used as the target because its importeUnitario is a BigDecimal property.
		DataBinder binder = new DataBinder(new LineaFactura());
		binder.registerCustomEditor(BigDecimal.class, new BigDecimalPropertyEditor());
		// bind records conversion failures in the binding result instead of throwing, which is why
		// the tests count errors.
		binder.bind(new MutablePropertyValues().add("importeUnitario", texto));
		return binder.getBindingResult();
	}

	private static BigDecimal importe(BindingResult ligado) {
		// Reads the value back from the target; when binding failed, the field keeps what the new
		// LineaFactura had.
		return ((LineaFactura) ligado.getTarget()).getImporteUnitario();
	}
}
