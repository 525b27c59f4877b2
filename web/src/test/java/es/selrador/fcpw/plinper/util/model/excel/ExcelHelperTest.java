/*
 * Describes one sheet made of label/value pairs, gaps and two tables, writes it with both
 * ExcelHelper (.xls) and XlsxHelper (.xlsx), and reads each result back with POI's WorkbookFactory
 * to check cell positions, values, formats and column widths. The same assertions run over both
 * byte streams, so the two writers must lay the components out identically.
 */
package es.selrador.fcpw.plinper.util.model.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;

/**
 * J44: disposición dunha folla (pares etiqueta/valor na mesma fila, ocos, táboa horizontal e
 * vertical) en .xls e .xlsx, lida de volta con POI.
 */
public class ExcelHelperTest {

	@Test
	public void compoñentesNaOrdeENaPosicionDaFolla() throws Exception {
		// According to the assertions, row 0 holds Gabinete/Proba in columns 0–1, a one-column
		// gap, and Ciclo/3 in columns 3–4. The horizontal table has its headers in row 2 and its
		// record in row 3. The vertical table puts Inicio and Fin down column 0 in rows 4–5 and
		// gives each record its own column, so the second record (20, null) lands in column 2.
		List<HojaExcel> follas = Arrays.asList(new HojaExcel("Paquetes", Arrays.asList(20, 12, 12, 20, 12),
				new EtiquetaValor("Gabinete", "Proba"), new ComponenteVacio(0, 1), new EtiquetaValor("Ciclo", 3),
				new ComponenteVacio(2, 0),
				new TablaExcel(Arrays.asList("Id", "Importe"), Arrays.asList(Arrays.<Object> asList(7L, new BigDecimal("12.50")))),
				new TablaExcel(Arrays.asList("Inicio", "Fin"), Arrays.asList(Arrays.<Object> asList(10, 4), Arrays.<Object> asList(20, null)), true)));

		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		// The workbook is only serialised here; reading it back below checks the bytes actually
		// written, not the objects held in memory.
		new ExcelHelper(follas).generarExcel().write(xls);
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		new XlsxHelper(follas).generarExcel().write(xlsx);

		for (ByteArrayOutputStream bytes : Arrays.asList(xls, xlsx)) {
			Workbook libro = WorkbookFactory.create(new ByteArrayInputStream(bytes.toByteArray()));
			Sheet folla = libro.getSheet("Paquetes");
			assertEquals("Proba", folla.getRow(0).getCell(1).getStringCellValue());
			assertEquals("Ciclo", folla.getRow(0).getCell(3).getStringCellValue());
			// A delta of 0 requires the stored number to be exactly 3.
			assertEquals(3, folla.getRow(0).getCell(4).getNumericCellValue(), 0);
			assertEquals("Importe", folla.getRow(2).getCell(1).getStringCellValue());
			assertEquals(12.5, folla.getRow(3).getCell(1).getNumericCellValue(), 0);
			// Táboa vertical: unha fila por cabeceira, un rexistro por columna
			assertEquals("Fin", folla.getRow(5).getCell(0).getStringCellValue());
			assertEquals(20, folla.getRow(4).getCell(2).getNumericCellValue(), 0);
			// The null in the second record is expected as an empty text cell, not a missing one.
			assertEquals("", folla.getRow(5).getCell(2).getStringCellValue());
			// The widths list is in characters, while POI stores 1/256 of a character, so the
			// first width of 20 reads back as 5120.
			assertEquals(20 * 256, folla.getColumnWidth(0));
		}
	}

	@Test
	public void asDatasEscribenseConFormatoDeData() throws Exception {
		// Calendar.getInstance() is the current time; only the cell format is checked, so the
		// date's value does not matter.
		List<HojaExcel> follas = Arrays.asList(new HojaExcel("Datas", Arrays.asList(20, 12), new EtiquetaValor("Desde", Calendar.getInstance())));
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		new ExcelHelper(follas).generarExcel().write(xls);
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		new XlsxHelper(follas).generarExcel().write(xlsx);

		for (ByteArrayOutputStream bytes : Arrays.asList(xls, xlsx)) {
			Sheet folla = WorkbookFactory.create(new ByteArrayInputStream(bytes.toByteArray())).getSheet("Datas");
			// DateUtil.isCellDateFormatted looks at the cell's number format, so this passes only
			// if the writer applied a date style to the Calendar value.
			assertTrue(DateUtil.isCellDateFormatted(folla.getRow(0).getCell(1)));
		}
	}
}
