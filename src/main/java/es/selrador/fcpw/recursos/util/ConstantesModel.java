/*
 * Holds the settings for uploaded resources: the upload subdirectory, the default page size and
 * the allowed file extensions for resources and thumbnails. Static accessors expose them, and
 * instance getters turn the extension arrays into printable text through FileUploadHelper.
 */
package es.selrador.fcpw.recursos.util;

import es.selrador.fcpw.nucleo.util.NucleoConstantesModel;
import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;

import java.io.File;

public class ConstantesModel {
	/**
	 * Built once when the class loads: the core upload path, then "recursos", each followed by
	 * File.separator, so the value ends with a separator.
	 */
	public static final String PATH_RECURSOS = NucleoConstantesModel.PATH_SUBIDA_ARQUIVOS + File.separator + "recursos" + File.separator;

	public static final Integer RECURSOS_ELEMENTOS_PAXINACION_DEFECTO = 8;
	/**
	 * These arrays are mutable and are handed out without copying, so changing an element or
	 * calling a setter alters what every later reader sees.
	 */
	public static String[] extensionsValidasRecursos = {"pdf", "doc", "docx", "odt", "xls", "txt", "zip"};
	//A lista anterior + unha á final
	public static String[] extensionsValidasRecursosConThumbnail = {"pdf", "doc", "docx", "odt", "xls", "txt", "zip", "html"};
	public static String[] extensionsValidasThumbnails = {"jpeg", "png", "gif", "jpg"};
	
	public static String[] getExtensionsValidasRecursos() {
		return extensionsValidasRecursos;
	}
	/**
	 * Replacing this array also changes what getExtensionsValidasRecursosImprimible returns, but
	 * not extensionsValidasRecursosConThumbnail, which is a separate array.
	 */
	public static void setExtensionsValidasRecursos(String[] extensionsValidasRecursos) {
		ConstantesModel.extensionsValidasRecursos = extensionsValidasRecursos;
	}
	public static String[] getExtensionsValidasThumbnails() {
		return extensionsValidasThumbnails;
	}
	public static void setExtensionsValidasThumbnails(
			String[] extensionsValidasThumbnails) {
		ConstantesModel.extensionsValidasThumbnails = extensionsValidasThumbnails;
	}
	public static String getPathRecursos() {
		return ConstantesModel.PATH_RECURSOS;
	}
	
	public static Integer getRecursosElementosPaxinacionDefecto() {
		return ConstantesModel.RECURSOS_ELEMENTOS_PAXINACION_DEFECTO;
	}
	/**
	 * Obtén as extensións en versión imprimible.
	 */
	public String getExtensionsValidasRecursosImprimible() {
		return FileUploadHelper.getVersionImprimible(extensionsValidasRecursos);
	}
	/**
	 * Obtén as extensións en versión imprimible.
	 */
	public String getExtensionsValidasThumbnailsImprimible() {
		return FileUploadHelper.getVersionImprimible(extensionsValidasThumbnails);
	}
	
	public String[] getExtensionsValidasRecursosConThumbnail() {
		return extensionsValidasRecursosConThumbnail;
	}
	
}
