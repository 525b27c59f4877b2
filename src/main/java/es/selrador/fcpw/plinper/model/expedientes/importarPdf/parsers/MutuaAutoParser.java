/*
 * Turns a PDF list of car-insurance work notices into one Encargo per notice. The PDF text comes
 * from ParserHelper, and the report date and declared notice count are read from it. stripText
 * then cuts the text into one block per notice. Each block is read in a fixed order: the workshop
 * line, the make-and-model line, the franchise line, then free lines. Any failure is rethrown as
 * ParseException, so a caller gets a list, possibly empty, or that exception.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MutuaAutoParser implements EncargoPdfParser {

    private static final Logger LOG = LoggerFactory.getLogger(MutuaAutoParser.class);

    /**
     * Lines are skipped until one starts with seven digits. Lines are then gathered until the page
     * header row or the 'Total avisos:' line, and each new line starting with seven digits and
     * whitespace closes the current block. At a page header the open block is stored and skipping
     * resumes, so header rows never enter a block. Each block starts with its seven-digit line and
     * ends with a newline. An IOException yields null.
     */
    private List<String> stripText(String in) {
        String line;
        String block;
        boolean done = false;
        List<String> encargos = new ArrayList<String>();
        BufferedReader br = new BufferedReader(new StringReader(in));
        while (!done) {
            try {
                do
                    line = br.readLine();
                while (!line.matches("\\d{7}.*"));
                block = "";
                // acumula lineas hasta la cabecera de pagina o el total de avisos
                while (!line.contains("Taller Localizaci\u00f3n Telefono Matr\u00edcula Importe")
                        && !line.contains("Total avisos:")) {
                    block += line + "\n";
                    line = br.readLine();
                    if (line.matches("\\d{7}\\s.*")) {
                        encargos.add(block);
                        block = "";
                    }
                }
                // Only the total line ends the scan; a page header means another page follows.
                if (!line.contains("Taller Localizaci\u00f3n Telefono Matr\u00edcula Importe"))
                    done = true;
                encargos.add(block);
            } catch (IOException e) {
                LOG.warn("error en 'stripText'", e);
                return null;
            }
        }
        return encargos;
    }

    @Override
    public List<Encargo> parseIntervencion(Long idIntervencion, File file) throws ParseException {
        List<Encargo> encargos = new ArrayList<Encargo>();
        try {
            String pdfText = ParserHelper.getTextoPdf(file);
            // comprobamos que hay encargos
            int idx = pdfText.lastIndexOf("Total avisos");
            // Text with no 'Total avisos' marker but with the no-notices message gives an empty
            // list, not an error.
            if (idx < 0 && pdfText.contains("No existe n avisos para la fech a indicada"))
                return encargos;

            // parseo el numero de encargos de este pdf
            String s = pdfText.substring(idx += 14);
            int numeroEncargos = new Scanner(s).nextInt();

            // fecha del encargo
            String string = "RELACION DE AVISOS PARA EL DIA ";
            // idx is reassigned inside the first argument, which Java evaluates before the second.
            // The newline search therefore starts after the header text, and the date is the rest
            // of that line.
            String stringDate = pdfText.substring(idx = pdfText.indexOf(string) + string.length(), pdfText.indexOf("\n", idx));
            Calendar fechaEncargo = ParserHelper.parseStringDate(stringDate);

            // substring con cada encargo
            List<String> listEncargos = stripText(pdfText);
            // A block count that differs from the declared total returns an empty list, which also
            // keeps the loop below within the block list.
            if (listEncargos.size() != numeroEncargos)
                return encargos;

            for (int index = 0; index < numeroEncargos; ++index) {
                BufferedReader br = new BufferedReader(new StringReader(listEncargos.get(index)));
                Encargo encargo = new Encargo();
                DetallesEncargo detalles = encargo.getDetallesEncargo();
                encargo.setTipoEncargo(TipoEncargo.AUTOS);
                encargo.setDataEncargo(fechaEncargo);
                // todos los encargos en las mutuas de autos hay que peritarlos
                detalles.setPeritarRiesgoAsegurado(true);
                String workShop = br.readLine();
                workShop = workShop.trim().replaceAll(" +", " ");

                // nombre taller
                String regex = " ";
                String[] split = workShop.split(regex);
                // When the last token is longer than four characters it becomes the plate and the
                // token before it the phone. Otherwise both shift one place left. With six tokens
                // whose last has two characters, the phone index is 3, the plate index 4, and the
                // name joins tokens 0 to 2, including the seven-digit number.
                boolean matriculaButNoTelf = split[split.length - 1].length() > 4;
                int tekephoneIndex = split.length - (matriculaButNoTelf ? 2 : 3);
                int matriculaIndex = tekephoneIndex + 1;
                String workshopName = "";
                // The name takes every token before the phone, without the trailing space.
                for (idx = 0; idx < tekephoneIndex; ++idx)
                    workshopName += split[idx] + " ";
                encargo.setTaller(workshopName.trim());

                // telefono
                detalles.setTelefonoTaller(split[tekephoneIndex]);

                // matricula
                encargo.setMatricula(split[matriculaIndex]);

                // modelo
                String line = br.readLine();
                encargo.setModelo(ParserHelper.textBetween(line, "MARCA Y MODELO: ", "SEGUNDA MANO:"));
                // The comment starts at 'SEGUNDA MANO:'. Without that label indexOf gives -1,
                // substring throws, and the error surfaces as ParseException.
                idx = line.indexOf("SEGUNDA MANO:");
                String comment = line.substring(idx) + "\n";

                // franquicia
                line = br.readLine();
                boolean aplicarFranquicia;
                aplicarFranquicia = line.contains("MIN") && line.contains("PORCENTAJE") && line.contains("MAX");
                if (aplicarFranquicia) {
                    detalles.setFranquiciaTipoAsegurado(ParserHelper.textBetween(line, "FRANQUICIA: ", "MIN."));
                    detalles.setAplicarFranquicia(true);
                    String franquiciaPorc = ParserHelper.textBetween(line, "PORCENTAJE: ", "MAX.: ");
                    // A '0%' rate copies the franchise type text as the amount and stores a rate
                    // of 0. Otherwise the trailing '%' is dropped ('15%' becomes 15), and min and
                    // max go through new BigDecimal, which throws on a comma decimal.
                    if (franquiciaPorc.equals("0%")) {
                        detalles.setFranquiciaAsegurado(detalles.getFranquiciaTipoAsegurado());
                        detalles.setFranquiciaPorcAsegurado(new BigDecimal(0));
                    } else {
                        detalles.setFranquiciaPorcAsegurado(new BigDecimal(franquiciaPorc.substring(0, franquiciaPorc.length()
                                - 1)));
                        detalles.setFranquiciaMinAsegurado(new BigDecimal(ParserHelper.textBetween(line, "MIN.: ", "PORCENTAJE: ")));
                        detalles.setFranquiciaMaxAsegurado(new BigDecimal(ParserHelper.textBetween(line, "MAX.: ", null)));
                    }
                } else {
                    detalles.setFranquiciaTipoAsegurado(null);
                    detalles.setAplicarFranquicia(aplicarFranquicia);
                }
                // resto de lineas
                line = br.readLine();
                // Reading stops at an empty line or the block's end. SINIESTRO is tested before
                // POLIZA, so a line holding both sets only the claim number. Other lines join the
                // comment.
                while (line != null && line.length() > 0) {
                    line = line.trim();
                    boolean parsed = false;
                    if (line.contains("SINIESTRO: ")) {
                        encargo.setNumeroSinistro(ParserHelper.textAfter(line, "SINIESTRO: "));
                        parsed = true;
                    } else if (line.contains("POLIZA: ")) {
                        detalles.setNumeroPolizaAsegurado(ParserHelper.textAfter(line, "POLIZA: "));
                        parsed = true;
                    }
                    if (!parsed)
                        comment += line + "\n";
                    line = br.readLine();
                }
                encargo.setObservacionsTipoEncargo(comment);

                encargos.add(encargo);
            }
            return encargos;
        } catch (Exception e) {
            // Wrapping every Exception means malformed lines, such as index or number errors,
            // reach callers only as ParseException.
            throw new ParseException(e);
        }
    }
}
