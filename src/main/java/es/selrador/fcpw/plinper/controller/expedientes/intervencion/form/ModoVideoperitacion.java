/*
 * The three modes, NORMAL, APP and URL, a form can choose.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

public enum ModoVideoperitacion {
    NORMAL, APP, URL
}
