/*
 * Builds the iText tables that make up a billing report PDF: the report number and date, the
 * client's fiscal data, the tax breakdown, withholdings, totals, a signature footer and a
 * data-protection text. Each static method builds one PdfPTable and returns it for the caller to
 * place in the document; no state is shared between calls. Cell creation and value formatting go
 * through InformePdfUtil, and labels are either message keys or literal text. The withholdings
 * table can be null, and the signature and data-protection tables can come back with no cells when
 * the configuration gives them nothing to show.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion;

import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.nucleo.util.ImageUtil;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom.Impuesto;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InformesFacturacionHelper {

	/**
	 * Places the report identification and client tables side by side in a 1:2 outer table, so the
	 * client data gets two thirds of the width. The default-cell border is set to 0 before the two
	 * nested tables are added, so they appear without an outer frame.
	 */
	public static PdfPTable getTablaIdentificacionCliente(String prefijo, Calendar fecha,DatosFiscales cliente) {
		
		PdfPTable identificacionInforme= getTablaIdentificacionInforme(prefijo,fecha);
		PdfPTable tablaCliente = getTablaCliente(cliente);
		
		PdfPTable tabla = new PdfPTable(new float[] { 1,2});
		tabla.setSpacingBefore(20);
		tabla.getDefaultCell().setBorder(0);
		tabla.addCell(identificacionInforme);
		tabla.addCell(tablaCliente);
		return tabla; 
	}
	
	/**
	 * Two equal columns: a header row ("Número", "Fecha") and one value row. The prefijo argument
	 * is printed as the number. The trailing empty cell's first argument matches the column count,
	 * as it does in every table built here.
	 */
	public static PdfPTable getTablaIdentificacionInforme(String prefijo,Calendar fecha) {
		PdfPTable tabla = new PdfPTable(new float[] { 1,1 });
		tabla.setWidthPercentage(100);
		tabla.addCell(InformePdfUtil.obtenerCabeceraTabla(false,"Número"));
		tabla.addCell(InformePdfUtil.obtenerCabeceraTabla(false,"Fecha"));
		tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(prefijo),true,false));
		tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(CalendarHelper.getFecha(fecha)),true,false));
		tabla.addCell(InformePdfUtil.obtenerCeldaVacia(2,1));

		return tabla;
	}
	
	/**
	 * Label/value rows at a 1:3 width ratio. cliente must not be null, because its getters are
	 * called directly.
	 */
	public static PdfPTable getTablaCliente(DatosFiscales cliente) {
		PdfPTable tabla = new PdfPTable(new float[] { 1,3});
		Direccion direccion;
		

		tabla.setWidthPercentage(100);
		// A missing address is replaced by an empty Direccion, so the toString() check below can
		// run without a null test.
		if (cliente.getDireccion() != null) {
			direccion = cliente.getDireccion();
		} else {
			direccion = new Direccion();
		}
		tabla.addCell(InformePdfUtil.obtenerCabeceraTablaHorizontal("plinper.comun.datosFiscales.razonSocial"));
		tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(cliente.getRazonSocial()),true,false)); 

		tabla.addCell(InformePdfUtil.obtenerCabeceraTablaHorizontal("plinper.comun.datosFiscales.cifnif"));
		tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(cliente.getCif()),true,false));

		// The address row is added only when the address text is not blank; the name and CIF/NIF
		// rows are always added.
		if (!StringUtils.isBlank(direccion.toString())) {
			tabla.addCell(InformePdfUtil.obtenerCabeceraTablaHorizontal(false,"Dirección"));
			tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(direccion.toString()),true,false)); 
		}
		return tabla; 
	}
	
	public static PdfPTable getTablaImpuestos(List<Impuesto> impuestos) {
		PdfPTable tabla = new PdfPTable(new float[] { 1, 1,1});
		tabla.setWidthPercentage(100);
		tabla.setSpacingBefore(25);
		tabla.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false,"Impuestos", 3));
		tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.baseImponible"));
		tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.impuesto"));
		tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.totalImpuesto"));
		// Operand order matters: the call comes before "|| hayImpuestos". If the flag were first,
		// Java would short-circuit after the first printed tax and skip adding rows for the
		// remaining entries.
		boolean hayImpuestos = false;
		for (int i = 0; i < impuestos.size(); i++) {
			// Shading alternates by list index, not by printed row. For three taxes at indexes 0,
			// 1 and 2, zebra is true, false, true. If index 1 is skipped, two shaded rows end up
			// adjacent.
			hayImpuestos = getEntradaTablaImpuestos(tabla, (i % 2) == 0, impuestos.get(i)) || hayImpuestos;
		}
		
		
		tabla.addCell(InformePdfUtil.obtenerCeldaVacia(3,1));
		return tabla;
	}

	/**
	 * Adds a three-cell row only when the taxable base is non-null and its float value is above
	 * zero; otherwise it adds nothing and returns false. getIva() must be non-null whenever the
	 * base is positive.
	 */
	public static boolean getEntradaTablaImpuestos(PdfPTable tabla, boolean zebra, Impuesto impuesto) {
		if (impuesto.getBaseImponible() != null && impuesto.getBaseImponible().floatValue() > 0) {
			tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(impuesto.getBaseImponible()),zebra,true));
			// The rate cell shows the IVA value followed by "% " and a message looked up from the
			// IVA type. For a type T, the key is "plinper.expedientes.facturacion.factura.iva.T".
			tabla.addCell(
					InformePdfUtil.obtenerCeldaTabla(
							InformePdfUtil.verCampoNumerico(impuesto.getIva().getValor(),
									"% "+ MessageUtil.getValue("plinper.expedientes.facturacion.factura.iva." + impuesto.getIva().getTipo())),
							zebra,
							true));
			tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(impuesto.getImporteImpuesto()),zebra,true));
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null, not an empty table, when totalRetencion is null or not above zero, so callers
	 * must check for null before adding the result. Otherwise it builds a header and a single
	 * value row with column widths of 1.5:1:1.5.
	 */
	public static PdfPTable getTablaRetenciones(BigDecimal baseImponible, BigDecimal valorRetencion,
			BigDecimal totalRetencion) {
		PdfPTable tabla = null;
		if (totalRetencion != null && totalRetencion.floatValue() > 0) {
			tabla = new PdfPTable(new float[] { 1.5f,1f,1.5f });
			tabla.setWidthPercentage(100);
			tabla.setSpacingBefore(25);
			tabla.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false,"Retenciones", 3));
			tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.baseImponibleIrpf"));
			tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.porcentajeRetencion"));
			tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.totalRetencion"));
			tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(baseImponible),true,true));
			tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoPorcentaje(valorRetencion),true,true));
			tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(totalRetencion),true,true));
			tabla.addCell(InformePdfUtil.obtenerCeldaVacia(3,1));
		}
		return tabla;
	}
	
	/**
	 * Two-column label/value table with a fixed order: taxable base, taxes, the optional total
	 * with taxes, then the caller-labelled total.
	 */
	public static PdfPTable getTablaTotal(BigDecimal totalBaseImponible, BigDecimal totalImpuestos, BigDecimal totalConImpuestos,
			BigDecimal total, String etiquetaTotal) {
		PdfPTable tabla = new PdfPTable(new float[] {1,1});
		tabla.setWidthPercentage(100);
		tabla.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false,"Resultado", 2));
		
		tabla.addCell(InformePdfUtil.obtenerCabeceraTablaHorizontal("plinper.expedientes.minuta.campo.totalBaseImponible"));
		tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(totalBaseImponible),true,true));
		tabla.addCell(InformePdfUtil.obtenerCabeceraTablaHorizontal("plinper.expedientes.minuta.campo.impuestos"));
		tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(totalImpuestos),true,true));
		// The test uses longValue(), which truncates. A value of 0.99 becomes 0, so its row is
		// omitted; 1.00 is shown.
		if (totalConImpuestos != null && totalConImpuestos.longValue() > 0) {
			tabla.addCell(InformePdfUtil.obtenerCabeceraTablaHorizontal("plinper.expedientes.minuta.campo.totalConImpuestos"));
			tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(totalConImpuestos),true,true));
		}
		
		// etiquetaTotal goes through the same single-argument header call as the fixed message
		// keys above.
		tabla.addCell(InformePdfUtil.obtenerCabeceraTablaHorizontal(etiquetaTotal));
		tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(total),true,true));
		tabla.addCell(InformePdfUtil.obtenerCeldaVacia(2,1));
		return tabla;
	}
	
	/**
	 * Always returns a one-column table. Cells are added only when pie is true and the
	 * configuration has a signature file or a signature text; otherwise the table comes back
	 * empty.
	 */
	public static PdfPTable getTablaFirma (boolean pie, Calendar fecha,Gabinete gabinete,ConfiguracionFacturacion configFacturacion)
	{
		PdfPTable tablaPie =  new PdfPTable(1);
		tablaPie.getDefaultCell().setBorder(0);
		// configFacturacion is tested for null before any of its getters are called in this
		// condition.
		if (pie && configFacturacion!= null && (!StringUtils.isBlank(configFacturacion.getFicheroFirma()) || !StringUtils.isBlank(configFacturacion.getTextoFirma()))) {

			PdfPCell celdaLiteral;
			
			// The textual date line is optional; with a null fecha the footer starts with the
			// image or its placeholder.
			if (fecha != null) {
				celdaLiteral = new PdfPCell(new Paragraph(CalendarHelper.getFechaTextual(fecha), EstilosPdf.FUENTE_ETIQUETAS));
				celdaLiteral.setBorder(0);
				celdaLiteral.setVerticalAlignment(Element.ALIGN_BOTTOM);
				celdaLiteral.setHorizontalAlignment(Element.ALIGN_CENTER);
				tablaPie.addCell(celdaLiteral);
			}

			Image imgFirma = null;
			
			if (!StringUtils.isBlank(configFacturacion.getFicheroFirma())) {
				// Any exception while reading or scaling the stored signature is logged as a
				// warning and leaves imgFirma null, so PDF generation goes on with the placeholder
				// instead.
				try {
					byte[] imagenFirma = FicheroAlmacenadoUtils.leerFichero(new FicheroAlmacenado(
							configFacturacion.getRepositorioFirma(), configFacturacion.getPathFicheroFirma()));
					if (imagenFirma != null) {
						imgFirma = ImageUtil.generarImagenEscaladaPdf(imagenFirma, 400, 100);
					}
				} catch (Exception e) {
					MinutaLiquidacionComponente.log.warn("Error cargando firma. Se continúa generando el pdf", e);
				}
			}

			if (imgFirma != null) {
				celdaLiteral = new PdfPCell(imgFirma);
				celdaLiteral.setBorder(0);
				celdaLiteral.setHorizontalAlignment(Element.ALIGN_CENTER);
				tablaPie.addCell(celdaLiteral);
			} else {
				// With no image, a cell of five line breaks keeps vertical space where the image
				// would sit, above the signature text.
				tablaPie.addCell("\n\n\n\n\n");
			}
			
			if (!StringUtils.isBlank(configFacturacion.getTextoFirma())) {
				celdaLiteral = new PdfPCell(new Paragraph(configFacturacion.getTextoFirma(), EstilosPdf.FUENTE_NORMAL));
				celdaLiteral.setBorder(0);
				celdaLiteral.setVerticalAlignment(Element.ALIGN_BOTTOM);
				celdaLiteral.setHorizontalAlignment(Element.ALIGN_CENTER);
				tablaPie.addCell(celdaLiteral);
			}
		}
		return tablaPie;
	}
	
	/**
	 * Adds the configured data-protection text as one borderless cell aligned top-left. With a
	 * null configuration or blank text, the table is returned with no cells.
	 */
	public static PdfPTable getTablaRGPD (ConfiguracionFacturacion configFacturacion)
	{
		PdfPTable tablaRGPD = new PdfPTable(1);
		tablaRGPD.getDefaultCell().setBorder(0);
		if (configFacturacion!= null && !StringUtils.isBlank(configFacturacion.getRgpd()) ) {
			PdfPCell celdaLiteral;
				celdaLiteral = new PdfPCell(new Paragraph(configFacturacion.getRgpd(), EstilosPdf.FUENTE_NORMAL));
				celdaLiteral.setBorder(0);
				celdaLiteral.setVerticalAlignment(Element.ALIGN_TOP);
				celdaLiteral.setHorizontalAlignment(Element.ALIGN_LEFT);
				tablaRGPD.addCell(celdaLiteral);
		}
		return tablaRGPD;
	}
	
}
