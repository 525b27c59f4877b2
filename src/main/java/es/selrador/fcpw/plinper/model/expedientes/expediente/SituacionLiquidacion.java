/*
 * Unmapped holder that groups an intervention with its gabinete, liquidacion, minuta and factura,
 * any of which may be null. From the minuta and the factura's state it derives a single billing
 * status for the intervention; the other three references are only stored and returned.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.EstadoFacturacionIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.EstadoFactura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;

public class SituacionLiquidacion {
	
	private Intervencion intervencion;
	private Gabinete gabinete;
	private Liquidacion liquidacion;
	private Minuta minuta;
	private Factura factura;

	public SituacionLiquidacion(Intervencion intervencion, Gabinete gabinete,
			Liquidacion liquidacion, Minuta minuta, Factura factura) {
		this.intervencion = intervencion;
		this.gabinete = gabinete;
		this.liquidacion = liquidacion;
		this.minuta = minuta;
		this.factura = factura;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public Liquidacion getLiquidacion() {
		return liquidacion;
	}

	public void setLiquidacion(Liquidacion liquidacion) {
		this.liquidacion = liquidacion;
	}

	public Minuta getMinuta() {
		return minuta;
	}

	public void setMinuta(Minuta minuta) {
		this.minuta = minuta;
	}

	public Factura getFactura() {
		return factura;
	}

	public void setFactura(Factura factura) {
		this.factura = factura;
	}
	
	/**
	 * Starts at NO_MINUTADA and raises the status in order: a present minuta gives MINUTADA; a
	 * factura whose state is not NO_EMITIDA gives FACTURADA, or COBRADA if its state is COBRADA.
	 * The factura step runs even without a minuta. For example, a null minuta with a COBRADA
	 * factura gives COBRADA, and a minuta with a NO_EMITIDA factura stays MINUTADA.
	 */
	public EstadoFacturacionIntervencion getEstadoFacturacion() {
		EstadoFacturacionIntervencion estadoFacturacionIntervencion = EstadoFacturacionIntervencion.NO_MINUTADA;
		if (minuta != null) {
			estadoFacturacionIntervencion = EstadoFacturacionIntervencion.MINUTADA;
		}
		// A factura whose getEstado() is null differs from NO_EMITIDA, so it yields FACTURADA.
		if (factura != null && factura.getEstado() != EstadoFactura.NO_EMITIDA) {
			estadoFacturacionIntervencion = EstadoFacturacionIntervencion.FACTURADA; 
			if (factura.getEstado() == EstadoFactura.COBRADA) {
				estadoFacturacionIntervencion = EstadoFacturacionIntervencion.COBRADA; 
			}
		}
		return estadoFacturacionIntervencion;
	}
	
}
