package es.selrador.fcpw.plinper.model.comun.plantillas;

/**
 * Enumerado que incluye los placeholders de columna disponibles en las tablas de las distintas secciones.
 *
 */
public enum ColumnaTablaPlaceholder 
{
	/**
	 * Tabla que recoge el detalle de las reparaciones de una valoración de autos.
	 */
	DANOS_AUTOS_OPERACION("OPERACION", "operacion", "plinper.expedientes.intervencion.valoracion.detalledanos.campo.operacion.tipo."),
	/**
	 * Prefixes end in a dot so the enumerated identifier can follow them directly.
	 */
	DANOS_AUTOS_TRABAJO("TRABAJO", "tarifa", "plinper.expedientes.intervencion.valoracion.detalledanos.campo.tarifa.tipo."),
	DANOS_AUTOS_REFERENCIA("REFERENCIA", "referencia"),
	DANOS_AUTOS_DESCRIPCION("DESCRIPCION", "descripcion"),
	DANOS_AUTOS_MO("MO", "tiempo"),
	DANOS_AUTOS_IMPORTE("IMPORTE", "importe"),
	DANOS_AUTOS_TOTAL("TOTAL", "total"),
	
	/**
	 * Tabla que recoge el detalle de los daños sobre los distintos bienes de una valoración de siniestros varios/ird.
	 */
	DANOS_IRD_BIEN("BIEN", "bien.nombre"),
	DANOS_IRD_GARANTIA("GARANTIA", "subGarantia", "plinper.expedientes.poliza.subgarantia."),	
	/**
	 * Combined column with two paths: "bien.nombre" has no prefix (null), while "subGarantia" uses
	 * the subgarantia prefix at the matching index.
	 */
	DANOS_IRD_BIEN_GARANTIA("BIEN_GARANTIA", new String[]{"bien.nombre", "subGarantia"}, new String[]{null, "plinper.expedientes.poliza.subgarantia."}),
	DANOS_IRD_TIPO_DANO("TIPO_DANO", "tipoDano", "plinper.comun.campo.tipoDano."),
	DANOS_IRD_REPARADOR("REPARADOR", "reparador.nombre"),
	/**
	 * Same pairing in the opposite order: the prefix applies to the first path ("tipoDano"), and
	 * null marks the second path, which has none.
	 */
	DANOS_IRD_TIPO_DANO_REPARADOR("TIPO_DANO_REPARADOR", new String[]{"tipoDano", "reparador.nombre"}, new String[]{"plinper.comun.campo.tipoDano.", null}),
	DANOS_IRD_CONCEPTO("CONCEPTO", "concepto"),
	DANOS_IRD_UNIDADES("UNIDADES", "unidades"),
	DANOS_IRD_IMPORTE_UNITARIO("IMPORTE_UNITARIO", "importeUnitario"),
	DANOS_IRD_DEPRECIACION("DEPRECIACION", "porcentajeDepreciacion"),
	DANOS_IRD_INFRASEGURO("INFRASEGURO", "porcentajeInfraseguro"),
	DANOS_IRD_IMPORTE_BASE("IMPORTE_BASE", "valorTasado"),
	DANOS_IRD_IMPORTE_TOTAL("IMPORTE_TOTAL", "impuestoDetalle.baseImponible"),
	/**
	 * Dotted paths go through nested objects, here three levels deep down to the final field.
	 */
	DANOS_IRD_IMPUESTO("IMPUESTO", "impuestoDetalle.impuesto.valor"),
	DANOS_IRD_VALOR_REAL("VALOR_REAL", "valorReal"),
	
	/**
	 * Tabla que recoge los bienes que han sido objeto de valoración en siniestros varios/ird.
	 */
	BIENES_IRD_BIEN("BIEN", "nombre"),
	BIENES_IRD_CAPITAL_ASEGURADO("CAPITAL_ASEGURADO", "limite"),
	BIENES_IRD_PREEXISTENCIA("PREEXISTENCIA", "pre"),
	BIENES_IRD_DEPRECIACION("DEPRECIACION", "depreciacion"),
	BIENES_IRD_INFRASEGURO("INFRASEGURO", "infraseguro"),
	BIENES_IRD_VALOR_REAL("VALOR_REAL", "valorReal"),
	
