/*
 * Writes a label cell in header style followed by its value cell in content style, on the cursor's
 * current row, for either workbook flavour.
 */
package es.selrador.fcpw.plinper.util.model.excel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;

public class EtiquetaValor implements ComponenteExcel {

	private String etiqueta;
	private Object valor;

	public EtiquetaValor(String etiqueta, Object valor) {
		super();
		this.etiqueta = etiqueta;
		this.valor = valor;
	}

	@Override
	public void pintarComponente(ExcelHelper excelHelper, HSSFSheet hoja, PosicionExcel posicion) {
		// A preceding TablaExcel clears the current row, so one is created at filnum when none is
		// open.
		if (posicion.fila == null) {
			posicion.fila = hoja.createRow(posicion.filnum);
		}
		// Each cell advances colnum, so a pair takes two columns: from colnum 0 the label lands in
		// 0, the value in 1, and the next component starts at 2.
		excelHelper.crearCeldaCabecera(posicion.fila, posicion.colnum++, etiqueta);
		excelHelper.crearCeldaContenido(posicion.fila, posicion.colnum++, valor);
	}

	@Override
	public void pintarComponente(XlsxHelper excelHelper, SXSSFSheet hoja, PosicionExcel posicion) {
		if (posicion.filax == null) {
			posicion.filax = (SXSSFRow) hoja.createRow(posicion.filnum);
		}
		excelHelper.crearCeldaCabecera(posicion.filax, posicion.colnum++, etiqueta);
		excelHelper.crearCeldaContenido(posicion.filax, posicion.colnum++, valor);
	}

}
