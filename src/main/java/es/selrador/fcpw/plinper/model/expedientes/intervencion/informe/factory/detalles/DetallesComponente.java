/*
 * Builds the intervention-details section of a PDF report and the signature block that closes it.
 * The final entry point picks a concrete details component from the intervention type. It builds
 * that component from the four shared fields, then has it write its own content, start a new page
 * and render the signatures. Signature layout depends on the configured signature type and on
 * which parties have closed the intervention. Each layout writes a current-date line, a row of
 * signature images, a row of signature texts and, in some modes, a deontological commitment
 * paragraph. Shared helpers for headings and titled information lines are available to the
 * concrete components.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes.TipoFirma;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.Componente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * Base class for the details components and also the dispatcher that picks one. Each concrete
 * component created here is a fresh instance holding the same intervention, configuration, upload
 * helper and responsible person.
 */
public class DetallesComponente extends Componente {
    /**
     * In generarFirma, the responsable field is used as the expert's (perito) signer. The closing
     * responsible person is read from the intervention state instead.
     */
    protected Intervencion intervencion;
    protected ConfiguracionInformes configuracion;
    protected FileUploadHelper fileUploadHelper;
    protected Personal responsable;

    /**
     * Only stores the references; nothing is validated, so null checks happen later where each
     * field is used.
     */
    public DetallesComponente(Intervencion intervencion, ConfiguracionInformes configuracion, FileUploadHelper fileUploadHelper, Personal responsable) {
        this.intervencion = intervencion;
        this.configuracion = configuracion;
        this.fileUploadHelper = fileUploadHelper;
        this.responsable = responsable;
    }

    /**
     * Dependiendo del tipo de intervencion añade unas secciones u otras
     * al informe.
     */
    @Override
    public final void generarTrozo(Document document) throws Exception {
        // Stays null for any type not listed in the switch, which makes the whole method a no-op
        // for that type.
        DetallesComponente detallesIntervencion = null;

        TipoIntervencion tipoIntervencion = this.intervencion.getTipo();
        // Switching on a null enum value throws NullPointerException in Java, so the intervention
        // must have a type before reaching this point.
        switch (tipoIntervencion) {

        case VALOR_CONSOR:
        case VALORACION_DELEGADA:
            // The damage-valuation component receives true here and in the next two true cases.
            // Only AMPLIACION_DANOS passes false.
            detallesIntervencion = new ValoracionDanosComponente(intervencion, configuracion, fileUploadHelper, responsable, true);
            break;
        case VALORACION_DANOS:
        case PRESUPUESTO_DIGITAL:
            detallesIntervencion = new ValoracionDanosComponente(intervencion, configuracion, fileUploadHelper, responsable, true);
            break;
        case AMPLIACION_DANOS:
            // AMPLIACION_DANOS is the only type that builds the damage-valuation component with
            // false as its last argument.
            detallesIntervencion = new ValoracionDanosComponente(intervencion, configuracion, fileUploadHelper, responsable, false);
            break;
        case SEGUIMIENTO_REPARACION:
            detallesIntervencion = new ValoracionDanosComponente(intervencion, configuracion, fileUploadHelper, responsable, true);
            break;
        case AUDITORIA_TALLER:
            detallesIntervencion = new AuditoriaTallerComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case AUDITORIA_VALORACION:
            detallesIntervencion = new AuditoriaValoracionComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case INFORME_BIOMECANICA:
            detallesIntervencion = new InformeBiomecanicaComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case VIABILIDAD_CBV:
            detallesIntervencion = new ViabilidadCbvComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case DANOS_REHUSADOS:
            detallesIntervencion = new DanosRehusadosComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case PERDIDA_BENEFICIOS:
            detallesIntervencion = new PerdidaBeneficiosComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case PERDIDA_TOTAL:
            detallesIntervencion = new PerdidaTotalComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case PRESUNCION_FRAUDE:
            detallesIntervencion = new PresuncionFraudeComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case PRUEBA_CARRETERA:
            detallesIntervencion = new PruebaCarreteraComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case RECONSTRUCCION_ACCIDENTE:
            detallesIntervencion = new ReconstruccionAccidenteComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case VALOR_INFORME:
            detallesIntervencion = new ValorInformeComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case VERIFICACION_AVERIA:
            detallesIntervencion = new VerificacionAveriaComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case VERIFICACION_FACTURA:
            detallesIntervencion = new VerificacionFacturaComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case VERIFICACION_REPARACION:
            detallesIntervencion = new VerificacionReparacionComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case NUEVA_CONTRATACION:
            detallesIntervencion = new NuevaContratacionComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case ACTA_CONFORMIDAD:
            detallesIntervencion = new ActaConformidadComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case ASISTENCIA_JUZGADO:
            detallesIntervencion = new AsistenciaJuzgadoComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        case COMPROBACION_GENERAL:
        case COMPROBACION_IMPLICADO:
        case COMPROBACION_LUGAR:
        case CROQUIS:
            // The four check-type interventions share one component, which receives the type
            // itself so it can tell them apart.
            detallesIntervencion = new InformeComprobacionComponente(intervencion, configuracion, fileUploadHelper, responsable, tipoIntervencion);
            break;
        case ARBITRAJE:
        case AUDITORIA_PRESUPUESTO:
        case INFORME_PERICIAL_JUDICIAL:
        case INFORME_CAUSAS:
        case INFORME_GENERICO:
            // Arbitration, budget audit, judicial, causes and generic reports all render through
            // the same generic component.
            detallesIntervencion = new InformeGenericoComponente(intervencion, configuracion, fileUploadHelper, responsable);
            break;
        // Unlisted types produce no details, no page break and no signature block.
        default:
            break;

        }


        if (detallesIntervencion != null) {

            // generarTrozoConcreto and generarFirma are called on the concrete instance, not on
            // this. Any override in the subclass therefore applies. The order is content, then a
            // new page, then signatures, so the signature block always starts on its own page.
            detallesIntervencion.generarTrozoConcreto(document);
            document.newPage();
            generarFirma(document);

        }

    }

