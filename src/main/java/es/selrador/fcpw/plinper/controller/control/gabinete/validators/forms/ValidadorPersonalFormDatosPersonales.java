/*
 * Validates the personal data section of a PersonalForm: first name, first surname and NIF are
 * required, and when the flag given at construction is set the NIF must also pass the NIF/NIE
 * format check. Every problem is recorded on the Errors object under model.usuario paths rather
 * than thrown.
 */
package es.selrador.fcpw.plinper.controller.control.gabinete.validators.forms;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.util.controller.Validacion;
import es.selrador.fcpw.plinper.controller.control.gabinete.forms.PersonalForm;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.util.controller.FormatoErroneoException;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Validador específico del formulario de personal
 * 
 */

public class ValidadorPersonalFormDatosPersonales implements Validator{

    private boolean validarNif;
    /**
     * @param validarNif
     */
    public ValidadorPersonalFormDatosPersonales(boolean validarNif) {
        this.validarNif = validarNif;
    }

    @SuppressWarnings("unchecked")
    public boolean supports(Class clazz) {
        return PersonalForm.class.equals(clazz);
    }

    public void validate(Object obj, Errors errors) {
        PersonalForm personalForm = (PersonalForm) obj;
        Personal personal = personalForm.getModel();
        Usuario usuario = (Usuario) personal.getUsuario();
        /******************/
        /*** NOME  ****/
        /******************/
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "model.usuario.nome", "erro.campo.obrigatorio");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "model.usuario.apelido1", "erro.campo.obrigatorio");

        /************/
        /*** NIF  ****/
        /************/
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "model.usuario.nif", "erro.campo.obrigatorio");
        // The format check is skipped when the flag is off or the NIF already has an error, so a
        // blank NIF yields only the required-field message.
        if ((validarNif) && (!errors.hasFieldErrors("model.usuario.nif"))) {
            try {
                // A FormatoErroneoException from the check becomes the erro.campo.cif code on the
                // NIF field.
                Validacion.validarNIFNIE(usuario.getNif());
            }catch(FormatoErroneoException fe) {
                errors.rejectValue("model.usuario.nif", "erro.campo.cif");
            }
        }
        
    }
}
