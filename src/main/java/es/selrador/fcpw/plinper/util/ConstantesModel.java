/*
 * Shared constants: a photo folder name, a util path inside the core upload directory, and a
 * message-counter reload interval.
 */
package es.selrador.fcpw.plinper.util;

import es.selrador.fcpw.nucleo.util.NucleoConstantesModel;

import java.io.File;

public class ConstantesModel {

	public static final String PATH_FOTOS = "fotos";

	public static final String PATH_UTIL = NucleoConstantesModel.PATH_SUBIDA_ARQUIVOS + File.separator + "util";
	
	public static final long INTERVALO_RECARGAR_CONTADOR_MENSAJES = 360000;
}
