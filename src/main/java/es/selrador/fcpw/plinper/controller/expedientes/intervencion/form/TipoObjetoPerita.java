/*
 * Fixed choices for a form field: RIESGO, TALLER or LUGAR, in that ordinal order.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

public enum TipoObjetoPerita {
    RIESGO, TALLER, LUGAR
}
