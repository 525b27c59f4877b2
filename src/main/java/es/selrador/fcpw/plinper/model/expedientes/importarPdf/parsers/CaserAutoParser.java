/*
 * Reads a motor appraisal order PDF whose text follows a fixed line layout and turns it into one
 * Encargo. The full text is extracted once, and the franchise flag is set by searching all of it.
 * A BufferedReader then walks the lines strictly in sequence from the "ORDEN DE PERITACION" line,
 * taking each field from a fixed line position. Adding or removing a line in the layout therefore
 * shifts every later field. Whether the vehicle line names ASEGURADO decides if plate, model,
 * chassis and workshop go to the insured or the opposing side. A missing line or label throws
 * inside the try and is rethrown as ParseException.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaserAutoParser implements EncargoPdfParser {
    private static final Logger log = LoggerFactory.getLogger(CaserAutoParser.class);


    @Override
    public List<Encargo> parseIntervencion(Long idIntervencion, File archivoEncargo) throws ParseException {
        Encargo encargo = new Encargo();
        DetallesEncargo detalles = encargo.getDetallesEncargo();
        encargo.setTipoEncargo(TipoEncargo.AUTOS);
        String linea;

        try {
            String textoEncargo = "";
            String texto = ParserHelper.getTextoPdf(archivoEncargo);
            log.debug(texto);

            // The franchise flag is only ever set to true here; without the phrase the field is
            // left as the Encargo created it.
            if(texto.contains("APLICAR FRANQUICIA")) {
               detalles.setAplicarFranquicia(true);
            }

            BufferedReader reader = new BufferedReader(new StringReader(texto));
            linea = reader.readLine();
            // If the marker is never found, linea ends as null and the next step throws, which
            // surfaces as ParseException.
            while (linea != null && !linea.contains("ORDEN DE PERITACION")) {
                linea = reader.readLine();
            }

            // The order code is the last space-separated token of the marker line.
            encargo.setCodigoEncargo(linea.substring(linea.lastIndexOf(" ") + 1).trim());
            // Payment commitment is true when the line after the marker starts with "CON"; the
            // following three lines are skipped by position.
            detalles.setCompromisoPago(reader.readLine().startsWith("CON"));
            reader.readLine();
            reader.readLine();
            reader.readLine();
            linea = reader.readLine();
            // "Póliza:" is 7 characters, so +8 skips the label and one following character before
            // taking the policy number.
            detalles.setNumeroPolizaAsegurado(linea.substring(linea.lastIndexOf("Póliza:") + 8).trim());

            linea = reader.readLine();
            if (linea.contains("franquicia de")) {
                detalles.setFranquiciaAsegurado(ParserHelper.textBetween(linea, "franquicia de ", "Euros"));
            }

            // The insured's name is this line minus its first 11 characters.
            detalles.setNomeAsegurado(reader.readLine().substring(11).trim());
            linea = reader.readLine();
            detalles.setTelefonoAsegurado(linea.substring(linea.lastIndexOf("Tel") + 4).trim());
            linea = reader.readLine();

            // ": " is skipped (+2) to reach the claim number after the last colon.
            encargo.setNumeroSinistro(linea.substring(linea.lastIndexOf(":") + 2).trim());
            linea = reader.readLine();

            // Up to the first 9 characters after ": " are taken as the claim date.
            String dataSinistro = linea.substring(linea.indexOf(":") + 2);
            detalles.setDataSinistro(ParserHelper.parseDate(dataSinistro.substring(0, Math.min(9, dataSinistro.length())), ParserHelper.dataGuions_ddMMyy));
            linea = reader.readLine();
            // This line carries two labelled dates: the text after the first ": " is parsed as the
            // order date, and the text after the next ": " within it as the appraisal date.
            linea = linea.substring(linea.indexOf(":") + 2);

            encargo.setDataEncargo(ParserHelper.parseDate(linea, ParserHelper.dataGuions_ddMMyy));

            encargo.setDataPeritacion(ParserHelper.parseDate(linea.substring(linea.indexOf(":") + 2), ParserHelper.dataGuions_ddMMyy));

            reader.readLine();
            linea = reader.readLine();
            detalles.setPeritarRiesgoAsegurado(linea.startsWith("Contrario"));

            // An opposing-party line gives the name after its last colon; the next line is read
            // and, when it contains "Tel", the phone is taken after its last period.
            if (linea.startsWith("Contrario")) {
                detalles.setNomeContrario(linea.substring(linea.lastIndexOf(":") + 2).trim());
                linea = reader.readLine();

                if (linea.contains("Tel")) {
                    detalles.setTelefonoContrario(linea.substring(linea.lastIndexOf(".") + 1).trim());
                }
            }

            linea = reader.readLine();
            // This flag decides below whether vehicle data and workshop belong to the insured or
            // to the opposing party.
            boolean asegurado = linea.contains("ASEGURADO");
            detalles.setPeritarRiesgoAsegurado(asegurado);

            String matricula;
            // "Matrícula" is 9 characters, so +10 skips the label and one following character.
            matricula = linea.substring(linea.lastIndexOf("Matrícula") + 10).trim();
            linea = reader.readLine();

            String vehiculo, bastidor;

            // A vehicle line with ",Bastidor" splits into model before it and chassis after the
            // last period (+2 skips the period and a following character); otherwise the whole
            // line is the model and there is no chassis.
            if (linea.contains(",Bastidor")) {
                vehiculo = linea.substring(0, linea.indexOf(",Bastidor")).trim();
                if (linea.contains(".")) {
                    bastidor = linea.substring(linea.lastIndexOf(".") + 2).trim();
                } else {
                    bastidor = null;
                }

            } else {
                vehiculo = linea.trim();
                bastidor = null;
            }

            if (asegurado) {
                encargo.setMatricula(matricula);
                encargo.setModelo(vehiculo);
                detalles.setNumeroBastidorAsegurado(bastidor);
            } else {
                detalles.setMatriculaContrario(matricula);
                detalles.setModeloContrario(vehiculo);
                detalles.setNumeroBastidorContrario(bastidor);
            }

            reader.readLine();

            linea = reader.readLine().trim();

            // When the opposing vehicle is appraised, a following "ASEGURADO" line gives the
            // insured model between the first colon and the last space and the plate after the
            // last space, e.g. "ASEGURADO: SEAT IBIZA 1234ABC" gives "SEAT IBIZA" and "1234ABC";
            // one more line is then skipped.
            if (!asegurado && linea.startsWith("ASEGURADO")) {
                encargo.setModelo(linea.substring(linea.indexOf(":") + 1, linea.lastIndexOf(" ")).trim());
                encargo.setMatricula(linea.substring(linea.lastIndexOf(" ") + 1).trim());
                reader.readLine();
            }

            // The next three lines are joined with tabs as the workshop text, and the other side's
            // workshop is cleared.
            linea = reader.readLine().trim() + "\t" + reader.readLine().trim() + "\t" + reader.readLine().trim();

            if (asegurado) {
                encargo.setTaller(linea);
                encargo.setTallerContrario(null);
            } else {
                encargo.setTaller(null);
                encargo.setTallerContrario(linea);
            }

            linea = reader.readLine();

            // Collects non-blank lines as observations up to the first line containing "GARANTIA",
            // which is appended last without a newline. The policy expiry line is parsed instead
            // of collected: "Vencimiento poliza" is 18 characters, so substring(19) skips it plus
            // one separator. Reaching the end without "GARANTIA" makes linea null and throws.
            while (!linea.contains("GARANTIA")) {
                boolean vencePoliza = false;
                if (linea.startsWith("Vencimiento poliza")) {
                    detalles.setDataVencementoPoliza(ParserHelper.parseDate(linea.substring(19), ParserHelper.dataGuions_ddMMyy));

                    vencePoliza = true;
                }

                if (!vencePoliza && linea.trim().length() > 0) {
                    textoEncargo += (linea.trim() + "\n");
                }

                linea = reader.readLine();
            }

            textoEncargo += linea.trim();
            encargo.setObservacionsTipoEncargo(textoEncargo);

        } catch (Exception e) {
            throw new ParseException(e);
        }

        List<Encargo> list = new ArrayList<Encargo>();
        list.add(encargo);

        return list;
    }
}
