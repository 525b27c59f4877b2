package es.selrador.fcpw.plinper.controller.control.gabinete.validators.forms;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;
import es.selrador.fcpw.plinper.controller.control.gabinete.forms.PersonalForm;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Validador específico del formulario de personal
 * 
 */

public class ValidadorPersonalFormCredenciales implements Validator{

    /**
     * Private, so every instance is built through the constructor that takes the UsuarioService.
     */
    private ValidadorPersonalFormCredenciales() {
        super();
    };

    private UsuarioService usuarioService;

    /**
     * @param usuarioService
     */
    public ValidadorPersonalFormCredenciales(UsuarioService usuarioService) {
        this();
        this.usuarioService = usuarioService;
    }

    @SuppressWarnings("unchecked")
    public boolean supports(Class clazz) {
        return PersonalForm.class.equals(clazz);
    }

    public void validate(Object obj, Errors errors) {
        PersonalForm personalForm = (PersonalForm) obj;
        Personal personal = personalForm.getModel();
        Usuario usuario = (Usuario) personal.getUsuario();

        /***************/
        /*** LOGIN  ****/
        /***************/
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "model.usuario.login", "erro.campo.obrigatorio");
        // The lookup runs only when the login is non-blank, so findByLogin never gets a blank
        // login and a blank login gets a single error.
        if (!errors.hasFieldErrors("model.usuario.login")) {
            String login = usuario.getLogin();
            Long idUsuario = usuario.getId();
            //obtemos o usuario da base de datos co login obtido do formulario
            Usuario existe = this.usuarioService.findByLogin(login);
            //se se atopou un usuario coincidente, poñemos o erro xa que o novo login non e valido
            if (existe != null) {
                // A user without an id may not reuse any existing login. A user with an id may
                // keep its own login but may not take another user's.
                if (idUsuario == null || existe.getId().longValue() != idUsuario.longValue()) {
                    //se nós temos usuario anterior, o usuario recuperado non pode ser o mesmo ca o obtido
                    errors.rejectValue("model.usuario.login", "nucleo.usuario.erro.loginDuplicado", new Object[] { login }, "");    
                }
            }
        }
    }
}
