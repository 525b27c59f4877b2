/*
 * Validates the corporate section of a PersonalForm: the display name must be filled in and not
 * repeated within the gabinete given at construction, and the email must be filled in and well
 * formed. Each second-stage check runs only when its field has no earlier error, so a blank value
 * gets just the required-field message, without a duplicate lookup or format check. The service
 * and gabinete fixed at construction are dereferenced whenever the display name is filled in.
 */
package es.selrador.fcpw.plinper.controller.control.gabinete.validators.forms;

import es.selrador.fcpw.nucleo.util.controller.Validacion;
import es.selrador.fcpw.plinper.controller.control.gabinete.forms.PersonalForm;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.util.controller.FormatoErroneoException;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Validador específico do formulario de personal
 * 
 */

public class ValidadorPersonalFormDatosCorporativos implements Validator {

    private ValidadorPersonalFormDatosCorporativos() {
        super();
    }

    private PersonalService personalService;
    private Gabinete gabinete;
    
    /**
     * @param personalService
     * @param gabinete
     */
    public ValidadorPersonalFormDatosCorporativos(PersonalService personalService,
            Gabinete gabinete) {
        this();
        this.personalService = personalService;
        this.gabinete = gabinete;
    }

    @SuppressWarnings("unchecked")
    public boolean supports(Class clazz) {
        return PersonalForm.class.equals(clazz);
    }

    public void validate(Object obj, Errors errors) {
        PersonalForm personalForm = (PersonalForm) obj;
        Personal personal = personalForm.getModel();
        
        /*****************/
        /**** NOMBRE *****/
        /*****************/
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "model.nombreMostrar", "erro.campo.obrigatorio");
        if (!errors.hasFieldErrors("model.nombreMostrar")) {
            // Passes the name, the gabinete id and the person's own id, which is null for a person
            // not yet saved; a true result rejects the name with the repeated-name message.
            if (this.personalService.nombreMostrarDuplicadoEnGabinete(personal.getNombreMostrar(), gabinete.getId(), personal.getId())) {
                errors.rejectValue("model.nombreMostrar", "plinper.control.usuario.nombreMostrar.repetido");
            }
        }

        /************/
        /*** EMAIL  *****/
        /************/
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "model.email", "erro.campo.obrigatorio");
        if (!errors.hasFieldErrors("model.email")) {
            try {
                // The format check reports failure by throwing FormatoErroneoException, which is
                // turned into an email-format error on the field instead of reaching the caller.
                Validacion.validarEmail(personal.getEmail());
            }catch(FormatoErroneoException fe) {
                errors.rejectValue("model.email", "erro.campo.email");
            }
        }
        
    }

}
