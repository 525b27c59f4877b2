/*
 * Builds a streamed Excel 2007 (.xlsx) workbook from a list of HojaExcel sheet descriptions. The
 * constructor creates the base header and content styles. generarExcel then turns each HojaExcel
 * into a sheet, sets its column widths and hands every ComponenteExcel the helper, the sheet and a
 * position cursor. Components call back into crearCeldaCabecera and crearCeldaContenido to write
 * styled cells. Derived number and date styles are created on first use and cached in fields, so
 * the workbook holds one of each instead of one per cell.
 */
package es.selrador.fcpw.plinper.util.model.excel;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

/**
 * Clase Helper para generar Excel 2007
 */
public class XlsxHelper {

    /**
     * Font name shared by the header and content fonts.
     */
    private static final String ARIAL_FONT = "Arial";

    /** Estilo para la cabecera del Excel */
    private XSSFCellStyle estiloCabecera = null;

    /** Estilo para celdas que contengan información */
    private XSSFCellStyle estiloCelda = null;
    
    /**
     * Right-aligned copy of estiloCelda, created by the first numeric cell and reused by later
     * ones.
     */
    private XSSFCellStyle estiloNormal;
    
    /**
     * Copy of the right-aligned numeric style with a two-decimal thousands format, used for Double
     * and BigDecimal values.
     */
    private XSSFCellStyle estiloDecimal;

    /**
     * Filled in lazily by obtenerEstiloFecha.
     */
    private XSSFCellStyle estiloFecha;
    
    /**
     * Every font, style and sheet made by this helper is created in this workbook, which uses the
     * library's default streaming row window.
     */
    private SXSSFWorkbook hssFWorkbook = new SXSSFWorkbook();

    /**
     * Processed in list order, each entry becoming one sheet.
     */
    private List<HojaExcel> hojasExcel;

    /**
     * Nuevo XlsxHelper, prepara los estilos a aplicar posteriormente
     */
    public XlsxHelper(List<HojaExcel> hojasExcel) {
        this.hojasExcel = hojasExcel;
        // Both base styles are built eagerly because the lazily created numeric and date styles
        // clone estiloCelda.
        definirEstiloCabecera();
        definirEstiloCelda();
    }

    /**
     * Método invocado para generar el Excel a partir de la lista de componentes.
     * @return Workbook con el Excel generado
     */
    public SXSSFWorkbook generarExcel() {
        // Each call appends the sheets again to the same workbook, so call this once; the returned
        // instance is the field itself.
        doGenerarExcel();
        return hssFWorkbook;
    }

    /**
     * Crea una celda con formato de cabecera en la columna <code>columna</code> de la fila <code>fila</code>
     * con el contenido <code>texto</code>
     * @param fila fila (row) where the cell is to be created 
     * @param columna columna (column) where the cell is to be created
     * @param texto unformated text to set in the cell
     * @return Cell Cell object to be printed
     */
    public SXSSFCell crearCeldaCabecera(SXSSFRow fila, int columna, String texto) {
        // Rebuilds the header style only if it was cleared through the setter.
        if (estiloCabecera == null) {
            definirEstiloCabecera();
        }

        SXSSFCell cell = (SXSSFCell) fila.createCell(columna);
        cell.setCellStyle(estiloCabecera);
        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(new XSSFRichTextString(texto));
        return cell;
    }

