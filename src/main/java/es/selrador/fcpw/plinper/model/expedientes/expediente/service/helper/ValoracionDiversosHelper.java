/*
 * Prepares a ValoracionDiversos for editing and validation. It rebuilds the list of damaged
 * implicados and the list of recoveries from the expediente's current parties, reusing earlier
 * entries matched by implicado id and creating default ones for the rest. validarValoracion runs
 * the recalculation steps held in CalculoDiversosHelper.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Recobro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValoracionDiversosHelper {

    /**
     * Runs the four CalculoDiversosHelper updates on the same valoración in this fixed sequence.
     */
    public static void validarValoracion(ValoracionDiversos valoracionDiversos) {
        CalculoDiversosHelper.actualizarPoliza(valoracionDiversos);
        CalculoDiversosHelper.actualizarValoracionImplicados(valoracionDiversos);
        CalculoDiversosHelper.actualizarPropuestaResumen(valoracionDiversos);
        CalculoDiversosHelper.actualizarDistribucionPropuestaResumen(valoracionDiversos);
    }

    /**
     * The asegurado's entry always comes first. Earlier entries whose implicado is no longer
     * selected are left out of the returned list.
     */
    public static List<DanoImplicado> inicializaDanosImplicados(ValoracionDiversos valoracionDiversos){
        Intervencion intervencion = valoracionDiversos.getIntervencion();
        Expediente expediente = intervencion.getExpediente();
        Implicado asegurado = intervencion.getRiesgo().getImplicado();
        Boolean peritaRiesgoAsegurado = intervencion.getPeritaRiesgoAsegurado();
        // Keyed by implicado id; if two earlier entries share an implicado, the later one wins.
        Map<Long, DanoImplicado> danosImplicadosPrevios = new HashMap<>();
        if (valoracionDiversos.getDanos() != null) {
            for (DanoImplicado di : valoracionDiversos.getDanos()) {
                danosImplicadosPrevios.put(di.getImplicado().getId(), di);
            }
        }
        List<DanoImplicado> danos = new ArrayList<>();
        // peritaRiesgoAsegurado is a Boolean, so a null value throws NullPointerException on
        // unboxing here.
        if (peritaRiesgoAsegurado) {
            if (danosImplicadosPrevios.containsKey(asegurado.getId())) {

                danos.add(danosImplicadosPrevios.get(asegurado.getId()));
            } else {
                danos.add(danoImplicadoPorDefecto(asegurado,valoracionDiversos));
            }
            // Example: asegurado 5 is CAUSANTE with earlier entries for 5 and 9, and the
            // perjudicados are 9 and 12. The result is [earlier 5, earlier 9, new default for 12].
            if (asegurado.getTipo() == Implicado.Tipo.CAUSANTE) {
                if (expediente.getImplicados() != null) {
                    for (Implicado implicado : expediente.getImplicados()) {
                        if (implicado.getTipo() == Implicado.Tipo.PERJUDICADO) {
                            if (danosImplicadosPrevios.containsKey(implicado.getId())) {
                                danos.add(danosImplicadosPrevios.get(implicado.getId()));
                            } else {
                                danos.add(danoImplicadoPorDefecto(implicado,valoracionDiversos));
                            }
                        }
                    }
                }
            }
        } else {
            if (danosImplicadosPrevios.containsKey(asegurado.getId())) {
                danos.add(danosImplicadosPrevios.get(asegurado.getId()));
            } else {
                danos.add(danoImplicadoPorDefecto(asegurado,valoracionDiversos));
            }
        }
        return danos;
    }

    /**
     * Requires a non-null ValoracionDiversosResumen. When the asegurado's risk is not being
     * assessed, the result is an empty list.
     */
    public static List<Recobro> inicializaRecobros(ValoracionDiversos valoracionDiversos){
        List<Recobro> recobros = new ArrayList<>();
        ValoracionDiversosResumen valoracionDiversosResumen = valoracionDiversos.getValoracionDiversosResumen();
        Intervencion intervencion = valoracionDiversos.getIntervencion();
        Expediente expediente = intervencion.getExpediente();
        Map<Long, Recobro> recobroPrevioPorImplicado = new HashMap<>();
        if (valoracionDiversosResumen.getRecobros() != null) {
            for (Recobro recobro : valoracionDiversosResumen.getRecobros()) {
                // Earlier recoveries without an implicado cannot be matched, so they are dropped
                // from the rebuilt list.
                if (recobro.getImplicado() != null) {
                    recobroPrevioPorImplicado.put(recobro.getImplicado().getId(), recobro);
                }
            }
        }
        // Every CAUSANTE implicado of the expediente gets one recovery, and so does every
        // implicado without a type, through getOtrosImplicadosDeTipo.
        if (intervencion.getPeritaRiesgoAsegurado()) {
            List<Implicado> otrosCausantes = getOtrosImplicadosDeTipo(Implicado.Tipo.CAUSANTE, expediente);
            for (Implicado implicado : otrosCausantes) {
                Recobro recobro = getRecobro(implicado, recobroPrevioPorImplicado, valoracionDiversos);
                recobros.add(recobro);
            }
        }
        return recobros;
    }

    /**
     * Returns implicados of the given type and also those whose type is null; returns an empty
     * list when the expediente has no implicados.
     */
    private static List<Implicado> getOtrosImplicadosDeTipo(Implicado.Tipo tipo, Expediente expediente) {
        List<Implicado> otrosImplicados = new ArrayList<>();
        if (expediente.getImplicados() != null) {
            for (Implicado i : expediente.getImplicados()) {
                if (i.getTipo() == null || i.getTipo() == tipo) {
                    otrosImplicados.add(i);
                }
            }
        }
        return otrosImplicados;
    }

    /**
     * Reuses the earlier recovery for this implicado when one exists and re-links it to the
     * implicado and the current resumen. Otherwise the new instance is used and linked the same
     * way.
     */
    private static Recobro getRecobro(Implicado implicado,
            Map<Long, Recobro> recobroPrevioPorImplicado, ValoracionDiversos entidad) {
        Recobro recobroNuevo = new Recobro();
        Recobro recobroPrevio = recobroPrevioPorImplicado.get(implicado.getId());
        if (recobroPrevio == null) {
            recobroPrevio = recobroNuevo;
        }
        recobroPrevio.setImplicado(implicado);
        recobroPrevio.setValoracionDiversosResumen(entidad.getValoracionDiversosResumen());
        return recobroPrevio;
    }

    /**
     * A fresh entry starts with an empty, mutable list of compensable damages, linked both to its
     * implicado and to the valoración.
     */
    private static DanoImplicado danoImplicadoPorDefecto(Implicado implicado, ValoracionDiversos entidad) {
        DanoImplicado dano = new DanoImplicado();
        dano.setImplicado(implicado);
        dano.setDanosIndemnizables(new ArrayList<>());
        dano.setValoracion(entidad);
        return dano;
    }
}
