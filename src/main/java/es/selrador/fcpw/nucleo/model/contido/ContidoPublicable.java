package es.selrador.fcpw.nucleo.model.contido;

/**
 * Contido identificado que se pode publicar ou retirar.
 */
public interface ContidoPublicable {

	Long getId();

	boolean getPublicado();

	void setPublicado(boolean publicado);
}
