package es.selrador.fcpw.plinper.controller.expedientes.expediente.form.validator;

import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ImplicadoForm;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.util.controller.ValidacionPlinper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Validador del formulario de alta de expediente.
 *
 * Obligatorios: ramo, tipo de intervención y el cliente (la compañía si el expediente es de
 * compañía; si no, un cliente existente o la razón social del nuevo). El informe genérico necesita
 * su descripción, una hora de encargo o de visita su fecha y, si se cubre el asegurado, su razón
 * social. Se comprueba el formato de las horas, del CIF de un cliente nuevo y de los correos de
 * asegurado e implicados.
 */
public class ValidadorExpedienteNuevoForm implements Validator {

	private static final String OBRIGATORIO = "erro.campo.obrigatorio";

	public ValidadorExpedienteNuevoForm() {
		super();
	}

	@SuppressWarnings("rawtypes")
	public boolean supports(Class clazz) {
		return ExpedienteNuevoForm.class.isAssignableFrom(clazz);
	}

	public void validate(Object obj, Errors errors) {
		ExpedienteNuevoForm form = (ExpedienteNuevoForm) obj;
		Expediente expediente = form.getModel();
		Intervencion intervencion = form.getIntervencion();

		if (expediente.getRamo() == null) {
			errors.rejectValue("model.ramo", OBRIGATORIO);
		}

		if (intervencion.getTipo() == null) {
			errors.rejectValue("model.intervenciones[0].tipo", OBRIGATORIO);
		} else if (TipoIntervencion.INFORME_GENERICO.equals(intervencion.getTipo())
				&& StringUtils.isBlank(form.getDescripcionTipoIntervencion())) {
			errors.rejectValue("descripcionTipoIntervencion", OBRIGATORIO);
		}

		validarCliente(expediente, errors);

		// Una hora sólo tiene sentido con su fecha.
		if (form.getFechaEncargo() == null && StringUtils.isNotBlank(form.getHoraEncargo())) {
			errors.rejectValue("fechaEncargo", OBRIGATORIO);
		}
		if (form.getFechaVisita() == null && StringUtils.isNotBlank(form.getHoraVisita())) {
			errors.rejectValue("fechaVisita", OBRIGATORIO);
		}
		ValidacionPlinper.validaHora(errors, "horaEncargo", form.getHoraEncargo());
		ValidacionPlinper.validaHora(errors, "horaVisita", form.getHoraVisita());

		Implicado asegurado = expediente.getAsegurado();
		if (form.isCubrirAsegurado() && asegurado != null) {
			if (StringUtils.isBlank(asegurado.getRazonSocial())) {
				errors.rejectValue("model.asegurado.razonSocial", OBRIGATORIO);
			}
			if (asegurado.getContacto() != null) {
				ValidacionPlinper.validaEmail(errors, "model.asegurado.contacto.email", asegurado.getContacto().getEmail());
			}
		}

		List<ImplicadoForm> implicados = form.getImplicadosForm();
		for (int i = 0; i < implicados.size(); i++) {
			Implicado implicado = implicados.get(i).getModel();
			if (implicado != null && implicado.getContacto() != null) {
				ValidacionPlinper.validaEmail(errors, "implicadosForm[" + i + "].model.contacto.email", implicado.getContacto().getEmail());
			}
		}

		// Un tipo que perita un riesgo necesita el del asegurado (0) o el de un implicado que no es una fila en blanco.
		Integer posicion = form.getRiesgoQueSePerita();
		Implicado peritado = posicion == null || posicion < 0 || posicion > implicados.size() ? null
				: posicion > 0 ? implicados.get(posicion - 1).getModel() : form.isCubrirAsegurado() ? asegurado : null;
		if (intervencion.getTipo() != null && intervencion.getTipo().getObjetoPerita() == TipoIntervencion.ObjetoPerita.RIESGO
				&& (peritado == null || posicion > 0 && isFilaEnBlanco(peritado) || peritado.getRiesgo().getTipo() == null)) {
			errors.rejectValue("riesgoQueSePerita", OBRIGATORIO);
		}
	}

	/** Fila de implicado dejada en blanco (sin razón social ni correo): el alta no la guarda. */
	public boolean isFilaEnBlanco(Implicado implicado) {
		return StringUtils.isBlank(implicado.getRazonSocial()) && StringUtils.isBlank(implicado.getContacto().getEmail());
	}

	private void validarCliente(Expediente expediente, Errors errors) {
		if (expediente.isEsCompania()) {
			if (expediente.getCompania() == null || expediente.getCompania().getId() == null) {
				errors.rejectValue("model.compania", OBRIGATORIO);
			}
			return;
		}

		Cliente cliente = expediente.getCliente();
		if (cliente == null) {
			errors.rejectValue("model.cliente", OBRIGATORIO);
		} else if (cliente.getId() == null && cliente.getDatosFiscales() != null) {
			if (StringUtils.isBlank(cliente.getDatosFiscales().getRazonSocial())) {
				errors.rejectValue("model.cliente.datosFiscales.razonSocial", OBRIGATORIO);
			}
			ValidacionPlinper.validaCIF(errors, "model.cliente.datosFiscales.cif", cliente.getDatosFiscales().getCif());
		}
	}
}
