/*
 * Base for report pieces that each write their part into an iText Document.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory;

import com.itextpdf.text.Document;

public abstract class Componente {

    public abstract void generarTrozo(Document doc) throws Exception;
}
