/*
 * Renders either a fee note (minuta) or a settlement (liquidacion) as a PDF section in an iText
 * Document. generarTrozo picks the mode from whether minuta is set, works out whose fiscal data to
 * bill, and builds two two-column outer tables. The first holds client identification,
 * intervention data and the concept breakdown. The second is kept together and holds taxes,
 * optional withholdings, signature and totals, plus, for a minuta, the RGPD footer, savings and
 * payment data. The static table builders getTablaIntervencion and getTablaConceptos can be reused
 * without an instance; the constructor-set fields are only read.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.plinper.model.comun.DatosCobro;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.MinutaAhorro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.Componente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.PortadaComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom.Concepto;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom.Impuesto;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinutaLiquidacionComponente extends Componente {

   public final static String SIMBOLO_EURO = "\u20ac";

   
   static final Logger log = LoggerFactory.getLogger(MinutaLiquidacionComponente.class);


   /**
    * Issuing office: used for the header and the signature, and for a minuta its tipo decides
    * whether a withholdings table is shown.
    */
   private Gabinete gabineteEmisor;
   private ResumenIntervencion resumen;
   private Minuta minuta;
   private Liquidacion liquidacion;
   /**
    * Billing data of the insurance company, used as recipient only for a minuta without an
    * incoming transfer whose expediente is a company one.
    */
   private DatosFiscales datosFacturacionCompania;
   private ConfiguracionFacturacion configuracionFacturacion;
   private ConfiguracionInformes configuracionInformes;


   /**
    * Only stores references with no checks; minuta, when non-null, decides the mode, otherwise
    * every non-minuta branch dereferences liquidacion, so one of the two must be set.
    */
   public MinutaLiquidacionComponente(Gabinete gabineteEmisor, ResumenIntervencion resumen, Minuta minuta, Liquidacion liquidacion, DatosFiscales datosFacturacionCompania, ConfiguracionFacturacion configuracionFacturacion, ConfiguracionInformes configuracionInformes) {
      super();
      this.gabineteEmisor = gabineteEmisor;
      this.resumen = resumen;
      this.minuta = minuta;
      this.liquidacion = liquidacion;
      this.datosFacturacionCompania = datosFacturacionCompania;
      this.configuracionFacturacion = configuracionFacturacion;
      this.configuracionInformes = configuracionInformes;
   }

   
   @Override
   public void generarTrozo(Document document) throws Exception {

      // minuta wins when both documents are given; liquidacion is then ignored entirely.
      boolean esMinuta = minuta != null;
      // Cabecera del gabinete emisor
      PortadaComponente.generarCabecera(document, gabineteEmisor, configuracionInformes, false);
      InformePdfUtil.anadirTituloInforme(esMinuta ? "Honorarios" : "Liquidación", document);

      // Both columns are equal; nested tables are wrapped with encapsular(..., 2) so they span the
      // full width as one row.
      PdfPTable tabla = new PdfPTable(new float[] { 50, 50 });
      tabla.getDefaultCell().setBorder(Rectangle.NO_BORDER);
      tabla.setWidthPercentage(100);

      DatosFiscales receptor = null;
      // For a minuta the recipient is whoever sent the case when there is an incoming transfer,
      // otherwise the company or the expediente's client. For a liquidacion it is the office the
      // case was transferred to when getLiquidacionATraslado holds, otherwise the person in
      // getPersonal.
      if (esMinuta) {
         if (resumen.getTrasladoRecibido() == null) {
            Expediente expediente = resumen.getIntervencion().getExpediente();
            receptor = expediente.isEsCompania() ? this.datosFacturacionCompania : expediente.getCliente().getDatosFiscalesParaFacturacion();
         } else {
            receptor = resumen.getTrasladoRecibidoDe().getDatosFiscalesParaFacturacion();
         }
      } else {
         receptor = liquidacion.getLiquidacionATraslado() ? resumen.getTrasladoEnviadoA().getDatosFiscalesParaFacturacion() : liquidacion.getPersonal().getDatosFiscalesParaFacturacion();
      }

      // Number and date are taken from whichever document is active, so the identification block
      // matches the title chosen above.
      PdfPTable identificacionCliente = InformesFacturacionHelper.getTablaIdentificacionCliente(esMinuta ? minuta.getNumero() : liquidacion.getNumero(), esMinuta ? minuta.getFecha() : liquidacion.getFecha(), receptor);
      tabla.addCell(InformePdfUtil.encapsular(identificacionCliente, 2));

      // Desglose de intervencion
      PdfPTable tablaIntervencion = getTablaIntervencion(resumen.getIntervencion());
      tablaIntervencion.setSpacingBefore(10.0f);
      PdfPCell celda = InformePdfUtil.encapsular(tablaIntervencion, 2);
      tabla.addCell(celda);

      // Tabla de conceptos
      PdfPTable tablaConceptos = this.getTablaConceptos(esMinuta ? minuta.getConceptos() : liquidacion.getConceptos());
      // getTablaConceptos returns null for a null or empty list, in which case the breakdown
      // section is left out.
      if (tablaConceptos != null) {
         tablaConceptos.setSpacingBefore(30.0f);
         tabla.addCell(InformePdfUtil.encapsular(tablaConceptos, 2));
      }
      
      // The taxes table is always built, unlike the withholdings one, so the tax row is never
      // empty.
      PdfPTable tablaImpuestos = esMinuta ? InformesFacturacionHelper.getTablaImpuestos(Impuesto.getImpuestos(minuta)) : InformesFacturacionHelper.getTablaImpuestos(Impuesto.getImpuestos(liquidacion));
      
      // Withholdings (IRPF) appear for a minuta only when the issuing office has no type or is
      // PERITO; for a liquidacion when it is not for a transfer, or the receiving office has no
      // type or is PERITO. Otherwise this stays null.
      PdfPTable tablaRetenciones = null;
      if (esMinuta) {
         if (gabineteEmisor.getTipo() == null || gabineteEmisor.getTipo().equals(Gabinete.TipoGabinete.PERITO)) {
            tablaRetenciones = InformesFacturacionHelper.getTablaRetenciones(minuta.getBaseImponibleIrpf(), minuta.getPorcentajeIrpf(), minuta.getTotalIrpf());
         }
      } else if (!liquidacion.getLiquidacionATraslado() || resumen.getTrasladoEnviadoA().getTipo() == null || resumen.getTrasladoEnviadoA().getTipo().equals(Gabinete.TipoGabinete.PERITO)) {
         tablaRetenciones = InformesFacturacionHelper.getTablaRetenciones(liquidacion.getBaseImponibleIrpf(), liquidacion.getPorcentajeIrpf(), liquidacion.getTotalIrpf());
      }

      // The first block is added before the second is built, so only the second one is subject to
      // setKeepTogether below.
      document.add(tabla);

      // A fresh table is used so that taxes, signature and totals can be kept on one page
      // independently of the longer content above.
      tabla = new PdfPTable(new float[] { 50, 50 });
      tabla.getDefaultCell().setBorder(Rectangle.NO_BORDER);
      tabla.setWidthPercentage(100);
      tabla.setKeepTogether(true);

      // Desglose de impuestos
      if (tablaRetenciones != null) {
         tabla.addCell(tablaImpuestos);
         tabla.addCell(tablaRetenciones);
      }
      else
         tabla.addCell(InformePdfUtil.encapsular(tablaImpuestos, 2)); 

      // Signature goes in the left column and the totals cell added next fills the right one, so
      // both end up on the same row.
      tabla.addCell(InformesFacturacionHelper.getTablaFirma(esMinuta ? minuta.isIncluirFirma() : liquidacion.isIncluirFirma(), esMinuta ? minuta.getFecha() : liquidacion.getFecha(), gabineteEmisor, configuracionFacturacion));

      // Totales
      if (esMinuta) {
         // Only the message key for the "total without withholdings" label differs between the two
         // modes; the amounts come from the active document.
         tabla.addCell(InformesFacturacionHelper.getTablaTotal(minuta.getTotalBaseImponible(), minuta.getTotalImpuestos(), minuta.getTotalIrpf(), minuta.getImporteTotal(), "plinper.expedientes.minuta.campo.totalSinRetenciones"));
      } else {
         tabla.addCell(InformesFacturacionHelper.getTablaTotal(liquidacion.getTotalBaseImponible(), liquidacion.getTotalImpuestos(), liquidacion.getTotalIrpf(), liquidacion.getImporteTotal(), "plinper.expedientes.liquidacion.campo.totalSinRetenciones"));
      }

      // Pie con informacion sobre RGPD
      if (esMinuta) {
         // The RGPD footer and the savings breakdown are only shown on a minuta, each spanning
         // both columns.
         tabla.addCell(InformePdfUtil.encapsular(InformesFacturacionHelper.getTablaRGPD(this.configuracionFacturacion), 2));

         PdfPTable tablaAhorros = getTablaAhorros(minuta.getAhorros());
         if (tablaAhorros != null) {
            tabla.addCell(InformePdfUtil.encapsular(tablaAhorros, 2));
         }
      }
      
      // Payment details come only from a minuta; each line is added only when its text is not
      // blank.
      if (esMinuta) {
         DatosCobro datosCobro = minuta.getDatosCobro();
         if (datosCobro != null) {
            // Single column table with its own spacing and keep-together flag, wrapped to span the
            // outer table.
            PdfPTable tablaCobro = new PdfPTable(1);
            tablaCobro.setSpacingBefore(40f);
            tablaCobro.setKeepTogether(true);
            if (StringUtils.isNotBlank(datosCobro.getFormaPago()))
               tablaCobro.addCell(InformePdfUtil.generarCelda("Forma de pago: " + datosCobro.getFormaPago(), EstilosPdf.FUENTE_TABLA_CABECERA));
            if (StringUtils.isNotBlank(datosCobro.getNumeroCuenta()))
               tablaCobro.addCell(InformePdfUtil.generarCelda("Número de cuenta: " + datosCobro.getNumeroCuenta(), EstilosPdf.FUENTE_TABLA_CABECERA));
            tabla.addCell(InformePdfUtil.encapsular(tablaCobro, 2));
         }
      }
      
      document.add(tabla);      
   }
   

   /**
    * Builds four equal columns: a heading spanning all four, a header row of four message keys,
    * then one data row. It needs a non-null intervencion with an expediente; a missing siniestro
    * passes null to verCampo instead of failing.
    */
   public static PdfPTable getTablaIntervencion(Intervencion intervencion) {
      PdfPTable tabla = new PdfPTable(new float[] { 1, 1, 1, 1 });
      tabla.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false, "Datos de la intervención", 4));
      
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.intervencion.codigo"));
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.intervencion.codigoSiniestro"));
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.intervencion.codigoEncargo"));
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.campo.intervencion.fechaEncargo"));

      tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(intervencion.getCodigoIntervencion()), true, false));
      tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(intervencion.getExpediente().getSiniestro() != null ? intervencion.getExpediente().getSiniestro().getCodigo() : null), true, false));
      tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(intervencion.getCodigoEncargo()), true, false));
      tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(CalendarHelper.getFecha(intervencion.getFechaEncargo())), true, false));

      return tabla;
   }

   
   /**
    * Returns null on null or empty input so callers can skip the section. Columns are weighted
    * 50/10/20/10, the description getting half the width.
    */
   public static PdfPTable getTablaConceptos(List<? extends Concepto> conceptos) {
      if (conceptos == null || conceptos.isEmpty())
         return null;

      PdfPTable tabla = new PdfPTable(new float[] { 50, 10, 20, 10 });
      tabla.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false, "Desglose de conceptos", 4));
      
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.descripcion"));
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.unidades"));
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.importeUnitario"));
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.importe"));

      for (int i = 0; i < conceptos.size(); i++) {
         // Rows are counted from one, so index 0 is the first, odd, row; for example i = 2 is the
         // third row and also gets true, alternating the shading.
         boolean es_fila_impar = (i % 2 == 0) ? true : false;
         Concepto concepto = conceptos.get(i);

         tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(concepto.getDescripcion()), es_fila_impar, false));
         // Only the three numeric columns pass true as the last flag; amounts use
         // verCampoImporte3, unlike the savings table.
         tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoNumerico(concepto.getUnidades(), ""), es_fila_impar, true));
         tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte3(concepto.getImporteUnitario()), es_fila_impar, true));
         tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte3(concepto.getImporte()), es_fila_impar, true));
      }

      tabla.setSpacingBefore(6f);
      return tabla;
   }

   
   /**
    * Same null/empty contract as getTablaConceptos; columns weighted 45/10/45 for motive, amount
    * and comments.
    */
   private PdfPTable getTablaAhorros(List<MinutaAhorro> ahorros) {
      if (ahorros == null || ahorros.isEmpty())
         return null;

      PdfPTable tabla = new PdfPTable(new float[] { 45, 10, 45 });
      tabla.setSpacingBefore(30f);
      tabla.addCell(InformePdfUtil.obtenerSobreCabeceraTabla(false, "Desglose de motivos de ahorro", 3));

      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.ahorro.motivo"));
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.ahorro.importe"));
      tabla.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.minuta.campo.ahorro.comentarios"));

      for (int i = 0; i < ahorros.size(); i++) {
         boolean es_fila_impar = (i % 2 == 0) ? true : false;
         MinutaAhorro ahorro = ahorros.get(i);

         // The motive text is looked up by appending the motive value to a fixed message key
         // prefix, so each motive needs its own message entry.
         tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(MessageUtil.getValue("plinper.expedientes.minuta.campo.ahorro.motivo." + ahorro.getMotivo())), es_fila_impar, false));
         // Savings amounts are formatted with verCampoImporte, not the verCampoImporte3 used for
         // concepts.
         tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(ahorro.getImporte()), es_fila_impar, true));
         tabla.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(ahorro.getComentario()), es_fila_impar, false));

      }

      return tabla;
   }

}
