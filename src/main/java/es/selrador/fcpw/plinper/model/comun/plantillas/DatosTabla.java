package es.selrador.fcpw.plinper.model.comun.plantillas;

import java.math.BigDecimal;
import java.util.List;

/**
 * Almacena las filas y los totales que se incorporan en una tabla interna de una plantilla.
 */
public class DatosTabla
{
	private List<Object[]> filas;

	private BigDecimal[] totais;
	
	
	/**
	 * Keeps the caller's list and array without copying, so later changes to them show up here.
	 */
	public DatosTabla(List<Object[]> filas, BigDecimal[] totais) 
	{
		
		this.filas = filas;
		this.totais = totais;
	}
	

	public List<Object[]> getFilas() {
		return filas;
	}

	public BigDecimal[] getTotais() {
		return totais;
	}
}
