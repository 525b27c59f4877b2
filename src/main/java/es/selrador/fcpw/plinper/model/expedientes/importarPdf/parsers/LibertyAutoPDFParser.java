/*
 * Turns the text of a PDF vehicle assessment order into one Encargo of type AUTOS. The text is
 * extracted from the PDF and split into lines. Each line is routed by its section heading into a
 * block: order, claim, policy, insured party, or a numbered opposing party. Each block is then
 * read label by label into fields of the Encargo or its DetallesEncargo. Free-text values that
 * have no field of their own are appended to the description or to one of the observation fields.
 * Any failure reaches the caller as a ParseException.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless apart from its constants and logger, so the same instance can parse several files in
 * turn.
 */
public class LibertyAutoPDFParser implements EncargoPdfParser {

    private static final String PATTERN_FECHA = "dd/MM/yyyy";
    /**
     * Times in the claim date are written with a dot between hour and minute, as in 14.30, so the
     * pattern uses HH.mm rather than HH:mm.
     */
    private static final String PATTERN_FECHA_HORA = PATTERN_FECHA + " HH.mm";

    private static final Logger log = LoggerFactory.getLogger(LibertyAutoPDFParser.class);

    @Override
    public List<Encargo> parseIntervencion(Long intervencion, File pdfFile) throws ParseException {
        List<Encargo> encargos = new ArrayList<>();

        try {
            Encargo encargo = new Encargo();
            encargo = parseDetallesFromPDF(new FileInputStream(pdfFile), encargo);
            encargos.add(encargo);
            return encargos;

        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }

    /**
     * Fills the given Encargo in place and returns it, so callers can pass an instance that
     * already holds observations; those observations are extended rather than replaced.
     */
    public Encargo parseDetallesFromPDF(InputStream inputStream, Encargo encargo) throws ParseException {
        try {
            // The text comes from ParserHelper's location-based extraction, which is expected to
            // keep one visual PDF line per text line, since all later parsing works line by line.
            String encargoLeido = ParserHelper.getTextoPdfWithLocationStrategy(inputStream);
            encargo = parseDetallesEncargo(encargo, encargoLeido);

        } catch (Exception e) {
            throw new ParseException(e);
        }

        return encargo;
    }

    private Encargo parseDetallesEncargo(Encargo e, String encargoLeido) throws IOException {

        // The type is set before any check, so even a document that is not recognised comes back
        // as an AUTOS order with nothing else filled.
        e.setTipoEncargo(TipoEncargo.AUTOS);
        List<String> lineas = Arrays.asList(encargoLeido.split("\\n"));
        // With fewer than three lines there is no code line and no heading to check, so the order
        // is returned with only its type set.
        if (lineas == null || lineas.size() < 3) {
            log.warn("No se reconoce el tipo de encargo PDF: {}", encargoLeido);
            return e;
        }
        // The second line is used twice: as the order code, and as a prefix to skip when the same
        // code is repeated on later pages.
        String codigoEncargo = lineas.get(1); // El código del encargo está en la segunda línea
        // The exact heading text, ignoring case, is the only check that the PDF has the expected
        // layout; any other third line stops parsing.
        if (!"Datos de la Orden de Peritación".equalsIgnoreCase(lineas.get(2))) {
            // El tercer texto debería ser "Datos de la Orden de Peritación"
            log.warn("No se reconoce el tipo de encargo PDF: {}", lineas.get(2));
            return e;
        }
        List<String> bloqueEncargo = new ArrayList<>();
        List<String> bloqueSiniestro = new ArrayList<>();
        List<String> bloquePoliza = new ArrayList<>();
        List<String> bloqueAsegurado = new ArrayList<>();
        // Keyed by the number that follows "Datos del Contrario", so each opposing party keeps its
        // own lines even when its section spans a page break.
        Map<Integer, List<String>> bloqueContrarios = new HashMap<>();

        PosicionPdf posicion = null;
        Integer currentContrario = null;

        for (String linea : lineas) {
            // These are header and footer lines repeated on each page; dropping them keeps a block
            // whole when it continues onto the next page.
            if (linea.startsWith("Solicitud de Intervención Pericial")
                    || linea.startsWith(codigoEncargo)
                    || linea.startsWith("Impreso:")
                    || linea.startsWith("Página")) {
                continue;
            }

            // Detectamos los cambios de bloque
            posicion = getPosicion(posicion, linea);

            // Si no estamos en el bloque de implicados, el identificador de implicado no tiene ningún valor
            if (posicion == null || posicion != PosicionPdf.CONTRARIOS) {
                // Clearing the current number here means that returning to the opposing-party
                // section only records lines once a new numbered heading has been seen.
                currentContrario = null;
            }

            // Ahora sí, procesamos cada línea
            if (posicion != null) {
                switch (posicion) {
                    case ENCARGO:
                        bloqueEncargo.add(linea);
                        break;
                    case SINIESTRO:
                        bloqueSiniestro.add(linea);
                        break;
                    case POLIZA:
                        bloquePoliza.add(linea);
                        break;
                    case ASEGURADO:
                        bloqueAsegurado.add(linea);
                        break;
                    case CONTRARIOS:
                        if (linea.startsWith("Datos del Contrario")) {
                            // For a heading like "Datos del Contrario 2" this leaves " 2", which
                            // trims and parses to 2; a heading with no number leaves
                            // currentContrario null, so lines up to the next heading are dropped.
                            String _numeroContrario = linea.replace("Datos del Contrario", "");
                            currentContrario = null;
                            try {
                                currentContrario = Integer.parseInt(_numeroContrario.trim());
                            } catch (NumberFormatException ex) {
                                // Ignoramos
                            }
                        } else if (currentContrario != null) {
                            // The list for a number is created on its first data line; a number
                            // whose heading is followed by no lines gets no entry.
                            List<String> bloqueImplicado = bloqueContrarios.get(currentContrario);
                            if (bloqueImplicado == null) {
                                bloqueImplicado = new ArrayList<>();
                                bloqueContrarios.put(currentContrario, bloqueImplicado);
                            }
                            bloqueImplicado.add(linea);
                        }
                        break;
                    default:
                        log.warn("Imposible detectar bloque. Ignoramos linea '{}'. Posicion: {}", linea, posicion);
                }
            } else {
                // Only lines that come before the first recognised heading land here, such as the
                // first line of the text when it is not a skipped header.
                log.warn("Posición es null. Ignoramos linea '{}'.", linea);
            }

        }

        // Una vez que tenemos los bloques de texto, vamos a procesarlos
        e.setCodigoEncargo(codigoEncargo);
        // The blocks are processed only after the whole text has been split, because a block's
        // lines can be spread across several pages.
        completaBloqueEncargo(bloqueEncargo, e);
        completaBloqueSiniestro(bloqueSiniestro, e);
        completaBloquePoliza(bloquePoliza, e);
        completaBloqueAsegurado(bloqueAsegurado, e);
        // Solo nos importan datos del primer contrario detectado
        List<String> bloqueContrario1 = bloqueContrarios.get(1);
        if (CollectionUtils.isNotEmpty(bloqueContrario1)) {
            completaBloqueImplicado(bloqueContrario1, e);
        }
        return e;
    }

    private void completaBloqueEncargo(List<String> bloque, Encargo e) {
        // Joining with line breaks lets a label ending at "\n" stop at the end of its own line.
        String textoBloque = StringUtils.join(bloque, "\n");
        DetallesEncargo de = e.getDetallesEncargo();

        String diaPeritacion = ParserHelper.textBetween(textoBloque, "Fecha para Peritar:", "Vehículo a Peritar:");
        e.setDataPeritacion(CalendarHelper.parseFecha(diaPeritacion, PATTERN_FECHA));

        String vehiculo = ParserHelper.textBetween(textoBloque, "Vehículo a Peritar:", "\n");
        // Puede ser Asegurado, Contrario u otro valor
        boolean valFalse = false;
        boolean valTrue = true;

        // Matching by prefix accepts any text after the word; any value other than the insured or
        // opposing vehicle leaves the flag null, meaning unknown.
        if (vehiculo.startsWith("Asegurado")) {
            de.setPeritarRiesgoAsegurado(valTrue);
        } else if (vehiculo.startsWith("Contrario")) {
            de.setPeritarRiesgoAsegurado(valFalse);
        } else {
            de.setPeritarRiesgoAsegurado(null);
        }

        String compromisoPago = ParserHelper.textBetween(textoBloque, "Compromiso de Pago:", "Aplicar Franquicia:");
        // Only the first letter is checked, so both "Si" and "Sí" give true; an empty or other
        // value gives null.
        if (compromisoPago.startsWith("S")) {
            de.setCompromisoPago(valTrue);
        } else if (compromisoPago.startsWith("N")) {
            de.setCompromisoPago(valFalse);
        } else {
            de.setCompromisoPago(null);
        }

        String aplicarFranquicia = ParserHelper.textBetween(textoBloque, "Aplicar Franquicia:", "\n");
        // Unlike the payment flag, only the whole words "Si" or "No", ignoring case, are accepted
        // here; anything else leaves the value null.
        if (aplicarFranquicia.equalsIgnoreCase("Si")) {
            de.setAplicarFranquicia(valTrue);
        } else if (aplicarFranquicia.equalsIgnoreCase("No")) {
            de.setAplicarFranquicia(valFalse);
        } else {
            de.setAplicarFranquicia(null);
        }

        // With no end marker the remarks run on from the label, so multi-line remarks are kept
        // whole.
        String observacionsEncargo = ParserHelper.textBetween(textoBloque, "Observaciones:", null);
        if (e.getObservacionsTipoEncargo() == null) {
            e.setObservacionsTipoEncargo(observacionsEncargo);
        } else {
            // Existing observations from the caller are kept, and the new remarks are added after
            // a line break.
            e.setObservacionsTipoEncargo(e.getObservacionsTipoEncargo() + "\n" + observacionsEncargo);
        }
    }

    private void completaBloqueSiniestro(List<String> bloque, Encargo e) {
        String textoBloque = StringUtils.join(bloque, "\n");
        DetallesEncargo de = e.getDetallesEncargo();
        // The description is built up from several labels in turn and written back once at the
        // end, after the existing text.
        String descripcion = e.getDescricion();
        if (descripcion == null) {
            descripcion = "";
        }

        String siniestro = ParserHelper.textBetween(textoBloque, "Nº de Siniestro:", "Fecha y Hora Siniestro:");
        if (StringUtils.isNotBlank(siniestro)) {
            e.setNumeroSinistro(siniestro);
        }

        String fechaHora = ParserHelper.textBetween(textoBloque, "Fecha y Hora Siniestro:", "\n");
        de.setDataSinistro(CalendarHelper.parseFecha(fechaHora, PATTERN_FECHA_HORA));
        // La hora la añadimos a la descripción
        if (StringUtils.isNotBlank(fechaHora)) {
            if (fechaHora.indexOf(" ") != -1) {
                // For a value such as "dd/MM/yyyy 14.30" the second token is "14.30", which is
                // added as "\nHora: 14.30"; with no space no time is added.
                String hora = fechaHora.split(" ")[1];
                descripcion += "\nHora: " + hora;
            }
        }
        // Tipo de siniestro
        String tipoSiniestro = ParserHelper.textBetween(textoBloque, "Tipo de Siniestro:", "Domicilio:");
        if (StringUtils.isNotBlank(tipoSiniestro)) {
            descripcion += "\nTipo de Siniestro: " + tipoSiniestro;
        }
        // Datos daños personales
        String danosPersonales = ParserHelper.textBetween(textoBloque, "Daños Personales:", "\n");
        if (StringUtils.isNotBlank(danosPersonales)) {
            descripcion += "\nDaños Personales: " + danosPersonales;
        }
        // Daños materiales
        String danosMateriales = ParserHelper.textBetween(textoBloque, "Daños Materiales:", "Fecha Último Siniestro:");
        if (StringUtils.isNotBlank(danosMateriales)) {
            descripcion += "\nDaños Materiales: " + danosMateriales;
        }
        // Versión
        String observacions = ParserHelper.textBetween(textoBloque, "Versión:", null);
        if (StringUtils.isNotBlank(observacions)) {
            descripcion += "\nVersión:\n" + observacions;
        }
        e.setDescricion(descripcion);

        String ubicacion = ParserHelper.textBetween(textoBloque, "Domicilio:", "\n");
        if (StringUtils.isBlank(ubicacion)) {
            // El domicilio está en varias líneas. Juntamos las líneas posteriores a "Nº de Siniestro:" hasta "Nº de Contrarios:".
            ubicacion = extraeMultilinea(bloque, "Nº de Siniestro:", "Tipo de Siniestro:", "Nº de Contrarios:");
        }
        if (StringUtils.isNotBlank(ubicacion)) {
            de.setUbicacionSiniestroLeida(ubicacion);
        }
    }

    /**
     * Collects, each followed by a line break, the lines after the first line starting with
     * lineaInicial, skipping lines starting with lineaIgnorar, until a line starts with
     * hastaLinea. The stop test runs even before the start line is seen, so a stop line that comes
     * first yields an empty string. The start line itself is never included, and with no stop line
     * collection runs to the end of the list.
     */
    private String extraeMultilinea(List<String> lineas, String lineaInicial, String lineaIgnorar, String hastaLinea) {
        StringBuilder sb = new StringBuilder();
        boolean recoger = false;
        for (String linea : lineas) {
            if (linea.startsWith(lineaInicial)) {
                recoger = true;
                continue;
            }
            if (linea.startsWith(lineaIgnorar)) {
                continue;
            }
            if (linea.startsWith(hastaLinea)) {
                break;
            }

            if (recoger) {
                sb.append(linea + "\n");
            }
        }
        return sb.toString();
    }

    private void completaBloquePoliza(List<String> bloque, Encargo e) {
        String textoBloque = StringUtils.join(bloque, "\n");
        DetallesEncargo de = e.getDetallesEncargo();
        // Policy data without a field of its own goes into the same order-level observations that
        // completaBloqueEncargo has already extended.
        String observacions = e.getObservacionsTipoEncargo();
        if (observacions == null) {
            observacions = "";
        }

        String numPoliza = ParserHelper.textBetween(textoBloque, "Nº de Póliza:", "Situación:");
        if (StringUtils.isNotBlank(numPoliza)) {
            de.setNumeroPolizaAsegurado(numPoliza);
        }

        String inicioPoliza = ParserHelper.textBetween(textoBloque, "Fecha Inicio:", "Fecha Vencimiento:");
        if (StringUtils.isNotBlank(inicioPoliza)) {
            de.setDataInicioPoliza(CalendarHelper.parseFecha(inicioPoliza, PATTERN_FECHA));
        }

        String finPoliza = ParserHelper.textBetween(textoBloque, "Fecha Vencimiento:", "\n");
        if (StringUtils.isNotBlank(finPoliza)) {
            de.setDataVencementoPoliza(CalendarHelper.parseFecha(finPoliza, PATTERN_FECHA));
        }

        String garantias = ParserHelper.textBetween(textoBloque, "Garantías:", "Franquicias:");
        if (StringUtils.isNotBlank(garantias)) {
            observacions += "\nGarantías: " + garantias;
        }

        String accesorios = ParserHelper.textBetween(textoBloque, "Accesorios:", null);
        if (StringUtils.isNotBlank(accesorios)) {
            observacions += "\nAccesorios: " + accesorios;
        }
        String importeFranquicia = ParserHelper.textBetween(textoBloque, "Importe Franquicias:", "\n");
        if (StringUtils.isNotBlank(importeFranquicia)) {
            // The euro sign is turned into a space before parsing; an amount that ParserHelper
            // cannot parse is still kept, as text, in the observations.
            importeFranquicia = importeFranquicia.replaceAll("€", " ");
            BigDecimal franquicia = ParserHelper.parseBigDecimal(importeFranquicia);
            if (franquicia != null) {
                de.setFranquiciaAsegurado(CalculoHelper.formatNum(franquicia).toPlainString());
            } else {
                observacions += "\nFranquicia: " + importeFranquicia;
            }
        }

        e.setObservacionsTipoEncargo(observacions);
    }

    private void completaBloqueAsegurado(List<String> bloque, Encargo e) {
        String textoBloque = StringUtils.join(bloque, "\n");
        DetallesEncargo de = e.getDetallesEncargo();
        // The insured party's observations start from any existing value and collect contact data,
        // damage, the accident account and owner and driver lines.
        String observacions = de.getObservacionsAsegurado();
        if (observacions == null) {
            observacions = "";
        }

        String nombre = ParserHelper.textBetween(textoBloque, "Nombre:", "Domicilio:");
        if (StringUtils.isNotBlank(nombre)) {
            de.setNomeAsegurado(nombre);
        }

        String nif = ParserHelper.textBetween(textoBloque, "N.I.F:", "\n");
        if (StringUtils.isNotBlank(nif)) {
            de.setNifAsegurado(nif);
        }

        String telefono = ParserHelper.textBetween(textoBloque, "Teléfono:", "\n");
        if (StringUtils.isNotBlank(telefono)) {
            de.setTelefonoAsegurado(telefono);
        }

        // The first phone runs up to the second phone's label; both are written when either has
        // text, since the record has only one phone field for the insured.
        String telefono1 = ParserHelper.textBetween(textoBloque, "Teléfono1:", "Teléfono2");
        String telefono2 = ParserHelper.textBetween(textoBloque, "Teléfono2:", "\n");
        if (StringUtils.isNotBlank(telefono1) || StringUtils.isNotBlank(telefono2)) {
            // Esto no queda otra que ponerlo en las observaciones
            observacions += "\nDatos de contacto:\n Teléfono1: " + telefono1 + " Teléfono2: " + telefono2;
        }

        String domicilio = ParserHelper.textBetween(textoBloque, "Domicilio:", "N.I.F:");
        if (StringUtils.isNotBlank(domicilio)) {
            de.setDireccionAsegurado(domicilio);
        }

        String marcaModelo = ParserHelper.textBetween(textoBloque, "Marca/Modelo:", "Matrícula:");
        if (StringUtils.isNotBlank(marcaModelo)) {
            e.setModelo(marcaModelo);
        }

        String matricula = ParserHelper.textBetween(textoBloque, "Matrícula:", "\n");
        if (StringUtils.isNotBlank(matricula)) {
            e.setMatricula(matricula);
        }

        String color = ParserHelper.textBetween(textoBloque, "Color:", "Clase:");
        if (StringUtils.isNotBlank(color)) {
            de.setColorAsegurado(color);
        }

        String bastidor = ParserHelper.textBetween(textoBloque, "Nº de Chasis:", "\n");
        if (StringUtils.isNotBlank(bastidor)) {
            de.setNumeroBastidorAsegurado(bastidor);
        }

        String danos = ParserHelper.textBetween(textoBloque, "Descripción de Daños:", "Versión del accidente:");
        if (StringUtils.isNotBlank(danos)) {
            observacions += "\nDescripción de Daños:\n" + danos;
        }

        String versionAccidente = ParserHelper.textBetween(textoBloque, "Versión del accidente:", "Nombre del Propietario:");
        if (StringUtils.isNotBlank(versionAccidente)) {
            observacions += "\nVersión del accidente:\n" + versionAccidente;
        }

        // Owner and driver are checked line by line, and a line is kept only when a name follows
        // its label; the whole line, phone part included, goes into the observations.
        for (String linea : bloque) {
            if (linea.startsWith("Nombre del Propietario:")) {
                if (StringUtils.isNotBlank(ParserHelper.textBetween(linea, "Nombre del Propietario:", "Teléfono del Propietario:"))) {
                    observacions += "\n" + linea;
                }
            }
            if (linea.startsWith("Nombre del Conductor:")) {
                if (StringUtils.isNotBlank(ParserHelper.textBetween(linea, "Nombre del Conductor:", "Teléfono del Conductor:"))) {
                    observacions += "\n" + linea;
                }
            }

        }
        // The observations are stored before the workshop is read, because the workshop goes into
        // its own field.
        de.setObservacionsAsegurado(observacions);

        // El taller se guarda en su propio campo, con los saltos de línea sustituidos por espacios
        String taller = ParserHelper.textBetween(textoBloque, "Taller:", "Dto. Materiales:");
        if (StringUtils.isNotBlank(taller)) {
            // A workshop value spread over several lines becomes a single line.
            e.setTaller(taller.replaceAll("\\n", " "));
        }
    }

    /**
     * Fills the opposing-party fields of DetallesEncargo from one party's block, using the same
     * labels as the insured block. Phone, damage and insurer each end at the next label on the
     * page rather than at the end of the line.
     */
    private void completaBloqueImplicado(List<String> bloque, Encargo e) {
        String textoBloque = StringUtils.join(bloque, "\n");
        DetallesEncargo de = e.getDetallesEncargo();
        String observacions = de.getObservacionsContrario();
        if (observacions == null) {
            observacions = "";
        }

        String nombre = ParserHelper.textBetween(textoBloque, "Nombre:", "Domicilio:");
        if (StringUtils.isNotBlank(nombre)) {
            de.setNomeContrario(nombre);
        }

        String nif = ParserHelper.textBetween(textoBloque, "N.I.F:", "\n");
        if (StringUtils.isNotBlank(nif)) {
            de.setNifContrario(nif);
        }

        String telefono = ParserHelper.textBetween(textoBloque, "Teléfono:", "Mail:");
        if (StringUtils.isNotBlank(telefono)) {
            de.setTelefonoContrario(telefono);
        }

        String direccion = ParserHelper.textBetween(textoBloque, "Domicilio:", "N.I.F:");
        if (StringUtils.isNotBlank(direccion)) {
            de.setDireccionContrario(direccion);
        }

        String marcaModelo = ParserHelper.textBetween(textoBloque, "Marca/Modelo:", "Matrícula:");
        if (StringUtils.isNotBlank(marcaModelo)) {
            de.setModeloContrario(marcaModelo);
        }

        String matricula = ParserHelper.textBetween(textoBloque, "Matrícula:", "\n");
        if (StringUtils.isNotBlank(matricula)) {
            de.setMatriculaContrario(matricula);
        }

        String color = ParserHelper.textBetween(textoBloque, "Color:", "Clase:");
        if (StringUtils.isNotBlank(color)) {
            de.setColorContrario(color);
        }

        String danos = ParserHelper.textBetween(textoBloque, "Descripción de Daños:", "Compañia Contraria:");
        if (StringUtils.isNotBlank(danos)) {
            observacions += "\nDescripción de Daños:\n" + danos;
        }

        String companiaSeguro = ParserHelper.textBetween(textoBloque, "Compañia Contraria:", "Nº de Póliza:");
        if (StringUtils.isNotBlank(companiaSeguro)) {
            de.setCompaniaContrario(companiaSeguro);
        }

        String numeroPoliza = ParserHelper.textBetween(textoBloque, "Nº de Póliza:", "\n");
        if (StringUtils.isNotBlank(numeroPoliza)) {
            de.setNumeroPolizaContrario(numeroPoliza);
        }
        de.setObservacionsContrario(observacions);
    }

    private enum PosicionPdf {
        /**
         * One kind of section in the PDF; the number of each opposing party is tracked apart from
         * this value.
         */
        ENCARGO, SINIESTRO, POLIZA, ASEGURADO, CONTRARIOS
    }

    /**
     * Returns the section opened by the line when it starts with a known heading, and the current
     * section otherwise. No heading is a prefix of another, so at most one test matches a given
     * line.
     */
    private PosicionPdf getPosicion(PosicionPdf posicionActual, String linea) {
        PosicionPdf posicion = posicionActual;
        posicion = linea.startsWith("Datos de la Orden de Peritación") ? PosicionPdf.ENCARGO : posicion;
        posicion = linea.startsWith("Datos del Siniestro") ? PosicionPdf.SINIESTRO : posicion;
        posicion = linea.startsWith("Datos de la Póliza") ? PosicionPdf.POLIZA : posicion;
        posicion = linea.startsWith("Datos del Asegurado") ? PosicionPdf.ASEGURADO : posicion;
        posicion = linea.startsWith("Datos del Contrario") ? PosicionPdf.CONTRARIOS : posicion;
        return posicion;
    }

}
