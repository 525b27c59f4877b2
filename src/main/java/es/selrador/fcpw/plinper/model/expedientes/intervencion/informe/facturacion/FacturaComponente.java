/*
 * Builds an invoice PDF in memory and returns its bytes. generaPdfFactura opens an iText document,
 * writes the issuing office header and title, and then fills an upper two-column layout table with
 * the client identification, the lines tied to an intervention and the remaining "other concepts"
 * lines. A second layout table follows with taxes, withholding, signature, RGPD text, totals,
 * observations and payment data. After that, one liquidation is written per minuta, each on its
 * own page, paired by index with a ResumenIntervencion. The document must be opened before content
 * is added and closed before the buffer is read.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.plinper.model.comun.DatosCobro;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.PortadaComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom.Impuesto;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only a static method, so no state carries over from one invoice to the next.
 */
public class FacturaComponente {

    /**
     * minutas and resumenIntervenciones are read by the same index, so the second list needs at
     * least as many entries as the first or get throws IndexOutOfBoundsException; any exception
     * propagates and the document is left unclosed.
     */
    public static byte[] generaPdfFactura(Factura factura, ConfiguracionFacturacion configFact,
                                          ConfiguracionInformes configurationInformes, List<Minuta> minutas,
                                          List<ResumenIntervencion> resumenIntervenciones) throws Exception {
        // Creamos el PDF
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The helper binds the document to baos, so everything written later lands in that
        // in-memory buffer.
        Document document = InformePdfUtil.inicializarDocumentoFactura(baos, configurationInformes);
        // Content can only be added once the document is open, so this must precede the header and
        // every table.
        document.open();

        // Generamos la cabecera del gabinete emisor.
        PortadaComponente.generarCabecera(document, factura.getGabineteEmisor(), configurationInformes, false);

        // Generamos el título.
        InformePdfUtil.anadirTituloInforme("Factura", document);

        // Generamos tabla que agrupa las tablas de cliente, intervenciones, otros conceptos, impuestos...
        PdfPTable table = new PdfPTable(new float[]{50,50});
        // Tables added directly with addCell take the default cell's settings, so removing its
        // border keeps the layout grid invisible.
        table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        table.setWidthPercentage(100);

        // Generamos la tabla que contendrá la identificación del cliente al que se emite la factura.
        PdfPTable tableCliente = InformesFacturacionHelper.getTablaIdentificacionCliente(factura.getNumeroFactura(),
                                                                                         factura.getFechaEmision(),
                                                                                         factura.getDatosFiscalesFacturacion());
        // The 2 passed to encapsular is the layout table's column count, as with the other
        // full-width blocks below.
        table.addCell(InformePdfUtil.encapsular(tableCliente, 2));

        // Creamos la tabla de intervenciones.
        PdfPTable tableIntervenciones = null;
        // With a null or empty line list neither line table is built, and tableIntervenciones
        // stays null so nothing is added for it.
        if (factura.getLineasFactura() != null && !factura.getLineasFactura().isEmpty()) {
            boolean pintaIntervencion = false;
            tableIntervenciones = new PdfPTable(new float[]{40,40,20});
            tableIntervenciones.setSpacingBefore(6.0f);
            tableIntervenciones.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false, "Intervenciones", 5));
            tableIntervenciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Descripción"));
            tableIntervenciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Intervención"));
            tableIntervenciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Base imponible"));
            // x counts only the rows actually written, so stripes alternate across printed rows;
            // for lines [intervention, other, intervention], par is true then false.
            int x = 0;
            for (LineaFactura linea : factura.getLineasFactura()) {
                boolean par = (x % 2 == 0);
                // Only lines linked to an intervention go here; the rest are picked up by the
                // second pass below.
                if (linea.getIntervencion() != null) {
                    pintaIntervencion = true;
                    StringBuilder identificadorBuilder = new StringBuilder();
                    Intervencion intervencion = linea.getIntervencion();
                    // Up to three labelled parts are joined, each preceded by a newline only if
                    // text already exists; with no encargo code but a date and a claim code the
                    // cell reads "date…\nclaim…".
                    if (intervencion.getCodigoEncargo() != null) {
                        identificadorBuilder.append(MessageUtil.getValue("plinper.expedientes.campo.intervencion.codigoEncargo"));
                        identificadorBuilder.append(": ");
                        identificadorBuilder.append(intervencion.getCodigoEncargo());
                    }
                    if (intervencion.getFechaEncargo() != null) {
                        if (identificadorBuilder.length() > 0) identificadorBuilder.append("\n");
                        identificadorBuilder.append(MessageUtil.getValue("plinper.expedientes.campo.intervencion.fechaEncargo"));
                        identificadorBuilder.append(": ");
                        // The encargo flag decides whether the date is printed with its time or as
                        // a plain date.
                        identificadorBuilder.append(intervencion.getHayHoraEncargo() ? CalendarHelper.getFechaHora(intervencion.getFechaEncargo())
                                                                                     : CalendarHelper.getFecha(intervencion.getFechaEncargo()));
                    }
                    // The claim code is only added when the expediente has a siniestro and that
                    // siniestro has a code.
                    if (intervencion.getExpediente().getSiniestro() != null && intervencion.getExpediente().getSiniestro().getCodigo() != null) {
                        if (identificadorBuilder.length() > 0) identificadorBuilder.append("\n");
                        identificadorBuilder.append(MessageUtil.getValue("plinper.expedientes.campo.intervencion.codigoSiniestro"));
                        identificadorBuilder.append(": ");
                        identificadorBuilder.append(intervencion.getExpediente().getSiniestro().getCodigo());
                    }

                    tableIntervenciones.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(linea.getDescripcion()), par, false));
                    tableIntervenciones.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(identificadorBuilder.toString()), par, false));
                    tableIntervenciones.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(linea.getBaseImponible()), par, true));
                    x++;
                }
            }
            // If no line carried an intervention, the table held only headers, so it is discarded
            // rather than printed empty.
            if (!pintaIntervencion) {
                tableIntervenciones = null;
            }
        }
        if (tableIntervenciones != null) {
            // This replaces the 6.0 spacing set when the table was created.
            tableIntervenciones.setSpacingBefore(30.0f);
            // Wrapped by hand instead of via encapsular so the cell can span both columns with no
            // border and centered alignment.
            PdfPCell cellIntervenciones = new PdfPCell(tableIntervenciones);
            cellIntervenciones.setColspan(2);
            cellIntervenciones.setBorder(Rectangle.NO_BORDER);
            cellIntervenciones.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            // These split settings let a long intervention table break across pages instead of
            // being pushed whole to the next page.
            table.setSplitLate(false);
            table.setSplitRows(true);
            table.addCell(cellIntervenciones);
        }

        // Creamos la tabla de otros conceptos.
        PdfPTable tableOtros = null;
        // Second pass over the same lines, taking exactly those the first pass skipped.
        if (factura.getLineasFactura() != null && !factura.getLineasFactura().isEmpty()) {
            boolean pintaOtros = false;
            tableOtros = new PdfPTable(new float[]{50,20,20,20,20});
            tableOtros.setSpacingBefore(6.0f);
            tableOtros.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false, "Otros conceptos", 5));
            tableOtros.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Descripción"));
            tableOtros.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Unidades"));
            tableOtros.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Importe unitario"));
            tableOtros.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Importe"));
            tableOtros.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Impuestos"));
            // A separate counter, so striping here restarts at the first printed "other" row.
            int x = 0;
            for (LineaFactura linea : factura.getLineasFactura()) {
                boolean par = (x % 2 == 0);
                if (linea.getIntervencion() == null) {
                    pintaOtros = true;
                    tableOtros.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(linea.getDescripcion()), par, false));
                    tableOtros.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoNumerico(linea.getUnidades(), ""), par, true));
                    tableOtros.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(linea.getImporteUnitario()), par, true));
                    tableOtros.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(linea.getBaseImponible()), par, true));
                    // The tax cell shows the IVA value followed by "% " and a label looked up from
                    // a message key built from the IVA type.
                    tableOtros.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoNumerico(linea.getIva().getValor(),
                                                                        "% "+MessageUtil.getValue("plinper.expedientes.facturacion.factura.iva."+linea.getIva().getTipo())),
                                                                        par, false));
                    x++;
                }
            }
            // As with interventions, a table without data rows is dropped.
            if (!pintaOtros) {
                tableOtros = null;
            }
        }
        if (tableOtros != null) {
            // Replaces the 6.0 spacing set when the table was created.
            tableOtros.setSpacingBefore(20.0f);
            table.addCell(InformePdfUtil.encapsular(tableOtros, 2));
        }
        // Adding the first layout table ends the upper section; table is then reassigned for the
        // footer.
        document.add(table);

        // Creamos tabla auxiliar para organizar la información en el pie del documento.
        table = new PdfPTable(new float[]{50,50});
        table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        table.setWidthPercentage(100);

        // Generamos el resto de tablas que involucran los impuestos, retenciones...
        PdfPTable tableImpuestos = InformesFacturacionHelper.getTablaImpuestos(Impuesto.getImpuestos(factura));
        PdfPTable tableIrpf = InformesFacturacionHelper.getTablaRetenciones(factura.getBaseImponibleIrpf(), factura.getPorcentajeIrpf(), factura.getTotalIrpf());
        PdfPTable tableFirma = InformesFacturacionHelper.getTablaFirma(factura.isIncluirFirma(), factura.getFechaEmision(), factura.getGabineteEmisor(), configFact);
        PdfPTable tableRGPD = InformesFacturacionHelper.getTablaRGPD(configFact);
        PdfPTable tableTotal = InformesFacturacionHelper.getTablaTotal(factura.getTotalBaseImponible(),
                                                                       factura.getTotalImpuestos(),
                                                                       factura.getTotalIrpf(),
                                                                       factura.getImporteTotal(),
                                                                       "plinper.expedientes.facturacion.factura.campo.total");
        // Añadimos todo al PDF
        if (tableIrpf != null) {
            // With withholding, cells fill two per row: taxes beside withholding, then signature
            // beside an empty placeholder, then RGPD across both columns, then the total.
            tableImpuestos.setSpacingBefore(30.0f);
            table.addCell(tableImpuestos);
            tableIrpf.setSpacingBefore(30.0f);
            table.addCell(tableIrpf);
            tableFirma.setSpacingBefore(30.0f);
            table.addCell(tableFirma);
            // The empty one-column table fills the slot beside the signature, so the RGPD block
            // starts a fresh row.
            PdfPTable emptyCell = new PdfPTable(1);
            table.addCell(emptyCell);
            tableRGPD.setSpacingBefore(30.0f);
            table.addCell(InformePdfUtil.encapsular(tableRGPD, 2));
            tableTotal.setSpacingBefore(30.0f);
            table.addCell(tableTotal);
        } else {
            // Without withholding: taxes beside the total, then signature and RGPD each across
            // both columns.
            tableImpuestos.setSpacingBefore(30.0f);
            table.addCell(tableImpuestos);
            tableTotal.setSpacingBefore(30.0f);
            table.addCell(tableTotal);
            tableFirma.setSpacingBefore(30.0f);
            table.addCell(InformePdfUtil.encapsular(tableFirma, 2));
            tableRGPD.setSpacingBefore(30.0f);
            table.addCell(InformePdfUtil.encapsular(tableRGPD, 2));
        }

        // Añadimos las observaciones si las hubiera.
        if (!StringUtils.isEmpty(factura.getObservaciones())) {
            // Only added when the observations are neither null nor empty; keepTogether stops the
            // header and text from being split over two pages.
            PdfPTable tableObservaciones = new PdfPTable(1);
            tableObservaciones.setKeepTogether(true);
            tableObservaciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Observaciones"));
            tableObservaciones.addCell(InformePdfUtil.obtenerCeldaTabla(factura.getObservaciones(), true, false));
            tableObservaciones.setSpacingBefore(30.0f);
            table.addCell(InformePdfUtil.encapsular(tableObservaciones, 2));
        }

        // Añadimos los datos de cobro  si están disponibles.
        DatosCobro datosCobro = factura.getDatosCobro();
        // A missing DatosCobro skips the block; each field is written only when it is not blank.
        if (datosCobro != null) {
            PdfPTable tableDatosCobro = new PdfPTable(1);
            tableDatosCobro.setSpacingBefore(40.0f);
            tableDatosCobro.setKeepTogether(true);
            if (StringUtils.isNotBlank(datosCobro.getFormaPago())) {
                tableDatosCobro.addCell(InformePdfUtil.generarCelda("Forma de pago: "+datosCobro.getFormaPago(), EstilosPdf.FUENTE_TABLA_CABECERA));
            }
            if (StringUtils.isNotBlank(datosCobro.getNumeroCuenta())) {
                tableDatosCobro.addCell(InformePdfUtil.generarCelda("Número de cuenta: "+datosCobro.getNumeroCuenta(), EstilosPdf.FUENTE_TABLA_CABECERA));
            }
            table.addCell(InformePdfUtil.encapsular(tableDatosCobro, 2));
        }
        // completeRow fills a half-filled last row with default cells, because an incomplete row
        // in a PdfPTable is not rendered.
        table.completeRow();
        // The footer table goes into the document before the minuta pages begin.
        document.add(table);

        // Incluimos las liquidaciones de las minutas de esta factura.
        document.newPage();
        // Each minuta gets a fresh page, both from the page break above and the one after each
        // liquidation.
        for (int i = 0; i < minutas.size(); i++) {
            Minuta minuta = minutas.get(i);
            // The summary is taken at the same index as the minuta, so both lists must be in
            // matching order.
            ResumenIntervencion resumenIntervencion = resumenIntervenciones.get(i);
            // The component reuses the invoice's issuing office, fiscal data and both
            // configurations, so liquidations match the invoice header.
            MinutaLiquidacionComponente minutaLiquidacionComponente = new MinutaLiquidacionComponente(factura.getGabineteEmisor(), resumenIntervencion, minuta, null, factura.getDatosFiscalesFacturacion(), configFact, configurationInformes);
            minutaLiquidacionComponente.generarTrozo(document);
            document.newPage();
        }

        // Cerramos el PDF
        document.close();

        // Read only after close, so the buffer holds the finished PDF.
        return baos.toByteArray();
    }

}
