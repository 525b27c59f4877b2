package es.selrador.perf;

import org.junit.Test;

/**
 * Perf tal como se executa (main, cartafol de traballo web/): carga o contexto "alt", colle
 * intervencionServiceImpl nunha transacción que desfai e pecha o contexto sen erro.
 */
public class PerfTest {

	@Test(timeout = 120000)
	public void remataSenErro() {
		Perf.main(new String[0]);
	}

}
