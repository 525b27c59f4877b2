/*
 * Recomputes the money figures of a car damage valuation in three layers: each damage's total,
 * then each impact's breakdown and tax, then the valuation totals with the excess.
 * actualizarCalculoCompleto runs these layers in that order. The order matters because
 * actualizarTotal reads the tax-inclusive totals that actualizarDesglose writes into each impact's
 * ImpuestoDetalle. The labour for a damage is the workshop rate for its tariff times its time, and
 * discounts, tax and percentage excesses all go through CalculoHelper.porcentaje. Every method is
 * static and writes its results back into the model objects passed in.
 */
package es.selrador.gabi.layout.expedientes.autos;

import static es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper.defaultZero;
import static es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper.porcentaje;
import static java.math.BigDecimal.ZERO;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoTarifaAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoImporte;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;

public class CalculoAutosHelper_TOMERGE {


	/**
	 * Every damage is updated before its impact's breakdown, and every breakdown before the
	 * totals; calling actualizarTotal alone reuses whatever breakdowns are already stored.
	 */
	public static void actualizarCalculoCompleto(ValoracionAutos valoracion) {
		for (DanoImpactoAutos impacto : valoracion.getImpactos()) {
			for (DanoAutos dano : impacto.getDanos()) {
				actualizarDano(dano, valoracion);
			}
			actualizarDesglose(impacto, valoracion);
		}
		actualizarTotal(valoracion);

	}

	/**
	 * Damage total = labour (rate × time) + part amount; for example, a CHAPA rate of 40 and a
	 * time of 2.5 give 100.0, and an importe of 60 makes the total 160.0.
	 */
	public static void actualizarDano(DanoAutos dano, ValoracionAutos valoracion) {
		dano.setTotal(getImporteMODano(dano, valoracion).add(defaultZero(dano.getImporte())));
	}

