package es.selrador.fcpw.plinper.model.comun.plantillas;

/**
 * Enumerado que incluye la lista de parámetros disponibles para todos los placeholders.
 *
 */
public enum ParametroPlaceholder
{
	/**
	 * Parámetro con el que dar formato de fecha a un valor distinto de null.
	 */
	FECHA,
	
	/**
	 * Parámetro con el que dar formato de fecha con horas a un valor distinto de null.
	 */
	FECHA_HORA;
}
