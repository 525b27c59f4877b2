package es.selrador.fcpw.plinper.model.comun.plantillas;

/**
 * Opciones con las que interpretar la tabla de un placeholder.
 */
public class OpcionesTabla 
{
	/**
	 * Starts empty rather than null, although the setter accepts null.
	 */
	private String textoTotal = "";
	
	public String getTextoTotal() {
		return textoTotal;
	}
	
	public void setTextoTotal(String textoTotal) {
		this.textoTotal = textoTotal;
	}
}
