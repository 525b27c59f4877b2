/*
 * Each constant is built once by one of the private constructors and keeps up to four final
 * values, read through the getters: a property path, a message-key prefix for enumerated values, a
 * date or date-time format, and the columns of a table. Constants declared without arguments leave
 * all four null. The rest build their paths by joining a Rutas prefix with property names, so
 * changing a prefix moves every path that uses it. Columns are ColumnaTablaPlaceholder constants,
 * statically imported, and one column array held in Columnas is shared by two tables.
 */
package es.selrador.fcpw.plinper.model.comun.plantillas;

import static es.selrador.fcpw.plinper.model.comun.plantillas.ColumnaTablaPlaceholder.*;

/**
 * Placeholders disponibles en las plantillas ("[%NOMBRE%]"). ProcesadorPlaceholder resuelve por su
 * cuenta los especiales (imágenes, fechas actuales, causas...); el resto se resuelve leyendo la
 * ruta de propiedades desde la raíz "resumenIntervencion" (ResumenIntervencion) o "personal" (el
 * Personal que genera el documento). En las rutas, "$i" toma el siguiente índice del nombre
 * ("IMPLICADO_2_NOMBRE" usa IMPLICADO_X_NOMBRE con el índice 1) y "$n" el elemento n. Los
 * placeholders TABLA_ apuntan a una lista o a un mapa de listas y declaran sus columnas.
 */
public enum Placeholder {

	/* Especiales, resueltos en ProcesadorPlaceholder. */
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

	/* Expediente. */
	EXPEDIENTE_CODIGO(Rutas.EXPEDIENTE + "codigo"),
	/**
	 * With EXPEDIENTE expanded, the full path is
	 * resumenIntervencion.intervencion.expediente.compania.nombre.
	 */
	EXPEDIENTE_COMPANIA(Rutas.EXPEDIENTE + "compania.nombre"),
	EXPEDIENTE_CLIENTE(Rutas.EXPEDIENTE + "cliente.nombre"),
	EXPEDIENTE_ASISTENCIA(Rutas.EXPEDIENTE + "asistencia.nombre"),
	EXPEDIENTE_CODIGO_ASISTENCIA(Rutas.EXPEDIENTE + "codigoAsistencia"),
	EXPEDIENTE_PERITO_PRINCIPAL(Rutas.EXPEDIENTE + "peritoPrincipal.usuario.nomeCompleto"),

	/* Siniestro. */
	SINIESTRO_CODIGO(Rutas.EXPEDIENTE + "siniestro.codigo"),
	/**
	 * A ParametroPlaceholder as second argument selects the (ruta, parametro) constructor instead
	 * of the (ruta, prefijoEnumerado) one.
	 */
	SINIESTRO_FECHA(Rutas.EXPEDIENTE + "siniestro.fecha", ParametroPlaceholder.FECHA),
	/**
	 * Reads the same siniestro.fecha value as SINIESTRO_FECHA and differs from it only in its
	 * FECHA_HORA parameter.
	 */
	SINIESTRO_HORA(Rutas.EXPEDIENTE + "siniestro.fecha", ParametroPlaceholder.FECHA_HORA),
	SINIESTRO_DESCRIPCION(Rutas.EXPEDIENTE + "siniestro.descripcion"),
	SINIESTRO_DIRECCION(Rutas.EXPEDIENTE + "siniestro.direccion"),

	/* Asegurado. */
	ASEGURADO_NOMBRE(Rutas.EXPEDIENTE + "asegurado.razonSocial"),
	ASEGURADO_NIF(Rutas.EXPEDIENTE + "asegurado.nif"),
	ASEGURADO_DIRECCION(Rutas.EXPEDIENTE + "asegurado.direccion"),
	ASEGURADO_TELEFONO(Rutas.EXPEDIENTE + "asegurado.contacto.telefono"),
	ASEGURADO_CORREO(Rutas.EXPEDIENTE + "asegurado.contacto.email"),
	ASEGURADO_POLIZA(Rutas.EXPEDIENTE + "asegurado.poliza"),

