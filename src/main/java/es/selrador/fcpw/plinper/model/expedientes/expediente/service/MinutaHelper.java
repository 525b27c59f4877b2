/*
 * Appends generated fee concepts to a Minuta and recomputes its IRPF and first tax block,
 * following the same steps as LiquidacionHelper. The differences are that concepts are generated
 * with the true flag from visits selected only by the true flag. Also, one billing configuration
 * supplies both the IRPF fallback and the default tax type.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.MinutaConcepto;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.GenerarHonorariosHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ResumenVisitas;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.springframework.context.MessageSource;

public class MinutaHelper {

	/**
	 * Mutates the Minuta in place; repeated calls append the concepts again.
	 */
	public static void addConceptosSegunHonorario(ResumenIntervencion intervencion, Minuta minuta, Honorario honorario,
												  ConfiguracionFacturacion configuracionFacturacion, 
												  MessageSource messageSource, Locale locale) {
		minuta.setImporteValoracion(BigDecimal.ZERO);
		// The IRPF base starts from the existing taxable total, or zero if unset. Example: 80 plus
		// new concepts of 10 and 10 gives 100, while minutaBaseTotalConceptos reaches 20.
		BigDecimal minutaBase = minuta.getTotalBaseImponible() != null ? minuta.getTotalBaseImponible() : BigDecimal.ZERO;
		
		BigDecimal minutaBaseTotalConceptos = BigDecimal.ZERO;
		List<GenerarHonorariosHelper.InstanciaConcepto> conceptos = GenerarHonorariosHelper.generarConceptos(intervencion, honorario, messageSource, locale, true, ResumenVisitas.getVisitasValidas(intervencion, true));
		if (conceptos != null && !conceptos.isEmpty()) {
			for (GenerarHonorariosHelper.InstanciaConcepto instanciaConcepto : conceptos) {
				MinutaConcepto minutaConcepto = new MinutaConcepto();
				minutaConcepto.setMinuta(minuta);
				minutaConcepto.setDescripcion(instanciaConcepto.descripcion);
				minutaConcepto.setUnidades(instanciaConcepto.unidades);
				minutaConcepto.setImporteUnitario(instanciaConcepto.importeUnitario);
				minutaConcepto.setImporte(instanciaConcepto.importe);
				minutaConcepto.setFacturable(true);
				minutaConcepto.setManual(false);
				minutaConcepto.setTipoConcepto(instanciaConcepto.tipoConcepto);

				minuta.getConceptos().add(minutaConcepto);

				minutaBase = minutaBase.add(minutaConcepto.getImporte());
				minutaBaseTotalConceptos = minutaBaseTotalConceptos.add(minutaConcepto.getImporte());

				// Overwrites the zero set above, so the last valuation-type concept decides the
				// value.
				if (instanciaConcepto.tipoConcepto != null && instanciaConcepto.tipoConcepto.isTipoImporteValoracion()) {
					minuta.setImporteValoracion(instanciaConcepto.importeValoracion);
				}
			}
		}

		// A stored percentage wins and is reapplied to the whole base.
		if (minuta.getPorcentajeIrpf() != null) {
			minuta.setBaseImponibleIrpf(minutaBase);
			minuta.setTotalIrpf(CalculoHelper.porcentaje(minutaBase, minuta.getPorcentajeIrpf(), 2));
		} else if (configuracionFacturacion != null && configuracionFacturacion.getIrpf() != null) {
			minuta.setBaseImponibleIrpf(minutaBase);
			minuta.setPorcentajeIrpf(configuracionFacturacion.getIrpf());
			minuta.setTotalIrpf(CalculoHelper.porcentaje(minutaBase, configuracionFacturacion.getIrpf(), 2));
		} else {
			minuta.setBaseImponibleIrpf(null);
			minuta.setPorcentajeIrpf(null);
			minuta.setTotalIrpf(null);
		}

		// The same configuration's tax type is the fallback; its percentage stays null if the type
		// is missing.
		Iva valorIva = null;
		BigDecimal valorPorcentajeIva = null;
		if (configuracionFacturacion != null) {
			valorIva = configuracionFacturacion.getTipoImpuesto();
		}
		if (valorIva != null) {
			valorPorcentajeIva = valorIva.getValor();
		}
		// Stored percentage first, then the stored type's value, then the configuration's type.
		if (minuta.getPorcentajeImpuesto1() != null) {
			addHonorarios(minuta, minutaBaseTotalConceptos, minuta.getTipoImpuesto1(), minuta.getPorcentajeImpuesto1());
		} else if (minuta.getTipoImpuesto1() != null) {
			addHonorarios(minuta, minutaBaseTotalConceptos, minuta.getTipoImpuesto1(), minuta.getTipoImpuesto1().getValor());
		} else {
			addHonorarios(minuta, minutaBaseTotalConceptos, valorIva, valorPorcentajeIva);
		}

		// Set after the IRPF and tax fields have been written.
		minuta.setImporteTotal(minuta.getTotalSinRetenciones());
	}

	/**
	 * The importe argument is only the new concepts' sum. It is added to an existing base (60 + 20
	 * = 80, taxed on 80) or becomes the base when there is none.
	 */
	private static void addHonorarios(Minuta minuta, BigDecimal importe, Iva tipo, BigDecimal valor) {
		if (minuta.getBaseImponible1() != null) {
			BigDecimal nuevaBase = minuta.getBaseImponible1().add(importe);
			minuta.setBaseImponible1(nuevaBase);
			minuta.setPorcentajeImpuesto1(valor);
			minuta.setTipoImpuesto1(tipo);
			if (valor != null) {
				minuta.setTotalImpuesto1(CalculoHelper.porcentaje(nuevaBase, valor, 2));
			} else {
				minuta.setTotalImpuesto1(null);
			}
		} else {
			minuta.setBaseImponible1(importe);
			minuta.setPorcentajeImpuesto1(valor);
			minuta.setTipoImpuesto1(tipo);
			if (valor != null) {
				minuta.setTotalImpuesto1(CalculoHelper.porcentaje(importe, valor, 2));
			} else {
				minuta.setTotalImpuesto1(null);
			}
		}
	}

}
