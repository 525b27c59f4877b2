package es.selrador.fcpw.plinper.model.maestras.marca;

/**
 * Modelo stores this by constant name. Renaming a constant breaks stored rows, while reordering
 * does not.
 */
public enum TipoVehiculo {
	AUTOCARAVANA,
	AUTOBUS,
	BICICLETA,
	CAMION,
	CARAVANA,
	CICLOMOTOR,
	CUATRICICLO,
	DERIVADO,   	//Furgoneta derivada de Turismo
	FURGON,     	//Furgoneta de Carga, con ventanas laterales o sin ellas
	MOTOCARRO, 
	MOTOCICLETA,
	QUAD,
	REMOLQUE,
	TREN_TURISTICO,
	TURISMO,
	TRACCION_ANIMAL,
	MIXTO,	// Un mismo modelo tiene versiones de turismo y furgoneta
	
	// Tipos especiales de vehículos
	MAQUINA_AGRICOLA, 
	MAQUINA_DE_OBRAS, 
	MAQUINA_DE_SERVICIOS,
	MAQUINA_MILITAR;
}
