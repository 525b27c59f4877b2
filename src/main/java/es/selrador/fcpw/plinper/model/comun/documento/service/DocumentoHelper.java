/*
 * Static helpers that decide where each kind of file lives inside a file repository, and that move
 * uploaded files into it. The three guardar methods take a temporary directory and pick its first
 * entry. They record the repository, original name and computed path on the entity, then copy the
 * bytes through FicheroAlmacenadoUtils.escribir. The getPathCompleto methods build relative paths
 * by joining fixed folder names, owner ids and entity ids with File.separator, keeping the
 * uploaded extension; most dereference their argument chains without null checks, so ids and
 * parent links must be in place. Deletion goes through FicheroAlmacenado, and the
 * borrarFicheroAlmacenado overloads turn null input or an IOException into false.
 */
package es.selrador.fcpw.plinper.model.comun.documento.service;

import es.selrador.fcpw.plinper.model.comun.correousuarios.AnexoCorreoRecibido;
import es.selrador.fcpw.plinper.model.comun.correousuarios.CorreoRecibido;
import es.selrador.fcpw.plinper.model.comun.documento.Documento;
import es.selrador.fcpw.plinper.model.comun.documento.DocumentoComercial;
import es.selrador.fcpw.plinper.model.comun.fichero.DatosFicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.PaqueteIntervenciones;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.OtrasIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.sistemavaloracion.DetalleSistemaValoracion;
import es.selrador.fcpw.recursos.model.recurso.Recurso;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentoHelper {
    /**
     * Name of the thumbnail folder placed inside a visit's photo directory by
     * getPathCompletoFotografiaMini.
     */
    private static final String SUBDIR_MINIATURAS = "m";
    private static final Logger log = LoggerFactory.getLogger(DocumentoHelper.class);

    /**
     * ficheroTmp is a directory holding the upload. list() is null for a plain file or an
     * unreadable directory, and in that case, as with an empty directory, nothing happens. Only
     * the first entry of listFiles is stored, and that listing has no defined order, so the
     * directory is expected to hold one file. The documento needs an id already, otherwise its
     * path comes out null.
     */
    public static void guardarFichero(Documento documento, File ficheroTmp, RepositorioFicheros repositorio) throws IOException {
        if (ficheroTmp != null && ficheroTmp.list() != null && ficheroTmp.list().length != 0) {
            File[] arrFicheros = ficheroTmp.listFiles();

            // Set on the entity first, because the FicheroAlmacenado below reads the repository
            // and path back from it.
            documento.setRepositorio(repositorio);
            documento.setFichero(arrFicheros[0].getName());
            // The original name is used here only for its extension; the stored name is the
            // document id.
            documento.setPathFichero(DocumentoHelper.getPathCompletoDocumento(documento, arrFicheros[0].getName()));

            FicheroAlmacenado fichero = new FicheroAlmacenado(documento.getRepositorio(), documento.getPathFichero());
            FicheroAlmacenadoUtils.escribir(arrFicheros[0], fichero);
        }
    }

    /**
     * Same steps as guardarFichero for a DocumentoComercial, with its path built under
     * documentos_comercial.
     */
    public static void guardarFicheroDocumentoComercial(DocumentoComercial docComercial, File ficheroTmp, RepositorioFicheros repositorio) throws IOException {
        if (ficheroTmp != null && ficheroTmp.list() != null && ficheroTmp.list().length != 0) {
            File[] arrFicheros = ficheroTmp.listFiles();

            docComercial.setRepositorio(repositorio);
            docComercial.setFichero(arrFicheros[0].getName());
            docComercial.setPathFichero(DocumentoHelper.getPathCompletoDocumentoComercial(docComercial, arrFicheros[0].getName()));

            FicheroAlmacenado fichero = new FicheroAlmacenado(docComercial.getRepositorio(), docComercial.getPathFichero());
            FicheroAlmacenadoUtils.escribir(arrFicheros[0], fichero);
        }
    }

    /**
     * Same steps as guardarFichero for a PaqueteIntervenciones, with its path under paquetes.
     */
    public static void guardarFicheroDocumentoPaquete(PaqueteIntervenciones paqueteIntervenciones, File ficheroTmp, RepositorioFicheros repositorio) throws IOException {
        if (ficheroTmp != null && ficheroTmp.list() != null && ficheroTmp.list().length != 0) {
            File[] arrFicheros = ficheroTmp.listFiles();

            paqueteIntervenciones.setRepositorio(repositorio);
            paqueteIntervenciones.setFichero(arrFicheros[0].getName());
            paqueteIntervenciones.setPathFichero(DocumentoHelper.getPathCompletoDocumentoPaquete(paqueteIntervenciones, arrFicheros[0].getName()));

            FicheroAlmacenado fichero = new FicheroAlmacenado(paqueteIntervenciones.getRepositorio(), paqueteIntervenciones.getPathFichero());
            FicheroAlmacenadoUtils.escribir(arrFicheros[0], fichero);
        }
    }

    /**
     * Does nothing without a file name or repository. The existence check means an already missing
     * file is not an error, while a failing delete still throws IOException.
     */
    public static void eliminarFichero(Documento documento) throws IOException {
        if (documento.getFichero() != null && documento.getRepositorio() != null) {
            FicheroAlmacenado fichero = new FicheroAlmacenado(documento.getRepositorio(), documento.getPathFichero());

            if (fichero.existe()) {
            	fichero.borrar();
            }
        }
    }

    /**
     * Returns null for a null document or one without an id. The owner folder comes from the
     * gabinete or the compania; the compania branch runs second, so it overwrites the gabinete one
     * when both are set. For example, gabinete 3 and compania 7 give a path under companias and 7.
     * The stored name is the document id plus the upload's extension, so renaming the upload never
     * changes the path.
     */
    public static String getPathCompletoDocumento (Documento documento, String file) {
        String relRutaFichero = null;
        String ext = FilenameUtils.getExtension(file);

        if (documento != null && documento.getId() != null) {
            Gabinete gabinete = documento.getGabinete();
            Compania compania = documento.getCompania();

            if (gabinete != null && gabinete.getId() != null)
                relRutaFichero = File.separator + "gabinetes" + File.separator + gabinete.getId();
            if (compania != null && compania.getId() != null)
                relRutaFichero = File.separator + "companias" + File.separator + compania.getId();

            relRutaFichero = "plantillas" + File.separator + relRutaFichero + File.separator + documento.getId() + "." + ext;
        }

        return relRutaFichero;
    }

    /**
     * Returns null when there is no id. The path is assembled inside out: first gabinetes and the
     * gabinete id, then the prefix. With a slash separator, gabinete 3, id 5 and oferta.docx give
     * documentos_comercial/gabinetes/3/5.docx. The gabinete is dereferenced without a check.
     */
    public static String getPathCompletoDocumentoComercial (DocumentoComercial docComercial, String file) {
        String relRutaFichero = null;
        String ext = FilenameUtils.getExtension(file);

        if (docComercial != null && docComercial.getId() != null) {
            Gabinete gabinete = docComercial.getGabinete();

            relRutaFichero = "gabinetes" + File.separator + gabinete.getId();
            relRutaFichero = "documentos_comercial" + File.separator + relRutaFichero + File.separator + docComercial.getId() + "." + ext;
        }

        return relRutaFichero;
    }

    /**
     * Same shape as getPathCompletoDocumentoComercial, under paquetes. With a slash separator,
     * gabinete 2, package 9 and a.zip give paquetes/gabinetes/2/9.zip.
     */
    public static String getPathCompletoDocumentoPaquete (PaqueteIntervenciones paqueteIntervenciones, String file) {
        String relRutaFichero = null;
        String ext = FilenameUtils.getExtension(file);

        if (paqueteIntervenciones != null && paqueteIntervenciones.getId() != null) {
            Gabinete gabinete = paqueteIntervenciones.getGabinete();

            relRutaFichero = "gabinetes" + File.separator + gabinete.getId();
            relRutaFichero = "paquetes" + File.separator + relRutaFichero + File.separator + paqueteIntervenciones.getId() + "." + ext;
        }

        return relRutaFichero;
    }

    /**
     * Walks intervention, expediente and gabinete with no null checks. The fixed base name informe
     * gives each intervention one report location, differing only by the extension of getFichero.
     */
    public static String getPathCompletoInformeIntervencion (OtrasIntervenciones otrasIntervenciones) {
        String ext = FilenameUtils.getExtension(otrasIntervenciones.getFichero());

        return "documentos"
                + File.separator + otrasIntervenciones.getIntervencion().getExpediente().getGabinete().getId()
                + File.separator + otrasIntervenciones.getIntervencion().getId()
                + File.separator + "informe" + "." + ext;
    }

    /**
     * One logo per gabinete. With a slash separator, gabinete 4 and logo.png give
     * documentos/4/facturacion/logo.png; only the extension comes from the stored name.
     */
    public static String getPathCompletoFacturacionLogo (ConfiguracionFacturacion config) {
        String ext = FilenameUtils.getExtension(config.getFicheroLogo());

        return "documentos"
                + File.separator + config.getGabinete().getId()
                + File.separator + "facturacion"
                + File.separator + "logo" + "." + ext;
    }

    /**
     * Sits beside the logo in the same facturacion folder, under the fixed name firma.
     */
    public static String getPathCompletoFacturacionFirma (ConfiguracionFacturacion config) {
        String ext = FilenameUtils.getExtension(config.getFicheroFirma());

        return "documentos"
                + File.separator + config.getGabinete().getId()
                + File.separator + "facturacion"
                + File.separator + "firma" + "." + ext;
    }

    /**
     * The four informes helpers share documentos, the gabinete id and informes, and differ only by
     * a fixed base name, so each gabinete holds one file of each kind.
     */
    public static String getPathCompletoCabeceraInformes(ConfiguracionInformes informes) {
        String ext = FilenameUtils.getExtension(informes.getFicheroCabecera());

        return "documentos"
                + File.separator + informes.getGabinete().getId()
                + File.separator + "informes"
                + File.separator + "cabecera" + "." + ext;
    }

    public static String getPathCompletoCabeceraEncargoInformes(ConfiguracionInformes informes) {
        String ext = FilenameUtils.getExtension(informes.getFicheroCabeceraEncargo());

        return "documentos"
                + File.separator + informes.getGabinete().getId()
                + File.separator + "informes"
                + File.separator + "cabeceraEncargo" + "." + ext;
    }


    public static String getPathCompletoPieInformes(ConfiguracionInformes informes) {
        String ext = FilenameUtils.getExtension(informes.getFicheroPie());

        return "documentos"
                + File.separator + informes.getGabinete().getId()
                + File.separator + "informes"
                + File.separator + "pie" + "." + ext;
    }

    public static String getPathCompletoFirmaInformes(ConfiguracionInformes informes) {
        String ext = FilenameUtils.getExtension(informes.getFicheroFirma());

        return "documentos"
                + File.separator + informes.getGabinete().getId()
                + File.separator + "informes"
                + File.separator + "firma" + "." + ext;
    }

    /**
     * Unlike the gabinete-wide files, personal signatures are keyed by the person's id inside the
     * gabinete folder. Gabinete 4, person 12 and f.jpg give documentos/4/firma/personal/12.jpg.
     */
    public static String getPathCompletoFicheroFirmaPersonal(Personal personal) {
        String ext = FilenameUtils.getExtension(personal.getFicheroFirma());

        return "documentos"
                + File.separator + personal.getGabinete().getId()
                + File.separator + "firma"
                + File.separator + "personal"
                + File.separator + personal.getId() + "." + ext;
    }

    /**
     * Shares the documentos, gabinete and intervention folders with
     * getPathCompletoInformeIntervencion, but is named by the document id, so several documents
     * can sit beside the report.
     */
    public static String getPathCompletoDocumentoIntervencion (DocumentoIntervencion documentoIntervencion, String file) {
        String ext = FilenameUtils.getExtension(file);

        return "documentos"
                + File.separator + documentoIntervencion.getIntervencion().getExpediente().getGabinete().getId()
                + File.separator + documentoIntervencion.getIntervencion().getId()
                + File.separator + documentoIntervencion.getId() + "." + ext;
    }

    /**
     * Relies on getDirectorioFotografia ending with a separator, so the id is appended directly.
     */
    public static String getPathCompletoFotografia(Fotografia f) {
        return getDirectorioFotografia(f) + f.getId() + "." + FilenameUtils.getExtension(f.getNombreArchivo());
    }

    public static String getPathCompletoFotografiaMini(Fotografia f) {
        // The thumbnail keeps the photo's id and extension, one level deeper inside the m folder.
        return getDirectorioFotografia(f) + File.separator + SUBDIR_MINIATURAS + File.separator + f.getId() + "." + FilenameUtils.getExtension(f.getNombreArchivo());
    }

    /**
     * Nests by gabinete, intervention and visit, all reached through the visit with no null
     * checks. The result ends with a separator that callers append to.
     */
    public static String getDirectorioFotografia(Fotografia f) {
        return "fotos"
                + File.separator + f.getVisita().getIntervencion().getExpediente().getGabinete().getId()
                + File.separator + f.getVisita().getIntervencion().getId()
                + File.separator + f.getVisita().getId()
                + File.separator;
    }

    /**
     * A flat folder keyed only by the resource id; the extension comes from getArquivo.
     */
    public static String getPathCompletoRecurso(Recurso r) {
        return "recursos"
                + File.separator + r.getId()
                + "." + FilenameUtils.getExtension(r.getArquivo());
    }

    /**
     * A null argument returns false without touching storage; otherwise the data is wrapped and
     * passed to the FicheroAlmacenado overload.
     */
    public static boolean borrarFicheroAlmacenado(DatosFicheroAlmacenado fichero) {
        return (fichero == null) ? false : borrarFicheroAlmacenado(new FicheroAlmacenado(fichero));
    }

    /**
     * A null repository or path returns false; otherwise the pair becomes a DatosFicheroAlmacenado
     * and goes through the overload above.
     */
    public static boolean borrarFicheroAlmacenado(RepositorioFicheros repositorio, String ruta) {
        return (repositorio == null || ruta == null) ? false : borrarFicheroAlmacenado(new DatosFicheroAlmacenado(repositorio, ruta));
    }

    /**
     * An IOException is logged as a warning and reported as false, so callers see that failure
     * only through the return value; other exceptions still propagate.
     */
    public static boolean borrarFicheroAlmacenado(FicheroAlmacenado fichero) {
        try{
            return fichero.borrar();
        } catch (IOException e) {
            log.warn("No se ha podido borrar fichero", e);

            return false;
        }
    }

    /**
     * The path differs only by the current millisecond. Gabinete 4 at millisecond 123 gives
     * encargos/pdf/4/123-parte.pdf, and two calls in the same millisecond for one gabinete yield
     * the same path.
     */
    public static String getPathCompletoEncargoPdf (long idGabinete) {
        return
                "encargos"
                + File.separator + "pdf"
                + File.separator + idGabinete
                + File.separator + System.currentTimeMillis() + "-" + "parte.pdf";
    }

    /**
     * Keyed by the encargo id, so repeated saves of the same encargo reuse one path.
     */
    public static String getPathCompletoEncargo (Encargo encargo) {
        return
                "encargos"
                + File.separator + encargo.getGabinete().getId()
                + File.separator + encargo.getId() + "-" + "parte.pdf";
    }

    /**
     * Same folder as the parte file, told apart by the poliza suffix.
     */
    public static String getPathCompletoEncargoPoliza (Encargo encargo) {
        return
                "encargos"
                + File.separator + encargo.getGabinete().getId()
                + File.separator + encargo.getId() + "-" + "poliza.pdf";
    }

    /**
     * nombreFicheroSinRuta reduces the supplied file name to its last segment, so the result stays
     * inside comunicaciones, the container id and the comunicacion id.
     */
    public static String getPathCompletoComunicacion (Comunicacion comunicacion, long idContenedor, String nombreFichero) {
        return "comunicaciones"
                + File.separator + idContenedor
                + File.separator + comunicacion.getId()
                + File.separator + nombreFicheroSinRuta(nombreFichero);
    }

    /**
     * Same layout as getPathCompletoComunicacion, rooted at correos and keyed by the mail id.
     */
    public static String getPathCompletoCorreo (CorreoRecibido correo, long idContenedor, String nombreFichero) {
        return "correos"
                + File.separator + idContenedor
                + File.separator + correo.getId()
                + File.separator + nombreFicheroSinRuta(nombreFichero);
    }

    /**
     * Attachments go under an anexos folder inside the mail's own folder, one subfolder per
     * attachment id.
     */
    public static String getPathCompletoAnexoCorreo (CorreoRecibido correo, AnexoCorreoRecibido anexo, long idContenedor, String nombreFichero) {
        return "correos"
                + File.separator + idContenedor
                + File.separator + correo.getId()
                + File.separator + "anexos"
                + File.separator + anexo.getId()
                + File.separator + nombreFicheroSinRuta(nombreFichero);
    }

    /**
     * FilenameUtils.getName drops everything up to the last slash or backslash, so dir/../x.txt
     * becomes x.txt. A bare . or .. would still name the current or parent folder, so its dots
     * become underscores, giving _ or __.
     */
    private static String nombreFicheroSinRuta(String nombreFichero) {
        String nombre = FilenameUtils.getName(nombreFichero);
        if (".".equals(nombre) || "..".equals(nombre)) {
            return nombre.replace('.', '_');
        }
        return nombre;
    }

    /**
     * True when any impact of the intervention's ValoracionAutos points to this document as its
     * original or its PDF. A missing valoracion or impact list gives false. Each impact must have
     * a DetalleSistemaValoracion, since it is dereferenced without a check.
     */
    public static boolean isAsociadoImportacionValoracion(DocumentoIntervencion documentoIntervencion) {
        ValoracionAutos valoracionAutos = documentoIntervencion.getIntervencion().getValoracionAutos();
        if (valoracionAutos != null) {
            List<DanoImpactoAutos> impactos = valoracionAutos.getImpactos();
            if (impactos != null) {
                for (DanoImpactoAutos impacto : impactos) {
                    DetalleSistemaValoracion detalle = impacto.getDetalleSistemaValoracion();
                    // Compares ids with equals rather than references, so a separately loaded
                    // instance of the same row still matches; a null id on documentoIntervencion
                    // never matches.
                    if ((detalle.getDocumentoOriginal() != null && detalle.getDocumentoOriginal().getId().equals(documentoIntervencion.getId())) ||
                            (detalle.getDocumentoPdf() != null && detalle.getDocumentoPdf().getId().equals(documentoIntervencion.getId()))) {
                        return true;
                    }
                }
            }

        }

        return false;
    }
}
