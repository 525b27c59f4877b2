/*
 * Runs "reintentarComunicacionesJob" over Comunicacion rows built by comunicacion() inside a
 * transaction that pechar rolls back. The only thing checked afterwards is each row's retry
 * counter, read back from the database. A counter that rose by one means the job tried that row;
 * an unchanged counter means the job skipped or deferred it.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.TipoComunicacion;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;

/**
 * J11: ReintentarComunicacionesJob volve enviar as comunicacións SOLISS pendentes que tocan (5·n²
 * minutos tras a anterior). Sen configuración SOLISS do gabinete o reintento falla sen chamar ao
 * servidor: cóntase e as seguintes da mesma entidade agardan á próxima execución.
 */
public class ReintentarComunicacionesJobTest {

	private TransactionStatus transaccion;

	@Before
	public void abrir() {
		transaccion = ContextoProba.abrirTransaccion();
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
	}

	/**
	 * Every row has idEntidad 7, so tipoEntidad alone tells entities apart. fecha is minutosAntes
	 * in the past and the deadline 24 hours ahead, so no row has expired. The protocol comes from
	 * the type, which is how the CASER row is built.
	 */
	private static Comunicacion comunicacion(TipoComunicacion tipo, String entidade, int minutosAntes, int reintentos) {
		Comunicacion comunicacion = new Comunicacion();
		// The nanoTime suffix keeps the external id different for each row created in the same
		// test.
		comunicacion.setIdExterno("sen-gabinete-" + System.nanoTime());
		comunicacion.setTipo(tipo.name());
		comunicacion.setProtocoloComunicacion(tipo.getProtocolo());
		comunicacion.setTipoEntidad(entidade);
		comunicacion.setIdEntidad(7L);
		comunicacion.setPendiente(true);
		comunicacion.setReintento(reintentos);
		Calendar fecha = Calendar.getInstance();
		fecha.add(Calendar.MINUTE, -minutosAntes);
		comunicacion.setFecha(fecha);
		Calendar limite = Calendar.getInstance();
		limite.add(Calendar.HOUR_OF_DAY, 24);
		comunicacion.setFechaLimite(limite);
		ContextoProba.sesion().save(comunicacion);
		return comunicacion;
	}

	private static int reintentos(Comunicacion comunicacion) {
		// Flushes pending changes and then refreshes, so the counter comes from the database and
		// not from the object in the session.
		ContextoProba.sesion().flush();
		ContextoProba.sesion().refresh(comunicacion);
		return comunicacion.getReintento();
	}

	@Test
	public void contaOFalloEDetenASeguintesDaMesmaEntidade() throws Exception {
		// The oldest row of entity VISITA, created 60 minutes ago, is handled before the 50-minute
		// one of the same entity.
		Comunicacion primeira = comunicacion(TipoComunicacion.EnvioNOTA, "VISITA", 60, 0);
		Comunicacion seguinte = comunicacion(TipoComunicacion.EnvioNOTA, "VISITA", 50, 0);
		// A different entity, so the failure on VISITA does not hold it back.
		Comunicacion outraEntidade = comunicacion(TipoComunicacion.EnvioNOTA, "AVANCE", 40, 0);
		// Created 30 minutes ago with 3 earlier retries, so it is not yet due.
		Comunicacion aindaNon = comunicacion(TipoComunicacion.EnvioNOTA, "NOTIFICACION", 30, 3);
		// EnvioINFO maps to the CASER protocol, as the next line asserts. The test expects the job
		// to leave such rows at 0.
		Comunicacion caser = comunicacion(TipoComunicacion.EnvioINFO, "INFO", 60, 0);
		assertEquals(ProtocoloComunicacion.CASER, caser.getProtocoloComunicacion());
		ContextoProba.sesion().flush();

		ContextoProba.executarTraballo("reintentarComunicacionesJob");

		assertEquals(1, reintentos(primeira));
		// Same entity as primeira, whose retry failed, so it waits and stays at 0.
		assertEquals(0, reintentos(seguinte));
		assertEquals(1, reintentos(outraEntidade));
		// 3 reintentos: o seguinte toca 5·4² = 80 minutos despois
		assertEquals(3, reintentos(aindaNon));
		assertEquals(0, reintentos(caser));
	}

}
