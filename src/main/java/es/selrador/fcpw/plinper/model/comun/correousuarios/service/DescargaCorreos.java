/*
 * Callback contract with one method, descargaFinalizada, that takes no arguments and returns
 * nothing.
 */
package es.selrador.fcpw.plinper.model.comun.correousuarios.service;

public interface DescargaCorreos {
    void descargaFinalizada();
}
