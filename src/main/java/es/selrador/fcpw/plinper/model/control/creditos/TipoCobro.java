/*
 * Names the two values the tipo_cobro column of TarifaFuncionalidad may hold.
 */
package es.selrador.fcpw.plinper.model.control.creditos;

public enum TipoCobro {

    FIJO, NUMERO_USUARIOS;
}