	/* Intervención. */
	INTERVENCION_CODIGO(Rutas.INTERVENCION + "codigoIntervencion"),
	/**
	 * Two String arguments select the (ruta, prefijoEnumerado) constructor, so the second string
	 * is the message-key prefix and is not part of the path; it ends in a dot.
	 */
	INTERVENCION_TIPO(Rutas.INTERVENCION + "tipo", "plinper.expedientes.campo.intervencion.tipo."),
	INTERVENCION_CODIGO_ENCARGO(Rutas.INTERVENCION + "codigoEncargo"),
	INTERVENCION_FECHA_ENCARGO(Rutas.INTERVENCION + "fechaEncargo", ParametroPlaceholder.FECHA),
	INTERVENCION_FECHA_PERITACION(Rutas.INTERVENCION + "fechaPeritacion", ParametroPlaceholder.FECHA),
	INTERVENCION_OBSERVACIONES(Rutas.INTERVENCION + "observaciones"),
	PERITO_RESPONSABLE(Rutas.INTERVENCION + "peritoResponsable.usuario.nomeCompleto"),
	PERITO_RESPONSABLE_NUMERO_ASOCIADO(Rutas.INTERVENCION + "peritoResponsable.usuario.numeroAsociado"),
	PERITO_RESPONSABLE_CIERRE(Rutas.INTERVENCION + "peritoCierreResponsable.usuario.nomeCompleto"),

	/* Riesgo de la intervención. */
	RIESGO_TIPO(Rutas.INTERVENCION + "riesgo.tipo", "plinper.expedientes.campo.riesgo.tipo."),
	RIESGO_DESCRIPCION(Rutas.INTERVENCION + "riesgo.descripcion"),
	RIESGO_MARCA(Rutas.INTERVENCION + "riesgo.modelo.marca.nombre"),
	RIESGO_MODELO(Rutas.INTERVENCION + "riesgo.modelo.nombre"),
	RIESGO_MATRICULA(Rutas.INTERVENCION + "riesgo.matricula"),
	RIESGO_BASTIDOR(Rutas.INTERVENCION + "riesgo.bastidor"),
	RIESGO_TALLER(Rutas.INTERVENCION + "riesgo.nombreTaller"),

	/* Totales de las valoraciones. */
	VALORACION_AUTOS_TOTAL(Rutas.INTERVENCION + "valoracionAutos.totalValoracion"),
	VALORACION_DIVERSOS_TOTAL(Rutas.INTERVENCION + "valoracionDiversos.totalValoracion"),
	/**
	 * RESUMEN_DIVERSOS expands to
	 * resumenIntervencion.intervencion.valoracionDiversos.valoracionDiversosResumen., so this path
	 * is that prefix plus conclusiones.
	 */
	VALORACION_DIVERSOS_CONCLUSIONES(Rutas.RESUMEN_DIVERSOS + "conclusiones"),
	VALORACION_DIVERSOS_OBSERVACIONES(Rutas.RESUMEN_DIVERSOS + "observaciones"),

	/* Gabinete del expediente. */
	GABINETE_NOMBRE(Rutas.EXPEDIENTE + "gabinete.nombre"),
	GABINETE_NIF(Rutas.EXPEDIENTE + "gabinete.nif"),
	GABINETE_DIRECCION(Rutas.EXPEDIENTE + "gabinete.direccion"),
	GABINETE_TELEFONO(Rutas.EXPEDIENTE + "gabinete.telefono"),
	GABINETE_CORREO(Rutas.EXPEDIENTE + "gabinete.email"),

	/* Personal que genera el documento. */
	PERSONAL_NOMBRE("personal.usuario.nomeCompleto"),
	PERSONAL_CORREO("personal.email"),
	PERSONAL_TELEFONO("personal.telefono"),

	/* Implicados, por índice (ver PlaceholderDinamico). */
	IMPLICADO_X_NOMBRE(Rutas.IMPLICADO + "razonSocial"),
	IMPLICADO_X_COMPANIA(Rutas.IMPLICADO + "compania.nombre"),
	IMPLICADO_X_CORREO(Rutas.IMPLICADO + "contacto.email"),
	IMPLICADO_X_TELEFONO(Rutas.IMPLICADO + "contacto.telefono"),
	IMPLICADO_X_DIRECCION(Rutas.IMPLICADO + "direccion"),
	IMPLICADO_X_IMPLICACION(Rutas.IMPLICADO + "tipo", "plinper.expedientes.campo.implicado.tipo."),
	IMPLICADO_X_TIPO(Rutas.IMPLICADO + "tipoEntidad", "plinper.expedientes.campo.riesgo.propietarioVehiculo.tipo."),
	IMPLICADO_X_RIESGO(Rutas.IMPLICADO + "riesgo.descripcion"),
	IMPLICADO_X_LOCALIZACION_RIESGO(Rutas.IMPLICADO + "riesgo.localizacionRiesgo"),
	IMPLICADO_X_VEHICULO(Rutas.IMPLICADO + "riesgo.modelo.nombre"),
	IMPLICADO_X_MATRICULA_VEHICULO(Rutas.IMPLICADO + "riesgo.matricula"),
	IMPLICADO_X_BASTIDOR(Rutas.IMPLICADO + "riesgo.bastidor"),
	IMPLICADO_X_FECHA_MATRICULACION(Rutas.IMPLICADO + "riesgo.fechaMatriculacion"),

