package es.selrador.fcpw.plinper.model.control.creditos;

import java.util.ArrayList;
import java.util.List;

/**
 * Definicion de conceptos libres.
 * Los conceptos libres que se creen en la tarifa (Entidad TarifaConceptoGabinete
 * associados a un gabinete) han de tener un tipo prefijado.
 *
 */
public enum TipoConceptoFuncionalidad {

	/**
	 * Persisted by name in TarifaConceptoGabinete, so constants must not be renamed.
	 */
	CARGA_TRABAJO,
	CONCEPTO_LIBRE,
	ENTORNO_LIMITADO,
	ESTADISTICAS,
	FACTURACION,
	GESTION_DOCUMENTAL,
	HONORARIOS,
	TRASLADO_EXPEDIENTES,
	ALTA_EXPEDIENTES_WEB,
	/**
	 * The last five constants are deliberately absent from getPrefijoCero.
	 */
	AUTOFACTURACION,
	DIRECTORIOS,
	INFORME_ENCARGO_PERICIAL,
	INFORME_PLANTILLAS,
	MODULO_CORREO_ELECTRONICO,
	SUBIDA_ARRASTRE;

	/**
	 * Devuelve el listado de conceptos de funcionalidad que lleva prefijado el valor
	 * cero.
	 */
	public static List<TipoConceptoFuncionalidad> getPrefijoCero(){

		// Builds a new mutable list on each call, so callers may change it without affecting
		// others.
		List<TipoConceptoFuncionalidad> prefijadoZero = new ArrayList<TipoConceptoFuncionalidad>();
		prefijadoZero.add(TipoConceptoFuncionalidad.CONCEPTO_LIBRE);
		prefijadoZero.add(TipoConceptoFuncionalidad.CARGA_TRABAJO);		
		prefijadoZero.add(TipoConceptoFuncionalidad.ENTORNO_LIMITADO);		
		prefijadoZero.add(TipoConceptoFuncionalidad.ESTADISTICAS);		
		prefijadoZero.add(TipoConceptoFuncionalidad.FACTURACION);
		prefijadoZero.add(TipoConceptoFuncionalidad.GESTION_DOCUMENTAL);		
		prefijadoZero.add(TipoConceptoFuncionalidad.HONORARIOS);
		prefijadoZero.add(TipoConceptoFuncionalidad.TRASLADO_EXPEDIENTES);
		return prefijadoZero;
	}
}
