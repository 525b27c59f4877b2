/*
 * Prepares internal email content for an intervention. xerarAdxuntos filters a caller's attachment
 * list in place: it reloads each document or gallery photo through the services and keeps only
 * those the session's personal may access. procesarPlaceholders builds copies of predefined email
 * texts with placeholders replaced for the session's personal. The two methods share no state
 * beyond the injected services, so they can be called in any order.
 */
package es.selrador.fcpw.plinper.controller.expedientes.emailinterno;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.comun.plantillas.ProcesadorPlaceholder;
import es.selrador.fcpw.plinper.model.control.configuracionemail.PersonalTextoEmailPredefinido;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.model.expedientes.emailinterno.AdjuntoEmail;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.DocumentoIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.ExpedienteService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmailInternoHelper {

	@Autowired
	private DocumentoIntervencionService documentoIntervencionService;
	@Autowired
	private ExpedienteService expedienteService;
	@Autowired
	private IntervencionService intervencionService;
	@Autowired
	private PersonalService personalService;

	/**
	 * If the list or intervention is null, or the personal has no access to the intervention, the
	 * list is left exactly as it came. Otherwise the list is rebuilt. Each kept attachment carries
	 * the freshly loaded entity. Any attachment that fails its check, or whose type is neither of
	 * the two handled, is dropped. Survivors keep their order.
	 */
	public void xerarAdxuntos(List<AdjuntoEmail> adxuntos, Intervencion intervencion, Personal personalSesion, long intervencionId,  Locale locale) throws Exception {
		
		if (adxuntos != null && intervencion != null && intervencionService.accesoIntervencion(personalSesion.getId(), intervencion.getId())) {
			List<AdjuntoEmail> adxuntosFinalList = new ArrayList<AdjuntoEmail>();
			ListIterator<AdjuntoEmail> iterator = adxuntos.listIterator();
			while (iterator.hasNext()) {
				AdjuntoEmail adjunto = iterator.next();
				switch (adjunto.getTipo()) {
					case DOCUMENTO_INTERVENCION:
						// Only the id of the submitted document is read. The stored entity
						// replaces the submitted object, so none of the submitted object's other
						// fields survive.
						DocumentoIntervencion documento = documentoIntervencionService.recuperarDocumentoIntervencion(adjunto.getDocumentoIntervencion().getId());
						// Only documents of this intervention; confidential ones only for the gabinete of their personal
						if (documento != null && documento.getIntervencion() != null && intervencion.getId().equals(documento.getIntervencion().getId())
								&& documento.puedeAcceder(personalSesion.getGabinete().getId())) {
							adjunto.setDocumentoIntervencion(documento);
							adxuntosFinalList.add(adjunto);
						}
						break;

					case FOTOGRAFIA_GALERIA:
						Fotografia fotografia = expedienteService.recuperarFotografia(adjunto.getFotografia().getId());
						// puedeAcceder compares with the photographer's gabinete id, as its other callers pass
						if (fotografia.puedeAcceder(personalSesion.getGabinete().getId())) {
							adjunto.setFotografia(fotografia);
							adxuntosFinalList.add(adjunto);
						}
				}
			}
			// Clearing and refilling, rather than removing entries during iteration, keeps the
			// same list instance the caller holds.
			adxuntos.clear();
			adxuntos.addAll(adxuntosFinalList);
		}
	}

	/**
	 * Returns one new object per input, in the same order, built with the copy constructor; the
	 * inputs are only read. The session's personal is looked up once and used for every text.
	 */
	public List<PersonalTextoEmailPredefinido> procesarPlaceholders(List<PersonalTextoEmailPredefinido> predefinidos, ResumenIntervencion resumenIntervencion, HttpSession session,  Locale locale) {
		
		Personal personal = personalService.findByPersonalId(PlinperSessionHelper.getPersonalId(session));
		List<PersonalTextoEmailPredefinido> result = new ArrayList<PersonalTextoEmailPredefinido>();
		
		for (PersonalTextoEmailPredefinido predefinido : predefinidos) {
			PersonalTextoEmailPredefinido procesado = new PersonalTextoEmailPredefinido(predefinido);
			// The email body is always substituted. The subject and recipient fields are
			// substituted only when the copy holds a non-null value, so null fields stay null.
			procesado.setEmail(ProcesadorPlaceholder.sustituirPlaceholders(predefinido.getEmail(), resumenIntervencion, personal, locale));
			if (procesado.getAsunto() != null) {
				procesado.setAsunto(ProcesadorPlaceholder.sustituirPlaceholders(predefinido.getAsunto(), resumenIntervencion, personal, locale));
			}
			if (procesado.getDestinatario() != null) {
				// Recipient fields use the recipient substitution, which takes only the summary
				// and not the personal or the locale.
				procesado.setDestinatario(ProcesadorPlaceholder.sustituirPlaceholdersDestinatario(predefinido.getDestinatario(), resumenIntervencion));
			}
			if (procesado.getCc() != null) {
				procesado.setCc(ProcesadorPlaceholder.sustituirPlaceholdersDestinatario(predefinido.getCc(), resumenIntervencion));
			}
			if (procesado.getCco() != null) {
				procesado.setCco(ProcesadorPlaceholder.sustituirPlaceholdersDestinatario(predefinido.getCco(), resumenIntervencion));
			}
			result.add(procesado);
		}
		return result;
	}

}
