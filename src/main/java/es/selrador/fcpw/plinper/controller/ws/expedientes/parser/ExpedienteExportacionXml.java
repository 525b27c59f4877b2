/*
 * Builds XML text and dom4j element trees for insurance case files (expedientes). The content
 * covers interventions, documents, photos, visits, states, valuations, fee notes, invoices and
 * settlements. Each public entry point creates a fresh dom4j Document, adds one root element and
 * passes it down to private helpers, which append child elements and attributes through
 * XmlHelper.engadirAtributo; the document is then serialized with asXML. Date and hour formatters
 * are created per call and passed through every helper, so no formatter is shared between calls.
 * When a caller asks for content, stored files and PDFs produced by the XeracionDocumentos
 * collaborator are read fully into memory and embedded as Base64 attributes.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes.parser;

import es.selrador.fcpw.plinper.controller.ws.expedientes.XeracionDocumentos;
import es.selrador.fcpw.plinper.controller.ws.util.XmlHelper;
import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.DatosCobro;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Concurrencia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionRiesgoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionSiniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoRiesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImplicadoSoliss;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Limite;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.MinutaAhorro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.OtrasIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesIncendio;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Recobro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoAseguramiento;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Traslado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionEventoExportar;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionExportar;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.LiquidacionExportar;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.ImpuestoFactura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.SeguimientoReparacion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom.Concepto;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;
import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Holds only static constants and static methods, so it is used without creating instances and
 * keeps no state between calls.
 */
public class ExpedienteExportacionXml {

    /**
     * Date-only pattern (four-digit year, two-digit month and day, joined by hyphens) used for
     * every fecha attribute; where a time matters, a separate hora attribute is formatted from the
     * same Date with PATRON_HORAS.
     */
    public static final String PATRON_DATAS = "yyyy-MM-dd";

    /**
     * Date-time pattern with a literal T separator and a numeric zone offset, since Z in
     * SimpleDateFormat prints forms such as +0100; it is used only for the fechaEvento attribute
     * of event exports.
     */
    public static final String PATRON_DATAS_HORAS = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * 24-hour hours and minutes with no seconds, so two instants in the same minute, for example
     * 14:05:10 and 14:05:50, both produce 14:05.
     */
    public static final String PATRON_HORAS = "HH:mm";

    /**
     * Fixed file name written in nombreFichero next to the Base64 of the generated fee-note PDF;
     * it does not depend on the minuta, so every exported minuta carries the same name.
     */
    private static final String NOME_FICHEIRO_MINUTA = "minuta.pdf";

    /**
     * Fixed file name written in nombreFichero next to the Base64 of the generated invoice PDF
     * inside the factura element.
     */
    private static final String NOME_FICHEIRO_FACTURA  = "factura.pdf";

    /**
     * Fixed file name written in nombreFichero next to the Base64 of the generated settlement PDF
     * on each liquidacion element.
     */
    private static final String NOME_FICHEIRO_LIQUIDACION = "liquidacion.pdf";

    /**
     * Exportar xml de uno o vários expedientes en base a la colección de intervencionExportar
     * @param intervencionExportars Lista de intervenciones a exportar
     * @param entornoId          Id del entorno
     */
    public static String exportarExpedientes(List<IntervencionExportar> intervencionExportars, Integer entornoId, Long userId, final boolean incluirContido, XeracionDocumentos xeracionDocumentos) {

        // Each entry gets its own Document because a dom4j document accepts a single root element
        // and exportarExpediente adds an expediente root; the serialized documents are appended
        // back to back with no wrapper element, so two entries give two complete XML texts in one
        // string.
        final StringBuilder salida = new StringBuilder();
        for(IntervencionExportar exportar : intervencionExportars) {
            // The minuta, factura, liquidaciones and admin responsables all come from the same
            // export entry as the intervention summary, so each document carries only the billing
            // of its own intervention; userId filters documents and photos by access, and
            // incluirContido applies to every entry alike.
            salida.append( exportarExpediente(exportar.getResumenIntervencion(), exportar.getMinuta(), exportar.getFactura(), exportar.getLiquidacions(), exportar.getAdminResponsables(), DocumentHelper.createDocument(), userId, incluirContido, xeracionDocumentos).asXML() );
        }
        // An empty input list returns an empty string, not an empty XML document.
        return salida.toString();
    }

    /**
     *
     * Exportar intervenciones de expediente
     * @param expediente
     * @return
     */
    public static String exportarIntervencionesDeExpediente(Expediente expediente) {
        // The root is added before the null check, so a null expediente still yields a document
        // with an empty expediente root element.
        Document doc = DocumentHelper.createDocument();
        Element expedienteElement = doc.addElement("expediente");
        if ( expediente != null ) {
            // The intervenciones element is added whenever the case exists, even with no
            // interventions, so a case with none shows an empty element while a null case shows no
            // element at all.
            Element intervencionesElement = expedienteElement.addElement("intervenciones");

            final List<Intervencion> intervencions = expediente.getIntervenciones();
            if (CollectionUtils.isNotEmpty(intervencions)) {
                for (Intervencion intervencio : intervencions) {
                    // Only the intervention code is written, as element text, with one child per
                    // intervention in the list order of the case.
                    intervencionesElement.addElement("intervencion").setText(intervencio.getCodigoIntervencion());
                }
            }
        }
        return doc.asXML();
    }

    /**
     * Exportar xml de vários expedientes_evento
     * @param intervencionEventoExportars Lista de intervencionEventoExportar
     * @param entornoId                   Identificador do entorno
     * @param userId                      Identificador do usuario
     * @return                            Retorna o xml en formato string
     */
    public static String exportarExpedientesEvento(List<IntervencionEventoExportar> intervencionEventoExportars, Integer entornoId, Long userId) {

        // Each event is wrapped in its own document, as in exportarExpedientes, and the serialized
        // texts are concatenated; an empty list gives an empty string.
        final StringBuilder salida = new StringBuilder();
        for(IntervencionEventoExportar exportar : intervencionEventoExportars) {
            // exportarExpedienteEvento writes only the id, code, event and event timestamp, so
            // these exports stay small compared with full case exports.
            salida.append( exportarExpedienteEvento(DocumentHelper.createDocument(),exportar).asXML() );
        }
        return salida.toString();
    }

    /**
     * Exportar xml de rexistros de documento de intervención
     * @param documento      Documento a exportar
     * @return               Retorna o xml en formato string
     */
    public static String exportarDocumentoDeExpediente(DocumentoIntervencion documento)
    {
        // Both formatters are local to this call; exportarDocumento uses them to split the single
        // upload timestamp into separate fecha and hora attributes.
        DateFormat dataDocumentoSubido = new SimpleDateFormat(PATRON_DATAS);
        DateFormat horaDocumentoSubido = new SimpleDateFormat(PATRON_HORAS);

        Document doc = DocumentHelper.createDocument();
        Element documentoView = doc.addElement("documento");
        // contido is fixed to true, so the stored file is read and embedded as Base64 whenever the
        // document has a path; this path writes the document without the puedeAcceder filter that
        // exportarDocumentos applies per user.
        exportarDocumento(documento, documentoView, dataDocumentoSubido, horaDocumentoSubido, true);
        return doc.asXML();
    }

    /**
     * Exportar xml da minuta
     * @param minuta         Minuta a exportar
     * @param xeracionDocumentos
     * @return Retorna o xml da minuta
     */
    public static String exportarMinutaDeExpediente(Minuta minuta, XeracionDocumentos xeracionDocumentos) {
        // Only a date formatter is built because exportarMinuta writes dates and no hours.
        DateFormat dataDocumentoSubido = new SimpleDateFormat(PATRON_DATAS);

        Document doc = DocumentHelper.createDocument();
        Element exportarMinutaDeExpediente = doc.addElement("documento");

        // The factura argument is null, so the minuta element carries no nested factura;
        // incluirContido is true, so the minuta PDF is generated through xeracionDocumentos and
        // embedded as Base64.
        exportarMinuta(minuta, null, exportarMinutaDeExpediente, dataDocumentoSubido, true, xeracionDocumentos);
        return doc.asXML();
    }

    /**
     * Exportar xml da liquidacion
     * @param liquidacion
     * @param xeracionDocumentos
     * @return Retorna o xml da liquidacion
     */
    public static String exportarLiquidacionDeExpediente(LiquidacionExportar liquidacion, XeracionDocumentos xeracionDocumentos) {
        DateFormat dataDocumentoSubido = new SimpleDateFormat(PATRON_DATAS);

        Document doc = DocumentHelper.createDocument();
        Element exportarLiquidacionDeExpediente = doc.addElement("documento");

        // Arrays.asList wraps the single settlement so the list helper can be reused; a null
        // argument still produces an empty liquidaciones element under documento, because the
        // one-item list counts as non-empty while the loop skips the null entry.
        exportarLiquidacions(Arrays.asList(liquidacion), exportarLiquidacionDeExpediente, dataDocumentoSubido, true, xeracionDocumentos);
        return doc.asXML();
    }

    /**
     * Exportar xml de rexistros de fotografías de expediente
     * @param fotografia      Fotografía a exportar
     * @return                Retorna o xml en formato string
     */
    public static String exportarFotografiaDeExpediente(Fotografia fotografia)
    {
        // Formatters for the upload date and hour of the photo; they live only for this call.
        DateFormat dataFotografiaSubida = new SimpleDateFormat(PATRON_DATAS);
        DateFormat horaFotografiaSubida = new SimpleDateFormat(PATRON_HORAS);

        Document doc = DocumentHelper.createDocument();
        Element fotografiaView = doc.addElement("fotografia");
        // The five-argument overload passes servicio as false, so only the base attributes and the
        // Base64 content are written, not the report and minuta flags.
        exportarFotografia(fotografia, fotografiaView, dataFotografiaSubida, horaFotografiaSubida, true);
        return doc.asXML();
    }


    /**
     * Exportar xml da documentación (documentación i fotografías) dun expediente
     * @param intervencion   Intervención a exportar
     * @param idUsuario usuario
     * @return Retorna o xml da documentación
     */
    public static String exportarDocumentosYFotosDeExpediente(Intervencion intervencion, Long idUsuario) {
        // The same two formatters serve both sections, so documents and photos share one date and
        // one hour format.
        DateFormat dataDocumentoSubido = new SimpleDateFormat(PATRON_DATAS);
        DateFormat horaDocumentoSubido = new SimpleDateFormat(PATRON_HORAS);

        final List<DocumentoIntervencion> documentosDosExpedientes = new ArrayList<DocumentoIntervencion>();
        final List<Fotografia> fotografiasDoExpediente = new ArrayList<Fotografia>();
     
        Document doc = DocumentHelper.createDocument();
        Element exportarMinutaDeExpediente = doc.addElement("expediente");

        // Documents are copied into a local list so the size check below can decide whether a
        // documentos section is written at all; a null list leaves it empty.
        if ( intervencion.getDocumentos() != null ) {
            documentosDosExpedientes.addAll( intervencion.getDocumentos() );
        }
        // Photos belong to visits rather than to the intervention, so the lists of all visits are
        // merged in visit order; null visit lists or photo lists are skipped.
        if ( intervencion.getVisitas() != null ) {
            for( Visita visita : intervencion.getVisitas() ) {
                if ( visita.getFotografias() != null ) {
                    fotografiasDoExpediente.addAll(visita.getFotografias());
                }
            }
        }
        // A section is written only when its list is non-empty, and documents come before photos.
        // If puedeAcceder rejects every item for idUsuario, the section element is still present
        // but has no children.
        if ( documentosDosExpedientes.size() > 0 ) {
            exportarDocumentos(documentosDosExpedientes, exportarMinutaDeExpediente, dataDocumentoSubido, horaDocumentoSubido, idUsuario, true);
        }
        if ( fotografiasDoExpediente.size() > 0 ) {
            // exportarFotografias uses the five-argument exportarFotografia, so photos here carry
            // no visita, imagenPrincipal or report flags.
            exportarFotografias(fotografiasDoExpediente, exportarMinutaDeExpediente, dataDocumentoSubido, horaDocumentoSubido, idUsuario, true);
        }
        return doc.asXML();
    }

    /**
     * Adds an expediente root to the given document and writes four event attributes on it. The
     * document must not already have a root element. The root is returned so callers could add
     * more, though exportarExpedientesEvento only serializes it.
     */
    public static Element exportarExpedienteEvento(Document doc, IntervencionEventoExportar intervencionEventoExportar) {
        Element intervencionExportada = doc.addElement("expediente");
        // This is the only place that uses the date-time pattern; every other date in the class
        // uses the date-only pattern.
        SimpleDateFormat dataHoraFormat = new SimpleDateFormat(PATRON_DATAS_HORAS);
        XmlHelper.engadirAtributo(intervencionExportada, "id", intervencionEventoExportar.getIntervencionId() );
        XmlHelper.engadirAtributo(intervencionExportada, "codigoIntervencion", intervencionEventoExportar.getCodigoIntervencion());
        XmlHelper.engadirAtributo(intervencionExportada, "evento", intervencionEventoExportar.getEvento());
        XmlHelper.engadirAtributo(intervencionExportada, "fechaEvento", intervencionEventoExportar.getFechaEvento(), dataHoraFormat);
        return intervencionExportada;
    }
    
    /**
     * Writes case-level data without any intervention: ramo, code, observations, optional
     * asistencia code, client, asistencia, siniestro and principal expert. getRamo() must be
     * non-null because name() is called on it, and the given document must not already have a
     * root.
     */
    public static Element exportarDatosExpediente(Expediente expediente, Document doc) {
    	SimpleDateFormat sdf = new SimpleDateFormat(PATRON_DATAS);
    	
        Element datosExpediente = doc.addElement("expediente");

        Asistencia asistencia = expediente.getAsistencia();
        
        // The ramo is written as element text with the enum constant name; the same value later
        // decides whether exportarSinistro lists the AUTOS causes.
        datosExpediente.addElement("ramo").setText(expediente.getRamo().name());
        
        Element codigoExpediente = datosExpediente.addElement("codigoExpediente");
    	codigoExpediente.setText(expediente.getCodigo());
    	
    	XmlHelper.engadirAtributo(datosExpediente, "observaciones", expediente.getObservaciones());
    	
        // codigoAsistencia is written only when an Asistencia entity is linked, even if the code
        // itself has a value.
        if (asistencia != null) {
        	XmlHelper.engadirAtributo(datosExpediente, "codigoAsistencia", expediente.getCodigoAsistencia());
        }
    	
        // Only one of compania or cliente is passed, chosen by isEsCompania; exportarCliente
        // writes a cliente element in both cases.
        if (expediente.isEsCompania()) {
            exportarCliente(null, expediente.getCompania(), datosExpediente);
        } else {
            exportarCliente(expediente.getCliente(), null, datosExpediente);
        }
        
        if (asistencia != null) {
        	exportarAsistencia(asistencia, datosExpediente);
        }
        
        Siniestro siniestro = expediente.getSiniestro();
        if (siniestro != null) {
        	// The date-only formatter is the only one passed, so the siniestro date carries no
        	// hour.
        	exportarSinistro(siniestro, expediente.getRamo(), datosExpediente, sdf);
        }
        
        // The principal expert is written through exportarResponsableExpediente, which wraps it in
        // an adminResponsables element with a single adminResponsable child.
        if(expediente.getPeritoPrincipal() != null) {
        	exportarResponsableExpediente(expediente.getPeritoPrincipal(), datosExpediente);
        }
    	
    	return datosExpediente;
    }
    
    /**
     * Writes the data of a newly created intervention under an expediente root: case and
     * intervention codes, type, responsible expert, admin responsables, assignment date and hour,
     * valuation date and hour, the implicado whose risk is valued, and observations. The
     * intervention, its case and its type must be non-null.
     */
    public static Element exportarDatosNuevaIntervencion(Intervencion intervencion, List<IntervencionAdministrativo> intervencionAdministrativos, Document doc) {
    	
    	SimpleDateFormat dataFormat = new SimpleDateFormat(PATRON_DATAS);
        SimpleDateFormat horaFormat = new SimpleDateFormat(PATRON_HORAS);
    	
        Element expediente = doc.addElement("expediente");

        Expediente datosExpediente = intervencion.getExpediente();
        
        expediente.addElement("codigoExpediente").setText(datosExpediente.getCodigo());
        expediente.addElement("codigoIntervencion").setText(intervencion.getCodigoIntervencion());
        // getTipo() must be non-null because its enum name is written as element text.
        expediente.addElement("tipo").setText(intervencion.getTipo().name());
        
        if (intervencion.getPeritoResponsable() != null) {
        	// The expert's id is turned into text by string concatenation, so only the id goes out
        	// here, not the name or roles written by exportarPersoal.
        	expediente.addElement("peritoPrincipal").setText(intervencion.getPeritoResponsable().getId()+"");
        }
        
        // The adminResponsables wrapper is added only when the list is non-null and non-empty, so
        // an empty list leaves no element.
        if (intervencionAdministrativos != null && !intervencionAdministrativos.isEmpty()) {
        	exportarResponsables(intervencionAdministrativos, expediente); 
        }
        
        XmlHelper.engadirAtributo(expediente, "codigoEncargo", intervencion.getCodigoEncargo());
        XmlHelper.engadirAtributo(expediente, "fechaEncargo", intervencion.getFechaEncargo(), dataFormat);
        // horaEncargo is formatted from the same Date as fechaEncargo and is written only when the
        // flag says an hour was recorded, so the time part of a date with no hour is never
        // exported.
        if ( intervencion.getHayHoraEncargo() ) {
             XmlHelper.engadirAtributo(expediente, "horaEncargo", intervencion.getFechaEncargo(), horaFormat);
        }
        
        // The autos valuation takes precedence: when both valuations exist, only the autos
        // peritación date and hour are used, and the diversos branch is not reached.
        if (intervencion.getValoracionAutos() != null) {
        	XmlHelper.engadirAtributo(expediente, "fechaPeritacion", intervencion.getValoracionAutos().getFechaPeritacion(), dataFormat);
            if ( intervencion.getValoracionAutos().getHayHoraPeritacion() ) {
                XmlHelper.engadirAtributo(expediente, "horaPeritacion", intervencion.getValoracionAutos().getFechaPeritacion(), horaFormat);
            }
        } else if (intervencion.getValoracionDiversos() != null) {
        	XmlHelper.engadirAtributo(expediente, "fechaPeritacion", intervencion.getValoracionDiversos().getFechaPeritaje(), dataFormat);
        	if (intervencion.getValoracionDiversos().getHayHoraPeritaje()) {
        		XmlHelper.engadirAtributo(expediente, "horaPeritacion", intervencion.getValoracionDiversos().getFechaPeritaje(), horaFormat);
        	}
        }

        // 0 is written when no implicado is matched. That happens when the intervention values the
        // insured's own risk, has no risk, or no implicado of the case shares its risk id.
        long riscoQuePexperito = 0;
        // Boolean.TRUE.equals treats a null flag as false. Example: flag null, intervention risk
        // id 7, implicados A (risk 5, id 11) and B (risk 7, id 12) give 12; with the flag TRUE the
        // loop is skipped and 0 is written.
        if (!Boolean.TRUE.equals(intervencion.getPeritaRiesgoAsegurado()) && intervencion.getRiesgo() != null) {
            for (Implicado implicado : datosExpediente.getImplicados()) {
            	if (implicado.getRiesgo() != null && implicado.getRiesgo().getId().equals(intervencion.getRiesgo().getId())) {
            		riscoQuePexperito = implicado.getId();
            		// break keeps the first matching implicado, so if two implicados share the
            		// risk, the earlier one in list order wins.
            		break;
            	}
            }
        }

        // Long.valueOf boxes the primitive so the attribute is always written, with 0 standing for
        // no match.
        XmlHelper.engadirAtributo(expediente, "riesgoQueSePerita", Long.valueOf(riscoQuePexperito));
        XmlHelper.engadirAtributo(expediente, "observaciones", intervencion.getObservaciones());
        
        // Unlike exportarExpediente, confidential observations are written here with no ownership
        // or transfer check.
        XmlHelper.engadirAtributo(expediente, "observacionesConfidenciales", intervencion.getObservacionesConfidencial());
        
        return expediente;
        
    }

