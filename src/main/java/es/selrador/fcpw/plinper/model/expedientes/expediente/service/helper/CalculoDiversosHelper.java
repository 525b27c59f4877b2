/*
 * Recomputes, in place, the derived amounts of a ValoracionDiversos: its goods, limits, damages
 * and summary. actualizarCalculo runs four stages in a fixed order. actualizarPoliza derives
 * valorReal for each non-RC Bien. actualizarValoracionImplicados prices each DanoDiversos into its
 * ImpuestoDetalle. actualizarPropuestaResumen totals those amounts per DanoImplicado and into the
 * ValoracionDiversosResumen, capping them by Limite and Bien limits.
 * actualizarDistribucionPropuestaResumen then splits the capped amounts into per-tax breakdowns
 * for each DanoImplicado and ReparadorImplicado and sums the valuation totals. The last three
 * stages each read what the stage before wrote. actualizarCalculoLimites runs separately: it
 * stores the importe and infraseguro on each Limite, which actualizarDano later reads through
 * buscarLimiteCon.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Limite;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ReparadorImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoAseguramiento;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields; results are written onto the objects passed in, and
 * running figures travel between helpers as maps and return values.
 */
public class CalculoDiversosHelper {

    /**
     * Actualiza la tabla de CalculoBienes, la de CalculoDanosImplicados y la Propuesta
     */
    public static void actualizarCalculo(ValoracionDiversos valoracionDiversos) {
        // No limit recalculation happens here: actualizarDano reads Limite.getInfraseguro as last
        // stored, so actualizarCalculoLimites needs to have run for the limits to reflect the
        // current goods, including the valorReal set here.
        actualizarPoliza(valoracionDiversos);
        actualizarValoracionImplicados(valoracionDiversos);
        // Reads the base and total that the previous step wrote on each daño's ImpuestoDetalle, so
        // it has to follow it.
        actualizarPropuestaResumen(valoracionDiversos);
        // Reads importeReparar and importeIndemnizar that actualizarPropuestaResumen set on each
        // DanoImplicado; running it earlier would distribute stale or null caps.
        actualizarDistribucionPropuestaResumen(valoracionDiversos);
    }

    /**
     * Calcula los valores asociados a cada bien
     * @param valoracionDiversos
     */
    public static void actualizarPoliza(ValoracionDiversos valoracionDiversos) {
        List<Bien> bienes;
        //Calcular poliza
        if (valoracionDiversos.getBienes() != null) {
            bienes = valoracionDiversos.getBienes();
        } else {
            // A null list becomes an empty one and is written back at the end, so getBienes is
            // non-null after this call.
            bienes = new ArrayList<>();
        }
        for (Bien b : bienes) {
            // Goods of type RC keep whatever pre, depreciacion and valorReal they had; only the
            // other goods are recalculated.
            if (!Bien.TipoBien.RC.equals(b.getTipo())) {
                BigDecimal preOriginal = CalculoHelper.defaultZero(b.getPre());
                BigDecimal deprecOriginal = CalculoHelper.defaultZero(b.getDepreciacion());
                // Null pre and depreciacion are written back as their defaulted values, so later
                // readers find them set.
                b.setPre(preOriginal);
                b.setDepreciacion(deprecOriginal);
                // valorReal is pre minus the depreciacion percentage of pre; with pre 1000 and
                // depreciacion 20, and porcentaje taking that percent of the amount, valorReal is
                // 1000 - 200 = 800, which actualizarCalculoLimites reads as reaNew.
                b.setValorReal(preOriginal.subtract(CalculoHelper.porcentaje(preOriginal,deprecOriginal)));
            }
        }
        valoracionDiversos.setBienes(bienes);
    }


