package es.selrador.fcpw.nucleo.util;

public class NucleoConstantesModel {

	/**
	 * Cartafol dos arquivos subidos, relativo á raíz da aplicación (p.ex. arquivos/util/marcaAgua.png).
	 */
	public static final String PATH_SUBIDA_ARQUIVOS = "arquivos";
}
