/*
 * Turns two decimal strings into valorCompra and valorVenta, which are fixed at construction
 * because the class has no setters.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.sd;

import java.math.BigDecimal;

public class ValoresVO {

	private BigDecimal valorCompra;
	private BigDecimal valorVenta;
	
	/**
	 * new BigDecimal throws NumberFormatException on malformed text and keeps scale, so "12.50"
	 * stays 12.50.
	 */
	public ValoresVO(String compra, String venta) {
		this.valorCompra = new BigDecimal(compra);
		this.valorVenta = new BigDecimal(venta);
	}
	
	public BigDecimal getValorCompra() {
		return valorCompra;
	}

	public BigDecimal getValorVenta() {
		return valorVenta;
	}	
}