    /**
     * Chooses one of four layouts from configuracion.getTipoFirma(). With no configuration, or a
     * signature type that matches none of the four branches, nothing is written. Inside a layout,
     * each signer column gets an image cell and a text cell, or borderless placeholders. The date
     * and both tables are added only if at least one real image or text was inserted.
     */
    protected void generarFirma(Document document) throws Exception {
    	// Sizes come from the printable area. For example, a 500 by 720 point area gives alto 90,
    	// signature height 65.7, signature width 117.5 (500/4*0.94) and text height 31.5.
    	float ancho = document.right() - document.left();
    	float alto = (document.top() - document.bottom())/8;
    	float alturaFirma = alto*0.73f;
    	float anchoFirma = (ancho/4)*0.94f;
        float alturaTexto = alto*0.35f;

        // Borderless placeholder reused for every missing image or text. It keeps each table row
        // complete and keeps the columns of multi-signer tables aligned with their signer.
        PdfPCell celdaVacia = new PdfPCell(new Paragraph(""));
        celdaVacia.setBorderWidth(0);

        // Si no hay tipo de firma, no la incluímos
        if (configuracion == null) {

            // intencionadamente vacío

        // Si la firma es sólo la del gabinete, la incluímos sólo si la intervención está cerrada
        } else if (configuracion.getTipoFirma() == TipoFirma.SOLO_GABINETE) {

            // encabezado firma
            PdfPTable tablaImagenes = new PdfPTable(1);
            // SOLO_GABINETE layout: single-column tables, one for the firm's signature image and
            // one for its signature text, both taken from the report configuration.
            tablaImagenes.setWidthPercentage(100f);

            PdfPTable tablaTextos = new PdfPTable(1);
            tablaTextos.setWidthPercentage(100f);

            // The firm signs only once the responsible-side closure is CERRADO. getEstado() is
            // dereferenced without a null check.
            if (intervencion.getEstado().getCierreResponsable() == EstadoCierre.CERRADO) {
                boolean imagenInsertada = false;
                boolean textoInsertado = false;

                if (this.configuracion.getFicheroFirma() != null) {
                    // getFicheroFirma only serves as a presence check. The file is actually
                    // located through the configuration's signature repository and path.
                    FicheroAlmacenado ficheroAlmacenado = new FicheroAlmacenado (this.configuracion.getRepositorioFirma(), this.configuracion.getPathFicheroFirma());
                    InformePdfUtil.incrustarImagen(tablaImagenes, FicheroAlmacenadoUtils.leerFichero(ficheroAlmacenado), alturaFirma, anchoFirma, Element.ALIGN_RIGHT, 0f, 10f);
                    imagenInsertada = true;
                } else {
                    // With no configured image, the image table still gets one empty cell.
                    tablaImagenes.addCell(celdaVacia);
                }

                // A text that is null, empty or only whitespace counts as absent, per
                // StringUtils.isNotBlank.
                if (StringUtils.isNotBlank(this.configuracion.getTextoFirma())) {
                    InformePdfUtil.incrustarTexto(tablaTextos, this.configuracion.getTextoFirma(), EstilosPdf.FUENTE_NORMAL, alturaTexto, Element.ALIGN_RIGHT, 0f, 10f);
                    textoInsertado = true;
                } else {
                    tablaTextos.addCell(celdaVacia);
                }

                // Insertamos la firma y el texto de la firma
                if (imagenInsertada || textoInsertado) {
                    // The date line is written before the tables and only when something real was
                    // inserted. If both image and text are missing, this layout adds nothing at
                    // all.
                    generarFechaActual(document);
                    document.add(tablaImagenes);
                    document.add(tablaTextos);
                }

            }


        // Si la firma es sólo la del responsable de cierre, la incluímos sólo si la intervención está cerrada por el responsable
        } else if (configuracion.getTipoFirma() == TipoFirma.SOLO_FUNCIONAL) {
            // encabezado firma
            PdfPTable tablaImagenes = new PdfPTable(1);
            // SOLO_FUNCIONAL layout: same single-column structure, but the signer is the person
            // recorded as having closed the intervention, not the configuration.
            tablaImagenes.setWidthPercentage(100f);

            PdfPTable tablaTextos = new PdfPTable(1);
            tablaTextos.setWidthPercentage(100f);

            EstadoIntervencion estado = intervencion.getEstado();
            Personal responsableCerro = estado.getResponsableCerro();

            // Both the CERRADO closure and a recorded closer are required; otherwise the block is
            // skipped entirely.
            if (estado.getCierreResponsable() == EstadoCierre.CERRADO && responsableCerro!= null) {

                boolean imagenInsertada = false;
                boolean textoInsertado = false;

                if (responsableCerro.getFicheroFirma() != null) {
                    // For people, the file location comes from getRepositorio and
                    // getPathFicheroFirma, unlike the configuration's getRepositorioFirma.
                    FicheroAlmacenado ficheroAlmacenado = new FicheroAlmacenado (responsableCerro.getRepositorio(), responsableCerro.getPathFicheroFirma());
                    InformePdfUtil.incrustarImagen(tablaImagenes, FicheroAlmacenadoUtils.leerFichero(ficheroAlmacenado), alturaFirma, anchoFirma, Element.ALIGN_RIGHT, 0f, 10f);
                    imagenInsertada = true;
                } else {
                    tablaImagenes.addCell(celdaVacia);
                }

                // Blank or null signature text falls back to the placeholder cell, matching the
                // image handling above.
                if (StringUtils.isNotBlank(responsableCerro.getTextoFirma())) {
                    InformePdfUtil.incrustarTexto(tablaTextos, responsableCerro.getTextoFirma(), EstilosPdf.FUENTE_NORMAL, alturaTexto, Element.ALIGN_RIGHT, 0f, 10f);
                    textoInsertado = true;
                } else {
                    tablaTextos.addCell(celdaVacia);
                }

                // Insertamos la firma y el texto de la firma
                if (imagenInsertada || textoInsertado) {
                    generarFechaActual(document);
                    document.add(tablaImagenes);
                    document.add(tablaTextos);

                    // In this layout the deontological commitment follows the signatures whenever
                    // the closer contributed an image or a text.
                    generarCompromisoDeontologico(document);
                }

            }

        // Si las firmas son las del responsable de cierre y la funcional (si son distintas) y el responsable, se insertan siempre y cuando estén cerradas por sus responsables
        } else if (configuracion.getTipoFirma() == TipoFirma.RESPONSABLE_Y_FUNCIONAL) {

            // RESPONSABLE_Y_FUNCIONAL layout: two-column tables. Column one holds the expert from
            // the responsable field and column two holds the closing responsible person. Every
            // path adds exactly one cell per column to each table.
            EstadoIntervencion estado = intervencion.getEstado();
            Personal responsableCerro = estado.getResponsableCerro();
            boolean tieneFirmaPerito = false;
            boolean nombreFirmaPerito = false;
            boolean tieneFirmaResponsable = false;
            boolean nombreFirmaResponsable = false;

            // encabezado firma por parte del perito
            PdfPTable tablaImagenes = new PdfPTable(2);
            tablaImagenes.setWidthPercentage(100f);

            PdfPTable tablaTextos = new PdfPTable(2);
            tablaTextos.setWidthPercentage(100f);

            // The expert column is filled only when the expert-side closure is CERRADO and a
            // responsable was supplied.
            if (estado.getCierrePerito() == EstadoCierre.CERRADO && responsable != null) {

                // Firma
                if (responsable.getFicheroFirma() != null) {
                    FicheroAlmacenado ficheroAlmacenado = new FicheroAlmacenado(responsable.getRepositorio(), responsable.getPathFicheroFirma());
                    InformePdfUtil.incrustarImagen(tablaImagenes, FicheroAlmacenadoUtils.leerFichero(ficheroAlmacenado), alturaFirma, anchoFirma, Element.ALIGN_RIGHT, 0f, 10f);
                    tieneFirmaPerito = true;
                } else {
                    tablaImagenes.addCell(celdaVacia);
                }

                // Nombre de la firma
                if (StringUtils.isNotBlank(responsable.getTextoFirma())) {
                    InformePdfUtil.incrustarTexto(tablaTextos, responsable.getTextoFirma(), EstilosPdf.FUENTE_NORMAL, alturaTexto, Element.ALIGN_RIGHT, 0f, 10f);
                    nombreFirmaPerito = true;
                } else {
                    tablaTextos.addCell(celdaVacia);
                }
            } else {
                // Both tables receive a placeholder so the closer's cells still land in the second
                // column.
                tablaImagenes.addCell(celdaVacia);
                tablaTextos.addCell(celdaVacia);
            }

            // encabezado firma por parte del responsable funcional
            if (estado.getCierreResponsable() == EstadoCierre.CERRADO && responsableCerro != null && (responsable == null || responsableCerro.getId() != responsable.getId())) {

                // Firma
                if (responsableCerro.getFicheroFirma() != null) {
                    // Reached only when the responsible side is CERRADO and a closer is recorded.
                    // The responsable must also be null or have a different getId(). When expert
                    // and closer are the same person, the second column stays empty and the
                    // signature appears once.
                    FicheroAlmacenado ficheroAlmacenado = new FicheroAlmacenado(responsableCerro.getRepositorio(), responsableCerro.getPathFicheroFirma());
                    InformePdfUtil.incrustarImagen(tablaImagenes, FicheroAlmacenadoUtils.leerFichero(ficheroAlmacenado), alturaFirma, anchoFirma, Element.ALIGN_RIGHT, 0f, 10f);
                    tieneFirmaResponsable = true;
                } else {
                    tablaImagenes.addCell(celdaVacia);
                }

                // nombre de la firma
                if (StringUtils.isNotBlank(responsableCerro.getTextoFirma())) {
                    InformePdfUtil.incrustarTexto(tablaTextos, responsableCerro.getTextoFirma(), EstilosPdf.FUENTE_NORMAL, alturaTexto, Element.ALIGN_RIGHT, 0f, 10f);
                    nombreFirmaResponsable = true;
                } else {
                    tablaTextos.addCell(celdaVacia);
                }
            } else {
                // Placeholders keep the two-column rows complete when the closer does not sign or
                // is the same person as the expert.
                tablaImagenes.addCell(celdaVacia);
                tablaTextos.addCell(celdaVacia);
            }

            // insertamos las dos firmas
            if (tieneFirmaPerito || nombreFirmaPerito || tieneFirmaResponsable || nombreFirmaResponsable) {
                // The date and tables are written if any of the four flags is set. For example, an
                // expert with only signature text and no closer still produces the block.
                generarFechaActual(document);
                document.add(tablaImagenes);
                document.add(tablaTextos);
            }

            // insertamos el compromiso deontológico si hay la firma del perito o el nombre de la firma del perito
            if (tieneFirmaPerito || nombreFirmaPerito) {
                // The commitment depends only on the expert's contribution. A signature from the
                // closer alone does not add it.
                generarCompromisoDeontologico(document);
            }
            // Si las firmas son las del gabinete, del responsable de cierre y la funcional (si son distintas) y el responsable, se insertan siempre y cuando estén cerradas por sus responsables
        } else if (configuracion.getTipoFirma() == TipoFirma.GABINETE_Y_RESPONSABLE_Y_FUNCIONAL) {
            // encabezado firma
            PdfPTable tablaImagenes = new PdfPTable(3);
            // GABINETE_Y_RESPONSABLE_Y_FUNCIONAL layout: three columns, in order firm, expert and
            // closing responsible person. Each section adds exactly one cell per table to keep
            // that order.
            tablaImagenes.setWidthPercentage(100f);

            PdfPTable tablaTextos = new PdfPTable(3);
            tablaTextos.setWidthPercentage(100f);

            EstadoIntervencion estado = intervencion.getEstado();
            Personal responsableCerro = estado.getResponsableCerro();
            boolean tieneFirmaGabinete = false;
            boolean nombreFirmaGabinete = false;
            boolean tieneFirmaPerito = false;
            boolean nombreFirmaPerito = false;
            boolean tieneFirmaResponsable = false;
            boolean nombreFirmaResponsable = false;
            
            // The firm column uses the same responsible-side closure condition as SOLO_GABINETE,
            // but it is filled with placeholders instead of being skipped.
            if (estado.getCierreResponsable() == EstadoCierre.CERRADO) {
                if (this.configuracion.getFicheroFirma() != null) {
                    FicheroAlmacenado ficheroAlmacenado = new FicheroAlmacenado (this.configuracion.getRepositorioFirma(), this.configuracion.getPathFicheroFirma());
                    InformePdfUtil.incrustarImagen(tablaImagenes, FicheroAlmacenadoUtils.leerFichero(ficheroAlmacenado), alturaFirma, anchoFirma, Element.ALIGN_RIGHT, 0f, 10f);
                    tieneFirmaGabinete = true;
                } else {
                	tablaImagenes.addCell(celdaVacia);
                }

                if (StringUtils.isNotBlank(this.configuracion.getTextoFirma())) {
                    InformePdfUtil.incrustarTexto(tablaTextos, this.configuracion.getTextoFirma(), EstilosPdf.FUENTE_NORMAL, alturaTexto, Element.ALIGN_RIGHT, 0f, 10f);
                    nombreFirmaGabinete = true;
                } else {
                	tablaTextos.addCell(celdaVacia);
                }
            } else {
                // Placeholders keep the firm column occupied so the expert stays in column two.
                tablaImagenes.addCell(celdaVacia);
                tablaTextos.addCell(celdaVacia);
            }

            // encabezado firma por parte del perito
            if (estado.getCierrePerito() == EstadoCierre.CERRADO && responsable != null) {

                // Firma
                if (responsable.getFicheroFirma() != null) {
                    // Same expert rules as the two-column layout: expert-side closure CERRADO and
                    // a non-null responsable.
                    FicheroAlmacenado ficheroAlmacenado = new FicheroAlmacenado(responsable.getRepositorio(), responsable.getPathFicheroFirma());
                    InformePdfUtil.incrustarImagen(tablaImagenes, FicheroAlmacenadoUtils.leerFichero(ficheroAlmacenado), alturaFirma, anchoFirma, Element.ALIGN_RIGHT, 0f, 10f);
                    tieneFirmaPerito = true;
                } else {
                    tablaImagenes.addCell(celdaVacia);
                }

                // Nombre de la firma
                if (StringUtils.isNotBlank(responsable.getTextoFirma())) {
                    InformePdfUtil.incrustarTexto(tablaTextos, responsable.getTextoFirma(), EstilosPdf.FUENTE_NORMAL, alturaTexto, Element.ALIGN_RIGHT, 0f, 10f);
                    nombreFirmaPerito = true;
                } else {
                    tablaTextos.addCell(celdaVacia);
                }
            } else {
                tablaImagenes.addCell(celdaVacia);
                tablaTextos.addCell(celdaVacia);
            }

            // encabezado firma por parte del responsable funcional
            if (estado.getCierreResponsable() == EstadoCierre.CERRADO && responsableCerro != null && (responsable == null || responsableCerro.getId() != responsable.getId())) {

                // Firma
                if (responsableCerro.getFicheroFirma() != null) {
                    // Same distinct-person rule as in the two-column layout. A closer equal to the
                    // expert leaves column three blank.
                    FicheroAlmacenado ficheroAlmacenado = new FicheroAlmacenado(responsableCerro.getRepositorio(), responsableCerro.getPathFicheroFirma());
                    InformePdfUtil.incrustarImagen(tablaImagenes, FicheroAlmacenadoUtils.leerFichero(ficheroAlmacenado), alturaFirma, anchoFirma, Element.ALIGN_RIGHT, 0f, 10f);
                    tieneFirmaResponsable = true;
                } else {
                    tablaImagenes.addCell(celdaVacia);
                }

                // nombre de la firma
                if (StringUtils.isNotBlank(responsableCerro.getTextoFirma())) {
                    InformePdfUtil.incrustarTexto(tablaTextos, responsableCerro.getTextoFirma(), EstilosPdf.FUENTE_NORMAL, alturaTexto, Element.ALIGN_RIGHT, 0f, 10f);
                    nombreFirmaResponsable = true;
                } else {
                    tablaTextos.addCell(celdaVacia);
                }
            } else {
                tablaImagenes.addCell(celdaVacia);
                tablaTextos.addCell(celdaVacia);
            }

            // insertamos las tres firmas
            if (tieneFirmaGabinete || nombreFirmaGabinete || tieneFirmaPerito || nombreFirmaPerito || tieneFirmaResponsable || nombreFirmaResponsable) {
                // Any of the six flags is enough to write the date and both three-column tables.
                generarFechaActual(document);
                document.add(tablaImagenes);
                document.add(tablaTextos);
            }

            // insertamos el compromiso deontológico si hay la firma del perito o el nombre de la firma del perito
            if (tieneFirmaPerito || nombreFirmaPerito) {
                // As in the two-column layout, only the expert's image or text triggers the
                // commitment paragraph.
                generarCompromisoDeontologico(document);
            }
        }
    }

