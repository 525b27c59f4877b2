/*
 * Carries the totals of a Minuta outside the entity: the overall amount, four tax blocks, an IRPF
 * block, and the sums of bases and taxes. Each tax block has a base, a percentage, an Iva type and
 * a tax amount. Nothing here computes a value: the Minuta constructor copies each figure from the
 * matching getter, so the numbers are only as consistent as the Minuta was at that moment. The
 * class has no persistence annotations, and the no-argument constructor leaves every field null
 * until the setters fill it.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;

public class MinutaResumen {

	/**
	 * Copied as-is from getImporteTotal, and nothing here checks it against totalBases,
	 * totalImpuestos or totalIrpf.
	 */
	private BigDecimal importeTotal;
	
	/**
	 * First of four tax blocks with the same layout. Block n is filled only from the Minuta
	 * getters ending in n, so a block the Minuta does not use holds whatever those getters return,
	 * possibly null.
	 */
	private BigDecimal baseImponible1;
	private BigDecimal porcentajeImpuesto1;
	private Iva tipoImpuesto1;
	private BigDecimal totalImpuesto1;
	
	private BigDecimal baseImponible2;
	private BigDecimal porcentajeImpuesto2;
	private Iva tipoImpuesto2;
	private BigDecimal totalImpuesto2;

	private BigDecimal baseImponible3;
	private BigDecimal porcentajeImpuesto3;
	private Iva tipoImpuesto3;
	private BigDecimal totalImpuesto3;

	private BigDecimal baseImponible4;
	private BigDecimal porcentajeImpuesto4;
	private Iva tipoImpuesto4;
	private BigDecimal totalImpuesto4;
	
	/**
	 * Unlike the four tax blocks, the IRPF block carries no Iva type.
	 */
	private BigDecimal baseImponibleIrpf;
	private BigDecimal porcentajeIrpf;
	private BigDecimal totalIrpf;

	/**
	 * Copied from the Minuta rather than recalculated from the blocks, so editing a block through
	 * its setter leaves this sum unchanged.
	 */
	private BigDecimal totalBases;

	private BigDecimal totalImpuestos;

	public MinutaResumen() {
		
	}
	
	/**
	 * Takes the copy once. BigDecimal values are immutable, so a later setter call on the Minuta
	 * does not reach this object, while each Iva field shares the instance the Minuta returned.
	 * Passing null throws NullPointerException at the first getter call.
	 */
	public MinutaResumen(Minuta minuta){
		this.importeTotal = minuta.getImporteTotal();
		
		this.baseImponible1 = minuta.getBaseImponible1();
		this.porcentajeImpuesto1 = minuta.getPorcentajeImpuesto1();
		this.tipoImpuesto1 = minuta.getTipoImpuesto1();
		this.totalImpuesto1 = minuta.getTotalImpuesto1();
		
		this.baseImponible2 = minuta.getBaseImponible2();
		this.porcentajeImpuesto2 = minuta.getPorcentajeImpuesto2();
		this.tipoImpuesto2 = minuta.getTipoImpuesto2();
		this.totalImpuesto2 = minuta.getTotalImpuesto2();
		
		this.baseImponible3 = minuta.getBaseImponible3();
		this.porcentajeImpuesto3 = minuta.getPorcentajeImpuesto3();
		this.tipoImpuesto3 = minuta.getTipoImpuesto3();
		this.totalImpuesto3 = minuta.getTotalImpuesto3();
		
		this.baseImponible4 = minuta.getBaseImponible4();
		this.porcentajeImpuesto4 = minuta.getPorcentajeImpuesto4();
		this.tipoImpuesto4 = minuta.getTipoImpuesto4();
		this.totalImpuesto4 = minuta.getTotalImpuesto4();
		
		this.baseImponibleIrpf = minuta.getBaseImponibleIrpf();
		this.porcentajeIrpf = minuta.getPorcentajeIrpf();
		this.totalIrpf = minuta.getTotalIrpf();
		
		this.totalBases = minuta.getTotalBases();

		this.totalImpuestos = minuta.getTotalImpuestos(); 
	}
	

	public BigDecimal getBaseImponible1() {
		return baseImponible1;
	}

	/**
	 * Each setter replaces one figure without touching the related ones. For example, setting
	 * baseImponible1 leaves totalImpuesto1 and totalBases as they were.
	 */
	public void setBaseImponible1(BigDecimal baseImponible1) {
		this.baseImponible1 = baseImponible1;
	}
	
	public BigDecimal getPorcentajeImpuesto1() {
		return porcentajeImpuesto1;
	}

	public void setPorcentajeImpuesto1(BigDecimal porcentajeImpuesto1) {
		this.porcentajeImpuesto1 = porcentajeImpuesto1;
	}

	public Iva getTipoImpuesto1() {
		return tipoImpuesto1;
	}

	public void setTipoImpuesto1(Iva tipoImpuesto1) {
		this.tipoImpuesto1 = tipoImpuesto1;
	}

	public BigDecimal getTotalImpuesto1() {
		return totalImpuesto1;
	}

	public void setTotalImpuesto1(BigDecimal totalImpuesto1) {
		this.totalImpuesto1 = totalImpuesto1;
	}
	
	
	public BigDecimal getBaseImponible2() {
		return baseImponible2;
	}

	public void setBaseImponible2(BigDecimal baseImponible2) {
		this.baseImponible2 = baseImponible2;
	}
	
	public BigDecimal getPorcentajeImpuesto2() {
		return porcentajeImpuesto2;
	}

	public void setPorcentajeImpuesto2(BigDecimal porcentajeImpuesto2) {
		this.porcentajeImpuesto2 = porcentajeImpuesto2;
	}

	public Iva getTipoImpuesto2() {
		return tipoImpuesto2;
	}

	public void setTipoImpuesto2(Iva tipoImpuesto2) {
		this.tipoImpuesto2 = tipoImpuesto2;
	}

	public BigDecimal getTotalImpuesto2() {
		return totalImpuesto2;
	}

	public void setTotalImpuesto2(BigDecimal totalImpuesto2) {
		this.totalImpuesto2 = totalImpuesto2;
	}

	public BigDecimal getBaseImponible3() {
		return baseImponible3;
	}

	public void setBaseImponible3(BigDecimal baseImponible3) {
		this.baseImponible3 = baseImponible3;
	}
	
	public BigDecimal getPorcentajeImpuesto3() {
		return porcentajeImpuesto3;
	}

	public void setPorcentajeImpuesto3(BigDecimal porcentajeImpuesto3) {
		this.porcentajeImpuesto3 = porcentajeImpuesto3;
	}

	public Iva getTipoImpuesto3() {
		return tipoImpuesto3;
	}

	public void setTipoImpuesto3(Iva tipoImpuesto3) {
		this.tipoImpuesto3 = tipoImpuesto3;
	}

	public BigDecimal getTotalImpuesto3() {
		return totalImpuesto3;
	}

	public void setTotalImpuesto3(BigDecimal totalImpuesto3) {
		this.totalImpuesto3 = totalImpuesto3;
	}

	public BigDecimal getBaseImponible4() {
		return baseImponible4;
	}

	public void setBaseImponible4(BigDecimal baseImponible4) {
		this.baseImponible4 = baseImponible4;
	}
	
	public BigDecimal getPorcentajeImpuesto4() {
		return porcentajeImpuesto4;
	}

	public void setPorcentajeImpuesto4(BigDecimal porcentajeImpuesto4) {
		this.porcentajeImpuesto4 = porcentajeImpuesto4;
	}

	public Iva getTipoImpuesto4() {
		return tipoImpuesto4;
	}

	public void setTipoImpuesto4(Iva tipoImpuesto4) {
		this.tipoImpuesto4 = tipoImpuesto4;
	}

	public BigDecimal getTotalImpuesto4() {
		return totalImpuesto4;
	}

	public void setTotalImpuesto4(BigDecimal totalImpuesto4) {
		this.totalImpuesto4 = totalImpuesto4;
	}

	public BigDecimal getBaseImponibleIrpf() {
		return baseImponibleIrpf;
	}

	public void setBaseImponibleIrpf(BigDecimal baseImponibleIrpf) {
		this.baseImponibleIrpf = baseImponibleIrpf;
	}
	
	public BigDecimal getPorcentajeIrpf() {
		return porcentajeIrpf;
	}

	public void setPorcentajeIrpf(BigDecimal porcentajeIrpf) {
		this.porcentajeIrpf = porcentajeIrpf;
	}

	public BigDecimal getTotalIrpf() {
		return totalIrpf;
	}

	public void setTotalIrpf(BigDecimal totalIrpf) {
		this.totalIrpf = totalIrpf;
	}

	public BigDecimal getImporteTotal() {
		return importeTotal;
	}

	public void setImporteTotal(BigDecimal importeTotal) {
		this.importeTotal = importeTotal;
	}

	/**
	 * totalImpuestos and totalBases are stored values, not derived ones. A caller that changes
	 * block totals must set these as well to keep the summary consistent.
	 */
	public BigDecimal getTotalImpuestos() {
		return totalImpuestos;
	}

	public void setTotalImpuestos(BigDecimal totalImpuestos) {
		this.totalImpuestos = totalImpuestos;
	}

	public BigDecimal getTotalBases() {
		return totalBases;
	}

	public void setTotalBases(BigDecimal totalBases) {
		this.totalBases = totalBases;
	}

	
	
}
