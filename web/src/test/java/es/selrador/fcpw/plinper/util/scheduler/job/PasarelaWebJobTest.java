/*
 * Runs "pasarelaWebJob" against a local PortalFiatc whose pages replace the five FIATC URL
 * settings. It reads what the job found from EncargoWebHelper's in-memory map: per gabinete id,
 * one CompaniaConEncargos per configuration. The configuracion helper saves an enabled company
 * naming PasarelaFiatc as its pasarela class, plus a ConfiguracionCompania with web import on,
 * credentials and a starting count of failed logins. The tests cover counting rejected logins,
 * form encoding of special characters, rejected encargos not coming back, and fetching one
 * encargo's detail page through EncargoImportacionService.obterDetalles.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.configuracioncompania.ConfiguracionCompania;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.EncargoImportacionService;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.EncargoWebHelper;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CompaniaConEncargos;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;

import stubs.pasarelas.PortalFiatc;

/**
 * J10: PasarelaWebJob le as webs das compañías coa pasarela que nomea a compañía (aquí PasarelaFiatc
 * contra o portal stubs/pasarelas) e garda o lido; os accesos rexeitados cóntanse e o quinto seguido
 * (PasarelaWebJob.NUMERO_INTENTOS) deixa a configuración para revisar o contrasinal.
 */
public class PasarelaWebJobTest {

	/**
	 * Rolled back in pechar, undoing the gabinetes, companies and configurations each test saves.
	 */
	private TransactionStatus transaccion;

	/**
	 * A new portal per test, so users and encargos added by one test do not leak into another.
	 */
	private PortalFiatc portal;

	@Before
	public void abrir() throws Exception {
		portal = new PortalFiatc();
		transaccion = ContextoProba.abrirTransaccion();
		// Each setting points one step of the web session (start pages, login, detail, logout) at
		// the matching page of the local portal.
		ContextoProba.axuste(PlinperConfiguracion.FIATC_URL_PAXINA_INICIAL_I, portal.url("inicio"));
		ContextoProba.axuste(PlinperConfiguracion.FIATC_URL_PAXINA_INICIAL_II, portal.url("ev?ev="));
		ContextoProba.axuste(PlinperConfiguracion.FIATC_URL_LOGIN, portal.url("login"));
		ContextoProba.axuste(PlinperConfiguracion.FIATC_URL_DETALLES_ENCARGO, portal.url("detalle"));
		ContextoProba.axuste(PlinperConfiguracion.FIATC_URL_SAIR, portal.url("sair"));
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
		portal.close();
	}

	/**
	 * Each call saves its own company, so two configurations with the same user are still separate
	 * rows. fallos becomes intentosDiversos, the number of earlier rejected logins the job starts
	 * from.
	 */
	private static ConfiguracionCompania configuracion(Gabinete gabinete, String usuario, String clave, int fallos) {
		Compania compania = new Compania();
		compania.setNombre("FIATC " + usuario);
		compania.setHabilitada(true);
		compania.setNomeClasePasarelaDiversos("PasarelaFiatc");
		ContextoProba.sesion().save(compania);
		ConfiguracionCompania configuracion = new ConfiguracionCompania();
		configuracion.setGabinete(gabinete);
		configuracion.setCompania(compania);
		configuracion.setImportarEncargosDiversosWeb(true);
		configuracion.setUsuarioDiversos(usuario);
		configuracion.setContrasinalDiversos(clave);
		configuracion.setIntentosDiversos(fallos);
		ContextoProba.sesion().save(configuracion);
		return configuracion;
	}

	@Test
	public void gardaOsEncargosDaWebEContaOsAccesosRexeitados() throws Exception {
		portal.engadirUsuario("perito", "boa");
		portal.engadirEncargo("perito", "9001", "SIN-1", "03/02/24", "Auga", "P-1");
		// An empty date, used to check the carry-over asserted further down.
		portal.engadirEncargo("perito", "9002", "SIN-2", "", "Lume", "P-2");
		// The portal accepts "outro" only with "correcta", so both configurations below that use
		// this user are rejected.
		portal.engadirUsuario("outro", "correcta");
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("Pasarela");
		ContextoProba.sesion().save(gabinete);
		// Starts with 2 earlier failures. A successful login is expected to reset the count to 0
		// and leave the review flag off.
		ConfiguracionCompania aceptada = configuracion(gabinete, "perito", "boa", 2);
		// First rejection: the count goes from 0 to 1, which is still below the limit, so there is
		// no review flag.
		ConfiguracionCompania rexeitada = configuracion(gabinete, "outro", "mala", 0);
		// Starts one below NUMERO_INTENTOS. With a limit of 5, 4 + 1 = 5 reaches it, and the
		// configuration is flagged for a password review.
		ConfiguracionCompania quinta = configuracion(gabinete, "outro", "vella", PasarelaWebJob.NUMERO_INTENTOS - 1);
		ContextoProba.sesion().flush();

		ContextoProba.executarTraballo("pasarelaWebJob");

		List<CompaniaConEncargos> lidos = ContextoProba.get().getBean(EncargoWebHelper.class).getCustomEncargos()
				.getMapaEncargosDiversos().get(gabinete.getId());
		// One entry per configuration, including the rejected ones. The asserts read them by index
		// in the order the configurations were saved.
		assertEquals(3, lidos.size());
		CompaniaConEncargos boa = lidos.get(0);
		assertEquals(aceptada.getId(), boa.getConfiguracionCompaniaId());
		assertFalse(boa.getRevisarContrasinal());
		assertEquals(2, boa.getEncargos().size());
		Encargo primeiro = boa.getEncargos().get(0);
		assertEquals("SIN-1", primeiro.getCodigoEncargo());
		assertEquals("9001", primeiro.getWebCompaniaId());
		// The portal date "03/02/24" has a two-digit year, which the test expects to be read as
		// 2024.
		assertEquals(2024, primeiro.getDataEncargo().get(Calendar.YEAR));
		// Unha fila sen data leva a da anterior
		assertEquals(primeiro.getDataEncargo(), boa.getEncargos().get(1).getDataEncargo());
		assertEquals(Integer.valueOf(0), aceptada.getIntentosDiversos());
		assertFalse(lidos.get(1).getRevisarContrasinal());
		assertFalse(rexeitada.getRevisarContrasinalDiversos());
		assertEquals(Integer.valueOf(1), rexeitada.getIntentosDiversos());
		assertTrue(lidos.get(2).getRevisarContrasinal());
		assertTrue(quinta.getRevisarContrasinalDiversos());
	}

