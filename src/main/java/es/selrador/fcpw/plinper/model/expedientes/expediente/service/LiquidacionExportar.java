/*
 * Wraps a Liquidacion, fixed at construction, together with a code string that starts null and can
 * be set or replaced later through its setter.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;

public class LiquidacionExportar {

	private final Liquidacion liquidacion;

	private String codigo;

	public LiquidacionExportar(Liquidacion liquidacion) {
		this.liquidacion = liquidacion;
	}

	public Liquidacion getLiquidacion() {
		return liquidacion;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

}
