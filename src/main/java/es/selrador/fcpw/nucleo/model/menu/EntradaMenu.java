package es.selrador.fcpw.nucleo.model.menu;

/**
 * Entrada dun menú: o seu id e a URL á que leva.
 */
public class EntradaMenu {

	private Long id;
	private String url;

	public EntradaMenu() {
	}

	public EntradaMenu(Long id, String url) {
		this.id = id;
		this.url = url;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
