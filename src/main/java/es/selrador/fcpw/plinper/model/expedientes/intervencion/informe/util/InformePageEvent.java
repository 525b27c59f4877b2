/*
 * Draws the footer of each report page as iText closes it. onOpenDocument must run first: it
 * creates the shared template that will hold the total page count and records the page size used
 * for placement. onEndPage can draw a watermark beneath the content. It can also write the
 * intervention's claim, assignment and assistance codes. It then writes "n de" followed by the
 * template and may draw the configured footer image. onCloseDocument writes the final count into
 * the template, so every page shows a total known only at the end. The remaining callbacks do
 * nothing.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEvent;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import es.selrador.fcpw.nucleo.util.ImageUtil;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.util.ConstantesModel;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pie de página de los informes.
 * Añade la paginación ("n de total"), los códigos de siniestro, encargo y asistencia de la intervención,
 * la imagen de pie configurada, si existe, y opcionalmente una marca de agua en cada página.
 */
public class InformePageEvent implements PdfPageEvent {

  private static final Logger LOG = LoggerFactory.getLogger(InformePageEvent.class);

  /**
   * Layout constants in PDF points: the page-count box is 30 by 30, set 20 points in from the
   * right edge and 30 points above the bottom.
   */
  private static float MARGEN_DERECHO_PAGINACION = 20f;
  private static float MARGEN_INFERIOR_PAGINACION = 30f;
  private static float ANCHO_NUMERO_PAGINAS = 30f;
  private static float ALTO_NUMERO_PAGINAS = 30f;

  private Rectangle pageSize;
  /**
   * One template is drawn on every page but filled only in onCloseDocument. It is null until
   * onOpenDocument runs.
   */
  private PdfTemplate total;
  /**
   * When false, neither the code line nor the footer image is drawn. It defaults to true.
   */
  private boolean incluirPe = true;
  private ConfiguracionInformes configuracion;
  private Intervencion intervencion;
  private String rutaBaseFicheros;
  /**
   * Unboxed in onEndPage, so the five-argument constructor needs a non-null value there.
   */
  private Boolean marcaAgua;

  // Constructor para generación de documentos sin marca de agua
  public InformePageEvent(ConfiguracionInformes configuracion) {
    // With no intervention the code line is never written and the watermark is off. The footer
    // image is still drawn when the configuration has one.
    this.configuracion = configuracion;
    this.intervencion = null;
    this.rutaBaseFicheros = null;
    this.marcaAgua = false;
  }

  public InformePageEvent(ConfiguracionInformes configuracion, String rutaBaseFicheros, Intervencion intervencion, Boolean marcaAgua, boolean incluirPe) {
    this.configuracion = configuracion;
    this.rutaBaseFicheros = rutaBaseFicheros;
    this.intervencion = intervencion;
    this.marcaAgua = marcaAgua;
    this.incluirPe = incluirPe;
  }

  @Override public void onOpenDocument(PdfWriter writer, Document document) {
    // Must exist before the first onEndPage, which places this template on every page.
    total = writer.getDirectContent().createTemplate(ANCHO_NUMERO_PAGINAS, ALTO_NUMERO_PAGINAS);
    pageSize = writer.getPageSize();
  }

  @Override public void onStartPage(PdfWriter writer, Document document) {
  }

