/*
 * Collects import warnings into one list that the service fills and the controller reads. Single
 * warnings, lists of warnings and whole containers all append to that list in call order;
 * duplicates are kept.
 */
package es.selrador.fcpw.plinper.util.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DTO de intercambio entre el service y el controller para la gestión de los avisos de la importación.
 */
public class AvisosImportacionContainer implements Serializable {

    public static final String MENSAJES_IMPORTACION_VALORACION = "MENSAJES_IMPORTACION_VALORACION";

    private static final long serialVersionUID = 1L;

    private List<AvisoImportacionValoracion> incoherencias;

    public AvisosImportacionContainer() {
        super();
        // Starts empty, so getIncoherencias never returns null for a new container.
        this.incoherencias = new ArrayList<AvisoImportacionValoracion>();
    }

    /**
     * Appends the other container's warnings after the current ones. A null container throws
     * NullPointerException, unlike the two null-ignoring methods below.
     */
    public void addContainer(AvisosImportacionContainer container) {
        this.incoherencias.addAll(container.getIncoherencias());
    }

    public void addIncoherencias(List<AvisoImportacionValoracion> incoherencias) {
        // A null list is ignored rather than failing.
        if (incoherencias != null) {
            this.incoherencias.addAll(incoherencias);
        }
    }

    public void addIncoherencia(AvisoImportacionValoracion incoherencia) {
        // A null warning is ignored, so the list never holds nulls added here.
        if (incoherencia != null) {
            this.incoherencias.add(incoherencia);
        }
    }

    @Override
    public String toString() {
        return "AvisosImportacionContainer [incoherencias=" + this.incoherencias + "]";
    }

    /**
     * Returns the live list, so changes made by the caller change this container.
     */
    public List<AvisoImportacionValoracion> getIncoherencias() {
        return this.incoherencias;
    }
}
