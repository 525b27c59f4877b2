/*
 * Builds a one-page PDF with text placed at given coordinates and checks that
 * ParserHelper.getTextoPdfWithLocationStrategy merges text at nearly the same height into one line
 * and starts a new line for a larger drop. The two labels are followed by values that must end up
 * on their lines.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import static org.junit.Assert.assertEquals;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Extracción de texto por posición con holgura vertical (ParserHelper, como en AXAAutoParser).
 */
public class PlinperLocationTextExtractionStrategyTest {

	@Test
	public void juntaEnUnaLineaLosTextosDentroDeLaHolgura() throws Exception {
		// Each row is text, x and y. The coordinates must be float literals because pdf casts them
		// to Float, and an int literal would box to Integer and throw ClassCastException.
		byte[] pdf = pdf(new Object[][] {
			{"Matricula:", 50f, 700f},
			{"1234ABC", 150f, 698.5f},  // 1,5 puntos más abajo: misma línea
			{"Marca:", 50f, 690f},      // 10 puntos más abajo: línea nueva
			{"Seat", 150f, 690f},
		});

		// The expected string shows that a 1.5-point drop joins the text onto the same line, while
		// a 10-point drop starts a new line.
		String texto = ParserHelper.getTextoPdfWithLocationStrategy(new ByteArrayInputStream(pdf), 1, 2);

		assertEquals("Matricula: 1234ABC\nMarca: Seat", texto);
	}

	/**
	 * Each text is written in its own text block, in 8-point Helvetica, at an absolute position on
	 * the page.
	 */
	private static byte[] pdf(Object[][] textos) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, out);
		document.open();
		PdfContentByte cb = writer.getDirectContent();
		BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
		for (Object[] t : textos) {
			cb.beginText();
			cb.setFontAndSize(font, 8);
			cb.setTextMatrix((Float) t[1], (Float) t[2]);
			cb.showText((String) t[0]);
			cb.endText();
		}
		document.close();
		return out.toByteArray();
	}
}
