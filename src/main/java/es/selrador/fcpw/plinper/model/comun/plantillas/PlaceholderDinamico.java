/*
 * Lists the dynamic template tokens, each holding its literal text. That text is always the
 * constant name wrapped as "[%NAME%]", so a new constant must follow the same form to match its
 * token in the template.
 */
package es.selrador.fcpw.plinper.model.comun.plantillas;

public enum PlaceholderDinamico {
	
	IMPLICADO_X_COMPANIA("[%IMPLICADO_X_COMPANIA%]"),
	IMPLICADO_X_CORREO("[%IMPLICADO_X_CORREO%]"),
	IMPLICADO_X_DIRECCION("[%IMPLICADO_X_DIRECCION%]"),
	IMPLICADO_X_IMPLICACION("[%IMPLICADO_X_IMPLICACION%]"),
	IMPLICADO_X_LOCALIZACION_RIESGO("[%IMPLICADO_X_LOCALIZACION_RIESGO%]"),
	IMPLICADO_X_NOMBRE("[%IMPLICADO_X_NOMBRE%]"),
	IMPLICADO_X_RIESGO("[%IMPLICADO_X_RIESGO%]"),
	IMPLICADO_X_TELEFONO("[%IMPLICADO_X_TELEFONO%]"),
	IMPLICADO_X_BASTIDOR("[%IMPLICADO_X_BASTIDOR%]"),
	IMPLICADO_X_FECHA_MATRICULACION("[%IMPLICADO_X_FECHA_MATRICULACION%]"),
	IMPLICADO_X_MATRICULA_VEHICULO("[%IMPLICADO_X_MATRICULA_VEHICULO%]"),
	IMPLICADO_X_VEHICULO("[%IMPLICADO_X_VEHICULO%]"),
	IMPLICADO_X_TIPO("[%IMPLICADO_X_TIPO%]"),
	REPARADOR_X_CORREO("[%REPARADOR_X_CORREO%]"),
	REPARADOR_X_NOMBRE("[%REPARADOR_X_NOMBRE%]"),
	REPARADOR_X_TELEFONO("[%REPARADOR_X_TELEFONO%]");
	

	/**
	 * Exact token text, including the brackets and percent signs, that is looked for in the
	 * template.
	 */
	private String placeholder;

	private PlaceholderDinamico(String placeholder) {
		this.placeholder = placeholder;
	}
	
	public String getPlaceholder() {
		return placeholder;
	}
}
