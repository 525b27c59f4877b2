package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

/**
 * Enumeración para representar el estado en el que se encuentra una
 * intervención desde el punto de vista de la facturación.
 *
 */
public enum EstadoFacturacionIntervencion {

	/** La intervención está minutada pero no facturada */
	MINUTADA,

	/** La intervención no está minutada */
	NO_MINUTADA,

	/** La intervención está facturada */
	FACTURADA,
	
	/** La intervención está cobrada */
	COBRADA;
}
