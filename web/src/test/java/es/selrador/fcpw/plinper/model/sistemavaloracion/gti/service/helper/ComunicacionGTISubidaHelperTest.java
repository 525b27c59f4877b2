/*
 * Runs ComunicacionGTISubidaHelper against a GtMotiveStandIn that is opened on an account map and
 * closed by try-with-resources. Calling actualizar on an estimate code the server has not stored
 * fails with the server's message. crear stores the estimate and returns a response from which
 * extraerURL reads the web address, and crear with a wrong password fails. impacto() builds the
 * Riesgo, ValoracionAutos with its account settings, Intervencion and DanoImpactoAutos, and the
 * fields checked on the server afterwards come from that graph.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.sistemavaloracion.GTIPaintSystem;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.junit.Test;

import stubs.gt.GtMotiveStandIn;

/**
 * J39: the tablet's GT Motive round (ClienteSistemaValoracion) through ComunicacionGTISubidaHelper
 * against the GTIWS stand-in: updating an estimate GT doesn't know fails with GT's message, so a
 * new one is created with the vehicle and the workshop's rates, and its web address is read
 * (as https); a rejected account reaches the caller with GT's message.
 */
public class ComunicacionGTISubidaHelperTest {

	/**
	 * Each post's connection is actually released, because these calls make several HTTP requests
	 * in a row to the same server.
	 */
	private static final IWrapperGTI WRAPPER = new IWrapperGTI() {
		public void releaseConnection(HttpPost post) {
			post.releaseConnection();
		}
		public void sendDebugLogger(String msg) {}
		public void sendWarnLogger(String msg) {}
		public void sendErrorLogger(String msg, Throwable t) {}
	};

	@Test
	public void sinValoracionEnGtSeCreaUnaNuevaYSeAbreSuWeb() throws Exception {
		// The last two arguments of each call are checked against gsId and gsPwd; replacing pw-1
		// with caducada below gets the call rejected. customerId and userId match the values set
		// in impacto().
		Map<String, String> conta = new LinkedHashMap<String, String>();
		conta.put("gsId", "gs-1");
		conta.put("gsPwd", "pw-1");
		conta.put("customerId", "CU-7");
		conta.put("userId", "US-7");
		try (GtMotiveStandIn gt = new GtMotiveStandIn(conta)) {
			DanoImpactoAutos impacto = impacto();
			String url = gt.getUrl();

			try {
				// actualizar uses the code GT-26-1 that is already set on the impact. Nothing is
				// stored under it yet, so the nested call ends in ErrorXMLException.
				ComunicacionGTISubidaHelper.extraerURL(ComunicacionGTISubidaHelper.actualizar(impacto, WRAPPER, null, url, "127.0.0.1",
						"http://gtmotive.com/GTIWS", "gs-1", "pw-1"));
				fail("GT doesn't know the estimate yet");
			} catch (ErrorXMLException e) {
				assertEquals("Valoración no encontrada", e.getMensajeUsuario());
			}
			// crear stores the estimate under the code it is given, GT-26-1, which is the key read
			// back from getValoracions below.
			String respuesta = ComunicacionGTISubidaHelper.crear(impacto, WRAPPER, "GT-26-1", null, url, "127.0.0.1", "http://gtmotive.com/GTIWS",
					"gs-1", "pw-1");
			assertEquals(url.replaceFirst("http://(.*)/GTIWS/.*", "https://$1/gtweb/estimate?id=GT-26-1"),
					ComunicacionGTISubidaHelper.extraerURL(respuesta));
			Map<String, String> valoracion = gt.getValoracions().get("GT-26-1");
			assertEquals("1234ABC", valoracion.get("registrationNumber"));
			assertEquals("VF1AAAAAA12345678", valoracion.get("vin"));
			// The kilometres value 1.2E+5 must reach the server in plain form, 120000, not in the
			// scientific form of BigDecimal.toString.
			assertEquals("120000", valoracion.get("kilometers"));
			// The workshop body rate keeps its two decimals, 38.50.
			assertEquals("38.50", valoracion.get("body"));
			// impacto() sets no paint system, so the id of the default GTIPaintSystem is expected.
			assertEquals(String.valueOf(GTIPaintSystem.getDefault().getId()), valoracion.get("paintSystem"));

			try {
				// This is the same request under a new code, GT-26-2, with the password caducada.
				ComunicacionGTISubidaHelper.extraerURL(ComunicacionGTISubidaHelper.crear(impacto, WRAPPER, "GT-26-2", null, url, "127.0.0.1",
						"http://gtmotive.com/GTIWS", "gs-1", "caducada"));
				fail("GT rejects the account");
			} catch (ErrorXMLException e) {
				assertEquals("Usuario no autorizado", e.getMensajeUsuario());
			}
		}
	}

	private static DanoImpactoAutos impacto() {
		Riesgo riesgo = new Riesgo();
		riesgo.setMatricula("1234ABC");
		riesgo.setBastidor("VF1AAAAAA12345678");
		riesgo.setKilometros(new BigDecimal("1.2E+5"));
		ConfiguracionSistemaValoracion cuenta = new ConfiguracionSistemaValoracion();
		cuenta.setCustomerIdGTI("CU-7");
		cuenta.setUserIdGTI("US-7");
		ValoracionAutos valoracion = new ValoracionAutos();
		valoracion.setConfiguracionSistemaValoracion(cuenta);
		valoracion.setMoChapaTaller(new BigDecimal("38.50"));
		Intervencion intervencion = new Intervencion();
		intervencion.setId(5L);
		intervencion.setRiesgo(riesgo);
		intervencion.setValoracionAutos(valoracion);
		// The back-reference from the valuation to the intervention completes the two-way link
		// that the request building can follow.
		valoracion.setIntervencion(intervencion);
		DanoImpactoAutos impacto = new DanoImpactoAutos();
		impacto.setId(7L);
		impacto.setValoracion(valoracion);
		// getDetalleSistemaValoracion must already return an object on a new DanoImpactoAutos,
		// since the code is set on it without creating one first.
		impacto.getDetalleSistemaValoracion().setCodigoGTI("GT-26-1");
		return impacto;
	}
}