	public static void actualizarDesglose(DanoImpactoAutos impacto, ValoracionAutos valoracion) {
		BigDecimal importeMaterial = BigDecimal.ZERO;
		BigDecimal descuentoMaterial = BigDecimal.ZERO;
		BigDecimal importeSubtotalMaterial = BigDecimal.ZERO;
		
		BigDecimal importeMO = BigDecimal.ZERO;
		BigDecimal descuentoMO = BigDecimal.ZERO;
		BigDecimal importeSubtotalMO = BigDecimal.ZERO;
		
		BigDecimal importePintura = BigDecimal.ZERO;
		BigDecimal descuentoPintura = BigDecimal.ZERO;
		BigDecimal importeSubtotalPintura = BigDecimal.ZERO;
		
		BigDecimal importeMOPintura = BigDecimal.ZERO;
		BigDecimal descuentoMOPintura = BigDecimal.ZERO;
		BigDecimal importeSubtotalMOPintura = BigDecimal.ZERO;
		
		BigDecimal importeOtros = BigDecimal.ZERO;
		BigDecimal importeOtrosDescuento = BigDecimal.ZERO;
		BigDecimal importeSubtotalOtros = BigDecimal.ZERO;
		
		BigDecimal importeSubtotal = BigDecimal.ZERO;
		
		BigDecimal importeDtoSubtotal = BigDecimal.ZERO;
	
		BigDecimal baseImponible = BigDecimal.ZERO;
		BigDecimal cuotaImpuesto = BigDecimal.ZERO;
		BigDecimal total = BigDecimal.ZERO;
		
		
		// Each damage adds its amount and its labour either to the PINTURA pair or to the
		// material/MO pair; a null tariff, or any tariff other than PINTURA, counts as material.
		for (DanoAutos dano : impacto.getDanos()) {
			
			TipoTarifaAutos tarifa = dano.getTarifa();
			BigDecimal importeDano = defaultZero(dano.getImporte());

			if (TipoTarifaAutos.PINTURA == tarifa) {
				importePintura = importePintura.add(importeDano);
			} else {
				importeMaterial = importeMaterial.add(importeDano);
			}

			BigDecimal importeMODano = getImporteMODano(dano, valoracion);
			
			if (TipoTarifaAutos.PINTURA == tarifa) {
				importeMOPintura = importeMOPintura.add(importeMODano);
			} else {
				importeMO = importeMO.add(importeMODano);
			}

		}


		// Each of the four groups gets its own discount rate from the valuation; for example, a
		// material amount of 200 whose discount porcentaje computes as 20 leaves a subtotal of
		// 180.
		descuentoMaterial = porcentaje(importeMaterial, getDtoMaterial(valoracion));
		importeSubtotalMaterial = importeMaterial.subtract(descuentoMaterial);

		descuentoMO = porcentaje(importeMO, getDtoMO(valoracion));
		importeSubtotalMO = importeMO.subtract(descuentoMO);

		
		descuentoPintura = porcentaje(importePintura, getDtoPintura(valoracion));
		importeSubtotalPintura = importePintura.subtract(descuentoPintura);

		
		descuentoMOPintura = porcentaje(importeMOPintura, getDtoMOPintura(valoracion));
		importeSubtotalMOPintura = importeMOPintura.subtract(descuentoMOPintura);
		
		
		
		DesgloseImpactoAutos desgloseImpactoAutos = impacto.getDesgloseImpactoAutos(); 
		desgloseImpactoAutos.setImporteMaterial(importeMaterial);
		desgloseImpactoAutos.setDescuentoMaterial(descuentoMaterial);
		desgloseImpactoAutos.setImporteSubtotalMaterial(importeSubtotalMaterial);
		
		desgloseImpactoAutos.setImporteMO(importeMO);
		desgloseImpactoAutos.setDescuentoMO(descuentoMO);
		desgloseImpactoAutos.setImporteSubtotalMO(importeSubtotalMO);

		desgloseImpactoAutos.setImportePintura(importePintura);
		desgloseImpactoAutos.setDescuentoPintura(descuentoPintura);
		desgloseImpactoAutos.setImporteSubtotalPintura(importeSubtotalPintura);
		
		desgloseImpactoAutos.setImporteMOPintura(importeMOPintura);
		desgloseImpactoAutos.setDescuentoMOPintura(descuentoMOPintura);
		desgloseImpactoAutos.setImporteSubtotalMOPintura(importeSubtotalMOPintura);

		
		
		
		// The otros subtotal is not computed here; whatever value the breakdown already holds is
		// added in.
		importeSubtotal = importeSubtotalMaterial.add(importeSubtotalMO).add(importeSubtotalPintura).add(importeSubtotalMOPintura).add(defaultZero(desgloseImpactoAutos.getImporteSubtotalOtros()));
		// The overall discount applies to the sum of the already discounted groups, so the
		// discounts stack: group discounts first, then this one on what remains.
		importeDtoSubtotal = porcentaje(importeSubtotal, getDtoTotal(valoracion));
		baseImponible = importeSubtotal.subtract(importeDtoSubtotal);
		
		// With no Iva on the breakdown the tax rate is zero, so the total equals the taxable base.
		cuotaImpuesto = getCuotaImpuesto(baseImponible, desgloseImpactoAutos.getImpuestoDetalle().getImpuesto());
		total = baseImponible.add(cuotaImpuesto);
		
		desgloseImpactoAutos.setImporteSubtotal(importeSubtotal);
		desgloseImpactoAutos.setImporteDtoSubtotal(importeDtoSubtotal);
		desgloseImpactoAutos.getImpuestoDetalle().setBaseImponible(baseImponible);
		desgloseImpactoAutos.getImpuestoDetalle().setImporteImpuesto(cuotaImpuesto);
		desgloseImpactoAutos.getImpuestoDetalle().setTotal(total);
		
		// These are provisional values; actualizarTotal replaces the excess and the indemnity when
		// it runs.
		desgloseImpactoAutos.setImporteFranquicia(ZERO);
		desgloseImpactoAutos.setImporteTotalIndemnizacion(total);
		
		
		
		
	}

