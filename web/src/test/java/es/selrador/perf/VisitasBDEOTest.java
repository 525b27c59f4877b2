/*
 * Runs VisitasBDEO.main against rows that are committed rather than rolled back, which is why the
 * test removes them itself afterwards. Each test writes bdeo.txt in the working directory,
 * captures System.out and compares the printed lines. gardar records every saved entity in
 * gardados. borrar then restores the original bdeo.txt and deletes those entities in reverse order
 * inside a transaction it commits.
 */
package es.selrador.perf;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.ConsumoIntervencion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.proba.ContextoProba;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;

/**
 * VisitasBDEO contra filas gardadas (e confirmadas) na base de datos: cada liña de bdeo.txt
 * gasta un crédito de videoperitación da intervención; sen créditos dá o motivo.
 */
public class VisitasBDEOTest {

	/**
	 * Entities in save order (gabinete, expediente, intervención, consumos, visita, sesión), so
	 * reversing the list deletes dependent rows before the rows they point to.
	 */
	private final List<Object> gardados = new ArrayList<Object>();

	/**
	 * The path is relative, so it resolves against the working directory and the tests overwrite
	 * whatever bdeo.txt is there.
	 */
	private final File bdeo = new File("bdeo.txt");

	/** bdeo.txt as the test found it (the README's demo file): put back afterwards. */
	private byte[] bdeoOrixinal;

	@org.junit.Before
	public void gardarBdeo() throws Exception {
		// A null snapshot means there was no file, so borrar only deletes and does not recreate
		// it.
		bdeoOrixinal = bdeo.exists() ? FileUtils.readFileToByteArray(bdeo) : null;
	}

	/**
	 * Uses the current Hibernate session, so it is called only between abrirTransaccion and the
	 * commit in the test.
	 */
	private <T> T gardar(T entidade) {
		ContextoProba.sesion().save(entidade);
		gardados.add(entidade);
		return entidade;
	}

	/**
	 * Saves one VIDEOPERITACION ConsumoIntervencion per credit. A non-null duration adds a visita
	 * with a BDEO session of that length. For example, (expediente, senCreditos, 0, 0) saves no
	 * consumos and one session of duration 0.
	 */
	private Intervencion intervencion(Expediente expediente, String codigo, int creditosVideo, Integer duracionBdeo) {
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setCodigoIntervencion(codigo);
		gardar(intervencion);
		for (int i = 0; i < creditosVideo; i++) {
			gardar(new ConsumoIntervencion(1, Calendar.getInstance(), intervencion, TipoFuncionalidad.VIDEOPERITACION,
					"videoperitación", expediente.getGabinete(), null));
		}
		if (duracionBdeo != null) {
			Visita visita = new Visita();
			visita.setIntervencion(intervencion);
			gardar(visita);
			SesionVideoperitacion sesion = new SesionVideoperitacion();
			sesion.setVisita(visita);
			sesion.setProvedor(ProveedorTeleperitacion.BDEO);
			sesion.setDuracion(duracionBdeo);
			sesion.setConfiguracionSistemaTeleperitacion(null);
			gardar(sesion);
		}
		return intervencion;
	}

	@After
	public void borrar() throws Exception {
		FileUtils.deleteQuietly(bdeo);
		if (bdeoOrixinal != null) {
			FileUtils.writeByteArrayToFile(bdeo, bdeoOrixinal);
		}
		// The test's own transaction is already committed, so cleanup needs a fresh one, and it is
		// committed so the deletions persist.
		TransactionStatus transaccion = ContextoProba.abrirTransaccion();
		Collections.reverse(gardados);
		for (Object entidade : gardados) {
			ContextoProba.sesion().delete(entidade);
		}
		ContextoProba.get().getBean(org.springframework.transaction.PlatformTransactionManager.class).commit(transaccion);
	}

	@Test
	public void cobraMentresQuedanCreditosEExplicaOsNonCobrados() throws Exception {
		// nanoTime modulo 100000000 gives at most 8 digits, which keeps the intervention codes and
		// the alias different from run to run.
		String sufixo = Long.toString(System.nanoTime() % 100000000L);
		String conCreditos = "20BD" + sufixo;
		String senCreditos = "21BD" + sufixo;

		TransactionStatus transaccion = ContextoProba.abrirTransaccion();
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("Gabinete BDEO " + sufixo);
		gardar(gabinete);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		gardar(expediente);
		intervencion(expediente, conCreditos, 2, null);
		intervencion(expediente, senCreditos, 0, 0);
		// Committed before main runs, so the rows are stored in the database for VisitasBDEO to
		// read.
		ContextoProba.get().getBean(org.springframework.transaction.PlatformTransactionManager.class).commit(transaccion);

		FileUtils.writeLines(bdeo, "UTF-8", Arrays.asList(conCreditos, conCreditos, conCreditos, senCreditos));
		PrintStream saida = System.out;
		ByteArrayOutputStream capturado = new ByteArrayOutputStream();
		// Autoflush in UTF-8; the finally block puts the real stream back even if main throws.
		System.setOut(new PrintStream(capturado, true, "UTF-8"));
		try {
			VisitasBDEO.main(new String[0]);
		} finally {
			System.setOut(saida);
		}

		String alias = gabinete.getAlias();
		// Trace: conCreditos has 2 credits and appears 3 times, giving true, true, then false with
		// the already-charged reason; senCreditos has 0 credits and a session of duration 0,
		// giving false with that duration. Fields are separated by $.
		assertEquals(Arrays.asList(
				conCreditos + "$" + alias + "$true$",
				conCreditos + "$" + alias + "$true$",
				conCreditos + "$" + alias + "$false$Ya se ha cobrado anteriormente para la misma intervencion",
				senCreditos + "$" + alias + "$false$La duracion de las llamadas devuelta por BDEO fue: 0"),
				Arrays.asList(new String(capturado.toByteArray(), StandardCharsets.UTF_8).split("\n")));
	}

	@Test
	public void saltaAsLinasQueNonSonDeNingunhaIntervencion() throws Exception {
		// The code matches no intervención and nothing is saved, so gardados stays empty and
		// borrar commits an empty transaction.
		FileUtils.writeLines(bdeo, "UTF-8", Arrays.asList("NONBD" + System.nanoTime()));
		PrintStream saida = System.out;
		ByteArrayOutputStream capturado = new ByteArrayOutputStream();
		System.setOut(new PrintStream(capturado, true, "UTF-8"));
		try {
			VisitasBDEO.main(new String[0]);
		} finally {
			System.setOut(saida);
		}

		assertEquals(0, capturado.size());
	}

}
