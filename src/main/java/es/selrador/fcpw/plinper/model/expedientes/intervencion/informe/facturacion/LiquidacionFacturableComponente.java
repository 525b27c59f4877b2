/*
 * Builds two PDF documents in memory from one LiquidacionFacturable: a settlement ("Liquidación")
 * and a self-invoice ("Factura"). Both methods follow the same path. They open a document on a
 * ByteArrayOutputStream and add a header and a title. They then fill a borderless two-column outer
 * table with an identification block, an optional interventions table, and tax, withholding and
 * total blocks. Finally they add that table, close the document and return the bytes. Nothing is
 * shared between calls, since each call creates its own stream and document.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.PortadaComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom.Impuesto;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturableConcepto;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.ByteArrayOutputStream;

/**
 * Has no fields and only static methods, so calls share no state and need no instance.
 */
public class LiquidacionFacturableComponente {

	/**
	 * Returns the settlement PDF as bytes; configuracionFacturacion is only passed on to the
	 * signature block, and the document must be closed before the stream is read or the PDF would
	 * be incomplete.
	 */
	public static byte[] generaPdfLiquidacionFacturable(LiquidacionFacturable liquidacionFacturable, ConfiguracionFacturacion configuracionFacturacion, ConfiguracionInformes configuracionInformes) throws Exception {

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Document document = InformePdfUtil.inicializarDocumentoFactura(os, configuracionInformes);
		// iText rejects content added to a document that has not been opened, so open comes before
		// the header and title.
		document.open();

		PortadaComponente.generarCabecera(document, liquidacionFacturable.getEmisor(), configuracionInformes, false);
		InformePdfUtil.anadirTituloInforme("Liquidación", document);

		// Each nested table added directly fills one of the two columns, so two such additions
		// make one row; wherever a block is passed through encapsular, it is called with 2, the
		// column count.
		PdfPTable tablaLiquidacionFacturable = new PdfPTable(new float[] { 50, 50 });
		tablaLiquidacionFacturable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
		tablaLiquidacionFacturable.setWidthPercentage(100f);

		// The personnel's fiscal data are used only when there is no recipient, so one of the two
		// must be set for the call to get past this line.
		DatosFiscales datosFiscalesDestinatario = (liquidacionFacturable.getDestinatario() != null) ? liquidacionFacturable.getDestinatario().getDatosFiscalesParaFacturacion() : liquidacionFacturable.getPersonal().getDatosFiscalesParaFacturacion();
		PdfPTable tablaIdentificacion = InformesFacturacionHelper.getTablaIdentificacionCliente(liquidacionFacturable.getCodigoFormateado(), liquidacionFacturable.getFechaEnvio(), datosFiscalesDestinatario);
		tablaLiquidacionFacturable.addCell(InformePdfUtil.encapsular(tablaIdentificacion, 2));

		PdfPTable tablaIntervenciones = null;
		// A null or empty list of concepts skips the interventions table completely.
		if (liquidacionFacturable.getConceptos() != null && !liquidacionFacturable.getConceptos().isEmpty()) {
			tablaIntervenciones = new PdfPTable(new float[] { 40, 40, 20 });
			tablaIntervenciones.setSpacingBefore(6f);

			// Stays true unless at least one concept has an intervention; if it is still true
			// after the loop, the table is dropped, so a table with headers only is never printed.
			boolean sinDatos = true;
			tablaIntervenciones.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false, "Intervenciones", 5));
			tablaIntervenciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Descripción"));
			tablaIntervenciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Intervención"));
			tablaIntervenciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Base imponible"));
			int aux = 0;
			for (LiquidacionFacturableConcepto concepto : liquidacionFacturable.getConceptos()) {
				// aux is incremented only for rows actually written, so the striping follows
				// printed rows. For concepts A (with intervention), B (without) and C (with), A
				// gets parr true, B is skipped and C gets parr false.
				boolean parr = (aux % 2 == 0);
				if (concepto.getIntervencion() != null) {
					sinDatos = false;
					// The newline is added only when something is already in the builder. For
					// example, if there is no order code, the text starts directly with the date
					// line and has no leading blank line.
					StringBuilder sb = new StringBuilder();

					Intervencion intervencion = concepto.getIntervencion();
					if (intervencion.getCodigoEncargo() != null) {
						sb.append(MessageUtil.getValue("plinper.expedientes.campo.intervencion.codigoEncargo")).append(": ")
							.append(intervencion.getCodigoEncargo());
					}
					if (intervencion.getFechaEncargo() != null) {
						if (sb.length() > 0) {
							sb.append("\n");
						}
						// The order date is shown with its time only when getHayHoraEncargo says a
						// time was recorded; otherwise only the date is shown.
						sb.append(MessageUtil.getValue("plinper.expedientes.campo.intervencion.fechaEncargo")).append(": ")
							.append(intervencion.getHayHoraEncargo() ? CalendarHelper.getFechaHora(intervencion.getFechaEncargo()) : CalendarHelper.getFecha(intervencion.getFechaEncargo()));
					}
					// The claim line is written only when the case has a claim with a code, and
					// getExpediente() is dereferenced without a check.
					if (intervencion.getExpediente().getSiniestro() != null && intervencion.getExpediente().getSiniestro().getCodigo() != null) {
						if (sb.length() > 0) {
							sb.append("\n");
						}
						sb.append(MessageUtil.getValue("plinper.expedientes.campo.intervencion.codigoSiniestro")).append(": ")
							.append(intervencion.getExpediente().getSiniestro().getCodigo());
					}
					tablaIntervenciones.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concepto.getDescripcion()), parr, false));
					tablaIntervenciones.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(sb.toString()), parr, false));
					// The amount cell is the only cell in the row that passes true as the last
					// flag; the two text cells pass false.
					tablaIntervenciones.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(concepto.getBaseImponible()), parr, true));
					aux++;
				}
			}

			if (sinDatos) {
				tablaIntervenciones = null;
			}
		}
		if (tablaIntervenciones != null) {
			tablaIntervenciones.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(InformePdfUtil.encapsular(tablaIntervenciones, 2));
		}

		// All closing blocks are built before any are placed; a null tablaRetencion is what
		// selects the layout below, while tablaImpuestos, tablaFirma and tablaTotal are used
		// without a null check.
		PdfPTable tablaImpuestos = InformesFacturacionHelper.getTablaImpuestos(Impuesto.getImpuestos(liquidacionFacturable));
		PdfPTable tablaRetencion = InformesFacturacionHelper.getTablaRetenciones(liquidacionFacturable.getBaseImponibleIrpf(),
			liquidacionFacturable.getPorcentajeIrpf(), liquidacionFacturable.getTotalIrpf());
		PdfPTable tablaFirma = InformesFacturacionHelper.getTablaFirma(liquidacionFacturable.isIncluirFirma(), liquidacionFacturable.getFechaEnvio(), liquidacionFacturable.getEmisor(), configuracionFacturacion);
		// The label key passed for the total row is the settlement one; the self-invoice passes a
		// different key.
		PdfPTable tablaTotal = InformesFacturacionHelper.getTablaTotal(liquidacionFacturable.getTotalBaseImponible(), liquidacionFacturable.getTotalImpuestos(),
			liquidacionFacturable.getTotalIrpf(), liquidacionFacturable.getImporteTotal(), "plinper.expedientes.liquidacion.campo.totalSinRetenciones");
		// With withholding, the layout is taxes beside withholding, then signature beside total.
		// Without it, the layout is taxes beside total, then the signature in a block passed
		// through encapsular with 2.
		if (tablaRetencion != null) {
			tablaImpuestos.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaImpuestos);

			tablaRetencion.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaRetencion);

			tablaFirma.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaFirma);

			tablaTotal.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaTotal);
		} else {
			tablaImpuestos.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaImpuestos);

			tablaTotal.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaTotal);

			tablaFirma.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(InformePdfUtil.encapsular(tablaFirma, 2));
		}

		document.add(tablaLiquidacionFacturable);
		// Starts a new page after the content and before closing; the self-invoice does not do
		// this.
		document.newPage();

		document.close();

		// Read only after close so that the full PDF has been written to the stream.
		return os.toByteArray();
	}

	/**
	 * Returns the self-invoice PDF as bytes. It differs from the settlement: there is no signature
	 * block and no ConfiguracionFacturacion, the code comes from getCodigoAutofactura, and the
	 * header and identification roles are swapped.
	 */
	public static byte[] generaPdfAutofactura(LiquidacionFacturable liquidacionFacturable, ConfiguracionInformes configuracionInformes) throws Exception {

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Document document = InformePdfUtil.inicializarDocumentoAutofactura(os, configuracionInformes);
		document.open();

		// The header shows the recipient when there is one, otherwise the personnel; in the
		// settlement it shows the issuer.
		if (liquidacionFacturable.getDestinatario() != null) {
			PortadaComponente.generarCabeceraAutofactura(document, liquidacionFacturable.getDestinatario());
		} else {
			PortadaComponente.generarCabeceraAutofactura(document, liquidacionFacturable.getPersonal());
		}
		InformePdfUtil.anadirTituloInforme("Factura", document);

		PdfPTable tablaLiquidacionFacturable = new PdfPTable(new float[] { 50, 50 });
		tablaLiquidacionFacturable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
		tablaLiquidacionFacturable.setWidthPercentage(100f);

		// The identification block carries the issuer's fiscal data here, whereas the settlement
		// shows the recipient's or personnel's.
		DatosFiscales datosFiscalesEmisor = liquidacionFacturable.getEmisor().getDatosFiscalesParaFacturacion();
		PdfPTable tablaIdentificacion = InformesFacturacionHelper.getTablaIdentificacionCliente(liquidacionFacturable.getCodigoAutofactura(), liquidacionFacturable.getFechaEnvio(), datosFiscalesEmisor);
		tablaLiquidacionFacturable.addCell(InformePdfUtil.encapsular(tablaIdentificacion, 2));

		PdfPTable tablaIntervenciones = null;
		// Same interventions table logic as the settlement, line for line, so any change to
		// columns, striping or text should be made in both methods.
		if (liquidacionFacturable.getConceptos() != null && !liquidacionFacturable.getConceptos().isEmpty()) {
			tablaIntervenciones = new PdfPTable(new float[] { 40, 40, 20 });
			tablaIntervenciones.setSpacingBefore(6f);

			boolean sinDatos = true;
			tablaIntervenciones.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false, "Intervenciones", 5));
			tablaIntervenciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Descripción"));
			tablaIntervenciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Intervención"));
			tablaIntervenciones.addCell(InformePdfUtil.obtenerCabeceraTabla(false, "Base imponible"));
			int aux = 0;
			for (LiquidacionFacturableConcepto concepto : liquidacionFacturable.getConceptos()) {
				// As above, only rows actually written advance aux, so concepts without an
				// intervention do not break the alternating stripe.
				boolean parr = (aux % 2 == 0);
				if (concepto.getIntervencion() != null) {
					sinDatos = false;
					StringBuilder sb = new StringBuilder();

					Intervencion intervencion = concepto.getIntervencion();
					if (intervencion.getCodigoEncargo() != null) {
						sb.append(MessageUtil.getValue("plinper.expedientes.campo.intervencion.codigoEncargo")).append(": ")
							.append(intervencion.getCodigoEncargo());
					}
					if (intervencion.getFechaEncargo() != null) {
						if (sb.length() > 0) {
							sb.append("\n");
						}
						sb.append(MessageUtil.getValue("plinper.expedientes.campo.intervencion.fechaEncargo")).append(": ")
							.append(intervencion.getHayHoraEncargo() ? CalendarHelper.getFechaHora(intervencion.getFechaEncargo()) : CalendarHelper.getFecha(intervencion.getFechaEncargo()));
					}
					if (intervencion.getExpediente().getSiniestro() != null && intervencion.getExpediente().getSiniestro().getCodigo() != null) {
						if (sb.length() > 0) {
							sb.append("\n");
						}
						sb.append(MessageUtil.getValue("plinper.expedientes.campo.intervencion.codigoSiniestro")).append(": ")
							.append(intervencion.getExpediente().getSiniestro().getCodigo());
					}
					tablaIntervenciones.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concepto.getDescripcion()), parr, false));
					tablaIntervenciones.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(sb.toString()), parr, false));
					tablaIntervenciones.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(concepto.getBaseImponible()), parr, true));
					aux++;
				}
			}

			// Drops the table when no concept had an intervention, leaving only the identification
			// block before the taxes.
			if (sinDatos) {
				tablaIntervenciones = null;
			}
		}
		if (tablaIntervenciones != null) {
			tablaIntervenciones.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(InformePdfUtil.encapsular(tablaIntervenciones, 2));
		}

		PdfPTable tablaImpuestos = InformesFacturacionHelper.getTablaImpuestos(Impuesto.getImpuestos(liquidacionFacturable));
		PdfPTable tablaRetencion = InformesFacturacionHelper.getTablaRetenciones(liquidacionFacturable.getBaseImponibleIrpf(),
			liquidacionFacturable.getPorcentajeIrpf(), liquidacionFacturable.getTotalIrpf());
		// Uses the invoice total label key instead of the settlement's label key.
		PdfPTable tablaTotal = InformesFacturacionHelper.getTablaTotal(liquidacionFacturable.getTotalBaseImponible(), liquidacionFacturable.getTotalImpuestos(),
			liquidacionFacturable.getTotalIrpf(), liquidacionFacturable.getImporteTotal(), "plinper.expedientes.facturacion.factura.campo.total");
		if (tablaRetencion != null) {
			tablaImpuestos.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaImpuestos);

			tablaRetencion.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaRetencion);

			// The empty cell fills the left column of the second row, so the total stays in the
			// right column, under the withholding block.
			tablaLiquidacionFacturable.addCell("");

			tablaTotal.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaTotal);
		} else {
			// Without withholding, taxes and total fill a single row, and no signature block is
			// added in either branch.
			tablaImpuestos.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaImpuestos);

			tablaTotal.setSpacingBefore(30f);
			tablaLiquidacionFacturable.addCell(tablaTotal);
		}

		document.add(tablaLiquidacionFacturable);

		// There is no newPage here; closing finishes the PDF so that toByteArray returns the
		// complete file.
		document.close();

		return os.toByteArray();
	}


}
