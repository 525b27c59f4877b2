/*
 * Feeds a full expediente XML through ExpedienteParserXml with the expediente schema and checks
 * that the resulting ExpedienteNuevoForm carries the values read. It then passes that form to
 * ValidadorExpedienteXml for a different gabinete. The rows the XML refers to are saved first in
 * the test's transaction, which Spring rolls back at the end, so their generated ids can be put
 * into the XML. Two altered copies of the same XML must then fail in the parser itself with
 * ParserException.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.controller.ws.expedientes.ValidadorExpedienteXml;
import es.selrador.fcpw.plinper.controller.ws.expedientes.parser.exception.ParserException;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;

/**
 * J32: an expediente received by the XML web service, read by ExpedienteParserXml against
 * /xsd/expediente.xsd and checked by ValidadorExpedienteXml for the gabinete that sends it; a
 * document the schema refuses never reaches the form.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class ExpedienteParserXmlTest {

	@Autowired
	private ExpedienteParserXml parser;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void elExpedienteRecibidoLlenaElFormularioYSeValidaParaElGabinete() throws Exception {
		// getCurrentSession works because @Transactional opens a transaction for the test method.
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		sesion.save(gabinete);
		Gabinete outro = new Gabinete();
		sesion.save(outro);
		Personal perito = new Personal();
		// The perito belongs to outro, not to gabinete, so validating for gabinete must refuse it.
		perito.setGabinete(outro);
		perito.setPerito(true);
		perito.setAlta(true);
		sesion.save(perito);
		Compania compania = new Compania();
		compania.setNombre("Aseguradora");
		sesion.save(compania);
		// peritoPrincipal holds the stored id after a '#', and the company is referred to by its
		// id. The checks below show both are resolved to those rows. The six-digit postal code is
		// kept so that the validator reports it.
		String xml = "<expediente><ramo>AUTOS</ramo><tipo>VALORACION_DANOS</tipo><codigoEncargo>ENC-26-1</codigoEncargo>"
				+ "<fechaEncargo>2026-03-02</fechaEncargo><horaEncargo>9:30</horaEncargo><peritoPrincipal>#" + perito.getId() + "</peritoPrincipal>"
				+ "<cliente><compania><id>" + compania.getId() + "</id></compania></cliente>"
				+ "<detalleInforme><valoracionAutos><franquicia>150</franquicia><tarifas><moChapa>38.5</moChapa></tarifas></valoracionAutos></detalleInforme>"
				+ "<asegurado><razonSocial>Ana Pazos</razonSocial><riesgoAutos><matricula>1234ABC</matricula><kilometros>120000</kilometros>"
				+ "</riesgoAutos></asegurado>"
				+ "<siniestro><fecha>2026-02-27</fecha><ubicacion><codigoPostal>157030</codigoPostal><localizacion>42.88,-8.54</localizacion>"
				+ "</ubicacion><causas><causa motivo=\"adelantaba\"/></causas></siniestro></expediente>";

		ExpedienteNuevoForm form = parser.procesarExpediente(xml, new Locale("es"), ExpedienteParserXml.XSD_EXPEDIENTES, null);

		Expediente expediente = form.getModel();
		Intervencion intervencion = expediente.getIntervenciones().iterator().next();
		assertEquals(Expediente.Ramo.AUTOS, expediente.getRamo());
		assertEquals(TipoIntervencion.VALORACION_DANOS, intervencion.getTipo());
		assertEquals("ENC-26-1", intervencion.getCodigoEncargo());
		// Calendar months count from zero, so MARCH is the month value 2 read from fechaEncargo.
		assertEquals(Calendar.MARCH, form.getFechaEncargo().get(Calendar.MONTH));
		assertEquals(compania.getId(), expediente.getCompania().getId());
		assertEquals(perito.getId(), expediente.getPeritoPrincipal().getId());
		// compareTo ignores scale, so 38.5 matches whatever scale the parser gives, such as 38.50,
		// whereas equals would also compare the scale. The tarifas element moChapa ends up as
		// moChapaTaller.
		assertEquals(0, new BigDecimal("38.5").compareTo(intervencion.getValoracionAutos().getMoChapaTaller()));
		assertEquals("Ana Pazos", expediente.getAsegurado().getRazonSocial());
		assertEquals("1234ABC", expediente.getAsegurado().getRiesgo().getMatricula());
		// localizacion is split at the comma; 42.88 is the latitude, kept as text.
		assertEquals("42.88", expediente.getSiniestro().getLocalizacion().getLat());
		// The causa element with motivo adelantaba sets the adelantaba flag.
		assertTrue(expediente.getSiniestro().getAdelantaba());

		BeanPropertyBindingResult errores = new BeanPropertyBindingResult(form, "expedienteNuevoForm");
		// The validator gets gabinete's id. The perito from outro gives
		// peritoPrincipalDistintoGabinete. ubicacion/codigoPostal, now at
		// model.siniestro.direccion.codigoPostal, gives lonxitudeMaxima.
		new ValidadorExpedienteXml(gabinete.getId()).validate(form, errores);
		assertNotNull(errores.getFieldError("model.peritoPrincipal"));
		assertEquals("servizoweb.expedientes.erro.peritoPrincipalDistintoGabinete", errores.getFieldError("model.peritoPrincipal").getCode());
		assertEquals("servizoweb.comun.erro.lonxitudeMaxima", errores.getFieldError("model.siniestro.direccion.codigoPostal").getCode());

		// One copy puts text where kilometros expects a number; the other adds an element the
		// schema doesn't declare. procesarExpediente must throw ParserException for each, so no
		// form is built.
		for (String rexeitado : new String[] { xml.replace("<kilometros>120000<", "<kilometros>moitos<"),
				xml.replace("<codigoEncargo>", "<codigoDesconocido>x</codigoDesconocido><codigoEncargo>") }) {
			try {
				parser.procesarExpediente(rexeitado, new Locale("es"), ExpedienteParserXml.XSD_EXPEDIENTES, null);
				fail("the schema refuses it");
			} catch (ParserException e) {
				// refused while reading
			}
		}
	}
}
