package es.selrador.fcpw.plinper.model.comun.plantillas;

import static es.selrador.fcpw.plinper.model.comun.plantillas.ColumnaTablaPlaceholder.*;

/**
 * Placeholders de las plantillas ("[%NOMBRE%defecto]{argumentos}"), procesados por
 * ProcesadorPlaceholder.
 *
 * ruta: camino de propiedades desde "resumenIntervencion" (el ResumenIntervencion) o desde
 * "personal" (quien genera el documento); "$i" toma el siguiente índice del nombre
 * (IMPLICADO_2_NOMBRE usa IMPLICADO_X_NOMBRE con el índice 1) y "$n" el índice n. Los
 * placeholders sin ruta tienen su valor calculado en ProcesadorPlaceholder. parametro da el
 * formato de las fechas; prefijoEnumerado es el prefijo de la clave de mensaje con que se
 * traducen los enumerados (en las tablas agrupadas, el de las claves de cada grupo). Los
 * TABLA_ tienen una ruta a una lista (una fila por elemento) o a un mapa de listas (una fila de
 * grupo por clave) y sus columnas.
 */
public enum Placeholder {

	// Calculados en ProcesadorPlaceholder
	SALTO_PAGINA,
	IMAGEN_PRINCIPAL_INTERVENCION,
	FIRMA_PERITO_RESPONSABLE_IMAGEN,
	FIRMA_PERITO_RESPONSABLE_CIERRE_IMAGEN,
	FIRMA_GABINETE_IMAGEN,
	CABECERA_GABINETE_IMAGEN,
	PIE_GABINETE_IMAGEN,
	FECHA_ACTUAL,
	FECHA_HORA_ACTUAL,
	SINIESTRO_AUTOS_CAUSAS,
	SEGUIMIENTO_REPARACION_FASE_REPARACION,
	SEGUIMIENTO_REPARACION_OTRAS_SITUACIONES,

	// Expediente
	CODIGO_EXPEDIENTE(Rutas.EXPEDIENTE + ".codigo"),
	RAMO(Rutas.EXPEDIENTE + ".ramo"),
	COMPANIA(Rutas.EXPEDIENTE + ".compania.nombre"),
	CLIENTE(Rutas.EXPEDIENTE + ".cliente.alias"),
	OBSERVACIONES_EXPEDIENTE(Rutas.EXPEDIENTE + ".observaciones"),

	// Intervención
	CODIGO_INTERVENCION(Rutas.INTERVENCION + ".codigoIntervencion"),
	CODIGO_ENCARGO(Rutas.INTERVENCION + ".codigoEncargo"),
	FECHA_ENCARGO(Rutas.INTERVENCION + ".fechaEncargo", ParametroPlaceholder.FECHA),
	HORA_ENCARGO(Rutas.INTERVENCION + ".fechaEncargo", ParametroPlaceholder.FECHA_HORA),
	FECHA_APERTURA(Rutas.INTERVENCION + ".fechaApertura", ParametroPlaceholder.FECHA),
	FECHA_PRIMER_CONTACTO(Rutas.INTERVENCION + ".fechaPrimerContacto", ParametroPlaceholder.FECHA),
	TIPO_INTERVENCION(Rutas.INTERVENCION + ".tipo", "plinper.expedientes.campo.intervencion.tipo."),
	DESCRIPCION_TIPO_INTERVENCION(Rutas.INTERVENCION + ".otrasIntervenciones.descripcionTipoIntervencion"),
	ESTADO_INTERVENCION(Rutas.INTERVENCION + ".estado.estado"),
	OBSERVACIONES_INTERVENCION(Rutas.INTERVENCION + ".observaciones"),

