/*
 * Jackson module that shapes how internal emails and their parts are written. It registers five
 * mix-ins, so senders, participants, attachments, sending configurations and predefined texts
 * serialize with related entities reduced to basic views or left out. Personal is cut to
 * EntidadBasicaConEmail where an address is needed, and gabinete to EntidadBasica.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.control.configuracionemail.ConfiguracionEnvio;
import es.selrador.fcpw.plinper.model.control.configuracionemail.PersonalTextoEmailPredefinido;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.emailinterno.AdjuntoEmail;
import es.selrador.fcpw.plinper.model.expedientes.emailinterno.EmailInterno;
import es.selrador.fcpw.plinper.model.expedientes.emailinterno.IntervinienteEmail;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.plinper.util.model.EntidadBasicaConEmail;
import es.selrador.fcpw.plinper.util.model.EntidadDocumentoIntervencionBasica;

public class ModuloEmailInterno extends SimpleModule {

    public void setupModule(SetupContext context) {
        context.setMixInAnnotations(EmailInterno.class, EmailInternoMixIn.class);
        context.setMixInAnnotations(IntervinienteEmail.class, IntervinienteEmailMixIn.class);
        context.setMixInAnnotations(AdjuntoEmail.class, AdjuntoEmailMixIn.class);
        context.setMixInAnnotations(ConfiguracionEnvio.class, ConfiguracionEnvioMixIn.class);
        context.setMixInAnnotations(PersonalTextoEmailPredefinido.class, PersonalTextoEmailPredefinidoMixIn.class);
    }

    interface PersonalTextoEmailPredefinidoMixIn {
        /**
         * The Personal owner of a predefined text is never written, so the text serializes without
         * its owner.
         */
        @JsonIgnore
        Personal getPersonal();
    }

    /**
     * Applied at class level, so each ConfiguracionEnvio written through this mapper is limited to
     * the properties of EntidadBasicaConEmail.
     */
    @JsonSerialize(as=EntidadBasicaConEmail.class)
    interface ConfiguracionEnvioMixIn {
    }

    interface AdjuntoEmailMixIn {
        /**
         * Minuta is left out of attachments, and the document is written only as
         * EntidadDocumentoIntervencionBasica.
         */
        @JsonIgnore
        Minuta getMinuta();

        @JsonSerialize(as=EntidadDocumentoIntervencionBasica.class)
        DocumentoIntervencion getDocumentoIntervencion();
    }

    interface IntervinienteEmailMixIn {
        /**
         * Participants keep the email data of their Personal through EntidadBasicaConEmail, while
         * a collaborating gabinete keeps only the EntidadBasica properties.
         */
        @JsonSerialize(as=EntidadBasicaConEmail.class)
        Personal getPersonal();

        @JsonSerialize(as=EntidadBasica.class)
        Gabinete getGabineteColaborador();
    }

    interface EmailInternoMixIn {
        @JsonSerialize(as=EntidadBasicaConEmail.class)
        Personal getRemitente();

        /**
         * Within an email, the sending configuration is declared as EntidadBasica rather than the
         * EntidadBasicaConEmail named on its own class mix-in.
         */
        @JsonSerialize(as=EntidadBasica.class)
        ConfiguracionEnvio getConfiguracionEnvio();
    }
}
