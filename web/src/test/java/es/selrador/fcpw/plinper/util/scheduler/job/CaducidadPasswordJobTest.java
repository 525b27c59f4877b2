/*
 * Saves three users whose passwords were changed 400 and 10 days ago, one of them an
 * administrator, runs caducidadPasswordJob and checks that only the old non-administrator password
 * is marked as expired. Each test runs in a transaction that is rolled back afterwards.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;

public class CaducidadPasswordJobTest {

	private TransactionStatus transaccion;

	@Before
	public void abrir() {
		transaccion = ContextoProba.abrirTransaccion();
	}

	@After
	public void desfacer() {
		ContextoProba.desfacer(transaccion);
	}

	/**
	 * Returns the current time moved back by the given number of days; haiDias(400) is 400 days
	 * before now.
	 */
	private static Calendar haiDias(int dias) {
		Calendar data = Calendar.getInstance();
		data.add(Calendar.DAY_OF_MONTH, -dias);
		return data;
	}

	private static boolean caducado(Usuario usuario) {
		// refresh reloads the row, so the flag checked is the one the job wrote, not the value
		// held in memory since the save.
		ContextoProba.sesion().refresh(usuario);
		return usuario.isPasswordCaducado();
	}

	@Test
	public void caducaOsContrasinaisVellosSalvoOsDosAdministradores() throws Exception {
		Usuario vello = ContextoProba.gardarUsuario("caduca.vello", "x", UsuarioRole.ROLE_USUARIO, haiDias(400));
		Usuario recente = ContextoProba.gardarUsuario("caduca.recente", "x", UsuarioRole.ROLE_USUARIO, haiDias(10));
		Usuario admin = ContextoProba.gardarUsuario("caduca.admin", "x", UsuarioRole.ROLE_ADMINISTRADOR, haiDias(400));

		ContextoProba.executarTraballo("caducidadPasswordJob");

		assertTrue(caducado(vello));
		assertFalse(caducado(recente));
		assertFalse(caducado(admin));
	}

}
