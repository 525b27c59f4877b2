/*
 * Holds subtotals taken from the parts table returned by the DAT service: totalPiezas and
 * totalDtoPiezas, three totals named totalMOChapa, totalMOPintura and totalMOMecanica, and a
 * matching Dto total for each of those three. It also holds one DanoAutos reference. The class
 * only stores and returns values and does no arithmetic itself.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.sd;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;

import java.math.BigDecimal;

/**
 * Clase para guardar los subtotales de la tabla de piezas obtenida por el WS DAT.
 */
public class Subtotales {

	/**
	 * Every total starts at BigDecimal.ZERO, so an object built with the no-argument constructor
	 * returns zero, not null, from each total getter; only danoAutos starts null.
	 */
	private BigDecimal totalPiezas = BigDecimal.ZERO;
	private BigDecimal totalDtoPiezas = BigDecimal.ZERO;
	private BigDecimal totalMOChapa = BigDecimal.ZERO;
	private BigDecimal totalMOPintura = BigDecimal.ZERO;
	private BigDecimal totalMOMecanica = BigDecimal.ZERO;
	private BigDecimal totalDtoMOChapa = BigDecimal.ZERO;
	private BigDecimal totalDtoMOPintura = BigDecimal.ZERO;
	private BigDecimal totalDtoMOMecanica = BigDecimal.ZERO;
	private DanoAutos danoAutos;

	public Subtotales() {}
	
	/**
	 * Stores each argument exactly as given, with no null check. A null total here replaces the
	 * zero default, and its getter then returns null.
	 */
	public Subtotales(BigDecimal totalPiezas, BigDecimal totalDtoPiezas, BigDecimal totalMOChapa,
			BigDecimal totalMOPintura, BigDecimal totalMOMecanica, BigDecimal totalDtoMOChapa,
			BigDecimal totalDtoMOPintura, BigDecimal totalDtoMOMecanica, DanoAutos danoAutos) {

		this.totalPiezas = totalPiezas;
		this.totalDtoPiezas = totalDtoPiezas;
		this.totalMOChapa = totalMOChapa;
		this.totalMOPintura = totalMOPintura;
		this.totalMOMecanica = totalMOMecanica;
		this.totalDtoMOChapa = totalDtoMOChapa;
		this.totalDtoMOPintura = totalDtoMOPintura;
		this.totalDtoMOMecanica = totalDtoMOMecanica;
		this.danoAutos = danoAutos;
	}

	public BigDecimal getTotalPiezas() {
		return totalPiezas;
	}

	/**
	 * Setters also store the reference unchanged. BigDecimal is immutable, so keeping the caller's
	 * instance lets nothing alter the stored total afterwards.
	 */
	public void setTotalPiezas(BigDecimal totalPiezas) {
		this.totalPiezas = totalPiezas;
	}

	public BigDecimal getTotalDtoPiezas() {
		return totalDtoPiezas;
	}

	public void setTotalDtoPiezas(BigDecimal totalDtoPiezas) {
		this.totalDtoPiezas = totalDtoPiezas;
	}

	public BigDecimal getTotalMOChapa() {
		return totalMOChapa;
	}

	public void setTotalMOChapa(BigDecimal totalMOChapa) {
		this.totalMOChapa = totalMOChapa;
	}

	public BigDecimal getTotalMOPintura() {
		return totalMOPintura;
	}

	public void setTotalMOPintura(BigDecimal totalMOPintura) {
		this.totalMOPintura = totalMOPintura;
	}

	public BigDecimal getTotalMOMecanica() {
		return totalMOMecanica;
	}

	public void setTotalMOMecanica(BigDecimal totalMOMecanica) {
		this.totalMOMecanica = totalMOMecanica;
	}

	public BigDecimal getTotalDtoMOChapa() {
		return totalDtoMOChapa;
	}

	public void setTotalDtoMOChapa(BigDecimal totalDtoMOChapa) {
		this.totalDtoMOChapa = totalDtoMOChapa;
	}

	public BigDecimal getTotalDtoMOPintura() {
		return totalDtoMOPintura;
	}

	public void setTotalDtoMOPintura(BigDecimal totalDtoMOPintura) {
		this.totalDtoMOPintura = totalDtoMOPintura;
	}

	public BigDecimal getTotalDtoMOMecanica() {
		return totalDtoMOMecanica;
	}

	public void setTotalDtoMOMecanica(BigDecimal totalDtoMOMecanica) {
		this.totalDtoMOMecanica = totalDtoMOMecanica;
	}

	public DanoAutos getDanoAutos() {
		return danoAutos;
	}

	public void setDanoAutos(DanoAutos danoAutos) {
		this.danoAutos = danoAutos;
	}
}