	/** Un contrasinal con "&" e "+" vai codificado no formulario de acceso, e o acceso pasa. */
	@Test
	public void oContrasinalConAmpersandEMaisAbreSesion() throws Exception {
		// In a form-encoded body, an unencoded "&" would split the field and "+" would decode as a
		// space. Either would send a different password and the login would fail.
		portal.engadirUsuario("perito", "b&a+1");
		portal.engadirEncargo("perito", "9001", "SIN-1", "03/02/24", "Auga", "P-1");
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("Pasarela");
		ContextoProba.sesion().save(gabinete);
		configuracion(gabinete, "perito", "b&a+1", 0);
		ContextoProba.sesion().flush();

		ContextoProba.executarTraballo("pasarelaWebJob");

		// One encargo in the list means the login with this password worked.
		assertEquals(1, ContextoProba.get().getBean(EncargoWebHelper.class).getCustomEncargos().getMapaEncargosDiversos()
				.get(gabinete.getId()).get(0).getEncargos().size());
	}

	/** Un encargo rexeitado (ou importado) polo gabinete non volve á lista na seguinte lectura da web. */
	@Test
	public void oEncargoRexeitadoNonVolveNaSeguinteLectura() throws Exception {
		portal.engadirUsuario("perito", "boa");
		portal.engadirEncargo("perito", "9001", "SIN-1", "03/02/24", "Auga", "P-1");
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("Pasarela");
		ContextoProba.sesion().save(gabinete);
		configuracion(gabinete, "perito", "boa", 0);
		ContextoProba.sesion().flush();
		// Fetched once; the test reads its map again after each run, so both runs write into the
		// same bean.
		EncargoWebHelper encargos = ContextoProba.get().getBean(EncargoWebHelper.class);

		ContextoProba.executarTraballo("pasarelaWebJob");
		Encargo encargo = encargos.getCustomEncargos().getMapaEncargosDiversos().get(gabinete.getId()).get(0).getEncargos().get(0);
		// Rejects the encargo found by the first run, then runs the job again against the same
		// portal contents.
		ContextoProba.get().getBean(EncargoImportacionService.class).rexeitar(gabinete.getId(), encargo);
		ContextoProba.executarTraballo("pasarelaWebJob");

		// The portal still lists encargo 9001, so an empty list shows the job filters out what the
		// gabinete already rejected.
		assertTrue(encargos.getCustomEncargos().getMapaEncargosDiversos().get(gabinete.getId()).get(0).getEncargos().isEmpty());
	}

	/** O detalle do encargo que amosa verEncargo.htm (EncargoImportacionService.obterDetalles) lese da súa páxina no portal. */
	@Test
	public void leOsDetallesDunEncargoNaWeb() throws Exception {
		portal.engadirUsuario("perito", "boa");
		portal.engadirEncargo("perito", "9001", "SIN-1", "03/02/24", "Auga", "P-1");
		// Detail page for encargo 9001 of this user. Only the insured name is checked below.
		portal.engadirDetalles("perito", "9001", "Xoana Pereira Lopez", "Rúa Nova 3, 27001 Lugo", "982000001", "01/02/2024",
				"Chave na portaría", "asegurado");
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("Pasarela");
		ContextoProba.sesion().save(gabinete);
		Encargo encargo = new Encargo();
		// The web id is the only field set; it is what ties the encargo to its detail page on the
		// portal.
		encargo.setWebCompaniaId("9001");
		// Calls the service directly without running the job, passing the saved configuration with
		// the accepted credentials.
		encargo = ContextoProba.get().getBean(EncargoImportacionService.class).obterDetalles(configuracion(gabinete, "perito", "boa", 0),
				encargo);
		assertEquals("Xoana Pereira Lopez", encargo.getDetallesEncargo().getNomeAsegurado());
	}

}