	/**
	 * Chooses the style and cell type from the runtime class of valor: null gives an empty text
	 * cell, Integer 7 gives a right-aligned 7, BigDecimal 1234.5 shows as 1,234.50, and Date or
	 * Calendar values get the date style.
	 */
	public SXSSFCell crearCeldaContenido(SXSSFRow fila, int columna,
			Object valor) {

		SXSSFCell cell = (SXSSFCell) fila.createCell(columna);
		cell.setCellStyle(estiloCelda);
		if (valor == null) {
	        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
	        cell.setCellValue(new XSSFRichTextString(""));
		} else if (valor instanceof String) {
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
	        cell.setCellValue(new XSSFRichTextString((String) valor));
		} else if (valor instanceof Integer || valor instanceof Double || valor instanceof Long || valor instanceof BigDecimal) {
			cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
			XSSFCellStyle esNormal = estiloNormal;
			if (esNormal == null) {
				esNormal = (XSSFCellStyle) hssFWorkbook.createCellStyle();
				esNormal.cloneStyleFrom(estiloCelda);
				esNormal.setAlignment(CellStyle.ALIGN_RIGHT);
				estiloNormal = esNormal;
			}
			cell.setCellStyle(esNormal);
			if (valor instanceof Integer) {
				// Integer and Long are stored as double; Long values above 2^53 lose precision.
				cell.setCellValue((double) (Integer) valor);
			} else if (valor instanceof Double || valor instanceof BigDecimal) {
				// getFormat returns the index of an existing format string or registers it once,
				// so repeated calls do not grow the format table.
				XSSFDataFormat format = (XSSFDataFormat) hssFWorkbook.createDataFormat();
				XSSFCellStyle esDecimal = estiloDecimal;
				if (esDecimal == null) {
					esDecimal = (XSSFCellStyle) hssFWorkbook.createCellStyle();
					// At this point the cell holds esNormal, so decimal cells inherit right
					// alignment as well as the base borders and font.
					esDecimal.cloneStyleFrom(cell.getCellStyle());
					esDecimal.setDataFormat(format.getFormat("#,##0.00"));
					estiloDecimal = esDecimal;
				}
				cell.setCellStyle(esDecimal);
				if (valor instanceof Double) {
					cell.setCellValue((Double) valor);
				} else {
					// Converted through doubleValue, so digits beyond double precision are
					// dropped.
					cell.setCellValue(((BigDecimal) valor).doubleValue());
				}
			} else if (valor instanceof Long) {
				cell.setCellValue((double) (Long) valor);
			}
		} else if (valor instanceof Date) {
	        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
	        // The string type set above does not stick, because setCellValue(Calendar) stores the
	        // date as a numeric serial value.
	        cell.setCellStyle(obtenerEstiloFecha());
	        // The Date is wrapped in a Calendar in the default time zone before it is written.
	        Calendar cal = Calendar.getInstance();
	        cal.setTime((Date) valor);
	        cell.setCellValue(cal);
		} else if (valor instanceof Calendar) {
	        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
	        cell.setCellStyle(obtenerEstiloFecha());
	        cell.setCellValue((Calendar) valor);
		} else {
	        // Any other object is written as the text returned by its toString.
	        cell.setCellType(XSSFCell.CELL_TYPE_STRING);
	        cell.setCellValue(valor.toString());
		}

		return cell;
	}

    /**
     * Date style cloned from estiloCelda, created once and reused by every date cell.
     */
    private XSSFCellStyle obtenerEstiloFecha() {
        // Created once per workbook; the format shows month, day and two-digit year.
        if (estiloFecha == null) {
            estiloFecha = (XSSFCellStyle) hssFWorkbook.createCellStyle();
            estiloFecha.cloneStyleFrom(estiloCelda);
            estiloFecha.setDataFormat(hssFWorkbook.createDataFormat().getFormat("m/d/yy"));
        }
        return estiloFecha;
    }

    /**
     * Bold 10-point Arial, left aligned and vertically centred, with wrapping, a light grey solid
     * fill, medium top and bottom borders and a thin left border.
     */
    private void definirEstiloCabecera() {
        // Generar Fuente
        XSSFFont font = (XSSFFont) hssFWorkbook.createFont();
        font.setFontName(ARIAL_FONT);
        font.setFontHeightInPoints((short) 10);
        font.setBoldweight(Font.BOLDWEIGHT_BOLD);

        estiloCabecera = (XSSFCellStyle) hssFWorkbook.createCellStyle();
        estiloCabecera.setFont(font);
        estiloCabecera.setAlignment(XSSFCellStyle.ALIGN_LEFT);
        estiloCabecera.setBorderTop(XSSFCellStyle.BORDER_MEDIUM);
        estiloCabecera.setBorderBottom(XSSFCellStyle.BORDER_MEDIUM);
        estiloCabecera.setBorderLeft(XSSFCellStyle.BORDER_THIN);
        estiloCabecera.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
        estiloCabecera.setFillForegroundColor(new XSSFColor(Color.LIGHT_GRAY));
        estiloCabecera.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
        estiloCabecera.setWrapText(true);
    }

