/*
 * Carries the outcome of importing a valuation: the intervention documents produced and the
 * container of warnings raised during the import. It is a plain holder with getters and setters
 * and no logic.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.custom;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.util.controller.AvisosImportacionContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsula el resultado de la importación de una valoración: los documentos importados y los avisos generados.
 */
public class ResultadoImportarValoracion {

   /**
    * Starts as an empty list, so a default-constructed result returns no documents instead of
    * null; the second constructor and setDocumentos replace it with the list passed, keeping that
    * same reference.
    */
   private List<DocumentoIntervencion> documentos=new ArrayList<DocumentoIntervencion>();
   private AvisosImportacionContainer avisosImportacionContainer;

   public ResultadoImportarValoracion() {
   }

   public ResultadoImportarValoracion(List<DocumentoIntervencion> documentos, AvisosImportacionContainer avisosImportacionContainer) {
      this.documentos = documentos;
      this.avisosImportacionContainer = avisosImportacionContainer;
   }

   public List<DocumentoIntervencion> getDocumentos() {
      return documentos;
   }

   public void setDocumentos(List<DocumentoIntervencion> documentos) {
      this.documentos = documentos;
   }

   public AvisosImportacionContainer getAvisosImportacionContainer() {
      return avisosImportacionContainer;
   }

   public void setAvisosImportacionContainer(AvisosImportacionContainer avisosImportacionContainer) {
      this.avisosImportacionContainer = avisosImportacionContainer;
   }

}
