/*
 * Recipient kinds of a communication, each tied to a one-digit id from "0" to "6" in declaration
 * order. getDestinatarioId returns that id, and no lookup from an id back to its constant is
 * declared here.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.soliss;

public enum DestinatarioComunicacion {
    GENERAL("0"),
    OFICINA_POLIZA("1"),
    OFICINA_SEGURO("2"),
    GESTOR_SINIESTRO("3"),
    RESPONSABLE_SINIESTRO("4"),
    RESPONSABLE_PERITOS("5"),
    PERITO_ASIGNADO("6");

    private final String destinatarioId;

    private DestinatarioComunicacion(String destinatarioId) {
        this.destinatarioId = destinatarioId;
    }

    public String getDestinatarioId() {
        return destinatarioId;
    }
}
