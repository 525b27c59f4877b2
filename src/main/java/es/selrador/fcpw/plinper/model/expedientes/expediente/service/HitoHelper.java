/*
 * Static helpers that judge an intervention against its hitos. verificarHito reads the limits and
 * results already stored on the Intervencion for up to four hitos (primer contacto, primera
 * visita, tiempo entre avances and cierre). It turns each into a ResultadoHito entry marked met,
 * failed or still pending by comparing its limit with the current time. hitoAplicable decides
 * whether a configured Hito applies by intervention type, ramo, hito type and an amount range,
 * taking that amount from calcularImporteBase, which picks one figure from the ValoracionAutos or
 * ValoracionDiversos. esEstadoFinal classifies an intervention state as final or not.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.entorno.hito.DetalleHito;
import es.selrador.fcpw.plinper.model.entorno.hito.FormulaHito;
import es.selrador.fcpw.plinper.model.entorno.hito.Hito;
import es.selrador.fcpw.plinper.model.entorno.hito.ResultadoHito;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HitoHelper {

    private static final Logger LOG = LoggerFactory.getLogger(HitoHelper.class);

    /**
     * Rellena un DTO con la información del estado actual de la intervención hacia los hitos configurados
     */
    public static ResultadoHito verificarHito(Intervencion intervencion) {

        // The whole check runs inside one try. Any exception thrown while reading the intervention
        // or comparing dates is logged and the method returns null, the same result as when there
        // is nothing to check, so callers cannot tell the two apart.
        try {
            LOG.trace("Comprobando si los hitos se están cumpliendo para la Intervención {}", intervencion.getId());

            // Si todavía no hay fecha encargo no hay nada que verificar
            if (intervencion.getFechaEncargo() == null) {
                LOG.trace("No hay fecha de encargo y no se pueden verificar los hitos para la Intervención {}", intervencion.getId());
                // Returning null rather than an empty ResultadoHito means callers must null-check
                // the result. The same holds when no hito is flagged below.
                return null;
            }

            // Si no hay ningún hito precalculado termina la función sin hacer cálculos
            if (!intervencion.isHayHitoPrimerContacto() &&
                    !intervencion.isHayHitoPrimeraVisita() &&
                    !intervencion.isHayHitoTiempoEntreAvances() &&
                    !intervencion.isHayHitoCierre()) {
                LOG.trace("No hay ningún hito precalculado para la Intervención {}", intervencion.getId());
                return null;
            }

            // Both instants are taken once, so all four hitos are judged against the same moment.
            // siguiente is the instant CalendarHelper.getSiguiente derives from now, and it is
            // used only for the caduca24h flags.
            Calendar ahora = Calendar.getInstance();
            Calendar siguiente = CalendarHelper.getSiguiente(ahora);

            ResultadoHito hito = new ResultadoHito();

            if (intervencion.isHayHitoPrimerContacto()) {
                DetalleHito detallePrimerContacto = new DetalleHito(DetalleHito.TipoEventoHito.PRIMER_CONTACTO,
                        intervencion.getHitoValorPrimerContacto(), intervencion.getHitoUnidadesPrimerContacto());
                LOG.trace("Verificando si cumple 'Primer contacto' - {}", detallePrimerContacto);
                hito.setPrimerContacto(detallePrimerContacto);

                Calendar hitoLimitePrimerContacto = intervencion.getHitoLimitePrimerContacto();
                hito.setLimitePrimerContacto(hitoLimitePrimerContacto);

                // Each hito has three outcomes. A result already stored on the intervention wins.
                // Otherwise, while now is at or before the limit, the result stays null (pending)
                // and caduca24h is set if siguiente falls past the limit. Once now is past the
                // limit, the result is false. Example: with the limit at 12:00, now at 11:00 and
                // siguiente after 12:00, cumple is null and caduca24h is true.
                if (intervencion.getHitoCumplePrimerContacto() != null) {
                    hito.setCumplePrimerContacto(intervencion.getHitoCumplePrimerContacto());
                } else if (ahora.compareTo(hitoLimitePrimerContacto) <= 0) {
                    hito.setCumplePrimerContacto(null);
                    hito.setCaduca24hPrimerContacto(siguiente.compareTo(hitoLimitePrimerContacto) > 0);
                } else {
                    hito.setCumplePrimerContacto(false);
                }
            }

            if (intervencion.isHayHitoPrimeraVisita()) {
                DetalleHito detallePrimeraVisita = new DetalleHito(DetalleHito.TipoEventoHito.PRIMERA_VISITA,
                        intervencion.getHitoValorPrimeraVisita(), intervencion.getHitoUnidadesPrimeraVisita());
                hito.setPrimeraVisita(detallePrimeraVisita);

                LOG.trace("Verificando si cumple 'Primera visita' - {}", detallePrimeraVisita);

                Calendar hitoLimitePrimeraVisita = intervencion.getHitoLimitePrimeraVisita();
                hito.setLimitePrimeraVisita(hitoLimitePrimeraVisita);

                // Follows the same three-way rule as primer contacto, using the primera visita
                // limit and stored result.
                if (intervencion.getHitoCumplePrimeraVisita() != null) {
                    hito.setCumplePrimeraVisita(intervencion.getHitoCumplePrimeraVisita());
                } else if (ahora.compareTo(hitoLimitePrimeraVisita) <= 0) {
                    hito.setCumplePrimeraVisita(null);
                    hito.setCaduca24hPrimeraVisita(siguiente.compareTo(hitoLimitePrimeraVisita) > 0);
                } else {
                    hito.setCumplePrimeraVisita(false);
                }
            }

            if (intervencion.isHayHitoTiempoEntreAvances()) {
                DetalleHito detalleTiempoEntreAvances = new DetalleHito(DetalleHito.TipoEventoHito.TPO_AVANCES,
                        intervencion.getHitoValorTiempoEntreAvances(), intervencion.getHitoUnidadesTiempoEntreAvances());
                LOG.trace("Verificando si cumple 'Tiempo entre avances' - {}", detalleTiempoEntreAvances);
                hito.setTiempoEntreAvances(detalleTiempoEntreAvances);

                Calendar hitoLimiteProximoAvance = intervencion.getHitoLimiteProximoAvance();
                hito.setLimiteSiguienteAvance(hitoLimiteProximoAvance);

                // Unlike the other hitos, the stored result is used only when there is no
                // next-advance limit. Once a limit exists, the outcome is recomputed from the
                // clock and the stored value is ignored.
                Boolean hitoCumpleTiempoEntreAvances = intervencion.getHitoCumpleTiempoEntreAvances();
                if (hitoLimiteProximoAvance == null) {
                    hito.setCumpleTiempoEntreAvances(hitoCumpleTiempoEntreAvances);
                } else if (ahora.compareTo(hitoLimiteProximoAvance) <= 0) {
                    hito.setCumpleTiempoEntreAvances(null);
                    hito.setCaduca24hSiguienteAvance(siguiente.compareTo(hitoLimiteProximoAvance) > 0);
                } else {
                    hito.setCumpleTiempoEntreAvances(false);
                }
            }

            if (intervencion.isHayHitoCierre()) {
                // The event type of the cierre detail comes from the intervention through
                // getHitoTipoCierre instead of a fixed TipoEventoHito constant.
                DetalleHito detalleCierre = new DetalleHito(intervencion.getHitoTipoCierre(), intervencion.getHitoValorCierre(), intervencion.getHitoUnidadesCierre());
                LOG.trace("Verificando si cumple 'Tiempo para Cierre' - {}", detalleCierre);
                hito.setTiempoParaCierre(detalleCierre);

                Calendar hitoLimiteCierre = intervencion.getHitoLimiteCierre();
                hito.setLimiteCierre(hitoLimiteCierre);

                // With no stored result and the intervention in EN_ESPERA, neither cumpleCierre
                // nor caduca24hCierre is set, so the cierre is left unjudged while the
                // intervention waits. In any other state the usual limit comparison applies.
                if (intervencion.getHitoCumpleLimiteCierre() != null) {
                    hito.setCumpleCierre(intervencion.getHitoCumpleLimiteCierre());
                } else if (intervencion.getEstado().getEstado() != EstadoIntervencion.Estado.EN_ESPERA) {
                    if (ahora.compareTo(hitoLimiteCierre) <= 0) {
                        hito.setCumpleCierre(null);
                        hito.setCaduca24hCierre(siguiente.compareTo(hitoLimiteCierre) > 0);
                    } else {
                        hito.setCumpleCierre(false);
                    }
                }
            }
            return hito;
        } catch (Exception e) {
            LOG.error("no se puede verificar hito", e);
        }
        return null;
    }

    /**
     * Returns true only for CERRADA, ANULADA and MODIFICADA. Every other state, including
     * EN_ESPERA, counts as not final.
     */
    public static boolean esEstadoFinal(EstadoIntervencion intervencion) {
        switch (intervencion.getEstado()) {
            case CERRADA:
            case ANULADA:
            case MODIFICADA: return true;
            default: return false;
        }
    }

    /**
     * Calcula si un hito aplica a una intervención.
     */
    public static boolean hitoAplicable(Hito hito, Intervencion intervencion) {
        // A missing hito never applies. The checks then run in order, and the first one that fails
        // returns false: the intervention type must be listed, the ramo must match when the hito
        // sets one, the hito type must fit the valuation, and the base amount must fall within
        // some formula range.
        if (hito == null) {
            return false;
        }
        if (hito.getIntervenciones() != null && hito.getIntervenciones().contains(intervencion.getTipo())){
            // Además para que se cumpla el hito el ramo debe coincidir
            if (hito.getRamo()!=null && hito.getRamo() != intervencion.getRamoObjeto()) {
                return false;
            }
            ValoracionAutos valoracionAutos = intervencion.getValoracionAutos();
            ValoracionDiversos valoracionDiversos = intervencion.getValoracionDiversos();

            boolean cumpleTipo = valoracionAutos != null && valoracionAutos.getPerdidaTotal() == ValoracionHelper.TipoBooleano3.SI;

            // Each hito type sets its own requirement. PERDIDA_TOTAL needs a ValoracionAutos with
            // perdidaTotal SI. FRAUDE accepts fraude SI on the ValoracionAutos or posibleFraude SI
            // on the diversos resumen. VALORACION_LUNAS needs tipoGarantia LUNAS. Any other type,
            // or no type at all, passes.
            if (hito.getTipo() != null) {
                switch (hito.getTipo()) {
                    case PERDIDA_TOTAL:
                        cumpleTipo = valoracionAutos != null &&
                                valoracionAutos.getPerdidaTotal() == ValoracionHelper.TipoBooleano3.SI;
                        break;

                    case FRAUDE:
                        cumpleTipo = (valoracionAutos != null && valoracionAutos.getFraude() == ValoracionHelper.TipoBooleano3.SI) ||
                                (valoracionDiversos != null && valoracionDiversos.getValoracionDiversosResumen() != null &&
                                valoracionDiversos.getValoracionDiversosResumen().getPosibleFraude() == ValoracionHelper.TipoBooleano3.SI);
                        break;

                    case VALORACION_LUNAS:
                        cumpleTipo = valoracionAutos != null && valoracionAutos.getTipoGarantia() == ValoracionHelper.TipoGarantia.LUNAS;
                        break;

                    default:
                        cumpleTipo = true;
                        break;
                }
            } else {
                cumpleTipo = true;
            }

            if (!cumpleTipo)
                return false;

            BigDecimal importeBase = calcularImporteBase(intervencion, hito);

            // Ranges are inclusive, a null bound is open, and the first matching formula is
            // enough. Example: a formula from 1000 with no upper bound matches a base of 1000 or
            // 1500 but not 999. With no formulas at all, the hito never applies.
            for (FormulaHito formula : hito.getFormulas()) {
                if ((formula.getRangoInferior() == null || formula.getRangoInferior().compareTo(importeBase) <= 0) &&
                        (formula.getRangoSuperior() == null || formula.getRangoSuperior().compareTo(importeBase) >= 0)) {
                    return true;
                }
            }
        }
        // This is reached when the intervention type is absent from the hito's list, when that
        // list is null, or when no formula range contains the base amount.
        return false;
    }

    /**
     * Extrae el importe base de la intervención para el cálculo de un hito.
     */
    public static BigDecimal calcularImporteBase(Intervencion intervencion, Hito hito) {
        // No se lanza error al no ser un ERROR (excepción).
        if (hito == null || hito.getTipo() == null || hito.getTipo().getUsaImporte() == false) {
            // Zero is returned for a missing hito, a hito without a type, or a type whose
            // getUsaImporte is false. Such hitos therefore only match formulas whose range
            // includes zero.
            return BigDecimal.ZERO;
        }

        // Four candidate amounts are gathered first, and tipoImporte chooses one of them at the
        // end. Any amount the valuation does not fill stays zero.
        BigDecimal valoracionImporte = BigDecimal.ZERO;
        BigDecimal valoracionPropuesta = BigDecimal.ZERO;
        BigDecimal valoracionValorVenal = BigDecimal.ZERO;
        BigDecimal valoracionFraude = BigDecimal.ZERO;

        Concepto.TipoImporte tipoImporteHito = hito.getTipoImporte();
        Concepto.TipoImporteValoracion tipoImporteHitoValoracion = hito.getTipoImporteValoracion();

        // Obtiene el importe de la valoración (según tipo de informe)
        ValoracionAutos valoracionAutos = intervencion.getValoracionAutos();
        ValoracionDiversos valoracionDiversos = intervencion.getValoracionDiversos();

        // A ValoracionAutos takes precedence. The ValoracionDiversos is read only when the
        // intervention has no ValoracionAutos.
        if (valoracionAutos != null) {
            // For PERDIDA_TOTAL the propuesta is getPropuestaIndemnizacion when present, and
            // otherwise stays zero. Every other type uses getTotalValoracion as returned, which is
            // not null-checked here.
            if (hito.getTipo() == Hito.TipoHito.PERDIDA_TOTAL) {
                if (valoracionAutos.getPropuestaIndemnizacion() != null) {
                    valoracionPropuesta = valoracionAutos.getPropuestaIndemnizacion();
                }
            } else {
                valoracionPropuesta = valoracionAutos.getTotalValoracion();
            }

            if (valoracionAutos.getValorVenal() != null) {
                valoracionValorVenal = valoracionAutos.getValorVenal();
            }

            if (valoracionAutos.getImporteFraude() != null) {
                valoracionFraude = valoracionAutos.getImporteFraude();
            }

            if (tipoImporteHitoValoracion != null) {
                // For autos, both SIN_DESCUENTOS variants read the same total. A null
                // tipoImporteValoracion leaves valoracionImporte at zero.
                switch (tipoImporteHitoValoracion) {
                    case COMPLETO:
                        valoracionImporte = valoracionAutos.getTotalValoracion();
                        break;
                    case SIN_DESCUENTOS_CON_IMPUESTOS:
                    case SIN_DESCUENTOS:
                        valoracionImporte = valoracionAutos.getCalcularTotalSinDescuentos();
                        break;
                    case SIN_IVA:
                        valoracionImporte = valoracionAutos.getTotalBase();
                        break;
                    case SIN_FRANQUICIA:
                        valoracionImporte = valoracionAutos.getTotalImpuestos();
                        break;
                }
            }
        } else if (valoracionDiversos != null) {

            if (valoracionDiversos.getValoracionDiversosResumen() != null) {
                valoracionFraude = valoracionDiversos.getValoracionDiversosResumen().getImporteFraude();
            }

            // This branch never sets valoracionValorVenal, so a hito whose tipoImporte is
            // VALOR_VENAL gets a base of zero for a diversos valuation.
            valoracionPropuesta = valoracionDiversos.getTotalValoracion();

            if (tipoImporteHitoValoracion != null) {
                switch (tipoImporteHitoValoracion) {
                    case COMPLETO:
                        valoracionImporte = valoracionDiversos.getTotalValoracion();
                        break;
                    case SIN_DESCUENTOS:
                        if (valoracionDiversos.getValoracionDiversosResumen() != null) {
                            valoracionImporte = valoracionDiversos.getValoracionDiversosResumen().getImporteTasacion();
                        } else {
                            valoracionImporte = BigDecimal.ZERO;
                        }

                        break;
                    case SIN_DESCUENTOS_CON_IMPUESTOS:
                        // Suma del importe de los daños indemnizables sin descuentos + importe de los impuestos aplicados
                        List<DanoImplicado> danosImplicados = valoracionDiversos.getDanos();
                        if (danosImplicados != null) {
                            for (DanoImplicado danoImplicado : danosImplicados) {
                                for (DanoDiversos danoDiversos : danoImplicado.getDanosIndemnizables()) {
                                    valoracionImporte = valoracionImporte.add(danoDiversos.getImpuestoDetalle().getTotal());
                                }
                            }
                        }
                        break;
                    case SIN_IVA:
                        valoracionImporte = valoracionDiversos.getTotalBase();
                        break;
                    case SIN_FRANQUICIA:
                        valoracionImporte = valoracionDiversos.getTotalImpuestos();
                        break;
                }
            }
        }

        // Asigna el tipo de importe configurado como "base" para verificar hitos.
        BigDecimal importeBase = BigDecimal.ZERO;
        // A null tipoImporte, or a value not listed here, leaves the base at zero.
        if (tipoImporteHito != null) {
            switch (tipoImporteHito) {
                case PROPUESTA_INDEMNIZACION: importeBase = valoracionPropuesta; break;
                case VALOR_VENAL: importeBase = valoracionValorVenal; break;
                case VALORACION: importeBase = valoracionImporte; break;
                case FRAUDE: importeBase = valoracionFraude; break;
            }
        }

        // Candidates copied straight from getters, such as the valuation totals or the diversos
        // fraude amount, can be null, so null is mapped to zero before returning.
        return importeBase != null ? importeBase : BigDecimal.ZERO;
    }
}
