/*
 * Turns a PDF work order into one automobile Encargo. probasGetTextoPdf flattens every page to
 * text, and parseIntervencion then walks that text with a single forward-only BufferedReader. It
 * skips to section headings in a fixed order (commitment, claim data, accident description,
 * policy, observations, workshop, insured, opposing vehicle) and cuts values out from between
 * label strings. The first line after the claim-data heading picks one of two layouts, and that
 * choice steers every later branch. Text with no field of its own is gathered into observation
 * strings that are stored at the end, and failures while reading or parsing are rethrown as
 * ParseException.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import static es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers.ParserHelper.*;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FiatcAutoParser implements EncargoPdfParser {

  /**
   * Layout of the PDF. It is chosen once per document and decides which labels and which date
   * pattern each section is read with.
   */
  private static enum TipoParseo {
    FIATC, ATLANTIS;
  };

  private static final Logger log = LoggerFactory.getLogger(FiatcAutoParser.class); 

  /**
   * The reader only moves forward, so each section is searched for after the previous one. If a
   * required heading is absent, readLine returns null and the next contains call throws; that
   * surfaces as ParseException. The returned list always holds exactly one Encargo.
   */
  @Override
  public List<Encargo> parseIntervencion(Long empresaId, File pdfFile) throws ParseException {
    Encargo encargo = new Encargo();
    DetallesEncargo de = encargo.getDetallesEncargo();
    encargo.setTipoEncargo(TipoEncargo.AUTOS);
    
    try {
      // The whole document is extracted up front, and the debug log then shows the exact lines
      // that the label searches run against.
      String pdfText=probasGetTextoPdf(new FileInputStream(pdfFile));
      log.debug(pdfText);
      BufferedReader br = new BufferedReader(new StringReader(pdfText));
      String ln = br.readLine();
      
      while (!ln.contains("COMPROMISO")) ln = br.readLine();
      // The commitment flag is true when CON appears anywhere as a substring of the line that
      // holds COMPROMISO.
      de.setCompromisoPago(ln.contains("CON"));
      
      while (!ln.contains("DATOS DEL SINIESTRO")) ln = br.readLine();
      ln = br.readLine();
      // A line mentioning Siniestro right after the heading marks the ATLANTIS layout, whose first
      // line carries 'Nº Siniestro :' next to the order code. Any other line is read as FIATC.
      TipoParseo tipoParseo = ln.contains("Siniestro") ? TipoParseo.ATLANTIS : TipoParseo.FIATC; 
      // Only the FIATC opposing-vehicle section fills this. In ATLANTIS it stays empty and serves
      // only as the description fallback.
      String observacionsContrario = "";
      // Collects free text that has no field of its own, such as the order number, concept,
      // vehicle use, radio value, claim type, an unparsable excess and the observations. It is
      // stored as the type observations at the very end.
      String observacionsEncargo = ""; 
      
      // FIATC dates use the dashed year-month-day pattern, while ATLANTIS dates use the slashed
      // day-month-year one.
      if (tipoParseo == TipoParseo.FIATC) {
        encargo.setCodigoEncargo(textBetween(ln,"Nº de Encargo :", "Fecha de Encargo :"));
        encargo.setDataEncargo(parseDate(textAfter(ln,"Fecha de Encargo :"),dataGuions_yyyyMMdd));
        ln = br.readLine();
        encargo.setNumeroSinistro(textBetween(ln,"Referencia :","Nº de Orden :"));
        // Despite the variable name, this holds the text after the order-number label. It goes to
        // observations, not to the claim number set above.
        String numeroSinistro = textFor(ln,"Nº de Orden :","Fecha del siniestro :");
        observacionsEncargo+=numeroSinistro+"\n";
        de.setDataSinistro(parseDate(textAfter(ln, "Fecha del siniestro :"), dataGuions_yyyyMMdd));
        ln = br.readLine();
        // The vehicle to appraise counts as the insured's only when its code equals A1 exactly;
        // any other value gives false.
        boolean peritarRiesgoAsegurado = textBetween(ln,"Vehículo a Peritar :","Fecha para peritar :").equals("A1");
        de.setPeritarRiesgoAsegurado(peritarRiesgoAsegurado);
        encargo.setDataPeritacion(parseDate(textBetween(ln,"Fecha para peritar :","Concepto :"), dataGuions_yyyyMMdd));
        // The concept starts with the rest of its own line and takes every following line up to
        // the accident-description heading, so a concept that spans several lines is kept whole.
        String concepto = textFor(ln,"Concepto :", null)+"\n";
        ln = br.readLine();
        while (!ln.contains("DESCRIPCIÓN DEL ACCIDENTE")) {
          concepto+=ln+"\n";
          ln = br.readLine();
        }
        observacionsEncargo+=concepto;
      } else {
        encargo.setCodigoEncargo(textBetween(ln,"Nº de Encargo :","Nº Siniestro :"));
        encargo.setNumeroSinistro(textAfter(ln,"Nº Siniestro :"));
        ln = br.readLine();
        encargo.setDataEncargo(parseDate(textBetween(ln,"Fecha de Aviso :","Fecha del siniestro :"), dataBarras_ddMMyyyy));
        de.setDataSinistro(parseDate(textBetween(ln,"Fecha del siniestro :","Fecha para peritar :"), dataBarras_ddMMyyyy));
        encargo.setDataPeritacion(parseDate(textAfter(ln,"Fecha para peritar :"), dataBarras_ddMMyyyy));
        ln = br.readLine();
        boolean peritarRiesgoAsegurado = textBetween(ln,"Vehículo a Peritar :","Tipo de Siniestro :").equals("A1");
        de.setPeritarRiesgoAsegurado(peritarRiesgoAsegurado);
        // The claim type goes to observations, followed by every line up to the
        // accident-description heading.
        observacionsEncargo+=textFor(ln,"Tipo de Siniestro :", null)+"\n";
        ln = br.readLine();
        while (!ln.contains("DESCRIPCIÓN DEL ACCIDENTE")) {
          observacionsEncargo+=ln+"\n";
          ln = br.readLine();
        }
      }
      
      while (!ln.contains("DESCRIPCIÓN DEL ACCIDENTE")) ln = br.readLine();
      if (tipoParseo == TipoParseo.FIATC || tipoParseo == TipoParseo.ATLANTIS) {
        while (!ln.contains("Versión :")) ln = br.readLine();
        String textoSiniestro = textAfter(ln,"Versión :")+"\n";
        ln = br.readLine();
        while (!ln.contains("Lugar :") && !ln.contains("DATOS DE LA PÓLIZA")) {
          textoSiniestro+=ln+"\n";
          ln = br.readLine();
        }
        // Stays null when no location line appears before the policy heading, so a null location
        // is then stored.
        String ubicacionSiniestro = null;
        if (ln.contains("Lugar :")) {
          ubicacionSiniestro = textAfter(ln, "Lugar :");
          ln = br.readLine();
          while (!ln.contains("DATOS DE LA PÓLIZA")) {
            ubicacionSiniestro+=ln+"\n";
            ln = br.readLine();
          } 
        }
        encargo.setDescricion(textoSiniestro);
        de.setUbicacionSiniestroLeida(ubicacionSiniestro);
      }
      
      while (!ln.contains("DATOS DE LA PÓLIZA")) ln = br.readLine();
      // Guarantees exist only in the ATLANTIS layout and are later added to the insured's
      // observations. The excess text is taken in both layouts and parsed below.
      String garantias = null;
      String valorFranquicia = null;
      if (tipoParseo == TipoParseo.FIATC) {
        ln = br.readLine();
        de.setNumeroPolizaAsegurado(textBetween(ln,"Nº de Póliza :","Fecha de inicio póliza :"));
        de.setDataInicioPoliza(parseDate(textBetween(ln,"Fecha de inicio póliza :", "Uso vehículo :"), dataGuions_yyyyMMdd));
        String usoVehiculo=textFor(ln, "Uso vehículo :", null)+"\n";
        observacionsEncargo+=usoVehiculo;
        ln = br.readLine();
        observacionsEncargo+=textFor(ln, "Valor radio :", "Franquicia :")+"\n";
        valorFranquicia = textAfter(ln, "Franquicia :");
        ln = br.readLine();
        de.setTipoPolizaAsegurado(textAfter(ln, "Tipo Póliza :"));
      } else {
        ln = br.readLine();
        de.setNumeroPolizaAsegurado(textBetween(ln,"Nº de Póliza : ","Fecha vencimiento póliza :"));
        de.setDataVencementoPoliza(parseDate(textAfter(ln ,"Fecha vencimiento póliza :"), dataBarras_ddMMyyyy));
        ln = br.readLine();
        garantias=textFor(ln,"Garantías : ", "Franquicia :")+"\n";
        valorFranquicia = textAfter(ln, "Franquicia :");
      }
      
      // A blank or missing excess is skipped. If parsing throws, the raw text is appended to
      // observations instead, so the value is not lost.
      if (StringUtils.isNotBlank(valorFranquicia)) {
        BigDecimal valorFranquiciaBigD = null;
        try {
          // The decimal separator is set to a comma and the grouping separator to a dot.
          // Parsing reads a leading number and ignores trailing text, so "300,50
          // €" gives 300.50.
          DecimalFormat decimalFormat = new DecimalFormat();
          DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
          unusualSymbols.setDecimalSeparator(',');
          unusualSymbols.setGroupingSeparator('.');
          decimalFormat.setDecimalFormatSymbols(unusualSymbols);
          decimalFormat.setParseBigDecimal(true);
          valorFranquiciaBigD = (BigDecimal) decimalFormat.parse(valorFranquicia);
        } catch (Exception e) {
          log.warn("no se puede parsear la franquicia: {} ", valorFranquicia);
        }
        if (valorFranquiciaBigD != null)
          de.setFranquiciaAsegurado(CalculoHelper.formatNum(valorFranquiciaBigD).toPlainString());
        else observacionsEncargo+="\nFranquicia: "+valorFranquicia;
      }
      
      //TODO las otras observaciones va con las primeras 
      if (tipoParseo == TipoParseo.FIATC) {
        while (!ln.contains("OBSERVACIONES")) ln = br.readLine();
        ln = br.readLine();
        String observacionsEncargoTmp = observacionsEncargo+"\n";
        while (!ln.contains("DATOS DEL TALLER")) {
          observacionsEncargoTmp+=ln+"\n";
          ln = br.readLine();
        }
        observacionsEncargo = observacionsEncargoTmp+"\n";
      }
      
      while (!ln.contains("DATOS DEL TALLER")) ln = br.readLine();
      // In both layouts the line after the workshop heading is the first line of workshop details.
      ln = br.readLine();
      String telefonoTaller;
      if (tipoParseo == TipoParseo.FIATC) {
        // FIATC workshop data spans three lines. Putting '. ' before each label makes the joined
        // text read as separate clauses, so 'Taller X NIF : B1' becomes 'Taller X . NIF : B1'.
        String datosTaller = ln+"\n";
        datosTaller+=br.readLine()+"\n";
        datosTaller+=br.readLine()+"\n";
        datosTaller=datosTaller.replace("NIF :",". NIF :")
          .replace("Localidad :",". Localidad :")
          .replace("C.P. :",". C.P. :")
          .replace("Dirección",". Dirección")
          .replace("Provincia",". Provincia");
        ln = br.readLine();
        telefonoTaller= textAfter(ln, "Teléfono : ");
        encargo.setTaller(datosTaller+" Teléfono: "+telefonoTaller);
        
        de.setTelefonoTaller(telefonoTaller);
      } else {
        // ATLANTIS workshop data is two lines plus the phone line, and one further line is
        // appended after the phone.
        String datosTaller=ln+"\n";
        datosTaller+=br.readLine()+"\n";
        datosTaller=datosTaller.replace("Dirección :",". Dirección :")
            .replace("Localidad :",". Localidad :")
            .replace("Código",". Código");
        
        ln = br.readLine();
        telefonoTaller=textAfter(ln, "Teléfono : ");
        de.setTelefonoTaller(telefonoTaller);
        datosTaller+=" Teléfono: "+telefonoTaller;
        // the search for the insured section continues from the line after the phone
        ln = br.readLine();
        datosTaller+=". "+ln;
        encargo.setTaller(datosTaller);
      }
      
      while (!ln.contains("DATOS DEL ASEGURADO")) ln = br.readLine();
      ln = br.readLine();
      
      // The name sits between the name and phone labels. The lines after it, up to the make/model
      // line, form the address, with its labels removed and line breaks kept.
      de.setNomeAsegurado(textBetween(ln,"Nombre : ","Teléfono :"));
      de.setTelefonoAsegurado(textAfter(ln, "Teléfono :"));
      ln = br.readLine();
      String direccionAsegurado = "";
      while (!ln.contains("Marca/Modelo :")) {
        direccionAsegurado+=ln+"\n";
        ln = br.readLine();
      }
      de.setDireccionAsegurado(direccionAsegurado.replace("Dirección :", "").replace("Localidad :", ""));
      
      String observacionsAsegurado = "";
      // FIATC puts the colour between model and plate. ATLANTIS has no colour, so there the model
      // runs up to the plate label.
      if (tipoParseo == TipoParseo.FIATC ) {
        encargo.setModelo(textBetween(ln,"Marca/Modelo :","Color :"));
        de.setColorAsegurado(textBetween(ln, "Color :", "Matrícula :"));
      } else 
        encargo.setModelo(textBetween(ln,"Marca/Modelo :","Matrícula :"));
      encargo.setMatricula(textAfter(ln,"Matrícula :"));
      
      if (tipoParseo == TipoParseo.FIATC) {
        // In FIATC the next line is kept in the insured's observations, label included, only when
        // it is a damage description.
        ln = br.readLine();
        if (ln.contains("Descripción de daños :"))
          observacionsAsegurado = ln+"\n";
      }
      // Guarantees are non-null only in ATLANTIS, so there the insured's observations hold just
      // the guarantees text.
      if (garantias!=null) observacionsAsegurado+=garantias;
      de.setObservacionsAsegurado(observacionsAsegurado);
     
      if (tipoParseo == TipoParseo.FIATC ) {
        while (ln!=null && !ln.contains("DATOS DEL VEHICULO CONTRARIO 1")) ln = br.readLine();
        if (ln!=null) {
          ln = br.readLine();
          
          de.setNomeContrario(textBetween(ln,"Nombre :","Teléfono :"));
          de.setTelefonoContrario(textAfter(ln, "Teléfono :"));
          ln = br.readLine();
          String direccionContrario = "";
          while (!ln.contains("Marca/Modelo :")) {
            direccionContrario +=ln+"\n";
            ln = br.readLine();
          }
          de.setDireccionContrario(direccionContrario.replace("Dirección :", "").replace("Localidad :", ""));
          de.setColorContrario(textBetween(ln,"Color :","Matrícula :"));
          de.setMatriculaContrario(textAfter(ln,"Matrícula :"));
          ln = br.readLine();
          de.setCompaniaContrario(textAfter(ln, "Compañía Aseguradora :"));
          ln = br.readLine();
          // A damage line that ends with the next section heading has that heading cut off;
          // otherwise the whole line, label included, is kept.
          if (ln.contains("Descripción de daños :")) {
            if (ln.endsWith("DATOS GENERALES")) {
              observacionsContrario = textFor(ln,"Descripción de daños :", "DATOS GENERALES")+"\n";
            } else {
              observacionsContrario +=ln;
            }
          }
          de.setObservacionsContrario(observacionsContrario);
        }
      } else {
        while (ln!=null && !ln.contains("OBSERVACIONES SINIESTRO")) ln = br.readLine();
        String descripcion = encargo.getDescricion();
        if (descripcion==null) descripcion = observacionsContrario;
        descripcion+="\n";
        while (ln!=null && !ln.contains("SOLICITUD DE INTERVENCIÓN PERICIAL")) {
          descripcion+=ln+"\n";
          ln = br.readLine();
        }
        encargo.setDescricion(descripcion);
      }
      // Set last because the excess fallback, the FIATC observations and earlier sections all
      // append to this string.
      encargo.setObservacionsTipoEncargo(observacionsEncargo);
      
    } catch (Exception e) {
      throw new ParseException(e);
    }

    List<Encargo> data = new ArrayList<Encargo>();
    data.add(encargo);
    return data;
  }

  /**
   * Pages are numbered from 1 in iText. Each page is extracted with PlinperTextExtractionStrategy
   * and appended in page order, and the reader is closed in finally even when extraction throws.
   */
  private String probasGetTextoPdf(InputStream fich) throws IOException {
    PdfReader reader=null;
    try {
      StringBuilder sb = new StringBuilder();
      reader = new PdfReader(fich);

      for (int page = 1; page <= reader.getNumberOfPages(); page++) {
        sb.append(PdfTextExtractor.getTextFromPage(reader, page, new PlinperTextExtractionStrategy(2.1f)));
      }
      return sb.toString();
    } finally {
      if(reader!=null) reader.close();
    }
  }

}