    /**
     * Writes the generation date, taken from Calendar.getInstance() at render time and formatted
     * by CalendarHelper.getFecha. It is not a date stored on the intervention. It is
     * right-aligned, with 50 points of space before and 80 after.
     */
    protected void generarFechaActual(Document document) throws Exception {
        // insertamos la fecha actual
        PdfPCell fechaCell = InformePdfUtil.generarCelda(CalendarHelper.getFecha(Calendar.getInstance()), EstilosPdf.FUENTE_NORMAL, Element.ALIGN_RIGHT);
        fechaCell.setPaddingRight(10f);

        PdfPTable tableFecha = new PdfPTable(1);
        tableFecha.addCell(fechaCell);
        tableFecha.setSpacingAfter(80F);
        tableFecha.setSpacingBefore(50f);
        tableFecha.setHorizontalAlignment(Element.ALIGN_RIGHT);
        document.add(tableFecha);
    }

    /**
     * Adds the commitment text looked up under a fixed message key. It is justified, with 30
     * points of space before and 4 after.
     */
    protected void generarCompromisoDeontologico(Document document) throws Exception {
        Paragraph paragraph = new Paragraph();
        Chunk textChunk = new Chunk (MessageUtil.getValue("plinper.informe.detalles.compromiso"), EstilosPdf.FUENTE_CONDICIONES);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
        paragraph.setSpacingBefore(30F);
        paragraph.setSpacingAfter(4F);
        paragraph.add(textChunk);
        document.add(paragraph);
    }

