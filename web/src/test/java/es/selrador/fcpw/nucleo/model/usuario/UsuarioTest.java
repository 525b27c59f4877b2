/*
 * Checks that the full name trims each part, drops blank parts and joins the rest with single
 * spaces.
 */
package es.selrador.fcpw.nucleo.model.usuario;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UsuarioTest {

	@Test
	public void nomeCompletoOmiteAsPartesBaleiras() {
		Usuario usuario = new Usuario();
		usuario.setNome(" Ana ");
		usuario.setApelido1("  ");
		usuario.setApelido2("Pena");

		assertEquals("Ana Pena", usuario.getNomeCompleto());
	}
}
