/*
 * Writes the statistics sheets into the inherited HSSF workbook, one sheet per `HojaExcel` and
 * named by its title. For each sheet it sets the column widths, writes a header row from the first
 * component (read as a `TablaExcel`), then writes one row per value line below it. Cell styling
 * goes through the inherited current-style state (`getEstiloCelda`/`setEstiloCelda`). The bold
 * style set for the final rows of one sheet is therefore replaced at the start of the next sheet.
 */
package es.selrador.fcpw.plinper.model.estadistica.helper;

import es.selrador.fcpw.plinper.util.model.excel.ExcelHelper;
import es.selrador.fcpw.plinper.util.model.excel.HojaExcel;
import es.selrador.fcpw.plinper.util.model.excel.TablaExcel;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public class ExcelEstatisticasHelper extends ExcelHelper {

	
	public ExcelEstatisticasHelper(List<HojaExcel> hojas) {
		super(hojas);
	}
	
	@Override
	public void doGenerarExcel() {
		// The base content style is captured once before any sheet, so each sheet can start from
		// it even after the previous sheet switched to bold.
		HSSFCellStyle estiloContenido = getEstiloCelda();
		for(HojaExcel hoja : getHojasExcel()){
        	setEstiloCelda(estiloContenido);
        	HSSFSheet sheet = getHssFWorkbook().createSheet(hoja.getTitulo());
       
  
          	int index = 0;
    		for(Integer unAncho : hoja.getAnchos()){
    			// POI column widths are in 1/256 of a character, so a width of 20 becomes 5120.
    			sheet.setColumnWidth(index, unAncho * 256);
    			index++;
        	}        		
    		
    		HSSFRow fila = sheet.createRow(0);
	        // Row height is in twentieths of a point: 32 * 16 = 512, which is 25.6 points for the
	        // header row.
	        fila.setHeight((short)(32 * 16));
	        
	        // The first component must be a `TablaExcel`; any other type throws
	        // `ClassCastException`, and an empty component list throws
	        // `IndexOutOfBoundsException`.
	        TablaExcel tabla = (TablaExcel) hoja.getComponentes().get(0);
	        index = 0;
	       
	        for (String cabecera:  tabla.getCabeceras()){
	        	crearCeldaCabecera(fila,  index, cabecera);
	
	        	index++;
	        }
    		
	        // `index` is incremented before each row is created at `index - 1`, so data line k
	        // (from 1) has `index` k+1 and goes to row k, directly under the header in row 0.
	        index = 1;
	       
	        for (List<Object> lineaContenido : tabla.getValores()){
	        	
	        	index ++;	            
		        fila = sheet.createRow(index - 1);
		        
		        // Las filas finales se escriben en negrita
		        if (index == tabla.getValores().size()){
		        	HSSFCellStyle hssFCellStyle = getHssFWorkbook().createCellStyle();
		        	hssFCellStyle.cloneStyleFrom(getEstiloCelda());		            
					HSSFFont font = getHssFWorkbook().createFont();
		            font.setFontName("Arial");
			        font.setFontHeightInPoints((short)10);
			        // 700 is the font weight POI uses for bold, against 400 for normal.
			        font.setBoldweight((short)700);
			        hssFCellStyle.setFont(font);	            
		            setEstiloCelda(hssFCellStyle);
		        }
		        
		        int columna = 0;
	        	
		        for(Object valor : lineaContenido){
		        	
		        	crearCeldaContenido(fila, columna, valor);
		        	
		           	columna++;
		        }      	     
		        
	        }
        }
    
        	
	}

}