	// Peritos y personal que genera el documento
	PERITO_RESPONSABLE_NOMBRE(Rutas.INTERVENCION + ".responsable.nombreMostrar"),
	PERITO_RESPONSABLE_TELEFONO(Rutas.INTERVENCION + ".responsable.telefono"),
	PERITO_RESPONSABLE_CORREO(Rutas.INTERVENCION + ".responsable.email"),
	PERITO_PRINCIPAL_NOMBRE(Rutas.EXPEDIENTE + ".peritoPrincipal.nombreMostrar"),
	PERSONAL_NOMBRE("personal.nombreMostrar"),
	PERSONAL_TELEFONO("personal.telefono"),
	PERSONAL_CORREO("personal.email"),

	// Gabinete
	GABINETE_NOMBRE("resumenIntervencion.gabineteAccede.nombre"),
	GABINETE_TELEFONO("resumenIntervencion.gabineteAccede.telefono"),
	GABINETE_CORREO("resumenIntervencion.gabineteAccede.email"),
	GABINETE_DIRECCION("resumenIntervencion.gabineteAccede.direccion"),

	// Siniestro
	CODIGO_SINIESTRO(Rutas.EXPEDIENTE + ".siniestro.codigo"),
	FECHA_SINIESTRO(Rutas.EXPEDIENTE + ".siniestro.fecha", ParametroPlaceholder.FECHA),
	DESCRIPCION_SINIESTRO(Rutas.EXPEDIENTE + ".siniestro.descripcion"),
	DIRECCION_SINIESTRO(Rutas.EXPEDIENTE + ".siniestro.direccion"),

	// Asegurado
	ASEGURADO_NOMBRE(Rutas.ASEGURADO + ".razonSocial"),
	ASEGURADO_NIF(Rutas.ASEGURADO + ".nif"),
	ASEGURADO_TELEFONO(Rutas.ASEGURADO + ".contacto.telefono"),
	ASEGURADO_CORREO(Rutas.ASEGURADO + ".contacto.email"),
	ASEGURADO_DIRECCION(Rutas.ASEGURADO + ".direccion"),
	ASEGURADO_POLIZA(Rutas.ASEGURADO + ".poliza"),
	ASEGURADO_RIESGO(Rutas.ASEGURADO + ".riesgo.descripcion"),
	ASEGURADO_MATRICULA_VEHICULO(Rutas.ASEGURADO + ".riesgo.matricula"),
	ASEGURADO_BASTIDOR(Rutas.ASEGURADO + ".riesgo.bastidor"),
	ASEGURADO_MARCA_VEHICULO(Rutas.ASEGURADO + ".riesgo.modelo.marca.nombre"),
	ASEGURADO_VEHICULO(Rutas.ASEGURADO + ".riesgo.modelo.nombre"),

	// Implicados por posición (ver PlaceholderDinamico)
	IMPLICADO_X_NOMBRE(Rutas.IMPLICADO + ".razonSocial"),
	IMPLICADO_X_TELEFONO(Rutas.IMPLICADO + ".contacto.telefono"),
	IMPLICADO_X_CORREO(Rutas.IMPLICADO + ".contacto.email"),
	IMPLICADO_X_DIRECCION(Rutas.IMPLICADO + ".direccion"),
	IMPLICADO_X_COMPANIA(Rutas.IMPLICADO + ".compania.nombre"),
	IMPLICADO_X_IMPLICACION(Rutas.IMPLICADO + ".tipo"),
	IMPLICADO_X_TIPO(Rutas.IMPLICADO + ".tipoEntidad"),
	IMPLICADO_X_RIESGO(Rutas.IMPLICADO + ".riesgo.descripcion"),
	IMPLICADO_X_LOCALIZACION_RIESGO(Rutas.IMPLICADO + ".riesgo.localizacionRiesgo"),
	IMPLICADO_X_BASTIDOR(Rutas.IMPLICADO + ".riesgo.bastidor"),
	IMPLICADO_X_FECHA_MATRICULACION(Rutas.IMPLICADO + ".riesgo.fechaMatriculacion"),
	IMPLICADO_X_MATRICULA_VEHICULO(Rutas.IMPLICADO + ".riesgo.matricula"),
	IMPLICADO_X_VEHICULO(Rutas.IMPLICADO + ".riesgo.modelo.nombre"),

