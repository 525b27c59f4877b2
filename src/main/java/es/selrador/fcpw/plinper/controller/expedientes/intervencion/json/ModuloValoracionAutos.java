package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.json.MixInsComunes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

/**
 * Implementa las configuraciones particulares de la serialización json para los atributos de Valoración de Autos de Plinper.
 */
public class ModuloValoracionAutos extends SimpleModule{
	
	@Override
    public void setupModule(SetupContext context) {
		// The shared mix-ins are registered first. Jackson keeps one mix-in per target class, so
		// the three registrations below override any that the shared sets put on Compania,
		// Implicado or Riesgo.
		MixInsComunes.configurarMixInsComunes(context);
		MixInsComunes.configurarMixInsControl(context);
		MixInsComunes.configurarMixInsMaestras(context);
		MixInsComunes.configurarMixInsExpedientes(context);
		
		// Compania is written only through the EntidadBasica view, not with its full property set.
		context.setMixInAnnotations(Compania.class, CompaniaBasicaMixIn.class);
		context.setMixInAnnotations(Implicado.class, ImplicadoMixIn.class);
		// Riesgo drops its vehicle and building fields here. "hibernateLazyInitializer" is ignored
		// so that a lazy Hibernate proxy of Riesgo can be written without failing on that proxy
		// property.
		context.setMixInAnnotations(Riesgo.class, RiesgoMixIn.class);
	}	
	
	/*
	 *	Solo para declarar mixin para CompaniaBasica.java
	 */	
	
	@JsonSerialize(as=EntidadBasica.class)
    interface CompaniaBasicaMixIn {}
	
	/*
	 *	Solo para serializar Reparador de manera básica.
	 */
	@JsonSerialize(as=EntidadBasica.class)
    interface ReparadorBasicoMixIn {}
	
	/*
	 *	Para ignorar propiedades de la valoración de diversos
	 */
	@JsonIgnoreProperties({"intervencion", "fechaPeritaje", "fechaInicio", "fechaFin", "baremo", 
						   "estadoRiesgo", "proteccionesRobo", "proteccionesIncendio", "descripcionSiniestro"})
    interface ValoracionDiversosMixIn {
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
		// An implicado's compania is reduced to EntidadBasica on its own getter, independent of
		// the mix-in registered for Compania.
		@JsonSerialize(as=EntidadBasica.class)
		public Compania getCompania();
	}
	
	/*
	 *	Implementación de mixin de Riesgo (para ignorar propiedades)
	 */	
	@JsonIgnoreProperties({"implicado", "enLugar", "localizacion", "direccion", "taller", "modelo", "tipoVehiculo",
		   "matricula", "bastidor", "fechaMatriculacion", "acabado", "motor", "puertas", "color", "kilometros",
		   "grupoVehiculo", "tipoConstruccion", "anoConstruccion", "superficie", "reparadores", "cubierto",
           "hibernateLazyInitializer", "tipoVehiculoActual"})
    interface RiesgoMixIn{
	}
}