	/* Reparadores de la valoración de diversos, por índice (ver PlaceholderDinamico). */
	REPARADOR_X_NOMBRE(Rutas.REPARADOR + "nombre"),
	REPARADOR_X_CORREO(Rutas.REPARADOR + "contacto.email"),
	REPARADOR_X_TELEFONO(Rutas.REPARADOR + "contacto.telefono"),

	/* Tablas. */
	TABLA_DANOS_AUTOS(Rutas.INTERVENCION + "valoracionAutos.impactos.$0.danos",
			DANOS_AUTOS_OPERACION, DANOS_AUTOS_TRABAJO, DANOS_AUTOS_REFERENCIA, DANOS_AUTOS_DESCRIPCION,
			DANOS_AUTOS_MO, DANOS_AUTOS_IMPORTE, DANOS_AUTOS_TOTAL),
	/**
	 * Has the same seven columns as TABLA_DANOS_AUTOS, which is fixed to impact $0, while this one
	 * takes its impact index from the name. Because the columns are listed as separate arguments,
	 * each of the two constants gets its own new array with equal contents.
	 */
	TABLA_DANOS_AUTOS_IMPACTO_X(Rutas.INTERVENCION + "valoracionAutos.impactos.$i.danos",
			DANOS_AUTOS_OPERACION, DANOS_AUTOS_TRABAJO, DANOS_AUTOS_REFERENCIA, DANOS_AUTOS_DESCRIPCION,
			DANOS_AUTOS_MO, DANOS_AUTOS_IMPORTE, DANOS_AUTOS_TOTAL),
	/**
	 * Passes the Columnas.DANOS_IRD array itself, which matches the (ruta, columns) constructor as
	 * fixed arity, so this constant and TABLA_DANOS_IRD_IMPLICADO_X hold the very same array
	 * object.
	 */
	TABLA_DANOS_IRD(Rutas.DIVERSOS + "danosAsegurado.danosIndemnizables", Columnas.DANOS_IRD),
	TABLA_DANOS_IRD_IMPLICADO_X(Rutas.DIVERSOS + "danos.$i.danosIndemnizables", Columnas.DANOS_IRD),
	TABLA_BIENES_IRD(Rutas.DIVERSOS + "bienesConInfraseguro",
			BIENES_IRD_BIEN, BIENES_IRD_CAPITAL_ASEGURADO, BIENES_IRD_PREEXISTENCIA, BIENES_IRD_DEPRECIACION,
			BIENES_IRD_INFRASEGURO, BIENES_IRD_VALOR_REAL),
	/**
	 * Reads the whole danos list, the same list whose $i element TABLA_DANOS_IRD_IMPLICADO_X
	 * indexes into.
	 */
	TABLA_PROPUESTA_INDEMNIZACION_IRD(Rutas.DIVERSOS + "danos",
			PROPUESTA_INDEMNIZACION_IRD_ASEGURADO, PROPUESTA_INDEMNIZACION_IRD_VALORACION,
			PROPUESTA_INDEMNIZACION_IRD_DEPRECIACION, PROPUESTA_INDEMNIZACION_IRD_INFRASEGURO,
			PROPUESTA_INDEMNIZACION_IRD_EXCLUIR, PROPUESTA_INDEMNIZACION_IRD_REPARAR,
			PROPUESTA_INDEMNIZACION_IRD_INDEMNIZAR),
	/**
	 * A single column still goes through the varargs constructor and is stored as a one-element
	 * array.
	 */
	TABLA_GARANTIAS_IRD(Rutas.DIVERSOS + "subgarantias", GARANTIAS_IRD_GARANTIA),
	TABLA_LIMITE_GARANTIAS_IRD(Rutas.DIVERSOS + "limites",
			LIMITE_GARANTIAS_IRD_BIEN, LIMITE_GARANTIAS_IRD_SUBGARANTIA, LIMITE_GARANTIAS_IRD_TIPO_ASEGURAMIENTO,
			LIMITE_GARANTIAS_IRD_CANTIDAD, LIMITE_GARANTIAS_IRD_INFRASEGURO),
	TABLA_REPARADORES_IRD(Rutas.DIVERSOS + "danosAsegurado.reparadores", REPARADORES_IRD_NOMBRE),
	TABLA_CONCURRENCIA_IRD(Rutas.RESUMEN_DIVERSOS + "concurrencias",
			CONCURRENCIA_IRD_COMPANIA, CONCURRENCIA_IRD_ASEGURADO_CONTENIDO, CONCURRENCIA_IRD_ASEGURADO_CONTINENTE,
			CONCURRENCIA_IRD_PARTICIPACION, CONCURRENCIA_IRD_POLIZA, CONCURRENCIA_IRD_TITULAR,
			CONCURRENCIA_IRD_CONTACTO, CONCURRENCIA_IRD_EMAIL, CONCURRENCIA_IRD_GARANTIA),
	TABLA_RECOBROS_IRD(Rutas.RESUMEN_DIVERSOS + "recobros",
			RECOBROS_IRD_IMPLICADO, RECOBROS_IRD_COMPANIA, RECOBROS_IRD_ASUME_DANOS, RECOBROS_IRD_RECOBRABLE,
			RECOBROS_IRD_CUANTIA_ASEGURADA),
	TABLA_DANOS_REHUSADOS_IRD(Rutas.DIVERSOS + "danosAsegurado.danosIndmnizablesExcluir",
			DANOS_REHUSADOS_IRD_IMPLICADO, DANOS_REHUSADOS_IRD_CONCEPTO, DANOS_REHUSADOS_IRD_UNIDADES,
			DANOS_REHUSADOS_IRD_IMPORTE_UNITARIO, DANOS_REHUSADOS_IRD_IMPORTE_BASE),
	/** Mapa agrupado por garantía (texto). */
	TABLA_DESGLOSE_GARANTIAS(Rutas.DIVERSOS + "totalesAgrupados.desglosePorGarantias",
			DESGLOSE_GARANTIAS_GARANTIA, DESGLOSE_GARANTIAS_SUBGARANTIA, DESGLOSE_GARANTIAS_TOTAL_SIN_IVA,
			DESGLOSE_GARANTIAS_TOTAL_CON_IVA),
	/** Mapa agrupado por garantía (enumerado): la fila de grupo se traduce con el prefijo. */
	TABLA_TOTALES_GARANTIA(Rutas.DIVERSOS + "totalesAgrupados.totalesPorGarantias", "plinper.expedientes.poliza.subgarantia.",
			TOTALES_GARANTIA_BIEN, TOTALES_GARANTIA_TOTAL_SIN_IVA, TOTALES_GARANTIA_TOTAL_CON_IVA),
	TABLA_DISTRIBUCION_IMPLICADOS(Rutas.RESUMEN_DIVERSOS + "distribucionImplicadosAgrupados",
			DISTRIBUCION_IMPLICADOS_CONCEPTO, DISTRIBUCION_IMPLICADOS_BASE_IMPONIBLE, DISTRIBUCION_IMPLICADOS_IMPUESTO,
			DISTRIBUCION_IMPLICADOS_IMPORTE_IMPUESTO, DISTRIBUCION_IMPLICADOS_TOTAL),
	TABLA_DISTRIBUCION_REPARADORES(Rutas.RESUMEN_DIVERSOS + "distribucionReparadoresAgrupados",
			DISTRIBUCION_REPARADORES_CONCEPTO, DISTRIBUCION_REPARADORES_BASE_IMPONIBLE, DISTRIBUCION_REPARADORES_IMPUESTO,
			DISTRIBUCION_REPARADORES_IMPORTE_IMPUESTO, DISTRIBUCION_REPARADORES_TOTAL);