	// Reparadores de la valoración de diversos por posición (ver PlaceholderDinamico)
	REPARADOR_X_NOMBRE(Rutas.REPARADOR + ".nombre"),
	REPARADOR_X_TELEFONO(Rutas.REPARADOR + ".contacto.telefono"),
	REPARADOR_X_CORREO(Rutas.REPARADOR + ".contacto.email"),

	// Valoraciones
	TOTAL_VALORACION_AUTOS(Rutas.INTERVENCION + ".valoracionAutos.totalValoracion"),
	TOTAL_VALORACION_DIVERSOS(Rutas.DIVERSOS + ".totalValoracion"),

	// Tablas
	TABLA_DANOS_AUTOS(Rutas.INTERVENCION + ".valoracionAutos.impactos.$0.danos", Columnas.DANOS_AUTOS),
	TABLA_DANOS_AUTOS_X(Rutas.INTERVENCION + ".valoracionAutos.impactos.$i.danos", Columnas.DANOS_AUTOS),
	TABLA_DANOS_IRD_X(Rutas.DIVERSOS + ".danos.$i.danosIndemnizables", Columnas.DANOS_IRD),
	TABLA_DANOS_REHUSADOS_IRD_X(Rutas.DIVERSOS + ".danos.$i.danosIndmnizablesExcluir", Columnas.DANOS_REHUSADOS_IRD),
	TABLA_REPARADORES_IRD_X(Rutas.DIVERSOS + ".danos.$i.reparadores", Columnas.REPARADORES_IRD),
	TABLA_BIENES_IRD(Rutas.DIVERSOS + ".bienesConInfraseguro", Columnas.BIENES_IRD),
	TABLA_PROPUESTA_INDEMNIZACION_IRD(Rutas.DIVERSOS + ".danos", Columnas.PROPUESTA_INDEMNIZACION_IRD),
	TABLA_GARANTIAS_IRD(Rutas.DIVERSOS + ".subgarantias", Columnas.GARANTIAS_IRD),
	TABLA_LIMITE_GARANTIAS_IRD(Rutas.DIVERSOS + ".limites", Columnas.LIMITE_GARANTIAS_IRD),
	TABLA_CONCURRENCIA_IRD(Rutas.RESUMEN_DIVERSOS + ".concurrencias", Columnas.CONCURRENCIA_IRD),
	TABLA_RECOBROS_IRD(Rutas.RESUMEN_DIVERSOS + ".recobros", Columnas.RECOBROS_IRD),
	TABLA_DESGLOSE_GARANTIAS(Rutas.DIVERSOS + ".totalesAgrupados.desglosePorGarantias", Columnas.DESGLOSE_GARANTIAS),
	TABLA_TOTALES_GARANTIA(Rutas.DIVERSOS + ".totalesAgrupados.totalesPorGarantias", "plinper.expedientes.poliza.subgarantia.", Columnas.TOTALES_GARANTIA),
	TABLA_DISTRIBUCION_IMPLICADOS(Rutas.RESUMEN_DIVERSOS + ".distribucionImplicadosAgrupados", Columnas.DISTRIBUCION_IMPLICADOS),
	TABLA_DISTRIBUCION_REPARADORES(Rutas.RESUMEN_DIVERSOS + ".distribucionReparadoresAgrupados", Columnas.DISTRIBUCION_REPARADORES);

	private final String ruta;

	private final ParametroPlaceholder parametro;

	private final String prefijoEnumerado;

	private final ColumnaTablaPlaceholder[] columnasTabla;

	Placeholder() {
		this(null, null, null, null);
	}

	Placeholder(String ruta) {
		this(ruta, null, null, null);
	}

	Placeholder(String ruta, ParametroPlaceholder parametro) {
		this(ruta, parametro, null, null);
	}

