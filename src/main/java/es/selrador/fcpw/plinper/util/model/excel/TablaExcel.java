/*
 * Table component writing headers and values from the cursor position. Horizontal mode lays the
 * headers across one row, with one row per value list below; vertical mode starts a row per header
 * and places the matching item of every value list to its right.
 */
package es.selrador.fcpw.plinper.util.model.excel;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;

public class TablaExcel implements ComponenteExcel {

	private List<String> cabeceras;
	private List<List<Object>> valores;
	private boolean vertical;

	public TablaExcel(List<String> cabeceras, List<List<Object>> valores) {
		this(cabeceras, valores, false);
	}

	public TablaExcel(List<String> cabeceras, List<List<Object>> valores, boolean esVertical) {
		super();
		this.cabeceras = cabeceras;
		this.valores = valores;
		this.vertical = esVertical;
	}


	public List<String> getCabeceras() {
		return cabeceras;
	}

	public void setCabeceras(List<String> cabeceras) {
		this.cabeceras = cabeceras;
	}

	public List<List<Object>> getValores() {
		return valores;
	}

	public void setValores(List<List<Object>> valores) {
		this.valores = valores;
	}

	@Override
	public void pintarComponente(ExcelHelper excelHelper, HSSFSheet hoja, PosicionExcel posicion) {
		int col = posicion.colnum;
		int fil = posicion.filnum;
		fil++;
		// The first row always sits at filnum and is 2*256 twips high, which is 25.6 points; only
		// this row gets that height.
		HSSFRow fila = hoja.createRow(fil - 1);
		fila.setHeight((short) (2 * 256));
		if (!vertical) {
			for (String cabecera : getCabeceras()) {
				excelHelper.crearCeldaCabecera(fila, col, cabecera);
				col++;
			}

			// Each value list becomes one row starting at the original colnum; e.g. filnum 4 with
			// two lists gives headers on row 4, data on rows 5 and 6, and filnum 7 afterwards.
			for (List<Object> listaContenido : getValores()) {
				col = posicion.colnum;
				fila = hoja.createRow(fil);
				fil++;
				for (Object contenido : listaContenido) {
					excelHelper.crearCeldaContenido(fila, col, contenido);
					col++;
				}
			}
		}
		else {
			for (int index = 0; index < getCabeceras().size(); index++) {
				col = posicion.colnum;
				int colCont = col;
				col++;
				excelHelper.crearCeldaCabecera(fila, colCont++, getCabeceras().get(index));
				for (List<Object> listaContenido : getValores()) {
					// Each value list must hold at least as many items as there are headers, or
					// get throws IndexOutOfBoundsException.
					Object valor = listaContenido.get(index);
					excelHelper.crearCeldaContenido(fila, col++, valor);
				}
				// A row is opened after every header, the last included, so that last one stays
				// empty; e.g. three headers from row 4 fill rows 4 to 6 and leave filnum at 8.
				fila = hoja.createRow(fil);
				fil++;
			}
		}
		// Clearing the row makes the next component create its own row at filnum rather than write
		// onto the table's last row.
		posicion.fila = null;
		posicion.filnum = fil;
		posicion.colnum = 0;
	}

	@Override
	public void pintarComponente(XlsxHelper excelHelper, SXSSFSheet hoja, PosicionExcel posicion) {
		int col = posicion.colnum;
		int fil = posicion.filnum;
		fil++;
		SXSSFRow fila = (SXSSFRow) hoja.createRow(fil - 1);
		fila.setHeight((short) (2 * 256));
		if (!vertical) {
			for (String cabecera : getCabeceras()) {
				excelHelper.crearCeldaCabecera(fila, col, cabecera);
				col++;
			}

			for (List<Object> listaContenido : getValores()) {
				col = posicion.colnum;
				fila = (SXSSFRow) hoja.createRow(fil);
				fil++;
				for (Object contenido : listaContenido) {
					excelHelper.crearCeldaContenido(fila, col, contenido);
					col++;
				}
			}
		}
		else {
			for (int index = 0; index < getCabeceras().size(); index++) {
				col = posicion.colnum;
				int colCont = col;
				col++;
				excelHelper.crearCeldaCabecera(fila, colCont++, getCabeceras().get(index));
				for (List<Object> listaContenido : getValores()) {
					Object valor = listaContenido.get(index);
					excelHelper.crearCeldaContenido(fila, col++, valor);
				}
				fila = (SXSSFRow) hoja.createRow(fil);
				fil++;
			}
		}
		posicion.filax = null;
		posicion.filnum = fil;
		posicion.colnum = 0;
	}

}
