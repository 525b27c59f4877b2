/*
 * Something that draws itself onto a sheet, with one method per workbook flavour (HSSF .xls,
 * streaming SXSSF .xlsx), moving a shared PosicionExcel cursor as it writes.
 */
package es.selrador.fcpw.plinper.util.model.excel;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;

public interface ComponenteExcel {

	public void pintarComponente(ExcelHelper excelHelper, HSSFSheet hoja, PosicionExcel posicion);

	public void pintarComponente(XlsxHelper excelHelper, SXSSFSheet hoja, PosicionExcel posicion);


	public static class PosicionExcel {

		/**
		 * Current row for HSSF, while filax is the SXSSF one; null means the next component must
		 * create a row at filnum.
		 */
		public HSSFRow fila;
		public SXSSFRow filax;
		public int filnum = 0;
		public int colnum = 0;
	}
}
