package es.selrador.gabi.layout.foto.adapters;

/**
 * Clasifica as imaxes que se usan na aplicación
 *
 */
public enum TipoImagen {
	FOTOGRAFIAS, DIBUJOS;

	/**
	 * Comproba se a imaxe corresponde a este tipo segundo o prefixo do seu nome
	 * 
	 * @param filename
	 *            -> nombre da imaxe
	 */
	public boolean validFile(String filename) {
		// A "documento_" prefix goes to the DIBUJOS tab and anything else to FOTOGRAFIAS; e.g.
		// "documento_3.png" is valid only for DIBUJOS.
		if (filename.startsWith("documento_")) /* Trátase dun documento ou lenzo */
			return this == DIBUJOS; // Si está na pestana de documentos ou lenzos, debe amosarse

		/* Trátase dunha foto */
		return this == FOTOGRAFIAS; // Se está na pestana de fotografías débese amosar
	}

	/**
	 * Applies the same prefix rule as validFile; keep both in step.
	 */
	public static TipoImagen getFromFilename(String name) {
		if (name.startsWith("documento_"))
			return DIBUJOS;

		else
			return FOTOGRAFIAS;
	}

}