	/** Prefijos de ruta compartidos. */
	private static final class Rutas {
		/**
		 * Every prefix ends with a dot and builds on an earlier one, so each path reads as prefix
		 * plus property name. All are constant expressions, joined at compile time.
		 */
		static final String INTERVENCION = "resumenIntervencion.intervencion.";
		static final String EXPEDIENTE = INTERVENCION + "expediente.";
		/**
		 * Carries the $i marker, so every path built from IMPLICADO needs an index before it can
		 * be read.
		 */
		static final String IMPLICADO = EXPEDIENTE + "implicados.$i.";
		static final String DIVERSOS = INTERVENCION + "valoracionDiversos.";
		static final String RESUMEN_DIVERSOS = DIVERSOS + "valoracionDiversosResumen.";
		/**
		 * Also carries $i, this time for the reparadoresImplicados list.
		 */
		static final String REPARADOR = RESUMEN_DIVERSOS + "reparadoresImplicados.$i.reparador.";
	}

	/** Columnas compartidas por varias tablas. */
	private static final class Columnas {
		/**
		 * Kept in its own nested class because reading DANOS_IRD from the constant arguments above
		 * initializes Columnas first. A static array field of the enum itself would still be null
		 * while the constants are being built.
		 */
		static final ColumnaTablaPlaceholder[] DANOS_IRD = { DANOS_IRD_BIEN, DANOS_IRD_GARANTIA, DANOS_IRD_BIEN_GARANTIA,
				DANOS_IRD_TIPO_DANO, DANOS_IRD_REPARADOR, DANOS_IRD_TIPO_DANO_REPARADOR, DANOS_IRD_CONCEPTO,
				DANOS_IRD_UNIDADES, DANOS_IRD_IMPORTE_UNITARIO, DANOS_IRD_DEPRECIACION, DANOS_IRD_INFRASEGURO,
				DANOS_IRD_IMPORTE_BASE, DANOS_IRD_IMPORTE_TOTAL, DANOS_IRD_IMPUESTO, DANOS_IRD_VALOR_REAL };
	}