	Placeholder(String ruta, String prefijoEnumerado) {
		this(ruta, null, prefijoEnumerado, null);
	}

	Placeholder(String ruta, ColumnaTablaPlaceholder[] columnasTabla) {
		this(ruta, null, null, columnasTabla);
	}

	Placeholder(String ruta, String prefijoEnumerado, ColumnaTablaPlaceholder[] columnasTabla) {
		this(ruta, null, prefijoEnumerado, columnasTabla);
	}

	Placeholder(String ruta, ParametroPlaceholder parametro, String prefijoEnumerado, ColumnaTablaPlaceholder[] columnasTabla) {
		this.ruta = ruta;
		this.parametro = parametro;
		this.prefijoEnumerado = prefijoEnumerado;
		this.columnasTabla = columnasTabla;
	}

	/** Null en los placeholders calculados. */
	public String getRuta() {
		return ruta;
	}

	public ParametroPlaceholder getParametro() {
		return parametro;
	}

	public String getPrefijoEnumerado() {
		return prefijoEnumerado;
	}

	/** Columnas de un TABLA_; null en el resto. */
	public ColumnaTablaPlaceholder[] getColumnasTabla() {
		return columnasTabla;
	}

	private static final class Rutas {
		static final String INTERVENCION = "resumenIntervencion.intervencion";
		static final String EXPEDIENTE = INTERVENCION + ".expediente";
		static final String ASEGURADO = EXPEDIENTE + ".asegurado";
		static final String IMPLICADO = EXPEDIENTE + ".implicados.$i";
		static final String DIVERSOS = INTERVENCION + ".valoracionDiversos";
		static final String RESUMEN_DIVERSOS = DIVERSOS + ".valoracionDiversosResumen";
		static final String REPARADOR = RESUMEN_DIVERSOS + ".reparadoresImplicados.$i.reparador";
	}

