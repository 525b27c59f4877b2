package es.selrador.fcpw.nucleo.util.model;

/**
 * Clave dunha opción de configuración, co tipo Java co que se le o seu valor.
 */
public interface Configurable {

	Class<?> getClase();
}