    /**
     * Plain 10-point Arial, top aligned and wrapping, with no fill and only thin top and left
     * borders.
     */
    private void definirEstiloCelda() {
        // Generar Fuente
        XSSFFont font = (XSSFFont) hssFWorkbook.createFont();
        font.setFontName(ARIAL_FONT);
        font.setFontHeightInPoints((short) 10);

        estiloCelda = (XSSFCellStyle) hssFWorkbook.createCellStyle();
        estiloCelda.setFont(font);
        estiloCelda.setAlignment(XSSFCellStyle.ALIGN_LEFT);
        estiloCelda.setBorderTop(XSSFCellStyle.BORDER_THIN);
        estiloCelda.setBorderLeft(XSSFCellStyle.BORDER_THIN);
        estiloCelda.setFillPattern(XSSFCellStyle.NO_FILL);
        estiloCelda.setVerticalAlignment(XSSFCellStyle.VERTICAL_TOP);
        estiloCelda.setWrapText(true);
    }

    /**
     * Genera las diferentes hojas a partir de la lista de componentes.
     */
    public void doGenerarExcel() {
        // Procesa hoja a hoja
        for (HojaExcel hoja : hojasExcel) {
            // The HojaExcel title becomes the sheet name.
            SXSSFSheet sheet = (SXSSFSheet) hssFWorkbook.createSheet(hoja.getTitulo());

            // Posicion Cursor
            ComponenteExcel.PosicionExcel posicion = new ComponenteExcel.PosicionExcel();

            // Ancho Columnas
            int i = 0;
            for (Integer ancho : hoja.getAnchos()) {
                // Widths are given in characters and stored in 1/256 character units, applied to
                // columns 0, 1, 2… in list order; for example, 20 becomes 5120.
                sheet.setColumnWidth(i++, ancho * 256);
            }

            // Genera los componentes
            for (ComponenteExcel componente : hoja.getComponentes()) {
                doGenerarComponente(componente, sheet, posicion);
            }
        }
    }

    private void doGenerarComponente(ComponenteExcel componente, SXSSFSheet sheet, ComponenteExcel.PosicionExcel posicion) {
        // The component receives this helper so it can create styled cells through the methods
        // above.
        componente.pintarComponente(this, sheet, posicion);
    }

    // ---------------------------------------------------------------------------
    // Getters / Setters
    // ---------------------------------------------------------------------------

    public XSSFCellStyle getEstiloCabecera() {
        return estiloCabecera;
    }

    /**
     * A replaced style applies only to cells created afterwards.
     */
    public void setEstiloCabecera(XSSFCellStyle estiloCabecera) {
        this.estiloCabecera = estiloCabecera;
    }

    public XSSFCellStyle getEstiloCelda() {
        return estiloCelda;
    }

    public void setEstiloCelda(XSSFCellStyle estiloCelda) {
        this.estiloCelda = estiloCelda;
    }

    public List<HojaExcel> getHojasExcel() {
        return hojasExcel;
    }

    public void setHojasExcel(List<HojaExcel> hojasExcel) {
        this.hojasExcel = hojasExcel;
    }

    public SXSSFWorkbook getHssFWorkbook() {
        return hssFWorkbook;
    }

    public void setHssFWorkbook(SXSSFWorkbook hssFWorkbook) {
        this.hssFWorkbook = hssFWorkbook;
    }
}
