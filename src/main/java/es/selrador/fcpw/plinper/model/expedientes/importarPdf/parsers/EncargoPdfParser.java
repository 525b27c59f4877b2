/*
 * Contract for turning one order PDF file into the Encargo objects it describes, reporting any
 * failure as ParseException.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;

import java.io.File;
import java.util.List;

public interface EncargoPdfParser {

	List<Encargo> parseIntervencion(Long idIntervencion, File pdf) throws ParseException;

}
