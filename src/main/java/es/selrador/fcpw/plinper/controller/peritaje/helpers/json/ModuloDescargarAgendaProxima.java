/*
 * Registers only three mix-ins, for Implicado, Localidad and LocalidadCP, and calls none of the
 * MixInsComunes helpers, so every other type serializes with its own annotations.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.LocalidadCP;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;

/**
 * Modulo de configuración de la serialización resumida de implicados y localidades
 *
 */
public class ModuloDescargarAgendaProxima extends SimpleModule {
	
	@Override
	public void setupModule(SetupContext context) {
	
		context.setMixInAnnotations(Implicado.class, ImplicadoMixInResumen.class);
		context.setMixInAnnotations(Localidad.class, MixInsComunes.LocalidadMixIn.class);
		context.setMixInAnnotations(LocalidadCP.class, MixInsComunes.LocalidadCPMixIn.class);
	}

	/**
	 * Makes Jackson skip the expediente, compania and riesgo properties of Implicado when writing,
	 * and ignore them when reading.
	 */
	@JsonIgnoreProperties({"expediente", "compania", "riesgo"})
	public interface ImplicadoMixInResumen {
	}


}
