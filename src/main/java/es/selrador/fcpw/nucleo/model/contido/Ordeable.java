package es.selrador.fcpw.nucleo.model.contido;

/**
 * Interfaz de marcado que indica que una entidad debe persistir un atributo
 * orde, para ordenar elementos en una lista.
 *
 */
public interface Ordeable {

}
