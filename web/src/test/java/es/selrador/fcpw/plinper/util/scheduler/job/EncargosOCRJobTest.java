/*
 * Runs the scheduled job registered as "encargosOCRJob" against a local ServidorOCR and checks
 * what the job leaves in the database and on that server. Each test opens a transaction in abrir,
 * and pechar rolls it back, so rows saved by the helpers never outlive the test. The helpers save
 * a gabinete with a credit counter and its Personal, pending PDF imports with a chosen cycle
 * count, and a company whose CIF carries the run suffix. They also register OCR results under a
 * pending row's name. Rows are flushed before the job runs, and recargar re-reads them from the
 * database afterwards.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.FiltroExpediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.importacionpdf.ImportacionPdfPendiente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.busqueda.BusquedaIntervencion;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;

import stubs.ocr.ServidorOCR;

/**
 * J7: EncargosOCRJob le do servidor OCR (stand-in stubs/ocr) os encargos dos PDF pendentes: crea os
 * recoñecidos, avisa dos de compañía descoñecida, pide ao OCR borrar os lidos e avella os que aínda non
 * están (bórraos pasados 10 ciclos); co OCR caído non avellan.
 */
public class EncargosOCRJobTest {

	/**
	 * Opened before each test and rolled back after it, so every save, including the job's own
	 * writes, is undone.
	 */
	private TransactionStatus transaccion;

	/**
	 * A new server per test, so results registered by one test are never seen by the next.
	 */
	private ServidorOCR ocr;

	/**
	 * JUnit builds a new instance per test method, so each test gets its own suffix. Appending it
	 * to names, CIFs and codes keeps this run's values from matching rows that are already in the
	 * database.
	 */
	private final String sufixo = "-" + System.nanoTime();

	@Before
	public void abrir() throws Exception {
		ocr = new ServidorOCR();
		transaccion = ContextoProba.abrirTransaccion();
		// Every test after this point reaches this server through the WS_OCR setting, until
		// coOCRCaidoOsPendentesNonAvellan overrides it with a dead address.
		ContextoProba.axuste(PlinperConfiguracion.WS_OCR, ocr.getUrl());
	}

	@After
	public void pechar() {
		// Rolls back before closing the server, so nothing the job wrote is kept even if closing
		// fails.
		ContextoProba.desfacer(transaccion);
		ocr.close();
	}

	/**
	 * Saves the gabinete before the Personal that points to it. The credit counter is 5, 1 or 0
	 * depending on the test.
	 */
	private static Personal personal(int creditos) {
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("OCR");
		gabinete.setContadorInts(creditos);
		ContextoProba.sesion().save(gabinete);
		Personal personal = new Personal();
		personal.setGabinete(gabinete);
		ContextoProba.sesion().save(personal);
		return personal;
	}

	/**
	 * ciclos is the starting cycle count the job compares against its limit. The tests use 0 and 3
	 * (kept) and 11 (past the limit) to land on either side of it.
	 */
	private ImportacionPdfPendiente pendente(Personal personal, String nome, int ciclos) {
		// Datas vellas: o traballo colle primeiro os 30 máis antigos
		Calendar data = Calendar.getInstance();
		data.set(2001, Calendar.JANUARY, 1);
		ImportacionPdfPendiente pendente = new ImportacionPdfPendiente(personal, personal.getGabinete(), nome + ".pdf", nome + sufixo, data);
		pendente.setCiclos(ciclos);
		ContextoProba.sesion().save(pendente);
		return pendente;
	}

	/**
	 * Registers an OCR result under the row's getNombre(), which the final check on ocr.getNomes()
	 * relies on. The CIF decides whether the company is found; ramo and matricula are fixed, and
	 * the second test expects them back as risk "AUTO/1234BCD". LinkedHashMap keeps the fields in
	 * insertion order.
	 */
	private void lido(ImportacionPdfPendiente pendente, String cif, String codigo) {
		Map<String, String> campos = new LinkedHashMap<String, String>();
		campos.put("cifCompania", cif);
		campos.put("codigoEncargo", codigo);
		campos.put("ramo", "AUTOS");
		campos.put("matricula", "1234BCD");
		ocr.engadir(pendente.getNombre(), campos);
	}

	/**
	 * "Z" plus the suffix is the CIF that lido gives the recognised row. The "Y" CIF used for the
	 * other row matches no saved company.
	 */
	private Compania compania() {
		Compania compania = new Compania();
		compania.setNombre("Aseguradora OCR");
		compania.setDatosFiscales(new DatosFiscales());
		compania.getDatosFiscales().setCif("Z" + sufixo);
		compania.getDatosFiscales().setDireccion(null);
		ContextoProba.sesion().save(compania);
		return compania;
	}

