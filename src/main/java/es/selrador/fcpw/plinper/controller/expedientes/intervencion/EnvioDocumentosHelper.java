/*
 * Tells whether a file extension names one of five image formats, ignoring case.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

public final class EnvioDocumentosHelper {
	private static final String [] EXTS_IMAGEN = {"jpg", "jpeg", "png", "gif", "tiff"};

	private EnvioDocumentosHelper() {
		throw new IllegalStateException();
	}

	public static final boolean isTipoImagen(String tipo) {
		for (String ext : EXTS_IMAGEN) {
			// A null tipo never matches, so the method returns false.
			if (ext.equalsIgnoreCase(tipo)) {
				return true;
			}
		}
		return false;
	}
}
