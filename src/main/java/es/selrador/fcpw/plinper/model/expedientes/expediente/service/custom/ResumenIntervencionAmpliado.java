/*
 * Gathers the figures shown for one intervention: a visit summary built from its valid visits, the
 * minuta's base, taxes, IRPF, total and date, and running sums over its liquidaciones. Each
 * constructor does the same visit and minuta steps and ends by calling calcularLiquidaciones. They
 * differ in where the minuta, liquidaciones, administrativos and the ConceptosImporte and
 * DesgloseImpactoAutos breakdowns come from. Amounts start at zero, so a missing minuta or a null
 * amount leaves zero rather than null.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.ComplementosEstadistica;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.ConceptosImporte;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ResumenVisitas;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class ResumenIntervencionAmpliado
{
	/**
	 * No constructor fills this; only setNumeroFactura assigns it, so it stays null until a caller
	 * sets it.
	 */
	private String numeroFactura;
	/**
	 * The minuta amounts start at zero and are replaced only by non-null minuta values, so their
	 * getters give zero when there is no minuta.
	 */
	private BigDecimal baseImponible = BigDecimal.ZERO;
	private BigDecimal impuestos = BigDecimal.ZERO;
	private BigDecimal irpf = BigDecimal.ZERO;
	private BigDecimal total = BigDecimal.ZERO;
	/**
	 * Running sums over every liquidacion passed in, built up from zero by calcularLiquidaciones.
	 */
	private BigDecimal baseImponibleLiquidacion = BigDecimal.ZERO;
	private BigDecimal impuestosLiquidacion = BigDecimal.ZERO;
	private BigDecimal irpfLiquidacion = BigDecimal.ZERO;
	private BigDecimal totalLiquidacion = BigDecimal.ZERO;
	/**
	 * Counts every liquidacion in the list, including ones whose amounts are all null.
	 */
	private Integer numeroLiquidaciones = 0;
	private ResumenIntervencion resumenIntervencion;
	private List<IntervencionAdministrativo> administrativosResponsables;
	private ResumenVisitas resumenVisitas;
	private Calendar fechaMinuta;
	private ConceptosImporte importesMinuta;
	private Minuta minuta;
	private ConceptosImporte importes;
	private DesgloseImpactoAutos da;


	/**
	 * Basic form: copies the minuta amounts and date but leaves minuta, importes, importesMinuta
	 * and da null.
	 */
	public ResumenIntervencionAmpliado(ResumenIntervencion resumenIntervencion, Minuta minuta, List<Liquidacion> liquidaciones, List<IntervencionAdministrativo> administrativosResponsables)
	{
		this.resumenIntervencion = resumenIntervencion;
		this.administrativosResponsables = administrativosResponsables;

		List<Visita> visitasValidas = ResumenVisitas.getVisitasValidas(resumenIntervencion, true); // filtrar eliminadas, directas de gabinete etc...
		// resumenIntervencion and its getGabineteAccede() are dereferenced here, so both must be
		// non-null in every constructor.
		resumenVisitas = ResumenVisitas.generarResumen(resumenIntervencion.getGabineteAccede().getId(), visitasValidas, false);

		if (minuta != null)
		{
			// Each amount is copied only when non-null; e.g. a minuta with base 100 and a null
			// IRPF gives baseImponible 100 and irpf 0.
			if (minuta.getTotalBaseImponible() != null)
				baseImponible = minuta.getTotalBaseImponible();

			if (minuta.getTotalImpuestos() != null)
				impuestos = minuta.getTotalImpuestos();

			if (minuta.getTotalIrpf() != null)
				irpf = minuta.getTotalIrpf();

			if (minuta.getImporteTotal() != null)
				total = minuta.getImporteTotal();

			if (minuta.getFecha() != null)
			{
				// fechaMinuta stays null when there is no minuta or it has no fecha.
				this.fechaMinuta = minuta.getFecha();				
			}
		}

		// liquidaciones must be non-null, or the loop throws NullPointerException; an empty list
		// leaves the sums at zero and the count at 0.
		calcularLiquidaciones(liquidaciones);
	}

	/**
	 * Full form: beyond the basic fields, keeps the minuta and its importesMinuta breakdown only
	 * when minuta is non-null, while importes and da are stored even without a minuta.
	 */
	public ResumenIntervencionAmpliado(ResumenIntervencion resumenIntervencion, Minuta minuta, List<Liquidacion> liquidaciones, List<IntervencionAdministrativo> administrativosResponsables, ConceptosImporte importes,
			DesgloseImpactoAutos da, ConceptosImporte importesMinuta)
	{
		this.resumenIntervencion = resumenIntervencion;
		this.administrativosResponsables = administrativosResponsables;


		List<Visita> visitasValidas = ResumenVisitas.getVisitasValidas(resumenIntervencion, true); // filtrar eliminadas, directas de gabinete etc...
		resumenVisitas = ResumenVisitas.generarResumen(resumenIntervencion.getGabineteAccede().getId(), visitasValidas, false);

		if (minuta != null)
		{
			if (minuta.getTotalBaseImponible() != null)
				baseImponible = minuta.getTotalBaseImponible();

			if (minuta.getTotalImpuestos() != null)
				impuestos = minuta.getTotalImpuestos();

			if (minuta.getTotalIrpf() != null)
				irpf = minuta.getTotalIrpf();

			if (minuta.getImporteTotal() != null)
				total = minuta.getImporteTotal();

			if (minuta.getFecha() != null)
			{
				this.fechaMinuta = minuta.getFecha();				
			}	
			// This assignment sits inside the null check, so an importesMinuta passed with a null
			// minuta is dropped.
			this.importesMinuta = importesMinuta;
			this.minuta = minuta;
		}

		this.importes = importes;
		this.da = da;

		calcularLiquidaciones(liquidaciones);

	}

	/**
	 * Takes the administrativos, minuta, breakdowns and liquidaciones from estadistica, which must
	 * be non-null; otherwise follows the full form.
	 */
	public ResumenIntervencionAmpliado(ResumenIntervencion resumenIntervencion, ComplementosEstadistica estadistica)
	{
		this.resumenIntervencion = resumenIntervencion;
		administrativosResponsables = estadistica.getAdministrativos();

		List<Visita> visitasValidas = ResumenVisitas.getVisitasValidas(resumenIntervencion, true); // filtrar eliminadas, directas de gabinete etc...
		resumenVisitas = ResumenVisitas.generarResumen(resumenIntervencion.getGabineteAccede().getId(), visitasValidas, false);

		Minuta minuta = estadistica.getMinuta();
		if (minuta != null)
		{
			if (minuta.getTotalBaseImponible() != null)
				baseImponible = minuta.getTotalBaseImponible();

			if (minuta.getTotalImpuestos() != null)
				impuestos = minuta.getTotalImpuestos();

			if (minuta.getTotalIrpf() != null)
				irpf = minuta.getTotalIrpf();

			if (minuta.getImporteTotal() != null)
				total = minuta.getImporteTotal();

			if (minuta.getFecha() != null)
			{
				this.fechaMinuta = minuta.getFecha();				
			}	
			this.importesMinuta = estadistica.getImporteMinuta();
			this.minuta = estadistica.getMinuta();
		}

		this.importes = estadistica.getImporteLiquidacion();
		this.da = estadistica.getImportesAutos();

		calcularLiquidaciones(estadistica.getLiquidaciones());
	}

	/**
	 * Adds each non-null amount of every liquidacion to the matching sum; e.g. two liquidaciones
	 * with bases 100 and null give baseImponibleLiquidacion 100 and numeroLiquidaciones 2. It adds
	 * to the existing sums, so it relies on running once, from a constructor.
	 */
	private void calcularLiquidaciones(List<Liquidacion> liquidaciones)
	{
		for (Liquidacion liquidacion : liquidaciones)
		{
			if (liquidacion.getTotalBaseImponible() != null)
				baseImponibleLiquidacion = baseImponibleLiquidacion.add(liquidacion.getTotalBaseImponible());

			if (liquidacion.getTotalImpuestos() != null)
				impuestosLiquidacion = impuestosLiquidacion.add(liquidacion.getTotalImpuestos());

			if (liquidacion.getTotalIrpf() != null)
				irpfLiquidacion = irpfLiquidacion.add(liquidacion.getTotalIrpf());

			if (liquidacion.getImporteTotal() != null)
				totalLiquidacion = totalLiquidacion.add(liquidacion.getImporteTotal());
		}

		// size() counts every element, not only those that had amounts.
		numeroLiquidaciones = liquidaciones.size();
	}

	public ResumenIntervencion getResumenIntervencion()
	{
		return resumenIntervencion;
	}

	/**
	 * Reads from the visit summary built in the constructor.
	 */
	@Deprecated
	public BigDecimal getKms()
	{
		return resumenVisitas.getKilometros();
	}

	@Deprecated
	public Integer getFotos()
	{
		// Narrows the summary's photo count to an int with intValue().
		return resumenVisitas.getFotografias().intValue();
	}

	public BigDecimal getBaseImponible()
	{
		return baseImponible;
	}

	public BigDecimal getImpuestos()
	{
		return impuestos;
	}

	public BigDecimal getIrpf()
	{
		return irpf;
	}

	public BigDecimal getTotal()
	{
		return total;
	}

	public ResumenVisitas getResumenVisitas()
	{
		return resumenVisitas;
	}

	public BigDecimal getBaseImponibleLiquidacion()
	{
		return baseImponibleLiquidacion;
	}

	/**
	 * Overwrites the computed sum, and can set it to null.
	 */
	public void setBaseImponibleLiquidacion(BigDecimal baseImponibleLiquidacion)
	{
		this.baseImponibleLiquidacion = baseImponibleLiquidacion;
	}

	public BigDecimal getImpuestosLiquidacion()
	{
		return impuestosLiquidacion;
	}

	public BigDecimal getIrpfLiquidacion()
	{
		return irpfLiquidacion;
	}

	public BigDecimal getTotalLiquidacion()
	{
		return totalLiquidacion;
	}

	public Integer getNumeroLiquidaciones()
	{
		return numeroLiquidaciones;
	}

	public List<IntervencionAdministrativo> getAdministrativosResponsables()
	{
		return administrativosResponsables;
	}

	public void setAdministrativosResponsables(List<IntervencionAdministrativo> administrativosResponsables)
	{
		this.administrativosResponsables = administrativosResponsables;
	}

	public Calendar getFechaMinuta()
	{
		return fechaMinuta;
	}

	public void setFechaMinuta(Calendar fechaMinuta)
	{
		this.fechaMinuta = fechaMinuta;
	}

	public ConceptosImporte getImportes()
	{
		return importes;
	}

	public void setImportes(ConceptosImporte importes)
	{
		this.importes = importes;
	}

	public ConceptosImporte getImportesMinuta()
	{
		return importesMinuta;
	}

	public void setImportesMinuta(ConceptosImporte importesMinuta)
	{
		this.importesMinuta = importesMinuta;
	}

	public DesgloseImpactoAutos getDa()
	{
		return da;
	}

	public void setDa(DesgloseImpactoAutos da)
	{
		this.da = da;
	}

	public Minuta getMinuta() {
		return minuta;
	}

	public void setMinuta(Minuta minuta) {
		this.minuta = minuta;
	}

	public String getNumeroFactura() {
		return numeroFactura;
	}

	public void setNumeroFactura(String numeroFactura) {
		this.numeroFactura = numeroFactura;
	}
}