    /**
     * Exportación xml da intervención
     * @param resumenIntervencion
     * @param minuta
     * @param factura
     * @param liquidacions
     * @param intervencionAdministrativos
     * @param doc                 xml
     * @param userId
     * @param incluirContido      Bolean para añadir ou non o documento ao xml
     * @param xeracionDocumentos  Clase interface cos métodos da xeración dos documentos
     * @return                    Retorna o elemento xml do expediente
     */
    public static Element exportarExpediente(ResumenIntervencion resumenIntervencion, Minuta minuta, Factura factura, List<LiquidacionExportar> liquidacions, List<IntervencionAdministrativo> intervencionAdministrativos, Document doc, Long userId, final boolean incluirContido, XeracionDocumentos xeracionDocumentos) {

        // The summary, its intervention and the intervention's case are dereferenced without
        // checks, so none of them may be null.
        Intervencion intervencion = resumenIntervencion.getIntervencion();
        Expediente expe = intervencion.getExpediente();

        DateFormat dataFormat = new SimpleDateFormat(PATRON_DATAS);
        DateFormat horaFormat = new SimpleDateFormat(PATRON_HORAS);

        // The given document must have no root yet, because this adds the expediente root that the
        // whole method fills.
        Element expediente = doc.addElement("expediente");
        Asistencia asi = expe.getAsistencia();

        // Both ramo and tipo must be non-null, since their enum names are written as element text.
        expediente.addElement("ramo").setText(expe.getRamo().name());
        expediente.addElement("tipo").setText(intervencion.getTipo().name());

        Element codigoExpediente = expediente.addElement("codigoExpediente");
        codigoExpediente.setText(expe.getCodigo());

        Element codigoIntervencionElement = expediente.addElement("codigoIntervencion");
        codigoIntervencionElement.setText(intervencion.getCodigoIntervencion());

        // The assistance code is written only when an Asistencia entity is linked, matching the
        // asistencia element written further down.
        if (asi != null) {
            XmlHelper.engadirAtributo(expediente, "codigoAsistencia", expe.getCodigoAsistencia());
        }
        XmlHelper.engadirAtributo(expediente, "codigoEncargo", intervencion.getCodigoEncargo());
        XmlHelper.engadirAtributo(expediente, "fechaEncargo", intervencion.getFechaEncargo(), dataFormat);
        // The hour attribute reuses the assignment Date and appears only when an hour was
        // recorded; otherwise only fechaEncargo is present.
        if ( intervencion.getHayHoraEncargo() ) {
            XmlHelper.engadirAtributo(expediente, "horaEncargo", intervencion.getFechaEncargo(), horaFormat);
        }
        XmlHelper.engadirAtributo(expediente, "fechaPrimerContacto", intervencion.getFechaPrimerContacto(), dataFormat);
        // The same date-plus-optional-hour rule applies to the first contact timestamp.
        if ( intervencion.getHayHoraPrimerContacto() ) {
            XmlHelper.engadirAtributo(expediente, "horaPrimerContacto", intervencion.getFechaPrimerContacto(), horaFormat);
        }

        XmlHelper.engadirAtributo(expediente, "observaciones", intervencion.getObservaciones());

        // Confidential observations go out only when the intervention did not arrive by transfer
        // and the summary marks it as owned. An intervention received from another office never
        // exposes them, even if the owned flag is set.
        if ( resumenIntervencion.getTrasladoRecibidoDe() == null && resumenIntervencion.isPropietario() ) {
            XmlHelper.engadirAtributo(expediente, "observacionesConfidenciales", intervencion.getObservacionesConfidencial());
        }

        // The map stays null unless the SOLISS branch below loads it, and a null map makes
        // exportarImplicado skip the Soliss tipo attribute.
        Map<Long, ImplicadoSoliss> mapProtocoloSolliss = null;

        // The case client is a company or a private client, chosen by isEsCompania;
        // exportarCliente writes one cliente element either way.
        if (expe.isEsCompania()) {
            exportarCliente(null, expe.getCompania(), expediente);
        } else {
            exportarCliente(expe.getCliente(), null, expediente);
        }

        if (asi != null) {
            exportarAsistencia(asi, expediente);
        }

        Siniestro sini = expe.getSiniestro();
        if (sini != null) {
            // The date-only formatter is passed, so the siniestro date has no hour; the ramo
            // decides whether AUTOS causes are listed.
            exportarSinistro(sini, expe.getRamo(), expediente, dataFormat);
        }
        
        // The insured is written in its own asegurado element with a null map, so it never gets a
        // Soliss tipo even when the protocol is SOLISS.
        Implicado asegurado = expe.getAsegurado();
        if (asegurado != null) {
        	exportarImplicado(asegurado, expediente.addElement("asegurado"), dataFormat, null);
        }
        
        List<Implicado> implicados = expe.getImplicados();
        // getImplicados() must be non-null, because isEmpty is called on it directly.
        if (!implicados.isEmpty()) {

            // Calling equals on the constant keeps a null protocol from throwing; the Soliss map
            // is fetched at most once per export, only when there are implicados to annotate, and
            // is keyed by implicado id.
            if ( ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
                mapProtocoloSolliss = xeracionDocumentos.implicadosSoliss(expe.getId());
            }

            // One implicados wrapper holds one implicado child per entry, in the list order of the
            // case.
            Element implss = expediente.addElement("implicados");
            for (Implicado impl : implicados) {
                exportarImplicado(impl, implss.addElement("implicado"), dataFormat, mapProtocoloSolliss);
            }
        }
        
        // Admin responsables come from the caller's list, not from the intervention, so a null or
        // empty list writes no adminResponsables element.
        if (intervencionAdministrativos != null && !intervencionAdministrativos.isEmpty()) {
        	exportarResponsables(intervencionAdministrativos, expediente);
        }
        
        // getPeritosAsignados(), getHistoricoEstados(), getTraslados(), getAvances(),
        // getNotificaciones() and getDocumentos() must all be non-null, since each is checked with
        // isEmpty or iterated without a null check.
        if (!intervencion.getPeritosAsignados().isEmpty()) {
        	exportarPeritos(intervencion.getPeritosAsignados(), expediente);
        }
        
        if (intervencion.getEstado() != null) {
        	// The current state is written with the last flag true, so it includes the
        	// cierresExpediente block; the history entries below are written with false and carry
        	// none.
        	exportarEstado(intervencion.getEstado(), expediente, dataFormat, horaFormat, true);
        }

        if (!intervencion.getHistoricoEstados().isEmpty()) {
        	exportarHistoricoEstados(intervencion.getHistoricoEstados(), expediente, dataFormat, horaFormat);
        }
        
        if (!intervencion.getTraslados().isEmpty()) {
        	exportarTraslados(intervencion.getTraslados(), expediente);
        }
        
        // Visits are fetched by intervention id through xeracionDocumentos rather than taken from
        // intervencion.getVisitas(), and the returned list must be non-null.
        List<Visita> visitas = xeracionDocumentos.listarVisitas(intervencion.getId());
        if (!visitas.isEmpty()) {
        	exportarVisitas(visitas, expediente, dataFormat, horaFormat, userId, incluirContido);
        }
        
        // Avances linked to a visit are written inside that visita by exportarVisita, so only
        // those without a visit go to otrosAvances; without this filter a visit's avance would
        // appear twice.
        List<Avance> otrosAvances = listarOutrosAvances(intervencion.getAvances());
        if (!otrosAvances.isEmpty()) {
        	exportarOutrosAvances(otrosAvances, expediente, dataFormat, horaFormat);
        }
                
        // Notifications follow the same rule: those tied to a visit are written in the visita's
        // solicitudes, and the rest go to otrasSolicitudes.
        List<Notificacion> otrasSolicitudes = listarOutrasSolicitudes(intervencion.getNotificaciones());
        if (!otrasSolicitudes.isEmpty()) {
        	exportarOutrasSolicitudes(otrasSolicitudes, expediente, dataFormat, horaFormat);
        }
        
        if (!intervencion.getDocumentos().isEmpty()) {
        	// Documents are filtered per userId by puedeAcceder, so two users exporting the same
        	// intervention may get different documentos lists.
        	exportarDocumentos(intervencion.getDocumentos(), expediente, dataFormat, horaFormat, userId, incluirContido);
        }
        
        // detalleInforme is always added, even when no valuation or other-intervention data
        // exists, in which case it stays empty.
        exportarIntervencion(intervencion, expediente, dataFormat, horaFormat);

        // exportarMinuta does nothing for a null minuta, and a factura is exported only nested
        // inside a minuta, so a factura passed with a null minuta is dropped.
        exportarMinuta(minuta, factura, expediente, dataFormat, incluirContido, xeracionDocumentos);

        // A null or empty settlement list writes no liquidaciones element; settlements come after
        // the minuta in the output.
        exportarLiquidacions(liquidacions, expediente, dataFormat, incluirContido, xeracionDocumentos);

        return expediente;
    }