	private static final class Columnas {
		static final ColumnaTablaPlaceholder[] DANOS_AUTOS = {DANOS_AUTOS_OPERACION, DANOS_AUTOS_TRABAJO, DANOS_AUTOS_REFERENCIA,
				DANOS_AUTOS_DESCRIPCION, DANOS_AUTOS_MO, DANOS_AUTOS_IMPORTE, DANOS_AUTOS_TOTAL};
		static final ColumnaTablaPlaceholder[] DANOS_IRD = {DANOS_IRD_BIEN, DANOS_IRD_GARANTIA, DANOS_IRD_BIEN_GARANTIA,
				DANOS_IRD_TIPO_DANO, DANOS_IRD_REPARADOR, DANOS_IRD_TIPO_DANO_REPARADOR, DANOS_IRD_CONCEPTO, DANOS_IRD_UNIDADES,
				DANOS_IRD_IMPORTE_UNITARIO, DANOS_IRD_DEPRECIACION, DANOS_IRD_INFRASEGURO, DANOS_IRD_IMPORTE_BASE,
				DANOS_IRD_IMPORTE_TOTAL, DANOS_IRD_IMPUESTO, DANOS_IRD_VALOR_REAL};
		static final ColumnaTablaPlaceholder[] BIENES_IRD = {BIENES_IRD_BIEN, BIENES_IRD_CAPITAL_ASEGURADO, BIENES_IRD_PREEXISTENCIA,
				BIENES_IRD_DEPRECIACION, BIENES_IRD_INFRASEGURO, BIENES_IRD_VALOR_REAL};
		static final ColumnaTablaPlaceholder[] PROPUESTA_INDEMNIZACION_IRD = {PROPUESTA_INDEMNIZACION_IRD_ASEGURADO,
				PROPUESTA_INDEMNIZACION_IRD_VALORACION, PROPUESTA_INDEMNIZACION_IRD_DEPRECIACION, PROPUESTA_INDEMNIZACION_IRD_INFRASEGURO,
				PROPUESTA_INDEMNIZACION_IRD_EXCLUIR, PROPUESTA_INDEMNIZACION_IRD_REPARAR, PROPUESTA_INDEMNIZACION_IRD_INDEMNIZAR};
		static final ColumnaTablaPlaceholder[] GARANTIAS_IRD = {GARANTIAS_IRD_GARANTIA};
		static final ColumnaTablaPlaceholder[] LIMITE_GARANTIAS_IRD = {LIMITE_GARANTIAS_IRD_BIEN, LIMITE_GARANTIAS_IRD_SUBGARANTIA,
				LIMITE_GARANTIAS_IRD_TIPO_ASEGURAMIENTO, LIMITE_GARANTIAS_IRD_CANTIDAD, LIMITE_GARANTIAS_IRD_INFRASEGURO};
		static final ColumnaTablaPlaceholder[] REPARADORES_IRD = {REPARADORES_IRD_NOMBRE};
		static final ColumnaTablaPlaceholder[] CONCURRENCIA_IRD = {CONCURRENCIA_IRD_COMPANIA, CONCURRENCIA_IRD_ASEGURADO_CONTENIDO,
				CONCURRENCIA_IRD_ASEGURADO_CONTINENTE, CONCURRENCIA_IRD_PARTICIPACION, CONCURRENCIA_IRD_POLIZA, CONCURRENCIA_IRD_TITULAR,
				CONCURRENCIA_IRD_CONTACTO, CONCURRENCIA_IRD_EMAIL, CONCURRENCIA_IRD_GARANTIA};
		static final ColumnaTablaPlaceholder[] RECOBROS_IRD = {RECOBROS_IRD_IMPLICADO, RECOBROS_IRD_COMPANIA, RECOBROS_IRD_ASUME_DANOS,
				RECOBROS_IRD_RECOBRABLE, RECOBROS_IRD_CUANTIA_ASEGURADA};
		static final ColumnaTablaPlaceholder[] DANOS_REHUSADOS_IRD = {DANOS_REHUSADOS_IRD_IMPLICADO, DANOS_REHUSADOS_IRD_CONCEPTO,
				DANOS_REHUSADOS_IRD_UNIDADES, DANOS_REHUSADOS_IRD_IMPORTE_UNITARIO, DANOS_REHUSADOS_IRD_IMPORTE_BASE};
		static final ColumnaTablaPlaceholder[] DESGLOSE_GARANTIAS = {DESGLOSE_GARANTIAS_GARANTIA, DESGLOSE_GARANTIAS_SUBGARANTIA,
				DESGLOSE_GARANTIAS_TOTAL_SIN_IVA, DESGLOSE_GARANTIAS_TOTAL_CON_IVA};
		static final ColumnaTablaPlaceholder[] TOTALES_GARANTIA = {TOTALES_GARANTIA_BIEN, TOTALES_GARANTIA_TOTAL_SIN_IVA,
				TOTALES_GARANTIA_TOTAL_CON_IVA};
		static final ColumnaTablaPlaceholder[] DISTRIBUCION_IMPLICADOS = {DISTRIBUCION_IMPLICADOS_CONCEPTO,
				DISTRIBUCION_IMPLICADOS_BASE_IMPONIBLE, DISTRIBUCION_IMPLICADOS_IMPUESTO, DISTRIBUCION_IMPLICADOS_IMPORTE_IMPUESTO,
				DISTRIBUCION_IMPLICADOS_TOTAL};
		static final ColumnaTablaPlaceholder[] DISTRIBUCION_REPARADORES = {DISTRIBUCION_REPARADORES_CONCEPTO,
				DISTRIBUCION_REPARADORES_BASE_IMPONIBLE, DISTRIBUCION_REPARADORES_IMPUESTO, DISTRIBUCION_REPARADORES_IMPORTE_IMPUESTO,
				DISTRIBUCION_REPARADORES_TOTAL};
	}
}
