package es.selrador.fcpw.plinper.model.comun.plantillas;

/**
 * Esta clase se utiliza para crear un separador (salto de línea, salto de página, etc) al construir el documento.
 */
public class Separador 
{
	private Object valor;
	
	/**
	 * Takes any object, null included. The constructor does no checking.
	 */
	public Separador(Object valor)
	{
		this.valor = valor;
	}

	public Object getValor() {
		return valor;
	}
}