    private static void exportarLiquidacions(List<LiquidacionExportar> liquidacions, Element expediente, DateFormat dataFormat, boolean incluirContido, XeracionDocumentos xeracionDocumentos) {
        // The wrapper is created only for a non-null, non-empty list, but a list holding only
        // nulls or entries without a Liquidacion still leaves an empty liquidaciones element.
        if ( liquidacions != null && !liquidacions.isEmpty()) {
            final Element exportarLiquidacions = expediente.addElement("liquidaciones");
            Element expLiquidacion = null;
            for (LiquidacionExportar liquidacionExportar : liquidacions) {
                if (liquidacionExportar != null) {
                    // The export wrapper supplies the optional code, while amounts, recipient and
                    // concepts come from the Liquidacion it holds.
                    Liquidacion liquidacion = liquidacionExportar.getLiquidacion();

                    if ( liquidacion != null ) {
                        expLiquidacion = exportarLiquidacions.addElement("liquidacion");

                        XmlHelper.engadirAtributo(expLiquidacion, "id", liquidacion.getId());
                        // The code comes from the export wrapper, not from the Liquidacion, and is
                        // written only when present.
                        if (liquidacionExportar.getCodigo() != null) {
                            XmlHelper.engadirAtributo(expLiquidacion, "codigo", liquidacionExportar.getCodigo());
                        }

                        XmlHelper.engadirAtributo(expLiquidacion, "numero", liquidacion.getNumero());
                        XmlHelper.engadirAtributo(expLiquidacion, "fecha", liquidacion.getFecha(), dataFormat);
                        XmlHelper.engadirAtributo(expLiquidacion, "incluirFirma", liquidacion.isIncluirFirma());
                        XmlHelper.engadirAtributo(expLiquidacion, "comentario", liquidacion.getComentario());

                        // destinatario is always added, and it stays empty when the settlement has
                        // neither a Personal nor a Traslado.
                        final Element destinatario = expLiquidacion.addElement("destinatario");

                        // A Personal recipient takes precedence: if both a Personal and a Traslado
                        // are set, the settlement is shown as going to the expert, not to the
                        // receiving office.
                        if (liquidacion.getPersonal() != null) {
                            final Personal personal = liquidacion.getPersonal();
                            XmlHelper.engadirAtributo(destinatario, "tipoDestinatario", "PERITO");
                            XmlHelper.engadirAtributo(destinatario, "id", personal.getId());
                            XmlHelper.engadirAtributo(destinatario, "nombre", personal.getNombreMostrar());
                            // The NIF is taken from the expert's user account, so an expert
                            // without an account is exported with no nif attribute.
                            if (personal.getUsuario() != null) {
                                XmlHelper.engadirAtributo(destinatario, "nif", personal.getUsuario().getNif());
                            }
                        } else if (liquidacion.getTraslado() != null) {
                            // The receiving office of the transfer must be non-null, because
                            // exportarGabinete reads its fields without checking.
                            final Gabinete gabinete = liquidacion.getTraslado().getGabineteRecibe();
                            XmlHelper.engadirAtributo(destinatario, "tipoDestinatario", "GABINETE");
                            exportarGabinete(gabinete, destinatario);
                        }

                        final Element desgloseConceptosElement = expLiquidacion.addElement("desgloseConceptos");
                        // getConceptos() must be non-null; concepts are written one per child in
                        // list order, and desgloseConceptos stays empty when the list is.
                        for (Concepto concepto : liquidacion.getConceptos()) {
                            final Element conceptoDesgloseElement = desgloseConceptosElement.addElement("conceptoDesglose");
                            XmlHelper.engadirAtributo(conceptoDesgloseElement, "concepto", concepto.getDescripcion());
                            XmlHelper.engadirAtributo(conceptoDesgloseElement, "unidades", concepto.getUnidades());
                            XmlHelper.engadirAtributo(conceptoDesgloseElement, "importeUnitario",concepto.getImporteUnitario());
                            XmlHelper.engadirAtributo(conceptoDesgloseElement, "importe", concepto.getImporte());
                            XmlHelper.engadirAtributo(conceptoDesgloseElement, "facturable", concepto.isFacturable());
                        }

                        final Element totalesElement = expLiquidacion.addElement("totales");

                        // There are four fixed tax slots, each written only when its tax type is
                        // set. Example: types in slots 1 and 3 only give two detalleImpuesto
                        // children, slot 1 first.
                        final Element impuestosElement = totalesElement.addElement("impuestos");
                        if (liquidacion.getTipoImpuesto1() != null) {
                            exportarImposto(impuestosElement, liquidacion.getBaseImponible1(), liquidacion.getTipoImpuesto1(), liquidacion.getTotalImpuesto1());
                        }
                        if (liquidacion.getTipoImpuesto2() != null) {
                            exportarImposto(impuestosElement, liquidacion.getBaseImponible2(), liquidacion.getTipoImpuesto2(), liquidacion.getTotalImpuesto2());
                        }
                        if (liquidacion.getTipoImpuesto3() != null) {
                            exportarImposto(impuestosElement, liquidacion.getBaseImponible3(), liquidacion.getTipoImpuesto3(), liquidacion.getTotalImpuesto3());
                        }
                        if (liquidacion.getTipoImpuesto4() != null) {
                            exportarImposto(impuestosElement, liquidacion.getBaseImponible4(), liquidacion.getTipoImpuesto4(), liquidacion.getTotalImpuesto4());
                        }

                        // The retenciones block depends on the IRPF base being set, while
                        // totalRetencion on totales below is written from the IRPF total in every
                        // case.
                        if (liquidacion.getBaseImponibleIrpf() != null ) {
                            final Element retencionesElement = totalesElement.addElement("retenciones");
                            XmlHelper.engadirAtributo(retencionesElement, "baseImponible", liquidacion.getBaseImponibleIrpf());
                            XmlHelper.engadirAtributo(retencionesElement, "impuesto", liquidacion.getPorcentajeIrpf());
                            XmlHelper.engadirAtributo(retencionesElement, "total", liquidacion.getTotalIrpf());
                        }

                        XmlHelper.engadirAtributo(totalesElement, "totalBruto", liquidacion.getTotalBases());
                        XmlHelper.engadirAtributo(totalesElement, "totalImpuestos", liquidacion.getTotalImpuestos());
                        XmlHelper.engadirAtributo(totalesElement, "totalRetencion", liquidacion.getTotalIrpf());
                        XmlHelper.engadirAtributo(totalesElement, "total", liquidacion.getImporteTotal());

                        // When the PDF cannot be generated or read, the stack trace is printed and
                        // neither nombreFichero nor base64 is added, since readDocumento runs
                        // before both; the rest of the settlement element stays in place.
                        if (incluirContido) {
                            try {
                                String docString = readDocumento(xeracionDocumentos.exportarPdfLiquidacion(liquidacion.getId()));
                                XmlHelper.engadirAtributo(expLiquidacion, "nombreFichero", NOME_FICHEIRO_LIQUIDACION);
                                XmlHelper.engadirAtributo(expLiquidacion, "base64", docString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Exportación da minuta/factura
     * @param minuta
     * @param factura
     * @param expediente
     * @param dataFormat
     * @param incluirContido  Bolean para añadir ou non o documento ao xml
     * @param xeracionDocumentos Clase interface cos métodos da xeración dos documentos
     */
    public static void exportarMinuta(Minuta minuta, Factura factura, Branch expediente, DateFormat dataFormat, boolean incluirContido, XeracionDocumentos xeracionDocumentos) {
        // A null minuta writes nothing, which lets exportarExpediente call this unconditionally.
        if (minuta != null) {
            // The Branch parameter accepts either a Document or an Element;
            // exportarMinutaDeExpediente passes a documento element, and exportarExpediente passes
            // the expediente element.
            final Element minutaElement = expediente.addElement("minuta");
            XmlHelper.engadirAtributo(minutaElement, "id", minuta.getId());
            XmlHelper.engadirAtributo(minutaElement, "numeroMinuta",minuta.getNumero());
            XmlHelper.engadirAtributo(minutaElement, "fecha", minuta.getFecha(), dataFormat);
            XmlHelper.engadirAtributo(minutaElement, "incluirFirma", minuta.isIncluirFirma());
            // Payment method and account are written only when collection data is attached;
            // otherwise the minuta has neither attribute.
            if (minuta.getDatosCobro() != null) {
                XmlHelper.engadirAtributo(minutaElement, "formaPago", minuta.getDatosCobro().getFormaPago());
                XmlHelper.engadirAtributo(minutaElement, "numeroCuenta", minuta.getDatosCobro().getNumeroCuenta());
            }

            XmlHelper.engadirAtributo(minutaElement, "comentario", minuta.getComentario());

            final Element desgloseConceptosElement = minutaElement.addElement("desgloseConceptos");
            // getConceptos() must be non-null; desgloseConceptos is always added and stays empty
            // for a minuta with no concepts.
            for (Concepto concepto : minuta.getConceptos()) {
                Element conceptoDesgloseElement = desgloseConceptosElement.addElement("conceptoDesglose");
                XmlHelper.engadirAtributo(conceptoDesgloseElement,"concepto", concepto.getDescripcion());
                XmlHelper.engadirAtributo(conceptoDesgloseElement,"unidades",concepto.getUnidades());
                XmlHelper.engadirAtributo(conceptoDesgloseElement, "importeUnitario", concepto.getImporteUnitario());
                XmlHelper.engadirAtributo(conceptoDesgloseElement, "importe", concepto.getImporte());
                XmlHelper.engadirAtributo(conceptoDesgloseElement, "facturable", concepto.isFacturable());
            }

            final Element totalesElement = minutaElement.addElement("totales");

            final Element impuestosElement = totalesElement.addElement("impuestos");
            // This uses the same four-slot tax rule as settlements: a slot is written only when
            // its tax type is set, and exportarImposto reads the type's name.
            if (minuta.getTipoImpuesto1() != null) {
                exportarImposto(impuestosElement, minuta.getBaseImponible1(), minuta.getTipoImpuesto1(), minuta.getTotalImpuesto1());
            }
            if (minuta.getTipoImpuesto2() != null) {
                exportarImposto(impuestosElement, minuta.getBaseImponible2(), minuta.getTipoImpuesto2(), minuta.getTotalImpuesto2());
            }
            if (minuta.getTipoImpuesto3() != null) {
                exportarImposto(impuestosElement, minuta.getBaseImponible3(), minuta.getTipoImpuesto3(), minuta.getTotalImpuesto3());
            }
            if (minuta.getTipoImpuesto4() != null) {
                exportarImposto(impuestosElement, minuta.getBaseImponible4(), minuta.getTipoImpuesto4(), minuta.getTotalImpuesto4());
            }

            // retenciones appears only with an IRPF base, while totalRetencion is always written
            // from the IRPF total.
            if (minuta.getBaseImponibleIrpf() != null ) {
                final Element retencionesElement = totalesElement.addElement("retenciones");
                XmlHelper.engadirAtributo(retencionesElement, "baseImponible", minuta.getBaseImponibleIrpf());
                XmlHelper.engadirAtributo(retencionesElement, "impuesto", minuta.getPorcentajeIrpf());
                XmlHelper.engadirAtributo(retencionesElement, "total", minuta.getTotalIrpf());
            }

            XmlHelper.engadirAtributo(totalesElement, "totalBruto", minuta.getTotalBases());
            XmlHelper.engadirAtributo(totalesElement, "totalImpuestos", minuta.getTotalImpuestos());
            XmlHelper.engadirAtributo(totalesElement, "totalRetencion", minuta.getTotalIrpf());
            XmlHelper.engadirAtributo(totalesElement, "total", minuta.getImporteTotal());

            // getAhorros() must be non-null; the saving motives section is added only when at
            // least one saving exists.
            if (!minuta.getAhorros().isEmpty()) {
                final Element desgloseMotivosElement = minutaElement.addElement("desgloseMotivosAhorro");
                for (MinutaAhorro ahorro : minuta.getAhorros()) {
                    Element motivoAhorroElement = desgloseMotivosElement.addElement("motivoAhorro");
                    XmlHelper.engadirAtributo(motivoAhorroElement, "motivo", ahorro.getMotivo());
                    XmlHelper.engadirAtributo(motivoAhorroElement, "importe", ahorro.getImporte());
                    XmlHelper.engadirAtributo(motivoAhorroElement, "comentarios", ahorro.getComentario());
                }
            }

            // The invoice is nested inside the minuta element, and its own PDF is embedded by
            // exportarFactura before the minuta PDF below is generated.
            if (factura != null) {
                final Element facturaElement = minutaElement.addElement("factura");
                exportarFactura(factura, facturaElement, dataFormat, incluirContido, xeracionDocumentos);
            }
            // A failure to generate or read the minuta PDF is only printed, leaving the minuta
            // without nombreFichero and base64 but otherwise complete.
            if (incluirContido) {
                try {
                    final String docString = readDocumento(xeracionDocumentos.exportarPdfMinuta(minuta.getId()));
                    XmlHelper.engadirAtributo(minutaElement, "nombreFichero", NOME_FICHEIRO_MINUTA);
                    XmlHelper.engadirAtributo(minutaElement, "base64", docString);
                } catch( Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes an invoice into the given element: recipient, emission data, payment data, line
     * concepts, tax totals and, on request, the PDF. factura and its emitting office must be
     * non-null, since both are dereferenced without checks.
     */
    public static void exportarFactura(Factura factura, Element facturaElement, DateFormat dataFormat, boolean incluirContido, XeracionDocumentos xeracionDocumentos) {
        XmlHelper.engadirAtributo(facturaElement, "id", factura.getId());

        // The company, origin office and client names are written independently, so an invoice
        // linked to several of them lists each one.
        final Element clienteFactura = facturaElement.addElement("clienteFactura");
        if ( factura.getCompania() != null ) {
            XmlHelper.engadirAtributo(clienteFactura, "compania", factura.getCompania().getNombre());
        }
        if ( factura.getGabinete() != null ) {
            XmlHelper.engadirAtributo(clienteFactura, "origenEncargo", factura.getGabinete().getNombre());
        }
        if ( factura.getCliente() != null ) {
            XmlHelper.engadirAtributo(clienteFactura, "clienteEncargo", factura.getCliente().getNombre());
        }

        XmlHelper.engadirAtributo(clienteFactura, "razonSocial", factura.getNombre());
        XmlHelper.engadirAtributo(clienteFactura, "cif", factura.getCif());

        // direccionSocial is always added, and exportarEnderezo needs a non-null address because
        // it reads fields of it directly.
        Element direccionSocialElmnt = clienteFactura.addElement("direccionSocial");
        exportarEnderezo(factura.getDireccion(), null, direccionSocialElmnt);

        XmlHelper.engadirAtributo(facturaElement, "comentario", factura.getComentario());

        final Element emision = facturaElement.addElement("emision");
        // The issuer's NIF comes from the emitting office, which must be set on every exported
        // invoice.
        XmlHelper.engadirAtributo(emision, "cif", factura.getGabineteEmisor().getNif());
        XmlHelper.engadirAtributo(emision, "numero", factura.getNumeroFactura());
        XmlHelper.engadirAtributo(emision, "fechaEmision", factura.getFechaEmision(), dataFormat);
        XmlHelper.engadirAtributo(emision, "fechaCobro", factura.getFechaCobro(), dataFormat);
        XmlHelper.engadirAtributo(emision, "referenciaCobro", factura.getReferenciaCobro());
        XmlHelper.engadirAtributo(emision, "estadoEmision", factura.getEstado());
        XmlHelper.engadirAtributo(emision, "observaciones", factura.getObservaciones());
        XmlHelper.engadirAtributo(emision, "incluirFirma", factura.isIncluirFirma());
        // informacionPago is added only when collection data exists, unlike the minuta, which puts
        // these values as attributes on itself.
        if ( factura.getDatosCobro() != null ) {
            DatosCobro datosCobro = factura.getDatosCobro();
            final Element informacionPago = facturaElement.addElement("informacionPago");
            XmlHelper.engadirAtributo(informacionPago, "formaPago", datosCobro.getFormaPago());
            XmlHelper.engadirAtributo(informacionPago, "numeroCuenta", datosCobro.getNumeroCuenta());
        }

        final Element detalleConceptos = facturaElement.addElement("detalleConceptos");

        // Both line containers are created as soon as there is any line. Example: all lines tied
        // to interventions leave an empty conceptosOtros; one of each puts one child in each
        // container.
        if ( ! factura.getLineasFactura().isEmpty() ) {
            final Element conceptoIntervencioneses = detalleConceptos.addElement("conceptosIntervencion");
            final Element conceptosOtros = detalleConceptos.addElement("conceptosOtros");

            for (LineaFactura linea : factura.getLineasFactura()) {
                // Intervention lines carry only description, intervention code and base amount;
                // other lines also carry units, unit price and tax.
                if(linea.getIntervencion() != null) {
                    final Element conceptoIntervencion = conceptoIntervencioneses.addElement("conceptoIntervencion");
                    XmlHelper.engadirAtributo(conceptoIntervencion, "descripcion", linea.getDescripcion());
                    XmlHelper.engadirAtributo(conceptoIntervencion, "codigoIntervencion", linea.getIntervencion().getCodigoIntervencion());
                    XmlHelper.engadirAtributo(conceptoIntervencion, "baseImponible", linea.getBaseImponible());
                } else {
                    final Element conceptoOtro = conceptosOtros.addElement("conceptoOtros");
                    XmlHelper.engadirAtributo(conceptoOtro, "descripcion", linea.getDescripcion());
                    XmlHelper.engadirAtributo(conceptoOtro, "unidades", linea.getUnidades());
                    XmlHelper.engadirAtributo(conceptoOtro, "importeUnitario", linea.getImporteUnitario());
                    XmlHelper.engadirAtributo(conceptoOtro, "importe", linea.getBaseImponible());
                    // Lines without an intervention must have a tax rate, because its name is read
                    // without a null check.
                    XmlHelper.engadirAtributo(conceptoOtro, "impuesto", linea.getIva().getNombre());
                }
            }
        }

        final Element totalesFactura = facturaElement.addElement("totalesFactura");
        // getImpuestosFactura() must be non-null; each rate gives one impuestoFactura with base,
        // rate name and tax amount, and each entry's rate must be non-null.
        if ( ! factura.getImpuestosFactura().isEmpty() ) {
            final Element impuestosFactura = totalesFactura.addElement("impuestosFactura");
            for (ImpuestoFactura impuestoFactura : factura.getImpuestosFactura()) {
                final Element impuestoFactsExp = impuestosFactura.addElement("impuestoFactura");
                XmlHelper.engadirAtributo(impuestoFactsExp, "baseImponible", impuestoFactura.getBaseImponible());
                XmlHelper.engadirAtributo(impuestoFactsExp, "impuesto", impuestoFactura.getIva().getNombre());
                XmlHelper.engadirAtributo(impuestoFactsExp, "totalImpuesto", impuestoFactura.getImporteImpuesto());
            }
        }

        // totalFactura is always written, even for an invoice with no lines or taxes.
        final Element totalFactura = totalesFactura.addElement("totalFactura");
        XmlHelper.engadirAtributo(totalFactura, "totalBruto", factura.getTotalBaseImponible());
        XmlHelper.engadirAtributo(totalFactura, "totalImpuestos", factura.getTotalImpuestos());
        XmlHelper.engadirAtributo(totalFactura, "total", factura.getImporteTotal());

        // If PDF generation or reading fails, the stack trace is printed and the invoice element
        // keeps everything except nombreFichero and base64.
        if (incluirContido) {
            try {
                final String docString = readDocumento(xeracionDocumentos.exportarPdfFactura(factura.getId()));
                XmlHelper.engadirAtributo(facturaElement, "nombreFichero", NOME_FICHEIRO_FACTURA);
                XmlHelper.engadirAtributo(facturaElement, "base64", docString);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one detalleImpuesto per call. iva must be non-null because its name is read, and
     * every caller checks the slot's tax type first.
     */
    private static void exportarImposto(Element impuestosElement, BigDecimal baseImponible, Iva iva, BigDecimal valorImposto) {
        Element impuestoElement = impuestosElement.addElement("detalleImpuesto");
        
        XmlHelper.engadirAtributo(impuestoElement, "baseImponible", baseImponible);
        XmlHelper.engadirAtributo(impuestoElement, "impuesto", iva.getNombre());
        XmlHelper.engadirAtributo(impuestoElement, "total", valorImposto);
    }
    
    private static void exportarOutrasSolicitudes(List<Notificacion> otrasSolicitudes, Element expediente, DateFormat dataFormat, DateFormat horaFormat) {
    	// The otrasSolicitudes wrapper is created only when exportarExpediente found notifications
    	// without a visit.
    	exportarSolicitudes(otrasSolicitudes, expediente.addElement("otrasSolicitudes"), dataFormat, horaFormat);
    }
    
    /**
     *Exportación xml da solicitude
     * @param notificacions
     * @param solicitudes    Branch de xml
     * @param dataFormat     Formato da data
     * @param horaFormat     Formato da hora
     */
    public static void exportarSolicitudes(List<Notificacion> notificacions, Branch solicitudes, DateFormat dataFormat, DateFormat horaFormat) {
        // The list must be non-null; each notification gives one solicitud with request,
        // processing and reply data in that order, all dates formatted without hours.
        for (Notificacion notificacion  : notificacions) {
            final Element solicitud = solicitudes.addElement("solicitud");
            XmlHelper.engadirAtributo(solicitud, "id", notificacion.getId());
            XmlHelper.engadirAtributo(solicitud, "fechaSolicitud",
                    notificacion.getFechaSolicitud(), dataFormat);
            XmlHelper.engadirAtributo(solicitud, "asunto", notificacion.getMotivo());
            XmlHelper.engadirAtributo(solicitud, "descripcion", notificacion.getObservaciones());
            XmlHelper.engadirAtributo(solicitud, "fechaTramitacion",
                    notificacion.getFechaNotificacion(), dataFormat);
            XmlHelper.engadirAtributo(solicitud, "tramites", notificacion.getTramites());
            XmlHelper.engadirAtributo(solicitud, "fechaRespuesta",
                    notificacion.getFechaRespuesta(), dataFormat);
            XmlHelper.engadirAtributo(solicitud, "respuesta", notificacion.getRespuesta());

            // The visit id is written only for notifications tied to a visit, which at case level
            // never happens because listarOutrasSolicitudes removes them.
            if (notificacion.getVisita() != null) {
                XmlHelper.engadirAtributo(solicitud, "visita", notificacion.getVisita().getId());
            }
        }
    }
    
    private static void exportarOutrosAvances(List<Avance> otrosAvances, Element expediente, DateFormat dataFormat, DateFormat horaFormat) {
    	// otrosAvances is created only when exportarExpediente found avances without a visit, so
    	// it is never empty here.
    	final Element otrosAvancesElement = expediente.addElement("otrosAvances");
    
    	for (Avance avance : otrosAvances) {
    		exportarAvance(avance, otrosAvancesElement, dataFormat, horaFormat);
    	}
    }     

    /**
     * Exportación de xml de avance
     * @param avance
     * @param avancesElement
     * @param dataFormat      Formato da data
     * @param horaFormat      Formato da hora
     */
    public static void exportarAvance(Avance avance, Branch avancesElement, DateFormat dataFormat, DateFormat horaFormat) {
        // Each call adds one avance element to the given branch, either the otrosAvances wrapper
        // or a visita element directly.
        final Element avanceXML = avancesElement.addElement("avance");
        XmlHelper.engadirAtributo(avanceXML, "id", avance.getId());
        // fecha and hora come from the same Date, so the avance always carries an hour, unlike
        // encargo or peritación dates, whose hour depends on a flag.
        XmlHelper.engadirAtributo(avanceXML, "fecha", avance.getFecha(),
                dataFormat);
        XmlHelper.engadirAtributo(avanceXML, "hora", avance.getFecha(),
                horaFormat);
        XmlHelper.engadirAtributo(avanceXML, "importe", avance.getImporte());
        XmlHelper.engadirAtributo(avanceXML, "descripcion", avance.getDescripcion());
        // The assigned expert goes into an encargoDe child with id, name and role flags from
        // exportarPersoal.
        if ( avance.getPeritoAsignado() != null ) {
            final Element encargoDe = avanceXML.addElement("encargoDe");
            exportarPersoal(avance.getPeritoAsignado(), encargoDe);
        }

        // Only the id of the linked visit is written, which lets a reader tie an avance back to
        // its visita element.
        if ( avance.getVisita() != null ) {
            XmlHelper.engadirAtributo(avanceXML, "visita", avance.getVisita().getId());
        }
        XmlHelper.engadirAtributo(avanceXML, "enviado", avance.getEnviado());
    }

    /**
     * Exportación do xml dos documentos
     * @param documentoIntervencions
     * @param expediente
     * @param dataFormat      Formato da data
     * @param horaFormat      Formato da hora
     * @param userIdentifica
     * @param contido
     */
    private static void exportarDocumentos(List<DocumentoIntervencion> documentoIntervencions, Element expediente, DateFormat dataFormat, DateFormat horaFormat, Long userIdentifica, boolean contido) {
        // The documentos wrapper is added before filtering, so it stays present and empty when no
        // document is accessible to the user.
        Element documentos = expediente.addElement("documentos");
        Element documento;
        for (DocumentoIntervencion documentoExportar : documentoIntervencions) {
            // puedeAcceder decides per user which documents are exported, so a document the user
            // cannot access leaves no trace in the output.
            if (documentoExportar.puedeAcceder(userIdentifica)) {
                documento = documentos.addElement("documento");
                exportarDocumento(documentoExportar, documento, dataFormat,horaFormat, contido);
            }
        }
    }

    /**
     * getId() must be non-null, because toString is called on it directly.
     */
    public static void exportarDocumento(DocumentoIntervencion documentoExportar, Element documento, DateFormat dataFormat, DateFormat horaFormat, boolean contido) {
        XmlHelper.engadirAtributo(documento, "id", documentoExportar.getId().toString());
        XmlHelper.engadirAtributo(documento, "descripcion", documentoExportar.getDescripcion());
        XmlHelper.engadirAtributo(documento, "interno", documentoExportar.isInterno());
        XmlHelper.engadirAtributo(documento, "confidencial", documentoExportar.isConfidencial());
        XmlHelper.engadirAtributo(documento, "fecha",documentoExportar.getFechaSubida(), dataFormat);
        // The upload timestamp is split into fecha and hora using the two formatters passed in.
        XmlHelper.engadirAtributo(documento, "hora",documentoExportar.getFechaSubida(), horaFormat);
        XmlHelper.engadirAtributo(documento, "tipo", documentoExportar.getTipo());
        // Content is embedded only when requested and a stored path exists; the stored file is
        // located from the document's repository and path, while nombreFichero comes from
        // getFichero().
        if (contido && documentoExportar.getPathFichero() != null) {
            try {
                final FicheroAlmacenado ficheiro = new FicheroAlmacenado(documentoExportar.getRepositorio(), documentoExportar.getPathFichero());
                String docString = readDocumento(ficheiro);
                XmlHelper.engadirAtributo(documento, "nombreFichero", documentoExportar.getFichero());
                XmlHelper.engadirAtributo(documento, "base64",docString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exportar visitas  do expediente
     * @param visitas
     * @param branch
     * @param dataFormat
     * @param horaFormat
     * @param userFiltro
     * @param incluirContido
     */
    private static void exportarVisitas(List<Visita> visitas, Element branch, DateFormat dataFormat, DateFormat horaFormat, Long userFiltro, boolean incluirContido) {

        // One visitas wrapper holds every visit in the order listarVisitas returned them.
        final Element exportarVisitas = branch.addElement("visitas");
        for (Visita visita : visitas) {
            exportarVisita(visita, exportarVisitas, dataFormat, horaFormat, userFiltro, incluirContido);
        }
    }

    public static void exportarVisita(Visita visita, Branch exportarVisitas, DateFormat dataFormat, DateFormat horaFormat, Long userFiltro, boolean incluirContido) {
        final Element exportarVisita = exportarVisitas.addElement("visita");
        // The visit id is written as child element text, while most other ids in this class are
        // attributes.
        exportarVisita.addElement("id").setText(visita.getId().toString());
        XmlHelper.engadirAtributo(exportarVisita, "fecha", visita.getFecha(), dataFormat);
        // horaPrevista is written only when a date exists and the hour is marked fixed, so a visit
        // planned for a day only carries just fecha.
        if ( visita.getFecha() != null && visita.isHoraFijada() )
            XmlHelper.engadirAtributo(exportarVisita, "horaPrevista", visita.getFecha(), horaFormat);
        // horaRealizada takes only the hour of the completion timestamp; the completion date
        // itself is not exported.
        XmlHelper.engadirAtributo(exportarVisita, "horaRealizada", visita.getFechaRealizada(), horaFormat);
        XmlHelper.engadirAtributo(exportarVisita, "estadoVisita", visita.getEstado());
        if (visita.getPeritoAsignado() != null) {
            exportarPersoal(visita.getPeritoAsignado(), exportarVisita.addElement("perito"));
        }
        XmlHelper.engadirAtributo(exportarVisita, "kilometrosRecorridos", visita.getKmReales());
        XmlHelper.engadirAtributo(exportarVisita, "kilometrosTeoricos", visita.getKmTeoricos());
        // destino is written only when the chosen destination has its data. EN_TALLER needs a
        // taller, and EN_LOCAL needs an address. Example: EN_TALLER with a null taller, or any
        // other destination value, writes no destino.
        if ((visita.getDestino() == Visita.Destino.EN_TALLER && visita.getTaller() != null) || (visita.getDestino() == Visita.Destino.EN_LOCAL && visita.getDireccion() != null)) {
            final Element destinoElement = exportarVisita.addElement("destino");
            if (visita.getDestino() == Visita.Destino.EN_TALLER) {
                exportarTaller(visita.getTaller(), destinoElement.addElement("taller"));
            } else if (visita.getDestino() == Visita.Destino.EN_LOCAL) {
                exportarEnderezo(visita.getDireccion(), visita.getLocalizacion(), destinoElement.addElement("ubicacion"));
            }
        }
        XmlHelper.engadirAtributo(exportarVisita, "observaciones", visita.getObservaciones());
        // getFotografias() must be non-null; photos are filtered per user and nested under this
        // visita, and they are not duplicated at case level.
        if (!visita.getFotografias().isEmpty()) {
            exportarFotografias(visita.getFotografias(), exportarVisita, dataFormat, horaFormat, userFiltro, incluirContido);
        }

        //Exportar avance de visita
        if (visita.getAvance() != null) {
            // The visit's avance is added directly under visita with no wrapper;
            // listarOutrosAvances keeps it out of otrosAvances.
            exportarAvance(visita.getAvance(), exportarVisita, dataFormat, horaFormat);
        }

        // getNotificaciones() must be non-null; visit notifications get their own solicitudes
        // wrapper inside the visita.
        if (!visita.getNotificaciones().isEmpty()) {
            Element solicitudes =  exportarVisita.addElement("solicitudes");
            exportarSolicitudes(visita.getNotificaciones(), solicitudes, dataFormat, horaFormat);
        }

        XmlHelper.engadirAtributo(exportarVisita, "motivo", visita.getMotivo());
        XmlHelper.engadirAtributo(exportarVisita, "medioPeritacion", visita.getMedioPeritacion());

        // The video session is exported only when a session exists and the visit is flagged as
        // teleperitación, so a leftover session on an on-site visit is not written.
        if(visita.getSesionVideoperitacion() != null && visita.isTeleperitacion()) {
            Element sesionTeleperitacion = exportarVisita.addElement("sesionTeleperitacion");
            XmlHelper.engadirAtributo(sesionTeleperitacion, "identificador", visita.getSesionVideoperitacion().getIdentificadorVideoperitacion());
            XmlHelper.engadirAtributo(sesionTeleperitacion, "estado", visita.getSesionVideoperitacion().getEstado());
            XmlHelper.engadirAtributo(sesionTeleperitacion, "proveedor", visita.getSesionVideoperitacion().getProvedor());
        }
    }

    /**
     * Exportación das fotografías
     * @param fotografiasDocumento
     * @param exportarFotografias
     * @param dataFormat            Formato da data
     * @param horaFormat            Formato da hora
     * @param userFiltro
     * @param incluirContido
     */
    private static void exportarFotografias(List<Fotografia> fotografiasDocumento, Element exportarFotografias, DateFormat dataFormat, DateFormat horaFormat, Long userFiltro, boolean incluirContido) {
        // The fotografias wrapper is added before filtering, so it can remain empty when the user
        // may see none of the photos.
        final Element fotografiasVisita = exportarFotografias.addElement("fotografias");
        Element exportarFotografia;
        for (Fotografia fotografia : fotografiasDocumento) {
            // Access is checked per photo with the same user id used for documents.
            if (fotografia.puedeAcceder(userFiltro)) {
                exportarFotografia = fotografiasVisita.addElement("fotografia");
                exportarFotografia(fotografia, exportarFotografia, dataFormat, horaFormat, incluirContido);
            }
        }
    }

    /**
     * Delegates with servicio false, which limits the output to id, date, hour, description,
     * featured flag and optional content.
     */
    public static void exportarFotografia(Fotografia fotografiasDocumento, Element exportarFotografia, DateFormat dataFormat, DateFormat horaFormat, boolean incluirContido) {
        exportarFotografia(fotografiasDocumento, exportarFotografia, dataFormat, horaFormat, incluirContido, false);
    }

    /**
     * With servicio true the photo also carries its visit, whether it is the intervention's main
     * image, and its report, minuta, internal and confidential flags.
     */
    public static void exportarFotografia(Fotografia fotografiasDocumento, Element exportarFotografia, DateFormat dataFormat, DateFormat horaFormat, boolean incluirContido, boolean servicio) {
        // getId() must be non-null because it is turned into text with toString.
        XmlHelper.engadirAtributo(exportarFotografia, "id", fotografiasDocumento.getId().toString());
        XmlHelper.engadirAtributo(exportarFotografia, "fecha", fotografiasDocumento.getFecha(), dataFormat);
        XmlHelper.engadirAtributo(exportarFotografia, "hora", fotografiasDocumento.getFecha(), horaFormat);
        XmlHelper.engadirAtributo(exportarFotografia, "descripcion", fotografiasDocumento.getDescripcion());
        XmlHelper.engadirAtributo(exportarFotografia, "destacada", fotografiasDocumento.isDestacado());
        if (servicio) {
            if ( fotografiasDocumento.getVisita() != null ) {
                XmlHelper.engadirAtributo(exportarFotografia, "visita", fotografiasDocumento.getVisita().getId());
                // imagenPrincipal compares this photo's id with the intervention's featured photo
                // id. Example: featured photo id 40 gives true for photo 40 and false for photo
                // 41. It is written only when the visit, the intervention and the featured photo
                // all exist.
                if ( fotografiasDocumento.getVisita().getIntervencion() != null && fotografiasDocumento.getVisita().getIntervencion().getFotoDestacada() != null )
                    XmlHelper.engadirAtributo(exportarFotografia, "imagenPrincipal", fotografiasDocumento.getId().equals(fotografiasDocumento.getVisita().getIntervencion().getFotoDestacada().getId()));
            }
            XmlHelper.engadirAtributo(exportarFotografia, "incluirEnInforme", fotografiasDocumento.getEnviarCompania());
            XmlHelper.engadirAtributo(exportarFotografia, "incluirEnMinuta", fotografiasDocumento.isMinutable());
            XmlHelper.engadirAtributo(exportarFotografia, "interno", fotografiasDocumento.isInterno());
            XmlHelper.engadirAtributo(exportarFotografia, "confidencial", fotografiasDocumento.isConfidencial());
            // fecha and hora are written again with the same Date and formatters as at the start
            // of the method.
            XmlHelper.engadirAtributo(exportarFotografia, "fecha", fotografiasDocumento.getFecha(), dataFormat);
            XmlHelper.engadirAtributo(exportarFotografia, "hora", fotografiasDocumento.getFecha(), horaFormat);
        }
        if (incluirContido) {
            try {
                // Unlike exportarDocumento, the path is not checked before building the stored
                // file, so content is read whenever incluirContido is true.
                final FicheroAlmacenado ficheiro = new FicheroAlmacenado(fotografiasDocumento.getRepositorio(), fotografiasDocumento.getPathFichero());
                String docString = readDocumento(ficheiro);
                XmlHelper.engadirAtributo(exportarFotografia, "nombreFichero", fotografiasDocumento.getNombreArchivo());
                XmlHelper.engadirAtributo(exportarFotografia, "base64",docString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exportación do estado da intervencion
     * @param estadoIntervencion
     * @param expediente
     * @param dataFormat           Formato da data
     * @param horaFormat           Formato da hora
     * @param isHistorico
     */
    public static void exportarEstado(EstadoIntervencion estadoIntervencion, Branch expediente, DateFormat dataFormat, DateFormat horaFormat, boolean isHistorico) {
        // Each call adds one estado element to the given branch, which is either the expediente
        // element or the historicoEstados wrapper.
        final Element estado = expediente.addElement("estado");
        XmlHelper.engadirAtributo(estado, "fecha", estadoIntervencion.getFecha(), dataFormat);
        XmlHelper.engadirAtributo(estado, "hora", estadoIntervencion.getFecha(), horaFormat);
        XmlHelper.engadirAtributo(estado, "estadoActual", estadoIntervencion.getEstado());
        // reabierto is true only when the closure stage that matches the current state is
        // REABIERTO. Example: PENDIENTE_CIERRE_RESPONSABLE with cierreResponsable REABIERTO gives
        // true, while ABIERTA with only cierreResponsable REABIERTO gives false, because ABIERTA
        // checks cierrePerito.
        XmlHelper.engadirAtributo(estado, "reabierto",
                (estadoIntervencion.getEstado() == EstadoIntervencion.Estado.ABIERTA && estadoIntervencion.getCierrePerito() == EstadoIntervencion.EstadoCierre.REABIERTO) ||
                        (estadoIntervencion.getEstado() == EstadoIntervencion.Estado.PENDIENTE_CIERRE_RESPONSABLE && estadoIntervencion.getCierreResponsable() == EstadoIntervencion.EstadoCierre.REABIERTO) ||
                        (estadoIntervencion.getEstado() == EstadoIntervencion.Estado.PENDIENTE_CIERRE_ADMINISTRATIVO && estadoIntervencion.getCierreAdministrativo() == EstadoIntervencion.EstadoCierre.REABIERTO) );
        XmlHelper.engadirAtributo(estado, "motivo", estadoIntervencion.getMotivo());
        // The person who set the state is written with exportarPersoal when known.
        if (estadoIntervencion.getPersonal() != null) {
            exportarPersoal(estadoIntervencion.getPersonal(), estado.addElement("personal"));
        }
        
        // exportarExpediente passes true for the current state, and exportarHistoricoEstados
        // passes false, so only the current state carries cierresExpediente.
        if (isHistorico) {
    
        	final Element cierresExpediente = estado.addElement("cierresExpediente");
    	    // Closures are cumulative with progress. PENDIENTE_CIERRE_RESPONSABLE lists PERICIAL;
    	    // PENDIENTE_CIERRE_ADMINISTRATIVO adds RESPONSABLE; CERRADA adds ADMINISTRATIVO. Any
    	    // other state, such as ABIERTA, leaves cierresExpediente empty.
    	    if (estadoIntervencion.getEstado() == EstadoIntervencion.Estado.PENDIENTE_CIERRE_RESPONSABLE ||
    	    		estadoIntervencion.getEstado() == EstadoIntervencion.Estado.PENDIENTE_CIERRE_ADMINISTRATIVO ||
    	    		estadoIntervencion.getEstado() == EstadoIntervencion.Estado.CERRADA) {
    	        final Element cierreExpediente = cierresExpediente.addElement("cierreExpediente");
    	        XmlHelper.engadirAtributo(cierreExpediente, "tipoCierre", "PERICIAL");
    	        XmlHelper.engadirAtributo(cierreExpediente, "fecha", estadoIntervencion.getFechaCierrePerito(), dataFormat);
    	        XmlHelper.engadirAtributo(cierreExpediente, "hora", estadoIntervencion.getFechaCierrePerito(), horaFormat);
    	        // The closing expert is optional, and the pericial closure is written with just
    	        // its date and hour when none is recorded.
    	        if(estadoIntervencion.getPeritoCerro() != null) {
    	        	final Element personal = cierreExpediente.addElement("personal");
    	        	exportarPersoal(estadoIntervencion.getPeritoCerro(), personal);
    	        }
    	    }
    	    
    	    if (estadoIntervencion.getEstado() == EstadoIntervencion.Estado.PENDIENTE_CIERRE_ADMINISTRATIVO ||
    	    		estadoIntervencion.getEstado() == EstadoIntervencion.Estado.CERRADA) {
    	        final Element cierreExpediente = cierresExpediente.addElement("cierreExpediente");
    	        XmlHelper.engadirAtributo(cierreExpediente, "tipoCierre", "RESPONSABLE");
    	        XmlHelper.engadirAtributo(cierreExpediente, "fecha", estadoIntervencion.getFechaCierreResponsable(), dataFormat);
    	        XmlHelper.engadirAtributo(cierreExpediente, "hora", estadoIntervencion.getFechaCierreResponsable(), horaFormat);
    	        if(estadoIntervencion.getResponsableCerro() != null) {
    	        	final Element personal = cierreExpediente.addElement("personal");
    	        	exportarPersoal(estadoIntervencion.getResponsableCerro(), personal);
    	        }
    	    }
    	    
    	    // The administrative closure has no personal child, unlike the pericial and
    	    // responsible closures.
    	    if (estadoIntervencion.getEstado() == EstadoIntervencion.Estado.CERRADA) {
    	        final Element cierreExpediente = cierresExpediente.addElement("cierreExpediente");
    	        XmlHelper.engadirAtributo(cierreExpediente, "tipoCierre", "ADMINISTRATIVO");
    	        XmlHelper.engadirAtributo(cierreExpediente, "fecha", estadoIntervencion.getFechaCierreAdministrativo(), dataFormat);
    	        XmlHelper.engadirAtributo(cierreExpediente, "hora", estadoIntervencion.getFechaCierreAdministrativo(), horaFormat);
    	    }
        }
    }

    /**
     * Writes an office's id, name, contact data and, when present, its fiscal NIF and registered
     * address into the given element; the office must be non-null.
     */
    private static void exportarGabinete(Gabinete gabinete, Element elemento) {
        XmlHelper.engadirAtributo(elemento, "id", gabinete.getId());
        XmlHelper.engadirAtributo(elemento, "nombre", gabinete.getNombre());
        // The nif attribute comes from the CIF of the billing fiscal data, so an office without
        // that data has no nif.
        if(gabinete.getDatosFiscalesParaFacturacion() != null) {
            XmlHelper.engadirAtributo(elemento, "nif", gabinete.getDatosFiscalesParaFacturacion().getCif());
        }
        XmlHelper.engadirAtributo(elemento, "email", gabinete.getEmail());
        XmlHelper.engadirAtributo(elemento, "telefono", gabinete.getTelefono());
        // The registered address is added only when set, because exportarEnderezo cannot take a
        // null address.
        if(gabinete.getDireccion() != null) {
            final Element direccionGabinete = elemento.addElement("direccionSocial");
            exportarEnderezo(gabinete.getDireccion(), null, direccionGabinete);
        }
    }
    
    private static void exportarTraslados(List<Traslado> traslados, Element expediente) {
    	
    	// One traslado per transfer; origin and destination office elements appear only when each
    	// office is set.
    	final Element trasladosElement = expediente.addElement("traslados");
		for (Traslado traslado : traslados) { 
			final Element tras = trasladosElement.addElement("traslado");
			
			if (traslado.getGabineteRealiza() != null) {
				final Element origen = tras.addElement("gabineteOrigen");
				exportarGabinete(traslado.getGabineteRealiza(), origen);
			}
			
			if (traslado.getGabineteRecibe() != null) {
				final Element destino = tras.addElement("gabineteDestino");
				exportarGabinete(traslado.getGabineteRecibe(), destino);
			}	
			
			// State, access, closure and communication types of the transfer are written after the
			// office elements.
			XmlHelper.engadirAtributo(tras, "estadoTraslado",traslado.getEstado());
			XmlHelper.engadirAtributo(tras, "tipoAcceso", traslado.getTipoAcceso());
			XmlHelper.engadirAtributo(tras, "tipoCierre", traslado.getTipoCierre());
			XmlHelper.engadirAtributo(tras, "tipoComunicacion", traslado.getTipoComunicacion());
		}
    }
    
    private static void exportarHistoricoEstados(List<EstadoIntervencion> historicoEstados, Element expediente, DateFormat dataFormat, DateFormat horaFormat) {
        // Each historic state is written through exportarEstado with the last flag false, so none
        // of them gets a cierresExpediente block.
        final Element historicoEstado = expediente.addElement("historicoEstados");
		for (EstadoIntervencion ei : historicoEstados) {
			exportarEstado(ei, historicoEstado, dataFormat, horaFormat, false);
		}
    }
    
    private static void exportarPeritos(List<IntervencionPerito> peritosAsignados, Element expediente) {
    	// Each assignment's expert must be non-null, since exportarPersoal reads it without a
    	// check.
    	final Element peritos = expediente.addElement("peritosImplicados");
    	
    	for (IntervencionPerito ip : peritosAsignados) {
    		final Element perito = peritos.addElement("peritoImplicado");
    		exportarPersoal(ip.getPerito(), perito);
    	}
    }
    
    private static void exportarResponsables(List<IntervencionAdministrativo> intervencionAdministrativos, Element expediente) {
    	// Each entry's administrativo must be non-null for the same reason; one adminResponsable
    	// is written per entry, in list order.
    	final Element responsables = expediente.addElement("adminResponsables");
		for (IntervencionAdministrativo ia : intervencionAdministrativos) {
			final Element responsable = responsables.addElement("adminResponsable");
			exportarPersoal(ia.getAdministrativo(), responsable);
		}
    }

    private static void exportarResponsableExpediente(Personal peritoPrincipal, Element expediente) {
    	// Builds the same adminResponsables/adminResponsable shape as exportarResponsables, but
    	// for one Personal.
    	final Element responsables = expediente.addElement("adminResponsables");
		final Element responsable = responsables.addElement("adminResponsable");
		exportarPersoal(peritoPrincipal, responsable);
    }

    private static void exportarPersoal(Personal personal, Element getDe) {
        // personal must be non-null; only the id, display name and the three role flags are
        // written.
        XmlHelper.engadirAtributo(getDe, "id", personal.getId());
        XmlHelper.engadirAtributo(getDe, "nombre", personal.getNombreMostrar());
        XmlHelper.engadirAtributo(getDe, "administrador", personal.getAdministrador());
        XmlHelper.engadirAtributo(getDe, "administrativo", personal.getAdministrativo());
        XmlHelper.engadirAtributo(getDe, "esPerito", personal.getPerito());
    }

    public static void exportarIntervencion(Intervencion intervencion, Branch expediente, DateFormat dataFormat, DateFormat horaFormat)
    {
        // detalleInforme is added before any checks, so it exists in every full export even when
        // nothing is written inside it.
        final Element intervExp = expediente.addElement("detalleInforme");

        // Valuation types go by risk type: AUTO writes the autos valuation and the repair
        // follow-up, CONSTRUCCION writes the diversos valuation, and any other risk type writes
        // nothing. Non-valuation types write otrasIntervenciones.
        if (intervencion.getTipo().isValoracion()) {		
        	// For valuation types getRiesgo() must be non-null, because its type is read directly.
        	if (intervencion.getRiesgo().getTipo() == Riesgo.Tipo.AUTO) {
        		if (intervencion.getValoracionAutos() != null) {
        			exportarValoracionAutos(intervencion, intervExp, dataFormat, horaFormat);
        		}
        		
        		// The repair follow-up is written after the autos valuation and as its sibling,
        		// not inside valoracionAutos, although the helper's parameter is named after it.
        		if (intervencion.getSeguimientoReparacion() != null) {
        			exportarSeguementoReparacion(intervencion, intervExp, dataFormat);
        		}
        		
        	} else if (intervencion.getRiesgo().getTipo() == Riesgo.Tipo.CONSTRUCCION) {
        		if (intervencion.getValoracionDiversos() != null) {
        			exportarValoracionDiversos(intervencion, intervExp, dataFormat, horaFormat);
        		}
        	}
        } else {
        	// Non-valuation interventions export only their OtrasIntervenciones data, and only
        	// when it exists.
        	if (intervencion.getOtrasIntervenciones() != null) {  
        		exportarValoracionOutros(intervencion, intervExp, dataFormat);
        	}
        }
    }

    private static void exportarValoracionOutros(Intervencion intervencion, Element expediente, DateFormat dataFormat) {
        // Flat export of act, trial, rejection, valuation and compensation fields for
        // non-valuation interventions, with an optional taller and attached report.
        final OtrasIntervenciones otrasIntervenciones = intervencion.getOtrasIntervenciones();
        final Element otrasIntervencionesElement = expediente.addElement("otrasIntervenciones");
        // The three dates here use the date-only format; no hours are written for this kind of
        // intervention.
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "fechaFirmaActa",otrasIntervenciones.getFechaFirmaActa(), dataFormat);
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "conformidad", otrasIntervenciones.getConformidad());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "contactoNoConformidad", otrasIntervenciones.getContactoNoConformidad());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "fechaAvisoJuicio", otrasIntervenciones.getFechaAvisoJuicio(), dataFormat);
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "fechaVistaJuicio", otrasIntervenciones.getFechaVistaJuicio(), dataFormat);
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "vistaCelebrada", otrasIntervenciones.getVistaCelebrada());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "asistenciaVista",otrasIntervenciones.getAsistenciaVista());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "juicioEnPlaza",otrasIntervenciones.getJuicioEnPlaza());
        // The taller is written as a child with address and contact via exportarTaller, only when
        // set.
        if ( otrasIntervenciones.getTaller() != null) {
            exportarTaller(otrasIntervenciones.getTaller(), otrasIntervencionesElement.addElement("taller"));
        }
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "tipoRehuse", otrasIntervenciones.getTipoRehuse());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "tipoRehuseMotivo", otrasIntervenciones.getTipoRehuseMotivo());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "valorReparacion",otrasIntervenciones.getValorReparacion());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "tipoValorReparacion",otrasIntervenciones.getTipoValorReparacion());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "valoracion",otrasIntervenciones.getValoracion());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "valoracionConDesmontaje",otrasIntervenciones.getValoracionConDesmontaje());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "posiblesDanosOcultos",otrasIntervenciones.getPosiblesDanosOcultos());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "valorVenal",otrasIntervenciones.getValorVenal());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "valorMercado",otrasIntervenciones.getValorMercado());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "valorRestos",otrasIntervenciones.getValorRestos());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "comprador",otrasIntervenciones.getComprador());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "propuestaIndemnizacion",otrasIntervenciones.getValorPropuestaIndemnizacion());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "listaDanos", otrasIntervenciones.getListaDanos());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "listaExtras", otrasIntervenciones.getListaExtras());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "informeValoracionObservaciones", otrasIntervenciones.getInformeValoracionObservaciones());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "informeResultado", otrasIntervenciones.getInformeResultado());
        XmlHelper.engadirAtributo(otrasIntervencionesElement, "descripcionTipoIntervencion", otrasIntervenciones.getDescripcionTipoIntervencion());
        final FicheroAlmacenado ficheroAlmacenado = otrasIntervenciones.getFicheroAlmacenado();
        // The attached report is embedded as a Base64 attribute with no file name; a read failure
        // prints the stack trace and drops only this attribute.
        if ( ficheroAlmacenado != null ) {
            try {
                XmlHelper.engadirAtributo(otrasIntervencionesElement, "informeAdjunto", readDocumento(ficheroAlmacenado));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *Exportación do xml das autos
     * @param intervencion
     * @param intervExp       Elemento xml do detalle do informe
     * @param dataFormat      Formato da data
     * @param horaFormat      Formato da hora
     */
    private static void exportarValoracionAutos(Intervencion intervencion, Element intervExp, DateFormat dataFormat, DateFormat horaFormat) {
        // The autos valuation is read without a null check, but exportarIntervencion calls this
        // only when it exists.
        final ValoracionAutos valorAutos = intervencion.getValoracionAutos();
        final Element valoracionAutos = intervExp.addElement("valoracionAutos");
        XmlHelper.engadirAtributo(valoracionAutos, "fechaPeritacion",valorAutos.getFechaPeritacion(), dataFormat);
        // The peritación hour is written only when flagged, using the same Date as
        // fechaPeritacion.
        if ( valorAutos.getHayHoraPeritacion() ) {
            XmlHelper.engadirAtributo(valoracionAutos, "horaPeritacion", valorAutos.getFechaPeritacion(), horaFormat);
        }
        XmlHelper.engadirAtributo(valoracionAutos, "tipoGarantia", valorAutos.getTipoGarantia());
        XmlHelper.engadirAtributo(valoracionAutos, "tipoTramitacion",valorAutos.getTipoTramitacion());
        XmlHelper.engadirAtributo(valoracionAutos, "estadoConvenio",valorAutos.getEstadoConvenio());
        XmlHelper.engadirAtributo(valoracionAutos, "compromisoPago",valorAutos.getCompromisoPago());
        XmlHelper.engadirAtributo(valoracionAutos, "existeDenuncia",valorAutos.getExisteDenuncia());
        XmlHelper.engadirAtributo(valoracionAutos, "existeAtestados",valorAutos.getExisteInformeAtestados());
        XmlHelper.engadirAtributo(valoracionAutos, "cargarImpuestos",valorAutos.getCargarImpuestos());
        XmlHelper.engadirAtributo(valoracionAutos, "aplicarFranquicia",valorAutos.getAplicarFranquicia());
        XmlHelper.engadirAtributo(valoracionAutos, "franquicia",valorAutos.getFranquicia());
        XmlHelper.engadirAtributo(valoracionAutos, "tipoFranquicia",valorAutos.getTipoFranquicia());
        XmlHelper.engadirAtributo(valoracionAutos, "franquiciaMinima",valorAutos.getFranquiciaMinima());
        XmlHelper.engadirAtributo(valoracionAutos, "franquiciaMaxima",valorAutos.getFranquiciaMaxima());
        XmlHelper.engadirAtributo(valoracionAutos, "numeroImpactos",valorAutos.getNumeroImpactos());
        XmlHelper.engadirAtributo(valoracionAutos, "aplicarFranquiciaImpacto",valorAutos.isAplicarFranquiciaImpacto());
        XmlHelper.engadirAtributo(valoracionAutos, "mostrarCompromisoPagoInforme",valorAutos.isMostrarCompromisoPagoInforme());
        XmlHelper.engadirAtributo(valoracionAutos, "siniestroAsumidoConsorcio",valorAutos.getSiniestroAsumidoConsorcio());
        XmlHelper.engadirAtributo(valoracionAutos, "motivoSiniestroConsorcio",valorAutos.getMotivoSiniestroConsorciable());
        XmlHelper.engadirAtributo(valoracionAutos, "observaciones",valorAutos.getObservaciones());
        XmlHelper.engadirAtributo(valoracionAutos, "tipoSistemaValoracion",valorAutos.getSistemaValoracion());

        // tarifas groups the workshop hourly rates, and descuentos groups the workshop discounts,
        // each as attributes of its own child element.
        final Element tarifas = valoracionAutos.addElement("tarifas");
        XmlHelper.engadirAtributo(tarifas, "moChapa",valorAutos.getMoChapaTaller());
        XmlHelper.engadirAtributo(tarifas, "moPintura",valorAutos.getMoPinturaTaller());
        XmlHelper.engadirAtributo(tarifas, "moMecanica",valorAutos.getMoMecanicaTaller());
        XmlHelper.engadirAtributo(tarifas, "moElectricidad",valorAutos.getMoElectricidadTaller());
        XmlHelper.engadirAtributo(tarifas, "moGuarnecido",valorAutos.getMoGuarnecidoTaller());

        final Element descuentos = valoracionAutos.addElement("descuentos");
        XmlHelper.engadirAtributo(descuentos, "dtoTotal",valorAutos.getDtoTotalTaller());
        XmlHelper.engadirAtributo(descuentos, "dtoMaterialPintura",valorAutos.getDtoMaterialPinturaTaller());
        XmlHelper.engadirAtributo(descuentos, "dtoMaterialNoPintura",valorAutos.getDtoMaterialNoPinturaTaller());
        XmlHelper.engadirAtributo(descuentos, "dtoMOPintura",valorAutos.getDtoMOPinturaTaller());
        XmlHelper.engadirAtributo(descuentos, "dtoMONoPintura",valorAutos.getDtoMONoPinturaTaller());
        XmlHelper.engadirAtributo(descuentos, "dtoFranquicia",valorAutos.getDtoFranquiciaTaller());

        // getImpactos() must be non-null; impacts are numbered from 1 in list order, so three
        // impacts get indices 1, 2 and 3.
        if (!valorAutos.getImpactos().isEmpty())  {
            Element exportImpactos = valoracionAutos.addElement("impactos");
            int cont = 1;

            for (DanoImpactoAutos impacto : valorAutos.getImpactos()) {
                exportarImpacto(impacto, exportImpactos, cont);
                cont++;
            }
        }

        // Totals are written after the impacts: base, tax amount, total with taxes, excess and the
        // final valuation, followed by the reference vehicle values.
        XmlHelper.engadirAtributo(valoracionAutos, "baseImponible", valorAutos.getTotalBase());
        XmlHelper.engadirAtributo(valoracionAutos, "importeImpuestos", valorAutos.getTotalCuota());
        XmlHelper.engadirAtributo(valoracionAutos, "totalConImpuestos", valorAutos.getTotalImpuestos());
        XmlHelper.engadirAtributo(valoracionAutos, "importeFranquicia", valorAutos.getTotalFranquicia());
        XmlHelper.engadirAtributo(valoracionAutos, "importeTotal", valorAutos.getTotalValoracion());
        XmlHelper.engadirAtributo(valoracionAutos, "valorVenal",valorAutos.getValorVenal());
        XmlHelper.engadirAtributo(valoracionAutos, "valorVenalMejorado",valorAutos.getValorVenalMejorado());
        XmlHelper.engadirAtributo(valoracionAutos, "valorMercado",valorAutos.getValorMercado());
        XmlHelper.engadirAtributo(valoracionAutos, "valorNuevo",valorAutos.getValorNuevo());
        XmlHelper.engadirAtributo(valoracionAutos, "valorLimiteReparacion",valorAutos.getValorLimiteReparacion());

        // perdidaTotal appears only when the total-loss answer is set; its existePerdidaTotal
        // attribute holds that answer.
        if(valorAutos.getPerdidaTotal() != null) {
            Element perdidaTotal = valoracionAutos.addElement("perdidaTotal");
            XmlHelper.engadirAtributo(perdidaTotal, "existePerdidaTotal", valorAutos.getPerdidaTotal());

            // Details are written for any answer other than NO. Example: NO gives a perdidaTotal
            // with only existePerdidaTotal, while any other value adds type, proposed compensation
            // and the damage flags.
            if(!valorAutos.getPerdidaTotal().equals(ValoracionHelper.TipoBooleano3.NO)) {
                XmlHelper.engadirAtributo(perdidaTotal, "tipoPerdidaTotal", valorAutos.getTipoSiniestroTotal());
                XmlHelper.engadirAtributo(perdidaTotal, "importePropuestaIndem", valorAutos.getPropuestaIndemnizacion());
                XmlHelper.engadirAtributo(perdidaTotal, "cambioDanado", valorAutos.getCambioDanado());
                XmlHelper.engadirAtributo(perdidaTotal, "motorDanado", valorAutos.getMotorDanado());
                XmlHelper.engadirAtributo(perdidaTotal, "saltaronAirbags", valorAutos.getSaltaronAirbags());
                XmlHelper.engadirAtributo(perdidaTotal, "observacionesPerdidaTotal", valorAutos.getObservacionesPerdidaTotal());
            }
        }

        // The fraud and refused-damage blocks are written only when their answer is set, since
        // each helper reads the answer's name directly.
        if (valorAutos.getFraude() != null)
            exportarFraude(valorAutos, valoracionAutos);

        if (valorAutos.getDanosRehusados() != null)
            exportarDanosRefusados(valorAutos, valoracionAutos);

        XmlHelper.engadirAtributo(valoracionAutos, "danosNoReclamados", valorAutos.getDanosNoReclamados());
        XmlHelper.engadirAtributo(valoracionAutos, "tipoTrabajo", valorAutos.getTipoTraballo());
        XmlHelper.engadirAtributo(valoracionAutos, "danosEstructurales", valorAutos.getDanosEstructurales());
    }

    private static void exportarSeguementoReparacion(Intervencion intervencion, Element valoracionAutos, DateFormat dataFormat) {
        // The follow-up is read without a null check; exportarIntervencion calls this only when it
        // exists.
        final SeguimientoReparacion seguimiento = intervencion.getSeguimientoReparacion();
        final Element seguimientoReparacion = valoracionAutos.addElement("seguimientoReparacion");
        XmlHelper.engadirAtributo(seguimientoReparacion, "estadoSeguimiento",seguimiento.getEstado());
        XmlHelper.engadirAtributo(seguimientoReparacion, "fechaInicio",seguimiento.getFechaInicioReparacion(), dataFormat);
        XmlHelper.engadirAtributo(seguimientoReparacion, "fechaFin",seguimiento.getFechaFinReparacion(), dataFormat);
        XmlHelper.engadirAtributo(seguimientoReparacion, "tiempo",seguimiento.getTiempoEstimadoReparacion());
        XmlHelper.engadirAtributo(seguimientoReparacion, "medidaTiempo",seguimiento.getTipoTiempoEstimado());
        // One faseReparacion element exists before the loop. A new one is added only once the
        // current element has a fase attribute, so each vehicle state gets its own element. With
        // no states, one empty faseReparacion remains.
        Element fasesReparacion = seguimientoReparacion.addElement("faseReparacion");
        if (seguimiento.getEstadosVehiculo()!=null) {
            for (SeguimientoReparacion.EstadoVehiculo estadoVeh : seguimiento.getEstadosVehiculo()) {
                // Example: two states. The first writes fase on the initial element, and the
                // second finds fase already set, so it opens a new element before writing.
                if (fasesReparacion.attribute("fase") != null) {
                    fasesReparacion = seguimientoReparacion.addElement("faseReparacion");
                }
                XmlHelper.engadirAtributo(fasesReparacion, "fase",estadoVeh);
            }
        }
        // otrasSituaciones is always added; each true flag below adds one situacion child with a
        // fixed estado name, in this fixed order.
        Element otras = seguimientoReparacion.addElement("otrasSituaciones");
        if (seguimiento.getRetiradoSinReparar()) {
            otras.addElement("situacion").addAttribute("estado", "vehiculoRetiradoSinReparar");
        }
        if ( seguimiento.getSobrecargaTaller()) {
            otras.addElement("situacion").addAttribute("estado","sobrecargaTrabajoTaller");
        }
        if (seguimiento.getPendienteDesmontar()) {
            otras.addElement("situacion").addAttribute("estado", "pendienteDesmontar");
        }
        if ( seguimiento.getPendienteAlbaranes()) {
            otras.addElement("situacion").addAttribute("estado", "pendienteAlbaranes");
        }
        if ( seguimiento.getPendienteTerminado()) {
            otras.addElement("situacion").addAttribute("estado","pendienteVerVehiculoTerminado");
        }
        if ( seguimiento.getPendienteAutorizacion() ) {
            otras.addElement("situacion").addAttribute("estado","pendienteAutorizarReparacion");
        }
        if ( seguimiento.getPendienteCompromiso() ) {
            otras.addElement("situacion").addAttribute("estado","pendienteCompromisoPago");
        }
        if ( seguimiento.getPendientePiezas() ) {
            otras.addElement("situacion").addAttribute("estado","pendienteRecibirRecambios");
        }
        if ( seguimiento.getPendienteVerLuna() ) {
            otras.addElement("situacion").addAttribute("estado","pendienteVerLunaSustituida");
        }
        XmlHelper.engadirAtributo(seguimientoReparacion, "observaciones", seguimiento.getObservaciones());
    }

    private static void exportarFraude(ValoracionAutos valorAutos, Element valoracionAutos) {
        Element fraude = valoracionAutos.addElement("fraudeAutos");
        // The fraud answer is written as child element text with its enum name, while the other
        // fraud fields are attributes.
        fraude.addElement("existeFraude").setText(valorAutos.getFraude().name());
        XmlHelper.engadirAtributo(fraude, "tipo", valorAutos.getTipoFraude());
        XmlHelper.engadirAtributo(fraude,  "importe", valorAutos.getImporteFraude());
        XmlHelper.engadirAtributo(fraude, "listaDanosFraude", valorAutos.getListaDanosFraude());
        XmlHelper.engadirAtributo(fraude, "renuncia", valorAutos.getTipoRenunciaFraude());
        XmlHelper.engadirAtributo(fraude, "observacionesFraude", valorAutos.getObservacionesFraude());
    }

    private static void exportarDanosRefusados(ValoracionAutos valorAutos, Element valoracionAutos) {
        Element danosRehusados = valoracionAutos.addElement("danosRehusados");
        // The refused-damage answer is likewise written as child element text, with amount, list,
        // observations and waiver type as attributes.
        danosRehusados.addElement("existenDanosRehusados").setText(valorAutos.getDanosRehusados().name());
        XmlHelper.engadirAtributo(danosRehusados, "importeDanosRehusados", valorAutos.getImporteDanosRehusados());
        XmlHelper.engadirAtributo(danosRehusados,"listaDanosRehusados", valorAutos.getListaDanosRehusados());
        XmlHelper.engadirAtributo(danosRehusados, "observacionesRehusados", valorAutos.getObservacionesRehusados());
        XmlHelper.engadirAtributo(danosRehusados, "tipoRenunciaRehusados", valorAutos.getTipoRenunciaRehusados());
    }

    private static void exportarImpacto(DanoImpactoAutos impacto, Element exportImpactos, int index) {
        Element exportarImpacto = exportImpactos.addElement("impacto");
        // The index comes from the caller's counter, starting at 1, not from the impact object.
        XmlHelper.engadirAtributo(exportarImpacto, "indice", Integer.valueOf(index));

        Element exportarDanosImpacto = null;

        // One danos element is shared by the description and the damage list. It is created by
        // whichever needs it first. Example: a blank description with two damages gives one danos
        // element with two dano children; a blank description and no damages give no danos
        // element.
        if(StringUtils.isNotBlank(impacto.getDescripcionDanos())) {
            exportarDanosImpacto = exportarImpacto.addElement("danos");
            XmlHelper.engadirAtributo(exportarDanosImpacto, "descripcionDanos", impacto.getDescripcionDanos());
        }

        // getDanos() must be non-null; each damage becomes a dano child of the shared element.
        if(!impacto.getDanos().isEmpty()) {
            if (exportarDanosImpacto == null)
                exportarDanosImpacto = exportarImpacto.addElement("danos");

            for (DanoAutos dano : impacto.getDanos()) {
                exportarDano(dano, exportarDanosImpacto);
            }
        }

        // The cost breakdown is optional; when present, its amounts become attributes of the
        // impacto element itself.
        DesgloseImpactoAutos desglose = impacto.getDesgloseImpactoAutos();
        if (desglose != null) {
            XmlHelper.engadirAtributo(exportarImpacto, "impPiezas", desglose.getImporteMaterial());
            XmlHelper.engadirAtributo(exportarImpacto, "impDtoPiezas", desglose.getDescuentoMaterial());
            XmlHelper.engadirAtributo(exportarImpacto, "impSubtotalPiezas", desglose.getImporteSubtotalMaterial());
            XmlHelper.engadirAtributo(exportarImpacto, "impMO",desglose.getImporteMO());
            XmlHelper.engadirAtributo(exportarImpacto, "impDtoMO",desglose.getDescuentoMO());
            XmlHelper.engadirAtributo(exportarImpacto, "impSubtotalMO",desglose.getImporteSubtotalMO());
            XmlHelper.engadirAtributo(exportarImpacto, "impPintura",desglose.getImportePintura());
            XmlHelper.engadirAtributo(exportarImpacto, "impDtoPintura",desglose.getDescuentoPintura());
            XmlHelper.engadirAtributo(exportarImpacto, "impSubtotalPintura",desglose.getImporteSubtotalPintura());
            XmlHelper.engadirAtributo(exportarImpacto, "impMOPintura",desglose.getImporteMOPintura());
            XmlHelper.engadirAtributo(exportarImpacto, "impDtoMOPintura",desglose.getDescuentoMOPintura());
            XmlHelper.engadirAtributo(exportarImpacto, "impSubtotalMOPintura",desglose.getImporteSubtotalMOPintura());
            XmlHelper.engadirAtributo(exportarImpacto, "impOtros",desglose.getImporteSubtotalOtros());
            XmlHelper.engadirAtributo(exportarImpacto, "subtotal",desglose.getImporteSubtotal());
            XmlHelper.engadirAtributo(exportarImpacto, "importeDtoSubtotal",desglose.getImporteDtoSubtotal());
            // Tax base, tax amount and impact total are written only when tax detail exists.
            if(desglose.getImpuestoDetalle() != null) {
                ImpuestoDetalle impuestoDetalle = desglose.getImpuestoDetalle();
                XmlHelper.engadirAtributo(exportarImpacto, "importeBaseImponible", impuestoDetalle.getBaseImponible());
                if(impuestoDetalle.getImpuesto() != null) {
                    // Here the tax is written through getTipo(), whereas invoices and settlements
                    // write the tax name.
                    XmlHelper.engadirAtributo(exportarImpacto, "impuesto", impuestoDetalle.getImpuesto().getTipo());
                }
                XmlHelper.engadirAtributo(exportarImpacto, "importeImpuesto", impuestoDetalle.getImporteImpuesto());
                XmlHelper.engadirAtributo(exportarImpacto, "totalImpacto", impuestoDetalle.getTotal());
            }
        }
    }

    private static void exportarDano(DanoAutos dano, Element exportarDanosImpacto) {
        // One dano per damage, holding operation, rate, reference, description, labour time,
        // amount and total.
        Element exportarDano = exportarDanosImpacto.addElement("dano");

        XmlHelper.engadirAtributo(exportarDano, "operacion", dano.getOperacion());
        XmlHelper.engadirAtributo(exportarDano, "tarifa", dano.getTarifa());
        XmlHelper.engadirAtributo(exportarDano, "referencia", dano.getReferencia());
        XmlHelper.engadirAtributo(exportarDano, "descripcion", dano.getDescripcion());
        XmlHelper.engadirAtributo(exportarDano, "tiempoMO", dano.getTiempo());
        XmlHelper.engadirAtributo(exportarDano, "importe", dano.getImporte());
        XmlHelper.engadirAtributo(exportarDano, "total", dano.getTotal());
    }

    /**
     * Exportación do xml das valoracions de diversos
     * @param intervencion
     * @param intervExp      Elemento xml do detalle do informe
     * @param dataFormat     Formato da data
     * @param horaFormat     Formato da hora
     */
    private static void exportarValoracionDiversos(Intervencion intervencion, Element intervExp, DateFormat dataFormat, DateFormat horaFormat) {
        // The diversos valuation is read without a null check; exportarIntervencion calls this
        // only when it exists.
        final ValoracionDiversos valorDiver = intervencion.getValoracionDiversos();
        final Element valoracionDiversos = intervExp.addElement("valoracionDiversos");

        // Sections are written in a fixed order: risk, claim, policy, per-implicado damages, then
        // conclusions.
        exportarRiscoDiversos(valorDiver, valoracionDiversos);

        exportarSinistroDiversos(valorDiver, valoracionDiversos, dataFormat, horaFormat);

        exportarPolizaDiversos(valorDiver, valoracionDiversos);

        // getDanos() must be non-null; danosImplicados is added only when there is at least one
        // damaged implicado.
        if (!valorDiver.getDanos().isEmpty()) {
            final Element danosElm = valoracionDiversos.addElement("danosImplicados");
            exportarDanosDiversos(valorDiver, danosElm);
        }

        exportarConclusions(valorDiver, valoracionDiversos);
    }

    private static void exportarConclusions(ValoracionDiversos valorDiver, Element valorDiversos) {
        ValoracionDiversosResumen valorDiverRe = valorDiver.getValoracionDiversosResumen();
        // Without a summary, no conclusion sections are written at all, including otros and
        // propuestaIndemnizacion.
        if(valorDiverRe != null) {
            // Concurrent insurance is exported only when the summary says it is covered and at
            // least one concurrence exists.
            if (valorDiverRe.isCubrirConcurrencia() && !valorDiverRe.getConcurrencias().isEmpty()) {
                final Element concurrenciaSeguros = valorDiversos.addElement("concurrenciaSeguros");
                for(Concurrencia concurrencia : valorDiverRe.getConcurrencias()) {
                    final Element exportarconcurrencia = concurrenciaSeguros.addElement("concurrencia");
                    // The concurrent insurer is optional per concurrence, and when present it is
                    // written with exportarCompania, including its fiscal data.
                    if(concurrencia.getCompania() != null) {
                        Element compania = exportarconcurrencia.addElement("compania");
                        exportarCompania(concurrencia.getCompania(), compania);
                    }
                    XmlHelper.engadirAtributo(exportarconcurrencia, "capitalAseguradoContinente", concurrencia.getCapitalAseguradoContinente());
                    XmlHelper.engadirAtributo(exportarconcurrencia, "capitalAseguradoContenido", concurrencia.getCapitalAseguradoContenido());
                    XmlHelper.engadirAtributo(exportarconcurrencia, "porcentajeParticipacion", concurrencia.getPorcentajeParticipacion());
                    XmlHelper.engadirAtributo(exportarconcurrencia, "numeroPoliza", concurrencia.getPoliza());
                    XmlHelper.engadirAtributo(exportarconcurrencia, "nombreTitular", concurrencia.getTitularNombre());
                    XmlHelper.engadirAtributo(exportarconcurrencia, "contactoTitular", concurrencia.getTitularContacto());
                    XmlHelper.engadirAtributo(exportarconcurrencia, "emailTitular", concurrencia.getTitularEmail());
                    XmlHelper.engadirAtributo(exportarconcurrencia, "garantiaAfectada", concurrencia.getGarantiaAfectada());
                }
            }

            // Recoveries without an implicado are skipped, so the recobros wrapper can end up
            // empty.
            if (valorDiverRe.getRecobros() != null && !valorDiverRe.getRecobros().isEmpty()) {
                final Element recobros = valorDiversos.addElement("recobros");
                for (Recobro recobro : valorDiverRe.getRecobros()) {
                    if ( recobro.getImplicado() != null ) {
                        final Element exportarRecobro = recobros.addElement("recobro");
                        XmlHelper.engadirAtributo(exportarRecobro, "idImplicado", recobro.getImplicado().getId());
                        XmlHelper.engadirAtributo(exportarRecobro, "nombre", recobro.getImplicado().getRazonSocial());
                        // The implicado's insurer name is written only when it has one.
                        if (recobro.getImplicado().getCompania() != null) {
                            XmlHelper.engadirAtributo(exportarRecobro, "compania", recobro.getImplicado().getCompania().getNombre());
                        }
                        XmlHelper.engadirAtributo(exportarRecobro, "asumeDanos", recobro.getAsumeDanos());
                        XmlHelper.engadirAtributo(exportarRecobro, "recobrable", recobro.getRecobrable());
                        XmlHelper.engadirAtributo(exportarRecobro, "cuantiaAsegurada", recobro.getCuantiaAsegurada());
                    }
                }
            }


            // otros is always written when a summary exists, even if fraud and refused damages are
            // unset.
            final Element otherElm = valorDiversos.addElement("otros");
            // Fraude
            if(valorDiverRe.getPosibleFraude() != null) {
                // The fraud block depends on the posible-fraude answer being set.
                Element fraudeDiver = otherElm.addElement("fraudeDiversos");
                XmlHelper.engadirAtributo(fraudeDiver, "presunto", valorDiverRe.getPosibleFraude());
                XmlHelper.engadirAtributo(fraudeDiver, "tipo", valorDiverRe.getTipoFraude());
                XmlHelper.engadirAtributo(fraudeDiver, "importe", valorDiverRe.getImporteFraude());
                XmlHelper.engadirAtributo(fraudeDiver, "motivos", valorDiverRe.getMotivoFraude());
            }

            // Danos refusados
            if(valorDiverRe.getDanosRehusados() != null) {
                // The refused-damages block depends on its answer being set.
                Element daRefusado = otherElm.addElement("danosRehusados");
                XmlHelper.engadirAtributo(daRefusado, "existen", valorDiverRe.getDanosRehusados());
                XmlHelper.engadirAtributo(daRefusado, "importe", valorDiverRe.getDanosRehusadosImporte());
                XmlHelper.engadirAtributo(daRefusado, "motivo", valorDiverRe.getDanosRehusadosMotivo());
            }

            // The economic agreement element is always written, with its flag and observations.
            Element acuerdoEconomico = otherElm.addElement("acuerdoEconomico");
            XmlHelper.engadirAtributo(acuerdoEconomico, "existe", valorDiverRe.isAcuerdoEconomico());
            XmlHelper.engadirAtributo(acuerdoEconomico, "observaciones", valorDiverRe.getAcuerdoEconomicoObservaciones());

            //Propuesta indemnizacion
            Element propIndem = otherElm.addElement("propuestaIndemnizacion");

            // One propuestaImplicado per damaged implicado. The implicado id and name are written
            // only when the implicado is set, but the amounts are written in every case.
            if (!valorDiver.getDanos().isEmpty()) {
                final Element propuestaImplicados = propIndem.addElement("propuestaImplicados");
                Element danoImplicadoElm = null;
                for (DanoImplicado danoImplicado : valorDiver.getDanos()) {
                    danoImplicadoElm = propuestaImplicados.addElement("propuestaImplicado");
                    if(danoImplicado.getImplicado() != null) {
                        XmlHelper.engadirAtributo(danoImplicadoElm, "idImplicado", danoImplicado.getImplicado().getId());
                        XmlHelper.engadirAtributo(danoImplicadoElm, "nombre", danoImplicado.getImplicado().getRazonSocial());
                    }
                    XmlHelper.engadirAtributo(danoImplicadoElm, "valoracion", danoImplicado.getImporteTasacion());
                    XmlHelper.engadirAtributo(danoImplicadoElm, "importeDepreciacion", danoImplicado.getImporteDepreciacion());
                    XmlHelper.engadirAtributo(danoImplicadoElm, "importeInfraseguro", danoImplicado.getImporteInfraseguro());
                    XmlHelper.engadirAtributo(danoImplicadoElm, "importeExcluir", danoImplicado.getImporteExcluir());
                    XmlHelper.engadirAtributo(danoImplicadoElm, "importeReparar", danoImplicado.getImporteReparar());
                    XmlHelper.engadirAtributo(danoImplicadoElm, "importeIndemnizar", danoImplicado.getImporteIndemnizar());
                }

                // The totals row is added after the per-implicado rows and uses the summary's
                // amounts rather than a sum computed here.
                if (valorDiver.getValoracionDiversosResumen() != null) {
                    ValoracionDiversosResumen valorDiverRes = valorDiver.getValoracionDiversosResumen();
                    Element danoImplicadoElm2 = propuestaImplicados.addElement("totalPropuestaImplicados");
                    XmlHelper.engadirAtributo(danoImplicadoElm2, "valoracion", valorDiverRes.getImporteTasacion());
                    XmlHelper.engadirAtributo(danoImplicadoElm2, "importeDepreciacion", valorDiverRes.getImporteDepreciacion());
                    XmlHelper.engadirAtributo(danoImplicadoElm2, "importeInfraseguro", valorDiverRes.getImporteInfraseguro());
                    XmlHelper.engadirAtributo(danoImplicadoElm2, "importeExcluir", valorDiverRes.getImporteExcluir());
                    XmlHelper.engadirAtributo(danoImplicadoElm2, "importeReparar", valorDiverRes.getImporteReparar());
                    XmlHelper.engadirAtributo(danoImplicadoElm2, "importeIndemnizar", valorDiverRes.getImporteIndemnizar());
                }

            }


            // distribucionPropuesta repeats the damage list with tax breakdown per implicado. Here
            // getImplicado() is dereferenced without a check, so each damage needs an implicado.
            if (!valorDiver.getDanos().isEmpty() ) {
                Element distribucionPropuesta = propIndem.addElement("distribucionPropuesta");
                for (DanoImplicado danoImplicado : valorDiver.getDanos()) {
                    Element detPropImpli = distribucionPropuesta.addElement("detallePropuestaImplicado");
                    XmlHelper.engadirAtributo(detPropImpli, "idImplicado", danoImplicado.getImplicado().getId());
                    // getDesgloseImportes() must be non-null; each tax line gives one indemnizar
                    // child.
                    for(ImpuestoDetalle impuestoDetalle : danoImplicado.getDesgloseImportes()) {
                        Element indemnizar = detPropImpli.addElement("indemnizar");
                        XmlHelper.engadirAtributo(indemnizar, "baseImponible", impuestoDetalle.getBaseImponible());
                        if(impuestoDetalle.getImpuesto() != null) {
                            // The tax is written through getValor() here, while other sections use
                            // the tax name.
                            XmlHelper.engadirAtributo(indemnizar, "impuesto", impuestoDetalle.getImpuesto().getValor());
                        }
                        XmlHelper.engadirAtributo(indemnizar, "totalImpuesto", impuestoDetalle.getImporteImpuesto());
                        XmlHelper.engadirAtributo(indemnizar, "total", impuestoDetalle.getTotal());
                    }
                    Element totalIndemnizar = detPropImpli.addElement("totalIndemnizar");
                    XmlHelper.engadirAtributo(totalIndemnizar, "baseImponible", danoImplicado.getTotalIndemnizarBase());
                    XmlHelper.engadirAtributo(totalIndemnizar, "totalImpuesto", danoImplicado.getTotalIndemnizarCuota());
                    XmlHelper.engadirAtributo(totalIndemnizar, "total", danoImplicado.getTotalIndemnizar());
                    // The excess and the total after the excess are written on
                    // detallePropuestaImplicado itself, after the totalIndemnizar child.
                    XmlHelper.engadirAtributo(detPropImpli, "importeFranquicia", danoImplicado.getImporteFranquicia());
                    XmlHelper.engadirAtributo(detPropImpli, "total", danoImplicado.getTotalIndemnizarConFranquicia());
                }
            }

            // The valuation-level totals come from ValoracionDiversos, not from the summary.
            Element detaTotalPropuesta = propIndem.addElement("detalleTotalPropuesta");
            XmlHelper.engadirAtributo(detaTotalPropuesta, "baseImponible", valorDiver.getTotalBase());
            XmlHelper.engadirAtributo(detaTotalPropuesta, "importeImpuestos", valorDiver.getTotalCuota());
            XmlHelper.engadirAtributo(detaTotalPropuesta, "totalImpuestos", valorDiver.getTotalImpuestos());
            XmlHelper.engadirAtributo(detaTotalPropuesta, "franquicia", valorDiver.getTotalFranquicia());
            XmlHelper.engadirAtributo(detaTotalPropuesta, "total", valorDiver.getTotalValoracion());

            // The resumen carries the consortium decision, observations, conclusions and the
            // applied article from the summary.
            Element resumenPropuesta = propIndem.addElement("resumen");
            XmlHelper.engadirAtributo(resumenPropuesta, "siniestroAsumidoConsorcio", valorDiverRe.getSiniestroAsumidoConsorcio());
            XmlHelper.engadirAtributo(resumenPropuesta, "motivoSiniestroConsorcio", valorDiverRe.getMotivoSiniestroConsorciable());
            XmlHelper.engadirAtributo(resumenPropuesta, "observaciones", valorDiverRe.getObservaciones());
            XmlHelper.engadirAtributo(resumenPropuesta, "conclusiones", valorDiverRe.getConclusiones());
            XmlHelper.engadirAtributo(resumenPropuesta, "articuloAplicado", valorDiverRe.getArticuloAplicado());
        }
    }

    /**
     * Exportar bienes asegurados no xml de diversos
     * @param valorDiver
     * @param valoraDiversos
     */
    private static void exportarPolizaDiversos(ValoracionDiversos valorDiver, Element valoraDiversos) {
        // polizaDiversos is always added, with the underinsurance flag and description as
        // attributes.
        Element exportPol = valoraDiversos.addElement("polizaDiversos");

        XmlHelper.engadirAtributo(exportPol, "aplicarInfraseguro", valorDiver.getAplicarInfraseguro());
        XmlHelper.engadirAtributo(exportPol, "descripcionInfraseguro", valorDiver.getDescripcionInfraseguro());


        // getBienesMostrar() must be non-null; each listed good gives one bienCubierto with
        // insured capital, pre-existence, depreciation and real value.
        if(!valorDiver.getBienesMostrar().isEmpty()) {
            final Element bienesCubiertosElement = exportPol.addElement("bienesCubiertos");
            Element exportBien = null;

            for (Bien bien : valorDiver.getBienesMostrar()) {
                exportBien = bienesCubiertosElement.addElement("bienCubierto");
                XmlHelper.engadirAtributo(exportBien, "bien", bien.getNombre());
                XmlHelper.engadirAtributo(exportBien, "capitalAsegurado", bien.getLimite());
                XmlHelper.engadirAtributo(exportBien, "preexistencia", bien.getPre());
                XmlHelper.engadirAtributo(exportBien, "depreciacion", bien.getDepreciacion());
                XmlHelper.engadirAtributo(exportBien, "valorReal", bien.getValorReal());
            }
        }

        // The guarantee description is written on the wrapper; each entry's subgarantia must be
        // non-null, because its category is read directly.
        if(!valorDiver.getSubgarantias().isEmpty()) {
            final Element garantiasAfscts = exportPol.addElement("garantiasAfectadas");
            XmlHelper.engadirAtributo(garantiasAfscts, "descripcion", valorDiver.getDescripcionGarantias());
            Element exportGarantia = null;

            for (SubGarantia garantia : valorDiver.getSubgarantias()) {
                exportGarantia = garantiasAfscts.addElement("garantia");

                XmlHelper.engadirAtributo(exportGarantia, "categoria", garantia.getSubgarantia().getCategoria());
                XmlHelper.engadirAtributo(exportGarantia, "tipoGarantia", garantia.getSubgarantia());
            }
        }

        if(!valorDiver.getLimites().isEmpty()) {
            final Element limitesGarantias = exportPol.addElement("limitesGarantias");
            Element exportLimite = null;

            for (Limite limite : valorDiver.getLimites()) {
                exportLimite = limitesGarantias.addElement("limite");

                // A limit can name a good, a sub-guarantee, both or neither, and each is written
                // only when set.
                if(limite.getBien() != null) {
                    XmlHelper.engadirAtributo(exportLimite, "bien", limite.getBien().getNombre());
                }

                if(limite.getSubgarantia() != null) {
                    XmlHelper.engadirAtributo(exportLimite, "subgarantia", limite.getSubgarantia().getCategoria());
                }

                XmlHelper.engadirAtributo(exportLimite, "tipo", limite.getTipoAseguramiento());
                // The percentage depends on the insurance type: VALOR_PARCIAL uses
                // porcentajeAseguramiento, PRIMER_RIESGO uses primerRiesgoPorcentaje, and any
                // other type writes no porcentajeLimite.
                if (TipoAseguramiento.VALOR_PARCIAL == limite.getTipoAseguramiento()) {
                    XmlHelper.engadirAtributo(exportLimite, "porcentajeLimite", limite.getPorcentajeAseguramiento());
                } else if (TipoAseguramiento.PRIMER_RIESGO == limite.getTipoAseguramiento()) {
                    XmlHelper.engadirAtributo(exportLimite, "porcentajeLimite", limite.getPrimerRiesgoPorcentaje());
                }
                XmlHelper.engadirAtributo(exportLimite, "cantidad", limite.getImporte());
                XmlHelper.engadirAtributo(exportLimite, "infraseguro", limite.getInfraseguro());
            }
        }
    }

    /**
     * Exportar os datos do sinistro no xml de diversos
     * @param valorDiver
     * @param valoraDiversos
     * @param dataFormat      Formato da data
     * @param horaFormat      Formato da hora
     */
    private static void exportarSinistroDiversos(ValoracionDiversos valorDiver, Element valoraDiversos, DateFormat dataFormat, DateFormat horaFormat) {
        // The whole siniestroDiversos block depends on the claim description, so the peritación
        // date is not written when the description is missing.
        DescripcionSiniestro sinisDiv = valorDiver.getDescripcionSiniestro();
        if(sinisDiv != null) {
            Element sinistroDiver = valoraDiversos.addElement("siniestroDiversos");
            XmlHelper.engadirAtributo(sinistroDiver, "fechaPeritacion", valorDiver.getFechaPeritaje(), dataFormat);
            // The peritación hour is written only when flagged, using the same Date as
            // fechaPeritacion.
            if ( valorDiver.getHayHoraPeritaje() )
                XmlHelper.engadirAtributo(sinistroDiver, "horaPeritacion", valorDiver.getFechaPeritaje(), horaFormat);
            XmlHelper.engadirAtributo(sinistroDiver, "inicioReparacion", sinisDiv.getInicioReparacion(), dataFormat);
            XmlHelper.engadirAtributo(sinistroDiver, "finReparacion", sinisDiv.getFinReparacion(), dataFormat);
            XmlHelper.engadirAtributo(sinistroDiver, "reclamacionAsegurado", sinisDiv.getReclamacionAsegurado());
            XmlHelper.engadirAtributo(sinistroDiver, "reclamacionPerjudicado", sinisDiv.getReclamacionPerjudicado());
            XmlHelper.engadirAtributo(sinistroDiver, "danosReales", sinisDiv.getDanosReales());
            XmlHelper.engadirAtributo(sinistroDiver, "descripcion", sinisDiv.getDescripcion());
            XmlHelper.engadirAtributo(sinistroDiver, "causasSiniestro", sinisDiv.getCausas());
            XmlHelper.engadirAtributo(sinistroDiver, "reclamaciones", sinisDiv.getReclamacion());
        }
    }

    /**
     * Exportar o risco no xml de diversos
     * @param valorDiver
     * @param valoraDiversos
     */
    private static void exportarRiscoDiversos(ValoracionDiversos valorDiver, Element valoraDiversos) {
        // Without a risk description, nothing is written, including the estado and protection
        // blocks nested under riesgo.
        DescripcionRiesgoDiversos desRisDiv = valorDiver.getDescripcionRiesgo();
        if (desRisDiv != null) {
            final Element riscoDiv = valoraDiversos.addElement("riesgo");
            XmlHelper.engadirAtributo(riscoDiv, "descripcion", desRisDiv.getSituacion());
            XmlHelper.engadirAtributo(riscoDiv, "tipo", desRisDiv.getTipo());
            XmlHelper.engadirAtributo(riscoDiv, "regimenPropiedad", desRisDiv.getRegimenPropiedad());
            XmlHelper.engadirAtributo(riscoDiv, "ubicacionRiesgo", desRisDiv.getUbicacion());
            XmlHelper.engadirAtributo(riscoDiv, "anoConstruccion", desRisDiv.getAnioConstruccion());
            XmlHelper.engadirAtributo(riscoDiv, "uso", desRisDiv.getUso());
            XmlHelper.engadirAtributo(riscoDiv, "propietario", desRisDiv.getPropietario());
            XmlHelper.engadirAtributo(riscoDiv, "ocupante", desRisDiv.getOcupante());
            XmlHelper.engadirAtributo(riscoDiv, "actividad", desRisDiv.getActividad());

            // Each dependencias element is added when either its surface or its price is set, so
            // one of the two attributes may be missing.
            if(desRisDiv.getPrecioPrincipal() != null || desRisDiv.getMetrosPrincipal() != null) {
                final Element dependenciasPrincipales = riscoDiv.addElement("dependenciasPrincipales");
                exportarDependencias(desRisDiv.getMetrosPrincipal(), desRisDiv.getPrecioPrincipal(), dependenciasPrincipales);
            }

            if(desRisDiv.getPrecioAnexos() != null || desRisDiv.getMetrosAnexos() != null) {
                final Element dependenciasAnexos = riscoDiv.addElement("dependenciasAnexo");
                exportarDependencias(desRisDiv.getMetrosAnexos(), desRisDiv.getPrecioAnexos(), dependenciasAnexos);
            }

            XmlHelper.engadirAtributo(riscoDiv, "riesgosColindantes", desRisDiv.getRiesgosColindantes());
            XmlHelper.engadirAtributo(riscoDiv, "otrosSiniestrosZona", desRisDiv.getOtrosSiniestros());
            XmlHelper.engadirAtributo(riscoDiv, "agravacionesRiesgo", desRisDiv.getAgravaciones());
            XmlHelper.engadirAtributo(riscoDiv, "observaciones",desRisDiv.getObservaciones());
            XmlHelper.engadirAtributo(riscoDiv, "coeficienteParticipacion",desRisDiv.getCoeficienteParticipacion());

            // Risk state, fire protection and theft protection are children of riesgo, each added
            // only when its object exists.
            EstadoRiesgo estadoRis = valorDiver.getEstadoRiesgo();
            if(estadoRis != null) {
                final Element estadoRisDiv = riscoDiv.addElement("estadoRiesgo");
                XmlHelper.engadirAtributo(estadoRisDiv, "tuberiasComunitarias", estadoRis.getTuberias());
                XmlHelper.engadirAtributo(estadoRisDiv, "tuberiasPrivadas", estadoRis.getTuberiasPrivadas());
                XmlHelper.engadirAtributo(estadoRisDiv, "filtraciones", estadoRis.getFiltraciones());
                XmlHelper.engadirAtributo(estadoRisDiv, "cubiertas", estadoRis.getCubiertas());
                XmlHelper.engadirAtributo(estadoRisDiv, "estadoInstalacionesElectricas", estadoRis.getEstadoInstalaciones());
                XmlHelper.engadirAtributo(estadoRisDiv, "instalacionesElectricasCumplenNormativa", estadoRis.getCumpleNormativa());
                XmlHelper.engadirAtributo(estadoRisDiv, "coincideDeclarado", estadoRis.getCoincideDeclarado());
                XmlHelper.engadirAtributo(estadoRisDiv, "sugerencia", estadoRis.getSugerencia());
                XmlHelper.engadirAtributo(estadoRisDiv, "motivoParaRevision", estadoRis.getMotivoParaRevision());
            }

            ProteccionesIncendio proteIncendio  = valorDiver.getProteccionesIncendio();
            if(proteIncendio != null) {
                final Element proteccionIncendioDiv = riscoDiv.addElement("proteccionIncendios");
                XmlHelper.engadirAtributo(proteccionIncendioDiv, "bie", proteIncendio.getBie());
                XmlHelper.engadirAtributo(proteccionIncendioDiv, "extintores", proteIncendio.getExtintores());
                XmlHelper.engadirAtributo(proteccionIncendioDiv, "hidrantes", proteIncendio.getHidrantes());
                XmlHelper.engadirAtributo(proteccionIncendioDiv, "rociadores", proteIncendio.getRociadores());
                XmlHelper.engadirAtributo(proteccionIncendioDiv, "distanciaBomberos", proteIncendio.getDistanciaBomberos());
                XmlHelper.engadirAtributo(proteccionIncendioDiv, "coincideDeclarado", proteIncendio.getCoincideDeclarado());
                XmlHelper.engadirAtributo(proteccionIncendioDiv, "sugerencia", proteIncendio.getSugerencia());
                XmlHelper.engadirAtributo(proteccionIncendioDiv, "motivoParaRevision", proteIncendio.getMotivoParaRevision());
            }

            ProteccionesRobo proteRobo = valorDiver.getProteccionesRobo();
            if(proteRobo != null) {
                final Element proteccionRobo = riscoDiv.addElement("proteccionRobos");
                XmlHelper.engadirAtributo(proteccionRobo, "valla", proteRobo.getValla());
                XmlHelper.engadirAtributo(proteccionRobo, "muro", proteRobo.getMuro());
                XmlHelper.engadirAtributo(proteccionRobo, "puertasAcceso", proteRobo.getPuertasAcceso());
                XmlHelper.engadirAtributo(proteccionRobo, "proteccionesAcceso", proteRobo.getProteccionesAcceso());
                XmlHelper.engadirAtributo(proteccionRobo, "cierres", proteRobo.getCierres());
                XmlHelper.engadirAtributo(proteccionRobo, "cristales", proteRobo.getCristales());
                XmlHelper.engadirAtributo(proteccionRobo, "rejas", proteRobo.getRejas());
                XmlHelper.engadirAtributo(proteccionRobo, "alarma", proteRobo.getAlarma());
                XmlHelper.engadirAtributo(proteccionRobo, "vigilancia", proteRobo.getVigilancia());
                XmlHelper.engadirAtributo(proteccionRobo, "circuitoCerrado", proteRobo.getCircuitoCerrado());
                XmlHelper.engadirAtributo(proteccionRobo, "cajaFuerte", proteRobo.getCajaFuerte());
                XmlHelper.engadirAtributo(proteccionRobo, "pesoCajaFuerte", proteRobo.getPesoCaja());
                XmlHelper.engadirAtributo(proteccionRobo, "coincideDeclarado", proteRobo.getCoincideDeclarado());
                XmlHelper.engadirAtributo(proteccionRobo, "sugerencia", proteRobo.getSugerencia());
                XmlHelper.engadirAtributo(proteccionRobo, "motivoParaRevision", proteRobo.getMotivoParaRevision());
            }
        }
    }


    /**
     * Exportar los danos en el xml de diversos
     * @param valorDiver
     * @param danos
     */
    private static void exportarDanosDiversos(ValoracionDiversos valorDiver, Element danos) {

        // Each damaged implicado must have an implicado, since its id and name are read without a
        // check.
        for (DanoImplicado danoImplicado : valorDiver.getDanos()) {
            Element danoImplicadoElm = danos.addElement("danosImplicado");
            XmlHelper.engadirAtributo(danoImplicadoElm, "idImplicado", danoImplicado.getImplicado().getId());
            XmlHelper.engadirAtributo(danoImplicadoElm, "nombreImplicado", danoImplicado.getImplicado().getRazonSocial());

            // getReparadores() must be non-null; the repairers' total estimate is written on the
            // wrapper, and each repairer gets its own address and contact.
            if (!danoImplicado.getReparadores().isEmpty()) {
                Element exportReps = danoImplicadoElm.addElement("reparadores");
                XmlHelper.engadirAtributo(exportReps, "presupuestoReparador", danoImplicado.getPresupuestoReparadores());
                for (Reparador reparador : danoImplicado.getReparadores()) {
                    Element exportRepa =  exportReps.addElement("reparador");
                    XmlHelper.engadirAtributo(exportRepa, "id", reparador.getId());
                    XmlHelper.engadirAtributo(exportRepa, "nombre", reparador.getNombre());
                    if(reparador.getDireccion() != null) {
                        Element direccion = exportRepa.addElement("direccion");
                        exportarEnderezo(reparador.getDireccion(), null, direccion);
                    }
                    if(reparador.getContacto() != null) {
                        exportarContacto(reparador.getContacto(), exportRepa);
                    }
                }
            }

            //Daños Indemnizables
            if(!danoImplicado.getDanosIndemnizables().isEmpty()) {
                Element valoracionDanos = danoImplicadoElm.addElement("valoracionDanos");

                for(DanoDiversos danoDiver : danoImplicado.getDanosIndemnizables()) {
                    Element valoracionDano = valoracionDanos.addElement("valoracionDano");

                    if(danoDiver.getBien() != null)
                        XmlHelper.engadirAtributo(valoracionDano, "bien", danoDiver.getBien().getTipo());

                    if(danoDiver.getSubGarantia() != null)
                        XmlHelper.engadirAtributo(valoracionDano, "garantia", danoDiver.getSubGarantia());

                    XmlHelper.engadirAtributo(valoracionDano, "tipo", danoDiver.getTipoDano());

                    if(danoDiver.getReparador() != null)
                        XmlHelper.engadirAtributo(valoracionDano, "reparador",danoDiver.getReparador().getId());

                    XmlHelper.engadirAtributo(valoracionDano, "categoria", danoDiver.getCategoria());
                    XmlHelper.engadirAtributo(valoracionDano, "subcategoria", danoDiver.getSubcategoria());
                    XmlHelper.engadirAtributo(valoracionDano, "codigo", danoDiver.getCodigoOperacion());
                    XmlHelper.engadirAtributo(valoracionDano, "concepto", danoDiver.getConcepto());
                    XmlHelper.engadirAtributo(valoracionDano, "unidades", danoDiver.getUnidades());
                    XmlHelper.engadirAtributo(valoracionDano, "importeUnitario", danoDiver.getImporteUnitario());
                    XmlHelper.engadirAtributo(valoracionDano, "porcentajeDepreciacion", danoDiver.getPorcentajeDepreciacion());
                    XmlHelper.engadirAtributo(valoracionDano, "importeBase", danoDiver.getValorTasado());
                    XmlHelper.engadirAtributo(valoracionDano, "infr", danoDiver.getImporteInfraseguro());
                    // getImpuestoDetalle() must be non-null for every compensable damage.
                    // importeTotal carries its tax base, and the tax name follows only when a tax
                    // is set.
                    XmlHelper.engadirAtributo(valoracionDano, "importeTotal", danoDiver.getImpuestoDetalle().getBaseImponible());

                    if(danoDiver.getImpuestoDetalle().getImpuesto() != null)
                        XmlHelper.engadirAtributo(valoracionDano, "impuesto", danoDiver.getImpuestoDetalle().getImpuesto().getNombre());

                }
            }


            // resumenDanos is written last on danosImplicado, after the repairers and valuations.
            XmlHelper.engadirAtributo(danoImplicadoElm, "resumenDanos", danoImplicado.getResumenDano());
        }
    }

    /**
     * Exportar superficie e prezo das dependencias do Riesgo en diversos
     * @param metros
     * @param precio
     * @param element
     */
    private static void exportarDependencias(BigDecimal metros, BigDecimal precio, Element element) {
        // Surface and price are written as given, either of them possibly null, as allowed by the
        // callers' either-or check.
        XmlHelper.engadirAtributo(element, "superficie", metros);
        XmlHelper.engadirAtributo(element, "precio", precio);
    }


    /**
     * xml do cliente
     * @param cliente
     * @param compania
     * @param expediente
     */
    private static void exportarCliente(Cliente cliente, Compania compania, Element expediente) {
        // cliente is always added. A company takes precedence over a private client, and with both
        // null the element stays empty.
        final Element cliEl = expediente.addElement("cliente");

        if (compania != null) {
            exportarCompania(compania, cliEl.addElement("compania"));
        } else if (cliente != null) {
            exportarParticular(cliente, cliEl.addElement("particular"));
        }

    }

    /**
     * The company's id and name are written, and its fiscal data goes into a datosFiscales child
     * only when present.
     */
    private static void exportarCompania(Compania compania, Element elemento) {
        XmlHelper.engadirAtributo(elemento, "id", compania.getId());
        XmlHelper.engadirAtributo(elemento, "nombre", compania.getNombre());

        if (compania.getDatosFiscales() != null) {
            Element datosFiscales = elemento.addElement("datosFiscales");
            exportarDatosFiscales(compania.getDatosFiscales(), datosFiscales);
        }
    }

    /**
     * A private client carries only its id and name.
     */
    private static void exportarParticular(Cliente cliente, Element elemento) {
        XmlHelper.engadirAtributo(elemento, "id", cliente.getId());
        XmlHelper.engadirAtributo(elemento, "nombre", cliente.getNombre());
    }

    private static void exportarDatosFiscales(DatosFiscales datosFiscales, Element elemento) {
        XmlHelper.engadirAtributo(elemento, "razonSocial", datosFiscales.getRazonSocial());
        XmlHelper.engadirAtributo(elemento, "cif", datosFiscales.getCif());

        // direccionSocial is always added here, so the fiscal data must have a non-null address
        // for exportarEnderezo.
        Element direccionSocial = elemento.addElement("direccionSocial");
        exportarEnderezo(datosFiscales.getDireccion(), null, direccionSocial);
    }




    /**
     * xml da asistencia
     * @param asistencia
     * @param expediente
     */
    private static void exportarAsistencia(Asistencia asistencia, Element expediente) {
        // The asistencia element is added whenever this is called; both callers call it only when
        // an Asistencia is linked.
        Element asis = expediente.addElement("asistencia");

        XmlHelper.engadirAtributo(asis, "id", asistencia.getId());
        XmlHelper.engadirAtributo(asis, "nombre", asistencia.getNombre());

        // Company name, CIF and address come from the fiscal data and are skipped together when
        // there is none.
        if (asistencia.getDatosFiscales() != null) {
            XmlHelper.engadirAtributo(asis, "razonSocial", asistencia.getDatosFiscales().getRazonSocial());
            XmlHelper.engadirAtributo(asis, "cif", asistencia.getDatosFiscales().getCif());

            if (asistencia.getDatosFiscales().getDireccion() != null) {
                final Element dir = asis.addElement("direccion");
                exportarEnderezo(asistencia.getDatosFiscales().getDireccion(), null, dir);
            }
        }

        // Contact data goes into a contacto child, and web and schedule are written last.
        if (asistencia.getContacto() != null) {
            exportarContacto(asistencia.getContacto(), asis);
        }

        XmlHelper.engadirAtributo(asis, "web", asistencia.getWeb());
        XmlHelper.engadirAtributo(asis, "horario", asistencia.getHorario());
    }

    /**
     * xml de siniestro
     * @param sini
     * @param expedienteRamo  Ramo del expediente: Autos/Diversos
     * @param expediente
     * @param dataFormat      Formato da data
     */
    private static void exportarSinistro(Siniestro sini, Expediente.Ramo expedienteRamo, Element expediente, DateFormat dataFormat) {
        // The siniestro element carries code, date and description, plus a location when an
        // address exists.
        final Element sinistro = expediente.addElement("siniestro");
        XmlHelper.engadirAtributo(sinistro, "codigo", sini.getCodigo());
        XmlHelper.engadirAtributo(sinistro, "fecha", sini.getFecha(), dataFormat);
        XmlHelper.engadirAtributo(sinistro, "descripcion", sini.getDescripcion());

        if (sini.getDireccion() != null) {
            final Element ubi = sinistro.addElement("ubicacion");
            // The claim's coordinates are passed along with its address, so the ubicacion gets a
            // localizacion child when they exist.
            exportarEnderezo(sini.getDireccion(), sini.getLocalizacion(), ubi);
        }

        // Causes are listed only for the AUTOS ramo, and a causas element is always added for it,
        // empty when no flag is true.
        if (Expediente.Ramo.AUTOS == expedienteRamo) {
            final Element causas = sinistro.addElement("causas");
            exportarCausas(sini, causas);
        }
    }

    /**
     * Exportar causas de siniestro en el xml
     * @param siniestro
     * @param causas_XML
     */
    private static void exportarCausas(Siniestro siniestro, Element causas_XML) {

        // Solo se incluyen en el destino las causas a true
        if (BooleanUtils.isTrue(siniestro.getEstabaParado())) {
            // BooleanUtils.isTrue treats null as false, so unset flags add nothing; each true flag
            // adds one causa with a fixed motivo name, in this fixed order.
            causas_XML.addElement("causa").addAttribute("motivo", "estabaParado");
        }
        if (BooleanUtils.isTrue(siniestro.getSaliaEstacionamiento())) {
            causas_XML.addElement("causa").addAttribute("motivo", "saliaEstacionamiento");
        }
        if (BooleanUtils.isTrue(siniestro.getIbaEstacionar())) {
            causas_XML.addElement("causa").addAttribute("motivo", "ibaEstacionar");
        }
        if (BooleanUtils.isTrue(siniestro.getSaliaAparcamiento())) {
            causas_XML.addElement("causa").addAttribute("motivo", "saliaAparcamiento");
        }
        if (BooleanUtils.isTrue(siniestro.getEntrabaAparcamiento())) {
            causas_XML.addElement("causa").addAttribute("motivo", "entrabaAparcamiento");
        }
        if (BooleanUtils.isTrue(siniestro.getDisponiaEntrarSolar())) {
            causas_XML.addElement("causa").addAttribute("motivo", "disponiaEntrarSolar");
        }
        if (BooleanUtils.isTrue(siniestro.getEntrabaSolar())) {
            causas_XML.addElement("causa").addAttribute("motivo", "entrabaSolar");
        }

        if (BooleanUtils.isTrue(siniestro.getColisionVehiculoDelante())) {
            causas_XML.addElement("causa").addAttribute("motivo", "colisionVehiculoDelante");
        }
        if (BooleanUtils.isTrue(siniestro.getCirculabaMismoSentidoCarrilDif())) {
            causas_XML.addElement("causa").addAttribute("motivo", "circulabaMismoSentidoCarrilDif");
        }
        if (BooleanUtils.isTrue(siniestro.getCambiabaCarril())) {
            causas_XML.addElement("causa").addAttribute("motivo", "cambiabaCarril");
        }
        if (BooleanUtils.isTrue(siniestro.getAdelantaba())) {
            causas_XML.addElement("causa").addAttribute("motivo", "adelantaba");
        }
        if (BooleanUtils.isTrue(siniestro.getGirabaDerecha())) {
            causas_XML.addElement("causa").addAttribute("motivo", "girabaDerecha");
        }
        if (BooleanUtils.isTrue(siniestro.getGirabaIzquierda())) {
            causas_XML.addElement("causa").addAttribute("motivo", "girabaIzquierda");
        }
        if (BooleanUtils.isTrue(siniestro.getDabaMarcaAtras())) {
            causas_XML.addElement("causa").addAttribute("motivo", "dabaMarchaAtras");
        }
        if (BooleanUtils.isTrue(siniestro.getInvadiaSentidoInverso())) {
            causas_XML.addElement("causa").addAttribute("motivo", "invadiaSentidoInverso");
        }
        if (BooleanUtils.isTrue(siniestro.getVeniaDerechaCruce())) {
            causas_XML.addElement("causa").addAttribute("motivo", "veniaDerechaCruce");
        }
        if (BooleanUtils.isTrue(siniestro.getNoRespetaPreferencia())) {
            causas_XML.addElement("causa").addAttribute("motivo", "noRespetaPreferencia");
        }

        if (BooleanUtils.isTrue(siniestro.getEntradaPlazaSentidoGiratorio())) {
            causas_XML.addElement("causa").addAttribute("motivo", "entradaPlazaSentidoGiratorio");
        }
        if (BooleanUtils.isTrue(siniestro.getCirculabaPlazaSentidoGiratorio())) {
            causas_XML.addElement("causa").addAttribute("motivo", "circulabaPlazaSentidoGiratorio");
        }
    }

    /**
     * xml de implicados
     * @param impl
     * @param implElement
     * @param dataFormat                Formato da data
     * @param mapProtocoloSolliss       Mapa de Implicados SOLLIS
     */
    public static void exportarImplicado(Implicado impl, Element implElement, DateFormat dataFormat, Map<Long, ImplicadoSoliss> mapProtocoloSolliss) {
        // The id is written only when the implicado is attached to a case; the same condition
        // gates the Soliss lookup below.
        if (impl.getExpediente() != null) {
            XmlHelper.engadirAtributo(implElement, "id", impl.getId());
        }
        // The implication type is written as element text with the enum constant name.
        if (impl.getTipo() != null) {
            implElement.addElement("implicacion").setText(impl.getTipo().name());
        }
        XmlHelper.engadirAtributo(implElement, "razonSocial", impl.getRazonSocial());
        XmlHelper.engadirAtributo(implElement, "direccion", impl.getDireccion());
        XmlHelper.engadirAtributo(implElement, "nif", impl.getNif());
        XmlHelper.engadirAtributo(implElement, "tipoPropietario",impl.getTipoEntidad());
        // The contacto child comes before the risk and policy children.
        if (impl.getContacto() != null) {
            exportarContacto(impl.getContacto(), implElement);
        }

        // The risk is written through exportarRisco, whose child depends on the risk type, with an
        // optional location.
        if (impl.getRiesgo() != null) {
            exportarRisco(impl.getRiesgo(), implElement, dataFormat);
        }

        // A policy is written only when the implicado has an insurer, which exportarPoliza needs
        // for its aseguradora child.
        if (impl.getCompania() != null) {
            exportarPoliza(impl, implElement, dataFormat);
        }

        XmlHelper.engadirAtributo(implElement, "iban", impl.getIban());
        XmlHelper.engadirAtributo(implElement, "generaSiniestro", impl.getGeneraSiniestro());
        // The Soliss type is looked up by implicado id in the map loaded by exportarExpediente. A
        // null map, a detached implicado or a missing entry writes no tipo.
        if (impl.getExpediente() != null && mapProtocoloSolliss != null) {
            final ImplicadoSoliss implSoliss = mapProtocoloSolliss.get(impl.getId());
            if (implSoliss != null) {
                XmlHelper.engadirAtributo(implElement, "tipo", implSoliss.getTipo());
            }
        }
        XmlHelper.engadirAtributo(implElement, "observaciones", impl.getObservaciones());
    }

    /**
     * Exportar la poliza del implicado
     * @param impl       Implicado a exportar
     * @param element    Elemento xml
     * @param dataFormat Formato da data
     */
    private static void exportarPoliza(Implicado impl, Element element, DateFormat dataFormat) {
        // The insurer is written under aseguradora through exportarCompania, and the policy
        // number, type, start date and expiry date follow as attributes.
        final Element poliExp = element.addElement("poliza");

        Element aseguradora = poliExp.addElement("aseguradora");
        exportarCompania(impl.getCompania(), aseguradora);

        XmlHelper.engadirAtributo(poliExp, "numeroPoliza", impl.getPoliza());
        XmlHelper.engadirAtributo(poliExp, "tipoPoliza", impl.getTipoPoliza());
        XmlHelper.engadirAtributo(poliExp, "contratacionPoliza",impl.getFechaContratacion(), dataFormat);
        XmlHelper.engadirAtributo(poliExp, "expiracionPoliza", impl.getFechaVencimiento(), dataFormat);
    }

    /**
     * xml riesgo
     * @param riesgo
     * @param element
     * @param dataFormat  Formato da data
     */
    private static void exportarRisco(Riesgo riesgo, Element element, DateFormat dataFormat) {
        // AUTO risks get riesgoAutos with make, model and vehicle data, CONSTRUCCION risks get
        // riesgoDiversos, and other types write no type-specific child.
        if (riesgo.getTipo() == Riesgo.Tipo.AUTO) {
            final Element rAutos = element.addElement("riesgoAutos");
            if (riesgo.getModelo() != null) {
                final Modelo modelo = riesgo.getModelo();
                // Make and model are element text; the make needs both a model and a brand, and
                // the model name is written whenever a model exists.
                if (modelo.getMarca() != null) {
                    rAutos.addElement("marca").setText(modelo.getMarca().getNombre());
                }
                rAutos.addElement("modelo").setText(riesgo.getModelo().getNombre());
            }

            XmlHelper.engadirAtributo(rAutos, "acabado", riesgo.getAcabado());
            XmlHelper.engadirAtributo(rAutos, "motor", riesgo.getMotor());
            XmlHelper.engadirAtributo(rAutos, "grupoVehiculo", riesgo.getGrupoVehiculo());
            XmlHelper.engadirAtributo(rAutos, "matricula", riesgo.getMatricula());
            // fechaMatricula is passed without a formatter, unlike the other dates in this class.
            XmlHelper.engadirAtributo(rAutos, "fechaMatricula", riesgo.getFechaMatriculacion());
            XmlHelper.engadirAtributo(rAutos, "bastidor", riesgo.getBastidor());
            XmlHelper.engadirAtributo(rAutos, "kilometros", riesgo.getKilometros());
            XmlHelper.engadirAtributo(rAutos, "anoFabricacion", riesgo.getAnoFabricacion());
            XmlHelper.engadirAtributo(rAutos, "color", riesgo.getColor());
            XmlHelper.engadirAtributo(rAutos, "puertas", riesgo.getPuertas());
            XmlHelper.engadirAtributo(rAutos, "categoria", riesgo.getCategoria());
            XmlHelper.engadirAtributo(rAutos, "tipoVehiculo", riesgo.getTipoVehiculo());
        } else if (riesgo.getTipo() == Riesgo.Tipo.CONSTRUCCION) {
            final Element rDiversos = element.addElement("riesgoDiversos");
            XmlHelper.engadirAtributo(rDiversos, "tipoConstruccion", riesgo.getTipoConstruccion());
            XmlHelper.engadirAtributo(rDiversos, "ano", riesgo.getAnoConstruccion());
            XmlHelper.engadirAtributo(rDiversos, "superficie", riesgo.getSuperficie());
        }

        // localizacionRiesgo is added only when the side chosen by getEnLugar has its data.
        // On-site needs an address, and off-site needs a taller. Example: on-site with no address
        // writes nothing, even if a taller is set.
        if ( (riesgo.getEnLugar() && riesgo.getDireccion() != null) ||
                (!riesgo.getEnLugar() && riesgo.getTaller() != null) ) {

            final Element localizacionRiesgo = element.addElement("localizacionRiesgo");

            if (riesgo.getEnLugar() && riesgo.getDireccion() != null) {
                final Element ubicacion = localizacionRiesgo.addElement("ubicacion");
                exportarEnderezo(riesgo.getDireccion(), null, ubicacion);
            } else if (!riesgo.getEnLugar() && riesgo.getTaller() != null){
                final Element taller = localizacionRiesgo.addElement("taller");
                exportarTaller(riesgo.getTaller(), taller);
            }
        }
    }

    /**
     * xml do taller
     * @param taller
     * @param tallerElm
     */
    private static void exportarTaller(Taller taller, Element tallerElm) {
        // The taller must be non-null; it gets id, name, an optional address child, optional
        // contact and its schedule.
        XmlHelper.engadirAtributo(tallerElm, "id", taller.getId());
        XmlHelper.engadirAtributo(tallerElm, "nombre", taller.getNombre());

        if (taller.getDireccion() != null) {
            exportarEnderezo(taller.getDireccion(), null, tallerElm.addElement("direccion"));
        }

        if (taller.getContacto() != null) {
            exportarContacto(taller.getContacto(), tallerElm);
        }
        XmlHelper.engadirAtributo(tallerElm, "horario", taller.getHorario());
    }

    /**
     * Exportar enderezo
     * @param direccion
     * @param localizacion
     * @param elementEnderezo
     */
    private static void exportarEnderezo(Direccion direccion, Localizacion localizacion, Element elementEnderezo) {
        // direccion must be non-null because its fields are read without a check; every caller
        // either checks it first or passes an address it requires to exist.
        XmlHelper.engadirAtributo(elementEnderezo, "direccion", direccion.getDireccion());
        XmlHelper.engadirAtributo(elementEnderezo, "codigoPostal", direccion.getCodigoPostal());

        // Locality, municipality and province are written as child element text, each only when
        // set.
        if (direccion.getLocalidad() != null) {
            elementEnderezo.addElement("localidad").setText(direccion.getLocalidad().getNombre());
        }
        if (direccion.getMunicipio() != null) {
            elementEnderezo.addElement("municipio").setText(direccion.getMunicipio().getNombre());
        }
        if (direccion.getProvincia() != null) {
            elementEnderezo.addElement("provincia").setText(direccion.getProvincia().getNombre());
        }
        if ( localizacion != null ) {
            // Coordinates are joined as lat,lon. Example: 42.88 and -8.54 give 42.88,-8.54;
            // StringUtils.join writes a null element as empty text, so a missing latitude gives
            // ,-8.54.
            String loc = StringUtils.join(new Object[]{localizacion.getLat(), localizacion.getLon()}, ",");
            elementEnderezo.addElement("localizacion").setText(loc);
        }
    }

    /**
     * xml do contacto
     * @param contacto
     * @param elementCont
     */
    private static void exportarContacto(Contacto contacto, Element elementCont) {
        // One contacto child per call, holding phone, fax and email.
        final Element contacExp = elementCont.addElement("contacto");
        XmlHelper.engadirAtributo(contacExp, "telefono", contacto.getTelefono());
        XmlHelper.engadirAtributo(contacExp, "fax", contacto.getFax());
        XmlHelper.engadirAtributo(contacExp, "email", contacto.getEmail());
    }



    /**
     * Filtrar os avances quitando os de visitas
     * @param avances
     * @return
     */
    private static List<Avance> listarOutrosAvances(List<Avance> avances) {
    	// An empty input returns the shared immutable empty list. Callers only check and iterate
    	// the result, so it is never modified. The input must be non-null.
    	if (avances.isEmpty()) {
    		return Collections.emptyList();
    	}
    	
    	List<Avance> outros = new ArrayList<>();
    	
    	for (Avance av : avances) {
    		// Avances tied to a visit are dropped here because exportarVisita writes them inside
    		// their visita.
    		if (av.getVisita() == null)
    			outros.add(av);
    	}
    	
    	return outros;
    }	
    
    /**
     * Filtrar as solicitudes quitando as de visitas
     * @param notificaciones
     * @return
     */
    private static List<Notificacion> listarOutrasSolicitudes(List<Notificacion> notificaciones) {
    	// This mirrors listarOutrosAvances: an empty input gives the immutable empty list, and a
    	// null input is not allowed.
    	if (notificaciones.isEmpty()) {
    		return Collections.emptyList();
    	}
    	
    	List<Notificacion> outras = new ArrayList<>();
    	
    	for (Notificacion not : notificaciones) {
    		// Notifications tied to a visit are dropped here because exportarVisita writes them in
    		// the visita's solicitudes.
    		if (not.getVisita() == null)
    			outras.add(not);
    	}
    	
    	return outras;
    }

    private static String readDocumento(FicheroAlmacenado fichero) throws IOException {
        // The stream is opened before the try, so the finally block closes it once reading has
        // started, even when reading or encoding throws.
        InputStream isFile = fichero.obtenerInputStream();
        try {
        // The buffer is sized from the stored length, so the whole file is held in memory; a
        // length of 0 gives an empty buffer and an empty Base64 string.
        byte[] buffer = new byte[(int) fichero.longitud()];
        // read may return fewer bytes than asked, so the loop keeps reading until the buffer is
        // full. If the stream ends early, the loop stops and the unread tail of the buffer keeps
        // its initial zero bytes.
        for (int i = 0; i < buffer.length; ) {
            int n = isFile.read(buffer, i, buffer.length - i);
            if (n < 0) break;
            i += n;
        }
        // The filled buffer is handed to the byte-array overload, which does the Base64 encoding.
        return readDocumento(buffer);
        } finally {
            isFile.close();
        }
    }

    private static String readDocumento(byte[] fichero) throws IOException {
        // Base64 turns every 3 input bytes into 4 output characters, with padding on the last
        // group, so 3 bytes give 4 characters and 10 bytes give 16.
        final byte[] base64 = Base64.encode(fichero);
        // The encoded bytes are plain ASCII Base64 characters, so decoding them with the platform
        // charset gives the same text on any ASCII-compatible default.
        return new String(base64);
    }

}
