/*
 * Categories an intervention directory can be tagged with, stored by constant name.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

public enum DirectorioEIAP {

	POLICIAL,
	JUDICIAL,
	CONTABLE,
	PERICIAL,
	MEDICO,
	SEGURO,
	GRAFICO,
	COMUNICACION,
	PRESUPUESTO,
	MULTIMEDIA,
	RIESGO,
	OTROS

}
