package es.selrador.fcpw.plinper.controller.control.gabinete.validators.forms;

import es.selrador.fcpw.plinper.controller.control.gabinete.forms.PersonalForm;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Validador específico do formulario de personal
 * 
 */

public class ValidadorPersonalFormFirma implements Validator {

    public ValidadorPersonalFormFirma() {
        super();
    }

    @SuppressWarnings("unchecked")
    public boolean supports(Class clazz) {
        return PersonalForm.class.equals(clazz);
    }

    /**
     * Never adds errors, so the signature step always passes validation.
     */
    public void validate(Object obj, Errors errors) {
        //Non hai nada que validar na firma
    }

}
