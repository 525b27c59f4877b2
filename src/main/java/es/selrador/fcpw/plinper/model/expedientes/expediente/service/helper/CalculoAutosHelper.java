package es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;

/**
 * Utilidades de cálculo específicas de la valoración de autos: desglose de los impactos, franquicias y totales.
 * 
 * Los métodos son equivalentes a los de CalculoHelper para que se pueda ver qué partes son específicas y cuáles
 * comunes.
 *
 */
public class CalculoAutosHelper {
	
	/**
	 * Rellena el subtotal de la parte "Otros importes" del desglose del impacto como la diferencia entre el subtotal
	 * y la suma de los demás subtotales, y recalcula los totales de la valoración.
	 * 
	 * @param impacto a revisar los importes de subtotales y de total de la valoración.
	 */
	public static void fixPostImportacion(DanoImpactoAutos impacto) {
		
		// "Otros" absorbs whatever part of the imported subtotal the four known subtotals don't
		// cover. For example, 500 − (200 + 150 + 80 + 40) = 30. It goes negative if the known
		// parts exceed the subtotal.
		fixSubtotalImpacto(impacto);
		
		fixTotalValoracion(impacto);
	}
	
	/**
	 * Rellena el importe de la parte de "Otros importes" del desglose.
	 * 
	 * @param impacto a revisar los importes de subtotal
	 */
	private static void fixSubtotalImpacto(DanoImpactoAutos impacto) {
		
		// The desglose is used without a null check, so it must already exist.
		DesgloseImpactoAutos desgloseImpactoAutos = impacto.getDesgloseImpactoAutos();
		
		// Sumamos todos los demás subtotales que no sean "otros"
		BigDecimal sumaSubtotales = CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteSubtotalMaterial())
				.add(CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteSubtotalMO()))
				.add(CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteSubtotalPintura()))
				.add(CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteSubtotalMOPintura()));
		
		// Relleno el subtotal de "otros" restando al subtotal la suma de los demás.
		
		desgloseImpactoAutos.setImporteSubtotalOtros(CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteSubtotal())
				.subtract(sumaSubtotales));
	
	}
	
	/**
	 * Suma todos los impactos de la valoración en los totales de la valoración para que queden calculados. Esto no tocará
	 * los impactos, solo los totales y la franquicia de la valoración.
	 * 
	 * @param impacto cuya valoración se rellena con los totales
	 */
	private static void fixTotalValoracion(DanoImpactoAutos impacto) {
		
		ValoracionAutos valoracion = impacto.getValoracion();
		
		BigDecimal totalBase = BigDecimal.ZERO;
		BigDecimal totalCuota = BigDecimal.ZERO;
		BigDecimal totalImpuestos = BigDecimal.ZERO;
		BigDecimal totalFranquicia = BigDecimal.ZERO;
		BigDecimal totalValoracion = BigDecimal.ZERO;

		// Every impact needs a desglose with an ImpuestoDetalle. The loop variable is named apart
		// from the parameter so it doesn't shadow it.
		for(DanoImpactoAutos impacto1 : valoracion.getImpactos()){
			DesgloseImpactoAutos desgloseImpactoAutos = impacto1.getDesgloseImpactoAutos();
			
			ImpuestoDetalle impuestoDetalle = desgloseImpactoAutos.getImpuestoDetalle();
			totalBase = totalBase.add(CalculoHelper.defaultZero(impuestoDetalle.getBaseImponible()));
			totalCuota = totalCuota.add(CalculoHelper.defaultZero(impuestoDetalle.getImporteImpuesto()));
			totalImpuestos = totalImpuestos.add(CalculoHelper.defaultZero(impuestoDetalle.getTotal()));
			
			// Si la franquicia es por impacto será la suma. En caso contrario se toma el valor del impacto.
			if(valoracion.isAplicarFranquiciaImpacto()){
				totalFranquicia = totalFranquicia.add(CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteFranquicia()));
			} else {
				// Unless the franchise is per impact, each pass overwrites the running value, so
				// the last impact's franchise wins. An empty list leaves zero.
				totalFranquicia = CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteFranquicia());
			}
			// Sums the stored indemnizations as they are, without deducting the franchise again.
			totalValoracion = totalValoracion.add(CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteTotalIndemnizacion()));		
		}
		
		// Rellenamos los totales.
		valoracion.setTotalBase(totalBase);
		valoracion.setTotalCuota(totalCuota);
		valoracion.setTotalImpuestos(totalImpuestos);
		valoracion.setTotalFranquicia(totalFranquicia);
		valoracion.setTotalValoracion(totalValoracion);
	}

	/**
	 * Calcula una franquicia en base al <code>importeBase</code> especificado. Aplica también los topes máximos y mínimos.
	 * 
	 * @param importeBase sobre el que se aplicará la franquicia.
	 * @param valoracion que contiene los datos de la franquicia
	 * 
	 * @return el importe de la franquicia calculada
	 */
	public static BigDecimal getImporteFranquicia(BigDecimal importeBase, ValoracionAutos valoracion) {
		
		BigDecimal importeFranquicia = BigDecimal.ZERO;
		
		// A null or false aplicarFranquicia gives zero.
		if (Boolean.TRUE.equals(valoracion.getAplicarFranquicia())) {
			
			importeFranquicia = CalculoHelper.defaultZero(valoracion.getFranquicia());
			ValoracionHelper.TipoImporte tipoFranquicia = valoracion.getTipoFranquicia();
			
			// Any other franchise type, including null, returns the stored amount unchanged, with
			// no minimum or maximum applied.
			if (ValoracionHelper.TipoImporte.PORCENTAJE == tipoFranquicia) {
				// The franchise value is read as a percentage of importeBase, e.g. base 1200 at 10
				// gives 120.0000. With a minimum of 150 the result is 150, and with a maximum of
				// 100 it is 100. The maximum is checked last, so it wins if the minimum is above
				// it.
				BigDecimal porcentajeFranquicia = CalculoHelper.porcentaje(importeBase, importeFranquicia);
				BigDecimal franquiciaMinima = valoracion.getFranquiciaMinima();
				BigDecimal franquiciaMaxima = valoracion.getFranquiciaMaxima();
				
				importeFranquicia = (franquiciaMinima != null && porcentajeFranquicia.compareTo(franquiciaMinima) < 0) ?
						franquiciaMinima : porcentajeFranquicia;
				if (franquiciaMaxima != null && importeFranquicia.compareTo(franquiciaMaxima) > 0) {
					importeFranquicia = franquiciaMaxima;
				}
			}
		}
		
		return importeFranquicia;
	}
	
	/**
	 * Actualiza el total de un daño del impacto.
	 * 
	 * @param dano que modificar
	 */
	public static void actualizarDano(DanoAutos dano, ValoracionAutos valoracion) {
		/*
		 * El daño en si se actualiza tan solo el campo total
		 */
		dano.setTotal(getImporteMODano(dano, valoracion).add(CalculoHelper.defaultZero(dano.getImporte())));
	}
	
	/**
	 * Actualiza el desglose del impacto al que pertenece un daño con un nuevo cálculo de totales y
	 * bases imponibles.
	 */
	public static void actualizarDesglose(DanoImpactoAutos impacto, ValoracionAutos valoracion) {
	
		BigDecimal importeMaterial = BigDecimal.ZERO;
		BigDecimal importeMO = BigDecimal.ZERO;
		BigDecimal importePintura = BigDecimal.ZERO;
		BigDecimal importeMOPintura = BigDecimal.ZERO;
		
		// Only PINTURA damages go to the paint buckets. Every other tariff, null included, counts
		// as material and labour, and a null tariff adds no labour.
		for (DanoAutos dano : impacto.getDanos()) {
			
			BigDecimal importeDano = CalculoHelper.defaultZero(dano.getImporte());
			
			if (DanoAutos.TipoTarifaAutos.PINTURA.equals(dano.getTarifa())) {
				importePintura = importePintura.add(importeDano);
			} else {
				importeMaterial = importeMaterial.add(importeDano);
			}
			
			BigDecimal importeMODano = getImporteMODano(dano, valoracion);
			
			if (DanoAutos.TipoTarifaAutos.PINTURA.equals(dano.getTarifa())) {
				importeMOPintura = importeMOPintura.add(importeMODano);
			} else {
				importeMO = importeMO.add(importeMODano);
			}
		}
	
		// Each bucket takes its own workshop discount, e.g. material 1000 at 15 % gives a discount
		// of 150.0000 and a subtotal of 850.0000.
		BigDecimal descuentoMaterial = CalculoHelper.porcentaje(importeMaterial, getDtoMaterial(valoracion));
		BigDecimal subtotalMaterial = importeMaterial.subtract(descuentoMaterial);
		BigDecimal descuentoMO = CalculoHelper.porcentaje(importeMO, getDtoMO(valoracion));
		BigDecimal subtotalMO = importeMO.subtract(descuentoMO);
		BigDecimal descuentoPintura = CalculoHelper.porcentaje(importePintura, getDtoPintura(valoracion));
		BigDecimal subtotalPintura = importePintura.subtract(descuentoPintura);
		BigDecimal descuentoMOPintura = CalculoHelper.porcentaje(importeMOPintura, getDtoMOPintura(valoracion));
		BigDecimal subtotalMOPintura = importeMOPintura.subtract(descuentoMOPintura);
		
		DesgloseImpactoAutos desgloseImpactoAutos = impacto.getDesgloseImpactoAutos();
		
		if (desgloseImpactoAutos == null) {
			desgloseImpactoAutos = new DesgloseImpactoAutos();
			impacto.setDesgloseImpactoAutos(desgloseImpactoAutos);
		}
		
		desgloseImpactoAutos.setImporteMaterial(importeMaterial);
		desgloseImpactoAutos.setDescuentoMaterial(descuentoMaterial);
		desgloseImpactoAutos.setImporteSubtotalMaterial(subtotalMaterial);
		
		desgloseImpactoAutos.setImporteMO(importeMO);
		desgloseImpactoAutos.setDescuentoMO(descuentoMO);
		desgloseImpactoAutos.setImporteSubtotalMO(subtotalMO);
		
		desgloseImpactoAutos.setImportePintura(importePintura);
		desgloseImpactoAutos.setDescuentoPintura(descuentoPintura);
		desgloseImpactoAutos.setImporteSubtotalPintura(subtotalPintura);
		
		desgloseImpactoAutos.setImporteMOPintura(importeMOPintura);
		desgloseImpactoAutos.setDescuentoMOPintura(descuentoMOPintura);
		desgloseImpactoAutos.setImporteSubtotalMOPintura(subtotalMOPintura);
		
		
		BigDecimal subtotal = subtotalMaterial.add(subtotalMO).add(subtotalPintura).add(subtotalMOPintura);
		
		/*
		 * Aquí se suma también el subtotal de "otros" ya existente en el desglose.
		 */
		BigDecimal subtotalOtros = CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteSubtotalOtros());
		if (subtotalOtros != null) {
			subtotal = subtotal.add(subtotalOtros);
		}
		
		// The overall discount applies to the sum including "otros", and tax is taken on the
		// discounted base. For example, subtotal 1000 with a 5 % discount gives 950, and IVA 21
		// adds 199.5000 for a total of 1149.5000.
		BigDecimal descuentoSubtotal = CalculoHelper.porcentaje(subtotal, getDtoTotal(valoracion));
		BigDecimal baseImponible = subtotal.subtract(descuentoSubtotal);
		BigDecimal cuotaImpuesto = getCuotaImpuesto(baseImponible, desgloseImpactoAutos.getImpuestoDetalle().getImpuesto());
		BigDecimal total = baseImponible.add(cuotaImpuesto);
		
		desgloseImpactoAutos.setImporteSubtotal(subtotal);
		desgloseImpactoAutos.setImporteDtoSubtotal(descuentoSubtotal);
		
		desgloseImpactoAutos.getImpuestoDetalle().setBaseImponible(baseImponible);
		desgloseImpactoAutos.getImpuestoDetalle().setImporteImpuesto(cuotaImpuesto);
		desgloseImpactoAutos.getImpuestoDetalle().setTotal(total);
		
		// La franquicia no se aplicará a este nivel. Por tanto la fijamos a cero y
		// el totalIndemnizacion será el total
		desgloseImpactoAutos.setImporteFranquicia(BigDecimal.ZERO);
		desgloseImpactoAutos.setImporteTotalIndemnizacion(total);
	}
	
	/**
	 * Calcula los totales todos los impactos de la valoración en los totales de la valoración para que queden calculados. Esto
	 * no tocará los totales de los impactos pero sí actualizará las franquicias afectadas.
	 */
	public static void actualizarTotal(ValoracionAutos valoracion) {

		BigDecimal totalBase = BigDecimal.ZERO;
		BigDecimal totalCuota = BigDecimal.ZERO;
		BigDecimal totalImpuestos = BigDecimal.ZERO;
		BigDecimal totalFranquicia = BigDecimal.ZERO;
		BigDecimal totalValoracion = BigDecimal.ZERO;

		for(DanoImpactoAutos impacto : valoracion.getImpactos()){
			DesgloseImpactoAutos desgloseImpactoAutos = impacto.getDesgloseImpactoAutos();
			if (desgloseImpactoAutos == null) {
				desgloseImpactoAutos = new DesgloseImpactoAutos();
			}
			
			BigDecimal importeFranquicia;
			BigDecimal baseIndemnizacion;
			
			// The per-impact franchise is taken on the impact's tax-inclusive total, then reduced
			// by the workshop discount. For example, total 1000 at 10 % gives 100, a 20 % workshop
			// discount makes it 80, and the indemnization is 920.
			if (Boolean.TRUE.equals(valoracion.getAplicarFranquicia()) && valoracion.isAplicarFranquiciaImpacto()) {
				importeFranquicia = getImporteFranquicia(desgloseImpactoAutos.getImpuestoDetalle().getTotal(), valoracion);
				
				// Se aplica el descuento del taller sobre la franquicia
				if(valoracion.getDtoFranquiciaTaller() != null){
					importeFranquicia = importeFranquicia.subtract(CalculoHelper.porcentaje(importeFranquicia, valoracion.getDtoFranquiciaTaller()));
				}
				
				// La base de indemnización es la diferencia.
				baseIndemnizacion = CalculoHelper.defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getTotal()).subtract(importeFranquicia);
			} else {
				importeFranquicia = BigDecimal.ZERO;
				baseIndemnizacion= CalculoHelper.defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getTotal());
			}
			
			// Si el total indemnización es negativo lo dejamos a cero.
			if (baseIndemnizacion != null && baseIndemnizacion.compareTo(BigDecimal.ZERO) < 0) {
				baseIndemnizacion = BigDecimal.ZERO;
			}
			
			BigDecimal franquicia = CalculoHelper.defaultZero(importeFranquicia);
			BigDecimal indemnizacionDefault = CalculoHelper.defaultZero(baseIndemnizacion);
			
			desgloseImpactoAutos.setImporteFranquicia(franquicia);
			desgloseImpactoAutos.setImporteTotalIndemnizacion(indemnizacionDefault);
			
			BigDecimal baseImponible = CalculoHelper.defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getBaseImponible());
			BigDecimal importeImpuesto = CalculoHelper.defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getImporteImpuesto());
			BigDecimal total = CalculoHelper.defaultZero(desgloseImpactoAutos.getImpuestoDetalle().getTotal());
			BigDecimal indemnizacion = CalculoHelper.defaultZero(desgloseImpactoAutos.getImporteTotalIndemnizacion());
			
			totalBase = totalBase.add(baseImponible);
			totalCuota = totalCuota.add(importeImpuesto);
			totalImpuestos = totalImpuestos.add(total);
			totalFranquicia = totalFranquicia.add(franquicia);
			totalValoracion = totalValoracion.add(indemnizacion);
		}
		
		// Si la franquicia afecta a toda la valoración recalculamos los totales según corresponda
		if (Boolean.TRUE.equals(valoracion.getAplicarFranquicia()) && !valoracion.isAplicarFranquiciaImpacto()) {
			totalFranquicia = getImporteFranquicia(totalImpuestos, valoracion);
			
			// Se aplica el descuento del taller sobre la franquicia
			if(valoracion.getDtoFranquiciaTaller() != null){
				totalFranquicia = totalFranquicia.subtract(CalculoHelper.porcentaje(totalFranquicia, valoracion.getDtoFranquiciaTaller()));
			}
			
			totalValoracion = totalImpuestos.subtract(totalFranquicia);
		}

		// Defaults y casos especiales
		BigDecimal franquiciaTotal = CalculoHelper.defaultZero(totalFranquicia);
		// A global franchise above the total would leave the valoración negative, so it is clamped
		// to zero.
		BigDecimal valoracionTotal = (totalValoracion.compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : totalValoracion;

		// Rellenamos los totales.
		valoracion.setTotalBase(totalBase);
		valoracion.setTotalCuota(totalCuota);
		valoracion.setTotalImpuestos(totalImpuestos);
		valoracion.setTotalFranquicia(CalculoHelper.defaultZero(franquiciaTotal));
		valoracion.setTotalValoracion(valoracionTotal);
	}
	
	/**
	 * Labour is rate × time with no rounding, e.g. 30 × 2.5 = 75.0. A null time gives zero.
	 */
	public static BigDecimal getImporteMODano(DanoAutos dano, ValoracionAutos valoracion) {
		return getTarifaMO(dano.getTarifa(), valoracion).multiply(CalculoHelper.defaultZero(dano.getTiempo()));
	}
	
	/**
	 * A null IVA, or one with a null value, gives zero tax.
	 */
	public static BigDecimal getCuotaImpuesto(BigDecimal baseImponible, Iva iva) {
		BigDecimal cero = BigDecimal.ZERO;
		return CalculoHelper.porcentaje(baseImponible, (iva != null ? CalculoHelper.defaultZero(iva.getValor()) : cero));
	}
	
	/**
	 * A null type or valoración, or any type not listed, gives a rate of zero. TAPICERIA uses the
	 * guarnecido rate.
	 */
	public static BigDecimal getTarifaMO(DanoAutos.TipoTarifaAutos tipo, ValoracionAutos valoracion) {
		BigDecimal tarifa = BigDecimal.ZERO;
		
		if (tipo != null && valoracion != null) {
			switch (tipo) {
				case CHAPA:
					tarifa = CalculoHelper.defaultZero(valoracion.getMoChapaTaller());
					break;
				case MECANICA:
					tarifa = CalculoHelper.defaultZero(valoracion.getMoMecanicaTaller());
					break;
				case PINTURA:
					tarifa = CalculoHelper.defaultZero(valoracion.getMoPinturaTaller());
					break;
				case ELECTRICIDAD:
					tarifa = CalculoHelper.defaultZero(valoracion.getMoElectricidadTaller());
					break;
				case TAPICERIA:
					tarifa = CalculoHelper.defaultZero(valoracion.getMoGuarnecidoTaller());
					break;
				default:
					break;
			}
		}
		
		return tarifa;
	}
	
	/**
	 * A missing discount counts as 0 %, which means no discount.
	 */
	public static BigDecimal getDtoMaterial(ValoracionAutos valoracion) {
		
		return CalculoHelper.defaultZero(valoracion.getDtoMaterialNoPinturaTaller());
	}
	
	public static BigDecimal getDtoMO(ValoracionAutos valoracion) {
		
		return CalculoHelper.defaultZero(valoracion.getDtoMONoPinturaTaller());
	}
	
	public static BigDecimal getDtoPintura(ValoracionAutos valoracion) {
		
		return CalculoHelper.defaultZero(valoracion.getDtoMaterialPinturaTaller());
	}
	
	public static BigDecimal getDtoMOPintura(ValoracionAutos valoracion) {
		
		return CalculoHelper.defaultZero(valoracion.getDtoMOPinturaTaller());
	}
	
	public static BigDecimal getDtoTotal(ValoracionAutos valoracion) {
		
		return CalculoHelper.defaultZero(valoracion.getDtoTotalTaller());
	}
}
