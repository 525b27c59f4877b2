/*
 * Spacer that moves the drawing cursor without writing any cell.
 */
package es.selrador.fcpw.plinper.util.model.excel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;

public class ComponenteVacio implements ComponenteExcel {

	private int filas;
	private int columnas;

	public ComponenteVacio(int filas, int columnas) {
		super();
		this.filas = filas;
		this.columnas = columnas;
	}

	@Override
	public void pintarComponente(ExcelHelper excelHelper, HSSFSheet hoja, PosicionExcel posicion) {
		// With rows, it jumps down filas rows, opens a fresh row there and indents to column
		// columnas; e.g. filnum 3, filas 2, columnas 1 starts the next writing at row 5, column 1.
		if (filas > 0) {
			posicion.filnum += filas;
			posicion.fila = hoja.createRow(posicion.filnum);
			posicion.colnum = columnas;
		}
		else {
			// Without rows, it skips columnas cells on the current row.
			posicion.colnum += columnas;
		}
	}

	@Override
	public void pintarComponente(XlsxHelper excelHelper, SXSSFSheet hoja, PosicionExcel posicion) {
		if (filas > 0) {
			posicion.filnum += filas;
			posicion.filax = (SXSSFRow) hoja.createRow(posicion.filnum);
			posicion.colnum = columnas;
		}
		else {
			posicion.colnum += columnas;
		}
	}

}