    /**
     * Calcula los limites
     * @param limites
     */
    public static void actualizarCalculoLimites(List<Limite> limites) {
        // The list must be non-null. Each Limite is rewritten in place with a new importe and
        // infraseguro; infraseguro stays null when no branch sets it, that is when the limit
        // covers the value, or for VALOR_ESTIMADO and PRIMER_RIESGO.
        for (Limite limite : limites) {
            Bien bien = limite.getBien();
            // A Limite without a Bien is computed against an empty Bien, so its limit, pre and
            // real value all pass through defaultZero.
            if (bien == null) {
                bien = new Bien();
            }
            BigDecimal limiteNew = CalculoHelper.defaultZero(bien.getLimite());
            BigDecimal preNew = CalculoHelper.defaultZero(bien.getPre());
            BigDecimal reaNew = CalculoHelper.defaultZero(bien.getValorReal());
            BigDecimal cien = new BigDecimal(100);
            BigDecimal infraseguro = null;
            // getTipoAseguramiento must be non-null, because a switch on a null enum throws
            // NullPointerException.
            switch (limite.getTipoAseguramiento()) {
                case VALOR_TOTAL:
                    // Underinsurance exists only when the limit is below the real value; the
                    // positive check also keeps the divide off zero. Example: limit 80 and
                    // valorReal 100 give 80/100 = 0.8000, times 100 is 80, so infraseguro is 20.
                    if (limiteNew.compareTo(reaNew) < 0 && reaNew.compareTo(BigDecimal.ZERO) > 0) {
                        infraseguro = cien.subtract(limiteNew.divide(reaNew, 4, CalculoHelper.FMT_ROUNDING_MODE).multiply(cien));
                    }
                    break;
                case VALOR_ESTIMADO:
                    BigDecimal importeAux = limite.getImporte();
                    // VALOR_ESTIMADO keeps an importe already on the Limite and falls back to the
                    // Bien's limit only when that importe is null; no underinsurance is computed.
                    if (importeAux != null) {
                        limiteNew = importeAux;
                    }
                    break;
                case VALOR_NUEVO:
                    // Same rule as VALOR_TOTAL but measured against pre and rounded HALF_UP
                    // explicitly: limit 600 and pre 800 give 0.7500, so infraseguro is 25.
                    if (limiteNew.compareTo(preNew) < 0 && preNew.compareTo(BigDecimal.ZERO) > 0) {
                        infraseguro = cien.subtract(limiteNew.divide(preNew, 4, RoundingMode.HALF_UP).multiply(cien));
                    }
                    break;
                case VALOR_PARCIAL:
                    // A missing or zero insured percentage counts as full coverage, 100.
                    if (limite.getPorcentajeAseguramiento() == null || limite.getPorcentajeAseguramiento().equals(BigDecimal.ZERO)) {
                        limite.setPorcentajeAseguramiento(cien);
                    }
                    BigDecimal porcentajeNew = CalculoHelper.defaultZero(limite.getPorcentajeAseguramiento());
                    // limiteNewAux is porcentajeNew percent of the Bien's limit, the insured
                    // share.
                    BigDecimal limiteNewAux = CalculoHelper.porcentaje(limiteNew, porcentajeNew);
                    // With valorReal zero this branch is skipped, and the Limite keeps the Bien's
                    // undepreciated limit as importe, with no infraseguro.
                    if (reaNew.compareTo(BigDecimal.ZERO) != 0) {
                        // The insured share is reduced by the percentage by which the limit falls
                        // short of valorReal (when aplicarDepreciacion) or of pre. Example with
                        // aplicarDepreciacion, limit 80, valorReal 100 and percentage 50: the
                        // shortfall is 100*20/100 = 20.0000 percent, the share is 40, so
                        // limiteDepreciado is 40 - 8 = 32, taking porcentaje as that percent of
                        // the amount.
                        BigDecimal limiteDepreciado = limiteNewAux.subtract(CalculoHelper.porcentaje(limiteNewAux,
                                limite.getAplicarDepreciacion() ?
                                        (cien.multiply(reaNew.subtract(limiteNew))).divide(reaNew, 4, CalculoHelper.FMT_ROUNDING_MODE) :
                                        cien.multiply(preNew.subtract(limiteNew)).divide(preNew, 4, CalculoHelper.FMT_ROUNDING_MODE)));
                        // Without depreciation the underinsurance below is measured against pre,
                        // so reaNew is replaced by it.
                        if (!limite.getAplicarDepreciacion()) {
                            reaNew = preNew;
                        }
                        // El infraseguro se calcula con el limite del bien, antes de depreciar
                        if (limiteNew.compareTo(reaNew) < 0 && reaNew.compareTo(BigDecimal.ZERO) > 0 &&
                                porcentajeNew.compareTo(BigDecimal.ZERO) > 0) {
                            // Compares the insured part of the undepreciated limit with reaNew.
                            // Continuing the example: 80 * 0.5 = 40, 40/100 = 0.4000, times 100 is
                            // 40, so infraseguro is 60.
                            infraseguro = cien.subtract(limiteNew.multiply(porcentajeNew.divide(cien)).divide(reaNew, 4, CalculoHelper.FMT_ROUNDING_MODE)
                                    .multiply(cien));
                        }
                        // The Limite's importe becomes the depreciated share only after the
                        // infraseguro has used the original limit.
                        limiteNew = limiteDepreciado;
                    }
                    // Writes back the percentage actually used, so the next run sees it set.
                    if (porcentajeNew.equals(BigDecimal.ZERO)) {
                        limite.setPorcentajeAseguramiento(cien);
                    } else {
                        limite.setPorcentajeAseguramiento(porcentajeNew);
                    }
                    break;
                case PRIMER_RIESGO:
                    // When the percentage is applied, importe becomes that percent of the Bien's
                    // limit; the percentage passes through defaultCien and is written back.
                    // Otherwise a stored importe wins over the Bien's limit. Neither case computes
                    // infraseguro.
                    if (limite.getPrimerRiesgoAplicarPorcentaje()) {
                        BigDecimal porcentaje = CalculoHelper.defaultCien(limite.getPrimerRiesgoPorcentaje());
                        limiteNew = CalculoHelper.porcentaje(CalculoHelper.defaultZero(limiteNew), porcentaje);
                        limite.setPrimerRiesgoPorcentaje(porcentaje);
                    } else {
                        BigDecimal l = limite.getImporte();
                        if (l != null) {
                            limiteNew = l;
                        }
                    }
                    break;
                default:
                    // Any other type clears the importe, which later readers turn into zero
                    // through defaultZero.
                    limiteNew = null;
            }
            // Both fields are overwritten on every pass, so an infraseguro from an earlier run is
            // reset to null when the current branch computes none.
            limite.setImporte(limiteNew);
            limite.setInfraseguro(infraseguro);
        }
    }