    /**
     * Hook for the type-specific content. It is empty here, so a component that does not override
     * it contributes only the page break and signatures.
     */
    protected void generarTrozoConcreto(Document document) throws Exception {

    }
    /**
     * Writes the fixed details heading under its message key. It then adds a title whose text is
     * resolved from the sTitulo message key.
     */
    protected void otrosInformesComun(Document document, String sTitulo) throws Exception{
    	
    	 Paragraph paragraph = new Paragraph();
         Chunk textChunk = new Chunk (MessageUtil.getValue("plinper.informe.detalles.intervencion"), EstilosPdf.FUENTE_TITULO_H1);
         paragraph.setAlignment(Element.ALIGN_LEFT);
         paragraph.setSpacingAfter(11.338583f);
         
         paragraph.add(textChunk);
         document.add(paragraph);     
    
    	InformePdfUtil.anadirTitulo(MessageUtil.getValue(sTitulo), document);
    	
    }
    /**
     * Same heading and title as the other overload, followed by one information line. There,
     * verCampo is passed as the line's title key, campo is null and sCampo is passed as the value.
     */
    protected void otrosInformesComun(Document document, String sTitulo, String verCampo, String sCampo) throws Exception{
    	
    	 Paragraph paragraph = new Paragraph();
         Chunk textChunk = new Chunk (MessageUtil.getValue("plinper.informe.detalles.intervencion"), EstilosPdf.FUENTE_TITULO_H1);
         paragraph.setAlignment(Element.ALIGN_LEFT);
         paragraph.setSpacingAfter(11.338583f);
         
         paragraph.add(textChunk);
         document.add(paragraph);     
    
    	InformePdfUtil.anadirTitulo(MessageUtil.getValue(sTitulo), document);
    	
    	lineaInformacion(document, verCampo, null, sCampo);
    	
    }

   
    /**
     * Adds a level-two title resolved from the sTitulo key, then one content paragraph. The
     * paragraph is the formatted field text when the helpers yield a chunk, or otherwise an empty
     * gray underline.
     */
    public void lineaInformacion(Document document, String sTitulo, String campo, String valor) throws DocumentException {    	
            	
    	// This initial empty paragraph is always replaced by one of the two branches before being
    	// added.
    	Paragraph paragraph = new Paragraph();
    	Chunk tituloChunk = new Chunk (MessageUtil.getValue(sTitulo), EstilosPdf.FUENTE_TITULO_H2);
    	Paragraph paragraphTitulo = new Paragraph();
    	paragraphTitulo.setAlignment(Element.ALIGN_LEFT);
    	paragraphTitulo.add(tituloChunk);
    	document.add(paragraphTitulo);

    	// Both the field text and the resulting chunk come from InformePdfUtil. A null chunk is
    	// what selects the ruled-line branch below.
    	Chunk verCampo = InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(campo, valor), EstilosPdf.FUENTE_TABLA_ETIQUETAS);
      
