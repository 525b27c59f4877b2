/*
 * Builds a Jackson module whose registrations match ModuloDescargarAgenda call for call: four
 * shared MixInsComunes helpers, then seven classes bound to mix-ins one at a time. The two classes
 * share nothing beyond the helpers, so changing one leaves the other's JSON unchanged.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.json;

import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.OtrasIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Traslado;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.SeguimientoReparacion;

public class ModuloSubirAgenda extends SimpleModule {

	@Override
	public void setupModule(SetupContext context) {		
		// The helpers run before the individual bindings, which lets the bindings below take
		// precedence.
		MixInsComunes.configurarMixInsComunes(context);
		MixInsComunes.configurarMixInsControl(context);
		MixInsComunes.configurarMixInsMaestras(context);
		MixInsComunes.configurarMixInsExpedientesTablet(context);
		
		context.setMixInAnnotations(Gabinete.class, MixInsComunes.GabineteMixIn.class);
		context.setMixInAnnotations(ConfiguracionFacturacion.class, MixInsComunes.ConfiguracionFacturacionMixIn.class);
		
		context.setMixInAnnotations(SeguimientoReparacion.class, MixInsComunes.SeguimientoReparacionMixIn.class);
		context.setMixInAnnotations(OtrasIntervenciones.class, MixInsComunes.OtrasIntervencionesMixIn.class);
		context.setMixInAnnotations(Traslado.class, MixInsComunes.TrasladoMixIn.class);
		context.setMixInAnnotations(Fotografia.class, MixInsComunes.FotografiaMixIn.class);
		
		// As the last binding, this holds for ConfiguracionSistemaValoracion even if an earlier
		// helper call mapped that class to a different mix-in.
		context.setMixInAnnotations(ConfiguracionSistemaValoracion.class, MixInsComunes.ConfiguracionSistemaValoracionMixIn2.class);
	}
}
