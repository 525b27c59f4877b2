/*
 * Builds the details section for an intervention described by its own free type text. It writes an
 * H1 heading from a fixed message key, then that type description as a title, then the result
 * line, in that order.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

public class InformeGenericoComponente extends DetallesComponente {

	public InformeGenericoComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes,
			FileUploadHelper fuh, Personal operario) {
		super(intervencion, configuracionInformes, fuh, operario);
	}

	@Override
	protected void generarTrozoConcreto(Document document) throws Exception {
        
     	/*título de la sección*/
     	Paragraph p = new Paragraph();
     	// The heading is a Chunk in the H1 font inside a left-aligned paragraph; 11.338583 points
     	// equal 4 mm of space below it.
     	Chunk c = new Chunk(MessageUtil.getValue("plinper.informe.detalles.intervencion"), EstilosPdf.FUENTE_TITULO_H1);    	
     	p.setAlignment(Paragraph.ALIGN_LEFT);
		p.setSpacingAfter(11.338583f);
		p.add(c);		
		document.add(p);

		// The title text comes from the intervention data rather than from a message key, so each
		// generic report shows its own type name.
		InformePdfUtil.anadirTitulo(
		 intervencion.getOtrasIntervenciones().getDescripcionTipoIntervencion(), 
		 document);

		//Mostrar resultado
		lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.informeResultado", null, 
			intervencion.getOtrasIntervenciones().getInformeResultado());
	}
}
