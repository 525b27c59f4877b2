package es.selrador.fcpw.plinper.controller.sistemavaloracion;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.DocumentoIntervencionService;
import es.selrador.fcpw.plinper.util.controller.AvisoImportacionValoracion;
import es.selrador.fcpw.plinper.util.controller.AvisosImportacionContainer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * Lo común de los controladores de los sistemas de valoración: la vuelta a la página del impacto
 * con los mensajes (avisos de las comprobaciones y de las importaciones, con su clave del bundle o
 * su texto) y los documentos que traen las valoraciones.
 */
@Component
public class SistemaValoracionControllerHelper {

	public static final String PAXINA_IMPACTO = "/expedientes/sistemavaloracion/impacto.htm";

	@Autowired
	private MessageSource messageSource;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private DocumentoIntervencionService documentoIntervencionService;

	public String volver(Long intervencionId, Long impactoId) {
		return "redirect:" + PAXINA_IMPACTO + "?intervencionId=" + intervencionId + "&impacto=" + impactoId;
	}

	@SuppressWarnings("unchecked")
	public void mensaxe(RedirectAttributes atributos, String clave, Object... parametros) {
		List<String> mensaxes = (List<String>) atributos.getFlashAttributes().get("mensaxes");
		if (mensaxes == null) {
			mensaxes = new ArrayList<String>();
			atributos.addFlashAttribute("mensaxes", mensaxes);
		}
		mensaxes.add(messageSource.getMessage(clave, parametros, clave, LocaleContextHolder.getLocale()));
	}

	/** Los avisos de la comprobación; devuelve si es válida. */
	public boolean avisos(RedirectAttributes atributos, TestRequestSistemaValoracion test) {
		for (TestRequestSistemaValoracion.AvisoTestRequestSistemaValoracion aviso : test.getAvisos()) {
			mensaxe(atributos, aviso.getKey(), aviso.getParams() != null ? aviso.getParams().toArray() : null);
		}
		return test.isValido();
	}

	public void avisos(RedirectAttributes atributos, AvisosImportacionContainer avisos) {
		if (avisos != null) {
			for (AvisoImportacionValoracion aviso : avisos.getIncoherencias()) {
				mensaxe(atributos, aviso.getTexto(), aviso.getParametros().toArray());
			}
		}
	}

	/** Guarda el documento (p. ej. el PDF de la valoración) en los documentos de la intervención del impacto. */
	public DocumentoIntervencion gardarDocumento(DanoImpactoAutos impacto, Long personalId, String descripcion, String fichero,
			byte[] contido) throws IOException {
		DocumentoIntervencion documento = new DocumentoIntervencion();
		documento.setIntervencion(impacto.getValoracion().getIntervencion());
		documento.setDescripcion(descripcion);
		documento.setPersonal((Personal) sessionFactory.getCurrentSession().load(Personal.class, personalId));
		documento.setFechaSubida(Calendar.getInstance());
		return documentoIntervencionService.crear(documento, new ByteArrayInputStream(contido), fichero);
	}

}