    /**
     * Devuelve el limite con el subgarantia y el bien dado
     * @param bien
     * @param subGarantiaTipo
     * @param limites
     * @return
     */
    public static Limite buscarLimiteCon(Bien bien, SubGarantia.TipoSub subGarantiaTipo, List<Limite> limites) {
        // Returns the first Limite whose Bien has the same id and whose subgarantía is the same
        // TipoSub; a null subgarantía matches only a Limite that has none. A null bien never
        // matches, giving null. A non-null bien must have a non-null id, because longValue is
        // called on it. limites must be non-null.
        for (Limite l : limites) {
            if (bien != null && l.getBien() != null && l.getBien().getId() != null &&
                    (bien.getId().longValue() == l.getBien().getId().longValue())) {
                if (subGarantiaTipo != null && l.getSubgarantia() != null && subGarantiaTipo == l.getSubgarantia()) {
                    return l;
                } else if (subGarantiaTipo == null && l.getSubgarantia() == null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Calcula cada daño de la valoracion
     * @param valoracionDiversos
     */
    public static void actualizarValoracionImplicados(ValoracionDiversos valoracionDiversos) {

        // Calculo de valoracion de daños implicados
        for (DanoImplicado di : valoracionDiversos.getDanos()) {
            // Each daño of each DanoImplicado is recalculated, whatever its tipoDano; getDanos and
            // getDanosIndemnizables must be non-null.
            for (DanoDiversos d : di.getDanosIndemnizables()) {
                actualizarDano(d, valoracionDiversos);
            }
        }

    }

    /**
     * Actualiza propiedades calculadas del daño
     * @param danio
     */
    public static void actualizarDano(DanoDiversos danio, ValoracionDiversos valoracionDiversos) {
        // Runs first so that a Bien or subgarantía no longer present in the valuation is cleared
        // before the Limite lookup below, which leaves such a daño without limit or
        // underinsurance.
        comprobarImputacionDano(danio, valoracionDiversos);

        // The gross valuation is unidades times importeUnitario, with missing units counted as
        // one: 3 units at 50 give 150.
        BigDecimal tasacion = CalculoHelper.defaultUno(danio.getUnidades()).multiply(CalculoHelper.defaultZero(danio.getImporteUnitario()));

        BigDecimal importeDepreciacion = BigDecimal.ZERO;
        BigDecimal valorTasado;
        if (danio.getPorcentajeDepreciacion() != null) {
            // Continuing the example, a 10 percent depreciation gives importeDepreciacion 15 and
            // valorTasado 135.
            importeDepreciacion = CalculoHelper.porcentaje(tasacion, danio.getPorcentajeDepreciacion());
        }
        valorTasado = tasacion.subtract(importeDepreciacion);

        BigDecimal infraseguro = null;
        BigDecimal importeInfraseguro = BigDecimal.ZERO;

        Limite limite = buscarLimiteCon(danio.getBien(), danio.getSubGarantia(), valoracionDiversos.getLimites());
        // The Limite's infraseguro is taken only when the daño asks for it. Because infraseguro
        // stays null otherwise, the unboxing of getAplicarInfraseguro in the later check never
        // sees a null.
        if (danio.getAplicarInfraseguro() != null && danio.getAplicarInfraseguro() && limite != null) {
            infraseguro = limite.getInfraseguro();
        }

        //Aplicar valor nuevo si debe
        if (limite != null && limite.getTipoAseguramiento() != null &&
                limite.getTipoAseguramiento().equals(TipoAseguramiento.VALOR_NUEVO)) {
            // A VALOR_NUEVO limit drops depreciation from the taxed value, though
            // importeDepreciacion is still stored as computed.
            valorTasado = tasacion;
        }

        // Underinsurance is deducted only when the Limite has a percentage, the daño asks for it
        // and the valuation's own flag is on. With infraseguro 20 on 135 it removes 27, leaving a
        // base of 108.
        if (infraseguro != null && danio.getAplicarInfraseguro() && valoracionDiversos.getAplicarInfraseguro()) {
            importeInfraseguro = CalculoHelper.porcentaje(valorTasado, infraseguro);
        }

        BigDecimal valorTasadoConInfraseguro = valorTasado.subtract(importeInfraseguro);

        // Tax is the Iva value as a percent of the base after underinsurance. getImpuestoDetalle
        // must be non-null, while a missing Iva means zero tax. With 21 on 108 the tax is 22.68
        // and the total 130.68.
        BigDecimal importeImpuesto = CalculoHelper.porcentaje(valorTasadoConInfraseguro
                , danio.getImpuestoDetalle().getImpuesto() != null ? CalculoHelper.defaultZero(danio.getImpuestoDetalle().getImpuesto().getValor()) : BigDecimal.ZERO);

        BigDecimal resultado = valorTasadoConInfraseguro.add(importeImpuesto);

        //Set de propiedades de la instancia para mostrar en la tabla
        danio.setTotalValoracion(CalculoHelper.formatNum(tasacion));
        danio.setImporteDepreciacion(CalculoHelper.formatNum(importeDepreciacion));
        danio.setValorTasado(CalculoHelper.formatNum(valorTasado));
        // Underinsurance fields are written only when the flag is on, otherwise earlier values
        // stay; actualizarPropuestaResumen counts importeInfraseguro whenever
        // porcentajeInfraseguro is non-null.
        if (danio.getAplicarInfraseguro() != null && danio.getAplicarInfraseguro()) {
            danio.setPorcentajeInfraseguro(CalculoHelper.formatNum(infraseguro));
            danio.setImporteInfraseguro(CalculoHelper.formatNum(importeInfraseguro));
        }
        danio.getImpuestoDetalle().setBaseImponible(CalculoHelper.formatNum(valorTasadoConInfraseguro));
        danio.getImpuestoDetalle().setImporteImpuesto(CalculoHelper.formatNum(importeImpuesto));
        danio.getImpuestoDetalle().setTotal(CalculoHelper.formatNum(resultado));

    }

    private static void comprobarImputacionDano(DanoDiversos d, ValoracionDiversos valoracionDiversos) {

        // Checks the daño's Bien and subgarantía against those listed in the valuation and drops
        // any reference not found; a null list counts as empty, so then every reference is
        // dropped.
        List<Bien> bienes = valoracionDiversos.getBienes();
        if (bienes == null) {
            bienes = new ArrayList<>();
        }
        if (d.getBien() != null) {
            boolean found = false;
            for (Bien b : bienes) {
                // Matching uses id with equals, so the daño's Bien must have a non-null id.
                if (d.getBien().getId().equals(b.getId())) {
                    found = true;
                }
            }
            if (!found) {
                d.setBien(null);
            }
        }

        List<SubGarantia> subGarantias = valoracionDiversos.getSubgarantias();
        if (subGarantias == null) {
            subGarantias = new ArrayList<>();
        }
        if (d.getSubGarantia() != null) {
            boolean found = false;
            for (SubGarantia sg : subGarantias) {
                // Subgarantías are matched by their TipoSub value, not by object.
                if (sg.getSubgarantia() == d.getSubGarantia()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                d.setSubGarantia(null);
            }
        }
    }

    /**
     * Actualiza la tabla con los totales
     * @param vd
     */
    public static void actualizarPropuestaResumen(ValoracionDiversos vd) {

        // Running totals for the whole valuation, written to the ValoracionDiversosResumen at the
        // end.
        BigDecimal tasacion = BigDecimal.ZERO;
        BigDecimal depreciacion = BigDecimal.ZERO;
        BigDecimal infraseguro = BigDecimal.ZERO;
        BigDecimal excluir = BigDecimal.ZERO;
        BigDecimal indemnizar = BigDecimal.ZERO;
        BigDecimal reparar = BigDecimal.ZERO;

        // Sum of indemnified amounts with tax per Bien id, used only in the second pass to keep
        // INDEMNIZABLE daños within Bien.getLimite across every DanoImplicado.
        Map<Long, BigDecimal> importesIndemnizadosPorBien = new HashMap<>();
        // Running sums keyed by subgarantía name (empty string when none), then Bien id, then
        // amount name. Both passes share this map, so REPARABLE daños use up a Limite first and
        // the other daños get only what remains.
        Map<String, Map<Long, Map<String, BigDecimal>>> importes = new HashMap<>();

        //Primero reparables
        for(DanoImplicado di : vd.getDanos()) {
            // First pass, REPARABLE daños only: its per-DanoImplicado totals are assigned fresh,
            // and the second pass adds onto them.
            BigDecimal tasacionDanioImplicado = BigDecimal.ZERO;
            BigDecimal depreciacionDanioImplicado = BigDecimal.ZERO;
            BigDecimal infraseguroDanioImplicado = BigDecimal.ZERO;
            BigDecimal repararDanioImplicado = BigDecimal.ZERO;
            for (DanoDiversos dd : di.getDanosIndemnizables()) {

                if (dd.getTipoDano().equals(ValoracionDiversos.TipoDano.REPARABLE)) {

                    String subgarantia = dd.getSubGarantia() != null ? dd.getSubGarantia().name() : "";
                    Long bienId = dd.getBien() != null ? dd.getBien().getId() : null;

                    // These amounts come from the ImpuestoDetalle that actualizarDano filled in,
                    // and they must be non-null because they are added without defaulting.
                    BigDecimal importeSinIva = dd.getImpuestoDetalle().getBaseImponible();
                    BigDecimal importeConIva = dd.getImpuestoDetalle().getTotal();
                    BigDecimal importeRepararSinIva = dd.getImpuestoDetalle().getBaseImponible();


                    Limite limite = buscarLimiteCon(dd.getBien(), dd.getSubGarantia(), vd.getLimites());
                    // -1 marks that no Limite matched, which turns off both caps below; a matched
                    // Limite with a null importe counts as a zero limit, so any amount above zero
                    // is trimmed.
                    BigDecimal limiteImporteConIva= new BigDecimal(-1);
                    if (limite !=null){
                        limiteImporteConIva = CalculoHelper.defaultZero(limite.getImporte());
                    }

                    // Daños without a Bien are neither summed into the map nor capped, so their
                    // full base counts toward reparar.
                    if (bienId != null) { //Si el daño no esta asignado a un bien, no calculamos nada
                        //Importe inicial
                        if (!importes.containsKey(subgarantia)) {
                            importes.put(subgarantia, new HashMap<>());
                        }
                        if (!importes.get(subgarantia).containsKey(bienId)) {
                            importes.get(subgarantia).put(bienId, new HashMap<>());
                            importes.get(subgarantia).get(bienId).put("importeSinIva", BigDecimal.ZERO);
                            importes.get(subgarantia).get(bienId).put("importeConIva", BigDecimal.ZERO);
                            importes.get(subgarantia).get(bienId).put("importeRepararSinIva", BigDecimal.ZERO);
                            importes.get(subgarantia).get(bienId).put("importeRepararConIva", BigDecimal.ZERO);

                        }
                        importes.get(subgarantia).get(bienId).put("importeSinIva", importes.get(subgarantia).get(bienId).get("importeSinIva").add(importeSinIva));

                        //Importes con IVA
                        importes.get(subgarantia).get(bienId).put("importeConIva", importes.get(subgarantia).get(bienId).get("importeConIva").add(importeConIva));

                        // The reparar sums receive the same amounts as the general sums here, so
                        // in this pass both pairs stay equal and are capped alike; only the
                        // general pair carries over into the second pass.
                        importes.get(subgarantia).get(bienId).put("importeRepararSinIva", importes.get(subgarantia).get(bienId).get("importeRepararSinIva").add(importeSinIva));
                        importes.get(subgarantia).get(bienId).put("importeRepararConIva", importes.get(subgarantia).get(bienId).get("importeRepararConIva").add(importeConIva));

                        // When the running total with tax passes the limit, the excess is turned
                        // back into a base by dividing by 1 plus the tax rate, and taken off this
                        // daño's reparar amount. Example: limit 121.00, tax 21 and running total
                        // 160.00 give an excess of 39.00, about 32.23 without tax, and the running
                        // total with tax is set to 121.00.
                        if (limiteImporteConIva.compareTo(BigDecimal.ZERO)>=0 && CalculoHelper.defaultZero(importes.get(subgarantia).get(bienId).get("importeRepararConIva")).compareTo(limiteImporteConIva) > 0) {
                            //Hay que reparar y hay que aplicar limites
                            BigDecimal extra = importes.get(subgarantia).get(bienId).get("importeRepararConIva").subtract(limiteImporteConIva);
                            BigDecimal extraSinIva = extra.divide(BigDecimal.ONE.add((
                                    (dd.getImpuestoDetalle().getImpuesto() != null ?
                                            dd.getImpuestoDetalle().getImpuesto().getValor() : BigDecimal.ZERO)
                                            .divide(new BigDecimal(100)))), CalculoHelper.FMT_ROUNDING_MODE);
                            // Only this daño's amount shrinks and earlier daños keep what they
                            // were given, so daños earlier in list order take the limit first.
                            importeRepararSinIva = importeRepararSinIva.subtract(extraSinIva);
                            //Restar
                            importes.get(subgarantia).get(bienId).put("importeRepararSinIva", importes.get(subgarantia).get(bienId).get("importeRepararSinIva").subtract(extraSinIva));
                            importes.get(subgarantia).get(bienId).put("importeRepararConIva", limiteImporteConIva);
                        }

                        // The same cap on the general sums, which the second pass continues from;
                        // it leaves the local amount counted as reparar unchanged.
                        if (limiteImporteConIva.compareTo(BigDecimal.ZERO)>=0 && CalculoHelper.defaultZero(importes.get(subgarantia).get(bienId).get("importeConIva")).compareTo(limiteImporteConIva) > 0) {
                            //Hay que reparar y hay que aplicar limites
                            BigDecimal extra = importes.get(subgarantia).get(bienId).get("importeConIva").subtract(limiteImporteConIva);
                            BigDecimal extraSinIva = extra.divide(BigDecimal.ONE.add((
                                    (dd.getImpuestoDetalle().getImpuesto() != null ?
                                            dd.getImpuestoDetalle().getImpuesto().getValor() : BigDecimal.ZERO)
                                            .divide(new BigDecimal(100)))), CalculoHelper.FMT_ROUNDING_MODE);
                            //Restar
                            importes.get(subgarantia).get(bienId).put("importeSinIva", importes.get(subgarantia).get(bienId).get("importeSinIva").subtract(extraSinIva));
                            importes.get(subgarantia).get(bienId).put("importeConIva", limiteImporteConIva);
                        }
                    }
                    // getTotalValoracion is added without defaulting and must be set, which
                    // actualizarDano does.
                    tasacionDanioImplicado = tasacionDanioImplicado.add(dd.getTotalValoracion());
                    depreciacionDanioImplicado = depreciacionDanioImplicado.add(CalculoHelper.defaultZero(dd.getImporteDepreciacion()));
                    // Underinsurance counts only for daños that carry a porcentajeInfraseguro.
                    if (dd.getPorcentajeInfraseguro() != null) {
                        infraseguroDanioImplicado = infraseguroDanioImplicado.add(CalculoHelper.defaultZero(dd.getImporteInfraseguro()));
                    }
                    repararDanioImplicado = repararDanioImplicado.add(importeRepararSinIva);

                }
            }
            di.setImporteTasacion(tasacionDanioImplicado);
            di.setImporteDepreciacion(depreciacionDanioImplicado);
            di.setImporteInfraseguro(infraseguroDanioImplicado);
            di.setImporteReparar(repararDanioImplicado);
            tasacion = tasacion.add(tasacionDanioImplicado);
            depreciacion = depreciacion.add(depreciacionDanioImplicado);
            infraseguro = infraseguro.add(infraseguroDanioImplicado);
            reparar = reparar.add(repararDanioImplicado);

        }

        // Second pass, every daño that is not REPARABLE, capped against what the first pass left
        // of each Limite.
        for(DanoImplicado di : vd.getDanos()) {
            BigDecimal tasacionDanioImplicado = BigDecimal.ZERO;
            BigDecimal depreciacionDanioImplicado = BigDecimal.ZERO;
            BigDecimal infraseguroDanioImplicado = BigDecimal.ZERO;
            BigDecimal excluirDanioImplicado = BigDecimal.ZERO;
            BigDecimal indemnizarDanioImplicado = BigDecimal.ZERO;

            for (DanoDiversos dd : di.getDanosIndemnizables()) {

                if (!dd.getTipoDano().equals(ValoracionDiversos.TipoDano.REPARABLE)) {

                    String subgarantia = dd.getSubGarantia() != null ? dd.getSubGarantia().name() : "";
                    Long bienId = dd.getBien() != null ? dd.getBien().getId() : null;
                    BigDecimal importeSinIva = dd.getImpuestoDetalle().getBaseImponible();
                    BigDecimal importeConIva = dd.getImpuestoDetalle().getTotal();
                    Limite limite = buscarLimiteCon(dd.getBien(), dd.getSubGarantia(), vd.getLimites());
                    BigDecimal limiteImporteConIva= new BigDecimal(-1);
                    if (limite !=null){
                        limiteImporteConIva = CalculoHelper.defaultZero(limite.getImporte());
                    }

                    if (bienId != null) {//Si el daño no pertenece a un bien, no se calculan importes
                        //Importe inicial
                        if (!importes.containsKey(subgarantia)) {
                            importes.put(subgarantia, new HashMap<>());
                        }
                        if (!importes.get(subgarantia).containsKey(bienId)) {
                            importes.get(subgarantia).put(bienId, new HashMap<>());
                            importes.get(subgarantia).get(bienId).put("importeSinIva", BigDecimal.ZERO);
                            importes.get(subgarantia).get(bienId).put("importeConIva", BigDecimal.ZERO);


                        }
                        importes.get(subgarantia).get(bienId).put("importeSinIva", importes.get(subgarantia).get(bienId).get("importeSinIva").add(importeSinIva));

                        //Importes con IVA
                        importes.get(subgarantia).get(bienId).put("importeConIva", importes.get(subgarantia).get(bienId).get("importeConIva").add(importeConIva));

                        // Same excess-to-base conversion as in the first pass, but here the
                        // reduced importeSinIva is what an INDEMNIZABLE daño goes on to count.
                        if (limiteImporteConIva.compareTo(BigDecimal.ZERO)>=0 && CalculoHelper.defaultZero(importes.get(subgarantia).get(bienId).get("importeConIva")).compareTo(limiteImporteConIva) > 0) {
                            //Hay que aplicar limites
                            BigDecimal extra = importes.get(subgarantia).get(bienId).get("importeConIva").subtract(limiteImporteConIva);
                            BigDecimal extraSinIva = extra.divide(BigDecimal.ONE.add((
                                    (dd.getImpuestoDetalle().getImpuesto() != null ?
                                            dd.getImpuestoDetalle().getImpuesto().getValor() : BigDecimal.ZERO)
                                            .divide(new BigDecimal(100)))), CalculoHelper.FMT_ROUNDING_MODE);
                            importeSinIva = importeSinIva.subtract(extraSinIva);
                            //Restar
                            importes.get(subgarantia).get(bienId).put("importeSinIva", importes.get(subgarantia).get(bienId).get("importeSinIva").subtract(extraSinIva));
                            importes.get(subgarantia).get(bienId).put("importeConIva", limiteImporteConIva);

                        }
                    }

                    BigDecimal importePorDanio = CalculoHelper.defaultZero(dd.getTotalValoracion());
                    tasacionDanioImplicado = tasacionDanioImplicado.add(importePorDanio);
                    // EXCLUIR daños add to tasación and importeExcluir but not to depreciation or
                    // underinsurance.
                    if (!dd.getTipoDano().equals(ValoracionDiversos.TipoDano.EXCLUIR)) {
                        depreciacionDanioImplicado = depreciacionDanioImplicado.add(
                                CalculoHelper.defaultZero(dd.getImporteDepreciacion()));
                        if (dd.getPorcentajeInfraseguro() != null) {
                            infraseguroDanioImplicado = infraseguroDanioImplicado.add(CalculoHelper.defaultZero(dd.getImporteInfraseguro()));
                        }
                    }

                    // Types other than EXCLUIR and INDEMNIZABLE only add to the tasación,
                    // depreciation and underinsurance sums.
                    switch (dd.getTipoDano()) {
                        case EXCLUIR:
                            excluirDanioImplicado = excluirDanioImplicado.add(importePorDanio);
                            break;
                        case INDEMNIZABLE:
                            if (dd.getBien() != null) {
                                Long id = dd.getBien().getId();
                                BigDecimal indemnizadoPorDanio = CalculoHelper.defaultZero(importesIndemnizadosPorBien.get(id));
                                BigDecimal limiteBien = dd.getBien().getLimite();
                                // A second cap, by the Bien's own limit, compared with totals that
                                // include tax and summed across every DanoImplicado. It applies
                                // only to a positive base. When the total would pass the limit and
                                // room remains, the base becomes that room without tax: limit
                                // 1210, already 1000, room 210 and tax 21 give a base of about
                                // 173.55, and the Bien's sum reaches 1210. If no room remains,
                                // neither the base nor the sum changes.
                                if (limiteBien != null && importeSinIva.compareTo(BigDecimal.ZERO) > 0 && indemnizadoPorDanio.add(dd.getImpuestoDetalle().getTotal()).compareTo(limiteBien) > 0) {
                                    if (indemnizadoPorDanio.compareTo(dd.getBien().getLimite()) < 0) {

                                        BigDecimal extra = dd.getBien().getLimite().subtract(indemnizadoPorDanio);
                                        importeSinIva = extra.divide(BigDecimal.ONE.add((
                                                (dd.getImpuestoDetalle().getImpuesto() != null ?
                                                        dd.getImpuestoDetalle().getImpuesto().getValor() : BigDecimal.ZERO)
                                                        .divide(new BigDecimal(100)))), CalculoHelper.FMT_ROUNDING_MODE);
                                        importesIndemnizadosPorBien.put(id, indemnizadoPorDanio.add(extra));
                                    }
                                } else {
                                    // Within the limit, or without one, the full total with tax is
                                    // recorded against the Bien.
                                    importesIndemnizadosPorBien.put(id, indemnizadoPorDanio.add(dd.getImpuestoDetalle().getTotal()));
                                }
                            }
                            indemnizarDanioImplicado = indemnizarDanioImplicado.add(importeSinIva);
                    }
                }
            }
            // Adds to the values the first pass set, so the first pass has to run before this one.
            di.setImporteTasacion(di.getImporteTasacion().add(tasacionDanioImplicado));
            di.setImporteDepreciacion(di.getImporteDepreciacion().add(depreciacionDanioImplicado));
            di.setImporteInfraseguro(di.getImporteInfraseguro().add(infraseguroDanioImplicado));
            di.setImporteExcluir(excluirDanioImplicado);
            di.setImporteIndemnizar(indemnizarDanioImplicado);
            tasacion = tasacion.add(tasacionDanioImplicado);
            depreciacion = depreciacion.add(depreciacionDanioImplicado);
            infraseguro = infraseguro.add(infraseguroDanioImplicado);
            excluir = excluir.add(excluirDanioImplicado);
            indemnizar = indemnizar.add(indemnizarDanioImplicado);

        }

        // getValoracionDiversosResumen must be non-null.
        ValoracionDiversosResumen resumen = vd.getValoracionDiversosResumen();
        resumen.setImporteTasacion(tasacion);
        resumen.setImporteDepreciacion(depreciacion);
        resumen.setImporteInfraseguro(infraseguro);
        resumen.setImporteExcluir(excluir);
        resumen.setImporteReparar(reparar);
        resumen.setImporteIndemnizar(indemnizar);
    }

    public static void actualizarDistribucionPropuestaResumen(ValoracionDiversos vd) {
        // Also replaces the summary's list of ReparadorImplicado.
        actualizarDistribucionPropuestaResumen(vd, true);
    }

    public static void actualizarDistribucionPropuestaResumen(ValoracionDiversos vd, boolean saveReparadores) {
        // Each valuation total restarts from zero, and sumaImportesATotalValoracion adds onto them
        // below.
        vd.setTotalBase(BigDecimal.ZERO);
        vd.setTotalCuota(BigDecimal.ZERO);
        vd.setTotalFranquicia(BigDecimal.ZERO);
        vd.setTotalImpuestos(BigDecimal.ZERO);
        vd.setTotalValoracion(BigDecimal.ZERO);
        List<ReparadorImplicado> reparadores = new ArrayList<>();
        // Base amounts given per Bien id, shared by every DanoImplicado so that Bien.getLimite
        // caps across the whole valuation.
        Map<Long, BigDecimal> importesIndemnizadosPorBien = new HashMap<>();
        // indeReparadores is the running base given to REPARABLE daños across every DanoImplicado.
        // It is capped by totalReparadores, the sum of the importeReparar values that
        // actualizarPropuestaResumen set, each of which must be non-null.
        BigDecimal indeReparadores = BigDecimal.ZERO;
        BigDecimal totalReparadores = BigDecimal.ZERO;
        for (DanoImplicado di : vd.getDanos()) {
            totalReparadores = totalReparadores.add(di.getImporteReparar());
        }
        for (DanoImplicado di : vd.getDanos()) {
            // Per-DanoImplicado totals and the tax breakdown are rebuilt from scratch on each run.
            di.setTotalIndemnizarBase(BigDecimal.ZERO);
            di.setTotalIndemnizarCuota(BigDecimal.ZERO);
            di.setTotalIndemnizar(BigDecimal.ZERO);
            di.setTotalIndemnizarConFranquicia(BigDecimal.ZERO);
            di.setDesgloseImportes(new ArrayList<>());
            // Running base for the INDEMNIZABLE daños of this DanoImplicado only, capped by its
            // importeIndemnizar.
            BigDecimal repIndDanioImp = BigDecimal.ZERO;
            for (DanoDiversos danioDiversos : di.getDanosIndemnizables()) {
                // getTipoDano must be non-null; types other than INDEMNIZABLE and REPARABLE are
                // not distributed.
                switch (danioDiversos.getTipoDano()) {
                    case INDEMNIZABLE:
                        repIndDanioImp = actualizarDesgloseImplicado(importesIndemnizadosPorBien, danioDiversos, di, repIndDanioImp);
                        break;
                    case REPARABLE:
                        indeReparadores = actualizarDesgloseReparador(danioDiversos, vd, reparadores, indeReparadores, totalReparadores);
                        break;
                }
            }
        }
        ValoracionDiversosResumen resumen = vd.getValoracionDiversosResumen();
        // With false the summary keeps its earlier list. Entries that buscarReparadorImplicado
        // reused from it are the same objects and carry this run's totals, while entries not
        // reached keep their old totals, and the loop below sums that list either way.
        if (saveReparadores) {
            resumen.setReparadoresImplicados(reparadores);
        }
        // getAplicarFranquicia is unboxed and must be non-null. When it is off, each franquicia is
        // written back as zero, clearing any stored value.
        boolean aplicaFranquicia = vd.getAplicarFranquicia();
        for (DanoImplicado di : vd.getDanos()) {
            BigDecimal base = CalculoHelper.defaultZero(di.getTotalIndemnizarBase());
            BigDecimal cuota = CalculoHelper.defaultZero(di.getTotalIndemnizarCuota());
            BigDecimal total = CalculoHelper.defaultZero(di.getTotalIndemnizar());
            BigDecimal franquicia = aplicaFranquicia ? CalculoHelper.defaultZero(di.getImporteFranquicia()) : BigDecimal.ZERO;
            // Example: total 500 and franquicia 150 leave 350.
            BigDecimal totalConFranquicia = calculaTotalConFranquicia(total, franquicia);
            di.setImporteFranquicia(franquicia);
            di.setTotalIndemnizarConFranquicia(totalConFranquicia);
            sumaImportesATotalValoracion(vd, base, cuota, total, franquicia, totalConFranquicia);
        }
        // Reparadores add into the same valuation totals as the DanoImplicado entries.
        for (ReparadorImplicado reparadorImplicado : resumen.getReparadoresImplicados()) {
            BigDecimal base = CalculoHelper.defaultZero(reparadorImplicado.getTotalIndemnizarBase());
            BigDecimal cuota = CalculoHelper.defaultZero(reparadorImplicado.getTotalIndemnizarCuota());
            BigDecimal total = CalculoHelper.defaultZero(reparadorImplicado.getTotalIndemnizar());
            BigDecimal franquicia = aplicaFranquicia ? CalculoHelper.defaultZero(reparadorImplicado.getImporteFranquicia())
                    : BigDecimal.ZERO;
            BigDecimal totalConFranquicia = calculaTotalConFranquicia(total, franquicia);
            reparadorImplicado.setImporteFranquicia(franquicia);
            reparadorImplicado.setTotalIndemnizarConFranquicia(totalConFranquicia);
            sumaImportesATotalValoracion(vd, base, cuota, total, franquicia, totalConFranquicia);
        }
    }

    public static BigDecimal calculaTotalConFranquicia(BigDecimal total, BigDecimal franquicia) {
        // Subtracts franquicia from total, treating nulls as zero, and floors the result at zero:
        // 100 and 150 give 0, while 100 and 30 give 70.
        BigDecimal totalConFranquicia = CalculoHelper.defaultZero(total).subtract(
                CalculoHelper.defaultZero(franquicia));
        if (totalConFranquicia.signum() < 0) {
            totalConFranquicia = BigDecimal.ZERO;
        }
        return totalConFranquicia;
    }

    private static BigDecimal actualizarDesgloseImplicado(Map<Long, BigDecimal> importesIndemnizadosPorBien, DanoDiversos danioDiversos, DanoImplicado di, BigDecimal repIndDanioImp) {
        // Starts from the daño's base, tax and total, then trims them so the bases of this
        // DanoImplicado never pass its importeIndemnizar. Returns the updated running base, which
        // the caller passes on to the next daño.
        BigDecimal base = CalculoHelper.defaultZero(danioDiversos.getImpuestoDetalle().getBaseImponible());
        BigDecimal cuota = CalculoHelper.defaultZero(danioDiversos.getImpuestoDetalle().getImporteImpuesto());
        BigDecimal total = CalculoHelper.defaultZero(danioDiversos.getImpuestoDetalle().getTotal());
        BigDecimal totalIndemnizar = CalculoHelper.defaultZero(di.getImporteIndemnizar());
        // Once the running base has reached importeIndemnizar, later daños add nothing to the
        // totals or the breakdown.
        if (repIndDanioImp.compareTo(totalIndemnizar) < 0) {
            if (repIndDanioImp.add(base).compareTo(totalIndemnizar) > 0) {
                // Only the remaining room is paid, and tax is rebuilt as base times rate/100.
                // Example: importeIndemnizar 500, running base 400, base 150 and tax 21 give base
                // 100, tax 21, total 121 and a running base of 500.
                base = totalIndemnizar.subtract(repIndDanioImp);
                cuota = base.multiply((danioDiversos.getImpuestoDetalle().getImpuesto() != null
                        ? danioDiversos.getImpuestoDetalle().getImpuesto().getValor() : BigDecimal.ZERO)
                        .divide(new BigDecimal(100)));
                total = base.add(cuota);
                repIndDanioImp = totalIndemnizar;
            } else {
                repIndDanioImp = repIndDanioImp.add(base);
            }

            // The running base above counts the amount before this Bien cap.
            if (danioDiversos.getBien() != null) {
                Long id = danioDiversos.getBien().getId();
                BigDecimal indemnizadoPorDanio = CalculoHelper.defaultZero(importesIndemnizadosPorBien.get(id));
                BigDecimal limiteBien = danioDiversos.getBien().getLimite();
                // Here the Bien limit is compared with base amounts, summed per Bien across every
                // DanoImplicado through the shared map.
                if (limiteBien != null && indemnizadoPorDanio.add(base).compareTo(limiteBien) > 0) {
                    base = limiteBien.subtract(indemnizadoPorDanio);
                    BigDecimal totalAux = BigDecimal.ZERO;
                    cuota = CalculoHelper.porcentaje(base
                            , danioDiversos.getImpuestoDetalle().getImpuesto() != null ? CalculoHelper.defaultZero(danioDiversos.getImpuestoDetalle().getImpuesto()
                                    .getValor()) : totalAux);
                    total = base.add(cuota);
                }
                // Records the base finally given, so the next daño of the same Bien sees less
                // room.
                importesIndemnizadosPorBien.put(id, indemnizadoPorDanio.add(base));
            }
            Iva iva = danioDiversos.getImpuestoDetalle().getImpuesto();
            List<ImpuestoDetalle> desgloseImportes = di.getDesgloseImportes();
            // Groups amounts by Iva id in the DanoImplicado's desgloseImportes and creates an
            // entry for a new rate; the add calls need a freshly created ImpuestoDetalle to start
            // with non-null amounts.
            ImpuestoDetalle impuestoDetalle = findDesglosePorImpuesto(iva, desgloseImportes);
            if (impuestoDetalle == null) {
                impuestoDetalle = new ImpuestoDetalle();
                impuestoDetalle.setImpuesto(iva);
                desgloseImportes.add(impuestoDetalle);
            }
            impuestoDetalle.setBaseImponible(impuestoDetalle.getBaseImponible().add(base));
            impuestoDetalle.setImporteImpuesto(impuestoDetalle.getImporteImpuesto().add(cuota));
            impuestoDetalle.setTotal(impuestoDetalle.getTotal().add(total));
            // The same amounts also go into the DanoImplicado totals, which the distribution later
            // sums with franquicia.
            di.setTotalIndemnizarBase(di.getTotalIndemnizarBase().add(base));
            di.setTotalIndemnizarCuota(di.getTotalIndemnizarCuota().add(cuota));
            di.setTotalIndemnizar(di.getTotalIndemnizar().add(total));
        }
        return repIndDanioImp;
    }

    private static BigDecimal actualizarDesgloseReparador(DanoDiversos danioDiversos, ValoracionDiversos vd, List<ReparadorImplicado> reparadores, BigDecimal indeReparadores, BigDecimal totalReparadores) {
        // Same trimming as for indemnified daños, but the cap is the valuation-wide
        // totalReparadores and the running base is shared across every DanoImplicado; no Bien
        // limit applies here. Returns the running base for the next REPARABLE daño.
        BigDecimal base = CalculoHelper.defaultZero(danioDiversos.getImpuestoDetalle().getBaseImponible());
        BigDecimal cuota = CalculoHelper.defaultZero(danioDiversos.getImpuestoDetalle().getImporteImpuesto());
        BigDecimal total = CalculoHelper.defaultZero(danioDiversos.getImpuestoDetalle().getTotal());
        if (indeReparadores.compareTo(totalReparadores) < 0) {
            if (indeReparadores.add(base).compareTo(totalReparadores) > 0) {
                base = totalReparadores.subtract(indeReparadores);
                cuota = base.multiply((danioDiversos.getImpuestoDetalle().getImpuesto() != null
                        ? danioDiversos.getImpuestoDetalle().getImpuesto().getValor() : BigDecimal.ZERO)
                        .divide(new BigDecimal(100)));
                total = base.add(cuota);
                indeReparadores = totalReparadores;
            } else {
                indeReparadores = indeReparadores.add(base);
            }
            // Amounts are grouped per reparador; daños without one share an entry whose reparador
            // is null.
            ReparadorImplicado reparador = buscarReparadorImplicado(danioDiversos.getReparador()
                    , vd.getValoracionDiversosResumen(), reparadores);
            Iva iva = danioDiversos.getImpuestoDetalle().getImpuesto();
            List<ImpuestoDetalle> desgloseImportes = reparador.getDesgloseImportes();
            ImpuestoDetalle impuestoDetalle = findDesglosePorImpuesto(iva, desgloseImportes);
            if (impuestoDetalle == null) {
                impuestoDetalle = new ImpuestoDetalle();
                impuestoDetalle.setImpuesto(iva);
                desgloseImportes.add(impuestoDetalle);
            }
            impuestoDetalle.setBaseImponible(impuestoDetalle.getBaseImponible().add(base));
            impuestoDetalle.setImporteImpuesto(impuestoDetalle.getImporteImpuesto().add(cuota));
            impuestoDetalle.setTotal(impuestoDetalle.getTotal().add(total));
            reparador.setTotalIndemnizarBase(reparador.getTotalIndemnizarBase().add(base));
            reparador.setTotalIndemnizarCuota(reparador.getTotalIndemnizarCuota().add(cuota));
            reparador.setTotalIndemnizar(reparador.getTotalIndemnizar().add(total));
        }
        return indeReparadores;
    }

    private static ReparadorImplicado buscarReparadorImplicado(Reparador r, ValoracionDiversosResumen resumen
            , List<ReparadorImplicado> reparadores) {
        // Looks first in the list being built this run, whose entries already had their totals
        // cleared, then in the summary's previous list. A reused entry is cleared before it is
        // added, so its totals start from zero while its other data is kept. Otherwise a new entry
        // is created. The summary list must be non-null.
        ReparadorImplicado reparador = findReparadorImplicadoPorReparador(r, reparadores);
        if (reparador == null) {
            reparador = findReparadorImplicadoPorReparador(r, resumen.getReparadoresImplicados());
            if (reparador != null) {
                reparador.clearTotales();
                reparadores.add(reparador);
            }
        }
        if (reparador == null) {
            reparador = new ReparadorImplicado();
            reparador.clearTotales();
            reparador.setReparador(r);
            reparadores.add(reparador);
        }
        return reparador;
    }

    private static ImpuestoDetalle findDesglosePorImpuesto(Iva iva, List<ImpuestoDetalle> desglose) {
        // Matches an entry with the same Iva id; an Iva that is null or has no id matches an entry
        // whose impuesto is null or has no id, so those amounts share one entry.
        for (ImpuestoDetalle d : desglose) {
            if (((iva == null || iva.getId() == null)
                    && (d.getImpuesto() == null || d.getImpuesto().getId() == null))
                    || ((iva != null && iva.getId() != null) && (d.getImpuesto() != null
                    && iva.getId().equals(d.getImpuesto().getId())))) {
                return d;
            }
        }
        return null;
    }

    private static ReparadorImplicado findReparadorImplicadoPorReparador(Reparador r
            , List<ReparadorImplicado> reparadores) {

        // Matches by reparador id, with null matching only an entry without a reparador; a
        // non-null reparador must have an id.
        for (ReparadorImplicado d : reparadores) {
            if ((r == null && d.getReparador() == null) || (r != null && d.getReparador() != null
                    && r.getId().equals(d.getReparador().getId()))) {
                return d;
            }
        }
        return null;
    }

    private static void sumaImportesATotalValoracion(ValoracionDiversos vd, BigDecimal base
            , BigDecimal cuota, BigDecimal total, BigDecimal franquicia, BigDecimal totalConFranquicia) {
        // Adds one holder's amounts to the valuation totals: totalImpuestos receives the total
        // with tax rather than the tax part, and totalValoracion receives the amount after
        // franquicia.
        vd.setTotalBase(vd.getTotalBase().add(base));
        vd.setTotalCuota(vd.getTotalCuota().add(cuota));
        vd.setTotalImpuestos(vd.getTotalImpuestos().add(total));
        vd.setTotalFranquicia(vd.getTotalFranquicia().add(franquicia));
        vd.setTotalValoracion(vd.getTotalValoracion().add(totalConFranquicia));
    }

}
