/*
 * Holds one internal email as composed: three recipient lists, subject, body, attachments drawn
 * from existing documents or photos, locally uploaded files, and a reception-confirmation flag. It
 * is a plain mutable holder whose constructor and setters store the given references without
 * copying or validation. The seven-argument constructor leaves adjuntosLocales null, so uploaded
 * files must be added through setAdjuntosLocales.
 */
package es.selrador.fcpw.plinper.model.expedientes.emailinterno;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * Contiene los destintarios, copias, adjuntos y el cuerpo del correo interno.
 */
public class EmailInterno {

    /**
     * Direct, copy and blind-copy recipients. Each IntervinienteEmail also carries its own
     * TipoDestinatario, and nothing here checks that it matches the list holding it.
     */
    private List<IntervinienteEmail> destinatarios, destinatariosEnCopia, destinatariosEnCopiaOculta;
    private String asunto;
    private String contido;
    /**
     * Attachments built from existing documents or photos, as opposed to adjuntosLocales.
     */
    private List<AdjuntoEmail> adjuntos;
    /**
     * Files uploaded through a Spring multipart request rather than taken from stored documents.
     */
    private List<MultipartFile> adjuntosLocales;

    /**
     * Carried unchanged to whoever sends the email; this class does not act on it.
     */
    private boolean solicitarConfirmacionRecepcion;

    /**
     * Leaves every list and string null and the flag false, so readers must handle null lists.
     */
    public EmailInterno() {}

    public EmailInterno(List<IntervinienteEmail> destinatarios, List<IntervinienteEmail> destinatariosEnCopia, List<IntervinienteEmail> destinatariosEnCopiaOculta,
            String asunto, String contido, List<AdjuntoEmail> adjuntos, boolean solicitarConfirmacionRecepcion) {
        super();
        this.destinatarios=destinatarios;
        this.destinatariosEnCopia=destinatariosEnCopia;
        this.destinatariosEnCopiaOculta=destinatariosEnCopiaOculta;
        this.asunto = asunto;
        this.contido = contido;
        this.adjuntos = adjuntos;
        this.solicitarConfirmacionRecepcion = solicitarConfirmacionRecepcion;
    }

    public List<IntervinienteEmail> getDestinatarios() {
        return destinatarios;
    }
    public void setDestinatarios(List<IntervinienteEmail> destinatarios) {
        this.destinatarios=destinatarios;
    }

    public List<IntervinienteEmail> getDestinatariosEnCopia() {
        return destinatariosEnCopia;
    }
    public void setDestinatariosEnCopia(List<IntervinienteEmail> destinatariosEnCopia) {
        this.destinatariosEnCopia=destinatariosEnCopia;
    }

    public List<IntervinienteEmail> getDestinatariosEnCopiaOculta() {
        return destinatariosEnCopiaOculta;
    }
    public void setDestinatariosEnCopiaOculta(List<IntervinienteEmail> destinatariosEnCopiaOculta) {
        this.destinatariosEnCopiaOculta=destinatariosEnCopiaOculta;
    }

    public String getAsunto() {
        return asunto;
    }
    public void setAsunto(String asunto) {
        this.asunto=asunto;
    }

    public String getContido() {
        return contido;
    }
    public void setContido(String contido) {
        this.contido=contido;
    }

    public List<AdjuntoEmail> getAdjuntos() {
        return adjuntos;
    }
    public void setAdjuntos(List<AdjuntoEmail> adjuntos) {
        this.adjuntos=adjuntos;
    }

    public List<MultipartFile> getAdjuntosLocales() {
        return adjuntosLocales;
    }
    public void setAdjuntosLocales(List<MultipartFile> adjuntosLocales) {
        this.adjuntosLocales=adjuntosLocales;
    }

    public boolean isSolicitarConfirmacionRecepcion() {
        return solicitarConfirmacionRecepcion;
    }
    public void setSolicitarConfirmacionRecepcion(boolean solicitarConfirmacionRecepcion) {
        this.solicitarConfirmacionRecepcion=solicitarConfirmacionRecepcion;
    }

}
