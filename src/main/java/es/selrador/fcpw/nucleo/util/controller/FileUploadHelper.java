package es.selrador.fcpw.nucleo.util.controller;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Arquivos subidos e temporais. Os temporais son cartafoles baixo o cartafol de ficheiros dos axustes
 * (ficheiros.cartafol; baleiro = java.io.tmpdir/plinper).
 */
@Component
public class FileUploadHelper {

	private static final Logger LOG = LoggerFactory.getLogger(FileUploadHelper.class);

	private static final String CARTAFOL_TEMPORAIS = "temporais";

	@Value("${ficheiros.cartafol:}")
	private String cartafolFicheiros;

	/**
	 * Crea un cartafol temporal baleiro e único; quen o pide bórrao con eliminarArquivoTemporal.
	 */
	public File crearArquivoTemporal() throws IOException {
		File temporal = new File(getCartafolTemporais(), UUID.randomUUID().toString());
		FileUtils.forceMkdir(temporal);
		return temporal;
	}

	/**
	 * Borra o arquivo ou cartafol temporal co seu contido. Con null non fai nada.
	 */
	public void eliminarArquivoTemporal(File temporal) {
		if (temporal == null) {
			return;
		}
		if (!FileUtils.deleteQuietly(temporal)) {
			LOG.warn("Non se puido borrar o temporal {}", temporal.getAbsolutePath());
		}
	}

	/**
	 * Lista de extensións para amosar: "jpg, png, gif".
	 */
	public static String getVersionImprimible(String[] extensions) {
		if (extensions == null) {
			return "";
		}
		return StringUtils.join(extensions, ", ");
	}

	/**
	 * Nome de ficheiro sen acentos nin caracteres fóra de [A-Za-z0-9._-] (os demais pasan a "_").
	 */
	public static String normalizarNomeFicheiro(String nome) {
		if (nome == null) {
			return null;
		}
		String senAcentos = Normalizer.normalize(nome.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return senAcentos.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	private File getCartafolTemporais() {
		String base = StringUtils.isBlank(cartafolFicheiros)
				? new File(System.getProperty("java.io.tmpdir"), "plinper").getPath() : cartafolFicheiros;
		return new File(base, CARTAFOL_TEMPORAIS);
	}

}