	/**
	 * Tabla que incluye el detalle de la propuesta de indemnización destinada a los implicados en un siniestro varios/ird.
	 */
	PROPUESTA_INDEMNIZACION_IRD_ASEGURADO("ASEGURADO", "implicado.razonSocial"),
	PROPUESTA_INDEMNIZACION_IRD_VALORACION("VALORACION", "importeTasacion"),
	PROPUESTA_INDEMNIZACION_IRD_DEPRECIACION("DEPRECIACION", "importeDepreciacion"),
	PROPUESTA_INDEMNIZACION_IRD_INFRASEGURO("INFRASEGURO", "importeInfraseguro"),
	PROPUESTA_INDEMNIZACION_IRD_EXCLUIR("EXCLUIR", "importeExcluir"),
	PROPUESTA_INDEMNIZACION_IRD_REPARAR("REPARAR", "importeReparar"),
	PROPUESTA_INDEMNIZACION_IRD_INDEMNIZAR("INDEMNIZAR", "importeIndemnizar"),
	
	/**
	 * Informe resumen de las cantidades afectadas por garantías en un expediente de ird.
	 */
	GARANTIAS_IRD_GARANTIA("GARANTIA", "subgarantia", "plinper.expedientes.poliza.subgarantia."),
	
	/**
	 * Límites de las garantías por bien en un expediente de ird.
	 */
	LIMITE_GARANTIAS_IRD_BIEN("BIEN", "bien.nombre"),
	LIMITE_GARANTIAS_IRD_SUBGARANTIA("SUBGARANTIA","subgarantia", "plinper.expedientes.poliza.subgarantia."),
	LIMITE_GARANTIAS_IRD_TIPO_ASEGURAMIENTO("TIPO_ASEGURAMIENTO","tipoAseguramiento", "plinper.expedientes.poliza.tipoAseguramiento."),
	LIMITE_GARANTIAS_IRD_CANTIDAD("CANTIDAD","importe"),
	LIMITE_GARANTIAS_IRD_INFRASEGURO("INFRASEGURO","infraseguro"),
	
	/**
	 * Desglose de los reparadores partícipes en la valoración de daños.
	 */
	REPARADORES_IRD_NOMBRE("NOMBRE", "nombre"),
	
	/**
	 * Tabla que incorpora el detalle de las pólizas concurrentes.
	 */
	CONCURRENCIA_IRD_COMPANIA("COMPANIA", "compania.nombre"),
	CONCURRENCIA_IRD_ASEGURADO_CONTENIDO("ASEGURADO_CONTENIDO", "capitalAseguradoContenido"),
	CONCURRENCIA_IRD_ASEGURADO_CONTINENTE("ASEGURADO_CONTINENTE", "capitalAseguradoContinente"),
	CONCURRENCIA_IRD_PARTICIPACION("PARTICIPACION", "porcentajeParticipacion"),
	CONCURRENCIA_IRD_POLIZA("POLIZA", "poliza"),
	CONCURRENCIA_IRD_TITULAR("TITULAR", "titularNombre"),
	CONCURRENCIA_IRD_CONTACTO("CONTACTO", "titularContacto"),
	CONCURRENCIA_IRD_EMAIL("EMAIL", "titularEmail"),
	CONCURRENCIA_IRD_GARANTIA("GARANTIA", "garantiaAfectada", "plinper.expedientes.poliza.subgarantia."),
	
	/**
	 * Campos de recobros
	 */
	RECOBROS_IRD_IMPLICADO("IMPLICADO", "implicado.razonSocial"),
	RECOBROS_IRD_COMPANIA("COMPANIA", "implicado.compania.nombre"),
	RECOBROS_IRD_ASUME_DANOS("ASUME_DANOS", "asumeDanos"),
	RECOBROS_IRD_RECOBRABLE("RECOBRABLE", "recobrable"),
	RECOBROS_IRD_CUANTIA_ASEGURADA("CUANTIA_ASEGURADA", "cuantiaAsegurada"),
	
	/**
	 * Tabla que recoge el detalle de los daños rehusados
	 */
	DANOS_REHUSADOS_IRD_IMPLICADO("IMPLICADO", "danoImplicado.implicado.razonSocial"),
    DANOS_REHUSADOS_IRD_CONCEPTO("CONCEPTO", "concepto"),
    DANOS_REHUSADOS_IRD_UNIDADES("UNIDADES", "unidades"),
    DANOS_REHUSADOS_IRD_IMPORTE_UNITARIO("IMPORTE_UNITARIO", "importeUnitario"),
    DANOS_REHUSADOS_IRD_IMPORTE_BASE("IMPORTE_BASE", "totalValoracion"),
	
