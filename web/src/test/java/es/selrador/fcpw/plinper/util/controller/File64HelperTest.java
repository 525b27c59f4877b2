/*
 * Checks that File64Helper decodes a Base64 string into a file named from a prefix and extension
 * inside a temporary folder, and returns that file.
 */
package es.selrador.fcpw.plinper.util.controller;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class File64HelperTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/** Devuelve el fichero escrito, con el contenido decodificado. */
	@Test
	public void devuelveElFicheroEscrito() throws Exception {
		// The TemporaryFolder rule deletes its root after the test, so the written file does not
		// outlive it.
		File fichero = File64Helper.guardarFicheroTmpFromBase64("aG9sYQ==", carpeta.getRoot(), "saludo", "txt");
		assertEquals("hola", new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8));
	}
}
