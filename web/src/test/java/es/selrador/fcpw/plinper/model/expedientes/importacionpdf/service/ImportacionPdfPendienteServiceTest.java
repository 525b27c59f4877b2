/*
 * Checks that creating an order from a pending OCR PDF import consumes credits. The test saves a
 * tariff of one credit for IMPORTACION_OCR_SDM, a gabinete, a user and a pending import. A first
 * attempt, made before any counter is set on the gabinete, must throw
 * SuperadoLimiteIntervencionesException and save nothing. With the counter set to 1, a second
 * attempt must save the order, return its id and leave the counter at 0.
 */
package es.selrador.fcpw.plinper.model.expedientes.importacionpdf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.model.control.creditos.TarifaFuncionalidad;
import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.EstadoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.importacionpdf.ImportacionPdfPendiente;

import java.util.Calendar;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Cobro de los encargos que crea la importación OCR.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class ImportacionPdfPendienteServiceTest {

	@Autowired
	private ImportacionPdfPendienteService importacionPdfPendienteService;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void elEncargoSoloSeCreaSiHayCreditos() throws Exception {
		Session sesion = sessionFactory.getCurrentSession();
		TarifaFuncionalidad tarifa = new TarifaFuncionalidad();
		tarifa.setTipo(TipoFuncionalidad.IMPORTACION_OCR_SDM);
		tarifa.setCreditos(1);
		sesion.save(tarifa);
		Gabinete gabinete = new Gabinete();
		sesion.save(gabinete);
		Personal personal = new Personal();
		personal.setGabinete(gabinete);
		sesion.save(personal);
		// The pending import links the user and the gabinete to the file name "parte.pdf" and the
		// OCR id "ocr-1".
		ImportacionPdfPendiente pendiente = new ImportacionPdfPendiente(personal, gabinete, "parte.pdf", "ocr-1", Calendar.getInstance());
		sesion.save(pendiente);

		Encargo sinCredito = new Encargo();
		sinCredito.setGabinete(gabinete);
		try {
			importacionPdfPendienteService.crearEncargoParaPendiente(pendiente, sinCredito);
			fail("Sin créditos no se crea el encargo");
		} catch (SuperadoLimiteIntervencionesException e) {
			// The order must still have no id, which shows it was not saved before the credit
			// check failed.
			assertEquals(null, sinCredito.getId());
		}

		// A counter of 1 exactly covers the one-credit tariff.
		gabinete.setContadorInts(1);
		Encargo encargo = new Encargo();
		encargo.setGabinete(gabinete);
		encargo.setEstadoEncargo(EstadoEncargo.IMPORTADO);
		long id = importacionPdfPendienteService.crearEncargoParaPendiente(pendiente, encargo);
		// The returned primitive id is boxed so it can be compared with the id that the saved
		// order now carries.
		assertEquals(Long.valueOf(id), encargo.getId());
		// The counter drops from 1 to 0, which is the tariff's one credit.
		assertEquals(0, gabinete.getContadorInts());
	}

}