  @Override public void onEndPage(PdfWriter writer, Document document) {
    // The watermark file is loaded from disk on every page. Any failure is logged and the page is
    // finished without it. Drawing into the under-content layer puts it beneath the page body,
    // anchored at the origin.
    if (marcaAgua) {
      try {
        Image imagenMarcaAgua = Image.getInstance(rutaBaseFicheros + ConstantesModel.PATH_UTIL + File.separator + "marcaAgua.png");
        imagenMarcaAgua.setAbsolutePosition(0, 0);
        writer.getDirectContentUnder().addImage(imagenMarcaAgua);
      } catch (Exception e){
        LOG.warn("error en 'onEndPage' cargando marcaAgua", e);
      }
    }

    PdfContentByte cb = writer.getDirectContent();
    Phrase header = new Phrase(String.valueOf(writer.getPageNumber()) + " de ", EstilosPdf.FUENTE_NORMAL);

    // x is the left edge of the count template. For a 595-point-wide page it is 595 - 20 - 30 - 17
    // = 528. Despite its name, y is also horizontal: the start of the "n de " text, chosen so that
    // text ends 2.5 points before the template.
    float x = (pageSize.getWidth() - MARGEN_DERECHO_PAGINACION - ANCHO_NUMERO_PAGINAS - 17);
    float y = (x - ColumnText.getWidth(header))-2.5f;

    // Codes are written only when there is an intervention and incluirPe is true.
    if(!(intervencion == null || !incluirPe)) {

      Phrase paginaSiniestro = new Phrase("    C\u00f3d. siniestro: ", EstilosPdf.FUENTE_FOOTER_ETIQUETA);
      Phrase paginaSiniestroResultado = null;

      // A missing value becomes an empty phrase, so the label still appears with nothing after it.
      if(intervencion.getExpediente().getSiniestro() != null)
        paginaSiniestroResultado = new Phrase(intervencion.getExpediente().getSiniestro().getCodigo(), EstilosPdf.FUENTE_FOOTER);
      else
        paginaSiniestroResultado = new Phrase("", EstilosPdf.FUENTE_NORMAL);

      Phrase paginaEncargo = new Phrase("    C\u00f3d. encargo: ", EstilosPdf.FUENTE_FOOTER_ETIQUETA);
      Phrase paginaEncargoResultado = null;
      if(intervencion.getCodigoEncargo() != null)
        paginaEncargoResultado = new Phrase(intervencion.getCodigoEncargo(), EstilosPdf.FUENTE_FOOTER);
      else
        paginaEncargoResultado = new Phrase("", EstilosPdf.FUENTE_NORMAL);

      Phrase paginaAsisencia = new Phrase("    C\u00f3d. asistencia: ", EstilosPdf.FUENTE_FOOTER_ETIQUETA);
      Phrase paginaAsistenciaResultado = null;
      // Only the DIVERSOS line of business takes its assistance code from the file. Every other
      // line gets an empty value.
      if(intervencion.getExpediente().getRamo() == Expediente.Ramo.DIVERSOS) {
        if (intervencion.getExpediente().getCodigoAsistencia() != null)
          paginaAsistenciaResultado = new Phrase(intervencion.getExpediente().getCodigoAsistencia(), EstilosPdf.FUENTE_FOOTER);
      } else
        paginaAsistenciaResultado = new Phrase("", EstilosPdf.FUENTE_NORMAL);

      Phrase fraseFooter = new Phrase();

      fraseFooter.add(paginaSiniestro);
      fraseFooter.add(paginaSiniestroResultado);

      fraseFooter.add(paginaEncargo);
      fraseFooter.add(paginaEncargoResultado);

      fraseFooter.add(paginaAsisencia);
      fraseFooter.add(paginaAsistenciaResultado);

      float position = MARGEN_INFERIOR_PAGINACION;

      boolean ficheroPie = configuracion != null && configuracion.getFicheroPie() != null && incluirPe;

      // When a footer image will be drawn at height 30, the code line is raised by 45 points, from
      // 30 to 75, so it sits above the image, which is at most 40 points tall.
      float posicionSiniestroFinal = (ficheroPie)? position + (MARGEN_INFERIOR_PAGINACION + 15) : position;

      ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, fraseFooter, 50, posicionSiniestroFinal, 0);
    }

    // paginacion
    ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, header, y, MARGEN_INFERIOR_PAGINACION, 0);
    try {
      // Places the still-empty template 30 by 30 at x. Every page references the same template, so
      // all pages show the count written at close.
      cb.addImage(Image.getInstance(total), ANCHO_NUMERO_PAGINAS, 0, 0, ALTO_NUMERO_PAGINAS, x, MARGEN_INFERIOR_PAGINACION);
      // Se añade la imagen del certificadoPie
      boolean ficheroPie = configuracion != null && configuracion.getFicheroPie() != null && incluirPe;
      if (ficheroPie) {
        byte[] imagenFooter = FicheroAlmacenadoUtils.leerFichero(new FicheroAlmacenado(configuracion.getRepositorioPie(),
            configuracion.getPathFicheroPie()));
        // Returning here leaves the page with pagination and codes but no image.
        if(imagenFooter == null)
          return;

        Image certificadoPie = ImageUtil.generarImagenEscaladaPdf(imagenFooter, 80, 870);
        if (certificadoPie != null) {
          // Shrinks the image to fit within 435 by 40 points while keeping its proportions.
          certificadoPie.scaleToFit(435, 40);
          certificadoPie.setAbsolutePosition(56.692917f, MARGEN_INFERIOR_PAGINACION);
          cb.addImage(certificadoPie);
        }
      }


    } catch (BadElementException e) {
      // The page-event callbacks cannot throw checked exceptions, so iText's failures are wrapped
      // in the unchecked ExceptionConverter.
      throw new ExceptionConverter(e);
    } catch (DocumentException e) {
      throw new ExceptionConverter(e);
    }
  }

  @Override public void onCloseDocument(PdfWriter writer, Document document) {
    // By the time the document closes, the writer's page number has already moved past the last
    // page. Subtracting one gives the real total: after 5 pages it reports 6 and the template
    // shows 5.
    ColumnText.showTextAligned(total, Element.ALIGN_LEFT, new Phrase(String.valueOf(writer.getPageNumber() - 1),
        EstilosPdf.FUENTE_NORMAL), 0, 0, 0);
  }

  @Override public void onChapter(PdfWriter pdfWriter, Document document, float v, Paragraph paragraph) {
  }

  @Override public void onChapterEnd(PdfWriter pdfWriter, Document document, float v) {
  }

  @Override public void onSection(PdfWriter pdfWriter, Document document, float v, int i, Paragraph paragraph) {
  }

  @Override public void onSectionEnd(PdfWriter pdfWriter, Document document, float v) {
  }

  @Override public void onGenericTag(PdfWriter pdfWriter, Document document, Rectangle rectangle, String s) {
  }

  @Override
  public void onParagraph(PdfWriter writer, Document document, float paragraphPosition) {
  }

  @Override
  public void onParagraphEnd(PdfWriter writer, Document document, float paragraphPosition) {
  }
}