	/**
	 * Evicting first forces get to query the database instead of returning the cached object. A
	 * null result means the job deleted the row.
	 */
	private static ImportacionPdfPendiente recargar(ImportacionPdfPendiente pendente) {
		ContextoProba.sesion().evict(pendente);
		return (ImportacionPdfPendiente) ContextoProba.sesion().get(ImportacionPdfPendiente.class, pendente.getId());
	}

	@Test
	public void creaOsEncargosLidosAvisaDosDescoñecidosEAvellaOsDemais() throws Exception {
		// Five credits are enough here, so a lack of credit cannot be why an encargo is missing.
		Personal personal = personal(5);
		Gabinete gabinete = personal.getGabinete();
		Compania compania = compania();

		ImportacionPdfPendiente recoñecido = pendente(personal, "bo", 0);
		ImportacionPdfPendiente descoñecido = pendente(personal, "cif", 0);
		ImportacionPdfPendiente enEspera = pendente(personal, "espera", 3);
		ImportacionPdfPendiente caducado = pendente(personal, "vello", 11);
		lido(recoñecido, "Z" + sufixo, "ENC" + sufixo);
		// Same shape as the recognised result, but with a CIF no company has, so the job can only
		// warn about it.
		lido(descoñecido, "Y" + sufixo, "ENC2" + sufixo);
		// A result named after no pending row. The test expects it to be the only name left on the
		// server, so the job deletes only what it read for its own rows.
		ocr.engadir("alleo" + sufixo, Collections.singletonMap("cifCompania", "Z" + sufixo));
		// Flushes so the job sees the saved rows inside the same transaction.
		ContextoProba.sesion().flush();

		ContextoProba.executarTraballo("encargosOCRJob");

		@SuppressWarnings("unchecked")
		List<Encargo> encargos = ContextoProba.sesion().createQuery("from Encargo e where e.gabinete = :g").setParameter("g", gabinete).list();
		// Only the recognised row becomes an encargo; the unknown-CIF row creates none.
		assertEquals(1, encargos.size());
		assertEquals("ENC" + sufixo, encargos.get(0).getCodigoEncargo());
		assertEquals(compania.getId(), encargos.get(0).getCompania().getId());
		// Exactly one internal-message recipient row for this Personal: the warning about the
		// unknown company.
		assertEquals(1L, ContextoProba.sesion().createQuery("select count(i) from IntervinienteMensajeInterno i where i.personal = :p")
				.setParameter("p", personal).uniqueResult());
		// O OCR só conserva o que non era destes pendentes; os lidos borráronse
		assertEquals(new HashSet<String>(Arrays.asList("alleo" + sufixo)), ocr.getNomes());
		assertEquals(null, recargar(recoñecido));
		assertEquals(null, recargar(descoñecido));
		// 3 becomes 4: a row with no result yet gains one cycle per run and is kept.
		assertEquals(4, recargar(enEspera).getCiclos());
		// Started at 11, past the limit, so the job removes it.
		assertEquals(null, recargar(caducado));
	}

	@Test
	public void oEncargoLidoEUnExpedienteQueAtopaABuscaDeIntervencions() throws Exception {
		Personal personal = personal(1);
		Compania compania = compania();
		lido(pendente(personal, "expediente", 0), "Z" + sufixo, "ENC" + sufixo);
		ContextoProba.sesion().flush();

		ContextoProba.executarTraballo("encargosOCRJob");

		FiltroExpediente filtro = new FiltroExpediente();
		// Searches by the encargo code, so the only match should be the expediente the job created
		// from the OCR result.
		filtro.setFiltroTextual("ENC" + sufixo);
		List<Intervencion> atopadas = ContextoProba.get().getBean(IntervencionService.class).buscarIntervenciones(personal.getId(), filtro,
				new BusquedaIntervencion(), 10);
		assertEquals(1, atopadas.size());
		assertEquals(compania.getId(), atopadas.get(0).getExpediente().getCompania().getId());
		// The OCR ramo "AUTOS" is expected to be stored as risk type "AUTO", with the plate copied
		// as read.
		assertEquals("AUTO/1234BCD", atopadas.get(0).getRiesgo().getTipo() + "/" + atopadas.get(0).getRiesgo().getMatricula());
	}

	@Test
	public void coOCRCaidoOsPendentesNonAvellan() throws Exception {
		// No server listens on a free port, so every call to the OCR fails.
		ContextoProba.axuste(PlinperConfiguracion.WS_OCR, "http://127.0.0.1:" + ContextoProba.portoLibre() + "/ocr");
		// 11 cycles is past the limit, so any cycle counted during the failed run would get this
		// row deleted. Finding it still at 11 shows the run counted nothing.
		ImportacionPdfPendiente ultimo = pendente(personal(0), "caido", 11);
		ContextoProba.sesion().flush();

		ContextoProba.executarTraballo("encargosOCRJob");

		assertEquals(11, recargar(ultimo).getCiclos());
	}

}
