/*
 * Creates a dossier through SDHelper against a local fake service that accepts one set of
 * credentials. The helper reads the service URLs and partner keys from configuration rows that the
 * test writes in its own transaction. The test then asks recuperarSD for the same impact before
 * any valuation exists. Finally it repeats creation with a signature the fake refuses. The fake is
 * closed by try-with-resources, and the configuration rows vanish when the test's transaction
 * rolls back.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import stubs.dat.DatStandIn;

/**
 * J37: a SilverDAT dossier created by SDHelper.crearSD against the DAT stand-in: login with the
 * gabinete's customer account and the partner keys from the settings, contract named after the
 * intervention with the workshop's wages, discounts set on it, logout; DAT's "not valued yet"
 * reaches the caller of recuperarSD as its code; a refused login creates nothing.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class SDHelperTest {

	@Autowired
	private SDHelper sdHelper;

	/**
	 * Used only by configurar, to write configuration rows in the session of the current test
	 * transaction.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void creaElDossierConLasTarifasYLosDescuentosDelTaller() throws Exception {
		// These are the credentials the fake service accepts; the account and partner values set
		// below must equal them for login to succeed.
		Map<String, String> credenciais = new LinkedHashMap<String, String>();
		credenciais.put("customerLogin", "taller1");
		credenciais.put("customerNumber", "3300111");
		// The signature contains an ampersand, so the first login only matches if the value
		// reaches the service unchanged.
		credenciais.put("customerSignature", "firma&1");
		credenciais.put("interfacePartnerNumber", "PN-9");
		credenciais.put("interfacePartnerSignature", "PS-9");
		try (DatStandIn dat = new DatStandIn(credenciais)) {
			// The URLs go into configuration before the helper is called, because the helper reads
			// them from there.
			configurar("DAT_SERVICES_AUTHENTICATION", dat.getUrl("AuthenticationService"));
			configurar("DAT_SERVICES_VEHICLE_REPAIR", dat.getUrl("VehicleRepairService"));
			configurar("DAT_SERVICES_DOSSIER", dat.getUrl("DossierService"));
			configurar("SDHELPER_PARTNER_NUMBER", "PN-9");
			configurar("SDHELPER_PARTNER_SIGNATURE", "PS-9");
			ConfiguracionSistemaValoracion cuenta = new ConfiguracionSistemaValoracion();
			cuenta.setCustomerLoginSD("taller1");
			cuenta.setCustomerNumberSD("3300111");
			cuenta.setCustomerSignature("firma&1");
			ValoracionAutos valoracion = new ValoracionAutos();
			valoracion.setConfiguracionSistemaValoracion(cuenta);
			valoracion.setMoChapaTaller(new BigDecimal("38.5"));
			valoracion.setDtoTotalTaller(new BigDecimal("5"));
			valoracion.setDtoMOPinturaTaller(new BigDecimal("10"));
			Intervencion intervencion = new Intervencion();
			intervencion.setCodigoIntervencion("26DA0001");
			intervencion.setValoracionAutos(valoracion);
			DanoImpactoAutos impacto = new DanoImpactoAutos();
			// The id becomes part of the contract name: the intervention code, a hyphen, then 42.
			impacto.setId(42L);

			assertTrue(sdHelper.crearSD(intervencion, impacto));

			String codigo = impacto.getDetalleSistemaValoracion().getCodigoSD();
			// The code stored on the impact is the fake's dossier key, so it must parse as a
			// number.
			Map<String, String> dossier = dat.getDossiers().get(Long.valueOf(codigo));
			assertEquals("26DA0001-42", dossier.get("contractName"));
			// The workshop body wage becomes the body repair wage. The total discount 5 goes to
			// the correction percentage and the paint labour discount 10 to the lacquer wage
			// discount. The parts discount, never set, is sent as 0.
			assertEquals(0, new BigDecimal("38.5").compareTo(new BigDecimal(dossier.get("VRO_REPAIRWAGE_BODY"))));
			assertEquals("5", dossier.get("CorrectionPercentage"));
			assertEquals("10", dossier.get("LacquerWageDiscountPercentage"));
			assertEquals("0", dossier.get("PartsDiscountPercentage"));
			// getPechadas reads 1 after creation and 2 after recuperarSD, one more for each helper
			// call.
			assertEquals(1, dat.getPechadas());

			// Before it is valued in SilverDAT the dossier can't be brought back
			ResultadoDat resultado = sdHelper.recuperarSD(intervencion, impacto, new StringWriter());
			assertFalse(resultado.isCorrecto());
			// The fake's answer for a dossier not yet valued reaches the caller as the NO_VALORADO
			// code, not as an exception.
			assertEquals(ResultadoDat.NO_VALORADO, resultado.getCodigoError());
			assertEquals(2, dat.getPechadas());

			// The fake does not hold this signature, so login fails, no contract id comes back and
			// crearSD returns false.
			cuenta.setCustomerSignature("outra");
			DanoImpactoAutos outro = new DanoImpactoAutos();
			// without a session createContract gives no id
			assertFalse(sdHelper.crearSD(intervencion, outro));
			// No dossier code is written on the second impact.
			assertNull(outro.getDetalleSistemaValoracion().getCodigoSD());
			assertEquals(2, dat.getDossiers().size());
		}
	}

	/**
	 * Deletes before inserting so each key has one row whatever the database already holds. Both
	 * statements run in the test transaction and roll back with it.
	 */
	private void configurar(String clave, String valor) {
		sessionFactory.getCurrentSession().createSQLQuery("delete from control.configuracion_modulos where clave = :clave")
				.setParameter("clave", clave).executeUpdate();
		sessionFactory.getCurrentSession().createSQLQuery("insert into control.configuracion_modulos (clave, valor) values (:clave, :valor)")
				.setParameter("clave", clave).setParameter("valor", valor).executeUpdate();
	}
}
