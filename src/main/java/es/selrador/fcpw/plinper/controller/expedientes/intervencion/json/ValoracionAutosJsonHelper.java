package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectWriter;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

/**
 * Helper que añade valoraciones de autos en formato json al objeto modelMap.
 *
 */
@Component
public class ValoracionAutosJsonHelper {
	
	private static final Logger LOG = LoggerFactory.getLogger(ValoracionAutosJsonHelper.class);
	
	@Autowired private IvaService ivaService;
	
	/**
	 * Añade los datos de valoración en formato json al objeto modelMap.
	 * @param map mapa del modelo al que se añaden los objetos.
	 * @param valoracionIntervencionActual Valoración de autos de la intervención actual en curso.
	 * @param baseCodigoValoracion identificador del gabinete (no se usa en autos).
	 * @param errores errores de validación por campo.
	 * @param locale locale del usuario actual que está rellenando la valoración 
	 */
	public void addJsonToMap(ModelMap map, ValoracionAutos valoracionIntervencionActual, long baseCodigoValoracion, Map<String, List<Boolean>> errores, Locale locale) {
		// Each attribute starts as an empty JSON object or array. If its serialization fails, the
		// page still receives parseable JSON under that name.
		String jsonErrores = "{}";
		// One writer from the autos mapper serves every attribute, so this module's mix-ins also
		// apply to the tax types and the errors map.
		ObjectWriter ow = JsonHelper.getJSONMapperValoracionAutos().writer();
		String jsonValoracionAutos = "{}";
		String jsonTiposImpuesto = "[]";
		String jsonSelectorBooleano = "{}";

		// Intervencion - BaseCodigoValoracion
		map.addAttribute("baseCodigoValoracion", valoracionIntervencionActual.getIntervencion().getCodigoIntervencion());

		// valoracionIntervencionActual and its intervencion must be non-null. The attribute above
		// dereferences both before any try block.
		try {
			jsonValoracionAutos = ow.writeValueAsString(valoracionIntervencionActual);
			// Only the output of a successful write passes through escapeForJSP. The initial
			// defaults are stored as they are.
			jsonValoracionAutos = JsonHelper.escapeForJSP(jsonValoracionAutos);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonValoracion", e);
		}
		// Intervencion - ValoracionAutos
		map.addAttribute("jsonValoracion", jsonValoracionAutos);
		
		// Todos los tipos impuesto relacionados
		try {
			jsonTiposImpuesto = ow.writeValueAsString(ivaService.listar());
			jsonTiposImpuesto = JsonHelper.escapeForJSP(jsonTiposImpuesto);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonTiposImpuesto", e);
		}
		map.addAttribute("jsonTiposImpuesto", jsonTiposImpuesto);
		
		// Selector booleano (Sí/No)
		try {
			// Shares the static selector from the diversos helper, so both pages get the same
			// true/false labels in the same order.
			jsonSelectorBooleano = ow.writeValueAsString(ValoracionDiversosJsonHelper.selectorBooleanoParaJSON(locale));
			jsonSelectorBooleano = JsonHelper.escapeForJSP(jsonSelectorBooleano);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonSelectorBooleano", e);
		}		
		map.addAttribute("jsonSelectorBooleano", jsonSelectorBooleano);
		
		// Errores
		try {
			// A null errores map is written as "null", not as the "{}" default.
			jsonErrores = ow.writeValueAsString(errores);
			jsonErrores = JsonHelper.escapeForJSP(jsonErrores);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonErrores", e);
		}
		map.addAttribute("jsonErrores", jsonErrores);
	}

}
