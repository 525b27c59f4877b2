/*
 * Builds an intervention's expert report as a PDF entirely in memory and returns its bytes. Within
 * the read-only transaction it loads the intervention and the requesting staff member, whose
 * office supplies the report configuration. It then writes every section into one iText Document
 * backed by a byte stream. The document must be opened before any section is written and closed
 * before the bytes are read.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.DatosExpedienteComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.PortadaComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles.AvanceComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles.DetallesComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles.FotografiasComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles.ResumenEconomicoComponente;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;

import java.io.ByteArrayOutputStream;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;

/**
 * Informe pericial dunha intervención en PDF, xuntando os seus compoñentes na orde do código:
 * portada, datos do expediente, detalles segundo o tipo de intervención (coa sinatura), fotografías
 * das visitas, avances e resumo económico da valoración de diversos.
 */
@Service
@Transactional(readOnly = true)
public class InformePericialService {

	/** Fotografías por páxina: filas e columnas. */
	private static final int FILAS_FOTOS = 3;
	/**
	 * Passed to FotografiasComponente as rows and columns, so 3 × 2 gives up to six photos per
	 * page.
	 */
	private static final int COLUMNAS_FOTOS = 2;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private MinutaService minutaService;

	@Autowired
	private FileUploadHelper fileUploadHelper;

	/**
	 * @param idPersonal quen o pide (o seu gabinete dá a configuración dos informes)
	 * @param rutaBaseFicheros raíz da aplicación, onde está arquivos/util/marcaAgua.png
	 * @param marcaAgua pór a marca de auga en cada páxina
	 */
	public byte[] generarInformePdf(long idIntervencion, long idPersonal, String rutaBaseFicheros, boolean marcaAgua) throws Exception {
		// Session.get returns null for an unknown id, so a missing intervention or staff member
		// ends in a NullPointerException a few lines below.
		Intervencion intervencion = (Intervencion) sessionFactory.getCurrentSession().get(Intervencion.class, idIntervencion);
		Personal personal = (Personal) sessionFactory.getCurrentSession().get(Personal.class, idPersonal);
		// The office comes from whoever asks for the report, not from the intervention, so two
		// offices can get different layouts for the same intervention.
		Gabinete gabinete = personal.getGabinete();
		// May be null; it is checked only where the photo resolution flag is read, and every other
		// component receives it as it is.
		ConfiguracionInformes configuracion = minutaService.getConfiguracionInformes(gabinete.getId());
		Personal responsable = intervencion.getPeritoResponsable();

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// Binds the document to the in-memory stream, applying the configuration and, when
		// requested, the watermark from rutaBaseFicheros.
		Document documento = InformePdfUtil.inicializarDocumento(pdf, configuracion, rutaBaseFicheros, intervencion, marcaAgua);
		documento.open();
		// The cover title is a message key ending in the intervention type.
		PortadaComponente.generarPortada(documento, "plinper.expedientes.campo.intervencion.tipo." + intervencion.getTipo(), intervencion,
				responsable, gabinete, configuracion, false);
		// Keeps the cover alone on its first page.
		documento.newPage();
		DatosExpedienteComponente.generarDatosExpediente(documento, intervencion, responsable, false);
		new DetallesComponente(intervencion, configuracion, fileUploadHelper, responsable).generarTrozo(documento);
		// Photos come from the visits, so the section is skipped when there are none.
		if (intervencion.getVisitas() != null && !intervencion.getVisitas().isEmpty()) {
			new FotografiasComponente(gabinete.getId(), intervencion, FILAS_FOTOS, COLUMNAS_FOTOS, null,
					configuracion != null && configuracion.isUsarResolucionOriginalFotos()).generarTrozo(documento);
		}
		if (intervencion.getAvances() != null) {
			// One section per progress entry, in the collection's iteration order.
			for (Avance avance : intervencion.getAvances()) {
				new AvanceComponente(avance).generarTrozo(documento);
			}
		}
		if (intervencion.getValoracionDiversos() != null) {
			new ResumenEconomicoComponente(intervencion, false).generarTrozo(documento);
		}
		documento.newPage();
		// Closing finishes the PDF in the stream; reading the bytes before this would return an
		// incomplete file.
		documento.close();
		return pdf.toByteArray();
	}

}
