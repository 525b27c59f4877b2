/*
 * Appends generated fee concepts to a settlement and recomputes its IRPF withholding and first tax
 * block. The public method gets concept instances from GenerarHonorariosHelper and turns each into
 * a facturable, non-manual LiquidacionConcepto. It keeps two running sums: one starts from the
 * existing taxable total and feeds the IRPF base, and the other holds only the new amounts and is
 * passed to addHonorarios. The total amount is written last.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.control.gabinete.ConfiguracionColaborador;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.LiquidacionConcepto;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.GenerarHonorariosHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ResumenVisitas;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.springframework.context.MessageSource;

public class LiquidacionHelper {

	/**
	 * Mutates the settlement in place and appends to its existing concept list, so calling it
	 * twice adds the generated concepts twice.
	 */
	public static void addConceptosSegunHonorario(ResumenIntervencion intervencion, Liquidacion liquidacion,
												  Honorario honorario, ConfiguracionFacturacion defaultFacturacion,
												  ConfiguracionColaborador configColaborador,
												  MessageSource messageSource, Locale locale) {

		// This is the IRPF base. Example: an existing total of 200 plus new concepts of 30 and 20
		// gives 250.
		BigDecimal liquidacionBase = liquidacion.getTotalBaseImponible() != null ? liquidacion.getTotalBaseImponible() : BigDecimal.ZERO;
		// Holds only the new concepts, so it is 50 in the same example.
		BigDecimal liquidacionBaseTotalConceptos = BigDecimal.ZERO;
		// Reset here so that only a valuation-type concept from this call can set the value; if
		// several qualify, the last one wins.
		liquidacion.setImporteValoracion(BigDecimal.ZERO);

		boolean liquidacionATraslado = liquidacion.getLiquidacionATraslado();
		// Transfer settlements take the visits selected by the false flag. Other settlements
		// filter visits by staff id, so getPersonal() must be non-null in that case.
		List<GenerarHonorariosHelper.InstanciaConcepto> conceptos = GenerarHonorariosHelper.generarConceptos(intervencion, honorario, messageSource, locale, false, (liquidacionATraslado ? ResumenVisitas.getVisitasValidas(intervencion, false) : ResumenVisitas.getVisitasValidas(intervencion, liquidacion.getPersonal().getId().longValue())));

		if (conceptos != null && !conceptos.isEmpty()) {
			for (GenerarHonorariosHelper.InstanciaConcepto instanciaConcepto : conceptos) {
				LiquidacionConcepto liquidacionConcepto = new LiquidacionConcepto();
				liquidacionConcepto.setLiquidacion(liquidacion);
				liquidacionConcepto.setDescripcion(instanciaConcepto.descripcion);
				liquidacionConcepto.setUnidades(instanciaConcepto.unidades);
				liquidacionConcepto.setImporteUnitario(instanciaConcepto.importeUnitario);
				liquidacionConcepto.setImporte(instanciaConcepto.importe);
				liquidacionConcepto.setFacturable(true);
				liquidacionConcepto.setManual(false);
				liquidacionConcepto.setTipoConcepto(instanciaConcepto.tipoConcepto);

				liquidacion.getConceptos().add(liquidacionConcepto);

				liquidacionBase = liquidacionBase.add(liquidacionConcepto.getImporte());
				liquidacionBaseTotalConceptos = liquidacionBaseTotalConceptos.add(liquidacionConcepto.getImporte());

				if (instanciaConcepto.tipoConcepto != null && instanciaConcepto.tipoConcepto.isTipoImporteValoracion()) {
					liquidacion.setImporteValoracion(instanciaConcepto.importeValoracion);
				}
			}
		}

		// A percentage already stored is kept and reapplied to the enlarged base.
		if (liquidacion.getPorcentajeIrpf() != null) {
			liquidacion.setBaseImponibleIrpf(liquidacionBase);
			liquidacion.setTotalIrpf(CalculoHelper.porcentaje(liquidacionBase, liquidacion.getPorcentajeIrpf(), 2));
		} else if (configColaborador != null && configColaborador.getIrpf() != null) {
			liquidacion.setBaseImponibleIrpf(liquidacionBase);
			liquidacion.setPorcentajeIrpf(configColaborador.getIrpf());
			liquidacion.setTotalIrpf(CalculoHelper.porcentaje(liquidacionBase, configColaborador.getIrpf(), 2));
		} else {
			liquidacion.setBaseImponibleIrpf(null);
			liquidacion.setPorcentajeIrpf(null);
			liquidacion.setTotalIrpf(null);
		}

		// The fallback tax type comes from the default billing configuration; it stays null if the
		// configuration or its type is missing.
		Iva valorIva = null;
		BigDecimal valorPorcentajeIva = null;
		if (defaultFacturacion != null) {
			valorIva = defaultFacturacion.getTipoImpuesto();
		}
		if (valorIva != null) {
			valorPorcentajeIva = valorIva.getValor();
		}
		// Rate priority: the stored percentage, then the stored type's value, then the
		// configuration default.
		if (liquidacion.getPorcentajeImpuesto1() != null) {
			addHonorarios(liquidacion, liquidacionBaseTotalConceptos, liquidacion.getTipoImpuesto1(), liquidacion.getPorcentajeImpuesto1());
		} else if (liquidacion.getTipoImpuesto1() != null) {
			addHonorarios(liquidacion, liquidacionBaseTotalConceptos, liquidacion.getTipoImpuesto1(), liquidacion.getTipoImpuesto1().getValor());
		} else {
			addHonorarios(liquidacion, liquidacionBaseTotalConceptos, valorIva, valorPorcentajeIva);
		}

		// Copied only after the IRPF and tax fields above are updated.
		liquidacion.setImporteTotal(liquidacion.getTotalSinRetenciones());
	}

	/**
	 * Adds the new sum onto an existing first base, or makes it the whole base when there is none.
	 * Example: a base of 100 plus 50 gives 150, and the tax is computed on 150. A null percentage
	 * leaves the tax total null.
	 */
	private static void addHonorarios(Liquidacion liquidacion, BigDecimal baseTotalConceptos, Iva tipo, BigDecimal valor) {
		if (liquidacion.getBaseImponible1() != null) {
			BigDecimal nuevaBase = liquidacion.getBaseImponible1().add(baseTotalConceptos);
			liquidacion.setBaseImponible1(nuevaBase);
			liquidacion.setPorcentajeImpuesto1(valor);
			liquidacion.setTipoImpuesto1(tipo);
			if (valor != null) {
				liquidacion.setTotalImpuesto1(CalculoHelper.porcentaje(nuevaBase, valor, 2));
			} else {
				liquidacion.setTotalImpuesto1(null);
			}
		} else {
			liquidacion.setBaseImponible1(baseTotalConceptos);
			liquidacion.setPorcentajeImpuesto1(valor);
			liquidacion.setTipoImpuesto1(tipo);
			if (valor != null) {
				liquidacion.setTotalImpuesto1(CalculoHelper.porcentaje(baseTotalConceptos, valor, 2));
			} else {
				liquidacion.setTotalImpuesto1(null);
			}
		}
	}

}
