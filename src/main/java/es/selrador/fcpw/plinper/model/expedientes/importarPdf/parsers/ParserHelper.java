/*
 * Static helpers for the PDF notice parsers: iText text extraction, page counting, date and
 * decimal parsing, and substring searches on extracted lines. Each extraction method opens its own
 * PdfReader and closes it in finally, so calls do not depend on each other. The shared
 * SimpleDateFormat fields are cloned in parseDate before each parse, because parsing changes a
 * SimpleDateFormat's internal calendar.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.LocationTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;

import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParserHelper {

    private static final Logger log = LoggerFactory.getLogger(ParserHelper.class);

    // obtenemos el numero de paginas
    public static int getNumeroPaginasPdf(InputStream is) throws IOException {
        PdfReader reader = null;
        try {
            reader = new PdfReader(is);
            return reader.getNumberOfPages();
        } finally {
            if (reader != null)
                reader.close();
        }
    }

    /**
     * Shared patterns meant for parseDate. dataTexto uses Spanish month names, so text like '21 DE
     * ABRIL DE 2017' parses.
     */
    public static SimpleDateFormat dataGuions_ddMMyy = new SimpleDateFormat("dd-MM-yy");
    public static SimpleDateFormat dataGuions_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dataBarras_ddMMyy = new SimpleDateFormat("dd/MM/yy");
    public static SimpleDateFormat dataBarras_ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy"); // '27/01/2017'
    public static SimpleDateFormat dataTexto = new SimpleDateFormat("dd 'DE' MMMM 'DE' yyyy", new Locale("es", "ES")); // '21 DE ABRIL DE 2017'

    // extraemos el texto plano
    public static String getTextoPdf(File file) throws IOException {
        FileInputStream is = new FileInputStream(file);
        PdfReader reader = null;
        try {
            reader = new PdfReader(is);
            PdfReaderContentParser parser = new PdfReaderContentParser(reader);
            TextExtractionStrategy strategy;
            String resultText = "";
            // Pages are joined in order with no separator. Tabs then become spaces, so callers
            // that split on spaces see them as ordinary gaps.
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                strategy = parser.processContent(page, new SimpleTextExtractionStrategy());
                resultText += strategy.getResultantText();
            }
            return resultText.replaceAll("\t", " ");
        } finally {
            if (reader != null)
                reader.close();
            is.close();
        }
    }

    public static String getTextoPdfWithLocationStrategy(InputStream is) throws IOException {
        return getTextoPdfWithLocationStrategy(is, 0);
    }

    public static String getTextoPdfWithLocationStrategy(InputStream is, int forceOrdering) throws IOException {
        PdfReader reader = null;
        try {
            reader = new PdfReader(is);
            StringBuilder sb = new StringBuilder();
            // A forceOrdering of 0 selects iText's LocationTextExtractionStrategy; any other value
            // is passed to PlinperLocationTextExtractionStrategy.
            for (int page = 1; page <= reader.getNumberOfPages(); page++)
                sb.append(PdfTextExtractor.getTextFromPage(reader, page,
                        forceOrdering == 0 ? new LocationTextExtractionStrategy() : new PlinperLocationTextExtractionStrategy(
                                forceOrdering)));
            // recorta espacios al principio y al final y colapsa los espacios repetidos
            return sb.toString().replaceAll("^\\s+|\\s+$|\\s*(\n)\\s*|(\\s)\\s*", "$1$2").replace("\t", " ");
        } finally {
            if (reader != null)
                reader.close();
        }
    }

    public static String getTextoPdfWithLocationStrategy(InputStream is, int pageNumber, int forceOrdering) throws IOException {
        PdfReader reader = null;
        try {
            reader = new PdfReader(is);
            String text = null;
            // A page number past the last page gives null instead of an exception.
            if (pageNumber <= reader.getNumberOfPages())
                text = PdfTextExtractor.getTextFromPage(reader, pageNumber, forceOrdering == 0 ? new LocationTextExtractionStrategy()
                        : new PlinperLocationTextExtractionStrategy(forceOrdering));
            if (text == null)
                return null;
            // Leading and trailing whitespace is dropped, and whitespace around a newline
            // collapses to that newline. Any other run collapses to its first character, so '  a
            // \t b \n  c  ' becomes 'a b\nc'. A run that starts with a tab keeps the tab, which
            // the replace then turns into a space.
            return text.replaceAll("^\\s+|\\s+$|\\s*(\n)\\s*|(\\s)\\s*", "$1$2").replace("\t", " ");
        } finally {
            if (reader != null)
                reader.close();
        }
    }

    public static Calendar parseDate(String date, DateFormat formatado) throws ParseException {
        try {
            // Cloning gives each parse its own calendar, so the shared field is never modified.
            Date d = ((DateFormat) formatado.clone()).parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c;
        } catch (java.text.ParseException e) {
            throw new ParseException(e);
        }
    }

    public static Calendar parseStringDate(String data) throws ParseException {
        return parseDate(data, dataTexto);
    }

    /**
     * The start of the range is just after the first occurrence of start, or 0 when start is null
     * or absent. The end is the first occurrence of end at or after that point, or the string
     * length. For example, textBetween('MIN.: 300 PORCENTAJE: 10%', 'MIN.: ', 'PORCENTAJE: ')
     * spans 6 to 10 and gives '300'. An empty range gives an empty string.
     */
    public static String textBetween(String s, String start, String end) {
        if (s == null)
            throw new IllegalArgumentException("'texto' no puede ser null");
        int i = 0;
        if (start != null) {
            if (s.indexOf(start) != -1)
                i = s.indexOf(start) + start.length();
        }
        int j = s.length();
        if (end != null) {
            if (s.indexOf(end, i) != -1)
                j = s.indexOf(end, i);
        }
        String result = "";
        if (i < j)
            result = s.substring(i, j).trim();
        return result;
    }

    public static String textAfter(String texto, String after) {
        return textBetween(texto, after, null);
    }

    public static String textBefore(String texto, String before) {
        int i = texto.indexOf(before);
        if (i < 0)
            return texto.trim();
        return texto.substring(0, i).trim();
    }

    /**
     * Unlike textBetween, the matched text is kept in the result. end is searched from the start
     * of texto, so text must occur and end must not come before it, or substring throws.
     */
    public static String textFor(String texto, String text, String end) {
        int i = texto.indexOf(text);
        int j = -1;
        if (end != null)
            j = texto.indexOf(end);
        return texto.substring(i, j < 0 ? texto.length() : j).trim();
    }

    /**
     * Only the decimal separator is forced to a comma, so '12,5' gives 12.5. Null or unparsable
     * text logs a warning and returns null.
     */
    public static BigDecimal parseBigDecimal(String str) {
        BigDecimal res = null;
        try {
            DecimalFormat nf = new DecimalFormat();
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator(',');
            nf.setDecimalFormatSymbols(symbols);
            nf.setParseBigDecimal(true);
            res = (BigDecimal) nf.parse(str);
        } catch (Exception e) {
            log.warn("no se puede parsear el valor: {} ", str);
            res = null;
        }
        return res;
    }

}
