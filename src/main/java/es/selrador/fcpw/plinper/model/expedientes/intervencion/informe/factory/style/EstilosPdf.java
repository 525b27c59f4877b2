/*
 * Holds the shared colours and iText fonts used to style generated PDF reports. A static block
 * loads one embedded Arial base font with the CP1250 encoding, and each Font field is then built
 * on it with a size from the private constants and a colour from the palette. Static fields
 * initialise in source order, so the font fields must stay below that block; placed above it, they
 * would capture a null base font.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EstilosPdf {

/**
 * Point sizes are 9 for body text, 8 for tables, 7 for footers and 6 for the conditions text.
 */
private static final int BASE_FONT_SIZE = 9;
private static final int BASE_TABLE_FONT_SIZE = 8;
private static final int BASE_FOOTER_FONT_SIZE = 7;
private static final int BASE_CONDITIONS_FONT_SIZE = 6;
/**
 * Cover titles use 36 and the ENCARGO cover variant uses 18; headings H1 to H4 step down from 21
 * to 14.
 */
private static final int BASE_TITLE_FONT_SIZE = 36;
private static final int BASE_TITLE_FONT_SIZE_ENCARGO = 18;
private static final int BASE_H1_FONT_SIZE = 21;
private static final int BASE_H2_FONT_SIZE = 18;
private static final int BASE_H3_FONT_SIZE = 16;
private static final int BASE_H4_FONT_SIZE = 14;

private static final Logger log = LoggerFactory.getLogger(EstilosPdf.class);

public static final float MAX_WITH = 100;

// Colores del anagrama
public static final BaseColor APCAS_ROJO = new BaseColor(183,56,68);
public static final BaseColor APCAS_GRIS_70 = new BaseColor(77, 77, 77);
public static final BaseColor APCAS_GRIS_10 = new BaseColor(229, 229, 229);

public static final BaseColor COLOR_TITULO = BaseColor.WHITE;
public static final BaseColor COLOR_SUBTITULO = APCAS_GRIS_10;
/**
 * Table headers reuse the subtitle grey, 229 on each channel, while alternating rows use a lighter
 * 240 grey.
 */
public static final BaseColor COLOR_TABLA_CABECERA = COLOR_SUBTITULO;
public static final BaseColor COLOR_TABLA_ALTERNAR = new BaseColor(240, 240, 240);
public static final BaseColor COLOR_AVISO = BaseColor.RED;

private static BaseFont BASE_FONT;
static {
    BaseFont bf = null;
    // If loading fails with either exception, bf stays null and the cause is logged at info level.
    // BASE_FONT then ends up null, so the fonts below are created without a base font.
    try {
        bf = BaseFont.createFont("Arial", BaseFont.CP1250, BaseFont.EMBEDDED);
    } catch (DocumentException e) {
        bf = null;
        log.info("la fuente para BASE_FONT es inválida", e);
        } catch (IOException e) {
        bf = null;
        log.info("la fuente para BASE_FONT no se encuentra", e);
        }
    BASE_FONT = bf;
}

/**
 * These Font objects are public, static and not final, so a change made through any of these
 * fields is seen by all code that reads it afterwards.
 */
public static Font FUENTE_NORMAL = new Font(BASE_FONT, BASE_FONT_SIZE, Font.NORMAL, BaseColor.BLACK);
public static Font FUENTE_ETIQUETAS = new Font(BASE_FONT, BASE_FONT_SIZE, Font.NORMAL, BaseColor.GRAY);

public static Font FUENTE_TABLA_CABECERA = new Font(BASE_FONT, BASE_TABLE_FONT_SIZE, Font.BOLD, APCAS_GRIS_70);
public static Font FUENTE_TABLA_NORMAL = new Font(BASE_FONT, BASE_TABLE_FONT_SIZE, Font.NORMAL, BaseColor.BLACK);
public static Font FUENTE_TABLA_NORMAL_BOLD = new Font(BASE_FONT, BASE_TABLE_FONT_SIZE, Font.BOLD, BaseColor.BLACK);
public static Font FUENTE_TABLA_ETIQUETAS = new Font(BASE_FONT, BASE_TABLE_FONT_SIZE, Font.NORMAL, BaseColor.GRAY);

public static Font FUENTE_TITULO_PORTADA = new Font(BASE_FONT, BASE_TITLE_FONT_SIZE, Font.NORMAL, APCAS_ROJO);
public static Font FUENTE_TITULO_PORTADA_ENCARGO = new Font(BASE_FONT, BASE_TITLE_FONT_SIZE_ENCARGO, Font.NORMAL, APCAS_ROJO);
public static Font FUENTE_TITULO_H1 = new Font(BASE_FONT, BASE_H1_FONT_SIZE, Font.NORMAL, APCAS_GRIS_70);
public static Font FUENTE_TITULO_H2 = new Font(BASE_FONT, BASE_H2_FONT_SIZE, Font.NORMAL, APCAS_GRIS_70);
public static Font FUENTE_TITULO_H3 = new Font(BASE_FONT, BASE_H3_FONT_SIZE, Font.NORMAL, APCAS_GRIS_70);
public static Font FUENTE_TITULO_H4 = new Font(BASE_FONT, BASE_H4_FONT_SIZE, Font.NORMAL, APCAS_GRIS_70);
public static Font FUENTE_AVISO = new Font(BASE_FONT, BASE_FONT_SIZE, Font.BOLD, COLOR_AVISO);

public static Font FUENTE_CONDICIONES = new Font(BASE_FONT, BASE_CONDITIONS_FONT_SIZE, Font.ITALIC, BaseColor.BLACK);
public static Font FUENTE_FOOTER = new Font(BASE_FONT, BASE_FOOTER_FONT_SIZE, Font.NORMAL, BaseColor.BLACK);
public static Font FUENTE_FOOTER_ETIQUETA = new Font(BASE_FONT, BASE_FOOTER_FONT_SIZE, Font.NORMAL, BaseColor.GRAY);

}