	/**
	 * Sums the impact breakdowns into the valuation and applies the excess either per impact or
	 * once over the whole valuation, as isAplicarFranquiciaImpacto chooses; both ways need
	 * getAplicarFranquicia to be TRUE, and a null value counts as off.
	 */
	public static void actualizarTotal(ValoracionAutos valoracion) {
		BigDecimal totalBase = ZERO;
		BigDecimal totalCuota = ZERO;
		BigDecimal totalImpuestos = ZERO;
		BigDecimal totalFranquicia = ZERO;
		BigDecimal totalValoracion = ZERO;

		for (DanoImpactoAutos impacto : valoracion.getImpactos()) {
			DesgloseImpactoAutos desgloseImpactoAutos = impacto.getDesgloseImpactoAutos();

			BigDecimal franquiciaImpacto;
			BigDecimal indemnizacionImpacto;
			
			// Per-impact excess: it is computed from the impact's tax-inclusive total, reduced by
			// the excess discount, and subtracted from that total.
			if (Boolean.TRUE.equals(valoracion.getAplicarFranquicia()) && valoracion.isAplicarFranquiciaImpacto()) {
				BigDecimal importeFranquicia = getImporteFranquicia(desgloseImpactoAutos.getImpuestoDetalle().getTotal(), valoracion);
				franquiciaImpacto = importeFranquicia.subtract(porcentaje(importeFranquicia, getDtoFranquicia(valoracion)));
				indemnizacionImpacto = defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getTotal()).subtract(franquiciaImpacto);
			} else {
				franquiciaImpacto = BigDecimal.ZERO;
				indemnizacionImpacto = defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getTotal());  
			}
			
			// An excess larger than the impact total would make the indemnity negative, so it is
			// floored at zero; for example, a total of 250 with an excess of 300 gives 0.
			if (indemnizacionImpacto.compareTo(BigDecimal.ZERO) < 0) {
				indemnizacionImpacto = BigDecimal.ZERO;
			}

			desgloseImpactoAutos.setImporteFranquicia(franquiciaImpacto);
			desgloseImpactoAutos.setImporteTotalIndemnizacion(indemnizacionImpacto);

