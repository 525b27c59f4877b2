/*
 * Builds an HSSF (.xls) workbook from a list of HojaExcel sheets. generarExcel walks each sheet,
 * sets its column widths, then hands every component in order to its pintarComponente along with
 * this helper and a cursor that is fresh per sheet. Components call back into crearCeldaCabecera
 * and crearCeldaContenido to write cells. Header and plain cell styles are built in the
 * constructor; numeric, decimal and date styles are created on first need and cached in fields, so
 * all such cells share one style each.
 */
package es.selrador.fcpw.plinper.util.model.excel;

import es.selrador.fcpw.plinper.util.model.excel.ComponenteExcel.PosicionExcel;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class ExcelHelper {

	/**
	 * Bold Arial 10 on grey fill with medium top and bottom borders; rebuilt on demand if set to
	 * null.
	 */
	private HSSFCellStyle estiloCabecera = null;

	/**
	 * Base style for content cells; the number and date styles are cloned from it.
	 */
	private HSSFCellStyle estiloCelda = null;

	private HSSFCellStyle estiloNormal;
	private HSSFCellStyle estiloDecimal;
	private HSSFCellStyle estiloFecha;

	private HSSFWorkbook hssFWorkbook = new HSSFWorkbook();

	private List<HojaExcel> hojasExcel = null;

	/**
	 * The list is kept by reference and read only when generarExcel runs.
	 */
	public ExcelHelper(List<HojaExcel> hojasExcel) {
		super();
		this.hojasExcel = hojasExcel;

		definirEstiloCabecera();
		definirEstiloCelda();
	}

	/**
	 * Each call adds the sheets again to the same workbook, and POI rejects repeated sheet names,
	 * so call it once per instance.
	 */
	public HSSFWorkbook generarExcel() {
		doGenerarExcel();
		return hssFWorkbook;
	}

	public HSSFCell crearCeldaCabecera(HSSFRow fila, int colnum, String cabecera) {
		// Fallback for when the header style has been replaced with null through its setter.
		if (estiloCabecera == null) definirEstiloCabecera();

		HSSFCell celda = fila.createCell(colnum);
		celda.setCellStyle(estiloCabecera);
		celda.setCellType(HSSFCell.CELL_TYPE_STRING);


		HSSFRichTextString str = new HSSFRichTextString(cabecera);
		celda.setCellValue(str);

		return celda;
	}

	/**
	 * Picks the cell type and style from the runtime class of contenido; anything not matched
	 * below is written as its toString text.
	 */
	public HSSFCell crearCeldaContenido(HSSFRow fila, int colnum, Object contenido) {
		HSSFCell celda = fila.createCell(colnum);
		celda.setCellStyle(estiloCelda);

		// Null is written as an empty text cell rather than left blank.
		if (contenido == null) {
			celda.setCellType(HSSFCell.CELL_TYPE_STRING);
			HSSFRichTextString str = new HSSFRichTextString("");
			celda.setCellValue(str);
		}
		else if (contenido instanceof String) {
			celda.setCellType(HSSFCell.CELL_TYPE_STRING);
			HSSFRichTextString str = new HSSFRichTextString((String) contenido);
			celda.setCellValue(str);
		}
		else if (contenido instanceof Integer || contenido instanceof Double || contenido instanceof Long || contenido instanceof BigDecimal) {
			celda.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			// Right-aligned clone of the base style, created once and shared by every numeric
			// cell.
			HSSFCellStyle estiloNum = estiloNormal;
			if (estiloNum == null) {
				estiloNum = hssFWorkbook.createCellStyle();
				estiloNum.cloneStyleFrom(estiloCelda);
				estiloNum.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
				estiloNormal = estiloNum;
			}
			celda.setCellStyle(estiloNum);
			if (contenido instanceof Integer) {
				celda.setCellValue(((Integer) contenido).doubleValue());
			}
			else if (contenido instanceof Double || contenido instanceof BigDecimal) {
				HSSFDataFormat formato = hssFWorkbook.createDataFormat();
				estiloNum = estiloDecimal;
				if (estiloNum == null) {
					estiloNum = hssFWorkbook.createCellStyle();
					estiloNum.cloneStyleFrom(celda.getCellStyle());
					estiloNum.setDataFormat(formato.getFormat("#,##0.00"));
					estiloDecimal = estiloNum;
				}
				celda.setCellStyle(estiloNum);
				if (contenido instanceof Double) {
					celda.setCellValue(((Double) contenido).doubleValue());
				}
				else {
					celda.setCellValue(((BigDecimal) contenido).doubleValue());
				}
			}
			else if (contenido instanceof Long) {
				celda.setCellValue(((Long) contenido).doubleValue());
			}
		}
		else if (contenido instanceof Date) {
			celda.setCellType(HSSFCell.CELL_TYPE_STRING);
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date) contenido);
			celda.setCellStyle(obtenerEstiloFecha());
			celda.setCellValue(cal);
		}
		else if (contenido instanceof Calendar) {
			celda.setCellType(HSSFCell.CELL_TYPE_STRING);
			celda.setCellStyle(obtenerEstiloFecha());
			celda.setCellValue((Calendar) contenido);
		}
		else {
			celda.setCellType(HSSFCell.CELL_TYPE_STRING);
			celda.setCellValue(contenido.toString());
		}


		return celda;
	}

	/**
	 * Created once from the base cell style, so every later date reuses it.
	 */
	private HSSFCellStyle obtenerEstiloFecha() {
		if (estiloFecha == null) {
			estiloFecha = hssFWorkbook.createCellStyle();
			estiloFecha.cloneStyleFrom(estiloCelda);
			estiloFecha.setDataFormat(HSSFDataFormat.getBuiltinFormat("m/d/yy"));
		}
		return estiloFecha;
	}

	private void definirEstiloCabecera() {
		HSSFFont fuente = hssFWorkbook.createFont();
		fuente.setFontName("Arial");
		fuente.setFontHeightInPoints((short) 10);
		fuente.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		estiloCabecera = hssFWorkbook.createCellStyle();
		estiloCabecera.setFont(fuente);
		estiloCabecera.setAlignment(HSSFCellStyle.ALIGN_LEFT);

		estiloCabecera.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
		estiloCabecera.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		estiloCabecera.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		estiloCabecera.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		estiloCabecera.setFillForegroundColor(new HSSFColor.GREY_25_PERCENT().getIndex());
		estiloCabecera.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		estiloCabecera.setWrapText(true);
	}

	/**
	 * Arial 10, thin top and left borders, no fill, top-aligned and wrapped.
	 */
	private void definirEstiloCelda() {
		HSSFFont fuente = hssFWorkbook.createFont();
		fuente.setFontName("Arial");
		fuente.setFontHeightInPoints((short) 10);

		estiloCelda = hssFWorkbook.createCellStyle();
		estiloCelda.setFont(fuente);
		estiloCelda.setAlignment(HSSFCellStyle.ALIGN_LEFT);

		estiloCelda.setBorderTop(HSSFCellStyle.BORDER_THIN);
		estiloCelda.setBorderLeft(HSSFCellStyle.BORDER_THIN);

		estiloCelda.setFillPattern(HSSFCellStyle.NO_FILL);
		estiloCelda.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		estiloCelda.setWrapText(true);

	}

	/**
	 * An empty anchos or componentes list just leaves that sheet without widths or content.
	 */
	public void doGenerarExcel() {
		for (HojaExcel hoja : hojasExcel) {
			HSSFSheet hojaApache = hssFWorkbook.createSheet(hoja.getTitulo());
			// Each sheet starts its own cursor at row 0, column 0, with no current row.
			PosicionExcel posicion = new PosicionExcel();
			int anchoCol = 0;
			for (Integer ancho : hoja.getAnchos()) {
				// POI widths are in 1/256 of a character, so an ancho of 20 gives 5120, about 20
				// characters.
				hojaApache.setColumnWidth(anchoCol, ancho * 256);
				anchoCol++;
			}
			for (ComponenteExcel comp : hoja.getComponentes()) {
				doGenerarComponente(comp, hojaApache, posicion);
			}
		}
	}

	/**
	 * Dispatch lands on the HSSF overload of pintarComponente, because this is an ExcelHelper.
	 */
	private void doGenerarComponente(ComponenteExcel componente, HSSFSheet hoja, PosicionExcel posicion) {
		componente.pintarComponente(this, hoja, posicion);
	}

	public HSSFCellStyle getEstiloCabecera() {
		return estiloCabecera;
	}

	public void setEstiloCabecera(HSSFCellStyle estiloCabecera) {
		this.estiloCabecera = estiloCabecera;
	}

	public HSSFCellStyle getEstiloCelda() {
		return estiloCelda;
	}

	public void setEstiloCelda(HSSFCellStyle estiloCelda) {
		this.estiloCelda = estiloCelda;
		// The number styles are clones of the cell style: rebuild them from the new one
		this.estiloNormal = null;
		this.estiloDecimal = null;
		this.estiloFecha = null;
	}

	public List<HojaExcel> getHojasExcel() {
		return hojasExcel;
	}

	public void setHojasExcel(List<HojaExcel> hojasExcel) {
		this.hojasExcel = hojasExcel;
	}

	public HSSFWorkbook getHssFWorkbook() {
		return hssFWorkbook;
	}

	public void setHssFWorkbook(HSSFWorkbook hssFWorkbook) {
		this.hssFWorkbook = hssFWorkbook;
	}

}
