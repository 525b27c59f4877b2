/*
 * Plain holder pairing a field name with a TipoCampo and a filter string. It only stores and
 * returns them, and the no-argument constructor leaves all three null.
 */
package es.selrador.fcpw.plinper.util.model;

public class CampoBusqueda {

	private String campo;
	private TipoCampo tipo;
	private String filtroBusqueda;

	public CampoBusqueda() {
	}

	public CampoBusqueda(String campo, TipoCampo tipo, String filtroBusqueda) {
		this.campo = campo;
		this.tipo = tipo;
		this.filtroBusqueda = filtroBusqueda;
	}

	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	public TipoCampo getTipo() {
		return tipo;
	}

	public void setTipo(TipoCampo tipo) {
		this.tipo = tipo;
	}

	public String getFiltroBusqueda() {
		return filtroBusqueda;
	}

	public void setFiltroBusqueda(String filtroBusqueda) {
		this.filtroBusqueda = filtroBusqueda;
	}

	/**
	 * Match kinds for the filter; nothing in this class reads them.
	 */
	public enum TipoCampo {
		EXACTO,
		COMIENZO,
		PARCIAL
	}

}
