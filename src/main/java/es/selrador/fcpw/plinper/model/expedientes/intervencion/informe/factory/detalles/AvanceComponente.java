/*
 * Renders an Avance as a section of the PDF. generarTrozo writes a heading, a subtitle and a
 * three-column table holding the amount and the description of the Avance given to the
 * constructor. The static getTablaIntervencion works without any instance. It builds a four-column
 * table with the intervention's code, claim code, order code and order date, and returns it for
 * the caller to add.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.Componente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvanceComponente extends Componente {

    /**
     * The euro sign is written as a Unicode escape, so the source file's encoding cannot alter it.
     */
    public static final String SIMBOLO_EURO = "\u20ac";
    final static Logger log = LoggerFactory.getLogger(AvanceComponente.class);
    /**
     * Set once by the constructor and read on each generarTrozo call.
     */
    private Avance avance;

    public AvanceComponente(Avance avance) {
        this.avance = avance;
    }

    @Override
    public void generarTrozo(Document document) throws Exception {
        PdfPTable table;

        // Títulos
        Chunk titulo = new Chunk("Avance", EstilosPdf.FUENTE_TITULO_H1);
        // The heading text is a literal rather than a MessageUtil key. The 10 points of spacing
        // after it separate it from the subtitle.
        Paragraph pAvance = new Paragraph();
        pAvance.setAlignment(Element.ALIGN_LEFT);
        pAvance.add(titulo);
        pAvance.setSpacingAfter(10f);
        document.add(pAvance);

        // FieldSet información del avance
        InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.avance.fieldset.informacion"), document);

        // Three columns. The amount cell (1) plus the empty cell (2) fill the first row, and the
        // description is given 3, so it spans the whole second row.
        table = new PdfPTable(3);
        table.setWidthPercentage(100);
        table.setSpacingBefore(5f);

        // Importe
        table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.avance.campo.importe"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
                InformePdfUtil.newContentChunk(InformePdfUtil.verCampoImporte(avance.getImporte()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
        table.addCell(InformePdfUtil.obtenerCeldaVacia(2, 1));

        // Descripcion
        table.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.avance.campo.descripcion"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
                InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, avance.getDescripcion()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 3, 1));

        document.add(table);

    }

    /**
     * Static and independent of the avance field; the caller must add the returned table to a
     * document itself. A header row sits above exactly one data row, and the four header cells
     * match the four equal column weights.
     */
    public static PdfPTable getTablaIntervencion(Intervencion intervencion) {
        PdfPTable table = new PdfPTable(new float[] { 1, 1, 1, 1 });
        table.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false, "Datos de la intervención", 4));
        table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.intervencion.codigo"));
        table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.intervencion.codigoSiniestro"));
        table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.intervencion.codigoEncargo"));
        table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.intervencion.fechaEncargo"));
        
        table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(intervencion.getCodigoIntervencion()), true, false));
        // A missing siniestro yields a null claim code passed to verCampo instead of failing.
        // getExpediente() itself is dereferenced without a check, so it must be set.
        table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo((intervencion.getExpediente().getSiniestro() != null ? intervencion.getExpediente().getSiniestro().getCodigo() :  null)), true, false));
        table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(intervencion.getCodigoEncargo()), true, false));
        // CalendarHelper.getFecha turns the order date into text before verCampo receives it.
        table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(CalendarHelper.getFecha(intervencion.getFechaEncargo())), true, false));

        
        return table;
    }

}
