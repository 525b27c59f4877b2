package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.json.MixInsComunes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionRiesgoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosTotalAgrupado;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

/**
 * Implementa las configuraciones particulares de la serialización json para los atributos de Valoración de Diversos de Plinper.
 */
public class ModuloValoracionDiversos extends SimpleModule {

    @Override
    public void setupModule(SetupContext context) {
    	// The shared mix-ins go first, because each later setMixInAnnotations call replaces any
    	// earlier mix-in for the same class.
    	MixInsComunes.configurarMixInsComunes(context);
    	MixInsComunes.configurarMixInsControl(context);
    	MixInsComunes.configurarMixInsMaestras(context);
    	MixInsComunes.configurarMixInsExpedientes(context);
    	
    	// ValoracionDiversos loses the listed properties and also its grouped totals, through the
    	// getter-level @JsonIgnore in its mix-in.
    	context.setMixInAnnotations(ValoracionDiversos.class, ValoracionDiversosMixIn.class);
    	// Reparador and Compania are each written only as EntidadBasica, so nested repairers and
    	// companies reach the page in reduced form.
    	context.setMixInAnnotations(Reparador.class, ReparadorBasicoMixIn.class);
        context.setMixInAnnotations(Compania.class, CompaniaBasicaMixIn.class);
        context.setMixInAnnotations(Implicado.class, ImplicadoMixIn.class);
        // Riesgo ignores "hibernateLazyInitializer", so a lazy proxy can be written without
        // failing on that proxy property.
        context.setMixInAnnotations(Riesgo.class, RiesgoMixIn.class);
        // Only the listed fields of DescripcionRiesgoDiversos are dropped. Any other property it
        // has is still written.
        context.setMixInAnnotations(DescripcionRiesgoDiversos.class, DescripcionRiesgoDiversosMixIn.class);

	}

	/*
	 *	Solo para serializar Reparador de manera básica.
	 */
	@JsonSerialize(as=EntidadBasica.class)
    interface ReparadorBasicoMixIn {}
    
    /*
	 *	Solo para serializar CompaniaBasica de manera básica.
	 */	
	@JsonSerialize(as=EntidadBasica.class)
    interface CompaniaBasicaMixIn {}
	
	/*
	 *	Para ignorar los valores totales y otras propiedades en valoración de diversos
	 */
	@JsonIgnoreProperties({"intervencion", "fechaPeritaje", "fechaInicio", "fechaFin", "baremo", 
						   "estadoRiesgo", "proteccionesRobo", "proteccionesIncendio", "descripcionSiniestro"})
    interface ValoracionDiversosMixIn {
		// Jackson matches a mix-in method to the model by name and parameters. If the model getter
		// is renamed, this ignore silently stops applying and the totals are written again.
		@JsonIgnore
		public ValoracionDiversosTotalAgrupado getTotalesAgrupados();
	}
	
	/*
	 *	Para ignorar propiedades de la descripción del riesgo de diversos
	 */
	@JsonIgnoreProperties({"situacion", "observaciones", "riesgosColindantes", "otrosSiniestros", "agravaciones",
						   "tipo", "regimenPropiedad", "ubicacion", "anioConstruccion", "propietario", "ocupante", 
						   "uso", "actividad"})
    interface DescripcionRiesgoDiversosMixIn {
	}
	
	/*
	 *	Implementación de mixin de Implicado (para ignorar o serializar como EntidadBasica)
	 */	
	@JsonIgnoreProperties({"expediente", "contacto", "observaciones", "danosMateriales", "danosPersonales", 
						   "poliza", "tipoPoliza", "fechaContratacion", "fechaVencimiento", "tipoEntidad", 
						   "cubierto", "esAsegurado"})
    interface ImplicadoMixIn {
		// An implicado's compania is written as EntidadBasica through this getter, whatever mix-in
		// Compania itself has.
		@JsonSerialize(as=EntidadBasica.class)
		public Compania getCompania();
	}
	
	/*
	 *	Implementación de mixin de Riesgo (para ignorar propiedades)
	 */	
	@JsonIgnoreProperties({"implicado", "enLugar", "localizacion", "direccion", "taller", "modelo", "tipoVehiculo",
		   "matricula", "bastidor", "fechaMatriculacion", "acabado", "motor", "puertas", "color", "kilometros",
		   "grupoVehiculo", "tipoConstruccion", "anoConstruccion", "superficie", "reparadores", "cubierto",
           "hibernateLazyInitializer", "tipoVehiculoActual"	
	})
    interface RiesgoMixIn{
	}

	
}
