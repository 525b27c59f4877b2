/*
 * Groups a gabineteId and an expedienteId with a list of ValoracionAutos and a list of DanoAutos
 * so they travel together. No field is initialised, so both lists stay null until their setters
 * run.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.custom;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;

import java.util.List;

public class ValoracionesRecibidas {

	private Long gabineteId;
	private Long expedienteId;
	private List<ValoracionAutos> valoracionesDanos;
	private List<DanoAutos> danos; 
		
	public Long getGabineteId() {
		return gabineteId;
	}
	
	public void setGabineteId(Long gabineteId) {
		this.gabineteId = gabineteId;
	}
	
	public Long getExpedienteId() {
		return expedienteId;
	}
	
	public void setExpedienteId(Long expedienteId) {
		this.expedienteId = expedienteId;
	}
	
	public List<ValoracionAutos> getValoracionesDanos() {
		return valoracionesDanos;
	}
	
	/**
	 * The parameter name differs from the field, but it is stored by reference into
	 * valoracionesDanos without a copy.
	 */
	public void setValoracionesDanos(List<ValoracionAutos> listaValoracionesDano) {
		this.valoracionesDanos = listaValoracionesDano;
	}
	
	public List<DanoAutos> getDanos() {
		return danos;
	}
	
	public void setDanos(List<DanoAutos> danos) {
		this.danos = danos;
	}
}