    	PdfPTable tablaConLinea;
    	
    	// Both branches use the same 5-point left indent and 0.5-point spacing after, so text and
    	// blank lines line up.
    	if (verCampo  != null) {
    		       
    		Paragraph paragraphContenido = new Paragraph();
        
    		paragraphContenido.setAlignment(Element.ALIGN_LEFT);
    		paragraphContenido.setIndentationLeft(5f);
    		paragraphContenido.setSpacingAfter(.5f);
    		paragraphContenido.add(verCampo);

    		paragraph = paragraphContenido;
    		
    	}else { 
    		    	             
    		// insertamos la línea
    		PdfPCell celda = new PdfPCell();
    		// Only the bottom border is drawn. The cell is 20 points high and the table spans the
    		// full width, which renders a blank line to be filled in.
    		celda.setBorder(Rectangle.BOTTOM);
    		celda.setBorderColor(BaseColor.GRAY);
    		celda.setFixedHeight(20f);  
            
    		tablaConLinea = new PdfPTable(1);
    		tablaConLinea.setWidthPercentage(100f);
    		tablaConLinea.addCell(celda); 
    		  		
    		Paragraph paragraphContenido = new Paragraph();
            
    		paragraphContenido.setAlignment(Element.ALIGN_LEFT);
    		paragraphContenido.setIndentationLeft(5f);
    		paragraphContenido.setSpacingAfter(.5f);     	
    		paragraphContenido.add(tablaConLinea);
            
    		paragraph = paragraphContenido;
    		    		
      	}
    	// Exactly one paragraph is added per call: either the value or the ruled line.
    	document.add(paragraph);
                	
	}

  }
