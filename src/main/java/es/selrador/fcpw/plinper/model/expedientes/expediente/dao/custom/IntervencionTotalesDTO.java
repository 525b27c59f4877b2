/*
 * Carries one intervention row for a totals listing: its id, its state and type as text, a single
 * name field for either the company or the client, the main perito, the risk province and two
 * monetary totals. All fields start as null and are filled only through the setters.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.dao.custom;

import java.math.BigDecimal;

public class IntervencionTotalesDTO {

	private Long id;
	private String estado;
	private String tipoIntervencion;
	/**
	 * A single field holds whichever of the company or client name applies; the object itself does
	 * not say which one it is.
	 */
	private String nomeCompaniaOuCliente;
	private String peritoPrincipal;
	private String provinciaRiesgo;
	/**
	 * Both totals are BigDecimal, so amounts keep their exact scale; they remain null until the
	 * setters are called.
	 */
	private BigDecimal totalMinutas;
	private BigDecimal totalLiquidaciones;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getTipoIntervencion() {
		return tipoIntervencion;
	}
	public void setTipoIntervencion(String tipoIntervencion) {
		this.tipoIntervencion = tipoIntervencion;
	}
	public String getNomeCompaniaOuCliente() {
		return nomeCompaniaOuCliente;
	}
	public void setNomeCompaniaOuCliente(String nomeCompaniaOuCliente) {
		this.nomeCompaniaOuCliente = nomeCompaniaOuCliente;
	}
	public String getPeritoPrincipal() {
		return peritoPrincipal;
	}
	public void setPeritoPrincipal(String peritoPrincipal) {
		this.peritoPrincipal = peritoPrincipal;
	}
	public String getProvinciaRiesgo() {
		return provinciaRiesgo;
	}
	public void setProvinciaRiesgo(String provinciaRiesgo) {
		this.provinciaRiesgo = provinciaRiesgo;
	}
	public BigDecimal getTotalMinutas() {
		return totalMinutas;
	}
	public void setTotalMinutas(BigDecimal totalMinutas) {
		this.totalMinutas = totalMinutas;
	}
	public BigDecimal getTotalLiquidaciones() {
		return totalLiquidaciones;
	}
	public void setTotalLiquidaciones(BigDecimal totalLiquidaciones) {
		this.totalLiquidaciones = totalLiquidaciones;
	}
}