			BigDecimal totalBaseImponible = defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getBaseImponible());
			BigDecimal totalImpuestosImpacto = defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getImporteImpuesto());
			BigDecimal indemnizacion = defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getTotal());
			
			totalBase = totalBase.add(totalBaseImponible);
			totalCuota = totalCuota.add(totalImpuestosImpacto);
			// totalImpuestos accumulates each impact's tax-inclusive total, before any excess is
			// taken off.
			totalImpuestos = totalImpuestos.add(indemnizacion);
			totalFranquicia = totalFranquicia.add(franquiciaImpacto);
			totalValoracion = totalValoracion.add(indemnizacionImpacto);
		}

		
		// Global excess, computed once from the summed totals; for example, impacts of 1000 and
		// 500 with a fixed excess of 300, whose discount porcentaje computes as 0, leave a
		// valuation total of 1200.
		if (Boolean.TRUE.equals(valoracion.getAplicarFranquicia()) && !valoracion.isAplicarFranquiciaImpacto()) {
			BigDecimal importeFranquicia = getImporteFranquicia(totalImpuestos, valoracion);
			totalFranquicia = importeFranquicia.subtract(porcentaje(importeFranquicia, getDtoFranquicia(valoracion)));
			totalValoracion = totalImpuestos.subtract(totalFranquicia);
		}
		
		// The valuation total is floored at zero in both modes.
		if(totalValoracion.compareTo(BigDecimal.ZERO) < 0){
			totalValoracion = BigDecimal.ZERO;
		}
		
		valoracion.setTotalBase(totalBase);
		valoracion.setTotalCuota(totalCuota);
		valoracion.setTotalImpuestos(totalImpuestos);
		valoracion.setTotalFranquicia(totalFranquicia);
		valoracion.setTotalValoracion(totalValoracion);

	}

	private static BigDecimal getImporteMODano(DanoAutos dano, ValoracionAutos valoracion) {
		// getTarifaMO gives zero for a null tariff, so such damages carry no labour.
		return getTarifaMO(dano.getTarifa(), valoracion).multiply(defaultZero(dano.getTiempo()));
	}
	
	private static BigDecimal getCuotaImpuesto(BigDecimal baseImponible, Iva iva) {
		BigDecimal cantidad = BigDecimal.ZERO;
		BigDecimal importeIva = BigDecimal.ZERO;
		// A null Iva means a zero tax rate.
		return porcentaje(baseImponible, iva != null ? defaultZero(iva.getValor()) : importeIva);
	}
	
	private static BigDecimal getTarifaMO(TipoTarifaAutos tarifa, ValoracionAutos valoracion) {
		BigDecimal tarifaMO = BigDecimal.ZERO;
		// A null tariff or valuation, or a tariff with no workshop rate here, yields zero;
		// TAPICERIA takes the guarnecido rate.
		if (tarifa != null && valoracion != null) {
			switch (tarifa) {
			case CHAPA:
				tarifaMO = defaultZero(valoracion.getMoChapaTaller());
				break;
			case MECANICA:
				tarifaMO = defaultZero(valoracion.getMoMecanicaTaller());
				break;
			case PINTURA:
				tarifaMO = defaultZero(valoracion.getMoPinturaTaller());
				break;
			case ELECTRICIDAD:
				tarifaMO = defaultZero(valoracion.getMoElectricidadTaller());
				break;
			case TAPICERIA:
				tarifaMO = defaultZero(valoracion.getMoGuarnecidoTaller());
				break;
			default:
				tarifaMO = BigDecimal.ZERO;
			}
		}
		return tarifaMO;
	}

	private static BigDecimal getDtoMaterial(ValoracionAutos valoracion) {
		// Each discount getter accepts a null valuation and returns its value through defaultZero.
		return defaultZero(valoracion != null ? valoracion.getDtoMaterialNoPinturaTaller() : null);
	}
	
	private static BigDecimal getDtoMO(ValoracionAutos valoracion) {
		return defaultZero(valoracion != null ? valoracion.getDtoMONoPinturaTaller() : null);
	}
	
	private static BigDecimal getDtoPintura(ValoracionAutos valoracion) {
		return defaultZero(valoracion != null ? valoracion.getDtoMaterialPinturaTaller() : null);
	}
	
	private static BigDecimal getDtoMOPintura(ValoracionAutos valoracion) {
		return defaultZero(valoracion != null ? valoracion.getDtoMOPinturaTaller() : null);
	}
	
	private static BigDecimal getDtoTotal(ValoracionAutos valoracion) {
		return defaultZero(valoracion!= null ? valoracion.getDtoTotalTaller() : null);		 
	}
	
	private static BigDecimal getDtoFranquicia(ValoracionAutos valoracion) {
		return defaultZero(valoracion!= null ? valoracion.getDtoFranquiciaTaller() : null);		 
	}

	/**
	 * Types other than PORCENTAJE use getFranquicia as a fixed amount; PORCENTAJE takes that
	 * percentage of the amount passed in (callers pass tax-inclusive totals), clamped first to the
	 * minimum and then to the maximum, so the maximum wins if the two conflict.
	 */
	private static BigDecimal getImporteFranquicia(BigDecimal baseImponible, ValoracionAutos valoracion) {
		BigDecimal importeFranquicia = BigDecimal.ZERO;
		if (Boolean.TRUE.equals(valoracion.getAplicarFranquicia())) {
			importeFranquicia = defaultZero(valoracion.getFranquicia());
			final TipoImporte tipoFranquicia = valoracion.getTipoFranquicia();
			if (TipoImporte.PORCENTAJE == tipoFranquicia) {
				BigDecimal importePorcentaje = CalculoHelper.porcentaje(baseImponible, importeFranquicia);
				BigDecimal franquiciaMinima = valoracion.getFranquiciaMinima();
				BigDecimal franquiciaMaxima = valoracion.getFranquiciaMaxima();
				// For example, with a minimum of 150 and a maximum of 600, a percentage result of
				// 50 becomes 150, 800 becomes 600, and 400 stays 400.
				importeFranquicia = (franquiciaMinima != null && importePorcentaje.compareTo(franquiciaMinima) < 0) ? franquiciaMinima
						: importePorcentaje;
				importeFranquicia = (franquiciaMaxima != null && importeFranquicia.compareTo(franquiciaMaxima) > 0) ? franquiciaMaxima
						: importeFranquicia;
			}
		}
		return importeFranquicia;
	}

}
