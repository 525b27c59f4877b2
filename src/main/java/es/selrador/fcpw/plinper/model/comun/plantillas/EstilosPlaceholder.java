/*
 * Builds the inline CSS strings and the HTML attribute string applied to tables generated from
 * template placeholders. The setters only store border type, thickness, colour and font size;
 * xerarEstilos turns those options into declarations appended to the default builders, and the
 * getters return the current text. The calls must come in order: set the options, call
 * xerarEstilos once, then read the getters. A second xerarEstilos call appends every declaration
 * again; resetear rebuilds the builders from the defaults but keeps the chosen options.
 */
package es.selrador.fcpw.plinper.model.comun.plantillas;

import org.apache.commons.lang3.StringUtils;

/**
 * Estilos y atributos de las tablas generadas al sustituir los placeholders de una plantilla.
 */
public class EstilosPlaceholder 
{
	private StringBuilder atributosTabla;
	
	private StringBuilder estilosCeldaTabla;
	
	private StringBuilder estilosTabla;
	
	/**
	 * The defaults give, after xerarEstilos, table styles "width: 100%; margin-top:
	 * 10px;border-style: solid; border-collapse: collapse;border-width: 1px;border-color:
	 * black;font-size: 11pt;".
	 */
	private Grosor grosorTabla = Grosor.MEDIO;
	
	private int tamanoLetraTablaPuntos = 11;
	
	private TipoBorde tipoBordeTabla = TipoBorde.SIMPLE;
	
	private Color colorBordeTabla = Color.NEGRO;
		
	
	public EstilosPlaceholder()
	{
		inicializarEstilos();
	}
	
	private void inicializarEstilos() 
	{
		atributosTabla = new StringBuilder();
		estilosTabla = getEstilosDefectoTabla();
		estilosCeldaTabla = getEstilosDefectoCeldaTabla();
	}


	public void setGrosorTabla(Grosor grosorTabla) 
	{
		this.grosorTabla = grosorTabla;
	}

	public void setTipoBordeTabla(TipoBorde tipoBordeTabla) 
	{
		this.tipoBordeTabla = tipoBordeTabla;
	}
	
	public void setTamanoLetraTabla(int tamanoLetraEnPuntos) 
	{
		// Only sizes from 1 to 99 points are accepted; any other value is silently ignored and the
		// previous size stays.
		if(tamanoLetraEnPuntos > 0 && tamanoLetraEnPuntos < 100)
			this.tamanoLetraTablaPuntos = tamanoLetraEnPuntos;
	}

	public void setColorBordeTable(Color colorBordeTabla) 
	{
		this.colorBordeTabla = colorBordeTabla;
	}
	
	private static StringBuilder getEstilosDefectoTabla()
	{
		return new StringBuilder("width: 100%; margin-top: 10px;");
	}
    
	private static StringBuilder getEstilosDefectoCeldaTabla()
	{
    	return new StringBuilder("padding: 3px;");
    }

	
	private void xerarEstilosBordeTaboas()
	{
		String estiloGrosor = "";
		String estiloColor = "";

		// A null border type matches neither branch, so only the colour declaration is added.
		if(tipoBordeTabla == TipoBorde.SIMPLE)
		{
			estilosTabla.append("border-style: solid; border-collapse: collapse;");
			estilosCeldaTabla.append("border-style: solid;");		

			if(grosorTabla != null)
			{
				if(grosorTabla == Grosor.FINO)
					estiloGrosor = "border-width: 0.5px;";
				else if(grosorTabla == Grosor.MEDIO)
					estiloGrosor = "border-width: 1px;";
				else if(grosorTabla == Grosor.GRUESO)
					estiloGrosor = "border-width: 2px;";
				
				// When the thickness matches none of the known values, the string stays empty and
				// nothing is appended.
				if(StringUtils.isNotBlank(estiloGrosor)) {
					estilosTabla.append(estiloGrosor);
					estilosCeldaTabla.append(estiloGrosor);
				}
			}
		}
		else if(tipoBordeTabla == TipoBorde.DOBLE)
		{
			// Borde doble mediante el atributo HTML de la tabla
			atributosTabla = new StringBuilder("border='1'");
		}
		
		// The colour is applied for both border types, including DOBLE, which gets no border-style
		// declaration.
		if(colorBordeTabla != null)
		{
			if(colorBordeTabla == Color.NEGRO)
				estiloColor = "border-color: black;";
			else if(colorBordeTabla == Color.BLANCO)
				estiloColor = "border-color: white;";
			else if(colorBordeTabla == Color.ROJO)
				estiloColor = "border-color: red;";
			else if(colorBordeTabla == Color.AZUL)
				estiloColor = "border-color: blue;";
			
			if(StringUtils.isNotBlank(estiloColor)) {
				estilosTabla.append(estiloColor);
				estilosCeldaTabla.append(estiloColor);
			}
		}
	}


	private void xerarEstilosTamanoLetraTaboas() {
		// The font size goes only on the table, so cells inherit it; for example, 11 produces
		// "font-size: 11pt;".
		estilosTabla.append("font-size: " + tamanoLetraTablaPuntos + "pt;");
	}


	public void xerarEstilos() {
		
		xerarEstilosBordeTaboas();
		xerarEstilosTamanoLetraTaboas();
	}


	public String getAtributosTabla() {
		return atributosTabla.toString();
	}


	public String getEstilosTabla() {
		return estilosTabla.toString();
	}


	public String getEstilosCeldaTabla() {
		return estilosCeldaTabla.toString();
	}
	
	/**
	 * Only the builders are reset; thickness, border type, colour and font size keep their last
	 * values.
	 */
	public void resetear()
	{
		inicializarEstilos();
	}
	
	public enum Color
	{
		NEGRO, BLANCO, ROJO, AZUL
	}
	
	public enum Tamano
	{
		PEQUENO, NORMAL, GRANDE
	}
	
	public enum Grosor
	{
		FINO, MEDIO, GRUESO
	}
	
	public enum TipoBorde
	{
		SIMPLE, DOBLE
	}
}
