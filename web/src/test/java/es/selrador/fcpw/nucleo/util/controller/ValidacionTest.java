/*
 * Covers two validators. ValidacionPlinper.validaCIF records a failure as a field error and
 * returns null. Validacion throws FormatoErroneoException for tax ids and e-mail addresses it
 * rejects. Accepted tax ids come back normalized.
 */
package es.selrador.fcpw.nucleo.util.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.util.controller.ValidacionPlinper;
import es.selrador.fcpw.util.controller.FormatoErroneoException;

import java.util.HashMap;

import org.junit.Test;
import org.springframework.validation.Errors;
import org.springframework.validation.MapBindingResult;

public class ValidacionTest {

	@Test
	public void cifDoFormularioPorValidacionPlinper() {
		Errors errors = new MapBindingResult(new HashMap<String, Object>(), "form");
		// Hyphens are removed and letters upper-cased. A NIF-style value is also accepted.
		assertEquals("A58818501", ValidacionPlinper.validaCIF(errors, "cif", "a-58818501"));
		assertEquals("Q2826000H", ValidacionPlinper.validaCIF(errors, "cif", "Q-2826000-H"));
		assertEquals("12345678Z", ValidacionPlinper.validaCIF(errors, "cif", "12345678-Z"));
		// The error object is shared, so this check shows that none of the three valid inputs
		// recorded an error.
		assertFalse(errors.hasErrors());

		// One changed digit makes the id invalid, so the method returns null and records the code
		// checked below.
		assertNull(ValidacionPlinper.validaCIF(errors, "cif", "A58818502"));
		assertEquals("erro.campo.nifCifIncorrecto", errors.getFieldError("cif").getCode());
	}

	@Test
	public void nifNieECifCoaSuaLetraOuDixitoDeControl() throws Exception {
		// The leading space is trimmed and the letters are upper-cased.
		assertEquals("X1234567L", Validacion.validarNIFNIE(" x1234567l"));
		assertEquals("Y1234567X", Validacion.validarNIFNIE("Y1234567X"));
		assertEquals("B58818501", Validacion.validarCIF("B58818501"));
		assertEquals("P2800000H", Validacion.validarCIF("P2800000H"));
		// The list covers wrong control characters, wrong lengths, the empty string and null, and
		// each one must throw.
		String[] malos = { "12345678A", "1234567Z", "X1234567T", "A5881850A", "P28000008", "B1234567", "", null };
		for (String doc : malos) {
			try {
				Validacion.validarCIF(doc);
				fail("aceptou " + doc);
			} catch (FormatoErroneoException e) {
				// esperado
			}
		}
	}

	@Test
	public void correos() throws Exception {
		Validacion.validarEmail("ana.perez+pericial@gabinete-norte.es");
		// The list covers a missing or incomplete domain, a space, an empty local part and null,
		// and each must throw FormatoErroneoException.
		for (String email : new String[] { "ana@", "ana@gabinete", "ana perez@gabinete.es", "@gabinete.es", null }) {
			try {
				Validacion.validarEmail(email);
				fail("aceptou " + email);
			} catch (FormatoErroneoException e) {
				// esperado
			}
		}
	}
}
