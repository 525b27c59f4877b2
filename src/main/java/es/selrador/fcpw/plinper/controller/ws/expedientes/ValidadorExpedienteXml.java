/*
 * Validates expediente forms received by the web service for one gabinete, given by id. validate
 * runs preValidar, then the inherited form validation, then postValidar, all on the same Errors.
 * preValidar adds two checks. The main perito must be a perito of this gabinete. Postal codes on
 * the siniestro address and on the client's billing and fiscal addresses must be at most five
 * characters. Error paths are nested under "model" so that the codes match the form properties.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes;

import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.validator.ValidadorExpedienteNuevoForm;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;

import org.springframework.validation.Errors;

public class ValidadorExpedienteXml extends ValidadorExpedienteNuevoForm{
	
	private final static int LONXITUDE_CODIGO_POSTAL = 5;
	/**
	 * Gabinete id that the main perito must belong to.
	 */
	private long idGabinete;
	
	public ValidadorExpedienteXml(long idGabinete){
		super();
		this.idGabinete = idGabinete;
	}

	@Override
	public void validate(Object objeto, Errors errores) {

		preValidar(objeto, errores);
		super.validate(objeto, errores);
		postValidar(objeto, errores);
	}

	@Override
	public boolean supports(Class clase) {

		// Requires both the parent's support and the exact class ExpedienteNuevoForm, so
		// subclasses of the form are rejected.
		return super.supports(clase) && ExpedienteNuevoForm.class.equals(clase);
	}

	/** O servizo web garda todos os implicados que recibe: ningún é unha fila en branco. */
	@Override
	public boolean isFilaEnBlanco(Implicado implicado) {

		return false;
	}

	private void preValidar(Object objeto, Errors errores) {

		ExpedienteNuevoForm form = (ExpedienteNuevoForm) objeto;
		
		// Field names now resolve against form.getModel(); for example, a postal code rejected
		// under the client's billing address is recorded as
		// model.cliente.direccionFacturacion.codigoPostal. Every push below is matched by a pop.
		errores.setNestedPath("model");
		
		Personal peritoPrincipal = form.getModel().getPeritoPrincipal();
		
		this.validarPeritoPrincipal(peritoPrincipal, errores);

		errores.pushNestedPath("cliente");
		Cliente cliente = form.getModel().getCliente();
		this.validarCliente(cliente, errores);
		errores.popNestedPath();
		
		errores.pushNestedPath("siniestro");
		Siniestro siniestro = form.getModel().getSiniestro(); 
		this.validarSinistro(siniestro, errores);
		errores.popNestedPath();
		
		// Resets to the root path so that the inherited validation which runs next names its
		// fields from the form itself.
		errores.setNestedPath(null);
		
	}
	
	private void validarPeritoPrincipal(Personal peritoPrincipal, Errors errores){

		// Checked only when a perito with an id is given. Both errors can be recorded on the same
		// field.
		if (peritoPrincipal != null && peritoPrincipal.getId() != null){

			if (!peritoPrincipal.getPerito()){
				errores.rejectValue("peritoPrincipal", "servizoweb.expedientes.erro.peritoPrincipalNonPerito");
			}
			// With idGabinete 7, a perito whose gabinete id is 3, or who has no gabinete, is
			// rejected.
			if (peritoPrincipal.getGabinete() == null || 
				peritoPrincipal.getGabinete().getId().longValue() != this.idGabinete){
				errores.rejectValue("peritoPrincipal", "servizoweb.expedientes.erro.peritoPrincipalDistintoGabinete");
			}
		}
	}

	private void validarSinistro(Siniestro siniestro, Errors errores){

		errores.pushNestedPath("direccion");
		this.validarEnderezo(siniestro.getDireccion(), errores);
		errores.popNestedPath();

	}

	private void validarCliente(Cliente cliente, Errors errores){

		if (cliente != null){
			errores.pushNestedPath("datosFiscales");
			validarDatosFiscais(cliente.getDatosFiscales(), errores);
			errores.popNestedPath();
			
			errores.pushNestedPath("direccionFacturacion");
			validarEnderezo(cliente.getDireccionFacturacion(), errores);
			errores.popNestedPath();
		}
	}

	private void validarDatosFiscais(DatosFiscales datosFiscais, Errors errores){

		if (datosFiscais!= null){
			errores.pushNestedPath("direccion");
			validarEnderezo(datosFiscais.getDireccion(), errores);
			errores.popNestedPath();
		}
	}

	private void validarEnderezo(Direccion direccion, Errors errores){

		if (direccion != null){
		
			validarCodigoPostal(direccion.getCodigoPostal(), errores);
		}

	}

	private void validarCodigoPostal(String codigoPostal, Errors errores){

		// Only codes longer than five characters are rejected, so "150011" fails while five or
		// fewer characters, the empty string or null pass. The limit is passed as the message
		// argument, with "Demasiado largo" as the default text.
		if (codigoPostal != null && codigoPostal.length() > LONXITUDE_CODIGO_POSTAL) {
			errores.rejectValue("codigoPostal", "servizoweb.comun.erro.lonxitudeMaxima", 
								new Object[]{String.valueOf(LONXITUDE_CODIGO_POSTAL)}, 
								"Demasiado largo");
		}
	}

	private void postValidar(Object objeto, Errors errores) {

	}
}