	/** Ruta de propiedades del valor; null en los especiales. */
	private final String ruta;

	/** Prefijo de la clave de mensaje con la que se traduce un valor (o grupo) enumerado. */
	private final String prefijoEnumerado;

	/** Formato del valor (fecha u hora). */
	private final ParametroPlaceholder parametro;

	/** Columnas de un placeholder TABLA_; null en los demás. */
	private final ColumnaTablaPlaceholder[] columnasTabla;

	/**
	 * Argument-less constants: all four fields are null.
	 */
	private Placeholder() {
		this(null, null, null, (ColumnaTablaPlaceholder[]) null);
	}

	private Placeholder(String ruta) {
		this(ruta, null, null, (ColumnaTablaPlaceholder[]) null);
	}

	private Placeholder(String ruta, String prefijoEnumerado) {
		this(ruta, prefijoEnumerado, null, (ColumnaTablaPlaceholder[]) null);
	}

	private Placeholder(String ruta, ParametroPlaceholder parametro) {
		this(ruta, null, parametro, (ColumnaTablaPlaceholder[]) null);
	}

	/**
	 * A plain array argument also lands here as fixed arity and is stored without copying, while
	 * separately listed columns make a new array for each constant.
	 */
	private Placeholder(String ruta, ColumnaTablaPlaceholder... columnasTabla) {
		this(ruta, null, null, columnasTabla);
	}

	/**
	 * Only TABLA_TOTALES_GARANTIA uses this constructor, pairing a group prefix with its columns.
	 */
	private Placeholder(String ruta, String prefijoEnumerado, ColumnaTablaPlaceholder... columnasTabla) {
		this(ruta, prefijoEnumerado, null, columnasTabla);
	}

	/**
	 * Every other constructor delegates here, and the fields are final, so each constant's data is
	 * fixed once the enum is initialized.
	 */
	private Placeholder(String ruta, String prefijoEnumerado, ParametroPlaceholder parametro, ColumnaTablaPlaceholder[] columnasTabla) {
		this.ruta = ruta;
		this.prefijoEnumerado = prefijoEnumerado;
		this.parametro = parametro;
		this.columnasTabla = columnasTabla;
	}

	/**
	 * Null for the twelve argument-less constants at the top and non-null for every other
	 * constant.
	 */
	public String getRuta() {
		return ruta;
	}

	/**
	 * Non-null for five constants: INTERVENCION_TIPO, RIESGO_TIPO, IMPLICADO_X_IMPLICACION,
	 * IMPLICADO_X_TIPO and TABLA_TOTALES_GARANTIA.
	 */
	public String getPrefijoEnumerado() {
		return prefijoEnumerado;
	}

	/**
	 * Null except for SINIESTRO_FECHA, SINIESTRO_HORA, INTERVENCION_FECHA_ENCARGO and
	 * INTERVENCION_FECHA_PERITACION.
	 */
	public ParametroPlaceholder getParametro() {
		return parametro;
	}

	/**
	 * Devuelve el array interno, compartido por todos los usos de la constante.
	 */
	public ColumnaTablaPlaceholder[] getColumnasTabla() {
		// Null for every non-table constant. For TABLA_DANOS_IRD and TABLA_DANOS_IRD_IMPLICADO_X
		// it is the same Columnas.DANOS_IRD array, so writing into it changes both.
		return columnasTabla;
	}
}