	/**
	 * Desglose de importes por garantía.
	 */
	DESGLOSE_GARANTIAS_GARANTIA("GARANTIA", "garantia", "plinper.expedientes.poliza.subgarantia."),
	DESGLOSE_GARANTIAS_SUBGARANTIA("SUBGARANTIA", "subgarantia", "plinper.expedientes.poliza.subgarantia."),
	DESGLOSE_GARANTIAS_TOTAL_SIN_IVA("TOTAL_SIN_IVA", "totalSinIva"),
	DESGLOSE_GARANTIAS_TOTAL_CON_IVA("TOTAL_CON_IVA", "totalConIva"),	
	
	TOTALES_GARANTIA_BIEN("BIEN", "bien"),
	TOTALES_GARANTIA_TOTAL_SIN_IVA("TOTAL_SIN_IVA", "totalSinIva"),
	TOTALES_GARANTIA_TOTAL_CON_IVA("TOTAL_CON_IVA", "totalConIva"),
	
	DISTRIBUCION_IMPLICADOS_CONCEPTO("CONCEPTO", "concepto"),
	DISTRIBUCION_IMPLICADOS_BASE_IMPONIBLE("BASE_IMPONIBLE", "baseImponible"),
	DISTRIBUCION_IMPLICADOS_IMPUESTO("IMPUESTO", "impuesto"),
	DISTRIBUCION_IMPLICADOS_IMPORTE_IMPUESTO("IMPORTE_IMPUESTO", "importeImpuesto"),
	DISTRIBUCION_IMPLICADOS_TOTAL("TOTAL", "total"),
	
	DISTRIBUCION_REPARADORES_CONCEPTO("CONCEPTO", "concepto"),
	DISTRIBUCION_REPARADORES_BASE_IMPONIBLE("BASE_IMPONIBLE", "baseImponible"),
	DISTRIBUCION_REPARADORES_IMPUESTO("IMPUESTO", "impuesto"),
	DISTRIBUCION_REPARADORES_IMPORTE_IMPUESTO("IMPORTE_IMPUESTO", "importeImpuesto"),
	DISTRIBUCION_REPARADORES_TOTAL("TOTAL", "total");
	
	
	
	/**
	 * Nombre de la columna.
	 */
	private String nombreColumna;
	
	/**
	 * Ruta al campo que hay que recuperar.
	 */
	private String[] ruta;
	
	/**
	 * Prefijo con el que inicia el identificador del enumerado, si es que procede en función del tipo de dato contenido en la columna.
	 */
	private String[] prefijoEnumerado;
	
	/**
	 * Wraps the single path and prefix in one-element arrays, so ruta and prefijoEnumerado keep
	 * the same length and the prefix at index 0 belongs to the path at index 0.
	 */
	ColumnaTablaPlaceholder(String nombreColumna, String rutaCampo, String prefijoCampo) {
		this.nombreColumna = nombreColumna;
		this.ruta = new String[] {rutaCampo};
		this.prefijoEnumerado = new String[] {prefijoCampo};
	}
	
	/**
	 * Arrays are stored as given. Each prefix applies to the path at the same index, so both
	 * arrays must have the same length, with null where a path needs no prefix.
	 */
	ColumnaTablaPlaceholder(String nombreColumna, String[] ruta, String[] prefijos) {
		this.nombreColumna = nombreColumna;
		this.ruta = ruta;
		this.prefijoEnumerado = prefijos;
	}
	
	/**
	 * Columns without a prefix get the array {null}, not a null array, so getPrefijoEnumerado()
	 * always returns an array here.
	 */
	ColumnaTablaPlaceholder(String nombreColumna, String rutaCampo) {
		this(nombreColumna, rutaCampo, null);
	}
	
	/**
	 * Column names repeat across tables (BIEN, GARANTIA, DEPRECIACION, TOTAL...), so a name is
	 * unique only within one table's group of constants.
	 */
	public String getNombreColumna() {
		return nombreColumna;
	}
	
	/**
	 * Returns the internal array of a shared enum constant. Writing into it changes that column
	 * for every later use.
	 */
	public String[] getRuta() {
		return ruta;
	}
	
	/**
	 * Same sharing as getRuta: entries may be null, and writes affect the enum constant itself.
	 */
	public String[] getPrefijoEnumerado() {
		return prefijoEnumerado;
	}
}
